/*
 * Serves monitor requests about cycle-number management records. It can list them with display
 * names, change the after-cycle number or total count for a set of file keys, or clear or reset a
 * record's processing status. Each public method reads its request with getMoniMsg, works through
 * the records, stores one result per record (or the list) in the same message, and hands it back
 * with setMoniMsg. The table and info objects are fetched once at construction and shared by every
 * request. support holds the last JFTTERM/JFTFILE record it loaded. The per-row update methods
 * begin a transaction for each record and commit or roll it back before the next, so a failing
 * record does not undo records already done.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTDayTotalTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiDayTotalInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmCycMngListMsg;
import vic.jft.message.FmCycMngRequestMsg;
import vic.jft.monitor.info.FMonitorCycMngInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.DException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;
import vic.jplan.apbase.AOBase;

/**
 * 監視機能（サイクル管理）のＡＯです。
 */
public class FamMoniCycMng
    extends FamMoniMainBase {

    //Table参照用
    private FdJFTCycNoMngTable  tableCYCMNG;
    private FdJFTBusinessTable  tableBUSINESS;
    private FdJFTTermTable      tableTERM;
    private FdJFTFileTable      tableFILE;
    private FdJFTNameTable      tableNAME;
    private FdJFTFileMngTable   tableFILEMNG;
    private FdJFTResultTable    tableRESULT;
    private FdJFTTermActTable   tableTERMACT;
    private FdJFTScheduleTable  tableSCHEDULE;
    private FdJFTDayTotalTable  tableDAYTOTAL;

    //Info参照用
    private FdiCycNoMngInfo   infoCYCMNG;
    private FdiFileMngInfo    infoFILEMNG;
    private FdiResultInfo     infoRESULT;
    private FdiTermActInfo    infoTERMACT;
    private FdiScheduleInfo   infoSCHEDULE;
    private FdiDayTotalInfo   infoDAYTOTAL;

    /**
     * Loader for JFTTERM and JFTFILE records. Each load call refills its infoTERM or infoFILE, so
     * code that reads those fields sees whatever the most recent load for that table put there.
     */
    private FamSupportFileMng      support;

    /**
     * 日時操作クラス
     */
    private DateTimeObject    dateTimeObject = new DateTimeObject("yyyyMMddHHmm");

    /**
     * データクラス
     */
    private _IdNameData       dataBUSINESS;
    /**
     * Together with dataBUSINESS above, these lookup caches stay null until listCycMng builds them
     * for a request. addMonitorInfo reads them, so it must run only after they are built.
     */
    private _IdNameData       dataTERM;
    private _IdNameData       dataNAME;

    /**
     * 定数
     */
    /** DB:TABLE_BUSINESS */
    private static final String TABLE_BUSINESS  = "BUSINESS";
    /** DB:TABLE_TERM */
    private static final String TABLE_TERM      = "TERM";
    /** DB:TABLE_NAME */
    private static final String TABLE_NAME      = "NAME";
    /** Keyの連結文字*/
    private static final String KEY_SEPARATOR   = ",";
    /** "/" */
    private static final String STR_SLASH    = "/";
    /** " " */
    private static final String STR_SPACE    = " ";
    /** null文字列 */
    private static final String STR_EMPTY    = "";
    /**
     * 次回保存日を計算するクラス
     */
    private CalcSaveDate       calcSaveDate;

    /**
     * コンストラクタです。
     *
     * @param   faMoniSysAo  監視機能統括ＡＯ
     */
    public FamMoniCycMng(FaMoniSysAo faMoniSysAo) {
        // The base constructor must run first, because aoMainInit uses the base's table, info,
        // connection and logging methods.
        super(faMoniSysAo);
        aoMainInit();
    }

    /**
     * アプリケーションオブジェクト[業務機能]の初期化をします。
     */
    private void aoMainInit() {
        // CYCNOMNG,BUSINESS,TERM,FILE,NAME,FILEMNG,RESULT,TERMACT,SCHEDULE,DAYTOTAL
        setTableMask(139586757190L);
        // The table and info lookups below come after createTable and are cast to concrete types.
        // Each cast assumes its table is among those the mask selected, as listed in the comment
        // above.
        createTable();

        // テーブルの参照用
        tableCYCMNG   = (FdJFTCycNoMngTable)getTable( FaAOBase.DB_CYCNOMNG );
        tableBUSINESS = (FdJFTBusinessTable)getTable( FaAOBase.DB_BUSINESS  );
        tableTERM     = (FdJFTTermTable)    getTable( FaAOBase.DB_TERM      );
        tableFILE     = (FdJFTFileTable)    getTable( FaAOBase.DB_FILE      );
        tableNAME     = (FdJFTNameTable)    getTable( FaAOBase.DB_NAME      );
        tableFILEMNG  = (FdJFTFileMngTable) getTable( FaAOBase.DB_FILEMNG   );
        tableRESULT   = (FdJFTResultTable)  getTable( FaAOBase.DB_RESULT    );
        tableTERMACT  = (FdJFTTermActTable) getTable( FaAOBase.DB_TERMACT   );
        tableSCHEDULE = (FdJFTScheduleTable)getTable( FaAOBase.DB_SCHEDULE  );
        tableDAYTOTAL = (FdJFTDayTotalTable)getTable( FaAOBase.DB_DAYTOTAL  );

        // レコードのInfo用
        infoCYCMNG   = (FdiCycNoMngInfo)  getInfo(FaAOBase.DB_CYCNOMNG );
        infoFILEMNG  = (FdiFileMngInfo)   getInfo(FaAOBase.DB_FILEMNG  );
        infoRESULT   = (FdiResultInfo)    getInfo(FaAOBase.DB_RESULT   );
        infoTERMACT  = (FdiTermActInfo)   getInfo(FaAOBase.DB_TERMACT  );
        infoSCHEDULE = (FdiScheduleInfo)  getInfo(FaAOBase.DB_SCHEDULE );
        infoDAYTOTAL = (FdiDayTotalInfo)  getInfo(FaAOBase.DB_DAYTOTAL );

        // 登録ＡＯクラス（TERM,FILE）
        support = new FamSupportFileMng((FaAOBase)getAO(),FaAOBase.DB_TERM | FaAOBase.DB_FILE);

        // 次回保存日を計算するクラスを生成
        try{
            // If CalcSaveDate cannot be built, the error is logged as fatal and the AO is
            // destroyed, leaving calcSaveDate null. The forced cancel in cancelInprsTableUpdate
            // then falls back to the stored save date, because its catch of Exception also covers
            // a null reference.
            calcSaveDate = new CalcSaveDate( getDBConnection() );
        }catch(Exception e){
            String logMsg = "CalcSaveDate create error.";
            TraceLog.println( TraceLog.FATAL,logMsg,this,e);
            writeMULog("JFTXX990E", logMsg,  e);
            destroyAO( e );
        }
    }

    /**
     * サイクル管理一覧を作成します。
     */
    public void listCycMng(){

        // infoData collects the rows to display. dspRecCnt counts accepted rows and goes one past
        // dataMaxCnt when a further match exists, which is how overflow is detected.
        Vector infoData       = new Vector();
        int    dspRecCnt      = 0;
        int    dataMaxCnt     = 0;
        String reqGmId        = "";
        String reqTermId      = "";
        String reqUnyoId      = "";
        String reqflShPrt     = "";
        String key            = "";


        //要求電文取得
        FmCycMngListMsg msg = (FmCycMngListMsg)getMoniMsg();
        FMonitorRequestInfo infoReq = msg.getMonitorRequestInfo();
        //要求情報の取得
        reqGmId       = infoReq.getGmId();
        reqTermId     = infoReq.getTermId();
        reqUnyoId     = infoReq.getUnyoId();
        dataMaxCnt    = infoReq.getLimit();
        reqflShPrt    = infoReq.getFlShPrt();
        // The concatenated request values are used only as the key text in log lines.
        key  = KEY_GMID       +
               reqGmId        +
               KEY_UNYOID     +
               reqUnyoId      +
               KEY_TERMID     +
               reqTermId      +
               KEY_SHPRT      +
               reqflShPrt     +
               DATAMAXCNT     +
               dataMaxCnt;
        try{
            //select実行
            FMonitorCycMngInfo info;
            // Reads the first matching row. If none exists, the request is answered with the
            // no-data error before any lookup cache is built.
            if(( info = (FMonitorCycMngInfo)tableCYCMNG.selectTopByGmIdPlus( reqGmId,
                                                                               reqTermId,
                                                                               reqUnyoId)) == null ){
                // WARNコード(JFTUX003I)
                writeMDLog( "JFTUX003I",key,tableCYCMNG);
                msg.setError("RST_JFTUX003I");
                setMoniMsg( msg );
                return;
            }
            //データクラス作成
            this.dataBUSINESS = new _IdNameData(TABLE_BUSINESS);
            this.dataTERM     = new _IdNameData(TABLE_TERM);
            this.dataNAME     = new _IdNameData(TABLE_NAME);
            {
                String termId = "";
                String flShPrt = "";

                //検索結果のデータをVectorに格納
                while((dspRecCnt <= dataMaxCnt) &&
                      (info != null )) {
                    // No interface type in the request means every row is accepted, up to the
                    // limit.
                    if((reqflShPrt == null) ||
                       (reqflShPrt.length() == 0)){
                        //ファイルインターフェース種別が指定されなかった場合
                        if(dspRecCnt == dataMaxCnt){
                            dspRecCnt++;
                            break;
                        }else {
                            addMonitorInfo(info);
                            infoData.addElement(info);
                            dspRecCnt++;
                        }
                    }else {
                        //ファイルインターフェース種別が指定された場合
                        termId = info.getTermId();
                        // The row's interface type comes from the TERM cache. When a filter is
                        // given, rows whose terminal is not in the cache are skipped.
                        if((flShPrt = this.dataTERM.searchFlShPrt(termId)) != null ){
                            // A ZGN request matches terminals of any of the four listed types,
                            // while JCA and HUL must match exactly. Any other requested value
                            // matches nothing, so the list ends empty and the no-data error is
                            // returned.
                            if("ZGN".equals(reqflShPrt)){
                                //ZGNの場合
                                if("ZBH".equals(flShPrt)||
                                   "ZBP".equals(flShPrt)||
                                   "ZTH".equals(flShPrt)||
                                   "ZTP".equals(flShPrt)){
                                    if(dspRecCnt == dataMaxCnt){
                                        dspRecCnt++;
                                        break;
                                    }else {
                                        addMonitorInfo(info);
                                        infoData.addElement(info);
                                        dspRecCnt++;
                                    }
                                }
                            }else if("JCA".equals(reqflShPrt) ||
                                     "HUL".equals(reqflShPrt)){
                                if(reqflShPrt.equals(flShPrt)){
                                    if(dspRecCnt == dataMaxCnt){
                                        dspRecCnt++;
                                        break;
                                    }else {
                                        addMonitorInfo(info);
                                        infoData.addElement(info);
                                        dspRecCnt++;
                                    }
                                }
                            }
                        }
                    }
                    // Advances the cursor opened by selectTopByGmIdPlus. A null result ends the
                    // loop.
                    info     = (FMonitorCycMngInfo)tableCYCMNG.selectNext();
                }
            }
            //該当データが無い場合
            if(infoData == null || infoData.size() == 0) {
                writeMDLog( "JFTUX003I",key,(Exception)null);
                msg.setError("RST_JFTUX003I");
                setMoniMsg( msg );
                return;
            }
            // Overflow only marks the message. The rows collected so far are still returned below.
            if( dspRecCnt > dataMaxCnt ){
                msg.setError( "RST_DATA_OVER" );
            }
        }catch(JFTTableException e){
            //エラー処理
            writeMULog( "JFTUX001E", key, e );
            //SYSDOWN
            destroyAO(e);
        }
        //要求電文に解析結果をセットし、解析結果を返す
        msg.setMonitorCycMngInfo(infoData);
        // Reached both on success and after the catch above, so a table error still returns
        // whatever rows had been collected before it.
        setMoniMsg( msg );
    }

    /**
     * サイクル管理情報一覧画面の情報を補充します。
     * @param info    サイクル管理情報
     */
    private void addMonitorInfo(FMonitorCycMngInfo info){
        //初期化
        String termId = info.getTermId();
        // Fills the display fields of info in place. keyItem, "termId/unyoId", is used only in log
        // keys.
        String unyoId = info.getUnyoId();
        String sNm = STR_EMPTY;
        String gmId = STR_EMPTY;
        String keyItem = termId + STR_SLASH +
                         unyoId;

        String flShPrt = STR_EMPTY;
        //端末ID名称を取得
        //SNMがNULLの場合WARN(JFTUX003I)も出力
        if((sNm = dataTERM.searchSNm(termId))==null){
            // A missing terminal name is only logged. Processing continues and the terminal name
            // on info is left unset.
            writeMDLog("JFTUX003I",
                       KEY_UNYOID_TERMID +
                       keyItem +
                       KEY_TERMID+
                       termId,
                       (Exception)null );
        }else{
            info.setTermSNm(FSystemUtil.convNull(sNm));
        }
        //ファイルインターフェース取得
        //flShPrtがNULLの場合WARN(JFTUX003I)も出力
        if((flShPrt = this.dataTERM.searchFlShPrt(termId)) == null){
            // The same for a missing interface type: it is logged and traced, and the row keeps
            // going.
            writeMDLog("JFTUX003I",
                       KEY_UNYOID +
                       keyItem +
                       KEY_TERMID +
                       termId,
                       (Exception)null );
            TraceLog.println(TraceLog.DEBUG_1,"-*-*-*- No such FLSHPRT's data in JFTTERM. keyItem="+keyItem, this);
        }else{
            info.setFlShPrt(FSystemUtil.convNull(flShPrt));
        }
        //名称情報取得
        //データ無なら中断
        String[] nameInfo;
        // The NAME cache (kind "1") is searched by unyoId. Without a match, nothing further can be
        // filled, so the method stops after logging.
        if((nameInfo = dataNAME.searchSNmGmId(unyoId)) == null){
            writeMDLog("JFTUX003I",
                       KEY_UNYOID_TERMID +
                       keyItem +
                       KEY_UNYOID +
                       unyoId,
                       (Exception)null );
            return;
        }else{
            // Index 0 holds the short name and index 1 the group id, in the order searchSNmGmId
            // builds them.
            gmId = FSystemUtil.convNull(nameInfo[1]);
            info.setSNm(FSystemUtil.convNull(nameInfo[0]));
            info.setGmId(gmId);
        }
        //グループデータが無ければ中断
        //以下の取得情報は必須とならない
        if( gmId.length() == 0 ){
            // An empty group id ends here without a log, because the group details below are
            // optional.
            return;
        } else{
            //業務グループID取得
            String[] busiInfo;
            //データ無なら中断
            if((busiInfo = dataBUSINESS.searchGmInfo(gmId)) == null){
                // An unknown group id is logged, and the group name and management date stay
                // unset.
                writeMDLog("JFTUX003I",
                           KEY_UNYOID_TERMID +
                           keyItem +
                           KEY_GMID +
                           gmId,
                           (Exception)null );
                return;
            }else{
                // busiInfo holds the group short name first and the management date second, as
                // searchGmInfo builds it.
                info.setGmSNm(FSystemUtil.convNull(busiInfo[0]));
                info.setMngYmd(FSystemUtil.convNull(busiInfo[1]));
            }
        }
    }

    /**
     * サイクル番号を変更します。
     */
    public void chgAftCycNo() {

        // 要求電文からキー情報を取り出す。
        FmCycMngRequestMsg msg = (FmCycMngRequestMsg)getMoniMsg();
        // Each file key is processed in its own transaction. infoData gets one result per key, in
        // request order.
        Vector  infoData       = new Vector();
        Vector  fileKeyInfoData = msg.getFileKeyInfo();
        int     dataCnt        = fileKeyInfoData.size();
        // One requested cycle number is applied to every key in the request.
        int     aftCycNo       = msg.getAftCycNo();
        String  termId     = "";
        String  unyoId     = "";
        String  keyItem    = "";

        {
            try {
                for (int i=0 ; i < dataCnt ; i++) {

                    // １件分のキー情報を取り出す
                    termId = ((FdiFileKeyInfo)fileKeyInfoData.elementAt(i)).getTermId();
                    unyoId = ((FdiFileKeyInfo)fileKeyInfoData.elementAt(i)).getUnyoId();
                    keyItem = termId + STR_SLASH + unyoId;
                    FMonitorReturnInfo info = new FMonitorReturnInfo();
                    info.setKey( keyItem );

                    // トランザクション開始
                    begin();

                    // JFTFILEの読み込み
                    try{
                        // The last argument picks which record the support object loads: DB_FILE
                        // fills support.infoFILE. The support object was built with DB_TERM | DB_FILE.
                        support.load(termId,unyoId,null,FaAOBase.DB_FILE);
                    } catch(JFTAOMainException e){
                        // JFTUG703W 該当するファイル情報がありません。termId,unyoId
                        writeMULog("JFTUG703W", termId + KEY_SEPARATOR +
                                                    unyoId, e);
                        // ロールバック
                        rollback(AOBase.RB_DB);

                        // When the JFTFILE record is missing, the log uses JFTUG703W but the
                        // result carries ERR_JFTUG326W. The transaction is rolled back and the
                        // loop moves to the next key.
                        info.setResult(false);
                        info.setError("ERR_JFTUG326W");
                        infoData.addElement(info);
                        continue;
                    }

                    // サイクル管理有無のチェック
                    // サイクル管理有りでない場合はエラー
                    String cycMngKbn = FSystemUtil.convEmp(support.infoFILE.getCycMngKbn());
                    // Only the value "1" counts as cycle-managed. Any other value rejects the
                    // change for this key.
                    if(!cycMngKbn.equals("1")){
                        //メッセージ編集の為FieldMoreres.javaを取得
                        support.infoFILE.onCheck();
                        // The resource bundle turns the field's name into display text for the log
                        // message. onCheck and offCheck bracket the call that yields that name.
                        FrRes frF = FrRes.get("db.info.FdiFileInfo");
                        writeMULog("JFTUG701W", termId + KEY_SEPARATOR + unyoId + KEY_SEPARATOR +
                                   frF.getValue(support.infoFILE.getCycMngKbnByName() ),
                                    (Exception)null);
                        support.infoFILE.offCheck();
                        // ROLLBACK
                        rollback(AOBase.RB_DB);
                        info.setResult(false);
                        // error メッセージ「サイクル管理ありでないので変更不可です」
                        info.setError("ERR_JFTUG701W");
                        infoData.addElement(info);
                        continue;
                    }

                    // サイクル番号範囲のチェック
                    // 範囲外の場合はエラー
                    int cycNoMin = support.infoFILE.getCycNoMin()-1;
                    // The lower bound is one below the file's minimum. Example: min 1 and max 999
                    // accept 0 through 999 and reject 1000. A value of min-1 is also what the ZGN
                    // reset in cancelInprsTableUpdate writes.
                    int cycNoMax = support.infoFILE.getCycNoMax();
                    if( aftCycNo < cycNoMin || aftCycNo > cycNoMax ){
                        writeMULog("JFTUG702W", termId + KEY_SEPARATOR +
                                                    unyoId + KEY_SEPARATOR +
                                                    Integer.toString(cycNoMin) + KEY_SEPARATOR +
                                                    Integer.toString(cycNoMax),
                                    (Exception)null);
                        // ロールバック
                        rollback(AOBase.RB_DB);
                        info.setResult(false);
                        // error メッセージ「サイクル番号の範囲外なので変更不可です」
                        info.setError("ERR_JFTUG321W");
                        infoData.addElement(info);
                        continue;
                    }

                    // JFTCYCNOMNGの更新
                    infoCYCMNG.clear();
                    // infoCYCMNG is a shared field that cancelInprsTableUpdate may have replaced
                    // with a selected record, so it is cleared before being rebuilt for this key.
                    infoCYCMNG.setTermId(termId);
                    infoCYCMNG.setUnyoId(unyoId);
                    infoCYCMNG.setAftCycNo(aftCycNo);
                    // Zero updated rows means no JFTCYCNOMNG record exists for this key. The
                    // transaction is rolled back and the failure is reported for this key only.
                    if(tableCYCMNG.updateAftCycNoByPk(infoCYCMNG) == 0) {

                        // WARNコード(JFTUX003W)
                        writeMULog( "JFTUX003W",KEY_UNYOID_TERMID + keyItem,tableCYCMNG);
                        // ロールバック
                        rollback(AOBase.RB_DB);
                        info.setResult(false);
                        info.setError("ERR_JFTUX003W");
                        infoData.addElement(info);

                    } else {
                        //識別コード(JFTUX004I) ファイル受信管理サイクル番号を更新しました。
                        commit();
                        // The commit comes before the success log, so the log line reflects stored
                        // data.
                        writeMULog("JFTUX004I", KEY_UNYOID_TERMID + keyItem,(Exception)null);
                        infoData.addElement(info);
                    }
                }

            }catch(JFTTableException e){
            //エラー処理
                writeMULog( "JFTUX001E", KEY_UNYOID_TERMID + keyItem, e );
                //ロールバック
                rollback(AOBase.RB_DB);
                //SYSDOWN
                destroyAO(e);
            }
        }
        //処理完了
        //要求電文に解析結果をセットし、解析結果を返す
        msg.setMonitorReturnInfo(infoData);
        // Runs after the catch as well. A table error stops the loop, so keys after the failing
        // one get no result, while keys committed earlier keep their changes.
        setMoniMsg( msg );
    }

    /**
     * トータル件数を変更します。
     */
    public void chgTotalCnt() {

        // 要求電文からキー情報を取り出す。
        FmCycMngRequestMsg msg = (FmCycMngRequestMsg)getMoniMsg();
        // Like chgAftCycNo, but with no JFTFILE or range checks: the requested totalCnt is written
        // as given to every key.
        Vector  infoData       = new Vector();
        Vector  fileKeyInfoData = msg.getFileKeyInfo();
        int     dataCnt        = fileKeyInfoData.size();
        int     totalCnt       = msg.getTotalCnt();
        String  termId     = "";
        String  unyoId     = "";
        String  keyItem    = "";

        {
            try {

                for (int i=0 ; i < dataCnt ; i++) {

                    // １件分のキー情報を取り出す
                    termId = ((FdiFileKeyInfo)fileKeyInfoData.elementAt(i)).getTermId();
                    unyoId = ((FdiFileKeyInfo)fileKeyInfoData.elementAt(i)).getUnyoId();
                    keyItem = termId + STR_SLASH + unyoId;
                    FMonitorReturnInfo info = new FMonitorReturnInfo();
                    info.setKey( keyItem );

                    // トランザクション開始
                    begin();

                    // JFTCYCNOMNGの更新
                    infoCYCMNG.clear();
                    infoCYCMNG.setTermId(termId);
                    infoCYCMNG.setUnyoId(unyoId);
                    infoCYCMNG.setTotalCnt(totalCnt);
                    // A zero update count means the key has no JFTCYCNOMNG record. That key is
                    // rolled back and reported, and the loop continues.
                    if(tableCYCMNG.updateTotalCntByPk(infoCYCMNG) == 0) {

                        // WARNコード(JFTUX003W)
                        writeMULog( "JFTUX003W",KEY_UNYOID_TERMID + keyItem,tableCYCMNG);

                        TraceLog.println( TraceLog.WARNER, "-*-*-*- No such data in JFTCYCNOMNG. keyItem="+keyItem, this);

                        // ロールバック
                        rollback(AOBase.RB_DB);
                        info.setResult(false);
                        info.setError("ERR_JFTUX003W");
                        infoData.addElement(info);
                    } else {
                        //識別コード(JFTUX004I) ファイル受信管理トータル件数を更新しました。
                        commit();
                        writeMULog("JFTUX004I",KEY_UNYOID_TERMID + keyItem,(Exception)null);
                        infoData.addElement(info);
                    }
                }

            }catch(JFTTableException e){
            //エラー処理
                writeMULog( "JFTUX001E", KEY_UNYOID_TERMID + keyItem, e );
                // The first table error ends the whole request after rolling back the open
                // transaction. Earlier committed keys stay updated.
                TraceLog.println(TraceLog.FATAL,"-*-*-*- JFTTableException happened at chgTotalCnt() keyItem="+keyItem, this,e);
                //ロールバック
                rollback(AOBase.RB_DB);
                //SYSDOWN
                destroyAO(e);
            }
        }
        //処理完了
        //要求電文に解析結果をセットし、解析結果を返す
        msg.setMonitorReturnInfo(infoData);
        setMoniMsg( msg );
    }

    /**
     * 処理状況を変更します。
     */
    public void chgInprsSts(){
        //初期化
        FmCycMngRequestMsg msg = (FmCycMngRequestMsg)getMoniMsg();
        // This request carries full cycle-management records, not bare file keys, plus one cancel
        // kind for all of them.
        Vector infoData        = new Vector();
        Vector cycMngInfoData  = msg.getCycNoMngInfo();
        String termId  = STR_EMPTY;
        String unyoId  = STR_EMPTY;
        String keyItem = STR_EMPTY;
        int dataCnt = cycMngInfoData.size();
        String cancelKbn = msg.getCancelKbn();

        // The try sits inside the loop so that a deadlock can be handled by retrying the same
        // record.
        for(int i=0;i < dataCnt; i++){
            try {
                // １件分のキー情報を取り出す
                termId = ((FdiCycNoMngInfo)cycMngInfoData.elementAt(i)).getTermId();
                unyoId = ((FdiCycNoMngInfo)cycMngInfoData.elementAt(i)).getUnyoId();
                keyItem = termId + STR_SLASH + unyoId;
                FMonitorReturnInfo info = new FMonitorReturnInfo();
                info.setKey( keyItem );

                // Each record gets its own transaction. The commit or rollback below closes it.
                begin();
                //１件分のサイクル管理情報を抜き取る
                FdiCycNoMngInfo cycNoMngInfo = (FdiCycNoMngInfo)cycMngInfoData.elementAt(i);
                // 処理状況変更
                info = procChgInprsSts( cycNoMngInfo, cancelKbn );
                // A false result rolls back everything cancelInprsTableUpdate did before it
                // failed, for example a JFTRESULT update made before a JFTSCHEDULE update found no
                // row.
                if(info.getResult()) {
                	TraceLog.println(TraceLog.DEBUG_1,"-*-*-*-*- info Result is normally. -*-*-*-*- ", this);
                    // commit 実行
                    commit();
                    //識別コード(JFTUX004I) ファイル受信管理処理状況を変更しました。
                    writeMULog( "JFTUX004I",KEY_UNYOID_TERMID + keyItem ,(Exception)null);
                } else{
                	TraceLog.println(TraceLog.DEBUG_1,"-*-*-*-*- info Result is false. -*-*-*-*- ", this);
                    // rollback 実行
                    rollback();
                }
                // The info added is the one returned by procChgInprsSts, so its key is the
                // record's toString form, not keyItem.
                infoData.addElement(info);
            }catch(DException e){
                //デッドロックの場合（同じ件をやり直す）
                if(e.getDetail() instanceof DeadlockException) {
                    writeMDLog("JFTXX004I", KEY_UNYOID_TERMID + keyItem,e);
                    TraceLog.println(TraceLog.WARNER, "-*-*-*- DeadlockException happened at chgInprsSts() fileKey="+keyItem, this,e);
                    //ロールバック
                    rollback();
                    // After the rollback, stepping i back makes the loop run the same record again
                    // on the next pass.
                    i--;
                //dbErrorの場合
                } else{
                    writeMULog( "JFTUX001E", KEY_UNYOID_TERMID + keyItem, e );
                    TraceLog.println( TraceLog.FATAL, "-*-*-*- DException happend at chgInprsSts() fileKey="+keyItem, this);
                    e.printStackTrace();
                    //ロールバック
                    rollback();
                    // Any other database error is logged as fatal, rolled back, and the AO is
                    // destroyed.
                    destroyAO(e);
                }
            }
        }
        msg.setMonitorReturnInfo(infoData);
        setMoniMsg( msg );
    }

    /**
     * 一件分の処理状況を変更(DB)をします。<BR>
     *
     * @param   cycNoMngInfo    [in]  管理情報
     * @param   cancelKbn       [in]  取消区分
     * @return  ReturnInfo      [out] 返却情報
     * @throws  JFTTableException
     */
    private FMonitorReturnInfo procChgInprsSts( FdiCycNoMngInfo cycNoMngInfo, String cancelKbn )
                                             throws JFTTableException {
        // The JFTFILEMNG key is made of terminal, unyo id, load number and registration date, all
        // taken from the cycle record.
        FdiFileKeyInfo fileKeyInfo = new FdiFileKeyInfo();
        fileKeyInfo.setTermId(cycNoMngInfo.getTermId());
        fileKeyInfo.setUnyoId(cycNoMngInfo.getUnyoId());
        fileKeyInfo.setLoadNo( cycNoMngInfo.getLoadNoByString() );
        fileKeyInfo.setRegYmd( cycNoMngInfo.getRegYmd() );

        //スケジュールの排他ロック
        TraceLog.println(TraceLog.DEBUG_1,"------- selelct JFTFILEMNG", this);
        // The JFTSCHEDULE table lock is taken before the JFTFILEMNG row is read for update.
        // Requests that take the schedule lock first are therefore serialized before touching the
        // file record.
        tableSCHEDULE.lockTable();
        //JFTFILEMNGの読み込み
        FdiFileMngInfo infoFileMng = tableFILEMNG.selectByPk4Update(fileKeyInfo);

        // infoFileMng is null when no JFTFILEMNG row matches. The overload handles that case by
        // resetting only the cycle record.
        return procChgInprsSts(cycNoMngInfo, infoFileMng, cancelKbn);
    }

    /**
     * 一件分の処理状況を変更(DB)をします。<BR>
     *
     * @param   cycNoMngInfo    [in]  管理情報
     * @param   infoFileMng     [in]  ファイル受信管理情報
     * @param   cancelKbn       [in]  取消区分
     * @return  ReturnInfo      [out] 返却情報
     * @throws  JFTTableException
     */
	public FMonitorReturnInfo procChgInprsSts(FdiCycNoMngInfo cycNoMngInfo, FdiFileMngInfo infoFileMng, String cancelKbn)
	throws JFTTableException {
        FMonitorReturnInfo info = new FMonitorReturnInfo();

        cycNoMngInfo.toString();

        // The key here is the record's toString text, which the caller sends back in place of its
        // own "termId/unyoId" key.
        info.setKey( cycNoMngInfo.toString() );

        // 処理状況クリア
        cancelInprsTableUpdate(info, cycNoMngInfo, infoFileMng, cancelKbn);

        if( !info.getResult() ){
            // エラーだったらここで抜ける
            return info;
        }

        return info;
    }

    /**
     * 処理状況クリア
     * @param info           返却情報
     * @param cycNoMngInfo   サイクル管理情報
     * @param infoFileMng    ファイル受信管理情報
     * @param cancelKbn      取消区分
     * @throws JFTTableException
     */
    private void cancelInprsTableUpdate( FMonitorReturnInfo info,
                                         FdiCycNoMngInfo cycNoMngInfo,
                                         FdiFileMngInfo  infoFileMng,
                                         String          cancelKbn)
                                       throws JFTTableException {
        // Failures are reported only through info (result false plus an error code) and an early
        // return. This method never commits or rolls back; the caller does that from the result.
        TraceLog.println(TraceLog.INFORMATION,"-*-*-cancelInprsTableUpdate start-*-*-", this);
        TraceLog.println(TraceLog.DEBUG_1,"------- infoFileMng:"+( (infoFileMng==null)?"null":infoFileMng.toString() ),this);

        FdiFileKeyInfo fileKeyInfo = null;
        // Without a file-management row, the key is rebuilt from the cycle record, and the whole
        // cancel/reset block below is skipped.
        if( infoFileMng == null ){
        	// cycNoMngInfo から、fileKeyInfo 作成
            fileKeyInfo = new FdiFileKeyInfo();
            fileKeyInfo.setTermId( cycNoMngInfo.getTermId() );
            fileKeyInfo.setUnyoId( cycNoMngInfo.getUnyoId() );
            fileKeyInfo.setLoadNo( cycNoMngInfo.getLoadNoByString() );
            fileKeyInfo.setRegYmd( cycNoMngInfo.getRegYmd() );
        } else{
        	// infoFileMng から、fileKeyInfo 取得
        	fileKeyInfo = infoFileMng.getFileKeyInfo();
        }

        //JFTTERMの読み込み
        TraceLog.println(TraceLog.DEBUG_1,"------- selelct JFTTERM",this);
        // Loads the terminal record into support.infoTERM. Both the job-state check and the
        // save-date calculation below read it.
        try{
            //自クラスで JFTTERMの読み込み
            support.load(fileKeyInfo.getTermId(),
                         null,
                         null,
                         FaAOBase.DB_TERM);
        } catch(JFTAOMainException e){
            // WARN コード JFTUX014W
            writeMULog("JFTUX014W", fileKeyInfo.getTermId(), e);
            info.setResult( false );
            info.setError("ERR_JFTUX014W");
            TraceLog.println( TraceLog.WARNER,"-*-*-*-*- No such data.(JFTTERM) termId="+fileKeyInfo.getTermId(), this );
            return;
        }

        // ジョブ起動状況
        // infoFileMng有り && infoFileMng.getHdSts() != "2" && support.infoTERM.getOffKbn() != "0" の場合はエラー
        if(infoFileMng != null &&
        		!infoFileMng.getHdSts().equals("2") &&
                !support.infoTERM.getOffKbn().equals("0")){
            // Reaching here means a file-management row exists whose hdSts is not "2" while the
            // terminal's offKbn is not "0". Example: hdSts "1" with offKbn "1" is rejected, while
            // hdSts "2" or offKbn "0" lets the change proceed.
            String keyItem = fileKeyInfo.getTermId()  + KEY_SEPARATOR +
                             fileKeyInfo.getUnyoId()  + ",hdSts=" + infoFileMng.getHdSts() +
                             ",offKbn=" + support.infoTERM.getOffKbn();
            writeMULog("JFTUG801W", keyItem,tableFILEMNG);
            info.setResult(false);
            info.setError("ERR_JFTUG801W");
            TraceLog.println( TraceLog.WARNER,"-*-*-*-*- H/D Status invalid or OffKbn invalid.  keyItem="+keyItem, this);
            return;
        }

        //JFTFILEの読み込み
        TraceLog.println(TraceLog.DEBUG_1,"------- selelct JFTFILE",this);
        // Loads the file record into support.infoFILE. Every later branch on the interface type or
        // direction reads it.
        try{
            //自クラスで JFTFILEの読み込み
            support.load(fileKeyInfo.getTermId(),
                         fileKeyInfo.getUnyoId(),
                         null,
                         FaAOBase.DB_FILE);
        } catch(JFTAOMainException e){
            // WARN コード JFTUG703W
            String keyItem = fileKeyInfo.getTermId()    + KEY_SEPARATOR +
                             fileKeyInfo.getUnyoId();
            // As in chgAftCycNo, the log code JFTUG703W and the returned ERR_JFTUG326W differ.
            writeMULog("JFTUG703W", keyItem, e);
            info.setResult( false );
            info.setError("ERR_JFTUG326W");
            TraceLog.println( TraceLog.WARNER,"-*-*-*-*- No such data.(JFTFILE) unyoId="+fileKeyInfo.getUnyoId(), this);
            return;
        }

        // ファイル受信管理が存在する場合
        if( infoFileMng != null ){
        	// Only "CANCEL_BY_FORCE" and "RESET_BY_FORCE" act here. Any other value, including
        	// null, leaves these tables alone and goes straight to the cycle-record reset.
        	// Comparing with the literal first avoids a null dereference.
        	TraceLog.println( TraceLog.DEBUG_1,"------- cancelKbn:" + cancelKbn, this );

        	// パラメータで、処理状況クリア強制指示があった場合
        	if("CANCEL_BY_FORCE".equals(cancelKbn)){
        		// RESULT を更新
        		infoRESULT.clear();
        		// The forced cancel marks the result with hdSts "3" under the same file key.
        		infoRESULT.setFileKeyInfo( fileKeyInfo );
        		infoRESULT.setHdSts( "3" );

        		// JFTRESULT の 「保存年月日時分秒」を更新
        		String svYmdh = null;
                try {
                    // The new save date counts the file's after-save day count forward on the
                    // terminal's calendar. It relies on both support records loaded above. On any
                    // failure, the date already stored in JFTFILEMNG is kept.
                    svYmdh = calcSaveDate.getAfterDay( support.infoTERM.getCalId(), support.infoFILE.getAftSvDCnt() );
                }catch(Exception ex) {
                    TraceLog.println( TraceLog.WARNER,"calcSaveDate error.", this, ex);
                    //次回保存日計算がエラーのときは、FILEMNGに入っている次回保存日時を入れる。
                    svYmdh = infoFileMng.getSvYmdh();
                }
                infoRESULT.setSvYmdh( svYmdh );
                
                // RESULT を実際にDBに保存
        		if(tableRESULT.updateHdStsByPk(infoRESULT) == 0){
        			// エラーなので終る。
                    writeMULog("JFTUX004E", KEY_MNGKEY+fileKeyInfo.toString(), tableRESULT);
                    // No matching JFTRESULT row ends the cancel. Nothing is committed here, so the
                    // caller's rollback discards it.
                    info.setResult(false);
                    info.setError("ERR_JFTUX004E");
                    TraceLog.println( TraceLog.WARNER,"-*-*-*-*- It does not have consistency.(JFTRESULT) fileKey="+fileKeyInfo.toString(), this);
                    return;
        		}
        		
        		// FILEMNG を更新
        		infoFileMng.setHdSts("3");
        		// JFTFILEMNG gets the same save date as JFTRESULT, and the current time as its
        		// deletion time in yyyyMMddHHmm form.
        		infoFileMng.setSvYmdh( infoRESULT.getSvYmdh() );
        		infoFileMng.setDltYmdhm( dateTimeObject.getCurrentDateTime() );
        		// Writes the row by the rowid of the record read for update in procChgInprsSts, or
        		// of the record passed in by the caller.
        		tableFILEMNG.updateByRowid( infoFileMng );

        		// JFTSCHEDULE or JFTTERMACT を更新
                if( "C".equals(support.infoFILE.getStrDrcKbn()) ){
                    // Direction "C" keeps its state in JFTSCHEDULE. Any other direction uses
                    // JFTTERMACT. Both get hdSts "3".
                    infoSCHEDULE.clear();
                    infoSCHEDULE.setFileKeyInfo(fileKeyInfo);
                    infoSCHEDULE.setHdSts("3");
                    // A zero count here leaves the RESULT and FILEMNG changes above pending in the
                    // transaction, and the caller rolls them back on the false result.
                    if(tableSCHEDULE.updateHdStsByPk(infoSCHEDULE) == 0){
                        // エラーなので終る。
                        writeMULog("JFTUX004E", KEY_MNGKEY+fileKeyInfo.toString(), tableSCHEDULE);
                        info.setResult(false);
                        info.setError("ERR_JFTUX004E");
                        TraceLog.println( TraceLog.WARNER,"-*-*-*-*- It does not have consistency.(JFTSCHEDULE) fileKey="+fileKeyInfo.toString(), this);
                        return;
                    }
                } else {
                    infoTERMACT.clear();
                    infoTERMACT.setFileKeyInfo(fileKeyInfo);
                    infoTERMACT.setHdSts("3");
                    if(tableTERMACT.updateHdStsByPk(infoTERMACT) == 0){
                        // エラーなので終る。
                        writeMULog("JFTUX004E", KEY_MNGKEY+fileKeyInfo.toString(), tableTERMACT);
                        info.setResult(false);
                        info.setError("ERR_JFTUX004E");
                        TraceLog.println( TraceLog.WARNER,"-*-*-*-*- It does not have consistency.(JFTTERMACT) fileKey="+fileKeyInfo.toString(), this);
                        return;
                    }
                }

        		// パラメータで、リセット強制指示があった場合
        	} else if ("RESET_BY_FORCE".equals(cancelKbn)){
            	//JFTSCHEDULE or JFTTERMACTの更新
                if( "C".equals(support.infoFILE.getStrDrcKbn()) ){
                    // The forced reset sets the resend flag to "0" in JFTSCHEDULE or JFTTERMACT,
                    // again chosen by direction "C".
                    infoSCHEDULE.clear();
                    infoSCHEDULE.setFileKeyInfo(fileKeyInfo);
                    infoSCHEDULE.setRsndKbn("0");
                    if(tableSCHEDULE.updateRsndKbnByPk(infoSCHEDULE) == 0){
                        //エラーなので終る。
                        writeMULog("JFTUX004E", KEY_MNGKEY+fileKeyInfo.toString(), tableSCHEDULE);
                        info.setResult(false);
                        info.setError("ERR_JFTUX004E");
                        TraceLog.println( TraceLog.WARNER,"-*-*-*-*- It does not have consistency.(JFTSCHEDULE) fileKey="+fileKeyInfo.toString(), this);
                        return;
                    }
                } else {
                    infoTERMACT.clear();
                    infoTERMACT.setFileKeyInfo(fileKeyInfo);
                    infoTERMACT.setRsndKbn("0");
                    if(tableTERMACT.updateRsndKbnByPk(infoTERMACT) == 0){
                        //エラーなので終る。
                        writeMULog("JFTUX004E", KEY_MNGKEY+fileKeyInfo.toString(), tableTERMACT);
                        info.setResult(false);
                        info.setError("ERR_JFTUX004E");
                        TraceLog.println( TraceLog.WARNER,"-*-*-*-*- It does not have consistency.(JFTTERMACT) fileKey="+fileKeyInfo.toString(), this);
                        return;
                    }
                }

                // FILEMNG を更新
            	if(tableFILEMNG.updateForResetDayChgByPk(infoFileMng)==0){
	    			// エラーなので終る。
	                writeMULog("JFTUX004E", KEY_MNGKEY+infoFileMng.toString(), tableTERMACT);
	                // The JFTFILEMNG reset is done after the schedule or activity update. A zero
	                // count fails the whole record.
	                info.setResult(false);
	                info.setError("ERR_JFTUX004E");
	                TraceLog.println( TraceLog.WARNER,"-*-*-*-*- It does not have consistency.(JFTTERMACT) fileKey="+infoFileMng.toString(), this);
	                return;
	            }
        	}
        }

        //JFTCYCNOMNGの更新
        // ZGN・HUL（サイクル管理有り）またはJCAの場合のみ実行
        if(("ZGN".equals(support.infoFILE.getFlShPrt()) &&
           support.infoFILE.isCycManage()) ||
           "JCA".equals(support.infoFILE.getFlShPrt()) ||
           ("HUL".equals(support.infoFILE.getFlShPrt()) &&
           support.infoFILE.isCycManage() ) ){
            // The cycle record is reset for JCA always, and for ZGN or HUL only when the file is
            // cycle-managed. Any other interface type skips it.
            TraceLog.println( TraceLog.DEBUG_1,"------- select JFTCYCNOMNG",this);
            // 管理情報取得
            FdiCycNoMngInfo selCYCMNG = tableCYCMNG.selectByPk4Update(            fileKeyInfo.getTermId(),
                                                                   fileKeyInfo.getUnyoId());
            // A missing cycle record fails the request, even if the file-management updates above
            // succeeded. The caller rolls those back.
            if(selCYCMNG == null) {
                // 取得出来ない場合エラー
                writeMULog("JFTUX003W",KEY_UNYOID_TERMID + fileKeyInfo.toString(), tableCYCMNG);
                info.setResult(false);
                info.setError("ERR_JFTUX003W");
                TraceLog.println( TraceLog.WARNER,"-*-*-*-*- No such data.(JFTCYCNOMNG) fileKey="+fileKeyInfo.toString(), this);
                return;
            }
            // The shared field now refers to the selected record. Other methods clear it before
            // they reuse it.
            infoCYCMNG = selCYCMNG;
            TraceLog.println( TraceLog.DEBUG_1,"------- update JFTCYCNOMNG",this);

            //「ZGN」の場合
            if("ZGN".equals(support.infoFILE.getFlShPrt())){
                // ZGN sets the next cycle number to one below the file minimum, for example min 1
                // gives 0. That is the lowest value chgAftCycNo accepts.
                infoCYCMNG.setAftCycNo(support.infoFILE.getCycNoMin()-1);
                infoCYCMNG.setInprsSts("0");
                infoCYCMNG.setRegYmd(null);
                infoCYCMNG.setLoadNo(null);
                infoCYCMNG.setSvYmdh( null );
            }
            //「JCA」の場合
            if("JCA".equals(support.infoFILE.getFlShPrt())){
                // JCA zeroes the total count instead of the cycle number. For HUL neither branch
                // changes a field, so the record is written back as it was read.
                infoCYCMNG.setTotalCnt(0);
                infoCYCMNG.setInprsSts("0");
                infoCYCMNG.setRegYmd(null);
                infoCYCMNG.setLoadNo(null);
                infoCYCMNG.setSvYmdh( null );
            }
            // The update goes by rowid, relying on the row locked by selectByPk4Update above.
            tableCYCMNG.updateByRowid(infoCYCMNG);
        }

        //ファイルインターフェース種別が「JCA」の場合日別集計ファイル受信管理を削除します。
        if("JCA".equals(support.infoFILE.getFlShPrt())) {
            //日別集計ファイル受信管理削除
            TraceLog.println( TraceLog.DEBUG_1,"------- delete JFTDAYTOTAL",this);
            // For JCA, the daily-total rows for this terminal and unyo id are deleted, whatever
            // the cancel kind and whether a file-management row existed.
            this.infoDAYTOTAL.clear();
            this.infoDAYTOTAL.setTermId(fileKeyInfo.getTermId());
            this.infoDAYTOTAL.setUnyoId(fileKeyInfo.getUnyoId());
            this.tableDAYTOTAL.deleteByDTInfo(infoDAYTOTAL);
        }

        TraceLog.println(TraceLog.INFORMATION,"-*-*-cancelInprsTableUpdate ends normally.-*-*-", this);
    }

    /**
     * Caches one table's status rows for a listing request. BUSINESS and TERM read their full
     * status lists; any other kind reads NAME rows of name kind "1". Each search casts elements to
     * the row type of its table kind, so a search must only be called on the matching cache.
     */
    class _IdNameData{
        /**
         * One of the TABLE_ constants. It decides both what is loaded and how searchSNm reads the
         * rows.
         */
        String tableKbn;
        /**
         * The loaded rows. Every search returns null when this is null or the key is null.
         */
        Vector infoData;

        //コンストラクタ
        _IdNameData(String tableKbn) throws JFTTableException{
            this.tableKbn = tableKbn;
            //種別からデータを選択する
            selectStatusInfoAll();
        }

        //種別からデータを選択する
        void selectStatusInfoAll() throws JFTTableException{
            // The constructor calls this, so a table error fails object creation and reaches
            // listCycMng's catch.
            if(this.tableKbn.equals(TABLE_BUSINESS))
                this.infoData = tableBUSINESS.selectFdiBusiStatusInfoAll();
            else if(this.tableKbn.equals(TABLE_TERM))
                this.infoData = tableTERM.selectFdiTermStatusInfoAll();
            else {
                //名称区分「1」のデータを取得する
                this.infoData = tableNAME.selectAllByNameKbn("1");
            }
        }

        /**
         * 選択されたデータの中から指定されたデータを選択します。<BR>
         * （GmIdに対しSNmを、TermIdに対しTermSNmを、UnyoIdに対しSNmを）
         * @param  key   [in] 検索キー
         * @return String   選択されたデータ
         */
        String searchSNm(String key){
            //データ無を判定し無ければnull
            if(this.infoData == null || key == null)
                return null;
            //データ検索
            int dataCnt = this.infoData.size();
            // For BUSINESS, the key is matched against the group id and the group short name is
            // returned. The first match wins.
            if(this.tableKbn.equals(TABLE_BUSINESS)) {
                for (int i=0 ; i < dataCnt ; i++) {
                    if(key.equals(((FdiBusiStatusInfo)infoData.elementAt(i)).getGmId())){
                        String sNm = ((FdiBusiStatusInfo)infoData.elementAt(i)).getGmSNm();
                        return FSystemUtil.convEmp(sNm);
                    }
                }
                return null;
            }
            // For TERM, the key is matched against the terminal id and the terminal short name is
            // returned.
            if(this.tableKbn.equals(TABLE_TERM)) {
                for (int i=0 ; i < dataCnt ; i++) {
                    if(key.equals(((FdiTermStatusInfo)infoData.elementAt(i)).getTermId())){
                        String sNm = ((FdiTermStatusInfo)infoData.elementAt(i)).getTermSNm();
                        return FSystemUtil.convEmp(sNm);
                    }
                }
                return null;
            }
            // Every other kind is treated as NAME rows, matched on id.
            for (int i=0 ; i < dataCnt ; i++){
                if(key.equals(((FdiNameInfo)infoData.elementAt(i)).getId())){
                    String sNm = ((FdiNameInfo)infoData.elementAt(i)).getSNm();
                    return FSystemUtil.convEmp(sNm);
                }
            }
            return null;
        }

        /**
         * 選択されたデータの中から指定されたデータを選択します。<BR>
         * （UnyoIdに対しSNmとGmIdを）
         * @param  key   [in] 検索キー
         * @return String[]   選択されたデータ
         */
        String[] searchSNmGmId(String key){
            //データ無を判定し無ければnull
            if(this.infoData == null || key == null)
                return null;
            //データ検索
            FdiNameInfo info;
            String sNm  = "";
            String gmId = "";
            int dataCnt = this.infoData.size();
            // A linear scan that returns the first row whose id equals the key, as a new
            // two-element array.
            for (int i=0 ; i < dataCnt ; i++) {
                info = (FdiNameInfo)this.infoData.elementAt(i);
                if(key.equals(info.getId())){
                    sNm = FSystemUtil.convEmp(info.getSNm());
                    gmId = FSystemUtil.convEmp(info.getGmId());
                    //データある場合データ出力
                    return new String[]{sNm,gmId};
                }
            }
            return null;
        }

        /**
         * 選択されたデータの中から指定されたデータを選択します。<BR>
         * （業務グループIDに対しMngDAY,SNMを）
         * @param  key   [in] 検索キー
         * @return String[]   選択されたデータ
         */
        String[] searchGmInfo(String key){
            //データ無を判定し無ければnull
            if(this.infoData == null || key == null)
                return null;
            //データ検索
            FdiBusiStatusInfo info;
            String gmSNm = "";
            String mngYmd = "";
            int dataCnt = this.infoData.size();
            // A linear scan over business rows. It returns the group short name and the management
            // date from the first matching group id.
            for (int i=0 ; i < dataCnt ; i++){
                info = (FdiBusiStatusInfo)this.infoData.elementAt(i);
                if(key.equals(info.getGmId())){
                    gmSNm = FSystemUtil.convEmp(info.getGmSNm());
                    mngYmd = FSystemUtil.convEmp(info.getMngYmd());
                    //データある場合データ出力
                    return new String[]{gmSNm,mngYmd};
                }
            }
            return null;
        }

        /**
         * 選択されたデータの中から指定ファイルインターフェイス種別を選択します。<BR>
         * （端末IDに対しファイルインターフェイス種別を）
         * @param  key   [in] 検索キー
         * @return String   選択されたデータ
         */
        String searchFlShPrt(String key){
            // Meant for the TERM cache only, since every element is cast to the terminal status
            // type.
            if(this.infoData == null || key == null)
                return null;
            //データ検索
            FdiTermStatusInfo info;
            String flShPrt = "";
            int dataCnt = this.infoData.size();
            for (int i=0 ; i < dataCnt ; i++){
                info = (FdiTermStatusInfo)infoData.elementAt(i);
                if(key.equals(info.getTermId())){
                    // Returns the first matching terminal's interface type. listCycMng and
                    // addMonitorInfo compare it against the type codes.
                    flShPrt = FSystemUtil.convEmp(info.getFlShPrt());
                    return flShPrt;
                }
            }
            return null;
        }
    }
}
