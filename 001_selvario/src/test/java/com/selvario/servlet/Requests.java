/*
 * Fakes a servlet GET request with two java.lang.reflect.Proxy handlers, one for the session and
 * one for the request, both backed by the caller's maps. Only the listed request methods answer,
 * and any other method returns null.
 */
package com.selvario.servlet;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Test requests: a GET from host "localhost" with the given parameters and one session whose
 * values land in the given map.
 */
public class Requests {

	public static HttpServletRequest get(Map<String, String[]> params, Map<String, Object> session) {
		HttpSession s = (HttpSession) Proxy.newProxyInstance(Requests.class.getClassLoader(),
				new Class[] {HttpSession.class}, (p, m, a) -> {
					// Both setter names write through to the caller's map, so tests read session
					// state straight from it, while reads such as getAttribute return null.
					if (m.getName().equals("putValue") || m.getName().equals("setAttribute")) {
						session.put((String) a[0], a[1]);
					}
					return null;
				});
		return (HttpServletRequest) Proxy.newProxyInstance(Requests.class.getClassLoader(),
				new Class[] {HttpServletRequest.class}, (p, m, a) -> {
					switch (m.getName()) {
					case "getMethod": return "GET";
					case "getServerName": return "localhost";
					case "getSession": return s;
					case "getParameterValues": return params.get(a[0]);
					// getParameter gives the first array value, so a repeated name answers with
					// its earliest value, and an absent name gives null.
					case "getParameter": return params.containsKey(a[0]) ? params.get(a[0])[0] : null;
					default: return null;
					}
				});
	}
}
