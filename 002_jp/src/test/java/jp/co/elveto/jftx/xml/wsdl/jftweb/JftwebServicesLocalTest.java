package jp.co.elveto.jftx.xml.wsdl.jftweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;

import jp.co.elveto.jftx.xml.schema.jftweb.CheckUserRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.ResetDBConnectionRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axis2.Constants;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.engine.MessageReceiver;
import org.apache.axis2.transport.local.LocalTransportReceiver;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generated stubs against the skeletons of SystemService, UserService and WebEDIService,
 * through their generated message receivers in one JVM (Axis2 local transport). The connection
 * pool points at a closed loopback port, so every database step fails.
 */
public class JftwebServicesLocalTest {

    private static ConfigurationContext cc;

    @BeforeClass
    public static void setUp() throws Exception {
        new LoggerManager();
        try {
            new DBConnectionManager("jdbc:postgresql://127.0.0.1:1/none", "none", "none", 1);
        } catch (Exception e) {
            // the database is down on purpose
        }
        // With a null repository and a null axis2.xml, Axis2 uses its default configuration, so no
        // services exist until deploy adds them.
        cc = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
        deploy("SystemService", SystemServiceSkeleton.class, new SystemServiceMessageReceiverInOut(), "resetDBConnection");
        deploy("UserService", UserServiceSkeleton.class, new UserServiceMessageReceiverInOut(), "checkUser");
        deploy("WebEDIService", WebEDIServiceSkeleton.class, new WebEDIServiceMessageReceiverInOut(), "upload");
        // The local transport finds services through this static field; it is set after the three
        // deploy calls so every stub sees all of them.
        LocalTransportReceiver.CONFIG_CONTEXT = cc;
    }

    /**
     * Registers a service with one in-out operation handled by the given generated receiver.
     * SERVICE_CLASS names the skeleton class the receiver invokes. The action urn:<opName> is
     * mapped to the operation, so a request with the action urn:checkUser reaches checkUser.
     */
    private static void deploy(String name, Class skel, MessageReceiver mr, String opName) throws Exception {
        AxisService svc = new AxisService(name);
        AxisOperation op = new InOutAxisOperation(new QName(opName));
        op.setMessageReceiver(mr);
        svc.addOperation(op);
        svc.mapActionToOperation("urn:" + opName, op);
        svc.addParameter(Constants.SERVICE_CLASS, skel.getName());
        cc.getAxisConfiguration().addService(svc);
    }

    private static String url(String name) {
        return "local://localhost/axis2/services/" + name;
    }

    @Test
    public void resetDBConnectionAnswersFailedWhenTheDatabaseIsDown() throws Exception {
        SystemServiceStub stub = new SystemServiceStub(cc, url("SystemService"));
        assertEquals(-1, stub.resetDBConnection(new ResetDBConnectionRequest()).getRtn());
    }

    @Test
    public void checkUserWithoutUserIdAnswersInvalidUser() throws Exception {
        UserServiceStub stub = new UserServiceStub(cc, url("UserService"));
        CheckUserRequest req = new CheckUserRequest();
        // An empty user id paired with a two-character password; the expected reply has a null
        // user id and "2" in the user name field.
        req.setUserid("");
        req.setPassword("00");
        req.setPermMask(1);
        LoginUserInfo info = stub.checkUser(req).getCheckUserResponse();
        assertNull(info.getUserId());
        assertEquals("2", info.getUserNm());
    }

    @Test
    public void checkUserAnswersOtherFailureWhenTheDatabaseIsDown() throws Exception {
        UserServiceStub stub = new UserServiceStub(cc, url("UserService"));
        CheckUserRequest req = new CheckUserRequest();
        req.setUserid("user1");
        // Here the user id is set and the password is 32 hex characters. With the pool
        // unreachable, the expected user name is "3" rather than "2".
        req.setPassword("0123456789ABCDEF0123456789ABCDEF");
        req.setPermMask(1);
        LoginUserInfo info = stub.checkUser(req).getCheckUserResponse();
        assertNull(info.getUserId());
        assertEquals("3", info.getUserNm());
    }

    @Test
    public void uploadRefusesTheSplitQueryAndAFailedUserCheck() throws Exception {
        WebEDIServiceStub stub = new WebEDIServiceStub(cc, url("WebEDIService"));
        WebEDIUploadRequest req = new WebEDIUploadRequest();
        req.setUserId("user1");
        req.setPassword("0123456789ABCDEF0123456789ABCDEF");
        // The ##QUERY## unit id with file name IsEnableSplit is expected to answer -1.
        req.setUnyoId("##QUERY##");
        req.setFileName("IsEnableSplit");
        assertEquals(-1, stub.upload(req).getResult());

        // The same request is reused with a normal unit id, a file name and a 3-byte attachment.
        // Its credentials cannot be checked against the database, so the expected result is the
        // skeleton's USER_ERR.
        req.setUnyoId("U1");
        req.setFileName("a.dat");
        req.setFile(new DataHandler(new ByteArrayDataSource(new byte[] {1, 2, 3}, "application/octet-stream")));
        assertEquals(WebEDIServiceSkeleton.USER_ERR, stub.upload(req).getResult());
    }
}
