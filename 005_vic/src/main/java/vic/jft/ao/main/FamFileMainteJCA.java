/*
 * Handles file maintenance for JCA definitions through the inherited FILE table accessor
 * tableFILE. It reads one record by unyoId and termId, and its insert and update checks reject a
 * JCA code that the table query reports as already in use. The insert, update and delete methods
 * only write a trace line, so they change no rows.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.util.FMessages;
import vic.jplan.util.TraceLog;

/**
 * 
 * <code>FamFileMainteJCA</code>
 */
public class FamFileMainteJCA extends FamFileMainte {

	/**
	 * マネージャの初期化
	 * 
	 * @param aoBase AO共有クラス
	 * @param recvMsg フレームワークから渡された受信要求電文
	 */
	public FamFileMainteJCA(FaMoniAoBase aoBase, FmJftMonitorMsg recvMsg){
		super(aoBase, recvMsg);
	}

	/**
	 * 一意にレコードを取得します。 
	 * 
	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public void selectIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
		// メッセージのキャスト
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)getMoniMsg();
		String key = new StringBuffer()
			.append(KEY_UNYOID).append(typedMsg.getUnyoId())
			.append(KEY_TERMID).append(typedMsg.getTermId())
			.toString();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
		// ファイル情報を取得(JCA)
		FdiFileInfo info = tableFILE.selectByPk(typedMsg.getUnyoId(), typedMsg.getTermId());

		// A missing record sets result false and ERR_JFTUX003W and leaves the message's file info
		// unset.
		if (info == null) {
			writeMULog("JFTUX003W", key, tableFILE);
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUX003W");
			return;
		}

		// 取得したファイル情報のセット
		typedMsg.setFileInfo(info);
	}

	/** レコードの挿入処理を実行します。 
	 */
	@Override
	public void insertIndividual() {
		// No row is written here; only the trace entry is made.
		TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
	}

	/** レコードの更新処理を実行します。 
	 */
	@Override
	public void updateIndividual() {
		TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
	}

	/** レコードの削除処理を実行します。 
	 */
	@Override
	public void deleteIndividual() {
		TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
	}
	
	/** レコードの挿入前の事前チェックを実施します。 
	 * 
	 * @param newInfo 新しくセットするファイル情報 
	 * @return 正常ならtrue エラーならfalse
	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "checkInsert: JCA", this);
		// メッセージを取得
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		// A false result from isEmptyByJcaCdPlus means a conflicting record exists. The new info's
		// toString text serves as the log key.
		if (!tableFILE.isEmptyByJcaCdPlus(newInfo)) {
			writeMULog("JFTUM202W", newInfo.toString(),tableFILE);
			typedMsg.setResult(false);
			typedMsg.setError(FMessages.ERR_JFTUM202W);
			return false;
		}
		return true;
	}
	
	/** レコードの更新前の事前チェックを実施します。 
	 * 
	 * @param newInfo 新しくセットするファイル情報
	 * @param orgInfo 更新する場合の元になるレコード内容
	 * @return 正常ならtrue エラーならfalse
	 * @throws JFTTableException DB例外発生 
	 */
	@Override
	public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo) throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: JCA", this);
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		// The duplicate test runs only when the JCA code changed, so an update that keeps its code
		// passes. newInfo's JCA code must be non-null, since equals is called on it.
		if (!newInfo.getJcaCd().equals(orgInfo.getJcaCd())) { 
			// JCA属性を変更した when changing JCA attributes
			
			if (!tableFILE.isEmptyByJcaCdPlus(newInfo)) {
				writeMULog("JFTUM202W", newInfo.toString(),tableFILE);
				typedMsg.setResult(false);
				typedMsg.setError(FMessages.ERR_JFTUM202W);
				return false;
			}		
		}
		return true;
	}
	
	/** レコードの削除前の事前チェックを実施します。 
	 * 
	 * @param newInfo 新しくセットするファイル情報
	 * @return 正常ならtrue エラーならfalse
	 * @throws JFTTableException DB例外発生 
	 */
	@Override
	public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "checkDelete: JCA", this);
		// Deleting a JCA record is never refused here.
		return true;
	}

}
//end of class
