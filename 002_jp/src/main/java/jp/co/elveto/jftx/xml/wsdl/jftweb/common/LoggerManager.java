package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import jp.co.elveto.jftx.xml.wsdl.skyweb.common.CrtWebLoggerManager;

/**
 * Logger of the jftweb web services. It has the same shape as the certificate web's
 * CrtWebLoggerManager (getTracer, getLogger, createMessage, createLogObject), so it is that class
 * with the category "jftweb".
 */
public class LoggerManager extends CrtWebLoggerManager {

    /**
     * With no category given, "jftweb" is used.
     */
    public LoggerManager() {
        this("jftweb");
    }

    public LoggerManager(String category) {
        super(category);
    }
}
