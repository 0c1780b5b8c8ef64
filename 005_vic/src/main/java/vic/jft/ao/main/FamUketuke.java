/*
 * Records an incoming exchange file as a new row in the file-management table and builds the
 * messages sent after it. execute gets a load number, fills the inherited infoFILEMNG record
 * through editTable, refuses the file when a record count is above its column maximum, and then
 * inserts the row. It returns 0 on success, -1 or -2 on failure, and writes a user log entry for
 * each failure. getSendMsg, getFmFileRegiReq and getFmFileSplitRes take the file key from
 * infoFILEMNG, so each one reflects whatever execute last stored there.
 */
package vic.jft.ao.main;

import java.io.File;

import vic.jft.ao.FaUketuke;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.file.FfOriginFileFactory;
import vic.jft.file.FfOriginFileOperator;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileLoadReq;
import vic.jft.message.FmFileRegiReq;
import vic.jft.message.FmFileSplitReq;
import vic.jft.message.FmFileSplitRes;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiUserInfo;
import vic.jft.ao.FaAOBase;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * [概要] FaUketuke用のFamFileMngSubBaseのサブクラスです。<br>
 * [詳細] FaUketukeにファイル仕分けに必要な処理を提供します。<br>
 */
 public class FamUketuke 
	extends FamFileMngSubBase {
	/*** Private Fields ***/
	/** OriginFileFactory */
	private FfOriginFileFactory factory = null;
	/**
	 * FamUketukeのインスタンスを取得する。
	 * @param ao　MCM制御クラス
	 */
	public FamUketuke(FaUketuke ao) {
		// The four table flags are OR-ed into a single mask and passed to initialize.
		super(ao);
		// 初期化
		initialize(FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD | FaAOBase.DB_NAME);	
	}
	/**
	 * メインロジック。
	 *
	 * @param msg 交換ファイル取込み依頼
	 *
	 * @return 正常終了は0を返す; エラー発生の際は-1を返す; バルクで処理できないエラーが発生した場合は-2を返す。
	 *
	 */
	public int execute(FmFileLoadReq msg) {
		// The fixed placeholder is replaced by the user's terminal id only when both the user info
		// and its terminal id are non-null; termId is used only in log text.
		String termId = "************";
		FmiUserInfo userInfo = msg.getUserInfo();
		if (userInfo != null) {
			if (userInfo.getTermId() != null) {
				termId = userInfo.getTermId(); 
			}
		}
		String unyoId = msg.getUnyoId();
		// 取込み用LOAD番号を取得。
		try {
			// Table errors map to -1 with JFTUF001E; JFTAOMainException maps to -2 with JFTUF002E,
			// the code the method's contract gives for errors that bulk processing cannot handle.
			load("************", unyoId, FamSupportFileMng.LD_LDNO, 1);
		} catch (JFTTableException e) {
			TraceLog.println(TraceLog.WARNER, "load loadno failed. termId=" 
				+ termId + " unyoId=" + unyoId + " file=" + msg.getFileName(), 
				this, e);
			writeULog("JFTUF001E", 
				unyoId + "," + termId + "," + msg.getFileName(), e);
			return -1;
		} catch (JFTAOMainException e) {
			TraceLog.println(TraceLog.WARNER, "load loadno failed. termId=" 
				+ termId + " unyoId=" + unyoId + " file=" + msg.getFileName(),
			 	this, e);
			writeULog("JFTUF002E", 
				unyoId + "," + termId + "," + msg.getFileName(), e);
			return -2;
		}
		// The record is filled and checked before insert, so a file with too many records never
		// reaches the table. editTable stores 0 for the slip and print counts, so the physical
		// count taken from the message is the only one of the three that varies per file.
		editDateTime();
		editTable(msg);
		// 物理レコード数の上限をチェック
		if (infoFILEMNG.getPhsRecCnt() > (int)infoFILEMNG.maxValueOf("phsRecCnt")
			|| infoFILEMNG.getDRecCnt() > (int)infoFILEMNG.maxValueOf("dRecCnt")
			|| infoFILEMNG.getPrtRecSum() > (int)infoFILEMNG.maxValueOf("prtRecSum")) {
			// レコード数が多過ぎる	
			FfOriginFileFactory foff = new FfOriginFileFactory();
			// On overflow the file is opened only to read its service header, so the log names the
			// file's own operation file id and destination. If reading fails, the values taken
			// from the message stay in place.
			FfOriginFileOperator fofo = null;
			try {
				foff.setKey(msg.getFxvrKubun());
				fofo = foff.getObject(msg.getFileName());
				FfiHeaders fh = fofo.nextHeaders();
				FfiServiceHeader fsh = fh.getServiceHeader();
				unyoId = fsh.getUnyoFileId().trim();
				termId = fsh.getAtesakiName().trim();
			} catch (Exception e) {
				// どうせこれにエクセプションになることはないでしょう
				e.printStackTrace();
			} finally {
				// InputStreamを解放する
				if(fofo != null) {
					try {
						// finalize is called directly to release the input stream; a failure here
						// is only logged and does not change the -2 result.
						fofo.finalize();
					} catch(Exception ignor) {
						TraceLog.println(TraceLog.WARNER, 
							"file close failed.",
							this, ignor);
					}
				}
			}
			TraceLog.println(TraceLog.WARNER, 
				"insert FileMng failed due to Record count overflow. termId=" 
				+ termId + " unyoId=" + unyoId + " file=" + msg.getFileName(), 
				this);
			// No exception is passed, so the log text carries the overflow reason itself; the row
			// is never inserted.
			writeULog("JFTUF004E", 
				unyoId + "," + termId + "," + msg.getFileName() 
				+ ", Physical record count overflow.", 
				null);
			return -2;
		}	
		try {
			// JFTUF004E is also used by the overflow path above, so the same code can mean either
			// an oversized file or a failed insert.
			insert();
		} catch (JFTTableException e) {
			TraceLog.println(TraceLog.WARNER, 
				"insert FileMng failed. termId=" 
				+ termId + " unyoId=" + unyoId + " file=" + msg.getFileName(), 
				this, e);
			writeULog("JFTUF003E", 
				unyoId + "," + termId + "," + msg.getFileName(), e);
			return -1;
		} catch (JFTAOMainException e) {
			TraceLog.println(TraceLog.WARNER, 
				"insert FileMng failed. termId=" 
				+ termId + " unyoId=" + unyoId + " file=" + msg.getFileName(), 
				this, e);
			writeULog("JFTUF004E", 
				unyoId + "," + termId + "," + msg.getFileName(), e);
			return -2;
		}
		// 0 is returned only after the row has been inserted.
		return 0;
	}

	/**
	 * ファイル管理ＤＢを編集します。<br>
	 * @param msg 交換ファイル取込み通知
	 */
	public void editTable(FmFileLoadReq msg) {
		// 更新カウンタ
		infoFILEMNG.setUpdCnt(1);
		// 業務種別
		infoFILEMNG.setFlKbn("XX");
		// 拠点ID
		infoFILEMNG.setTermId("************");
		// 運用ID
		infoFILEMNG.setUnyoId(msg.getUnyoId());
		// 業務機器ID
		infoFILEMNG.setGmId(supportFM.infoBUSINESS.getGmId());
		// 記録種別
		infoFILEMNG.setShGmKbn("T");
		// 交換ファイル状態
		infoFILEMNG.setFlSts("010");
		// ホストステータス
		infoFILEMNG.setHdSts("1");
		// 削除要求日時
		infoFILEMNG.setDltYmdhm(null);
		// 格納日時へ登録(現在日時 + 保存日数)
		DateTimeObject dt = new DateTimeObject("yyyyMMddHH");
		// The storage time is the current time at hour precision, moved ahead by the file's
		// after-save day count; a count of 7 gives the current hour seven days ahead, in
		// yyyyMMddHH form.
		dt.addDay(supportFM.infoFILE.getAftSvDCnt());
		infoFILEMNG.setSvYmdh(dt.getDateString());
		// 警告印字日
		infoFILEMNG.setWrnYmd(null);
		// 作成年月日時刻へ登録(現在日時)
		dt = new DateTimeObject("yyyyMMddHHmm");
		// A new object with a minute pattern is used, so the creation time is the current minute
		// and is not shifted by the save days.
		infoFILEMNG.setStrYmdhm(dt.getDateString());
		// ＳＴレベルへ登録
		infoFILEMNG.setStrPrrt((byte)11);
		// 交換ファイル連携キーへSet NULL
		infoFILEMNG.setStrDrcKbn(null);
		// 発信種別
		infoFILEMNG.setSndKbn(null);
		// 最大再送処理回数
		infoFILEMNG.setMaxRetryCnt(null);
		// 印字種別
		infoFILEMNG.setFlPrtKbn("0");
		// 展開区分
		if(msg.isExpanded()) {
			// "1" marks an expanded file and "0" a plain one; the same flag is also passed on in
			// both getSendMsg and getFmFileRegiReq.
			infoFILEMNG.setFlExpKbn("1");
		} else {
			infoFILEMNG.setFlExpKbn("0");
		}
		// 結合区分・結合方法
		infoFILEMNG.setHMrgKbn(null);
		infoFILEMNG.setHMrgMth(null);
		// 元ファイル名
		infoFILEMNG.setPhsFlNm(msg.getFileName());
		// 結合ファイル数
		infoFILEMNG.setMrgFlCnt((short)0);
		// 物理レコード数（全角レコードを含む）
		infoFILEMNG.setPhsRecCnt(msg.getPhsRecCnt());
		// 伝票データレコード数
		infoFILEMNG.setDRecCnt(0);
		// 印字データレコード数計
		infoFILEMNG.setPrtRecSum(0);
		// ファイルサイズ（ヘッダ除く）
		infoFILEMNG.setFlSize(0L);
		// 再送処理回数（文字列長エラーによる)
		infoFILEMNG.setHCnt((byte)0);
		// 再送処理回数（回線不通によるリトライ）
		infoFILEMNG.setRetryLCnt((byte)0);
		// 制御文字→文字変換処理の変更文字数
		infoFILEMNG.setCmLTxtSum(0);
		// 開始年月日時刻
		infoFILEMNG.setStrYmdhms(DateTimeObject.getCurrentString("yyyyMMddHHmmss"));
		// 終了年月日時刻
		infoFILEMNG.setEndYmdhms(DateTimeObject.getCurrentString("yyyyMMddHHmmss"));
		// モジュールＩＤ(通知用)
		infoFILEMNG.setGmYmd(null);
		// 処理区分（正常終了）
		infoFILEMNG.setSmNo((byte)0);
		// エラーコード（処理にエラーが無い場合）
		infoFILEMNG.setEndCd(null);
		// 遅転送後拠点ID
		infoFILEMNG.setSTermId(null);
		// 遅転送後運用ＩＤ
		infoFILEMNG.setSUnyoId(msg.getFxvrKubun());
		// 遅転送後作成日
		infoFILEMNG.setSRegYmd(null);
		// 遅転送時負荷分散情報
		infoFILEMNG.setSLoadNo(0);
		// 利用者情報取得
		FmiUserInfo userInfo = msg.getUserInfo();
		// A null file name and a non-null one both end up stored as given. Without user info, all
		// three user columns are set to null.
		if(userInfo != null) {
			infoFILEMNG.setUsrTermId(userInfo.getTermId());
			infoFILEMNG.setUsrInfo(userInfo.getInfo());
			if(userInfo.getFileName() != null) {
				infoFILEMNG.setUsrSPhsFlNm(userInfo.getFileName());
			} else {
				infoFILEMNG.setUsrSPhsFlNm(null);
			}
		} else {
			infoFILEMNG.setUsrTermId(null);
			infoFILEMNG.setUsrSPhsFlNm(null);
			infoFILEMNG.setUsrInfo(null);
		}
		// ジョブチェイン状態
		infoFILEMNG.setJobChnSts("1");
		return;
	}

	/**
	 * FaSplitへ送信するメッセージを生成します。
	 * @param msg 交換ファイル取込み依頼メッセージ
	 * @return 生成メッセージ
	 */
	public FmBaseMsg getSendMsg(FmFileLoadReq msg) {
		// FaSplit(Main QUEUE)へ再分割要求を送信
		FmFileSplitReq sendMsg = new FmFileSplitReq(
			infoFILEMNG.getFileKeyInfo(), 
			infoFILEMNG.getPhsFlNm(),
			msg.isExpanded(),
			supportFM.infoFILE.getAftSvDCnt(),
			msg.getUserInfo(),
			msg.getFxvrKubun(),
			msg.getExtMsgInfo(),
			msg.getSendFileName());
		// The split request carries the record's file key and the stored physical file name, and
		// it is marked complete before it is returned.
		sendMsg.setComplete(true);
		return sendMsg;
	}
	/**
	 * FaAkiukeおよびFaSakiukeへ送信するメッセージを生成します。
	 * @param msg 交換ファイル取込み依頼メッセージ
	 * @return 生成したメッセージを返す
	 */ 
	public FmBaseMsg getFmFileRegiReq(FmFileLoadReq msg) {
	 	// ヘッダー情報
	 	FmiDataInfo dInfo = null; 
	 	// ファイル構造の取得
		FfiHeaders headers = null;
		// メッセージ作成
		FmFileRegiReq sendMsg = null;		
	 	// 交換ファイルを開く準備をする
	 	if(factory == null) {
	 		// The factory is created once and kept; each call clears it and sets the key from
	 		// FxvrKubun before opening a file.
	 		factory = new FfOriginFileFactory();
	 	}
	 	factory.clear();
		// インスタンス化
		factory.setKey(msg.getFxvrKubun());
		FfOriginFileOperator file = null;
		try {
			file = factory.getObject(msg.getFileName());
			// A null operator ends the call with null, the same result the caller gets when an
			// exception occurs.
			if(file == null) {	// ありえへん
				return null;
			}
			// ヘッダー情報取得
 			headers = file.nextHeaders();
 			// レコード数取得
 			int count = headers.countRecords() + 1;			
			//ヘッダー情報へ登録
			dInfo = new FmiDataInfo();
			// 物理レコード数は渡されたものをセットする
			dInfo.setPhsRecCnt(msg.getPhsRecCnt());
			// 伝票レコード数はヘッダ、ラベルを除いたレコード数
			dInfo.setDRecCnt(msg.getPhsRecCnt() - count);
			// ファイルサイズはクラスで持っていないのでここで見てしまう
			File f = new File(msg.getFileName());
			// ファイルが存在すれかチェック
			if(f.exists()) {
				// count is the header's record count plus one. The size excludes 64 bytes per
				// counted record: with 100 physical records and 3 header records, count is 4, the
				// slip and print counts are each 96, and an 8000-byte file gives a size of 7744. A
				// negative size is clamped to 0, and a missing file leaves the size unset.
				long size = f.length() - (64 * count); 				
				if(size < 0) {
					// バグでありえない
					size = 0;
				}
				dInfo.setFlSize(size);
			}
			// 印字レコード数はﾍｯﾀﾞ、ﾗﾍﾞﾙ、EOFを除いたレコード数			
			dInfo.setPrtRecSum(msg.getPhsRecCnt() - count);
			// メッセージ生成
			sendMsg = new FmFileRegiReq(
				infoFILEMNG.getFileKeyInfo(), 
				msg.getFileName(), 
				supportFM.infoFILE.getAftSvDCnt(), 
				headers, 
				dInfo, 
				msg.getUserInfo(), 
				msg.isExpanded(), 
				msg.getFxvrKubun());
		} catch(Exception ex) {	// 致命的エラー
			// Any exception from opening, reading or building the message ends the call with null;
			// the finally block still closes the file.
			TraceLog.println(TraceLog.WARNER, 
				"create Message failed.",
				this, ex);
			return null;
		} finally {
			// InputStreamを解放する
			if(file != null) {
				try {
					// A failure to close is only logged, so the message that was already built is
					// still returned.
					file.finalize();
				} catch(Exception ignor) {
					// 無視するけど、無限リトライはいけないので
					// エラーログだけ出力
					TraceLog.println(TraceLog.WARNER, 
						"file close failed.",
						this, ignor);			
				}
			}
		}
		return sendMsg;
	}	

	/**
	 * FaSplitへ送信するメッセージを生成します。
	 * @return 生成メッセージ
	 */
	public FmBaseMsg getFmFileSplitRes() {
		// FaSplit(Main QUEUE)へ再分割要求を送信
		FmFileSplitRes sendMsg = new FmFileSplitRes(
			infoFILEMNG.getFileKeyInfo(), 
			supportFM.infoFILE.getAftSvDCnt());
		// The split response carries only the record's file key and the save-day count; it does
		// not depend on the load request.
		return sendMsg;
	}
}
