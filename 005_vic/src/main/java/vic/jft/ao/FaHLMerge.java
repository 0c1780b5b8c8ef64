/*
 * Application object that creates a FamHLMerge with auto-update on and creates tables for the
 * DB_TERMACT mask. Each message runs inside a transaction opened by begin. A body that is not an
 * FmFileMergeReq is logged and committed; otherwise the code returned by aoMain.execute picks
 * commit, rollback, or rollback followed by destroyAO. Property changes are only logged, and stop
 * calls destroyAO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHLMerge;
import vic.jft.message.FmFileMergeReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaHLMerge extends FaAOBase
{
	//------------------------------------------------------
    // Member Variable
    //------------------------------------------------------
    private FamHLMerge aoMain;


	public FaHLMerge() {
	}

    @Override
    public void faobInit()
	{
	    aoMain = new FamHLMerge(this);
		aoMain.setAutoUpdate(true);

		// テーブル作成時に参照する
		setTableMask(DB_TERMACT);
		// The mask must be set before createTable, which reads it.
		createTable();

	}

	@Override
	public void faobRecv(AOMessage msg) 
	{
		Object message = null;
		int rtn = 0;

		TraceLog.println(TraceLog.USER_11, "START FaHLMerge", this);
		
		begin();

 		// 返信メッセージを取得（FmFileMergeReq）
		message = msg.getBody();

		if(!( message instanceof FmFileMergeReq ))
		{
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);

			// The transaction opened by begin is committed even for an invalid message, so none is
			// left open on this early return.
			commit();

			return;
		}

		TraceLog.println(TraceLog.USER_11, "START execute()", this);
		
		// 後続AOの共通処理を実行
		rtn = aoMain.execute((FmFileMergeReq)message);

		// CD_DEADLOCK rolls back and keeps the AO running, CD_COMMIT commits, and CD_ROLLBACK rolls
		// back and destroys the AO. Any other value commits.
		switch(rtn)
		{
		case CD_DEADLOCK:
			TraceLog.println(TraceLog.USER_11, "CD_DEADLOCK", this);
			rollback();
			break;
		case CD_COMMIT:
			TraceLog.println(TraceLog.USER_11, "CD_COMMIT", this);
			commit();
			break;
		case CD_ROLLBACK:
			TraceLog.println(TraceLog.USER_11, "CD_ROLLBACK", this);
			rollback();
			destroyAO(null);
			break;
		default:
			commit();
			TraceLog.println(TraceLog.USER_11, "END FaHLMerge", this);
			break;
		}
	}
	
	@Override
	public void faobPropertiesChanged(AOMProperty[] property)
    {
        // Note: This business logic does not need writing transaction message.
        // JFTXX003I = "プロパティの変更に伴い、AP を自律終了します。"
        writeULog("JFTXX003I", null);

        // Trace
        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);

    }
    @Override
    public void faobStop()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        destroyAO(null);
    }

    @Override
    public void faobDestroy()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);

    }
}
