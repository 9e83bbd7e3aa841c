/*
 * Starts FilterExample on a free port for each test and makes real HTTP requests. It checks the
 * visit cookie JEX_ANAL_TRAC, the visitor cookie JEX_ANAL_USER and the echoed value
 * "user::flag::track". get records the Set-Cookie headers of each response in setCookies, and
 * value reads one cookie's value from them.
 */
package jex.log.system.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Test;

import example.FilterExample;

public class JexStatisticsFilterTest {
	Server server;
	/** Set-Cookie headers of the last response by cookie name. */
	Map<String, String> setCookies = new HashMap<String, String>();

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	String get(String path, String cookies) throws Exception {
		int nPort = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + nPort + path).openConnection();
		if (cookies != null) {
			con.setRequestProperty("Cookie", cookies);
		}
		// Cleared first, so a missing entry means the last response did not set that cookie.
		setCookies.clear();
		// Reading the header fields sends the request.
		List<String> headers = con.getHeaderFields().get("Set-Cookie");
		for (int i = 0; headers != null && i < headers.size(); i++) {
			setCookies.put(headers.get(i).substring(0, headers.get(i).indexOf('=')), headers.get(i));
		}
		return new String(con.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1).trim();
	}

	String value(String name) {
		String s = setCookies.get(name);
		// Takes the text between "name=" and the first ';', so the header needs an attribute after
		// the value, as the headers asserted here have.
		return s.substring(name.length() + 1, s.indexOf(';'));
	}

	@Test
	public void visitorCookiesReturnVisitAndMember() throws Exception {
		server = FilterExample.start(0, "120", null);

		String strFirst = get("/index.html", null);
		String strTrack = value("JEX_ANAL_TRAC");
		String strUser = value("JEX_ANAL_USER");
		// New visitor ids start with "1" and member ids with "a". The middle field is 0 on a first
		// visit and 1 once the cookies come back.
		assertTrue(strUser, strUser.startsWith("1"));
		assertEquals(strUser + "::0::" + strTrack, strFirst);
		assertTrue(setCookies.get("JEX_ANAL_TRAC"), setCookies.get("JEX_ANAL_TRAC").contains("Max-Age=120"));
		// 31536000 seconds is 365 days (365 × 86400); the visit cookie takes the configured 120.
		assertTrue(setCookies.get("JEX_ANAL_USER"), setCookies.get("JEX_ANAL_USER").contains("Max-Age=31536000"));

		String strCookies = "JEX_ANAL_TRAC=" + strTrack + "; JEX_ANAL_USER=" + strUser;
		assertEquals(strUser + "::1::" + strTrack, get("/shop/main.act", strCookies));
		assertEquals(null, setCookies.get("JEX_ANAL_USER"));
		// cookies sent back stay on the root path
		assertTrue(setCookies.get("JEX_ANAL_TRAC"), setCookies.get("JEX_ANAL_TRAC").contains("Path=/;"));

		get("/main?login=kim", strCookies);
		// The login request's own echo is ignored. Its session cookie is added so the next request
		// carries the stored id, which is expected to become "a" plus the name-based UUID of the
		// login.
		String strMember = "a" + UUID.nameUUIDFromBytes("kim".getBytes());
		strCookies += "; " + setCookies.get("JSESSIONID").substring(0, setCookies.get("JSESSIONID").indexOf(';'));
		assertEquals(strMember + "::1::" + strTrack, get("/shop/main.act", strCookies));
		assertEquals(strMember, value("JEX_ANAL_USER"));
		assertTrue(setCookies.get("JEX_ANAL_USER"), setCookies.get("JEX_ANAL_USER").contains("Path=/;"));
	}

	@Test
	public void defaultUserGivesEveryNewVisitorTheSameId() throws Exception {
		server = FilterExample.start(0, null, "guest");
		get("/", null);
		String strTrack = value("JEX_ANAL_TRAC");
		assertEquals("1" + UUID.nameUUIDFromBytes("guest".getBytes()), value("JEX_ANAL_USER"));
		// Without cookieMaxAge, the visit cookie is expected to last 600 seconds, and a visitor
		// sending no cookies gets a new visit id each time.
		assertTrue(setCookies.get("JEX_ANAL_TRAC").contains("Max-Age=600"));
		get("/", null);
		assertNotEquals(strTrack, value("JEX_ANAL_TRAC"));
	}
}
