/*
 * Runs the web application's Axis2 services in an embedded Jetty server and calls SystemService
 * over real HTTP. start builds logging and then a connection pool aimed at port 1 on loopback,
 * ignoring any exception from it, so the services run with an unreachable database. It then starts
 * the server and stores the base URL that both tests use.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URL;

import jp.co.elveto.jftx.xml.schema.jftweb.ResetDBConnectionRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;

import org.apache.axis2.transport.http.AxisServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app's Axis2 repository (002_jp/src/main/webapp/WEB-INF/services) in an embedded Jetty
 * on loopback, called over HTTP through a generated stub. The connection pool points at a closed
 * loopback port, so the database step fails.
 */
public class JftwebContainerTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        new LoggerManager();
        try {
            // The pool constructor may throw when nothing listens on the port; the catch lets
            // setup go on so the server still starts.
            new DBConnectionManager("jdbc:postgresql://127.0.0.1:1/none", "none", "none", 1);
        } catch (Exception e) {
            // the database is down on purpose
        }
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler ctx = new ServletContextHandler();
        ctx.setContextPath("/wsjft");
        // The relative path is resolved against the working directory, so the run must start from
        // the directory that holds 002_jp.
        ctx.setResourceBase("002_jp/src/main/webapp");
        ctx.addServlet(AxisServlet.class, "/services/*");
        server.setHandler(ctx);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/wsjft/services/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void resetDBConnectionOverHttpAnswersFailedWhenTheDatabaseIsDown() throws Exception {
        SystemServiceStub stub = new SystemServiceStub(base + "SystemService");
        assertEquals(-1, stub.resetDBConnection(new ResetDBConnectionRequest()).getRtn());
    }

    @Test
    public void wsdlIsTheShippedOneWithTheAddressOfTheRequest() throws Exception {
        String wsdl = new String(new URL(base + "SystemService?wsdl").openStream().readAllBytes(), "UTF-8");
        assertTrue(wsdl.contains("<wsdl:service name=\"SystemService\">"));
        // The returned WSDL must carry the host and port this request used, not an address fixed
        // in the shipped file.
        assertTrue(wsdl.contains("location=\"" + base + "SystemService"));
    }
}
