// Stand-in for the remote object-manager server: search and sort specifications over records,
// in the plain forms "[Field] = 'value'", "[Field] LIKE 'a*'" (also <>, <, <=, >, >=) joined by
// AND, and sort specs "Field1, Field2 (DESCENDING)".
package stubs.omserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Specs
{
    private static final Pattern TERM = Pattern.compile(
        "\\s*\\[([^\\]]+)\\]\\s*(<>|>=|<=|=|>|<|(?i:LIKE))\\s*(?:'([^']*)'|\"([^\"]*)\"|([^\\s]+))\\s*");
    private static final Pattern AND = Pattern.compile("(?i)AND\\b");

    /** One comparison of a search spec. */
    static class Term
    {
        final Field m_field;
        final String m_op;
        final String m_value;

        Term(Field field, String op, String value)
        {
            m_field = field;
            m_op = op.toUpperCase();
            m_value = value;
        }

        boolean test(Map<String, String> rec)
        {
            String v = rec.get(m_field.m_name);
            if (v == null)
                v = "";
            if (m_op.equals("LIKE"))
                return v.matches(wildcard(m_value));
            int c = compare(m_field, v, m_value);
            switch (m_op)
            {
                case "=":
                    return m_value.contains("*") ? v.matches(wildcard(m_value)) : c == 0;
                case "<>":
                    return c != 0;
                case "<":
                    return c < 0;
                case "<=":
                    return c <= 0;
                case ">":
                    return c > 0;
                default:
                    return c >= 0;
            }
        }
    }

    /** Parses an expression of terms joined by AND; an empty or null spec gives no terms. */
    static List<Term> parse(Data.BusComp bc, String spec) throws RpcError
    {
        List<Term> terms = new ArrayList<>();
        if (spec == null || spec.trim().isEmpty())
            return terms;
        Matcher m = TERM.matcher(spec);
        Matcher and = AND.matcher(spec);
        int pos = 0;
        while (true)
        {
            m.region(pos, spec.length());
            if (!m.lookingAt())
                throw new RpcError(RpcError.FAILED, "Search specification not understood: " + spec);
            Field f = bc.field(m.group(1));
            if (f == null)
                throw new RpcError(RpcError.FAILED, "Field '" + m.group(1) + "' does not exist in " + bc.m_name + ".");
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            terms.add(new Term(f, m.group(2), value));
            pos = m.end();
            if (pos >= spec.length())
                return terms;
            and.region(pos, spec.length());
            if (!and.lookingAt())
                throw new RpcError(RpcError.FAILED, "Search specification not understood: " + spec);
            pos = and.end();
        }
    }

    /** Turns a per-field spec ("Acme", "A*", "> 5", "LIKE 'a*'") into the expression form. */
    static String forField(String field, String spec)
    {
        String s = spec.trim();
        if (s.matches("(?i)^(<>|>=|<=|=|>|<|LIKE\\s).*"))
            return "[" + field + "] " + s;
        return "[" + field + "] " + (s.contains("*") ? "LIKE" : "=") + " '" + s.replace("'", "") + "'";
    }

    static boolean matches(List<Term> terms, Map<String, String> rec)
    {
        for (Term t : terms)
            if (!t.test(rec))
                return false;
        return true;
    }

    /** A comparator for a sort spec; an empty spec keeps the stored order. */
    static Comparator<Map<String, String>> sorter(Data.BusComp bc, String spec) throws RpcError
    {
        Comparator<Map<String, String>> result = (a, b) -> 0;
        if (spec == null || spec.trim().isEmpty())
            return result;
        for (String part : spec.split(","))
        {
            String p = part.trim();
            boolean desc = p.matches("(?i).*(\\(DESCENDING\\)|\\sDESC)$");
            String name = p.replaceAll("(?i)\\s*(\\((A|DE)SCENDING\\)|\\s(ASC|DESC))$", "").replaceAll("^\\[|\\]$", "").trim();
            Field f = bc.field(name);
            if (f == null)
                throw new RpcError(RpcError.FAILED, "Sort field '" + name + "' does not exist in " + bc.m_name + ".");
            Comparator<Map<String, String>> c = (a, b) -> compare(f, nz(a.get(f.m_name)), nz(b.get(f.m_name)));
            result = result.thenComparing(desc ? c.reversed() : c);
        }
        return result;
    }

    /** Compares two values as the field's type: numbers by value, dates MM/DD/YYYY by date. */
    static int compare(Field f, String a, String b)
    {
        if (f.isNumeric())
        {
            try
            {
                return Double.compare(a.isEmpty() ? 0 : Double.parseDouble(a), b.isEmpty() ? 0 : Double.parseDouble(b));
            }
            catch (NumberFormatException e)
            {
                return a.compareTo(b);
            }
        }
        if (f.m_dataType == Field.DATE)
            return dateKey(a).compareTo(dateKey(b));
        return a.compareTo(b);
    }

    /** Checks that a value fits the field's type; empty is always allowed. */
    static void check(Field f, String value) throws RpcError
    {
        if (value == null || value.isEmpty())
            return;
        boolean ok = true;
        if (f.isNumeric())
            ok = value.matches("-?\\d+(\\.\\d+)?");
        else if (f.m_dataType == Field.DATE)
            ok = value.matches("\\d{2}/\\d{2}/\\d{4}");
        if (!ok)
            throw new RpcError(RpcError.FAILED, "'" + value + "' is not a valid value for field " + f.m_name + ".");
    }

    private static String dateKey(String d)
    {
        return d.matches("\\d{2}/\\d{2}/\\d{4}") ? d.substring(6) + d.substring(0, 2) + d.substring(3, 5) : d;
    }

    private static String wildcard(String like)
    {
        StringBuilder re = new StringBuilder();
        for (char c : like.toCharArray())
            re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        return re.toString();
    }

    private static String nz(String s)
    {
        return s == null ? "" : s;
    }
}
