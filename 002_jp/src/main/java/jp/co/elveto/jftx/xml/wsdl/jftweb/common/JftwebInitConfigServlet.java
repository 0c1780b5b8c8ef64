package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import vic.jplan.db.DBConfig;

/**
 * Start-up servlet of the jftweb web services (load-on-startup): log4j, the jftweb properties
 * and the database connection pool.
 * Init-params: Log4j.category, Log4j.config (log4j XML), properties (jftweb properties file).
 * Keys: DB.url, DB.user, DB.password, DB.pool (default 5), DB.deadMode (default 1),
 * DB.template (extra query template paths, comma separated).
 */
public class JftwebInitConfigServlet extends HttpServlet {

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        String category = config.getInitParameter("Log4j.category");
        String xmlfile  = config.getInitParameter("Log4j.config");
        String propfile = config.getInitParameter("properties");

        LoggerManager logger = new LoggerManager(category == null ? "jftweb" : category);
        if (xmlfile != null) {
            try {
                logger.configure(xmlfile);
            } catch (Exception e) {
                LoggerManager.getTracer().fatal("Couldn't configure Log4j. File Name is " + xmlfile + ".", e);
            }
        }
        LoggerManager.getTracer().info("JftwebInitConfigServlet init. properties = " + propfile);

        try {
            if (propfile != null) {
                JftwebProperties.load(propfile);
            }
            DBConfig.addTemplatePath("vic.jft.resource.sql");
            DBConfig.addTemplatePath("jp.co.elveto.jftx.xml.wsdl.jftweb.resource.sql");
            String tmpl = JftwebProperties.getProperty("DB.template");
            if (tmpl != null) {
                String[] s = tmpl.split(",");
                for (int i = 0; i < s.length; i++) {
                    if (s[i].trim().length() != 0) DBConfig.addTemplatePath(s[i].trim());
                }
            }
            String pool = JftwebProperties.getProperty("DB.pool");
            String mode = JftwebProperties.getProperty("DB.deadMode");
            new DBConnectionManager(JftwebProperties.getProperty("DB.url"),
                                    JftwebProperties.getProperty("DB.user"),
                                    JftwebProperties.getProperty("DB.password"),
                                    pool == null ? 5 : Integer.parseInt(pool.trim()));
            DBConnectionManager.setDBDeadMode(mode == null ? 1 : Integer.parseInt(mode.trim()));
        } catch (Exception e) {
            // The services still start; each call then tries its own connection and reports
            // the connection error.
            LoggerManager.getTracer().fatal("JftwebInitConfigServlet: settings or database not ready.", e);
        }
        LoggerManager.getTracer().info("JftwebInitConfigServlet start.");
    }

    public void destroy() {
        DBConnectionManager.destroy();
        LoggerManager.getTracer().info("JftwebInitConfigServlet destroy.");
        super.destroy();
    }
}
