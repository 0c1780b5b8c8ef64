/*
 * Reads the headers of an AS2 response into the client response session and checks them against
 * switches in the client-action properties. Each header is looked up under an upper-case key, so
 * the response map must hold its names in that case. Failures are collected rather than thrown:
 * only the first error is kept, parsing goes on so that later headers still reach the session, and
 * that first error is thrown at the end. The request session is consulted only to decide whether
 * an unexpected Content-Type is acceptable.
 */
package vic.jplan.net.as2.client.header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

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
 * Parses AS2 headers.
 */
public class AS2ClientHeaderParser implements HeaderParser
{
    /**
     * logging manager
     */
    private static Log log = LogFactory.getLog (AS2ClientHeaderParser.class);

    /**
     * date format(RFC1123)
     */
    private SimpleDateFormat rfc1123 = null;
    /**
     * date format(RFC1036)
     */
    private SimpleDateFormat rfc1036 = null;
    /**
     * date format(asctime)
     */
    private SimpleDateFormat asctime = null;


    /**
     * Creates parser.
     */
    public AS2ClientHeaderParser ()
    {
        // RFC1123
        rfc1123 = new SimpleDateFormat ("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
        // RFC1036
        rfc1036 = new SimpleDateFormat ("EEEEEEEEE, dd-MMM-yy HH:mm:ss z", Locale.UK);
        // asctime
        asctime = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy", Locale.UK);
        // asctime has no zone field, so it is pinned to GMT here; the other two formats take their
        // zone from the trailing z in the text.
        asctime.setTimeZone (TimeZone.getTimeZone ("GMT"));
    }


    /**
     * Parses headers.
     *
     * @param request request session
     * @param response response session
     * @param isChkExist check for header existence
     * @throws AS2Exception if cannot parse headers
     */
    public void parseHeaders (AS2Session request, AS2Session response,
            boolean isChkExist) throws AS2Exception
    {
        AS2ClientSession responseSession = (AS2ClientSession) response;
        HashMap<String, String> responseHeaders = response.getHeaders ();
        // Client-action properties; every HeaderUtility.isCheck call below reads its switch from
        // these.
        AS2Properties prop = AS2PropertiesManager.getClientAction ();

        // Holds the first failure only. Each later check tests error == null before assigning, so
        // an earlier error is never replaced.
        AS2Exception error = null;
        String name = null;
        String value = null;

        // AS2-Version
        name = "AS2-VERSION";
        // This pattern repeats for each required header. A header that is present but blank is an
        // error when its exists.value switch is on. An absent header is an error only when
        // isChkExist and the exists.header switch are both set.
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            if (value == null || value.length () == 0) {
                if (HeaderUtility.isCheck ("Check.AS2Version.exists.value", prop) &&
                        error == null) {
                    error = new AS2HeaderParseException ("Parser.ResNoValue", "AS2-Version");
                }
            } else {
                // The version is stored as received, with no format check.
                responseSession.setAS2Version (value);
            }
        } else if (isChkExist) {
            if (HeaderUtility.isCheck ("Check.AS2Version.exists.header", prop) &&
                    error == null) {
                error = new AS2HeaderParseException ("Parser.ResNotFound", "AS2-Version");
            }
        }

        // AS2-From
        name = "AS2-FROM";
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            if (value == null || value.length () == 0) {
                if (HeaderUtility.isCheck ("Check.AS2From.exists.value", prop) &&
                        error == null) {
                    error = new AS2HeaderParseException ("Parser.ResNoValue", "AS2-From");
                }
            } else {
                // Unlike the AS2-To block below, a failure thrown by checkSystemId here is not
                // caught, so it leaves the method at once and skips every later header.
                if (HeaderUtility.isCheck ("Check.AS2From.format", prop)) {
                    HeaderUtility.checkSystemId (value);
                }
                responseSession.setAS2From (HeaderUtility.normalizeSystemId (value));
            }
        } else if (isChkExist) {
            if (HeaderUtility.isCheck ("Check.AS2From.exists.header", prop) &&
                    error == null) {
                error = new AS2HeaderParseException ("Parser.ResNotFound", "AS2-From");
            }
        }

        // AS2-To
        name = "AS2-TO";
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            if (value == null || value.length () == 0) {
                if (HeaderUtility.isCheck ("Check.AS2To.exists.value", prop) &&
                        error == null) {
                    error = new AS2HeaderParseException ("Parser.ResNoValue", "AS2-To");
                }
            } else {
                if (HeaderUtility.isCheck ("Check.AS2To.format", prop)) {
                    // A format failure is recorded, but the id is still normalized and stored in
                    // the session.
                    try {
                        HeaderUtility.checkSystemId (value);
                    } catch (AS2Exception ex) {
                        if (error == null) {
                            error = ex;
                        }
                    }
                }
                responseSession.setAS2To (HeaderUtility.normalizeSystemId (value));
            }
        } else if (isChkExist) {
            if (HeaderUtility.isCheck ("Check.AS2To.exists.header", prop) &&
                    error == null) {
                error = new AS2HeaderParseException ("Parser.ResNotFound", "AS2-To");
            }
        }

        // Message-Id
        name = "MESSAGE-ID";
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            if (value == null || value.length () == 0) {
                if (HeaderUtility.isCheck ("Check.MessageId.exists.value", prop) &&
                        error == null) {
                    error = new AS2HeaderParseException ("Parser.ResNoValue", "Message-Id");
                }
            } else {
                responseSession.setMessageId (HeaderUtility.normalizeId (value));
            }
        } else if (isChkExist) {
            if (HeaderUtility.isCheck ("Check.MessageId.exists.header", prop) &&
                    error == null) {
                error = new AS2HeaderParseException ("Parser.ResNotFound", "Message-Id");
            }
        }

        // Date
        name = "DATE";
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            if (value == null || value.length () == 0) {
                if (HeaderUtility.isCheck ("Check.Date.exists.value", prop) &&
                        error == null) {
                    error = new AS2HeaderParseException ("Parser.ResNoValue", "Date");
                }
            } else {
                // The formats are tried in order: RFC1123, then RFC1036, then asctime.
                // SimpleDateFormat.parse throws rather than returning null, so a non-null date
                // means that format matched.
                Date date = null;
                // format
                try {
                    date = rfc1123.parse (value);
                } catch (Exception ex) {
                }
                if (date != null) {
                    // The two zoned formats may be required to end in GMT; the embed array carries
                    // the format name and the raw text for the message.
                    if (HeaderUtility.isCheck ("Check.Date.GMT", prop)) {
                        if (!value.endsWith ("GMT")  && error == null) {
                            String [] embed = {"RFC1123", value};
                            error = new AS2HeaderParseException ("Parser.Date.NotGMT", embed);
                        }
                    }
                } else {
                    try {
                        date = rfc1036.parse (value);
                    } catch (Exception ex) {
                    }
                    if (date != null) {
                        if (HeaderUtility.isCheck ("Check.Date.GMT", prop)) {
                            if (!value.endsWith ("GMT")  && error == null) {
                                String [] embed = {"RFC1036", value};
                                error = new AS2HeaderParseException ("Parser.Date.NotGMT", embed);
                            }
                        }
                    } else {
                        try {
                            date = asctime.parse (value);
                        } catch (Exception ex) {
                            // An asctime failure records a format error when Check.Date.format is
                            // on; the null check below then adds nothing, since error is already
                            // set.
                            if (HeaderUtility.isCheck ("Check.Date.format", prop) &&
                                    error == null) {
                                error = new AS2HeaderParseException ("Parser.Date.BadFormat", value);
                            }
                        }
                        if (date == null) {
                            if (HeaderUtility.isCheck ("Check.Date.format", prop)) {
                                if (error == null) {
                                    error = new AS2HeaderParseException ("Parser.Date.BadFormat", value);
                                }
                            } else {
                                // With the format check off, an unreadable date is replaced by the
                                // current time and logged rather than rejected.
                                log.warn ("Assume current time because received date is invalid. [" + value + "]");
                                date = Calendar.getInstance ().getTime ();
                            }
                        }
                    }
                }
                // With the format check on and no format matching, date is still null here, and
                // null is stored.
                responseSession.setDate (date);
            }
        } else if (isChkExist) {
            if (HeaderUtility.isCheck ("Check.Date.exists.header", prop) &&
                    error == null) {
                error = new AS2HeaderParseException ("Parser.ResNotFound", "Date");
            }
        }

        // Subject
        name = "SUBJECT";
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            // Subject is optional and never raises an error; a value that MimeUtility cannot
            // decode is stored raw.
            if (value != null) {
                try {
                    responseSession.setSubject (MimeUtility.decodeText (value));
                } catch (Exception ex) {
                    responseSession.setSubject (value);
                }
            }
        }

        // From
        name = "FROM";
        if (responseHeaders.containsKey (name)) {
            value = responseHeaders.get (name);
            // A blank From leaves the session untouched.
            if ((value != null) && (value.length () > 0)) {
                responseSession.setFrom (value);
            }
        }

        // contents
        try {
            // Content-Type
            name = "CONTENT-TYPE";
            if (responseHeaders.containsKey (name)) {
                value = responseHeaders.get (name);
                if (value == null ||value.length () == 0) {
                    if (HeaderUtility.isCheck ("Check.ContentType.exists.value", prop)) {
                        // Content-Type problems throw inside this try and are caught below, so
                        // each becomes the stored error only if nothing earlier failed.
                        throw new AS2HeaderParseException ("Parser.ResNoValue", "Content-Type");
                    }
                } else {
                    HeaderValue headerValue = HeaderUtility.parseHeaderValue (value);
                    String headerName = headerValue.getName ().toLowerCase ();
                    // The media type is lower-cased first, so matching ignores case.
                    // multipart/report passes as is; multipart/signed and application/pkcs7-mime
                    // are handed to HeaderUtility checks, which also receive the response session.
                    if ("multipart/report".equals (headerName)) {
                        // MDN report: no further check
                    } else if ("multipart/signed".equals (headerName)) {
                        HeaderUtility.checkMultipartSigned (headerValue, prop, responseSession);
                    } else if ("application/pkcs7-mime".equals (headerName)) {
                        HeaderUtility.checkApplicationPkcs7Mime (headerValue, prop, responseSession);
                    } else {
                        // Any other media type is rejected only when the request asked for a
                        // synchronous MDN; otherwise it is accepted without checks.
                        if (request.isMDNRequest () && request.getReport ().isSync ()) {
                            throw new AS2HeaderParseException ("Parser.ContentType.BadMediaType",
                                    headerValue.toString ());
                        }
                    }
                }
            } else if (isChkExist) {
                if (HeaderUtility.isCheck ("Check.ContentType.exists.header", prop)) {
                    // body exists
                    name = "CONTENT-LENGTH";
                    // A missing Content-Type is an error only when a Content-Length above zero
                    // shows a body. For example, a length of 120 throws. A length of 0, a blank or
                    // missing length, or a non-numeric value raises nothing.
                    if (responseHeaders.containsKey (name)) {
                        value = responseHeaders.get (name);
                        if (value != null && value.length () > 0) {
                            try {
                                // Content-Length 0 (e.g. the reply to an asynchronous MDN request) has no body.
                                if (Long.parseLong (value) > 0)
                                    throw new AS2HeaderParseException ("Parser.ResNotFound", "Content-Type");
                            } catch (NumberFormatException ex) {
                            }
                        }
                    }
                }
            }
        } catch (AS2Exception ex) {
            if (error == null) {
                error = ex;
            }
        }

        // This runs only after every header above has been read, so the session already holds
        // whatever values were accepted.
        if (error != null) {
            throw error;
        }
    }
}
