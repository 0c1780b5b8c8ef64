/*
 * A thread that keeps the manager's online flag in step with a daily time window. START first
 * decides the current state from the clock and sets the flag, then starts the thread, so the start
 * and end times must be set before START. run then alternates between sleeping until the next end
 * time and going offline, and sleeping until the next start time and going online. A window of
 * 00:00 to 00:00 means no monitoring: the flag is set online and run returns at once. STOP sets
 * the stop flag and interrupts the sleep, and the resulting exception ends the loop.
 */
package jp.co.elveto.jftx.webedi.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  サービス　オンライン　オフラインをモニタリングするクラス<br>
 *  もし稼働時間の設定がなければすべてオンラインとする
 *
 */
public class ServiceMonitor extends Thread {

	private ServiceManager manager;
	private boolean isStopped = false;

	private int startTimeHH;
	private int startTimeMM;
	private int endTimeHH;
	private int endTimeMM;
	private Calendar cal = Calendar.getInstance();

	public ServiceMonitor(ServiceManager manager){
		super("ServiceMonitor");
		this.manager = manager;
	}
	public void START(){
		init();
		start();
	}

	private void init(){
		/*
			もし稼働時間の設定がなければすべてオンラインとする
			稼働時間の監視を停止する
		*/
		if (isNoMonitor()){
			isStopped = true;
			manager.onService();
		/*
			 現在が稼働時間であればオンラインに設定
		*/
		}else{
			if (nowIsInService()){
				manager.onService();
			/*
				 現在が稼働時間でなければオフラインを設定
			*/
			}else{
				manager.offService();
			}
		}
	}
	public void run(){
		if (isStopped) return;
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceMonitor", "start thread."));
		//次の切り替え時刻になるまでスリープ
		try{
			while(!isStopped){
				if (manager.isInService()){
					long waitTime = getWaitEndTime();
					String msg = "Start watch service end time [" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(
																																								new Date(System.currentTimeMillis() + waitTime)) + "]";
					LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceMonitor", msg));
					sleep(waitTime);
					manager.offService();
				}else{
					long waitTime = getWaitStartTime();
					String msg = "Start watch service start time[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(
																																								new Date(System.currentTimeMillis() + waitTime)) + "]";
					LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceMonitor", msg));
					sleep(waitTime);
					manager.onService();
				}
			}
		}catch (Exception e){}
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceMonitor", "Stop thread."));
		manager = null;
		cal = null;
	}

	public void STOP(){
		isStopped = true;
		interrupt();
	}

	/**
		*	サービス開始時間の登録
		*
		*/
	void setServiceStartTime(int h, int m){
		// Out-of-range values are logged and ignored, keeping the previous value, which is 0 on a
		// fresh monitor.
		if ( (h >= 0 && h<= 23) && (m >= 0 && m <= 59)){
			startTimeHH = h;
			startTimeMM = m;
			LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceMonitor", "Service time "+ startTimeHH + ":" + startTimeMM));
		}else{
			String msg = "Invalid start time set [" + h + ":" + m + "] Start time[" + startTimeHH + ":" + startTimeMM + "] ";
			LoggerManager.getTracer().warn(LoggerManager.createMessage(null, "ServiceMonitor", msg));
		}
	}
	void setServiceEndTime(int h, int m){
		if ( (h >= 0 && h<= 23) && (m >= 0 && m <= 59)){
			endTimeHH = h;
			endTimeMM = m;
			LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceMonitor", "End service time "+ endTimeHH + ":" + endTimeMM));
		}else{
			String msg = "Invalie end service time. set [" + h + ":" + m + "] end time[" + endTimeHH + ":" + endTimeMM + "]";
			LoggerManager.getTracer().warn(LoggerManager.createMessage(null, "ServiceMonitor", msg));
		}
	}
	/**
		*	稼働時間に監視プロパティの設定なし<br>
		*
		*/
	private boolean isNoMonitor(){
		// Only an identical 00:00 start and end counts as unset; e.g. 08:00 to 08:00 is still
		// monitored, and nowIsInService returns false for it.
		if ((startTimeHH == endTimeHH) && (startTimeMM== endTimeMM) && startTimeHH == 0){
			return true;
		}else{
			return false;
		}
	}

	/**
		*	サービス開始時刻までの待ち時間(ミリ秒)
		*
		*/
	private long getWaitStartTime(){
		long currentTime = System.currentTimeMillis();
		cal.setTime(new Date( ));
		cal.set(cal.HOUR_OF_DAY, startTimeHH);
		cal.set(cal.MINUTE, startTimeMM);
		cal.set(cal.SECOND, 0);
		cal.set(cal.MILLISECOND, 0);
		long todayStartTime = cal.getTime().getTime();

		// If today's start time has passed, the target becomes the same time tomorrow: e.g. at
		// 22:00 with start 08:00 the difference is -14 h, and adding 24 h gives a 10 h wait.
		if (todayStartTime - currentTime < 0){
			return (3600 * 24 * 1000) + (todayStartTime - currentTime);
		}else{
			return todayStartTime - currentTime;
		}
	}
	private long getWaitEndTime(){
		long currentTime = System.currentTimeMillis();
		cal.setTime(new Date( ));
		cal.set(cal.HOUR_OF_DAY, endTimeHH);
		cal.set(cal.MINUTE, endTimeMM);
		cal.set(cal.SECOND, 0);
		cal.set(cal.MILLISECOND, 0);
		long todayEndTiem = cal.getTime().getTime();
		// Same next-day rollover as getWaitStartTime, applied to the end time.
		if (todayEndTiem - currentTime < 0){
			return (3600 * 24 * 1000) + (todayEndTiem - currentTime);
		}else{
			return todayEndTiem - currentTime;
		}
	}

	/**
		*	現在がサービス時間枠内か<br>
		*
		*/
	private boolean nowIsInService(){
		if (isNoMonitor()) return true;
		cal.setTime(new Date() );
		int nowTimeHH = cal.get(cal.HOUR_OF_DAY);
		int nowTimeMM = cal.get(cal.MINUTE);
		// Three cases: equal times mean never in service; start before end is a same-day window,
		// e.g. 08:00-17:00 is online from 08:00 through 16:59; start after end wraps midnight,
		// e.g. 20:00-06:00 is online at 23:00 and 03:00 but not at 12:00.
		if (compHHMM(startTimeHH, startTimeMM, endTimeHH, endTimeMM) == 0){
			return false;
		}else if (compHHMM(startTimeHH, startTimeMM, endTimeHH, endTimeMM) < 0){
			if (!(compHHMM(nowTimeHH, nowTimeMM, startTimeHH, startTimeMM) >= 0 && compHHMM(nowTimeHH, nowTimeMM, endTimeHH, endTimeMM) < 0)){
				return false;
			}else{
				return true;
			}
		}else{
			if (compHHMM(nowTimeHH, nowTimeMM, endTimeHH, endTimeMM) < 0 ){
				return true;
			}else if (compHHMM(nowTimeHH, nowTimeMM, startTimeHH, startTimeMM) >= 0){
				return true;
			}else{
				return false;
			}
		}
	}
	/**
	 * Orders two times by hour, then minute, returning 0 if they are equal, 1 if the first is
	 * later and -1 if it is earlier.
	 */
	private int compHHMM(int hh0, int mm0, int hh1, int mm1){
		if ((hh0 == hh1) && (mm0 == mm1)){
			return 0;
		}if (hh0 > hh1){
			return 1;
		}else if (hh0  == hh1){
			if (mm0 > mm1){
				return 1;
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
}
