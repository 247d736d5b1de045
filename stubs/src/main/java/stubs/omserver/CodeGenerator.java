// Stand-in for the remote object-manager server: the code generator business service. It lists
// the server's business objects and makes plain Java source, one class per business component
// of a named business object, with one property per field.
package stubs.omserver;

import java.util.List;
import java.util.Map;

class CodeGenerator
{
    private final Data m_data;

    CodeGenerator(Data data)
    {
        m_data = data;
    }

    PropSet invoke(String method, PropSet in) throws RpcError
    {
        PropSet out = new PropSet("");
        switch (method)
        {
            case "GetBusObjList":
            {
                PropSet list = out.add(new PropSet("OutputBusinessObjectList"));
                for (Map.Entry<String, List<String>> e : m_data.m_busObjs.entrySet())
                {
                    PropSet bo = list.add(new PropSet("BusinessObject")).set("Name", e.getKey());
                    for (String bc : e.getValue())
                        bo.add(new PropSet("BusinessComponent")).set("Name", bc);
                }
                return out;
            }
            case "GenerateCode":
            {
                String lang = in.get("Language");
                if (lang != null && !lang.isEmpty() && !lang.equalsIgnoreCase("Java"))
                    throw new RpcError(RpcError.FAILED, "Language '" + lang + "' is not supported; only Java is.");
                String boName = m_data.busObjName(in.get("Name"));
                if (boName == null)
                    throw new RpcError(RpcError.FAILED, "Business object '" + in.get("Name") + "' does not exist.");
                PropSet list = out.add(new PropSet("OutputCodeGeneratedList"));
                for (String bcName : m_data.m_busObjs.get(boName))
                {
                    Data.BusComp bc = m_data.busComp(bcName);
                    String cls = identifier(bc.m_name, true);
                    list.add(new PropSet("GeneratedCode")).set("Name", cls).set("Language", "Java")
                        .set("Code", source(boName, bc, cls));
                }
                return out;
            }
            default:
                throw new RpcError(RpcError.FAILED, "Method '" + method + "' is not supported by the code generator.");
        }
    }

    private static String source(String boName, Data.BusComp bc, String cls)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("/** Record of business component ").append(bc.m_name).append(" (business object ")
            .append(boName).append("). */\n");
        sb.append("public class ").append(cls).append("\n{\n");
        for (Field f : bc.m_fields)
            sb.append("    private String m_").append(identifier(f.m_name, false)).append(";    // ")
                .append(f.m_name).append(", ").append(typeName(f)).append('\n');
        for (Field f : bc.m_fields)
        {
            String p = identifier(f.m_name, true);
            String m = "m_" + identifier(f.m_name, false);
            sb.append("\n    public String get").append(p).append("()\n    {\n        return ").append(m).append(";\n    }\n");
            if (!f.m_bReadOnly)
                sb.append("\n    public void set").append(p).append("(String value)\n    {\n        ").append(m)
                    .append(" = value;\n    }\n");
        }
        return sb.append("}\n").toString();
    }

    private static String typeName(Field f)
    {
        switch (f.m_dataType)
        {
            case Field.NUMBER:
                return "number";
            case Field.CURRENCY:
                return "currency";
            case Field.DATE:
                return "date MM/DD/YYYY";
            default:
                return f.m_bReadOnly ? "text, read-only" : "text";
        }
    }

    /** "Start Date" -> "StartDate" (or "startDate"). */
    private static String identifier(String name, boolean upper)
    {
        StringBuilder sb = new StringBuilder();
        for (String w : name.split("[^A-Za-z0-9]+"))
            if (!w.isEmpty())
                sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        if (sb.length() == 0 || Character.isDigit(sb.charAt(0)))
            sb.insert(0, 'X');
        if (!upper)
            sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
        return sb.toString();
    }
}
