/*
 * Deletes one master record from a remote monitor service as a command-line tool, talking to it
 * through RMI requester queues. execute first sends a reference or list request for the target
 * that the arguments name. It turns the reply into a delete or update message and prints the
 * record it found. Unless the delete is forced it asks the user to confirm, and then it sends that
 * second message. Every round trip goes through setMessage, _execute and getMessage, which share
 * the queMsg envelope and whichever queue the queue field holds at that moment, and the process
 * exit code reports the outcome.
 */
package vic.jft.user.api;

import java.io.IOException;
import java.util.Vector;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJobBaseInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmBusiMainteMsg;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmJftMonitorQueMsg;
import vic.jft.message.FmJftxUserMainteMsg;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.message.FmNameListMsg;
import vic.jft.message.FmNameMainteMsg;
import vic.jft.message.FmTermGrpMainteMsg;
import vic.jft.message.FmTermListMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.queue.AlreadyOpenedException;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.command.CommandBase;

/**
 * Codes returned by execute: 0 deleted, 2 cancelled at the prompt, -2 bad or missing parameters,
 * -3 record not found, -4 any other service error. main turns an exception that escapes execute
 * into -1.
 */
public class FuaMasterDelete extends CommandBase {
	/**
	 * Queue address used when neither a URL option nor a properties value is given. Its last path
	 * segment names the maintenance queue, and modifyURL swaps that segment to derive the business
	 * queue address.
	 */
	private String URL = "rmi://:1099/MoniMainteQue";
	/**
	 * Queue that openQueue, sendQueue and closeQueue all use. It is reassigned around term list
	 * requests, so it always means the queue for the next send.
	 */
	private RequesterQueue queue = null;
	/**
	 * Business queue, built only by the argument constructor; term list requests (TERM and
	 * TERMETC) are sent here.
	 */
	private RequesterQueue queueB = null;
	/**
	 * Holds the maintenance queue while queue points at queueB, so the term steps can put it back
	 * afterwards.
	 */
	private RequesterQueue queueSav = null;
	/**
	 * Envelope carrying the user name and the current monitor message. sendQueue replaces it with
	 * the reply envelope, which is why getMessage after a send reads the service's answer.
	 */
	private FmJftMonitorQueMsg queMsg = new FmJftMonitorQueMsg();

	/**
	 * Thrown for a malformed parameter; execute prints the parameter error and returns -2.
	 */
	class InvalidParamException extends Exception{
		private static final long serialVersionUID = 8827804119087930935L;

		public InvalidParamException(String message) {
			super(message);
		}

		public InvalidParamException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	/**
	 * Signals that the requested record, or the sub-entry inside it, is absent; execute prints the
	 * not-found message and returns -3.
	 */
	class RecNotFoundException extends Exception{
		private static final long serialVersionUID = -5617271251280952390L;

		public RecNotFoundException(String message) {
			super(message);
		}

		public RecNotFoundException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	/**
	 * Signals a required key, such as the etc type, that was given neither as an option nor as an
	 * extra positional key; execute prints the missing-argument message and returns -2.
	 */
	class ParmNotEnoughException extends Exception{
		private static final long serialVersionUID = 8569839449071473200L;

		public ParmNotEnoughException(String message) {
			super(message);
		}

		public ParmNotEnoughException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	/**
	 * Signals a failed service round trip inside a step method. The step has usually printed the
	 * error already, so execute returns -4 without printing.
	 */
	class DBErrorException extends Exception{
		private static final long serialVersionUID = 2411436020306384165L;

		public DBErrorException(String message) {
			super(message);
		}

		public DBErrorException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Builds only the maintenance queue from the default URL; queueB stays null with this
	 * constructor.
	 */
	public FuaMasterDelete() {
		super();
		queue = new RequesterQueue(new RmiURL(URL));
	}

	/**
	 * An explicit RMI URL wins. Otherwise the properties file supplies the URL with its queue name
	 * rewritten. Either way the business queue address differs from the maintenance one only in
	 * the last path segment.
	 */
	public FuaMasterDelete(FuaMasterDeleteArgs arg){
		super(arg);
		if (arg.hasRmiURL()){
			String sURL = arg.getRmiURL();
			queue = new RequesterQueue(new RmiURL(sURL));
			queueB = new RequesterQueue(new RmiURL(modifyURL(sURL, "MoniBusiQue")));
		}
		else {
			JftPropertiesFile jpf = null;
			try {
				jpf = new JftPropertiesFile();
			} catch (IOException ioe) {
				// argument is the field set by super(arg), so usage is printed from the parsed
				// arguments before the process exits with -1.
				System.out.println(ioe.getMessage());
				System.out.println(argument);
				argument.usage();
				System.exit(-1);
			}

			if (arg.hasDomain())
				jpf.setDomainName(arg.getDomain());
			String rmiURL = jpf.get("rmi", "url");
			if (rmiURL != null)
				URL = rmiURL.replace("UserQue", "MoniMainteQue");
			queue = new RequesterQueue(new RmiURL(URL));
			queueB = new RequesterQueue(new RmiURL(modifyURL(URL, "MoniBusiQue")));
		}

		// The user name is stored in the queMsg envelope, not in the individual monitor messages.
		if (arg.hasUserName())
			setUserName(arg.getUserName());
	}

	public FuaMasterDelete(RequesterQueue queue){}

	/**
	 * First step of _execute; returning 0 lets it go on to open the queue and send.
	 */
	protected int createMessage(FUserArguments arg){return 0;}
	/**
	 * Called by getResult() after the send; returning 0 lets _execute go on to close the queue.
	 */
	protected int getResult(Object message){return 0;}

	/**
	 * Works in two phases. The first dispatch on the target master builds a lookup message, and
	 * some step methods already make round trips of their own. The shared send then fetches the
	 * record. The second dispatch checks the reply, prints the record and rewrites the message as
	 * DELETE or UPDATE, and after confirmation that message is sent once more.
	 */
	@Override
	public int execute (){
		FuaMasterDeleteArgs args = (FuaMasterDeleteArgs)argument;

		// parametreleri test et
		int nWork = 0;
		// nWork and sWork carry the numeric and text keys parsed in the first dispatch over to the
		// second; only JOBPARAM and BATCHCD set them.
		String sWork = "";
		FmJftMonitorMsg msg = null;
		try {
			// Target master names are matched case-sensitively. An unmatched value falls through
			// to the final else and returns -2 before anything is sent.
			if ("BUSINESS".equals(args.getTgtMaster())){
				// GM referans
				msg = new FmBusiMainteMsg();
				((FmBusiMainteMsg)msg).setGmId(args.getTgtId());
				msg.setCommand("REFER");
			}
			else if ("NAME".equals(args.getTgtMaster())){
				// nameType
				String snameType = args.getNameType();
				if (snameType == null)
					snameType = args.getTgtKeyEx1();
				if (snameType == null)
					snameType = "1";
				// The name type comes from the name-type option, then the first extra key, and
				// defaults to "1". It must then be exactly one of 1, 2, 3 or 4.
				if (!snameType.matches("[1-4]")) {
					System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM"));
					return -2;
				}
				msg = new FmNameListMsg();
				((FmNameListMsg)msg).setNameKbn(snameType);
				msg.setCommand("NAME_LIST");
			}
			else if ("TERM".equals(args.getTgtMaster())){
				// Term referansi
				FMonitorTermRequestInfo trInfo = new FMonitorTermRequestInfo();
				trInfo.setFromTermId(args.getTgtId());
				trInfo.setToTermId(args.getTgtId());
				msg = new FmTermListMsg();
				((FmTermListMsg)msg).setMonitorTermRequestInfo(trInfo);
				msg.setCommand("TERM_LIST");
				// The term list is served by the business queue; deleteTermStep2 restores queue
				// from queueSav once the reply is in.
				queueSav = queue;
				queue = queueB;
			}
			else if ("TERMGRP".equals(args.getTgtMaster())){
				// GrupId referansi
				msg = new FmTermGrpMainteMsg();
				((FmTermGrpMainteMsg)msg).setGroupId(args.getTgtId());
				msg.setCommand("REFER");
			}
			else if ("FILE".equals(args.getTgtMaster())){
				msg = deleteFileStep1(args);
			}
			else if ("JFTXUSER".equals(args.getTgtMaster())){
				// UserId
				msg = new FmJftxUserMainteMsg();
				((FmJftxUserMainteMsg)msg).setUserId(args.getTgtId());
				msg.setCommand("REFER");
			}
			else if ("TERMETC".equals(args.getTgtMaster())){
				// termId
				msg = deleteTermEtcStep1(args);
			}
			else if ("FILEETC".equals(args.getTgtMaster())){
				// unyoId
				// termId
				msg = deleteFileEtcStep1(args);
			}
			else if ("JOBCHAIN".equals(args.getTgtMaster())) {
				msg = deleteJobChnStep1(args);
			}
			else if ("JOBPARAM".equals(args.getTgtMaster())) {
				// Options take precedence over positional extra keys, and an empty option also
				// falls back. The job number must parse as an int, e.g. "03" gives 3 while "x"
				// returns -2.
				String sJobNo = args.getJobNo();
				String sJobPrmKey = args.getJobPrmKey();
				if (sJobNo == null || sJobNo.isEmpty()){
					sJobNo = args.getTgtKeyEx1();
				}
				if (sJobPrmKey == null || sJobPrmKey.isEmpty()){
					sJobPrmKey = args.getTgtKeyEx2();
				}
				if (sJobNo == null || sJobPrmKey == null) {
					System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM"));
					return -2;
				}
				try{
					nWork = Integer.parseInt(sJobNo);
					sWork = sJobPrmKey;
				}
				catch(Exception e){
					System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM"));
					return -2;
				}
				// JOBPARAM refers the whole job chain. The parameter itself is removed from the
				// returned list in the second phase, and the chain goes back as an update.
				msg = deleteJobChnStep1(args);
			}
			else if ("BATCHJOB".equals(args.getTgtMaster())){
				// Job kind codes passed to deleteJobStep1 are 1 batch, 2 file, 3 message, 4 regist
				// and 5 class, matching the cases in deleteJobStep2.
				msg = deleteJobStep1(args, "1");
			}
			else if ("BATCHCD".equals(args.getTgtMaster())){
				// The return code to remove comes from the option, or else the first extra key,
				// and must parse as an int. The job itself is referred as kind 1, and the code is
				// matched in deleteJobBatCDStep2.
				String sRtnFrom = args.getBatCdRtnFrom();
				if (sRtnFrom == null || sRtnFrom.isEmpty()){
					sRtnFrom = args.getTgtKeyEx1();
				}
				try{
					nWork = Integer.parseInt(sRtnFrom);
				}
				catch(Exception e){
					System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM"));
					return -2;
				}

				msg = deleteJobStep1(args, "1");
			}
			else if ("FILEJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep1(args, "2");
			}
			else if ("MSGJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep1(args, "3");
			}
			else if ("REGJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep1(args, "4");
			}
			else if ("CLASSJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep1(args, "5");
			}
			else {
				System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM"));
				return -2;
			}

			// Each send presets a connection error on the message. If the remote send fails,
			// sendQueue leaves the request envelope in place, so getMessage returns this message
			// still carrying that error. Success is read from the message, not from _execute's
			// return value.
			msg.setError("-1", FrRes.getValue("monitor.LocalStrings", "ERR_CONNECT_ELSE"));
			setMessage(msg);
			_execute();
			msg = (FmJftMonitorMsg)getMessage();
			if (!msg.getResult()) {
				System.out.println(FrRes.getValue("monitor.LocalStrings", msg.getError()));
				// The service's not-found code maps to -3 and any other error to -4.
				return "ERR_JFTUX003W".equals(msg.getError())?-3:-4;
			}

			// entity ayikla
			if ("BUSINESS".equals(args.getTgtMaster())){
				// GM
				FdiBusinessInfo info = ((FmBusiMainteMsg)msg).getBusinessInfo();
				// The ...ByName getters used for the printout are called between addItems and
				// removeItems, the same bracket used for the other info objects below. The reply
				// itself is reused and only its command changes to DELETE.
				info.addItems();
				String retInfo =  FrRes.getValue("ao.System", "KEY_GMID") + info.getGmId() + ","
							+ FrRes.getValue("monitor.LocalStrings","LBL_ITMNM") + "=" + info.getGmSNm() + ","
							+ FrRes.getValue("monitor.LocalStrings","LBL_SHKBN") + "=" + info.getShGmKbnByName() + ","
							+ FrRes.getValue("monitor.LocalStrings","LBL_STS") + "=" + info.getGmStsByName();
				info.removeItems();
				System.out.println(retInfo);
				// delete command
				msg.setCommand("DELETE");
			}
			else if ("NAME".equals(args.getTgtMaster())){
				msg = deleteNameStep2(msg, args.getTgtId());
			}
			else if ("TERM".equals(args.getTgtMaster())){
				msg = deleteTermStep2(msg);
			}
			else if ("TERMGRP".equals(args.getTgtMaster())){
				// Member terms are listed as id(short name) pairs, each followed by a comma.
				// getName prefers the group name and falls back to the short name when the group
				// name is null or empty.
				Vector<FMonitorIdNameInfo> infos = ((FmTermGrpMainteMsg)msg).getTermIdNameInfo();
				FdiNameInfo nmInfo = ((FmTermGrpMainteMsg)msg).getNameInfo();
				String retInfo =  FrRes.getValue("ao.System", "KEY_TERMGRPID") + ((FmTermGrpMainteMsg)msg).getGroupId() + ","
							+ FrRes.getValue("monitor.LocalStrings","LBL_ITMNM") + "=" + getName(nmInfo.getGroupNm(),nmInfo.getSNm()) + ","
							+ FrRes.getValue("monitor.LocalStrings","LBL_TERMLST") + "=";

				// A null member list prints the label with nothing after it.
				if (infos != null){
					for (int i = 0; i < infos.size(); i++){
						FMonitorIdNameInfo info = infos.get(i);
						retInfo = retInfo + info.getId() + "(" + info.getSNm() + "),";
					}
				}
				System.out.println(retInfo);
				((FmTermGrpMainteMsg)msg).setCommand("DELETE");
			}
			else if ("FILE".equals(args.getTgtMaster())){
				msg = deleteFileStep2(msg);
			}
			else if ("JFTXUSER".equals(args.getTgtMaster())){
				// UserId
				FdiJftxUserInfo uInfo = ((FmJftxUserMainteMsg)msg).getJftxUserInfo();
				String retInfo =  FrRes.getValue("monitor.LocalStrings","LBL_USERID") + "=" + uInfo.getUserId() + ","
							+ FrRes.getValue("monitor.LocalStrings","LBL_ITMNM") + "=" + uInfo.getUserNm() + ","
							+ FrRes.getValue("ao.System", "KEY_TERMID") + uInfo.getTermId();
				System.out.println(retInfo);
				// delete command
				msg.setCommand("DELETE");
			}
			else if ("TERMETC".equals(args.getTgtMaster())){
				msg = deleteTermEtcStep2(msg, args.getEtcType());
			}
			else if ("FILEETC".equals(args.getTgtMaster())){
				msg = deleteFileEtcStep2(msg, args.getEtcType());
			}
			else if ("JOBCHAIN".equals(args.getTgtMaster())) {
				msg = deleteJobChnStep2(msg);
			}
			else if ("JOBPARAM".equals(args.getTgtMaster())) {
				// The job number and parameter key parsed in the first phase pick the entry to
				// remove.
				msg = deleteJobParamStep2(msg, nWork, sWork);
			}
			else if ("BATCHJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep2(msg);
			}
			else if ("BATCHCD".equals(args.getTgtMaster())){
				// nWork holds the return code parsed in the first phase.
				msg = deleteJobBatCDStep2(msg, nWork);
			}
			else if ("FILEJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep2(msg);
			}
			else if ("REGJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep2(msg);
			}
			else if ("MSGJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep2(msg);
			}
			else if ("CLASSJOB".equals(args.getTgtMaster())){
				msg = deleteJobStep2(msg);
			}

		} catch (InvalidParamException ex){
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM"));
			return -2;
		} catch (DBErrorException dbe){
			return -4;
		} catch (RecNotFoundException dbe){
			System.out.println(FrRes.getValue("monitor.LocalStrings", "ERR_JFTUX003W"));
			return -3;
		} catch (ParmNotEnoughException dbe){
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_NOT_ARG"));
			return -2;
		}

		// Without the force option the user must answer. Only y or Y confirms; n, N, end of input
		// or a read error cancels. Any other character, such as a bare newline, is skipped and
		// reading goes on.
		if (!args.isForceDelete()) {
			System.out.println(FrRes.getValue("monitor.LocalStrings", "CON_DELETE") + " " + FrRes.getValue("tool.LocalStrings", "CON_YESNO"));
			boolean isYes = false;
			char c = 'n';
			boolean ifExit = false;
			while(true){
				try {
					// end of input counts as "no"
					int ch = System.in.read();
					c = ch < 0 ? 'n' : (char)ch;
				} catch (IOException e) {
					c = 'n';
				}
					if (c == 'Y' || c == 'y'){
						isYes = true;
				ifExit = true;
					}
					else if (c == 'N' || c == 'n'){
						isYes = false;
				ifExit = true;
					}
				if (ifExit)
						break;
			}
			// Cancelling returns 2, which is kept apart from the error codes, and the second
			// message is never sent.
			if (!isYes){
				System.out.println(FrRes.getValue("tool.LocalStrings", "DELETE_CANCELED"));
				return 2;
			}
		}

		// Second round trip, sending the DELETE or UPDATE built above. Any failure now returns -4,
		// even when the reply carries the not-found code.
		msg.setError("-1", FrRes.getValue("monitor.LocalStrings", "ERR_CONNECT_ELSE"));
		setMessage(msg);
		_execute();
		msg = (FmJftMonitorMsg)getMessage();
		if (!msg.getResult()) {
			System.out.println(FrRes.getValue("monitor.LocalStrings", msg.getError()));
			return -4 ;
		}

		System.out.println( FrRes.getValue("tool.LocalStrings", "DELETED"));

		return 0;
	}

	/**
	 * Searches the NAME_LIST reply for the entry whose id equals tgtId and builds a maintenance
	 * message from it. The printed labels depend on the name kind: kind "1" also prints the GM id,
	 * while kinds 2 to 4 print only the id and name. A kind outside 1 to 4 prints an empty line.
	 */
	protected FmJftMonitorMsg deleteNameStep2(FmJftMonitorMsg msg, String tgtId) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		Vector<FdiNameInfo> infos = ((FmNameListMsg)msg).getNameInfo();
		FdiNameInfo info = null;
		for (int i =0; i < infos.size(); i++){
			FdiNameInfo _info = infos.elementAt(i);
			if (tgtId.equals(_info.getId())) {
				info = _info;
				break;
			}
		}
		if (info == null) throw new RecNotFoundException("");
		msg = new FmNameMainteMsg();
		((FmNameMainteMsg)msg).setId(info.getId());
		((FmNameMainteMsg)msg).setNameInfo(info);
		((FmNameMainteMsg)msg).setNameKbn(info.getNameKbn());
		// delete command
		String retInfo = "";
		if ("1".equals(info.getNameKbn())){
			retInfo =  FrRes.getValue("ao.System", "KEY_UNYOID") + info.getId() + ","
			+ FrRes.getValue("monitor.LocalStrings", "LBL_ITMNM") + "=" + info.getSNm() + ","
			+ FrRes.getValue("ao.System", "KEY_GMID" ) + info.getGmId();
		}
		else if ("2".equals(info.getNameKbn())){
			retInfo =  FrRes.getValue("ao.System", "KEY_TERMGRPID" ) + info.getId() + ","
			+ FrRes.getValue("monitor.LocalStrings", "LBL_ITMNM" ) + "=" + info.getSNm();
		}
		else if ("3".equals(info.getNameKbn())){
			retInfo =  FrRes.getValue("ao.System", "KEY_CALID" ) + info.getId() + ","
			+ FrRes.getValue("monitor.LocalStrings", "LBL_ITMNM" ) + "=" + info.getSNm();
		}
		else if ("4".equals(info.getNameKbn())){
			retInfo =  FrRes.getValue("ao.System", "KEY_GMSCHEID" ) + info.getId() + ","
			+ FrRes.getValue("monitor.LocalStrings", "LBL_ITMNM" ) + "=" + info.getSNm();
		}

		System.out.println(retInfo);
		msg.setCommand("DELETE");
		return msg;
	}

	/**
	 * Restores the maintenance queue first, so the DELETE goes there. Only the first listed term
	 * is used, because the list request asked for the range from the target id to itself. The
	 * term's id, share/priority value, short name and update count are copied into a fresh term
	 * record.
	 */
	protected FmJftMonitorMsg deleteTermStep2(FmJftMonitorMsg msg) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		// tekrar queue
		queue = queueSav;
		Vector<FdiTermStatusInfo> infos = ((FmTermListMsg)msg).getTermStatusInfo();
		if (infos == null || infos.size() < 1) throw new RecNotFoundException("");

		FdiTermStatusInfo tsInfo = ((FdiTermStatusInfo)((FmTermListMsg)msg).getTermStatusInfo().get(0));
		tsInfo.addItems();
		String sFlShPrt = tsInfo.getFlShPrtByName();
		// When zgnSecMode is "1", each "T" in the share/priority name key becomes "S" before the
		// resource lookup, so a different label is printed.
		if ("1".equals(tsInfo.zgnSecMode) && sFlShPrt != null) sFlShPrt = sFlShPrt.replace("T", "S");
		String retInfo =  FrRes.getValue("ao.System", "KEY_TERMID") + tsInfo.getTermId() + ","
					+ FrRes.getValue("monitor.LocalStrings", "LBL_ITMNM") + "=" + tsInfo.getTermSNm() + ","
					+ FrRes.getValue("ao.System","KEY_SHPRT") + FrRes.getValue("db.info.FdiTermInfo",sFlShPrt) + ","
					+ FrRes.getValue("tool.LocalStrings","LBL_CALL_RECV_TYPE") + "=" + FrRes.getValue("db.info.FdiTermInfo", tsInfo.getSndRcvKbnByName());

		tsInfo.removeItems();
		msg = new FmTermMainteMsg();
		FdiTermInfo tInfo = new FdiTermInfo();
		tInfo.setTermId(tsInfo.getTermId());
		tInfo.setFlShPrt(tsInfo.getFlShPrt());
		tInfo.setTermSNm(tsInfo.getTermSNm());
		tInfo.setUpdCnt(tsInfo.getUpdCnt());
		((FmTermMainteMsg)msg).setTermInfo(tInfo);
		((FmTermMainteMsg)msg).setTermId(tsInfo.getTermId());
		((FmTermMainteMsg)msg).setFlShPrt(tsInfo.getFlShPrt());
		// delete command
		System.out.println(retInfo);
		msg.setCommand("DELETE");
		return msg;
	}

	/**
	 * Resolves the term id from the option, then the first extra key, then the fixed asterisk
	 * string, and writes it back into args. The message asks MST_FILE_INFO for the target id with
	 * that term id.
	 */
	protected FmJftMonitorMsg deleteFileStep1(FuaMasterDeleteArgs args) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		String sTermId = args.getTermId();
		if(sTermId == null || sTermId.isEmpty()) {
			sTermId = args.getTgtKeyEx1();
		}
		if(sTermId == null || sTermId.isEmpty()) {
			sTermId = "************";
		}
		args.setTermId(sTermId);

		FmFileListMsg msg = new FmFileListMsg();
		FMonitorRequestInfo rInfo = new FMonitorRequestInfo();
		rInfo.setUnyoId(args.getTgtId());
		rInfo.setTermId(args.getTermId());
		msg.setMonitorRequestInfo(rInfo);
		// fileref. komut
		msg.setCommand("MST_FILE_INFO");
		return msg;
	}

	/**
	 * Takes the first file from the MST_FILE_INFO reply and makes its own REFER round trip to load
	 * the full file record, so FILE needs two sends before confirmation. The not-found code
	 * becomes RecNotFoundException and any other failure becomes DBErrorException.
	 */
	protected FmJftMonitorMsg deleteFileStep2(FmJftMonitorMsg msg) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		Vector<FMonitorFileInfo> fInfos = ((FmFileListMsg)msg).getMonitorFileInfo();
		if (fInfos == null || fInfos.size() < 1) throw new RecNotFoundException("");

		FMonitorFileInfo fmInfo = fInfos.get(0);
		msg = new FmFileMainteMsg();
		((FmFileMainteMsg)msg).setUnyoId(fmInfo.getUnyoId());
		((FmFileMainteMsg)msg).setTermId(fmInfo.getTermId());
		((FmFileMainteMsg)msg).setFlShPrt(fmInfo.getFlShPrt());
		// ref. komut
		msg.setCommand("REFER");

		msg.setError("-1", FrRes.getValue("monitor.LocalStrings", "ERR_CONNECT_ELSE"));
		setMessage(msg);
		_execute();
		msg = (FmJftMonitorMsg)getMessage();
		if (!msg.getResult()) {
			System.out.println(FrRes.getValue("monitor.LocalStrings", msg.getError()));
			if ("ERR_JFTUX003W".equals(msg.getError()))
				throw new RecNotFoundException("");
			else
				throw new DBErrorException("");
		}

		FdiFileInfo fInfo = ((FmFileMainteMsg)msg).getFileInfo();
		fInfo.addItems();
		String retInfo =  FrRes.getValue("ao.System","KEY_UNYOID") + fInfo.getUnyoId() + ","
			+ FrRes.getValue("ao.System","KEY_TERMID") + fInfo.getTermId() + ","
			+ FrRes.getValue("ao.System","KEY_SHPRT") + FrRes.getValue("db.info.FdiFileInfo",fInfo.getFlShPrtByName()) + ","
			+ FrRes.getValue("tool.LocalStrings","COL_FIXKBN") + "=" + FrRes.getValue("db.info.FdiFileInfo", fInfo.getFxVrKbnByName()) + ","
			+ FrRes.getValue("monitor.LocalStrings","LBL_RECLEN") + "=" + fInfo.getRecLenByString();
		fInfo.removeItems();
		// delete command
		System.out.println(retInfo);
		msg.setCommand("DELETE");
		return msg;
	}

	/**
	 * Needs an etc type, taken from the option or else the first extra key. It runs the term list
	 * on the business queue itself and then switches back. It returns a REFER for the first listed
	 * term, which execute's shared send carries over the maintenance queue to load the term with
	 * its etc list.
	 */
	protected FmJftMonitorMsg deleteTermEtcStep1(FuaMasterDeleteArgs args) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		String sEtcType = args.getEtcType();
		if(sEtcType == null || sEtcType.isEmpty()) {
			sEtcType = args.getTgtKeyEx1();
		}
		if(sEtcType == null || sEtcType.isEmpty()) {
			throw new ParmNotEnoughException("");
		}
		// parametreleri set
		args.setEtcType(sEtcType);

		FMonitorTermRequestInfo trInfo = new FMonitorTermRequestInfo();
		trInfo.setFromTermId(args.getTgtId());
		trInfo.setToTermId(args.getTgtId());
		FmJftMonitorMsg msg = new FmTermListMsg();
		((FmTermListMsg)msg).setMonitorTermRequestInfo(trInfo);
		queueSav = queue;
		queue = queueB;
		// termRef. komut
		msg.setCommand("TERM_LIST");

		msg.setError("-1", FrRes.getValue("monitor.LocalStrings", "ERR_CONNECT_ELSE"));
		setMessage(msg);
		_execute();
		msg = (FmJftMonitorMsg)getMessage();
		if (!msg.getResult()) {
			if ("ERR_JFTUX003W".equals(msg.getError()))
				throw new RecNotFoundException("");
			System.out.println(FrRes.getValue("monitor.LocalStrings", msg.getError()));
			throw new DBErrorException("");
		}

		queue = queueSav;

		Vector<FdiTermStatusInfo> infos = ((FmTermListMsg)msg).getTermStatusInfo();
		if (infos == null || infos.size() < 1) throw new RecNotFoundException("");

		FdiTermStatusInfo tsInfo = ((FdiTermStatusInfo)((FmTermListMsg)msg).getTermStatusInfo().get(0));
		msg = new FmTermMainteMsg();
		((FmTermMainteMsg) msg).setTermId(tsInfo.getTermId());
		((FmTermMainteMsg) msg).setFlShPrt(tsInfo.getFlShPrt());

		// ref. komut
		msg.setCommand("REFER");
		return msg;
	}

	/**
	 * Removes the first etc entry whose type equals theType from the list held in the reply. It
	 * then reuses that same message as an UPDATE, so the term is written back without the entry.
	 * E.g. types [A, B, C] with theType B leave [A, C]; a null or non-matching list gives
	 * not-found.
	 */
	protected FmJftMonitorMsg deleteTermEtcStep2(FmJftMonitorMsg msg,String theType) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		FdiTermInfo tInfo = ((FmTermMainteMsg)msg).getTermInfo();
		Vector<FdiTermEtcInfo> eInfos = ((FmTermMainteMsg)msg).getTermEtcList();
		boolean isFound = false;
		FdiTermEtcInfo eInfo = null;
		for(int i = 0; eInfos != null && i < eInfos.size(); i++){
			if (theType.equals((eInfos.get(i)).getType())){
				isFound = true;
				eInfo = eInfos.get(i);
				eInfos.remove(i);
				break;
			}
		}
		if (!isFound) throw new RecNotFoundException("");
		String retInfo =  FrRes.getValue("ao.System","KEY_TERMID") + tInfo.getTermId() + ","
		+ FrRes.getValue("ao.System","KEY_TYPE") + "=" + eInfo.getType() + ","
		+ FrRes.getValue("tool.LocalStrings","LBL_VALUE") + "=" + eInfo.getValue() + ","
		+ FrRes.getValue("tool.LocalStrings","LBL_COMMENT") + "=" + eInfo.getComment();
		System.out.println(retInfo);
		msg.setCommand("UPDATE");
		return msg;
	}

	/**
	 * The term id falls back as in deleteFileStep1, using the first extra key, and the etc type
	 * falls back to the second extra key. A missing etc type throws ParmNotEnoughException. The
	 * method makes the MST_FILE_INFO round trip itself and returns a REFER for the first file
	 * found.
	 */
	protected FmJftMonitorMsg deleteFileEtcStep1(FuaMasterDeleteArgs args) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		String sTermId = args.getTermId();
		String sEtcType = args.getEtcType();
		if(sTermId == null || sTermId.isEmpty()) {
			sTermId = args.getTgtKeyEx1();
		}
		if(sEtcType == null || sEtcType.isEmpty()) {
			sEtcType = args.getTgtKeyEx2();
		}
		if(sTermId == null || sTermId.isEmpty()) {
			sTermId = "************";
		}
		if(sEtcType == null || sEtcType.isEmpty()) {
			throw new ParmNotEnoughException("");
		}
		// parametreleri set
		args.setTermId(sTermId);
		args.setEtcType(sEtcType);

		FmJftMonitorMsg msg = new FmFileListMsg();
		FMonitorRequestInfo rInfo = new FMonitorRequestInfo();
		rInfo.setUnyoId(args.getTgtId());
		rInfo.setTermId(sTermId);
		((FmFileListMsg)msg).setMonitorRequestInfo(rInfo);
		// fileRef. komut
		msg.setCommand("MST_FILE_INFO");

		msg.setError("-1", FrRes.getValue("monitor.LocalStrings", "ERR_CONNECT_ELSE"));
		setMessage(msg);
		_execute();
		msg = (FmJftMonitorMsg)getMessage();
		if (!msg.getResult()) {
			System.out.println(FrRes.getValue("monitor.LocalStrings", msg.getError()));
			if ("ERR_JFTUX003W".equals(msg.getError()))
				throw new RecNotFoundException("");
			else
				throw new DBErrorException("");
		}

		Vector<FMonitorFileInfo> fInfos = ((FmFileListMsg)msg).getMonitorFileInfo();
		if (fInfos == null || fInfos.size() < 1) throw new RecNotFoundException("");

		FMonitorFileInfo fmInfo = fInfos.get(0);
		msg = new FmFileMainteMsg();
		((FmFileMainteMsg)msg).setUnyoId(fmInfo.getUnyoId());
		((FmFileMainteMsg)msg).setTermId(fmInfo.getTermId());
		((FmFileMainteMsg)msg).setFlShPrt(fmInfo.getFlShPrt());
		// ref. komut
		msg.setCommand("REFER");
		return msg;
	}

	/**
	 * Same pattern as deleteTermEtcStep2, but on the file's etc list: the matching entry is
	 * removed from the reply's list and the reply is resent as an UPDATE. The printout shows the
	 * file's operation id and term id.
	 */
	protected FmJftMonitorMsg deleteFileEtcStep2(FmJftMonitorMsg msg,String theType) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		FdiFileInfo fInfo = ((FmFileMainteMsg)msg).getFileInfo();
		Vector<FdiFileEtcInfo> eInfos = ((FmFileMainteMsg)msg).getFileEtcList();
		boolean isFound = false;
		FdiFileEtcInfo eInfo = null;
		for(int i = 0; eInfos != null && i < eInfos.size(); i++){
			if (theType.equals((eInfos.get(i)).getType())){
				isFound = true;
				eInfo = eInfos.get(i);
				eInfos.remove(i);
				break;
			}
		}
		if (!isFound) throw new RecNotFoundException("");
		String retInfo =  FrRes.getValue("ao.System","KEY_UNYOID") + fInfo.getUnyoId() + ","
		+ FrRes.getValue("ao.System","KEY_TERMID") + fInfo.getTermId() + ","
		+ FrRes.getValue("ao.System","KEY_TYPE") + "=" + eInfo.getType() + ","
		+ FrRes.getValue("tool.LocalStrings","LBL_VALUE") + "=" + eInfo.getValue() + ","
		+ FrRes.getValue("tool.LocalStrings","LBL_COMMENT") + "=" + eInfo.getComment();
		System.out.println(retInfo);
		msg.setCommand("UPDATE");
		return msg;
	}

	/**
	 * Builds a REFER of the job chain named by the target id; both JOBCHAIN and JOBPARAM use it.
	 */
	protected FmJftMonitorMsg deleteJobChnStep1(FuaMasterDeleteArgs args) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		FmJftMonitorMsg msg = new FmJobChnMainteMsg();
		((FmJobChnMainteMsg)msg).setJobChnId(args.getTgtId());
		msg.setCommand("REFER");
		return msg;
	}

	/**
	 * Only the first chain in the reply is used. The DELETE goes out in a new message carrying
	 * just that chain and its id.
	 */
	protected FmJftMonitorMsg deleteJobChnStep2(FmJftMonitorMsg msg) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		Vector jInfos = ((FmJobChnMainteMsg)msg).getJobChnList();
		FdiJobChnInfo jInfo = null;
		if (jInfos == null || jInfos.size() < 1) throw new RecNotFoundException("");
		jInfo = (FdiJobChnInfo) jInfos.get(0);
		String retInfo =  FrRes.getValue("ao.System", "KEY_JOBCHNID") + jInfo.getJobChnId() + ","
		+ FrRes.getValue("monitor.LocalStrings", "LBL_ITMNM") + "=" + jInfo.getJobChnNm();
		System.out.println(retInfo);
		msg = new FmJobChnMainteMsg();
		Vector<FdiJobChnInfo> jList = new Vector<FdiJobChnInfo>();
		jList.add(jInfo);
		((FmJobChnMainteMsg)msg).setJobChnList(jList);
		((FmJobChnMainteMsg)msg).setJobChnId(jInfo.getJobChnId());
		msg.setCommand("DELETE");
		return msg;
	}

	/**
	 * Scans the chain's parameter list for the entry that matches both the job number and the key.
	 * E.g. jobNo 2 with key "P" skips an entry with jobNo 2 and key "Q". It removes the match from
	 * the reply's list and sends the same message back as an UPDATE.
	 */
	protected FmJftMonitorMsg deleteJobParamStep2(FmJftMonitorMsg msg,int jobNo, String prmKey) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		Vector jInfos = ((FmJobChnMainteMsg)msg).getJobPrmList();
		boolean isFound = false;
		FdiJobPrmInfo jInfo = null;
		if (jInfos == null || jInfos.size() < 1) throw new RecNotFoundException("");
		for (int i = 0; i < jInfos.size(); i++){
			jInfo = (FdiJobPrmInfo) jInfos.get(i);
			if (jInfo.getJobNo() == jobNo && prmKey.equals(jInfo.getPrmKey())){
				isFound = true;
				break;
			}
		}
		if (!isFound) throw new RecNotFoundException("");
		String retInfo =  FrRes.getValue("ao.System", "KEY_JOBCHNID") + jInfo.getJobChnId() + ","
		+ FrRes.getValue("tool.LocalStrings", "LBL_JOBNO") + "=" + jInfo.getJobNoByString() + ","
		+ FrRes.getValue("tool.LocalStrings", "LBL_PARAMKEY") + "=" + jInfo.getPrmKey() + ","
		+ FrRes.getValue("tool.LocalStrings", "LBL_COMMENT") + "=" + jInfo.getCome();
		System.out.println(retInfo);
		jInfos.remove(jInfo);
		msg.setCommand("UPDATE");
		return msg;
	}

	/**
	 * Builds the REFER for a job of the given kind code; the kind decides which info getter
	 * deleteJobStep2 reads later.
	 */
	protected FmJftMonitorMsg deleteJobStep1(FuaMasterDeleteArgs args,String sjobType) throws InvalidParamException, RecNotFoundException, ParmNotEnoughException{
		FmJobMainteMsg msg = new FmJobMainteMsg();
		msg.setJobKbn(sjobType);
		msg.setJobId(args.getTgtId());
		msg.setCommand("REFER");
		return msg;
	}

	/**
	 * Reads the kind code back from the reply and picks the matching info getter and label. It
	 * prints the id, kind and name, using an empty string for a null name, and turns the reply
	 * into a DELETE.
	 */
	protected FmJftMonitorMsg deleteJobStep2(FmJftMonitorMsg msg) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		String retInfo = null;
		String sJobKbn = "";
		FdiJobBaseInfo bInfo = null;
		switch(Integer.parseInt(((FmJobMainteMsg)msg).getJobKbn())) {
		case 1:
			bInfo = ((FmJobMainteMsg)msg).getJobBatInfo();
			sJobKbn =  FrRes.getValue("monitor.LocalStrings", "BATJOB");
			break;
		case 2:
			bInfo = ((FmJobMainteMsg)msg).getJobFileInfo();
			sJobKbn =  FrRes.getValue("monitor.LocalStrings","FILEJOB");
			break;
		case 3:
			bInfo = ((FmJobMainteMsg)msg).getJobSndMsgInfo();
			sJobKbn =  FrRes.getValue("monitor.LocalStrings","SNDMSGJOB");
			break;
		case 4:
			bInfo = ((FmJobMainteMsg)msg).getJobRegistInfo();
			sJobKbn =  FrRes.getValue("monitor.LocalStrings","REGISTJOB");
			break;
		case 5:
			bInfo = ((FmJobMainteMsg)msg).getJobClassInfo();
			sJobKbn =  FrRes.getValue("monitor.LocalStrings", "CLASSJOB");
			break;
		}
		retInfo = FrRes.getValue("monitor.LocalStrings", "LBL_JOBID") + "=" + bInfo.getJobId() + ","
		+ FrRes.getValue("monitor.LocalStrings", "LBL_JOBKBN") + "=" + sJobKbn + ","
		+ FrRes.getValue("monitor.LocalStrings", "LBL_JOBNM") + "="
		+ (bInfo.getJobNm() == null ? "" : bInfo.getJobNm());
		System.out.println(retInfo);
		// delete command
		msg.setCommand("DELETE");
		return msg;
	}

	/**
	 * Finds the first code entry whose rtnFrom equals the requested value, removes it from the
	 * reply's code list and sends the job back as an UPDATE. The entry object is still printed
	 * after removal, since removal only changes the list.
	 */
	protected FmJftMonitorMsg deleteJobBatCDStep2(FmJftMonitorMsg msg,int rtnFrom) throws RecNotFoundException, DBErrorException, ParmNotEnoughException{
		String retInfo = null;
		Vector<FdiJobBatCdInfo> cInfos = ((FmJobMainteMsg)msg).getCdInfo();
		boolean isFound = false;
		FdiJobBatCdInfo cInfo = null;
		for(int i = 0; cInfos != null && i < cInfos.size(); i++){
			cInfo = cInfos.get(i);
			if (cInfo.rtnFrom == rtnFrom){
				isFound = true;
				break;
			}
		}
		if (!isFound) throw new RecNotFoundException("");
		cInfos.remove(cInfo);
		cInfo.addItems();
		retInfo = FrRes.getValue("monitor.LocalStrings", "LBL_JOBID") + "=" + cInfo.getJobId() + ","
		+ FrRes.getValue("monitor.LocalStrings", "LBL_RTNCD") + "=" + cInfo.getRtnFromByString() + ","
		+ FrRes.getValue("monitor.LocalStrings", "LBL_BATSTS") + "=" + FrRes.getValue("db.info.FdiJobBatCdInfo",cInfo.getBatStsByName()) + ","
		+  FrRes.getValue("tool.LocalStrings", "LBL_COMMENT") + "=" + cInfo.getCome();

		System.out.println(retInfo);
		cInfo.removeItems();
		msg.setCommand("UPDATE");
		return msg;
	}

	/**
	 * Returns longname unless it is null or empty, then shortname, which may itself be null.
	 */
	protected String getName(String longname, String shortname){
		if (longname == null || longname.isEmpty()) return shortname;
		return longname;
	}

	protected String modifyURL(String baseName, String modName){
		String[] elements = baseName.split("\\/");
		String sret = "";
		for(int i= 0; i<elements.length-1; i++)
			sret += elements[i] + "/";
		return sret + modName;
	}

	/**
	 * Parses the arguments, exiting -1 with usage on a parse error and 0 for help. Otherwise the
	 * exit code is execute's result, or -1 if execute throws.
	 */
	public static void main(String[] args) {
		FuaMasterDeleteArgs argument = new FuaMasterDeleteArgs("JftMasterDelete", args);
		try {
			argument.analyze();
		} catch (IllegalArgumentException ex) {
			System.out.println();
			System.out.println(ex.getMessage());
			if (argument.isDebug())
				System.out.println(argument);
			argument.usage();
			System.exit(-1);
		}

		if (argument.isHelp()) {
			argument.usage();
			System.exit(0);
		}

		if (argument.isDebug()) {
			System.out.println();
			System.out.println(argument);
		}

		int exitCode = -1;
		try {
			// execute
			FuaMasterDelete self = new FuaMasterDelete(argument);
			exitCode = self.execute();
		} catch (Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}

		System.exit(exitCode);
	}

	public void setUserName(String userName) {
		queMsg.setUserName(userName);
	}

	public String getUserName() {
		return queMsg.getUserName();
	}

	/**
	 * Stores the monitor message in the current envelope; after a send, queMsg is the reply
	 * envelope.
	 */
	public void setMessage(Object message) {
		queMsg.setMonitorMsg(message);
	}

	public Object getMessage() {
		return queMsg.getMonitorMsg();
	}

	/**
	 * Runs createMessage, openQueue, sendQueue and getResult in order and stops at the first
	 * non-zero code, so the queue is closed only when all of them return 0. An exception prints a
	 * stack trace and yields -1. Callers in this class ignore the return value and inspect the
	 * reply instead.
	 */
	public int _execute() {
		int rtn = 0;
		try {
			rtn = createMessage((FUserArguments)argument);
			if (rtn != 0)
				return rtn;

			rtn = openQueue();
			if (rtn != 0)
				return rtn;

			rtn = sendQueue();
			if (rtn != 0)
				return rtn;

			rtn = getResult();
			if (rtn != 0)
				return rtn;

			closeQueue();

			return rtn;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * An already opened queue counts as success, so a second open on the same queue object does
	 * not stop the send.
	 */
	private int openQueue() {
		try {
			queue.open();
		} catch (AlreadyOpenedException e1) {
			return 0;
		} catch (RemoteDException e2) {
			e2.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * The reply envelope replaces queMsg. On a remote failure the old envelope, with its preset
	 * connection error, stays in place.
	 */
	private int sendQueue() {
		try {
			queMsg = (FmJftMonitorQueMsg) queue.sendMessage(queMsg);
		} catch (RemoteDException e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * Opens and sends without status codes. Remote send failures propagate to the caller, while
	 * openQueue's return code is not checked.
	 */
	public void send()
			throws RemoteDException {
		openQueue();
		queMsg = (FmJftMonitorQueMsg) queue.sendMessage(queMsg);
	}

	public int getResult() {
		return getResult(getMessage());
	}

	/**
	 * A close failure prints a stack trace and returns -1; no caller in this class checks that
	 * code.
	 */
	private int closeQueue() {
		try {
			queue.close();
		} catch (CloseQueueException e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * Closes the current queue and drops the queue and envelope references.
	 */
	@Override
	public void finalize() {
		closeQueue();
		queue = null;
		queMsg = null;
	}
}
