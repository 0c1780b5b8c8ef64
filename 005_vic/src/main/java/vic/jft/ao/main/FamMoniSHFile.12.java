package vic.jft.ao.main;

import java.util.Iterator;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmDelByForceReq;
import vic.jft.message.FmMdnListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase{
	/*----------クラス変数---------*/
	private FdJFTFileMngTable tableFILEMNG;
	private FdJFTBusinessTable tableBUSINESS;
	private FdJFTCycNoMngTable tableCYCNOMNG;
	private FdJFTHMrgTable tableHMRG;
	private FdiResultInfo infoRESULT;
	private FdiTermActInfo infoTERMACT;
	private FdiCycNoMngInfo infoCYCNOMNG;

	private FamSupportFileMng support;
	
	/**
	 * The mail target name is read once, when the class loads.
	 */
	private static final String AOMAIL_CLEAN_UP = FrRes.getValue("ao.System","AOMAIL_CLEAN_UP");

	/**
	 * ネットワーク解放レコード作成異常かどうか
	 */
	private boolean checkChgToHEnd(FdiFileMngInfo infoFileMng) {
		boolean result = false;
		// This is true only for file status 152 or 153 combined with host status "2".
		if ("152".equals(infoFileMng.getFlSts()) &&
				"2".equals(infoFileMng.getHdSts())){
			//ネットワーク解放レコード作成異常(送信END検知：FAINFO)
			result = true;
		}else if ("153".equals(infoFileMng.getFlSts()) &&
				"2".equals(infoFileMng.getHdSts())){
			//ネットワーク解放レコード作成異常(送信END検知：センター定期FAINFO)
			result = true;
		}

		return result;
	}

	/**
	 * ＦＡＮＷレコード作成異常
	 * <brief>ＦＡＮＷレコード作成異常</brief>
	 */
	private void createResultInfoChgToHEnd(FdiFileMngInfo infoFileMng){
		// infoRESULT is a shared field, so it is cleared first to keep fields from an earlier use
		// from leaking into this record.
		infoRESULT.clear();
		infoRESULT.setTermId(infoFileMng.getTermId());
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());
		infoRESULT.setFlSts("60");				//60:ＦＡＮＷレコード作成異常
		return;
	}

	/**
	 * FAINFOステータス未通知に変更
	 * <brief>FAINFOステータス未通知に変更</brief>
	 */
	private void createTermActInfoChgToHEnd(FdiFileMngInfo infoFileMng){
		infoTERMACT.clear();
		infoTERMACT.setTermId(infoFileMng.getTermId());
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());
		infoTERMACT.setStrYmdhm(infoFileMng.getStrYmdhm());
		// The start and end timestamps are reset so the row reads as not yet notified, with status
		// 150.
		infoTERMACT.setStrYmdhms(null);
		infoTERMACT.setEndYmdhms(null);
		infoTERMACT.setFlSts("150");				//150:FAINFOステータス未通知
		infoTERMACT.setRsndKbn("0");	//通常再送 再送区分
	}
 	/**
	 * データ完！削除
	 * データ完！作成に対する振り戻し
	 *	処理個所：調整AO
	 */
	public void deleteByForce(){
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg)getMoniMsg();
		// Unlike cancelJobChn, this method opens no transaction per key, because procDeleteByForce
		// only reads.
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		Vector delData = new Vector();	// 削除成功データを格納
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		FmDelByForceReq req = new FmDelByForceReq();	// データ完AO削除要求
		// The key list must hold at least one entry, because element 0 is read before the loop and
		// an empty list throws here. The early read also gives the catch block a key to log.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i=0; i<dataCnt; i++) {

			try {
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
				info = procDeleteByForce(fileKeyInfo);
				if (info.getResult()) {	// 正常なら削除成功データとして保持
					delData.add(fileKeyInfoData.elementAt(i));
				}
				infoData.add(info);

			} catch(DException e) {
				// JFTUX001E D＆Oでエラーが発生しました
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				destroyAO(e);
			}
		}
		// 削除成功データを設定してAOメールを送信
		req.setFileKeyList(delData);
		try {
			((FaAOBase)getAO()).sendMessage(AOMAIL_CLEAN_UP, req);
		} catch(Exception e) {
			rollback();
			destroyAO(e);
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * データ完！削除。（１ファイル単位）
	 *
	 */
	private FMonitorReturnInfo procDeleteByForce(FdiFileKeyInfo fileKeyInfo)
	throws JFTTableException
	{
		FdiFileMngInfo infoFileMng = null;
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(fileKeyInfo.toString());
		infoFileMng = tableFILEMNG.selectByPk(fileKeyInfo);
		// ファイル管理情報が取得できなかった場合
		if (infoFileMng == null) {
			// JFTUX003W ファイル管理テーブルが取得できません キー
			writeMULog("JFTUX003W", fileKeyInfo.toString(), tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		// ホストステータスが"3"でない場合
		if (!"3".equals(infoFileMng.getHdSts())) {
			//JFTUG305W ホスト送信されていない、またはネットワーク切断
			//中を検知しました。再度実行してください。キー
			writeMULog("JFTUG305W", fileKeyInfo.toString(), (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG305W");
			return info;
		}
		// The success path returns info without calling setResult, so the caller's check relies on
		// the result that FMonitorReturnInfo starts with.
		return info;
	}

	/**
	 * チェック処理 処理中ステータス.
	 * <p>
	 * 異常の場合はメッセージを出力し、infoにエラーを設定して
	 * falseを返す。呼び出し元でトランザクション終了処理を行う。
	 * </p>
	 * @param infoFileMng A-1で取得したFDIFILEMNGの情報
	 * @param info 既に作成されているFMonitorReturnInfo
	 * @return 異常なければtrue、異常有りの場合はfalse。
	 */
	private boolean checkInprsSts4DeleteSHFile(FdiFileMngInfo infoFileMng, FMonitorReturnInfo info)
	throws JFTTableException
	{
		// hdSts.equals is called below, so the value returned by convEmp must not be null.
		String hdSts	= FSystemUtil.convEmp(infoFileMng.getHdSts());
		String inprsSts	= null;
		String fileKey	= infoFileMng.toString();

		TraceLog.println(134217728, "-*-*- checkInprsSts4DeleteSHFile -*-*-", this);

		TraceLog.println(134217728, "------- select JFTCYCNOMNG", this);
		// The cycle-number row is read with selectByPk4Update and kept in infoCYCNOMNG as a side
		// effect. If there is no row, no status check is made and the call passes.
		infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(infoFileMng.getTermId(), infoFileMng.getUnyoId());
		if (infoCYCNOMNG == null) return true;
		inprsSts = infoCYCNOMNG.getInprsSts();

		// ホストステータスが"2"の場合（処理中ステータスに関係なく処理可）
		if ("2".equals(hdSts)) {
			return true;
		
		// ホストステータスが"1"で処理中ステータスが"1"以外の場合
		} else if (hdSts.equals("1") &&
			!"1".equals(inprsSts)) {
			return true;

		// 上記以外の場合
		} else {
			// JFTUG305W ホスト送信されていない、またはネットワーク切断中を
			// 検知しました。再度実行してください。キー
			writeMULog("JFTUG305W", fileKey, (Exception)null);
			info.setError("ERR_JFTUG305W");
			info.setResult(false);
			
			TraceLog.println(268435456, "-*-*-*- InprsSts ERROR happened at deleteSHFile() fileKey=" + fileKey, this);

			return false;
		}
	}
	/**
	 * チェック処理 処理中ステータス.
	 * <p>
	 * 異常の場合はメッセージを出力し、infoにエラーを設定して
	 * falseを返す。呼び出し元でトランザクション終了処理を行う。
	 * </p>
	 * @param infoFileMng A-1で取得したFDIFILEMNGの情報
	 * @param info 既に作成されているFMonitorReturnInfo
	 * @return 異常なければtrue、異常有りの場合はfalse。
	 */
	private boolean checkInprsSts4ChangeResendKbn(
		FdiFileMngInfo infoFileMng, FMonitorReturnInfo info)
	throws JFTTableException
	{
		String hdSts	= FSystemUtil.convEmp(infoFileMng.getHdSts());
		String inprsSts	= null;
		String fileKey	= infoFileMng.toString();

		TraceLog.println(134217728, "------- select JFTCYCNOMNG", this);

		infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(
			infoFileMng.getTermId(), infoFileMng.getUnyoId());
		if (infoCYCNOMNG == null) return true;
		inprsSts = infoCYCNOMNG.getInprsSts();

		// ホストステータスが"1"で処理中ステータスが"1"以外の場合
		if (hdSts.equals("1") &&
			!"1".equals(inprsSts)) {
			return true;

		// 上記以外の場合
		} else {
			writeMULog("JFTUG301W", fileKey, (Exception)null);
			info.setError("ERR_JFTUG301W");
			info.setResult(false);
			return false;
		}
	}
	

	/**
	 * エラーファイル表示対象ステータス内？
	 * <p>
	 * ファイル管理テーブルのファイルステータスが<br>
	 * ,151,152,153,251,252,253,<br>
	 * のいずれかであればtrueを返す。<br>
	 * </p>
	 * @param flSts ファイルステータス.
	 * @return 該当の場合true.
	 */
	private boolean isFlStsComErr(String flSts){
		// A null status returns false, because each constant's equals returns false for null.
		if("151".equals(flSts)	||
			"152".equals(flSts)	||
			"153".equals(flSts)	||
			"251".equals(flSts)	||
			"252".equals(flSts)	||
			"253".equals(flSts)
		) {
			return true;
		}
		return false;
	}

	/**
	 * SKYを使用するかどうか
	 * @return Boolean Uses SKY or not.
	 */
	private boolean isUseSky()
	{
		// support.infoTERM must already be loaded. A null file-send protocol would throw at
		// equals.
		if (support.infoTERM.isUseSky() == false)
			return (false);

		String flprt = support.infoTERM.getFlShPrt();
		// "WEB" uses SKY only while the SKY server is hooked up. "JX_" never uses it, and every
		// other protocol always does.
		if (flprt.equals("WEB")) {
			return SkyFileOpr.isHookupSkyServer();
		} else if (flprt.equals("JX_")) {
			return (false);
		} else {
			return (true);
		}
	}

	public void cancelJobChn(){
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();
		FMonitorReturnInfo info = null;

		// Each key gets its own transaction. A key that fails is rolled back without undoing keys
		// already committed.
		for (int i=0; i<dataCnt; i++) {

			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				info = procCancelJobChn(fileKeyInfo);

				if (info.getResult()) {	// 正常の場合コミット
					commit();
					//JFTUX004I 要求を受付けました。キー(termId-loadKey-unyo…
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(),
						(Exception)null);
				} else {	// エラーの場合
					rollback();
				}

				infoData.addElement(info);

			} catch(DException e) {
				// JFTUX001E D＆Oでエラーが発生しました
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	private FMonitorReturnInfo procCancelJobChn(FdiFileKeyInfo infoFileKey)
	throws JFTTableException
	{
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		String fileKey = infoFileKey.toString();
		FdiFileMngInfo infoFileMng = null;
		FdiBusinessInfo infoBusiness = null;
		FdiHMrgInfo whinfo = null;
		Vector<FdiHMrgInfo> v = null;
		info.setKey(infoFileKey.toString());
		// The file-management row is read for update before any check, so the update at A-3 works
		// on the row that was checked.
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			// JFTUX003W ファイル管理テーブルが取得できません キー
			writeMULog("JFTUX003W", (KEY_MNGKEY + fileKey), tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		// A-1-2
		if(checkCancelJobChn(infoFileMng) == false){
			//JFTUG308W ジョブ連携停止不可 キー
			writeMULog("JFTUG308W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG308W");
			return info;
		}

		//
		// 事業情報取得
		String gmId = infoFileMng.getGmId();
		if ((infoBusiness = tableBUSINESS.selectByPk(gmId)) == null) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return info;
		}

		//
		//　ジョブ連携状態を「連携停止」に更新
		infoFileMng.setJobChnSts("7");
		// The own row is updated before the merge partners are looked up. If the HMRG lookup then
		// fails, the false result makes cancelJobChn roll this update back.
		tableFILEMNG.updateByRowid(infoFileMng);

		//
		// 分割マージ対象事業
		if ("H".equals(infoBusiness.getShGmKbn()) 			// 事業種別が分割事業か
			&& "1".equals(infoBusiness.getHMrgObj()))		// 分割マージ可能か

		{
			if ("HM".equals(infoFileMng.getFlKbn())
				|| "HL".equals(infoFileMng.getFlKbn()))

			{
				//　対応する（マージ）すべてのファイル管理テーブル連携状態が停止になるよう更新
				if ((v = tableHMRG.selectAllByFileKeyInfo(infoFileKey)) == null) {
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableHMRG);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
				Iterator<FdiHMrgInfo> itr = v.iterator();
				while (itr.hasNext()){
					whinfo = itr.next();
					FdiFileMngInfo wkInfo = new FdiFileMngInfo();
					wkInfo.setTermId(whinfo.getMrgTermId());
					wkInfo.setUnyoId(whinfo.getMrgUnyoId());
					wkInfo.setLoadNo(whinfo.getMrgLoadNo());
					wkInfo.setRegYmd(whinfo.getMrgRegYmd());
					tableFILEMNG.updateJobChStsByPk(wkInfo, "7");
				}
			}
		}

		return info;
	
	}

	/**
	 * A-1-1 ジョブ連携停止可否チェック
	 *
	 * @param infoFileMng ファイル管理情報
	 * @return 停止可能な場合true
	 */
	private boolean checkCancelJobChn(FdiFileMngInfo infoFileMng){
		String flSts	= FSystemUtil.convEmp(infoFileMng.getFlSts());
		String chnSts	= FSystemUtil.convEmp(infoFileMng.getJobChnSts());

		// Status 151 and 251 cannot be cancelled, although isFlStsComErr treats them as error
		// states. Status 150 and 250 can be cancelled. The job link status must be "2" or "3".
		if((flSts.equals("150")		||
			flSts.equals("250")		||
			flSts.equals("152")		||
			flSts.equals("153")		||
			flSts.equals("252")		||
			flSts.equals("253"))
			&&
			(chnSts.equals("3")		||
			chnSts.equals("2")))
			return true;

		else
			return false;
	}

	private FMonitorFileMngInfo procMdnFileDetail(FMonitorFileMdnInfo infoFileKey)
	throws JFTTableException
	{
		FMonitorFileMngInfo info = null;
		if ((info = tableFILEMNG.selectMonitorMdnMngInfoByPk(infoFileKey)) == null) {
			return null;
		}

		info.getGmId();
		String termId = info.getTermId();
		String unyoId = info.getUnyoId();
		// A failed master load is logged at MD level only. The record is still returned, without
		// cycle, fixed/variable or record-length fields.
		try {
			support.load(termId, unyoId, null, 4L);

			// FILEマスタのCycMngKbn FxVrKbn RecLenをセット
			info.setCycMngKbn(support.infoFILE.getCycMngKbn());
			info.setFxVrKbn(support.infoFILE.getFxVrKbn());
			info.setRecLen(support.infoFILE.getRecLen());

		} catch (JFTAOMainException e) {
			writeMDLog("JFTUX003I", KEY_MNGKEY + (info.toString()), e);
		}

		return info;
	}

	public void getMdnInfo(){
		FmMdnListMsg msg = (FmMdnListMsg)getMoniMsg();
		FMonitorFileMngInfo mdnMonitorInfo = null;
		Vector mdnData = new Vector();
		Vector mdnDtlVec = new Vector();
		Vector jobChnMngRowDataMdn = new Vector();
		Vector jobChnDtlDataMdn = new Vector();
		Vector temp = new Vector();
		FdiAs2SesMngInfo mdnDtl = null;
		FdiAs2SesMngInfo as2SesMngInfo = msg.getAs2SesMngInfo();

		try {
			// A-1(MDN情報取得フロー)
			mdnMonitorInfo = procMdnFileDetail(msg.getFileMdnInfo());
		} catch (JFTTableException e) {
			// JFTUX001E D＆Oでエラーが発生しました
			writeMULog("JFTUX001E", null, e);	// 引数キー不明のため
			destroyAO(e);
		}
		// A missing file record is answered as JFTUX003W, with a key rebuilt from the request
		// because no stored record exists.
		if(mdnMonitorInfo == null){
			// JFTUX003W　ファイル管理テーブルが取得できません。キー
			FdiFileKeyInfo infoFileKey = new FdiFileKeyInfo();
			infoFileKey.setTermId(msg.getFileMdnInfo().getTermId());
			infoFileKey.setUnyoId(msg.getFileMdnInfo().getUnyoId());
			infoFileKey.setRegYmd(msg.getFileMdnInfo().getRegYmd());
			infoFileKey.setLoadNo(msg.getFileMdnInfo().getLoadNo());
			writeMULog("JFTUX003W", (KEY_MNGKEY + infoFileKey.toString()), tableFILEMNG);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			setMoniMsg(msg);
			return;
		}

		try {
			// A-1(データ情報取得フロー)
			mdnData = procMdnData(mdnMonitorInfo);

			if(mdnData != null){
				// A-1-1(MDN情報取得フロー)
				for (int i=0; i<mdnData.size(); i++){
					mdnDtl = procMdnDtl((FdiAs2SesMngInfo)mdnData.elementAt(i));
					// Every detail row takes the MDN request, URL and signing flags from the
					// request message, not from the stored session rows.
					mdnDtl.setMdnReq(as2SesMngInfo.getMdnReq());
					mdnDtl.setUrl(as2SesMngInfo.getUrl());
					mdnDtl.setMdnSignReq(as2SesMngInfo.getMdnSignReq());
					mdnDtlVec.add(mdnDtl);
				}

				// A-2(ジョブ連携取得フロー)
				jobChnMngRowDataMdn = procJobChnMngMdn(mdnMonitorInfo);
				if(jobChnMngRowDataMdn != null){
					// A-2-1(ジョブ連携詳細フロー)
					for (int i=0; i<jobChnMngRowDataMdn.size(); i++){
						temp = procJobChnDtlMdn((FdiJobChnMngInfo)jobChnMngRowDataMdn.elementAt(i));

						jobChnDtlDataMdn.add(temp);
					}
				}
			}
		} catch (JFTTableException e) {
			// JFTUX001E D＆Oでエラーが発生しました
			writeMULog("JFTUX001E", null, e);	// 引数キー不明のため
			destroyAO(e);
		}

		msg.setMonitorFileMngInfo(mdnMonitorInfo);

		if(mdnData == null){
			msg.setMdnInfo(null);
			msg.setMdnDtlInfo(null);
		} else{
			msg.setMdnInfo(mdnData);

			if(mdnDtlVec == null)
				msg.setMdnDtlInfo(null);
			else
				msg.setMdnDtlInfo(mdnDtlVec);
		}

		if(jobChnMngRowDataMdn == null){
			msg.setJobChnMngMdnInfo(null);
			msg.setJobChnDtlMdnInfo(null);
		} else{
			msg.setJobChnMngMdnInfo(jobChnMngRowDataMdn);

			if(jobChnDtlDataMdn == null)
				msg.setJobChnDtlMdnInfo(null);
			else
				msg.setJobChnDtlMdnInfo(jobChnDtlDataMdn);
		}
		setMoniMsg(msg);
	}

	/**
	 * MDN送信処理
	 */
	public void mdnSend(){
		FmSHFileResRegMsg msg = (FmSHFileResRegMsg)getMoniMsg();
		FMonitorReturnInfo resultInfo = new FMonitorReturnInfo();
		FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
		Vector infoData = new Vector();

		// The whole MDN send is one transaction. Any exception, not only DException, rolls back
		// and ends the AO.
		try {
			begin();	// 処理開始
			resultInfo = procSendMdn(msg);
			if(resultInfo.getResult()){
				commit();
				//JFTUX004I 要求を受付けました。キー(termId-loadKey-unyo…
				writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
			}else
				rollback();
			infoData.addElement(resultInfo);

		} catch(Exception e) {
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}
}
