/*
 * Builds the plan list for the monitor. It reads the request criteria, and when both a terminal
 * and a group are given, it first checks that the terminal belongs to that group. It reads plan
 * rows up to the request limit, then for each row gathers the AS2 MDN file type, whether AS2
 * session rows exist, the start mode and the first session record. These go into a second vector
 * in the same order as the plan rows. Both vectors and any result code are set on the message. The
 * constructor runs aoMainInit, so the table handlers exist before selectList is called.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTPlanTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiPlanInfo;
import vic.jft.message.FmPlanListMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorPlanInfo;
import vic.jft.monitor.info.FMonitorPlanRequestInfo;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/***************************************************************************************************
 * 対処一覧 AO のメイン処理部です。<br>
 * <br>
 ***************************************************************************************************/
public class FamMoniPlan extends FamMoniMainBase {
 
	 /**
     * 予定ファイル管理用テーブルです。
     */
    private FdJFTPlanTable tablePLAN = null;
    /**
     * グループID管理用テーブルのテーブルハンドラです。
     */
    private FdJFTTermGrpTable tableTERMGRP = null;
    /**
     * ファイル送受情報管理テーブルのテーブルハンドラです。
     */
    private FdJFTFileMngTable tableFILEMNG = null;
    /**
     * ＡＳ２セッション管理テーブルのテーブルハンドラです。
     */
    private FdJFTAs2SesMngTable tableAS2SESMNG = null;
    /**
     * ＡＳ２ファイルの受渡し管理テーブルのテーブルハンドラです。
     */
    private FdJFTFileAs2Table tableAS2File = null;


    /**
     * ファイル送受情報管理テーブル用のインフォです。
     */
    private FdiFileMngInfo infoFILEMNG = null;

    /**
     * 自動起動区分（S/H/null）です。
     * 　　S：手動起動
     *     H：自動起動
     *     null：未起動
     */
    private String modeSts = null;
    /**
     * Fallback terminal ID for a second AS2 file lookup, used when a plan row's own terminal ID
     * finds no AS2 file.
     */
    private static final String DEFAULT_TERMID = "************";

    /***********************************************************************************************
     * FamMoniPlan を構築します。<br>
     * <br>
     * @param moniSysAo 本クラスを生成した FaMoniSysAo
     **********************************************************************************************/
    public FamMoniPlan(FaMoniSysAo moniSysAo) {
        super(moniSysAo);
        // The table handlers are set up during construction, so selectList can use them right
        // away.
        aoMainInit();
    }


    /***********************************************************************************************
     * 主処理を初期化します。<br>
     * <br>
     **********************************************************************************************/
    private void aoMainInit() {
        // ①業務プログラム上でI/Oを実行するテーブルを設定します。
        // 　端末組合せ、予定、ファイル管理、AS2セッション管理、AS2ファイルの各テーブル
        long tableMask = 27021597768425600L;
        // The mask is set first and createTable runs next; the handlers and the info object are
        // fetched only after that.
        setTableMask(tableMask);

        // AOでI/Oを実行するテーブルが存在する場合は、createTableを実行します。
        createTable();

        // 業務プログラムが使用するテーブルハンドラを取得します。
        tablePLAN = (FdJFTPlanTable) getTable(FaAOBase.DB_PLAN);
        tableTERMGRP = (FdJFTTermGrpTable) getTable(FaAOBase.DB_TERMGRP);
        // The file-management info fetched below is replaced by each selectByPk result in
        // selectList.
        tableFILEMNG = (FdJFTFileMngTable) getTable(FaAOBase.DB_FILEMNG);
        tableAS2SESMNG = (FdJFTAs2SesMngTable) getTable(FaAOBase.DB_AS2SESMNG);
        tableAS2File = (FdJFTFileAs2Table) getTable(FaAOBase.DB_AS2FILE);

        // 業務プログラムが使用するテーブルインフォを取得します。
        infoFILEMNG = (FdiFileMngInfo) getInfo(FaAOBase.DB_FILEMNG) ;

    }

    /**
     * Reads the criteria, chooses between the latest-date query and the filtered query, caps the
     * rows at the limit, and then builds one file status entry per plan row.
     */
    public void selectList() {
        //管理日付、統一ID、端末ID、端末グループIDがすべてnullの場合、最新の情報を取得する。
        // 管理日付、統一ID、ローカルの端末のキーを取得します。
    	 boolean flag = false;
    	 // These two are reused for every plan row; each row overwrites them.
    	 FdiFileAs2Info as2File = null;
    	 FdiAs2SesMngInfo as2SesMngInfo = null;
        FmPlanListMsg moniMsg = (FmPlanListMsg) getMoniMsg();
        FMonitorPlanRequestInfo reqInfo =
            moniMsg.getMonitorPlanRequestInfo();

    	
        String mngYmd = reqInfo.getMngYmd();
        String unyoId = reqInfo.getUnyoId();
        String termId = reqInfo.getTermId();
        String termGrpId = reqInfo.getTermGrpId();
        // The limit caps how many plan rows are added to the list.
        int limit = reqInfo.getLimit();
        // Log key that joins the management date, unyo ID, terminal, group and limit, each after
        // its own prefix.
        String key = KEY_MNGYMD + mngYmd + KEY_UNYOID + unyoId +
        KEY_TERMID + termId + KEY_TERMGRPID + termGrpId + DATAMAXCNT + limit ;
        TraceLog.println(TraceLog.DEBUG_1,"Key=" + key, this);
        
        // 作業用変数を初期化します。
        Vector plan = new Vector();

        // 一覧取得情報を取得します。
        // 指定された条件から一覧取得情報を取得します。
        while (true) {
            try {
                // 端末が指定の端末グループに組み合されていない場合、
                // 一覧を取得しないです。
                if(termId != null && termGrpId != null &&
                   tableTERMGRP.isEmptyByTermIdInTermGrp(termId, termGrpId)){
                    // This check runs only when both the terminal and the group are given. When
                    // the terminal is not in the group, no plan rows are read and the message gets
                    // RST_JFTUX003I.
                    TraceLog.println(TraceLog.WARNER,
                        "NO SUCH RECORDS. TABLE=" + tableTERMGRP.getTableName() +
                                     " GROUPID=" + termGrpId +
                                     ", TERMID=" + termId, this);
                    // JFTUX003Iをログ出力します
                    writeMDLog("JFTUX003I", key, tablePLAN);
                    moniMsg.setError("RST_JFTUX003I");
                }
                else{
                    // 予定テーブルからレコードを抽出します。
                    // ・該当するレコードが存在しない場合は、リザルトコード「RST_JFTUX003I」をセットします。
                    // ・該当するレコードが存在する場合、レコードをVectorにセットします。
                    //   　この時、limitを超える場合はリザルトコード「RST_DATA_OVER」をセットし、
                    //   　limit分の件数だけセットします。
                    FdiPlanInfo info = new FdiPlanInfo();
                    info.setUnyoId(unyoId);
                    info.setTermId(termId);
                    info.setMngYmd(mngYmd);

                    FMonitorPlanInfo moniInfo = null;

                    // 全件取得するとき、最新予定管理年月結果セット
                    if (mngYmd == null && termId == null && termGrpId == null) {
                        // When the management date, terminal and group are all null, only the rows
                        // for the latest management date of the unyo ID are read.
                        moniInfo = tablePLAN.selectTopByLatestMngYmd(unyoId);
                    }
                    else {
                        // Otherwise the filled FdiPlanInfo and the group ID select the rows; null
                        // fields are passed as they are.
                        moniInfo = tablePLAN.selectTopPlus(info, termGrpId);
                    }
                    // 一覧情報を取得できるとき
                    if (moniInfo != null) {
                        // The counter is compared before each add. With limit 2 and three rows,
                        // rows 1 and 2 are added, count reaches 2, the third row trips the check,
                        // RST_DATA_OVER is set, and the list holds 2 rows. With limit 0, any first
                        // row sets RST_DATA_OVER and the list stays empty.
                        int count = 0;
                        while (moniInfo != null) {
                            if (count >= limit) {
                                moniMsg.setError("RST_DATA_OVER");
                                break;
                            }
                            // 一覧情報を設定します。
                            plan.addElement(moniInfo);
                            // 次のレコードを取得します。
                            moniInfo = tablePLAN.selectMonitorInfoNext();
                            // The counter is incremented only after a row is added and the next
                            // row is fetched.
                            count++;
                        }

                        // ③Moniメッセージにデータをセットします。
                        moniMsg.setMonitorPlanInfo(plan);
                        // ③－３．ファイル管理状態
                        FdiFileKeyInfo infoFileKey = new FdiFileKeyInfo();
                        // This vector gets exactly one entry per plan row, in the same order, even
                        // when a step below fails.
                        Vector fileMoniInfo = new Vector();

                        // plan中のレコードをチェックする
                        for (int i = 0; i < plan.size(); i++) {
                        	FMonitorPlanInfo monPlan = (FMonitorPlanInfo)plan.get(i);
                        	FMonitorFileMngInfo moni = new FMonitorFileMngInfo();
                        	// ファイルキーを設定する
                        	infoFileKey.setTermId(monPlan.getTermId());
                        	infoFileKey.setUnyoId(monPlan.getUnyoId());
                        	infoFileKey.setRegYmd(monPlan.getRegYmd());
                        	infoFileKey.setLoadNo(monPlan.getLoadNo());
                            // AS2MDN取得モジュールを呼び出します。
                            try {
                                // The AS2 file is first looked up with the row's own terminal ID.
                                as2File = procAs2Mdn(infoFileKey);
                                if(as2File != null){
                                    moni.setAs2MdnFlag(as2File.getFileType());
                                }
                                else {
                                    // 既定の端末IDでAS2MDN取得モジュールを再度呼び出します 。
                                    FdiFileKeyInfo infoFileKey2 = new FdiFileKeyInfo();
                                    // The retry changes only the terminal ID; the unyo ID,
                                    // registration date and load number are copied from the first
                                    // key.
                                    infoFileKey2.setTermId(DEFAULT_TERMID);
                                    infoFileKey2.setUnyoId(infoFileKey.getUnyoId());
                                    infoFileKey2.setRegYmd(infoFileKey.getRegYmd());
                                    infoFileKey2.setLoadNo(infoFileKey.getLoadNo());
                                    as2File = procAs2Mdn(infoFileKey2);
                                    if(as2File != null){
                                        moni.setAs2MdnFlag(as2File.getFileType());
                                    }
                                }
                                //AS2セッション管理取得モジュールを呼び出します。
                                flag = procAS2Flag(infoFileKey);
                                // procAS2Flag is true when no session rows exist, so the negation
                                // makes As2Flag true exactly when session rows are present.
                                moni.setAs2Flag(!flag);
                            } catch (JFTTableException e) {
                            	// Each of the three lookups has its own try block. A failure is
                            	// logged and destroyAO is called, then processing moves to the
                            	// next step, and the entry is still added.
                            	writeMULog("JFTUX001E", null, e);
								destroyAO(e);
							}
                            //自動起動区分を設定します。（S=手動、H=自動、null）
                           
                           
                            try {
                            	// The file-management row is read with the row's original key, not
                            	// the fallback terminal ID.
                            	infoFILEMNG = tableFILEMNG.selectByPk(infoFileKey);
                                if(infoFILEMNG == null){
                                    // A missing row leaves the mode null.
                                    modeSts = null;
                                }
                                else {
                                    //自動起動区分を取得する
                                    modeSts = infoFILEMNG.getShGmKbn();
                                }
                                // 3-2.自動起動区分を設定します。（S=手動、H=自動、null）
                                if ("S".equals(modeSts)) {
                                    // 手動の場合
                                    moni.setMode("S");
                                }
                                else if ("H".equals(modeSts)) {
                                    // 自動の場合
                                    moni.setMode("H");
                                }
                                else {
                                    // その他
                                    moni.setMode(null);
                                }
                            } catch (JFTTableException e) {
                            	writeMULog("JFTUX001E", null, e);
								destroyAO(e);
							}
                            // AS2送受信状況設定モジュールを呼び出します。
                            // 3-3.　AS2の場合、AS2送受信状況を設定します。
                            try {
	                            // Only the first session record is used. An empty vector would
	                            // make elementAt(0) throw, because only null is tested.
	                            Vector as2list = procAS2Message(infoFileKey);
	                            if (as2list != null) {
	                                as2SesMngInfo = (FdiAs2SesMngInfo)as2list.elementAt(0);
	                                // AS2SESMNG. MDN_REQはnullなら、MDN通信なし
	                                moni.setAs2SesMngInfo(as2SesMngInfo);
	                                // The MDN request and sync values are copied as they are, and
	                                // null means no such communication.
	                                moni.setMdnReq(as2SesMngInfo.getMdnReq());
	                                // AS2SESMGN. SYNCはnullなら、同期通信なし
	                                moni.setMdn(as2SesMngInfo.getSync());
	                            }
                            }catch (JFTTableException e) {
                            	writeMULog("JFTUX001E", null, e);
								destroyAO(e);
							}
                            // The entry is added whether or not the lookups above succeeded.
                            fileMoniInfo.add(moni);
                        }
                        // ファイル管理状態をセットします。
                        moniMsg.setMotoFileMoniInfo(fileMoniInfo);
                    }
                    else {
                        // 一覧情報を取得できないとき、リザルトをセットします。
                        TraceLog.println(TraceLog.WARNER,
                                         "NO SUCH RECORDS. In selectList(). TABLE="
                                         + tablePLAN.getTableName() + "Key=" +
                                         reqInfo.toString(), this);

                        // JFTUX003Iをログ出力します
                        writeMDLog("JFTUX003I", key, tablePLAN);
                        // Without plan rows, no file status vector is set, only this result code.
                        moniMsg.setError("RST_JFTUX003I");
                    }
                }
                // Every path that completes without a table exception leaves the loop here.
                break;
            }
            // SELECTで例外が発生した場合
            // 自AOの終端処理を行います。
            catch (JFTTableException e) {
                // There is no break or continue in this handler, so after destroyAO returns, the
                // while loop runs the whole selection again.
                TraceLog.println(TraceLog.WARNER,
                                 "FAIL selectList(). key=" + reqInfo.toString(), this);
                // JFTUX001Eをログ出力します。
                writeMULog("JFTUX001E", key, e);

                // ③終端処理
                destroyAO(e);
            }
        }
    }
    
    /**
     * AS2ファイル情報を取得します。<br>
     * <br>
     * 
     * @param infoFileKey 選択条件
     *
     * @return AS2ファイル情報（存在しない場合はnull）
     *
     * @throws JFTTableException
     */
    private FdiFileAs2Info procAs2Mdn(FdiFileKeyInfo infoFileKey)
    											throws JFTTableException {
    	// Both null and a found row are returned unchanged to the caller.
    	FdiFileAs2Info value = tableAS2File.selectByPk(infoFileKey);
    	if (value == null) {
    		return null;
    	}
    	return value;
    }
    
    /**
     * AS2セッション管理レコードが存在しないかどうかを判断します。<br>
     * <br>
     * @param infoFileKey ファイルキー情報
     *
     * @return AS2セッション管理レコードが存在しない場合 true
     */
    private boolean procAS2Flag(FdiFileKeyInfo infoFileKey) throws JFTTableException {
    	// True means no AS2 session rows match the key; selectList negates this value.
    	return tableAS2SESMNG.isEmptyByFileKeyInfo(infoFileKey);
    }
    
    /**
     * AS2セッション情報を取得します。<br>
     * <br>
     * @param filekeyInfo ファイルキー情報
     *
     * @return AS2セッション管理情報
     */
    private Vector procAS2Message(FdiFileKeyInfo filekeyInfo) throws JFTTableException {
    	// The result is returned unchanged; selectList reads only its first element.
    	Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(filekeyInfo);
    	if (value == null)
    		return null;
    	return value;
    }
}
