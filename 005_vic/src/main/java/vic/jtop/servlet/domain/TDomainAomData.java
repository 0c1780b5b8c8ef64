/*
 * Serves get and change requests for domain, AOM and AO properties. The constructor dispatches on
 * the message type and its GET or CHG command, stores the edited reply in objMsg, and closes any
 * open channel. Single AOM and AO requests set domainName and aomName, open a channel with
 * createChannel, and then call the remote getter through callService or the setter through
 * channel.call. Domain requests loop over AOMs through the single-AOM methods, closing the shared
 * channel after each one. Failures return setMsgError with an error key, and the first failing AOM
 * ends a domain request.
 */
package vic.jtop.servlet.domain;

import java.util.Vector;

import vic.jplan.sys.AOMAOInfo;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOMServerProperty;
import vic.jplan.sys.AOProperties;
import vic.jplan.sys.SYSProperty;
import vic.jtop.message.TAoPropertyMsg;
import vic.jtop.message.TAomListMsg;
import vic.jtop.message.TAomPropertyMsg;
import vic.jtop.message.TDomainPropertyMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.info.TDomainInfo;

/**
 * <p>
 * ドメイン、AOM、AOのプロパティ情報取得・設定
 * 
 */
public class TDomainAomData extends TDomainAomService {

	public TDomainAomData(TMonitorMsg obj, TDomainServlet servlet) {

		super(obj, servlet);

		// A command other than GET or CHG assigns nothing here, so objMsg keeps whatever value it
		// already had.
		if (obj instanceof TDomainPropertyMsg) {

			// Domain情報取得、設定
			if (obj.getCommand().equals("GET")) {
				this.objMsg = editPropertyGetDomainMsg((TDomainPropertyMsg) obj);
			} else if (obj.getCommand().equals("CHG")) {
				this.objMsg = editPropertyChangeDomainMsg((TDomainPropertyMsg) obj);
			}
		} else if (obj instanceof TAomPropertyMsg) {

			// AOM情報取得、設定

			if (obj.getCommand().equals("GET")) {
				this.objMsg = editPropertyGetAomMsg((TAomPropertyMsg) obj);
			} else if (obj.getCommand().equals("CHG")) {
				this.objMsg = editPropertyChangeAomMsg((TAomPropertyMsg) obj);
			}
		} else if (obj instanceof TAoPropertyMsg) {

			// AO情報取得、設定

			if (obj.getCommand().equals("GET")) {
				this.objMsg = editPropertyGetAoMsg((TAoPropertyMsg) obj);
			} else if (obj.getCommand().equals("CHG")) {
				this.objMsg = editPropertyChangeAoMsg((TAoPropertyMsg) obj);
			}
		} else {
			servlet.printLog(TDomainServlet.FATAL, "I/F other object type " + "at TDomainAomData");
			this.objMsg = setMsgError(obj, "COMMON_SYSTEM_EM");
		}

		// Single AOM and AO requests leave their channel open, so it is closed once here after the
		// reply is built.
		if (this.channel != null) {
			this.channel.close();
		}

		return;
	}

	/***************************************************************************
	 * ---------- プロパティ情報取得(ＡＯＭ、ＡＯ情報)<BR>
	 * 
	 */
	private TMonitorMsg editPropertyGetAomMsg(TAomPropertyMsg msg) {

		// The remote getAOMProperty call is made with no parameter array.
		Object[] param = null;
		TDomainServlet servlet = this.servlet;

		servlet.printLog(TDomainServlet.DEBUG, "***** AOMProperty Start ******");
		servlet.printLog(TDomainServlet.DEBUG, "AOM INFO : " + msg.getAomInfo());

		// These fields name the target AOM, so they must be set before createChannel is called.
		this.domainName = msg.getAomInfo().getDomain();
		this.aomName = msg.getAomInfo().getAom();

		// 処理依頼要求

		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER, "failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}

		this.objRtn = callService("getAOMProperty", param);
		// A null result is reported as a service error, which is kept apart from the system error
		// used for bad reply data.
		if (this.objRtn == null) {
			servlet.printLog(TDomainServlet.WARNER, "failed callService");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}

		// 参照結果編集

		try {
			// The reply is cast to SYSProperty. A wrong type or a null list throws into the catch
			// below and becomes a system error, and an empty list is rejected as missing data.
			AOMProperty[] list = ((SYSProperty) this.objRtn).getAOMProperties();
			if (list.length <= 0) {
				servlet.printLog(TDomainServlet.FATAL, "not found data");
				return setMsgError(msg, "COMMON_SYSTEM_EM");
			}
			// The whole SYSProperty is put on the request message, which is returned as the reply.
			msg.setProperty((SYSProperty) this.objRtn);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL, e.toString() + " at editPropertyGetAomMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG, "***** AOMProperty End ******");
		return msg;
	}

	private TMonitorMsg editPropertyGetAoMsg(TAoPropertyMsg msg) {

		Object[] param = new Object[1];
		TDomainServlet servlet = this.servlet;

		servlet.printLog(TDomainServlet.DEBUG, "***** AOProperty Start ******");
		servlet.printLog(TDomainServlet.DEBUG, "AO INFO : " + msg.getAoInfo());

		// 呼び出し先のAOMを設定

		this.domainName = msg.getAoInfo().getDomain();
		this.aomName = msg.getAoInfo().getAom();

		// メッセージを受信できるチャンネル作成

		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER, "failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}

		// 処理依頼要求

		param[0] = new AOMAOInfo(msg.getAoInfo().getAo());
		this.objRtn = callService("getAOProperty", param);
		if (this.objRtn == null) {
			servlet.printLog(TDomainServlet.WARNER, "failed callService");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}

		// 参照結果編集

		try {
			// An AOProperties reply must still carry at least one AOM property; otherwise it is
			// reported as missing data.
			AOMProperty[] list = ((AOProperties) this.objRtn).getAOMProperties();
			if (list.length <= 0) {
				servlet.printLog(TDomainServlet.FATAL, "not found data");
				return setMsgError(msg, "COMMON_SYSTEM_EM");
			}
			msg.setProperty((AOProperties) this.objRtn);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL, e.toString() + " at editPropertyGetAoMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG, "***** AOProperty End ******");
		return msg;
	}

	private TMonitorMsg editPropertyGetDomainMsg(TDomainPropertyMsg msg) {

		TAomPropertyMsg msgM = null;
		TAomListMsg msgL = new TAomListMsg();
		TDomainAomList list = null;
		TDomainServlet servlet = this.servlet;

		servlet.printLog(TDomainServlet.DEBUG, "***** Domain Property Start ******");
		servlet.printLog(TDomainServlet.DEBUG, "Domain  : " + msg.getDomain());
		this.domainName = msg.getDomain();
		msgL = (TAomListMsg) setMsgInit(msgL);

		// AOＭ一覧取得
		TDomainInfo domainInfo = new TDomainInfo();
		domainInfo.setName("NAME_DOMAIN");
		domainInfo.setDomain(this.domainName);
		msgL.setDomainInfo(domainInfo);
		// The AOM list comes from running TDomainAomList on an inner request, and its error is
		// copied onto this reply if that request fails.
		list = new TDomainAomList(msgL, this.servlet);
		msgL = (TAomListMsg) list.getMessageObject();
		if (!msgL.getResult()) {
			return setMsgError(msg, msgL.getError());
		}

		// AOMプロパティ情報取得
		this.channel = null;
		Vector aoms = new Vector();
		Vector propertyList = new Vector();
		int aomCount = msgL.getAomInfoList().size();

		for (int i = 0; i < aomCount; i++) {

			// NORMALかつ　状態0のＡＯＭのプロパティ情報のみ
			TDomainInfo info = (TDomainInfo) msgL.getAomInfoList().elementAt(i);
			// Only normal AOM servers with status 0 are queried; other AOMs appear in neither
			// vector.
			if (info.getType() == AOMServerProperty.NORMAL_AOM_SERVER && info.getStatus() == 0) {
				msgM = new TAomPropertyMsg();
				msgM = (TAomPropertyMsg) setMsgInit(msgM);
				msgM.setAomInfo(info);
				msgM = (TAomPropertyMsg) editPropertyGetAomMsg(msgM);
				if (this.channel != null) {
					this.channel.close();
				}
				this.channel = null;
				// One failing AOM aborts the whole domain request, and the properties already
				// collected are discarded.
				if (!msgM.getResult()) {
					return setMsgError(msg, msgM.getError());
				}
				// aoms and propertyList grow together, so index i of one names the AOM whose
				// property sits at index i of the other; the change path relies on this pairing.
				aoms.addElement(info.getAom());
				propertyList.addElement(msgM.getProperty());
			}
		}
		// メッセージ設定
		msg.setAoms(aoms);
		msg.setPropertyList(propertyList);

		servlet.printLog(TDomainServlet.DEBUG, "***** Domain Property End ******");

		return msg;
	}

	/***************************************************************************
	 * ---------- プロパティ情報設定(ＡＯＭ、ＡＯ情報)<BR>
	 * 
	 */
	private TMonitorMsg editPropertyChangeAomMsg(TAomPropertyMsg msg) {

		Object[] param = new Object[1];
		TDomainServlet servlet = this.servlet;

		servlet.printLog(TDomainServlet.DEBUG, "***** AOMProperty Change Start ******");
		servlet.printLog(TDomainServlet.DEBUG, "AOM INFO : " + msg.getAomInfo());

		// 呼び出し先のAOMを設定

		this.domainName = msg.getAomInfo().getDomain();
		this.aomName = msg.getAomInfo().getAom();

		// 処理依頼要求

		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER, "failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}

		// The result of setAOMProperty is ignored; only an exception counts as failure.
		try {
			param[0] = msg.getProperty();
			this.channel.call("setAOMProperty", param);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL, e.toString() + " at editPropertyChangeAomMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG, "***** AOMProperty Change End ******");
		return msg;
	}

	private TMonitorMsg editPropertyChangeAoMsg(TAoPropertyMsg msg) {

		Object[] param = new Object[2];
		TDomainServlet servlet = this.servlet;

		servlet.printLog(TDomainServlet.DEBUG, "***** AOProperty Change Start ******");
		servlet.printLog(TDomainServlet.DEBUG, "AO INFO : " + msg.getAoInfo());

		// 呼び出し先のAOMを設定

		this.domainName = msg.getAoInfo().getDomain();
		this.aomName = msg.getAoInfo().getAom();

		// 処理依頼要求

		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER, "failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}

		try {
			// Arguments go in this order: the AO identifier first, the new property second.
			param[0] = new AOMAOInfo(msg.getAoInfo().getAo());
			param[1] = msg.getProperty();
			this.channel.call("setAOProperty", param);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL, e.toString() + " at editPropertyChangeAoMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG, "***** AOProperty Change End ******");
		return msg;
	}

	private TMonitorMsg editPropertyChangeDomainMsg(TDomainPropertyMsg msg) {

		// A single message is reused for every AOM and is reset with setMsgInit at the top of each
		// pass.
		TAomPropertyMsg msgM = new TAomPropertyMsg();
		TDomainServlet servlet = this.servlet;

		servlet.printLog(TDomainServlet.DEBUG, "***** Domain Property Change Start ******");
		servlet.printLog(TDomainServlet.DEBUG, "Domain  : " + msg.getDomain());
		servlet.printLog(TDomainServlet.DEBUG, "AOM List  : " + msg.getAoms());

		// Each AOM name at index i is paired with the SYSProperty at the same index, so the
		// property list must be at least as long as aoms.
		int aomCount = msg.getAoms().size();
		for (int i = 0; i < aomCount; i++) {

			// アクションメッセージ作成
			msgM = (TAomPropertyMsg) setMsgInit(msgM);

			TDomainInfo info = new TDomainInfo();
			info.setName("NAME_AOM");
			info.setDomain(msg.getDomain());
			info.setAom((String) msg.getAoms().elementAt(i));
			msgM.setAomInfo(info);
			msgM.setProperty((SYSProperty) (msg.getPropertyList().elementAt(i)));

			// AOMs are updated one at a time, and a failure stops the loop, leaving earlier AOMs
			// already changed.
			msgM = (TAomPropertyMsg) editPropertyChangeAomMsg(msgM);
			if (this.channel != null) {
				this.channel.close();
			}
			this.channel = null;

			if (!msgM.getResult()) {
				return setMsgError(msg, msgM.getError());
			}
		}
		servlet.printLog(TDomainServlet.DEBUG, "***** Domain Property Change End ******");
		return msg;
	}

}
