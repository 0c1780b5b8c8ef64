/*
 * Dispenser that selects FmFileConvStartCnf messages whose send file path is null or empty, and
 * rejects every other body. FaFileConvStartCnfDispenserN selects the non-empty case, so between
 * them the two split this message type by its path.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileConvStartCnf;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * FmFileConvStartCnfメッセージを仕分けるクラス。
 */
public class FaFileConvStartCnfDispenser implements Dispenser, Serializable
{
	/**
	 * メッセージがSelectionしうるかを判断する。<br>
	 * メッセージがFmFileConvStartCnfであり、送信ファイルパスがない場合trueとする。<br>
	 *
	 * @param  entryName  エントリ名称
	 * @param  aoBase  back pointer
	 * @param  message 仕分け対象メッセージ
	 * @return Selectionしうるか
	 */
	@Override
	public boolean isSelected(String entryName,AOBase aoBase, AOMessage message)
	{
		if(message.getBody() instanceof FmFileConvStartCnf)
		{
			FmFileConvStartCnf fmFileConvStartCnf = (FmFileConvStartCnf)message.getBody();

			// 送信ファイルパスが存在するか調べる
			String sendFilename = fmFileConvStartCnf.getFilePath();

			// A null path and a path of length zero both select. A path of length one or more
			// falls through to false.
			if(sendFilename == null || sendFilename.length() == 0)
			{
				return true;
			}
		}

		return false;
	}

}
