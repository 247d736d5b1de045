// Stand-in for the browser plug-in's netscape.javascript.JSObject (JDK 17's jdk.jsobject has no getWindow(Applet)).
// A plain page object: named members held in memory; a member that is a JSFunction is a function of the page.
// getWindow answers the window a host put the applet in (setWindow). eval runs only the statement shapes the applet
// sends: "var a = x;", "a = x", "if (c) {...} else if (c) {...} else {...}", dotted member paths, calls with
// string arguments, "new F ()", "this", "null", "typeof", "!", "&&", "||", "==" and "!=".
// Compiled and run with --limit-modules java.se, so that the jdk.jsobject module's class of the same name is left out.
package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSObject
{
	private static final Map<Applet, JSObject> m_windows = Collections.synchronizedMap(new WeakHashMap<Applet, JSObject>());

	private final Map<String, Object> m_members = Collections.synchronizedMap(new HashMap<String, Object>());

	/** The window of the page that holds the applet. */
	public static JSObject getWindow(Applet applet) throws JSException
	{
		JSObject win = m_windows.get(applet);
		if (win == null)
			throw new JSException("No page window holds this applet");
		return win;
	}

	/** The host puts the applet in a page window. */
	public static void setWindow(Applet applet, JSObject window)
	{
		m_windows.put(applet, window);
	}

	/** null when the member is not defined. */
	public Object getMember(String name) throws JSException
	{
		return m_members.get(name);
	}

	public void setMember(String name, Object value) throws JSException
	{
		m_members.put(name, value);
	}

	public Object call(String name, Object... args) throws JSException
	{
		Object f = m_members.get(name);
		if (!(f instanceof JSFunction))
			throw new JSException(name + " is not a function");
		return ((JSFunction) f).call(args == null ? new Object[0] : args);
	}

	public Object eval(String script) throws JSException
	{
		return new Eval(this, script).run();
	}

	/** Runs a script while it reads it; when 'run' is false it only reads (the branch not taken). */
	private static final class Eval
	{
		private static final Pattern TOKEN = Pattern.compile(
			"\\s*(?:([A-Za-z_$][\\w$]*|\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'|!=|==|&&|\\|\\||[!.(),;{}=])|(\\S))");
		private static final Object UNDEFINED = new Object();

		private final JSObject m_this;
		private final List<String> m_tokens = new ArrayList<String>();
		private int m_pos = 0;

		Eval(JSObject self, String script)
		{
			m_this = self;
			Matcher m = TOKEN.matcher(script);
			while (m.lookingAt()) {
				if (m.group(2) != null)
					throw new JSException("Syntax error at '" + m.group(2) + "' in: " + script);
				m_tokens.add(m.group(1));
				m.region(m.end(), script.length());
			}
		}

		Object run()
		{
			Object last = UNDEFINED;
			while (m_pos < m_tokens.size())
				last = statement(true);
			return last == UNDEFINED ? null : last;
		}

		private Object statement(boolean run)
		{
			Object value = UNDEFINED;
			if (accept("{")) {
				while (!accept("}"))
					statement(run);
			}
			else if (accept("if")) {
				expect("(");
				boolean cond = truthy(expression(run));
				expect(")");
				statement(run && cond);
				if (accept("else"))
					statement(run && !cond);
			}
			else {
				boolean decl = accept("var");
				if (isName(peek(0)) && "=".equals(peek(1))) {
					String name = next();
					next();
					value = expression(run);
					if (run && value == UNDEFINED)
						m_this.m_members.remove(name);
					else if (run)
						m_this.setMember(name, value);
				}
				else if (decl)
					next(); // a declaration alone leaves the member as it is
				else
					value = expression(run);
				accept(";");
			}
			return value;
		}

		private Object expression(boolean run)
		{
			Object v = and(run);
			while (accept("||")) {
				Object r = and(run && !truthy(v));
				if (!truthy(v)) v = r;
			}
			return v;
		}

		private Object and(boolean run)
		{
			Object v = equality(run);
			while (accept("&&")) {
				Object r = equality(run && truthy(v));
				if (truthy(v)) v = r;
			}
			return v;
		}

		private Object equality(boolean run)
		{
			Object v = unary(run);
			boolean neq = "!=".equals(peek(0));
			if (neq || "==".equals(peek(0))) {
				next();
				Object r = unary(run);
				boolean eq = (isNullish(v) && isNullish(r)) || (v != null && v.equals(r));
				return eq != neq;
			}
			return v;
		}

		private Object unary(boolean run)
		{
			if (accept("!"))
				return !truthy(unary(run));
			if (accept("typeof"))
				return typeOf(unary(run));
			if (accept("new")) {
				String name = next();
				Object[] args = "(".equals(peek(0)) ? arguments(run) : new Object[0];
				return run ? m_this.call(name, args) : UNDEFINED;
			}
			return postfix(run);
		}

		private Object postfix(boolean run)
		{
			Object v;
			String t = next();
			if (t.startsWith("\"") || t.startsWith("'"))
				v = unquote(t);
			else if (t.equals("this"))
				v = m_this;
			else if (t.equals("null"))
				v = null;
			else if (t.equals("(")) {
				v = expression(run);
				expect(")");
			}
			else if (isName(t))
				v = member(m_this, t, run);
			else
				throw new JSException("Syntax error at '" + t + "'");
			while (accept(".")) {
				String name = next();
				v = member(v, name, run);
			}
			return v;
		}

		/** obj.name, or the call obj.name(args) when an argument list follows. */
		private Object member(Object obj, String name, boolean run)
		{
			if ("(".equals(peek(0))) {
				Object[] args = arguments(run);
				if (!run) return UNDEFINED;
				return jsObject(obj, name).call(name, args);
			}
			if (!run) return UNDEFINED;
			JSObject o = jsObject(obj, name);
			synchronized (o.m_members) {
				return o.m_members.containsKey(name) ? o.m_members.get(name) : UNDEFINED;
			}
		}

		private Object[] arguments(boolean run)
		{
			List<Object> args = new ArrayList<Object>();
			expect("(");
			while (!accept(")")) {
				Object a = expression(run);
				args.add(a == UNDEFINED ? null : a);
				accept(",");
			}
			return args.toArray();
		}

		private static JSObject jsObject(Object obj, String name)
		{
			if (!(obj instanceof JSObject))
				throw new JSException("Cannot read '" + name + "' of " + (obj == UNDEFINED ? "undefined" : String.valueOf(obj)));
			return (JSObject) obj;
		}

		private static boolean isNullish(Object v)
		{
			return v == null || v == UNDEFINED;
		}

		private static boolean truthy(Object v)
		{
			if (isNullish(v)) return false;
			if (v instanceof Boolean) return ((Boolean) v).booleanValue();
			if (v instanceof String) return ((String) v).length() > 0;
			return true;
		}

		private static String typeOf(Object v)
		{
			if (v == UNDEFINED) return "undefined";
			if (v instanceof String) return "string";
			if (v instanceof Boolean) return "boolean";
			if (v instanceof JSFunction) return "function";
			return "object";
		}

		private static String unquote(String t)
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < t.length() - 1; i++) {
				char c = t.charAt(i);
				if (c == '\\') {
					c = t.charAt(++i);
					c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
				}
				sb.append(c);
			}
			return sb.toString();
		}

		private static boolean isName(String t)
		{
			return t != null && (Character.isJavaIdentifierStart(t.charAt(0)));
		}

		private String peek(int ahead)
		{
			return m_pos + ahead < m_tokens.size() ? m_tokens.get(m_pos + ahead) : null;
		}

		private String next()
		{
			if (m_pos >= m_tokens.size())
				throw new JSException("Unexpected end of script");
			return m_tokens.get(m_pos++);
		}

		private boolean accept(String t)
		{
			if (!t.equals(peek(0))) return false;
			m_pos++;
			return true;
		}

		private void expect(String t)
		{
			if (!accept(t))
				throw new JSException("Expected '" + t + "' but found '" + peek(0) + "'");
		}
	}
}
