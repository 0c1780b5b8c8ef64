/*
 * Holds one warning row of the FdJFTTermWebTable namespace, with one public field per column and
 * setters that validate only while isCheck() is true. A setter that stores a value records the
 * column's null state with setNull, and every getter consults isNull first: int getters then
 * return 0 and String getters return null. The coded columns WRNKBN, WRNLVL and CNFKBN are checked
 * and translated through FdiInfoItems lists that addItems builds and removeItems discards, so
 * their setters and ByName methods need addItems to have run. Invalid input raises
 * OutOfRangeException, whose message is looked up from getNameSpace and the column name.
 */
package vic.jft.db.info;

/**
 *
 * DB[FdJFTTermWebTable]用DBInfo
 *
 */

public class FdiWrnInfo extends FdiDBInfo {

    private static final long serialVersionUID = 7767160943184937300L;
    /******************************************************************************
      public 定数
     ******************************************************************************/
      /**
       * WRNKBN 定数
       */
      public static final String  NEAR_DAY     =  "1", STR_NEAR_DAY     = "NEAR_DAY";

    /**
     * sql WRNKBN定数
     *
     *
     *
     */
    public static final FdiInfoItem[] WRNKBN = {
        new FdiInfoItem(NEAR_DAY, STR_NEAR_DAY)
    };

    /**
     * WRNKBNを保持するFdiInfoItems
     */
    private FdiInfoItems wrnKbnItems;

    /**
     * WRNLVL 定数
     */
    public static final String  NORMAL       =  "1", STR_NORMAL       = "NORMAL";
    public static final String  EMERGENT     =  "2", STR_EMERGENT     = "EMERGENT";

    /**
     * sql WRNLVL定数
     *
     *
     *
     */
    public static final FdiInfoItem[] WRNLVL = {
        new FdiInfoItem(NORMAL, STR_NORMAL), new FdiInfoItem(EMERGENT, STR_EMERGENT)
    };

    /**
     * WRNLVLを保持するFdiInfoItems
     */
    private FdiInfoItems wrnLvlItems;

    /**
     * CNFKBN 定数
     */
    public static final String  UN_CONFIRMED     =  "0", STR_UN_CONFIRMED     = "UN_CONFIRMED";
    public static final String  CONFIRMED        =  "1", STR_CONFIRMED        = "CONFIRMED";

    /**
     * sql CNFKBN定数
     *
     * カラム[CNFKBN]に対する{@link #UN_CONFIRMED},{@link #CONFIRMED}の定数。
     *
     */
    public static final FdiInfoItem[] CNFKBN = {
        new FdiInfoItem( UN_CONFIRMED   , STR_UN_CONFIRMED  ),
        new FdiInfoItem( CONFIRMED      , STR_CONFIRMED )
    };

    /**
     * CNFKBNを保持するFdiInfoItems
     */
    private FdiInfoItems cnfKbnItems;

    /**
      * private 定数
     */
    /**
     * setterメソッドにおけるint型の範囲チェックの上限値(この値を含まない)
     */
    private static final int MAX_INT_VALUE = 100000000;

    /******************************************************************************
     public 定数 ( DBフィールド / 情報クラスフィールド 長さ )
     ******************************************************************************/
    /** DBフィールド 長さ:: UPDCNT */
    public static final int LEN_UPDCNT      = 8;
    /** DBフィールド 長さ:: SEQNO */
    public static final int LEN_SEQNO       = 8;
    /** DBフィールド 長さ:: YMDHM */
    public static final int LEN_YMDHM       = 12;
    /** DBフィールド 長さ:: TERMID */
    public static final int LEN_TERMID      = 12;
    /** DBフィールド 長さ:: UNYOID */
    public static final int LEN_UNYOID      = 12;
    /** DBフィールド 長さ:: REGYMD */
    public static final int LEN_REGYMD      = 8;
    /** DBフィールド 長さ:: LOADNO */
    public static final int LEN_LOADNO      = 8;
    /** DBフィールド 長さ:: WRN (SJISでのバイト数) */
    public static final int LEN_WRN         = 256;

    /******************************************************************************
     * public フィールド  / DBフィールドと同名のフィールド
     *****************************************************************************/
    /** DBフィールド:: UPDCNT */
    public int     updCnt;
    /** DBフィールド:: SEQNO */
    public int     seqNo;
    /** DBフィールド:: YMDHM */
    public String  ymdhm = null;
    /** DBフィールド:: WRNKBN */
    public String  wrnKbn = null;
    /** DBフィールド:: WRNLVL */
    public String  wrnLvl = null;
    /** DBフィールド:: CNFKBN */
    public String  cnfKbn = null;
    /** DBフィールド:: TERMID */
    public String  termId = null;
    /** DBフィールド:: UNYOID */
    public String  unyoId = null;
    /** DBフィールド:: REGYMD */
    public String  regYmd = null;
    /** DBフィールド:: LOADNO */
    public int     loadNo;
    /** DBフィールド:: WRN */
    public String  wrn = null;

    /**
     * デフォルトコンストラクタ
     */
    public FdiWrnInfo() {
        // フィールドの初期化
        initialize();
    }

// ----------------------------------------  updCnt  ----------------------------------------
    /**
     * UPDCNTに値を与える
     * @param count UPDCNT
     *             値は8桁
     */
    public void setUpdCnt(int count) throws OutOfRangeException {
        // With checking on, only 0 through 99,999,999 (eight digits) is accepted: 99999999 passes,
        // while -1 or 100000000 throws; with checking off any int is stored.
        if (isCheck() && (0 > count || MAX_INT_VALUE <= count)) {
            throw new OutOfRangeException(this, "UPDCNT");
        }
        // Clearing the null mark is what makes getUpdCnt return the stored count instead of 0.
        setNull( "updCnt" , false );
        this.updCnt = count;
    }

    /**
     * UPDCNTに与える値を取得
     * @return count UPDCNT
     */
    public int getUpdCnt() {
      // A count that was never set or is marked null reads as 0 here, so a caller that must tell
      // null from zero uses getUpdCntByString, which returns null.
      if( isNull( "updCnt" ) ){
        return 0;
      }
      return updCnt;
    }

    /**
     * UPDCNTに値を与える（値はString型で与える）
     * @param count UPDCNT
     *             値は8桁
     */
    public void setUpdCnt(String count) throws OutOfRangeException {
        // With checking on, null or empty text is an error; with checking off it marks the column
        // null and leaves the old field value in place.
        if (isCheck()) {
          if (count == null || count.length() == 0) {
            throw new OutOfRangeException(this, "UPDCNT");
        }
      } else {
          if (count == null || count.length() == 0) {
              setNull( "updCnt" , true );
              return;
      }
    }
        // Other text is parsed and then range-checked by the int setter, so "123456789" throws
        // when checking, and non-numeric text such as "12a" fails in Integer.parseInt with
        // NumberFormatException even when checking is off.
        setUpdCnt(Integer.parseInt(count));
  }

    /**
     * UPDCNTに与える値を取得(値はString型で取得)
     * @return UPDCNT
     */
    public String getUpdCntByString() {
      if( isNull( "updCnt" ) ){
        return null;
      }
      // The count comes back as plain decimal text without zero padding, so 42 gives "42", not
      // "00000042".
      return Integer.toString(updCnt);
    }
// ----------------------------------------  seqNo  ----------------------------------------
    /**
     * SEQNOに値を与える
     * @param no SEQNO
     *             値は8桁
     */
    public void setSeqNo(int no) throws OutOfRangeException {
        // Same eight-digit rule as UPDCNT: 0 to 99,999,999 when checking, any int otherwise.
        if (isCheck() && (0 > no || MAX_INT_VALUE <= no)) {
            throw new OutOfRangeException(this, "SEQNO");
    }
        setNull( "seqNo" , false );
        this.seqNo = no;
  }

    /**
     * SEQNOに与える値を取得
     * @return SEQNO
     */
    public int getSeqNo() {
      if( isNull( "seqNo" ) ){
        return 0;
      }
      return seqNo;
    }

    /**
     * SEQNOに値を与える（値はString型で与える）
     * @param no SEQNO
     *             値は8桁
     */
    public void setSeqNo(String no) throws OutOfRangeException {
        // Null or empty text is rejected when checking and becomes a null mark otherwise; other
        // text is parsed and range-checked by setSeqNo(int).
        if (isCheck()) {
            if (no == null || no.length() == 0) {
                throw new OutOfRangeException(this, "SEQNO");
            }
        } else {
            if (no == null || no.length() == 0) {
                setNull( "seqNo" , true );
                return;
            }
      }
        setSeqNo(Integer.parseInt(no));
    }

    /**
     * SEQNOに与える値を取得(値はString型で取得)
     * @return SEQNO
     */
    public String getSeqNoByString() {
      if( isNull( "seqNo" ) ){
        return null;
      }
      return Integer.toString(seqNo);
    }
// ----------------------------------------  ymdhm  ----------------------------------------
  /**
   * YMDHMに値を与える
   * @param ymdhm YMDHM
   *             値は12文字
   */
  public void setYmdhm( String ymdhm ) throws OutOfRangeException {
    // With checking on, the value must be exactly 12 characters and null is rejected; only the
    // length is checked, not whether the characters are digits.
    if( isCheck() ){
      if( ymdhm == null || ymdhm.length() != LEN_YMDHM ){
          throw new OutOfRangeException(this, "YMDHM");
    }
    } else {
      // With checking off, null marks the column null, while any other text, including an empty
      // string, is stored unchanged.
      if( ymdhm == null ){
        setNull( "ymdhm" , true );
        return;
  }
}
    setNull( "ymdhm" , false );
    this.ymdhm = ymdhm;
  }

    /**
     * YMDHMに与える値を取得
     * @return YMDHM
     */
  public String getYmdhm() {
    if( isNull( "ymdhm" ) ){
      return null;
  }
    return ymdhm;
}
// ---------------------------------------- wrnKbn ----------------------------------------
    /**
     * WRNKBNに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param status WRNKBN。{@link #NEAR_DAY}を想定。
     */
  public void setWrnKbn(String status) throws OutOfRangeException {
      // With checking on, the value must be one of the codes in WRNKBN, which holds only "1"; with
      // checking off, null marks the column null and any other value is stored without validation.
      if (isCheck()) {
          if (!wrnKbnItems.isStringCode(status)) {
          throw new OutOfRangeException(this, "WRNKBN");
      }
      } else {
          if (status == null) {
            setNull( "wrnKbn" , true );
              return;
        }
        }
      setNull( "wrnKbn" , false );
      this.wrnKbn = status;
    }

    /**
     * WRNKBNに与える値を取得
     * @return WRNKBN({@link #NEAR_DAY})
     */
    public String getWrnKbn() {
      if( isNull( "wrnKbn" ) ){
        return null;
      }
      return wrnKbn;
    }

    /**
     * WRNKBNを与える<br>( {@link #WRNKBN} で定義された文字列のいずれかを引数とすること。)
     * @param name WRNKBNに対応する文字列を指定
     */
    public void setWrnKbnByName(String name) throws OutOfRangeException {
        // The name, for example "NEAR_DAY", is turned into its code "1" by the item list and then
        // goes through setWrnKbn, so the usual check applies.
        setWrnKbn(wrnKbnItems.getStringCode(name));
    }

    /**
     * WRNKBNに対応する文字列を取得
     * @return WRNKBNに対応する文字列({@link #WRNKBN} で定義された文字列のいずれかが返る)
     */
    public String getWrnKbnByName() {
      if( isNull( "wrnKbn" ) ){
        return null;
      }
      // Translates the stored code back to its name, so "1" gives "NEAR_DAY".
      return wrnKbnItems.getStringMessage(wrnKbn);
    }
// ---------------------------------------- wrnLvl ----------------------------------------
    /**
     * WRNLVLに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param code {@link #NORMAL},{@link #EMERGENT}
     */
  public void setWrnLvl(String code) throws OutOfRangeException {
    // Unlike WRNKBN and CNFKBN, null is accepted before the check, so WRNLVL can be set to null
    // even while checking is on.
    if (code == null) {
      setNull( "wrnLvl" , true );
      return;
  }
      // When checking, only "1" (NORMAL) and "2" (EMERGENT) pass; "3" throws.
      if (isCheck() && !wrnLvlItems.isStringCode(code)) {
          throw new OutOfRangeException(this, "WRNLVL");
    }
    setNull( "wrnLvl" , false );
    this.wrnLvl = code;
    }

    /**
     * WRNLVLに与える値を取得
     * @return WRNLVL
     */
    public String getWrnLvl() {
      if( isNull( "wrnLvl" ) ){
        return null;
  }
      return wrnLvl;
    }

    /**
   * WRNLVLを与える<br>( {@link FdiWrnInfo#WRNLVL} で定義された文字列のいずれかを引数とすること。)
     * @param name WRNLVLに対応する文字列を指定
     */
    public void setWrnLvlByName(String name) throws OutOfRangeException {
        setWrnLvl(wrnLvlItems.getStringCode(name));
  }

    /**
     * WRNLVLに対応する文字列を取得
     * @return WRNLVLに対応する文字列({@link #WRNLVL} で定義された文字列のいずれかが返る)
     */
    public String getWrnLvlByName() {
      if( isNull( "wrnLvl" ) ){
        return null;
    }
      // Maps the stored code to its name, for example "2" to "EMERGENT".
      return wrnLvlItems.getStringMessage(wrnLvl);
  }
// ---------------------------------------- cnfKbn ----------------------------------------
    /**
     * cnfKbnに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param status CNFKBN。{@link #UN_CONFIRMED},{@link #CONFIRMED}
     */
    public void setCnfKbn(String status) throws OutOfRangeException {
        // With checking on, only "0" (UN_CONFIRMED) and "1" (CONFIRMED) pass the item list; with
        // checking off, null becomes a null mark and other values are stored unchecked.
        if (isCheck()) {
            if (!cnfKbnItems.isStringCode(status)) {
                throw new OutOfRangeException(this, "CNFKBN");
            }
        } else {
            if (status == null) {
                setNull( "cnfKbn" , true );
                return;
    }
    }
        setNull( "cnfKbn" , false );
        this.cnfKbn = status;
  }

    /**
     * CNFKBNに与える値を取得
     * @return CNFKBN({@link #UN_CONFIRMED}、{@link #CONFIRMED})
     */
    public String getCnfKbn() {
        if( isNull( "cnfKbn" ) ){
            return null;
        }
        return cnfKbn;
    }

    /**
   * CNFKBNを与える<br>( {@link FdiWrnInfo#CNFKBN} で定義された文字列のいずれかを引数とすること。)
     * @param name CNFKBNに対応する文字列を指定
     */
    public void setCnfKbnByName(String name) throws OutOfRangeException {
        setCnfKbn(cnfKbnItems.getStringCode(name));
  }

    /**
     * CNFKBNに対応する文字列を取得
     * @return CNFKBNに対応する文字列({@link #CNFKBN} で定義された文字列のいずれかが返る)
     */
    public String getCnfKbnByName() {
      if( isNull( "cnfKbn" ) ){
        return null;
    }
      // "0" maps to "UN_CONFIRMED" and "1" to "CONFIRMED".
      return cnfKbnItems.getStringMessage(cnfKbn);
  }

// ---------------------------------------- termId ----------------------------------------
    /**
   * TERMIDに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param id TERMID
     */
    public void setTermId(String id) throws OutOfRangeException {
        // Null always marks TERMID null, whether or not checking is on.
        if( id == null ){
        setNull( "termId" , true );
        return;
    }
        if( isCheck() ){
            // Only an upper bound is enforced, counted in characters rather than bytes: up to 12
            // characters pass, 13 throw, and an empty string is accepted.
            if( id.length() > LEN_TERMID ){
          throw new OutOfRangeException(this, "TERMID");
        }
      }
        setNull( "termId" , false );
        this.termId = id;
    }

    /**
     * TERMIDに与える値を取得
     * @return TERMID
     */
    public String getTermId() {
      if( isNull( "termId" ) ){
        return null;
    }
      return termId;
    }

// ---------------------------------------- unyoId ----------------------------------------
    /**
   * UNYOIDに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param id UNYOID
     */
    public void setUnyoId(String id) throws OutOfRangeException {
        if( id == null ){
        setNull( "unyoId" , true );
        return;
    }
        if( isCheck() ){
            // Same rule as TERMID: at most 12 characters when checking, with no lower bound.
            if( id.length() > LEN_UNYOID ){
          throw new OutOfRangeException(this, "UNYOID");
        }
        }
        setNull( "unyoId" , false );
        this.unyoId = id;
  }

    /**
     * UNYOIDに与える値を取得
     * @return UNYOID
     */
    public String getUnyoId() {
      if( isNull( "unyoId" ) ){
        return null;
    }
      return unyoId;
    }

// ---------------------------------------- regYmd ----------------------------------------
    /**
   * REGYMDに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param str REGYMD ( 8文字または空文字 )
     */
    public void setRegYmd( String str ) throws OutOfRangeException {
      if (str == null) {
        setNull( "regYmd" , true );
        return;
        }
      if( isCheck() ) {
        // Exactly 8 characters or an empty string pass; a 7 or 9 character value throws when
        // checking is on.
        if( str.length() != LEN_REGYMD && 
            str.length() != 0 ) {
          throw new OutOfRangeException(this, "REGYMD");
      }
        }
      setNull( "regYmd" , false );
      this.regYmd = str;
    }

    /**
     * REGYMDに与える値を取得
     * @return REGYMD
     */
  public String getRegYmd(){
    if( isNull( "regYmd" ) ){
      return null;
  }
    return regYmd;
}

// ---------------------------------------- loadNo ----------------------------------------
    /**
   * LOADNOに<code>int</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param number LOADNO
     */
    public void setLoadNo( int number ) throws OutOfRangeException {
      // Same range as UPDCNT and SEQNO: 0 to 99,999,999 when checking.
      if (isCheck() && (0 > number || MAX_INT_VALUE <= number)) {
        throw new OutOfRangeException(this, "LOADNO");
    }
      setNull( "loadNo" , false );
      this.loadNo = number;
  }

    /**
     * LOADNOに与える値を取得
     * @return LOADNO
     */
  public int getLoadNo() {
    if( isNull( "loadNo" ) ){
      return 0;
    }
      return loadNo;
    }

    /**
   * LOADNOに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param number LOADNO
     */
  public void setLoadNo( String number ) throws OutOfRangeException {
      // Unlike the UPDCNT and SEQNO text setters, null and empty text always become a null mark
      // here, even while checking is on; only non-empty text is parsed and range-checked.
      if( number == null ) {
        setNull( "loadNo" , true );
        return;
      }
      if( number.length() == 0 ){
      setNull( "loadNo" , true );
      return;
      }
    setLoadNo( Integer.parseInt( number ) );
  }

    /**
     * LOADNOに与える値を取得
     * @return LOADNO
     */
  public String getLoadNoByString() {
    if( isNull( "loadNo" ) ){
      return null;
    }
    return Integer.toString( loadNo );
  }

    /**
     * Copies the four key columns through their checking setters in the order TERMID, UNYOID,
     * REGYMD, LOADNO; if one throws, the columns set before it keep their new values.
     */
    public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo)
        throws OutOfRangeException {

        setTermId(fileKeyInfo.getTermId());
        setUnyoId(fileKeyInfo.getUnyoId());
        setRegYmd(fileKeyInfo.getRegYmd());
        setLoadNo(fileKeyInfo.getLoadNo());
    }

    /**
     * Builds a new key from the getters, so a null-marked LOADNO is copied as 0 because getLoadNo
     * returns 0, while null-marked text columns are copied as null.
     */
    public FdiFileKeyInfo getFileKeyInfo() {

        FdiFileKeyInfo info = new FdiFileKeyInfo();
        info.setTermId(getTermId());
        info.setUnyoId(getUnyoId());
        info.setRegYmd(getRegYmd());
        info.setLoadNo(getLoadNo());
        return info;
    }

// ---------------------------------------- Wrn ----------------------------------------
  /**
   * WRNに<code>String</code>型の値を与える<br>( チェック時、妥当でない場合は例外を発生)
     * @param name WRN
     */
    public void setWrn( String name ) throws OutOfRangeException {
      // Null always marks WRN null; the length limit below applies only when checking.
      if( name == null ) {
        setNull( "wrn" , true );
        return;
      }
        if( isCheck() ){
        try{
            // The limit counts Shift_JIS bytes, not characters: 256 ASCII characters fit, but
            // full-width characters take two bytes each, so 128 of them fit and 129 throw.
            if( name.getBytes( "SJIS" ).length > LEN_WRN ){
              // This exception is caught just below, so both an over-long value and a failure to
              // encode end as the same OutOfRangeException for WRN.
              throw new Exception( "" );
          }
          } catch( Exception e ) {
        throw new OutOfRangeException(this, "WRN");
          }
        }
      setNull("wrn", false);
      this.wrn = name;
  }

    /**
     * WRNに与える値を取得
     * @return WRN
     */
  public String getWrn() {
    if( isNull( "wrn" ) ){
      return null;
  }
    return wrn;
  }

  @Override
    public void addItems() {
        // Builds the lookup lists from the static code arrays; the coded setters, the ByName
        // methods and the checks all read these fields.
        wrnKbnItems = new FdiInfoItems(WRNKBN);
        wrnLvlItems = new FdiInfoItems(WRNLVL);
        cnfKbnItems = new FdiInfoItems(CNFKBN);
  }

    @Override
    public void removeItems() {
        // After this, the coded setters and ByName methods have no item lists until addItems runs
        // again.
        wrnKbnItems = null;
        wrnLvlItems = null;
        cnfKbnItems = null;
  }

    @Override
    public String getNameSpace() {
        // The namespace also forms the message key that OutOfRangeException looks up:
        // "db.FdJFTTermWebTable" together with the column name.
        return "FdJFTTermWebTable";
    }
}
