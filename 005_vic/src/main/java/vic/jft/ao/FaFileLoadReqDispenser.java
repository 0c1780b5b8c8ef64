package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileLoadReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * Selects FmFileLoadReq bodies only. Null and any other type are rejected.
 */
public class FaFileLoadReqDispenser implements Dispenser,Serializable
{
	/**
	 * FmFileLoadReqのみSelectionする。<br>
	 * 
	 * 
	 * @param  entryName  エントリ名称
	 * @param  master  back pointer
	 * @param  message 仕分け対象メッセージ
	 * @return Selectionしうるか
	 */
	@Override
	public boolean isSelected(String entryName,AOBase master,AOMessage message)
	{
		if(message.getBody()instanceof FmFileLoadReq)
		{
			return true;
		}
		return false;
	}
}
