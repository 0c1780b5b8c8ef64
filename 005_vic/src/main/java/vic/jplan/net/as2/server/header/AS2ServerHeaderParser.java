/*
 * Validates the headers of an incoming AS2 request held in a server session and copies the
 * accepted values onto that session. parseHeaders reads the headers in a fixed order, looking each
 * one up by its upper-case name. Most presence and format checks are switched on or off through
 * server-action properties. Only the first failure is kept, and parsing carries on, so later
 * values are still stored before that failure is thrown at the end. A multipart/report
 * Content-Type or an absent Disposition-Notification-To stops the pass early. Otherwise an MDN
 * request object is attached to the session, and the two private helpers vet its signed-receipt
 * protocol and MIC algorithm against configured allow lists.
 */
package vic.jplan.net.as2.server.header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.HeaderParser;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.HeaderValue;

/**
 * Defines behavior of AS2ServerHeaderParser.
 *
 */
public class AS2ServerHeaderParser implements HeaderParser {
    
    private static Log log = LogFactory.getLog(AS2ServerHeaderParser.class);
    
    /**
     * First date format tried, for values shaped like "Sun, 06 Nov 1994 08:49:37 GMT"; the zone is
     * read from the text itself.
     */
    private SimpleDateFormat rfc1123 = null;

    /**
     * Second format, with a full weekday name and a two-digit year, such as "Sunday, 06-Nov-94
     * 08:49:37 GMT".
     */
    private SimpleDateFormat rfc1036 = null;

    /**
     * Last format, such as "Sun Nov  6 08:49:37 1994"; it has no zone field, so the constructor
     * fixes it to GMT.
     */
    private SimpleDateFormat asctime = null;


    /**
     * Locale.UK makes the weekday and month names parse in English whatever the default locale is.
     */
    public AS2ServerHeaderParser() {
        // Date on HTTP header field was defined in
        // RFC 1945, RFC 1123, RFC 1036, and ANSI C's asctime()
        rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
        rfc1036 = new SimpleDateFormat("EEEEEEEEE, dd-MMM-yy HH:mm:ss z", Locale.UK);
        asctime = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.UK);
        asctime.setTimeZone(TimeZone.getTimeZone("GMT"));
    }


    /**
     * Validate common headers of AS2 messages then set valid values to dto object.
     *
     *
     * @param reqs the AS2ServerSession object retrieved from client
     * @param ress the AS2ServerSession object to be transmitted to client
     * @param isChkExist not used
     * @throws AS2Exception one of AS2 Exceptions according to the parameter and validation result
     */
    @Override
    public void parseHeaders(AS2Session reqs, AS2Session ress, boolean isChkExist) throws AS2Exception {
        // The cast means the caller must pass an AS2ServerSession; any other AS2Session type fails
        // here with ClassCastException.
        AS2ServerSession req = (AS2ServerSession)reqs;
        // Every lookup below uses an upper-case key, so the map must hold header names in upper
        // case for anything to be found.
        HashMap<String, String> reqh = req.getHeaders();
        // These properties hold both the on/off switches read through HeaderUtility.isCheck and
        // the "error"/"none" policy strings used in the MDN section.
        AS2Properties p = AS2PropertiesManager.getServerAction();
        // Holds only the earliest failure, because every assignment is guarded by error == null.
        // For example, a missing AS2-Version followed by a malformed AS2-From reports only the
        // AS2-Version problem.
        AS2Exception error = null;
        
        String name = null;
        String v = null;

        // AS2-Version
        name = "AS2-VERSION" ;
        // A header that is present but empty and a header that is absent are controlled by
        // separate switches (exists.value and exists.header), so either case can be tolerated on
        // its own.
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if (v == null || v.length() == 0) {
                if (HeaderUtility.isCheck("Check.AS2Version.exists.value", p) && error == null)
                    error = new AS2HeaderParseException("Parser.ReqNoValue", "AS2-Version");
            } else {
                req.setAS2Version(v);
            }
        } else {
            if (HeaderUtility.isCheck("Check.AS2Version.exists.header", p) && error == null)
                error = new AS2HeaderParseException("Parser.ReqNotFound", "AS2-Version");
        }

        // AS2-From
        name = "AS2-FROM" ;
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if ( v == null || v.length() == 0) {
                if (HeaderUtility.isCheck("Check.AS2From.exists.value", p) && error == null)
                    error = new AS2HeaderParseException("Parser.ReqNoValue", "AS2-From");
            } else {
                // A failed format check is recorded but does not stop the value from being
                // normalized and stored below.
                if (HeaderUtility.isCheck("Check.AS2From.format", p)) {
                    try {
                        HeaderUtility.checkSystemId(v);
                    } catch (AS2Exception ex) {
                        if (error == null)
                            error = ex;
                    }
                }
                req.setAS2From(HeaderUtility.normalizeSystemId(v));
            }
        } else {
            if (HeaderUtility.isCheck("Check.AS2From.exists.header", p) && error == null)
                error = new AS2HeaderParseException("Parser.ReqNotFound", "AS2-From");
        }

        // AS2-To
        name = "AS2-TO" ;
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if ( v == null || v.length() == 0) {
                if (HeaderUtility.isCheck("Check.AS2To.exists.value", p) && error == null)
                    error = new AS2HeaderParseException("Parser.ReqNoValue", "AS2-To");
            } else {
                if (HeaderUtility.isCheck("Check.AS2To.format", p)) {
                    try {
                        HeaderUtility.checkSystemId(v);
                    } catch (AS2Exception ex) {
                        if (error == null)
                            error = ex;
                    }
                }
                req.setAS2To(HeaderUtility.normalizeSystemId(v));
            }
        } else {
            if (HeaderUtility.isCheck("Check.AS2To.exists.header", p) && error == null)
                error = new AS2HeaderParseException("Parser.ReqNotFound", "AS2-To");
        }

        // Message-Id
        name = "MESSAGE-ID" ;
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if ( v == null || v.length() == 0) {
                if (HeaderUtility.isCheck("Check.MessageId.exists.value", p) && error == null)
                    error = new AS2HeaderParseException("Parser.ReqNoValue", "Message-Id");
            } else {
                // The ID is stored after HeaderUtility.normalizeId; an empty value is never
                // stored.
                req.setMessageId(HeaderUtility.normalizeId(v));
            }
        } else {
            if (HeaderUtility.isCheck("Check.MessageId.exists.header", p) && error == null)
                error = new AS2HeaderParseException("Parser.ReqNotFound", "Message-Id");
        }

        // Date
        name = "DATE" ;
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if ( v == null || v.length() == 0) {
                if (HeaderUtility.isCheck("Check.Date.exists.value", p) && error == null)
                    error = new AS2HeaderParseException("Parser.ReqNoValue", "Date");
            } else {
                Date date = null;
                try {
                    // The formats are tried in order (RFC 1123, then RFC 1036, then asctime), and
                    // the first one that parses wins. A parse failure throws and is swallowed here
                    // so that the next format gets its turn.
                    date = rfc1123.parse(v);
                } catch (Exception ex) {
                    // ignore
                }
                if (date != null) {
                    if (HeaderUtility.isCheck("Check.Date.GMT", p)) {
                        // The GMT rule checks only the suffix of the raw text. "Sun, 06 Nov 1994
                        // 08:49:37 +0000" parses, but it is reported when Check.Date.GMT is on.
                        if (!v.endsWith("GMT")) {
                            if (error == null) {
                                String[] embed = {"RFC1123", v};
                                error = new AS2HeaderParseException("Parser.Date.NotGMT", embed);
                            }
                        }
                    }
                } else {
                    try {
                        date = rfc1036.parse(v);
                    } catch (Exception ex) {
                        // ignore
                    }
                    if (date != null) {
                        if (HeaderUtility.isCheck("Check.Date.GMT", p)) {
                            if (!v.endsWith("GMT")) {
                                if (error == null) {
                                    String[] embed = {"RFC1036", v};
                                    error = new AS2HeaderParseException("Parser.Date.NotGMT", embed);
                                }
                            }
                        }
                    } else {
                        // asctime is the last chance. A parse exception records BadFormat here,
                        // and the null check below can record it as well, but the null guard keeps
                        // only one of them.
                        try {
                            date = asctime.parse(v);
                        } catch (Exception ex) {
                            if (HeaderUtility.isCheck("Check.Date.format", p) && error == null)
                                error = new AS2HeaderParseException("Parser.Date.BadFormat", v);
                        }
                        if (date == null) {
                            if (HeaderUtility.isCheck("Check.Date.format", p)) {
                                if (error == null)
                                    error = new AS2HeaderParseException("Parser.Date.BadFormat", v);
                            } else {
                                // With the format check off, an unparseable date is replaced by
                                // the current time. As a result, date reaches setDate as null only
                                // when the check is on and a failure has been recorded.
                                log.warn("Assume current time because received date is invalid. [" + v + "]");
                                date = Calendar.getInstance().getTime();
                            }
                        }
                    }
                }
                req.setDate(date);
            }
        } else {
            if (HeaderUtility.isCheck("Check.Date.exists.header", p) && error == null)
                error = new AS2HeaderParseException("Parser.ReqNotFound", "Date");
        }

        // Subject
        name = "SUBJECT" ;
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            // Subject has no required checks. decodeText turns encoded words such as
            // "=?UTF-8?B?...?=" into text, and if decoding fails the raw value is kept.
            if (v != null) {
                try {
                    req.setSubject(MimeUtility.decodeText(v));
                } catch (Exception ex) {
                    req.setSubject(v);
                }
            }
        }

        // From
        name = "FROM" ;
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if (v != null && v.length() > 0) {
                req.setFrom(v);
            }
        }

        // process Content-Type, Content-Transfer-Encoding
        boolean isMessage = true;
        name = "CONTENT-TYPE";
        // Unlike the headers above, Content-Type is always required and no property can switch
        // that off.
        if (reqh.containsKey(name)) {
            v = reqh.get(name);
            if (v != null && v.length() > 0) {
                HeaderValue hv = HeaderUtility.parseHeaderValue(v);
                String headerName = hv.getName();
                // Matching uses the lower-cased type, while error messages quote headerName in its
                // received case.
                String hn = headerName.toLowerCase();
                try {
                    // Signed and encrypted bodies are handed to HeaderUtility, which reads their
                    // parameters and fills the session. Those types skip the media-type allow list
                    // and the transfer-encoding handling below.
                    if ("multipart/signed".equals(hn)) {
                        HeaderUtility.checkMultipartSigned(hv, p, req);
                    } else if ("application/pkcs7-mime".equals(hn)) {
                        HeaderUtility.checkApplicationPkcs7Mime(hv, p, req);
                    } else {
                        // When a Content-Transfer-Encoding is present, it is stored on the
                        // session's first data entry, which is created if none exists.
                        v = reqh.get("CONTENT-TRANSFER-ENCODING");
                        if (v != null && v.length() > 0) {
                            AS2DataInfo as2data = null;
                            if (req.countData() == 0) {
                                as2data = new AS2DataInfo();
                                req.addData(as2data);
                            } else {
                                ArrayList<AS2DataInfo> dataList = req.getAllData();
                                as2data = dataList.get(0);
                            }
                            as2data.setEncoding(v);
                        }
                        // multipart/report marks an incoming MDN. That clears isMessage, which
                        // skips both the media-type allow list and all the receipt-request
                        // headers.
                        if ("multipart/report".equals(hn)) {
                            isMessage = false;
                        } else {
                            ArrayList<String> mediaType = AS2PropertiesManager.getMediaType();
                            // A null list means no restriction; otherwise the lower-cased type
                            // must appear exactly, so "application/EDI-X12" needs
                            // "application/edi-x12" in the list.
                            if (mediaType != null && !mediaType.contains(hn)) {
                                throw new AS2HeaderParseException("Parser.ContentType.InvalidMediaType", headerName);
                            }
                        }
                    }
                } catch (AS2Exception ex) {
                    if (error == null)
                        error = ex;
                }
            } else {
                if (error == null)
                    error = new AS2HeaderParseException("Parser.ReqNoValue", "Content-Type");
            }
        } else {
            if (error == null)
                error = new AS2HeaderParseException("Parser.ReqNotFound", "Content-Type");
        }

        // For an MDN, nothing after Content-Type is read. Any error already recorded is thrown,
        // and otherwise the method returns.
        if (!isMessage) {
            // parse for MDN 
            if (error != null)
                throw error;
            else
                return;
        }

        // Options for MDN
        name = "DISPOSITION-NOTIFICATION-TO";
        // Without Disposition-Notification-To no receipt is requested. The options and delivery
        // headers are then ignored even if they are present, and no MDN object is created.
        if (!reqh.containsKey(name)) {
            if (error != null)
                throw error;
            else
                return;
        }

        // create the value object
        AS2MDNInfo as2mdn = req.getReport();
        // An MDN object the session already holds is reused rather than replaced.
        if (as2mdn == null) {
            as2mdn = new AS2MDNInfo();
            req.setReport(as2mdn);
        }

        // Disposition-Notification-To
        v = reqh.get(name);
        // An empty address still leaves the MDN object attached to the session; only the address
        // is left unset.
        if (v != null && v.length() > 0) {
            as2mdn.setMailAddress(v);
        }

        // Disposition-Notification-Options
        try {
            // Failures in this block, including those thrown by the helpers, are caught below and
            // kept as the first error only if none came earlier.
            name = "DISPOSITION-NOTIFICATION-OPTIONS";
            if (reqh.containsKey(name)) {
                String mdnalg = null;
                v = reqh.get(name);
                if (v != null && v.length() != 0) {
                    HeaderValue dnohv = HeaderUtility.parseHeaderValue(v);
                    // The MIC algorithm is examined only when the protocol check returns true.
                    // Protocol policy "none" therefore also suppresses any algorithm.
                    boolean checkAlg = checkSignedReceiptProtocol(dnohv, p);
                    if (checkAlg) {
                        String alg = checkSignedReceiptMicalg(dnohv, p);
                        if (alg != null) {
                            as2mdn.setMDNAlg(alg);
                        }
                    }
                } else {
                    // For an empty options value the NoParam policies are consulted, protocol
                    // first and then micalg. "error" throws and "none" stops, while any other
                    // value, an unset property included, falls through to sha1. For example,
                    // "accept" for both policies gives sha1.
                    String nop = p.getProperty("DNO.protocol.NoParam");
                    if ("error".equals(nop)) {
                        throw new AS2UnsupportedFormatException("Parser.ReqNoValue", "Disposition-Notification-Options");
                    } else if (!"none".equals(nop)) {
                        String nom = p.getProperty("DNO.micalg.NoParam");
                        if ("error".equals(nom)) {
                            throw new AS2UnsupportedFormatException("Parser.ReqNoValue", "Disposition-Notification-Options");
                        } else if (!"none".equals(nom)) {
                            as2mdn.setMDNAlg("sha1");
                        }
                    }
                }
            }
        } catch (AS2Exception ex) {
            if (error == null)
                error = ex;
        }

        // Receipt-Delivery-Option
        try {
            name = "RECEIPT-DELIVERY-OPTION";
            if (reqh.containsKey(name)) {
                v = reqh.get(name);
                if (v != null && v.length() != 0) {
                    // RDO.allow is a comma list of prefixes. For example, an entry "http" accepts
                    // any value that begins with "http".
                    String allow = p.getProperty("RDO.allow");
                    boolean isAllowed = false;
                    StringTokenizer st = new StringTokenizer(allow, ",");
                    while (st.hasMoreTokens()) {
                        if (v.startsWith(st.nextToken())) {
                            isAllowed = true;
                            break;
                        }
                    }
                    // An allowed value switches the receipt to asynchronous delivery and stores
                    // the value as the session's service URL.
                    if (isAllowed) {
                        as2mdn.setAsync(true);
                        req.setServiceURL(v);
                    } else {
                        // A value that is not allowed is an error only under policy "error".
                        // Otherwise it is ignored, and the MDN is left with no async flag set by
                        // this method.
                        String s = p.getProperty("RDO.Unsupport");
                        if ("error".equals(s)) {
                            throw new AS2HeaderParseException("Parser.RDO.ParamDenied", v);
                        }
                    }
                } else {
                    String s = p.getProperty("RDO.NoValue");
                    if ("error".equals(s)) {
                        throw new AS2HeaderParseException("Parser.ReqNoValue", "Receipt-Delivery-Option");
                    }
                }
            }
        } catch (AS2Exception ex) {
            if (error == null)
                error = ex;
        }

        // Only the earliest recorded failure reaches the caller; any later ones are dropped.
        if (error != null)
            throw error;
    }
    
    
    /**
     * Decides whether the MIC algorithm should be examined. It returns true as soon as one
     * requested protocol matches a DNO.protocol.allow entry, ignoring case; for example,
     * "optional, pkcs7-signature" with allow "pkcs7-signature" gives true. Otherwise one of three
     * policies applies, chosen by whether the value was rejected, empty or missing: "error"
     * throws, "none" returns false and anything else returns true.
     */
    private boolean checkSignedReceiptProtocol(HeaderValue hv, AS2Properties p) throws AS2Exception {
        String head = "signed-receipt-protocol";
        String name = hv.getName(head);
        if (name != null && name.length() != 0) {
            String v = hv.getParam(name);
            if (v != null && v.length() != 0) {
                boolean isAllowed = false;
                String allow = p.getProperty("DNO.protocol.allow");
                StringTokenizer st;
                StringTokenizer vst = new StringTokenizer(v, ",");
                while (vst.hasMoreTokens()) {
                    String vp = vst.nextToken().trim();
                    // "optional" and "required" are importance words, not protocol names.
                    // "optional" and empty tokens are skipped, but "required" is still compared
                    // against the allow list.
                    if (vp.length() == 0 || vp.equalsIgnoreCase("optional"))
                        continue;
                    // compare each requested value against the whole allow list
                    st = new StringTokenizer(allow, ",");
                    while (st.hasMoreTokens()) {
                        // Allow-list tokens are compared untrimmed, so in "a, b" the second entry
                        // is " b", which never equals a trimmed request value.
                        if (vp.equalsIgnoreCase(st.nextToken())) {
                            isAllowed = true;
                            break;
                        }
                    }
                    // Leaves the outer loop after the first match; the remaining requested values
                    // are not examined.
                    if (isAllowed)
                        break;
                }
                if (isAllowed) {
                    return true;
                } else {
                    String s = p.getProperty("DNO.protocol.Unsupport");
                    if ("error".equals(s)) {
                        String[] embed = {head, hv.toString()};
                        throw new AS2HeaderParseException("Parser.DNO.ParamDenied", embed);
                    } else {
                        return !("none".equals(s));
                    }
                }
            } else {
                String s = p.getProperty("DNO.protocol.NoValue");
                if ("error".equals(s)) {
                    String[] embed = {head, hv.toString()};
                    throw new AS2HeaderParseException("Parser.DNO.ParamNoValue", embed);
                } else {
                    return !("none".equals(s));
                }
            }
        } else {
            String s = p.getProperty("DNO.protocol.NoParam");
            if ("error".equals(s)) {
                String[] embed = {head, hv.toString()};
                throw new AS2HeaderParseException("Parser.DNO.ParamNotFound", embed);
            } else {
                return !("none".equals(s));
            }
        }
    }

    
    /**
     * Returns the MIC algorithm to record on the MDN. The requested values are scanned in request
     * order, and the first that appears in DNO.micalg.allow, ignoring case, is returned in the
     * request's own spelling. For example, "optional, sha1, md5" with allow "md5,sha1" gives
     * "sha1". When nothing matches, the policies mirror the protocol check, except that the
     * non-"none" fallback is "sha1".
     */
    private String checkSignedReceiptMicalg(HeaderValue hv, AS2Properties p) throws AS2Exception {
        String head = "signed-receipt-micalg";
        String name = hv.getName(head);
        if (name != null && name.length() != 0) {
            String v = hv.getParam(name);
            if (v != null && v.length() != 0) {
                String alg = null;
                String allow = p.getProperty("DNO.micalg.allow");
                StringTokenizer st;
                StringTokenizer vst = new StringTokenizer(v, ",");
                while (vst.hasMoreTokens()) {
                    String vp = vst.nextToken().trim();
                    if (vp.length() == 0 || vp.equalsIgnoreCase("optional"))
                        continue;
                    // compare each requested algorithm against the whole allow list
                    st = new StringTokenizer(allow, ",");
                    while (st.hasMoreTokens()) {
                        if (vp.equalsIgnoreCase(st.nextToken())) {
                            return vp;
                        }
                    }
                }
                // not allowed
                String s = p.getProperty("DNO.micalg.Unsupport");
                if ("error".equals(s)) {
                    String[] embed = {head, hv.toString()};
                    throw new AS2UnsupportedMICAlgException("Parser.DNO.ParamDenied", embed);
                } else {
                    // null here makes the caller leave the MDN algorithm unset.
                    return ("none".equals(s)) ? null : "sha1";
                }
            } else {
                String s = p.getProperty("DNO.micalg.NoValue");
                if ("error".equals(s)) {
                    String[] embed = {head, hv.toString()};
                    throw new AS2UnsupportedMICAlgException("Parser.DNO.ParamNoValue", embed);
                } else {
                    return ("none".equals(s)) ? null : "sha1";
                }
            }
        } else {
            String s = p.getProperty("DNO.micalg.NoParam");
            if ("error".equals(s)) {
                String[] embed = {head, hv.toString()};
                throw new AS2UnsupportedMICAlgException("Parser.DNO.ParamNotFound", embed);
            } else {
                return ("none".equals(s)) ? null : "sha1";
            }
        }
    }
   
}
