/*
 * Runs the database side of one file-receive session. Before a session, checkTermAct and
 * checkBusiness test the terminal, port and business rows, and throw JFTAOMainException on the
 * first failed condition. startTermAct then builds and inserts matching FILEMNG, TERMACT and
 * SESMNG rows. sessionCompleted reloads those rows by key, updates them from the conversion
 * result, and ends with writeSessionLog. The nested FamESSupportTerm loads the port, device and
 * device-group rows, and FamESSupportFileMng supplies the terminal, file and business rows and
 * keeps a one-shot failure reason.
 */
package vic.jft.ao.main;

import java.text.ParseException;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmFileConvRes;
import vic.jft.message.FmLogSrvcReq;
import vic.jft.message.info.FmiSesLogInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public abstract class FamESFileTrans extends FamAOMainBase {
	//////////////////////////////////////////////////////
	//  static field
	//////////////////////////////////////////////////////
	public static String RSLT_NORMAL = "00";
	public static String RSLT_FAILED = "99";
	/**
	 * Reason text used when the file-management support reports code "22"; every other code is
	 * turned into text through rsndKbnItems.
	 */
	public static String TERM_UNARRIVAL = FrRes.getValue("ao.File", "TERM_UNARRIVAL");

	//////////////////////////////////////////////////////
	//  instance field
	//////////////////////////////////////////////////////
	protected FdJFTFileMngTable tableFILEMNG;
	protected FdJFTSesMngTable tableSESMNG;
	protected FdJFTTermActTable tableTERMACT;

	/**
	 * Rows of the current session: startTermAct builds and inserts them, and sessionCompleted
	 * replaces them with rows reread by key before updating.
	 */
	protected FdiFileMngInfo infoFILEMNG;
	protected FdiSesMngInfo infoSESMNG;
	protected FdiTermActInfo infoTERMACT;

	protected FamESSupportFileMng supportFM;
	protected FamESSupportTerm supportTM;

	/**
	 * Reusable key holder taken from the AO; sessionCompleted clears it and sets the session start
	 * time and file key to find the SESMNG row.
	 */
	private FdiSesMngInfo workSESMNG;

	protected DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");
	protected String sesStartDateTime = null;
	protected String comStartDateTime = null;
	protected String comEndDateTime = null;
	protected String msg = "";

	private FdiInfoItems rsndKbnItems = null;
	/**
	 * Created on first use from the AO's database connection and then shared by insertFileMng and
	 * insertSesMng for retention dates.
	 */
	private CalcSaveDate cal = null;


	//////////////////////////////////////////////////////
	//  constructor
	//////////////////////////////////////////////////////
	public FamESFileTrans(FaAOBase ao) throws JFTTableException, JFTAOMainException {
		super(ao);

		// テーブル関係 (FILEMNG + SESMNG + TERMACT)
		ao.setTableMask(FaAOBase.DB_FILEMNG | FaAOBase.DB_TERMACT | FaAOBase.DB_SESMNG);

		ao.createTable();

		tableFILEMNG = (FdJFTFileMngTable)ao.getTable(FaAOBase.DB_FILEMNG);
		tableSESMNG = (FdJFTSesMngTable)ao.getTable(FaAOBase.DB_SESMNG);
		tableTERMACT = (FdJFTTermActTable)ao.getTable(FaAOBase.DB_TERMACT);


		workSESMNG = (FdiSesMngInfo)ao.getInfo(FaAOBase.DB_SESMNG);

		// support
		supportFM = new FamESSupportFileMng(ao, 2886L);
		// supportTM must exist before portChanged below, which loads its port, device and
		// device-group rows.
		supportTM = new FamESSupportTerm(ao);

		// Supportの読込み
		portChanged();


		// 欄外メッセージ
		rsndKbnItems = new FdiInfoItems(FdiScheduleInfo.RESCHKBN);
	}

	public void finalizeAO(){
		tableFILEMNG = null;
		tableSESMNG = null;
		tableTERMACT = null;

		infoFILEMNG = null;
		infoSESMNG = null;
		infoTERMACT = null;

		supportFM = null;
		supportTM = null;

		workSESMNG = null;

		dto = null;
		msg = null;

		sesStartDateTime = null;
		comStartDateTime = null;
		comEndDateTime = null;
	}

	//////////////////////////////////////////////////////
	//  public method
	//////////////////////////////////////////////////////

	public void portChanged() throws JFTTableException, JFTAOMainException {
		// Rereads the port row for this AO's name and the device and device-group rows it points
		// to; any missing row raises JFTAOMainException.
		supportTM.load();
	}

	/**
	 * Checks the terminal, then the port, throwing with the ID and reason text on the first
	 * failure; an offline port that passes is marked with usage status "2" in the port table.
	 */
	public void checkTermAct() throws JFTTableException, JFTAOMainException {
		// 受信端末利用可否
		try{
			if(!supportFM.isEnableTermTerm()){
				String sFMReason = supportFM.getReason();
				// The reason is read once into sFMReason because the ES override hands out its own
				// code only once and then clears it.
				String reason = "22".equals(sFMReason)?TERM_UNARRIVAL:rsndKbnItems.getStringMessage(sFMReason);
				throw new JFTAOMainException(
							new IllegalStateException(),
							"TERM UNABLE. TERMID:" + supportFM.infoTERM.getTermId() + " REASON:" + reason
							);
			}
		}catch(IllegalStateException isex){
			// An IllegalStateException raised while checking the terminal is reported here with
			// the reason recorded so far; isEnableTerm below throws one for an application start
			// date later than today.
			throw new JFTAOMainException(
							"TERM UNABLE. TERMID:" + supportFM.infoTERM.getTermId() + " REASON:" + rsndKbnItems.getStringMessage(supportFM.getReason())
							);
		}
		// ポート可否
		if(!supportTM.isEnablePortTerm()){
			throw new JFTAOMainException(
							new IllegalStateException(),
							"PORT UNABLE. PORTID:" + supportTM.infoPORT.getPrtId() + " REASON:" + rsndKbnItems.getStringMessage(supportTM.getReason())
							);
		}

		if(!supportTM.infoPORT.isOnline()){
			supportTM.infoPORT.setPrtUseSts("2");
			supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
			Sys.println("--infoPORT " + supportTM.infoPORT.getPrtId() + " ACTIVE");
		}
	}

	/**
	 * 業務のチェックをする。
	 */
	public void checkBusiness() throws JFTTableException, JFTAOMainException { 
		// Checks run in a fixed order and the first failure wins: receive file, usable business,
		// matching business kind, outside the closing interval at sesStartDateTime, and terminal
		// ShGmSts not "2"; each stores its text in msg before throwing.
		if (!supportFM.infoFILE.isSFile()) { 
			msg = "IT IS NOT RECEIVE FILE. GROUPNAME:" + supportFM.infoNAME.getGroupNm() + "UNYOID:" + supportFM.infoFILE.getUnyoId();
			throw new JFTAOMainException(
						new IllegalStateException(),
						msg
						);
		} 

		String gmId = supportFM.infoNAME.getGmId();

		if (!supportFM.isEnableBusiness()) { 
			msg = "BUSINESS UNABLE. GMID:" + gmId + " REASON:" + rsndKbnItems.getStringMessage(supportFM.getReason());
			throw new JFTAOMainException(msg);

		}

		if (!supportFM.isSGyom()) { 

			msg = "GMKBN IS NOT SAME. GMID:" + gmId;
			throw new JFTAOMainException(new IllegalStateException(), msg
						);
		} 
		if (supportFM.isSimeServiceOut(sesStartDateTime)) { 

			msg = "AT INTERVAL TIME FOR SIME. GMID:" + gmId;
			throw new JFTAOMainException(msg);
		} 

		if("2".equals(supportFM.infoTERM.getShGmSts())){
			msg = "IT IS NOT RECEIVE GYOM . TERMID:" + supportFM.infoTERM.getTermId();
			throw new JFTAOMainException(
				new IllegalStateException(),msg
			);
		}

	}

	/**
	 * セッション毎の端末関係（PORT更新、インフォ挿入・更新）を行う。 一連のチェックをpassしたことを意味する。
	 */
	public void startTermAct(String fileName) throws JFTTableException, JFTAOMainException { 

		// PORTへ業務ID、端末ID、運用ID、送受信区分を設定
		supportTM.infoPORT.setGmId(supportFM.infoBUSINESS.getGmId());
		supportTM.infoPORT.setTermId(supportFM.infoTERM.getTermId());
		supportTM.infoPORT.setUnyoId(supportFM.infoFILE.getUnyoId());
		supportTM.infoPORT.setShFlKbn(supportFM.infoBUSINESS.getShGmKbn());
		supportTM.tablePORT.updateGmIdPlusByComAoNm(supportTM.infoPORT);

		// ファイル管理ﾃｰﾌﾞﾙ情報作成
		insertFileMng(fileName);
		// 処理端末ステータスﾃｰﾌﾞﾙ情報作成
		insertTermAct();
		// セッション管理ﾃｰﾌﾞﾙ情報作成
		insertSesMng();

		// The builders above run in this order because insertTermAct copies from infoFILEMNG and
		// insertSesMng copies from both. The start time is then stamped as seconds on FILEMNG and
		// TERMACT and to the millisecond on SESMNG, before the inserts.
		comStartDateTime = dto.getCurrentDateTime();
		infoFILEMNG.setStrYmdhms(comStartDateTime.substring(0,14));
		infoTERMACT.setStrYmdhms(comStartDateTime.substring(0,14));
		infoSESMNG.setCStrYmdhmsm(comStartDateTime);


		// 各TABLEへinsert
		tableFILEMNG.insert(infoFILEMNG);
		tableTERMACT.insert(infoTERMACT);
		tableSESMNG.insert(infoSESMNG);

	}

	//////////////////////////////////////////////////////////////
	// オンラインの場合、ポート使用状況を"1"に戻す
	//////////////////////////////////////////////////////////////
	protected void releasePort() throws JFTTableException {
		// Only a port that reports itself online gets usage status "1" back; an offline port is
		// left unchanged.
		if(supportTM.infoPORT.isOnline()){
			supportTM.infoPORT.setPrtUseSts("1");
			supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
		}

	}

	//////////////////////////////////////////////////////////////
	//	セッション終了
	//	エラー時は、ROLLBACKを実行して下さい。
	//////////////////////////////////////////////////////////////
	public void sessionCompleted(FdiFileKeyInfo info,String sStrYmdhmsm, FmFileConvRes res) throws JFTTableException, JFTAOMainException {
		infoSESMNG = null;

		// ﾌｧｲﾙﾌｫｰﾏｯﾄ情報を読込む
		supportFM.load(info.getTermId(),info.getUnyoId(),null,FaAOBase.DB_TERM | FaAOBase.DB_BUSINESS);

		if(supportFM.infoTERM == null){
			msg = "NO SUCH TERM RECORD. TERMID:" + info.getTermId();
			throw new JFTAOMainException(msg);
		}
		if(supportFM.infoBUSINESS == null){
			msg = "NO SUCH BUSINESS RECORD. UNYOID:" + info.getUnyoId();
			throw new JFTAOMainException(msg);
		}

		// The session row is found by the session start time passed in plus the file key.
		workSESMNG.clear();
		workSESMNG.setSStrYmdhmsm(sStrYmdhmsm);
		workSESMNG.setFileKeyInfo(info);

		infoSESMNG = tableSESMNG.selectByPk4Update(workSESMNG);

		// ファイル管理情報取得
		infoFILEMNG = tableFILEMNG.selectByPk4Update(info);

		// 処理端末ステータス情報取得
		infoTERMACT = tableTERMACT.selectByPk4Update(info);

		// The message names the first missing row in the order SESMNG, FILEMNG, TERMACT and always
		// appends the full file key.
		if(infoSESMNG == null || infoFILEMNG == null || infoTERMACT == null){
			if(infoSESMNG == null){
				msg = "NO SUCH SESMNG RECORD. SSTRYMDHMSM:" + sStrYmdhmsm;
			}else if(infoFILEMNG == null){
				msg = "NO SUCH FILEMNG RECORD.";
			}else{
				msg = "NO SUCH TERMACT RECORD.";
			}
			msg = msg + " TERMID:" + info.getTermId()
					  + " UNYOID:" + info.getUnyoId()
					  + " LOADNO:" + info.getLoadNo()
					  + " REGYMD:" + info.getRegYmd();
			throw new JFTAOMainException(msg);
		}


		// Counts above 99999999, the largest eight-digit number, are rejected; for example,
		// 100000000 records throw before any row changes.
		int recCnt = res.getPhsRecCnt();

		// FdJFTSesMngTable
		if(recCnt > 99999999){
			msg = "Record count overflow. UNYOID:" + info.getUnyoId();
			throw new JFTAOMainException(msg);
		}

		infoSESMNG.setPhsRecCnt(recCnt);
		infoSESMNG.setDRecCnt(recCnt);
		infoSESMNG.setPrsSts("2");

		// ファイルサイズ
		long flSize = res.getFlSize();
		infoSESMNG.setFlSize(flSize);
		infoSESMNG.setComSts("4");
		infoSESMNG.setComCnt("R");
		// comEndDateTime is never assigned in this class and must hold a 17-character timestamp
		// here, since it is also cut to 14 characters below; null would fail at substring.
		infoSESMNG.setCEndYmdhmsm(comEndDateTime);


		// On success the converted file's full path replaces the physical file name on all three
		// rows; on failure the name recorded at start stays and only status, result and end codes
		// change.
		if(res.isComplete()){
			// ファイル受信成功
			String fullpath = res.getFileName();
			infoSESMNG.setFlSts("250");
			infoSESMNG.setRslt(RSLT_NORMAL);
			infoSESMNG.setPhsFlNm(fullpath);
			infoSESMNG.setEndCd("00");

			infoFILEMNG.setPhsFlNm(fullpath);
			infoFILEMNG.setEndCd("0");

			infoTERMACT.setPhsFlNm(fullpath);

		}else{
			// ファイル受信失敗
			infoSESMNG.setFlSts("253");
			infoSESMNG.setRslt(RSLT_FAILED);
			infoSESMNG.setEndCd("06");
			infoFILEMNG.setEndCd("R");
		}


		// FdJFTFileMngTable
		infoFILEMNG.setDRecCnt(recCnt);
		infoFILEMNG.setPhsRecCnt(recCnt);
		infoFILEMNG.setFlSize(flSize);
		infoFILEMNG.setEndYmdhms(comEndDateTime.substring(0,14));
		// FILEMNG copies its status from SESMNG and TERMACT copies it from FILEMNG, so all three
		// rows end with the same status, "250" or "253".
		infoFILEMNG.setFlSts(infoSESMNG.getFlSts());

		infoFILEMNG.setRetryLCnt((byte) 0);
		
		if (res.isExpanded()) {

			infoFILEMNG.setFlExpKbn("1");
		}
		else {

			infoFILEMNG.setFlExpKbn("0");
		}
		
		if(res.getUserInfo() != null){
			infoFILEMNG.setUsrInfo(res.getUserInfo().getInfo());
		}

		// FdJFTTermActTable
		infoTERMACT.setEndYmdhms(comEndDateTime.substring(0,14));
		infoTERMACT.setFlSts(infoFILEMNG.getFlSts());

		// Closing date and number reach SESMNG and FILEMNG at one of two points: when isMaeSime is
		// true they were set at start by the row builders, otherwise they are set here at
		// completion.
		if (supportFM.infoBUSINESS.isSimeNeeded()) {
			// 締めが必要な場合は、YMDとSMNOを設定する

			// ファイルが前行きの場合は、設定済み
			if (!supportFM.infoBUSINESS.isMaeSime()) {
				// 後行き;FileMng系テーブルに、効力日、締めnoとも設定
				infoSESMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
				infoSESMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());

				infoFILEMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
				infoFILEMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
			}
		}

		// SesMngTable
		infoSESMNG.setSEndYmdhmsm(dto.getCurrentDateTime());
		
		// update
		tableFILEMNG.updateByRowid(infoFILEMNG);
		tableTERMACT.updateByRowid(infoTERMACT);
		tableSESMNG.updateByRowid(infoSESMNG);

		// ログ書き込み依頼
		writeSessionLog();
	}

	//////////////////////////////////////////////////////
	//  private method
	//////////////////////////////////////////////////////
	private void insertFileMng(String fileName) throws JFTTableException, JFTAOMainException {
		// Builds the FILEMNG row; LoadNo, RegYmd, RegHm and StrYmdhm are all read from infoLOAD
		// right after getNumbers runs.
		infoFILEMNG = new FdiFileMngInfo();
		infoFILEMNG.clear();

		// LoadNo,RegYmdの採番
		supportFM.getNumbers(null, supportFM.infoBUSINESS.getGmId(), FamSupportFileMng.LD_LDNO,  1);
		infoFILEMNG.setLoadNo(supportFM.infoLOAD.getLoadCnt());						// 同一回連番
		infoFILEMNG.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());					// 順序情報（登録日付）

		// テーブル情報格納
		infoFILEMNG.setTermId(supportFM.infoTERM.getTermId());						// 端末ＩＤ
		infoFILEMNG.setUnyoId(supportFM.infoFILE.getUnyoId());						// 運用ＩＤ
		infoFILEMNG.setFlKbn("ST");													// ﾌｧｲﾙ区分(ST)
		infoFILEMNG.setFlSts("240");												// ﾌｧｲﾙ進捗状況
		// Characters 8 to 11 of the yyyyMMddHHmm value are hour and minute, so RegHm holds HHmm; a
		// shorter value would fail here.
		infoFILEMNG.setRegHm(supportFM.infoLOAD.getLstYmdhm().substring(8,12));	// 順序情報（登録時刻）
		infoFILEMNG.setGmId(supportFM.infoBUSINESS.getGmId());						// 業務ＩＤ
		infoFILEMNG.setShGmKbn(supportFM.infoBUSINESS.getShGmKbn());				// 送受信業務区分
		infoFILEMNG.setHdSts("1");

		try {
			if (cal == null) {
				cal = new CalcSaveDate(getDBConnection());
			}
			infoFILEMNG.setSvYmdh(cal.getAfterDay(supportFM.infoTERM.getCalId(),(supportFM.infoFILE.getBfrSvDCnt())));// 保存時期
		} catch (Exception e) {
			throw new JFTAOMainException(e,"");
		}
		// 保存期限警告区分が"1"の場合のみ設定
		if ("1".equals(supportFM.infoFILE.getClnWrnKbn())) {
			try {
				// The warning date lies BfrSvDCnt minus WrnDCnt days ahead on the terminal's
				// calendar (for example, 30 minus 5 gives 25 days); only its first eight
				// characters are stored.
				infoFILEMNG.setWrnYmd(cal.getAfterDay(supportFM.infoTERM.getCalId(),(supportFM.infoFILE.getBfrSvDCnt() - supportFM.infoFILE.getWrnDCnt())).substring(0,8)); // 保存期間警告日付
			} catch (Exception e) {
				throw new JFTAOMainException(e,"");
			}
		}

		infoFILEMNG.setStrYmdhm(supportFM.infoLOAD.getLstYmdhm());					// 処理開始日時
		infoFILEMNG.setStrDrcKbn("T");
		infoFILEMNG.setPhsFlNm(fileName);											// 物理ファイル名

		if(supportFM.infoBUSINESS.isSimeNeeded()){
			if(supportFM.infoBUSINESS.isMaeSime()){
				// 前行き;FileMngへは、効力日、締めnoとも設定
				infoFILEMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
				infoFILEMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
			}
		}

		infoFILEMNG.setJobChnSts("1");
	}

	/**
	 * Must run after insertFileMng: the file key and every other field is copied from infoFILEMNG,
	 * except the status, which is set to the same start value "240".
	 */
	private void insertTermAct() throws JFTTableException {
		infoTERMACT = new FdiTermActInfo();

		// infoFILEMNGから、設定
		infoTERMACT.setFileKeyInfo(infoFILEMNG);

		infoTERMACT.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		infoTERMACT.setFlKbn(infoFILEMNG.getFlKbn());
		infoTERMACT.setGmId(infoFILEMNG.getGmId());
		infoTERMACT.setShGmKbn(infoFILEMNG.getShGmKbn());
		infoTERMACT.setHdSts(infoFILEMNG.getHdSts());
		infoTERMACT.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		infoTERMACT.setFlSts("240");
	}

	/**
	 * Must run after insertTermAct, taking the file key from infoTERMACT and most other fields
	 * from infoFILEMNG; its retention date uses AftSvDCnt where FILEMNG uses BfrSvDCnt.
	 */
	private void insertSesMng() throws JFTTableException,JFTAOMainException {
		infoSESMNG = new FdiSesMngInfo();

		// infoTERMACTから、設定
		infoSESMNG.setFileKeyInfo(infoTERMACT);

		infoSESMNG.setRegHm(infoFILEMNG.getRegHm());
		infoSESMNG.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		infoSESMNG.setStrDrcKbn("T");
		infoSESMNG.setGmId(infoFILEMNG.getGmId());
		if(supportFM.infoBUSINESS.isSimeNeeded()){
			if(supportFM.infoBUSINESS.isMaeSime()){
				// 前行き
				infoSESMNG.setGmYmd(infoFILEMNG.getGmYmd());
				infoSESMNG.setSmNo(infoFILEMNG.getSmNo());
			}
		}
		infoSESMNG.setShGmKbn(infoFILEMNG.getShGmKbn());
		infoSESMNG.setFlKbn(infoTERMACT.getFlKbn());

		try {
			if (cal == null) {
				cal = new CalcSaveDate(getDBConnection());
			}
			infoSESMNG.setSvYmdh(cal.getAfterDay(supportFM.infoTERM.getCalId(),(supportFM.infoFILE.getAftSvDCnt())));// 保存時期
		} catch (Exception e) {
			throw new JFTAOMainException(e,"");
		}

		infoSESMNG.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		infoSESMNG.setBCmFlSts("0");
		infoSESMNG.setRetryLCnt((byte) 0);
		infoSESMNG.setComAoNm(Sys.getAOName().toString());
		infoSESMNG.setPrsSts("1");	// 処理ｽﾃｰﾀｽ;予約
		infoSESMNG.setComSts("2");	// 交信ｽﾃｰﾀｽ;受信要求
		infoSESMNG.setSStrYmdhmsm(sesStartDateTime);
		infoSESMNG.setRcdKbn(supportFM.infoFILE.getFxVrKbn());
	}

	//////////////////////////////////////////////////////////////
	// SessionLogｻｰﾋﾞｽへのﾛｸﾞ送信依頼
	//////////////////////////////////////////////////////////////
	public void writeSessionLog() throws JFTAOMainException {
		// Builds a SessionLog request from the session row, the file's FxVrKbn and the port and
		// device rows, so infoSESMNG and supportTM's rows must be loaded first.
		FmLogSrvcReq logSrvcReq = new FmLogSrvcReq();
		FmiSesLogInfo msgSESLOG = new FmiSesLogInfo();

		//ロギング処理の依頼
		msgSESLOG.setTermId(infoSESMNG.getTermId());
		msgSESLOG.setUnyoId(infoSESMNG.getUnyoId());
		msgSESLOG.setLoadNo(Integer.toString(infoSESMNG.getLoadNo()));
		msgSESLOG.setRegYmd(infoSESMNG.getRegYmd());
		msgSESLOG.setGmId(infoSESMNG.getGmId());
		msgSESLOG.setShFlKbn(infoSESMNG.getShGmKbn());
		msgSESLOG.setFxVrKbn(supportFM.infoFILE.getFxVrKbn());
		msgSESLOG.setComCnt(infoSESMNG.getComCnt());
		msgSESLOG.setStrDrcKbn(infoSESMNG.getStrDrcKbn());
		msgSESLOG.setPrtId(supportTM.infoPORT.getPrtId());
		msgSESLOG.setEquipId(supportTM.infoDEVICE.getEquipId());
		msgSESLOG.setEGrpId(supportTM.infoDEVICE.getEGrpId());
		msgSESLOG.setComAoNm(infoSESMNG.getComAoNm());
		msgSESLOG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());	//セッション開始日時
		msgSESLOG.setSEndYmdhmsm(infoSESMNG.getSEndYmdhmsm());	//セッション終了日時
		msgSESLOG.setCStrYmdhmsm(infoSESMNG.getCStrYmdhmsm());	//交信開始日時
		msgSESLOG.setCEndYmdhmsm(infoSESMNG.getCEndYmdhmsm());	//交信終了日時
        msgSESLOG.setEndCd(infoSESMNG.getEndCd());
        msgSESLOG.setResult(infoSESMNG.getRslt());		// 結果

		msgSESLOG.setRetryCnt(Byte.toString(infoSESMNG.getRetryLCnt()));

		//actionの準備
		logSrvcReq.setServiceKbn("SessionLog");

		//logSrvcReqにデータをセットする
		logSrvcReq.setLogSrvcInfo(msgSESLOG);

		try{
			// logging
			getOutputGate().send(new AOMessage(logSrvcReq));
		}catch(Exception ex){
			// A send failure is logged, the AO's work is rolled back and the AO is destroyed; the
			// exception is not rethrown to the caller.
			writeDLog("JFTXX004E", "", ex);
			((FaAOBase)getAO()).rollback();
			((FaAOBase)getAO()).destroyAO(ex);
		}
	}


	/**
	 * 拠点情報の読み込みの部分だけをoverride
	 */
	class FamESSupportTerm extends FamSupportTerm {

		FamESSupportTerm(FaAOBase ao) { 
			super(ao); 
		} 

		/**
		 * Reads port, then device, then device group, each keyed by a value from the row before
		 * it, so the order cannot change; the first missing row throws, naming the table and key.
		 */
		@Override
		public void load() throws JFTTableException, JFTAOMainException { 

			String aoName = Sys.getAOName().toString();

			// ﾎﾟｰﾄﾃｰﾌﾞﾙ情報の読込
			infoPORT = tablePORT.selectByPk(aoName);

			if (infoPORT == null) { 
				String msg = "NO SUCH RECORD . TABLE=" + tablePORT.getTableName() +
								" COMAONAME=" + aoName;
				throw new JFTAOMainException(msg);
			} 

			// デバイステーブル情報の読込
			infoDEVICE = tableDEVICE.selectByPk(infoPORT.getEquipId());

			if (infoDEVICE == null) { 
				String msg = "NO SUCH RECORD . TABLE=" + tableDEVICE.getTableName() + " DEVICEID=" + infoPORT.getEquipId();
				throw new JFTAOMainException(msg);
			} 

			// デバイスグループテーブル情報の読込
			infoDEVICEGRP = tableDEVICEGRP.selectByPk(infoDEVICE.getEGrpId());

			if (infoDEVICEGRP == null) { 
				String msg = "NO SUCH RECORD . TABLE=" + tableDEVICEGRP.getTableName() + " DEVICEGRP=" + infoDEVICE.getEGrpId();
				throw new JFTAOMainException(msg);
			}

		}
	}

	
	/**
	 * 受信端末活動の可否条件を一部override
	 */
	class FamESSupportFileMng extends FamSupportFileMng { 

		/**
		 * Reason code set by the last failing isEnableTerm; getReason returns it once and then
		 * clears it.
		 */
		private String reason = null;

		FamESSupportFileMng(FaAOBase ao, long tableMask) {
			super(ao, tableMask); 
		}

		/**
         * 端末テーブルの情報から局稼動可否を判断する。（受信） 
         */
		@Override
		public boolean isEnableTerm() {

			// A stopped terminal gives "21"; an ended or unparsable application period gives "25";
			// a failed calendar check gives "26". Each of these returns false. A start date after
			// today also sets "25" but throws IllegalStateException instead.
			if (!infoTERM.isRunning()) {
				reason = "21";
				return false;
			}

			try {
				// Dates compare as yyyyMMdd against today; a null start or end date skips that
				// bound.
				String currentDate = DateTimeObject.getCurrentString("yyyyMMdd");
				if (infoTERM.getAplStrYmd() != null
					&& DateTimeObject.compare("yyyyMMdd", infoTERM.getAplStrYmd(), currentDate) > 0) {
					reason = "25";
					throw new IllegalStateException();
				}
				if (infoTERM.getAplEndYmd() != null
					&& DateTimeObject.compare("yyyyMMdd", infoTERM.getAplEndYmd(), currentDate) < 0) {
					reason = "25";
					return false;
				}
			} catch (ParseException ex) {
				reason = "25";
				return false;
			}

			if (!isCalendarByTermId()) {
				reason = "26";
				return false;
			}

			return true;
		}

		@Override
		public String getReason() {
			// With no code of its own pending, the superclass's reason is returned; a pending code
			// is returned only once, so a second call falls back to the superclass.
			if (reason == null){
				return super.getReason();
			}
			String reasonCode = reason;
			reason = null;
			return reasonCode;
		}
	}

}
