/*
 * Runs an embedded Jetty server on the loopback address with JexStatisticsFilter on every path and
 * one servlet that echoes, for each GET, the request attribute the filter leaves under
 * KEY_LOGCOLUMN_ID. start builds the context and starts the server, then returns it already
 * running so a caller can read its port and stop it. main only waits on the server with join.
 */
package example;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import jex.log.system.filter.JexStatisticsFilter;

/**
 * Serves JexStatisticsFilter in embedded Jetty on 127.0.0.1. Arguments: the port, then optionally
 * cookieMaxAge and defaultUser. The servlet prints USR_UUID; "?login=ID" stands in for the sign-in
 * and puts _BIZ_USR_ID_ in the session.
 */
public class FilterExample {
	public static void main(String[] args) throws Exception {
		// Only the port is required; an absent optional argument passes through as null, which
		// leaves that init parameter unset.
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null).join();
	}

	public static Server start(int port, String cookieMaxAge, String defaultUser) throws Exception {
		// Sessions are switched on so that getSession(true) below works and the response carries a
		// JSESSIONID cookie.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		FilterHolder filter = context.addFilter(JexStatisticsFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		if (cookieMaxAge != null) {
			filter.setInitParameter("cookieMaxAge", cookieMaxAge);
		}
		if (defaultUser != null) {
			filter.setInitParameter("defaultUser", defaultUser);
		}
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				if (request.getParameter("login") != null) {
					// The filter has already run for this request, so the id stored here shows in
					// the echo only from the next request in the same session.
					request.getSession(true).setAttribute("_BIZ_USR_ID_", request.getParameter("login"));
				}
				response.setContentType("text/plain");
				response.getWriter().println(request.getAttribute(JexStatisticsFilter.KEY_LOGCOLUMN_ID));
			}
		}), "/*");

		// Port 0 asks for any free port; the real one is read from the connector afterwards.
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		server.setHandler(context);
		server.start();
		return server;
	}
}
