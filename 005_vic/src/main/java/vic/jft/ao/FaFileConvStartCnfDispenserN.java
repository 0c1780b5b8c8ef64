package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileConvStartCnf;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * FmFileConvStartCnfメッセージを仕分けるクラス。
 *    ＜概要＞
 *      ＊変換要求検知管理より送信されたFmFileConvStartCnfメッセージと、
 *      　ファイルカタログより送信されたFmFileConvStartCnfメッセージを
 *        仕分けるためのクラス。
 *
 */
public class FaFileConvStartCnfDispenserN implements Dispenser, Serializable
{
	/**
	 * メッセージがSelectionしうるかを判断する。<br>
	 * メッセージがFmFileConvStartCnfであり、送信ファイルパスがある場合trueとする。<br>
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

			// Only a non-empty path selects. Null or "" is left to FaFileConvStartCnfDispenser, so
			// the two together cover every FmFileConvStartCnf exactly once.
			if(sendFilename != null && sendFilename.length() > 0)
			{
				return true;
			}
		}

		return false;
	}

}
