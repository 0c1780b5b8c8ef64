/*
 * Builds monitor reply messages that list domains, AOM servers, groups, containers and AOs. The
 * constructor picks one builder from the message class and, for group and AO lists, from the
 * command string, then stores the result in the inherited objMsg. Each builder opens a channel,
 * calls one named service, converts the returned objects into TDomainInfo entries in a Vector, and
 * sets them on the message. The builders share inherited state: channel, objRtn, domainName and
 * aomName. The domain-wide group and AO builders first reuse the AOM list builder, then call a
 * per-AOM builder for each active normal AOM, closing and nulling the channel between calls.
 */
package vic.jtop.servlet.domain;

import java.util.Vector;

import vic.jplan.sys.AOMAOInfo;
import vic.jplan.sys.AOMContainerInfo;
import vic.jplan.sys.AOMDomainProperty;
import vic.jplan.sys.AOMRootProperty;
import vic.jplan.sys.AOMServerProperty;
import vic.jtop.message.TAoListMsg;
import vic.jtop.message.TAomListMsg;
import vic.jtop.message.TContainerListMsg;
import vic.jtop.message.TDomainListMsg;
import vic.jtop.message.TGroupListMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.info.TDomainInfo;

/**
 * AOMドメイン関連の一覧情報作成クラス。
 */
public class TDomainAomList extends TDomainAomService {

	/**
	 * Does all of its work while being built, so callers read the finished reply from objMsg right
	 * after construction.
	 */
	public TDomainAomList(TMonitorMsg obj, TDomainServlet servlet) {
		super(obj, servlet);
		// The instanceof checks run in a fixed order. A TGroupListMsg or TAoListMsg whose command
		// matches none of the listed strings leaves objMsg unassigned by this constructor.
		if (obj instanceof TDomainListMsg)
			objMsg = editDomainListMsg((TDomainListMsg) obj);
		else if (obj instanceof TAomListMsg)
			objMsg = editAomListMsg((TAomListMsg) obj);
		else if (obj instanceof TGroupListMsg) {
			// IN_DOMAIN_GRP collects groups across every qualifying AOM of a domain, while
			// IN_AOM_GRP lists the groups of the single AOM named in the message.
			if (obj.getCommand().equals("IN_DOMAIN_GRP"))
				objMsg = editGroupDomainListMsg((TGroupListMsg) obj);
			else if (obj.getCommand().equals("IN_AOM_GRP"))
				objMsg = editGroupAomListMsg((TGroupListMsg) obj);
		} else if (obj instanceof TContainerListMsg)
			objMsg = editContainerAomListMsg((TContainerListMsg) obj);
		else if (obj instanceof TAoListMsg) {
			// IN_DOMAIN walks all AOMs of a domain. The three other commands share editAoListMsg,
			// which reads the command again to choose the listAO filter.
			if (obj.getCommand().equals("IN_DOMAIN"))
				objMsg = editAoDomainListMsg((TAoListMsg) obj);
			else if (obj.getCommand().equals("IN_AOM")
					|| obj.getCommand().equals("IN_GROUP")
					|| obj.getCommand().equals("IN_CONTAINER"))
				objMsg = editAoListMsg((TAoListMsg) obj);
		} else {
			// Any other message class is logged as fatal and answered with the generic system
			// error.
			servlet.printLog(TDomainServlet.FATAL, "I/F other object type at TDomainAomList");
			objMsg = setMsgError(obj, "COMMON_SYSTEM_EM");
		}
		// Closes whatever channel the last builder left open. The domain-wide builders already
		// close it and set it to null, so this check may find null.
		if (channel != null)
			channel.close();
	}

	/**
	 * ドメイン一覧応答メッセージ作成処理。
	 * @param msg			ドメイン一覧応答メッセージ
	 * @return				ドメイン一覧応答メッセージ
	 */
	private TMonitorMsg editDomainListMsg(TDomainListMsg msg) {
		servlet.printLog(TDomainServlet.DEBUG, "*****  Domain List  Start ******");
		// Domain and AOM server queries use the M_AGENT channel, while the per-AOM group,
		// container and AO queries use UN.
		if (!createChannel("M_AGENT")) {
			servlet.printLog(TDomainServlet.FATAL, "failed createChannel");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		// A null service result is reported as COMMON_SERVICE_EM, while local failures such as a
		// bad cast or an empty result use COMMON_SYSTEM_EM.
		objRtn = callService("getAOMServers", null);
		if (objRtn == null) {
			servlet.printLog(TDomainServlet.WARNER, "failed callService");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		try {
			AOMDomainProperty[] data = ((AOMRootProperty) objRtn).getDomainProperties();
			// An empty domain list counts as a system error, so the reply never carries an empty
			// domain list.
			if (data.length <= 0) {
				servlet.printLog(TDomainServlet.FATAL, "not found data");
				return setMsgError(msg, "COMMON_SYSTEM_EM");
			}
			// The array and the Vector hold the same entries, and only the Vector is placed in the
			// message.
			Vector domainInfoList = new Vector();
			TDomainInfo[] domainInfo = new TDomainInfo[data.length];
			for (int i = 0; i < data.length; i++) {
				domainInfo[i] = new TDomainInfo();
				domainInfo[i].setName("NAME_DOMAIN");
				domainInfo[i].setDomain(data[i].getName());
				domainInfoList.addElement(domainInfo[i]);
				servlet.printLog(TDomainServlet.DEBUG, "*****  Domain List ******");
				servlet.printLog(TDomainServlet.DEBUG, "Domain INFO : " + domainInfo[i]);
			}
			msg.setDomainInfoList(domainInfoList);
			// Only the first domain's AOM servers are listed. For domains [D1, D2] the reply names
			// both domains but gives AOMs of D1 only.
			AOMDomainProperty dataDomain = ((AOMRootProperty) objRtn).getDomainProperty(data[0].getName());
			AOMServerProperty[] dataAom = dataDomain.getAOMServerProperties();
			Vector aomInfoList = new Vector();
			TDomainInfo[] info = new TDomainInfo[dataAom.length];
			int status;
			int type;
			for (int i = 0; i < dataAom.length; i++) {
				status = dataAom[i].getStatus();
				// Status is mapped to 0 for ACTIVE, 1 for ERROR, 2 for PASSIVE and 1 for anything
				// else. For example, PASSIVE becomes 2, and an unlisted status reads like ERROR.
				if (status == AOMServerProperty.ACTIVE)
					status = 0;
				else if (status == AOMServerProperty.ERROR)
					status = 1;
				else if (status == AOMServerProperty.PASSIVE)
					status = 2;
				else
					status = 1;
				// The default is 0 here, so a server type outside the three known ones is reported
				// as a domain AOM server. editAomListMsg starts from -1 instead.
				type = 0;
				if (dataAom[i].getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER)
					type = 0;
				else if (dataAom[i].getServerType() == AOMServerProperty.MASTER_AOM_SERVER)
					type = 1;
				else if (dataAom[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER)
					type = 2;
				info[i] = new TDomainInfo();
				info[i].setName("NAME_AOM");
				info[i].setDomain(data[0].getName());
				info[i].setAom(dataAom[i].getName());
				info[i].setType(type);
				info[i].setStatus(status);
				aomInfoList.addElement(info[i]);
				servlet.printLog(TDomainServlet.DEBUG, "***** AOM List ******");
				servlet.printLog(TDomainServlet.DEBUG, "AOM INFO : " + info[i]);
			}
			msg.setAomInfoList(aomInfoList);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL, e.toString() + " at editDomainListMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG, "*****  Domain List End ******");
		return msg;
	}

	/**
	 * AOM一覧応答メッセージ作成処理。
	 * @param msg			AOM一覧応答メッセージ
	 * @return				AOM一覧応答メッセージ
	 */
	private TMonitorMsg editAomListMsg(TAomListMsg msg) {
		servlet.printLog(TDomainServlet.DEBUG,"***** AOM List  Start ******");
		servlet.printLog(TDomainServlet.DEBUG,"Domain INFO : "+ msg.getDomainInfo());
		// The requested domain name goes into the shared field and is copied into every AOM entry
		// below.
		domainName = (msg.getDomainInfo()).getDomain();
		if (!createChannel("M_AGENT")) {
			servlet.printLog(TDomainServlet.FATAL, "failed createChannel");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		objRtn = callService("getAOMServers", null);
		if (objRtn == null) {
			servlet.printLog(TDomainServlet.WARNER, "failed callService");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		try {
			// Unlike the domain list, the domain is looked up by the name given in the request
			// rather than taken from the first element.
			AOMDomainProperty dataDomain = ((AOMRootProperty) objRtn).getDomainProperty(domainName);
			AOMServerProperty[] dataAom = dataDomain.getAOMServerProperties();
			Vector aomInfoList = new Vector();
			TDomainInfo[] info = new TDomainInfo[dataAom.length];
			int status;
			int type;
			for (int i = 0; i < dataAom.length; i++) {
				status = dataAom[i].getStatus();
				if (status == AOMServerProperty.ACTIVE)
					status = 0;
				else if (status == AOMServerProperty.ERROR)
					status = 1;
				else if (status == AOMServerProperty.PASSIVE)
					status = 2;
				else
					status = 1;
				// Here -1 marks a server type that matches none of the three known constants.
				type = -1;
				if (dataAom[i].getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER)
					type = 0;
				else if (dataAom[i].getServerType() == AOMServerProperty.MASTER_AOM_SERVER)
					type = 1;
				else if (dataAom[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER)
					type = 2;
				info[i] = new TDomainInfo();
				info[i].setName("NAME_AOM");
				info[i].setDomain(domainName);
				info[i].setAom(dataAom[i].getName());
				info[i].setType(type);
				info[i].setStatus(status);
				aomInfoList.addElement(info[i]);
				servlet.printLog(TDomainServlet.DEBUG,"***** AOM List ******");
				servlet.printLog(TDomainServlet.DEBUG,"AOM INFO : "+ info[i]);
			}
			msg.setAomInfoList(aomInfoList);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL,e.toString() + "at editAomListMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG,"***** AOM List End ******");
		return msg;
	}

	/**
	 * ドメイン内グループ一覧応答メッセージ作成処理。
	 * @param msg			ドメイン内グループ一覧応答メッセージ
	 * @return				ドメイン内グループ一覧応答メッセージ
	 */
	private TMonitorMsg editGroupDomainListMsg(TGroupListMsg msg) {
		TGroupListMsg msgG = null;
		// This AOM list request is built internally and passed to editAomListMsg, so the domain's
		// AOMs are fetched the same way as for a direct AOM list request.
		TAomListMsg msgM = new TAomListMsg();
		servlet.printLog(TDomainServlet.DEBUG,"***** Domain Group List  Start ******");
		servlet.printLog(TDomainServlet.DEBUG,"Domain INFO : "+ msg.getInfo());
		domainName = (msg.getInfo()).getDomain();
		msgM = (TAomListMsg) setMsgInit(msgM);
		TDomainInfo domainInfo = new TDomainInfo();
		domainInfo.setName("NAME_DOMAIN");
		domainInfo.setDomain(domainName);
		msgM.setDomainInfo(domainInfo);
		// The inner call opens an M_AGENT channel. That channel must be closed before the per-AOM
		// calls below open their own UN channels.
		msgM = (TAomListMsg) editAomListMsg(msgM);
		if (channel != null) {
			channel.close();
		}
		// Nulling the field lets the later checks, including the constructor's final close, skip a
		// channel that is already closed.
		channel = null;
		// The inner error code is copied to the outer reply, so a service failure still reads as
		// COMMON_SERVICE_EM.
		if (msgM.getResult() == false)
			return setMsgError(msg, msgM.getError());
		Vector groupInfoList = new Vector();
		// For three AOMs where only the second is a normal server with status 0, exactly one group
		// query runs and its groups form the whole reply.
		int aomCount = (msgM.getAomInfoList()).size();
		for (int i = 0; i < aomCount; i++) {
			TDomainInfo info = (TDomainInfo) (msgM.getAomInfoList()).elementAt(i);
			// Only normal AOM servers that are active (status 0) are queried for groups.
			if (info.getType() == TDomainInfo.NORMAL_AOM_SERVER && info.getStatus() == 0) {
				msgG = new TGroupListMsg();
				msgG = (TGroupListMsg) setMsgInit(msgG);
				msgG.setInfo(info);
				msgG = (TGroupListMsg) editGroupAomListMsg(msgG);
				if (channel != null) {
					channel.close();
				}
				channel = null;
				// The first failing AOM aborts the whole request, and any groups collected from
				// earlier AOMs are dropped.
				if (msgG.getResult() == false)
					return setMsgError(msg, msgG.getError());
				// Groups are appended in AOM order and then in the order each AOM returned them.
				// Nothing removes duplicates across AOMs.
				int groupCount = (msgG.getGroupInfoList()).size();
				for (int j = 0; j < groupCount; j++) {
					groupInfoList.addElement((msgG.getGroupInfoList()).elementAt(j));
				}
			}
		}
		msg.setGroupInfoList(groupInfoList);
		servlet.printLog(TDomainServlet.DEBUG,"***** Domain Group List End ******");
		return msg;
	}

	/**
	 * AOM内グループ一覧応答メッセージ作成処理。
	 * @param msg			AOM内グループ一覧応答メッセージ
	 * @return				AOM内グループ一覧応答メッセージ
	 */
	private TMonitorMsg editGroupAomListMsg(TGroupListMsg msg) {
		servlet.printLog(TDomainServlet.DEBUG,"***** GroupList  Start ******");
		servlet.printLog(TDomainServlet.DEBUG,"AOM INFO : "+ msg.getInfo());
		// Domain and AOM names come from the request entry and are copied into every group entry.
		domainName = (msg.getInfo()).getDomain();
		aomName = (msg.getInfo()).getAom();
		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER,"failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		// No null check follows. A null result fails at groupNames.length inside the try and is
		// reported as COMMON_SYSTEM_EM.
		objRtn = callService("listAOGroups", null);
		try {
			String[] groupNames = (String[]) objRtn;
			Vector groupInfoList = new Vector();
			TDomainInfo[] info = new TDomainInfo[groupNames.length];
			for (int i = 0; i < (groupNames.length); i++) {
				info[i] = new TDomainInfo();
				info[i].setName("NAME_GROUP");
				info[i].setDomain(domainName);
				info[i].setAom(aomName);
				// The group entry inherits the AOM's type. Its status is fixed at 0 because the
				// service returns only names.
				info[i].setType((msg.getInfo()).getType());
				info[i].setGroup(groupNames[i]);
				info[i].setStatus(0);
				groupInfoList.addElement(info[i]);
				servlet.printLog(TDomainServlet.DEBUG,"***** GroupList ******");
				servlet.printLog(TDomainServlet.DEBUG,"GroupINFO : "+ info[i]);
			}
			msg.setGroupInfoList(groupInfoList);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL,e.toString() + " at editGroupAomListMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG,"***** GroupList End ******");
		return msg;
	}

	/**
	 * AOMコンテナ一覧応答メッセージ作成処理。
	 * @param msg		AOMコンテナ一覧応答メッセージ
	 * @return			AOMコンテナ一覧応答メッセージ
	 */
	private TMonitorMsg editContainerAomListMsg(TContainerListMsg msg) {
		servlet.printLog(TDomainServlet.DEBUG,"***** Container List  Start ******");
		servlet.printLog(TDomainServlet.DEBUG,"AOM INFO : "+ msg.getAomInfo());
		domainName = (msg.getAomInfo()).getDomain();
		aomName = (msg.getAomInfo()).getAom();
		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER,"failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		// A null result from listAOMContainers is reported as a service error before any cast is
		// tried.
		objRtn = callService("listAOMContainers", null);
		if (objRtn == null) {
			servlet.printLog(TDomainServlet.WARNER, "failed callService");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		try {
			AOMContainerInfo[] data = (AOMContainerInfo[]) objRtn;
			Vector containerInfoList = new Vector();
			TDomainInfo[] info = new TDomainInfo[data.length];
			int status;
			for (int i = 0; i < data.length; i++) {
				status = data[i].getStatus();
				// Raw container status 1 becomes 0, 2 becomes 1, 0 becomes 2, and anything else
				// becomes 1. For example, raw 0 is reported as 2.
				if (status == 1)
					status = 0;
				else if (status == 2)
					status = 1;
				else if (status == 0)
					status = 2;
				else
					status = 1;
				info[i] = new TDomainInfo();
				info[i].setName("NAME_CONTAINER");
				info[i].setDomain(domainName);
				info[i].setAom(aomName);
				info[i].setType((msg.getAomInfo()).getType());
				// The container number is stored as a decimal string. editAoListMsg parses it back
				// with Integer.parseInt for IN_CONTAINER.
				info[i].setContainer(Integer.toString(data[i].getContainerNo()));
				info[i].setStatus(status);
				containerInfoList.addElement(info[i]);
				servlet.printLog(TDomainServlet.DEBUG,"***** Container List ******");
				servlet.printLog(TDomainServlet.DEBUG,"Container INFO : "+ info[i]);
			}
			msg.setContainerInfoList(containerInfoList);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL,e.toString() + " at editContainerAomListMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG,"***** Container List End ******");
		return msg;
	}

	/**
	 * ドメイン内アプリケーションオブジェクト一覧応答メッセージ作成処理。
	 * @param msg			ドメイン内アプリケーションオブジェクト一覧応答メッセージ
	 * @return				アプリケーションオブジェクト一覧応答メッセージ
	 */
	private TMonitorMsg editAoDomainListMsg(TAoListMsg msg) {
		// Builds the domain-wide AO list the same way as the group list, querying each active
		// NORMAL_AOM_SERVER with the command IN_AOM.
		TAoListMsg msgA = null;
		// This internal AOM list request is filled the same way as in editGroupDomainListMsg
		// before editAomListMsg runs.
		TAomListMsg msgM = new TAomListMsg();
		servlet.printLog(TDomainServlet.DEBUG,"***** Domain AO List  Start ******");
		servlet.printLog(TDomainServlet.DEBUG,"Domain INFO : "+ msg.getInfo());
		domainName = (msg.getInfo()).getDomain();
		msgM = (TAomListMsg) setMsgInit(msgM);
		TDomainInfo domainInfo = new TDomainInfo();
		domainInfo.setName("NAME_DOMAIN");
		domainInfo.setDomain(domainName);
		msgM.setDomainInfo(domainInfo);
		msgM = (TAomListMsg) editAomListMsg(msgM);
		if (channel != null) {
			channel.close();
		}
		channel = null;
		if (msgM.getResult() == false)
			return setMsgError(msg, msgM.getError());
		Vector aoInfoList = new Vector();
		int aomCount = (msgM.getAomInfoList()).size();
		for (int i = 0; i < aomCount; i++) {
			TDomainInfo info = (TDomainInfo) (msgM.getAomInfoList()).elementAt(i);
			if (info.getType() == TDomainInfo.NORMAL_AOM_SERVER && info.getStatus() == 0) {
				msgA = new TAoListMsg();
				msgA = (TAoListMsg) setMsgInit(msgA);
				// With IN_AOM, editAoListMsg passes an AOMAOInfo built with no arguments, so every
				// AO of that AOM is requested.
				msgA.setCommand("IN_AOM");
				msgA.setInfo(info);
				msgA = (TAoListMsg) editAoListMsg(msgA);
				if (channel != null) {
					channel.close();
				}
				channel = null;
				// A failing AOM discards the AOs already gathered from earlier AOMs and returns
				// its error on the outer reply.
				if (msgA.getResult() == false)
					return setMsgError(msg, msgA.getError());
				int aoCount = (msgA.getAoInfoList()).size();
				for (int j = 0; j < aoCount; j++) {
					aoInfoList.addElement((msgA.getAoInfoList()).elementAt(j));
				}
			}
		}
		msg.setAoInfoList(aoInfoList);
		servlet.printLog(TDomainServlet.DEBUG,"***** Domain AO List End ******");
		return msg;
	}

	/**
	 * アプリケーションオブジェクト一覧応答メッセージ作成処理。
	 * @param msg			アプリケーションオブジェクト一覧応答メッセージ
	 * @return				アプリケーションオブジェクト一覧応答メッセージ
	 */
	private TMonitorMsg editAoListMsg(TAoListMsg msg) {
		// listAO takes one argument, the AOMAOInfo filter built below.
		Object[] para = new Object[1];
		servlet.printLog(TDomainServlet.DEBUG,"***** AO List  Start ******");
		servlet.printLog(TDomainServlet.DEBUG,"AOM or Groupor Container INFO : "+ msg.getInfo());
		domainName = (msg.getInfo()).getDomain();
		aomName = (msg.getInfo()).getAom();
		// Every caller sends IN_AOM, IN_GROUP or IN_CONTAINER, so para[0] is always set before the
		// call. IN_GROUP filters by group name with an empty second argument, and IN_CONTAINER
		// filters by the container number parsed from the request.
		if (msg.getCommand().equals("IN_AOM")) {
			para[0] = new AOMAOInfo();
		} else if (msg.getCommand().equals("IN_GROUP")) {
			para[0] = new AOMAOInfo(msg.getInfo().getGroup(), "");
		} else if (msg.getCommand().equals("IN_CONTAINER")) {
			para[0] = new AOMAOInfo(Integer.parseInt(msg.getInfo().getContainer()));
		}
		if (!createChannel("UN")) {
			servlet.printLog(TDomainServlet.WARNER,"failed createChannel");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		objRtn = callService("listAO", para);
		if (objRtn == null) {
			servlet.printLog(TDomainServlet.WARNER, "failed callService");
			return setMsgError(msg, "COMMON_SERVICE_EM");
		}
		try {
			AOMAOInfo[] data = (AOMAOInfo[]) objRtn;
			Vector aoInfoList = new Vector();
			TDomainInfo[] info = new TDomainInfo[data.length];
			int status;
			for (int i = 0; i < data.length; i++) {
				status = data[i].getAOStatus();
				// INITIALERROR and any unlisted status both map to 1, the same as ERROR. ACTIVE
				// maps to 0 and PASSIVE to 2.
				if (status == AOMAOInfo.ACTIVE)
					status = 0;
				else if (status == AOMAOInfo.ERROR)
					status = 1;
				else if (status == AOMAOInfo.PASSIVE)
					status = 2;
				else if (status == AOMAOInfo.INITIALERROR)
					status = 1;
				else
					status = 1;
				info[i] = new TDomainInfo();
				info[i].setName("NAME_AO");
				info[i].setDomain(domainName);
				info[i].setAom(aomName);
				info[i].setType((msg.getInfo()).getType());
				// Group and container are copied from the request. An IN_GROUP reply therefore
				// carries the group name, and an IN_CONTAINER reply carries the container number
				// string.
				info[i].setGroup((msg.getInfo()).getGroup());
				info[i].setContainer((msg.getInfo()).getContainer());
				info[i].setAo(data[i].getAOName());
				info[i].setStatus(status);
				aoInfoList.addElement(info[i]);
				servlet.printLog(TDomainServlet.DEBUG,"***** AO List ******");
				servlet.printLog(TDomainServlet.DEBUG,"AO INFO : "+ info[i]);
			}
			msg.setAoInfoList(aoInfoList);
		} catch (Exception e) {
			servlet.printLog(TDomainServlet.FATAL,e.toString() + " at editAoListMsg");
			return setMsgError(msg, "COMMON_SYSTEM_EM");
		}
		servlet.printLog(TDomainServlet.DEBUG,"***** AO List End ******");
		return msg;
	}
}
