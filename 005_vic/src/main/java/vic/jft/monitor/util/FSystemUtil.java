/*
 * Holds the monitor applet's shared static state and a few helpers around it. setApplet must run
 * first: it loads monitor.properties from the applet's code base and sets the help flag, and
 * setServletURL, setDumpServletURL and getURL all use the stored applet. The two servlet URLs are
 * built from the code base host and the destination as it stands when they are set, so
 * setDestination should come before them; both URLs stay null until set. Also here are converters
 * between compact digit date strings and slash-separated display strings, swaps between null and
 * empty strings, image loading relative to the document base, and a three-part dotted-name check.
 */
package vic.jft.monitor.util;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vic.jplan.util.BundledPropertiesFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.info.TLicenseInfo;

/**
 * システムユーティリティを管理するクラス
 * 
 *  このクラスはアプリケーション情報を管理します。
 *  外部からこのクラスのプロパティを使用することで、
 *  このクラス上で設定されたアプリケーション特有の情報を利用できます。
 *  
 */
public class FSystemUtil {
	/**
	 * Set only by setApplet. While it is null, setServletURL, setDumpServletURL and getURL throw
	 * NullPointerException.
	 */
	private static Applet applet = null;
	/**
	 * Replaced on each setApplet call with a non-null applet. A call with null leaves the earlier
	 * properties in place.
	 */
	private static BundledPropertiesFile monitorProp = null;
	/**
	 * Starts true and becomes false only when help.supported reads "false" in any letter case.
	 */
	private static boolean isHelpSupported = true;
	private static URL servletURL = null;
	private static URL dumpServletURL;
	public static final String SERVLET = "/servlet";
	public static final String SERVLET_NAME = "/JftMonitorServlet";
	public static final String DUMP_SERVLET_NAME = "/JftDataDumpServlet";
	public static final String VERSION = "9.0.0";
	public static final int FRAME_WIDTH=700;
	public static final int FRAME_HEIGHT=600;
	public static final int DIF_X=50;
	public static final int DIF_Y=50;
	public static final String DATE_HM = "HH:mm";
	public static final String DATE_YMD = "yyyy/MM/dd";
	public static final String DATE_YMDHM = "yyyy/MM/dd HH:mm";
	public static final String DATE_YMDHMS = "yyyy/MM/dd HH:mm:ss";
	/**
	 * This field is public, so it can be assigned without setDestination. getDestination maps null
	 * to "".
	 */
	public static String destination;
	private static String destinationName;
	private static String domainName;
	private static TLicenseInfo licenseInfo;
	
	/**
	 * アプレットを設定します
	 * 
	 * @param newApplet JFTアプレット
	 */
	public static void setApplet(Applet newApplet) {
		applet = newApplet;
		if (newApplet != null) {
			// The properties path is resolved against the code base, not against the document base
			// that getURL uses.
			monitorProp = new BundledPropertiesFile(newApplet.getCodeBase(), "resource/monitor.properties");
			try {
				// A null value, or any value other than "false", leaves help marked as supported.
				// An exception skips the assignment and keeps the previous flag.
				String value = monitorProp.getValue("help.supported");
				// "false"が指定されていない場合は、「ヘルプが存在する」とみなす
				isHelpSupported = ! "false".equalsIgnoreCase(value);
			} catch (Exception e) {
				// ignord
			}
		}
	}
	
	/**
	 * 登録したアプレットを返します
	 * 
	 * @return JFTアプレット
	 */
	public static Applet getApplet() {
		return applet;
	}
	
	/**
	 * monitor.propertiesの内容を取得します。
	 * 
	 * @return monitor.propertiesの内容
	 */
	public static BundledPropertiesFile getMonitorProp() {
		return monitorProp;
	}
	
	/**
	 * ヘルプのサポートの有無を返します。
	 * 
	 * @return ヘルプのサポートがTRUE
	 */
	public static boolean isHelpSupported() {
		return isHelpSupported;
	}
	
	/**
	 * 送信先を指定します。
	 * 
	 * @param dest 送信先
	 */
	public static void setDestination(String dest) {
		destination = dest;
	}
	
	/**
	 * 送信先を返します。
	 * 
	 * @return 送信先
	 */
	public static String getDestination() {
		// Null becomes "" so that the servlet path concatenation never inserts the text "null".
		if (destination == null) {
			return "";
		}
		return destination;
	}
	
	/**
	 * 送信先の表示名を設定します。
	 * 
	 * @param destName 送信先の表示名
	 */
	public static void setDestinationName(String destName) {
		destinationName = destName;
	}
	
	/**
	 * 送信先の表示名を返します。
	 * 
	 * @return 送信先の表示名
	 */
	public static String getDestinationName() {
		if (destinationName == null) {
			return "";
		}
		return destinationName;
	}

	/**
	 * ドメイン名を設定します。
	 * 
	 * @param domain 設定するドメイン名を指定します
	 */
	public static void setDomainName(String domain) {
		domainName = domain;
	}

	/**
	 * ドメイン名を返します。
	 * 
	 * @return 設定されているドメイン名
	 */
	public static String getDomainName() {
		return domainName;
	}

	/**
	 * 接続するサーブレットのURLを設定します。
	 * 
	 * @throws MalformedURLException
	 */
	public static void setServletURL() throws MalformedURLException {
		URL url = applet.getCodeBase();
		// The port is copied as it is, so a code base with no explicit port gives -1 and the URL
		// uses the protocol's default port. The path joins "/servlet", the destination and the
		// servlet name with no separator added. An empty destination gives
		// "/servlet/JftMonitorServlet", so any slash must be part of the destination itself.
		servletURL = new URL(url.getProtocol(), url.getHost(), url.getPort(), SERVLET + getDestination() + SERVLET_NAME);
	}

	/**
	 * 接続するダンプ用サーブレットのURLを設定します。
	 * 
	 * @throws MalformedURLException
	 */
	public static void setDumpServletURL() throws MalformedURLException {
		URL url = applet.getCodeBase();
		dumpServletURL = new URL(url.getProtocol(), url.getHost(), url.getPort(), SERVLET + getDestination() + DUMP_SERVLET_NAME);
	}

	/**
	 * 接続するサーブレットのURLを取得します。
	 * 
	 * @return サーブレットのURL
	 */
	public static URL getServletURL() {
		return servletURL;
	}

	/**
	 * 接続するダンプ用サーブレットのURLを取得します。
	 * 
	 * @return サーブレットのURL
	 */
	public static URL getDumpServletURL() {
		return dumpServletURL;
	}

	/**
	 * 文字幅をピクセル幅に変換します。
	 * 
	 * @param widths 文字幅の設定
	 * @return 変換後の文字幅設定
	 */
	public static int[] convertColumnSize(int[] widths) {
		// Multiplies in place and returns the same array, so {5, 12} becomes {50, 120} for the
		// caller as well, and a second call gives {500, 1200}.
		for (int i = 0 ; i < widths.length ; i++) {
			widths[i] = widths[i] * 10;
		}
		return widths;
	}
	
	/**
	 * 日付形式の文字列を変換
	 * @param date 変換する日付の文字列
	 * @return 変換後の文字列
	 */
	public static String changeFormatDate(String date) {
		// Null gives "" here, whereas changeDate returns null for null.
		if (date == null) {
			return "";
		}
		
		// 文字列から各要素の値を抜き出す
		String pattern = DATE_YMD;
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int min = 0;
		int sec = 0;
		
		// Only the length picks the layout: 4 digits are HHmm, 8 are yyyyMMdd, 12 add HHmm, and 14
		// add ss. Any other length is returned unchanged. Non-digits in a recognised length make
		// parseInt throw NumberFormatException. For "0930" the code reads hour 9 and minute 30 and
		// selects HH:mm.
		int len = date.length();
		if (len == 4) {
			hour = Integer.parseInt(date.substring(0,2));
			min = Integer.parseInt(date.substring(2,4));
			pattern = DATE_HM;
		} else if (len == 8 || len == 12 || len == 14) {
			year = Integer.parseInt(date.substring(0,4));
			month = Integer.parseInt(date.substring(4,6));
			day = Integer.parseInt(date.substring(6,8));
			// Fields absent from the input stay 0 and are still passed to DateTimeObject along
			// with the pattern.
			if (len > 8) {
				hour = Integer.parseInt(date.substring(8,10));
				min = Integer.parseInt(date.substring(10,12));
				pattern = DATE_YMDHM;
			}
			if (len == 14) {
				sec = Integer.parseInt(date.substring(12,14));
				pattern = DATE_YMDHMS;
			}
		} else {
			return date;
		}
		DateTimeObject dtObject = new DateTimeObject(pattern,year,month,day,hour,min,sec);
		
		return dtObject.getDateString();
	}
	
	/**
	 * 表示用の日付文字列を内部形式に変換します
	 * @param fdate 日付文字列(表示形式)
	 * @return String 日付文字列(内部形式)
	 */
	public static String changeDate(String fdate){
		// Unlike changeFormatDate, both null and the empty string yield null.
		if(fdate==null){
			return null;
		}
		
		// 文字列から各要素の値を抜き出す
		String pattern = "yyyyMMdd";
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int min = 0;
		int sec = 0;
		
		// Lengths 5, 10, 16 and 19 match the four display layouts. Digits are read at fixed
		// positions, and the separator characters are skipped without being checked, so "09-30"
		// parses like "09:30" to hour 9, minute 30 and pattern HHmm. Any other length is returned
		// as given.
		int len = fdate.length();
		if (len == 0) {
			return null;
		}

		// パターンは ”yyyy/MM/dd HH:mm:ss” ("yyyy/MM/dd HH:mm" , "yyyy/MM/dd") および
		//            ”HH:mm"
		// だけをサポートします

		if (len == 5) {
			hour = Integer.parseInt(fdate.substring(0,2));
			min = Integer.parseInt(fdate.substring(3,5));
			pattern = "HHmm";
		} else if (len == 10 || len == 16 || len == 19) {
			year = Integer.parseInt(fdate.substring(0,4));
			month = Integer.parseInt(fdate.substring(5,7));
			day = Integer.parseInt(fdate.substring(8,10));
			if (len > 10) {
				hour = Integer.parseInt(fdate.substring(11,13));
				min = Integer.parseInt(fdate.substring(14,16));
				pattern = "yyyyMMddHHmm";
			}
			if (len == 19) {
				sec = Integer.parseInt(fdate.substring(17,19));
				pattern = "yyyyMMddHHmmss";
			}
		} else {
			return fdate;
		}
		DateTimeObject dtObject = new DateTimeObject(pattern,year,month,day,hour,min,sec);

		return dtObject.getDateString();
	}
	
	/**
	 * 空文字の変換を行います(null→"")
	 * @param s 変換対象文字列
	 * @return String 変換結果
	 */
	public static String convEmp(String s){
		if(s == null){
			return new String();
		}
		return s;
	}
	
	/**
	 * null文字の変換を行います("0バイト"を”null”に変換)
	 * @param s 変換対象文字列
	 * @return String 変換結果
	 */
	public static String convNull(String s){
		// The reverse of convEmp: only a zero-length string becomes null, and whitespace-only
		// strings are returned unchanged.
		if(s != null && s.length() == 0){
			return null;
		}
		return s;
	}
	
	/**
	 * 指定のファイル名からURLを返します
     *
     * @param filename アプレットドキュメントベースからの相対ファイル名（ファイル区切りは"/"で記述）
     * @return URL
     * @throws MalformedURLException
	 */
	public static URL getURL(String filename) throws MalformedURLException {
		// A relative name such as "images/a.gif" is resolved against the URL of the document that
		// holds the applet, while an absolute URL string replaces that base.
		return new URL(applet.getDocumentBase(), filename);
	}
	
	/**
	 * 指定のファイル名からImageIconを返します
     *
     * @param filename アプレットドキュメントベースからの相対ファイル名（ファイル区切りは"/"で記述）
	 * @return ImageIcon
	 * @throws MalformedURLException
	 */
	public static ImageIcon getImageIcon(String filename) throws MalformedURLException {
		return new ImageIcon(getURL(filename));
	}
	
	/**
	 * 指定のファイル名からImageIconのJLabelを返します
     *
     * @param filename アプレットドキュメントベースからの相対ファイル名（ファイル区切りは"/"で記述）
	 * @return ImageIconのJLabel
	 * @throws MalformedURLException
	 */
	public static JLabel getIconLabel(String filename) throws MalformedURLException {
		return new JLabel(getImageIcon(filename));
	}

	/**
	 * バージョンを返します
	 * @return バージョン
	 */
	public static String getVersion(){
		return VERSION;
	}
	
	/**
	 * "."区切りの3つの要素がすべて空でないかを検査します
	 * @param name 検査する名前
	 * @return 3つの要素がすべて空でなければtrue
	 */
	public static boolean checkAOName(String name) {
		// Reads three tokens, each ending at the next '.' or at the end of the string. Text after
		// the third token is ignored, so "a.b.c.d" passes. Tokens are trimmed, so " a. b .c"
		// passes, while "a.b." fails on its empty third token. A null name throws
		// NullPointerException.
		int curPos = 0;
		int maxPos = name.length();
		String delim = ".";

		for (int tokenIdx=0; tokenIdx < 3; tokenIdx++) {
			// This is true only after stepping past the end. For "a.b", curPos reaches 4 against
			// maxPos 3 before the third token, so the check fails.
			if (curPos > maxPos) {
				return false;
			}

			int startPos = curPos;

			while ((curPos < maxPos) && (delim.indexOf(name.charAt(curPos)) < 0)) {
				curPos++;
			}

			if (name.substring(startPos, curPos).trim().equals("")) {
				return false;
			}

			// Skips the '.' that ended the token, or moves one past the end when the string ran
			// out.
			curPos++;
		}
		
		return true;
	}
	
	/**
	 * ライセンス情報を設定します
	 *
	 * @param info ライセンス情報
	 */
	public static void setLicenseInfo(TLicenseInfo info) {
		licenseInfo = info;
	}
	
	public static TLicenseInfo getLicenseInfo() {
		return licenseInfo;
	}
}
