/*
 * Reads and writes JFTRESULT rows by filling a HashMap keyed by column name and passing it, with a
 * query name, to the inherited FdiJFTBasicTable calls getRec, addRec, setRec, removeRec and
 * getCnt. Update maps use S-prefixed keys for the values to write and W-prefixed keys for the
 * four-part row key TERMID, UNYOID, REGYMD, LOADNO. Multi-row lookups begin with a select method
 * and continue through parameterless Next methods that call getRecNext, so they depend on state
 * left by the earlier call. One selectTopByGrpIdPlus overload instead builds the full SQL text
 * itself and runs it through getRecDirect. The isEmptyBy methods turn a row count into a boolean.
 */
package vic.jft.db;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTRESULTテーブルクラス
 */
public class FdJFTResultTable extends FdJFTBasicTable {

	/**
	 * strKbn code 1 for the selectTop*Plus methods: keep rows whose STRYMDHMS lies in the from/to
	 * range, and also rows where STRYMDHMS is NULL.
	 */
	public static final short KBN_NULL_OR_BETWEEN = 1;

	/**
	 * strKbn code 2: keep only rows whose STRYMDHMS is NULL. The from/to arguments are ignored.
	 */
	public static final short KBN_NULL = 2;	
	
	/**
	 * strKbn code 3: keep only rows whose STRYMDHMS lies in the from/to range, inclusive at both
	 * ends.
	 */
	public static final short KBN_BETWEEN = 3;	
	
	/**
	 * strKbn code 4: no STRYMDHMS condition. In the query-name overloads, any value other than 1
	 * to 3 also takes this branch, and in the SQL-building overload it adds no condition.
	 */
	public static final short KBN_NOT_INCLUDED = 4;	

    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     */
    public FdJFTResultTable(DBConnection dbConn) throws DBException {

        // The row class is passed as a class-name string, which the compiler does not check, so
        // renaming FdiResultInfo also needs this literal changed.
        super(dbConn,"JFTRESULT","vic.jft.db.info.FdiResultInfo");
    }
    /**
     * JFTRESULTからの登録/更新/削除のためのレコード取得
     * <br>
     * キー(配送ID,運用ID,配信年月日,連番)のレコードを取得する。
     * 取得レコードのFdiResultInfo返す。
     * <br>
     * @param keyObj 対応物件(resultKeyInfo)
     * @return 対応物件(resultInfo)
     */
    public FdiResultInfo selectByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
        
        // The map carries the four key columns under their plain names. A null from getRec passes
        // the cast unchanged.
        HashMap data = new HashMap();
        data.put( "TERMID", keyObj.getTermId() );
        data.put( "UNYOID", keyObj.getUnyoId() );
        data.put( "REGYMD", keyObj.getRegYmd() );
        data.put( "LOADNO", keyObj.getLoadNo() );
        
      return (FdiResultInfo)getRec( "selectByPk",data );
    }
    /**
     * JFTRESULTからの登録/更新/削除(for update付き)のためのレコード取得
     * <br>
     * キー(配送ID,運用ID,配信年月日,連番)のレコードを取得する。
     * 取得レコードのFdiResultInfo返す。
     * <br>
     * @param keyObj 対応物件(resultKeyInfo)
     * @return 対応物件(resultInfo)
     */
    public FdiResultInfo selectByPk4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
        
        // Builds exactly the same map as selectByPk. Only the query name differs, so the locking
        // behaviour belongs to the query registered as selectByPk4Update.
        HashMap data = new HashMap();
        data.put( "TERMID", keyObj.getTermId() );
        data.put( "UNYOID", keyObj.getUnyoId() );
        data.put( "REGYMD", keyObj.getRegYmd() );
        data.put( "LOADNO", keyObj.getLoadNo() );
        
      return (FdiResultInfo)getRec( "selectByPk4Update",data );
    }
    /**
     * JFTRESULTへの作成
     * <br>
     * キー(配送ID,運用ID,配信年月日,連番)をキーにJFTRESULTにデータを追加する。
     * <br>
     * @param obj 対応物件(resultInfo)
     * @return 追加したデータの行数
     */
    public int insert(FdiResultInfo obj) throws JFTTableException {
        
        // Keys are the column names themselves, not the S/W-prefixed forms that the update methods
        // use.
        HashMap data = new HashMap();
        data.put( "TERMID", obj.getTermId() );
        data.put( "UNYOID", obj.getUnyoId() );
        data.put( "REGYMD", obj.getRegYmd() );
        // An optional field that obj reports as null is left out of the map rather than put as a
        // null value. The same rule applies to strPrrt, smNo and sLoadNo below.
        if(!obj.isNull("loadNo")){
            data.put( "LOADNO", obj.getLoadNo() );
        }
        // Every inserted row starts with the update count "1", whatever obj.getUpdCnt() holds.
        data.put( "UPDCNT", "1" );
        data.put( "FLKBN", obj.getFlKbn() );
        data.put( "REGHM", obj.getRegHm() );
        data.put( "GMID", obj.getGmId() );
        data.put( "SHGMKBN", obj.getShGmKbn() );
        data.put( "FLSTS", obj.getFlSts() );
        data.put( "HDSTS", obj.getHdSts() );
        data.put( "SVYMDH", obj.getSvYmdh() );
        data.put( "STRYMDHM", obj.getStrYmdhm() );
        if(!obj.isNull("strPrrt")){
            data.put( "STRPRRT", obj.getStrPrrt() );
        }
        data.put( "STRDRCKBN", obj.getStrDrcKbn() );
        data.put( "PHSFLNM", obj.getPhsFlNm() );
        data.put( "FLPRTKBN", obj.getFlPrtKbn() );
        data.put( "STRYMDHMS", obj.getStrYmdhms() );
        data.put( "ENDYMDHMS", obj.getEndYmdhms() );
        data.put( "GMYMD", obj.getGmYmd() );
        if(!obj.isNull("smNo")){
            data.put( "SMNO", obj.getSmNo() );
        }

        // STERMID, SUNYOID, SREGYMD and SLOADNO are real columns holding a second key. They are
        // not S-prefixed set values here.
        data.put( "STERMID", obj.getSTermId() );
        data.put( "SUNYOID", obj.getSUnyoId() );
        data.put( "SREGYMD", obj.getSRegYmd() );
        if(!obj.isNull("sLoadNo")){
            data.put( "SLOADNO", obj.getSLoadNo() );
        }

        return addRec( "insert", data );
    }
    /**
     * JFTRESULTからの削除
     * <br>
     * キー(配送ID,運用ID,配信年月日,連番)をキーにJFTRESULTからデータを削除する。
     * 削除したデータの行数を返す。
     * <br>
     * @param keyObj 対応物件(resultKeyInfo)
     */
    public int deleteByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
        // Same four key columns as selectByPk. The count from removeRec is returned to the caller.
        HashMap data = new HashMap();
        data.put( "TERMID", keyObj.getTermId() );
        data.put( "UNYOID", keyObj.getUnyoId() );
        data.put( "REGYMD", keyObj.getRegYmd() );
        data.put( "LOADNO", keyObj.getLoadNo() );
      return removeRec( "deleteByPk", data );
    }
    /**
     * JFTRESULTの更新
     * <br>
     * JFTRESULTの対象行の内容をオブジェクトの内容で更新する。
     * <br>
     * @param obj 対応物件(resultInfo)
     */
    public void updateByRowid(FdiResultInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put( "STERMID", obj.getTermId() );
        data.put( "SUNYOID", obj.getUnyoId() );
        data.put( "SREGYMD", obj.getRegYmd() );
        data.put( "SLOADNO", obj.getLoadNo() );
        // The update count is written exactly as obj holds it. It is not incremented here.
        data.put( "SUPDCNT", obj.getUpdCnt() );
        data.put( "SFLKBN", obj.getFlKbn() );
        data.put( "SREGHM", obj.getRegHm() );
        data.put( "SGMID", obj.getGmId() );
        data.put( "SSHGMKBN", obj.getShGmKbn() );
        data.put( "SFLSTS", obj.getFlSts() );
        data.put( "SHDSTS", obj.getHdSts() );
        data.put( "SSVYMDH", obj.getSvYmdh() );
        data.put( "SSTRYMDHM", obj.getStrYmdhm() );
        if(!obj.isNull("strPrrt")){
            data.put( "SSTRPRRT", obj.getStrPrrt() );
        }
        data.put( "SSTRDRCKBN", obj.getStrDrcKbn() );
        data.put( "SPHSFLNM", obj.getPhsFlNm() );
        data.put( "SFLPRTKBN", obj.getFlPrtKbn() );
        data.put( "SSTRYMDHMS", obj.getStrYmdhms() );
        data.put( "SENDYMDHMS", obj.getEndYmdhms() );
        data.put( "SGMYMD", obj.getGmYmd() );
        if(!obj.isNull("smNo")){
            data.put( "SSMNO", obj.getSmNo() );
        }

        // The doubled S is the set prefix added to the STERMID-style column names, so SSTERMID
        // writes column STERMID.
        data.put( "SSTERMID", obj.getSTermId() );
        data.put( "SSUNYOID", obj.getSUnyoId() );
        data.put( "SSREGYMD", obj.getSRegYmd() );
        if(!obj.isNull("sLoadNo")){
            data.put( "SSLOADNO", obj.getSLoadNo() );
        }

        // The WHERE values come from the same obj as the SET values. If a key field is changed
        // before the call, the update targets the row with the new key, not the old one.
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        setRec( "updateByRowid", data );
    }

    /**
     * SQL文字列リテラル用に単一引用符をエスケープする
     */
    private static String escapeSql(String value)
    {
        // Doubles each single quote so the value can sit inside a '...' literal: O'X becomes O''X.
        // A null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * ジョブチェーンのステータスとJFTFILEMNGのステータスで絞るselectTopByGrpIdPlusをオーバーロード
     * jobChainStatus ジョブチェーンのステータス  0(無指定),1～9,A
     * fileStatus ファイルのステータス 010,020,030,040,050,060,070
     *
     * FdiResultInfo 選択項の発行条件で選択された項目値を格納したクラスのオブジェクト
     * short strKbn   「配送ID」=「発行条件の操作日」を結果にいれるかどうかの区分
     * String frStrYmdhms
     * String toStrYmdhms   上記区分画NULLでないとき、どの範囲の配送ID（操作日時）をいれるか
     * String jobChainStatus
     * String fileStatus
     */
    public FdiFileKeyInfo selectTopByGrpIdPlus(FdiResultInfo obj,short strKbn,String frStrYmdhms,String toStrYmdhms,String groupId,String jobChainStatus,String fileStatus) throws JFTTableException{
        // Local helper that accumulates SQL text. andJoin adds a condition with an " and "
        // separator, and append adds raw text with no separator.
        class StringJoin
        {
            StringBuffer sb = new StringBuffer();
            StringJoin(){}
            StringJoin(String firstValue)
            {
                append(firstValue);
            }
            /**
             * The separator is added only when the buffer already holds text, so the first
             * condition never gets a leading "and".
             */
            void andJoin(String param)
            {
                if( sb.length() > 0 )
                {
                    sb.append(" and ");
                }
                sb.append(param);
            }
            void append(String param)
            {
                sb.append(param);
            }
            String Value()
            {
                // Returns "" for an empty buffer, which is the same as toString() would give.
                return sb.length()<1?"":sb.toString();
            }
        }
        StringJoin strQuery = new StringJoin("SELECT r.* from JFTRESULT r ");
        StringJoin strW = new StringJoin();

        // LEFT JOIN keeps JFTRESULT rows that have no JFTFILEMNG match. However, the f.HDSTS
        // condition added below is never true when f is NULL, so such rows still drop out.
        strQuery.append(" LEFT JOIN JFTFILEMNG f ON r.REGYMD = f.REGYMD AND r.LOADNO = f.LOADNO AND r.TERMID = f.TERMID AND r.UNYOID = f.UNYOID ");

        if (groupId != null){strQuery.append(" LEFT JOIN JFTTERMGRP g ON r.TERMID = g.TERMID ");}

        /* ジョブチェーンステータスの条件。"0"は無指定にあたり、条件を付けない */
        if (!"0".equals(jobChainStatus))
        {
            // jobChainStatus must be non-null and non-empty here, or charAt throws. Only the first
            // character is read, so "10" behaves like "1", and a first character outside 1 to 9
            // and A adds no condition.
            switch(jobChainStatus.charAt(0))
            {
            case '1':/* 未送信以外は全部 */
                // The option codes are not the stored JOBCHNSTS codes: options 2 to 8 map to
                // JOBCHNSTS '1' to '7', while option 1 excludes '4'.
                strW.andJoin(" f.JOBCHNSTS != '4' ");
                break;
            case '2':/* 待機のみ */
                strW.andJoin(" f.JOBCHNSTS = '1' ");
                break;
            case '3':/* 起動進行中のみ */
                strW.andJoin(" f.JOBCHNSTS = '2' ");
                break;
            case '4':/* 起動完了のみ */
                strW.andJoin(" f.JOBCHNSTS = '3' ");
                break;
            case '5':/* 未送信のみ */
                strW.andJoin(" f.JOBCHNSTS = '4' ");
                break;
            case '6':/* 送信中のみ */
                strW.andJoin(" f.JOBCHNSTS = '5' ");
                break;
            case '7':/* 送信完了のみ */
                strW.andJoin(" f.JOBCHNSTS = '6' ");
                break;
            case '8':/* 異常終了のみ */
                strW.andJoin(" f.JOBCHNSTS = '7' ");
                break;
            case '9':/* 処理中　＝＝ 待機+起動進行中+起動完了 */
                // These are string comparisons, so with single-character codes '<' '4' matches
                // '1', '2' and '3', and '>' '4' in case A matches '5' and above.
                strW.andJoin(" f.JOBCHNSTS < '4' ");
                break;
            case 'A':/* 送信中以降 */
                strW.andJoin(" f.JOBCHNSTS > '4' ");
                break;
            default:
                break;
            }
        }
        // Each branch of this chain adds one f.HDSTS condition, so strW is never empty and the
        // later " where " always has a condition after it.
        if ("070".equals(fileStatus)){
            //完了
            strW.andJoin(" f.HDSTS = '2' ");

        } else if ("060".equals(fileStatus)){
            //不発票
            strW.andJoin(" f.HDSTS = '3' ");
        } else {
            // Any fileStatus other than "070" or "060", including null, requires HDSTS '1'. Only
            // "010" to "050" also add an FLSTS IN list; any other value leaves HDSTS as the only
            // file-status filter.
            strW.andJoin(" f.HDSTS = '1' ");
            String KEY_SEPARATOR = "','";
            // 待機系
            String FLSTS_W = " ('015" + KEY_SEPARATOR + "030" + KEY_SEPARATOR + "110" + KEY_SEPARATOR + "120"
                    + KEY_SEPARATOR + "121" + KEY_SEPARATOR + "130" + KEY_SEPARATOR + "140" + KEY_SEPARATOR + "141"
                    + KEY_SEPARATOR + "210" + KEY_SEPARATOR + "220" + KEY_SEPARATOR + "230" + KEY_SEPARATOR + "240') ";
            // 異常系
            String FLSTS_F = " ('151" + KEY_SEPARATOR + "152" + KEY_SEPARATOR + "153" + KEY_SEPARATOR + "251"
                    + KEY_SEPARATOR + "252" + KEY_SEPARATOR + "253" + KEY_SEPARATOR + "254" + KEY_SEPARATOR + "255') ";
            // 待機系+異常系
            String FLSTS_WF = FLSTS_W.replace(')', ' ') + FLSTS_F.replace('(', ',');
            // FLSTS_WF above turns the closing parenthesis of FLSTS_W into a space and the opening
            // parenthesis of FLSTS_F into a comma. This yields one list, " ('015',...,'240'
            // ,'151',...,'255') ". FLSTS_A repeats the same splice to append FLSTS_N's two codes.
            String FLSTS_N = " ('150" + KEY_SEPARATOR + "250') ";
            // 全て
            String FLSTS_A = FLSTS_WF.replace(')', ' ') + FLSTS_N.replace('(', ',');
        // "010" takes every listed code, "020" the waiting codes, "030" the error codes, "040"
        // waiting plus error, and "050" only FLSTS_N.
        if ("010".equals(fileStatus)) {
            strW.andJoin(" f.FLSTS IN " + FLSTS_A);
        }else if ("020".equals(fileStatus)) {
            strW.andJoin(" f.FLSTS IN " + FLSTS_W);
        }else if ("030".equals(fileStatus)) {
            strW.andJoin(" f.FLSTS IN " + FLSTS_F);
        }else if ("040".equals(fileStatus)) {
            strW.andJoin(" f.FLSTS IN " + FLSTS_WF);
        }else if ("050".equals(fileStatus)) {
            strW.andJoin(" f.FLSTS IN " + FLSTS_N);
        }
        }
        /*検索項目の分を取り扱う */
        /*------------------------------------------------------------------------------*/
	    /*** 物件コードがあれば、その物件コードで！ */
        if (obj.getGmId()!= null)
        {
            // Each of GMID, UNYOID and TERMID adds an equality on r only when obj supplies a
            // non-null value, so a null field means no filter on it.
            strW.andJoin("r.GMID = '" + escapeSql(obj.getGmId()) + "' ");
        }
	    /*** 運用IDがあれば、その運用IDで！ */
       if (obj.getUnyoId() != null)
        {
            strW.andJoin("r.UNYOID = '" + escapeSql(obj.getUnyoId()) + "' ");
        }
	    /*** 配送IDがあれば、その配送IDで！ */
       if (obj.getTermId() != null)
        {
            strW.andJoin("r.TERMID = '" + escapeSql(obj.getTermId()) + "' ");
        }

       // The map mirrors the search values and is passed to getRecDirect along with the SQL, which
       // already carries those values as literals.
       HashMap data = new HashMap();
       data.put( "GMID", obj.getGmId() );
       data.put( "UNYOID", obj.getUnyoId() );
       data.put( "TERMID", obj.getTermId() );

       // A non-null FLKBN must contain at least one token. "" or "," makes the first nextToken
       // throw NoSuchElementException.
       if (obj.getFlKbn() != null){

           Vector kbnVec = new Vector();
           StringTokenizer kbnSt = new StringTokenizer( obj.getFlKbn(), "," );
           String token = kbnSt.nextToken();
           kbnVec.add(token);

           // Example: FLKBN "01,02" yields " r.FLKBN IN ('01','02') " in the SQL and a Vector [01,
           // 02] under FLKBN in the map. The list items are appended raw, so no " and " appears
           // inside the parentheses.
           strW.andJoin(" r.FLKBN IN (");
           strW.append("'" + escapeSql(token) + "'");
           while( kbnSt.hasMoreTokens() ){
                token = kbnSt.nextToken();
                kbnVec.add(token);
                strW.append(",'" + escapeSql(token) + "'");
           }
           data.put( "FLKBN", kbnVec );

           strW.append(") ");

       } else {
           data.put( "FLKBN", obj.getFlKbn() );
       }

       // Same tokenizing as FLKBN. A comma-separated FLSTS becomes an IN list on r.FLSTS, and a
       // Vector under FLSTS in the map.
       if (obj.getFlSts()!= null){

           Vector stsVec = new Vector();
           StringTokenizer stsSt = new StringTokenizer( obj.getFlSts(), "," );
           String token = stsSt.nextToken();
           stsVec.add(token);

           strW.andJoin(" r.FLSTS IN (");
           strW.append("'" + escapeSql(token) + "'");
           while( stsSt.hasMoreTokens() ){
                token = stsSt.nextToken();
                stsVec.add(token);
                strW.append(",'" + escapeSql(token) + "'");
           }
           data.put( "FLSTS", stsVec );

           strW.append(") ");

       } else {
           data.put( "FLSTS", obj.getFlSts() );
       }
       data.put( "HDSTS", obj.getHdSts() );

       // This filters r.HDSTS, separately from the f.HDSTS condition above. When obj sets it, both
       // conditions must hold.
       if (obj.getHdSts() != null)
       {
           strW.andJoin("r.HDSTS = '" + escapeSql(obj.getHdSts()) + "' ");
       }

        /*------------------------------------------------------------------------------*/

        String qName = "";
        // SQL AND binds tighter than OR, so the text reads (range) OR IS NULL. The outer
        // parentheses stop the OR from spreading to the other conditions. A null bound is
        // concatenated as the text 'null'.
        if( KBN_NULL_OR_BETWEEN == strKbn ) {
            data.put("FSTRYMDHMS",frStrYmdhms);
            data.put("TSTRYMDHMS",toStrYmdhms);

            strW.andJoin("( r.STRYMDHMS >= '" + escapeSql(frStrYmdhms) + "' AND ");
            strW.append("  r.STRYMDHMS <= '" + escapeSql(toStrYmdhms) + "' OR r.STRYMDHMS IS NULL) ");
        }
        else if( KBN_NULL == strKbn ) {
            // KBN_NULL puts no range values into the map, and KBN_NOT_INCLUDED or any other code
            // falls through without a STRYMDHMS condition.
            strW.andJoin(" r.STRYMDHMS IS NULL ");
        }
        else if( KBN_BETWEEN == strKbn ) {
            data.put("FSTRYMDHMS",frStrYmdhms);
            data.put("TSTRYMDHMS",toStrYmdhms);

            strW.andJoin("( r.STRYMDHMS >= '" + escapeSql(frStrYmdhms) + "' AND ");
            strW.append(" r.STRYMDHMS <= '" + escapeSql(toStrYmdhms) + "' ) ");
        }
        if( groupId != null && groupId.length() > 0 ) {
            data.put("GROUPID",groupId);
            strW.andJoin(" g.GROUPID = '" + escapeSql(groupId) + "'  ");
        }

        /* STRYMDHMS 昇順で並べる */
        strQuery.append(" where " + strW.Value());
        // Rows come back in ascending STRYMDHMS order. The record returned is the one getRecDirect
        // yields for that ordering.
        strQuery.append(" ORDER BY r.STRYMDHMS ");
        String query = strQuery.Value();

        /* 発行すべきは「一個めのレコード」 */
        return (FdiResultInfo)getRecDirect(query,data,null);

    }

    /**
     * Result subclass with two extra public string fields, jobChnSts and _flSts, each null until
     * set. The getter for jobChnSts is getJjobChnSts, so callers must use that exact name.
     */
    static public class FdiResultInfoEx extends FdiResultInfo
    {
        public  String jobChnSts = null;
        public  String _flSts = null;
        public void set_flSts(String value)
        {
            _flSts = value;
        }
        public String get_flSts()
        {
            return _flSts;
        }
        public void setJobChnSts(String value)
        {
            jobChnSts = value;
        }
        public String getJjobChnSts()
        {
            return jobChnSts;
        }
    }
    /** 対象配送ネットワークプラス
     * <br>
     * グループIDを連携するselectTopByGrpIdPlus(FdiResultInfo obj,short strKbn,String frStrYmdhms,String toStrYmdhms、groupId)をオーバーロード
     *
     * FdiResultInfo 選択項の発行条件で選択された項目値を格納したクラスのオブジェクト
     * short strKbn   「配送ID」=「発行条件の操作日」を結果にいれるかどうかの区分
     * String frStrYmdhms
     * String toStrYmdhms   上記区分画NULLでないとき、どの範囲の配送ID（操作日時）をいれるか
     * String groupId  配送ネットワークグループID
     */
    public FdiFileKeyInfo selectTopByGrpIdPlus(FdiResultInfo obj,short strKbn,String frStrYmdhms,String toStrYmdhms,String groupId) throws JFTTableException{
        // Unlike the overload above, this one builds no SQL. It picks one of eight named queries
        // from strKbn and whether groupId is non-empty, and passes every search value through the
        // map.
        HashMap data = new HashMap();
        data.put( "GMID", obj.getGmId() );
        data.put( "UNYOID", obj.getUnyoId() );
        data.put( "TERMID", obj.getTermId() );
        // Same tokenizing as the SQL-building overload. A non-null FLKBN or FLSTS becomes a Vector
        // of its comma-separated tokens and must hold at least one token.
        if (obj.getFlKbn() != null){
            Vector kbnVec = new Vector();
            StringTokenizer kbnSt = new StringTokenizer( obj.getFlKbn(), "," );
            kbnVec.add(kbnSt.nextToken());
            while( kbnSt.hasMoreTokens() ){
                kbnVec.add(kbnSt.nextToken());
            }
            data.put( "FLKBN", kbnVec );
        }else{
          data.put( "FLKBN", obj.getFlKbn() );
        }
        if (obj.getFlSts()!= null){
            Vector stsVec = new Vector();
            StringTokenizer stsSt = new StringTokenizer( obj.getFlSts(), "," );
            stsVec.add(stsSt.nextToken());
            while( stsSt.hasMoreTokens() ){
                stsVec.add(stsSt.nextToken());
            }
            data.put( "FLSTS", stsVec );
        }else {
            data.put( "FLSTS", obj.getFlSts() );
        }
       data.put( "HDSTS", obj.getHdSts() );

       String qName = "";

       // Example: strKbn KBN_BETWEEN with groupId "" puts FSTRYMDHMS and TSTRYMDHMS but no
       // GROUPID, and uses query "selectTopByGrpIdPlus_KBN_BETWEEN_NULL".
       if( KBN_NULL_OR_BETWEEN == strKbn ) {
           data.put("FSTRYMDHMS",frStrYmdhms);
           data.put("TSTRYMDHMS",toStrYmdhms);

           if( groupId != null && groupId.length() > 0 ) {
               data.put("GROUPID",groupId);
               qName = "selectTopByGrpIdPlus_KBN_NULL_OR_BETWEEN";
           } else {
               qName = "selectTopByGrpIdPlus_KBN_NULL_OR_BETWEEN_NULL";
           }
       }
       else if( KBN_NULL == strKbn ) {
           if( groupId != null && groupId.length() > 0 ) {
               data.put("GROUPID",groupId);
               qName = "selectTopByGrpIdPlus_KBN_NULL";
           } else {
               qName = "selectTopByGrpIdPlus_KBN_NULL_NULL";
           }
       }
       else if( KBN_BETWEEN == strKbn ) {
           data.put("FSTRYMDHMS",frStrYmdhms);
           data.put("TSTRYMDHMS",toStrYmdhms);

           if( groupId != null && groupId.length() > 0 ) {
               data.put("GROUPID",groupId);
               qName = "selectTopByGrpIdPlus_KBN_BETWEEN";
           } else {
               qName = "selectTopByGrpIdPlus_KBN_BETWEEN_NULL";
           }
       }
       else {
           // Any strKbn outside 1 to 3 lands here. GROUPID is put only when the named query needs
           // it, that is, when groupId is non-empty.
           if( groupId != null && groupId.length() > 0 ) {
               data.put("GROUPID",groupId);
               qName = "selectTopByGrpIdPlus_KBN_NOT_INCLUDED";
           } else {
               qName = "selectTopByGrpIdPlus_KBN_NOT_INCLUDED_NULL";
           }
        }

        // The declared return type is FdiFileKeyInfo, and FdiResultInfo is assignable to it, so
        // callers may need to cast back to reach result fields.
        return (FdiResultInfo)getRec(qName,data);

    }
    /** FdiFileKeyInfoの一括条件取得(優先順位付き)
     * <br>
     * JFTRESULTのSTRYMDHMSとfrStrYmdhmsとtoStrYmdhmsによる日時指定の
     * 組み合わせは以下の4種類がある。
     * KBN_NULL_OR_BETWEEN  STR_YMDHMS=NULL または STR_YMDHMS>=frStrYmdhms and STR_YMDHMS<=toStrYmdhms
     * KBN_NULL   STR_YMDHMS=NULL
     * KBN_BETWEEN  STR_YMDHMS>=frStrYmdhms and STR_YMDHMS<=toStrYmdhms
     * KBN_NOT_INCLUDED  このキーを使わない
     * <br>
     * FdiResultInfo 条件取得するコードやフラグ配列等をセットしたクラスのオブジェクト
     * short strKbn KBN_*に対応したstatic short値
     * String frStrYmdhms 開始配送時間
     * String toStrYmdhms 終了配送時間
     * <br>
     * @return 回答したクラスのオブジェクト
     */
    public FdiFileKeyInfo selectTopByGmIdPlus(FdiResultInfo obj,short strKbn,String frStrYmdhms,String toStrYmdhms) throws JFTTableException{


        /** selectTopByGrpIdPlusに酷似  */
        HashMap data = new HashMap();
        // Same map building as the five-argument selectTopByGrpIdPlus without the group handling,
        // so four query names cover the strKbn cases. selectTopNextByGmIdPlus continues the
        // result.
        data.put( "GMID", obj.getGmId() );
        data.put( "UNYOID", obj.getUnyoId() );
        data.put( "TERMID", obj.getTermId() );
        if (obj.getFlKbn() != null){
            Vector kbnVec = new Vector();
            StringTokenizer kbnSt = new StringTokenizer( obj.getFlKbn(), "," );
            kbnVec.add(kbnSt.nextToken());
            while( kbnSt.hasMoreTokens() ){
                kbnVec.add(kbnSt.nextToken());
            }
            data.put( "FLKBN", kbnVec );
        }else{
          data.put( "FLKBN", obj.getFlKbn() );
        }
        if (obj.getFlSts()!= null){
            Vector stsVec = new Vector();
            StringTokenizer stsSt = new StringTokenizer( obj.getFlSts(), "," );
            stsVec.add(stsSt.nextToken());
            while( stsSt.hasMoreTokens() ){
                stsVec.add(stsSt.nextToken());
            }
            data.put( "FLSTS", stsVec );
        }else {
          data.put( "FLSTS", obj.getFlSts() );
        }
        data.put( "HDSTS", obj.getHdSts() );

        String qName = "";
        // Range bounds are put only for the two range kinds. The NULL-only and not-included
        // queries receive no FSTRYMDHMS or TSTRYMDHMS key.
        if( KBN_NULL_OR_BETWEEN == strKbn ) {
            data.put("FSTRYMDHMS",frStrYmdhms);
            data.put("TSTRYMDHMS",toStrYmdhms);
            qName = "selectTopByGmIdPlus_KBN_NULL_OR_BETWEEN";
        }
        else if( KBN_NULL == strKbn ) {
            qName = "selectTopByGmIdPlus_KBN_NULL";
        }
        else if( KBN_BETWEEN == strKbn ) {
            data.put("FSTRYMDHMS",frStrYmdhms);
            data.put("TSTRYMDHMS",toStrYmdhms);
            qName = "selectTopByGmIdPlus_KBN_BETWEEN";
        }
        else {
            qName = "selectTopByGmIdPlus_KBN_NOT_INCLUDED";
        }
        // Any strKbn other than 1 to 3 selects the NOT_INCLUDED query, as in the group-ID
        // overload.
        return (FdiFileKeyInfo)getRec(qName,data);
    }

    /**
     * JFTRESULTからFLKBN等の条件でレコードを取得
     * <br>
     * STRYMDHMSの範囲指定の有無で使用するクエリを切り替える。
     * <br>
     * @return FdiFileKeyInfo 対象配送IDなど
     */
    public FdiFileKeyInfo selectTopByFlKbnPlus(FdiResultInfo obj,String frStrYmdhms, String toStrYmdhms) throws JFTTableException{

        // FLKBN is passed as the raw string here, not tokenized into a Vector as in the
        // selectTop*Plus methods.
        HashMap data = new HashMap();
        data.put( "GMID", obj.getGmId() );
        data.put( "UNYOID", obj.getUnyoId() );
        data.put( "TERMID", obj.getTermId() );
        data.put( "FLKBN", obj.getFlKbn() );

        // The unbounded query is used only when both bounds are null. If just one is null, the
        // range query runs with a null bound in the map.
        if (frStrYmdhms == null && toStrYmdhms== null ){
            return (FdiFileKeyInfo)getRec("selectTopByFlKbnPlus_STRYMDHMSisNull", data );
        }else{
            data.put( "FSTRYMDHMS", frStrYmdhms );
            data.put( "TSTRYMDHMS", toStrYmdhms );
            return (FdiFileKeyInfo)getRec("selectTopByFlKbnPlus_STRYMDHMSisNotNull", data );
        }
    }


    /**
     * JFTRESULTのFLSTSを更新
     * <br>
     * キー(TERMID,UNYOID,REGYMD,LOADNO)をKeyにFLSTSを更新する。
     * @param obj FdiResultInfo
     * @return 更新レコード数
     */
    public int updateFlStsByPk(FdiResultInfo obj) throws JFTTableException{
        // Writes only FLSTS, using the S/W key convention: SFLSTS is the new value and the W keys
        // name the row. setRec's count is returned.
        HashMap data = new HashMap();
        data.put( "SFLSTS", obj.getFlSts() );
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateFlStsByPk", data );
    }
    /**
     * JFTRESULTのHDSTSとSVYMDHを更新
     * @param obj FdiResultInfo
     * @return 更新レコード数
     * @throws JFTTableException
     */
    public int updateHdStsByPk(FdiResultInfo obj) throws JFTTableException{
        // Writes HDSTS and SVYMDH together for one row identified by the W-prefixed key.
        HashMap data = new HashMap();
        data.put( "SHDSTS", obj.getHdSts() );
        data.put( "SSVYMDH", obj.getSvYmdh() );
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateHdStsByPk", data );
    }
    /**
     * JFTRESULTのFLSTS及び関連項目を更新
     * <br>
     * キー(TERMID,UNYOID,REGYMD,LOADNO)をKeyにFLSTS/SVYMDH/STRYMDHM/STRYMDHMS/ENDYMDHMS/GMYMD/SMNOを更新する。
     * @param obj FdiResultInfo
     * @return 更新レコード数
     */
    public int updateFlStsPlusByPk(FdiResultInfo obj) throws JFTTableException{
        // As with insert, a null smNo leaves SSMNO out of the map, so the named query gets no SMNO
        // value.
        HashMap data = new HashMap();
        data.put( "SFLSTS", obj.getFlSts() );
        data.put( "SSVYMDH", obj.getSvYmdh() );
        data.put( "SSTRYMDHM", obj.getStrYmdhm() );
        data.put( "SSTRYMDHMS", obj.getStrYmdhms() );
        data.put( "SENDYMDHMS", obj.getEndYmdhms() );
        data.put( "SGMYMD", obj.getGmYmd() );
        if(!obj.isNull("smNo")){
            data.put( "SSMNO", obj.getSmNo() );
        }
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateFlStsPlusByPk", data );
    }

    /**
     * JFTRESULTのSTRYMDHMを更新
     * @param obj FdiResultInfo
     * @return 更新レコード数
     */
    public int updateStrYmdhmByPk(FdiResultInfo obj) throws JFTTableException{
        // Writes only STRYMDHM (the minute-precision start) for the keyed row.
        HashMap data = new HashMap();
        data.put( "SSTRYMDHM", obj.getStrYmdhm() );
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateStrYmdhmByPk", data );
    }
    /**
     * JFTRESULTを物件コードで検索する
     * <br>
     * 1レコードでもあるかどうか調査用
     * <br>
     * @param gmId 物件コード
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByGmId(String gmId) throws JFTTableException{
        // true when getCnt returns zero or less. Any positive count returns false.
        HashMap data = new HashMap();
        data.put( "GMID", gmId);
        if( getCnt( "isEmptyByGmId", data ) > 0 ) {
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTを配送IDで検索する
     * <br>
     * 1レコードでもあるかどうか調査用
     * <br>
     * @param termId 配送ID
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByTermId(String termId) throws JFTTableException{

        // The single-argument and two-argument isEmptyByTermId overloads use different query
        // names, "_byTermID" and "_byUnyoID", chosen by which keys are supplied.
        HashMap data = new HashMap();
        data.put( "TERMID", termId);
        if( getCnt( "isEmptyByTermId_byTermID", data ) > 0 ) {            
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTを配送ID*運用IDで検索する
     * <br>
     * 1レコードでもあるかどうか調査用
     * <br>
     * @param termId 配送ID
     * @param unyoId 運用ID
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByTermId(String termId ,String unyoId ) throws JFTTableException{
        // Both TERMID and UNYOID go to the query. The result is true only when the count is zero
        // or less.
        HashMap data = new HashMap();
        data.put( "TERMID", termId);
        data.put( "UNYOID", unyoId);

        if( getCnt( "isEmptyByTermId_byUnyoID", data ) > 0 ) {
            return false;
        }
        return true;

    }
    /**
     * JFTRESULTを運用IDで検索する
     * <br>
     * 1レコードでもあるかどうか調査用
     * <br>
     * @param unyoId 運用ID
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByUnyoId(String unyoId) throws JFTTableException{
        // Same count-to-boolean rule as the other isEmptyBy methods.
        HashMap data = new HashMap();
        data.put( "UNYOID", unyoId);

        if( getCnt( "isEmptyByUnyoId", data ) > 0 ) {
            return false;
        }
        return true;

    }

    /**
     * JFTRESULTのSVYMDHの更新
     * <br>
     * @param obj FdiResultInfo
     * @return 更新レコード数
     */
    public int updateSvYmdhPlusByPk(FdiResultInfo obj) throws JFTTableException{
        // Despite the name, FLSTS, STRYMDHMS and ENDYMDHMS are written along with SVYMDH.
        HashMap data = new HashMap();
        data.put( "SFLSTS", obj.getFlSts() );
        data.put( "SSVYMDH", obj.getSvYmdh() );
        data.put( "SSTRYMDHMS", obj.getStrYmdhms() );
        data.put( "SENDYMDHMS", obj.getEndYmdhms() );
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateSvYmdhPlusByPk", data );
    }
    /**
     * JFTRESULTのSTRPRRTをSTRYMDHM分と共に更新
     * <br>
     * @param obj FdiResultInfo
     * @return 更新レコード
     */
    public int updateStrPrrtPlusByPk(FdiResultInfo obj) throws JFTTableException{
        // STRPRRT is written only when obj reports it as set, while STRYMDHM is always put, even
        // if null.
        HashMap data = new HashMap();
        data.put( "SSTRYMDHM", obj.getStrYmdhm() );
        if(!obj.isNull("strPrrt")){
            data.put( "SSTRPRRT", obj.getStrPrrt() );
        }
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateStrPrrtPlusByPk", data );
    }
    /**
     * JFTRESULTのPHSFLNMをSTRYMDHMS分と共に更新
     * <br>
     * @param obj FdiResultInfo
     * @return 更新レコード
     */
    public int updatePhsFlNmPlusByPk(FdiResultInfo obj) throws JFTTableException{
        // Writes the file name with status, timestamps and GMYMD. SSMNO is included only when smNo
        // is set.
        HashMap data = new HashMap();
        data.put( "SFLSTS", obj.getFlSts() );
        data.put( "SSVYMDH", obj.getSvYmdh() );
        data.put( "SPHSFLNM", obj.getPhsFlNm() );
        data.put( "SSTRYMDHMS", obj.getStrYmdhms() );
        data.put( "SENDYMDHMS", obj.getEndYmdhms() );
        data.put( "SGMYMD", obj.getGmYmd() );
        if(!obj.isNull("smNo")){
            data.put( "SSMNO", obj.getSmNo() );
        }
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updatePhsFlNmPlusByPk", data );
    }
    /**
     * JFTRESULTからFdiFileKeyInfoを取得
     */
    public FdiFileKeyInfo selectFdiFileKeyInfo() throws JFTTableException{
        // An empty map is passed, so the named query runs with no parameters. Later rows come from
        // selectFdiFileKeyInfoNext.
        HashMap data = new HashMap();
        return (FdiFileKeyInfo)getRec( "selectFdiFileKeyInfo", data );
    }
    /**
     * selectFdiFileKeyInfoの次のレコードを取得
     */
    public FdiFileKeyInfo selectFdiFileKeyInfoNext() throws JFTTableException{
        // getRecNext takes no arguments, so the row returned depends on the last getRec call made
        // on this table object.
        return (FdiFileKeyInfo)getRecNext();
    }


    /**
     * JFTRESULTのSHGMKBNとFLKBNとSVYMDHとFLSTSを条件に検索
     * @return JFTRESULTのFdiFileKeyInfo
     */
    public FdiFileKeyInfo selectByShGmKbnPlus(FdiResultInfo obj) throws JFTTableException{
        // All four values are put even when null, so any null handling is left to the named query.
        HashMap data  = new HashMap();
        data.put( "SHGMKBN", obj.getShGmKbn() );
        data.put( "FLKBN", obj.getFlKbn() );
        data.put( "SVYMDH", obj.getSvYmdh() );
        data.put( "FLSTS", obj.getFlSts() );

        return (FdiResultInfo)getRec( "selectByShGmKbnPlus", data );
    }
    /**
     * JFTRESULTのDELETE対象検索
     * @return JFTRESULTのFdiFileKeyInfo
     */
    public FdiFileKeyInfo selectDeleteEnabledDOHO(String svYmdh) throws JFTTableException{
        // A single SVYMDH value drives the search. Further rows can be read with a Next method
        // that calls getRecNext.
        HashMap data  = new HashMap();
        data.put( "SVYMDH", svYmdh );
        return (FdiFileKeyInfo)getRec( "selectDeleteEnabledDOHO", data );
    }
    /**
     * selectTopByGmIdPlusの次のレコードを取得
     */
    public FdiFileKeyInfo selectTopNextByGmIdPlus() throws JFTTableException{
        // Body is identical to the other Next methods, so it continues whichever getRec query ran
        // last, not necessarily selectTopByGmIdPlus.
        return (FdiFileKeyInfo)getRecNext();
    }
    /**
     * selectTopByFlKbnPlusの次のレコードを取得
     */
    public FdiFileKeyInfo selectTopNextByFlKbnPlus() throws JFTTableException{
        // Same as selectTopNextByGmIdPlus: it continues the most recent getRec query on this
        // object.
        return (FdiFileKeyInfo)getRecNext();
    }
    /**
     * JFTRESULTのROWIDより削除
     * @param obj FdiResultInfo
     * @return void
     */
    public void deleteByRowid(FdiResultInfo obj) throws JFTTableException {
        // The row is matched by the four key fields, like deleteByPk, but the count from removeRec
        // is discarded.
        HashMap data = new HashMap();
        data.put( "TERMID", obj.getTermId() );
        data.put( "UNYOID", obj.getUnyoId() );
        data.put( "REGYMD", obj.getRegYmd() );
        data.put( "LOADNO", obj.getLoadNo() );

        removeRec( "deleteByRowid", data );
    }
    /**
     * JFTRESULTから条件ベースのレコード取得
     * @param keyObj FdiFileKeyInfo
     * @param fr STRYMDHM開始
     * @param to STRYMDHM終了
     * @return FdiResultInfo
     */
    public FdiResultInfo selectSortByFdiFileKeyInfoPlus(FdiFileKeyInfo keyObj,String fr,String to) throws JFTTableException{
        // LOADNO is optional here, and the range keys FSTRYMDHM and TSTRYMDHM bound the
        // minute-precision STRYMDHM column, not STRYMDHMS.
        HashMap data = new HashMap();
        data.put( "TERMID", keyObj.getTermId() );
        data.put( "UNYOID", keyObj.getUnyoId() );
        data.put( "REGYMD", keyObj.getRegYmd() );
        if(!keyObj.isNull("loadNo")){
            data.put( "LOADNO", keyObj.getLoadNo() );
        }
        data.put( "FSTRYMDHM", fr );
        data.put( "TSTRYMDHM", to );

        return (FdiResultInfo)getRec( "selectSortByFdiFileKeyInfoPlus", data );
    }
    /**
     * selectSortByFdiFileKeyInfoPlusの次のレコードを取得
     */
    public FdiResultInfo selectNextSortByFdiFileKeyInfoPlus() throws JFTTableException{
        // Continues the result of the latest getRec call, normally selectSortByFdiFileKeyInfoPlus.
        return (FdiResultInfo)getRecNext();
    }
    /**
     * JFTRESULTのSTRYMDHMの更新
     * <br>
     * FLSTS/SVYMDH/STRYMDHM/STRPRRTを更新する。
     * @param obj FdiResultInfo
     * @return 更新レコード数
     */
    public int updateStrYmdhmPlusByPk(FdiResultInfo obj) throws JFTTableException{
        // Writes FLSTS, SVYMDH and STRYMDHM unconditionally, and STRPRRT only when obj reports it
        // as set.
        HashMap data = new HashMap();
        data.put( "SFLSTS", obj.getFlSts() );
        data.put( "SSVYMDH", obj.getSvYmdh() );
        data.put( "SSTRYMDHM", obj.getStrYmdhm() );
        if(!obj.isNull("strPrrt")){
            data.put( "SSTRPRRT", obj.getStrPrrt() );
        }
        data.put( "WTERMID", obj.getTermId() );
        data.put( "WUNYOID", obj.getUnyoId() );
        data.put( "WREGYMD", obj.getRegYmd() );
        data.put( "WLOADNO", obj.getLoadNo() );
        return setRec( "updateStrYmdhmPlusByPk", data );
    }

    /**
     * JFTRESULTをPHSFLNMで検索する
     * <br>
     * 1レコードでもあるかどうか調査用
     * @param phsFlNm 物件データファイル名
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByPhsFlNm(String phsFlNm) throws JFTTableException{
        // true when no row has this PHSFLNM, that is, when the count is zero or less.
        HashMap data = new HashMap();
        data.put( "PHSFLNM", phsFlNm);
        if( getCnt( "isEmptyByPhsFlNm", data ) > 0 ) {
            return false;
        }
        return true;
    }

    /**
     * JFTRESULTのGMIDとGMYMDとSMNOで検索する
     * @param info FdiSmMngKeyInfo
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByFdiSmMngKeyInfoPlus(FdiSmMngKeyInfo info) throws JFTTableException{
        // The three values come from an FdiSmMngKeyInfo and are put even if null.
        HashMap data = new HashMap();
        data.put( "GMID", info.getGmId());
        data.put( "GMYMD", info.getGmYmd());
        data.put( "SMNO", info.getSmNo());
        if( getCnt( "isEmptyByFdiSmMngKeyInfoPlus", data ) > 0 ) {
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTを変換元PK+FLKBN+SHGMKBN+STRDRCKBNで検索
     * <br>
     * infoのTERMID,UNYOID,REGYMD,LOADNOを変換元キーとして使用する。
     * @param info 変換元PK情報
     * @param flKbn 配送区分
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByMotoPkPlusFlKbn(FdiResultInfo  info,String flKbn)throws JFTTableException{

        // info's own primary key is put under the S-prefixed column names, so this counts rows
        // whose second key points back at info, filtered further by flKbn, SHGMKBN and STRDRCKBN.
        HashMap data = new HashMap();
        data.put( "STERMID", info.getTermId());
        data.put( "SUNYOID", info.getUnyoId());
        data.put( "SREGYMD", info.getRegYmd());
        data.put( "SLOADNO", info.getLoadNo());

        data.put( "FLKBN", flKbn);

        data.put( "SHGMKBN", info.getShGmKbn());
        data.put( "STRDRCKBN", info.getStrDrcKbn());

        if( getCnt( "isEmptyByMotoPkPlusFlKbn", data ) > 0 ) {
            return false;
        }
        return true;
    }

    /**
     * JFTRESULTを配送IDで検索する
     * @param termId 配送ID
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByTermIdPlus(String termId) throws JFTTableException{
        // Uses its own query, "_byTID", separate from the one used by isEmptyByTermId.
        HashMap data = new HashMap();
        data.put( "TERMID", termId);
        if( getCnt( "isEmptyByTermIdPlus_byTID", data ) > 0 ) {
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTを配送IDと運用IDで検索する
     * @param termId 配送ID
     * @param unyoId 運用ID
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByTermIdPlus(String termId,String unyoId) throws JFTTableException{
        // Uses query "_byTUID" with both TERMID and UNYOID.
        HashMap data = new HashMap();
        data.put( "TERMID", termId);
        data.put( "UNYOID", unyoId);

        if( getCnt( "isEmptyByTermIdPlus_byTUID", data ) > 0 ) {
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTを運用IDで検索する
     * @param unyoId 運用ID
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByUnyoIdPlus(String unyoId) throws JFTTableException{
        // Same count-to-boolean rule, using its own named query for UNYOID.
        HashMap data = new HashMap();
        data.put( "UNYOID", unyoId);

        if( getCnt( "isEmptyByUnyoIdPlus", data ) > 0 ) {
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTを物件コードで検索する
     * @param gmId 物件コード
     * @return レコードが無ければtrue
     */
    public boolean isEmptyByGmIdPlus(String gmId) throws JFTTableException{
        // Same count-to-boolean rule, using its own named query for GMID.
        HashMap data = new HashMap();
        data.put( "GMID", gmId);

        if( getCnt( "isEmptyByGmIdPlus", data ) > 0 ) {
            return false;
        }
        return true;
    }
    /**
     * JFTRESULTから開始待ちのレコードを取得
     * @return JFTRESULTのFdiFileKeyInfo
     */
    public FdiFileKeyInfo selectByWaitStart() throws JFTTableException{
        // No parameters are passed; the named query alone decides which rows count as waiting to
        // start.
        HashMap data = new HashMap();
        return (FdiFileKeyInfo)getRec( "selectByWaitStart", data );
    }
    /**
     * selectByWaitStartの次のレコードを取得
     */
    public FdiFileKeyInfo selectNext()  throws JFTTableException{
        // Continues the most recent getRec query on this object, normally selectByWaitStart.
        return (FdiFileKeyInfo)getRecNext();
    }
}
