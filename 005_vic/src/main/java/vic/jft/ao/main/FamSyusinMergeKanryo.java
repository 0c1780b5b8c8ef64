/*
 * Records one completed merge and, when the merge result says the trigger is reached, builds a
 * follow-up request. execute inserts a merge row that combines the merge management key with the
 * source file's key, physical name and counts. Only after a successful insert, and only when the
 * FmSMrgEndRes flag is true, it stores an FmSmReq that getSmReq returns.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaSyusinMergeKanryo;
import vic.jft.db.FdJFTSMrgTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSMrgInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgEndRes;
import vic.jft.message.FmSmReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiSFileInfo;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/**
 * Activity Object「集信マージ完了」で使用されるクラス
 */
public class FamSyusinMergeKanryo extends FamAOMainBase {

    //集信マージテーブル
    private FdJFTSMrgTable tableSMrg = null;
    //集信マージ情報プール
    private FdiSMrgInfo mrgInfo = null;

	//送信メッセージ
	private FmBaseMsg sendMsg1 = null;


    /**
     * コンストラクタ  
     * @param ao FaSyusinMergeKanryoオブジェクト
     */
    public FamSyusinMergeKanryo(FaSyusinMergeKanryo ao) {
        super(ao);

        //マスクセットし、テーブルを生成
        ao.setTableMask(FaAOBase.DB_SMRG);
        ao.createTable();

        //集信マージテーブル取得
        tableSMrg = (FdJFTSMrgTable)ao.getTable(FaAOBase.DB_SMRG);
        // mrgInfo is one pool object reused for every call and cleared before each insert.
        mrgInfo = (FdiSMrgInfo)ao.getInfo(FaAOBase.DB_SMRG);
    }

    /**  
     * マージ完了により動作するメソッド
     *
     * @param request 集信マージ完了
     * @return 結果コード
     */
    public int execute(FmSMrgEndRes request) {
		int rtn = -1;
	String mergeMode = null;
        // Reset so that a failed call, or one with the flag off, leaves getSmReq returning null.
        sendMsg1 = null;

        //集信マージテーブル登録
        rtn = insertSMrgInfo(request.getSmMngKeyInfo(), request.getSFileInfo());
        if (rtn != 0) {
          TraceLog.println(TraceLog.DEBUG_1, "insertSMrgInfo() rtn = " + rtn, this);
          return rtn;
       }

       // FamSyusinMerge sets this flag when immediate merge has reached its trigger file count.
       if (request.getSmFlag() == true) {
		//マージデータ送信メッセージへセット ＜＜集信マージデータ＞＞

		TraceLog.println(TraceLog.DEBUG_1, "editSmReqMsg" , this);
		editSmReqMsg(request.getSmMngKeyInfo());
       }

       TraceLog.println(TraceLog.INFORMATION, "SMRG END. " + "[" + request.getSFileInfo().getFileKeyInfo()+"]", this);
       return 0;
    }

    /**
     * 集信マージテーブル情報プールを登録する
     *
     * @param keyInfo マージ管理キー情報
     * @param sFileInfo マージ対象ファイル情報
     * @return 結果コード
     */
    private int insertSMrgInfo(FdiSmMngKeyInfo keyInfo, FmiSFileInfo sFileInfo) {

        //集信マージ情報プールを初期化
        mrgInfo.clear();
        mrgInfo.setSmMngKeyInfo(keyInfo);
        mrgInfo.setFileKeyInfo(sFileInfo.getFileKeyInfo());
        mrgInfo.setSPhsFlNm(sFileInfo.getFileName());

        FmiDataInfo dataInfo = sFileInfo.getDataInfo();
        mrgInfo.setSPhsRecCnt(dataInfo.getPhsRecCnt());
        mrgInfo.setSDRecCnt(dataInfo.getDRecCnt());
        mrgInfo.setSPrtRecCnt(dataInfo.getPrtRecSum());
        mrgInfo.setDltKbn("1");

        try {
            int rtn = tableSMrg.insert(mrgInfo);
            // Any non-zero insert result counts as success here; zero logs a warning and returns
            // -2.
            if (rtn != 0) {
                return 0;
            }
            writeULog("JFTMF002W", sFileInfo.getFileKeyInfo(), null, tableSMrg);
            return -2;
        }
        catch (JFTTableException e) {
        //集信マージテーブル登録エラー
            writeULog("JFTMF003E", sFileInfo.getFileKeyInfo(), e);
            return -1;
        }
    }

    /**
     * 集信マージデータ送信要求のメッセージを編集する
     *
     * @param keyInfo マージ管理キー情報
     */
	private void editSmReqMsg(FdiSmMngKeyInfo keyInfo) {
		// The request carries the merge management key with the fixed values "4" and 0.
		FmSmReq msg = new FmSmReq(keyInfo, "4", 0);

		sendMsg1 = msg;
		TraceLog.println(TraceLog.DEBUG_1, "pass editSmReqMsg() ", this);
	}

    public FmBaseMsg getSmReq() {
	//送信メッセージの返却
		return sendMsg1;
    }

}
