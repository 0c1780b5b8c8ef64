/*
 * Drives AuthenticationServlet through proxied servlet objects. setUp writes a one-user folder and
 * a properties stream naming it, and init reads that stream through the context. Each test then
 * calls service through get and checks the redirect slot and the session map that the proxies
 * fill. The tests cover the properties and default schemes, the back-target check and failed
 * logins.
 */
package com.selvario.servlet.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selvario.servlet.ErrorPageException;
import com.selvario.servlet.Requests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthenticationServletTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AuthenticationServlet servlet = new AuthenticationServlet();
	private Map<String, Object> session = new HashMap<>();
	/**
	 * Single slot so the response lambda can store the sendRedirect target; it stays null when no
	 * redirect is sent.
	 */
	private String[] redirect = new String[1];

	@Before
	public void setUp() throws Exception {
		File users = tmp.newFolder("users");
		// The pass value comes from PropertiesAuthenticator.crypt, so the test does not depend on
		// its format, and name is what the session's properties must carry.
		Files.write(new File(users, "alice").toPath(),
				("pass=" + PropertiesAuthenticator.crypt("secret") + "\nname=Alice\n").getBytes());
		// Backslashes become slashes and a trailing slash is added, because a properties file
		// reads a backslash as an escape.
		byte[] props = ("usersDir=" + users.getPath().replace('\\', '/') + "/\n").getBytes();
		// Any call whose first argument is the authenticators path gets a fresh stream, and a ==
		// null covers methods called with no arguments.
		ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ServletContext.class}, (p, m, a) ->
						"/WEB-INF/authenticators.properties".equals(a == null ? null : a[0])
								? new ByteArrayInputStream(props) : null);
		servlet.init((ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ServletConfig.class}, (p, m, a) ->
						m.getName().equals("getServletContext") ? context : null));
	}

	/**
	 * Takes name/value pairs, each stored as a one-element array, so an odd count runs past the
	 * end of nameValues.
	 */
	private void get(String... nameValues) throws Exception {
		Map<String, String[]> params = new HashMap<>();
		for (int i = 0; i < nameValues.length; i += 2) {
			params.put(nameValues[i], new String[] {nameValues[i + 1]});
		}
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {HttpServletResponse.class}, (p, m, a) -> {
					if (m.getName().equals("sendRedirect")) {
						redirect[0] = (String) a[0];
					}
					return null;
				});
		servlet.service(Requests.get(params, session), response);
	}

	@Test
	public void propertiesSchemeLogsInAndRedirectsBack() throws Exception {
		get("scheme", "properties", "user", "alice", "pass", "secret", "back", "/app/menu?x=1");
		assertEquals("/app/menu?x=1", redirect[0]);
		assertEquals("alice", session.get("user"));
		assertEquals("Alice", ((Properties) session.get("properties")).getProperty("name"));
	}

	@Test
	public void plainSchemeIsTheDefaultAndNeedsUserAndPass() throws Exception {
		get("user", "bob", "pass", "x", "back", "http://localhost/top");
		assertEquals("http://localhost/top", redirect[0]);
		try {
			get("user", "bob", "back", "/top");
			fail();
		} catch (AuthenticationFailedException expected) {
		}
	}

	@Test
	public void foreignBackIsRefused() throws Exception {
		try {
			get("user", "bob", "pass", "x", "back", "http://evil.example/");
			fail();
		} catch (ErrorPageException expected) {
			assertEquals("戻り先が不正です", expected.getMessage());
		}
		assertNull(redirect[0]);
	}

	@Test
	public void wrongPasswordUnknownUserAndPathNamesFail() throws Exception {
		// The third case is a path-like user name, which must fail even with alice's real
		// password.
		for (String[] userPass : new String[][] {{"alice", "wrong"}, {"nobody", "x"}, {"../users/alice", "secret"}}) {
			try {
				get("scheme", "properties", "user", userPass[0], "pass", userPass[1], "back", "/");
				fail(userPass[0]);
			} catch (AuthenticationFailedException expected) {
			}
		}
		// No failed attempt may leave a user in the session.
		assertNull(session.get("user"));
	}
}
