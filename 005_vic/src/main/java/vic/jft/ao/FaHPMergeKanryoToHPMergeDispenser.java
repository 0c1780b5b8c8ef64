/*
 * Dispenser that applies the same test as FaHPMergeKaisiToHLMergeDispenser: it returns true only
 * when the body is an FmFileMergeReq, and false for a null or any other body, ignoring the entry
 * name and the master.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileMergeReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * 業務トランザクションの後続となる同期マージAO到着メッセージの仕分けクラス。
 * 
 */
public class FaHPMergeKanryoToHPMergeDispenser implements Dispenser, Serializable
{
	/**
	 * Override
	 */
	@Override
	public boolean isSelected(String entryName, AOBase master, AOMessage message)
	{
		Object obj = message.getBody();
		
		if(obj instanceof FmFileMergeReq)
		{
			return true;
		}

		return false;
	}
}
