package jp.co.elveto.jftx.sky.main;

import jp.co.elveto.jftx.common.LogObject;
import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;
import jp.co.elveto.jftx.sky.logging.LoggerManager;

import org.apache.log4j.Logger;

/**
 * Static facade over the kernel control, the properties and the two log4j loggers. It cannot be
 * instantiated.
 */
public final class AppBase {

    /**
     * Passed as the caller class to Logger.log, so log4j location info points at the code calling
     * AppBase, not at AppBase itself.
     */
    private static final String callerFQCN = AppBase.class.getName();

    private static Logger tracer = null;
    private static Logger logger = null;

    private static SkyKernelMainControl mCtrl = null;

    public static final int EXIT_NORMAL = 0;
    public static final int EXIT_INIT_ERROR = 8;
    public static final int EXIT_RUN_ERROR = 9;

    private AppBase() {
    }

    /**
     * Sets sky kernel main control.
     *
     * @param ctrl the ctrl
     */
    public static void setSkyKernelMainControl(SkyKernelMainControl ctrl) {
        mCtrl = ctrl;
    }

    /**
     * Gets sky kernel main control.
     *
     * @return the sky kernel main control
     */
    public static SkyKernelMainControl getSkyKernelMainControl() {
        return mCtrl;
    }

    /**
     * Destroy.
     *
     * @param force the force
     */
    public static void destroy(boolean force) {

        // Does nothing until a control has been registered with setSkyKernelMainControl.
        if (mCtrl != null) {
            mCtrl.destroy(force);
        }

    }

    /**
     * Destroy.
     *
     * @param force    the force
     * @param exitcode the exitcode
     */
    public static void destroy(boolean force, int exitcode) {

        if (mCtrl != null) {
            mCtrl.destroy(force, exitcode);
        }

    }

    /**
     * Gets property.
     *
     * @param key the key
     * @return the property
     */
    public static String getProperty(String key) {
        return PropertyControlByAnt.getProperty(key);
    }

    /**
     * Gets property.
     *
     * @param key the key
     * @param def the def
     * @return the property
     */
    public static String getProperty(String key, String def) {
        String p = getProperty(key);
        // Only a missing key falls back to def; an empty string is returned as is.
        if (p == null) {
            // Return default values if not set
            return def;
        }
        return p;
    }

    /**
     * Gets int property.
     *
     * @param key the key
     * @return the int property
     */
    public static int getIntProperty(String key) {
        // Returns -1 when the key is missing or not an integer.
        return getIntProperty(key, -1);
    }

    /**
     * Gets int property.
     *
     * @param key the key
     * @param def the def
     * @return the int property
     */
    public static int getIntProperty(String key, int def) {
        String p = getProperty(key);
        try {
            // parseInt throws on null as well as on bad text, so both give def. It does not trim,
            // so "10 " also gives def.
            return Integer.parseInt(p);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Gets boolean property.
     *
     * @param key the key
     * @return the boolean property
     */
    public static boolean getBooleanProperty(String key) {
        String p = getProperty(key);
        if (p == null) {
            return false;
        }
        // Boolean.valueOf is true only for "true", ignoring case; any other text is false.
        return Boolean.valueOf(p);
    }

    /**
     * Gets boolean property.
     *
     * @param key the key
     * @param def the def
     * @return the boolean property
     */
    public static boolean getBooleanProperty(String key, boolean def) {
        // def only applies when the key is unset. A set value that is not "true" yields false even
        // if def is true.
        String p = getProperty(key, "" + def);
        return Boolean.valueOf(p);
    }

    /**
     * Gets properties.
     *
     * @param key the key
     * @return the properties
     */
    public static String[] getProperties(String key) {

        String s = getProperty(key);

        if (s == null) {
            return new String[0];
        }

        // Parts are not trimmed and trailing empty parts are dropped. "a, b" gives "a" and " b",
        // "a,," gives only "a", and "" gives one empty string.
        return s.split(",");
    }

    /**
     * Gets sub list.
     *
     * @param rkey the rkey
     * @return the sub list
     */
    public static String[] getSubList(String rkey) {
        return PropertyControlByAnt.getSubList(rkey);
    }

    /**
     * Gets property key list.
     *
     * @return the property key list
     */
    public static String[] getPropertyKeyList() {
        return PropertyControlByAnt.getPropertyKeyList();
    }

    /**
     * Sets property.
     *
     * @param k the k
     * @param v the v
     */
    public static void setProperty(String k, String v) {
        PropertyControlByAnt.setProperty(k, v);
    }

    /**
     * Get tracer logger.
     * To avoid implementation information modification problem in the class performing log4j processing,
     * the Logger instance is passed by AppBase.
     *
     * @return the logger
     */
    private static Logger getTracer() {
        // Read from LoggerManager on every call, so calls made before LoggerManager.init are
        // silently dropped.
        return LoggerManager.getTracer();
    }

    /**
     * Get logger logger.
     * To avoid implementation information modification problem in the class performing log4j processing,
     * the Logger instance is passed by AppBase.
     *
     * @return the logger
     */
    private static Logger getLogger() {
        return LoggerManager.getLogger();
    }


    /******************* Metadata table based logger ********************************
     * These embed * log_message.xml. logger name is sky.logger
     ***************************************************************/
    /**
     * Log.
     *
     * @param msgcd the msgcd
     */
    public static void log(String msgcd) {
        AppBase.log(msgcd, (String) null, null);
    }

    /**
     * Log.
     *
     * @param msgcd the msgcd
     * @param t     the t
     */
    public static void log(String msgcd, Throwable t) {
        AppBase.log(msgcd, (String) null, t);
    }

    /**
     * Log.
     *
     * @param msgcd the msgcd
     * @param msg   the msg
     */
    public static void log(String msgcd, String msg) {
        AppBase.log(msgcd, msg, null);
    }

    /**
     * Log.
     *
     * @param msgcd the msgcd
     * @param msg   the msg
     * @param t     the t
     */
    public static void log(String msgcd, String msg, Throwable t) {
        // A null msg becomes an empty parameter array rather than an array holding null.
        AppBase.log(msgcd, msg == null ? new Object[]{} : new Object[]{msg}, t);
    }

    public static void log(String msgcd, Object[] param) {
        AppBase.log(msgcd, param, null);
    }

    public static void log(String msgcd, Object[] param, Throwable t) {
        // Messages are silently dropped until LoggerManager.init has set the logger.
        if (AppBase.getLogger() == null) {
            return;
        }
        // The level is looked up per call, so this may also run a reload check of the message
        // table. Unknown codes log at DEBUG.
        AppBase.getLogger().log(AppBase.callerFQCN, LoggerManager.getLogMessage(msgcd).getLogLevel(), new LogObject(msgcd, param), t);
    }

    /******************* Non-metadata table based logger ********************************
     * These does not embed log_message.xml. logger name is sky.tracer
     ***************************************************************/
    /**
     * Debug.
     *
     * @param msg the msg
     */
    public static void debug(Object msg) {
        // Like the other tracer methods below, this returns silently until LoggerManager.init has
        // run.
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().debug(msg);
    }

    /**
     * Debug.
     *
     * @param msg the msg
     * @param t   the t
     */
    public static void debug(Object msg, Throwable t) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().debug(msg, t);
    }

    /**
     * Info.
     *
     * @param msg the msg
     */
    public static void info(Object msg) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().info(msg);
    }

    /**
     * Info.
     *
     * @param msg the msg
     * @param t   the t
     */
    public static void info(Object msg, Throwable t) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().info(msg, t);
    }

    /**
     * Warn.
     *
     * @param msg the msg
     */
    public static void warn(Object msg) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().warn(msg);
    }

    /**
     * Warn.
     *
     * @param msg the msg
     * @param t   the t
     */
    public static void warn(Object msg, Throwable t) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().warn(msg, t);
    }

    /**
     * Error.
     *
     * @param msg the msg
     */
    public static void error(Object msg) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().error(msg);
    }

    /**
     * Error.
     *
     * @param msg the msg
     * @param t   the t
     */
    public static void error(Object msg, Throwable t) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().error(msg, t);
    }

    /**
     * Fatal.
     *
     * @param msg the msg
     */
    public static void fatal(Object msg) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().fatal(msg);
    }

    /**
     * Fatal.
     *
     * @param msg the msg
     * @param t   the t
     */
    public static void fatal(Object msg, Throwable t) {
        if (AppBase.getTracer() == null) {
            return;
        }
        AppBase.getTracer().fatal(msg, t);
    }

    /**
     * Gets last modified.
     *
     * @return the last modified
     */
    public static long getLastModified() {
        return PropertyControlByAnt.getLastModified();
    }

}
