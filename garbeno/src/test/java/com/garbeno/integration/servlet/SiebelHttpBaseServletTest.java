/*
 * Runs SiebelHttpBaseServlet in an embedded Jetty on a free loopback port. The web application
 * comes from src/main/webapp, so its web.xml supplies the /base mapping, and two subclasses are
 * added in code under /forbidden and /names. The server starts once and is shared by all tests,
 * which send requests with the JDK HttpClient and check status and body. The last test calls the
 * servlet's helper methods directly, with no container, and checks that bad arguments raise
 * exceptions carrying texts from the BaseServlet resource bundle.
 */
package com.garbeno.integration.servlet;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.integration.ProcessException;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The servlet in Jetty, mapped by the web application's web.xml. */
class SiebelHttpBaseServletTest
{
	static Server server;
	static String base;
	static final HttpClient http = HttpClient.newHttpClient();

	/** A subclass whose processing is refused. */
	public static class Forbidding extends SiebelHttpBaseServlet
	{
		public String processRequest(Object request, String inputData) throws ProcessException
		{
			throw new ProcessException("not allowed", ProcessException.REQUEST_FORBIDDEN);
		}
	}

	/** A subclass that answers with the request's attribute names and the session's, before a session exists. */
	public static class Names extends SiebelHttpBaseServlet
	{
		public String processRequest(Object request, String inputData)
		{
			HttpServletRequest req = (HttpServletRequest) request;
			req.setAttribute("seen", "yes");
			// Concatenation turns the boolean into "true" when the attribute set just above is
			// listed in request scope. A null session-scope enumeration prints as "null", so the
			// expected body is "true null".
			return Collections.list(getAttributeNamesInScope(req, REQUEST_SCOPE)).contains("seen") + " "
				+ getAttributeNamesInScope(req, SESSION_SCOPE);
		}
	}

	@BeforeAll
	static void startJetty() throws Exception
	{
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes classes named in web.xml resolve to the classes the test
		// already loaded, so the ServletHolder instances and the mapped servlet share one
		// SiebelHttpBaseServlet class.
		app.setParentLoaderPriority(true);
		app.addServlet(new ServletHolder(new Forbidding()), "/forbidden");
		app.addServlet(new ServletHolder(new Names()), "/names");
		server.setHandler(app);
		server.start();
		// The port is only known after start(), because the connector was given none.
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterAll
	static void stopJetty() throws Exception
	{
		server.stop();
	}

	static HttpResponse<String> send(HttpRequest.Builder request) throws Exception
	{
		return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void postReturnsTheBodyOnOneLineAndGetAnswers() throws Exception
	{
		HttpResponse<String> post = send(HttpRequest.newBuilder(URI.create(base + "/base"))
			.POST(HttpRequest.BodyPublishers.ofString("<a>\n<b>x</b>\n</a>\n")));
		assertEquals(200, post.statusCode());
		// The body is posted over three lines and comes back joined without line breaks; trim
		// removes any trailing line end.
		assertEquals("<a><b>x</b></a>", post.body().trim());
		assertEquals(200, send(HttpRequest.newBuilder(URI.create(base + "/base")).GET()).statusCode());
	}

	@Test
	void processExceptionStatusReachesTheResponse() throws Exception
	{
		HttpResponse<String> post = send(HttpRequest.newBuilder(URI.create(base + "/forbidden"))
			.POST(HttpRequest.BodyPublishers.ofString("<a/>")));
		assertEquals(403, post.statusCode());
		// The status is the only output of a ProcessException; nothing is written to the body.
		assertEquals("", post.body());
	}

	@Test
	void requestScopeNamesAreAttributesAndSessionScopeWithoutSessionHasNone() throws Exception
	{
		HttpResponse<String> post = send(HttpRequest.newBuilder(URI.create(base + "/names?param=1"))
			.POST(HttpRequest.BodyPublishers.ofString("<a/>")));
		assertEquals("true null", post.body().trim());
	}

	@Test
	void nullArgumentChecksUseTheBundleTexts()
	{
		ResourceBundle texts = ResourceBundle.getBundle("BaseServlet");
		// The servlet is never initialised by a container; each check fails on its arguments
		// before the null request would be used.
		SiebelHttpBaseServlet servlet = new SiebelHttpBaseServlet();
		assertEquals(texts.getString("servlet.base.invalid.name"),
			assertThrows(IllegalArgumentException.class, () -> servlet.getAttribute(null, null, SiebelHttpBaseServlet.REQUEST_SCOPE)).getMessage());
		assertEquals(texts.getString("servlet.base.invalid.value"),
			assertThrows(IllegalArgumentException.class, () -> servlet.addCookie(null, "n", null, 1)).getMessage());
		// A null Cookie is refused with NullPointerException rather than IllegalArgumentException,
		// but it still carries the bundle text.
		assertEquals(texts.getString("servlet.base.invalid.cookie"),
			assertThrows(NullPointerException.class, () -> servlet.addCookie(null, (Cookie) null)).getMessage());
		// 99 is passed as a scope value outside the recognised ones, so the scope check rejects
		// it.
		assertEquals(texts.getString("servlet.base.invalid.scope"),
			assertThrows(IllegalArgumentException.class, () -> servlet.getAttribute(null, "n", 99)).getMessage());
	}
}
