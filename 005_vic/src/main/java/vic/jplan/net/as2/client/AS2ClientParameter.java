/*
 * Validates an outgoing AS2 client session and derives what the engine needs to send it: the
 * parsed URL, the AS2-From (from the session or the "AS2-From" property), the message id
 * (generated if absent) and the file an MDN is written to. parse must run first; the getters
 * return null until it has, and it marks the session as a message or an MDN before dispatching to
 * parseMessage or parseMDN. When the configured MDN path is a directory, both place the file in a
 * dated subdirectory and reject names that resolve outside it.
 */
package vic.jplan.net.as2.client;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.file.DAOHandler;
import vic.jplan.net.as2.file.DAOManager;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.AS2ParameterException;
import vic.jplan.net.as2.util.HeaderUtility;

public class AS2ClientParameter extends AS2Parameter {

    private URL url = null;
    private String messageId = null;
    private String as2From = null;
    private File mdnFile = null;

    protected String getPath(String url) {
        int pos = -1;
        pos = url.indexOf("://");

        if(pos>0)
            url = url.substring(pos+3);

        pos = url.indexOf("/");

        if(pos<0)
            return "/";

        url = url.substring(pos);

        return url;
    }

    /**
     * Parses the data as specified in the sending session data.
     *
     * @param req The send session data.
     * @param rcvs The reception session data for asynchronous receipt.
     * @exception AS2Exception
     */
    public void parse(AS2ClientSession req, AS2ClientSession rcvs)
    throws AS2Exception {
        // Checks run in this order, each failure an AS2ParameterException with its own message
        // key, so the first missing item is the one reported.
        if (req == null) {
            throw new AS2ParameterException("Param.NoSession");
        }

        // url
        String v = null;
        v = req.getURL();
        if (v == null || v.length() == 0) {
            throw new AS2ParameterException("Param.NoURL");
        }

        URL url = null;
        try {
            // The string must be accepted by java.net.URL; the parsed value is what the engine
            // passes to proxy, auth and host setup.
            url = new URL(v);
        } catch (Exception ex) {
            throw new AS2ParameterException("Param.InvalidURL", v, ex);
        }
        this.url = url;

        // properties
        AS2Properties prop = AS2PropertiesManager.getClientAction();

        // as2-to
        v = req.getAS2To();
        // AS2-To is required but not stored here; the engine reads it from the session.
        if (v == null || v.length() == 0) {
            throw new AS2ParameterException("Param.AS2ToNotFound");
        }

        // as2-from
        v = req.getAS2From();
        // The session's AS2-From wins; the "AS2-From" property is the fallback, and with neither
        // set parsing fails.
        if (v == null || v.length() == 0) {
            v = prop.getProperty("AS2-From");
            if (v == null || v.length() == 0) {
                throw new AS2ParameterException("Param.AS2FromNotFound");
            }
        }
        as2From = v;

        // message id
        v = req.getMessageId();
        if (v == null || v.length() == 0) {
            v = HeaderUtility.createMessageId(req.getFixedString());
        }
        // Set before parseMessage runs, because the MDN file name is built from it.
        messageId = v;

        AS2MDNInfo as2mdn = req.getReport();
        // Without report info, or without an AS2MDN on it, the session is a message; the flag is
        // stored on the session for the engine to read.
        boolean isMessage = ((as2mdn==null || as2mdn.getMDN()==null))?true:false;
        req.setMessage(isMessage);
        if(isMessage)
            parseMessage(req);
        else
            parseMDN(req, rcvs);
    }

    private void parseMessage(AS2ClientSession req) throws AS2Exception {
        // data
        if (req.countData() == 0) {
            throw new AS2ParameterException("Param.DataInfoNotFound");
        }

        ArrayList<AS2DataInfo> dataList = req.getAllData();
        AS2DataInfo as2data = dataList.get(0);
        Object dao = as2data.getDataAccessObject();

        String dataPath = as2data.getDataPath();
        if (dao == null && (dataPath == null || dataPath.length() == 0)) {
            throw new AS2ParameterException("Param.DataPathNotFound");
        }

        // send max size
        AS2Properties prop = AS2PropertiesManager.getClientAction();
        // Size is measured only when SendDataMaxSize is set, from the file length or the DAO's
        // handler. E.g. a limit that getMaxSize turns into 1000 and data of 1500 fail with embed
        // {"1000", "1500"}; a limit of zero or less disables the check.
        String sdMax = prop.getProperty("SendDataMaxSize");
        boolean isMaxSizeCheck = (sdMax == null || sdMax.length() <= 0) ? false : true;
        long len = -1;
        if (dao == null) {
            File file = new File(dataPath);
            if (!file.exists()) {
                throw new AS2ParameterException("Param.DataFileNotFound", dataPath);
            }
            if (isMaxSizeCheck)
                len = file.length();
        } else {
            DAOHandler daoh = DAOManager.get(dao);
            if (isMaxSizeCheck)
                len = daoh.getSize(dao);
        }

        if (isMaxSizeCheck) {
            long sMax = getMaxSize(sdMax);
            if (sMax > 0 && len > sMax) {
                String[] embed = { Long.toString(sMax), Long.toString(len) };
                throw new AS2ParameterException("Param.OverSendMax", embed);
            }
        }

        AS2MDNInfo as2mdn = req.getReport();
        // mdn file
        if (as2mdn != null) {
            String mdnPath = as2mdn.getMDNPath();
            if (mdnPath != null && mdnPath.length() > 0) {
                File mdnFile = new File(mdnPath);
                // A directory path gets a subdirectory named by today's date as yyyyMMdd, created
                // if missing, holding "<messageId>.mdn"; any other path is used as the MDN file
                // itself.
                if (mdnFile.isDirectory()) {
                    if (!mdnFile.exists()) {
                        throw new AS2ParameterException("Param.MDNFileNotFound", mdnPath);
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date date = Calendar.getInstance().getTime();
                    File dir = new File(mdnFile, sdf.format(date));
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File target = new File(dir, messageId + ".mdn");
                    // A message id containing separators or ".." could resolve outside the dated
                    // directory, and such a target is rejected.
                    if (!isWithin(dir, target)) {
                        throw new AS2ParameterException("Param.MDNFileNotFound", target.getPath());
                    }
                    this.mdnFile = target;
                } else {
                    this.mdnFile = mdnFile;
                }
            }
            // Asynchronous MDNs require the ServiceURL property; its value is not stored here.
            if (as2mdn.isAsync()) {
                String v = prop.getProperty("ServiceURL");
                if (v == null || v.length() == 0) {
                    throw new AS2ParameterException("Param.RDONotFound");
                }
            }
        }
    }

    /**
     * An MDN session needs the asynchronous receive session; its MDN file is named after the
     * original message id, not a new one.
     */
    private void parseMDN(AS2ClientSession req, AS2ClientSession rcvs) throws AS2ParameterException {
        if(rcvs==null)
            throw new AS2ParameterException("Param.RcvSesNotFound");

        AS2MDNInfo as2mdn = req.getReport();
        AS2MDN mdn = as2mdn.getMDN();
        String v = null;
        AS2PropertiesManager.getClientAction();

        //original message id
        String omid = mdn.getOriginalMessageId();
        if(omid==null||omid.length()==0){
            throw new AS2ParameterException("Param.OMIDNotFound");
        }

        // mdn file
        String mdnPath = as2mdn.getMDNPath();
        if (mdnPath != null && mdnPath.length() > 0) {
            File mdnFile = new File(mdnPath);
            if (mdnFile.isDirectory()) {
                if (!mdnFile.exists()) {
                    throw new AS2ParameterException("Param.MDNFileNotFound", mdnPath);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date date = Calendar.getInstance().getTime();
                File dir = new File(mdnFile, sdf.format(date));
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File target = new File(dir, omid + ".mdn");
                if (!isWithin(dir, target)) {
                    throw new AS2ParameterException("Param.MDNFileNotFound", target.getPath());
                }
                this.mdnFile = target;
            } else {
                this.mdnFile = mdnFile;
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test; the trailing separator keeps
     * "/a/b" from matching "/a/bc/x". An IOException counts as outside.
     */
    private static boolean isWithin(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gets the URL.
     *
     * @return The URL.
     */
    public URL getURL(){
        return url;
    }

    /**
     * Gets the message ID.
     *
     * @return The message ID.
     */
    public String getMessageId(){
        return messageId;
    }

    /**
     * Gets the AS2-From.
     *
     * @return AS2-From.
     */
    public String getAS2From(){
        return as2From;
    }

    /**
     * Gets the MDN File.
     *
     * @return The MDN file.
     */
    @Override
    public File getMDNFile() {
        // Stays null when no MDN path was configured, or for a message without report info.
        return mdnFile;
    }
}
