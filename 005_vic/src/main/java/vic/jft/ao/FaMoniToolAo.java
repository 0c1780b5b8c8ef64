/*
 * Routes tool-monitor messages to nine tool handler objects, first by message class and then by
 * command string. moniInit must create the handlers before moniMsgRecved is used, since the fields
 * start null and dispatch does not check them. Maintenance messages map REFER, ADD, UPDATE and
 * DELETE to record select, insert, update and delete; list and request messages accept one exact
 * command each. moniRecv does nothing, so messages passed to that method are dropped without a log
 * entry.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamMoniToolFileMng;
import vic.jft.ao.main.FamMoniToolLoad;
import vic.jft.ao.main.FamMoniToolResult;
import vic.jft.ao.main.FamMoniToolRetrans;
import vic.jft.ao.main.FamMoniToolSchedule;
import vic.jft.ao.main.FamMoniToolSchemaList;
import vic.jft.ao.main.FamMoniToolSesMng;
import vic.jft.ao.main.FamMoniToolSystem;
import vic.jft.ao.main.FamMoniToolTermAct;
import vic.jft.message.FmFileMngListMsg;
import vic.jft.message.FmFileMngMainteMsg;
import vic.jft.message.FmForwardListMsg;
import vic.jft.message.FmForwardRequestMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmLoadListMsg;
import vic.jft.message.FmLoadMainteMsg;
import vic.jft.message.FmResultListMsg;
import vic.jft.message.FmResultMainteMsg;
import vic.jft.message.FmScheduleListMsg;
import vic.jft.message.FmScheduleMainteMsg;
import vic.jft.message.FmSchemaListMsg;
import vic.jft.message.FmSesMngListMsg;
import vic.jft.message.FmSesMngMainteMsg;
import vic.jft.message.FmSystemMainteMsg;
import vic.jft.message.FmTermActListMsg;
import vic.jft.message.FmTermActMainteMsg;
import vic.jplan.apbase.AOMessage;
import vic.jplan.util.DException;

/**
 * ツールモニタ用AOクラス
 */
public class FaMoniToolAo extends FaMoniAoBase
{
	// 機能ごとのクラス
	private FamMoniToolSystem		toolSys = null;
	/**
	 * These fields stay null until moniInit assigns them; a message dispatched earlier would fail
	 * with NullPointerException at the handler call.
	 */
	private	FamMoniToolLoad			toolLoad = null;
	private	FamMoniToolTermAct		toolTermAct = null;
	private FamMoniToolSchedule		toolSchedule = null;
	private FamMoniToolResult		toolResult = null;
	private FamMoniToolFileMng		toolFileMng = null;
	private FamMoniToolSesMng		toolSesMng = null;
	private FamMoniToolRetrans		toolRetrans = null;
	private FamMoniToolSchemaList	toolSchemaList = null;
	
	/**
	 * Creates one handler per tool area, each given this AO; calling it again replaces all nine
	 * with fresh instances.
	 */
	@Override
	public void moniInit()
	{
		toolSys			= new FamMoniToolSystem(this);
		toolLoad		= new FamMoniToolLoad(this);
		toolTermAct		= new FamMoniToolTermAct(this);
		toolSchedule	= new FamMoniToolSchedule(this);
		toolResult		= new FamMoniToolResult(this);
		toolFileMng		= new FamMoniToolFileMng(this);
		toolSesMng		= new FamMoniToolSesMng(this);
		toolRetrans		= new FamMoniToolRetrans(this);
		toolSchemaList	= new FamMoniToolSchemaList(this);
	}
	/**
	 * The body is empty, so no message passed here is logged or dispatched; routing happens only
	 * in moniMsgRecved.
	 */
	@Override
	public void moniRecv(AOMessage aoMessage)
	{
	}
	/**
	 * Checks message classes in a fixed order and acts on the first match. A null command throws
	 * NullPointerException in any branch that compares it, since every comparison is
	 * command.equals; only the FmLoadListMsg and FmSchemaListMsg branches do not read the command.
	 * Every unmatched class or command is logged as JFTUX001W with "Command:" plus the command
	 * text, e.g. "Command:PURGE".
	 */
	@Override
	public void moniMsgRecved(FmJftMonitorMsg moniMsg)
	{
		String command = moniMsg.getCommand();

		// システム情報メンテメッセージ
		if (moniMsg instanceof FmSystemMainteMsg)
		{
			// The four maintenance commands map one-to-one onto selectRecord, insertRecord,
			// updateRecord and deleteRecord; the same mapping repeats for load, terminal activity,
			// schedule, result, file management and session management messages.
			if (command.equals("REFER"))
			{
				this.toolSys.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolSys.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolSys.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolSys.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 統計情報リストメッセージ
		else if (moniMsg instanceof FmLoadListMsg)
		{
			// Load list messages call selectList for any command, unlike the other list messages,
			// which require their exact list command.
			this.toolLoad.selectList();
		}
		// 統計情報メンテメッセージ
		else if (moniMsg instanceof FmLoadMainteMsg)
		{
			if (command.equals("REFER"))
			{
				this.toolLoad.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolLoad.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolLoad.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolLoad.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 機器統計情報リストメッセージ
		else if (moniMsg instanceof FmTermActListMsg)
		{
			// Only TERMACT_LIST is accepted; any other command on this list message is logged
			// rather than run.
			if (command.equals("TERMACT_LIST"))
			{
				this.toolTermAct.selectList();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// スケジュールリストメッセージ
		else if (moniMsg instanceof FmScheduleListMsg)
		{
			if (command.equals("SCHEDULE_LIST"))
			{
				this.toolSchedule.selectList();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 結果情報リストメッセージ
		else if (moniMsg instanceof FmResultListMsg)
		{
			if (command.equals("RESULT_LIST"))
			{
				this.toolResult.selectList();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// ファイル管理情報リストメッセージ
		else if (moniMsg instanceof FmFileMngListMsg)
		{
			if (command.equals("FILEMNG_LIST"))
			{
				this.toolFileMng.selectList();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// セッション管理リストメッセージ
		else if (moniMsg instanceof FmSesMngListMsg)
		{
			if (command.equals("SESMNG_LIST"))
			{
				this.toolSesMng.selectList();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 機器統計情報メンテメッセージ
		else if (moniMsg instanceof FmTermActMainteMsg)
		{
			if (command.equals("REFER"))
			{
				this.toolTermAct.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolTermAct.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolTermAct.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolTermAct.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// スケジュールメンテメッセージ
		else if (moniMsg instanceof FmScheduleMainteMsg)
		{
			if (command.equals("REFER"))
			{
				this.toolSchedule.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolSchedule.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolSchedule.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolSchedule.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 結果情報メンテメッセージ
		else if (moniMsg instanceof FmResultMainteMsg)
		{
			if (command.equals("REFER"))
			{
				this.toolResult.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolResult.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolResult.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolResult.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// ファイル管理情報メンテメッセージ
		else if (moniMsg instanceof FmFileMngMainteMsg)
		{
			if (command.equals("REFER"))
			{
				this.toolFileMng.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolFileMng.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolFileMng.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolFileMng.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// セッション管理情報メンテメッセージ
		else if (moniMsg instanceof FmSesMngMainteMsg)
		{
			if (command.equals("REFER"))
			{
				this.toolSesMng.selectRecord();
			}
			else if (command.equals("ADD"))
			{
				this.toolSesMng.insertRecord();
			}
			else if (command.equals("UPDATE"))
			{
				this.toolSesMng.updateRecord();
			}
			else if (command.equals("DELETE"))
			{
				this.toolSesMng.deleteRecord();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 再転送リストメッセージ
		else if (moniMsg instanceof FmForwardListMsg)
		{
			if (command.equals("FORWARD_LIST"))
			{
				this.toolRetrans.selectList();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// 再転送要求メッセージ
		else if (moniMsg instanceof FmForwardRequestMsg)
		{
			if (command.equals("FORWARD_REQ"))
			{
				// FORWARD_REQ is the only command that triggers resend; others are logged.
				this.toolRetrans.resend();
			}
			else
			{
				this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
			}
		}
		// スケマリスト取得要求メッセージ
		else if (moniMsg instanceof FmSchemaListMsg)
		{
			// The schema list handler is the only one that receives the message, cast to
			// FmSchemaListMsg, as an argument; the other handlers are called with no arguments.
			this.toolSchemaList.getList((FmSchemaListMsg)moniMsg);
		}
		else
		{
			// Reached for any message class not matched above; the command is still included in
			// the log text, and a null command appears as "Command:null" rather than throwing.
			this.writeMULog("JFTUX001W", "Command:" + command, (DException)null);
		}
	}
}
