package vic.jft.ao.main;

import java.util.Iterator;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmHRetransReq;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmRetransReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase {

	//file manager table
	private FdJFTFileMngTable tableFILEMNG;

	//business table
	private FdJFTBusinessTable tableBUSINESS;

	//hmrg table
	private FdJFTHMrgTable tableHMRG;

	private FamSupportFileMng support;

	/**
	 * Both mail destinations are read once from ao.System when the class loads.
	 */
	static private final String AOMAIL_SHCONTROL = FrRes.getValue(
		"ao.System", "AOMAIL_SHCONTROL");
	static private final String AOMAIL_SKYJYUSIN = FrRes.getValue(
		"ao.System", "AOMAIL_SKYJYUSIN");

	/**
		ファイル情報の状態を調べる(HM)
		@param infoFileMng ファイル管理情報
		@return int 0:OK 1:file変更 2:file種別,業務番号変更 3:file状態変更
		*/
	private int checkReopen(FdiFileMngInfo infoFileMng) {
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		TraceLog.println(134217728, String.format(
			"** KM file condition hdsts=%s, flkbn=%s, flsts=%s", hdSts, flKbn,
			flSts), this);
		// The checks run in this order, so a record failing several tests reports the lowest code.
		// A bad hdSts gives 1 whatever flKbn and flSts hold.
		if (!hdSts.equals("2") && !hdSts.equals("3")) //非一括先行以外
		{
			return 1;
		}
		if (!flKbn.equals("HM")) //分割ヘッダレコード以外
		{
			return 2;
		}
		if (!flSts.equals("030")
			&& !flSts.equals("110")
			&& !flSts.equals("130")
			&& !flSts.equals("141")
			&& !flSts.equals("150")
			&& !flSts.equals("151")
			&& !flSts.equals("152")
			&& !flSts.equals("153")) //DT変換受付済 かつ 印刷前の状態以外
		{
			return 3;
		}
		return 0;
	}

	/**
		ファイル情報の状態を再度チェックする(KH)
		@param infoFileMng ファイル管理情報
		@return boolean true:OK false:再回収
	 */
	private boolean checkReopenMoto(FdiFileMngInfo infoFileMng) {
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		TraceLog.println(134217728, String.format(
			"** KH file condition hdsts=%s, flkbn=%s, flsts=%s", hdSts, flKbn,
			flSts), this);
		// Only hdSts "1" with flSts "122" passes, and every other combination asks for a
		// re-collection.
		if (!"1".equals(hdSts)) //非一括先行
		{
			return false;
		}
		if (!"122".equals(flSts)) //ＦＰ中継受付済以外
		{
			return false;
		}
		return true;
	}

	/**
	 * 再回収要求(先行/二送)を送信する。
	 */
	public void retrans() {
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		// The first key is read before the loop so the catch block always has a key to log. An
		// empty key list makes this call throw before any transaction begins.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();
		String rJobChnKbn = msg.getRJobChnKbn();
		String priority = msg.getPriority();
		String sTyp = msg.getSTyp();

		// Each key runs in its own transaction, so a key that fails or is rejected leaves earlier
		// committed keys in place. A key that throws DException adds no entry, so infoData can be
		// shorter than the request list.
		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				//fileKeyInfoのチェック
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);

				//処理
				FMonitorReturnInfo info = procRJobChn(fileKeyInfo, rJobChnKbn, priority, sTyp);

				// Only a true result commits. Rejected keys roll back, and their info is still
				// returned with its error code.
				if (info.getResult() == true) //commit
				{
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception) null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	} //end retrans()

	private FMonitorReturnInfo procRJobChn(FdiFileKeyInfo infoFileKey,
		String rJobChnKbn, String pri, String sTyp) throws JFTTableException {
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		String fileKey = infoFileKey.toString();
		info.setKey(fileKey);
		//fileMNGテーブル参照
		FdiFileMngInfo infoFILEMNG = tableFILEMNG.selectByPk4Update(infoFileKey);
		if (infoFILEMNG == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		//先行か二送かで処理を分ける
		if (infoFILEMNG.isSGyom()) {
			info = procSRetrans(infoFileKey, infoFILEMNG, rJobChnKbn, pri, sTyp);
		}
		else {
			info = procHRetrans(infoFileKey, infoFILEMNG, rJobChnKbn, pri, sTyp);
		}
		return info;
	}

	private FMonitorReturnInfo procSRetrans(FdiFileKeyInfo infoFileKey,
		FdiFileMngInfo infoFILEMNG, String rJobChnKbn, String priority,
		String sTyp) throws JFTTableException {
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(infoFileKey.toString());

		//fileKey
		String fileKey = infoFileKey.toString();

		//まず、ファイル管理のデータの状態と手を加えるチェックをする 1番目のチェック
		if (!checkSRetrans(infoFILEMNG, rJobChnKbn)) {
			writeMULog("JFTUG316W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG316W");
			return info;
		}
		//businessテーブル参照
		FdiBusinessInfo infoBUSINESS = tableBUSINESS.selectByPk(infoFILEMNG
			.getGmId());
		if (infoBUSINESS == null) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return info;
		}

		//先行状況なしの業務だったらエラーとする
		if ("0".equals(infoBUSINESS.getTrnSts()))
		{
			// onCheck and offCheck bracket the by-name lookup used only for the log text. Keep
			// them paired on every path.
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG317W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getTrnStsByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG317W");
			return info;
		}

		//現状の業務指定で、先行に対して操作可能化どうかをチェック
		String bSTyp = infoBUSINESS.getSTyp();
		String smKbn = infoBUSINESS.getSmKbn();
		String flSts = FSystemUtil.convEmp(infoFILEMNG.getFlSts());
		if (!checkSRetrans(sTyp, bSTyp, smKbn, flSts)) {
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG318W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getSTypByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG318W");
			return info;
		}

		//DB更新
		//今回のジョブチェイン区分をセット
		tableFILEMNG.updateJobChStsByPk(infoFileKey, "2");

		//件数情報をセット
		FmiDataInfo dataInfo = new FmiDataInfo(
			infoFILEMNG.getPhsRecCnt(),
			infoFILEMNG.getDRecCnt(), infoFILEMNG.getPrtRecSum());

		//データ部よりファイル展開済有無
		boolean expand = false;
		if (infoFILEMNG.getFlExpKbn().equals("1")) {
			expand = true;
		}

		//印刷前検査済有無(ヘッダレコードかどうか)
		boolean header = false;
		// A record counts as a header only when print sums are zero and data records exist. For
		// example, prtRecSum 0, cmLTxtSum 0 and dRecCnt 12 gives true, while dRecCnt 0 gives
		// false.
		if (infoFILEMNG.getPrtRecSum() == 0
			&& infoFILEMNG.getCmLTxtSum() == 0
			&& infoFILEMNG.getDRecCnt() != 0) {
			header = true;
		}

		//ファイル編集情報より固定可変区分を取得
		String fxvrKubun = null;
		// A failed edit-information load rejects the key with JFTUG326W before any message is
		// built.
		try {
			//ファイル編集情報
			support.load(
				infoFILEMNG.getTermId(),
				infoFILEMNG.getUnyoId(),
				null,
				4L);
			//インタフェース用に変換
			fxvrKubun = FuRecordType.convToCFVal(support.infoFILE.getFxVrKbn());
		}
		catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", fileKey, e);
			info.setResult(false);
			info.setError("ERR_JFTUG326W");
			return info;
		}

		//InfoからMsgへ値セット
		FmSFileEndReq sFileEndReq =
			new FmSFileEndReq(
				infoFILEMNG.getFileKeyInfo(),
				infoFILEMNG.getPhsFlNm(),
				dataInfo,
				sTyp,
				expand,
				header, fxvrKubun);
		sFileEndReq.setUsrInfo(infoFILEMNG.getUsrInfo());
		sFileEndReq.setChnSts("2"); //今回のジョブチェイン区分
		sFileEndReq.setRJobChnKbn(rJobChnKbn); //リトライジョブチェイン区分
		sFileEndReq.setPriority(priority); //優先度

		//RSLTL出力用
		setShuHaishinRsltDetail(infoFileKey, sFileEndReq);

		//MSGからAOMsgBodyへ
		FmRetransReq aoMsgBody = new FmRetransReq(sFileEndReq, null);

		//AO
		try {
			((FaAOBase)getAO()).sendMessage(AOMAIL_SHCONTROL,aoMsgBody);
		}
		catch (Exception e) {
			//error
			rollback();
			destroyAO(e);
		}
		return info;
	} //end procSRetrans()

	/***********************************************************************
	 * ここ以降 先行に対してのチェック           *
	 **********************************************************************/
	private boolean checkSRetrans(FdiFileMngInfo infoFILEMNG, String rJobChn) {
		//まず、ファイル管理のデータの状態と手を加えるチェックをするには、パラメータをチェック
		String flSts = FSystemUtil.convEmp(infoFILEMNG.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFILEMNG.getHdSts());

		if ((("250".equals(flSts)) || ("252".equals(flSts)) || ("253".equals(flSts)))
			&& ("1".equals(hdSts))) //ファイル状態
		{
			String chnSts = FSystemUtil.convEmp(infoFILEMNG.getJobChnSts());

			// Any rJobChn other than "-1" or "0" is rejected. "-1" needs chain status 5 exactly,
			// while "0" accepts 4 through 7.
			if ("-1".equals(rJobChn) && "5".equals(chnSts)) //回収のみ
			{
				return true;
			}
			if ("0".equals(rJobChn)
				&& ("4".equals(chnSts) || "5".equals(chnSts) || "6".equals(chnSts) || "7".equals(chnSts))) {
				return true;
			}
		}
		return false;

	}

	// 業務の先行処理種別に応じて、再回収要求が手を加えるできるかどうかをチェック
	private boolean checkSRetrans(String sTyp, String bSTyp, String smKbn,
		String flSts) {

		if ("0".equals(bSTyp)) //先行処理存在しない業務の先行DTが手作業で配信
		{
			// && binds tighter than ||: the accepted pairs are sTyp 2 with smKbn 1, sTyp 8 with
			// smKbn 2, or sTyp 1 with smKbn 3, and only at flSts 250.
			if ("250".equals(flSts)
				&& ("2".equals(sTyp) && "1".equals(smKbn)
					|| "8".equals(sTyp) && "2".equals(smKbn) || "1"
					.equals(sTyp)
					&& "3".equals(smKbn))) {
				return true;
			}
		}
		else if ("1".equals(bSTyp)) //再回収要する業務
		{
			// At flSts 250, sTyp 1 passes with any smKbn, sTyp 2 or 4 needs smKbn 1, and sTyp 8 or
			// 9 needs smKbn 2.
			if ("250".equals(flSts)
				&& ("1".equals(sTyp)
					|| ("2".equals(sTyp) || "4".equals(sTyp))
						&& "1".equals(smKbn) || ("8".equals(sTyp) || "9"
					.equals(sTyp))
					&& "2".equals(smKbn))) {
				return true;
			}
		}
		else //先行処理存在する業務の先行DTが配信未完了の状態に再回収することができない
		{
			if ("250".equals(flSts)) {
				if ("1".equals(sTyp)
					|| ("2".equals(sTyp) || "4".equals(sTyp))
						&& "1".equals(smKbn)
					|| ("8".equals(sTyp) || "9".equals(sTyp))
						&& "2".equals(smKbn)) {
					return true;
				}
			}
			else if ("1".equals(sTyp)
				&& ("0".equals(smKbn) || "1".equals(smKbn) || "2"
					.equals(smKbn))) {
				return true;
			}

		}
		return false;
	}

	private FMonitorReturnInfo procHRetrans(FdiFileKeyInfo infoFileKey,
		FdiFileMngInfo infoFILEMNG, String rJobChnKbn, String priority,
		String sTyp) throws JFTTableException {
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(infoFileKey.toString());
		//fileKey
		String fileKey = infoFileKey.toString();

		//まず、ファイル管理のデータの状態と手を加えるチェックをする
		if (!checkHRestrans(infoFILEMNG, rJobChnKbn)) {
			//error
			writeMULog("JFTUG319W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG319W");
			return info;
		}

		//businessテーブル参照
		FdiBusinessInfo infoBUSINESS = tableBUSINESS.selectByPk(infoFILEMNG
			.getGmId());
		if (infoBUSINESS == null) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return info;
		}
		//先行状況なしの業務だったらエラーとする
		if ("0".equals(infoBUSINESS.getTrnSts()))
		{
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG317W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getTrnStsByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG317W");
			return info;
		}
		if ("0".equals(infoBUSINESS.getSTyp()))
		{
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG318W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getSTypByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG318W");
			return info;
		}
		
		
		String flSts = infoFILEMNG.getFlSts();
		//先行処理が必要な業務の先行チェイン終了する場合、再回収要求を手作業でできないため
		if ("1".equals(infoBUSINESS.getSTyp()) && !"150".equals(flSts)) {
			//error
			writeMULog("JFTUG318W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG318W");
			return info;
		}

		//DB
		//今回のジョブチェイン区分をセット
		tableFILEMNG.updateJobChStsByPk(infoFileKey, "2");

		//一括処理を行う業務の場合の処理
		String flKbn = infoFILEMNG.getFlKbn();
		//明細情報の処理
		if ("H".equals(infoBUSINESS.getShGmKbn())
			&& "1".equals(infoBUSINESS.getHMrgObj())
			&& ("HM".equals(flKbn) || "HL".equals(flKbn))) {
			// Only merge-target H businesses with an HM or HL file fan out. A null result fails
			// the key and the caller rolls back the update made above. An empty list updates
			// nothing and the request is still sent.
			Vector v = tableHMRG.selectAllByFileKeyInfo(infoFileKey);
			//for HMRG
			if (v == null) {
				//error
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableHMRG);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
			Iterator itr = v.iterator();
			while (itr.hasNext()) {
				FdiHMrgInfo whinfo = (FdiHMrgInfo) itr.next();
				FdiFileMngInfo wkInfo = new FdiFileMngInfo();
				// The merged file's key is built from the Mrg columns of the HMRG row, so each
				// merged file gets chain status 2 along with the main file.
				wkInfo.setTermId(whinfo.getMrgTermId());
				wkInfo.setUnyoId(whinfo.getMrgUnyoId());
				wkInfo.setLoadNo(whinfo.getMrgLoadNo());
				wkInfo.setRegYmd(whinfo.getMrgRegYmd());

				tableFILEMNG.updateJobChStsByPk(wkInfo, "2");
			}
		}

		//InfoからMsgへ値セット
		FmHFileEndReq hFileEndReq = new FmHFileEndReq(infoFILEMNG.getFileKeyInfo());
		hFileEndReq.setFileName(infoFILEMNG.getPhsFlNm());
		hFileEndReq.setFileDataInfo(new FmiDataInfo(
			infoFILEMNG.getPhsRecCnt(),
			infoFILEMNG.getDRecCnt(), infoFILEMNG.getPrtRecSum()));
		hFileEndReq.setChnSts("2"); //今回のジョブチェイン区分
		hFileEndReq.setRJobChnKbn(rJobChnKbn); //リトライジョブチェイン区分
		hFileEndReq.setPriority(priority); //優先度
		// The business's STyp is sent, not the sTyp passed in by the request.
		hFileEndReq.setSTyp(infoBUSINESS.getSTyp()); //再回収種別

		//RSLTL出力用
		setShuHaishinRsltDetail(infoFileKey, hFileEndReq);

		//MSGからAOMsgBodyへ
		FmHRetransReq aoMsgBody = new FmHRetransReq(hFileEndReq);

		//AO
		try {
			((FaAOBase)getAO()).sendMessage(AOMAIL_SHCONTROL,aoMsgBody);
		}
		catch (Exception e) {
			//error
			rollback();
			destroyAO(e);
		}

		return info;

	}

	/*******************************************
	 * ここ以降 冊子に対してのチェック             *
	 ******************************************/
	private boolean checkHRestrans(FdiFileMngInfo infoFILEMNG, String rJobChn) {
		//まず、ファイル管理のデータの状態と手を加えるチェックをするには、パラメータをチェック
		String flKbn = FSystemUtil.convEmp(infoFILEMNG.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFILEMNG.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFILEMNG.getHdSts());

		if ((("HK".equals(flKbn))
			|| ("HD".equals(flKbn))
			|| ("HM".equals(flKbn))
			|| ("HL".equals(flKbn)))
			&& (("150".equals(flSts))
				|| ("152".equals(flSts))
				|| ("153".equals(flSts)))
			&& ("1".equals(hdSts)))
		{
			String chnSts = FSystemUtil.convEmp(infoFILEMNG.getJobChnSts());

			// Same rJobChn rule as the S side: "-1" needs chain status 5, "0" accepts 4 to 7, and
			// anything else is rejected.
			if ("-1".equals(rJobChn) && "5".equals(chnSts)) //回収のみ
			{
				return true;
			}
			if ("0".equals(rJobChn)
				&& ("4".equals(chnSts) || "5".equals(chnSts) || "6".equals(chnSts) || "7".equals(chnSts))) {
				return true;
			}
		}
		return false;

	}

	//ここからファイルに対してのチェック処理

	/**
	 * 再配信要求を送信する。
	 */
	public void rerecv() {
		//messageBodyを取り出す
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();

		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo =
			(FdiFileKeyInfo) fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				//fileKeyInfoのチェック
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);
				FMonitorReturnInfo info = procRerecv(fileKeyInfo);
				if(info.getResult())
				{
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception) null);
				}
				else
				{
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				//error
				writeMULog("JFTUX001E", KEY_MNGKEY +fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		//MsgにFMonitorReturnInfoを詰めて
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	} //end rerecv()

	private FMonitorReturnInfo procRerecv(FdiFileKeyInfo infoFileKey)
		throws JFTTableException {
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		String fileKey = infoFileKey.toString();

		//info
		info.setKey(infoFileKey.toString());

		//ファイルMNGを検索する
		FdiFileMngInfo infoFileMng;
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		//チェック
		if (!checkRerecv(infoFileMng)) {
			writeMULog("JFTUG328W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG328W");
			return info;
		}

		// checkRerecv accepts only 254, so once 255 is committed a repeated re-delivery request
		// for the same key is rejected.
		infoFileMng.setFlSts("255");
		tableFILEMNG.updateByRowid(infoFileMng);

		//再配信依頼を送信

		try {
			((FaAOBase)getAO()).sendMessage(
				AOMAIL_SKYJYUSIN,
				new FmMngKeyMsg("SKY_RECEIVE_RES", infoFileMng.getFileKeyInfo()));
		}
		catch (Exception e) {
			//error
			rollback();
			destroyAO(e);
		}

		return info;

	}

	/**
	 * 再配信要求のチェックをする
	 * 再配信要求前に、必ずファイル状態が'254'になった
	 * @param infoFileMng FdiFileMngInfo
	 * @return チェック結果
	 */
	private boolean checkRerecv(FdiFileMngInfo infoFileMng) {
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());

		// All three must match: an ST file, status 254 and hdSts "1".
		if (flKbn.equals("ST") && flSts.equals("254") && hdSts.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * 出力されるファイル情報のチェック
	 * @param infoFileMng FdiFileMngInfo
	 * @return チェック結果
	 */
	private boolean checkFileMngSchedule(FdiFileMngInfo infoFileMng) {
		//		ファイル状態
		String flSts;
		//		配信種別
		String strDrcKbn;
		// A null status or delivery type fails the check without comparing anything.
		if (((flSts = infoFileMng.getFlSts()) == null)
			|| ((strDrcKbn = infoFileMng.getStrDrcKbn()) == null)) {
			return false;
		}
		// Central delivery accepts 130, 151, 152, 230, 251 and 252.
		if (((flSts.equals("130")) //バラシ済
			|| (flSts.equals("151")) //タイムスロット配信抑止
			|| (flSts.equals("152")) //業務間順序制御
			|| flSts.equals("230") //抜け検知済
			|| (flSts.equals("251")) //配信要求受付済
			|| (flSts.equals("252"))) //配信中
			&& (strDrcKbn.equals("C"))) //配信区分＝セントラル
			{
			return true;
		}

		// Timed delivery accepts 130, 141, 151 and 152. Any other delivery type fails.
		if (((flSts.equals("130")) //バラシ済
			|| (flSts.equals("141")) //固定長変換済
			|| (flSts.equals("151")) //タイムスロット配信抑止
			|| (flSts.equals("152"))) //業務間順序制御
			&& (strDrcKbn.equals("T"))) //配信区分＝時限
			{
			return true;
		}
		return false;
	}
}
