package vic.jft.db.info;

/**
 * Table Information for "FdJFTAS2SIJITABLE"
 * 
 */
public class FdiAs2SijiInfo extends FdiFileKeyMsgId {

	private static final long serialVersionUID = -3136350548119627255L;

	/** COLUMN LENGTH DEFINITION for F04:送信端末ID
	 */
	public static final int LEN_STERMID	= 12 ;
	/** COLUMN LENGTH DEFINITION for F05:送信運用ID
	 */
	public static final int LEN_SUNYOID	= 12 ;
	/** COLUMN LENGTH DEFINITION for F06:送信登録日
	 */
	public static final int LEN_SREGYMD	= 8 ;
	/** COLUMN LENGTH DEFINITION for F07:送信枝番
	 */
	public static final int LEN_SLOADNO	= 8 ;
	/** COLUMN LENGTH DEFINITION for F08:送信メッセージID
	 */
	public static final int LEN_SMSGID	= 998 ;
	/** COLUMN LENGTH DEFINITION for F09:自動作成？
	 */
	public static final int LEN_AUTO	= 1 ;
	/** COLUMN LENGTH DEFINITION for F10:処理結果
	 */
	public static final int LEN_DATAEXERSLT	= 1 ;
	/** COLUMN LENGTH DEFINITION for F11:メールタイトル
	 */
	public static final int LEN_SUBJECT	= 256 ;
    
	/**
	  * Constant value 'A' for getter setter
	 */
    public static final String AUTOMATIC="A";
    public static final String MANUAL="M";
    public static final String STR_AUTOMATIC="AUTO";
    public static final String STR_MANUAL="MANUAL";
    /**
     * Code-to-name pairs "A"/"AUTO" and "M"/"MANUAL". The by-name accessors translate through
     * infoAutoItems, which is built from this array.
     */
    public static final FdiInfoItem INFOAUTOMATIC[]= {
    	new FdiInfoItem(AUTOMATIC, STR_AUTOMATIC),
    	new FdiInfoItem(MANUAL, STR_MANUAL)
    };
    /**
     * Assigned only in addItems and cleared in removeItems. getAutoByName, setAutoByName and a
     * checked setAuto all dereference it.
     */
    private FdiInfoItems infoAutoItems;
    
    /**
     * Constant value 'P' for getter setter
    */
    public static final String EXE_PROCESSED ="P";
    public static final String EXE_ERROR	 ="E";
    public static final String STR_EXE_PROCESSED ="PROCESSED";
    public static final String STR_EXE_ERROR	 ="ERROR";
    /**
     * Code-to-name pairs "P"/"PROCESSED" and "E"/"ERROR", used through infoDataExeRsltItems.
     */
    public static final FdiInfoItem INFODATAEXERSLT[]= {
    	new FdiInfoItem( EXE_PROCESSED, STR_EXE_PROCESSED ),
   		new FdiInfoItem( EXE_ERROR, STR_EXE_ERROR )
    };
    private FdiInfoItems infoDataExeRsltItems;
    
    /** Column content holder. */
    public String sTermId = null ;
    /** Column content holder. */
    public String sUnyoId = null ;
    /** Column content holder. */
    public String sRegYmd = null ;
    /** Column content holder. */
    public int sLoadNo ;
    /** Column content holder. */
    public String sMsgId = null ;
    /** Column content holder. */
    public String auto = null ;
    /** Column content holder. */
    public String dataExeRslt = null ;
    /** Column content holder. */
    public String subject = null ;
    
	public FdiAs2SijiInfo(){
		super();
		
		initialize();
	}

	/**  Accessor setter method for F07:送信枝番
	 *  @param  number
	 *  @throws OutOfRangeException 
	 */
	public void setSLoadNo(int number) throws OutOfRangeException
	{
	    if( isCheck() ){
	        // Eight digits as per LEN_SLOADNO, so 0 to 99999999 pass and 100000000 fails.
	        if( number < 0 || number >= 100000000){
	            throw new OutOfRangeException( this, "SLOADNO" );
	    	}
	    }
	    
		setNull("sLoadNo",false);
	    sLoadNo = number;
	
	}

	/**  Accessor getter method for F07:送信枝番
     *  @return int
     */
    public int getSLoadNo( )
    {
        // A null column reads as 0. getSLoadNoByString returns null instead.
        if(isNull("sLoadNo")) return 0;
        return (sLoadNo);
    }

    /**  Accessor getter method for F07:送信枝番
     *  @return String
     */
    public String getSLoadNoByString( )
    {
        if(isNull("sLoadNo")) return null;
        return Integer.toString(sLoadNo);
    }

	/**  Accessor setter method for F07:送信枝番
	 *  @param  number
	 *  @throws OutOfRangeException 
	 */
	public void setSLoadNo(String number) throws OutOfRangeException
	{
	    if(number==null) { setNull("sLoadNo", true); return; }
	    // The length check counts characters, not value: "-1" passes here, then the int setter
	    // rejects it when checking. Empty or non-numeric text makes Integer.parseInt throw
	    // NumberFormatException.
	    if( isCheck() ){
	        if( number.length() > LEN_SLOADNO){
	            throw new OutOfRangeException( this, "SLOADNO" );
	        }
	    }

	    setNull("sLoadNo",false);
	    setSLoadNo(Integer.parseInt(number) );
	}
	
	/**  Accessor getter method for F08:送信メッセージID
	 *  @return String
	 */
	public String getSMsgId()
	{
	    if(isNull("sMsgId")) return null;
	    return(sMsgId);
	}
	
	/**  Accessor setter method for F08:送信メッセージID
	 *  @param  String
	 *  @throws OutOfRangeException 
	 */
	public void setSMsgId(String msgId) throws OutOfRangeException
	{
	    if(msgId==null){
	        setNull("sMsgId", true);
	        return;
	    }
	    if( isCheck() ){
	        if( msgId.length() > LEN_SMSGID ){
	            throw new OutOfRangeException( this, "SMSGID" );
	        }
	    }


		setNull("sMsgId",false);

	    this.sMsgId = msgId;
	}

	/**  Accessor getter method for F06:送信登録日
	 *  @return String
	 */
	public String getSRegYmd()
	{
	    if(isNull("sRegYmd")) return null;
	    return(sRegYmd);
	}
	
	/**  Accessor setter method for F06:送信登録日
	 *  @param  String
	 *  @throws OutOfRangeException 
	 */
	public void setSRegYmd(String regYmd) throws OutOfRangeException
	{
	    if(regYmd==null){
	        setNull("sRegYmd", true);
	        return;
	    }
	    // Only the length, up to 8, is checked; the text is not validated as a date.
	    if( isCheck() ){
	        if( regYmd.length() > LEN_SREGYMD ){
	            throw new OutOfRangeException( this, "SREGYMD" );
	        }
	    }	    
	    
		setNull("sRegYmd",false);

	    this.sRegYmd = regYmd;
	}
	
	/**  Accessor getter method for F04:送信端末ID
	 *  @return String
	 */
	public String getSTermId()
	{
	    if(isNull("sTermId")) return null;
	    return(this.sTermId);
	}
	
	/**  Accessor setter method for F04:送信端末ID
	 *  @param  String
	 *  @throws OutOfRangeException 
	 */
	public void setSTermId(String termId) throws OutOfRangeException
	{
	    if(termId==null){
	        setNull("sTermId", true);
	        return;
	    }
	    if( isCheck() ){
	        if( termId.length() > LEN_STERMID ){
	            throw new OutOfRangeException( this, "STERMID" );
	        }
	    }

			setNull("sTermId",false);

	    this.sTermId = termId;
	}
	
	/**  Accessor getter method for F11:メールタイトル
	 *  @return String
	 */
	public String getSubject()
	{
	    if(isNull("subject")) return null;
	    return(subject);
	}
	
	/**  Accessor setter method for F11:メールタイトル
	 *  @param  String
	 *  @throws OutOfRangeException 
	 */
	public void setSubject(String subject) throws OutOfRangeException
	{
	    if(subject==null){
	        setNull("subject", true);
	        return;
	    }
	    if( isCheck() ){
	        if( subject.length() > LEN_SUBJECT ){
	            throw new OutOfRangeException( this, "SUBJECT" );
	        }
	    }

		setNull("subject",false);

		this.subject = subject;
	}
	
	/**  Accessor getter method for F05:送信運用ID
	 *  @return String
	 */
	public String getSUnyoId()
	{
	    if(isNull("sUnyoId")) return null;
	    return(sUnyoId);
	}

	/**  Accessor setter method for F05:送信運用ID
	 *  @param  String
	 *  @throws OutOfRangeException 
	 */
	public void setSUnyoId(String unyoId) throws OutOfRangeException
	{
	    if(unyoId==null){
	        setNull("sUnyoId", true);
	        return;
	    }
	    if( isCheck() ){
	        if( unyoId.length() > LEN_SUNYOID ){
	            throw new OutOfRangeException( this, "SUNYOID" );
	        }
	    }

		setNull("sUnyoId",false);

	    this.sUnyoId = unyoId;
	}

	/** Accessor getter method for F09:自動作成？
	 * A=AUTO
	 * M=MANUAL
	 * @return A or M
	 */
    public String getAuto(){
        if(isNull("auto")) return null;
        return auto;
    }
    /**  Accessor setter method for F09:自動作成？
     * @param code A or M
     */
     public void setAuto(String code) throws OutOfRangeException 
     {
         // With checking on, the code must be one listed in INFOAUTOMATIC ("A" or "M"). With
         // checking off, null marks the column null and any other string is stored unvalidated.
         if( isCheck() ){
        	 if( !infoAutoItems.isStringCode(code) )
        		 throw new OutOfRangeException( this, "INFOAUTO" );
         }else{
             if(code == null){
                 setNull("auto", true);
                 return;
             }
         }
         
         setNull("auto",false);
         
         this.auto = code;
     }
     
     
     /** Accessor getter method for F09:自動作成？
      * @return AUTO or MANUAL
      */
     public String  getAutoByName(){
         if(isNull("auto")) return null;
         // Returns the display name for the stored code, e.g. "M" gives "MANUAL".
         return infoAutoItems.getStringMessage(auto);
     }
     /**  Accessor setter method for F09:自動作成？
      * @param name AUTO or MANUAL
      */
      public void setAutoByName(String name) throws OutOfRangeException 
      {
    	  // The name becomes its code first, e.g. "AUTO" gives "A", and that code then follows
    	  // setAuto's rules.
    	  setAuto( infoAutoItems.getStringCode(name) );
      }

      
    /** Accessor getter method for F10:処理結果
	 * P=処理済
	 * E=エラー
	 * @return P or E
	 */
     public String  getDataExeRslt(){
         if(isNull("dataExeRslt")) return null;
         return dataExeRslt;
     }
    /**  Accessor setter method for F10:処理結果
     * @param code P or E
     */
     public void setDataExeRslt(String code) 
     {
         // Same rules as setAuto, using "P" and "E". This method declares no throws clause yet
         // throws OutOfRangeException, so that exception is unchecked and callers are not forced
         // to catch it.
         if( isCheck() ){
        	 if( !infoDataExeRsltItems.isStringCode(code) )
        		 throw new OutOfRangeException( this, "INFODATAEXERSLT" );
         }else{
             if(code == null){
                 setNull("dataExeRslt", true);
                 return;
             }
         }
         
         setNull("dataExeRslt",false);
         
         this.dataExeRslt = code;
     }
     
     
     /** Accessor getter method for F10:処理結果
      * @return PROCESSED or ERROR
      */
     public String  getDataExeRsltByName(){
         if(isNull("dataExeRslt")) return null;
         return infoDataExeRsltItems.getStringMessage(dataExeRslt);
     }
     /**  Accessor setter method for F10:処理結果
      * @param name PROCESSED or ERROR
      */
      public void setDataExeRsltByName(String name) 
      {
    	  // The name is translated first, e.g. "PROCESSED" becomes "P", before setDataExeRslt
    	  // applies its check.
    	  setDataExeRslt( infoDataExeRsltItems.getStringCode(name) );
      }

    /**
     * Builds the code lookups for both coded columns. removeItems sets them back to null.
     */
    @Override
    public void addItems(){
    	
    	// Automatic flag
        infoAutoItems = new FdiInfoItems( INFOAUTOMATIC );
        
        // Data Execution Result
        infoDataExeRsltItems = new FdiInfoItems( INFODATAEXERSLT );
    }

    
	/**  Name space for error message. */
	@Override
	public String getNameSpace() {
		return "FdJFTAs2SijiTable";
	}
	@Override
	public void removeItems(){
		// Automatic flag
		infoAutoItems = null;
        
        // Data Execution Result
		infoDataExeRsltItems = null;
	}
}
