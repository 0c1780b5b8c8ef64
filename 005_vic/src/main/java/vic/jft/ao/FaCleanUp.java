/*
 * Removes files whose period has expired by running FamCleanUp at start-up (when StartProcess
 * allows), each day at the HH:mm in TimerTime, on an FmCleanupReq message, or for an explicit key
 * list in an FmDelByForceReq. faobInit reads the AO properties, creates the table and FamCleanUp,
 * registers TimerEnabled and TimerTime as changeable properties, and arms the timer last.
 * startProcess owns a full transaction, cancels the pending timer while it runs and sets the
 * processing flag that faobStop checks. Each caller of startProcess rearms the timer afterwards
 * through setCleanUpTimer, whose delay in seconds comes from calculateTimerValue.
 */
package vic.jft.ao;

import java.text.ParseException;
import java.util.HashMap;
import java.util.StringTokenizer;

import vic.jft.ao.main.FamCleanUp;
import vic.jft.ao.main.FamCommonProperty;
import vic.jft.message.FmCleanupReq;
import vic.jft.message.FmDelByForceReq;
import vic.jft.message.FmProcCleanup;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * 期限が来たファイルの除去を行うAO<br>
 * 基本的にはタイマーにより指定時刻に<br>
 * 動くが手動強制実行用インターフェースも用意してある。
 */
public class FaCleanUp extends FaAOBase implements TimerEventListener {

	/** 主処理実行用クラス */
	private FamCleanUp aoMain = null;

	/** 本APのMIFアクセス用アドレス : (Jplan Property) */
	private String skyWebServiceAddr;

	private HashMap<String, String> extSkyWebServiceAddrs = null;

	/** タイマーのデフォルト値 */
	private static final String DEFAULT_TIMER_TIME = "00:00";

	/** タイマーライブラリ */
	private Timer timer = null;

	/** タイマーを使用するか指定するフラグ */
	private boolean timerEnabled = true;

	/** タイマーの動作時刻 */
	private String timerTime = DEFAULT_TIMER_TIME;

	/** AOの状態を保持するフラグ */
	private boolean processing = false;

	/** 変更前タイマーの動作時刻 */
	private String oldTimerTime = DEFAULT_TIMER_TIME;

	/** DBコミット回数 */
	private int commitCount = 100;

	/** AO起動時にCleanup処理実行有無フラグ */
	private boolean isStartExecute = true;

	/** 初期化処理 */
	public void faobInit() {
		AOMProperty property1 = null;
		AOMProperty property3 = null;

		// The domain name falls back to "jft"; it is used only to build the Jplan property key for
		// the sky URL fallback below.
		String domainNm = SystemManager.getProperty("DomainName");
		if (domainNm == null) domainNm = "jft";

		// --------------------------------------------------
		// プロパティテーブルの作成
		// --------------------------------------------------
		skyWebServiceAddr = FamCommonProperty.getSkyAddrProperty(this);
		TraceLog.println(TraceLog.DEBUG_1, "skyWebServiceAddr  (AOM   Property) : [" + skyWebServiceAddr + "]", this);

		// An AOM property value takes priority; only when it is null is vic.<domain>.sky.url read,
		// and an empty value there becomes null, so callers have one case to test.
		if (skyWebServiceAddr == null) {
			skyWebServiceAddr = SystemManager.getProperty("vic." + domainNm + ".sky.url");
			TraceLog.println(TraceLog.DEBUG_1, "skyWebServiceAddr  (Jplan Property) : [" + skyWebServiceAddr + "]", this);
			if (skyWebServiceAddr == null || skyWebServiceAddr.length() == 0) {
				skyWebServiceAddr = null;
				TraceLog.println(TraceLog.DEBUG_1, "skyWebServiceAddr is not defined.", this);
			}
		}

		// Extra addresses come from AO properties SkyWebServiceAddr1, SkyWebServiceAddr2 and so
		// on, read until the first missing number; each property's comment is the key and its
		// value the address, so a gap in the numbering ends the scan.
		extSkyWebServiceAddrs = new HashMap<String, String>();
		int no = 0;
		while (true) {
			no++;
			AOMProperty p = this.getAOMProperty("AO", "SkyWebServiceAddr" + no);
			if (p == null) {
				// 存在しない場合
				break;
			}
			String value = getStringAOMProperty(p);
			if (value != null) {
				value = value.trim();
			}
			// Entries with a blank value or blank comment are skipped without ending the scan; a
			// repeated comment overwrites the earlier address.
			if (value != null && value.length() > 0) {
				String key = p.getComment();
				if (key != null) {
					key = key.trim();
				}
				if (key != null && key.length() > 0) {
					extSkyWebServiceAddrs.put(key, value);
				}
			}
		}

		// 通常プロパティの取得
		getStaticProperties();

		// AOバッファの取得
		this.setTableMask(4737224416415965185L);
		this.createTable();
		aoMain = new FamCleanUp(this);

		// プロパティの作成
		property1 = new AOMProperty("TimerEnabled", AOMProperty.Boolean);
		property3 = new AOMProperty("TimerTime", AOMProperty.String);

		// These values come from getStaticProperties, which runs first, so the registered
		// properties start with the configured or default settings.
		property1.setProperty(timerEnabled);
		property3.setProperty(timerTime);

		addProperty(property1);
		addProperty(property3);

		// The start-up run happens before the timer is first created, so startProcess finds no
		// timer to cancel here.
		if (isStartExecute) {
			startProcess();
		}

		//タイマー処理
		setCleanUpTimer();
	}


	/** 本処理の部分(非同期呼び出し)
	 * @param msg
	 */
	public synchronized void faobRecv(AOMessage msg) {
		int rtn = -1;
		Object message = msg.getBody();

		TraceLog.println(TraceLog.DEBUG_1, "START faobRecv.", this);

		// trancetion 開始
		begin();

		// 受信メッセージ判定
		if (!(message instanceof FmDelByForceReq)
			&& !(message instanceof FmCleanupReq)) {
			// メッセージが不正な場合
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
			// An unrecognised message still commits, so the transaction begun above is closed.
			commit();
			return;
		}

		// 強制消去
		if (message instanceof FmDelByForceReq) {
			TraceLog.println(TraceLog.DEBUG_1, "START executeForce()", this);
			// A force request with a null key list does nothing but commit the transaction.
			if (((FmDelByForceReq) message).getFileKeyList() != null) {
				rtn = aoMain.executeForce((FmDelByForceReq) message);
				// -3 rolls back but keeps the AO running, -1 rolls back and destroys it, and any
				// other value commits.
				switch (rtn) {
					case -3:
						// Rollback処理
						rollback();
						return;
					case -1:
						// 再起不能の場合
						// Rollback処理
						rollback();
						//AOを落とす
						destroyAO(null);
						return;

					default:
				}
				TraceLog.println(TraceLog.USER_11, "END executeForce()", this);

				commit();
				TraceLog.println(TraceLog.USER_11, "END faobRecv", this);
				return;
			}
			commit();

		// 定期消去
		} else if (message instanceof FmCleanupReq) {
			TraceLog.println(TraceLog.DEBUG_1, "START startProcess()", this);
			// This transaction is committed before startProcess begins its own; the timer is then
			// rearmed because startProcess cancelled it.
			commit();
			startProcess();
			setCleanUpTimer();
			return;
		}
	}


	/** 定期消去本処理 */
	private void startProcess() {

		DateTimeObject dto = null;

		int rtn = -1;

		// The flag stays true for the whole run so faobStop defers destruction; every exit below
		// clears it and destroys the AO itself if the system is stopping.
		processing = true;
		Sys.println("START FaCleanUp");
		TraceLog.println(TraceLog.DEBUG_1, "START FaCleanUp.", this);

		// trancetion 開始
		begin();

		// The pending timer is cancelled so it cannot fire during a run; the caller sets it
		// again afterwards.
		if (timer != null) {
			//タイマーをキャンセル
			timer.cancelTimer();
		}

		// -2 commits and -1 rolls back, both without a notice; any other result sends the cleanup
		// notice and then commits.
		rtn = aoMain.execute();
		TraceLog.println(TraceLog.DEBUG_1, "excute rtn = " + rtn, this);
		switch (rtn) {
			case -2:
				//Commit処理
				commit();
				processing = false;
				if (Sys.isOnStopping()) {
					destroyAO(null);
				}
				return;
			case -1:
				//Rollback処理
				rollback();
				processing = false;
				if (Sys.isOnStopping()) {
					destroyAO(null);
				}
				return;

			default:
				FmProcCleanup procCleanup = aoMain.getProcCleanup();
				if (procCleanup != null) {
					try {
						// A send failure is only traced and does not stop the commit that follows.
						sendMessage(FrRes.getValue("ao.System",	"AOMAIL_PROCMNG"), procCleanup);
					} catch (Exception e) {
						TraceLog.println(TraceLog.DEBUG_1, "sendMessage error: " + e.getMessage(), this);
					}
				}
		}

		// commit処理
		commit();

		//フラグをFALSEにする
		processing = false;

		//終了時の場合
		//AOを落とす
		if (Sys.isOnStopping()) {
			destroyAO(null);
			Sys.println("END FaCleanUp & go to down");
			TraceLog.println(TraceLog.DEBUG_1, "END FaCleanUp & go to down", this);
			return;
		}

		//正常終了
		Sys.println("END FaCleanUp");
		TraceLog.println(TraceLog.DEBUG_1, "END FaCleanUp.", this);
	}


	/** faobPropertiesChanged
	 * プロパティ変更時の処理
	 * @param properties AOMプロパティの配列
	 */
	public void faobPropertiesChanged(AOMProperty[] properties) {
		int i = 0;
		int cnt = 0;
        String proName = null;

		writeULog("JFTXX003I", null);
		cnt = properties.length;
		for (i = 0; i < cnt; i++) {
			proName = properties[i].getPropertyName();
			Sys.println("Property Name = " + proName);

			// 各プロパティの名前が"TimerEnabled"の時
			if (proName.equals("TimerEnabled")) {
				timerEnabled = properties[i].getBooleanValue();
			} else if (proName.equals("TimerTime")) {
				// The previous time is kept so calculateTimerValue can restore it if the new value
				// fails to parse.
				oldTimerTime = timerTime;
				timerTime = properties[i].getStringValue();
			}
		}

		//タイマーの設定
		setCleanUpTimer();

		TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}

	/** AOが停止された時に呼び出される。 */
	public void faobStop() {

		TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);

		//定期消去処理中の場合
		if (processing) {
			// The destroy is left to startProcess, which checks Sys.isOnStopping when its run
			// ends.
			TraceLog.println(TraceLog.DEBUG_1, "Destory after finish processing....", this);
			return;
		}
		//AOを落とす
        destroyAO(null);
	}

	/** AOが破棄される時に呼び出される。 */
	public void faobDestroy() {
		TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);

		// タイマーライブラリの解放
		if (timer != null) {
			timer.cancelTimer();
			timer = null;
		}

	}

	/**
     * MIFアクセス用アドレスを取得します。
     *
     * @return MIFアクセス用アドレス
     */
    public String getSkyWebServiceAddr() {
    	return skyWebServiceAddr;
    }

    /**
     * CmisId別MIF URLを取得します。
     *
     * @return CmisId別MIF URL
     */
    public String getSkyWebServiceAddr(String eGrpId) {
    	// A null or empty group id gives the default address.
    	if (eGrpId == null || eGrpId.length() == 0) {
    		return skyWebServiceAddr;
    	}

    	String v = extSkyWebServiceAddrs.get(eGrpId);
    	if (v != null) {
    		return v;
    	}

    	// 登録
    	extSkyWebServiceAddrs.put(eGrpId, skyWebServiceAddr);
    	// An unknown id is stored in the map against the current default address before that
    	// address is returned.
    	return skyWebServiceAddr;
    }

	//タイマーメソッド
	/**
	 * タイマー発行時のイベント
	 * @param  te タイマーイベント
	 */
	public synchronized void timerExpired(TimerEvent te) {
		// Being synchronized like faobRecv, a timer run and a message-driven run never overlap on
		// this AO.
		TraceLog.println(TraceLog.DEBUG_1, "timerExpired.", this);
		//定期消去処理を実行
		startProcess();
		//タイマーの再セット
		setCleanUpTimer();
    }


	/** 初期通常プロパティの取得 */
	private void getStaticProperties() {
		AOMProperty p = null;
		boolean bValue = true;
		String sValue = DEFAULT_TIMER_TIME;
		Integer in = 0;

		// (TimerEnabled)プロパティの存在を確認
		p = this.getAOMProperty("AO", "TimerEnabled");
		// A missing or wrongly typed TimerEnabled keeps the default true.
		if (p == null) {
			TraceLog.println(TraceLog.WARNER, "(TimerEnabled) is not exist.", this);
		} else {
			if (p.getType() != AOMProperty.Boolean) {
				// (TimerEnabled)プロパティのタイプを確認
				TraceLog.println(TraceLog.DEBUG_1, "(TimerEnabled) type error.", this);
			} else {
				bValue = p.getBooleanValue();
				TraceLog.println(TraceLog.INFORMATION, "(TimerEnabled) = " + bValue, this);
			}
		}
		timerEnabled = bValue;

		// (TimerTime)プロパティの存在を確認
		p = this.getAOMProperty("AO", "TimerTime");
		if (p == null) {
			TraceLog.println(TraceLog.WARNER, "(TimerTime) is not exist.", this);
			// This early return means CommitCount and StartProcess are not read and keep their
			// defaults of 100 and true.
			return;
		} else {
			// A wrongly typed TimerTime keeps the default "00:00".
			if (p.getType() != AOMProperty.String) {
				// (TimerTime)プロパティのタイプを確認
				TraceLog.println(TraceLog.DEBUG_1, "(TimerTime) type error.", this);
			} else {
				sValue = p.getStringValue();
				TraceLog.println(TraceLog.INFORMATION, "(TimerTime) = " + sValue, this);
			}
		}
		timerTime = sValue;

		//コミット数
		in = this.getNumberAOMProperty("AO", "CommitCount");
		if (in != null) {
			commitCount = in.intValue();
		}

		//起動時処理実行フラグ
		Boolean flg = this.getBooleanAOMProperty("AO", "StartProcess");
		if (flg != null) {
			isStartExecute = flg;
		}
	}


	/**
	 * タイマーを再設定
	 */
	private void setCleanUpTimer() {
		int timerVal = 0;

		// タイマーを使用しない場合
		if (!timerEnabled) {
			// Disabling only cancels; the Timer object is kept and reused when the timer is
			// enabled again.
			if (timer != null) {
				timer.cancelTimer();
			}
			return;
		}

		//初期値の設定
		if (timer == null) {
			timer = new Timer(this);
		}

		//タイマーの設定
		timerVal = calculateTimerValue();
		// Cancelling first replaces any expiry still pending with the one set next.
		timer.cancelTimer();
		timer.setTimer(timerVal);
	}

	/**
	 * 次の実行時刻までの秒数を計算する。
	 * 現在時刻が実行時刻と同じ場合は24時間後とする。
	 *
	 * @return タイムアウト値(秒)
	 */
	private int calculateTimerValue() {
		int time = 0;
		int[] wk_time = {0, 0};
		int[] wk_now = {0, 0};
		long differ = 0;
		DateTimeObject dt = null;
		DateTimeObject wk_dt = null;

		// 予定の日時チェック
		dt = new DateTimeObject("HH:mm");
		wk_dt = new DateTimeObject("HH:mm");
		TraceLog.println(TraceLog.DEBUG_2, "set = " + dt.getDateString(), this);
		// 現在時刻と比較し、現在日時よりで過去時間の場合は、翌日の時間とする。
		try {
			// This first comparison only checks that timerTime parses; on failure both timerTime
			// and the TimerTime property return to the previous value, and differ is computed
			// again below.
			differ = dt.compareTo(timerTime);
		} catch (ParseException e) {
			// 解析エラーの場合不適切な時刻が登録されると、実行日時決定
			// 時にExceptionが発生し、その後タイマーが動作しなくなる。
			// これを防ぐためプロパティ値が不適切の場合には前回の値を
			// ロールバックする形をとる。
			writeULog("JFTCD001W", "timer setup error:" + e.getMessage());

			TraceLog.println(TraceLog.DEBUG_1, "parse error: " + timerTime + " " + e.getMessage(), this);

			// 時間のロールバック（前回値を使う）
			timerTime = oldTimerTime;
			this.getProperty("TimerTime").setProperty(timerTime);
		}
		TraceLog.println(TraceLog.DEBUG_2, "timerTime = " + timerTime, this);

		// タイマー日時へ変換
		wk_time = separateTimeString(timerTime);
		// 現在時刻に変換
		dt.getCurrentDateTime();
		wk_now = separateTimeString(dt.getDateString());

		// 現在時刻と比較し、現在日時よりで過去時間の場合は、翌日の時間とする。
		try {
			// A parse failure here sets differ to 0, which arms the timer for a full 24 hours
			// rather than leaving it unset.
			differ = dt.compareTo(timerTime);
		} catch (ParseException e) {
			// 解析エラーの場合不適切な時刻が登録されると、実行日時決定
			// 時にExceptionが発生し、その後タイマーが動作しなくなる。
			// これを防ぐためプロパティ値が不適切の場合には現在時刻とす
			// る。
			writeULog("JFTCD001W", "timer setup error:" + e.getMessage());

			TraceLog.println(TraceLog.DEBUG_1, "parse error: " + timerTime + " " + e.getMessage(), this);

			// 現時時刻をセットすることでタイマーが止まる事を防ぐ
			differ = 0;
		}
		// When the set time equals the current minute the wait is 24 hours, 86400 seconds.
		if (differ == 0) {
			//  現在時刻で設定位置場合の処理(タイマーの値＋24時間)
			wk_time[0] = 24;
			wk_time[1] = 0;
		} else if (differ < 0) {
			//  現在時刻より後の処理
			dt.setHour(wk_time[0]);
			dt.setMinute(wk_time[1]);
			// Set time later today: with timer 09:30 and now 07:45, dt becomes 09:30, then minus 7
			// hours and 45 minutes gives 01:45, which is 6300 seconds.
			dt.addHour(wk_now[0] * -1);
			dt.addMinute(wk_now[1] * -1);
			// タイマー値へ変換
			wk_time = separateTimeString(dt.getDateString());

		} else {
			//  現在時刻より前の処理
			//現在時刻を現在日の午前０時にする
			dt.addHour(wk_time[0] * -1);
			dt.addMinute(wk_time[1] * -1);

			//時刻を翌日の午前０時
			wk_dt.setHour(24);
			wk_dt.setMinute(0);
			// タイマー値へ変換
			wk_time = separateTimeString(dt.getDateString());
			// Set time already passed: with now 22:00 and timer 06:00, dt becomes 16:00, wk_dt is
			// 24:00 minus 16:00 = 08:00, and dt is set to 08:00, giving 28800 seconds until 06:00
			// the next day.
			wk_dt.addHour(wk_time[0] * -1);
			wk_dt.addMinute(wk_time[1] * -1);
			// タイマー値へ変換
			wk_time = separateTimeString(wk_dt.getDateString());

			//時刻を足す
			dt.setHour(wk_time[0]);
			dt.setMinute(wk_time[1]);
			// タイマー値へ変換
			wk_time = separateTimeString(dt.getDateString());
		}

		// The result is whole minutes in seconds; seconds in the current time are not taken into
		// account.
		time = wk_time[0] * 60 * 60 + wk_time[1]* 60;

		TraceLog.println(TraceLog.INFORMATION, "set Timer = " + time + "  : " + wk_time[0] + "hours " + wk_time[1] + "minutes", this);

		return time;
	}


	/**
	 * 文字列を時間：分に変換します。
	 * @param strTime 変換前の文字列
	 * @return 時間：分の配列
	 */
	private int[] separateTimeString(String strTime) {
		// Tokens after the second are ignored and a missing minute stays 0, so "7" gives {7, 0}; a
		// non-numeric token throws NumberFormatException.
		java.util.StringTokenizer st = new java.util.StringTokenizer(strTime, ":");
		int[] wk = {0, 0};
		for (int i = 0; i < wk.length && st.hasMoreTokens(); i++) {
			wk[i] = Integer.parseInt(st.nextToken());
		}
		return wk;
	}


	/**
	 * Returns the CommitCount property value, or 100 when it is absent or never read.
	 */
	public int getCommitCount() {
		return commitCount;
	}
}
