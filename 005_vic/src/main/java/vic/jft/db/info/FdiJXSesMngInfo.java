/*
 * Holds one session management record on top of FdiFileKeyMsgId, with string fields that each pair
 * a getter and a setter. Setters never clear a field on null. They mark it with setNull and
 * return, and getters check isNull first, so a field set to null reads back as null. Length checks
 * run only when isCheck() is true and throw OutOfRangeException. The constructor calls
 * initialize() before any setter is used.
 */
package vic.jft.db.info;

public class FdiJXSesMngInfo extends FdiFileKeyMsgId{

	private static final long serialVersionUID = -8084140819554532860L;
	
	/**
	 * Limits are compared with String.length(), so they count characters, not bytes: a
	 * 256-character value passes and a 257-character one throws.
	 */
	final int LEN_MAXSTRING = 256;
	final int LEN_MAXURI = 256;
	final int LEN_MAXFMTTYPE = 256;
	final int LEN_MAXDOCTYPE = 256;
	final int LEN_MAXMSGID = 256;
	final int LEN_MAXUNYOID = 12;
	final int LEN_MAXTERMID = 12;
	final int LEN_MAXREGYMD = 8;
	final int LEN_MAXSAVYMDH = 10;
	
	/** URLアドレス */
	public String uri = null;
	
	/** 文書管理ID */
	public String msgId;
	
	/** 要求/応答区分 */
	public String shFlKbn = null;
	
	/** 形式種別 */
	public String fmtType = null;
	
	/** 文書種別 */
	public String docType = null;
	
	/** 文書登録時刻 */
	public String svYmdh = null;
	
	/** JX手順完了状態 */
	public String flSts = null;
	
public FdiJXSesMngInfo(){
		
		initialize();
	}

	public String getUri() {
    if (isNull("uri"))
      return null;
    return uri;
  }

  public void setUri(String uri) throws OutOfRangeException {
    if(uri == null) {
      // Returning here skips the length check and leaves the old value in the field; only the null
      // flag hides it from getUri.
      setNull("uri", true);
      return;
    }
    if ( isCheck() ) {
      if (uri.length() > LEN_MAXSTRING) {
        throw new OutOfRangeException(this, "URI");
      }
    }
    setNull("uri", false);
    this.uri = uri;
  }

	@Override
  public String getMsgId() {
    if (isNull("msgId"))
      return null;
    return msgId;
  }
	
	/**
	 * No throws clause is declared, so callers get no compile-time prompt to handle the
	 * OutOfRangeException thrown below.
	 */
	@Override
  public void setMsgId(String msgId) {
    if(msgId == null) {
      setNull("msgId", true);
      return;
    }
    if ( isCheck() ) {
      if (msgId.length() > LEN_MAXSTRING) {
        throw new OutOfRangeException(this, "MSGID");
      }
    }
    setNull("msgId", false);
    this.msgId = msgId;
  }

	public String getShFlKbn() {
	  if (isNull("shFlKbn"))
      return null;
    return shFlKbn;
	}
	
	public void setShFlKbn(String shFlKbn) {
    if(shFlKbn == null) {
      setNull("shFlKbn", true);
      return;
    }
    if ( isCheck() ) {
      // Only length above one is rejected, so an empty string is accepted as a value.
      if (shFlKbn.length() > 1) {
        throw new OutOfRangeException(this, "SHFLKBN");
      }
    }
    setNull("shFlKbn", false);
    this.shFlKbn = shFlKbn;
  }

	public String getFmtType() {
	  if (isNull("fmtType"))
      return null;
    return fmtType;
	}
	
  public void setFmtType(String value) {
    if (value == null) {
      this.setNull("fmtType", true);
    } else {
      if( isCheck() ) {
        if(value.length() > LEN_MAXFMTTYPE) {
          throw new OutOfRangeException(this, "FMTTYPE");
        }
      }
      setNull("fmtType", false);
      this.fmtType = value;
    }
  }

  public String getDocType() {
    if (isNull("docType"))
      return null;
    return docType;
  }
  
  public void setDocType(String value) {
    if (value == null) {
      this.setNull("docType", true);
    } else {
      if( isCheck() ) {
        if(value.length() > LEN_MAXDOCTYPE) {
          throw new OutOfRangeException(this, "DOCTYPE");
        }
      }
      setNull("docType", false);
      this.docType = value;
    }
  }

  /**
   * regYmd is inherited and has no setter in this class; this override adds only the null-flag
   * check.
   */
  @Override
  public String getRegYmd() {
    if (isNull("regYmd"))
      return null;
    return regYmd;
  }
  
  public String getSvYmdh() {
    if (isNull("svYmdh"))
      return null;
    return svYmdh;
  }
  
  public void setSvYmdh(String svYmdh)  {
    if(svYmdh == null)  {
      setNull("svYmdh", true);
      return;
    }
    if(isCheck())  {
      // For example, YYYYMMDDhh is exactly 10 characters and passes, while an 11-character value
      // throws.
      if(svYmdh.length() > LEN_MAXSAVYMDH) {
        throw new OutOfRangeException(this, "SVYMDH"); 
      }
    }
    setNull("svYmdh", false);
    this.svYmdh = svYmdh;
  }

  public String getFlSts() {
    if (isNull("flSts"))
      return null;
    return flSts;
  }
  
  public void setFlSts(String value) {
    if (value == null) {
      this.setNull("flSts", true);
    } else {
      // With checking off, any non-null string is stored, including values other than "1" and "0".
      if( isCheck() ) {
        // 1桁の "1" または "0" のみ許可
        if ( value.length() > 1 || 
            !("1".equals(value) || "0".equals(value)) ) {
          throw new OutOfRangeException(this, "FLSTS");
        }
      }
      setNull("flSts", false);
      this.flSts = value;
    }
  }

}
