/*
 * Holds one row of a system table as typed fields, and each field has its own null flag kept
 * through the inherited setNull and isNull. When isCheck() is true, setters reject null, wrongly
 * sized or out-of-range input with OutOfRangeException; otherwise a null input only marks the
 * field null. String overloads treat empty text as null, parse the number and pass it to the
 * numeric setter, so the numeric range checks apply to both. Getters report null, 0 or "0" while a
 * field's flag is set. mtBkKbn is checked and translated through a lookup built by addItems, and
 * termCnt is kept Base64-encoded when stored under checking and decoded on read.
 */
package vic.jft.db.info;

import vic.jplan.util.base64.Base64Decoder;
import vic.jplan.util.base64.Base64Encoder;

/**
 * Data information class for the system table.
 */
public class FdiSystemInfo extends FdiDBInfo {
/*
 * Constants.
 */
  private static final long serialVersionUID = -5318318464736631101L;

  /**
   * Codes for mtBkKbn; MTBKKBN pairs each code with its display name, so code "1" goes with name
   * "GET".
   */
  public static final String NOT_GET = "0";
  public static final String GET = "1";

  public static final String STR_NOT_GET = "NOT_GET";
  public static final String STR_GET = "GET";

  public static final FdiInfoItem[] MTBKKBN =
      new FdiInfoItem[] {
         new FdiInfoItem(NOT_GET, STR_NOT_GET)
        ,new FdiInfoItem(GET, STR_GET)
  };

  /**
   * Built from MTBKKBN by addItems and set to null by removeItems; setMtBkKbn under checking,
   * setMtBkKbnByName and getMtBkKbnByName all call through it, so it must be built before they
   * run.
   */
  private FdiInfoItems mtBkKbnItems;

  /**
   * Only LEN_NEWYMDHM and LEN_LSTYMDHM are read in this class; the other limits appear as
   * literals, such as 100000000 for the 8-digit updCnt and 32 bytes for systemNm.
   */
  public static final int LEN_NEWYMDHM = 12;
  public static final int LEN_LSTYMDHM = 12;
  public static final int LEN_UPDCNT = 8;
  public static final int LEN_SYSTEMNM = 32;
  public static final int LEN_MTBKSVDCNT = 3;
  public static final int LEN_LOGFLDCNT = 3;
  public static final int LEN_PLNJSKDCNT = 3;
  public static final int LEN_TERMCNT = 4;


/*
 * Instance field.
 */
  public String newYmdhm = null;
  public String lstYmdhm = null;
  /**
   * Primitive fields cannot hold null, so the field's null flag alone decides whether a getter
   * reports the stored value or 0.
   */
  public int updCnt;
  public String systemNm = null;
  public String mtBkKbn = null;
  public short mtBkSvDCnt;
  public short logFlDCnt;
  public short plnJskDCnt;
  public String termCnt;

/*
 * Constructor.
 */
  public FdiSystemInfo() {
    super();
    initialize();
  }

/*
 * Method.
 */

  /**
   * Set up a new_ymdhm.
   */
  public void setNewYmdhm(final String value) throws OutOfRangeException {
    // Under checking only exact 12-character text passes, so 11 or 13 characters throw; without
    // checking, text of any length is stored.
    if (isCheck()) {
      if ( value == null ) {
        throw new OutOfRangeException(this, "NEWYMDHM");
      }
      
      if ( value.length() != LEN_NEWYMDHM ) {
        throw new OutOfRangeException(this, "NEWYMDHM");
      }
    }
    else {
      if ( value == null ) {
        setNull("newYmdhm", true);
        return;
      }
    }
    
    // The flag is cleared before the value is stored, so the getter returns this value rather than
    // null.
    setNull("newYmdhm", false);
    this.newYmdhm = value;
  }

  /**
   * Get the new_ymdhm.
   */
  public String getNewYmdhm() {
    if ( isNull("newYmdhm") ) return null;  
    return newYmdhm;
  }

  /**
   * Set up a lst_ymdhm.
   */
  public void setLstYmdhm(final String value) throws OutOfRangeException {
    if (isCheck()) {
      if ( value == null ) {
        throw new OutOfRangeException(this, "LSTYMDHM");
      }
      
      if ( value.length() != LEN_LSTYMDHM ) {
        throw new OutOfRangeException(this, "LSTYMDHM");
      }
    }
    else {
      if ( value == null ) {
        setNull("lstYmdhm", true);
        return;
      }
    }
    
    setNull("lstYmdhm", false);
    this.lstYmdhm = value;
  }

  /**
   * Get the lst_ymdhm.
   */
  public String getLstYmdhm() {
    if ( isNull("lstYmdhm") ) return null;
    
    return lstYmdhm;
  }

  /**
   * Set up a upd_cnt.
   */
  public void setUpdCnt(final int count)
    throws OutOfRangeException {
      
    if ( isCheck() ) {
      // The bounds allow 0 to 99999999, at most 8 digits to match LEN_UPDCNT; 100000000 throws.
      if ( (count < 0) || (count >= 100000000) ) {
        throw new OutOfRangeException(this, "UPDCNT");
      }
    }
    
    setNull("updCnt", false);
    this.updCnt = count;
  }

  /**
   * Get the upd_cnt.
   */
  public int getUpdCnt() {
    // A null field reads as 0 here, the same as a stored 0; getUpdCntByString tells the two apart
    // by returning null.
    if ( isNull("updCnt") ) return 0;
    return updCnt;
  }
  
  /**
   * Set up a upd_cnt.
   */
  public void setUpdCnt(final String count)
    throws OutOfRangeException {
    if (isCheck()) {
      if ( count == null ) {
        throw new OutOfRangeException(this, "UPDCNT");
      }
      
      if ( count.length() == 0 ) {
        throw new OutOfRangeException(this, "UPDCNT");
      }
    }
    else {
      if ( count == null ) {
        setNull("updCnt", true);
        return; 
      }
      
      // Without checking, empty text is treated the same as null.
      if ( count.length() == 0 ) {
        setNull("updCnt", true);
        return; 
      }
    }
    
    // Non-numeric text such as "12a" makes Integer.parseInt throw NumberFormatException, which
    // leaves here as is rather than as OutOfRangeException.
    setUpdCnt(Integer.parseInt(count));
  }
  
  /**
   * Get the upd_cnt.
   */
  public String getUpdCntByString() {
    if ( isNull("updCnt") ) return null;
    return Integer.toString(updCnt);
  }
  

  /**
   * Set up a system_nm.
   */
  public void setSystemNm(final String name) throws OutOfRangeException {
    if (isCheck()) {
      
      if (name == null) {
        throw new OutOfRangeException(this, "SYSTEMNM");
      }
      
      long length = 0L;
      try {
        // The limit counts Shift_JIS bytes, not characters, so a character encoded in two bytes
        // counts twice; an empty name (0 bytes) or an unsupported charset also ends in the catch
        // below.
        length = name.getBytes("SJIS").length;
        if ((length > 32) || (length < 1)) {
          throw new Exception("");
        }
      } catch(Exception e) {
        throw new OutOfRangeException(this, "SYSTEMNM");
      }
      
    }
    else {      
      if ( name == null ) {
        setNull("systemNm", true);
        return; 
      }
    }
    
    setNull("systemNm", false);
    this.systemNm = name;
  }

  /**
   * Get the system_nm.
   */
  public String getSystemNm() {
    if ( isNull("systemNm") ) return null;
    
    return systemNm;
  }

  /**
   * Set up a mt_bk_kbn.
   */
  public void setMtBkKbn(final String value)
    throws OutOfRangeException {
      
    if ( isCheck() ) {
      // Under checking, validity is decided only by the lookup built from MTBKKBN, and null is not
      // marked null here but passed to that lookup.
      if ( !mtBkKbnItems.isStringCode(value) ) {
        throw new OutOfRangeException(this, "MTBKKBN");
      } 
    }
    else {
      if ( value == null ) {
        setNull("mtBkKbn", true);
        return; 
      }
    }

    setNull("mtBkKbn", false);
    this.mtBkKbn = value;
  }

  /**
   * Get the mt_bk_kbn.
   */
  public String getMtBkKbn() {
    if ( isNull("mtBkKbn") ) return null;
    
    return mtBkKbn;
  }
  
  /**
   * Set up a mt_bk_kbn.
   */
  public void setMtBkKbnByName(final String name)
    throws OutOfRangeException {
      
    // The name, such as "GET", is turned into its code first, so the same checks in setMtBkKbn
    // apply.
    setMtBkKbn(mtBkKbnItems.getStringCode(name));
  }

  /**
   * Get the mt_bk_kbn.
   */
  public String getMtBkKbnByName() {
    if ( isNull("mtBkKbn") ) return null;
    // Maps the stored code back to its display name through the same lookup.
    return mtBkKbnItems.getStringMessage(mtBkKbn);
  }


  /**
   * I will set mt_bk_s_v_d_cnt.
   */
  public void setMtBkSvDCnt(final short date)
    throws OutOfRangeException {
      
    if ( isCheck() ) {
      // Allows 0 to 999, which fits the three digits of LEN_MTBKSVDCNT.
      if ( (date < 0) || (date >= 1000) ) {
        throw new OutOfRangeException(this, "MTBKSVDCNT");
      }
    }
    
    setNull("mtBkSvDCnt", false);
    this.mtBkSvDCnt = date;
  }

  /**
   * I will get mt_bk_s_v_d_cnt.
   */
  public short getMtBkSvDCnt() {
    if ( isNull("mtBkSvDCnt") ) return 0;
    return mtBkSvDCnt;
  }
  
  /**
   * I will set mt_bk_s_v_d_cnt.
   */
  public void setMtBkSvDCnt(final String date)
    throws OutOfRangeException {
    
    // Unlike the updCnt string overload, null and empty text mark the field null whether or not
    // checking is on.
    if ( date == null ) {
      setNull("mtBkSvDCnt", true);
      return; 
    }
    
    if ( date.length() == 0 ) {
      setNull("mtBkSvDCnt", true);
      return;
    }

    // Text outside the short range, such as "40000", makes Short.parseShort throw
    // NumberFormatException before the range check runs.
    setMtBkSvDCnt(Short.parseShort(date));
  }
  
  
  /**
   * I will get mt_bk_s_v_d_cnt.
   */
  public String getMtBkSvDCntByString() {
    if ( isNull("mtBkSvDCnt") ) return null;
    return Short.toString(mtBkSvDCnt);
  }

  
  /**
   * I will set log_fl_d_cnt.
   */
  public void setLogFlDCnt(final short date)
    throws OutOfRangeException {
    if ( isCheck() ) {
      if ( (date < 0) || (date >= 1000) ) {
        throw new OutOfRangeException(this, "LOGFLDCNT");
      }
    }
    
    setNull("logFlDCnt", false);
    this.logFlDCnt = date;
  }

  /**
   * I will get log_fl_d_cnt.
   */
  public short getLogFlDCnt() {
    if ( isNull("logFlDCnt") ) return 0;
    return logFlDCnt;
  }

  
  /**
   * I will set log_fl_d_cnt.
   */
  public void setLogFlDCnt(final String count)
    throws OutOfRangeException {

    // Same handling as the other day-count string setters: null or empty text marks the field
    // null.
    if ( count == null ) {
      setNull("logFlDCnt", true);
      return;
    }
    
    if ( count.length() == 0 ) {
      setNull("logFlDCnt", true);
      return;
    }

    setLogFlDCnt(Short.parseShort(count));
  }
  
  /**
   * I will get log_fl_d_cnt.
   */
  public String getLogFlDCntByString() {
    if ( isNull("logFlDCnt") ) return null;
    return Short.toString(logFlDCnt);
  }
  

  /**
   * I will set pln_jsk_d_cnt.
   */
  public void setPlnJskDCnt(final short date)
    throws OutOfRangeException {
    if ( isCheck() ) {
      if ( (date < 0) || (date >= 1000) ) {
        throw new OutOfRangeException(this, "PLNJSKDCNT");
      }
    }
    
    setNull("plnJskDCnt", false);
    this.plnJskDCnt = date;
  }

  /**
   * I will get pln_jsk_d_cnt.
   */
  public short getPlnJskDCnt() {
    if ( isNull("plnJskDCnt") ) return 0;
    return plnJskDCnt;
  }

  /**
   * I will set pln_jsk_d_cnt.
   */
  public void setPlnJskDCnt(final String date)
    throws OutOfRangeException {
    
    // Null or empty text marks the field null even when checking is on.
    if ( date == null ) {
      setNull("plnJskDCnt", true);
      return; 
    }
    
    if ( date.length() == 0 ) {
      setNull("plnJskDCnt", true);
      return;
    }
    
    setPlnJskDCnt (Short.parseShort(date));
  }
  
  /**
   * I will get pln_jsk_d_cnt.
   */
  public String getPlnJskDCntByString() {
    if ( isNull("plnJskDCnt") ) return null;
    return Short.toString(plnJskDCnt);
  }


  /**
   * I will set term_cnt.
   * With checking on, the value is validated and stored Base64-encoded.
   */
  public void setTermCnt(final String cnt)
    throws OutOfRangeException {
      
    if ( isCheck() ) {
      if ( (cnt == null) || (cnt.length() == 0) ) {
        throw new OutOfRangeException(this, "TERMCNT");
      }
      
      try {
        // -1 is the lowest value accepted, so "-1" passes and "-2" throws; text that is not a
        // number fails parseInt, and the catch reports it as OutOfRangeException.
        if ( Integer.parseInt(cnt) < -1 ){
          throw new OutOfRangeException(this, "TERMCNT");
        }
        Base64Encoder encode = new Base64Encoder(cnt);
        // The encoded text is what is stored and what getTermCntByBase64 returns; getTermCnt
        // decodes it.
        this.termCnt = encode.processString();
        setNull("termCnt", false);
        return;
      }
      catch(Exception e1) {
        // Also catches the OutOfRangeException thrown just above and throws a new one in its
        // place.
        throw new OutOfRangeException(this, "TERMCNT");
      }
    }

    // Without checking, the value, null included, is stored as given without encoding, and its
    // null flag is cleared.
    setNull("termCnt", false);    
    this.termCnt = cnt;
  }

  /**
   * I will get term_cnt.
   */
  public String getTermCnt()
    throws Exception {
      
    // A null field reads as "0" here and in getTermCntByBase64, so getTermCntByNumber then returns
    // 0.
    if ( isNull("termCnt") ) return "0";
    Base64Decoder decode = new Base64Decoder(termCnt);
    return decode.processString();
  }
  
  /**
   * I will get term_cnt.
   */
  public String getTermCntByBase64()
    throws Exception {
      
    if ( isNull("termCnt") ) return "0";
    return termCnt;
  }
  
  /**
   * I will get term_cnt.
   */
  public int getTermCntByNumber()
    throws Exception {
      
    // Throws if the decoded text is not an integer.
    return Integer.parseInt(getTermCnt());
  }
  


/**
   * Add to an item. 
   */
  @Override
  public void addItems() {
    // Builds the lookup that the mtBkKbn code and name methods depend on.
    mtBkKbnItems = new FdiInfoItems(MTBKKBN);
  }

  
  /**
   * remove an item. 
   */
  @Override
  public void removeItems() {
    mtBkKbnItems = null;
  }

  
  /**
   * Get a name space. 
   */
  @Override
  public String getNameSpace() {
    return "FdJFTSystemTable"; 
  }
  
}
