/*
 * Fills the outgoing AS2 header map for a client send, using the client session, the client
 * parameter, and the client-action and client-comm properties. A value missing from the session is
 * defaulted and written back into the session, so later steps read the same AS2-From, AS2-Version,
 * Message-Id, Date, Subject and MDN address that went into the headers. MDN headers are added only
 * when the session is a message that requests an MDN.
 */
package vic.jplan.net.as2.client.header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.internet.MimeUtility;

import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.client.AS2ClientParameter;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.HeaderCreator;
import vic.jplan.net.as2.util.HeaderUtility;

/**
 * Creates AS2 headers.
 */
public class AS2ClientHeaderCreator implements HeaderCreator
{
    /**
     * date format(RFC1123 preferable format)
     */
    private SimpleDateFormat rfc1123 = null;


    /**
     * Creates header creator.
     */
    public AS2ClientHeaderCreator ()
    {
        // RFC1123
        rfc1123 = new SimpleDateFormat ("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
        // The formatter runs in GMT, so the zone text written by the trailing z reads GMT, and
        // Locale.UK keeps day and month names in English. SimpleDateFormat holds mutable state, so
        // one creator should not format from several threads at once.
        rfc1123.setTimeZone (TimeZone.getTimeZone ("GMT"));
    }


    /**
     * Creates headers.
     *
     * @param session session information
     * @param headers headers
     * @param parameter session parameter
     * @throws AS2HeaderCreateException if cannot create headers
     */
    public void createHeaders (AS2Session session, HashMap<String, String> headers,
            AS2Parameter parameter) throws AS2HeaderCreateException
    {
        AS2ClientSession clientSession = (AS2ClientSession) session;
        AS2ClientParameter clientParameter = (AS2ClientParameter) parameter;
        AS2Properties prop = AS2PropertiesManager.getClientAction ();

        String name = null;
        String value = null;

        // AS2-To
        name = "AS2-To";
        value = HeaderUtility.convSystemId (clientSession.getAS2To (), name);
        headers.put (name, value);

        // AS2-From
        name = "AS2-From";
        value = clientSession.getAS2From ();
        // A null or empty session value falls back to the parameter, which is stored in the
        // session before conversion.
        if (value == null || value.length () == 0) {
            value = clientParameter.getAS2From ();
            clientSession.setAS2From (value);
        }
        value = HeaderUtility.convSystemId (value, name);
        headers.put (name, value);

        // AS2-Version
        if (clientSession.isAS2Compress ()) {
            value = "1.1";
            clientSession.setAS2Version (value);
        } else {
            value = clientSession.getAS2Version ();
            if (value == null || value.length () == 0) {
                value = "1.0";
                clientSession.setAS2Version (value);
            }
        }
        headers.put ("AS2-Version", value);

        // Message-Id
        value = clientSession.getMessageId ();
        if (value == null || value.length () == 0) {
            value = clientParameter.getMessageId ();
            clientSession.setMessageId (value);
        }
        // Angle brackets are added only where missing: abc@host becomes <abc@host>, while
        // <abc@host> is kept as is. The session keeps the value as fetched, before wrapping.
        StringBuffer sb = new StringBuffer ();
        if (!value.startsWith ("<")) {
            sb.append ("<");
        }
        sb.append (value);
        if (!value.endsWith (">")) {
            sb.append (">");
        }
        headers.put ("Message-Id", new String (sb));

        // Date
        Date date = clientSession.getDate ();
        // With no date in the session, the current time is taken and stored, so the session and
        // the Date header agree.
        if (date == null) {
            date = Calendar.getInstance ().getTime ();
            clientSession.setDate (date);
        }
        headers.put ("Date", rfc1123.format (date));

        // Subject
        name = "Subject";
        value = clientSession.getSubject ();
        if (value == null || value.length () == 0) {
            value = new String ();
            clientSession.setSubject (value);
        }
        // If MIME encoding throws, the raw subject text is sent instead.
        try {
            value = MimeUtility.encodeText (value);
        } catch (Exception ex) {
        }
        headers.put (name, value);

        // From
        name = "From";
        value = clientSession.getFrom ();
        if (value == null || value.length () == 0) {
            AS2Properties comm = AS2PropertiesManager.getClientComm ();
            value = comm.getProperty ("From");
        }
        // From is sent only when the session or the client-comm property gives a non-empty value,
        // and unlike the fields above it is not written back to the session.
        if ((value != null) && (value.length () > 0)) {
            headers.put (name, value);
        }

        // MDN
        if (clientSession.isMessage () && clientSession.isMDNRequest ()) {
            AS2MDNInfo as2mdn = clientSession.getReport ();
            // Disposition-Notification-To
            value = as2mdn.getMailAddress ();
            // A blank MDN address falls back to the MDNMailAddress property and then to an empty
            // string, so this header is set whenever the branch runs.
            if (value == null || value.length () == 0) {
                value = prop.getProperty ("MDNMailAddress");
                if (value == null) {
                    value = new String ();
                }
                as2mdn.setMailAddress (value);
            }
            headers.put ("Disposition-Notification-To", value);

            // Disposition-Notification-Options
            value = as2mdn.getMDNAlg ();
            if (value != null && value.length () != 0) {
                // Under the new algorithm naming, only the first sha is rewritten: sha256 gives
                // sha-256, and a value already starting with sha- is left alone. A blank algorithm
                // sends no options header.
                if (as2mdn.isNewReqSignAlg () && !value.startsWith ("sha-")) {
                    value = value.replaceFirst ("sha", "sha-");
                }
                headers.put ("Disposition-Notification-Options", "signed-receipt-protocol=optional,pkcs7-signature; signed-receipt-micalg=optional,"+ value);
            }

            // Receipt-Delivery-Option
            if (as2mdn.isAsync ()) {
                value = prop.getProperty ("ServiceURL");
                headers.put ("Receipt-Delivery-Option", value);
            }
        }
    }
}
