package vic.jft.tool;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileJxTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTJobBatCdTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobPrmTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.FdJFTTermJxTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileJxInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiTermJxInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.resource.FrRes;

/**
 * Writes master records into the JFT tables. Each insert method updates the row when its key
 * already exists, and inserts it otherwise.
 */
public class FtMasterRegister {

	// Attribute
	private FdJFTTermTable tableTERM = null;
	private FdJFTFileTable tableFILE = null;
	private FdJFTFileEtcTable tableJFTFILEETC = null;
	private FdJFTTermJxTable tableTERMJX = null;
	private FdJFTFileJxTable tableFILEJX = null;
	private FdJFTJobChnTable tableJOBCHN = null;
	private FdJFTJobPrmTable tableJOBPRM = null;
	private FdJFTJobBatTable tableJOBBAT = null;
	private FdJFTJobBatCdTable tableJOBBATCD = null;
	private FdJFTJobFileTable tableJOBFILE = null;
	private FdJFTJobRegistTable tableJOBREGIST = null;
	private FdJFTJobSndMsgTable tableJOBSNDMSG = null;
	private FdJFTJobClassTable tableJOBCLASS = null;

	/**
	 * This starts false, so "WEB" files count as not using Sky until the flag is set.
	 */
	private boolean isHookupSkyServerFlg = false;

	/*
	 * insert JFTFILEETC table
	 */
	private void insertJFTFILEETC(int cnt, FdiFileEtcInfo info) throws Exception {

		try {
			// The row is selected with a lock before it is written, so the choice between insert
			// and update rests on the locked state. Unlike the job tables, no stored values are
			// copied into info before the update.
			FdiFileEtcInfo org = tableJFTFILEETC.selectByPkPlus4Update(info);
			if (org == null) {
				// An insert that adds no row counts as already registered. It is only logged as a
				// warning, and processing goes on.
				if (tableJFTFILEETC.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_UNYOID")+"("+info.getUnyoId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				tableJFTFILEETC.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBCHN table
	 */
	private void insertJFTJOBCHN(int cnt, FdiJobChnInfo info) throws Exception {

		try {
			FdiJobChnInfo org = tableJOBCHN.selectByPk4Update(info.getJobChnId(), info.getJobNo());
			if (org == null) {
				if (tableJOBCHN.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBCHNID")+"("+info.getJobChnId()+"),"+
									  fr.getValue("STR_JOBNO")  +"("+info.getJobNo() +")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				// The stored NewYmdhm and UpdCnt replace the input's values before the update, and
				// the stored row is passed along too. The update therefore works from what is in
				// the table, not from what the input record carried.
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBCHN.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBPRM table
	 */
	private void insertJFTJOBPRM(int cnt, FdiJobPrmInfo info) throws Exception {

		try {
			// The key here is the job chain id, job number and parameter key. The warning message
			// names only the chain id and job number.
			FdiJobPrmInfo org = tableJOBPRM.selectByPk4Update(info.getJobChnId(), info.getJobNo(), info.getPrmKey());
			if (org == null) {
				if (tableJOBPRM.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBCHNID")+"("+info.getJobChnId()+"),"+
									  fr.getValue("STR_JOBNO")  +"("+info.getJobNo() +")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				tableJOBPRM.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBBAT table
	 */
	private void insertJFTJOBBAT(int cnt, FdiJobBatInfo info) throws Exception {

		try {
			FdiJobBatInfo org = tableJOBBAT.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBBAT.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBBAT.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBBATCD table
	 */
	private void insertJFTJOBBATCD(int cnt, FdiJobBatCdInfo info) throws Exception {

		try {
			// The key here is the job id, message code and return source. The warning message
			// names only the job id.
			FdiJobBatCdInfo org = tableJOBBATCD.selectByPk4Update(info.getJobId(), info.getMsgCd(), info.getRtnFrom());
			if (org == null) {
				if (tableJOBBATCD.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				tableJOBBATCD.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBFILE table
	 */
	private void insertJFTJOBFILE(int cnt, FdiJobFileInfo info) throws Exception {

		try {
			FdiJobFileInfo org = tableJOBFILE.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBFILE.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBFILE.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBREGIST table
	 */
	private void insertJFTJOBREGIST(int cnt, FdiJobRegistInfo info) throws Exception {

		try {
			FdiJobRegistInfo org = tableJOBREGIST.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBREGIST.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBREGIST.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBSNDMSG table
	 */
	private void insertJFTJOBSNDMSG(int cnt, FdiJobSndMsgInfo info) throws Exception {

		try {
			FdiJobSndMsgInfo org = tableJOBSNDMSG.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBSNDMSG.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBSNDMSG.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBCLASS table
	 */
	private void insertJFTJOBCLASS(int cnt, FdiJobClassInfo info) throws Exception {

		try {
			FdiJobClassInfo org = tableJOBCLASS.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBCLASS.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBCLASS.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	////////////////////////////
	// Inner Class
	////////////////////////////

	/**
	 * Definition of Tokenizer
	 */
	private class _DataRecTokenizer {

		/**
		 * Index of the next unread character. It may reach maxPos + 1 after the final delimiter is
		 * consumed.
		 */
		private int curPos = 0;
		private int maxPos;
		private String str;
		private String delim;

		_DataRecTokenizer(String str, String delim) {
			this.maxPos = str.length();
			this.str = str;
			this.delim = delim;
		}

		/**
		 * Unlike StringTokenizer, every delimiter ends one field, and an empty or blank field
		 * comes back as null. For "a,,b" with "," this yields "a", null, "b", then throws. For
		 * "a," it yields "a", then null, then throws.
		 */
		public String nextToken() {
			// The scan leaves curPos one past the delimiter, so curPos == maxPos still gives one
			// more (null) field after a trailing delimiter. Only past that does it throw
			// NoSuchElementException.
			if (curPos > maxPos) throw new NoSuchElementException();
			int start = curPos;
			while ( (curPos < maxPos) && (delim.indexOf(str.charAt(curPos)) < 0) ) {
				curPos++;
			}
			if (start == curPos) {
				curPos++;
				return null;
			}
			String rtnStr = str.substring(start, curPos).trim();
			curPos++;
			if (rtnStr.length()==0) return null;
			return rtnStr;
		}
	} // end of class

	//////////////////////////////////////////////////////////////////////////////////////////////

	private boolean isUseSky(FdiFileInfo info) {

		if (!info.isUseSky()) return false;

		String flprt = info.getFlShPrt();
		// WEB の場合は SkyServer への接続状態に従う
		if (flprt.equals("WEB")) {
			return isHookupSkyServerFlg;
		}
		return true;
	}

	/**
	 * Builds the record-number prefix used in front of the warning messages.
	 */
	private String getLine(int cnt) {
		Object msgParam[] = {Integer.toString(cnt)};
		MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","ERR_RECORD_1"));
		return fmt.format(msgParam);
	}

	/*
	 * トークンを解析する。トークン区切り文字が“”内にある場合はそれを無視する
	 */
	private String  getNextVal(_DataRecTokenizer st) {
		String s = st.nextToken();
		if (s == null || s.length() == 0) return null;

		// Only a quote as the very first character, after the tokenizer's trim, starts a quoted
		// field. Quotes inside a field are kept as they are.
		if (s.indexOf("\"") == 0) {
			while (s.lastIndexOf("\"") != s.length() - 1) {
				String buf = st.nextToken();
				// An empty piece ends the joining early. The text gathered so far is returned with
				// its opening quote still on it.
				if (buf == null) {
					return s;
				}
				s = s + "," + buf;
			}
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * A null source gives an empty string, not null. Every occurrence of target is replaced.
	 */
	private String replaceText(String source, String target, String rep) {
		int idx = (int) 0;
		if (source == null) return "";
		StringBuffer buf = new StringBuffer(source);
		while ((idx = buf.indexOf(target)) != -1) buf.replace(idx, idx + target.length(), rep);
		return buf.toString();
	}

	/**
	 * Copies a file JX view row into a JFTFILE_JX row, keeping only the columns of that table.
	 */
	private FdiFileJxInfo makeFileJxInfo(FdiViewFileJxInfo info) {

		FdiFileJxInfo jxInfo = new FdiFileJxInfo();

		jxInfo.setUnyoId(info.getUnyoId());
		jxInfo.setTermId(info.getTermId());
		jxInfo.setExeId(info.getExeId());
		jxInfo.setComp(info.getComp());
		jxInfo.setJxSpec(info.getJxSpec());

		// FmtType and DocType are kept only when JxSpec is "07" or ShFlKbn is "H". Otherwise they
		// are cleared to null. Calling equals on the literal gives false for a null value instead
		// of throwing.
		if ("07".equals(info.getJxSpec()) || "H".equals(info.getShFlKbn())) {
			jxInfo.setFmtType(info.getFmtType());
			jxInfo.setDocType(info.getDocType());
		} else {
			jxInfo.setFmtType(null);
			jxInfo.setDocType(null);
		}

		jxInfo.setDoComp(info.getDoComp());
		jxInfo.setZipPasswd(info.getZipPasswd());
		jxInfo.setRepGet(info.getRepGet());
		jxInfo.setChkSchema(info.getChkSchema());
		jxInfo.setSchemaver(info.getSchemaver());

		return jxInfo;
	}

	/**
	 * Copies a term JX view row into a JFTTERM_JX row, field for field.
	 */
	private FdiTermJxInfo makeTermJxInfo(FdiViewTermJxInfo info) {

		FdiTermJxInfo jxInfo = new FdiTermJxInfo();
		jxInfo.setTermId(info.getTermId());
		jxInfo.setJxFrom(info.getJxFrom());
		jxInfo.setJxTo(info.getJxTo());
		jxInfo.setSenderId(info.getSenderId());
		jxInfo.setReceiverId(info.getReceiverId());
		jxInfo.setUrl(info.getUrl());
		jxInfo.setChunked(info.getChunked());
		jxInfo.setAuthUserId(info.getAuthUserId());
		jxInfo.setAuthPasswd(info.getAuthPasswd());
		jxInfo.setTsCHttps(info.getTsCHttps());
		jxInfo.setKsCHttps(info.getKsCHttps());
		jxInfo.setKsCPwHttps(info.getKsCPwHttps());
		jxInfo.setSecProt(info.getSecProt());
		jxInfo.setSslChkVld(info.getSslChkVld());
		jxInfo.setSslVldHst(info.getSslVldHst());

		return jxInfo;
	}

	/*
	 * insert JFTTERM_JX table
	 */
	private void insertJFTTERM_JX(int cnt, FdiTermJxInfo info) throws Exception {

		try {
			FdiTermJxInfo org = tableTERMJX.selectByPk4Update(info.getTermId());
			if (org == null) {
				if (tableTERMJX.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_TERMID")+"("+info.getTermId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
					// When the JX insert adds no row, the JFTTERM row with the same term id is
					// deleted as well.
					tableTERM.deleteByPk(info.getTermId());
				}
			} else {
				tableTERMJX.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTFILE_JX table
	 */
	private void insertJFTFILE_JX(int cnt, FdiFileJxInfo info) throws Exception {

		try {
			FdiFileJxInfo org = tableFILEJX.selectByPk4Update(info.getUnyoId(), info.getTermId());
			if (org == null) {
				if (tableFILEJX.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_UNYOID") +"("+info.getUnyoId() +"),"+
									  fr.getValue("STR_TERMID") +"("+info.getTermId() +")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
					// When the JX insert adds no row, the JFTFILE row with the same unyo id and
					// term id is deleted as well.
					tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
				}
			} else {
				tableFILEJX.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

}
