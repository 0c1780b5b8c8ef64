/*
 * Checks the Content-Disposition header of a response, but only when the
 * Check.ContentDisposition.exists switch is on. The disposition type must appear in the
 * comma-separated Check.ContentDisposition.allow list, and an attachment may also be required to
 * carry a non-empty filename parameter. An absent or blank header ends parsing quietly; failures
 * are thrown at once rather than collected.
 */
package vic.jplan.net.as2.client.header;

import java.util.HashMap;
import java.util.StringTokenizer;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.HeaderParser;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.HeaderValue;

/**
 * Parses MIME headers.
 */
public class MimeClientHeaderParser implements HeaderParser
{
    /**
     * Parses headers.
     *
     * @param request request session
     * @param response response session
     * @param isChkExist check for header existence
     * @throws AS2Exception if cannot parse headers
     */
    public void parseHeaders (AS2Session request, AS2Session response, boolean isChkExist) throws AS2Exception
    {
        AS2ClientSession responseSession = (AS2ClientSession) response;
        HashMap<String, String> responseHeaders = response.getHeaders ();
        AS2Properties prop = AS2PropertiesManager.getClientAction ();

        if (!HeaderUtility.isCheck ("Check.ContentDisposition.exists", prop)) {
            return;
        }

        // Content-Disposition
        String name = "CONTENT-DISPOSITION";
        if (!responseHeaders.containsKey (name)) {
            return;
        }

        String value = responseHeaders.get (name);
        if (value == null || value.length () == 0) {
            return;
        }

        HeaderValue headerValue = HeaderUtility.parseHeaderValue (value);
        String headerName = headerValue.getName ().toLowerCase ();

        String allow = prop.getProperty ("Check.ContentDisposition.allow");
        boolean isAllowed = false;
        // Tokens are compared ignoring case but are not trimmed, so a list written as inline,
        // attachment yields the token " attachment", which never matches attachment.
        StringTokenizer st = new StringTokenizer (allow, ",");
        while (st.hasMoreTokens ()) {
            if (headerName.equalsIgnoreCase (st.nextToken ())) {
                isAllowed = true;
                break;
            }
        }
        if (isAllowed == false) {
            throw new AS2HeaderParseException ("Parser.ContentDisposition.BadParam",
                    headerValue.toString ());
        }

        // Only attachment goes on to the filename checks; other allowed types are accepted here.
        if (!"attachment".equals (headerName)) {
            return;
        }

        // filename
        String head = "filename";
        // getName resolves the parameter key for filename. Null means the parameter is absent,
        // which is an error only under the filename.exists.param switch.
        name = headerValue.getName (head);
        if (name == null) {
            // ParamNotFound
            if (HeaderUtility.isCheck ("Check.ContentDisposition.filename.exists.param", prop)) {
                String [] embed = {head, headerValue.toString ()};
                throw new AS2HeaderParseException ("Parser.ContentDisposition.ParamNotFound", embed);
            }

            return;
        }

        value = headerValue.getParam (name);
        // A non-empty filename ends the checks; a blank one is an error only under the
        // filename.exists.value switch.
        if (value != null && value.length () != 0) {
            return;
        }

        // ParamNoValue
        if (HeaderUtility.isCheck ("Check.ContentDisposition.filename.exists.value", prop)) {
            String [] embed = {head, headerValue.toString ()};
            throw new AS2HeaderParseException ("Parser.ContentDisposition.ParamNoValue", embed);
        }
    }
}
