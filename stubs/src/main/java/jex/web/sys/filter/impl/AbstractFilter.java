// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.web.sys.filter.impl;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps the FilterConfig and hands each HTTP request to the subclass.
 */
public abstract class AbstractFilter implements Filter {
	protected FilterConfig _config = null;

	public void init(FilterConfig config) throws ServletException {
		_config = config;
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		doFilter((HttpServletRequest) request, (HttpServletResponse) response, chain);
	}

	public abstract void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException;

	public void destroy() {
		_config = null;
	}
}
