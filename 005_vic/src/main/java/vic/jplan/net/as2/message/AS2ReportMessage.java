/*
 * Builds the human-readable text of an AS2 report by choosing a localized template and filling in
 * its placeholders. create matches the report's requested languages and charsets against bundled
 * XML templates and writes the choice back onto the report info. It then sets the message transfer
 * encoding, normalizes template line endings and passes the result to createMessage. createMessage
 * replaces ${...} tokens with values from the received and sent sessions and with OK, NG or --
 * results derived from the status error. getTemplate loads one template file per language suffix
 * through a class loader.
 */
package vic.jplan.net.as2.message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;

import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2ContentMD5MICException;
import vic.jplan.net.as2.util.AS2DecompressException;
import vic.jplan.net.as2.util.AS2DecryptoException;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.AS2IntegrityCheckException;
import vic.jplan.net.as2.util.AS2SignException;
import vic.jplan.net.as2.util.AS2ValidationException;
import vic.jplan.net.as2.util.HeaderUtility;

public class AS2ReportMessage {

  /**
   * Returned instead of a filled template when there is no report info, no usable English
   * template, or an empty template for the requested format.
   */
  private static String DEFAULT = "Message processed.";

  /**
   * Maps lower-cased language tags to template file suffixes. Tags not found here are used
   * unchanged as the suffix. For example, "zh-CN" becomes the key "zh-cn", maps to "cn", and loads
   * ReportMessage_cn.xml.
   */
  private static HashMap<String, String> langAliases = new HashMap<String, String>();
  /**
   * Charsets accepted for each template suffix, in lower case. A requested charset must appear in
   * its suffix's list to be chosen.
   */
  private static HashMap<String, ArrayList> langCharsets;

  static {
    langAliases.put("ja", "ja");
    langAliases.put("en", "en");
    langAliases.put("zh-tw", "tw");
    langAliases.put("zh", "cn");
    langAliases.put("zh-cn", "cn");

    langCharsets = new HashMap<String, ArrayList>();
    ArrayList<String> ja = new ArrayList<String>();
    ja.add("shift_jis");
    ja.add("windows-31j");
    ja.add("euc-jp");
    ja.add("iso-2022-jp");
    ja.add("utf-8");
    ArrayList<String> en = new ArrayList<String>();
    en.add("us-ascii");
    en.add("ascii");
    en.add("iso-8859-1");
    en.add("utf-8");
    ArrayList<String> tw = new ArrayList<String>();
    tw.add("big5");
    tw.add("utf-8");
    ArrayList<String> cn = new ArrayList<String>();
    cn.add("gbk");
    cn.add("gb2312");
    cn.add("gb18030");
    cn.add("utf-8");
    langCharsets.put("ja", ja);
    langCharsets.put("en", en);
    langCharsets.put("tw", tw);
    langCharsets.put("cn", cn);
  }

  public AS2ReportMessage() {
  }

  /**
   * Returns the report text for the given sending session and status. As a side effect it
   * overwrites the language, charset and encoding stored on the session's report info so that they
   * describe the text actually produced.
   */
  public String create(AS2Session snds, AS2ReportStatus reportStatus) {
    AS2MDNInfo as2mdn = snds.getReport();
    if (as2mdn == null) {
      return DEFAULT;
    }
    String value = null;
    // Languages and charsets are honoured only when the server property ForceEnglish is exactly
    // "false". Any other value, including a missing one, leaves langs null, so selection always
    // falls through to the English template below.
    boolean isForceEnglish = true;

    // check supported languages/charsets
    AS2Properties serverAction = AS2PropertiesManager.getServerAction();
    value = serverAction.getProperty("ForceEnglish");
    if ("false".equals(value)) {
      isForceEnglish = false;
    }
    ArrayList langs = null;
    if (!isForceEnglish) {
      value = as2mdn.getMessageLang();
      if (value != null && value.length() > 0) {
        langs = HeaderUtility.getOrder(value);
      }
    }
    ArrayList chars = null;
    if (!isForceEnglish) {
      value = as2mdn.getMessageCharset();
      if (value != null && value.length() > 0) {
        chars = HeaderUtility.getOrder(value);
      }
    }
    Properties prop = null;
    if (langs != null) {
      // Languages are tried in the order of the list from getOrder. The first one with a loadable
      // template and an acceptable charset wins. A language whose template is missing, or whose
      // requested charsets are all unsupported, is skipped.
      for (int i=0; i<langs.size(); i++) {
        String lang = (String)langs.get(i);
        String key = (lang == null)? null:lang.toLowerCase(Locale.ENGLISH);
        String normal = langAliases.get(key);
        if (normal == null) {
          normal = key;
        }
        Properties candidate = getTemplate(normal);
        if (candidate != null) {
          ArrayList support = langCharsets.get(normal);
          // When no charset was requested, or the suffix has no charset list, the first language
          // with a template is accepted and the charset is cleared.
          if (chars != null && support != null) {
            boolean isSupport = false;
            for (int j=0; j<chars.size(); j++) {
              String c = (String)chars.get(j);
              if (c != null) {
                String charset = c.toLowerCase();
                if (support.contains(charset)) {
                  as2mdn.setMessageLang(lang);
                  as2mdn.setMessageCharset(charset);
                  prop = candidate;
                  isSupport = true;
                  break;
                }
              }
            }
            if (isSupport) {
              break;
            }
          } else {
            as2mdn.setMessageLang(lang);
            as2mdn.setMessageCharset(null);
            prop = candidate;
            break;
          }
        }
      }
    }
    // Fallback to English. Under ForceEnglish the stored language becomes "en" only if one had
    // been requested. Otherwise the language is cleared because none matched.
    if (prop == null) {
      if (isForceEnglish) {
        value = as2mdn.getMessageLang();
        if (value != null && value.length() > 0) {
          as2mdn.setMessageLang("en");
        }
      } else {
        as2mdn.setMessageLang(null);
      }
      as2mdn.setMessageCharset(null);
      prop = getTemplate("en");
      if (prop == null) {
        return DEFAULT;
      }
    }

    String lang = as2mdn.getMessageLang();
    String menc = as2mdn.getMessageEncoding();
    // Fills in a missing encoding: "7bit" when there is no language or the language is English,
    // and "8bit" otherwise. For example, lang "ja" with no encoding gives "8bit". An explicit
    // "7bit" is raised to "8bit" for any language other than English.
    if (menc == null || menc.length() == 0) {
      menc = (lang == null || "en".equals(lang))? "7bit":"8bit";
      as2mdn.setMessageEncoding(menc);
    } else if (menc.equals("7bit") && lang != null && !"en".equals(lang)) {
      as2mdn.setMessageEncoding("8bit");
    }
    // The template property key is the status format, "normal" or "error".
    String template = prop.getProperty(reportStatus.getFormat());
    if (template == null || template.trim().length() == 0) {
      return DEFAULT;
    }

    // Rewrites every line break as CRLF. readLine treats \n, \r and \r\n alike, and a CRLF is also
    // appended after the last line.
    StringBuffer sb = new StringBuffer(template.length() * 2);
    StringReader sr = null;
    BufferedReader br = null;
    boolean isNormalizable = true;

    try {
      sr = new StringReader(template);
      br = new BufferedReader(sr);
      String line = null;
      while ((line = br.readLine()) != null) {
        sb.append(line);
        sb.append("\r\n");
      }
    } catch (Exception ex) {
      isNormalizable = false;
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception ex) {
        }
      }
      if (sr != null) {
        try {
          sr.close();
        } catch (Exception ex) {
        }
      }
    }
    // If reading failed, the template is used unnormalized.
    template = isNormalizable? new String(sb):template;

    return createMessage(template, snds, reportStatus);
  }

  /**
   * Substitutes each placeholder in turn with replaceAll. Data values pass through
   * Matcher.quoteReplacement so that any $ or \ inside them is inserted literally. Null values
   * become empty strings.
   */
  private String createMessage(String temp, AS2Session snds, AS2ReportStatus reportStatus) {
    String value = null;
    AS2Session rcvs = reportStatus.getReceiveSession();
    Throwable error = reportStatus.getError();
    // <<AS2-To>>
    value = rcvs.getAS2To();
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{AS2\\-TO\\}", Matcher.quoteReplacement(value));
    // <<AS2-From>>
    value = rcvs.getAS2From();
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{AS2\\-FROM\\}", Matcher.quoteReplacement(value));
    // <<RECV-Subject>>
    value = rcvs.getSubject();
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{RECV\\-SUBJECT\\}", Matcher.quoteReplacement(value));
    // <<RECV-Date>>
    Date date = rcvs.getDate();
    if (date == null) {
      value = new String();
    } else {
      // Formats the date in the RFC 1123 style in GMT. The UK locale keeps day and month
      // abbreviations in English.
      SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
      rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
      value = rfc1123.format(date);
    }
    temp = temp.replaceAll("\\$\\{RECV\\-DATE\\}", Matcher.quoteReplacement(value));
    // <<RECV-MessageID>>
    value = rcvs.getMessageId();
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{RECV\\-MESSAGEID\\}", Matcher.quoteReplacement(value));
    // <<SEND-Subject>>
    HashMap sendHeaders = snds.getHeaders();
    value = (String)sendHeaders.get("Subject");
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{SEND\\-SUBJECT\\}", Matcher.quoteReplacement(value));
    // <<SEND-Date>>
    value = (String)sendHeaders.get("Date");
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{SEND\\-DATE\\}", Matcher.quoteReplacement(value));
    // <<SEND-MessageID>>
    value = snds.getMessageId();
    // Prefers the session's own message ID and falls back to the Message-Id header when that is
    // null or empty.
    if (value == null || value.length() == 0) {
      value = (String)sendHeaders.get("Message-Id");
    }
    if (value == null) {
      value = new String();
    }
    temp = temp.replaceAll("\\$\\{SEND\\-MESSAGEID\\}", Matcher.quoteReplacement(value));
    // <<RESULT>>
    boolean successed = true;
    temp = temp.replaceAll("\\$\\{COMMSG\\}", "");
    // authentication
    value = "--";
    if (error == null) {
      value = "OK";
    } else if (error instanceof AS2HeaderParseException) {
      /* skip */
    } else if (error instanceof AS2ValidationException) {
      AS2ValidationException ex = (AS2ValidationException)error;
      value = ex.getDispositionModifierExtension();
      if ("authentication-failed".equals(value)) {
        value = "NG";
        successed = false;
      }else {
        value = "OK";
      }
    }
    temp = temp.replaceAll("\\$\\{AUTH\\}", value);
    // Content-MD5
    value = "--";
    // Each remaining check runs only if the feature was used on the received message. It reports
    // NG only when the error is that check's own exception type.
    if (successed && rcvs.isContentMD5()) {
      if (error instanceof AS2ContentMD5MICException) {
        value = "NG";
        successed = false;
      } else {
        value = "OK";
      }
    }
    temp = temp.replaceAll("\\$\\{MD5\\}", value);
    // compression
    value = "--";
    if (successed && rcvs.getCompress() != null) {
      if (error instanceof AS2DecompressException) {
        value = "NG";
        successed = false;
      } else {
        value = "OK";
      }
    }
    temp = temp.replaceAll("\\$\\{MELT\\}", value);
    // crypto
    value = "--";
    if (successed && rcvs.isCrypto()) {
      if (error instanceof AS2DecryptoException) {
        value = "NG";
        successed = false;
      } else {
        value = "OK";
      }
    }
    temp = temp.replaceAll("\\$\\{DECRYPT\\}", value);
    // sign
    value = "--";
    if (successed && rcvs.isSign()) {
      if (error instanceof AS2SignException) {
        value = "NG";
        successed = false;
      } else {
        value = "OK";
      }
    }
    temp = temp.replaceAll("\\$\\{SIGN\\}", value);
    // integrity
    value = "--";
    // The integrity result is shown only for signed messages, the same condition as the signature
    // check.
    if (successed && rcvs.isSign()) {
      if (error instanceof AS2IntegrityCheckException) {
        value = "NG";
        successed = false;
      } else {
        value = "OK";
      }
    }
    temp = temp.replaceAll("\\$\\{MIC\\}", value);
    temp = temp.replaceAll("\\$\\{APLMSG\\}", "");
    return temp;
  }

  /**
   * Looks up ReportMessage_<lang>.xml first with the thread context class loader, then with this
   * class's loader. Returns null if neither loader exists, the resource is absent, or XML loading
   * throws.
   */
  private Properties getTemplate(String lang) {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = getClass().getClassLoader();
    }

    if (loader == null) {
      return null;
    }

    URL url = loader.getResource("vic/jplan/net/as2/message/ReportMessage_" + lang + ".xml");
    if (url == null) {
      return null;
    }

    Properties prop = null;
    InputStream stream = null;
    try {
      stream = url.openStream();
      prop = new Properties();
      prop.loadFromXML(stream);
    } catch (Exception ex) {
      prop = null;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Exception ex) {
        }
      }
    }

    return prop;
  }

}
