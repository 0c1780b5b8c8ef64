package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.message.FmCertListMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.security.cert.FscCertificateServiceProvider;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.StoreException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StorePasswordIncorrectException;
import vic.jplan.security.util.KeyStoreManager;
import vic.jplan.util.TraceLog;

/**
 * Monitor AO main class handling certificate and key store requests.
 */
public class FamMoniMstCert
	extends FamMoniMainBase {

	private static final String LS = System.getProperty("line.separator");
	private String url = null;
	private int timeout = 30;
	private CertificateService service = null;

	/**
	 * Creates the instance and reads the CrtWeb connection settings.
	 *
	 * @param ao owning monitor AO
	 */
	public FamMoniMstCert(FaMoniMstAo ao) {
		super(ao);
		aoMainInit();
	}

	/**
	 * Reads the CrtWeb service address and timeout, falling back to defaults.
	 */
	private void aoMainInit() {
		this.url = this.getAO().getStringAOMProperty("AO", "CrtWebServiceAddr");
		if ((this.url == null) || (this.url.length() == 0)) {
			this.url = "http://localhost:8180/skyweb/services/CrtWebService";
			TraceLog.println(
				TraceLog.WARNER,
				"A CrtWeb connection url value is not found.  It use a default value. " + this.url,
				this);
		}
		Integer tmp = this.getAO().getNumberAOMProperty("AO", "CrtWebServiceTimeout");
		// A missing, zero or negative timeout keeps the default of 30.
		if ((tmp != null) && (tmp.intValue() > 0)) {
			this.timeout = tmp.intValue();
		} else {
			TraceLog.println(
				TraceLog.WARNER,
				"A CrtWeb connection timer value is invalid. " + tmp + ". It use a default value. " + this.timeout,
				this);
		}
	}

	/**
	 * Checks that the key and trust stores referenced by a terminal exist.
	 * Missing stores are reported through the message error.
	 */
	public void isExistStore() {
		FmTermMainteMsg msg = (FmTermMainteMsg) getMoniMsg();
		FdiTermInfo newInfo = msg.getTermInfo();
		StoreInfo[] infos = null;
		// build the store list according to the protocol
		if ("FTP".equals(newInfo.getFlShPrt())) {
			// These casts require the message to carry the view subclass that matches the
			// protocol. Otherwise a ClassCastException is thrown.
			FdiViewTermFtpInfo viewTermFtpInfo = (FdiViewTermFtpInfo) newInfo;
			// Only explicit or implicit secured FTP uses stores. Any other mode returns before any
			// check.
			if (!(FdiTermFtpInfo.getConstantValue("EXPLICIT").equals(viewTermFtpInfo.getSecMode())
				|| FdiTermFtpInfo.getConstantValue("IMPLICIT").equals(viewTermFtpInfo.getSecMode()))) {
				return;
			}
			infos = makeStoreInfoFtp(viewTermFtpInfo);
		} else if ("AS2".equals(newInfo.getFlShPrt())) {
			FdiViewTermAs2Info viewTermAs2Info = (FdiViewTermAs2Info) newInfo;
			infos = makeStoreInfoAs2(viewTermAs2Info);
		} else if ("ZTH".equals(newInfo.getFlShPrt()) || "ZTP".equals(newInfo.getFlShPrt())) {
			// only checked when TLS is enabled
			if (!"1".equals(newInfo.getZgnSecMode())) {
				return;
			}
			infos = makeStoreInfoTls(newInfo);
		} else if ("JX_".equals(newInfo.getFlShPrt())) {
			FdiViewTermJxInfo viewTemJxInfo = (FdiViewTermJxInfo) newInfo;
			infos = makeStoreInfoJx(viewTemJxInfo);
		} else {
			// Unknown protocols have no stores to check.
			return;
		}

		StringBuffer errMsg = new StringBuffer();
		boolean checkSuccess = true;
		boolean result = true;
		Exception ex = null;
		KeyStoreManager KSM = new KeyStoreManager();
		// Null slots are unused stores and are skipped.
		for (int i = 0; (infos != null) && (i < infos.length); i++) {
			result = true;
			if (infos[i] != null) {
				try {
					// after the first failure no further checks are made
					if (checkSuccess) {
						// ZTH and ZTP stores are checked locally through KeyStoreManager. All
						// other protocols are checked through the CrtWeb service.
						if ("ZTH".equals(newInfo.getFlShPrt()) || "ZTP".equals(newInfo.getFlShPrt())) {
							result = KSM.isExistStore(infos[i]);
						} else {
							result = getCrtWebService().isExistStore(infos[i]);
						}
					}
				} catch (Exception e) {
					// Clearing the cached service makes the next getCrtWebService call reconnect.
					// Once checkSuccess is false, no later store is checked, and each later
					// non-null store is still listed in errMsg as failed.
					checkSuccess = false;
					result = false;
					service = null;
					ex = e;
				}
				if (!result || !checkSuccess) {
					StringBuffer logMsg = new StringBuffer();
					// An empty store name falls back to the key string. The entry reads "<kbn>
					// <name>".
					String name = infos[i].getStoreNameByName();
					if (name.length() == 0) {
						name = infos[i].getKeyString();
					}
					logMsg.append(infos[i].getStoreKbnByName());
					logMsg.append(" ");
					logMsg.append(name);
					// AS2: indexes 0-1 are S/MIME stores, 2-3 are HTTPS stores
					if (((i == 0) || (i == 1)) && "AS2".equals(newInfo.getFlShPrt())) {
						logMsg.append(" (S/MIME)");
					}
					if (((i == 2) || (i == 3)) && "AS2".equals(newInfo.getFlShPrt())) {
						logMsg.append(" (HTTPS)");
					}
					// Only the store whose check threw reaches here with both flags false. Later
					// stores keep result true after the failure, so they go into errMsg without a
					// trace or MU log entry.
					if (!result && !checkSuccess) {
						TraceLog.println(
							TraceLog.WARNER,
							"It failed in existence confirmation of a KeyStore. " + url + " " + logMsg.toString(),
							this,
							ex);
						writeMULog("JFTUM307W", url + "," + logMsg.toString(), ex);
					}
					// Every entry starts with a line separator, so a non-empty message also begins
					// with one.
					errMsg.append(LS);
					if ("AS2".equals(newInfo.getFlShPrt())) {
						if (i == 0) {
							errMsg.append(FrRes.getValue("db.FdJFTTermAs2Table", "KSCSMIME") + " ");
						} else if (i == 1) {
							errMsg.append(FrRes.getValue("db.FdJFTTermAs2Table", "KSSSMIME") + " ");
						} else if (i == 2) {
							errMsg.append(FrRes.getValue("db.FdJFTTermAs2Table", "OBP_SERVER") + " ");
						} else if (i == 3) {
							errMsg.append(FrRes.getValue("db.FdJFTTermAs2Table", "OBP_TARAYIANTO") + " ");
						}
					}
					errMsg.append(logMsg);
				}
			}
		}
		if (errMsg.length() != 0) {
			writeMDLog("JFTUM301I", errMsg.toString(), (Exception) null);
			msg.setError("RST_JFTUM301I", errMsg.toString());
		}
		setMoniMsg(msg);
	}

	/**
	 * Returns the cached CrtWeb certificate service, connecting on first use.
	 *
	 * @return CertificateService the connected service
	 */
	private CertificateService getCrtWebService() throws Exception {
		// The connection is made once and reused until an error clears the field.
		if (service != null) {
			return service;
		} else {
			FscCertificateServiceProvider p = new FscCertificateServiceProvider();
			service = p.connect(url, timeout);
			return service;
		}
	}

	/**
	 * Fetches the certificate lists of the requested stores into the message.
	 */
	public void selectList() {
		FmCertListMsg msg = (FmCertListMsg) getMoniMsg();
		Exception ex = null;
		StoreInfo errInfo = null;
		StoreInfo info = null;
		try {
			if (!msg.isUseSky()) {
				CertificateInfo certInfo = null;
				KeyStoreManager KSM = new KeyStoreManager();
				Vector certList = null;
				// only the first requested store is read locally
				if (msg.getCommonStoreInfo() != null) {
					errInfo = msg.getCommonStoreInfo();
					certList = KSM.getCertificateList(msg.getCommonStoreInfo());
					msg.setCommonCertList(certList);
				} else if (msg.getGroupStoreInfo() != null) {
					errInfo = msg.getGroupStoreInfo();
					certList = KSM.getCertificateList(msg.getGroupStoreInfo());
					msg.setGroupCertList(certList);
				} else if (msg.getTermStoreInfo() != null) {
					errInfo = msg.getTermStoreInfo();
					certList = KSM.getCertificateList(msg.getTermStoreInfo());
					msg.setTermCertList(certList);
				} else if (msg.getJdkStoreInfo() != null) {
					errInfo = msg.getJdkStoreInfo();
					certList = KSM.getCertificateList(msg.getJdkStoreInfo());
					msg.setJdkCertList(certList);
				}
			} else {
				try {
					info = msg.getJdkStoreInfo();
					if (info != null) {
						Vector list = getCrtWebService().getCertificateList(info);
						msg.setJdkCertList(list);
					}
				} catch (Exception e) {
					ex = e;
					errInfo = info;
				}
				try {
					info = msg.getCommonStoreInfo();
					if (info != null) {
						Vector list = getCrtWebService().getCertificateList(info);
						msg.setCommonCertList(list);
					}
				} catch (Exception e) {
					ex = e;
					errInfo = info;
				}
				try {
					info = msg.getTermStoreInfo();
					if (info != null) {
						Vector list = getCrtWebService().getCertificateList(info);
						msg.setTermCertList(list);
					}
				} catch (Exception e) {
					ex = e;
					errInfo = info;
				}
				try {
					info = msg.getGroupStoreInfo();
					if (info != null) {
						Vector list = getCrtWebService().getCertificateList(info);
						msg.setGroupCertList(list);
					}
				} catch (Exception e) {
					ex = e;
					errInfo = info;
				}
				try {
					info = msg.getKeyStoreInfo();
					if (info != null) {
						Vector list = getCrtWebService().getCertificateList(info);
						msg.setKeyCertList(list);
					}
				} catch (Exception e) {
					ex = e;
					errInfo = info;
				}
				// report the last failure, if any
				if ((ex == null) || (errInfo == null)) {
				} else {
					throw ex;
				}
			}
		} catch (Exception e) {
			// errInfo is set before each store access, so it names the store whose access threw.
			String name = errInfo.getStoreNameByName();
			if (name.length() == 0) {
				name = errInfo.getKeyString();
			}
			name = errInfo.getStoreKbnByName() + " " + name;
			String errMsg = "It failed in getting the list of certificates. ";
			String code = "JFTUM306W";
			String errCode = "ERR_JFTUM306W";
			if (e instanceof StorePasswordIncorrectException) {
				errMsg = "It failed in getting the list of certificates password. ";
				code = "JFTUM308W";
				errCode = "ERR_JFTUM308W";
			}
			TraceLog.println(
				TraceLog.WARNER,
				errMsg + url + " " + name,
				this,
				e);
			writeMULog(code, url + "," + name, e);
			msg.setResult(false);
			msg.setError(errCode, name);
			// Store and password errors leave the cached connection in place. Any other exception
			// drops it so the next call reconnects.
			if ((e instanceof StoreException) || (e instanceof StorePasswordIncorrectException)) {
				// store errors keep the connection
			} else {
				service = null;
			}
			setMoniMsg(msg);
			return;
		}
		setMoniMsg(msg);
	}

	/**
	 * Builds the key store and the JDK, common, group and terminal trust stores of an FTP terminal.
	 *
	 * @param info FTP terminal
	 * @return StoreInfo array of five entries, null where unused
	 */
	private StoreInfo[] makeStoreInfoFtp(FdiViewTermFtpInfo info) {
		// Slots are fixed: 0 is the key store, 1 the JDK trust store, 2 the common trust store, 3
		// the group trust store keyed by company code, 4 the terminal trust store keyed by
		// terminal id.
		StoreInfo[] infos = new StoreInfo[5];
		// key store
		String code = info.getKsC();
		if (FdiTermFtpInfo.getConstantValue("COM_KEYSTORE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("K");
			si.setUseKbn("C");
			si.setPassword(info.getKsCPw());
			infos[0] = si;
		} else if (FdiTermFtpInfo.getConstantValue("PAR_KEYSTORE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("K");
			si.setUseKbn("G");
			si.setStoreId(info.getCompanyCd());
			si.setPassword(info.getKsCPw());
			infos[0] = si;
		} else if (FdiTermFtpInfo.getConstantValue("TID_KEYSTORE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("K");
			si.setUseKbn("T");
			si.setStoreId(info.getTermId());
			si.setPassword(info.getKsCPw());
			infos[0] = si;
		} else {
			infos[0] = null;
		}
		// JDK
		code = info.getJdkTsC();
		if (FdiTermFtpInfo.getConstantValue("JDKTSC_USE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("J");
			infos[1] = si;
		} else {
			infos[1] = null;
		}
		//com
		code = info.getComTsC();
		if (FdiTermFtpInfo.getConstantValue("COMTSC_USE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("C");
			infos[2] = si;
		} else {
			infos[2] = null;
		}
		// par
		code = info.getParTsC();
		if (FdiTermFtpInfo.getConstantValue("PARTSC_USE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("G");
			si.setStoreId(info.getCompanyCd());
			infos[3] = si;
		} else {
			infos[3] = null;
		}
		// tid
		code = info.getTidTsC();
		if (FdiTermFtpInfo.getConstantValue("TIDTSC_USE").equals(code)) {
			StoreInfo si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("T");
			si.setStoreId(info.getTermId());
			infos[4] = si;
		} else {
			infos[4] = null;
		}
		return infos;
	}

	/**
	 * Builds the S/MIME and HTTPS stores of an AS2 terminal.
	 *
	 * @param info AS2 terminal
	 * @return StoreInfo array of four entries, null where unused
	 */
	private StoreInfo[] makeStoreInfoAs2(FdiViewTermAs2Info info) {
		StoreInfo[] infos = new StoreInfo[4];
		// S/MIME stores are needed only for signing, encryption or signed MDN
		if (info.getRVal("NOT_SIGN").equals(info.getSign())
			&& info.getRVal("NOT_CRYPT").equals(info.getCrypt())
			&& info.getRVal("NOT_MDNSIGNREQ").equals(info.getMdnSignReq()))
		{
			infos[0] = null;
			infos[1] = null;
		} else {
			infos[0] = getKsCSmimeStoreInfo(info);
			if (!info.getRVal("NOT_CRYPT").equals(info.getCrypt())) {
				infos[1] = getKsSSmimeStoreInfo(info);
			} else {
				infos[1] = null;
			}
		}
		// HTTPS
		String url = info.getUrl();
		if ((url != null)
			&& (url.length() > 0)
			&& (url.toLowerCase().startsWith("https"))) {
			infos[2] = getTsCHttpsStoreInfo(info);
			infos[3] = getKsCHttpsStoreInfo(info);
		} else {
			infos[2] = null;
			infos[3] = null;
		}
		return infos;
	}

	/**
	 * Returns the S/MIME key store of the terminal, or null if none is set.
	 *
	 * @param info AS2 terminal
	 * @return StoreInfo
	 */
	private StoreInfo getKsCSmimeStoreInfo(FdiViewTermAs2Info info) {
		StoreInfo storeInfo = new StoreInfo();
		storeInfo.setStoreMode("C");
		storeInfo.setStoreKbn("K");
		storeInfo.setPassword(FSystemUtil.convNull(info.getKsCPwSmime()));
		// The codes map as C to common, P to group by company code and T to terminal by terminal
		// id. Any other code means no store.
		if ("C".equalsIgnoreCase(info.getKsCSmime())) {
			storeInfo.setUseKbn("C");
			storeInfo.setStoreId("");
		} else if ("P".equalsIgnoreCase(info.getKsCSmime())) {
			storeInfo.setUseKbn("G");
			storeInfo.setStoreId(info.getCompanyCd());
		} else if ("T".equalsIgnoreCase(info.getKsCSmime())) {
			storeInfo.setUseKbn("T");
			storeInfo.setStoreId(info.getTermId());
		} else {
			return null;
		}
		return storeInfo;
	}

	/**
	 * Returns the S/MIME trust store of the terminal, or null if none is set.
	 *
	 * @param info AS2 terminal
	 * @return StoreInfo
	 */
	private StoreInfo getKsSSmimeStoreInfo(FdiViewTermAs2Info info) {
		StoreInfo storeInfo = new StoreInfo();
		storeInfo.setStoreMode("C");
		storeInfo.setStoreKbn("T");
		storeInfo.setPassword(null);
		if ("C".equalsIgnoreCase(info.getKsSSmime())) {
			storeInfo.setUseKbn("C");
			storeInfo.setStoreId("");
		} else if ("P".equalsIgnoreCase(info.getKsSSmime())) {
			storeInfo.setUseKbn("G");
			storeInfo.setStoreId(info.getCompanyCd());
		} else if ("T".equalsIgnoreCase(info.getKsSSmime())) {
			storeInfo.setUseKbn("T");
			storeInfo.setStoreId(info.getTermId());
		} else {
			return null;
		}
		return storeInfo;
	}

	/**
	 * Returns the HTTPS client key store of the terminal, or null if none is set.
	 *
	 * @param info AS2 terminal
	 * @return StoreInfo
	 */
	private StoreInfo getKsCHttpsStoreInfo(FdiViewTermAs2Info info) {
		// "0" means no client key store. Unrecognised codes also yield null below.
		if ("0".equals(info.getKsCHttps())) {
			return null;
		}
		StoreInfo storeInfo = new StoreInfo();
		storeInfo.setStoreMode("C");
		storeInfo.setStoreKbn("K");
		storeInfo.setPassword(FSystemUtil.convNull(info.getKsCPwHttps()));
		if ("C".equalsIgnoreCase(info.getKsCHttps())) {
			storeInfo.setUseKbn("C");
			storeInfo.setStoreId(null);
		} else if ("P".equalsIgnoreCase(info.getKsCHttps())) {
			storeInfo.setUseKbn("G");
			storeInfo.setStoreId(info.getCompanyCd());
		} else if ("T".equalsIgnoreCase(info.getKsCHttps())) {
			storeInfo.setUseKbn("T");
			storeInfo.setStoreId(info.getTermId());
		} else {
			return null;
		}
		return storeInfo;
	}

	/**
	 * Returns the HTTPS trust store of the terminal, or null if none is set.
	 *
	 * @param info AS2 terminal
	 * @return StoreInfo
	 */
	private StoreInfo getTsCHttpsStoreInfo(FdiViewTermAs2Info info) {
		StoreInfo storeInfo = new StoreInfo();
		storeInfo.setStoreMode("C");
		storeInfo.setStoreKbn("T");
		storeInfo.setPassword(null);
		// J selects the JDK trust store. It and the common store carry no store id.
		if ("J".equalsIgnoreCase(info.getTsCHttps())) {
			storeInfo.setUseKbn("J");
			storeInfo.setStoreId(null);
		} else if ("C".equalsIgnoreCase(info.getTsCHttps())) {
			storeInfo.setUseKbn("C");
			storeInfo.setStoreId(null);
		} else if ("P".equalsIgnoreCase(info.getTsCHttps())) {
			storeInfo.setUseKbn("G");
			storeInfo.setStoreId(info.getCompanyCd());
		} else if ("T".equalsIgnoreCase(info.getTsCHttps())) {
			storeInfo.setUseKbn("T");
			storeInfo.setStoreId(info.getTermId());
		} else {
			return null;
		}
		return storeInfo;
	}

	/**
	 * Builds the TLS client key store and server trust store of a terminal.
	 *
	 * @param info terminal
	 * @return StoreInfo array of two entries, null where unused
	 */
	private StoreInfo[] makeStoreInfoTls(FdiTermInfo info) {
		StoreInfo[] infos = new StoreInfo[2];
		// client key store
		StoreInfo storeInfoCl = new StoreInfo();
		storeInfoCl.setStoreMode("C");
		storeInfoCl.setStoreKbn("K");
		storeInfoCl.setPassword(FSystemUtil.convNull(info.getClKsPw()));
		// An unrecognised code leaves a null slot, which isExistStore skips.
		if ("C".equalsIgnoreCase(info.getKsZgnSsl())) {
			storeInfoCl.setUseKbn("C");
			storeInfoCl.setStoreId(null);
		} else if ("P".equalsIgnoreCase(info.getKsZgnSsl())) {
			storeInfoCl.setUseKbn("G");
			storeInfoCl.setStoreId(info.getCompanyCd());
		} else if ("T".equalsIgnoreCase(info.getKsZgnSsl())) {
			storeInfoCl.setUseKbn("T");
			storeInfoCl.setStoreId(info.getTermId());
		} else {
			storeInfoCl = null;
		}
		infos[0] = storeInfoCl;
		// server trust store
		StoreInfo storeInfoSv = new StoreInfo();
		storeInfoSv.setStoreMode("C");
		storeInfoSv.setStoreKbn("T");
		storeInfoSv.setPassword(null);
		if ("J".equalsIgnoreCase(info.getTsZgnSsl())) {
			storeInfoSv.setUseKbn("J");
			storeInfoSv.setStoreId(null);
		} else if ("C".equalsIgnoreCase(info.getTsZgnSsl())) {
			storeInfoSv.setUseKbn("C");
			storeInfoSv.setStoreId(null);
		} else if ("P".equalsIgnoreCase(info.getTsZgnSsl())) {
			storeInfoSv.setUseKbn("G");
			storeInfoSv.setStoreId(info.getCompanyCd());
		} else if ("T".equalsIgnoreCase(info.getTsZgnSsl())) {
			storeInfoSv.setUseKbn("T");
			storeInfoSv.setStoreId(info.getTermId());
		} else {
			storeInfoSv = null;
		}
		infos[1] = storeInfoSv;
		return infos;
	}

	/**
	 * Builds the HTTPS trust store and client key store of a JX terminal.
	 *
	 * @param info JX terminal
	 * @return StoreInfo array of two entries, null where unused
	 */
	private StoreInfo[] makeStoreInfoJx(FdiViewTermJxInfo info) {
		StoreInfo[] infos = new StoreInfo[2];
		// HTTPS
		String url = info.getUrl();
		if ((url != null)
			&& (url.length() > 0)
			&& (url.toLowerCase().startsWith("https"))) {
			// infos[0] = server trust store, infos[1] = client key store
			FdiViewTermAs2Info infoas2 = new FdiViewTermAs2Info();
			infoas2.setTermId(info.getTermId());
			infoas2.setTsCHttps(info.getTsCHttps());
			infoas2.setKsCHttps(info.getKsCHttps());
			infoas2.setKsCPwHttps(info.getKsCPwHttps());
			infoas2.setCompanyCd(info.getCompanyCd());
			infos[0] = getTsCHttpsStoreInfo(infoas2);
			infos[1] = getKsCHttpsStoreInfo(infoas2);
		} else {
			infos[0] = null;
			infos[1] = null;
		}
		return infos;
	}
}
