/*
 * Runs the applet inside a simulated page. AppletPage.page supplies the applet parameters and
 * returns the page's window object. Tests set members on that window, often built by record, so
 * each call from the applet into the page is logged in m_calls as its name plus its arguments. The
 * tests cover low- and high-interactivity init, invokeMethod over HTTP or through a page function,
 * alert and SetBusy, style sheet composition and colour parsing. Each test that builds an applet
 * is skipped when there is no display.
 */
package com.garbeno.common.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import browser.AppletPage;
import netscape.javascript.JSFunction;
import netscape.javascript.JSObject;

class CSSBaseJavaAppletTest
{
	/**
	 * Page calls made through record functions, in call order; JUnit makes a new test instance per
	 * method, so each test starts with an empty list.
	 */
	private final List<String> m_calls = new ArrayList<String>();
	/**
	 * Window object of the page from the latest applet(...) call; tests install functions on it.
	 */
	private JSObject m_window;

	/** The applet in a page, as the host puts it; an applet can't be made without a display. */
	private CSSBaseJavaApplet applet(Map<String, String> params)
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "an applet needs a display (run under Xvfb)");
		CSSBaseJavaApplet applet = new CSSBaseJavaApplet();
		m_window = AppletPage.page(applet, params);
		return applet;
	}

	private JSFunction record(String name)
	{
		// The logged entry is the name followed by each argument after a space, for example 'alert
		// Saved'; the applet gets null back.
		return args -> {
			m_calls.add(name + Arrays.stream(args).map(a -> " " + a).collect(Collectors.joining()));
			return null;
		};
	}

	@Test
	void lowInteractInitTakesBackgroundAndSessionCookie()
	{
		// bgcolor is read as hex. SNAME names the session cookie, so _sn=ab12 wins over SID, and
		// _snx shows that a cookie whose name merely starts with _sn is not taken.
		CSSBaseJavaApplet applet = applet(Map.of("bgcolor", "#3366CC", "IsHighInteract", "false", "SNAME", "_sn",
			"SID", "fromParam", "document.cookie", "_snx=other; _sn=ab12"));
		applet.init();
		assertEquals(new Color(0x3366CC), applet.getBackground());
		assertEquals("ab12", applet.m_strSessionId);
		assertTrue(applet.m_bUseCookies);
	}

	@Test
	void sessionComesFromSidWithoutTheCookie()
	{
		// Here _sn appears only inside another cookie's value (x=_sn=1), which does not count, so
		// the session comes from SID and cookies are off; getCookie still finds _snx by its exact
		// name.
		CSSBaseJavaApplet applet = applet(Map.of("IsHighInteract", "false", "SNAME", "_sn", "SID", "fromParam",
			"document.cookie", "_snx=other; x=_sn=1"));
		applet.init();
		assertEquals("fromParam", applet.m_strSessionId);
		assertFalse(applet.m_bUseCookies);
		assertEquals("other", applet.getCookie("_snx"));
	}

	@Test
	void lowInteractInvokeMethodPostsAndGetsFromUrlBase() throws Exception
	{
		// URLBase is the address of the HTTP server that AppletPage.startServer returns.
		CSSBaseJavaApplet applet = applet(Map.of("IsHighInteract", "false", "URLBase", AppletPage.startServer()));
		applet.init();
		m_window.setMember("alert", record("alert"));
		CSSPropertySetEx request = new CSSPropertySetEx(), reply = new CSSPropertySetEx();
		request.setProperty("Greeting", "Hello & more");
		request.setProperty("AlertMsg", "Saved");
		// Besides the request properties, the post carries SWEService, SWEMethod and
		// SWECmd=InvokeMethod, which all come back; the AlertMsg field ends in exactly one alert
		// call with its text.
		applet.invokeMethod("Echo", "Ping", request, reply);
		// the web server stand-in answers the form fields it was sent
		assertEquals("Hello & more", reply.getProperty("Greeting"));
		assertEquals("Echo", reply.getProperty("SWEService"));
		assertEquals("Ping", reply.getProperty("SWEMethod"));
		assertEquals("InvokeMethod", reply.getProperty("SWECmd"));
		assertEquals(List.of("alert Saved"), m_calls);
		// a GET puts its query after the starter name
		reply.decodeFromString(applet.InvokeMethod_RPC(applet.m_strURLBase, "SWECmd=GetPage&Greeting=Hi", "GET"));
		assertEquals("Hi", reply.getProperty("Greeting"));
	}

	@Test
	void highInteractInitWaitsForThePageAndInvokeMethodCallsIt() throws Exception
	{
		// With no IsHighInteract parameter the applet takes the high-interactivity path.
		CSSBaseJavaApplet applet = applet(Map.of());
		Thread init = new Thread(applet::init);
		init.start();
		// After 300 ms init must still be blocked because the page scripts are not loaded yet;
		// loadScripts releases it, and the 5 s join bounds the wait.
		Thread.sleep(300);
		assertTrue(init.isAlive());
		AppletPage.loadScripts(m_window, Map.of());
		init.join(5000);
		assertFalse(init.isAlive());

		m_window.setMember("SWEJSSBusServiceInvokeMethod", (JSFunction) args -> {
			m_calls.add(args[0] + " " + args[1] + " " + args[2]);
			// The page function receives service, method and the encoded request, and answers in
			// the encoded format; this answer decodes to the single property Reply=ok.
			return "@0*0*1*0*0*3*0*5*Reply2*ok";
		});
		CSSPropertySetEx request = new CSSPropertySetEx(), reply = new CSSPropertySetEx();
		request.setProperty("Greeting", "Hello");
		applet.invokeMethod("Svc", "M", request, reply);
		assertEquals("ok", reply.getProperty("Reply"));
		assertEquals(List.of("Svc M " + request.encodeAsString()), m_calls);
		// an empty answer from the page's script (a string made at run time) empties the reply
		m_window.setMember("SWEJSSBusServiceInvokeMethod", (JSFunction) args -> new String(""));
		applet.invokeMethod("Svc", "M", request, reply);
		// The properties left from the earlier call are cleared, not kept, when the page answers
		// with nothing.
		assertEquals(0, reply.getPropertyCount());
	}

	@Test
	void alertAndSetBusyReachThePage()
	{
		// JSApplicationObj gives the script path of the application object whose command manager
		// receives SetBusy.
		CSSBaseJavaApplet applet = applet(Map.of("JSApplicationObj", "_swe._sweapp.S_App"));
		AppletPage.loadScripts(m_window, Map.of());
		applet.init();
		m_window.setMember("focus", record("focus"));
		m_window.setMember("alert", record("alert"));
		((JSObject) m_window.eval("_swe._sweapp.S_App.GetCommandMgr()")).setMember("SetBusy", record("SetBusy"));
		applet.alert("Saved");
		applet.setBusy(true);
		applet.setBusy(false);
		// focus comes before alert, and SetBusy's argument arrives as true or false.
		assertEquals(List.of("focus", "alert Saved", "SetBusy true", "SetBusy false"), m_calls);
	}

	@Test
	void setBusyWithoutTheParameterReachesTheDefaultApplication()
	{
		// Without JSApplicationObj, and even without init, setBusy still reaches the command
		// manager of _swe._sweapp.S_App.
		CSSBaseJavaApplet applet = applet(Map.of());
		AppletPage.loadScripts(m_window, Map.of());
		((JSObject) m_window.eval("_swe._sweapp.S_App.GetCommandMgr()")).setMember("SetBusy", record("SetBusy"));
		applet.setBusy(true);
		assertEquals(List.of("SetBusy true"), m_calls);
	}

	@Test
	void composeStyleSheetAppendsClassNamesOverTheRoot()
	{
		CSSBaseJavaApplet applet = applet(Map.of());
		// Style keys read style.<class>.<attribute>, and javaRoot is the base for every composed
		// sheet. A fontFamily list is tried in order, with or without a space after the comma, so
		// the unknown first name falls through to the next.
		AppletPage.loadScripts(m_window, Map.of("style.javaRoot.color", "#000080", "style.javaRoot.backgroundColor", "#FFFFFF",
			"style.javaRoot.fontSize", "10pt", "style.javaRoot.fontFamily", "NoSuchFont,Dialog",
			"style.List.fontWeight", "bold",
			"style.ListHeader.backgroundColor", "#C0C0C0", "style.ListHeader.fontStyle", "italic",
			"style.Header.color", "#FF0000", "style.Big.fontFamily", "NoSuchFont, DialogInput", "style.Big.fontSize", "14pt"));
		applet.init();
		// Names are appended as they go: 'List, Header' applies List and then ListHeader over
		// javaRoot. Bold comes from List, grey background and italic from ListHeader, and the
		// foreground stays the root's navy because the Header class on its own is never used.
		CSSStyleSheet sheet = applet.composeStyleSheet(null, "List, Header");
		assertEquals(new Color(0x000080), sheet.getForegroundColor());
		assertEquals(new Color(0xC0C0C0), sheet.getBackgroundColor());
		assertEquals(Integer.valueOf(Font.BOLD | Font.ITALIC), sheet.getFontStyle());
		assertEquals("Dialog", sheet.getFontFamily());
		// An unknown class name gives no sheet at all.
		assertNull(applet.createStyleSheet("Missing"));
		sheet.apply(applet);
		// The size comes from the root's 10pt.
		assertEquals(new Font("Dialog", Font.BOLD | Font.ITALIC, 10), applet.getFont());
		assertEquals(new Color(0xC0C0C0), applet.getBackground());
		// a sheet already applied takes the font of a class composed over it
		applet.composeStyleSheet(sheet, "Big").apply(applet);
		assertEquals(new Font("DialogInput", Font.BOLD | Font.ITALIC, 14), applet.getFont());
	}

	@Test
	void parseColorDropsTheFirstCharacter()
	{
		// The first character is skipped whatever it is and the rest is read as hex; an empty
		// string gives black, and non-hex digits throw.
		assertEquals(new Color(0xFF0000), CSSUtilities.parseColor("#FF0000"));
		assertEquals(Color.black, CSSUtilities.parseColor(""));
		assertThrows(NumberFormatException.class, () -> CSSUtilities.parseColor("#red"));
	}
}
