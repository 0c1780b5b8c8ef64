/*
 * Runs DB export monitoring on a repeating timer. After a license check, init reads MaxExecCount,
 * the WatchTimer interval and an optional batch name, publishes WatchTimer as a changeable
 * property and fires the timer once at once. Each expiry runs the main process's execute, then
 * rearms the timer with timerValue unless the run failed or the system is stopping. FmExportEndReq
 * messages are passed to updateStatus in their own transaction. faobRecv and timerExpired are
 * synchronized, so a status update and a timer run never overlap on this object.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamDBExportKansi;
import vic.jft.message.FmExportEndReq;
import vic.jft.util.FuPathName;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.TraceLog;

/**
 * DBエクスポートを監視タイマーで定期的に処理するAO
 */
public class FaDBExportKansi extends FaAOBase implements TimerEventListener
{
	private FamDBExportKansi aoMain = null;

	private Timer timer = null;

	// 監視タイマー時間情報
	private final String TIMER_VALUE = "WatchTimer";
	private final String BATCH_NAME = "BatchName";
	private final int DEFAULT_TIMER_VALUE = 30;

	private int timerValue = DEFAULT_TIMER_VALUE;

	/**
	 * Set while execute runs in timerExpired; faobStop reads it to defer destruction.
	 */
	private boolean timerProcessing = false;

	private int maxExecCount = 100;

	public void faobInit()
	{
		// If the license cannot be read or isDbH is false, the AO is destroyed before any main
		// process or timer is created.
		if (!chkStartUp())
		{
			// エラーで起動できない場合はすぐに終了
			destroyAO(null);
			return;
		}

		AOMProperty prop = null;

		// Stays 100 unless MaxExecCount is set; read before the main object, which copies it.
		Integer count = getNumberAOMProperty("AO", "MaxExecCount");
		if (count != null)
		{
			maxExecCount = count.intValue();
		}

		aoMain = new FamDBExportKansi(this); // メインプロセスの作成

		// プロパティ情報取得
		timerValue = FamCommonProperty.getTimerProperty(this, DEFAULT_TIMER_VALUE);

		// タイマーの作成
		timer = new Timer(this);

		// プロパティの設定
		prop = new AOMProperty(TIMER_VALUE, AOMProperty.Number);
		prop.setProperty(timerValue);
		addProperty(prop);

		// Read through Sys.getAOProperty rather than the AO section; a null or empty value leaves
		// setBatchName uncalled.
		String bn = Sys.getAOProperty(BATCH_NAME);
		if (bn != null && bn.length() != 0)
		{
			aoMain.setBatchName(FuPathName.decode(bn));
		}

		// 起動時に一度実行する
		timer.setTimer(0);
	}

	/**
	 * メッセージ受信
	 */
	public synchronized void faobRecv(AOMessage msg)
	{
		Object message = null;
		int rtn = 0;

		TraceLog.println(TraceLog.USER_11, "START faobRecv.", this);

		begin();
		message = msg.getBody();

		if (!(message instanceof FmExportEndReq))
		{
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
			commit(); // とりあえずコミット
			return;
		}

		TraceLog.println(TraceLog.USER_11, "START updateStatus()", this);

		// メッセージ内容毎にメインループを実行
		if (aoMain.updateStatus((FmExportEndReq) message) == -1)
		{
			// A -1 from updateStatus rolls back this message's transaction and destroys the AO.
			rollback();
			destroyAO(null);
			return;
		}

		commit();

		TraceLog.println(TraceLog.USER_11, "END updateStatus()", this);

	}

	/**
	 * プロパティ変更
	 */
	public void faobPropertiesChanged(AOMProperty[] p)
	{
		String propName = null;

		writeULog("JFTXX003I", null);

		int count = p.length;
		for (int i = 0; i < count; i++)
		{
			propName = p[i].getPropertyName();

			if (TIMER_VALUE.equals(propName))
			{
				// Cancel then set restarts the countdown from now with the new interval, dropping
				// the time already elapsed.
				timerValue = p[i].getIntValue();
				// 設定値が変更された場合はタイマーの再設定を行う
				cancelTimer();
				setTimer();
			}

		}

		TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}

	/**
	 * 終了禁止
	 */
	public void faobStop()
	{
		TraceLog.println(TraceLog.USER_11, "faobStop.", this);
		if (timerProcessing)
		{
			TraceLog.println(TraceLog.USER_11, "Destory after finish processing....", this);
			// While a run is in progress, new messages are refused and destruction is left to the
			// Sys.isOnStopping check at the end of timerExpired.
			stopReceiving();
			return;
		}
		destroyAO(null); // とにかく終了
	}

	/**
	 * 終了処理
	 */
	public void faobDestroy()
	{
		TraceLog.println(TraceLog.USER_11, "faobDestroy.", this);
		if (timer != null)
		{
			cancelTimer();
			timer = null;
		}
	}

	/**
	 * タイマー満了
	 * 
	 * @param te タイマーイベント
	 */
	public synchronized void timerExpired(TimerEvent te)
	{
		int rtn = 0;

		Sys.println("*** START TimerExpired EVENT ***");

		TraceLog.println(TraceLog.USER_11, "START FaDBExportKansi TimerExpired", this);

		// Execute MAIN PROCESS
		timerProcessing = true;

		// No begin or commit is issued here; a -1 destroys the AO without rearming the timer.
		if (aoMain.execute() == -1)
		{
			destroyAO(null);
			return;
		}

		timerProcessing = false;

		// check whether this AO had stopped or not.
		if (Sys.isOnStopping())
		{
			destroyAO(null);
			Sys.println("END timerExpired & go to down");
			return;
		}

		// Next Timer Set
		setTimer();

		TraceLog.println(TraceLog.USER_11, "END FaDBExportKansi TimerExpired", this);

		Sys.println("*** END   TimerExpired EVENT ***");
	}

	/**
	 * タイマー設定
	 */
	private void setTimer()
	{
		// Called at the end of each run, so the next interval counts from when the run finished.
		timer.setTimer(timerValue);

		Sys.println("TIMER SET");
	}

	/**
	 * タイマーキャンセル
	 */
	private void cancelTimer()
	{
		timer.cancelTimer();

		Sys.println("TIMER CANCELD");
	}

	/**
	 * @return Returns the maxExecCount.
	 */
	public int getMaxExecCount()
	{
		return maxExecCount;
	}

	/**
	 * ライセンスを確認する
	 */
	private boolean chkStartUp()
	{
		FaKyoka fk = null;

		try
		{
			fk = FaKyoka.getFaKyoka();
		}
		catch (SecurityException e)
		{
			// The SecurityException message is logged as the error code and startup fails.
			String errCode = e.getMessage();
			writeULog("JFTXX007E", errCode);
			TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode="
					+ errCode, this);
			return false;
		}

		// A license whose isDbH is false also stops startup, logged as JFTXX008E.
		if (!fk.isDbH())
		{
			writeULog("JFTXX008E", "");
			TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
			return false;
		}

		return true;
	}
}
