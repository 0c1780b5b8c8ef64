package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import vic.jplan.db.DBException;

/**
 * Connection pool of the jftweb web services. It is the pool of the JFT core's servlets
 * (static pop, push, reset, destroy), so both share one pool in one web application.
 */
public class DBConnectionManager extends vic.jft.servlet.common.DBConnectionManager {

    public DBConnectionManager(String p_url, String p_user, String p_passwd, int p_count)
            throws DBException {
        super(p_url, p_user, p_passwd, p_count);
    }
}
