/*
 * Static helpers for AS2 header creators and parsers. Message ids are built as timestamp, dot,
 * fixed text or random number, at-sign, then a configured domain or the local host name; timestamp
 * formatting and random draws run under the class lock. Other methods validate and unquote system
 * ids and bracketed or quoted values. They also check Content-Type parameters of a parsed
 * HeaderValue against switches and allow lists in AS2Properties, record signing, compression or
 * encryption in the session, and rank a comma-separated list by q values.
 */
package vic.jplan.net.as2.util;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeSet;

import vic.jplan.net.as2.AS2CryptoInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.sys.AOMInetAddress;
import vic.jplan.util.SystemManager;

public class HeaderUtility {
  /**
   * Not thread-safe by itself; it is only used inside synchronized getDate. Gives 17 digits, year
   * down to milliseconds.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
  private static Random random = new Random(System.currentTimeMillis());
  private static String hostname = null;

  public static HeaderValue parseHeaderValue(String value){
    return new HeaderValue(value);
  }

  /**
   * An empty or missing Domain property falls back to the local host name.
   */
  public static String createMessageId(String fixedStr){
    AS2Properties prop = AS2PropertiesManager.getCommon();
    String domain = prop.getProperty("Domain");
    return createMessageId(fixedStr,domain);
  }
  /**
   * The DomainName system property picks the key vic.<DomainName>.as2.domain.name, and the value
   * under that key is the domain.
   */
  public static String createMessageIdByAO(String fixedStr){
    String domainNm = SystemManager.getProperty("DomainName");
    String domain = SystemManager.getProperty("vic."+domainNm+".as2.domain.name");
    return createMessageId(fixedStr,domain);
  }

  /**
   * Example: fixedStr ABC and domain d1 give <17 digits>.ABC@d1. A null or empty fixedStr puts a
   * random long in the middle instead. No angle brackets are added.
   */
  private static String createMessageId(String fixedStr,String domain){
    StringBuffer sb = new StringBuffer(256);
    sb.append(getDate());
    sb.append(".");
    if(fixedStr == null || fixedStr.length() == 0){
      sb.append(getRandom());
    }else{
      sb.append(fixedStr);
    }
    sb.append("@");
    if(domain == null || domain.length() == 0){
      sb.append(getHostName());
    }else{
      sb.append(domain);
    }
    return new String(sb);
  }

  private static synchronized String getDate(){
    try{
      // wait needs the monitor that this static synchronized method holds. It pauses up to about a
      // millisecond and gives up the lock meanwhile; formatting runs after the lock is taken back.
      // Interrupts are ignored.
      HeaderUtility.class.wait(1);
    }catch(Exception e){
    }
    return sdf.format(Calendar.getInstance().getTime());
  }
  private static synchronized long getRandom(){
    long r = random.nextLong();
    if(r < 0){
      return r * -1;
    }
    return r;
  }
  public static String getHostName(){
    // Skips the lock once the name is cached; the repeated check inside the lock stops two threads
    // from both resolving it.
    if(hostname != null) return hostname;
    synchronized(HeaderUtility.class){
      if(hostname != null) return hostname;
      InetAddress addr = null;
      try{
        addr = AOMInetAddress.getLocalHost();
      }catch(Exception e){
      }
      // Nothing is cached on this path, so a later call tries the lookup again.
      if(addr == null){
        return null;
      }
      try{
        hostname = addr.getHostName();
      }catch(Exception e){
      }
      // Falls back from host name to the IP address text, then to localhost, so a cached value is
      // never empty.
      if(hostname == null || hostname.length() == 0){
        hostname = addr.getHostAddress();
      }
      if(hostname == null || hostname.length() == 0){
        hostname = "localhost";
      }
    }
    return hostname;
  }

  /**
   * Prepares a system id for an outgoing header; header only names the header in error messages.
   * Null yields an empty string and an empty id throws. The limit is 128 characters, or 130 when
   * the id is wrapped in double quotes, and any character above 0x7f or '!' is rejected.
   */
  public static String convSystemId(String systemId,String header)
  throws AS2HeaderCreateException{
    if(systemId == null){
      return new String();
    }
    String h = header;
    int len = systemId.length();
    if(len < 1){
      throw new AS2HeaderCreateException("Creator.EmptySystemId",h);
    }
    char s = systemId.charAt(0);
    char e = systemId.charAt(len - 1);

    boolean isQuoted = ((s == '"')&&(e == '"'));
    if(isQuoted){
      if(len > 130){
        throw new AS2HeaderCreateException("Creator.OverSystemId",h);
      }
    }else{
      if(len > 128){
        throw new AS2HeaderCreateException("Creator.OverSystemId",h);
      }
    }
    char c;
    for(int i = 0; i < len; i++){
      c = systemId.charAt(i);
      if(c > 0x7f){
        throw new AS2HeaderCreateException("Creator.MultiBytesError",h);
      }
      if(c == 0x21){
        throw new AS2HeaderCreateException("Creator.ExclamationError",h);
      }
    }
    if(isQuoted){
      return systemId;
    }
    // An unquoted id containing a space, double quote or backslash gets wrapped in quotes, e.g. my
    // id becomes "my id"; other ids pass through unchanged.
    boolean needConv = false;
    for(int i = 0; i < len; i++){
      c = systemId.charAt(i);
      if(c == 0x20 || c == 0x22 || c == 0x5c){
        needConv = true;
        break;
      }
    }
    if(!needConv){
      return systemId;
    }
    StringBuffer sb = new StringBuffer(len + 2);
    sb.append("\"");
    sb.append(systemId);
    sb.append("\"");
    return new String(sb);
  }

  /**
   * Parser-side check with the same limits as convSystemId, but it never rewrites. An unquoted id
   * with a space, double quote or backslash is refused, while inside quotes those characters are
   * accepted.
   */
  public static void checkSystemId(String systemId)
  throws AS2Exception{
    if(systemId == null){
      throw new AS2Exception("Parser.SID.NoParam");
    }
    int len = systemId.length();
    if(len < 1){
      throw new AS2Exception("Parser.SID.Empty");
    }
    char s = systemId.charAt(0);
    char e = systemId.charAt(len - 1);

    boolean isQuoted = ((s == '"')&&(e == '"'));
    if(isQuoted){
      if(len > 130){
        throw new AS2Exception("Parser.SID.Over130",systemId);
      }
    }else{
      if(len > 128){
        throw new AS2Exception("Parser.SID.Over128",systemId);
      }
    }
    char c;
    for(int i = 0; i < len; i++){
      c = systemId.charAt(i);
      if(c > 0x7f){
        throw new AS2Exception("Parser.SID.Exclamation",systemId);
      }
      if(c == 0x21){
        throw new AS2Exception("Parser.SID.Exclamation",systemId);
      }
      if(isQuoted){
        continue;
      }
      if(c == 0x20 || c == 0x22 || c == 0x5c){
        throw new AS2Exception("Parser.SID.InvalidChar",systemId);
      }
    }
    return;
  }

  /**
   * Needs a non-empty string, as charAt(0) throws otherwise. A quoted " A1 " loses its quotes and
   * is trimmed to A1; unquoted ids come back untrimmed.
   */
  public static String normalizeSystemId(String systemId){
    int len = systemId.length();
    char s = systemId.charAt(0);
    char e = systemId.charAt(len - 1);
    if(s == '"' && e == '"'){
      return systemId.substring(1,len-1).trim();
    }else{
      return systemId;
    }
  }
  /**
   * Removes one enclosing pair of angle brackets, e.g. <123@h> becomes 123@h; the same non-empty
   * precondition applies.
   */
  public static String normalizeId(String id){
    int len = id.length();
    char s = id.charAt(0);
    char e = id.charAt(len - 1);
    if(s == '<' && e == '>'){
      return id.substring(1,len - 1);
    }
    return id;
  }

  /**
   * Strips one pair of double quotes but, unlike normalizeSystemId, does not trim.
   */
  public static String normalizeParam(String param){
    int len = param.length();
    char s = param.charAt(0);
    char e = param.charAt(len - 1);

    if(s == '"' && e == '"'){
      return param.substring(1,len - 1);
    }
    return param;
  }

  /**
   * Each stage needs its property to be exactly true, and a disabled stage returns at once, so
   * turning off the parameter check also skips the value and allow-list checks. The parameter name
   * is found ignoring case. The unquoted value must equal, ignoring case, one comma-separated
   * entry of Check.ContentType.ReportType.allow.
   */
  public static void checkMultipartReport(HeaderValue hv,AS2Properties p)
  throws AS2HeaderParseException{
    if(!isCheck("Check.ContentType.ReportType.exists.param",p)){
      return;
    }
    String head = "report-type";
    String name = hv.getName(head);
    if(name == null || name.length() == 0){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamNotFound",embed);
    }
    if(!isCheck("Check.ContentType.ReportType.exists.value",p)){
      return;
    }
    String v = hv.getParam(name);
    if(v == null || v.length() == 0){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamNoValue",embed);
    }
    v = normalizeParam(v);
    boolean isAllowed = false;
    String allow = p.getProperty("Check.ContentType.ReportType.allow");
    StringTokenizer st = new StringTokenizer(allow,",");
    while(st.hasMoreTokens()){
      if(v.equalsIgnoreCase(st.nextToken())){
        isAllowed = true;
        break;
      }
    }
    if(!isAllowed){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamDenied",embed);
    }
    return;
  }

  /**
   * micalg is required whatever the settings. It is stored, unquoted, as the signing algorithm of
   * the session's sign info, which is created if missing. The protocol checks then follow the same
   * gated pattern as report-type.
   */
  public static void checkMultipartSigned(HeaderValue hv,AS2Properties p,AS2Session ses)
  throws AS2HeaderParseException{
    String head = "micalg";
    String name = hv.getName(head);
    if(name == null || name.length() == 0){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamNotFound",embed);
    }
    String v = hv.getParam(name);
    if(v == null || v.length() == 0){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamNoValue",embed);
    }
    v = normalizeParam(v);
    AS2SignInfo sign = ses.getSign();
    if(sign == null){
      sign = new AS2SignInfo();
      ses.setSign(sign);
    }
    sign.setSignAlg(v);
    if(!isCheck("Check.ContentType.protocol.exists.param",p)){
      return;
    }
    head = "protocol";
    name = hv.getName(head);
    if(name == null || name.length() == 0){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamNotFound",embed);
    }
    if(!isCheck("Check.ContentType.protocol.exists.value",p)){
      return;
    }
    v = hv.getParam(name);
    if(v == null || v.length() == 0){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamNoValue",embed);
    }
    v = normalizeParam(v);
    boolean isAllowed = false;
    String allow = p.getProperty("Check.ContentType.protocol.allow");
    StringTokenizer st = new StringTokenizer(allow,",");
    while(st.hasMoreTokens()){
      if(v.equalsIgnoreCase(st.nextToken())){
        isAllowed = true;
        break;
      }
    }
    if(!isAllowed){
      String[] embed = new String[]{head,hv.toString()};
      throw new AS2HeaderParseException("Parser.ContentType.ParamDenied",embed);
    }
    return;
  }

  /**
   * The smime-type and name blocks are independent, each with a parameter switch that enables a
   * nested value switch; name has no allow list.
   */
  public static void checkApplicationPkcs7Mime(HeaderValue hv,AS2Properties p,AS2Session ses)
  throws AS2HeaderParseException{
    if(isCheck("Check.ContentType.smimetype.exists.param",p)){
      String head = "smime-type";
      String name = hv.getName(head);
      if(name == null || name.length() == 0){
        String[] embed = new String[]{head,hv.toString()};
        throw new AS2HeaderParseException("Parser.ContentType.ParamNotFound",embed);
      }
      if(isCheck("Check.ContentType.smimetype.exists.value",p)){
        String v = hv.getParam(name);
        if(v == null || v.length() == 0){
          String[] embed = new String[]{head,hv.toString()};
          throw new AS2HeaderParseException("Parser.ContentType.ParamNoValue",embed);
        }
        v = normalizeParam(v);
        boolean isAllowed = false;
        String allow = p.getProperty("Check.ContentType.smimetype.allow");
        StringTokenizer st = new StringTokenizer(allow,",");
        while(st.hasMoreTokens()){
          if(v.equalsIgnoreCase(st.nextToken())){
            isAllowed = true;
            break;
          }
        }
        if(!isAllowed){
          String[] embed = new String[]{head,hv.toString()};
          throw new AS2HeaderParseException("Parser.ContentType.ParamDenied",embed);
        }
      }
    }
    if(isCheck("Check.ContentType.pkcs7mime.name.exists.param",p)){
      String head = "name";
      String name = hv.getName(head);
      if(name == null || name.length() == 0){
        String[] embed = new String[]{head,hv.toString()};
        throw new AS2HeaderParseException("Parser.ContentType.ParamNotFound",embed);
      }
      if(isCheck("Check.ContentType.pkcs7mime.name.exists.value",p)){
        String v = hv.getParam(name);
        if(v == null || v.length() == 0){
          String[] embed = new String[]{head,hv.toString()};
          throw new AS2HeaderParseException("Parser.ContentType.ParamNoValue",embed);
        }
      }
    }
    // The value "compressed-data" in any case (getParam drops the quotes) marks the message as
    // compressed. Any other value, or no smime-type at all, marks it as encrypted.
    if(hv.getParam("smime-type") != null && hv.getParam("smime-type").equalsIgnoreCase("compressed-data")){
        ses.setAS2Compress(true);
    }else{
        // The crypto info is created when missing, so the flag has a place in the session.
        AS2CryptoInfo as2crypto = ses.getCrypto();
        if(as2crypto == null){
          as2crypto = new AS2CryptoInfo();
          ses.setCrypto(as2crypto);
        }
        as2crypto.setCrypto(true);
    }

  }


  /**
   * Only the exact string true enables a check; a missing key or TRUE reads as off.
   */
  public static boolean isCheck(String key,AS2Properties p){
    return ("true").equals(p.getProperty(key));
  }


  /**
   * Ranks comma-separated items by ;q= weight, highest first, keeping input order among equal
   * weights. Items without a weight count as 1.0, and the TreeSet compares weights as text.
   * Example: a;q=0.5, b, c;q=0.8 gives 0.5, 1.0, 0.8, sorted to 0.5, 0.8, 1.0 and read back
   * reversed, so the result is b, c, a.
   */
  public static ArrayList<String> getOrder(String v){
    ArrayList<String> order = new ArrayList<String>();
    if(v == null || v.length() == 0){
      return order;
    }else{
      // With no comma the value comes back whole, so gzip;q=0.5 stays one string with its suffix.
      if(v.indexOf(",") < 0){
        order.add(v);
        return order;
      }
    }
    TreeSet<String> list = new TreeSet<String>();
    HashMap<String, ArrayList<String>> request = new HashMap<String, ArrayList<String>>();
    StringTokenizer st = new StringTokenizer(v,",");
    while(st.hasMoreTokens()){
      String csv = st.nextToken().trim();
      String q = null;
      // Only the first parameter is read: the text after = is the weight, and a parameter without
      // = is taken as the weight itself.
      if(csv.indexOf(";") > -1){
        StringTokenizer stv = new StringTokenizer(csv,";");
        csv = stv.nextToken().trim();
        if(stv.hasMoreTokens()){
          q = stv.nextToken();
          q = q.trim();
          if(q.indexOf("=") > -1){
            StringTokenizer stq = new StringTokenizer(q,"=");
            stq.nextToken();
            if(stq.hasMoreTokens()){
              q = stq.nextToken().trim();
            }
          }
        }
        if(q == null || q.length() == 0){
          q = "1.0";
        }
      }else{
        q = "1.0";
      }
      ArrayList<String> member = request.get(q);
      if(member == null){
        member = new ArrayList<String>();
        request.put(q,member);
        if(q != null){
          list.add(q);
        }
      }
      member.add(csv);
    }
    int size = list.size();
    String[] desc = new String[size];
    // The TreeSet iterates in ascending order, so filling the array from the end leaves desc in
    // descending order.
    int pos = size - 1;
    Iterator i = list.iterator();
    while(i.hasNext()){
      if(pos > -1){
        desc[pos] = i.next().toString();
      }
      pos--;
    }
    for(int i1 = 0; i1 < desc.length; i1 ++){
      String q = desc[i1];
      if(q == null || desc.length == 0){
        continue;
      }
      ArrayList<String> l = request.get(q);
      for(int j = 0; j < l.size(); j++){
        order.add(l.get(j));
      }
    }
    return order;
  }


}
