package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * The log property file: the definitions of the log codes (text, output type, colours, warning
 * flags), kept in memory in code order. load() reads the file, flush() writes it back.
 * <p>
 * The file is UTF-8 text, one definition a line, the fields separated by a tab in this order:
 * <pre>
 * MSGCD OUTKBN BGCLR FRCLR ALMKBN SNDSPKKBN ALMEQPKBN PCKBLKBN TRAPKBN NEWYMDHM LSTYMDHM UPDCNT TEXT
 * </pre>
 * An empty field is null. In TEXT a backslash, tab, CR and LF are written as \\, \t, \r and \n.
 * Empty lines and lines starting with '#' are skipped.
 */
public class AOMLogPropertyFile {

  private static final String HEADER =
    "# MSGCD OUTKBN BGCLR FRCLR ALMKBN SNDSPKKBN ALMEQPKBN PCKBLKBN TRAPKBN NEWYMDHM LSTYMDHM UPDCNT TEXT";
  private static final int FIELDS = 13;

  private File file;
  private TreeMap records = new TreeMap();

  public AOMLogPropertyFile(String path){
    this.file = new File(path);
  }

  /** reads the file; a missing or malformed file throws and leaves the records as they were */
  public synchronized void load() throws IOException {
    TreeMap map = new TreeMap();
    BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
    try {
      String line;
      for(int no = 1; (line = in.readLine()) != null; no++){
        if( line.length() == 0 || line.startsWith("#") ) continue;
        String[] f = line.split("\t", -1);
        if( f.length != FIELDS || f[0].length() == 0 ){
          throw new IOException("invalid line " + no + " in " + file);
        }
        AOMLogDBMap m = new AOMLogDBMap();
        try {
          m.MSGCD = f[0];
          m.OUTKBN = value(f[1]);
          m.BGCLR = Integer.parseInt(f[2]);
          m.FRCLR = Integer.parseInt(f[3]);
          m.ALMKBN = value(f[4]);
          m.SNDSPKKBN = value(f[5]);
          m.ALMEQPKBN = value(f[6]);
          m.PCKBLKBN = value(f[7]);
          m.TRAPKBN = value(f[8]);
          m.NEWYMDHM = value(f[9]);
          m.LSTYMDHM = value(f[10]);
          m.UPDCNT = Long.parseLong(f[11]);
          m.TEXT = unescape(value(f[12]));
        } catch (NumberFormatException e) {
          throw new IOException("invalid number in line " + no + " in " + file, e);
        }
        map.put(m.MSGCD, m);
      }
    } finally {
      in.close();
    }
    records = map;
  }

  /** writes all records to the file */
  public synchronized void flush() throws IOException {
    BufferedWriter out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
    try {
      out.write(HEADER);
      out.newLine();
      for(Iterator it = records.values().iterator(); it.hasNext(); ){
        AOMLogDBMap m = (AOMLogDBMap)it.next();
        out.write(m.MSGCD + "\t" + field(m.OUTKBN) + "\t" + m.BGCLR + "\t" + m.FRCLR
          + "\t" + field(m.ALMKBN) + "\t" + field(m.SNDSPKKBN) + "\t" + field(m.ALMEQPKBN)
          + "\t" + field(m.PCKBLKBN) + "\t" + field(m.TRAPKBN) + "\t" + field(m.NEWYMDHM)
          + "\t" + field(m.LSTYMDHM) + "\t" + m.UPDCNT + "\t" + (m.TEXT == null ? "" : escape(m.TEXT)));
        out.newLine();
      }
    } finally {
      out.close();
    }
  }

  /** the definition of logCode, or null */
  public synchronized AOMLogDBMap getRecord(String logCode){
    if( logCode == null ) return null;
    return (AOMLogDBMap)records.get(logCode);
  }

  /**
   * Adds a definition (in memory). Returns 0, or -1 when its code is already defined.
   */
  public synchronized int addRecord(AOMLogDBMap map){
    checkCode(map);
    if( records.containsKey(map.MSGCD) ) return -1;
    records.put(map.MSGCD, map);
    return 0;
  }

  /** stores the definition in place of the one with the same code (in memory) */
  public synchronized void setRecord(AOMLogDBMap map){
    checkCode(map);
    records.put(map.MSGCD, map);
  }

  /** removes the definition of logCode, if any (in memory) */
  public synchronized void deleteRecord(String logCode){
    if( logCode != null ) records.remove(logCode);
  }

  /**
   * The definitions matching cond (all when cond is null), in code order, at most max of them;
   * null when none matches.
   */
  public synchronized List getRecordList(int max, AOMLogPropertySearchCondition cond){
    List l = new ArrayList();
    for(Iterator it = records.values().iterator(); it.hasNext() && l.size() < max; ){
      AOMLogDBMap m = (AOMLogDBMap)it.next();
      if( cond == null || cond.isMatch(m) ) l.add(m);
    }
    return l.isEmpty() ? null : l;
  }

  private static void checkCode(AOMLogDBMap map){
    // a code is one field of the line, so it may hold no tab or line break
    if( map.MSGCD == null || map.MSGCD.length() == 0 || map.MSGCD.startsWith("#")
        || map.MSGCD.indexOf('\t') >= 0 || map.MSGCD.indexOf('\n') >= 0 || map.MSGCD.indexOf('\r') >= 0 ){
      throw new IllegalArgumentException("invalid log code [" + map.MSGCD + "]");
    }
  }

  private static String value(String s){
    return s.length() == 0 ? null : s;
  }

  private static String field(String s){
    if( s == null ) return "";
    // the other fields are codes and stamps: a tab or line break would break the line
    return s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
  }

  private static String escape(String s){
    return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
  }

  private static String unescape(String s){
    if( s == null ) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for(int i = 0; i < s.length(); i++){
      char c = s.charAt(i);
      if( c == '\\' && i + 1 < s.length() ){
        char n = s.charAt(++i);
        if( n == 't' ) c = '\t';
        else if( n == 'r' ) c = '\r';
        else if( n == 'n' ) c = '\n';
        else c = n;
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
