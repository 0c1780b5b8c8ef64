package vic.jft.db.info;

/**
 * 申請テーブル情報クラス<br><br>
 *
 * このクラスはFDMTSVTableに対応した情報クラスとなっています。
 * 一部または全てのカラムが無効(Null)状態にあった時、そのカラムの値を使わないようにします。
 * デフォルトの場合では、全てのカラムは有効(not NULL)状態です。
 * @see FdiDBInfo
 */
public class FdiMtSvInfo extends FdiFileKeyInfo
{
    //------------------------------------------------
    //  Declarations
    //------------------------------------------------
    /** Serial ID */
    private static final long serialVersionUID = -5800429822545537229L;

    /** UPDCNT LENGTH */
    public static final int LEN_UPDCNT = 8;

    /** YMDHM LENGTH */
    public static final int LEN_YMDHM = 12;

    /** PHSFLNM LENGTH */
    public static final int LEN_PHSFLNM = 35;

    /** DRECCNT LENGTH */
    public static final int LEN_DRECCNT = 8;





    //------------------------------------------------
    //  フィールド変数
    //------------------------------------------------
    /** 更新回数 */
    public int updCnt;

    /** 日時(YYYYMMDDHHMM) */
    public String ymdhm = null;

    /** 物理ファイル名称 */
    public String phsFlNm = null;

    /** データ件数 */
    public int dRecCnt;






    //------------------------------------------------
    //  Constructor
    //------------------------------------------------
    /**
     * コンストラクタ<br><br>
     *
     * 全てのカラムの値をNullにします。
     * カラムの値をFdiDBInfo内に持っているテーブルのカラム有効(Null)状態の一覧へ追加します。
     */
    public FdiMtSvInfo ()
    {
        //全データ初期化
        initialize();

    }


    //------------------------------------------------
    //  フィールド変数の設定/取得メソッド
    //------------------------------------------------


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
                // Range 0 to 99999999, the 8 digits of LEN_UPDCNT; with the check off any int is
                // stored.
                throw new OutOfRangeException(this, "UPDCNT");
        }

        //NULL解除
        setNull("updCnt", false);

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

        // A null column and a stored 0 both return 0; getUpdCntByString tells them apart.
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
                // Under the check, null and "" throw; other non-numeric text reaches
                // Integer.parseInt and throws NumberFormatException.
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
                // With the check off, null and "" both mark UPDCNT null and skip parsing.
                return;
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    //NULLとしての登録
                    setNull("updCnt", true);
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

        return Integer.toString(updCnt);
    }




    /**
     * setYmdhm メソッド<br><br>
     *
     * YMDHMの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str YMDHM値
     * @throws  OutOfRangeException YMDHMの値が有効でない時
     */
    public void setYmdhm(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // YMDHM must be exactly LEN_YMDHM (12) characters under the check; null also
                // throws.
                throw new OutOfRangeException(this, "YMDHM");
            }
            // 桁数チェック
            else if(str.length() != LEN_YMDHM){
                throw new OutOfRangeException(this, "YMDHM");
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("ymdhm", true);
            // The previous ymdhm value stays in the field, hidden by the null flag.
            return;
        }

        //NULL解除
        setNull("ymdhm", false);

        this.ymdhm = str;


    }

    /**
     * getYmdhm メソッド<br><br>
     *
     * YMDHMの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return YMDHM値
     */
    public String getYmdhm() {
        //Nullの場合
        if(isNull("ymdhm")){
            //nullを返す
            return(null);
        }

        return ymdhm;
    }


    /**
     * setPhsFlNm メソッド<br><br>
     *
     * PHSFLNMの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str PHSFLNM値
     * @throws  OutOfRangeException PHSFLNMの値が有効でない時
     */
    public void setPhsFlNm(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                throw new OutOfRangeException(this, "PHSFLNM");
            }
            // バイト桁数チェック
            else{
                // The limit counts Shift_JIS bytes, not characters: a full-width character takes 2
                // bytes, so 17 full-width plus 1 ASCII character (35 bytes) passes and 18
                // full-width (36 bytes) throws.
                try{
                    // バイト長のチェック
                    if(str.getBytes("SJIS").length > LEN_PHSFLNM){
                        //桁数以上の場合
                        throw new Exception("");
                    }
                }
                catch(Exception e){
                    // Both the too-long case and any encoding failure from getBytes land here and
                    // become OutOfRangeException.
                    throw new OutOfRangeException(this, "PHSFLNM");
                }
            }
        }
        //NULLの場合
        else if(str == null){
            //NULLとしての登録
            setNull("phsFlNm", true);
            // With the check off, null marks PHSFLNM null and leaves the old field value in place.
            return;
        }

        //NULL解除
        setNull("phsFlNm", false);

        // With the check off, a non-null name of any byte length is stored.
        this.phsFlNm = str;


    }

    /**
     * getPhsFlNm メソッド<br><br>
     *
     * PHSFLNMの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return PHSFLNM値
     */
    public String getPhsFlNm() {
        //Nullの場合
        if(isNull("phsFlNm")){
            //nullを返す
            return(null);
        }

        return phsFlNm;
    }






    /**
     * setDRecCnt メソッド<br><br>
     *
     * DRECCNTの値を設定します。<br>
     * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   num DRECCNT値
     * @throws  OutOfRangeException DRECCNTの値が0以上100000000未満の範囲に無い時
     * @see     java.lang.Number
     */
    public void setDRecCnt(int num) throws OutOfRangeException {
        //利用可能な値の範囲内であるどうかをチェック
        if((isCheck() == true) && ((num < 0)||(num >= 100000000))){
                // Range 0 to 99999999, the 8 digits of LEN_DRECCNT.
                throw new OutOfRangeException(this, "DRECCNT");
        }

        //NULL解除
        setNull("dRecCnt", false);

        this.dRecCnt = num;


    }

    /**
     * getDRecCnt メソッド<br><br>
     *
     * DRECCNTの値を取得します。<br>
     * Nullの場合、0を返します。
     * @return DRECCNT値
     */
    public int getDRecCnt() {
        //Nullの場合
        if(isNull("dRecCnt")){
            //0を返す
            return(0);
        }

        return dRecCnt;
    }

    /**
     * setDRecCnt メソッド<br><br>
     *
     * DRECCNTの値を設定します。<br>
     * ここで設定した値はインスタンス変数に代入します。
     * NULLを設定したい場合、nullを引数に指定します。<br>
     * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
     * @param   str DRECCNT値
     * @throws  OutOfRangeException DRECCNTの値にnullまたは空文字を指定した時、または範囲外の時
     * @see     java.lang.Number
     */
    public void setDRecCnt(String str) throws OutOfRangeException {
        //整合性チェック
        if(isCheck() == true){
            // NULLチェック
            if(str == null){
                // Under the check, null and "" throw here; non-numeric text later throws
                // NumberFormatException from Integer.parseInt.
                throw new OutOfRangeException(this, "DRECCNT");
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    throw new OutOfRangeException(this, "DRECCNT");
                }
            }
        }
        else{
            // NULLチェック
            if(str == null){
                //NULLとしての登録
                setNull("dRecCnt", true);
                // With the check off, null and "" mark DRECCNT null instead of parsing.
                return;
            }
            // NULL以外の場合
            else{
                //長さが０の場合
                if(str.length() == 0){
                    //NULLとしての登録
                    setNull("dRecCnt", true);
                    return;
                }
            }
        }

        //int型に変更して設定する
        setDRecCnt(Integer.parseInt(str));
    }

    /**
     * getDRecCntByString メソッド<br><br>
     *
     * DRECCNTの値を取得します。<br>
     * Nullの場合、nullを返します。
     * @return DRECCNT値
     */
    public String getDRecCntByString() {
        //Nullの場合
        if(isNull("dRecCnt")){
            //nullを返す
            return(null);
        }

        // Unpadded decimal text, so 1200 gives "1200".
        return Integer.toString(dRecCnt);
    }




    /**
     * addItems メソッド<br><br>
     *
     * リストアイテムの初期化を行います。
     */
    @Override
    public void addItems(){
        // Delegates so whatever FdiFileKeyInfo sets up still runs; this class adds no code lists
        // of its own.
        super.addItems();
    }

    /**
     * removeItems メソッド<br><br>
     *
     * リストアイテムの削除を行います。
     */
    @Override
    public void removeItems(){
        // Delegates to FdiFileKeyInfo; there are no lists here to clear.
        super.removeItems();
    }

}//end of class
