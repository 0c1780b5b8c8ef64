/*
 * Registers one in-out "download" operation on an Axis2 configuration built in code, with
 * WebEDIDownloadTestService as its service class. It then calls the operation through the stub,
 * and checks the result code, the file name and the attachment bytes that come back. Every step
 * down to the stub call must run in order, since the stub's request is dispatched through this
 * configuration.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.namespace.QName;

import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadResponseEx;

import org.apache.axis2.Constants;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.transport.local.LocalTransportReceiver;
import org.junit.Test;

/**
 * The generated WebEDIServiceStub against the generated WebEDIServiceMessageReceiverInOut, in one
 * JVM over Axis2's local transport.
 */
public class WebEDIServiceStubTest {

    @Test
    public void downloadReturnsTheFileInTheContextKeepingResponse() throws Exception {
        // With both paths null, Axis2 uses its default configuration, so no repository or
        // axis2.xml on disk is needed.
        ConfigurationContext cc = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
        AxisService svc = new AxisService("WebEDIService");
        AxisOperation op = new InOutAxisOperation(new QName("download"));
        op.setMessageReceiver(new WebEDIServiceMessageReceiverInOut());
        svc.addOperation(op);
        // Maps the SOAP action to the operation so that a request carrying "urn:download" is
        // dispatched to it.
        svc.mapActionToOperation("urn:download", op);
        // The message receiver builds the object that answers the call from this class name.
        svc.addParameter(Constants.SERVICE_CLASS, WebEDIDownloadTestService.class.getName());
        cc.getAxisConfiguration().addService(svc);
        // The local transport receiver takes this static context, so it is set before the stub
        // sends anything.
        LocalTransportReceiver.CONFIG_CONTEXT = cc;

        WebEDIServiceStub stub = new WebEDIServiceStub(cc, "local://localhost/axis2/services/WebEDIService");
        WebEDIDownloadRequest req = new WebEDIDownloadRequest();
        req.setUserId("user1");
        req.setPassword("pw");
        // The test service answers result 0 only for unyoId "U1", and -3 for any other.
        req.setUnyoId("U1");
        WebEDIDownloadResponse res = stub.download(req);

        // The response must be the Ex subclass, which is cast below to call DisposeContext once
        // the file has been read.
        assertTrue(res instanceof WebEDIDownloadResponseEx);
        assertEquals(0, res.getResult());
        // The test service builds the name from userId plus ".dat".
        assertEquals("user1.dat", res.getFileName());
        InputStream in = res.getFile().getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the stream byte by byte until read returns -1 at the end.
        for (int c; (c = in.read()) >= 0;) {
            out.write(c);
        }
        assertArrayEquals(new byte[] {1, 2, 3}, out.toByteArray());
        ((WebEDIDownloadResponseEx) res).DisposeContext();
    }
}
