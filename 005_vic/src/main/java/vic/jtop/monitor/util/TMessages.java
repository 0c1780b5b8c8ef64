/*
 * Holds the message keys as public string constants, each of whose value is exactly its own field
 * name, grouped by a prefix such as SERVLET, COMMON, LOGIN, DOMAIN, LOG, SYS, MSG or USER. Every
 * key ends in one of four suffixes, EM, WM, CM or IM. The class has no methods or state. Code that
 * reads a key sees only its string value, so renaming a field leaves the key unchanged, while
 * editing a string changes it.
 */
package vic.jtop.monitor.util;

/**
 * メッセージキーの定数クラス.
 */
public class TMessages {
    /**
     * A new key should keep its string equal to its field name, following the pattern every
     * constant here keeps.
     */
    public static final String SERVLET_SESSION_EM  = "SERVLET_SESSION_EM";
    public static final String SERVLET_SERVICE_EM  = "SERVLET_SERVICE_EM";

    /**
     * The COMMON group pairs INSERT, UPDATE and DELETE with both CM and IM, so only the suffix
     * tells those pairs apart.
     */
    public static final String COMMON_INPUT_EM          = "COMMON_INPUT_EM";
    public static final String COMMON_SYSTEM_EM         = "COMMON_SYSTEM_EM";
    public static final String COMMON_SERVICE_EM        = "COMMON_SERVICE_EM";
    public static final String COMMON_NOTFOUND_SERVLET_EM = "COMMON_NOTFOUND_SERVLET_EM";
    public static final String COMMON_FAIL_CONNECT_EM   = "COMMON_FAIL_CONNECT_EM";
    public static final String COMMON_EOF_CONNECT_EM    = "COMMON_EOF_CONNECT_EM";
    public static final String COMMON_ELSE_CONNECT_EM   = "COMMON_ELSE_CONNECT_EM";
    public static final String COMMON_NODATA_WM         = "COMMON_NODATA_WM";
    public static final String COMMON_INSERT_CM         = "COMMON_INSERT_CM";
    public static final String COMMON_UPDATE_CM         = "COMMON_UPDATE_CM";
    public static final String COMMON_DELETE_CM         = "COMMON_DELETE_CM";
    public static final String COMMON_INSERT_IM         = "COMMON_INSERT_IM";
    public static final String COMMON_UPDATE_IM         = "COMMON_UPDATE_IM";
    public static final String COMMON_DELETE_IM         = "COMMON_DELETE_IM";
    public static final String COMMON_LICENSE_EM        = "COMMON_LICENSE_EM";

    /**
     * LOGIN keys share their prefix only with each other, so LOGIN_INPUT_EM and COMMON_INPUT_EM
     * remain distinct strings.
     */
    public static final String LOGIN_INPUT_EM    = "LOGIN_INPUT_EM";
    public static final String LOGIN_INVALID_EM  = "LOGIN_INVALID_EM";
    public static final String LOGIN_LOGOUT_CM   = "LOGIN_LOGOUT_CM";

    /**
     * DOMAIN pairs STATUS and PROPERTY with both CM and IM, and RANGE with both EM and IM. Names
     * such as DOMAIN_BATAOM_WM and DOMAIN_STOPAO_WM differ by only a few letters, so copy them
     * exactly.
     */
    public static final String DOMAIN_TYPE_EM     = "DOMAIN_TYPE_EM";
    public static final String DOMAIN_RANGE_EM    = "DOMAIN_RANGE_EM";
    public static final String DOMAIN_BATAOM_WM   = "DOMAIN_BATAOM_WM";
    public static final String DOMAIN_STOPAOM_WM  = "DOMAIN_STOPAOM_WM";
    public static final String DOMAIN_STOPAO_WM   = "DOMAIN_STOPAO_WM";
    public static final String DOMAIN_REALLOG_WM  = "DOMAIN_REALLOG_WM";
    public static final String DOMAIN_STATUS_CM   = "DOMAIN_STATUS_CM";
    public static final String DOMAIN_PROPERTY_CM = "DOMAIN_PROPERTY_CM";
    public static final String DOMAIN_STATUS_IM   = "DOMAIN_STATUS_IM";
    public static final String DOMAIN_PROPERTY_IM = "DOMAIN_PROPERTY_IM";
    public static final String DOMAIN_BOOLEAN_IM  = "DOMAIN_BOOLEAN_IM";
    public static final String DOMAIN_NUMBER_IM   = "DOMAIN_NUMBER_IM";
    public static final String DOMAIN_STRING_IM   = "DOMAIN_STRING_IM";
    public static final String DOMAIN_RANGE_IM    = "DOMAIN_RANGE_IM";
    public static final String DOMAIN_ENABLED_IM  = "DOMAIN_ENABLED_IM";
    public static final String DOMAIN_REREFER_IM  = "DOMAIN_REREFER_IM";

    /**
     * LOG mixes WM and IM keys; LOG_REREFER_WM and DOMAIN_REREFER_IM share a middle word but are
     * separate strings.
     */
    public static final String LOG_RESTART_WM   = "LOG_RESTART_WM";
    public static final String LOG_REREFER_WM   = "LOG_REREFER_WM";
    public static final String LOG_ALARM_IM     = "LOG_ALARM_IM";
    public static final String LOG_SAVE_IM      = "LOG_SAVE_IM";
    public static final String LOG_SECURITY_IM  = "LOG_SECURITY_IM";
    public static final String LOG_STATUS_IM    = "LOG_STATUS_IM";
    public static final String LOG_OVER_WM      = "LOG_OVER_WM";

    /**
     * SYS pairs START and STOP each with both CM and IM.
     */
    public static final String SYS_START_CM    = "SYS_START_CM";
    public static final String SYS_STOP_CM     = "SYS_STOP_CM";
    public static final String SYS_START_IM    = "SYS_START_IM";
    public static final String SYS_STOP_IM     = "SYS_STOP_IM";

    /**
     * MSG and USER both carry NOTFOUND and DUPLICATE keys; the prefix keeps them apart, for
     * example MSG_NOTFOUND_EM versus USER_NOTFOUND_EM.
     */
    public static final String MSG_SERVER_EM   = "MSG_SERVER_EM";
    public static final String MSG_SERVICE_EM  = "MSG_SERVICE_EM";
    public static final String MSG_NOTFOUND_EM = "MSG_NOTFOUND_EM";
    public static final String MSG_DUPLICATE_EM = "MSG_DUPLICATE_EM";
    public static final String MSG_DATAOVER_IM = "MSG_DATAOVER_IM";

    public static final String USER_DUPLICATE_EM  = "USER_DUPLICATE_EM";
    public static final String USER_NOTFOUND_EM   = "USER_NOTFOUND_EM";
    public static final String USER_PASSWORD_EM   = "USER_PASSWORD_EM";
    public static final String USER_CRUSHED_EM    = "USER_CRUSHED_EM";

}
