package vic.jft.db.info;

/**
 * 移行情報ワークテーブル情報クラス<br><br>
 *
 * このクラスはFDJFTLoadTableに対応した情報クラスとなっています。
 * 一部または全てのカラムが無効(Null)状態にあった時、そのカラムの値を使わないようにします。
 * デフォルトの場合では、全てのカラムは有効(not NULL)状態です。
 * @see FdiDBInfo
 */
public class FdiLoadInfo extends FdiDBInfo {
    //------------------------------------------------
    //  Declarations
    //------------------------------------------------
    /** Serial ID */
    private static final long serialVersionUID = 1650098990582188553L;

    /** NEWYMDHM LENGTH */
    public static final int LEN_NEWYMDHM = 12;

    /** LSTYMDHM LENGTH */
    public static final int LEN_LSTYMDHM = 12;

    /** UPDCNT LENGTH */
    public static final int LEN_UPDCNT = 8;

    /** GMID LENGTH */
    public static final int LEN_GMID = 12;

    /** LOADCNT LENGTH */
    public static final int LEN_LOADCNT = 8;

    /** PHSFLNO LENGTH */
    public static final int LEN_PHSFLNO = 8;

    /** LSTMODYMD LENGTH */
    public static final int LEN_LSTMODYMD = 8;

    /** LSTLOADYMD LENGTH */
    public static final int LEN_LSTLOADYMD = 8;





    //------------------------------------------------
    //  フィールド変数
    //------------------------------------------------
    /** 登録日時(YYYYMMDDHHMM) */
    public String newYmdhm = null;

    /** 最終更新日時(YYYYMMDDHHMM) */
    public String lstYmdhm = null;

    /** 更新回数 */
    public int updCnt;

    /** データ提供者ID */
    public String gmId = null;

    /** 件数 */
    public int loadCnt;

    /** 連番 */
    public int phsFlNo;

    /** 最終更新日 */
    public String lstModYmd = null;

    /** 最終取込日 */
    public String lstLoadYmd = null;






    //------------------------------------------------
    //  Constructor
    //------------------------------------------------
    /**
     * コンストラクタ<br><br>
     *
     * 全てのカラムの値をNullにします。
     * カラムの値をFdiDBInfo内に持っているテーブルのカラム有効(Null)状態の一覧へ追加します。
     */
    public FdiLoadInfo ()
    {
        //全データ初期化
        initialize();
    }






    //------------------------------------------------
    //  フィールド変数の設定/取得メソッド
    //------------------------------------------------
    /**
     * setNewYmdhm メソッド<br><br>
     *
     * NEWYMDHMの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str NEWYMDHM値
     * @throws  OutOfRangeException NEWYMDHMの値が有効でない時
     */
    public void setNewYmdhm(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // With the check on, null is rejected, so a caller cannot mark NEWYMDHM null
                // through this setter until the check is turned off.
                throw new OutOfRangeException(this, "NEWYMDHM");
            }
            // 桁数チェック
            else if(str.length() != LEN_NEWYMDHM){
                // The length must be exactly LEN_NEWYMDHM (12) characters as String.length()
                // counts them; 11 or 13 characters both throw, and the characters themselves are
                // not checked for digits.
                throw new OutOfRangeException(this, "NEWYMDHM");
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("newYmdhm", true);
            // The old newYmdhm value stays in the field; getNewYmdhm hides it only because the
            // null flag is now set.
            return;
        }

        //NULL解除
        setNull("newYmdhm", false);

        // With the check off, any non-null string is stored here whatever its length.
        this.newYmdhm = str;


    }

    /**
     * getNewYmdhm メソッド<br><br>
     *
     * NEWYMDHMの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return NEWYMDHM値
     */
    public String getNewYmdhm() {
        //Nullの場合
        if(isNull("newYmdhm")){
            //nullを返す
            return(null);
        }

        return newYmdhm;
    }



    /**
     * setLstYmdhm メソッド<br><br>
     *
     * LSTYMDHMの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str LSTYMDHM値
     * @throws  OutOfRangeException LSTYMDHMの値が有効でない時
     */
    public void setLstYmdhm(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // Same rule as NEWYMDHM: under the check, null and any length other than 12 both
                // throw.
                throw new OutOfRangeException(this, "LSTYMDHM");
            }
            // 桁数チェック
            else if(str.length() != LEN_LSTYMDHM){
                throw new OutOfRangeException(this, "LSTYMDHM");
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("lstYmdhm", true);
            // The previous lstYmdhm value is kept but hidden by the null flag.
            return;
        }

        //NULL解除
        setNull("lstYmdhm", false);

        this.lstYmdhm = str;


    }

    /**
     * getLstYmdhm メソッド<br><br>
     *
     * LSTYMDHMの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return LSTYMDHM値
     */
    public String getLstYmdhm() {
        //Nullの場合
        if(isNull("lstYmdhm")){
            //nullを返す
            return(null);
        }

        return lstYmdhm;
    }



    /**
     * setUpdCnt メソッド<br><br>
     *
     * UPDCNTの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   num UPDCNT値
     * @throws  OutOfRangeException UPDCNTの値が0以上100000000未満の範囲に無い時
     * @see     java.lang.Number
     */
    public void setUpdCnt(int num) throws OutOfRangeException {
        //利用可能な値の範囲内であるどうかをチェック
        if((isCheck() == true) && ((num < 0)||(num >= 100000000))){
                // The bound 100000000 keeps the value to at most 8 digits, matching LEN_UPDCNT:
                // 99999999 passes and 100000000 throws. With the check off, negatives and larger
                // values are stored as given.
                throw new OutOfRangeException(this, "UPDCNT");
        }

        //NULL解除
        setNull("updCnt", false);

        // Reached both from direct callers and from setUpdCnt(String) after parsing, so both paths
        // clear the null flag.
        this.updCnt = num;


    }

    /**
     * getUpdCnt メソッド<br><br>
     *
     * UPDCNTの値を取得します。<br>
     * Nullの場合、0を返します。
     * @return UPDCNT値
     */
    public int getUpdCnt() {
        //Nullの場合
        if(isNull("updCnt")){
            //0を返す
            return(0);
        }

        // A null column and a stored 0 both return 0 here; getUpdCntByString returns null for the
        // former and tells them apart.
        return updCnt;
    }

    /**
     * setUpdCnt メソッド<br><br>
     *
     * UPDCNTの値を設定します。<br>
     * ここで設定した値はインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str UPDCNT値
     * @throws  OutOfRangeException UPDCNTの値にnullまたは空文字を指定した時、または範囲外の時
     * @see     java.lang.Number
     */
    public void setUpdCnt(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // Under the check, null and "" throw before parsing. Text that is not a decimal
                // int, such as "12a", passes these checks and fails in Integer.parseInt with
                // NumberFormatException rather than OutOfRangeException.
                throw new OutOfRangeException(this, "UPDCNT");
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    throw new OutOfRangeException(this, "UPDCNT");
                }
            }
        }
        else{
            // NULLチェック
            if(str == null){
                //NULLとしての登録
                setNull("updCnt", true);
                // With the check off, null and "" both mark the column null instead of being
                // parsed.
                return;
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    //NULLとしての登録
                    setNull("updCnt", true);
                    // Returning here keeps "" away from Integer.parseInt, which throws on an empty
                    // string.
                    return;
                }
            }
        }

        //int型に変更して設定する
        setUpdCnt(Integer.parseInt(str));
    }

    /**
     * getUpdCntByString メソッド<br><br>
     *
     * UPDCNTの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return UPDCNT値
     */
    public String getUpdCntByString() {
        //Nullの場合
        if(isNull("updCnt")){
            //nullを返す
            return(null);
        }

        // Plain decimal text without padding: 42 gives "42", not "00000042".
        return Integer.toString(updCnt);
    }






    /**
     * setGmId メソッド<br><br>
     *
     * GMIDの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str GMID値
     * @throws  OutOfRangeException GMIDの値が有効でない時
     */
    public void setGmId(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // GMID is variable length: under the check it must be 1 to 12 characters.
                throw new OutOfRangeException(this, "GMID");
            }
            // 桁数チェック
            else if(str.length() > LEN_GMID){
                throw new OutOfRangeException(this, "GMID");
            }
            // 空文字チェック
            else if(str.length()==0){
                // The empty string fails only under the check; with the check off it is stored and
                // the null flag is cleared.
                throw new OutOfRangeException(this, "GMID");
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("gmId", true);
            return;
        }

        //NULL解除
        setNull("gmId", false);

        this.gmId = str;


    }

    /**
     * getGmId メソッド<br><br>
     *
     * GMIDの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return GMID値
     */
    public String getGmId() {
        //Nullの場合
        if(isNull("gmId")){
            //nullを返す
            return(null);
        }

        return gmId;
    }


    /**
     * setLoadCnt メソッド<br><br>
     *
     * LOADCNTの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   num LOADCNT値
     * @throws  OutOfRangeException LOADCNTの値が0以上100000000未満の範囲に無い時
     * @see     java.lang.Number
     */
    public void setLoadCnt(int num) throws OutOfRangeException {
        //利用可能な値の範囲内であるどうかをチェック
        if((isCheck() == true) && ((num < 0)||(num >= 100000000))){
                // Same 0 to 99999999 range as UPDCNT, so the count fits the 8 digits of
                // LEN_LOADCNT.
                throw new OutOfRangeException(this, "LOADCNT");
        }

        //NULL解除
        setNull("loadCnt", false);

        this.loadCnt = num;


    }

    /**
     * getLoadCnt メソッド<br><br>
     *
     * LOADCNTの値を取得します。<br>
     * Nullの場合、0を返します。
     * @return LOADCNT値
     */
    public int getLoadCnt() {
        //Nullの場合
        if(isNull("loadCnt")){
            //0を返す
            return(0);
        }

        // Null and a stored 0 look the same here; getLoadCntByString returns null for the former.
        return loadCnt;
    }

    /**
     * setLoadCnt メソッド<br><br>
     *
     * LOADCNTの値を設定します。<br>
     * ここで設定した値はインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str LOADCNT値
     * @throws  OutOfRangeException LOADCNTの値にnullまたは空文字を指定した時、または範囲外の時
     * @see     java.lang.Number
     */
    public void setLoadCnt(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // Non-numeric text such as " 5" passes these checks and throws
                // NumberFormatException from Integer.parseInt.
                throw new OutOfRangeException(this, "LOADCNT");
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    throw new OutOfRangeException(this, "LOADCNT");
                }
            }
        }
        else{
            // NULLチェック
            if(str == null){
                //NULLとしての登録
                setNull("loadCnt", true);
                return;
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    //NULLとしての登録
                    setNull("loadCnt", true);
                    // "" never reaches parseInt with the check off; it is stored as null.
                    return;
                }
            }
        }

        //int型に変更して設定する
        setLoadCnt(Integer.parseInt(str));
    }

    /**
     * getLoadCntByString メソッド<br><br>
     *
     * LOADCNTの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return LOADCNT値
     */
    public String getLoadCntByString() {
        //Nullの場合
        if(isNull("loadCnt")){
            //nullを返す
            return(null);
        }

        return Integer.toString(loadCnt);
    }



    /**
     * setPhsFlNo メソッド<br><br>
     *
     * PHSFLNOの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   num PHSFLNO値
     * @throws  OutOfRangeException PHSFLNOの値が0以上100000000未満の範囲に無い時
     * @see     java.lang.Number
     */
    public void setPhsFlNo(int num) throws OutOfRangeException {
        //利用可能な値の範囲内であるどうかをチェック
        if((isCheck() == true) && ((num < 0)||(num >= 100000000))){
                // Range 0 to 99999999, the 8 digits of LEN_PHSFLNO; outside it only throws while
                // the check is on.
                throw new OutOfRangeException(this, "PHSFLNO");
        }

        //NULL解除
        setNull("phsFlNo", false);

        this.phsFlNo = num;


    }

    /**
     * getPhsFlNo メソッド<br><br>
     *
     * PHSFLNOの値を取得します。<br>
     * Nullの場合、0を返します。
     * @return PHSFLNO値
     */
    public int getPhsFlNo() {
        //Nullの場合
        if(isNull("phsFlNo")){
            //0を返す
            return(0);
        }

        // Returns 0 for a null column, the same as a stored 0.
        return phsFlNo;
    }

    /**
     * setPhsFlNo メソッド<br><br>
     *
     * PHSFLNOの値を設定します。<br>
     * ここで設定した値はインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str PHSFLNO値
     * @throws  OutOfRangeException PHSFLNOの値にnullまたは空文字を指定した時、または範囲外の時
     * @see     java.lang.Number
     */
    public void setPhsFlNo(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // Under the check, null and "" throw here; with it off they mark PHSFLNO null.
                throw new OutOfRangeException(this, "PHSFLNO");
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    throw new OutOfRangeException(this, "PHSFLNO");
                }
            }
        }
        else{
            // NULLチェック
            if(str == null){
                //NULLとしての登録
                setNull("phsFlNo", true);
                return;
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    //NULLとしての登録
                    setNull("phsFlNo", true);
                    return;
                }
            }
        }

        //int型に変更して設定する
        setPhsFlNo(Integer.parseInt(str));
    }

    /**
     * getPhsFlNoByString メソッド<br><br>
     *
     * PHSFLNOの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return PHSFLNO値
     */
    public String getPhsFlNoByString() {
        //Nullの場合
        if(isNull("phsFlNo")){
            //nullを返す
            return(null);
        }

        // Unpadded decimal text: 7 gives "7".
        return Integer.toString(phsFlNo);
    }



    /**
     * setLstModYmd メソッド<br><br>
     *
     * LSTMODYMDの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str LSTMODYMD値
     * @throws  OutOfRangeException LSTMODYMDの値が有効でない時
     */
    public void setLstModYmd(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // LSTMODYMD is fixed length: under the check it must be exactly LEN_LSTMODYMD (8)
                // characters, and null throws.
                throw new OutOfRangeException(this, "LSTMODYMD");
            }
            // 桁数チェック
            else if(str.length() != LEN_LSTMODYMD){
                throw new OutOfRangeException(this, "LSTMODYMD");
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("lstModYmd", true);
            // The old lstModYmd value remains but is hidden by the null flag.
            return;
        }

        //NULL解除
        setNull("lstModYmd", false);

        this.lstModYmd = str;


    }

    /**
     * getLstModYmd メソッド<br><br>
     *
     * LSTMODYMDの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return LSTMODYMD値
     */
    public String getLstModYmd() {
        //Nullの場合
        if(isNull("lstModYmd")){
            //nullを返す
            return(null);
        }

        return lstModYmd;
    }




    /**
     * setLstLoadYmd メソッド<br><br>
     *
     * LSTLOADYMDの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str LSTLOADYMD値
     * @throws  OutOfRangeException LSTLOADYMDの値が有効でない時
     */
    public void setLstLoadYmd(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                throw new OutOfRangeException(this, "LSTLOADYMD");
            }
            // 桁数チェック
            else if(str.length() != LEN_LSTLOADYMD){
                // Exactly LEN_LSTLOADYMD (8) characters under the check; 7 or 9 both throw.
                throw new OutOfRangeException(this, "LSTLOADYMD");
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("lstLoadYmd", true);
            // With the check off, null only sets the flag; the field keeps its previous value.
            return;
        }

        //NULL解除
        setNull("lstLoadYmd", false);

        this.lstLoadYmd = str;


    }

    /**
     * getLstLoadYmd メソッド<br><br>
     *
     * LSTLOADYMDの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return LSTLOADYMD値
     */
    public String getLstLoadYmd() {
        //Nullの場合
        if(isNull("lstLoadYmd")){
            //nullを返す
            return(null);
        }

        return lstLoadYmd;
    }




    /**
     *  getNameSpace メソッド<br><br>
     *
     *  “FdJFTLoadTable”を返します。
     *  @return “FdJFTLoadTable”
     */
    @Override
    public String getNameSpace(){
        // Each info class returns its own fixed namespace string, as FdiNameInfo returns
        // "FdJFTNameTable".
        return "FdJFTLoadTable";
    }

    /**
     * addItems メソッド<br><br>
     *
     * リストアイテムの初期化を行います。
     */
    @Override
    public void addItems(){
    }

    /**
     * removeItems メソッド<br><br>
     *
     * リストアイテムの削除を行います。
     */
    @Override
    public void removeItems(){
    }


}//end of class
