/*
 * Holds the batch-start settings shared by the batch AOs. Each setting is read once in the
 * constructor from the owning AO's properties, and the getters return those values from then on.
 */
package vic.jft.ao;

import vic.jft.util.FuPathName;
import vic.jplan.sys.Sys;

/**
 ************************************************<br>
 * <B>バッチ処理プロパティクラス</B><br>
 * <B>バッチ処理ＡＯのプロパティクラス。<br>
 *    Batch-processing AO property class.<br>
 * <P>
 ************************************************
 */
public class FaBatchProperty{
	
	/**
	 * Defaults used when a property is absent: program java, T1Timer 5, T1TimeoutCount 12, full
	 * path names on and one process at a time.
	 */
	private String batchName = "java";
	private int t1Timer = 5;
	private int t1TimeoutCount = 12;
	private boolean fullpath = true;
	private int maxProcesses = 1;

	private final String BATCH_NAME = "BatchName";
	private final String TIMER_VALUE = "T1Timer";
	private final String T1TIMEOUT_COUNT = "T1TimeoutCount";
	private final String FULLPATH = "FullPath";
	private final String MAX_PROCESSES = "MaxProcesses";

	public FaBatchProperty(FaAOBase ao){

		// タイマ値の設定
		Integer num = ao.getNumberAOMProperty("AO", TIMER_VALUE);
		if( num != null ){
			t1Timer = num.intValue();
		}
		// タイマーによるバッチを呼び出すまでの繰り返し回数の設定
		num = ao.getNumberAOMProperty("AO", T1TIMEOUT_COUNT);
		if( num != null ){
			t1TimeoutCount = num.intValue();
		}

		// 起動するバッチ名の設定
		String name = Sys.getAOProperty(BATCH_NAME);
		if( name != null ){
			batchName = FuPathName.decode(name);
		}
		
		// ファイル名をフルパス名で渡すか否か
		Boolean full = ao.getBooleanAOMProperty("AO", FULLPATH);
		if( full != null ){
			fullpath = full.booleanValue();
		}
		
		// 最大同時処理数の設定
		num = ao.getNumberAOMProperty("AO", MAX_PROCESSES);
		if( num != null ){
			maxProcesses = num.intValue();
		}

	}

	public int getT1Timer(){
		return t1Timer;
	}

	public int getT1TimeoutCount(){
		return t1TimeoutCount;
	}
	
	public String getBatch(){
		return batchName;
	}

	public boolean isFullpath(){
		return fullpath;
	}
	
	public int getMaxProcesses(){
		return maxProcesses;
	}
}
