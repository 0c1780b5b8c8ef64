/*
 * Receives system-monitor messages and routes each one, by its message class and then by its
 * command string, to one of ten feature handler objects that are all built with this AO. moniInit
 * must run first: it resolves a common connection address, reads numbered per-device-group
 * addresses into a map, and creates the handlers, which the dispatch methods use without null
 * checks. moniRecv acts on a small set of message types directly and forwards file-operation
 * requests to moniMsgRecved, which holds the full routing table. The address getters expose the
 * common address and a per-group lookup that falls back to it.
 */
package vic.jft.ao;

import java.util.HashMap;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamMoniBusi;
import vic.jft.ao.main.FamMoniComSts;
import vic.jft.ao.main.FamMoniCycMng;
import vic.jft.ao.main.FamMoniDevPort;
import vic.jft.ao.main.FamMoniHMrg;
import vic.jft.ao.main.FamMoniIdName;
import vic.jft.ao.main.FamMoniPlan;
import vic.jft.ao.main.FamMoniSHFile;
import vic.jft.ao.main.FamMoniSime;
import vic.jft.ao.main.FamMoniTerm;
import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.message.FmBusiListMsg;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmComInterruptMsg;
import vic.jft.message.FmComInterruptMultiMsg;
import vic.jft.message.FmComStsListMsg;
import vic.jft.message.FmCycMngListMsg;
import vic.jft.message.FmCycMngRequestMsg;
import vic.jft.message.FmDeviceGrpListMsg;
import vic.jft.message.FmDeviceGrpStatusChangeMsg;
import vic.jft.message.FmDeviceListMsg;
import vic.jft.message.FmDevicePortListMsg;
import vic.jft.message.FmDeviceStatusChangeMsg;
import vic.jft.message.FmHmrgListMsg;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmMdnListMsg;
import vic.jft.message.FmPlanListMsg;
import vic.jft.message.FmPortListMsg;
import vic.jft.message.FmPortStatusChangeMsg;
import vic.jft.message.FmSHFileInfoMsg;
import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.message.FmSHFileRetransListMsg;
import vic.jft.message.FmSMrgListMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.message.FmSchemaListMsg;
import vic.jft.message.FmSimeInfoMsg;
import vic.jft.message.FmSimeJobChnMsg;
import vic.jft.message.FmSimeListMsg;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.message.FmTermListMsg;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * システムモニタ用AOクラス
 */
public class FaMoniSysAo extends FaMoniAoBase
{
	// 機能ごとのクラス
	private FamMoniBusi		famMoniBusi;
	private FamMoniSime		famMoniSime;
	private FamMoniSHFile	famMoniSHFile;
	private FamMoniHMrg		famMoniHMrg;
	private FamMoniCycMng	famMoniCycMng;
	private FamMoniTerm		famMoniTerm;
	private FamMoniDevPort	famMoniDevPort;
	private FamMoniIdName	famMoniIdName;
	/**
	 * Common connection address; it stays null when neither the AOM property nor the system
	 * property supplies a non-empty value.
	 */
	private	String			skyWebServiceAddr;
	/**
	 * Maps a device group ID, taken from a property comment, to that group's address; filled in
	 * moniInit and also grown by getSkyWebServiceAddr(String) when an unknown group ID falls back
	 * to the common address.
	 */
	private HashMap<String, String> extSkyWebServiceAddrs = null;
	private FamMoniComSts	famMoniComSts;
	private	FamMoniPlan		famMoniPlan;

	/**
	 * The addresses are resolved before the handlers are created, and every handler field stays
	 * null until the last steps, so dispatch before this method has run would dereference null
	 * fields.
	 */
	@Override
	public void moniInit()
	{
		/** VANS接続先ドメイン名.*/
		String domainNm = SystemManager.getProperty("DomainName");
		// Without a DomainName property the domain part defaults to "jft", so the fallback
		// property name below becomes "vic.jft.sky.url".
		if (domainNm == null)
		{
			domainNm = "jft";
		}
		
		/* VAN接続先IPアドレスを取得する. */
		skyWebServiceAddr = FamCommonProperty.getSkyAddrProperty(this);
		TraceLog.println(TraceLog.DEBUG_1, "skyWebServiceAddr  (AOM   Property) : [" + skyWebServiceAddr + "]", this);
		// The system property is read only when the AOM lookup returned null; a non-null AOM
		// value, even an empty one, is kept as is.
		if (skyWebServiceAddr == null)
		{
			skyWebServiceAddr = SystemManager.getProperty("vic." + domainNm + ".sky.url");
			TraceLog.println(TraceLog.DEBUG_1, "skyWebServiceAddr  (Jplan Property) : [" + skyWebServiceAddr + "]", this);
			// An empty system property value is normalised to null, so callers see one "not
			// defined" value rather than two.
			if (skyWebServiceAddr == null || skyWebServiceAddr.length() == 0)
			{
				skyWebServiceAddr = null;
				TraceLog.println(TraceLog.DEBUG_1, "skyWebServiceAddr is not defined.",this);
			}
		}

		/* VAN接続先機器グループ別IPアドレスを取得する. */
		extSkyWebServiceAddrs = new HashMap<String, String>();
		int no = 0;
		// Reads SkyWebServiceAddr1, SkyWebServiceAddr2 and so on, stopping at the first number
		// with no property, so a gap ends the scan: with 1, 2 and 4 defined, 4 is never read.
		while (true)
		{
			/* VANアドレスプロパティを読み出す. */
			no++;
			AOMProperty p = getAOMProperty("AO", "SkyWebServiceAddr" + no);
			if (p == null)
			{
				break;
			}
			
			/* プロパティの値を取り出す. */
			String value = super.getStringAOMProperty(p);
			if (value != null)
			{
				value = value.trim();
			}
			
			// A blank value skips this entry without ending the loop; the next number is still
			// tried.
			if (value != null && value.length() > 0)
			{
				/* プロパティのコメントからキーを取り出す. */
				String key = p.getComment();
				if (key != null)
				{
					key = key.trim();
				}
				// The trimmed property comment is the map key, so an entry whose comment is
				// missing or blank is dropped even when its value is set.
				if (key != null && key.length() > 0)
				{
					// If two numbered properties carry the same key, the higher number is read
					// later and its address replaces the earlier one.
					extSkyWebServiceAddrs.put(key, value);
				}
			}
		}
		
		// Handlers are created last, after both address fields are set, and each receives this AO.
		this.famMoniBusi		= new FamMoniBusi(this);
		this.famMoniSime		= new FamMoniSime(this);
		this.famMoniSHFile		= new FamMoniSHFile(this);
		this.famMoniHMrg		= new FamMoniHMrg(this);
		this.famMoniCycMng		= new FamMoniCycMng(this);
		this.famMoniTerm		= new FamMoniTerm(this);
		this.famMoniDevPort		= new FamMoniDevPort(this);
		this.famMoniIdName		= new FamMoniIdName(this);
		this.famMoniComSts		= new FamMoniComSts(this);
		this.famMoniPlan		= new FamMoniPlan(this);
	}
	/**
	 * Only three kinds are acted on here: business and terminal status changes call their handlers
	 * directly, and file-operation requests go on to moniMsgRecved; anything else is logged as
	 * JFTUX001W and otherwise ignored.
	 */
	@Override
	public void moniRecv(AOMessage aoMessage)
	{
		// The cast throws ClassCastException if the body is not an FmJftMonitorMsg; nothing here
		// catches it.
		FmJftMonitorMsg moniMsg = (FmJftMonitorMsg)aoMessage.getBody();

		// モニタ用メッセージを保持
		this.setMoniMsg(moniMsg);

		//ＧＭステータス変更メッセージ
		if (moniMsg instanceof FmBusiStatusChangeMsg)
		{
			// Unlike the same message in moniMsgRecved, this path ignores the command and always
			// calls chgGmSts, never the all-at-once variant.
			this.famMoniBusi.chgGmSts();
		}
		// 端末ステータス変更メッセージ
		else if (moniMsg instanceof FmTermStatusChangeMsg)
		{
			// Likewise the terminal command is not examined here; chgTermSts runs for any command.
			this.famMoniTerm.chgTermSts();
		}
		/** 業務メッセージ受信時の処理   */
		else if (moniMsg instanceof FmSHFileRequestMsg)
		{
			// The message is stored again before moniMsgRecved picks the handler from its command.
			this.setMoniMsg(moniMsg);
			this.moniMsgRecved(moniMsg);
		}
		else
		{
			// 想定外のメッセージをログ出力
			this.writeMULog("JFTUX001W", null, (Exception)null);
		}
	}
	/**
	 * Routes by instanceof in a fixed order, so the first matching class wins, then by command
	 * within classes that have several operations. For business status, SIME request, cycle
	 * control, MDN-send, MDN list and retransmission-list messages an unknown command does nothing
	 * at all, while SIME file, terminal status, port status and id-name list messages log
	 * JFTUX001W; the final else logs it for unmatched classes.
	 */
	@Override
	public void moniMsgRecved(FmJftMonitorMsg moniMsg)
	{
		// Branches that call command.equals throw NullPointerException when the command is null;
		// the MDN-send, MDN list and retransmission-list branches compare as
		// "LITERAL".equals(command) and simply do nothing on null.
		String command = moniMsg.getCommand();

		// ＧＭリストメッセージ
		if (moniMsg instanceof FmBusiListMsg)
		{
			this.famMoniBusi.listGm();
		}
		// ＧＭステータス変更メッセージ
		else if (moniMsg instanceof FmBusiStatusChangeMsg)
		{
			if (command.equals("BUSI_START_ALL_REQ"))
			{	
				this.famMoniBusi.chgGmStsAll();
			}
			else if (command.equals("BUSI_START_REQ"))
			{
				this.famMoniBusi.chgGmSts();
			}
		}
		// ＧＭ業務日時切替要求メッセージ
		else if (moniMsg instanceof FmBusiDayChgMsg)
		{
			this.famMoniBusi.dayChgReq();
		}
		// ＳＩＭＥ一覧メッセージ
		else if (moniMsg instanceof FmSimeListMsg)
		{
			this.famMoniSime.listSmGm();
		}
		// ＳＩＭＥ詳細メッセージ
		else if (moniMsg instanceof FmSimeInfoMsg)
		{
			this.famMoniSime.referSmGmDetail();
		}
		// SIME可再実行可不可取得要求メッセージ
		else if (moniMsg instanceof FmSimeRequestMsg)
		{
			if (command.equals("SIME_REQ"))
			{
				this.famMoniSime.smSj();
			}
			else if (command.equals("SIME_RESEND"))
			{
				this.famMoniSime.sMrgResend();
			}
		}
		// SIME_GM履歴リストメッセージ
		else if (moniMsg instanceof FmSMrgListMsg)
		{
			this.famMoniSime.listSMrg();
		}

		// SIMEジョブ数チェック用メッセージ
		else if (moniMsg instanceof FmSimeJobChnMsg)
		{
			this.famMoniSime.smJobChnMngInfo();
		}
		// ＳＩＭＥ手順ファイル一覧メッセージ
		else if (moniMsg instanceof FmSHFileListMsg)
		{
			this.famMoniSHFile.listSHFile();
		}
		// SIMEファイル操作要求メッセージ
		else if (moniMsg instanceof FmSHFileRequestMsg)
		{
			// Each SIME file operation is chosen by its exact command string; case matters because
			// equals is used.
			if (command.equals("SHFILE_CENTER_ACT_S_REQ"))
			{
				this.famMoniSHFile.reqCenterActS();
			}
			else if (command.equals("SHFILE_WAIT_ACT_REQ"))
			{
				this.famMoniSHFile.waitStart();
			}
			else if (command.equals("SHFILE_RESENDKBN_REQ"))
			{
				this.famMoniSHFile.chgResendKbn();
			}
			else if (command.equals("SHFILE_H_REACT_REQ"))
			{
				this.famMoniSHFile.startHEndFile();
			}
			else if (command.equals("SHFILE_PAUSE_REQ"))
			{
				this.famMoniSHFile.pauseSHFile();
			}
			else if (command.equals("SHFILE_DELETE_REQ"))
			{
				this.famMoniSHFile.deleteSHFile();
			}
			else if (command.equals("SHFILE_CHANGE_DATE_REQ"))
			{
				this.famMoniSHFile.chgActDate();
			}
			else if (command.equals("SHFILE_RETRY_ACT_REQ"))
			{
				this.famMoniSHFile.startRetryFile();
			}
			else if (command.equals("SHFILE_RETRY_CANCEL_REQ"))
			{
				this.famMoniSHFile.cancelRetryFile();
			}
			else if (command.equals("SHFILE_RETRANS_REQ"))
			{
				this.famMoniSHFile.retrans();
			}
			else if (command.equals("SHFILE_REOPEN_REQ"))
			{
				this.famMoniSHFile.reopen();
			}
			else if (command.equals("SHFILE_RERECV_REQ"))
			{
				this.famMoniSHFile.rerecv();
			}
			else if (command.equals("SHFILE_H_CHANGE_REQ"))
			{
				this.famMoniSHFile.chgToHEnd();
			}
			else if ("SHFILE_DELETE_BY_FORCE_REQ".equals(command))
			{
				this.famMoniSHFile.deleteByForce();
			}
			else if ("SHFILE_JOBCHN_CANCEL_REQ".equals(command))
			{
				this.famMoniSHFile.cancelJobChn();
			}
			else
			{
				this.writeMULog("JFTUX001W", null, (Exception)null);
			}
		}
		else if (moniMsg instanceof FmSHFileResRegMsg)
		{
			if ("MDNSEND_INFO".equals(command))
			{
				this.famMoniSHFile.mdnSend();
			}			
		}
		else if (moniMsg instanceof FmMdnListMsg)
		{
			if ("AS2_MDN_LIST".equals(command))
			{
				this.famMoniSHFile.getMdnInfo();
			}						
		}
		else if (moniMsg instanceof FmSHFileRetransListMsg)
		{
			if ("MDNRESEND_INFO".equals(command))
			{
				this.famMoniSHFile.startResendList();
			}						
		}
		// ＳＩＭＥ手順ファイル詳細メッセージ
		else if (moniMsg instanceof FmSHFileInfoMsg)
		{
			this.famMoniSHFile.referSHFileDetail();
		}
		// ＨＭＲＧ情報一覧メッセージ
		else if (moniMsg instanceof FmHmrgListMsg)
		{
			this.famMoniHMrg.referHMrgInfo();
		}
		// サイクル制御一覧メッセージ
		else if (moniMsg instanceof FmCycMngListMsg)
		{
			this.famMoniCycMng.listCycMng();
		}
		// サイクル制御変更メッセージ
		else if (moniMsg instanceof FmCycMngRequestMsg)
		{
			if (command.equals("CHGAFTCYCNO_REQ"))
			{
				this.famMoniCycMng.chgAftCycNo();
			}
			else if (command.equals("CHGTOTALCNT_REQ"))
			{
				this.famMoniCycMng.chgTotalCnt();
			}
			else if (command.equals("CHGINPRSSTS_REQ"))
			{
				this.famMoniCycMng.chgInprsSts();
			}
		}
		// 端末情報一覧メッセージ
		else if (moniMsg instanceof FmTermListMsg)
		{
			this.famMoniTerm.listTerm();
		}
		// 端末ステータス変更メッセージ
		else if (moniMsg instanceof FmTermStatusChangeMsg)
		{
			if (command.equals("TERM_START_REQ"))
			{
				this.famMoniTerm.chgTermSts();
			}
			else if (command.equals("TERM_START_ALL_REQ"))
			{
				this.famMoniTerm.chgTermStsAll();
			}
			else if (command.equals("TERM_SNDRCV_REQ"))
			{
				this.famMoniTerm.chgSndRcvKbn();
			}
			else if (command.equals("TERM_SHGM_REQ"))
			{
				this.famMoniTerm.chgShGmSts();
			}
			else if (command.equals("TERM_VALID_DATE_REQ"))
			{
				this.famMoniTerm.chgValidDate();
			}
			else
			{
				this.writeMULog("JFTUX001W", null, (Exception)null);
			}
		}
		// 機器ポート情報一覧メッセージ
		else if (moniMsg instanceof FmDevicePortListMsg)
		{
			this.famMoniDevPort.listDevPort();
		}
		// 機器グループ情報一覧メッセージ
		else if (moniMsg instanceof FmDeviceGrpListMsg)
		{
			this.famMoniDevPort.listDevGrp();
		}
		// 機器グループステータス変更メッセージ
		else if (moniMsg instanceof FmDeviceGrpStatusChangeMsg)
		{
			this.famMoniDevPort.chgDevGrpSts();
		}
		// 機器情報一覧メッセージ
		else if (moniMsg instanceof FmDeviceListMsg)
		{
			this.famMoniDevPort.listDev();
		}
		// 機器ステータス変更メッセージ
		else if (moniMsg instanceof FmDeviceStatusChangeMsg)
		{
			this.famMoniDevPort.chgDevSts();
		}
		// ポート情リスト受信メッセージ
		else if (moniMsg instanceof FmPortListMsg)
		{
			this.famMoniDevPort.listPort();
		}
		// ポートステータス変更メッセージ
		else if (moniMsg instanceof FmPortStatusChangeMsg)
		{
			if (command.equals("PORT_USE_REQ"))
			{
				this.famMoniDevPort.chgPortUseSts();
			}
			else if (command.equals("PORT_SNDRCV_REQ"))
			{
				this.famMoniDevPort.chgPortSndRcv();
			}
			else
			{
				this.writeMULog("JFTUX001W", null, (Exception)null);
			}
		}
		// リスト（id-name）用メッセージ
		else if (moniMsg instanceof FmIdNameListMsg)
		{
			if (command.equals("BUSI_LIST"))
			{
				this.famMoniIdName.selectGmIdList();
			}
			else if (command.equals("UNYOF_LIST")
					|| command.equals("CAL_LIST"))
			{
				// UNYOF_LIST, CAL_LIST and TERMGRP_LIST all share selectIdList; the other list
				// commands each have their own selector.
				this.famMoniIdName.selectIdList();
			}
			else if (command.equals("TERM_LIST"))
			{
				this.famMoniIdName.selectTermIdList();
			}
			else if (command.equals("TERMGRP_LIST"))
			{
				this.famMoniIdName.selectIdList();
			}
			else if (command.equals("DEVICE_LIST"))
			{
				this.famMoniIdName.selectEquipIdList();
			}
			else if (command.equals("DEVICEGRP_LIST"))
			{
				this.famMoniIdName.selectEGrpIdList();
			}
			else if (command.equals("XUSER_LIST"))
			{
				this.famMoniIdName.selectJftxUserIdList();
			}
			else if (command.equals("SKYEXE_LIST"))
			{
				this.famMoniIdName.selectSkyExeIdList();
			}
			else if (command.equals("JOBCHN_LIST"))
			{
				this.famMoniIdName.selectJobChnIdList();
			}
			else if (command.equals("JOB_LIST"))
			{
				this.famMoniIdName.selectJobIdList();
			}
			else
			{
				this.writeMULog("JFTUX001W", null, (Exception)null);
			}
		}
		
		else if (moniMsg instanceof FmSSijiRequestMsg)
		{
			this.famMoniSHFile.publishSSiji();
		}
		
		// 通信中断通知　端末ポート間の強制削除メッセージ
		else if (moniMsg instanceof FmComInterruptMsg)
		{
			this.famMoniDevPort.interruptPort();
		}
		// 通信中断通知　端末ポート間の論理削除メッセージ
		else if (moniMsg instanceof FmComInterruptMultiMsg)
		{
			this.famMoniDevPort.interruptMultiPort();
		}
		// 通信管理リスト取得要求メッセージ
		else if (moniMsg instanceof FmComStsListMsg)
		{
			this.famMoniComSts.listComSts();
		}
		// 計画リスト取得要求メッセージ
		else if (moniMsg instanceof FmPlanListMsg)
		{
			this.famMoniPlan.selectList();
		}
		// スキーマリスト取得要求メッセージ
		else if (moniMsg instanceof FmSchemaListMsg)
		{
			this.famMoniSHFile.getSchemaInfo();
		}
		else
		{
			// Reached only by message classes that match none of the branches above.
			this.writeMULog("JFTUX001W", null, (Exception)null);
		}
	}

	/**
	 * SkywebServiceURIを返す.
	 * @return skywebServiceアドレス
	 */
	public String getSkyWebServiceAddr()
	{
		return this.skyWebServiceAddr;
	}

	/**
	 * SkywebServiceURIを返す.
	 * @return skywebServiceアドレス
	 */
	public String getSkyWebServiceAddr(String eGrpId)
	{
		/* 機器グループIDがない場合、共通接続先URIを返す. */
		if (eGrpId == null || eGrpId.length() == 0)
		{
			// A null or empty group ID means no group-specific address is wanted, so the common
			// address is returned.
			return this.skyWebServiceAddr;
		}

		/* 機器グループIDごとにURIを保持しているextSkyWebServiceAddrsより接続先URIを取り出し返す. */
		String v = this.extSkyWebServiceAddrs.get(eGrpId);
		if (v != null)
		{
			return v;
		}
		/* ない場合、共通接続先URIをextSkyWebServiceAddrsに追加し返す. */
		else
		{
			// A group with no configured address is cached with the common address, so later calls
			// for it return from the map. If the common address is null, null is stored; the next
			// get still returns null, so this branch runs again and returns null once more.
			this.extSkyWebServiceAddrs.put(eGrpId, this.skyWebServiceAddr);
			return this.skyWebServiceAddr;
		}
	}
	/**
	 * サイクル制御クラスを返す。
	 * @return FamMoniCycMng
	 */
	public FamMoniCycMng getFamMoniCycMng()
	{
		return this.famMoniCycMng;
	}
}
