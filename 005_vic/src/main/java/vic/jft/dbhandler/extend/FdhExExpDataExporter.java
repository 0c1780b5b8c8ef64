/*
 * Exports stored data records for one export key, one record per exportData call. initialize reads
 * the data-type setting to choose char or byte record classes. selectData primes the table cursor
 * for the key, and each later exportData call returns the current record's bytes, re-encoded if a
 * converting encoding is set. removeData deletes the rows for an export key.
 */
package vic.jft.dbhandler.extend;

import org.w3c.dom.Node;

import vic.jft.db.FdJFTExpDataTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiExpDataInfo;
import vic.jft.db.info.FdiExpSijiInfo;
import vic.jft.dbhandler.FdhAbstractPorter;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jft.dbhandler.FdhDBTable;
import vic.jft.dbhandler.FdhDBhandleProperties;
import vic.jft.dbhandler.FdhExporter;
import vic.jft.dbhandler.FdhFileInfo;
import vic.jft.dbhandler.FdhResourceFactory;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;
import vic.jplan.util.converter.CDConverter;
import vic.jplan.xml.NodeChooser;

/**
 * エクスポートデータのエクスポーター<BR>
 * 
 */

public class FdhExExpDataExporter extends FdhAbstractPorter implements FdhExporter{

  /**
   * Returned for a row with no data, so callers can tell an empty record from the end of data,
   * which is null.
   */
  private byte[] zero = new byte[]{}; 

  private String infoClass = null;

  private static final String CHAR_INFO_CLASS = "vic.jft.db.info.FdiExpCharDataInfo";
  private static final String BYTE_INFO_CLASS = "vic.jft.db.info.FdiExpByteDataInfo";

  public void initialize(Node porterDef, FdhResourceFactory resourceFactory) 
    throws JFTTableException, JftFileException{

    //ファイルフォーマットのタイプを設定
    setInfoClass(porterDef);

    // infoClass is set before delegating so that createDBInfo and createDBTable, which both read
    // it, see the chosen type if they are called during initialization.
    super.initialize(porterDef, resourceFactory);
  }

  private void setInfoClass(Node porterDef){
    NodeChooser chooser = new NodeChooser(porterDef);
    // Only the exact value CHAR selects character records; any other value, or a missing element,
    // selects byte records.
    String type = chooser.getChildNodeValue("data-type");
    //CHARデータ
    if("CHAR".equals(type)){
      infoClass = CHAR_INFO_CLASS;
    }else{//BYTEデータ
      infoClass = BYTE_INFO_CLASS;
    }
  }

  public FdhDBInfo createDBInfo(){
    FdhDBInfo info = null;
    try{
      // On failure the stack trace is printed and null is returned, so callers must handle a null
      // info.
      info = (FdhDBInfo)Class.forName(infoClass).getDeclaredConstructor().newInstance();
    }catch(Exception e){
      e.printStackTrace();
    }
    return info;
  }

  public FdhDBTable createDBTable(DBConnection conn) throws JFTTableException{
    try{
      return new FdJFTExpDataTable(conn, infoClass);
    }catch(Exception ex){
      throw new JFTTableException(ex, ex.getMessage());
    }
  }
  public FdhFileInfo createFileInfo() throws JftFileException{ return null; }

  public byte[] exportData(FdhDBhandleProperties properties) throws JFTTableException, JftFileException, JFTDBHandlerException{
    FdiExpDataInfo info = (FdiExpDataInfo)dbInfo;
    if(info==null) return null;

    // The cursor is kept one row ahead: the next row is fetched into dbInfo before the current
    // row's bytes are returned, so a null dbInfo marks the end.
    dbInfo = ((FdJFTExpDataTable)dbTable).selectNext();
    byte[] data = info.getExpByteData();
    if(data==null) return zero;
    if(getConvertingEncode() != null){
      String enc = getEncode()==null?System.getProperty("file.encoding"):getEncode();
      String cEnc = getConvertingEncode();
      // Re-encodes only when the two encodings differ; a failed conversion gives code 36
      // (FdhStatus.ENCODING_ERROR).
      if(! enc.equals(cEnc)){
        try{
          data = new CDConverter(data, enc).getBytes(cEnc);
        }catch(Exception ex){
          throw new JFTDBHandlerException("36", ex, "Convert encoding failed.");
        }
      }
    }
    TraceLog.println(TraceLog.SYSTEM_4, printBytes(data), this);
    return data;
  }

  private String printBytes(byte[] b){
    StringBuffer sb = new StringBuffer();
    sb.append("encode = ");
    sb.append(getEncode());
    sb.append(", convertingEncode = ");
    sb.append(getConvertingEncode());
    sb.append(", recordLength=");
    sb.append(b.length);
    sb.append("\n");

    for(int i=0; i<b.length; i++){
      // Pads single-digit values so each byte prints as two digits: 10 becomes "0A", while -1 is
      // shifted to 255 and prints as "FF".
      if(b[i] < 0x10 && (b[i] & 0xf0) == 0) sb.append("0");
      sb.append( Integer.toHexString(b[i]<0?0x100+b[i]:b[i]).toUpperCase());
    }
    return sb.toString();
  }

  public void selectData(FdhDBhandleProperties properties) throws JFTTableException{
    // Fills dbInfo with the first row for the key; this must happen before exportData, which
    // returns null while dbInfo is null.
    dbInfo = ((FdJFTExpDataTable)dbTable).selectDataByExpKey4Update(properties.getDBKey());
  }

  public void removeData(Object info) throws JFTTableException{
    String expKey = null;
    if(info != null){
      try{
        expKey = ((FdiExpSijiInfo)info).getExpKey();
      }catch(ClassCastException ex){
        // Any other object is treated as the key through toString, and an empty string is treated
        // as no key.
        expKey = info.toString();
        expKey = "".equals(expKey)?null:expKey;
      }
    }
    // Single quotes are doubled so the key stays one SQL string literal, for example O'K becomes
    // EXPKEY='O''K'.
    if(expKey != null) expKey = "EXPKEY='"+expKey.replace("'", "''")+"'";
    if(dbTable.delete(expKey) < 1){
      // Deleting nothing is only logged, not treated as an error.
      TraceLog.println(TraceLog.SYSTEM_4, "No record exists. expKey="+expKey, this);
    }
  }
}
