package vic.jft.ao.main;

import java.util.ArrayList;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.message.FmFileCancelHDReqList;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase {

	private FdJFTFileMngTable		tableFILEMNG;
	private FdJFTResultTable		tableRESULT;
	private FdJFTTermActTable		tableTERMACT;
	private FdJFTHMrgTable		tableHMRG;
	private FdJFTAs2SesMngTable	tableAS2SESMNG;
	private FdJFTAs2SijiTable		tableAS2Siji;
	private FdiResultInfo			infoRESULT;
	private FdiTermActInfo		infoTERMACT;
	private FdiScheduleInfo		infoSCHEDULE;
	private FdiTermInfo			infoTERM;
	private FamSupportFileMng 		support;
	private JFTFileTableManager	tableFILEManager;
	private _SysDateTime 			sysDateTime;
	private static final String 	AOMAIL_REGISTER = FrRes.getValue("ao.System", "AOMAIL_REGISTER");
	private FamSupportProcStatusChg	supportProc;

	/**
	 * 帳票FDの開始又は終了チェック（1ファイル）
	 * @param infoFileMng
	 * @return
	 */
	private boolean checkStartHEndFile(FdiFileMngInfo infoFileMng){
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

		// True only for status "150" with delivery status "1"; direction "C" marks the start dummy
		// file and "T" the end dummy file.
		if((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL"))
			&&	flSts.equals("150")
			&& 	hdSts.equals("1")
			&& 	strDrcKbn.equals("C")) {
			//開始ダミーファイル
			return true;
		}

		if((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL"))
			&&	flSts.equals("150")
			&& 	hdSts.equals("1")
			&& 	strDrcKbn.equals("T")) {
			//終了ダミーファイル
			return true;
		}

		return false;
	}

	/**
	 * 帳票FDの開始又は終了チェック（AS2）（1ファイル）　専用
	 * @param infoFileKey
	 * @return
	 * @throws JFTTableException 
	 */
	private boolean checkStartHEndFileAS2(FdiFileKeyInfo infoFileKey) throws JFTTableException{
		//システム管理テーブル検索（DB）
		String termid = "************";
		// The placeholder terminal ID is used unless retrieval type "1" asks for the file's own
		// terminal.
		if("1".equals(infoTERM.getFlRtrKbn())){
			//個別取得の場合
			termid = infoFileKey.getTermId();
		}
		FdiViewFileAs2Info 	as2FileInfo = 
			(FdiViewFileAs2Info)tableFILEManager.selectPrtViewByPk(infoFileKey.getUnyoId(), termid, "AS2");
		if (as2FileInfo == null) {
			//処理無し
			return true;
		}

		if(!("M".equals(as2FileInfo.getFileType()))){
			//処理無し
			return true;
		}

		//AS2指示情報
		FdiAs2SijiInfo 	as2SijiInfo = tableAS2Siji.selectByPk(infoFileKey);

		//AS2セッション管理
		//条件
		FdiFileKeyMsgId fkm = new FdiFileKeyMsgId();
		fkm.setTermId(as2SijiInfo.getSTermId());
		fkm.setUnyoId(as2SijiInfo.getSUnyoId());
		fkm.setRegYmd(as2SijiInfo.getSRegYmd());
		fkm.setLoadNo(as2SijiInfo.getSLoadNo());
		fkm.setMsgId(as2SijiInfo.getSMsgId());
		// The lookup key holds the hash of the message ID, so it has to be built the same way as
		// when the session rows were stored.
		fkm.setMsgHash(as2SijiInfo.getSMsgId().hashCode());

		//検索
		FdiAs2SesMngInfo as2SesInfo = tableAS2SESMNG.selectByFileKeyInfoMsgHash(fkm);

		// Returns false only for a type "M" AS2 view with no matching session row; every other
		// case means nothing to do.
		if(as2SesInfo != null){
			//処理無し
			return true;
		}

		//存在なし
		return false;
	}

	/**
	 * H型の開始及び終了ファイル展開
	 * @param info
	 * @param infoFileMng
	 * @param infoFile
	 * @param sijiStrYmdhm
	 * @return
	 * @throws JFTTableException 
	 */
	private FMonitorReturnInfo expandFileMngInfoStartHEndFile(
		FMonitorReturnInfo info, FdiFileMngInfo infoFileMng,
		FdiFileInfo infoFile, String sijiStrYmdhm)
		throws JFTTableException{

		FdiFileKeyInfo sakiFileKey = infoFileMng.getFileKeyInfo();
		FdiFileKeyInfo motoFileKey = null;
		FdiFileMngInfo motoFILEMNG = null;
		FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();
		workFILEMNG.setTermId(infoFileMng.getTermId());
		workFILEMNG.setUnyoId(infoFileMng.getUnyoId());

		// If expansion is not allowed, the method stops before any merge source row is touched.
		if(tableFILEMNG.isExpandableHLInfo(workFILEMNG) == false){
			//ログ出力
			writeMULog("JFTUX010W", KEY_MNGKEY + sakiFileKey, tableHMRG);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return info;
		}

		//H型ファイルマージ管理の検索
		Vector motoList = tableHMRG.selectAllByFileKeyInfo(sakiFileKey);
		if(motoList == null || motoList.size() == 0){
			//ログ出力
			writeMULog("JFTUX003W", KEY_MNGKEY + sakiFileKey, tableHMRG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		for(int i=0; i < motoList.size(); i++){
			FdiHMrgInfo infoHMRG = (FdiHMrgInfo)motoList.elementAt(i);
			motoFileKey = infoHMRG.getMrgFileKeyInfo();
			// Locks each merge source row for the update below; an early return leaves the rows
			// updated in earlier rounds to the caller's transaction.
			motoFILEMNG = tableFILEMNG.selectByPk4Update(motoFileKey);
			if(motoFILEMNG == null){
				//ログ出力
				writeMULog("JFTUX003W", KEY_MNGKEY + motoFileKey, tableFILEMNG);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				return info;
			}

			//ファイル管理の更新
			motoFILEMNG = createFileMngInfoStartHEndFile(motoFILEMNG, infoFile, sijiStrYmdhm);
			// Clears text numbers and counts so that the rerun starts from zero.
			motoFILEMNG.setStrTxtNo(null);
			motoFILEMNG.setEndTxtNo(null);
			motoFILEMNG.setCmLTxtSum(0);
			motoFILEMNG.setPrtRecSum(0);
			tableFILEMNG.updateByRowid(motoFILEMNG);
			
			supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

			//実績ファイルの更新（状態は作業中より１つ後ろ）
			createResultInfoStartHEndFile(motoFILEMNG);
			if(tableRESULT.updateFlStsPlusByPk(infoRESULT) != 1){
				//ログ出力
				writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableRESULT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
			//伝送動作状況の登録
			createTermActInfoStartHEndFile(motoFILEMNG, sijiStrYmdhm);
			infoTERMACT.setFlKbn(motoFILEMNG.getFlKbn());
			infoTERMACT.setGmId(motoFILEMNG.getGmId());
			infoTERMACT.setShGmKbn(motoFILEMNG.getShGmKbn());
			infoTERMACT.setHdSts(motoFILEMNG.getHdSts());
			infoTERMACT.setFlPrtKbn(motoFILEMNG.getFlPrtKbn());
			infoTERMACT.setPhsFlNm(motoFILEMNG.getPhsFlNm());
			if(tableTERMACT.insert(infoTERMACT) != 1){
				//ログ出力
				writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
		}
		return info;
	}

	/**
	 * ファイル管理情報（開始及び終了ファイル）の作成
	 * @param infoFileMng
	 * @param infoFile
	 * @return
	 */
	private FdiFileMngInfo createFileMngInfoStartHEndFile(
		FdiFileMngInfo infoFileMng, FdiFileInfo infoFile, String sijiStrYmdhm){

		sysDateTime.resetDateTime();
		// Moves the retention date BfrSvDCnt days ahead of the reset date; the warning date
		// further down builds on this value.
		sysDateTime.addDay(infoFile.getBfrSvDCnt());
		String svYmdh = sysDateTime.getDateString().substring(0, 10); //保持日時

		//状態更新（帳票のみ）
		if("C".equals(infoFileMng.getStrDrcKbn())){
			infoFileMng.setFlSts("130");
		} else if(isUseSky()){
			infoFileMng.setFlSts("130");
		} else{
			infoFileMng.setFlSts("110");
		}
		
		infoFileMng.setSvYmdh(svYmdh); //保持日時

		//レコード警告が設定されている場合は、警告日時も設定
		String clnWrnKbn;
		if((clnWrnKbn = infoFile.getClnWrnKbn()) != null){
			if(clnWrnKbn.equals("0")){
				//レコード警告なし
				infoFileMng.setWrnYmd(null);
			} else if(clnWrnKbn.equals("1")){
				//レコード警告あり
				sysDateTime.addDay(infoFile.getWrnDCnt() * -1);
				// Counts back from the date already moved forward by BfrSvDCnt, since sysDateTime
				// is not reset in between; e.g. 7 retention days and 2 warning days give a date
				// five days ahead.
				infoFileMng.setWrnYmd(sysDateTime.getDateString().substring(0, 8));
			}
		}
		infoFileMng.setStrYmdhm(sijiStrYmdhm);//開始日時
		//幅合わせ警告（マージのみ）
		if(!"HL".equals(infoFileMng.getFlKbn())){
			infoFileMng.setHMrgKbn("0");	//幅合わせ警告無し
		}

		// Refills the remaining retry count to the maximum for the new run.
		infoFileMng.setRetryLCnt(infoFileMng.getMaxRetryCnt()); //リトライ残回数（LOG）
		infoFileMng.setStrYmdhms(null); //開始日時（実動作）
		infoFileMng.setEndYmdhms(null); //終了日時
		infoFileMng.setEndCd(null); //終了コード
		infoFileMng.setDwnlCnt(0); //ダウンロード回数
		infoFileMng.setLstDwnlYmdHms(null); //最終ダウンロード日時

		return infoFileMng;
	}

	/**
	 * リスタート時の実績情報の作成
	 * @param infoFileMng
	 */
	private void createResultInfoStartHEndFile(FdiFileMngInfo infoFileMng){
		// Clears the shared record so that no field from the previous file carries over.
		infoRESULT.clear();
		//キー情報設定
		infoRESULT.setTermId(infoFileMng.getTermId());	//端末ID
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());	//運用ID
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());	//最終ファイル受信日
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());	//ファイルNo.
		//必須項目設定
		infoRESULT.setFlSts("40");				//状態（作業中ｰ>作業完了）
		infoRESULT.setSvYmdh(infoFileMng.getSvYmdh());	//保持日時
		//その他項目設定
		infoRESULT.setStrYmdhm(infoFileMng.getStrYmdhm()); //開始日時
		infoRESULT.setStrYmdhms(null);	//開始日時（実動作）
		infoRESULT.setEndYmdhms(null);	//終了日時
		infoRESULT.setGmYmd(null);		//業務日付
		infoRESULT.setSmNo(null);		//送信文No.
	}

	/**
	 * リスタート時の伝送動作状況の作成
	 * @param infoFileMng
	 */
	private void createTermActInfoStartHEndFile(FdiFileMngInfo infoFileMng, String sijiStrYmdhm){
		// Clears the shared record before it is refilled; the caller copies further fields in
		// afterwards.
		infoTERMACT.clear();
		//キー情報設定
		infoTERMACT.setTermId(infoFileMng.getTermId());	//端末ID
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());	//運用ID
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());	//最終ファイル受信日
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());	//ファイルNo.
		//その他項目設定
		infoTERMACT.setStrYmdhm(sijiStrYmdhm);	//開始日時
		infoTERMACT.setStrYmdhms(null);	//開始日時（実動作）
		infoTERMACT.setEndYmdhms(null);	//終了日時
		infoTERMACT.setFlSts("110");	//状態
		infoTERMACT.setRsndKbn("0");	//再送区分（１状態用）
	}

	/**
	 * スケジュール情報（開始及び終了ファイル）の作成
	 * @param infoFileMng
	 */
	private void createScheduleInfoStartHEndFile(FdiFileMngInfo infoFileMng){
		// Clears the shared schedule record before it is refilled.
		infoSCHEDULE.clear();
		//キー情報設定
		infoSCHEDULE.setUpdCnt(1);							//更新回数
		infoSCHEDULE.setStrYmdhm(infoFileMng.getStrYmdhm());	//開始日時
		infoSCHEDULE.setStrPrrt(infoFileMng.getStrPrrt());		//開始優先順位
		infoSCHEDULE.setStrDrcKbn(infoFileMng.getStrDrcKbn());	//同期方向
		//その他項目設定
		infoSCHEDULE.setFileKeyInfo(infoFileMng.getFileKeyInfo());	//ファイル固有情報
		infoSCHEDULE.setFlKbn(infoFileMng.getFlKbn());			//FD種別
		infoSCHEDULE.setGmId(infoFileMng.getGmId());			//業務ID名称
		infoSCHEDULE.setShGmKbn(infoFileMng.getShGmKbn());	//業務区分名称
		infoSCHEDULE.setHdSts(infoFileMng.getHdSts());			//配信状態
		infoSCHEDULE.setPhsFlNm(infoFileMng.getPhsFlNm());		//物理FD名（ファイル識別も可）
		infoSCHEDULE.setRetryLCnt(infoFileMng.getRetryLCnt());	//再転送回数（LOG）
		infoSCHEDULE.setPrsSts("1");	//メール送信状況
		infoSCHEDULE.setReSchKbn("00");	//再スケジューリングコード
		infoSCHEDULE.setRsndKbn("0");	//再送区分
	}

	/**
	 * 帳票自動運用停止要求　
	 * 
	 */
	public void pauseSHFile() {

		FmSHFileRequestMsg msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector infoData = new Vector();

		//ファイル固有情報群
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		sortFileKeyInfoList(fileKeyInfoData);
		// An empty request list fails here, before any transaction is opened.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);

		int dataCnt = fileKeyInfoData.size();
		String 	sijiHdSts 	= msg.getHdSts(); 			//指示情報の配信状態（「1」=運用停止）
		String  sijiRsndKbn = msg.getRsndKbn(); 		//指示情報の再送区分
		FMonitorFileMngInfo  monitorFileMngInfo = msg.getMonitorFileMngInfo();	//ファイル情報

		// This placeholder makes the first queued entry always count as a change of pair; nothing
		// is sent then because the batch is still empty.
		String 	prvTermId 	= "+++";					//直前の端末ID
		String 	prvUnyoId 	= "+++";					//直前の運用ID
		ArrayList  arrFileKeyInfo 	= new ArrayList(); 			//直前のファイル管理情報群

		for(int i = 0; i < dataCnt; i++){
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				StringBuilder sbFlSts = new StringBuilder();

				//メイン処理
				TraceLog.println(134217728, "** fileKeyInfo " + fileKeyInfo.toString(), this);
				FMonitorReturnInfo info = procPauseSHFile(fileKeyInfo, sijiHdSts, sijiRsndKbn, sbFlSts, monitorFileMngInfo);

				if(info.getResult()){
					// The status change is committed on its own before any message is queued, so a
					// later send failure does not undo it.
					commit();

					// Only a pause request ("1") whose resulting status is "030" is queued for the
					// cancel message; every other result is logged and skipped.
					if(sijiHdSts.equals("1") && sbFlSts.toString().equals("030")) {
						//運用停止かつ状態が「030」の場合はキューへ積む（端末ID・運用IDが変わったら前の分を送信）
						String curTermId 	= fileKeyInfo.getTermId();
						String curUnyoId 	= fileKeyInfo.getUnyoId();
						// Batching relies on entries for one terminal/operation ID pair sitting
						// next to each other; if they are interleaved, one pair is split over
						// several messages.
						if(curTermId.compareTo(prvTermId)!=0 || curUnyoId.compareTo(prvUnyoId)!=0){
							if(arrFileKeyInfo.size()>0){
								this.sortFileMngInfoListByStrymd(arrFileKeyInfo);
								begin();
								FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
								aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
								aoMsgBody.setTermId(prvTermId);
								aoMsgBody.setUnyoId(prvUnyoId);
								try {
									((FaAOBase)getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
									commit();
									
									TraceLog.println(134217728,String.format("** send AOMail(pause1) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
								}
								catch (Exception ea) {
									rollback();
									destroyAO(ea);
								}
							}
							arrFileKeyInfo = new ArrayList();
						}
						FdiFileMngInfo fmngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
						arrFileKeyInfo.add(fmngInfo);
						TraceLog.println(134217728, "** stack fileKeyInfo " + fileKeyInfo.toString(), this);
						prvTermId = curTermId;
						prvUnyoId = curUnyoId;
					}else {
						TraceLog.println(134217728, "** no stack fileKeyInfo " + fileKeyInfo.toString(), this);
					}

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);

				} else{
					rollback();
				}
				infoData.addElement(info);

			} catch (Exception e) {
				// Every exception rolls back the current file's transaction first; only the
				// deadlock case continues with the same file.
				TraceLog.println(134217728,String.format("** Exception %s", e.getMessage()), this);
				rollback();
				if(e instanceof DException && ((DException)e).getDetail() instanceof DeadlockException) {
					// デッドロックの場合には、ログ出力後に同じファイルを再処理する
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					i--;
				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);				
					// Before the work is abandoned, the partly collected batch is still sent so
					// that already committed pauses get their cancel message.
					if(arrFileKeyInfo.size()>0){
	
						this.sortFileMngInfoListByStrymd(arrFileKeyInfo);
						begin();
						FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
						aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
						aoMsgBody.setTermId(((FdiFileKeyInfo)arrFileKeyInfo.get(0)).getTermId());
						aoMsgBody.setUnyoId(((FdiFileKeyInfo)arrFileKeyInfo.get(0)).getUnyoId());
						try {
							((FaAOBase)getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
							commit();
							TraceLog.println(134217728,String.format("** send AOMail(pause2) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
						}
						catch (Exception ex) {
							rollback();
							destroyAO(ex);
						}
					}
					destroyAO(e);
				}
			}
		}//for(int i=0;
		
		// The last batch never meets a change of pair inside the loop, so it is sent here.
		if(arrFileKeyInfo.size()>0){
			this.sortFileMngInfoListByStrymd(arrFileKeyInfo);
			begin();
			FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
			aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
			aoMsgBody.setTermId(prvTermId);
			aoMsgBody.setUnyoId(prvUnyoId);
			try {
				((FaAOBase)getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
				commit();
				TraceLog.println(134217728,String.format("** send AOMail(pause3) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
			}
			catch (Exception e) {
				rollback();
				destroyAO(e);
			}
		}
	
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}
}
