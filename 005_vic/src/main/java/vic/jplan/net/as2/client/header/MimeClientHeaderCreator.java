/*
 * Adds the MIME headers of an outgoing client message: MIME-Version from the client-comm
 * properties, with 1.0 as the default, and a Content-Disposition chosen from the session's
 * encryption and signing flags.
 */
package vic.jplan.net.as2.client.header;

import java.util.ArrayList;
import java.util.HashMap;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.HeaderCreator;

/**
 * Creates MIME headers.
 */
public class MimeClientHeaderCreator implements HeaderCreator
{
    /**
     * Creates headers.
     *
     * @param session session
     * @param headers headers
     * @param parameter session parameter
     * @throws AS2HeaderCreateException if cannot create headers
     */
    public void createHeaders (AS2Session session, HashMap<String, String> headers,
            AS2Parameter parameter) throws AS2HeaderCreateException
    {
        AS2ClientSession clientSession = (AS2ClientSession) session;
        AS2Properties prop = AS2PropertiesManager.getClientComm ();

        String name = null;
        String value = null;

        // MIME-Version
        name = "MIME-Version";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        } else {
            headers.put (name, "1.0");
        }

        // Content-Disposition
        name = "Content-Disposition";
        // An encrypted body is always named smime.p7m. A signed but unencrypted body, or a session
        // that is not a message, gets no Content-Disposition here.
        if (clientSession.isCrypto ()) {
            headers.put (name, "attachment; filename=\"smime.p7m\"");
        } else {
            if (!clientSession.isSign () && clientSession.isMessage ()) {
                // For a plain message, the first data item's file name is used: order.xml gives
                // attachment; filename="order.xml". An empty or missing name adds nothing. The
                // list must hold at least one item.
                ArrayList<AS2DataInfo> dataList = clientSession.getAllData ();
                AS2DataInfo as2data = dataList.get (0);
                if (as2data != null) {
                    String fileName = as2data.getFileName ();
                    if (fileName != null && fileName.length () > 0) {
                        headers.put (name, "attachment; filename=\"" + fileName + "\"");
                    }
                }
            }
        }
    }
}
