// Stand-in for the remote object-manager server: its data, loaded from a plain properties file
// (users, positions, profile attributes, services, business objects, components and records),
// with the records kept in memory while the server runs.
package stubs.omserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

class Data
{
    static class User
    {
        String m_login, m_password, m_loginId, m_positionId, m_currency;
    }

    static class Service
    {
        String m_pattern, m_kind;
        final Map<String, String> m_props = new LinkedHashMap<>();
    }

    static class BusComp
    {
        final String m_name;
        final List<Field> m_fields = new ArrayList<>();
        final List<Map<String, String>> m_records = new ArrayList<>();

        BusComp(String name)
        {
            m_name = name;
        }

        Field field(String name)
        {
            for (Field f : m_fields)
                if (f.m_name.equalsIgnoreCase(name))
                    return f;
            return null;
        }
    }

    final Map<String, User> m_users = new LinkedHashMap<>();          // by lower-case login
    final Map<String, String> m_positions = new LinkedHashMap<>();    // id -> name
    final Map<String, String> m_profile = new LinkedHashMap<>();
    final Map<String, String> m_config = new LinkedHashMap<>();
    final Map<String, Map<String, String>> m_prefs = new LinkedHashMap<>();
    final List<String> m_views = new ArrayList<>();
    final List<String[]> m_uiDefs = new ArrayList<>();                 // kind, name[, views]
    final List<Service> m_services = new ArrayList<>();
    final Map<String, List<String>> m_busObjs = new LinkedHashMap<>(); // name -> bus comp names
    final Map<String, BusComp> m_busComps = new LinkedHashMap<>();
    String m_language = "ENU";
    String m_version = "1.0";
    String m_filesDir;
    long m_idleMillis;
    private int m_nextId = 1;

    static Data load(String path) throws IOException
    {
        Properties p = new Properties();
        InputStream in = path != null ? new FileInputStream(path)
            : Data.class.getResourceAsStream("/omserver-data.properties");
        if (in == null)
            throw new IOException("omserver-data.properties is not on the classpath");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8))
        {
            p.load(r);
        }
        Data d = new Data();
        d.m_language = p.getProperty("language", d.m_language);
        d.m_version = p.getProperty("version", d.m_version);
        d.m_idleMillis = Long.parseLong(p.getProperty("idle.timeout", "0").trim()) * 1000L;
        d.m_filesDir = p.getProperty("files.dir",
            System.getProperty("java.io.tmpdir") + "/omserver-files");
        for (String[] v : list(p, "user"))
        {
            User u = new User();
            u.m_login = v[0];
            u.m_password = v[1];
            u.m_loginId = v[2];
            u.m_positionId = v[3];
            u.m_currency = v[4];
            d.m_users.put(u.m_login.toLowerCase(), u);
        }
        for (String[] v : list(p, "position"))
            d.m_positions.put(v[0], v[1]);
        for (String[] v : list(p, "profile"))
            d.m_profile.put(v[0], v.length > 1 ? v[1] : "");
        for (String[] v : list(p, "config"))
            d.m_config.put(v[0], v.length > 1 ? v[1] : "");
        for (String[] v : list(p, "pref"))
            d.m_prefs.computeIfAbsent(v[0], k -> new LinkedHashMap<>()).put(v[1], v.length > 2 ? v[2] : "");
        for (String[] v : list(p, "view"))
            d.m_views.add(v[0]);
        d.m_uiDefs.addAll(list(p, "uidef"));
        for (String[] v : list(p, "service"))
        {
            Service s = new Service();
            s.m_pattern = v[0];
            s.m_kind = v[1];
            for (int i = 2; i < v.length; i++)
            {
                int eq = v[i].indexOf('=');
                s.m_props.put(v[i].substring(0, eq), v[i].substring(eq + 1));
            }
            d.m_services.add(s);
        }
        for (String[] v : list(p, "busobj"))
        {
            List<String> bcs = new ArrayList<>();
            for (String bc : v[1].split(","))
                bcs.add(bc.trim());
            d.m_busObjs.put(v[0], bcs);
        }
        for (String[] v : list(p, "buscomp"))
        {
            BusComp bc = new BusComp(v[0]);
            bc.m_fields.add(new Field("Id", Field.TEXT, true));
            for (String f : v[1].split(","))
            {
                int colon = f.lastIndexOf(':');
                bc.m_fields.add(new Field(f.substring(0, colon).trim(), Field.typeOf(f.substring(colon + 1)), false));
            }
            d.m_busComps.put(bc.m_name, bc);
        }
        for (String[] v : list(p, "record"))
        {
            BusComp bc = d.m_busComps.get(v[0]);
            if (bc == null)
                throw new IOException("record of an unknown business component: " + v[0]);
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < v.length; i++)
            {
                int eq = v[i].indexOf('=');
                rec.put(v[i].substring(0, eq), v[i].substring(eq + 1));
            }
            if (rec.get("Id") == null)
                rec.put("Id", d.newId());
            bc.m_records.add(rec);
        }
        return d;
    }

    /** The values of the keys prefix.1, prefix.2, ... in numeric order, each split at '|'. */
    private static List<String[]> list(Properties p, String prefix)
    {
        TreeMap<Integer, String[]> m = new TreeMap<>();
        for (String key : p.stringPropertyNames())
        {
            if (key.startsWith(prefix + ".") && key.substring(prefix.length() + 1).matches("\\d+"))
                m.put(Integer.valueOf(key.substring(prefix.length() + 1)), p.getProperty(key).split("\\|", -1));
        }
        return new ArrayList<>(m.values());
    }

    synchronized String newId()
    {
        return "S-" + (m_nextId++);
    }

    /** The service whose name pattern ('*' = any text) matches the name, or null. */
    Service findService(String name)
    {
        for (Service s : m_services)
        {
            StringBuilder re = new StringBuilder("(?i)");
            String[] parts = s.m_pattern.split("\\*", -1);
            for (int i = 0; i < parts.length; i++)
                re.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
            if (name != null && name.matches(re.toString()))
                return s;
        }
        return null;
    }

    BusComp busComp(String name)
    {
        for (BusComp bc : m_busComps.values())
            if (bc.m_name.equalsIgnoreCase(name))
                return bc;
        return null;
    }

    String busObjName(String name)
    {
        for (String bo : m_busObjs.keySet())
            if (bo.equalsIgnoreCase(name))
                return bo;
        return null;
    }
}
