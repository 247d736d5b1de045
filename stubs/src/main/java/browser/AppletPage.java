// Stand-in for the browser that hosts an applet (a browser with a Java plug-in can't run here and is not rebuilt).
// It does for one page what the browser would: an AppletStub gives the applet its parameters, a window holds the
// applet, init and start run on the applet's thread, and the page's objects (netscape.javascript.JSObject stand-in)
// are there for the applet to wait for and talk to. A loopback HTTP listener plays the web server: it answers each
// request with a property set of the request's form fields. Then the page's script calls the applet's public methods.
// The applet class is loaded by name, so stubs/ does not depend on the main module.
//
// java --limit-modules java.se -cp stubs/target/classes:garbeno/target/classes browser.AppletPage [name=value...]
//   code=<applet class>, width=, height=   the applet tag (default com.garbeno.common.shared.CSSBaseJavaApplet)
//   document.cookie=<cookies>              the page's cookies, e.g. "_sn=ab12; lang=enu"
//   style.<class>.<attribute>=<value>      the page's appearance classes, e.g. style.javaRoot.color=#000080
//   any other name=value                   an applet parameter; URLBase defaults to the loopback listener
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import netscape.javascript.JSFunction;
import netscape.javascript.JSObject;

public class AppletPage
{
	public static void main(String[] args) throws Exception
	{
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> styles = new HashMap<String, String>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			(arg.startsWith("style.") ? styles : params).put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		params.putIfAbsent("URLBase", startServer());
		Applet applet = (Applet) Class.forName(params.getOrDefault("code", "com.garbeno.common.shared.CSSBaseJavaApplet"))
			.getConstructor().newInstance();
		JSObject window = page(applet, params);

		Frame frame = new Frame(applet.getClass().getName());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
		frame.add(applet);
		frame.setSize(Integer.parseInt(params.getOrDefault("width", "400")), Integer.parseInt(params.getOrDefault("height", "200")));
		frame.setVisible(true);
		Thread appletThread = new Thread(() -> { applet.init(); applet.start(); });
		appletThread.start();
		Thread.sleep(500); // the page's scripts load while the applet starts
		loadScripts(window, styles);
		appletThread.join();

		// the page's script
		String sessionName = params.get("SNAME");
		if (sessionName != null)
			script(applet, "getCookie", sessionName);
		Method invoke = method(applet, "invokeMethod", 4);
		Class<?> setClass = invoke.getParameterTypes()[2];
		Object request = setClass.getConstructor().newInstance(), reply = setClass.getConstructor().newInstance();
		setClass.getMethod("setProperty", String.class, String.class).invoke(request, "Greeting", "Hello");
		invoke.invoke(applet, "Echo", "Echo", request, reply);
		System.out.println("page script: invokeMethod(Echo, Echo, {Greeting=Hello}) reply " + setClass.getMethod("encodeAsString").invoke(reply));
		script(applet, "setBusy", Boolean.TRUE);
		script(applet, "alert", "Hello from the page");
	}

	/** The web server on a loopback port; returns its base URL. */
	public static String startServer() throws IOException
	{
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread serverThread = new Thread(() -> serve(server));
		serverThread.setDaemon(true);
		serverThread.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	/** Gives the applet its parameters and puts it in a page window, which it returns. */
	public static JSObject page(Applet applet, Map<String, String> params)
	{
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return url(params.get("URLBase") + "page.html"); }
			public URL getCodeBase() { return url(params.get("URLBase")); }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { applet.setSize(width, height); }
		});
		JSObject window = new JSObject();
		JSObject.setWindow(applet, window);
		window.setMember("top", window);
		window.setMember("focus", log("focus", null));
		window.setMember("alert", log("alert", null));
		JSObject document = new JSObject();
		document.setMember("cookie", params.getOrDefault("document.cookie", ""));
		window.setMember("document", document);
		window.setMember("SWEJSSBusServiceInvokeMethod", (JSFunction) a -> { log("SWEJSSBusServiceInvokeMethod", null).call(a); return a[2]; });
		return window;
	}

	/** The page's application and appearance objects, which the applet waits for in high-interactivity mode. */
	public static void loadScripts(JSObject window, Map<String, String> styles)
	{
		JSObject commandMgr = new JSObject();
		commandMgr.setMember("SetBusy", log("SetBusy", null));
		commandMgr.setMember("ProcessAccelerator", log("ProcessAccelerator", null));
		JSObject app = new JSObject();
		app.setMember("GetCommandMgr", log("GetCommandMgr", commandMgr));
		JSObject appearance = new JSObject();
		appearance.setMember("GetClass", (JSFunction) a -> styles.keySet().stream().anyMatch(k -> k.startsWith("style." + a[0] + ".")) ? a[0] : "undefined");
		appearance.setMember("GetFont", (JSFunction) a -> styles.getOrDefault("style." + a[0] + "." + a[1], "undefined"));
		JSObject sweapp = new JSObject();
		sweapp.setMember("S_App", app);
		sweapp.setMember("S_Appearance", appearance);
		JSObject swe = new JSObject();
		swe.setMember("_sweapp", sweapp);
		window.setMember("_swe", swe);
	}

	private static JSFunction log(String name, Object result)
	{
		return a -> { System.out.println("page: " + name + Arrays.toString(a)); return result; };
	}

	private static Method method(Object obj, String name, int argCount)
	{
		for (Method m : obj.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == argCount)
				return m;
		throw new IllegalArgumentException(name);
	}

	private static void script(Object applet, String name, Object arg) throws Exception
	{
		Object result = method(applet, name, 1).invoke(applet, arg);
		System.out.println("page script: " + name + "(" + arg + ")" + (result == null ? "" : " = " + result));
	}

	private static URL url(String s)
	{
		try {
			return new URL(s);
		}
		catch (IOException e) {
			throw new IllegalArgumentException(s, e);
		}
	}

	/** The web server: answers each request with the request's form fields as an encoded property set. */
	private static void serve(ServerSocket server)
	{
		while (true) {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				String request = readLine(in), header;
				int length = 0;
				while ((header = readLine(in)).length() > 0)
					if (header.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(header.substring(15).trim());
				String target = request.split(" ")[1];
				String form = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
				if (length > 0)
					form = new String(in.readNBytes(length), StandardCharsets.UTF_8);
				System.out.println("server: " + request + " " + form);
				byte[] body = encode(form).getBytes(StandardCharsets.UTF_8);
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + body.length + "\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
				out.write(body);
			}
			catch (IOException | RuntimeException e) {
				System.out.println("server: " + e);
			}
		}
	}

	private static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r') line.write(c);
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	/** Form fields a=1&b=2 as a property set in the "@0*0*" form: counts, type, value, then length-prefixed pairs. */
	private static String encode(String form)
	{
		StringBuilder pairs = new StringBuilder();
		int count = 0;
		for (String field : form.split("&")) {
			int eq = field.indexOf('=');
			if (eq < 0) continue;
			for (String part : new String[] {field.substring(0, eq), field.substring(eq + 1)}) {
				String text = URLDecoder.decode(part, StandardCharsets.UTF_8);
				pairs.append(text.length()).append('*').append(text);
			}
			count++;
		}
		return "@0*0*" + count + "*0*0*3*0*" + pairs;
	}
}
