/*
 * Adds the plain HTTP headers of a client request, mostly copied one for one from same-named
 * client-comm properties. A header whose property is missing or empty is left out, except
 * Connection, which then defaults to close. From prefers the session value, and User-Agent comes
 * from the common properties.
 */
package vic.jplan.net.as2.client.header;

import java.util.HashMap;

import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.HeaderCreator;

/**
 * Creates HTTP headers.
 */
public class HttpClientHeaderCreator implements HeaderCreator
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
        // Client-comm properties; for every header here except User-Agent, the header name itself
        // is the property key.
        AS2Properties prop = AS2PropertiesManager.getClientComm ();

        String name = null;
        String value = null;

        // Accept
        name = "Accept";
        // Each block below follows one rule: a non-empty property value is copied, and anything
        // else adds nothing.
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // Accept-Charset
        name = "Accept-Charset";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // Accept-Encoding
        name = "Accept-Encoding";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // Accept-Language
        name = "Accept-Language";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // Cache-Control
        name = "Cache-Control";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // Connection
        name = "Connection";
        // Connection is the only header in this method that is set on both branches.
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        } else {
            // default when not configured
            headers.put (name, "close");
        }

        // Content-Language
        name = "Content-Language";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // From
        name = "From";
        // Only null is tested, so a non-null session From wins even when it is empty, and the
        // property is then not read.
        if (clientSession.getFrom () != null) {
            headers.put (name, clientSession.getFrom ());
        } else {
            value = prop.getProperty (name);
            if (value != null && value.length () > 0) {
                headers.put (name, value);
            }
        }

        // Pragma
        name = "Pragma";
        value = prop.getProperty (name);
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }

        // User-Agent
        AS2Properties common = AS2PropertiesManager.getCommon ();
        name = "User-Agent";
        // This value is read from the common properties under the key UserAgent, not under the
        // header name.
        value = common.getProperty ("UserAgent");
        if (value != null && value.length () > 0) {
            headers.put (name, value);
        }
    }
}
