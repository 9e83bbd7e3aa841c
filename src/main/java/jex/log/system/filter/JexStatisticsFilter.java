/*
 * Works out, for each request, a visitor's identity and a tracking id, and publishes both for
 * request logging. doFilter reads the tracking and user-info cookies, and the session if there is
 * one, to pick a user id and a type (member "a" or visitor "1"). A business user id stored in the
 * session can replace that choice. The tracking id lives in a short-lived cookie and the user info
 * in a one-year cookie. The tracking cookie is re-sent on every request, and the user cookie only
 * when its value changes. The result is set as the USR_UUID request attribute before the chain
 * continues.
 */
package jex.log.system.filter;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jex.util.StringUtil;
import jex.web.sys.filter.impl.AbstractFilter;

/**
 * The Class JexStatistics Filter.
 */
public class JexStatisticsFilter extends AbstractFilter {

    private static final String KEY_COOKIE_TRACKING = "JEX_ANAL_TRAC";

    private static final String KEY_COOKIE_USERINFO = "JEX_ANAL_USER";

    private static final String KEY_COOKIE_USERTP = "JEX_ANAL_USERTP";

    private static final String KEY_COOKIE_MAXAGE = "cookieMaxAge";

    public static final String KEY_LOGCOLUMN_ID = "USR_UUID";

    public static final String KEY_DEFAULT_USER = "defaultUser";

    private static final String TYPE_USER_MEMBER = "a";

    private static final String TYPE_USER_VISITOR = "1";

    /**
     * Lifetime in seconds of the tracking cookie, taken from the cookieMaxAge init parameter when
     * given, otherwise 600.
     */
    private int cookieMaxAge = 600;

    /**
     * Name-based UUID of the defaultUser init parameter, or null so that visitors with no id each
     * get a random UUID.
     */
    private String _strDefaultUser = null;

    @Override
    public void init(FilterConfig config) throws ServletException {

        super.init(config);
        String strTmp = config.getInitParameter(KEY_COOKIE_MAXAGE);
        if (!StringUtil.isBlank(strTmp))
            this.cookieMaxAge = StringUtil.toInt(strTmp, 600);

        strTmp = config.getInitParameter(KEY_DEFAULT_USER);
        if (!StringUtil.isBlank(strTmp))
            this._strDefaultUser = toUUIDString(strTmp);

    }

    protected void setSessionValue(HttpSession session, String key,
            String value) {

        if (session == null)
            return;

        // Any Throwable from the container, such as an invalidated session, is swallowed so that
        // storing a value cannot stop the request.
        try {
            session.setAttribute(key, value);
        } catch (Throwable e) {
        }

    }

    protected String getSessionValue(HttpSession session, String key) {

        if (session == null)
            return null;

        try {
            Object obj = session.getAttribute(key);
            // A missing key or a non-String attribute both yield null.
            if (!(obj instanceof String))
                return null;

            return obj.toString();
        } catch (Throwable e) {
        }

        return null;
    }

    public void doFilter(HttpServletRequest request,
            HttpServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        Cookie[] cookies = request.getCookies();

        String userId = null;
        String trackId = null;

        String cookieName = null;
        Cookie readTrackingCookie = null;
        Cookie saveTrackingCookie = null;
        Cookie userCookie = null;

        Cookie cookie = null;
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            cookie = cookies[i];
            cookieName = cookie.getName();
            if (KEY_COOKIE_TRACKING.equals(cookieName))
                readTrackingCookie = cookie;
            else if (KEY_COOKIE_USERINFO.equals(cookieName)) {
                userCookie = cookie;
            }
        }

        // No session is created here. Without one, session reads return null and writes are
        // skipped, so a client that sends no tracking cookie gets a new tracking id on each
        // request.
        HttpSession session = request.getSession(false);

        if (readTrackingCookie == null) {
            saveTrackingCookie = createTrackingCookie(session);
            trackId = saveTrackingCookie.getValue();
        } else {
            trackId = readTrackingCookie.getValue();
            // A request cookie carries only its name and value, so it is made again with the path
            // and flag it was set with.
            saveTrackingCookie = new JexTrackingCookie(KEY_COOKIE_TRACKING, trackId,
                    "/", true);
        }

        boolean isChangeValue = false;
        String userCookieValue = null;
        String userType = null;

        // Without a user cookie, the id stored in the session is reused; if it is blank, the
        // default id is used as a visitor. Either way the cookie is issued below.
        if (userCookie == null) {

            userId = getSessionValue(session, KEY_COOKIE_USERINFO);
            userType = getSessionValue(session, KEY_COOKIE_USERTP);

            if (StringUtil.isBlank(userId)) {
                userId = getDefaultUUId();
                userType = TYPE_USER_VISITOR;
            }

            isChangeValue = true;

        } else {
            // The cookie value is the one-character type followed by the id, as makeUserInfo
            // builds it.
            userId = getUserId(userCookie.getValue());
            userType = getUserType(userCookie.getValue());
        }

        // check session value
        String strSessionUserId = checkSessionUserid(session, userId, userType);
        // A logged-in user id from the session overrides a visitor id, or a member id that differs
        // from it, and makes the user a member.
        if (strSessionUserId != null) {

            userId = strSessionUserId;
            userType = TYPE_USER_MEMBER;

            isChangeValue = true;
        }

        if (isChangeValue) {
            setSessionValue(session, KEY_COOKIE_USERINFO, userId);
            setSessionValue(session, KEY_COOKIE_USERTP, userType);

            userCookieValue = makeUserInfo(userId, userType);

            // A request cookie is made again too, like the tracking cookie, so both carry the path
            // and flag.
            userCookie = new JexTrackingCookie(KEY_COOKIE_USERINFO,
                    userCookieValue, "/", true);

            // 31536000 seconds is 365 days.
            userCookie.setMaxAge(31536000);
            response.addCookie(userCookie);

        } else
            userCookieValue = userCookie.getValue();

        // Because the cookie is sent again with a fresh max age on every request, the tracking id
        // expires only after cookieMaxAge seconds with no request.
        saveTrackingCookie.setMaxAge(this.cookieMaxAge);
        response.addCookie(saveTrackingCookie);

        String url = request.getRequestURI();
        // Only URIs ending in .act count as views, giving "1" in the saved value instead of "0".
        boolean isView = (url!=null && url.endsWith(".act"));
        
        // For example, user info "1abc", a view and track id "t" give "1abc::1::t".
        request.setAttribute(KEY_LOGCOLUMN_ID, makeSaveValue(userCookieValue,
                trackId, isView));

        if (chain != null)
            chain.doFilter(request, response);

    }

    /**
     * Reuses the tracking id kept in the session, so a client that lost its cookie keeps the same
     * id while the session lasts. Otherwise a random UUID is made and stored.
     */
    protected Cookie createTrackingCookie(HttpSession session) {

        String trackId = getSessionValue(session, KEY_COOKIE_TRACKING);
        if (StringUtil.isBlank(trackId)) {
            trackId = makeCookieUUID();
            setSessionValue(session, KEY_COOKIE_TRACKING, trackId);
        }

        Cookie result = new JexTrackingCookie(KEY_COOKIE_TRACKING, trackId,
                "/", true);
        result.setMaxAge(this.cookieMaxAge);

        return result;
    }

    /**
     * Hashes the session's _BIZ_USR_ID_ value the same way as the default user. The result is
     * returned for a visitor, or for a member whose id differs; otherwise null means no change.
     */
    protected String checkSessionUserid(HttpSession session, String userId,
            String userType) {

        String sessionUserId = getSessionValue(session, "_BIZ_USR_ID_");
        if (!StringUtil.isBlank(sessionUserId)) {

            String tmpUsrId = toUUIDString(sessionUserId);

            if (TYPE_USER_VISITOR.equals(userType))
                return tmpUsrId;
            else if (TYPE_USER_MEMBER.equals(userType)) {
                if (!tmpUsrId.equals(userId))
                    return tmpUsrId;
            }
        }

        return null;
    }

    protected String makeCookieUUID() {
        return toUUIDString(null);
    }

    private String getDefaultUUId() {
        if (_strDefaultUser == null)
            return toUUIDString(null);

        return _strDefaultUser;
    }

    private String toUUIDString(String value) {

        if (StringUtil.isBlank(value))
            return UUID.randomUUID().toString();

        // The same input always gives the same name-based UUID, computed from the bytes in the
        // platform default charset.
        return UUID.nameUUIDFromBytes(value.getBytes()).toString();
    }

    protected String makeUserInfo(String userId, String userType) {
        return new StringBuilder(String.valueOf(userType)).append(userId).toString();
    }

    /**
     * A null or empty value throws inside substring and is caught, giving a random id. For
     * example, "1abc" gives "abc".
     */
    protected String getUserId(String hashStringUserInfo) {
        try {
            return hashStringUserInfo.substring(1);
        } catch (Exception e) {
        }
        return toUUIDString(null);
    }

    /**
     * A null or empty value gives the visitor type. For example, "1abc" gives "1".
     */
    protected String getUserType(String hashStringUserInfo) {
        try {
            return hashStringUserInfo.substring(0, 1);
        } catch (Exception e) {
        }
        return TYPE_USER_VISITOR;
    }

    protected String makeSaveValue(String userInfo, String trackId, boolean isView) {
        return new StringBuilder(String.valueOf(userInfo)).append("::")
                .append(isView ? "1":"0").append("::").append(trackId).toString();
    }

}
