/*
 * A servlet Cookie whose constructors can set the path and the HttpOnly flag in one call. The flag
 * is held in its own field and read back through isHttpOnly.
 */
package jex.log.system.filter;

import javax.servlet.http.Cookie;

/**
 * @see Cookie
 *
 */
public class JexTrackingCookie extends Cookie {
	
	private boolean _bHttpOnly = false;
	
	public JexTrackingCookie(String id, String value) {
		this(id, value, null, false);
	}
	
	public JexTrackingCookie(String id, String value, String path) {
		this(id, value, path, false);
	}

	public JexTrackingCookie(String id, String value, boolean httpOnly) {
		this(id, value, null, httpOnly);
	}

	/**
	 * A null path leaves the path unset, and a false flag is never passed to setHttpOnly.
	 */
	public JexTrackingCookie(String id, String value, String path, boolean httpOnly) {
		super(id, value);

		if (path != null)
			this.setPath(path);
		
		if (httpOnly)
			this.setHttpOnly(httpOnly);
	}
    
	public void setHttpOnly(boolean httpOnly)
	{
		_bHttpOnly = httpOnly;
	}
	
	public boolean isHttpOnly()
	{
		return _bHttpOnly;
	}
}
