/*
 * Loads a table that maps message codes to LogMessage entries from the file named by log.message,
 * and owns the sky.logger and sky.tracer log4j loggers that AppBase writes through. init loads the
 * table, configures log4j from the XML file named by log4j.configuration, adds a shutdown hook and
 * assigns the loggers last. get can reload the table at run time by checking the file's timestamp
 * every few lookups, under the same lock as loadProperty.
 */
package jp.co.elveto.jftx.sky.logging;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.base.Manager;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.util.AntProperties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * The type Logger manager.
 */
public class LoggerManager implements Manager {

    /**
     * The file timestamp seen at the last successful read, compared against the current one in
     * get.
     */
    private static long lastModified = 0;
    /**
     * Lookups since the last timestamp check; both loadProperty and each check reset it.
     */
    private static int logMsgReloadCount = 0;
    private static File conf = null;
    private static byte[] LOCK = new byte[0];

    /**
     * Reloads only add or overwrite keys, so a code deleted from the file keeps its old entry.
     */
    private static Hashtable logmsgTbl = new Hashtable();

    private static Logger logger = null;
    private static Logger tracer = null;

    /**
     * Returned for unknown codes: DEBUG level and empty texts.
     */
    private static LogMessage defaultLM = new LogMessage("DEBUG", "", "");

    /*
     *  1. load logger configuration file (log4j.xml)
     *  2. start to use Logger. logger name: sky.logger and sky.tracer
     */
    @Override
    public void init() throws Exception {

        // Runs before the loggers are assigned, so on first init its warn and error calls produce
        // no output and only the thrown exception reports failure.
        loadProperty();

        String configFilename = AppBase.getProperty("log4j.configuration");

        DOMConfigurator.configure(configFilename);


        // Under shutdownHook, there is a possibility that the log cannot be output.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                LogManager.shutdown();
            }
        });

        // Until these are set, the AppBase logging methods return without writing anything.
        logger = Logger.getLogger("sky.logger");
        tracer = LogManager.getLogger("sky.tracer");
    }

    /*
     *  shutdown.
     */
    @Override
    public void destroy(boolean force) throws Exception {

        LogManager.shutdown();
    }

    /*
     *  get 'tracer' instance.
     */
    public static Logger getTracer() {
        return tracer;
    }

    /*
     *  get 'logger' instance.
     */
    public static Logger getLogger() {
        return logger;
    }

    public static LogMessage getLogMessage(String mcd) {
        LogMessage lm = LoggerManager.get(mcd);
        if (lm == null) {
            return defaultLM;
        }
        return lm;
    }

    /*
     * 1. read log_message.xml all data
     * 2. create LogMessage instance
     * 3. make pair data (key msgcd and LogMessage instance)
     * - msgcd
     * - LogMessage
     */
    public static void loadProperty() throws Exception {

        synchronized (LoggerManager.LOCK) {

            String fileName = AppBase.getProperty("log.message");

            if (fileName == null || fileName.length() == 0) {
                String msg = "log.message in sky_conf.xml is not set.";
                AppBase.warn(msg);
                throw new Exception(msg);
            }

            conf = new File(fileName);

            AntProperties logAP = null;

            try {
                logAP = AntProperties.getAntProperties(conf);

                LoggerManager.lastModified = LoggerManager.conf.lastModified();

                LoggerManager.logMsgReloadCount = 0;

            } catch (IOException ex) {
                AppBase.error("Unable to load log_message.xml.", ex);
                throw ex;
            }

            String[] subList = logAP.getSubList("project.target.log-message");

            for (int i = 0; i < subList.length; i++) {

                // log-messageの後ろにあるmsgcdを取り出す
                String mcd = subList[i].substring("log-message".length() + 1);

                // A missing or blank level becomes DEBUG; missing texts below become empty
                // strings.
                String level = logAP.getProperty(subList[i] + ".level");

                if (level == null || level.length() == 0) {
                    level = "DEBUG";
                }

                String logMsg = logAP.getProperty(subList[i] + ".logmsg");

                if (logMsg == null) {
                    logMsg = new String();
                }

                String errMsg = logAP.getProperty(subList[i] + ".errMsg");

                if (errMsg == null) {
                    errMsg = new String();
                }

                LogMessage lm = new LogMessage(level, logMsg, errMsg);

                // Keeps only the last dot-separated segment, e.g. "a.b.X01" becomes "X01", so two
                // entries ending in the same segment collide and the later one wins.
                String[] temp = mcd.split("\\.");
                if (temp.length > 0) {
                    mcd = temp[temp.length - 1];
                }

                logmsgTbl.put(mcd, lm);
            }

        }

    }

    /*
     * log-message.xmlの情報をメモリに保持し、それを突合することによって実現している。
     */
    public static LogMessage get(String mcd) {

        // getIntProperty returns -1 when the property is missing or not a number, which disables
        // reloading. With reload=3, the timestamp is checked on the 4th, 7th, 10th call and so on.
        int reload = AppBase.getIntProperty("log.message.reload");

        // reloadが0の場合は、log-message.xmlをリロードしない
        if (reload > 0) {

            // reload回数にたっするまで何もしない
            if (LoggerManager.logMsgReloadCount >= reload) {

                // リロード回数のカウントをクリア

                LoggerManager.logMsgReloadCount = 0;

                long curr = LoggerManager.conf.lastModified();

                // log-message.xml が更新された場合
                if (LoggerManager.lastModified != curr) {

                    synchronized (LoggerManager.LOCK) {

                        // log-message.xml が更新された場合

                        curr = LoggerManager.conf.lastModified();

                        // The timestamp is read again under the lock, so threads that queued
                        // behind a reload do not load the same file again.
                        if (LoggerManager.lastModified != curr) {

                            try {

                                // If reading the file fails, lastModified stays unchanged, so the
                                // next check retries; the entries already in the table remain in
                                // use.
                                LoggerManager.loadProperty();

                            } catch (Exception ex) {
                                AppBase.error("log_message.xml reload failed.", ex);
                            }

                        }

                    }

                }

            }

        }

        // リロード回数のカウントを増やす
        if (reload > 0) {
            LoggerManager.logMsgReloadCount++;
        }

        // Null for an unknown code; getLogMessage substitutes the default.
        LogMessage lm = (LogMessage) logmsgTbl.get(mcd);

        return lm;

    }

}
