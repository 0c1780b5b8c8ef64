/*
 * Loads the properties file and runs two background threads driven by it: a ServiceMonitor that
 * flips the static isService flag at the configured daily start and end times, and a
 * PropertyReloadMonitor that is handed this manager through a static setter. Construction loads
 * properties first, then builds the service monitor, then sets the reload interval, because the
 * later steps read values from WebediProperties. reload, given the File returned by getFiles,
 * repeats that sequence under the instance lock, and destroy stops both threads.
 */
package jp.co.elveto.jftx.webedi.common;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;

/**
 *	サービスのマネージャ
 *  プロパティのリロード処理を含む<br>
 *
 */
public class ServiceManager {

	private File pFile;
	private WebediProperties prop;
	private String propFileName;
	private long pFileLastModifyTime;
	private ServiceMonitor sMonitor;
	private PropertyReloadMonitor propReloadMonitor;
	/**
	 * Static and volatile so every thread and every manager instance reads the latest online
	 * state; onService and offService write it.
	 */
	public static volatile boolean isService  = false;

	public ServiceManager(String propfile) throws Exception {
		init(propfile);
	}
	private void init(String propfile) throws Exception {
		propFileName = propfile;
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "Start ServiceManager init."));
		loadManager();
		setPropertyReloadTime();

		//プロパティ　ファイルのリロードをフックするモニタを作る
		propReloadMonitor = new PropertyReloadMonitor();
		PropertyReloadMonitor.setServiceManager(this);

		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "End ServiceManager init."));
	}

	/**
		*	プロパティの設定値をもとに、リロード時間をセットする
		*
		*/
	private void setPropertyReloadTime(){
		// The value is in seconds, e.g. "60" becomes 60000 ms; a missing, empty or non-numeric
		// value falls back to the reload monitor's default interval.
		String reloadTime = WebediProperties.getProperty("property.reload.time");
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "reloadTime = " + reloadTime));
		if (reloadTime == null || reloadTime.equals("")){
			PropertyReloadMonitor.setDefaultIntervalTime();
			if (LoggerManager.getTracer().isDebugEnabled())
				LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "ServiceManager", "chek default reload time"));
		}else{
			try {
				PropertyReloadMonitor.setIntervalTime(Long.parseLong(reloadTime) * 1000);
				if (LoggerManager.getTracer().isDebugEnabled())
					LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "ServiceManager", "reload file chekc  time(sec)=" + reloadTime));
			}catch(Exception e){
				PropertyReloadMonitor.setDefaultIntervalTime();
				if (LoggerManager.getTracer().isDebugEnabled())
					LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "ServiceManager", "default reload file check."));
			}
		}
	}

	/**
		*	サービス用のマネジャを読み込む
		*
		*/
	private synchronized void loadManager() throws Exception {
		loadProperty();
		loadServiceTimeMonitor();
	}
	private void loadProperty() throws Exception {
		try {
			// The first call creates the properties object and remembers the File; later calls
			// reload WebediProperties from the same path. The modified time is stored after each
			// load so getLastModifiedTime reports the version that was read. Failures are logged
			// as fatal and rethrown, which aborts construction or makes reload return early.
			if (prop == null){
				prop = new WebediProperties(propFileName);
				pFile = new File(propFileName);

			}else{
				WebediProperties.load(pFile.getPath());
			}
			pFileLastModifyTime = pFile.lastModified();
		}catch (Exception e){
			LoggerManager.getTracer().fatal(LoggerManager.createMessage(null, "ServiceManager", "could not open properties file." + propFileName), e);
			throw e;
		}
	}

	private void loadServiceTimeMonitor(){
		// The previous monitor thread is stopped before a new one is built from the current
		// properties.
		if (sMonitor != null) sMonitor.STOP();
		sMonitor = new ServiceMonitor(this);
		Calendar cal = Calendar.getInstance();
		//DEFAULT言語設定
		String defaultLang = WebediProperties.getProperty("language.default");
		String supportLang = WebediProperties.getProperty("language.supported");

		String serviceStartTime = WebediProperties.getProperty("service.startTime");
		String serviceEndTime = WebediProperties.getProperty("service.endTime");
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "serviceStartTime = " + serviceStartTime ));
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "serviceEndTime = " + serviceEndTime ));
		try{
			// Times are "H:M", e.g. "08:30" parses to hour 8 and minute 30. A missing or
			// unparsable value leaves the new monitor's field at 0, so if both stay 00:00 the
			// monitor treats the service as always online.
			MessageFormat fmt = new MessageFormat("{0}:{1}");
			Object[] para = fmt.parse(serviceStartTime);
			int hour = Integer.parseInt( (String)para[0]);
			int min = Integer.parseInt((String)para[1]);
			sMonitor.setServiceStartTime(hour, min);
		}catch (Exception e){
			String msg = "Invalid service start time. set[" + serviceStartTime + "]"
			             + "Service start time 00:00";
			LoggerManager.getTracer().warn(LoggerManager.createMessage(null, "ServiceManager", msg));
		}
		try{
			MessageFormat fmt = new MessageFormat("{0}:{1}");
			Object[] para = fmt.parse(serviceEndTime);
			int hour = Integer.parseInt( (String)para[0]);
			int min = Integer.parseInt((String)para[1]);
			sMonitor.setServiceEndTime(hour, min);
		}catch(Exception e){
			String msg =  "Invalid end service time set[" + serviceEndTime + "]" + "end service time 00:00";
			LoggerManager.getTracer().warn(LoggerManager.createMessage(null, "ServiceManager", msg));
		}
		sMonitor.START();
	}

	public File[] getFiles(){
		return new File[] {pFile};
	}
	/**
	 * Returns 0 for any File other than the exact instance from getFiles; the check is identity,
	 * not path equality.
	 */
	public long getLastModifiedTime(File file){
		if (file == pFile) return pFileLastModifyTime;
		else return 0;
	}

	public synchronized void reload(File f){
		// Same identity check as getLastModifiedTime. If loading fails the error is logged and the
		// reload interval is left as it was.
		if (f == pFile){
			LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "Start reload ."));
			try{
				loadManager();
				setPropertyReloadTime();
			}catch(Exception e){
				LoggerManager.getTracer().fatal(LoggerManager.createMessage(null, "ServiceManager", "reload failed."), e);
				return;
			}
			LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "End realod."));
		}
	}
	public synchronized void destroy(){
		if (LoggerManager.getTracer().isDebugEnabled())
			LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "ServiceManager", "Start destroy"));
		if (propReloadMonitor != null){
			propReloadMonitor.STOP();
			// Waits at most 3 seconds per thread, ignores any exception from the wait, and drops
			// the reference either way.
			try{ propReloadMonitor.join(3000); }catch(Exception e){};
			propReloadMonitor = null;
		}
		if (sMonitor != null){
			sMonitor.STOP();
			try{ sMonitor.join(3000); }catch(Exception e){};
			sMonitor = null;
		}
		if (LoggerManager.getTracer().isDebugEnabled())
			LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "ServiceManager", "End destroy."));
	}

	public boolean isInService(){
		return isService;
	}
	/**
	 * Package-private so the ServiceMonitor thread can flip the shared flag; it locks this
	 * manager, the same lock reload holds.
	 */
	synchronized void onService(){
		isService = true;
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "Start online service."));
	}
	synchronized void offService(){
		isService = false;
		LoggerManager.getTracer().info(LoggerManager.createMessage(null, "ServiceManager", "end online service."));
	}
}
