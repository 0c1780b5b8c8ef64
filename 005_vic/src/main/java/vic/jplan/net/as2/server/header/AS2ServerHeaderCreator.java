/*
 * Writes the HTTP headers of an AS2 server response into a map the caller supplies. The values
 * come from an AS2ServerSession, which is expected to have passed through
 * AS2ServerParameter.complete first, since the Message-Id step needs a non-null ID. Where a value
 * is missing, defaults for version, date and subject are chosen. These defaults are also written
 * back into the session, so later steps see the values that were sent. From comes from the session
 * or else from the server communication properties.
 */
package vic.jplan.net.as2.server.header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.internet.MimeUtility;

import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.server.AS2ServerParameter;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.HeaderCreator;
import vic.jplan.net.as2.util.HeaderUtility;

/**
 * ＡＳ２サーバのHTTPヘッダを作成します。<br>
 * 　<br>
 * このクラスではＨＴＴＰヘッダのうち次のものを生成します。
 * <ul>
 *   <li>ＡＳ２ヘッダ</li>
 *   <li>日付ヘッダ</li>
 *   <li>その他ヘッダ</li>
 * </ul>
 */
public class AS2ServerHeaderCreator implements HeaderCreator
{
    /**
     * One date formatter per instance, reused for every Date header this instance writes.
     */
    private SimpleDateFormat rfc1123 = null;

    /**
     * インスタンスを作成します。
     */
    public AS2ServerHeaderCreator()
    {
        // Locale.UK gives English day and month names, and GMT gives the zone that HTTP Date
        // headers use.
        rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));        
    }

    /**
     * ＨＴＴＰヘッダを作成します。
     * @param pses AS2Session のインスタンス。
     * @param headers ヘッダ情報
     * @param pparam パラメータ
     */
    @Override
    public void createHeaders(AS2Session pses, HashMap<String, String> headers, AS2Parameter pparam) throws AS2HeaderCreateException
    {
        // Both casts require the server-side types; any other type throws ClassCastException.
        AS2ServerSession res = (AS2ServerSession)pses;
        AS2ServerParameter sp = (AS2ServerParameter)pparam;
        
        String name = null;
        String value = null;
    
        AS2Properties props = AS2PropertiesManager.getServerAction();
        
        // AS2ヘッダの作成
        // ===========================================================
        //    1. AS-Version
        //    2. AS-To
        //    3. AS-From
        //    4. Message-ID
        //    5. Date

        
        // 1. AS-Version
        if (res.isCompress()) {
            // 圧縮が有効な場合はバージョンを1.1にする。
            value = "1.1";
            // Compression forces version 1.1 and overwrites any version already on the session.
            res.setAS2Version(value);
        } else {
            value = res.getAS2Version();
            // A missing or empty version defaults to 1.0 and is stored back.
            if (value == null || (value.length() == 0)) {
                value = "1.0";
                res.setAS2Version(value);
            }
        }
        headers.put("AS2-Version", value);
        
        // 2. AS-To
        name = "AS2-To";
        if (HeaderUtility.isCheck("Check.AS2From.format", props)) {
            // When the property check is on, the ID is passed through HeaderUtility.convSystemId
            // with the header name; otherwise the raw value is used.
            value = HeaderUtility.convSystemId(res.getAS2To(), name);
        } else { 
            value = res.getAS2To();
        }
        headers.put(name, value);
        
        // 3. AS-From
        name = "AS2-From";
        if (HeaderUtility.isCheck("Check.AS2To.format", props)) {
            value = HeaderUtility.convSystemId(res.getAS2From(), name);
        } else { 
            value = res.getAS2From();
        }
        headers.put(name,value);
        
        // 4. Message-ID
        value = res.getMessageId();
        StringBuffer sb = new StringBuffer();
        // Angle brackets are added only where absent, so "abc@host" becomes "<abc@host>" and
        // "<abc@host>" stays unchanged.
        if (value.startsWith("<") == false)
            sb.append("<");
        sb.append(value);
        if (value.endsWith(">") == false)
        	sb.append(">");
        headers.put("Message-Id", new String(sb));
        
        // 5. Date
        Date date = res.getDate();
        // A missing date becomes the current time and is stored back, so the session holds the
        // date that was sent.
        if (date == null) {
            date = Calendar.getInstance().getTime();
            res.setDate(date);
        }
        headers.put("Date", rfc1123.format(date));

        // 6. SUBJECT
        name = "Subject";
        value = res.getSubject();
        // Only a missing or empty subject becomes "Re:", and that value is saved on the session.
        if ((value == null)||(value.length() == 0)) {
            // 何も設定されなかった場合のみ"Re:"にする
        	value = "Re:";
        	res.setSubject(value);
        }
        try {
        	// Non-ASCII text is MIME-encoded for the header; if encoding fails, the unencoded
        	// value is kept.
        	value = MimeUtility.encodeText(value);
        } catch(Exception ef) {
        }
        headers.put(name,value);
    
        // 7. from   
        name = "From";
        // A From set on the session wins; otherwise the property value is used, and an empty or
        // absent one leaves the header out.
        if (res.getFrom() != null) {
            headers.put(name, res.getFrom());
        } 
        else {
            // 未設定の場合は設定ファイルの値を使用
            AS2Properties comm = AS2PropertiesManager.getServerComm();
            value = comm.getProperty(name);
            if (value != null) {
                if (value.length() > 0) {
                    headers.put(name, value);
                }
            }
        }
    }
}
