/*
 * Holds one message-code entry: a log4j level parsed from its name, plus a log text and an error
 * text, which toString joins with commas.
 */
package jp.co.elveto.jftx.sky.logging;

import org.apache.log4j.Level;

/**
 * The type Log message.
 */
public class LogMessage {
    private Level logLevel;
    private String LogMsg;
    private String ErrMsg;

    public LogMessage(String levelName, String logm, String errm) {
        Level oldLevel = logLevel;
        // Per log4j, an unrecognized or null name becomes DEBUG.
        logLevel = Level.toLevel(levelName);
        LogMsg = logm;
        ErrMsg = errm;
    }

    public Level getLogLevel() {
        return logLevel;
    }

    public String getLogMsg() {
        return LogMsg;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    @Override
    public String toString() {
        return logLevel + "," + LogMsg + "," + ErrMsg;
    }

}
