/*
 * Registers a received file whose message has a linked header, and adds terminal-group
 * destinations and reply-side rows when a DOHO license is present. For DOHO messages,
 * expandDestinations adds every terminal of each named group to the plain terminal list.
 * insertHaisinInit allocates a number and stores an HF row. insertHaisin then stores an HD row
 * that points back to that HF row through motoKeyInfo. Each DOHO path first calls chkDoho, and
 * messages without DOHO fall back to the inherited behaviour or to insertHK, with results 0 for
 * success, -1 for system errors and -2 for business errors.
 */
package vic.jft.ao.main;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.ao.FaKyoka;
import vic.jft.ao.FaToroku;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jft.util.FuRecordType;
import vic.jft.ao.FaAOBase;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * 取信画面識登録時の処理を担当する 連携ヘッダ情報付き
 *
 */
public class FamTorokuWithDoho extends FamToroku {
	/**
	 * Taken once in the constructor from the owning AO and used for the group-to-terminal lookups
	 * in expandDestinationGrps.
	 */
	protected FdJFTTermGrpTable tableTERMGRP;
	// 処理中に取得した発信元ファイルマネージャキー情報
	protected FdiFileKeyInfo motoKeyInfo = null;
	/**
	 * Save-date calculator created on first use by insertHF or insertHD and then reused for later
	 * rows on this instance.
	 */
	private CalcSaveDate cal = null;

	/**
	 * コンストラクタ
	 */
	public FamTorokuWithDoho(FaToroku ao) {
		super(ao);
		// テーブルクラス
		tableTERMGRP =
			(FdJFTTermGrpTable) ao.getTable(FaAOBase.DB_TERMGRP);
	}
	
	/**
	 * Returns true only when the current file-management row's file class is HK, HM, HD or HL; any
	 * other class, HF included, yields false.
	 */
	protected boolean isWaitFile() {
		if ( !( infoFILEMNG.getFlKbn().equals("HK") 
				|| infoFILEMNG.getFlKbn().equals("HM")
				|| infoFILEMNG.getFlKbn().equals("HD")
				|| infoFILEMNG.getFlKbn().equals("HL") )
			) {
			// 対象ファイル区分がHK HM HD HL 以外の場合は待ちファイルではない
			return false;
		}
		return true;
	}
	/**
	 * ＜目的＞
	 *   宛先の展開処理を行う
	 * ＜機能＞
	 * 	 DOHO文書でない場合：従来の処理を行う
	 *   DOHO文書の場合：ライセンスチェック
	 *     システムエラーなら処理中断. ライセンス未なら従来の処理を行う
	 *     ライセンスありならターミナルグループ宛先の展開を行う
	 *
	 * @return 問題なし : 0 ／ システムエラー  : -1 ／ 業務エラー  : -2
	 */
	protected int expandDestinations(FamTorokuMsgHandler msgh) {

		Vector dests = null;
		try {
			// DOHO文書でなければ従来の処理
			if( !msgh.isDoho() )	{
				return super.expandDestinations(msgh);
			}
			// DOHOライセンスのチェック
			int rtn = chkDoho( msgh );
			// chkDoho returns 0, -1 or -2; only -1 stops here, while -2 (no license) does not
			// reject the message but falls back to the parent's ordinary expansion.
			if( rtn == -1 )	{
				// システムエラー
				return rtn;
			} else if( rtn != 0 )	{
				// rtn != -1でrtn != 0なら業務例外
				return super.expandDestinations(msgh);
			}
			
			// dests is assigned only on this path, so the code after the try runs only after a
			// successful group expansion; every other path has already returned.
			dests = expandDestinationGrps(msgh);
		} catch ( JFTTableException e ) {
			// DBエラー
			writeULog("JFTTR019E", msgh.getFileKeyInfo(), e);
			return -1; // システムエラー
		}
		// 展開後の宛先ターミナルをセット
		destinations = dests.elements();

		// The inherited destinations enumeration now holds the message's own terminals first, then
		// the group members that were added.
		return 0;
	}
	// ターミナルグループ宛先の展開
	// グループに属するターミナルを宛先に追加する
	private Vector expandDestinationGrps(FamTorokuMsgHandler msgh) throws JFTTableException {
		// Works on a copy of the message's terminal list, so adding group members leaves the
		// handler's own list unchanged.
		Vector dests = (Vector)msgh.getTermIds().clone();
		FdiTermGrpInfo infoTERMGRP = null;
		String grpname = null;
		// selectByGroupId returns a group's first member and selectNext the following ones, until
		// it returns null.
		Enumeration e = msgh.getTermGrpIds().elements();
		while ( e.hasMoreElements() ) {
			// 存在しないグループ番号の宛先は無視
			grpname = (String) e.nextElement();
			infoTERMGRP = tableTERMGRP.selectByGroupId(grpname);
			// An unknown group ID is logged as a warning and skipped, and the remaining groups are
			// still expanded.
			if ( infoTERMGRP == null) {
				writeULog("JFTTR001W", grpname + "," + msgh.getFileKeyInfo() );
				continue;
			}
			do {
				// continue in a do-while jumps to the loop condition, so selectNext still moves
				// past a duplicate; for example, terminals [A] plus group members A and B give [A,
				// B].
				if (dests.contains(infoTERMGRP.getTermId())) {
					//元から宛先に存在するターミナルは無視
					continue;
				}
				dests.addElement(infoTERMGRP.getTermId());
			} while ((infoTERMGRP =	tableTERMGRP.selectNext()) != null);
		}
		return dests;
	}
	/**
	 * ＜目的＞
	 *   HFの報連情報を転送管理テーブルに登録する
	 * ＜機能＞
	 * 	 DOHOライセンスのチェックを行う
	 *   ライセンス未なら処理中断. ライセンスありならHF報連を登録する
	 *
	 * @param msgh
	 * @return 問題なし : 0 ／ システムエラー  : -1 ／ 業務エラー  : -2
	 */
	protected int insertHaisinInit(FamTorokuMsgHandler msgh)	{
		// Ordinary messages get no HF row, so 0 is returned with no license check and no insert.
		if( !msgh.isDoho() )	{
			// 通常の識の場合は処理しない
			return 0;
		}
		int rtn = chkDoho( msgh );
		if( rtn != 0 )	{
			return rtn;
		}
		// 連携ヘッダ付き　かつ　DOHOライセンス　あり
		String gmid = supportFM.infoNAME.getGmId();
		String fileName = msgh.getFileName();
		// HF転送管理情報に登録する
		// 番号を採番する
		try {
			// Requests one LD_LDNO number for the current GM ID before the HF row is built; a
			// table error maps to -1 and a business exception to -2.
			supportFM.getNumbers(null, gmid, FamSupportFileMng.LD_LDNO, 1);
		} catch (JFTTableException e) {
			// データベースエラー
			writeULog("JFTTR019E", msgh.getFileKeyInfo() + "," + fileName, e);
			return -1;
		} catch (JFTAOMainException e) {
			// 業務エラー
			writeULog("JFTTR020E", msgh.getFileKeyInfo() + "," + fileName, e);
			return -2;
		}
		// insertHF also records motoKeyInfo, which insertHD reads later, so this method must run
		// before insertHaisin for the same DOHO message.
		return insertHF(msgh);
	}
	protected int insertHaisin(FamTorokuMsgHandler msgh)	{
		if( !msgh.isDoho() )	{
			// 通常の識の場合はHKを登録する
			return insertHK(msgh);
		}
		int rtn = chkDoho( msgh );
		if( rtn != 0 )	{
			return rtn;
		}
		// HD(返信)発信管理情報をDOHO用に登録する
		return insertHD(msgh);
	}
	/**
	 * Fills the shared infoFILEMNG row as an HF record for the wildcard terminal, with status 020
	 * and retry counts 0, then inserts it.
	 */
	private int insertHF(FamTorokuMsgHandler msgh)	{
		// FDI_FILE_MNG のセット
		editFMCommon( msgh );

		// ファイル区分
		infoFILEMNG.setFlKbn( "HF" );

		// ターミナルID
		infoFILEMNG.setTermId( "************" );

		// 集約件数方向区分
		infoFILEMNG.setShGmKbn( "H" );
		// ファイル状態
		infoFILEMNG.setFlSts( "020" );

		// 保存日時
		try	{
			if( cal == null )	{
				cal = new CalcSaveDate( getDBConnection() );
			}
			// The day count comes from the message (getAfrSvDCnt) and is applied to the terminal's
			// calendar; any exception, including one from creating the calculator, returns -1.
			infoFILEMNG.setSvYmdh( cal.getAfterDay( supportFM.infoTERM.getCalId(), msgh.getAfrSvDCnt() ) );
		} catch (Exception e) {
			// 実行時例外発生 保存日時計算でエラー
			writeULog("JFTTR041E", infoFILEMNG.getFileKeyInfo(), e);
			return -1; // システムエラー
		}
		// 警報通知日時
		infoFILEMNG.setWrnYmd( null );
		// ウィンドウ設定
		editFMStrYmdhm( null );
		// 実行定型
		editFMStrPrrt( null );
		// 集約方向区分
		infoFILEMNG.setStrDrcKbn( null );
		// 送信区分
		infoFILEMNG.setSndKbn( msgh.getSosinKubun() );
		// 返信送信最大リトライ数
		infoFILEMNG.setMaxRetryCnt( (byte)0 );
		// 印刷区分
		infoFILEMNG.setFlPrtKbn( "0" );
	
		// 電話マージ区分
		infoFILEMNG.setHMrgKbn( null );
		// 電話転送ファイル名 再送時に利用
		infoFILEMNG.setPhsFlNm( msgh.getFileName() );
		// FDI_FILE_INFO から取得可
		editFMDataInfo( msgh );
		// 電話再送回数 既再送回数
		infoFILEMNG.setRetryLCnt( (byte)0 );
		// 電話転送開始日時
		dto.setFormat("yyyyMMddHHmmss");
		// The inherited dto is switched to a 14-digit seconds format before both the start and end
		// timestamps are read from it.
		infoFILEMNG.setStrYmdhms( dto.getCurrentDateTime() );
		// 電話転送終了日時
		infoFILEMNG.setEndYmdhms( dto.getCurrentDateTime() );
		// FDI_FILE_INFO から取得可
		editFMUserInfo( msgh );
		infoFILEMNG.setJobChnSts( "1" );

		// 登録データを保存
		motoKeyInfo = infoFILEMNG.getFileKeyInfo();

		// motoKeyInfo is captured before the insert, so it stays set even when the insert fails.
		try {
			// DB登録
			insert();
		} catch (JFTTableException e) {
			// DBに登録失敗。
			writeULog("JFTTR037E", msgh.getFileKeyInfo() + "," + motoKeyInfo, e);
			return -1; // システムエラー
		} catch (JFTAOMainException e) {
			// ユニークキー違反
			writeULog("JFTTR038E", msgh.getFileKeyInfo() + "," + motoKeyInfo, e);
			return -2; // 業務エラー
		}
		TraceLog.println(TraceLog.DEBUG_1, "pass insertHK insert() ", this);
		return 0; // 正常
	}
	/**
	 * Builds the HD reply row on the shared infoFILEMNG after a relation check, and links it to
	 * the HF row through the source-key fields.
	 */
	private int insertHD(FamTorokuMsgHandler msgh)	{

		DateTimeObject dto = null;

		// FDI_FILE_MNG のセット
		editFMCommon( msgh );

		// ファイル区分
		infoFILEMNG.setFlKbn( "HD" );

		// 集約件数方向区分
		infoFILEMNG.setShGmKbn( "H" );

		// A failed relation check is a business error (-2) and is logged both to the user log and
		// as a trace warning.
		try {
			// 連携リレーションチェック
			relatedCheck();
		} catch (JFTAOMainException e)	{
			FdiFileKeyInfo fileKey = infoFILEMNG.getFileKeyInfo();
			writeULog("JFTTR040E", msgh.getFileKeyInfo() + "," + fileKey, e);
			TraceLog.println(TraceLog.WARNER, "JFTTR040E insertHD() failed. " + fileKey, this, e);
			return -2;
		}
	
		// ファイル状態
		if( supportFM.infoFILE.getHMrgKbn().equals("1") 
			&& supportFM.infoFILE.getHMrgMth().equals("1") 
			&& ( !supportFM.infoFILE.getHPMrgMth().equals("2")
			|| !"W".equals(msgh.getServiceHeader().getSosinKubun()) ) )	{
			// 電話マージを行う場合
			if( !FuRecordType.canHPMerge(supportFM.infoFILE.getFxVrKbn())) {
				// 電話マージできないレコード形式
				supportFM.infoFILE.onCheck();
				// onCheck and offCheck bracket the record-type name lookup, and the name is turned
				// into log text through the db.info.FdiFileInfo resources before -2 is returned.
				FrRes frF = FrRes.get("db.info.FdiFileInfo");
				writeULog("JFTTR007E", msgh.getFileKeyInfo() + "," +
					frF.getValue(supportFM.infoFILE.getFxVrKbnByName()));
				supportFM.infoFILE.offCheck();
				return -2;
			}
			// Reached when HMrgKbn and HMrgMth are both 1, except when HPMrgMth is 2 and the send
			// class is W; for example, values 1, 1, 2 with W get 030 from the next branch, and
			// with any other send class they get 120 here.
			infoFILEMNG.setFlSts("120");
		} else if ( "W".equals(msgh.getServiceHeader().getSosinKubun()) ) {
			// W here covers plain W messages and also the merge case that was excluded above.
			infoFILEMNG.setFlSts("030");
		} else {
			// Every other message that is not merged gets status 110.
			infoFILEMNG.setFlSts("110");
		}

		// 保存日時
		try	{
			if( cal == null )	{
				cal = new CalcSaveDate( getDBConnection() );
			}
			// Unlike insertHF, the day count here comes from the file info's BfrSvDCnt.
			infoFILEMNG.setSvYmdh( cal.getAfterDay( supportFM.infoTERM.getCalId(), supportFM.infoFILE.getBfrSvDCnt() ) );
		} catch (Exception e) {
			// 実行時例外発生 保存日時計算でエラー
			writeULog("JFTTR041E", infoFILEMNG.getFileKeyInfo(), e);
			return -1; // システムエラー
		}

		// 警報通知日時
		editFMWrnYmd();
		// ウィンドウ設定
		editFMStrYmdhm( msgh );
		// 実行定型
		editFMStrPrrt( msgh );
		// 集約方向区分
		//   COPYの場合は送信区分を引き継ぐ
		infoFILEMNG.setStrDrcKbn( supportFM.infoFILE.getStrDrcKbn() );
		// Class C copies the message's send class unchanged; otherwise W is kept and every other
		// value becomes a single space.
		if ( supportFM.infoFILE.getStrDrcKbn().equals("C") ) {
			infoFILEMNG.setSndKbn(msgh.getSosinKubun());
		} else if ( msgh.getSosinKubun() != null && msgh.getSosinKubun().equals("W") ) {
			// 送信区分Wを引き継ぐ
			infoFILEMNG.setSndKbn("W");
		} else {
			infoFILEMNG.setSndKbn(" ");
		}

		// マスタより最大リトライ数取得
		infoFILEMNG.setMaxRetryCnt(supportFM.infoTERM.getMaxRetryCnt());
		// 印刷区分
		infoFILEMNG.setFlPrtKbn( supportFM.infoFILE.getFlPrtKbn() );
	
		// 電話マージ区分
		infoFILEMNG.setHMrgKbn( supportFM.infoFILE.getHMrgKbn() );
		// 電話マージ方法
		infoFILEMNG.setHMrgMth( supportFM.infoFILE.getHMrgMth() );
		// 電話転送ファイル名
		infoFILEMNG.setPhsFlNm( msgh.getFileName() );
		// FDI_FILE_INFO から取得可
		editFMDataInfo( msgh );
		// 電話到達再送回数 既再送回数
		if (   supportFM.infoFILE.getStrDrcKbn().equals("C") ||
			   (supportFM.infoFILE.getStrDrcKbn().equals("T") && isUseSky())) {
			//集約方向区分がC、またはTかつisUseSky()の場合はこの時点で再送回数格納
			infoFILEMNG.setRetryLCnt( supportFM.infoTERM.getMaxRetryCnt() );
		} else {
			// Only class C, or class T when isUseSky() holds, starts at the terminal's maximum
			// retry count; every other class starts with no retries used.
			infoFILEMNG.setRetryLCnt( (byte)0 ); // 既再送回数 0
		}
		// FDI_FILE_INFO から取得可
		editFMUserInfo( msgh );

		// The source-key fields read motoKeyInfo, which insertHF sets during insertHaisinInit, so
		// this method depends on that earlier step.
		infoFILEMNG.setJobChnSts( "1" );

		// 発信元キーをセット
		infoFILEMNG.setSTermId(motoKeyInfo.getTermId());
		infoFILEMNG.setSUnyoId(motoKeyInfo.getUnyoId());
		infoFILEMNG.setSRegYmd(motoKeyInfo.getRegYmd());
		infoFILEMNG.setSLoadNo(motoKeyInfo.getLoadNo());

		// The key is read after all fields are set, so the log lines name the row that failed to
		// insert.
		FdiFileKeyInfo keyInfo = infoFILEMNG.getFileKeyInfo();
		try {
			// DB登録
			insert();
		} catch (JFTTableException e) {
			// データベースエラー
			writeULog("JFTTR039E", msgh.getFileKeyInfo() + "," + keyInfo, e);
			return -1; // システムエラー
		} catch (JFTAOMainException e) {
			// 業務エラー
			writeULog("JFTTR040E", msgh.getFileKeyInfo() + "," + keyInfo, e);
			return -2; // 業務エラー
		}
		TraceLog.println(TraceLog.DEBUG_1, "pass insertHD insert() ", this);
		return 0; // 正常
	}

	/**
	 * DOHOライセンスのチェック
	 * 
	 * @param msgh
	 *            取信処理対象のメッセージハンドラ
	 * @return ライセンス状態
	 *         <ul>
	 * 		   <li><code> 0 </code> ライセンスあり</li>
	 * 	         <li><code> -1 </code> システムエラー</li>
	 *   	   <li><code> -2 </code> ライセンス未で処理中断</li>
	 * 		   </ul>
	 */
	private int chkDoho(FamTorokuMsgHandler msgh) {

		FaKyoka fk = null;
		String fileName = msgh.getFileName();
		try {
			// ライセンスチェッククラスのインスタンスを取得
			fk = FaKyoka.getFaKyoka();
		} catch (SecurityException e) {
			// ライセンス情報を取得できない
			String errCode = e.getMessage();
			// The SecurityException message is logged as the error code, and being unable to get
			// license info is treated as a system error (-1).
			writeULog("JFTXX007E", errCode);
			TraceLog.println(TraceLog.FATAL,
					"JFTXX007E Can't get license info. errCode=" + errCode, this);
			return -1; // システムエラー
		}

		// DOHOライセンスからDOHO可否を判断する
		if (fk.isDoho()) {
			// DOHOライセンス取得
			return 0;
		} else {
			// DOHO無しでDOHO文書を受け取った
			writeULog("JFTTR044E", fileName);
			TraceLog.println(TraceLog.WARNER, "JFTTR044E DOHO not support. "
					+ fileName, this);
			return -2; // 業務エラー
		}
	}
}
