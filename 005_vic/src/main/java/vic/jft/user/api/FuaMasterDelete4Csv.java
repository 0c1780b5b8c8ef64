/*
 * Deletes master records, or removes entries inside them, as listed in per-master CSV files in a
 * tools directory, and logs outcomes to a dated log file there. Each request goes over an RMI
 * requester queue. execute picks masters from a menu or an argument list and, for each one, calls
 * deleteDataInit, deleteDataMain and deleteDataFinish on the matching delegate in _delegates,
 * folding failures and warnings into the exit code. Most delegates use the shared row loop in
 * DeleteMasters: step 1 builds a lookup, step 2 turns the reply into a DELETE or UPDATE, the user
 * confirms unless forced, and step 3 records what was removed. Every request passes through the
 * shared queMsg envelope and the queue field via setMessage, _execute and getMessage, and DJftTerm
 * and DJftTerm_Etc briefly point queue at queueB for terminal lookups.
 */
package vic.jft.user.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiNameInfo;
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
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.command.CommandBase;

/**
 * Extends CommandBase, whose inherited argument field holds the parsed FuaMasterDeleteArgs4Csv;
 * the constructors build the queues, and execute drives the delegates that share them.
 */
public class FuaMasterDelete4Csv extends CommandBase {

        /**
         * Default endpoint for the main maintenance queue. The argument constructor may replace it
         * with the configured URL, and modifyURL derives the queueB address from it by swapping
         * the last path segment.
         */
        private String  URL          = "rmi://localhost:1099/MoniMainteQue";
        /**
         * Queue that _execute opens, sends on and closes for each request; DJftTerm and
         * DJftTerm_Etc point it at queueB for a moment, so it is not always the main queue.
         */
        private vic.jplan.queue. RequesterQueue queue  = null;
        /**
         * Second queue whose URL ends in MoniBusiQue; only the argument constructor sets it, and
         * it carries the TERM_LIST lookups of DJftTerm and DJftTerm_Etc.
         */
        private vic.jplan.queue. RequesterQueue queueB = null;
        /**
         * Holds the main queue while queue points at queueB so it can be put back; DJftTerm clears
         * it again in step 2, while DJftTerm_Etc leaves it set after restoring.
         */
        private vic.jplan.queue. RequesterQueue queueSav = null;

        /**
         * Request and reply envelope used by all calls: setMessage stores the request in it,
         * sendQueue replaces it with the server's reply, and getMessage reads the monitor message
         * back out.
         */
        private vic.jft.message. FmJftMonitorQueMsg queMsg = new vic.jft.message.FmJftMonitorQueMsg ();

	/**
	 * Thrown by a delegate step when the target record or entry is absent; the base loop counts it
	 * as a warning in _result and goes on with the next CSV row.
	 */
	class RecNotFoundException extends Exception {
		public RecNotFoundException(String message) {
			super(message);
		}
		public RecNotFoundException(String message, Throwable cause) {
			super(message, cause);
		}
		private static final long serialVersionUID = -5617271251280952390L;
	}

	/**
	 * Thrown when a lookup reply carries an error other than ERR_JFTUX003W; the base loop then
	 * stops reading the file and returns -4.
	 */
	class DBErrorException extends Exception {
		public DBErrorException(String message) {
			super(message);
		}
		public DBErrorException(String message, Throwable cause) {
			super(message, cause);
		}
		private static final long serialVersionUID = 2411436020306384165L;
	}

	/**
	 * Per-row parameters passed from step 1 to step 2, step 3 and getRecInfo; each delegate fills
	 * only the fields it needs, and the others keep their defaults of null or 0.
	 */
	class ExParam {
		public ExParam(String tgtId) {
			this.tgtId = tgtId;
		}
		public String tgtId;
		/**
		 * Backs both the etc-type and the name-type accessors, so DJftTerm_Etc, DJftFile_Etc and
		 * DJftName all keep their type column in this one field.
		 */
		public String theType;
		public int jobNo;
		public String prmKey;
		public String sjobType;
		public int rtnFrom;
		public String termId;
		public String jobId;
		/**
		 * Carries data from step 2 to step 3; DJftJobChain stores here the vector of jobs it
		 * removed so step 3 can record them.
		 */
		public Object data;
		public String getTgtId() {
			return tgtId;
		}
		public void setTgtId(String value) {
			tgtId = value;
		}
		public String getTermId() {
			return termId;
		}
		public void setTermId(String value) {
			termId = value;
		}
		public void setEtcType(String value) {
			theType = value;
		}
		public String getEtcType() {
			return theType;
		}
		public void setNameType(String value) {
			theType = value;
		}
		public String getNameType() {
			return theType;
		}
		/**
		 * A value that is not an integer is ignored and jobNo keeps its previous value, 0 for a
		 * new instance: "7" gives 7, while "x" or an empty field leaves 0.
		 */
		public void setJobNo(String sJobNo) {
			try {
				jobNo = Integer.parseInt(sJobNo);
			}catch (Exception e) {
			}
		}
		public int getJobNo() {
			return jobNo;
		}
		public String getJobId() {
			return jobId;
		}
		public void setJobId(String value) {
			jobId = value;
		}
		public String getPrmKey() {
			return prmKey;
		}
		public void setPrmKey(String value) {
			prmKey = value;
		}
		/**
		 * Same parsing rule as setJobNo: a non-numeric value leaves rtnFrom unchanged, 0 for a new
		 * instance.
		 */
		public void setRtnFrom(String sRtnFrom) {
			try {
				rtnFrom = Integer.parseInt(sRtnFrom);
			}catch (Exception e) {
			}
		}
		public int getRtnFrom() {
			return rtnFrom;
		}

		public void setData(Object value) {
			data = value;
		}
		public Object getData() {
			return data;
		}

	}

	/**
	 * Contract for one master: init first, then main, which calls step 1, step 2 and step 3 for
	 * each CSV row, then finish, which in DeleteMasters returns the warning count.
	 */
	interface GenericDelegate {
		public FmJftMonitorMsg delete1DataStep1(String[]Items,ExParam param)throws RecNotFoundException,DBErrorException;
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg,ExParam param)throws RecNotFoundException,DBErrorException;
		public void delete1DataStep3(FmJftMonitorMsg msg,ExParam param);
		public int deleteDataInit(File theFile,boolean isForce);
		public int deleteDataMain();
		public int deleteDataFinish();
	}

	/**
	 * _println writes to the console only when this is true; it starts false and nothing in this
	 * class sets it.
	 */
	boolean _isShowOn2Console = false;
	void _println(String smsg)
	{
		if (_isShowOn2Console)
		{
			System.out.println(smsg);
		}
	}

	/**
	 * Base for all sixteen delegates: it holds the CSV directory, the force flag and the warning
	 * counter and supplies the shared row loop, while subclasses name their CSV file and build the
	 * requests.
	 */
	abstract class DeleteMasters implements GenericDelegate
	{

		/**
		 * Count of warnings and skipped rows for the current run; deleteDataInit resets it and
		 * deleteDataFinish returns it.
		 */
		protected int _result = 0;
		/**
		 * When true there is no yes/no prompt and no wait for Enter, so each row that passes the
		 * lookup goes straight to its change request.
		 */
		boolean _isForce = false;

		/**
		 * Directory that holds the CSV files, despite the name; deleteDataMain appends getCsvFile
		 * to it to form the path.
		 */
		File _fCsvFile=null;

		abstract protected String getCsvFile();

		/**
		 * Must run before deleteDataMain so the counter, force flag and directory belong to this
		 * run; it returns 0 here, and a subclass returning -1 makes the command-line branch of
		 * execute stop.
		 */
		public int deleteDataInit(File theFile,boolean isForce) {
			_result = 0;
			_isForce = isForce;
			_fCsvFile = theFile;
			return 0;
		}

		/**
		 * Looks up a localized string and falls back to the key itself when the lookup gives null
		 * or empty, so a missing resource still logs a readable key such as DELETED.
		 */
		protected String getResString(String sFile,String sKey)
		{
			String sRet = vic.jft.resource.FrRes.getValue(sFile, sKey);
			if (sRet == null || sRet.isEmpty())
			{
				sRet = sKey;
			}
			return sRet;
		}

		/**
		 * Returns -1 when the file is missing or cannot be read or a lookup fails with an error not
		 * ending in W, -2 when the delete/update fails that way, and -4 after a server error.
		 * Otherwise it returns 0; warnings are reported separately through deleteDataFinish.
		 */
		public int deleteDataMain() {
			File fDir = _fCsvFile;
			// The path is the directory plus the subclass file name, for example tools, a
			// separator, then JFTTERM_DELETE.csv.
			String sCsv = fDir.getPath() +  File.separator + getCsvFile();
			File fCsv = new File(sCsv);
			if (!fCsv.exists()) {
				String sWork;
				Log(sWork=getResString("tool.LocalStrings", "ERR_FILE_NOT_FOUND") + " " + sCsv);
				return -1;
			}
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(fCsv));
			}catch (FileNotFoundException e) {
				String sWork;
				Log(sWork=getResString("tool.LocalStrings", "ERR_FILE_NOT_FOUND") + " " + sCsv);
				return -1;
			}
			try {
				String theLine = null;
				// The first line is a header and is discarded without any check.
				br.readLine();
				int ret = 0;
				while ((theLine=br.readLine())!= null) {
					// Fields are split on every comma, and String.split drops trailing empty
					// fields, so a row ending in commas yields fewer items than it has columns.
					String[]sItems = theLine.split(",");
					for (int idx = 0;idx < sItems.length;idx++) {
						String theValue = sItems[idx];
						// Surrounding double quotes are stripped only when the value has at least
						// two characters and both ends are quotes: a quoted T01 becomes T01, while
						// a lone quote character stays as it is.
						if (theValue.length() > 1) {
							int idxLast = theValue.length() - 1;
							if (theValue.substring(0,1).equals("\"") &&
									theValue.substring(idxLast,idxLast+1).equals("\"") ) {
								sItems[idx] = theValue.substring(1, idxLast);
							}
						}
					}

					// Column 0 is taken as the target ID for every master; a step may overwrite
					// it, as DJftName does with column 1.
					ExParam	param = new ExParam(sItems[0]);
					boolean hasError = false;
					try {
						FmJftMonitorMsg msg = delete1DataStep1(sItems,param);
						// A null step-1 result skips the row without counting it; DJftJobChain
						// returns null for jobs already removed together with their chain.
						if (msg == null)
							continue;
						// DJftName returns true here because its lookup data was fetched in
						// deleteDataInit; the other delegates send the step-1 request now.
						if (!isSkipStep1Execute()) {
							// If sendQueue fails, queMsg is never replaced, so getMessage hands
							// back this same request carrying the connection error preset here.
							msg.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
							setMessage(msg);
							_execute();
							msg = (FmJftMonitorMsg)getMessage();
							if (!msg.getResult())	{
								String sErrorMsg = msg.getError();
								Log(getResString("monitor.LocalStrings", msg.getError())+getRecInfo(param));
								if (getIsForce() == false)
									waitEnterkey();
								if (sErrorMsg != null) {
									// Error codes ending in W are warnings: the row is counted in
									// _result and skipped, so ERR_JFTUX003W moves on to the next
									// row, while any other lookup error ends the file with -1.
									if( "W".equals(sErrorMsg.substring(sErrorMsg.length() - 1))) {
										_result++;
										continue;
									}
								}
								return -1;
							}
						}

						System.out.println("");

						// Step 2 turns the lookup reply into the change request and logs the
						// record about to go; it may throw RecNotFoundException or
						// DBErrorException, which are handled below.
						msg = delete1DataStep2(msg,param);
						if (getIsForce()== false) {
							System.out.println(vic.jft.resource.FrRes.getValue("monitor.LocalStrings","CON_DELETE")+" "+vic.jft.resource.FrRes.getValue("tool.LocalStrings","CON_YESNO"));
							boolean isYes = false;
							while (true) {
								char c;
								try {
									// Reads one character, then skips up to 256 more so the rest
									// of the typed line is not taken as the next answer; a read
									// error counts as no, and typing yes gives y and proceeds.
									c = (char) System.in.read();
									System.in.skip(256);
								} catch (java.io.IOException e) {
									c = 'n';
								}
								if (c == 'Y' || c == 'y') {
									isYes = true;
								}
								else if (c == 'N' || c == 'n') {
									isYes = false;
								}
								else {
									System.out.println(vic.jft.resource.FrRes.getValue("monitor.LocalStrings","CON_DELETE")+" "+vic.jft.resource.FrRes.getValue("tool.LocalStrings","CON_YESNO"));
									continue;
								}
								break;
							}
							// A no answer logs the cancellation and moves on without counting a
							// warning.
							if (isYes == false) {
								Log(getResString("tool.LocalStrings","DELETE_CANCELED"));
								continue;
							}
						}
						msg.setError("-1", getResString("monitor.LocalStrings","ERR_CONNECT_ELSE"));
						setMessage(msg);
						// Keeps the request before the reply replaces it, so step 3 sees the
						// message that was sent.
						FmJftMonitorMsg msgSav = msg;
						_execute();
						msg = (FmJftMonitorMsg)getMessage();

						if (!msg.getResult())	{
							String sErrorMsg = msg.getError();
							Log(getResString("monitor.LocalStrings", sErrorMsg) + getRecInfo(param));
							hasError = true;
							if (sErrorMsg != null) {
								// Same W rule as the lookup, but a non-warning failure of the
								// delete or update ends the file with -2.
								if( "W".equals(sErrorMsg.substring(sErrorMsg.length() - 1))) {
									_result++;
									continue;
								}
							}
							return -2;
						}
						Log(getResString("tool.LocalStrings","DELETED"));

						// Step 3 runs only after a successful delete or update, so nothing is
						// recorded for cancelled or failed rows.
						delete1DataStep3(msgSav,param);
						continue;

					} catch (RecNotFoundException ex) {
						// A missing record counts as a warning, and the loop continues with the
						// next row once the finally block has run.
						_result++;
						hasError = true;
						Log(ex.getMessage());
					} catch (DBErrorException ex) {
						Log(ex.getMessage());
						hasError = true;
						// A server error stops reading; ret of -4 skips deleteDataFinish below and
						// is returned after printError.
						ret = -4;
						break;
					}finally
					{
						// Without force, each failed row waits for Enter before the next one,
						// giving the user time to read the message.
						if (hasError && (getIsForce()==false))
						{
						 	waitEnterkey();
						}
					}
				}
				// At the end of the file ret is 0 unless a DBErrorException set -4;
				// deleteDataFinish then supplies the warning count, so two skipped rows print the
				// warning text and the method still returns 0.
				if (ret >= 0)
				{
					ret = deleteDataFinish();
				}
				if (ret < 0)
				{
					printError();
					return ret;
				}
				if (ret > 0)
				{
					printWarn();
					return 0;
				}
				printSuccess();

			} catch (Exception e) {
				// Any other exception, such as an I/O error mid-file or a row with too few
				// columns, ends the file with -1.
				Log(e.toString());
				return -1;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return 0;
		}

		/**
		 * Returns the warning count of the last run; execute adds it to its own result.
		 */
		public int deleteDataFinish() {
			return getResult();
		}

		public int getResult() {
			return _result;
		}
		protected boolean getIsForce() {
			return _isForce;
		}

		/**
		 * Hooks for a closing message; they are empty here, and only DJftTermGrp and DJftName
		 * print anything.
		 */
		protected void printSuccess() {
		}
		protected void printError() {
		}
		protected void printWarn() {
		}
		/**
		 * No-op by default; DJftJobChain overrides it to remember the jobs removed with a chain.
		 */
		public void delete1DataStep3(FmJftMonitorMsg msg, ExParam param) {
		}

		/**
		 * Text appended to log lines to identify the row; subclasses add labels and the extra keys
		 * they read.
		 */
		protected String getRecInfo(ExParam param) {
			return param.getTgtId();
		}
		protected boolean isSkipStep1Execute() {
			return false;
		}

	}

	/**
	 * Deletes terminals named in column 0 of JFTTERM_DELETE.csv: TERM_LIST on queueB finds the
	 * terminal, REFER on the main queue reads its full record, and the DELETE goes to the main
	 * queue.
	 */
	class DJftTerm extends DeleteMasters {

		protected String getCsvFile() {
			return "JFTTERM_DELETE.csv";
		}

		/**
		 * Restores the main queue, reads the first TERM_LIST entry, sends a REFER itself, logs a
		 * description, and builds the DELETE from the REFER reply updated with the TERM_LIST
		 * values.
		 */
		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			// Puts the main queue back before the REFER below and clears queueSav, so the next
			// row's step 1 saves the main queue again.
			queue = queueSav;
			queueSav = null;
			java.util.Vector<vic.jft.db.info.FdiTermStatusInfo> infos=
			((FmTermListMsg)msg).getTermStatusInfo();
			// An empty TERM_LIST reply means the terminal is absent, which the base loop counts as
			// a warning.
			if (infos == null || infos.size() < 1)
			{
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+ " " + getRecInfo(param));
			}
			else {
				// Only the first listed terminal is used.
				vic.jft.db.info. FdiTermStatusInfo tsInfo = (vic.jft.db.info.FdiTermStatusInfo)((FmTermListMsg)msg).getTermStatusInfo().get(0);
				FmTermMainteMsg msgr = new FmTermMainteMsg ();
				msgr.setFlShPrt(tsInfo.getFlShPrt());
				msgr.setTermId(tsInfo.getTermId());
				msgr.setCommand("REFER");
				msgr.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
				setMessage(msgr);
				_execute();
				msgr = (FmTermMainteMsg)getMessage();
				if (!msgr.getResult())	{
					System.out.println(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", msgr.getError()));
					// A missing record becomes a warning; any other REFER error aborts the file
					// through DBErrorException.
					if ("ERR_JFTUX003W".equals(msgr.getError())) {
						throw new RecNotFoundException(
								getResString("monitor.LocalStrings", "ERR_JFTUX003W")+" "+getRecInfo(param));
					}
					else {
						throw new DBErrorException(getResString("monitor.LocalStrings", msgr.getError()));

					}
				}

				String retInfo;
				tsInfo.addItems();
				String sFlShPrt = tsInfo.getFlShPrtByName();
				// When zgnSecMode is 1, each T in the display key is replaced by S before it is
				// looked up in the FdiTermInfo resources.
				if ("1".equals(tsInfo.zgnSecMode)) {
					if (sFlShPrt != null)
					{
						sFlShPrt = sFlShPrt.replace("T","S");
					}
				}

				retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_TERMID")+tsInfo.getTermId()+","+
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+tsInfo.getTermSNm()+","+
						vic.jft.resource.FrRes.getValue("ao.System","KEY_SHPRT")+
		vic.jft.resource.FrRes.getValue("db.info.FdiTermInfo",sFlShPrt)+","+
		vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_CALL_RECV_TYPE")+"="+
		vic.jft.resource.FrRes.getValue("db.info.FdiTermInfo",tsInfo.getSndRcvKbnByName());
				tsInfo.removeItems();

				msg  = new FmTermMainteMsg ();

				// The DELETE reuses the TermInfo from the REFER reply but overwrites its ID,
				// FlShPrt, short name and update count with the TERM_LIST values.
				vic.jft.db.info.FdiTermInfo tInfo = msgr.getTermInfo();
				tInfo.setTermId(tsInfo.getTermId());
				tInfo.setFlShPrt(tsInfo.getFlShPrt());
				tInfo.setTermSNm(tsInfo.getTermSNm());
				tInfo.setUpdCnt(tsInfo.getUpdCnt());
				((FmTermMainteMsg)msg).setTermInfo(tInfo);
				((FmTermMainteMsg)msg).setTermId(tsInfo.getTermId());
				((FmTermMainteMsg)msg).setFlShPrt(tsInfo.getFlShPrt());
				Log(retInfo);
				_println(retInfo);
			}
			msg.setCommand("DELETE");
			return msg;
		}

		/**
		 * Looks the terminal up by a From/To range that starts and ends at the target ID, and
		 * switches queue to queueB so the base loop sends this TERM_LIST there.
		 */
		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FMonitorTermRequestInfo trInfo = new FMonitorTermRequestInfo ();
			trInfo.setFromTermId(param.getTgtId());
			trInfo.setToTermId(param.getTgtId());
			FmJftMonitorMsg msg = new FmTermListMsg ();
			((FmTermListMsg)msg).setMonitorTermRequestInfo(trInfo);
			msg.setCommand("TERM_LIST");
			// Saves the main queue only when no swap is pending, so a second step 1 with no step 2
			// in between does not overwrite it with queueB.
			if (queueSav == null)
				queueSav = queue;
			queue = queueB;
			return msg;
		}

		/**
		 * If the base loop leaves early while queueB is active, the finally block puts the saved
		 * queue back. The result of the base loop is returned; warnings still reach execute
		 * through deleteDataFinish.
		 */
		public int deleteDataMain() {
			int ret = 0;
			try {
				ret = super.deleteDataMain();
			}catch (Exception e) {
				Log(e.getMessage());
				_println(e.getMessage());
			} finally {
				if (queueSav != null)
				{
					queue = queueSav;
				}
			}
			return ret;
		}

		protected String getRecInfo(ExParam param) {
			return " "+getResString("ao.System","KEY_TERMID")+param.getTgtId();
		}
	}

	/**
	 * Removes terminals from terminal groups: each CSV row pairs a group ID in column 0 with a
	 * terminal ID in column 1, and each pair becomes a REFER of the group followed by an UPDATE
	 * without that terminal.
	 */
	class DJftTermGrp extends DeleteMasters {
		/**
		 * Group ID to terminal IDs, filled by deleteDataInit; HashMap order decides the order in
		 * which groups are handled, while terminals keep file order within a group.
		 */
		HashMap <String,ArrayList<String>> mapGid = new HashMap<String,ArrayList<String>>();
		protected String getCsvFile() {
			return "JFTTERMGRP_DELETE.csv";
		}

		/**
		 * Builds a log line for the group and the terminal, drops that terminal from the referred
		 * list, and returns an UPDATE carrying the remaining terminals.
		 */
		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			java.util.Vector<FMonitorIdNameInfo> infos=
			((FmTermGrpMainteMsg)msg).getTermIdNameInfo();
			FdiNameInfo nmInfo = ((FmTermGrpMainteMsg)msg).getNameInfo();
			String retInfo;
			String sGroupId = ((FmTermGrpMainteMsg)msg).getGroupId();
			retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_TERMGRPID")+sGroupId+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+getName(nmInfo.getGroupNm(),nmInfo.getSNm())+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JFTTERM")+"=";
			// Only the first entry matching param.termId is removed; changing the list inside the
			// loop is harmless because the loop breaks right after.
			for(int j=0;j<infos.size();j++) {
				FMonitorIdNameInfo info = infos.get(j);
				if (info.getId().equals(param.termId) == false)
					continue;
				retInfo += info.getId()+"("+info.getSNm()+")";
				infos.remove(info);
				if (infos.size()<1) {
					((FmTermGrpMainteMsg)msg).setTermIdNameInfo(null);
				}
				break;
			}

			// The UPDATE carries a new name record with NameKbn 2 plus the referred names and
			// update count, and a copy of the remaining terminals, which is an empty vector when
			// none are left.
			FmTermGrpMainteMsg msg2 = new FmTermGrpMainteMsg ();
			java.util.Vector<FMonitorIdNameInfo> infos2 = new java.util.Vector<FMonitorIdNameInfo>();
			msg2.setGroupId(sGroupId);
			vic.jft.db.info.FdiNameInfo nmInfo2 =new vic.jft.db.info.FdiNameInfo ();
			nmInfo2.setGroupNm(nmInfo.getGroupNm());
			nmInfo2.setId(sGroupId);
			nmInfo2.setSNm(nmInfo.getSNm());
			nmInfo2.setNameKbn("2");
			nmInfo2.setUpdCnt(nmInfo.getUpdCnt());
			msg2.setNameInfo(nmInfo2);
			for(int i=0;i < infos.size() ;i++) {
				FMonitorIdNameInfo info = infos.get(i);
				infos2.add(info);
			}
			msg2.setTermIdNameInfo(infos2);
			Log(retInfo);
			msg2.setCommand("UPDATE");

			return msg2;
		}

		/**
		 * Builds only the REFER of the group; deleteDataMain sets the terminal ID on param itself
		 * before step 2.
		 */
		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param) {
			FmTermGrpMainteMsg  msg = new FmTermGrpMainteMsg ();
			msg.setGroupId(param.getTgtId());
			msg.setCommand("REFER");
			return msg;
		}

		/**
		 * Reads the whole CSV up front: header skipped, no quote stripping, and each terminal
		 * appended to its group's list in file order. Returns -1 when the file is missing or
		 * cannot be read, which makes execute stop.
		 */
		public int deleteDataInit(File theFile,boolean isForce) {
			super.deleteDataInit(theFile,isForce);
			// Clears groups from an earlier run so they are not handled twice.
			mapGid.clear();
			String sCsv = theFile.getPath() +  File.separator + getCsvFile();
			File fCsv = new File(sCsv);
			if (!fCsv.exists())
			{
				Log(getResString("tool.LocalStrings","ERR_FILE_NOT_FOUND")+" "+sCsv);
				return -1;
			}

			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(fCsv));
			}catch (FileNotFoundException e) {
				Log(getResString("tool.LocalStrings","ERR_FILE_NOT_FOUND")+" "+sCsv);
				return -1;
			}
			try {
				String theLine = null;
				br.readLine();
				while ((theLine=br.readLine())!= null) {
					// A row with fewer than two fields throws here, and the catch below turns that
					// into -1.
					String[]Items = theLine.split(",");
					ArrayList <String> vTerms;
					if (mapGid.containsKey(Items[0]) == false) {
						vTerms = new ArrayList <String>();
						mapGid.put(Items[0], vTerms);
					}
					else {
						vTerms = mapGid.get(Items[0]);
					}
					vTerms.add(Items[1]);
				}
			}catch (Exception e) {
				Log(e.toString());
				return -1;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}


		/**
		 * Runs its own loop instead of the base one: for each group and each of its terminals it
		 * refers the group, checks the terminal is in it, confirms unless forced and sends the
		 * UPDATE; it returns 0, -2 or -4 and prints no closing message.
		 */
		public int deleteDataMain() {
			_result = 0;
			for (String sGrpId : mapGid.keySet()) {
				try {
					ArrayList<String> termids = mapGid.get(sGrpId);
					for (int i=0;i<termids.size();i++) {
						String termid = termids.get(i);
						ExParam	param = new ExParam(sGrpId);
						// A fresh REFER for each terminal means the list and update count in each
						// UPDATE come from the group's current state on the server, including
						// earlier removals.
						FmJftMonitorMsg msg = delete1DataStep1(null,param);
						msg.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
						setMessage(msg);
						_execute();
						msg = (FmJftMonitorMsg)getMessage();
						// Any REFER failure, warning or not, is counted as a warning here and the
						// terminal is skipped.
						if (!msg.getResult())	{
							Log(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", msg.getError()));
							if (getIsForce() == false)
							 	waitEnterkey();
							_result++;
						}
						else {
							java.util.Vector<FMonitorIdNameInfo> infos=
							((FmTermGrpMainteMsg)msg).getTermIdNameInfo();
							FMonitorIdNameInfo info = null;
							if (infos != null)
							{
								for (int j = 0;j < infos.size();j++)
								{
									if (termid.equals(infos.get(j).getId()))
									{
										info = infos.get(j);
										break;
									}
								}
							}
							// A terminal that is not in the group is counted as a warning and
							// skipped.
							if (info == null)
							{
								Log(getResString("monitor.LocalStrings", "ERR_JFTUX003W")
										+ " "
										+getResString("monitor.LocalStrings", "LBL_TREMGROUPID")+"="+sGrpId + ","
										+getResString("tool.LocalStrings", "EXP_TERMID")+"="+termid);

								_result++;
								if (getIsForce() == false)
								 	waitEnterkey();
								continue;
							}
							param.tgtId = sGrpId;
							param.termId = termid;
							msg = delete1DataStep2(msg,param);
							if (getIsForce()== false) {
								System.out.println(getResString("monitor.LocalStrings","CON_DELETE")+" "+getResString("tool.LocalStrings","CON_YESNO"));
								boolean isYes = false;
								while (true) {
									char c;
									try {
										c = (char) System.in.read();
										System.in.skip(256);
									} catch (java.io.IOException e) {
										c = 'n';
									}
									if (c == 'Y' || c == 'y') {
										isYes = true;
									}
									else if (c == 'N' || c == 'n') {
										isYes = false;
									}
									else {
										System.out.println(vic.jft.resource.FrRes.getValue("monitor.LocalStrings","CON_DELETE")+" "+vic.jft.resource.FrRes.getValue("tool.LocalStrings","CON_YESNO"));
										continue;
									}
									break;
								}
								if (isYes == false) {
									Log(getResString("tool.LocalStrings","DELETE_CANCELED"));
									continue;
								}
							}
							msg.setError("-1",getResString("monitor.LocalStrings","ERR_CONNECT_ELSE"));
							setMessage(msg);
							_execute();
							msg = (FmJftMonitorMsg)getMessage();
							if (!msg.getResult())	{
								String sErrorMsg = msg.getError();
								Log(getResString("monitor.LocalStrings",sErrorMsg));

								// Same W rule as the base loop: warnings continue, while any other
								// update failure returns -2 at once and leaves the remaining
								// groups untouched.
								if(sErrorMsg != null && "W".equals(sErrorMsg.substring(sErrorMsg.length()-1))) {
									_result++;
									continue;
								}
								return -2;
							}
							Log(getResString("tool.LocalStrings","DELETED"));
						}
					}
				} catch (DBErrorException dbe) {
					// A DBErrorException ends the whole run with -4; RecNotFoundException and
					// other exceptions skip only the rest of the current group.
					Log(dbe.getMessage());
					if (getIsForce() == false)
					 	waitEnterkey();
					return -4;
				} catch (RecNotFoundException dbe) {
					Log(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "ERR_JFTUX003W"));
					if (getIsForce() == false)
					 	waitEnterkey();
					_result++;
				} catch (Exception e) {
					Log(e.getMessage());
					if (getIsForce() == false)
					 	waitEnterkey();
				}
			}

			return 0;
		}

		/**
		 * This class's own deleteDataMain never calls these hooks; only the base loop does.
		 */
		protected void printSuccess() {
			System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","DEL_TERMGRP"));
		}
		protected void printError() {
			System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","ERR_DEL_TERMGRP"));
		}
		protected void printWarn() {
			System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","ERR_DEL_TERMGRP"));
		}
		protected String getRecInfo(ExParam param) {
			return " " +getResString("ao.System","KEY_TERMGRPID")+param.getTgtId() +","+
					 getResString("ao.System","KEY_TERMID")+param.getTermId();
		}


	}

	/**
	 * Deletes file definitions keyed by the UnyoId in column 0 and the terminal ID in column 1:
	 * MST_FILE_INFO lists them, step 2 refers the first match, and that REFER reply is resent as
	 * the DELETE.
	 */
	class DJftFile extends DeleteMasters {
		protected String getCsvFile() {
			return "JFTFILE_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			java.util.Vector<FMonitorFileInfo>fInfos=
			((FmFileListMsg)msg).getMonitorFileInfo();
			// An empty list means no such file definition, which is reported as a warning.
			if (fInfos == null || fInfos.size() < 1)
			{
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+
						" " +getResString("tool.LocalStrings","COMB_UNYOID")+"="+param.getTgtId()+","+
						getResString("tool.LocalStrings","EXP_TERMID")+"="+param.termId);
			}
			else {
				// Only the first listed entry is referred.
				vic.jft.monitor.info.FMonitorFileInfo fmInfo = fInfos.get(0);
				msg = new FmFileMainteMsg ();
				((FmFileMainteMsg)msg).setUnyoId(fmInfo.getUnyoId());
				((FmFileMainteMsg)msg).setTermId(fmInfo.getTermId());
				((FmFileMainteMsg)msg).setFlShPrt(fmInfo.getFlShPrt());
				msg.setCommand("REFER");
				msg.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
				setMessage(msg);
				_execute();
				msg = (FmJftMonitorMsg)getMessage();
				if (!msg.getResult())	{
					System.out.println(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", msg.getError()));
					if ("ERR_JFTUX003W".equals(msg.getError())) {
						throw new RecNotFoundException(
								getResString("monitor.LocalStrings", "ERR_JFTUX003W")+ " "+
								getResString("tool.LocalStrings","COMB_UNYOID") + "=" + param.getTgtId() + ","+
								getResString("tool.LocalStrings","EXP_TERMID") + "=" + param.termId);
					}
					else {
						throw new DBErrorException(getResString("monitor.LocalStrings", msg.getError()));

					}
				}

				vic.jft.db.info.FdiFileInfo fInfo = ((FmFileMainteMsg)msg).getFileInfo();
				String retInfo;
				fInfo.addItems();
				retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_UNYOID")+fInfo.getUnyoId()+","+
						vic.jft.resource.FrRes.getValue("ao.System","KEY_TERMID")+fInfo.getTermId()+","+
						vic.jft.resource.FrRes.getValue("ao.System","KEY_SHPRT")+
						vic.jft.resource.FrRes.getValue("db.info.FdiFileInfo",fInfo.getFlShPrtByName())+","+
						vic.jft.resource.FrRes.getValue("tool.LocalStrings","COL_FIXKBN") + "=" +
						vic.jft.resource.FrRes.getValue("db.info.FdiFileInfo",fInfo.getFxVrKbnByName()) + "," +
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_RECLEN") + "=" + fInfo.getRecLenByString();
				fInfo.removeItems();
				Log(retInfo);
				// The REFER reply itself, with its command switched, becomes the DELETE request.
				msg.setCommand("DELETE");
			}
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			// Column 1 holds the terminal ID; a row with a single field throws here and ends the
			// file with -1.
			param.termId = Items[1];

			FmJftMonitorMsg msg = new FmFileListMsg ();
			FMonitorRequestInfo rInfo = new FMonitorRequestInfo ();
			rInfo.setUnyoId(param.getTgtId());
			rInfo.setTermId(param.termId);
			((FmFileListMsg)msg).setMonitorRequestInfo(rInfo);
			msg.setCommand("MST_FILE_INFO");
			return msg;
		}

		protected String getRecInfo(ExParam param) {
			return " "+getResString("ao.System","KEY_UNYOID")+param.getTgtId() +","+
					getResString("ao.System","KEY_TERMID")+param.getTermId();
		}
	}

	/**
	 * Deletes business entries by the GmId in column 0; the REFER reply is logged and sent back as
	 * the DELETE.
	 */
	class DJftBusiness extends DeleteMasters {
		protected String getCsvFile() {
			return "JFTBUSINESS_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FdiBusinessInfo info = ((FmBusiMainteMsg)msg).getBusinessInfo();
			info.addItems();
			String retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_GMID")+info.getGmId()+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+info.getGmSNm()+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_SHKBN")+"="+info.getShGmKbnByName()+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_STS")+"="+info.getGmStsByName();
			info.removeItems();
			Log(retInfo);
			msg.setCommand("DELETE");
			return msg;
		}
		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FmBusiMainteMsg msg = new FmBusiMainteMsg();

			msg.setGmId(Items[0]);
			msg.setCommand("REFER");
			return msg;
		}
		protected String getRecInfo(ExParam param) {
			return " "+getResString("ao.System","KEY_GMID")+param.getTgtId();
		}
	}

	/**
	 * Deletes name records: column 0 is the name kind from 1 to 4 and column 1 the ID. All four
	 * lists are fetched once in deleteDataInit and step 2 matches against them, so no lookup is
	 * sent per row.
	 */
	class DJftName extends DeleteMasters {

		protected String getCsvFile() {
			return "JFTNAME_DELETE.csv";
		}
		protected boolean isSkipStep1Execute() {
			return true;
		}

		/**
		 * Slots 1 to 4 hold the NAME_LIST replies for kinds 1 to 4; slot 0 is never used.
		 */
		protected Object[] typeinfos = new Object[5];
		protected boolean 	_isOnce = true;

		public DJftName() {
		}
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {

			int iNameType = 0;
			try
			{
				iNameType = Integer.parseInt(param.getNameType());
			} catch (Exception e){
			}
			// Kinds outside 1 to 4, including a non-numeric column, are reported as not found, so
			// 5 or x gives a warning.
			if (iNameType < 1 || iNameType > 4) {
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+
						" "+getResString("tool.LocalStrings","LBL_NAMETYPE")+"="+param.theType +
						",ID=" + param.getTgtId());
			}
			else {
				// A slot that was never filled is null here, so every ID of that kind is reported
				// as not found.
				Vector<FdiNameInfo> infos = (Vector<FdiNameInfo>)typeinfos[iNameType];
				FdiNameInfo info = null;
				if (infos != null)
				{
					for (int i = 0;i < infos.size();i++) {
						FdiNameInfo _info = infos.elementAt(i);
						if (param.getTgtId().equals(_info.getId()))
						{
							info = _info;
							break;
						}
					}
				}
				if (info == null)
				{
					throw new RecNotFoundException(
							getResString("monitor.LocalStrings","ERR_JFTUX003W")+
							" "+getResString("tool.LocalStrings","LBL_NAMETYPE")+"="+param.theType +
							",ID=" + param.getTgtId());
				}
				else {
					// The DELETE carries the cached record as fetched in deleteDataInit, including
					// its update count.
					msg = new FmNameMainteMsg ();
					((FmNameMainteMsg)msg).setId(info.getId());
					((FmNameMainteMsg)msg).setNameInfo(info);
					((FmNameMainteMsg)msg).setNameKbn(info.getNameKbn());

					String retInfo = "";
					// The log line labels the ID by kind: kind 1 also shows GmId, kinds 2 to 4
					// show only ID and short name, and any other kind logs an empty line.
					if ("1".equals(info.getNameKbn()))
					{
						retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_UNYOID")+info.getId()+","+
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+info.getSNm()+","+
						vic.jft.resource.FrRes.getValue("ao.System","KEY_GMID")+info.getGmId();
					}
					else if ("2".equals(info.getNameKbn()))
					{
						retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_TERMGRPID")+info.getId()+","+
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+info.getSNm();
					}
					else if ("3".equals(info.getNameKbn()))
					{
						retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_CALID")+info.getId()+","+
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+info.getSNm();
					}
					else if ("4".equals(info.getNameKbn()))
					{
						retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_GMSCHEID")+info.getId()+","+
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+info.getSNm();
					}

					Log(retInfo);
					msg.setCommand("DELETE");
				}

			}
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			// Column 1 becomes the target ID in place of column 0, which holds the kind.
			param.setTgtId(Items[1]);
			param.setNameType(Items[0]);
			// The empty message only has to be non-null so the base loop goes on to step 2.
			return new FmNameMainteMsg ();
		}

		public int deleteDataInit(File theFile,boolean isForce) {
			super.deleteDataInit(theFile,isForce);
			// Fetches kinds 1 to 4 in turn; a failed fetch is logged and leaves that slot as it
			// was, and the method returns 0 either way.
			for (int i=1;i<=4;i++)
			{
				FmJftMonitorMsg msg = new FmNameListMsg ();
				((FmNameListMsg)msg).setNameKbn(String.valueOf(i));
				msg.setCommand("NAME_LIST");
				msg.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
				setMessage(msg);
				_execute();
				msg = (FmJftMonitorMsg)getMessage();
				if (!msg.getResult()) {
					Log(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", msg.getError()));
				}
				else
				{
					typeinfos[i] = ((FmNameListMsg)msg).getNameInfo();
				}
			}
			return 0;
		}

		protected void printSuccess() {
			System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","DEL_NAME"));
		}
		protected void printError() {
			System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","ERR_DEL_NAME"));
		}
		protected void printWarn() {
			System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","ERR_DEL_NAME"));
		}
	}

	/**
	 * Deletes users by the user ID in column 0; the REFER reply is logged and sent back as the
	 * DELETE.
	 */
	class DJftXUser extends DeleteMasters {
		protected String getCsvFile() {
			return "JFTXUSER_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FmJftxUserMainteMsg msg = new FmJftxUserMainteMsg ();
			msg.setUserId(Items[0]);
			msg.setCommand("REFER");
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			vic.jft.db.info.FdiJftxUserInfo uInfo = ((FmJftxUserMainteMsg)msg).getJftxUserInfo();
			String retInfo = vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_USERID")+"="+uInfo.getUserId()+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+uInfo.getUserNm()+","+
			vic.jft.resource.FrRes.getValue("ao.System","KEY_TERMID")+uInfo.getTermId();
			Log(retInfo);
			msg.setCommand("DELETE");
			return msg;
		}
		protected String getRecInfo(ExParam param) {
			return  vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_USERID")+"="+param.tgtId;
		}
	}

	/**
	 * Removes one etc entry from a terminal: column 0 is the terminal ID and column 1 the type.
	 * Step 1 runs TERM_LIST on queueB itself and returns a REFER that the base loop sends on the
	 * main queue; step 2 sends an UPDATE of the whole terminal with that entry removed.
	 */
	class DJftTerm_Etc extends DeleteMasters {
		protected String getCsvFile() {
			return "JFTTERM_ETC_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			param.theType = Items[1];

			FMonitorTermRequestInfo trInfo = new FMonitorTermRequestInfo ();
			trInfo.setFromTermId(param.getTgtId());
			trInfo.setToTermId(param.getTgtId());
			FmJftMonitorMsg msg = new FmTermListMsg ();
			((FmTermListMsg)msg).setMonitorTermRequestInfo(trInfo);
			// Swaps to queueB only for this TERM_LIST and restores the main queue right after,
			// before any exception below can be thrown.
			queueSav = queue;
			queue = queueB;
			msg.setCommand("TERM_LIST");
			msg.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
			setMessage(msg);
			_execute();
			msg = (FmJftMonitorMsg)getMessage();
			queue = queueSav;
			if (!msg.getResult())	{
				if ("ERR_JFTUX003W".equals(msg.getError())) {
					throw new RecNotFoundException(getResString("monitor.LocalStrings", "ERR_JFTUX003W")+" "+
					getResString("tool.LocalStrings","EXP_TERMID") + "=" + param.getTgtId() +","+
					getResString("ao.System","KEY_TYPE")+"="+param.theType);
				}
				else {
					throw new DBErrorException(getResString("monitor.LocalStrings", msg.getError()));
				}
			}

			java.util.Vector<vic.jft.db.info. FdiTermStatusInfo> infos=
			((FmTermListMsg)msg).getTermStatusInfo();
			if (infos == null || infos.size() < 1)
			{
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+" "+
						getResString("tool.LocalStrings","EXP_TERMID")+"=" + param.getTgtId() +","+
						getResString("ao.System","KEY_TYPE")+"="+param.theType);
			}
			// Only the first listed terminal is referred, using its ID and FlShPrt.
			vic.jft.db.info. FdiTermStatusInfo tsInfo = (vic.jft.db.info.FdiTermStatusInfo)((FmTermListMsg)msg).getTermStatusInfo().get(0);
			msg  = new FmTermMainteMsg ();
			((FmTermMainteMsg)msg).setTermId(tsInfo.getTermId());
			((FmTermMainteMsg)msg).setFlShPrt(tsInfo.getFlShPrt());
			msg.setCommand("REFER");
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			vic.jft.db.info.FdiTermInfo tInfo = ((FmTermMainteMsg)msg).getTermInfo();
			java.util.Vector<vic.jft.db.info.FdiTermEtcInfo> eInfos =
			((FmTermMainteMsg)msg).getTermEtcList();
			boolean isFound = false;
			vic.jft.db.info.FdiTermEtcInfo eInfo = null;
			// A null type cannot match, so it falls through to the not-found warning.
			if (param.theType != null) {
				for(int i = 0;  eInfos != null && i < eInfos.size(); i++)
				{
					if (param.theType.equals(eInfos.get(i).getType()))
					{
						isFound = true;
						eInfo = eInfos.get(i);
						// Removing the entry from the reply's own list makes the UPDATE send the
						// terminal without it.
						eInfos.remove(i);
						break;
					}
				}
			}
			if (isFound == false) {
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+" "+
						getResString("ao.System","KEY_TERMID") + "=" + param.getTgtId() +","+
						getResString("ao.System","KEY_TYPE")+"="+param.getEtcType());
			}

			String retInfo = vic.jft.resource.FrRes.getValue("ao.System","KEY_TERMID")+tInfo.getTermId()+","+
			vic.jft.resource.FrRes.getValue("ao.System","KEY_TYPE")+"="+eInfo.getType()+","+
			vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_VALUE")+"="+eInfo.getValue()+","+
			vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_COMMENT")+"="+eInfo.getComment();
			Log(retInfo);
			msg.setCommand("UPDATE");
			return msg;
		}
		protected String getRecInfo(ExParam param) {
			return " "+getResString("ao.System","KEY_TERMID")+param.getTgtId() +","+
							   getResString("ao.System","KEY_TYPE")+"="+param.getEtcType();
		}
	}

	/**
	 * Removes one etc entry from a file definition: columns 0 to 2 are UnyoId, terminal ID and
	 * type. Step 1 sends MST_FILE_INFO itself and returns a REFER of the first match; step 2
	 * removes the entry from the REFER reply and sends that as an UPDATE.
	 */
	class DJftFile_Etc extends DeleteMasters {
		protected String getCsvFile() {
			return "JFTFILE_ETC_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			param.setTermId(Items[1]);
			param.setEtcType(Items[2]);
			FmJftMonitorMsg msg = new FmFileListMsg ();
			FMonitorRequestInfo rInfo = new FMonitorRequestInfo ();
			rInfo.setUnyoId(param.getTgtId());
			rInfo.setTermId(param.getTermId());
			((FmFileListMsg)msg).setMonitorRequestInfo(rInfo);
			msg.setCommand("MST_FILE_INFO");
			msg.setError("-1", vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_CONNECT_ELSE"));
			setMessage(msg);
			_execute();
			msg = (FmFileListMsg)getMessage();
			if (!msg.getResult())	{
				System.out.println(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", msg.getError()));
				if ("ERR_JFTUX003W".equals(msg.getError())) {
					throw new RecNotFoundException(getResString("monitor.LocalStrings", "ERR_JFTUX003W")+getRecInfo(param));
				}
				else {
					// The exception carries the raw error code rather than its localized text.
					throw new DBErrorException(msg.getError());
				}
			}

			java.util.Vector<FMonitorFileInfo>fInfos=
			((FmFileListMsg)msg).getMonitorFileInfo();
			if (fInfos == null || fInfos.size() < 1)
			{
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+ getRecInfo(param));
			}
			else {
				FMonitorFileInfo fmInfo = fInfos
				.get(0);
				msg = new FmFileMainteMsg();
				((FmFileMainteMsg) msg).setUnyoId(fmInfo.getUnyoId());
				((FmFileMainteMsg) msg).setTermId(fmInfo.getTermId());
				((FmFileMainteMsg) msg).setFlShPrt(fmInfo.getFlShPrt());
				msg.setCommand("REFER");
			}
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			vic.jft.db.info.FdiFileInfo fInfo= ((FmFileMainteMsg)msg).getFileInfo();
			java.util.Vector <vic.jft.db.info.FdiFileEtcInfo> eInfos = ((FmFileMainteMsg)msg).getFileEtcList();
			boolean isFound = false;
			vic.jft.db.info.FdiFileEtcInfo eInfo = null;
			String theType = param.getEtcType();
			for(int i = 0;  eInfos != null && i < eInfos.size(); i++)
			{
				if (theType.equals(eInfos.get(i).getType()))
				{
					isFound = true;
					eInfo = eInfos.get(i);
					eInfos.remove(i);
					break;
				}
			}
			if (isFound == false) {
				throw new RecNotFoundException(
						getResString("monitor.LocalStrings","ERR_JFTUX003W")+
						getRecInfo(param));
			}

			String retInfo = getResString("ao.System","KEY_UNYOID")+fInfo.getUnyoId()+","+
			getResString("ao.System","KEY_TERMID")+fInfo.getTermId()+","+
			getResString("ao.System","KEY_TYPE")+"="+eInfo.getType()+","+
			getResString("tool.LocalStrings","LBL_VALUE")+"="+eInfo.getValue()+","+
			getResString("tool.LocalStrings","LBL_COMMENT")+"="+eInfo.getComment();
			Log(retInfo);
			msg.setCommand("UPDATE");
			return msg;
		}
		protected String getRecInfo(ExParam param) {
			return  " "+getResString("ao.System","KEY_UNYOID")+param.getTgtId() +","+
			getResString("ao.System","KEY_TERMID")+param.getTermId() + "," +
			getResString("ao.System","KEY_TYPE")+"="+param.getEtcType();
		}

	}

	/**
	 * Deletes jobs from job chains: column 0 is the chain ID, column 3 the job ID and column 5 the
	 * job number. A linked job takes its whole chain with it, and those jobs are remembered so
	 * later rows naming them are skipped.
	 */
	class DJftJobChain extends DeleteMasters {

		protected String getCsvFile() {
			return "JFTJOBCHN_DELETE.csv";
		}
		/**
		 * Jobs removed with a chain by earlier rows; delete1DataStep3 fills it after each
		 * successful UPDATE and nothing clears it, so it also spans later runs of this delegate.
		 */
		Vector<FdiJobChnInfo> deletedData = new Vector<FdiJobChnInfo>();

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FmJftMonitorMsg msg = new FmJobChnMainteMsg ();
			param.setJobNo(Items[5]);
			param.setJobId(Items[3]);

			// A row whose chain ID and job number match an already removed job is logged as
			// deleted by its parent and skipped by returning null.
			for (int i=0;i<deletedData.size();i++)
			{
				FdiJobChnInfo elem = deletedData.get(i);
				if (elem.getJobChnId().equals(Items[0]) &&
						elem.getJobNo() == param.getJobNo()) {
					String retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_JOBCHNID")+elem.getJobChnId()+","+
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+elem.getJobChnNm()+","+
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+elem.getJobId()+","+
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBNM")+"="+elem.getJobNm()+ " "+vic.jft.resource.FrRes.getValue("tool.LocalStrings","NOTIFY_DELETED_BY_PARENT");
					Log(retInfo);
					return null;
				}
			}
			((FmJobChnMainteMsg)msg).setJobChnId(Items[0]);
			msg.setCommand("REFER");
			return msg;
		}

		/**
		 * Collects depth first each job whose number equals theJob's SJobNo or FJobNo, then
		 * follows the same links from each match: if job 1 has SJobNo 2 and job 2 has FJobNo 3,
		 * starting at job 1 adds 2 and then 3.
		 */
		protected void getChainOfTheJob(Vector<FdiJobChnInfo> jInfos,
				FdiJobChnInfo theJob,Vector<FdiJobChnInfo> chains) {
			for(int i=0;i<jInfos.size();i++) {
				FdiJobChnInfo elem = jInfos.get(i);
				if (theJob.getSJobNo() == elem.getJobNo()) {
					chains.add(elem);
					this.getChainOfTheJob(jInfos, elem, chains);
				}
				if (theJob.getFJobNo() == elem.getJobNo()) {
					chains.add(elem);
					this.getChainOfTheJob(jInfos, elem, chains);
				}
			}
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			Vector jInfos=
			((FmJobChnMainteMsg)msg).getJobChnList();
			// A chain with no jobs means the row's record is not found.
			if (jInfos == null || jInfos.size() < 1)
			{
				throw new RecNotFoundException(
				vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_JFTUX003W")+" "+getRecInfo(param));
			}
			else {
				((FmJobChnMainteMsg)msg).getJobChnInfo();
				FdiJobChnInfo jInfo = null;
				for (int i=0;i<jInfos.size();i++)
				{
					FdiJobChnInfo elem = (FdiJobChnInfo)jInfos.get(i);
					// Finds the row's job by number; an unparsable number leaves 0, which matches
					// only a job numbered 0.
					if (elem.getJobNo() == param.getJobNo()) {
						jInfo = elem;
						break;
					}
				}
				if (jInfo == null) {
					throw new RecNotFoundException(
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_JFTUX003W") + " " + getRecInfo(param));
				}
				Vector <FdiJobChnInfo> chains =
					new Vector<FdiJobChnInfo>();
				chains.add(jInfo);
				// A job with neither link set, both numbers 0 or less, is removed alone, and any
				// FJobNo or SJobNo elsewhere that points at it is reset to 0.
				if (jInfo.getFJobNo() <= 0 && jInfo.getSJobNo() <= 0)
				{
					String retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_JOBCHNID")+jInfo.getJobChnId()+","+
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+jInfo.getJobChnNm()+","+
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+jInfo.getJobId()+","+
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBNM")+"="+jInfo.getJobNm();
					Log(retInfo);
					jInfos.remove(jInfo);
					for (int j=0;j<jInfos.size();j++)
					{
						FdiJobChnInfo elem = (FdiJobChnInfo)jInfos.get(j);
						if (elem.getFJobNo() == jInfo.getJobNo())
						{
							elem.setFJobNo((short)0);
						}
						if (elem.getSJobNo() == jInfo.getJobNo())
						{
							elem.setSJobNo((short)0);
						}
					}
				}
				else
				{
					// A linked job is removed together with each job reachable from it through the
					// links.
					this.getChainOfTheJob(jInfos, jInfo, chains);
					Log(vic.jft.resource.FrRes.getValue("tool.LocalStrings","NOTIFY_DEL_JOBCHN1"));

					String spaces = "";
					for (int i=0;i<chains.size();i++) {
						FdiJobChnInfo elem = chains.get(i);
						String retInfo;
						// The first line carries chain ID and name; later lines are indented so
						// they start under the job ID column.
						if (i < 1) {
							retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_JOBCHNID")+elem.getJobChnId()+","+
							vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+elem.getJobChnNm()+","+
							vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+elem.getJobId()+","+
							vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBNM")+"="+elem.getJobNm();
							int idxC = retInfo.indexOf(",");
							idxC = retInfo.indexOf(",",idxC+1);
							int cntSpaces = idxC;
							try {
								// The indent is the SJIS byte length of the text up to and
								// including the second comma, so double-width characters count
								// twice; a first line of 18 bytes there gives 18 spaces, and
								// without SJIS the index of the second comma is used.
								cntSpaces = retInfo.substring(0, idxC+1).getBytes ("SJIS").length;
							} catch (java.io.UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							for (int j=0;j<cntSpaces;j++)
							{
								spaces += " ";
							}
						}
						else
						{
							retInfo= spaces+
							vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+elem.getJobId()+","+
							vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBNM")+"="+elem.getJobNm();
						}

						Log(retInfo);
						jInfos.remove(elem);
					}
				}

				// The removed jobs ride in param so step 3 can record them once the UPDATE
				// succeeds.
				param.setData(chains);
				// The UPDATE resends the whole chain minus the removed jobs, with the referred
				// parameter list or an empty one when the reply had none.
				FmJobChnMainteMsg msg2 = new FmJobChnMainteMsg ();
				msg2.setJobChnList(jInfos);
				msg2.setJobChnNm(" ");
				msg2.setJobChnId(jInfo.getJobChnId());
				Vector<FdiJobPrmInfo> jPrmList = ((FmJobChnMainteMsg)msg).getJobPrmList();
				if (jPrmList == null) {
					jPrmList = new Vector<FdiJobPrmInfo>();
				}
				msg2.setJobPrmList(jPrmList);
				msg2.setCommand("UPDATE");
				return msg2;
			}
		}

		public void delete1DataStep3(FmJftMonitorMsg msg,ExParam param) {
			deletedData.addAll((Vector)param.getData());
		}

		protected String getRecInfo(ExParam param) {
			return vic.jft.resource.FrRes.getValue("monitor.LocalStrings","TXT_JOBCHNID")+"="+
						param.getTgtId() +","+
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID") + "=" +
						param.getJobId() + ","+
					    vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_JOBNO")+"="+param.getJobNo();
		}
	}

	/**
	 * Deletes one job parameter: column 0 is the chain ID, column 1 the job number and column 2
	 * the parameter key. The chain is referred and resent as an UPDATE with that parameter removed
	 * and the job list unchanged.
	 */
	class DJftJobPrm extends DeleteMasters {

		protected String getCsvFile() {
			return "JFTJOBPRM_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FmJftMonitorMsg msg = new FmJobChnMainteMsg ();

			param.setJobNo(Items[1]);
			param.setPrmKey(Items[2]);

			((FmJobChnMainteMsg)msg).setJobChnId(Items[0]);
			msg.setCommand("REFER");
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			Vector<FdiJobPrmInfo> jInfos=
			((FmJobChnMainteMsg)msg).getJobPrmList();
			java.util.Vector<FdiJobChnInfo> jcInfos=
			((FmJobChnMainteMsg)msg).getJobChnList();

			FdiJobPrmInfo jInfo = null;
					if (jInfos == null || jInfos.size() < 1) {
				throw new RecNotFoundException(
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings" , "ERR_JFTUX003W")+" "+getRecInfo(param));
			}
			else {
				for (int i=0;i<jInfos.size();i++)
				{
					FdiJobPrmInfo elem = jInfos.get(i);
					// Both job number and key must match, and only the first match is removed.
					if (elem.getJobNo() == param.getJobNo() &&
							elem.getPrmKey().equals(param.getPrmKey())) {
						jInfo = elem;
						break;
					}
				}
				if (jInfo == null) {
					throw new RecNotFoundException(
					vic.jft.resource.FrRes.getValue("monitor.LocalStrings","ERR_JFTUX003W") + " " + getRecInfo(param));
				}

				String retInfo= vic.jft.resource.FrRes.getValue("ao.System","KEY_JOBCHNID")+jInfo.getJobChnId()+","+
				vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_ITMNM")+"="+
				((FmJobChnMainteMsg)msg).getJobChnNm()+","+
			    vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_JOBNO")+"="+String.valueOf(jInfo.getJobNo())+","+
			    vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_PARAMKEY")+"="+jInfo.getPrmKey();
				Log(retInfo);
				FmJobChnMainteMsg msg2 = new FmJobChnMainteMsg ();
				msg2.setJobChnNm(" ");
				jInfos.remove(jInfo);
				msg2.setJobChnId(jInfo.getJobChnId());
				msg2.setJobChnList(jcInfos);
				msg2.setJobPrmList(jInfos);
				msg2.setCommand("UPDATE");
				return msg2;
			}
		}

		protected String getRecInfo(ExParam param) {
			return vic.jft.resource.FrRes.getValue("ao.System","KEY_JOBCHNID")+param.getTgtId() +","+
						       vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_JOBNO")+"="+
						       String.valueOf(param.getJobNo())+","+
						       vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_PARAMKEY")+"="+param.getPrmKey();
		}
	}

	/**
	 * Deletes jobs by the job ID in column 0 for the job kind given by getJobType; subclasses
	 * change only the CSV name and the kind. The REFER reply is logged and sent back as the
	 * DELETE.
	 */
	class DJftJobBat extends DeleteMasters {

		protected String getCsvFile() {
			return "JFTJOB_BAT_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FmJobMainteMsg msg = new FmJobMainteMsg ();
			msg.setJobKbn(getJobType());
			msg.setJobId(Items[0]);
			msg.setCommand("REFER");
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {
			String retInfo = null;
			String sJobKbn = "";
			vic.jft.db.info.FdiJobBaseInfo bInfo = null;

			// The kind in the reply picks the getter that holds the job: 1 JobBatInfo, 2
			// JobFileInfo, 3 JobSndMsgInfo, 4 JobRegistInfo, 5 JobClassInfo.
			switch ( Integer.parseInt(((FmJobMainteMsg)msg).getJobKbn()) ) {
			case 1:
				bInfo = ((FmJobMainteMsg)msg).getJobBatInfo();
				sJobKbn = vic.jft.resource.FrRes.getValue("monitor.LocalStrings","BATJOB");
				break;
			case 2:
				bInfo = ((FmJobMainteMsg)msg).getJobFileInfo();
				sJobKbn = vic.jft.resource.FrRes.getValue("monitor.LocalStrings","FILEJOB");
				break;
			case 3:
				bInfo = ((FmJobMainteMsg)msg).getJobSndMsgInfo();
				sJobKbn = vic.jft.resource.FrRes.getValue("monitor.LocalStrings","SNDMSGJOB");
				break;
			case 4:
				bInfo = ((FmJobMainteMsg)msg).getJobRegistInfo();
				sJobKbn = vic.jft.resource.FrRes.getValue("monitor.LocalStrings","REGISTJOB");
				break;
			case 5:
				bInfo = ((FmJobMainteMsg)msg).getJobClassInfo();
				sJobKbn = vic.jft.resource.FrRes.getValue("monitor.LocalStrings","CLASSJOB");
				break;
			}

			retInfo= vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+bInfo.getJobId()+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBKBN")+"="+sJobKbn+","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBNM")+"="+
			(bInfo.getJobNm()==null?"":bInfo.getJobNm());

			Log(retInfo);
			msg.setCommand("DELETE");
			return msg;
		}

		protected String getRecInfo(ExParam param) {
			return vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+param.tgtId;
		}
		/**
		 * Job kind sent with the REFER: 1 here, 2 to 5 in the subclasses.
		 */
		protected String getJobType() {
			return "1";
		}
	}

	/**
	 * Deletes one return-code entry of a kind 1 job: column 0 is the job ID and column 3 the
	 * rtnFrom value. The entry is removed from the referred list and the reply is resent as an
	 * UPDATE.
	 */
	class DJftJobBatCd extends DeleteMasters {

		protected String getCsvFile() {
			return "JFTJOB_BATCD_DELETE.csv";
		}

		@Override
		public FmJftMonitorMsg delete1DataStep1(String[] Items, ExParam param)
				throws RecNotFoundException, DBErrorException {
			FmJobMainteMsg msg = new FmJobMainteMsg ();
			// A non-numeric column 3 leaves rtnFrom at 0, which then matches an entry whose
			// rtnFrom is 0.
			param.setRtnFrom(Items[3]);
			msg.setJobKbn("1");
			msg.setJobId(Items[0]);
			msg.setCommand("REFER");
			return msg;
		}

		@Override
		public FmJftMonitorMsg delete1DataStep2(FmJftMonitorMsg msg, ExParam param)
				throws RecNotFoundException, DBErrorException {

			String retInfo = null;
			java.util.Vector J_RetCodes = ((FmJobMainteMsg)msg).getCdInfo();
			FdiJobBatCdInfo cInfo = null;
			boolean isFound = false;
			// The first entry whose rtnFrom equals the row's value is taken.
			for (int i = 0;J_RetCodes != null && i < J_RetCodes.size();i++)
			{
				cInfo = (FdiJobBatCdInfo) J_RetCodes.get(i);
				if (cInfo.rtnFrom == param.getRtnFrom()) {
					isFound = true;
					break;
				}
			}

			if (isFound == false) {
				throw new RecNotFoundException(
						vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "ERR_JFTUX003W")+" "+getRecInfo(param));
			}
			else {
				J_RetCodes.remove(cInfo);
				cInfo.addItems();
				retInfo= vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+cInfo.getJobId()+","+
				vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_RTNCD")+"="+cInfo.getRtnFromByString()+","+
				vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_BATSTS")+"="+
				vic.jft.resource.FrRes.getValue("db.info.FdiJobBatCdInfo",cInfo.getBatStsByName())+","+
				vic.jft.resource.FrRes.getValue("tool.LocalStrings","LBL_COMMENT")+"="+cInfo.getCome();
				Log(retInfo);
				cInfo.removeItems();
				msg.setCommand("UPDATE");
			}
			return msg;
		}

		protected String getRecInfo(ExParam param) {
			return vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_JOBID")+"="+
			param.getTgtId()  +","+
			vic.jft.resource.FrRes.getValue("monitor.LocalStrings","LBL_RTNCD")+"="+String.valueOf(param.getRtnFrom());
		}
	}

	/**
	 * Same flow as DJftJobBat with job kind 2.
	 */
	class DJftJobFile extends DJftJobBat {
		protected String getCsvFile() {
			return "JFTJOB_FILE_DELETE.csv";
		}
		protected String getJobType() {
			return "2";
		}
	}

	/**
	 * Same flow as DJftJobBat with job kind 4.
	 */
	class DJftJobRegist extends DJftJobBat {
		protected String getCsvFile() {
			return "JFTJOB_REGIST_DELETE.csv";
		}
		protected String getJobType() {
			return "4";
		}
	}

	/**
	 * Same flow as DJftJobBat with job kind 3.
	 */
	class DJftJobSndMsg extends DJftJobBat {
		protected String getCsvFile() {
			return "JFTJOB_SNDMSG_DELETE.csv";
		}
		protected String getJobType() {
			return "3";
		}
	}

	/**
	 * Same flow as DJftJobBat with job kind 5.
	 */
	class DJftJobClass extends DJftJobBat {
		protected String getCsvFile() {
			return "JFTJOB_CLASS_DELETE.csv";
		}
		protected String getJobType() {
			return "5";
		}
	}

	/**
	 * Menu or argument number n runs _delegates[n - 1], so this order fixes the numbering, from 1
	 * for DJftTerm to 16 for DJftJobClass. The instances live as long as this object, so state
	 * such as DJftJobChain's list carries across menu runs.
	 */
	private DeleteMasters[] _delegates = {
		new DJftTerm(),
		new DJftTermGrp(),
		new DJftFile(),
		new DJftBusiness(),
		new DJftName(),
		new DJftXUser(),
		new DJftTerm_Etc(),
		new DJftFile_Etc(),
		new DJftJobChain(),
		new DJftJobPrm(),
		new DJftJobBat(),
		new DJftJobBatCd(),
		new DJftJobFile(),
		new DJftJobRegist(),
		new DJftJobSndMsg(),
		new DJftJobClass()
	};

        /**
         * Prints the Enter prompt and blocks until a line is read; a read error returns at once.
         */
        void waitEnterkey()
        {
        	BufferedReader br2 = new BufferedReader (new InputStreamReader (System.in));
    		System.out.print( vic.jft.resource.FrRes.getValue("tool.LocalStrings","STR_ENTER_KEY") );
    		try {
    			br2.readLine();
    		} catch (IOException e){}
        }

	/**
	 * Uses the default URL for queue; queueB is not set here.
	 */
	public FuaMasterDelete4Csv() {
		super();

		queue = new vic.jplan.queue. RequesterQueue (new vic.jplan.queue. RmiURL (URL));

	}
	public FuaMasterDelete4Csv(FuaMasterDeleteArgs4Csv arg) {
		super(arg);
		// An explicit RMI URL is used as is for queue, and queueB gets the same address with the
		// last segment replaced by MoniBusiQue.
		if (arg.hasRmiURL()) {
			String sURL = arg.getRmiURL();
			queue = new vic.jplan.queue. RequesterQueue (new vic.jplan.queue. RmiURL (sURL));
			queueB = new vic.jplan.queue. RequesterQueue (new vic.jplan.queue. RmiURL (modifyURL(sURL,"MoniBusiQue")));
		}
		else {
			String fs = System.getProperty("file.separator");
			String sOldVal = System.getProperties().getProperty("java.home");
			String JAVA_HOME = System.getenv().get("JAVA_HOME")+fs+"jre";

			// java.home points at JAVA_HOME plus jre while JftPropertiesFile is built, and the
			// finally block puts the original value back whatever happens.
			System.getProperties().setProperty("java.home",JAVA_HOME);

			JftPropertiesFile jpf = null;

			try{
				jpf = new JftPropertiesFile();
				if (arg.hasDomain()) jpf.setDomainName(arg.getDomain());
				String sPortNo = jpf.get("rmi","port");
				// When no rmi port is found under the jre path, the read is retried with JAVA_HOME
				// itself, or with the JVM's own java.home when JAVA_HOME is not set.
				if (sPortNo == null || sPortNo.isEmpty())
				{
					JAVA_HOME = System.getenv().get("JAVA_HOME");
					System.getProperties().setProperty("java.home",JAVA_HOME != null ? JAVA_HOME : sOldVal);
					jpf = new JftPropertiesFile();
					if (arg.hasDomain()) jpf.setDomainName(arg.getDomain());
					sPortNo = jpf.get("rmi","port");
				}
				String rmiURL;
				// With no port configured the default URL is kept; otherwise the configured rmi
				// url is used.
				if (sPortNo == null || sPortNo.isEmpty()) {
					rmiURL = URL;
				}
				else
					rmiURL  = jpf.get("rmi","url");

				if (rmiURL != null)
				{
					// Any UserQue in the URL becomes MoniMainteQue; a URL without it is used
					// unchanged.
					URL = rmiURL.replace("UserQue","MoniMainteQue");
				}
				queue = new vic.jplan.queue. RequesterQueue (new vic.jplan.queue. RmiURL (URL));
				queueB = new vic.jplan.queue. RequesterQueue (new vic.jplan.queue. RmiURL (modifyURL(URL,"MoniBusiQue")));
			}catch (java.io.IOException ioe) {
				// A failure to read the properties prints the arguments and usage, then ends the
				// process with -1.
				System.out.println(ioe.getMessage());
				System.out.println(argument);
				argument.usage();
				System.exit(-1);
			}finally{
				System.getProperties().setProperty("java.home",sOldVal);
			}
		}
		// The user name is stored on queMsg, so it travels with the next request sent.
		if (arg.hasUserName()) {
			this.setUserName(arg.getUserName());
		}
	}
	public FuaMasterDelete4Csv(vic.jplan.queue.RequesterQueue queue) {
	}
	
	/**
	 * Always 0, so _execute never stops at the message step; requests are placed with setMessage
	 * before _execute is called.
	 */
	protected int createMessage(FUserArguments arg) {
	    return 0;
	}
	/**
	 * Always 0, so _execute's return rests on opening and sending; callers read success from the
	 * reply message itself.
	 */
	protected int getResult(Object message) {
	    return 0;
	}

	/**
	 * Log file path, built on first use from _sLogBaseDir and the current date; execute sets
	 * _sLogBaseDir before any delegate runs.
	 */
	String _sLogFileName = null;
	SimpleDateFormat _timefmt=null;
	String _sLogBaseDir = null;
	/**
	 * Appends one timestamped line ended by CR LF to the log and echoes it to the console when
	 * doStdOut is set; the file is opened and closed on each call.
	 */
	void Log(String sMsg,boolean doStdOut)
	{
		if (_sLogFileName == null)
		{
			java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat ("yyyy-MM-dd");
			// The name is fixed at the first call, so a run across midnight keeps writing the
			// first day's file.
			_sLogFileName = _sLogBaseDir+"/JftMasterDelete."+fmt.format(new java.util.Date())+".log";
			_timefmt = new java.text.SimpleDateFormat ("hh:mm:ss");
		}
		File fLog = new File(_sLogFileName);
		FileWriter fw;
		try {
			fw = new FileWriter(fLog,true);
			// hh is a 12-hour clock with no AM or PM marker, so 14:05:09 is written as 02:05:09.
			fw.append(_timefmt.format(new java.util.Date ())+" "+sMsg+"\r\n");
			if (doStdOut)
			{
				System.out.println(sMsg);
			}
			fw.close();
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	void Log(String sMsg)
	{
		Log(sMsg,true);
	}

	/**
	 * Repeats the prompt until a non-empty line is read; returns null at end of input.
	 */
	private static String ask (String request) {
		// A new reader over System.in is made on each call.
		BufferedReader br = new BufferedReader (new InputStreamReader (System.in));
		String ans = null;
		while (true) {
			System.out.print (request);
			try {
				ans = br.readLine ();
			} catch (IOException e){
				// An I/O error shows the prompt again instead of failing.
				continue;
			}
			if (ans == null)
				return null;
			if (ans.isEmpty())
				continue;
			return ans;
		}
	}

    /**
     * Returns 0 on success, a positive count of masters with failures or warnings, or -1 when the
     * directory is missing, an init fails or an error is thrown. The same value becomes the
     * process exit code.
     */
    public int execute() {

    	// Interactive mode runs while no target master is given; otherwise the comma list from the
    	// arguments is run once.
    	FuaMasterDeleteArgs4Csv args = (FuaMasterDeleteArgs4Csv) argument;
		int result = 0;
		try {
			String sToolDir = args.getToolDir();
			// With no tool directory given, it becomes the dir/inst entry of the AOM properties
			// plus tools, read first with java.home at JAVA_HOME plus jre, then at JAVA_HOME or
			// the original value; java.home is restored afterwards.
			if (sToolDir ==null || sToolDir.isEmpty()) {
				String fs = System.getProperty("file.separator");
				String sOldVal = System.getProperties().getProperty("java.home");
				String JAVA_HOME = System.getenv().get("JAVA_HOME")+fs+"jre";
				System.getProperties().setProperty("java.home",JAVA_HOME);

				AOMPropertiesFile apf  = new AOMPropertiesFile();
				String instDir = apf.get("dir","inst");
				if (instDir == null || instDir.isEmpty())
				{
					JAVA_HOME = System.getenv().get("JAVA_HOME");
					System.getProperties().setProperty("java.home",JAVA_HOME != null ? JAVA_HOME : sOldVal);
					apf = new AOMPropertiesFile();
					instDir = apf.get("dir","inst");
				}
				sToolDir = instDir + fs +"tools";
				System.getProperties().setProperty("java.home",sOldVal);
			}
			File theDir = new File(sToolDir);
			// Returns -1 before any logging when the directory is missing or is a plain file.
			if (theDir.exists() == false || theDir.isDirectory()== false)
			{
				System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","ERR_NODIRECTRY"));
				return -1;
			}
			// The log file goes into the same tools directory as the CSV files.
			_sLogBaseDir = sToolDir;

			// In interactive mode the menu repeats until 17 or end of input, and each choice runs
			// one delegate.
			if (args.getTgtMaster() == null)
			{
				System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","DELETE_START"));
				while(true){
					System.out.println (vic.jft.resource.FrRes.getValue("tool.LocalStrings","DELETE_MENUE_REF"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_1"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_2"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_3"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_4"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_5"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_6"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_7"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_8"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_9"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_10"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_11"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_12"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_13"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_14"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_15"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_16"));
					System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings","OUT_17"));
					System.out.println ("**********************************");
					String sValue = ask (vic.jft.resource.FrRes.getValue("tool.LocalStrings","MNU_ASK"));
					// End of input ends the menu as 17 does.
					if (sValue == null) sValue = "17";
					int iMasterNo;
					try {
						iMasterNo = Integer.parseInt(sValue);
						// Anything that is not a number from 1 to 17 shows the menu again; 17
						// prints the success text and returns the result gathered so far.
						if ( iMasterNo < 1 || iMasterNo > 17) {
							throw new Exception();
						}
						if (iMasterNo == 17) {
							System.out.println( vic.jft.resource.FrRes.getValue("tool.LocalStrings","STR_SUCCESS") );
							return result;
						}
					} catch (Exception e) {
						continue;
					}

					String sExecutes = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16";
					String[] masters = null;
					if (iMasterNo == 0) {
						masters = sExecutes.split(",");
					}
					else {
						masters = new String[] { String.valueOf(iMasterNo) };
					}

					for (int i = 0;i < masters.length;i++) {
						// Menu number n maps to delegate n - 1, so 3 runs DJftFile.
						iMasterNo = Integer.parseInt(masters[i]) - 1;
						switch (iMasterNo) {
							case -1:
								break;
							default:
								if ( _delegates[iMasterNo] != null) {
									_delegates[iMasterNo].deleteDataInit(theDir,args.isForceDelete());
									int ret = _delegates[iMasterNo].deleteDataMain();
									// A non-zero main result adds 1, then the finish count is
									// added unless main failed and finish is 0: main 0 with finish
									// 2 adds 2, and main -2 with finish 1 also adds 2.
									if (ret != 0) {
										result++;
									}
									int ret2  =_delegates[iMasterNo].deleteDataFinish();
									if (ret != 0 && ret2 == 0) { }
									else {
										result += ret2;
									}
								}
								break;
						}
					}
					System.out.println ("");
				}
			}
			else {
				// A target of 0 runs all sixteen masters in order; otherwise the comma list runs
				// as given, and entries that are not numbers or fall outside 1 to 16 are skipped.
				String sExecutes = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16";
				String[] masters = null;
				if ("0".equals(args.getTgtMaster())) {
					masters = sExecutes.split(",");
				}
				else {
					masters = args.getTgtMaster().split(",");
				}

				for (int i = 0;i < masters.length;i++) {
					int iMasterNo = -1;
					try {
						iMasterNo = Integer.parseInt(masters[i]) - 1;
					}
					catch (Exception e) {}
					if (iMasterNo < 0 || iMasterNo >= _delegates.length) {
						continue;
					}
					// An init failure, such as a missing JFTTERMGRP_DELETE.csv, stops the
					// remaining masters and sets the result to -1.
					if (_delegates[iMasterNo].deleteDataInit(theDir,args.isForceDelete())<0) {
						if (args.isForceDelete() == false)
							waitEnterkey();
						result = -1;
						break;
					}
					int ret = _delegates[iMasterNo].deleteDataMain();
					if (ret != 0) {
						result++;
					}
					int ret2  =_delegates[iMasterNo].deleteDataFinish();
					// Here the finish count is added only when main returned 0, so a failed main
					// counts 1 whatever its warnings; main 0 with finish 3 adds 3.
					if (ret == 0 && ret2 != 0)
					{
						result +=ret2;
					}
				}
			}

		}catch(Exception e) {
			e.printStackTrace();
			result = -1;
		}
		// A result of 0 prints the success text, a positive count the warning text, and a negative
		// value the failure text.
		System.out.println(vic.jft.resource.FrRes.getValue("tool.LocalStrings",
					(result == 0 ? "STR_SUCCESS" : (result > 0?"STR_WARNING":"STR_FAILED")) ));

		// In command-line mode without force, it waits for Enter before returning.
		if (args.getTgtMaster() != null &&
			args.isForceDelete() == false) {
			waitEnterkey();
		}

		return result;
    }

	/**
	 * Prefers the long name; a null or empty long name falls back to the short one.
	 */
	protected String getName(String longname,String shortname)
	{
		if (longname != null && longname.isEmpty() == false)
			return longname;
		return shortname;
	}

    protected String modifyURL(String baseName,String modName) {
    	String[] elements = baseName.split("\\/");
    	String sret ="";
    	for (int i=0;i<elements.length-1;i++) {
    		sret += elements[i]+"/";
    	}
    	return sret+modName;
    }

    /**
     * Parses the arguments, handles help and debug output, runs execute and exits with its result;
     * a parse error exits with -1, help with 0, and an exception from the constructor or execute
     * leaves the exit code at -1.
     */
    public static void main( String[] args ) {
	    FuaMasterDeleteArgs4Csv argument = new FuaMasterDeleteArgs4Csv("JftMasterDelete",args);
	    try {
		    argument.analyze();
	    } catch ( IllegalArgumentException ex ) {
		    System.out.println();
		    System.out.println( ex.getMessage() );
		    if ( argument.isDebug() ) {
			    System.out.println( argument );
		    }
		    argument.usage();
		    System.exit(-1);
	    }

	    if ( argument.isHelp() ) {
		    argument.usage();
		    System.exit(0);
	    }

	    if ( argument.isDebug() ) {
		    System.out.println();
		    System.out.println( argument );
	    }

	    int exitCode = -1;
	    try {
		    FuaMasterDelete4Csv self = new FuaMasterDelete4Csv(argument);
		    exitCode = self.execute();
	    } catch ( Exception ex ) {
		    System.err.println( argument.getCommandName() + " failed." );
		    ex.printStackTrace();
	    }
	    System.exit(exitCode);
    }

//--- ユーザー名の取得 ---
  /**
  * ユ−ザ名をセットします。
  *
  * @param userName	<code>java.lang.String</code> ユ−ザ名
  */
  public void setUserName(String userName) {
    queMsg.setUserName(userName);
  }
  /**
  * ユ−ザ名を取得します。
  *
  * @return   <code>java.lang.String</code> ユ−ザ名
  */
  public String getUserName() {
    return queMsg.getUserName();
  }
//--- メッセージの設定・取得 ---
  /**
  * 要求データをキューにセットします。
  *
  * @param message	<code>java.lang.Object</code> キューにセットするデータ
  */
  public void setMessage(Object message) {
    // The request stays in the envelope, and getMessage returns it, until sendQueue swaps in the
    // reply.
    queMsg.setMonitorMsg(message);
  }
  /**
  * 応答データを取得します。
  *
  * @return	<code>java.lang.Object</code> 応答データ
  */
  public Object getMessage() { 
    return queMsg.getMonitorMsg();
  }
  
//--- 実行処理 ---

  public int _execute() 
  {
    // Runs one request in the order build, open, send and wait, check, close; the first non-zero
    // code is returned at once, so closeQueue runs only when each earlier step returned 0.
    int rtn = 0;
    try {

      // 要求電文生成
      rtn = createMessage((FUserArguments)argument);
      if ( rtn != 0 ) 
	return rtn;	
      // キューオープン
      rtn = openQueue();
      if ( rtn != 0 )
		return rtn;
      // データ送信
      rtn = sendQueue();
      if ( rtn != 0 )
		return rtn;
      // 結果判定
      rtn = getResult();
      if ( rtn != 0 )
		return rtn;
      
      // キュークローズ
      closeQueue();
    }catch(Exception e){

      e.printStackTrace();

      return -1;
    }
    return rtn;
  }
  /**
  * キューをオープンします。
  *
  * @return  <code>int</code> 実行結果(0=成功 / -1=失敗)
  */
  private int openQueue() 
  {
    try {

      // An already open queue counts as success.
      queue.open();

      return 0;

    } 
    catch (vic.jplan.queue.AlreadyOpenedException e1) { 

      // 既にオープンしている場合は、何もしない

    }
    catch (vic.jplan.util.RemoteDException e2) {

      e2.printStackTrace(); return -1;

    }
    return 0;
  }
  /**
  * 要求データをキューに送信し、そのデータキューに応答データがセットされるまで待機します。
  *
  * @return	<code>int</code> 実行結果(0=true / -1=false)
  */
  private int sendQueue() 
  {
    try {

      // queMsg becomes the reply; on a RemoteDException the assignment is skipped and queMsg keeps
      // the request.
      queMsg = (FmJftMonitorQueMsg)queue.sendMessage(queMsg);

    } 
    catch (vic.jplan.util.RemoteDException e) {

      e.printStackTrace(); return -1;
    }
    return 0;
  }
  /**
  * 要求データをキューに送信し、そのデータキューに応答データがセットされるまで待機します。
  *
  * @exception   vic.jplan.util.RemoteDException   DataQueue操作エラー
  */
  public void send() throws vic.jplan.util.RemoteDException
  {
    // The openQueue result is not checked here; a send failure surfaces as RemoteDException.
    openQueue();
    queMsg = (FmJftMonitorQueMsg)queue.sendMessage(queMsg);
  }
  /**
  * データキューに受け取った応答データより、実行結果を返します。
  *
  * @return	<code>int</code> 実行結果
  */
   public int getResult() 
  { 
    // Passes the current reply to getResult(Object), which returns 0 in this class.
    return getResult(getMessage());
  }
  /**
  * キューをクローズします。
  *
  * @return   <code>int</code> 実行結果(0=成功 / -1=失敗)
  */
  private int closeQueue() 
  {
    try {

      queue.close();

    } 
    catch (vic.jplan.queue.CloseQueueException e) {

      e.printStackTrace(); return -1;
    }
    return 0;
  }
  /**
  * ファイナライズ処理を行います。
  *
  */
  public void finalize()
  {
    // Closes whichever queue is current, which may be queueB if a swap is still pending, then
    // drops the references.
    closeQueue();
    queue = null;
    queMsg = null;
  }
}
