/*
 * Fills the header map for an outgoing HTTP message from properties. The Accept family and
 * Connection come from server communication settings, and Server comes from the common UserAgent.
 * For sessions that are not requests, Content-Encoding is negotiated: getCompress picks the first
 * of the session's requested encodings that is listed in SendableEncoding and available in
 * CompressorFactory. The session's compression is then overwritten with that result or cleared, so
 * the session never holds an encoding the headers do not announce.
 */
package vic.jplan.net.as2.server.header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.CompressorFactory;
import vic.jplan.net.as2.util.HeaderCreator;
import vic.jplan.net.as2.util.HeaderUtility;

/**
 * Defines behavior of HttpServerHeaderCreator.
 *
 */
public class HttpServerHeaderCreator implements HeaderCreator {
    
    public HttpServerHeaderCreator() {
    }
    
    
    /**
     * Create HTTP headers which will be sent to client.
     *
     *
     * @param ses the AS2Session object will be sent to the client
     * @param headers the Map object set the HTTP headers sent to the client
     * @param param parameter to create headers for HTTP client
     * @throws AS2HeaderCreateException if error occurred
     */
    @Override
    public void createHeaders(AS2Session ses, HashMap<String, String> headers, AS2Parameter param) throws AS2HeaderCreateException {
        AS2ServerSession res = (AS2ServerSession)ses;
        String name = null;
        String v = null;

        // read property file
        AS2Properties prop = AS2PropertiesManager.getServerComm();
        // Accept
        name = "Accept";
        // Each of these values is copied verbatim when set; an empty or missing property adds no
        // header.
        v = prop.getProperty(name);
        if (v != null && v.length() > 0)
            headers.put(name, v);

        // Accept-Charset
        name = "Accept-Charset";
        v = prop.getProperty(name);
        if (v != null && v.length() > 0)
            headers.put(name, v);

        // Accept-Encoding
        name = "Accept-Encoding";
        v = prop.getProperty(name);
        if (v != null && v.length() > 0)
            headers.put(name, v);

        // Accept-Language
        name = "Accept-Language";
        v = prop.getProperty(name);
        if (v != null && v.length() > 0)
            headers.put(name, v);

        // Connection
        name = "Connection";
        v = prop.getProperty(name);
        // When no Connection property is set, the header still goes out, with the value "close".
        if (v != null && v.length() > 0)
            headers.put(name, v);
        // default
        else
            headers.put(name, "close");

        // Content-Encoding
        AS2Properties p = AS2PropertiesManager.getServerAction();
        // Compression is negotiated only when the session is not a request.
        if (!res.isRequest()) {
            v = res.getCompress();
            // A null compression means none was requested, so the session and headers are left
            // untouched.
            if (v != null) {
                String supported = p.getProperty("SendableEncoding");
                if (supported != null && supported.length() > 0) {
                    v = getCompress(v, supported);
                    if (v != null && v.length() > 0) {
                        res.setCompress(v);
                        headers.put("Content-Encoding", v);
                    } else {
                        // Clearing the compression keeps the session from compressing a body whose
                        // encoding the headers would not declare.
                        res.setCompress(null);
                    }
                } else {
                    res.setCompress(null);
                }
            }
        }

        // Server
        AS2Properties common = AS2PropertiesManager.getCommon();
        name = "Server";
        v = common.getProperty("UserAgent");
        if (v != null && v.length() > 0)
            headers.put(name, v);
    }
    
    
    /**
     * Builds the usable encodings from the SendableEncoding list, keeping only those
     * CompressorFactory reports as SUPPORTED. It then walks the requested encodings in the order
     * HeaderUtility.getOrder gives them. For example, usable "gzip, deflate" with requested order
     * ["deflate", "gzip"] returns "deflate".
     */
    private String getCompress(String v, String supported) {
        ArrayList<String> support = new ArrayList<>();
        // List entries are trimmed only when the property holds a comma; a single entry is checked
        // exactly as written.
        if (supported.indexOf(",") > -1) {
            StringTokenizer st = new StringTokenizer(supported, ",");
            while (st.hasMoreTokens()) {
                String enc = st.nextToken().trim();
                if (CompressorFactory.isSupported(enc) == CompressorFactory.SUPPORTED)
                    support.add(enc);
            }
        } else {
            if (CompressorFactory.isSupported(supported) == CompressorFactory.SUPPORTED)
                support.add(supported);
        }

        ArrayList<String> order = HeaderUtility.getOrder(v);
        String alg;
        for (int i = 0; i < order.size(); i++) {
            alg = order.get(i);
            if (support.contains(alg))
                return alg;
        }
        // Reached when there is no overlap; the caller then clears the session's compression.
        return null;
    }
    
}
