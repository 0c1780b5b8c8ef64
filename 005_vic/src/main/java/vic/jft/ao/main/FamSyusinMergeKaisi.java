/*
 * Prepares a merge request when a received file completes. execute loads the file management row
 * for the file key and loads the terminal, file and business info through FamSupportFileMng. It
 * returns -2 unless the business info allows physical merging and, when the header flag is off,
 * the record types and lengths are compatible. When the flag is on, it builds a header from the
 * file's terminal, operation id, end time, record type, length and count. It then finds or creates
 * the merge management row keyed by the file row's date, id and merge number, and builds the
 * FmSMrgReq that getSendMsg returns. fileMngInfo and smMngInfo are fields filled by earlier steps
 * and read by later ones.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSyusinMergeKaisi;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTSmMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.file.info.FfiSyusinHeader;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiSFileInfo;
import vic.jft.message.info.FmiSMrgInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jft.util.FuRecordType;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * Activity Object「集信マージ開始」で使用されるクラス
 */
public class FamSyusinMergeKaisi extends FamAOMainBase {

    //送信メッセージ
    private FmBaseMsg sendMsg = null;
    //その他情報のロード機能
    private FamSupportFileMng supportFM = null;
    //ファイル管理情報プール
    private FdiFileMngInfo fileMngInfo = null;

    //マージ管理テーブル
    private FdJFTSmMngTable tableSmMng = null;
    //マージ管理情報プール
    private FdiSmMngInfo smMngInfo = null;


    /**
     * コンストラクタ  
     * @param ao FaSyusinMergeKaisiオブジェクト
     */
    public FamSyusinMergeKaisi(FaSyusinMergeKaisi ao) {
        super(ao);

        //マスクセットし、テーブルを生成
        ao.setTableMask(FaAOBase.DB_FILEMNG | FaAOBase.DB_SMMNG);
        // The mask covers the file management and merge management tables; the terminal, file,
        // business and load info are handled through supportFM.
        ao.createTable();

        //マージ管理テーブル取得
        tableSmMng = (FdJFTSmMngTable)ao.getTable(FaAOBase.DB_SMMNG);

        //その他情報のロード領域を生成
	  supportFM = new FamSupportFileMng(ao, FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD);

    }

    /**  
     * ファイルサクセス完了により動作するメソッド。  
     *
     * @param request ファイルサクセス完了
     * @return 結果コード
     */
    public int execute(FmSFileEndReq request) {

        int rtn = -1;

		String mergeMode = null;
		FfiSyusinHeader header = null;


        // Reset so that any early return leaves getSendMsg returning null.
        sendMsg = null;

        //ファイル管理情報を取得
        rtn = getFileMngInfo(request);
        // -2 when the file row is missing, -1 on a table error.
        if (rtn != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "getFileMngInfo() rtn = " + rtn, this);
            return rtn;
        }

        //その他情報のロード
		rtn = loadInfo();
		
        // loadInfo returns -1 for a table error and -2 for a JFTAOMainException raised by the
        // load.
        if (rtn != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "getGmInfo() rtn = " + rtn, this);
            return rtn;
        }

	          // A business entry without the physical merge attribute stops the merge with -2; the
	          // log shows the merge method's display text from the FdiBusinessInfo resource, read
	          // between onCheck and offCheck.
	          if (! supportFM.infoBUSINESS.isSPhysical()) {
				//マージエラー（Ｓ物理ファイル属性を満たしていないため）
				supportFM.infoBUSINESS.onCheck();
				FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
				writeULog("JFTMK003W", fileMngInfo.getFileKeyInfo() + "," +
					frB.getValue(supportFM.infoBUSINESS.getSMrgMthByName())) ;
				supportFM.infoBUSINESS.offCheck();
	               TraceLog.println(TraceLog.DEBUG_1, "BusinessInfo is not SPhysical.", this);
	               return -2;
	          }

			//ヘッダフラグがＯＦＦの場合はレコード形式によりマージ可否を判定
			if (! supportFM.infoBUSINESS.isHeader()) {
			  String fxVrKbn = supportFM.infoBUSINESS.getFxVrKbn();
			  // The request's record-type code is converted to the table form so that it can be
			  // compared with the business entry's type.
			  String fileFxVrKbn = FuRecordType.convToDBVal(request.getFxvrKubun());
			  if (true != FuRecordType.canSMergeWithNoHeader(
			           fxVrKbn,
			           supportFM.infoBUSINESS.getRecLenByString(),
			           fileFxVrKbn,
			           supportFM.infoFILE.getRecLenByString())) {
				  // When both record types require a business record length, the mismatch is
				  // logged with both lengths (JFTMK007W); otherwise it is logged with both types
				  // (JFTMK006W), the business type converted back by convToCFVal.
				  if (FuRecordType.isBusiRecLenRequired(fxVrKbn) &&
			           FuRecordType.isBusiRecLenRequired(fileFxVrKbn)) {
			        writeULog("JFTMK007W",
				          request.getFileKeyInfo() + "," +
				          supportFM.infoBUSINESS.getRecLen() + "," +
				          supportFM.infoFILE.getRecLen());
				  } else {
			        writeULog("JFTMK006W",
			          request.getFileKeyInfo() + "," +
			          FuRecordType.convToCFVal(fxVrKbn) + "," +
					  request.getFxvrKubun());
				  }
				return -2;
			  }
			}
			else {
				try {
				// Any exception while filling the header returns -1.
				header = new FfiSyusinHeader();
				header.setTanmatsuId(fileMngInfo.getTermId());
				header.setUnyouFileId(fileMngInfo.getUnyoId());
				header.setSyusinTime(fileMngInfo.getEndYmdhms());
				header.setRecordType(request.getFxvrKubun());
				header.setRecordSize(supportFM.infoFILE.getRecLen());
				header.setRecordCount(fileMngInfo.getDRecCnt());
			} catch (Exception af) {
			  writeULog("JFTMK006E", request.getFileKeyInfo(), af);
			  return -1;
			}
		  }

        //マージ管理テーブル取得
        rtn = getSmMngInfo();
        // Besides -1 and -2, a 1 from insertSmMng, meaning the insert affected no row, is passed
        // back here.
        if (rtn != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "getSmMngInfo() rtn = " + rtn, this);
            return rtn;
        }

        //集信マージ要求のメッセージを編集
        editSendMsg(request, header );

        TraceLog.println(TraceLog.INFORMATION, "SMRG START. " + "[" + request.getFileKeyInfo() +"]", this);
        return 0;
    }

    /**  
     * ファイル管理テーブル情報プールを取得する  
     *
     * @param FmSFileEndReq request ファイルサクセス完了
     * @return 結果コード
     */
    private int getFileMngInfo(FmSFileEndReq request) {
	//ファイルキー情報
        FdiFileKeyInfo keyInfo = request.getFileKeyInfo();

	//ファイル管理テーブルID取得
        FaAOBase ao = (FaAOBase)getAO();
        FdJFTFileMngTable table = (FdJFTFileMngTable)ao.getTable(FaAOBase.DB_FILEMNG);
        // fileMngInfo first points at the AO's pool object, which is cleared, and is then replaced
        // by the selected row or by null.
        fileMngInfo = (FdiFileMngInfo)ao.getInfo(FaAOBase.DB_FILEMNG);

        fileMngInfo.clear();
        try {
            fileMngInfo = table.selectByPk(keyInfo);
            if (fileMngInfo != null) {
                return 0;
            }

            //ファイル管理テーブルが取得できない場合
            writeULog("JFTMK001W", keyInfo, null, table);
            return -2;
        }
        catch (JFTTableException e) {
            //ファイル管理テーブル取得エラー
            writeULog("JFTMK001E", keyInfo, e);
            return -1;
        }
    }

    /**  
     * その他情報のロード
     *
     * @return 結果コード
     */
    private int loadInfo() {
        try {
            // Loads only terminal, file and business info, a subset of the bits supportFM was
            // built with (DB_LOAD is left out).
            supportFM.load(fileMngInfo.getTermId(),
                           fileMngInfo.getUnyoId(),
                           fileMngInfo.getGmId(),
                           FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS);
        }
        catch (JFTTableException e) {
            //ロードエラー
            writeULog("JFTMK002E", fileMngInfo.getFileKeyInfo(), e);
            return -1;
        }
        catch (JFTAOMainException e) {
            //ロードエラー
            writeULog("JFTMK002W", fileMngInfo.getFileKeyInfo(), e);
            return -2;
        }

        return 0;
    }

    /**
     * マージ管理テーブル情報プールを取得する
     *
     * @return 結果コード
     */
    private int getSmMngInfo() {

        //マージ管理テーブルID取得
        FaAOBase ao = (FaAOBase)getAO();
        smMngInfo = (FdiSmMngInfo)ao.getInfo(FaAOBase.DB_SMMNG);

        smMngInfo.clear();
        //マージ管理テーブル読込
        FdiSmMngKeyInfo smMngKey = smMngInfo.getSmMngKeyInfo();
        // The key is filled inside the cleared pool object's own key info from the file row's
        // merge date, merge id and merge number.
        smMngKey.setGmYmd(fileMngInfo.getGmYmd());
        smMngKey.setGmId(fileMngInfo.getGmId());
        smMngKey.setSmNo(fileMngInfo.getSmNo());

        try {
            // A missing row is not an error here: the null result leads to insertSmMng below.
            smMngInfo = tableSmMng.selectByPk(smMngKey);

        }
        catch (JFTTableException e) {
            //マージ管理テーブル読込みエラー
            writeULog("JFTMK005E", fileMngInfo.getFileKeyInfo(), e);
            return -1;
        }

        if (smMngInfo == null) {
            // insertSmMng creates the row and leaves smMngInfo holding the inserted data, which
            // editSendMsg then reads.
            return insertSmMng(smMngKey);
        }
        return 0;
    }

    /**  
     * マージ管理テーブルを追加する  
     *
     * @param FdiSmMngKeyInfo smMngKey マージ管理キー情報
     * @return 結果コード
     */
    private int insertSmMng(FdiSmMngKeyInfo smMngKey) {
        FuPathName fuPathName = null;
        // The merge target path is generated from the merge id; a table error returns -1, and a
        // generation failure returns -2.
        try {
            //マージ先パス名取得
            fuPathName = supportFM.getNumbers(null,
                                              smMngKey.getGmId(),
                                              FamSupportFileMng.LD_FLNO,
                                              3);
        }
        catch (JFTTableException e) {
            //マージ管理テーブル更新エラー
            writeULog("JFTMK003E", fileMngInfo.getFileKeyInfo(), e);
            return -1;
        }
        catch (JFTAOMainException e) {
            //ファイルパス生成エラー
            writeULog("JFTMK004W", fileMngInfo.getFileKeyInfo(), e);
            return -2;
        }

        FaAOBase ao = (FaAOBase)getAO();
        // The pool object is fetched again and cleared, because smMngInfo is null after the select
        // found no row.
        smMngInfo = (FdiSmMngInfo)ao.getInfo(FaAOBase.DB_SMMNG);
        smMngInfo.clear();

        //保存日から集信マージ保存期限日時を取得する
        int bfrSvdCnt = supportFM.infoBUSINESS.getBfrSvDCnt();
        // The retention limit is the current time plus the business entry's day count, formatted
        // as yyyyMMddHHmmss and cut to ten characters (year through hour); for example, a count of
        // 7 gives the current hour seven days ahead.
        DateTimeObject datetime = new DateTimeObject("yyyyMMddHHmmss");
        datetime.getCurrentDateTime();
        datetime.addDay(bfrSvdCnt);
        String svYmdh = datetime.getDateString().substring(0,10);

        smMngInfo.setSmMngKeyInfo(smMngKey);
        // A new row starts with update count 1, zero counts, size 0 and state "1"; FamSyusinMerge
        // passes this zero size to the first merge.
        smMngInfo.setUpdCnt(1);
        smMngInfo.setSjKbn(null);
        smMngInfo.setSmJYmdhm(null);
        smMngInfo.setSFlCnt(0);
        // The generated absolute path becomes the merge target file name, which is later sent in
        // FmiSMrgInfo.
        smMngInfo.setSMrgPhsFlNm(fuPathName.getAbsolute());
        smMngInfo.setPhsRecCnt(0);
        smMngInfo.setDRecCnt(0);
        smMngInfo.setPrtRecSum(0);
        smMngInfo.setSmSize(0L);
        smMngInfo.setSvYmdh(svYmdh);
        smMngInfo.setSmSts("1"); //マージ管理状態：初期値。

        try {
            int rtn = tableSmMng.insert(smMngInfo);

            // A zero result means no row was inserted; it is written to the DLog and returned as
            // 1, which execute passes on.
            if (rtn == 0) {
               writeDLog("JFTMK005W", fileMngInfo.getFileKeyInfo(), null, tableSmMng);
               return 1;
            }
        }
        catch (JFTTableException e) {
            //マージ管理テーブル更新エラー
            writeULog("JFTMK004E", fileMngInfo.getFileKeyInfo(), e);
            return -1;
        }

        TraceLog.println(TraceLog.DEBUG_1, "pass insertSmMng() ", this);
        return 0;
    }

    /**  
     * 集信マージ要求のメッセージを編集する。  
     *
     * @param FmSFileEndReq request ファイルサクセス完了
     */
    private void editSendMsg(FmSFileEndReq request, FfiSyusinHeader header) {
        // Carries the file row's counts and physical file name; FamSyusinMerge adds these counts
        // to the merge row and merges from this name unless an AS2 entry overrides it.
        FmiDataInfo dataInfo = new FmiDataInfo(
                                               fileMngInfo.getPhsRecCnt(),
                                               fileMngInfo.getDRecCnt(),
                                               fileMngInfo.getPrtRecSum());
        FmiSFileInfo sFileInfo = new FmiSFileInfo(
                                        fileMngInfo.getFileKeyInfo(),
                                        fileMngInfo.getPhsFlNm(),
                                        dataInfo);

        //マージ先のフルパスを載せる
        FmiSMrgInfo sMrgInfo = new FmiSMrgInfo(smMngInfo.getSMrgPhsFlNm());

        // The merge method is fixed at "1"; the business entry's merge mode and trigger count let
        // FamSyusinMerge set the completion flag, and header is null when the header flag is off.
        FmSMrgReq msg = new FmSMrgReq(smMngInfo.getSmMngKeyInfo(),
                              "1", //マージ方法（物理ファイルマージ）
                              request.getFxvrKubun(),
			      supportFM.infoBUSINESS.getSmMth(),
  			      supportFM.infoBUSINESS.getHSmQnt(),
                              sFileInfo,
                              sMrgInfo,
                              header);

        sendMsg = msg;
        TraceLog.println(TraceLog.DEBUG_1, "pass editSendMsg() ", this);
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
