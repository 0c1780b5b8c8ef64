/*
 * Appends one received file to a merge target file and records the result in the merge management
 * table. execute reads the merge management row named by the request's key. It opens a merge file
 * operator for the target path through a factory keyed by the request's record-type code. It then
 * merges the source file: the AS2 file management entry's name when one exists, otherwise the
 * request's file name. The new end-of-file position and the added counts are stored, and an
 * FmSMrgEndRes is built for getSendMsg. smfOpr, smMngInfo and fileKeyInfo are fields filled by
 * earlier steps and read by later ones within a call, so the helpers must run in this order.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSyusinMerge;
import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTSmMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.file.FfSMergeFileFactory;
import vic.jft.file.FfSMergeFileOperator;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgEndRes;
import vic.jft.message.FmSMrgReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiSFileInfo;
import vic.jplan.util.TraceLog;

/**
 * Activity Object「集信マージ」で使用されるクラス
 */
public class FamSyusinMerge extends FamAOMainBase {

    //送信メッセージ
    private FmBaseMsg sendMsg = null;
    //ファイルオブジェクトファクトリ
    private FfSMergeFileFactory smfFct = new FfSMergeFileFactory();
    //マージ操作オブジェクト
    private FfSMergeFileOperator smfOpr = null;

    //マージ管理テーブル
    private FdJFTSmMngTable tableSmMng = null;
    //マージ管理情報プール
    private FdiSmMngInfo smMngInfo = null;

    //ファイルキー情報
    private FdiFileKeyInfo fileKeyInfo = null;

    //ＡＳ２ファイル管理テーブルファイル
    private FdJFTAs2FileMngTable  tableAs2FileMng = null;

    /**
     * コンストラクタ  
     * @param ao FaSyusinMergeオブジェクト
     */
    public FamSyusinMerge(FaSyusinMerge ao) {
        super(ao);

        //マスクセットし、テーブルを生成
        ao.setTableMask(FaAOBase.DB_SMMNG | FaAOBase.DB_AS2FILEMNG);
        // The mask is set first so that createTable builds both the merge management table and the
        // AS2 file management table, which are fetched just below.
        ao.createTable();

        //マージ管理テーブル取得
        tableSmMng = (FdJFTSmMngTable)ao.getTable(FaAOBase.DB_SMMNG);
        tableAs2FileMng = (FdJFTAs2FileMngTable)ao.getTable(FaAOBase.DB_AS2FILEMNG);
    }

    /**  
     * マージ要求メッセージにより動作するメソッド。  
     *
     * @param msg マージ要求メッセージ
     * @return 結果コード
     */
    public int execute(FmSMrgReq msg) {
    	String sakifullpath = null;
    	String motofullpath = null;

        int rtn = -1;

        // Reset so that a failed call leaves getSendMsg returning null rather than the previous
        // call's message.
        sendMsg = null;

        // Clears the factory before setKey gives it this request's record-type code.
        smfFct.clear();

        //ファイルキー情報取得
        FmiSFileInfo sFileInfo = msg.getSFileInfo();
        fileKeyInfo = sFileInfo.getFileKeyInfo();

        //管理データ取得
        rtn = getSmMngInfo(msg);
        // Non-zero codes from getSmMngInfo pass straight through: -2 when no row matches the key,
        // -1 on a table error.
        if (rtn != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "getFileMngInfo() rtn = " + rtn, this);
            return rtn;
        }

        //マージサイズ取得
        long smSize = smMngInfo.getSmSize();
        //取引ＦＸＶＲ区分取得
        
        smfFct.setKey(msg.getFxvrKubun());
        //マージファイル作成
        sakifullpath = msg.getSMrgInfo().getFileName();
        // Any failure to create the operator is reported to the caller as -2, although
        // makeSMrgObject itself returns -1.
        rtn = makeSMrgObject(sakifullpath);
        if (rtn != 0) {
            if (smfOpr != null) {
                smfOpr.finalize();
            }
            return -2;
        }

        //マージ元ファイル名を取得する（ＡＳ２ファイル管理情報があればそのファイル名を使用）
	try  {
	// An AS2 file management row for the same file key overrides the request's file name as the
	// merge source path.
	FdiAs2FileMngInfo as2FileMngInfo = tableAs2FileMng.selectByFileKeyInfo(fileKeyInfo);
	if ( as2FileMngInfo != null  ){
		motofullpath = as2FileMngInfo.getFileName();
	}else{
		motofullpath = msg.getSFileInfo().getFileName();
	}
    }
    catch (JFTTableException e) {
	writeULog("JFTSM003E", fileKeyInfo, e);
	smfOpr.finalize();
	return -1;
      }

        try {

            //暗号化、圧縮されたマージファイルの場合
            if (msg.getHeader() != null) {
                // A non-null header selects the header-aware merge; FamSyusinMergeKaisi builds a
                // header only when the business entry's header flag is on.
                smfOpr.merge(msg.getHeader(), motofullpath, smSize);

            }
            //暗号化、圧縮されていない場合
            else {
                smfOpr.merge(motofullpath, smSize);
            }
            // The size passed to merge is the merged size stored in the row; afterwards the
            // operator's end-of-file pointer replaces it, and updateSmMng records that value.
            smSize = smfOpr.getEOFPointer();

        }
        catch (Exception ex) {

			// The trace line shows the request's source file name, while the user log below
			// records the resolved source path, which may be the AS2 name.
			TraceLog.println (TraceLog.WARNER, "Merge error. " +
				"MergeMotoFile=" + msg.getSFileInfo().getFileName() + "," +
				"MergeSakiFile=" + msg.getSMrgInfo().getFileName(), this, ex);

            //マージエラー
            writeULog("JFTSM002E", msg.getSFileInfo().getFileKeyInfo() + "," +
            		                 motofullpath + "," + sakifullpath, ex);
            if (smfOpr != null) {
                smfOpr.finalize();
            }
            return -2;
        }

        //マージ管理テーブル更新
        rtn = updateSmMng(msg.getSFileInfo().getDataInfo(), smSize);
        // Counts are added and the size is written only after a successful merge; a table failure
        // here also returns -2.
        if (rtn != 0) {
            if (smfOpr != null) {
                smfOpr.finalize();
            }
            return -2;
        }

        //送信データメッセージを編集
        editSendMsg(msg);

        if (smfOpr != null) {
            smfOpr.finalize();
        }

        return 0;
    }

    /**  
     * マージ管理テーブル情報プールを取得する  
     *
     * @param FmSMrgReq msg 集信マージ要求
     * @return 結果コード
     */
    private int getSmMngInfo(FmSMrgReq msg) {

        //マージ管理キー情報
        FdiSmMngKeyInfo smMngKey = msg.getSmMngKeyInfo();
        // The AO's pool object is cleared, but the reference is then replaced by the selected row,
        // or by null when no row matches.
        FaAOBase ao = (FaAOBase)getAO();
        smMngInfo = (FdiSmMngInfo)ao.getInfo(FaAOBase.DB_SMMNG);
        smMngInfo.clear();
        try {
            smMngInfo = tableSmMng.selectByPk4Update (smMngKey);
            if (smMngInfo != null) {
                return 0;
            }

            //マージ管理テーブルが取得できない場合
            writeULog("JFTSM001W", fileKeyInfo, null, tableSmMng);
            return -2;

        }
        catch (JFTTableException e) {
            //マージ管理テーブル読込みエラー
            writeULog("JFTSM003E", fileKeyInfo, e);
            return -1;
        }
    }

    /**  
     * マージ管理テーブル更新
     * <ul>
     * <li>マージ済ファイル数 = マージ済ファイル数 + 1
     * <li>マージ済物理レコード数 = マージ済物理レコード数 + 送信データ.物理レコード数
     * <li>マージ済データレコード数 = マージ済データレコード数 + 送信データ.データレコード数
     * <li>マージ済印字レコード数合計 = マージ済印字レコード数合計 + 送信データ.印字レコード数合計
     * <li>マージファイルサイズ = マージ後のファイルサイズ
     * </ul>
     * @param dataInfo マージ対象ファイルのデータ情報
     * @param smSize マージ対象ファイルのサイズ＝マージ後のマージ済ファイルの
     *               サイズ
     * @return 結果コード
     */
    private int updateSmMng(FmiDataInfo dataInfo, long smSize) {
        // Example: a stored count of 2 files and 100 physical records, plus a file with 40
        // physical records, becomes 3 and 140; the size is overwritten, not added.
        smMngInfo.setSFlCnt(smMngInfo.getSFlCnt() + 1);
        smMngInfo.setPhsRecCnt(smMngInfo.getPhsRecCnt() + dataInfo.getPhsRecCnt());
        smMngInfo.setDRecCnt(smMngInfo.getDRecCnt() + dataInfo.getDRecCnt());
        smMngInfo.setPrtRecSum(smMngInfo.getPrtRecSum() + dataInfo.getPrtRecSum());
        smMngInfo.setSmSize(smSize);

        try {
            // The row is written back from the same info object that getSmMngInfo loaded earlier
            // in this call.
            tableSmMng.updateByRowid(smMngInfo);
        }
        catch (JFTTableException e) {
            //マージ管理テーブル更新エラー
            writeULog("JFTSM004E", fileKeyInfo, e);
            return -1;
        }

        return 0;
    }

    /**  
     * 集信マージファイル送信要求により動作するメソッド。  
     * <p>マージ先ファイル書込み。 
     *
     * @param msg マージファイル送信要求メッセージ
     * @return 結果コード
     */
    public int executeSMrgSend(FmSMrgSendReq msg) {
        // executeSMrgSend never sets sendMsg, so getSendMsg returns null after it.
        sendMsg = null;

        smfFct.clear();
        // The factory key is the fixed code "SNF" instead of a record-type code from the request.
        smfFct.setKey("SNF");

        //マージファイル読込み ＜＜ＭＢＳＦ＞＞
        String sakifullpath = msg.getFileName();
        int rtn = makeSMrgObject(sakifullpath);
        if (rtn != 0) {
            if (smfOpr != null) {
                smfOpr.finalize();
            }
            // Unlike execute, this passes the -1 from makeSMrgObject back unchanged.
            return rtn;
        }

        // Success means only that the factory produced an operator for the path; the operator is
        // finalized with no other call on it.
        smfOpr.finalize();
        return 0;
    }

    /**  
     * マージファイルオブジェクトを生成する  
     *
     * @param String sakifullpath マージ先ファイル
     * @return 結果コード
     */
    private int makeSMrgObject(String sakifullpath) {
        // Nulled first so that a thrown exception leaves no operator from an earlier call for the
        // callers' null checks before finalize.
        smfOpr = null;
        try {
            smfOpr = smfFct.getObject(sakifullpath);

        }
        catch (Exception e) {
            //マージファイルオブジェクト生成エラー
            writeULog("JFTSM001E", sakifullpath, e);
            return -1;
        }

        // A null result from the factory, with no exception, is treated as the same creation
        // error.
        if (smfOpr == null) {
            //マージファイルオブジェクト生成エラー
            writeULog("JFTSM001E", sakifullpath);
            return -1;
        }

        return 0;
    }

    /**  
     * 集信マージファイル送信メッセージを編集する（集信マージ実施にセット）。  
     *
     * @param FmSMrgReq request 集信マージ実施要求
     */
    private void editSendMsg(FmSMrgReq request) {

        //マージ実施メッセージ
        FmSMrgEndRes msg = null;
        boolean flag = false;

        //マージ方法が０（即時マージ）の場合
        if (request.getSmMth().equals("0") == true) {
            //集信マージファイル個数がマージ契機ファイル数
            //（集信マージファイル個数 >= サクセスファイル数）の場合
            if (smMngInfo.getSFlCnt() >= request.getHSmQnt()) {
                flag = true;
            }
        }

        msg = new FmSMrgEndRes(request.getSmMngKeyInfo(),
                           request.getSMrgMth(),
                           request.getSFileInfo(),
                           flag);

        sendMsg = msg;
    }

    /**  
     * 送信メッセージを返す
     *
     * @return 送信メッセージ
     */
    public FmBaseMsg getSendMsg() {
        return sendMsg;
    }

}
