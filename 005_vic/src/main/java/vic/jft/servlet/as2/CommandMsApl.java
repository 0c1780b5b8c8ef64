/*
 * Runs an MS-APL as an operating system command made from apl plus the optional param. It waits
 * for the process to exit and counts only exit code 0 as success. While run blocks in waitFor, two
 * inner runnables on their own threads copy the child's standard output to info-level trace lines
 * and its standard error to error-level trace lines. A launch failure, an interruption or a
 * non-zero exit clears normalEnd and writes a coded warning to the JFT log.
 */
package vic.jft.servlet.as2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.servlet.common.LoggerConfig;

/**
 * 新規メッセージのMS-APL実行クラスです。<br>
 * MS-APLはコマンドを実行します。<br>
 */
public class CommandMsApl extends AbstractMsApl {
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param info ファイルキー・メッセージID情報
	 * @param apl MS-APLコマンド
	 * @param param MS-APLパラメータ
	 */
	public CommandMsApl(FdiFileKeyMsgId info, String apl, String param) {
		super(info, apl, param);
	}
	
	/**
	 * コマンドを実行します。<br>
	 * 
	 */
	public void run() {
		Process process = null;
		
		Runtime rt = Runtime.getRuntime();
		
		// Runtime.exec(String) splits the line on whitespace, so a single argument that contains
		// spaces cannot be passed. An empty param still appends a trailing space, which that split
		// drops.
		String cl = (param == null) ? apl : apl + " " + param;
		
		try {
			process = rt.exec(cl);
		}
		catch(Exception e) {
			normalEnd = false;
			jftLog.warn(LoggerConfig.createLogObject("JFTAS127W", infoFileKeyMsgId.toString() + "," + apl + "," + param ));
			localLog.warn("Command Execute Error." , e);
			return;
		}
		
		try {
			// Closing the child's standard input gives it end-of-file at once, so a command that
			// reads input does not wait for data that never comes.
			process.getOutputStream().close();
		}
		catch (IOException e) {}
		NormalRun nRun = new NormalRun(process);
		ErrorRun eRun = new ErrorRun(process);
		// Both pipes are drained at the same time. If either filled up unread, the child could
		// block on a write and waitFor would never return.
		new Thread(nRun).start();
		new Thread(eRun).start();
		
		try	{
			process.waitFor();
		}
		catch(InterruptedException ie){
			normalEnd = false;
			jftLog.warn(LoggerConfig.createLogObject("JFTAS128W", infoFileKeyMsgId.toString() + "," + apl + "," + param ));
			localLog.warn("Command Interrupted." , ie);
		}
		
		// This is skipped after an interrupt, because exitValue throws if the process has not
		// terminated yet.
		if (normalEnd){
			int exitValue = process.exitValue();
			
			if (localLog.isDebugEnabled()){
				localLog.debug("exitValue=" + exitValue);
			}
			
			if (exitValue != 0){
				normalEnd = false;
				jftLog.warn(LoggerConfig.createLogObject("JFTAS129W", infoFileKeyMsgId.toString() + "," + apl + "," + param + "," + exitValue));
				localLog.warn("Command Abnormal End.exitValue = " + exitValue);
			}
		}
	}
	
	class NormalRun implements Runnable {
		private Process process = null;
		
		public NormalRun(Process process) {
			this.process = process;
		}
		
		public void run() {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String str = null;
				while((str = br .readLine()) != null) {
					localLog.info(str); 
				}
			}
			catch (IOException e) {
				localLog.error(e);
			}
			finally {
				if (br != null) {
					try {
						br.close();
					}
					catch (Exception e) {}
				}
			}
		}
	}
	
	class ErrorRun implements Runnable {
		private Process process = null;
		
		public ErrorRun(Process process) {
			this.process = process;
		}
		
		public void run() {
			BufferedReader br = null;
			
			try {
				br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
				String str = null;
				while((str = br .readLine()) != null) {
					localLog.error(str); 
				}
			}
			catch (IOException e) {
				localLog.error(e);
			}
			finally {
				if (br != null) {
					try {
						br.close();
					}
					catch (Exception e) {}
				}
			}
		}
	}}
