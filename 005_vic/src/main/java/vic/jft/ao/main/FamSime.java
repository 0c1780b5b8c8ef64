/*
 * Drives the 送媒 work file through its states across three entry points that share one set of
 * fields. executeAcceptSmReq locks the business row, moves its send status from "0" to "1" and
 * assigns a send number and business date, then updates or inserts the work-file state row for
 * that key. listInSime gathers the keys returned by selectAllSmMngKeyInfoBySime, and
 * executeSime(index) is then called per key: the row's status goes from "2" to "3", the business
 * row goes back to "0", and a send request is built. executeSMrgResend rebuilds that request for a
 * row already at "3". Results are 0 on success, -1 for table errors, -2 for rejected conditions,
 * -3 for deadlocks and 1 when the insert adds no row, and callers read the built message through
 * getSendMsg.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSime;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTSmMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgResendReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.message.FmSmReq;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.db.DeadlockException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamSime extends FamAOMainBase {


	/**
	 * Built by editSendMsg. It is reset to null at the start of executeSime and executeSMrgResend,
	 * so it stays null whenever those return before the send step. executeAcceptSmReq neither sets
	 * nor clears it.
	 */
	private FmBaseMsg sendMsg = null;  // 送信電文
	/**
	 * Holds infoBUSINESS and tableBUSINESS. Each lookup in this class replaces infoBUSINESS, and
	 * the later steps of the same entry point read whatever the last lookup left there.
	 */
	private FamSupportFileMng supportFM = null;  // 共通変数

	private FdJFTSmMngTable tableSmMng = null;     // 送媒ワークファイル状態管理TABLEデータアクセスオブジェクト
	/**
	 * Set by getSmMngInfo, getSmMngInfoAtSime or updateInSimeSmMngInfo. The update, send and
	 * message-building steps all read this one field, so one of those must run first in the same
	 * call.
	 */
	private FdiSmMngInfo smMngInfo = null;         // 送媒ワークファイル状態管理情報クラス
	/**
	 * Filled by listInSime and indexed by executeSime; it stays null until listInSime succeeds
	 * once.
	 */
	private Vector smMngKeyList = null;            // 送媒ワークファイル状態管理KEY(業務日付(FDiGmYmd)+業務ＩＤ(FDiGmId)+送媒Ｎｏ．(FDiSmNo))のリスト
	/**
	 * Set true by sendSMrgFile when the row records zero files but the business row still asks for
	 * sending; cleared again at each send attempt.
	 */
	private boolean isSendZero = false;             // 送媒ファイル＝０件

    public FamSime(FaSime ao)
    {
        // The table mask must be set before createTable, and getTable is only valid after it. The
        // support helper gets its own mask, for the business and load tables.
        super(ao);
        // 自AO内で持つTABLEを決める
        ao.setTableMask(FaAOBase.DB_RESULT | FaAOBase.DB_SESMNG | FaAOBase.DB_SMMNG);
        // TABLEのインスタンスを生成
        ao.createTable();
		// TABLEのインスタンスの取得 
		tableSmMng = (FdJFTSmMngTable)ao.getTable(FaAOBase.DB_SMMNG);
		// サポートクラスの初期化
		supportFM = new FamSupportFileMng(ao, FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD);
    }

	/*
	 * 送信依頼受付処理
	 */
    public int executeAcceptSmReq(FmSmReq requestMsg)
	{
        // The business row is handled first because updateInSimeSmMngInfo builds its key from the
        // SmGmYmd, GmId and SmNo that step writes into supportFM.infoBUSINESS. One datetime object
        // feeds both steps. insertSmMng later shifts it forward by the retention days, and nothing
        // here reads it after that. A 1 from the insert is returned as it is, since any non-zero
        // value ends the method.
        int rtn = -1;

        // 送信日時文字列取得
        DateTimeObject datetime = new DateTimeObject("yyyyMMddHHmm");

        // 業務管理情報 のIN処理
        rtn = updateInSimeBusinessInfo(requestMsg, datetime);
        // 異常
        if (rtn != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
							 "updateInSimeBusinessInfo() rtn = "+rtn, this);
            return rtn;
        }
        // 正常
        // 送媒ワークファイル状態管理情報 のIN処理
        rtn = updateInSimeSmMngInfo(requestMsg.getSjKbn(), datetime);  
        if (rtn != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
							 "updateInSimeSmMngInfo() rtn = "+rtn, this);
            return rtn;
        }

        // 正常
        return 0;
    }


    /*
     * 再送依頼受付処理
     */
    public int executeSMrgResend(FmSMrgResendReq requestMsg)
    {
        // Resending changes no table. It only checks the business settings and the work-file
        // status, then rebuilds the send request from the stored row.
        int rtn = -1;
        sendMsg = null;
        FdiSmMngKeyInfo keyInfo = requestMsg.getSmMngKeyInfo();

		// サポートクラスの初期化
        rtn = loadGmInfo(keyInfo);
        if (rtn != 0) {
              TraceLog.println(TraceLog.DEBUG_1,
                            "loadGmInfo() rtn = "+rtn, this);
              return rtn;
        }

        // 業務管理情報条件
        if (!supportFM.infoBUSINESS.isSimeNeeded() || !supportFM.infoBUSINESS.isSGyom()) {
              supportFM.infoBUSINESS.onCheck();
              FrRes frB = FrRes.get("db.info.FdiBusinessInfo") ;
              writeULog("JFTSI007W", keyInfo
                            + "," + frB.getValue(supportFM.infoBUSINESS.getShGmKbnByName())
                            + "," + frB.getValue(supportFM.infoBUSINESS.getSmKbnByName()) );
              supportFM.infoBUSINESS.offCheck();
              TraceLog.println(TraceLog.DEBUG_1, "businessInfo is not SimeNeeded.", this);
              return -2;
        }

        // 送媒ワークファイル状態管理情報取得
        rtn = getSmMngInfo(keyInfo);
        if (rtn != 0) {
              TraceLog.println(TraceLog.DEBUG_1,
                              "getSmMngInfo() rtn = "+rtn, this);
              return rtn;
        }
        // 送媒ワークファイル状態管理情報条件
        if (!smMngInfo.getSmSts().equals("3")) {
              smMngInfo.onCheck();
              FrRes frS = FrRes.get("db.info.FdiSmMngInfo") ;
              writeULog("JFTSI009W", keyInfo
                            + "," + frS.getValue(smMngInfo.getSmStsByName()) );
              smMngInfo.offCheck();
              TraceLog.println(TraceLog.DEBUG_1, "SmMngInfo is not SimeEnd.", this);
              return -2;
        }

        // 送媒ワークファイル送信
        rtn = sendSMrgFile();
        if (rtn != 0) {
              TraceLog.println(TraceLog.DEBUG_1,
                              "sendSMrgFile() rtn = "+rtn, this);
              return rtn;
        }
        
        // 正常
        return 0;
    }

	/*
	 * 送媒情報を洗い出す
	 */
	public int listInSime()
	{
		// On a table error the previous list is kept, which is still null on a first call, so
		// executeSime must not be called after a -1.
		int rtn = -1;

		// 送媒ワークファイル状態管理データの取得
		try {
			// すべてのKEY情報を取得
			smMngKeyList = tableSmMng.selectAllSmMngKeyInfoBySime();
		} catch (JFTTableException e) {
			writeULog("JFTSI006E", null, e);
			return -1;
		}

		return 0;
	}

	/*
	 * 送媒処理
	 */
	public int executeSime(int index)
	{
		// Needs listInSime to have succeeded, and index must be below getSimeList().size(). The
		// work-file row is locked and read first because getBusinessInfoForUpdate takes its GmId
		// from smMngInfo. Both rows are updated before the message is built, so the message
		// carries the new completion time.
		int rtn = -1;
		sendMsg = null;
		// 管理情報を取得
		FdiSmMngKeyInfo smMngKey = (FdiSmMngKeyInfo)smMngKeyList.elementAt(index);
		
		// 送媒ワークファイル状態管理情報取得
		rtn = getSmMngInfoAtSime(smMngKey);
		if (rtn != 0) {
			TraceLog.println(TraceLog.DEBUG_1, 
							 "getSmMngInfoAtSime() rtn = "+rtn, this);
			return rtn;
		}

		// 送媒ワークファイル状態管理情報条件
		if (!smMngInfo.getSmSts().equals("2")) {
			// Only a row in state "2", set when a close request is accepted, is processed.
			smMngInfo.onCheck();
			FrRes frS = FrRes.get("db.info.FdiSmMngInfo") ;
			writeDLog("JFTSI005I", smMngKey
			  + "," + frS.getValue(smMngInfo.getSmStsByName()) );
			smMngInfo.offCheck();
			TraceLog.println(TraceLog.DEBUG_1, "SmMngInfo is not DOING_SM.", this);
			return -2;
		}
		
		// セッション管理情報 の存在チェック
		rtn = checkSesMngInfo(smMngKey);
		if (rtn != 0) {
			TraceLog.println(TraceLog.DEBUG_1, 
							 "checkSesMngInfo() rtn = "+rtn, this);
			return rtn;
		}
		// 業務管理情報取得
		rtn = getBusinessInfoForUpdate();
		if (rtn != 0) {
			TraceLog.println(TraceLog.DEBUG_1, 
							 "getBusinessInfoForUpdate() rtn = "+rtn, this);
			return rtn;
		}

		// 業務管理情報更新 rtn = -1
		rtn = updateSimeEndBusinessInfo();
		if (rtn != 0) {
			TraceLog.println(TraceLog.DEBUG_1, 
							 "updateSimeEndBusinessInfo() rtn = "+rtn, this);
			return rtn;
		}
		// 送媒ワークファイル状態管理情報更新 rtn = -1
		rtn = updateSimeEndSmMngInfo();
		if (rtn != 0) {
			TraceLog.println(TraceLog.DEBUG_1, 
							 "updateSimeEndSmMngInfo() rtn = "+rtn, this);
			return rtn;
		}
		// 送媒ワークファイル送信
		rtn = sendSMrgFile();
		if (rtn != 0) {
			TraceLog.println(TraceLog.DEBUG_1, 
							 "sendSMrgFile() rtn = "+rtn, this);
			return rtn;
		}

		return 0;
	}


    /*
     * 業務管理情報 のIN処理
     */
    private int updateInSimeBusinessInfo(FmSmReq requestMsg, DateTimeObject datetime)
    {
        // The business row is locked with selectByPkPlus4Update. A missing row is logged under one
        // warning for a timed request (SjKbn "1") and another for other requests. A row whose
        // SmSts is not "0" is still waiting from an earlier request and is rejected with -2.
        FdiSmMngKeyInfo info = requestMsg.getSmMngKeyInfo();

        // 業務管理情報取得
        try {
            supportFM.infoBUSINESS =
                            supportFM.tableBUSINESS.selectByPkPlus4Update(info);
            if (supportFM.infoBUSINESS == null) {   // 存在しないとき
                if (requestMsg.getSjKbn().equals("1")) {
                    writeULog("JFTSI001W", info, null, supportFM.tableBUSINESS);
                } else {
                    writeULog("JFTSI010W", info, null, supportFM.tableBUSINESS);
                }
                return -2;
            }
        } catch (JFTTableException e) {
            writeULog("JFTSI001E", info, e);
            return -1;
        }
		
		// 整合性チェック
		if (!supportFM.infoBUSINESS.getSmSts().equals("0")) {
            writeULog("JFTSI010W", info, null);
            return -2;
		}

		// 業務日付
		String gmYmd = supportFM.infoBUSINESS.getGmYmd();
		// The counter read here becomes this request's send number, and the stored business date
		// becomes its send business date, both taken before either is advanced.
		byte smNo = supportFM.infoBUSINESS.getCSmNo();

		// システム日付
		String sysYmdhm = datetime.getDateString();
		String sysYmd = sysYmdhm.substring(0, 8);
		supportFM.infoBUSINESS.setGmYmd(sysYmd);

		// Example: if the stored date equals the system date and the counter is 4, the row gets
		// counter 5 and the request gets send number 4. If the dates differ, the counter restarts
		// at 1 and the request still gets send number 4 under the stored date.
		if (sysYmd.equals(gmYmd)) {	// 同日
			byte nextNo = (byte)(smNo+1);
			// 送信ＮＯ＋１セット
			supportFM.infoBUSINESS.setCSmNo(nextNo);
		} else {	// 異なる日
			// 送信ＮＯ＝１セット
			supportFM.infoBUSINESS.setCSmNo((byte)1);
		}
		// 送信状態＝１(送信待ち状態)セット
		supportFM.infoBUSINESS.setSmSts("1");
		// 送媒ＮＯ＝送信ＮＯセット
		supportFM.infoBUSINESS.setSmNo(smNo);
		// 送媒業務日付＝業務日付セット
		supportFM.infoBUSINESS.setSmGmYmd(gmYmd);
		// 送媒指示日時＝指定送信時刻セット or システム日時
		if (requestMsg.getSjKbn().equals("1")) {
			supportFM.infoBUSINESS.setSmYmdhm(requestMsg.getSmYmdhm());
		} else {
			supportFM.infoBUSINESS.setSmYmdhm(sysYmdhm);
		}
		// 送媒合図日時セット
		int stopTime = requestMsg.getSmGmHCnt();
		// SmGmHCnt is a delay in minutes added to the system time, and 0 uses the system time
		// itself. The string is split into fields to build a new DateTimeObject; for example, 90
		// with a time ending in 1015 gives one ending in 1145.
		if (stopTime == 0) {
			supportFM.infoBUSINESS.setSmGmYmdhm(sysYmdhm);
		} else {
			int year, month, day, hour, min;
			year  = Integer.parseInt(sysYmdhm.substring(0, 4));
			month = Integer.parseInt(sysYmdhm.substring(4, 6));
			day   = Integer.parseInt(sysYmdhm.substring(6, 8));
			hour  = Integer.parseInt(sysYmdhm.substring(8, 10));
			min   = Integer.parseInt(sysYmdhm.substring(10, 12));
			DateTimeObject smGmdate =
				new DateTimeObject("yyyyMMddHHmm", year, month, day, hour, min, 0);
			smGmdate.addMinute(stopTime);
			supportFM.infoBUSINESS.setSmGmYmdhm(smGmdate.getDateString());
		}
		
        // 業務管理情報更新
        try {
            supportFM.tableBUSINESS.updateByRowid(supportFM.infoBUSINESS);
        } catch (JFTTableException e) {
            writeULog("JFTSI002E", info, e);
            return -1;
        }

        // 送信依頼メッセージに業務日付と送媒ＮＯをセットする
        requestMsg.setGmYmd(supportFM.infoBUSINESS.getSmGmYmd());
        requestMsg.setSmNo(supportFM.infoBUSINESS.getSmNo());

        return 0;
    }


	/*
	 * 送媒ワークファイル状態管理情報 のIN処理
	 */
	private int updateInSimeSmMngInfo(String sjKbn, DateTimeObject datetime)
	{
		// 送媒ワークファイル状態管理情報初期化
		FaAOBase ao = (FaAOBase)getAO();
        // Takes the AO's shared info object, clears it, and fills only the three key fields from
        // the business row just updated.
        smMngInfo = (FdiSmMngInfo)ao.getInfo(FaAOBase.DB_SMMNG);
		smMngInfo.clear();

		// 送媒ワークファイル状態管理情報セット
		FdiSmMngKeyInfo smMngKey = smMngInfo.getSmMngKeyInfo();
		smMngKey.setGmYmd(supportFM.infoBUSINESS.getSmGmYmd());
		smMngKey.setGmId(supportFM.infoBUSINESS.getGmId());
		smMngKey.setSmNo(supportFM.infoBUSINESS.getSmNo());
		
		try {
			// UPDATE（更新対象なしならINSERT）
			int rtn = tableSmMng.updateInSimeByPk(smMngKey, sjKbn);
			if (rtn == 0) {
				return insertSmMng(smMngKey, sjKbn, datetime);
			}
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			// A deadlock returns -3 with its own informational log, kept apart from other table
			// errors (-1) so the caller can tell the two apart.
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
        		writeULog("JFTXX004I", FrRes.getValue("ao.Hookup","SIME_REG")
                            + ","+smMngKey, e);
				TraceLog.println(TraceLog.DEBUG_1, 
						"DeadlockException happened at updateSmMngInfo()", this);
				return -3;
			} else {
				writeULog("JFTSI005E", smMngKey, e);
				return -1;
			}
		}

		// 正常
		return 0;
	}

	/*
	 * 送媒ワークファイル状態管理情報 のIN処理
	 */
	private int insertSmMng(FdiSmMngKeyInfo smMngKey, String sjKbn, DateTimeObject datetime)
	{
		// BackUp＿Sufix取得
		FuPathName fuPathName = null;
		try {
			// The work-file path comes from the numbering helper for this GmId. A table error
			// gives -1 and any other failure -2, and neither creates a row.
			fuPathName = supportFM.getNumbers(null, smMngKey.getGmId(), FamSupportFileMng.LD_FLNO, 3);
		} catch (JFTTableException e) {
			TraceLog.println(TraceLog.FATAL, "DB ERROR!!", this, e);
			writeULog("JFTSI003E", smMngKey, e);
			return -1;
		} catch (JFTAOMainException e) {
        	TraceLog.println(TraceLog.FATAL, "OTHER ERROR!!", this, e);

			writeULog("JFTSI002W", smMngKey, e);
			return -2;
		} 

		// 保存有効日数から 保存有効日付を作る
		int bfrSvdCnt = supportFM.infoBUSINESS.getBfrSvDCnt();
		datetime.addDay(bfrSvdCnt);
		String svYmdh = datetime.getDateString().substring(0,10);

		// 送媒ワークファイル状態管理情報 初期化
		smMngInfo.setSmMngKeyInfo(smMngKey);
		// A new row starts with update count 1, zero counts and sizes, no completion time, and
		// status "2", which is the status executeSime requires.
		smMngInfo.setUpdCnt(1);
		smMngInfo.setSjKbn(sjKbn);
		smMngInfo.setSmJYmdhm(null);
		smMngInfo.setSFlCnt(0);
		smMngInfo.setSMrgPhsFlNm(fuPathName.getAbsolute());
		smMngInfo.setPhsRecCnt(0);
		smMngInfo.setDRecCnt(0);
		smMngInfo.setPrtRecSum(0);
		smMngInfo.setSmSize(0L);
		smMngInfo.setSvYmdh(svYmdh);
		smMngInfo.setSmSts("2");

		try {
			// INSERT
			int rtn = tableSmMng.insert(smMngInfo);
			// An insert that reports zero rows is logged and returns 1 rather than 0, so
			// executeAcceptSmReq treats it as a failure.
			if (rtn == 0) {
				writeDLog("JFTSI003W", smMngKey, null, tableSmMng);
				return 1;
			}
		} catch (JFTTableException e) {
			writeULog("JFTSI004E", smMngKey, e);
			return -1;
		}

		TraceLog.println(TraceLog.DEBUG_1,
							 "pass insertSmMng() key = "+smMngKey, this);
		// 正常
		return 0;
	}

    /*
     * 業務管理情報取得
     */
    private int loadGmInfo(FdiSmMngKeyInfo smMngKey)
    {
		// Loads only the business table for the GmId into supportFM, and the checks that follow
		// read supportFM.infoBUSINESS. A table error gives -1 and any other load failure -2.
		String gmId = smMngKey.getGmId();
		try {
			supportFM.load(null, null, gmId, FaAOBase.DB_BUSINESS);
		} catch (JFTTableException e) {
			writeULog("JFTSI013E", smMngKey, e);
			return -1;
		} catch (JFTAOMainException e) {
			writeULog("JFTSI006W", smMngKey, e);
			return -2;
		}
		return 0;
	}

	/*
	 * 送媒ワークファイル状態管理情報取得
	 */
	private int getSmMngInfo(FdiSmMngKeyInfo smMngKey)
	{
		// 送媒ワークファイル状態管理情報初期化
		FaAOBase ao = (FaAOBase)getAO();
        // Reads without a lock, unlike getSmMngInfoAtSime, since the resend path updates nothing.
        // The cleared info object is replaced by the selected row, or by null when none is found,
        // which returns -2.
        smMngInfo = (FdiSmMngInfo)ao.getInfo(FaAOBase.DB_SMMNG);
		smMngInfo.clear();
	
		// 送媒ワークファイル状態管理情報取得
		try {
			smMngInfo = tableSmMng.selectByPk(smMngKey);
			if(smMngInfo == null) {
				// ERRORログ
				writeULog("JFTSI008W", smMngKey, null, tableSmMng);
				return -2;
			}
		} catch (JFTTableException e) {
			writeULog("JFTSI014E", smMngKey, e);
			return -1;
		}
	
		// 正常
		return 0;
	}

	/*
	 * 送媒ワークファイル状態管理情報取得(SIME_AO側でのUPDATE付)
	 */
	private int getSmMngInfoAtSime(FdiSmMngKeyInfo smMngKey)
	{
		// 送媒ワークファイル状態管理情報初期化
		FaAOBase ao = (FaAOBase)getAO();
        // Locks the row with selectByPk4Update, so the status check and the later updateByRowid in
        // updateSimeEndSmMngInfo act on the same row.
        smMngInfo = (FdiSmMngInfo)ao.getInfo(FaAOBase.DB_SMMNG);
		smMngInfo.clear();
	
		// 送媒ワークファイル状態管理情報取得
		try {
			smMngInfo = tableSmMng.selectByPk4Update(smMngKey);
			if(smMngInfo == null) {
				// ERRORログ
				writeULog("JFTSI004W", smMngKey, null, tableSmMng);
				return -2;
			}
		} catch (JFTTableException e) {
			writeULog("JFTSI007E", smMngKey, e);
			return -1;
		}
	
		// 正常
		return 0;
	}

	/*
	 * セッション管理情報 の存在チェック
	 */
	private int checkSesMngInfo(FdiSmMngKeyInfo smMngKey)
	{
		// Returns 0 only when isEmptyByFdiSmMngKeyInfoPlus reports no matching session rows. A
		// non-empty result is logged with the table and gives -2.
		FaAOBase ao = (FaAOBase)getAO();
		FdJFTSesMngTable table =
			(FdJFTSesMngTable)ao.getTable(FaAOBase.DB_SESMNG);
		boolean b = false;
		try {
			b = table.isEmptyByFdiSmMngKeyInfoPlus(smMngKey);
			if (b) {
				return 0;
			} else {
				// ERRORログ
				writeULog("JFTSI001I", smMngKey, null, table);
				return -2;
			}
		}catch (JFTTableException e) {
			writeULog("JFTSI008E", smMngKey, e);
			return -1;
		}
	}

	/*
	 * 処理結果情報 の存在チェック
	 */
	private int checkResultInfo(FdiSmMngKeyInfo smMngKey)
	{
		// Same check as checkSesMngInfo, but against the result table and with its own log codes.
		FaAOBase ao = (FaAOBase)getAO();
		FdJFTResultTable table =
			(FdJFTResultTable)ao.getTable(FaAOBase.DB_RESULT);
		boolean b = false;
		try {
			b = table.isEmptyByFdiSmMngKeyInfoPlus(smMngKey);
			if (b) {
				return 0;
			} else {
				// ERRORログ
				writeULog("JFTSI002I", smMngKey, null, table);
				return -2;
			}
		}catch (JFTTableException e) {
			writeULog("JFTSI009E", smMngKey, e);
			return -1;
		}
	}
	
	/*
	 * 業務管理情報取得
	 */
	private int getBusinessInfoForUpdate()
	{
		// Locks the business row by the GmId of the work-file row already loaded, so smMngInfo
		// must be set. A deadlock gives -3, as in updateInSimeSmMngInfo, a missing row -2 and any
		// other error -1.
		FdiSmMngKeyInfo smMngKey = smMngInfo.getSmMngKeyInfo();
		String gmId = smMngKey.getGmId();

		try {
			supportFM.infoBUSINESS =
				supportFM.tableBUSINESS.selectByPk4Update(gmId);
			if (supportFM.infoBUSINESS != null) {
					return 0;
			} else {
				// ERRORログ
				writeULog("JFTSI005W", smMngKey, null, supportFM.tableBUSINESS);

				return -2;
			}
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
        		writeULog("JFTXX004I", FrRes.getValue("ao.Hookup","SIME_AO")
                            + ","+gmId, e);
				TraceLog.println(TraceLog.DEBUG_1, 
						"DeadlockException happened at getBusinessInfoForUpdate()", this);
				return -3;
			} else {
				writeULog("JFTSI010E", smMngKey, e);
				return -1;
			}
		}
	}

	/*
	 * 業務管理情報更新
	 */
	private int updateSimeEndBusinessInfo()
	{
		// 送信状態＝０
		supportFM.infoBUSINESS.setSmSts("0");
		// 送媒業務日付 = 初期値(null)
		supportFM.infoBUSINESS.setSmGmYmd(null);
		// 送媒ＮＯ = 初期値(0)
		supportFM.infoBUSINESS.setSmNo((byte)0);
		// 送信日時 = 初期値(null)
		supportFM.infoBUSINESS.setSmYmdhm(null);

		// The business row returns to status "0" with its send date, number and time cleared,
		// which lets the next executeAcceptSmReq pass its status check. The write uses the rowid
		// from the locked select.
		try {
			supportFM.tableBUSINESS.updateByRowid(supportFM.infoBUSINESS);
		} catch (JFTTableException e) {
			writeULog("JFTSI011E", smMngInfo.getSmMngKeyInfo(), e);
			return -1;
		}

		return 0;
	}

	/*
	 * 送媒ワークファイル状態管理情報更新
	 */
	private int updateSimeEndSmMngInfo()
	{
		// 送媒ワークファイル状態管理情報 更新
		smMngInfo.setSmSts("3");
		// The completion time and the retention date both come from the current time. AftSvDCnt
		// counts from completion here, where insertSmMng used BfrSvDCnt counted from acceptance.
		DateTimeObject datetime = new DateTimeObject("yyyyMMddHHmm");
		String sysYmdhm = datetime.getDateString();
		smMngInfo.setSmJYmdhm(sysYmdhm);
		// 保存有効日数から 保存有効日付を作る
		int aftSvDCnt = supportFM.infoBUSINESS.getAftSvDCnt();
		datetime.addDay(aftSvDCnt);
		String svYmdh = datetime.getDateString().substring(0,10);
		smMngInfo.setSvYmdh(svYmdh);

		try {
			tableSmMng.updateByRowid(smMngInfo);
		} catch (JFTTableException e) {
			writeULog("JFTSI012E", smMngInfo.getSmMngKeyInfo(), e);
			return -1;
		}

		return 0;
	}

	/*
	 * 送媒ワークファイル送信
	 */
	private int sendSMrgFile()
	{
		// A row with zero files is sent only when SMrgSndKbn is not "0", and isSendZero then marks
		// the empty send for the caller. With "0" it returns -2 without a message, after
		// executeSime's table updates have already been made.
		isSendZero = false;

		if (smMngInfo.getSFlCnt() == 0) {   // 送媒ファイル＝０件
			if(supportFM.infoBUSINESS.getSMrgSndKbn().equals("0")) {  // 送信不要区分＝送信しない
				writeULog("JFTSI006I", smMngInfo.getSmMngKeyInfo());
				TraceLog.println(TraceLog.DEBUG_1,
								 "SFileCount = 0. "+smMngInfo.getSmMngKeyInfo(), this);
				return -2;   // rtn = -2
			}
			isSendZero = true;
		}

		editSendMsg();

		return 0;
	}

	/**
	 * Builds the send request from the work-file row and the business row's SMrgTrnKbn. Both image
	 * types and the main destination code are passed as null, and the record count sent is
	 * PhsRecCnt.
	 */
	private void editSendMsg()
	{
		// 送信区分
		String sMrgTrnKbn = supportFM.infoBUSINESS.getSMrgTrnKbn();
		// 送信メッセージのfieldを編集
		FmSMrgSendReq msg = new FmSMrgSendReq(
			smMngInfo.getSmMngKeyInfo(),	// 送媒ワークファイル状態管理KEY	
		 	smMngInfo.getSmJYmdhm(),    	// 送媒日時  	
		 	null,                    		// 主画像種別  	
		 	null,                    		// 副画像種別  	
		 	smMngInfo.getSMrgPhsFlNm(),  	// 送媒ワークファイル名  	
		 	sMrgTrnKbn,                    	// 送信区分  	
		 	null,                    		// 主送信先コード  	
		 	smMngInfo.getPhsRecCnt());   	// データレコード件数  	

		sendMsg = msg;
	}

	/*
	 * 送信対象リスト
	 */
	public Vector getSimeList()
	{
		// Returns the list itself, so the caller sees the same entries that executeSime indexes.
		return smMngKeyList;
	}


	/*
	 * 送信メッセージ
	 */
	public FmBaseMsg getSendMsg()
	{
		return sendMsg;
	}


	/*
	 * 送信ファイルレコード０件
	 */
	public boolean isSendZero()
	{
		return isSendZero;
	}

}
