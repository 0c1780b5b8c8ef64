package jp.co.elveto.jftx.sky.folder;

import java.util.TimerTask;

import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

/**
 * フォルダ監視スケジュールクラス。
 */
public class FolderMonitorSchedule extends TimerTask
{
	 /** フォルダオブジェクト */
	private FolderObject folderObject;

    /** フォルダズーン */
    private FolderZone folderZone;
    
    /** インターバル値 */
    private long interval = 1;
    
    /** 開始時間 */
    private long startTime = 1;
        
	/**
	 * Constructor.
	 *
	 * @param fz フォルダズーンオブジェクト
	 * @param fo フォルダオブジェクト
	 */
	public FolderMonitorSchedule( FolderZone fz, FolderObject fo )
	{
		folderZone = fz;
		folderObject = fo;
		// 設定されているインターバル値を取得
		MonitorPolicyType policy = fo.getMonitorPolicyType();
		// The policy interval is in seconds and is kept in milliseconds, so 30 becomes 30000.
		interval = policy.getInterval() * 1000L;
		// The start time is taken when the schedule is built, not when the timer first fires.
		startTime = System.currentTimeMillis();
	}

	/**
	 * フォルダオブジェクトを返す。
	 *
	 * @return フォルダオブジェクト
	 */
	public FolderObject getFolderObject()
	{
		return folderObject;
	}

	/**
	 * インターバル値を返す。
	 *
	 * @return インターバル値
	 */
	public long getInterval()
	{
		return interval;
	}
	
	/**
	 * 開始時間を返す。
	 *
	 * @return 開始時間
	 */
	public long getStartTime()
	{
		return startTime;
	}
	
	/**
	 * [run] timerごとに呼び出される関数。
	 */
    @Override
    public void run()
	{
		// Each timer tick passes this schedule to the zone.
		folderZone.startMonitoring( this );
	}
}
