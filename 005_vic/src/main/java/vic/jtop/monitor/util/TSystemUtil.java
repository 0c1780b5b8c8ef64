/*
 * Keeps process-wide session state for the monitor applet in static fields: the applet, its
 * monitor properties, the connected destination and domain, the servlet URLs built from them, the
 * user, the package type and the license. Calls must follow an order: setApplet, then
 * setDestination, then setServletURL, after which getServletURL returns the built URLs. getURL and
 * the icon helpers also need the applet set. The date helpers convert between compact digit
 * strings and separated display strings by slicing fixed positions and handing the numbers to
 * DateTimeObject.
 */
package vic.jtop.monitor.util;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vic.jplan.util.BundledPropertiesFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.info.TLicenseInfo;
import vic.jtop.message.info.TUserInfo;

/**
 * システムユーティリティクラス.
 */

public class TSystemUtil {
    //セッション情報の保持
    private static Applet applet = null;
    /**
     * Loaded in setApplet from the applet's code base; null until a non-null applet is set.
     */
    private static BundledPropertiesFile
      monitorProp = null;
    /**
     * Stays true unless help.supported reads as false in any letter case.
     */
    private static boolean isHelpSupported = true;
    private static URL domainServletURL  = null;
    private static URL htmlServletURL = null;
    private static URL plogServletURL    = null;
    private static URL rlogServletURL  = null;
    private static URL sysServletURL  = null;
    private static URL msgServletURL  = null;
    private static URL userServletURL  = null;
    private static TUserInfo userInfo= null;
    /**
     * Read by isJFT and isJTOP; null counts as JFT but not as JTOP.
     */
    private static String pkgtype = null;
    //共通定数の定義
    public static final String SERVLET = "/servlet";
    /**
     * Each segment is both the last path part of its servlet URL and the key that getServletURL
     * matches.
     */
    public static final String DOMAIN_SERVLET = "/TDomain";
    public static final String HTML_SERVLET = "/TDomainHtml";
    public static final String PLOG_SERVLET = "/TPastLogServlet";
    public static final String RLOG_SERVLET = "/TLogServlet";
    public static final String SYS_SERVLET = "/TSyscon";
    public static final String MSG_SERVLET = "/TMessage";
    public static final String USER_SERVLET= "/TUser";

    /**
     * Returned unchanged by getVersion.
     */
    public static final String VERSION = "9.0.0";
    //フレーム関係の定数
    public static final int FRAME_WIDTH=700;
    public static final int FRAME_HEIGHT=600;
    public static final int DIF_X=50;
    public static final int DIF_Y=50;
    //日付関係の定数 時分,年月日,年月日時分,年月日時分秒
    public static final String DATE_HM="HH:mm";
    /**
     * These patterns go to DateTimeObject from changeFormatDate; changeDate uses its own
     * unseparated patterns.
     */
    public static final String DATE_YMD="yyyy/MM/dd";
    public static final String DATE_YMDHM="yyyy/MM/dd HH:mm";
    public static final String DATE_YMDHMS="yyyy/MM/dd HH:mm:ss";

    //接続マシン情報の保持
    private static String destination = null;
    //接続マシン表示名の保持
    private static String destinationName = null;
    //接続ドメイン名の保持
    private static String domainName = null;
    // license 情報の保持
    private static TLicenseInfo licenseInfo = null;

    //アプレットの設定
    public static void setApplet (Applet newApplet) {
        // The applet is stored even when null, but in that case the properties and help flag keep
        // their earlier values.
        applet = newApplet;
        if (newApplet != null) {
            monitorProp = new BundledPropertiesFile (
                newApplet.getCodeBase(), "resource/monitor.properties");
            try {
                String value = monitorProp.getValue ("help.supported");
                // equalsIgnoreCase against a null value is false, so a missing key leaves help
                // enabled; if getValue throws, the previous flag is kept.
                isHelpSupported = !("false".equalsIgnoreCase (value));
            } catch (Exception ex) {
                // 取得できない場合は既定値のまま
            }
        }
    }

    //アプレットの返却
    public static Applet getApplet() {
        return applet;
    }

    public static BundledPropertiesFile getMonitorProp () {
        return monitorProp;
    }

    public static boolean isHelpSupported () {
        return isHelpSupported;
    }

    //接続マシンの設定
    public static void setDestination (String dest) {
        // Read by setServletURL, so set it before building URLs; changing it later leaves the
        // already built URLs as they were.
        destination = dest;
    }

    //接続マシンの返却
    public static String getDestination () {
        return destination;
    }

    // 接続マシン表示名の設定
    public static void setDestinationName (String destName) {
        destinationName = destName;
    }

    // 接続マシン表示名の返却
    public static String getDestinationName () {
        return destinationName;
    }

    //接続ドメインの設定
    public static void setDomainName (String domain) {
        domainName = domain;
    }

    //接続ドメインの返却
    public static String getDomainName () {
        return domainName;
    }

    //各サーブレットURLの設定
    public static void setServletURL () throws MalformedURLException {
        // Needs setApplet and setDestination first. getPort is -1 when the code base names no
        // port, and the URL constructor takes -1 as the protocol's default port.
        URL url = applet.getCodeBase();
        String protocol = url.getProtocol();
        String host = url.getHost();
        int    port = url.getPort();
        // The path is SERVLET, then the destination verbatim, then the segment; for example,
        // destination /A gives /servlet/A/TDomain.
        domainServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + DOMAIN_SERVLET);
        htmlServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + HTML_SERVLET);
        plogServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + PLOG_SERVLET);
        rlogServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + RLOG_SERVLET);
        sysServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + SYS_SERVLET);
        msgServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + MSG_SERVLET);
        userServletURL = new URL (protocol,host,port,
                                    SERVLET + getDestination ()
                                    + USER_SERVLET);
    }

    //各サーブレットURLの返却
    public static URL getServletURL (String servlet) {
        // Matches only the short segment constants, not full paths. Unknown input, null, or a call
        // made before setServletURL returns null.
        if (DOMAIN_SERVLET.equals (servlet)) {
            return domainServletURL;
        }else if(HTML_SERVLET.equals (servlet)){
            return htmlServletURL;
        }else if(PLOG_SERVLET.equals (servlet)){
            return plogServletURL;
        }else if(RLOG_SERVLET.equals (servlet)){
            return rlogServletURL;
        }else if(SYS_SERVLET.equals (servlet)){
            return sysServletURL;
        }else if(MSG_SERVLET.equals (servlet)){
            return msgServletURL;
        }else if(USER_SERVLET.equals (servlet)){
            return userServletURL;
        }else{
            return null;
        }
    }

    //区切りなしの日付文字列を表示形式に変換
    public static String changeFormatDate (String date) {
        // Null becomes an empty string, and lengths other than 4, 8, 12 or 14 come back unchanged.
        // Digits are read by position, so a non-digit there throws NumberFormatException.
        if (date == null) {
            return "";
        }
        // Length 8 keeps this pattern, with the time fields left at zero.
        String pattern = DATE_YMD;
        int year = 0, month = 0, day = 0,
            hour = 0, min = 0, sec = 0;
        int len = date.length();
        // For example, 0930 gives hour 9 and minute 30 with the HH:mm pattern, and the date fields
        // stay zero.
        if (len == 4) {
            hour = Integer.parseInt (date.substring (0,2));
            min = Integer.parseInt (date.substring (2,4));
            pattern = DATE_HM;
        } else if (len == 8 || len == 12 || len == 14) {
            year = Integer.parseInt (date.substring (0,4));
            month = Integer.parseInt (date.substring (4,6));
            day = Integer.parseInt (date.substring (6,8));
            // Lengths 12 and 14 both read hours and minutes here; for 14 the next step replaces
            // the pattern again to add seconds.
            if (len > 8) {
                hour = Integer.parseInt (date.substring (8,10));
                min = Integer.parseInt (date.substring (10,12));
                pattern = DATE_YMDHM;
            }
            if (len == 14) {
                sec = Integer.parseInt (date.substring (12,14));
                pattern = DATE_YMDHMS;
            }
        } else {
            return date;
        }
        DateTimeObject dtObject = new DateTimeObject (pattern,
                                                      year,
                                                      month,
                                                      day,
                                                      hour,
                                                      min,
                                                      sec);
        return dtObject.getDateString();
    }

    //表示形式の日付文字列を区切りなしの形式に変換
    public static String changeDate (String fdate) {
        // Inverse of changeFormatDate: null and empty input both give null, and other unknown
        // lengths come back unchanged.
        if (fdate == null) return null;
        String pattern = "yyyyMMdd";
        int year=0, month=0, day=0,
            hour=0, min=0, sec=0;
        int len = fdate.length();
        if (len == 0) return null;
        // Separators are skipped by position and never checked; for example, 09:30 reads 09 and 30
        // into HHmm, and so would 09.30.
        if (len == 5) {
            hour = Integer.parseInt (fdate.substring (0,2));
            min = Integer.parseInt (fdate.substring (3,5));
            pattern = "HHmm";
        } else if (len == 10 || len == 16 || len == 19) {
            // Lengths 10, 16 and 19 match the three separated patterns, with fields at offsets 0,
            // 5, 8, 11, 14 and 17.
            year = Integer.parseInt (fdate.substring (0,4));
            month = Integer.parseInt (fdate.substring (5,7));
            day = Integer.parseInt (fdate.substring (8,10));
            if (len > 10) {
                hour = Integer.parseInt (fdate.substring (11,13));
                min = Integer.parseInt (fdate.substring (14,16));
                pattern ="yyyyMMddHHmm";
            }
            if (len == 19) {
                sec = Integer.parseInt (fdate.substring (17,19));
                pattern ="yyyyMMddHHmmss";
            }
        } else {
            return fdate;
        }
        DateTimeObject dtObject = new DateTimeObject (pattern,
                                                      year,
                                                      month,
                                                      day,
                                                      hour,
                                                      min,
                                                      sec);
        return dtObject.getDateString();
    }

    //nullを空文字に変換
    public static String convEmp (String s) {
        if (s == null) {
            // Null becomes an empty string; any other string, empty or not, is returned as given.
            return new String();
        }
        return s;
    }

    //空文字をnullに変換
    public static String convNull (String s) {
        // Only a zero-length string becomes null; whitespace stays as it is, so convEmp and
        // convNull undo each other only for null and empty.
        if (s != null) {
            if (s.length() == 0) {
                return null;
            }
        }
        return s;
    }

    //ユーザ情報の設定
    public static void setUserInfo (TUserInfo info) {
        userInfo = info;
    }

    //ユーザ情報の返却
    public static TUserInfo getUserInfo() {
        return userInfo;
    }

    //ドキュメントベースからのURL取得
    public static URL getURL (String filename)
                                         throws MalformedURLException {
      // Resolves filename against the applet's document base, so setApplet must come first; an
      // absolute URL string replaces the base entirely.
      return new URL (applet.getDocumentBase(), filename);
    }

    //アイコンの取り出し
    public static ImageIcon getImageIcon (String filename)
                                         throws MalformedURLException{
      // Shares getURL's document-base resolution and its MalformedURLException.
      return new ImageIcon (getURL (filename));
    }

    public static JLabel getIconLabel (String filename)
                                         throws MalformedURLException{
        // Wraps that icon in a new label on each call.
        return new JLabel(getImageIcon(filename));
    }
    public static String getVersion () {
        return VERSION;
    }

    public static void setPackageType (String type) {
        pkgtype = type;
    }

    /**
     * No package type set counts as JFT; any set value is matched case-insensitively, so jft also
     * qualifies.
     */
    public static boolean isJFT () {
        if( pkgtype == null ){
            return true;
        }else{
            return( pkgtype.equalsIgnoreCase( "JFT" ) );
        }
    }

    /**
     * Unlike isJFT, a null type is not JTOP; a value that is neither name makes both checks false.
     */
    public static boolean isJTOP () {
        if( pkgtype == null ){
            return false;
        }else{
            return( pkgtype.equalsIgnoreCase( "JTOP" ) );
        }
    }

    /**
     * Holds the license for later getLicenseInfo calls; passing null clears it.
     */
    public static void setLicenseInfo (TLicenseInfo info) {
        licenseInfo = info;
    }

    public static TLicenseInfo getLicenseInfo () {
        return licenseInfo;
    }
}
