package vic.jft.tool;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import vic.jft.db.info.FdiTermAs2Default;
import vic.jft.db.info.FdiTermFtpDefault;
import vic.jft.db.info.FdiTermHulDefault;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermJxDefault;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.resource.FrRes;
import vic.jplan.util.DateTimeObject;

public class FtMasterRegister {
	/**
	 * Each count must equal the number of tokens its branch below reads: 23 for FTP, 18 for HUL,
	 * 27 for AS2 and 7 for the block read in the last else branch. Later branches skip earlier
	 * blocks by these counts, so changing the fields in one block without changing its count
	 * shifts every field after it.
	 */
	private int ftpTermColumns = 23;
	private int hulTermColumns = 18;
	private int as2TermColumns = 27;
	private int zgnTlsColumns  = 7;

	/**
	 * Splits a record line on any character in delim. Empty fields come back as null rather than
	 * being skipped, so column positions stay fixed.
	 */
	private class _DataRecTokenizer {
		private int curPos = 0;
		private int maxPos;
		private String str;
		private String delim;

		_DataRecTokenizer(String str, String delim) {
			this.maxPos = str.length();
			this.str    = str;
			this.delim  = delim;
		}
		/**
		 * Returns the text up to the next delimiter character, trimmed, or null when that text is
		 * empty or blank. Consecutive delimiters therefore give null. For "a,b" with delimiter ","
		 * the calls give "a", "b", then throw. For "a,b," a third call gives null and the fourth
		 * throws.
		 */
		public String nextToken() {
			// Equality is allowed, so a line ending in a delimiter yields one trailing null before
			// the exception.
			if (this.curPos>this.maxPos){
				throw new NoSuchElementException();
			}
			int     start = this.curPos;
			while(this.curPos<this.maxPos &&  this.delim.indexOf(this.str.charAt(this.curPos))<0) {
				this.curPos++;
			}
			// An empty field still moves past its delimiter, so the next call starts on the
			// following field.
			if (start==this.curPos) {
				this.curPos++;
				return null;
			}
			String rtnStr = str.substring(start,this.curPos).trim();
			this.curPos++;
			if (rtnStr.length()==0) return null;

			return rtnStr;
		}
	}

	/**
	* 回線情報ファイル読みだし
	*/
	private FdiTermInfo changeTermInfo(int cnt, _DataRecTokenizer st) throws Exception {
		// cnt is the record number used in error messages, and st must start at the record's first
		// field. The type returned depends on the protocol field.
		FdiTermInfo info = new FdiTermInfo();
		try
		{
				// Creation and last-update times come from the same object, so a new record has
				// both set to the same yyyyMMddHHmm value.
				DateTimeObject  dto = new DateTimeObject("yyyyMMddHHmm");
				info.setNewYmdhm(dto.getDateString());
				info.setLstYmdhm(dto.getDateString());
				info.setUpdCnt("1");
				info.setOffKbn("1");
				info.setCnctKbn("1");

				info.setTermId(st.nextToken());
				info.setTermNm(st.nextToken());
				info.setTermSNm(st.nextToken());
				info.setCompanyCd(st.nextToken());
				info.setModelCd(st.nextToken());

				// Priority is optional. When present it must fit a byte, -128 to 127. Otherwise
				// the record is reported with the priority column name and the exception
				// propagates.
				String priority = st.nextToken();
				if (priority!=null) {
					try
					{
						info.setPriority(Byte.parseByte(priority));
					}catch(NumberFormatException e){
						info.offCheck();
						FtMasterRegister.this.printAreaError(cnt, FrRes.getValue("db.FdJFTTermTable","PRIORITY"));
						throw e;
					}
				}

				info.setSndRcvKbn(st.nextToken());
				info.setShGmSts(st.nextToken());
				info.setEGrpId(st.nextToken());
				info.setBlockLen(st.nextToken());
				info.setTel(st.nextToken());
				info.setTel2(st.nextToken());
				info.setIpAdr(st.nextToken());
				info.setIpAdr2(st.nextToken());
				info.setTelSub(st.nextToken());
				info.setMaxRetryCnt(st.nextToken());
				info.setRsIntval(st.nextToken());
				info.setRsndUntKbn(st.nextToken());
				info.setCntpCntrCd(st.nextToken());
				info.setThisCntrCd(st.nextToken());
				info.setCntrCd(st.nextToken());
				info.setCntpCd(st.nextToken());
				info.setSndPswd(st.nextToken());
				info.setRcvPswd(st.nextToken());
				info.setFlShPrt(st.nextToken());
				info.setTrnspKbn(st.nextToken());
				info.setMltFlKbn(st.nextToken());
				info.setModChg(st.nextToken());
				info.setRsndFlmKbn(st.nextToken());
				info.setFlEstKbn(st.nextToken());
				info.setFlRtrKbn(st.nextToken());
				info.setCalId(st.nextToken());

				// A missing start date defaults to today as yyyyMMdd. The format is changed only
				// here, after both timestamps above were taken.
				String aplStrYmd = st.nextToken();
				if (aplStrYmd==null || aplStrYmd.length()==0) {
						dto.setFormat("yyyyMMdd");
						info.setAplStrYmd(dto.getDateString());
				}else {
						info.setAplStrYmd(aplStrYmd);
				}

				info.setAplEndYmd(st.nextToken());
				info.setDataCnt2(st.nextToken());
				info.setNtlaCd(st.nextToken());
				info.setDataCnt(st.nextToken());
				info.setMultiSes(st.nextToken());

				info.setMdChgKbn(st.nextToken());
				info.setEdReqKbn(st.nextToken());


			// The protocol field read above selects which column block is parsed, and each branch
			// returns a different type. Any value not matched, null included, goes to the last
			// branch, which returns the plain FdiTermInfo.
			if ("FTP".equals(info.getFlShPrt())) {
				FdiViewTermFtpInfo viewFtpInfo =(FdiViewTermFtpInfo) this.makeViewTermFtpInfo(info);
				// Defaults depend on the send/receive kind, so a blank field may take a different
				// value for sending and receiving entries.
				FdiViewTermFtpInfo infoDefault = new FdiTermFtpDefault().setDefault(info.getSndRcvKbn());

				// The IP addresses are read with the common fields. Only in this branch does a
				// blank one fall back to a default.
				if (info.getIpAdr()==null) {
					viewFtpInfo.setIpAdr(infoDefault.getIpAdr());
				}
				if (info.getIpAdr2()==null) {
					viewFtpInfo.setIpAdr2(infoDefault.getIpAdr2());
				}
				String homedir = st.nextToken();
				if (homedir==null) {
					viewFtpInfo.setHomeDir(infoDefault.getHomeDir());
				}else{
					viewFtpInfo.setHomeDir(homedir);
				}

				String userid = st.nextToken();
				if (userid==null) {
					viewFtpInfo.setUserId(infoDefault.getUserId());
				}else {
					viewFtpInfo.setUserId(userid);
				}

				String password = st.nextToken();
				if (password==null) {
					viewFtpInfo.setPassword(infoDefault.getPassword());
				}else {
					viewFtpInfo.setPassword(password);
				}

				String rhomedir = st.nextToken();
				if (rhomedir==null) {
					viewFtpInfo.setRhomeDir(infoDefault.getRhomeDir());
				}else {
					viewFtpInfo.setRhomeDir(rhomedir);
				}

				String conmode = st.nextToken();
				if (conmode==null) {
					viewFtpInfo.setConMode(infoDefault.getConMode());
				}else {
					viewFtpInfo.setConMode(conmode);
				}

				String ostype = st.nextToken();
				if (ostype==null) {
					viewFtpInfo.setOsType(infoDefault.getOsType());
				}else {
					viewFtpInfo.setOsType(ostype);
				}

				String synmode = st.nextToken();
				if (synmode==null) {
					viewFtpInfo.setSynMode(infoDefault.getSynMode());
				}else {
					viewFtpInfo.setSynMode(synmode);
				}

				String syntype = st.nextToken();
				if (syntype==null) {
					viewFtpInfo.setSynType(infoDefault.getSynType());
				}else {
					viewFtpInfo.setSynType(syntype);
				}

				String syndir = st.nextToken();
				if (syndir==null) {
					viewFtpInfo.setSynDir(infoDefault.getSynDir());
				}else {
					viewFtpInfo.setSynDir(syndir);
				}

				String synflnm = st.nextToken();
				if (synflnm==null) {
					viewFtpInfo.setSynFlNm(infoDefault.getSynFlNm());
				}else {
					viewFtpInfo.setSynFlNm(synflnm);
				}

				String synsflnm = st.nextToken();
				if (synsflnm==null) {
					viewFtpInfo.setSynSFlNm(infoDefault.getSynSFlNm());
				}else {
					viewFtpInfo.setSynSFlNm(synsflnm);
				}

				String synrflnm = st.nextToken();
				if (synrflnm==null) {
					viewFtpInfo.setSynRFlNm(infoDefault.getSynRFlNm());
				}else {
					viewFtpInfo.setSynRFlNm(synrflnm);
				}

				// Must parse as an int. A bad value is reported with its column name and aborts
				// the record.
				String synfllmt = st.nextToken();
				if (synfllmt==null) {
					viewFtpInfo.setSynFlLmt(infoDefault.getSynFlLmt());
				}else {
					try
					{
						viewFtpInfo.setSynFlLmt(Integer.parseInt(synfllmt));
					}catch(NumberFormatException e){
						info.offCheck();
						FtMasterRegister.this.printAreaError(cnt, FrRes.getValue("db.FdJFTTermFtpTable","SYNFLLMT"));
						throw e;
					}
				}

				String secmode = st.nextToken();
				if (secmode==null) {
					viewFtpInfo.setSecMode(infoDefault.getSecMode());
				}else {
					viewFtpInfo.setSecMode(secmode);
				}

				String secprot = st.nextToken();
				if (secprot==null) {
					viewFtpInfo.setSecProt(infoDefault.getSecProt());
				}else {
					viewFtpInfo.setSecProt(secprot);
				}

				// Parsed as a long. Any exception here, not only a format error, is reported and
				// rethrown.
				String pbsz = st.nextToken();
				if (pbsz==null) {
					viewFtpInfo.setPbsz(infoDefault.getPbsz());
				}else {
					try
					{
						viewFtpInfo.setPbsz(Long.parseLong(pbsz));
					}catch(Exception e){
						info.offCheck();
						FtMasterRegister.this.printAreaError(cnt, FrRes.getValue("db.FdJFTTermFtpTable","PBSZ"));
						throw e;
					}
				}

				String prot = st.nextToken();
				if (prot==null) {
					viewFtpInfo.setProt(infoDefault.getProt());
				}else {
					viewFtpInfo.setProt(prot);
				}

				String jdktsc = st.nextToken();
				if (jdktsc==null) {
					viewFtpInfo.setJdkTsC(infoDefault.getJdkTsC());
				}else {
					viewFtpInfo.setJdkTsC(jdktsc);
				}

				String comtsc = st.nextToken();
				if (comtsc==null) {
					viewFtpInfo.setComTsC(infoDefault.getComTsC());
				}else {
					viewFtpInfo.setComTsC(comtsc);
				}

				String partsc = st.nextToken();
				if (partsc==null) {
					viewFtpInfo.setParTsC(infoDefault.getParTsC());
				}else {
					viewFtpInfo.setParTsC(partsc);
				}

				String tidtsc = st.nextToken();
				if (tidtsc==null) {
					viewFtpInfo.setTidTsC(infoDefault.getTidTsC());
				}else {
					viewFtpInfo.setTidTsC(tidtsc);
				}

				String ksc = st.nextToken();
				if (ksc==null) {
					viewFtpInfo.setKsC(infoDefault.getKsC());
				}else {
					viewFtpInfo.setKsC(ksc);
				}

				String kscpw = st.nextToken();
				if (kscpw==null) {
					viewFtpInfo.setKsCPw(infoDefault.getKsCPw());
				}else {
					viewFtpInfo.setKsCPw(kscpw);
				}

				return viewFtpInfo;

		} else if ("WEB".equals(info.getFlShPrt())) {
			FdiViewTermWebInfo viewWebInfo = (FdiViewTermWebInfo) this
					.makeViewTermWebInfo(info);

			// Only the first column of the FTP block is read, as the home directory, with no
			// default when blank.
			viewWebInfo.setHomeDir(st.nextToken());

			return viewWebInfo;

		} else if ("HUL".equals(info.getFlShPrt())) {
			FdiViewTermHulInfo viewHulInfo = (FdiViewTermHulInfo) this
					.makeViewTermHulInfo(info);
			FdiViewTermHulInfo infoDefault = new FdiTermHulDefault()
					.setDefault(info.getSndRcvKbn());

			// The HUL fields follow the FTP block, so its 23 columns are skipped first.
			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}

			String hostName = st.nextToken();
			if (hostName == null) {
				viewHulInfo.setHostName(infoDefault.getHostName());
			} else {
				viewHulInfo.setHostName(hostName);
			}

			String hostType = st.nextToken();
			if (hostType == null) {
				viewHulInfo.setHostType(infoDefault.getHostType());
			} else {
				viewHulInfo.setHostType(hostType);
			}

			String kCodeType = st.nextToken();
			if (kCodeType == null) {
				viewHulInfo.setKCodeType(infoDefault.getKCodeType());
			} else {
				viewHulInfo.setKCodeType(kCodeType);
			}

			String rcvPort = st.nextToken();
			if (rcvPort == null) {
				viewHulInfo.setRcvPort(infoDefault.getRcvPortByString());
			} else {
				viewHulInfo.setRcvPort(rcvPort);
			}

			String reqPort = st.nextToken();
			if (reqPort == null) {
				viewHulInfo.setReqPort(infoDefault.getReqPortByString());
			} else {
				viewHulInfo.setReqPort(reqPort);
			}

			String jisYear = st.nextToken();
			if (jisYear == null) {
				viewHulInfo.setJisYear(infoDefault.getJisYear());
			} else {
				viewHulInfo.setJisYear(jisYear);
			}

			String connectType = st.nextToken();
			if (connectType == null) {
				viewHulInfo.setConnectType(infoDefault.getConnectType());
			} else {
				viewHulInfo.setConnectType(connectType);
			}

			String commentStr = st.nextToken();
			if (commentStr == null) {
				viewHulInfo.setCommentStr(infoDefault.getCommentStr());
			} else {
				viewHulInfo.setCommentStr(commentStr);
			}

			String myProxyName = st.nextToken();
			if (myProxyName == null) {
				viewHulInfo.setMyProxyName(infoDefault.getMyProxyName());
			} else {
				viewHulInfo.setMyProxyName(myProxyName);
			}

			String myProxyPort = st.nextToken();
			if (myProxyPort == null) {
				viewHulInfo.setMyProxyPort(infoDefault.getMyProxyPortByString());
			} else {
				viewHulInfo.setMyProxyPort(myProxyPort);
			}

			String yourProxyName = st.nextToken();
			if (yourProxyName == null) {
				viewHulInfo.setYourProxyName(infoDefault.getYourProxyName());
			} else {
				viewHulInfo.setYourProxyName(yourProxyName);
			}

			String yourProxyPort = st.nextToken();
			if (yourProxyPort == null) {
				viewHulInfo.setYourProxyPort(infoDefault
						.getYourProxyPortByString());
			} else {
				viewHulInfo.setYourProxyPort(yourProxyPort);
			}

			String hul7Mode = st.nextToken();
			if (hul7Mode == null) {
				viewHulInfo.setHul7Mode(infoDefault.getHul7Mode());
			} else {
				viewHulInfo.setHul7Mode(hul7Mode);
			}

			String sendPermit = st.nextToken();
			if (sendPermit == null) {
				viewHulInfo.setSendPermit(infoDefault.getSendPermit());
			} else {
				viewHulInfo.setSendPermit(sendPermit);
			}

			String hulJobPermit = st.nextToken();
			if (hulJobPermit == null) {
				viewHulInfo.setHulJobPermit(infoDefault.getHulJobPermit());
			} else {
				viewHulInfo.setHulJobPermit(hulJobPermit);
			}

			String hulSndrcPermit = st.nextToken();
			if (hulSndrcPermit == null) {
				viewHulInfo.setHulSndrcPermit(infoDefault.getHulSndrcPermit());
			} else {
				viewHulInfo.setHulSndrcPermit(hulSndrcPermit);
			}

			String hulrJobPermit = st.nextToken();
			if (hulrJobPermit == null) {
				viewHulInfo.setHulrJobPermit(infoDefault.getHulrJobPermit());
			} else {
				viewHulInfo.setHulrJobPermit(hulrJobPermit);
			}

			String usrNotify = st.nextToken();
			if (usrNotify == null) {
				viewHulInfo.setUsrNotify(infoDefault.getUsrNotify());
			} else {
				viewHulInfo.setUsrNotify(usrNotify);
			}

			return viewHulInfo;

		} else if ("AS2".equals(info.getFlShPrt())) {
			FdiViewTermAs2Info viewAs2Info = (FdiViewTermAs2Info) this
					.makeViewTermAs2Info(info);
			FdiViewTermAs2Info infoDefault = new FdiTermAs2Default()
					.setDefault(info.getSndRcvKbn());

			// The AS2 fields follow both the FTP and HUL blocks.
			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.hulTermColumns; ++n) {
				st.nextToken();
			}

			String as2From = st.nextToken();
			if (as2From == null) {
				viewAs2Info.setAs2From(infoDefault.getAs2From());
			} else {
				viewAs2Info.setAs2From(as2From);
			}

			String as2To = st.nextToken();
			if (as2To == null) {
				viewAs2Info.setAs2To(infoDefault.getAs2To());
			} else {
				viewAs2Info.setAs2To(as2To);
			}

			String url = st.nextToken();
			if (url == null) {
				viewAs2Info.setUrl(infoDefault.getUrl());
			} else {
				viewAs2Info.setUrl(url);
			}

			String cmp = st.nextToken();
			if (cmp == null) {
				viewAs2Info.setCmp(infoDefault.getCmp());
			} else {
				viewAs2Info.setCmp(cmp);
			}

			String crypt = st.nextToken();
			if (crypt == null) {
				viewAs2Info.setCrypt(infoDefault.getCrypt());
			} else {
				viewAs2Info.setCrypt(crypt);
			}

			String cryptAlg = st.nextToken();
			if (cryptAlg == null) {
				viewAs2Info.setCryptAlg(infoDefault.getCryptAlg());
			} else {
				viewAs2Info.setCryptAlg(cryptAlg);
			}

			String sign = st.nextToken();
			if (sign == null) {
				viewAs2Info.setSign(infoDefault.getSign());
			} else {
				viewAs2Info.setSign(sign);
			}

			String signAlg = st.nextToken();
			if (signAlg == null) {
				viewAs2Info.setSignAlg(infoDefault.getSignAlg());
			} else {
				viewAs2Info.setSignAlg(signAlg);
			}

			String micChkKbn = st.nextToken();
			if (micChkKbn == null) {
				viewAs2Info.setMicChkKbn(infoDefault.getMicChkKbn());
			} else {
				viewAs2Info.setMicChkKbn(micChkKbn);
			}

			String signChkKbn = st.nextToken();
			if (signChkKbn == null) {
				viewAs2Info.setSignChkKbn(infoDefault.getSignChkKbn());
			} else {
				viewAs2Info.setSignChkKbn(signChkKbn);
			}

			String mdnReq = st.nextToken();
			if (mdnReq == null) {
				viewAs2Info.setMdnReq(infoDefault.getMdnReq());
			} else {
				viewAs2Info.setMdnReq(mdnReq);
			}

			String mdnMthd = st.nextToken();
			if (mdnMthd == null) {
				viewAs2Info.setMdnMthd(infoDefault.getMdnMthd());
			} else {
				viewAs2Info.setMdnMthd(mdnMthd);
			}

			String mdnSignReq = st.nextToken();
			if (mdnSignReq == null) {
				viewAs2Info.setMdnSignReq(infoDefault.getMdnSignReq());
			} else {
				viewAs2Info.setMdnSignReq(mdnSignReq);
			}

			String mdnSignAlg = st.nextToken();
			if (mdnSignAlg == null) {
				viewAs2Info.setMdnSignAlg(infoDefault.getMdnSignAlg());
			} else {
				viewAs2Info.setMdnSignAlg(mdnSignAlg);
			}

			String md5Calc = st.nextToken();
			if (md5Calc == null) {
				viewAs2Info.setMd5Calc(infoDefault.getMd5Calc());
			} else {
				viewAs2Info.setMd5Calc(md5Calc);
			}

			String authUserId = st.nextToken();
			if (authUserId == null) {
				viewAs2Info.setAuthUserId(infoDefault.getAuthUserId());
			} else {
				viewAs2Info.setAuthUserId(authUserId);
			}

			String authPasswd = st.nextToken();
			if (authPasswd == null) {
				viewAs2Info.setAuthPasswd(infoDefault.getAuthPasswd());
			} else {
				viewAs2Info.setAuthPasswd(authPasswd);
			}

			String tsCHttps = st.nextToken();
			if (tsCHttps == null) {
				viewAs2Info.setTsCHttps(infoDefault.getTsCHttps());
			} else {
				viewAs2Info.setTsCHttps(tsCHttps);
			}

			String ksCHttps = st.nextToken();
			if (ksCHttps == null) {
				viewAs2Info.setKsCHttps(infoDefault.getKsCHttps());
			} else {
				viewAs2Info.setKsCHttps(ksCHttps);
			}

			String ksCPwHttps = st.nextToken();
			if (ksCPwHttps == null) {
				viewAs2Info.setKsCPwHttps(infoDefault.getKsCPwHttps());
			} else {
				viewAs2Info.setKsCPwHttps(ksCPwHttps);
			}

			String ksCSmime = st.nextToken();
			if (ksCSmime == null) {
				viewAs2Info.setKsCSmime(infoDefault.getKsCSmime());
			} else {
				viewAs2Info.setKsCSmime(ksCSmime);
			}

			String ksCPwSmime = st.nextToken();
			if (ksCPwSmime == null) {
				viewAs2Info.setKsCPwSmime(infoDefault.getKsCPwSmime());
			} else {
				viewAs2Info.setKsCPwSmime(ksCPwSmime);
			}

			String ksSSmime = st.nextToken();
			if (ksSSmime == null) {
				viewAs2Info.setKsSSmime(infoDefault.getKsSSmime());
			} else {
				viewAs2Info.setKsSSmime(ksSSmime);
			}

			String ksSPwSmime = st.nextToken();
			if (ksSPwSmime == null) {
				viewAs2Info.setKsSPwSmime(infoDefault.getKsSPwSmime());
			} else {
				viewAs2Info.setKsSPwSmime(ksSPwSmime);
			}

			// The last three AS2 fields may be missing from the line. Running out of tokens here
			// falls back to the defaults instead of failing the record. Once the tokenizer has
			// thrown it keeps throwing, so the two fields after this one also take defaults.
			String secProt = null;
			try {
				secProt = st.nextToken();
			} catch (NoSuchElementException e) {
				secProt = null;
			}
			if (secProt == null) {
				viewAs2Info.setSecProt(infoDefault.getSecProt());
			} else {
				viewAs2Info.setSecProt(secProt);
			}

			String sslChkVld = null;
			try {
				sslChkVld = st.nextToken();
			} catch (NoSuchElementException e) {
				sslChkVld = null;
			}
			if (sslChkVld == null) {
				viewAs2Info.setSslChkVld(infoDefault.getSslChkVld());
			} else {
				viewAs2Info.setSslChkVld(sslChkVld);
			}

			String sslVldHst = null;
			try {
				sslVldHst = st.nextToken();
			} catch (NoSuchElementException e) {
				sslVldHst = null;
			}
			if (sslVldHst == null) {
				viewAs2Info.setSslVldHst(infoDefault.getSslVldHst());
			} else {
				viewAs2Info.setSslVldHst(sslVldHst);
			}

			return viewAs2Info;

		} else if ("JX_".equals(info.getFlShPrt())) {
			FdiViewTermJxInfo viewInfo = new FdiViewTermJxInfo();
			this.makeViewTermInfo(info, viewInfo);
			FdiViewTermJxInfo infoDefault = new FdiTermJxDefault().setDefault(info.getSndRcvKbn());

			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.hulTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.as2TermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.zgnTlsColumns; ++n) {
				st.nextToken();
			}
			// The JX fields start after 23 + 18 + 27 + 7 = 75 skipped columns past the common
			// fields.
			String jxFrom = st.nextToken();
			if (jxFrom == null) {
				viewInfo.setJxFrom(infoDefault.getJxFrom());
			} else {
				viewInfo.setJxFrom(jxFrom);
			}
			String JxTo = st.nextToken();
			if (JxTo == null) {
				viewInfo.setJxTo(infoDefault.getJxTo());
			} else {
				viewInfo.setJxTo(JxTo);
			}
			String senderId = st.nextToken();
			if (senderId == null) {
				viewInfo.setSenderId(infoDefault.getSenderId());
			} else {
				viewInfo.setSenderId(senderId);
			}
			String receiverId = st.nextToken();
			if (receiverId == null) {
				viewInfo.setReceiverId(infoDefault.getReceiverId());
			} else {
				viewInfo.setReceiverId(receiverId);
			}
			String url = st.nextToken();
			if (url == null) {
				viewInfo.setUrl(infoDefault.getUrl());
			} else {
				viewInfo.setUrl(url);
			}
			String chunked = st.nextToken();
			if (chunked == null) {
				viewInfo.setChunked(infoDefault.getChunked());
			} else {
				viewInfo.setChunked(chunked);
			}
			String authUserId = st.nextToken();
			if (authUserId == null) {
				viewInfo.setAuthUserId(infoDefault.getAuthUserId());
			} else {
				viewInfo.setAuthUserId(authUserId);
			}
			String authPasswd = st.nextToken();
			if (authPasswd == null) {
				viewInfo.setAuthPasswd(infoDefault.getAuthPasswd());
			} else {
				viewInfo.setAuthPasswd(authPasswd);
			}
			String tsCHttps = st.nextToken();
			if (tsCHttps == null) {
				viewInfo.setTsCHttps(infoDefault.getTsCHttps());
			} else {
				viewInfo.setTsCHttps(tsCHttps);
			}
			String ksCHttps = st.nextToken();
			if (ksCHttps == null) {
				viewInfo.setKsCHttps(infoDefault.getKsCHttps());
			} else {
				viewInfo.setKsCHttps(ksCHttps);
			}
			String ksCPwHttps = st.nextToken();
			if (ksCPwHttps == null) {
				viewInfo.setKsCPwHttps(infoDefault.getKsCPwHttps());
			} else {
				viewInfo.setKsCPwHttps(ksCPwHttps);
			}
			// As in the AS2 branch, only these last three fields may be missing; any earlier JX
			// field that runs past the end fails the record.
			String secProt = null;
			try {
				secProt = st.nextToken();
			} catch (NoSuchElementException e) {
				secProt = null;
			}
			if (secProt == null) {
				viewInfo.setSecProt(infoDefault.getSecProt());
			} else {
				viewInfo.setSecProt(secProt);
			}

			String sslChkVld = null;
			try {
				sslChkVld = st.nextToken();
			} catch (NoSuchElementException e) {
				sslChkVld = null;
			}
			if (sslChkVld == null) {
				viewInfo.setSslChkVld(infoDefault.getSslChkVld());
			} else {
				viewInfo.setSslChkVld(sslChkVld);
			}

			String sslVldHst = null;
			try {
				sslVldHst = st.nextToken();
			} catch (NoSuchElementException e) {
				sslVldHst = null;
			}
			if (sslVldHst == null) {
				viewInfo.setSslVldHst(infoDefault.getSslVldHst());
			} else {
				viewInfo.setSslVldHst(sslVldHst);
			}
			return viewInfo;

		} else {

			// This block sits after the FTP, HUL and AS2 blocks and is stored on the base record
			// itself.
			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.hulTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.as2TermColumns; ++n) {
				st.nextToken();
			}

			info.setZgnSecMode(st.nextToken());
			info.setZgnSecProt(st.nextToken());
			info.setKsZgnSsl(st.nextToken());
			info.setClKsPw(st.nextToken());
			info.setZgnSslVldHst(st.nextToken());
			info.setTsZgnSsl(st.nextToken());
			info.setSrvKsPw(st.nextToken());
			return info;
		}

	} catch (NoSuchElementException e) {
			// Only a record with too few fields reaches here. The record number is printed to
			// standard output and the exception is rethrown. A NumberFormatException from a
			// numeric field is not caught here; those paths report through printAreaError instead.
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(
					FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
	}
}
}
