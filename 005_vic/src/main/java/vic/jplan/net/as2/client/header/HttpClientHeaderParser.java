/*
 * Checks the transport-level headers of an HTTP response for the client: Content-Encoding,
 * Content-Length and Content-MD5. The results go into the response session as the compression name
 * and as a flag that a hash was sent. Keys are looked up in upper case, only the first failure is
 * kept, and it is thrown after all checks have run.
 */
package vic.jplan.net.as2.client.header;

import java.util.HashMap;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.DecompressorFactory;
import vic.jplan.net.as2.util.HeaderParser;
import vic.jplan.net.as2.util.HeaderUtility;

/**
 * Parses HTTP headers.
 */
public class HttpClientHeaderParser implements HeaderParser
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

        AS2Exception error = null;
        String name = null;
        String value = null;

        // Content-Encoding
        try {
            // The throws inside the switch are caught just below, and each is kept only if no
            // error is stored yet.
            name = "CONTENT-ENCODING";
            if (responseHeaders.containsKey (name)) {
                value = responseHeaders.get (name);
                if (value != null && value.length () > 0) {
                    // isSupported reports 1 for an unknown encoding and 2 for an invalid one. Any
                    // other result is accepted, and the value is stored lower-cased, so an
                    // accepted name written in capitals is kept in lower case.
                    switch (DecompressorFactory.isSupported (value)) {
                        case 1:
                            // not supported
                            throw new AS2HeaderParseException ("Parser.ContentEncoding.Unsupported",
                                    value);
                        case 2:
                            // illegal encoding
                            throw new AS2HeaderParseException ("Parser.ContentEncoding.Invalid",
                                    value);
                        // OK
                        default:
                            responseSession.setCompress (value.toLowerCase ());
                            break;
                    }
                }
            }
        } catch (AS2Exception ex) {
            if (error == null) {
                error = ex;
            }
        }

        // body exists by chunk or content-length
        boolean isChunked = false;

        // Transfer-Encoding
        value = responseHeaders.get ("TRANSFER-ENCODING");
        // Any Transfer-Encoding other than identity, in any letter case, counts as chunked, and
        // Content-Length is then not checked at all.
        if (value != null && !"identity".equalsIgnoreCase (value)) {
            // chunked
            isChunked = true;
        }

        // Content-Length
        name = "CONTENT-LENGTH";
        if (!isChunked && responseHeaders.containsKey (name)) {
            // Content-Length is checked only when the exists.value switch is on; a blank value is
            // then an error only when isChkExist is set.
            if (HeaderUtility.isCheck ("Check.ContentLength.exists.value", prop)) {
                value = responseHeaders.get (name);
                if (value != null && value.length () > 0) {
                    if (HeaderUtility.isCheck ("Check.ContentLength.format", prop)) {
                        try {
                            // The text is parsed only to test that it is a number, and the result
                            // is discarded; a figure too large for a long also fails.
                            Long.parseLong (value);
                        } catch (Exception ex) {
                            if (error == null) {
                                error = new AS2HeaderParseException ("Parser.ContentLength.NotNumber", value);
                            }
                        }
                    }
                } else {
                    if (isChkExist) {
                        if (error == null) {
                            error = new AS2HeaderParseException ("Parser.ResNoValue", "Content-Length");
                        }
                    }
                }
            }
        }

        // Content-MD5
        if (HeaderUtility.isCheck ("Check.ContentMD5.compare", prop)) {
            name = "CONTENT-MD5";
            if (responseHeaders.containsKey (name)) {
                value = responseHeaders.get (name);
                if (value != null && value.length () != 0) {
                    responseSession.setContentMD5 (true);
                } else {
                    if (error == null) {
                        error = new AS2HeaderParseException ("Parser.ContentMD5.NoHash");
                    }
                }
            }
        }

        if (error != null) {
            throw error;
        }
    }
}
