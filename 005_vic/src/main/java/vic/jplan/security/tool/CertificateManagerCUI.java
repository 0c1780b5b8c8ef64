/*
 * Runs an interactive console menu that lets a user pick a certificate or key store, then list,
 * view, import, delete, create and export certificates through a CertificateService, and hand some
 * tasks to a CSV helper. execute loops forever: choose the store type, then the use kind and store
 * id, then the trust or key store menu until the user backs out. The chosen store, the selected
 * store certificate, and the import path with its parsed certificate live in instance fields that
 * the menu actions read and reset. All input goes through ask on one shared stdin reader, where a
 * blank line reads as null. At most prompts q ends the JVM and p goes back one level.
 */
package vic.jplan.security.tool;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreExistException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StoreNotExistException;
import vic.jplan.security.cert.StorePasswordIncorrectException;

public class CertificateManagerCUI {

	/**
	 * Resource bundle for the "security" group; every prompt, menu line and error text comes from
	 * it by key.
	 */
	private static FrRes fr = FrRes.get("security");

	/**
	 * One reader is shared by every prompt, because separate buffered readers over System.in could
	 * each buffer input that the others never see.
	 */
	private static final BufferedReader STDIN = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Entering this at a menu calls System.exit(0); the back code makes a menu or list return to
	 * its caller.
	 */
	private static final String END_CD               = "q";
	private static final String BACK_CD              = "p";

	private static final String MENU_FRAME           = "********************************************************************************";
	/**
	 * The leading empty string prints a blank line before the menu.
	 */
	private static final String[] PROTOCOL_TYPE_MONI_MSG = new String[] {
		""
		, fr.getValue( "SELECT_PROTOCOL_TYPE" )
		, MENU_FRAME
		, fr.getValue( "MENU_PROTOCOL_TYPE_0" )
		, fr.getValue( "MENU_PROTOCOL_TYPE_1" )
		, fr.getValue( "MENU_JCM_END" )
		, MENU_FRAME
	};

	private static final String[] STORE_TYPE_MONI_MSG = new String[] {
		""
		, fr.getValue( "SELECT_STORE_TYPE" )
		, MENU_FRAME
		, fr.getValue( "MENU_STORE_TYPE_0" )
		, fr.getValue( "MENU_STORE_TYPE_1" )
		, fr.getValue( "MENU_STORE_TYPE_2" )
		, fr.getValue( "MENU_STORE_TYPE_3" )
		, fr.getValue( "MENU_JCM_END" )
		, MENU_FRAME
	};

	/**
	 * Answer-to-value map for the protocol menu; "q" maps to null so containsKey still accepts it
	 * as a valid answer.
	 */
	private static final HashMap PROTOCOL_MAP = new HashMap();
	/**
	 * STOREMODE_MAP and STOREKBN_MAP share the same keys, so one store type answer sets both
	 * codes; e.g. "2" gives mode "S" and kind "T".
	 */
	private static final HashMap STOREMODE_MAP;
	private static final HashMap STOREKBN_MAP;
	/**
	 * The trust map accepts 1 to 4 and the key map only 1 to 3, with the same values for shared
	 * keys, so lookups done through USEKBN_T_MAP give the same result for either store kind.
	 */
	private static final HashMap USEKBN_T_MAP;
	private static final HashMap USEKBN_K_MAP;

	private static final String[] TRUST_MENU_MONI_MSG = new String[] {
		fr.getValue("MENU_TRUST_0")
		, fr.getValue("MENU_TRUST_1")
		, fr.getValue("MENU_TRUST_2")
		, fr.getValue("MENU_TRUST_3")
		, fr.getValue("MENU_TRUST_4")
		, fr.getValue("MENU_TRUST_5")
	};

	/**
	 * Valid trust menu answers; only membership is checked, so the order does not matter.
	 */
	private static final Vector TRUST_MAP;

	private static final String[] KEY_MENU_MONI_MSG = new String[] {
		fr.getValue("MENU_KEY_0")
		, fr.getValue("MENU_KEY_1")
		, fr.getValue("MENU_KEY_2")
		, fr.getValue("MENU_KEY_3")
		, fr.getValue("MENU_KEY_4")
		, fr.getValue("MENU_KEY_5")
		, fr.getValue("MENU_KEY_6")
		, fr.getValue("MENU_KEY_7")
		, fr.getValue("MENU_KEY_8")
	};

	/**
	 * Valid key store menu answers, "0" to "i" plus back and end.
	 */
	private static final Vector KEY_MAP;
	private static final String[] FOOTER_MONI_MSG = new String[] {
		fr.getValue("MENU_JCM_BACK_END")
		, MENU_FRAME
	};

	/**
	 * The certificate detail screen accepts only back or end.
	 */
	private static final Vector CERT_MAP;

	/**
	 * Remote service that performs every store operation; it is also handed to the CSV tool.
	 */
	private CertificateService service = null;
	private String csvPath = null;
	private CertificateManagerCSV csvTool = null;
	/**
	 * Current store selection; each service call first stores the freshly asked password on it.
	 */
	private StoreInfo storeInfo = new StoreInfo();
	/**
	 * Certificate chosen from the current store; cleared whenever the store or its contents
	 * change.
	 */
	private CertificateInfo certInfo = null;
	/**
	 * Local file or directory to import from; importCertInfo holds its parsed certificate once a
	 * single file is known.
	 */
	private String importPath = null;
	private CertificateInfo importCertInfo = null;

	static {
		// "q" is kept with a null value so it passes validation; the caller exits before the value
		// is used.
		PROTOCOL_MAP.put("0", "NOSKY");
		PROTOCOL_MAP.put("1", "SKY");
		PROTOCOL_MAP.put("q", null);

		STOREMODE_MAP = new HashMap();
		STOREMODE_MAP.put("0", "C");
		STOREMODE_MAP.put("1", "C");
		STOREMODE_MAP.put("2", "S");
		STOREMODE_MAP.put("3", "S");
		STOREMODE_MAP.put("q", null);

		STOREKBN_MAP = new HashMap();
		STOREKBN_MAP.put("0", "T");
		STOREKBN_MAP.put("1", "K");
		STOREKBN_MAP.put("2", "T");
		STOREKBN_MAP.put("3", "K");
		STOREKBN_MAP.put("q", null);

		USEKBN_T_MAP = new HashMap();
		USEKBN_T_MAP.put("1", "C");
		USEKBN_T_MAP.put("2", "G");
		USEKBN_T_MAP.put("3", "T");
		USEKBN_T_MAP.put("4", "J");
		// Same codes as the trust map minus "4", so key stores cannot choose "J".
		USEKBN_K_MAP = new HashMap();
		USEKBN_K_MAP.put("1", "C");
		USEKBN_K_MAP.put("2", "G");
		USEKBN_K_MAP.put("3", "T");

		// Digits and letters mirror the order of TRUST_MENU_MONI_MSG, followed by back and end.
		TRUST_MAP = new Vector();
		TRUST_MAP.add("0");
		TRUST_MAP.add("1");
		TRUST_MAP.add("2");
		TRUST_MAP.add("3");
		TRUST_MAP.add("4");
		TRUST_MAP.add("5");
		TRUST_MAP.add("6");
		TRUST_MAP.add("7");
		TRUST_MAP.add("8");
		TRUST_MAP.add("9");
		TRUST_MAP.add("a");
		TRUST_MAP.add("b");
		TRUST_MAP.add(BACK_CD);
		TRUST_MAP.add(END_CD);

		KEY_MAP = new Vector();
		KEY_MAP.add("0");
		KEY_MAP.add("1");
		KEY_MAP.add("2");
		KEY_MAP.add("3");
		KEY_MAP.add("4");
		KEY_MAP.add("5");
		KEY_MAP.add("6");
		KEY_MAP.add("7");
		KEY_MAP.add("8");
		KEY_MAP.add("9");
		KEY_MAP.add("a");
		KEY_MAP.add("b");
		KEY_MAP.add("c");
		KEY_MAP.add("d");
		KEY_MAP.add("e");
		KEY_MAP.add("f");
		KEY_MAP.add("g");
		KEY_MAP.add("h");
		KEY_MAP.add("i");
		KEY_MAP.add(BACK_CD);
		KEY_MAP.add(END_CD);

		// Only back and end; any other answer on the detail screen is reprompted.
		CERT_MAP = new Vector();
		CERT_MAP.add(BACK_CD);
		CERT_MAP.add(END_CD);
	}


	/**
	 * csvPath is kept until the CSV tool is first needed.
	 */
	public CertificateManagerCUI(CertificateService service, String csvPath) {
		this.service = service;
		this.csvPath = csvPath;
	}

	/**
	 * Builds the CSV tool on first use and reuses it, so sessions that never pick a CSV item never
	 * construct it.
	 */
	private CertificateManagerCSV getCsvTool() {
		if( csvTool != null ) return csvTool;
		csvTool = new CertificateManagerCSV(service, csvPath);
		return csvTool;
	}


	/**
	 * Never returns normally: it leaves only through System.exit or a propagated exception, and
	 * each pass starts a fresh store selection.
	 */
	public void execute() throws Exception {
		while(true) {
			showStoreTypeMenu();
			showStoreIdMessage();
			showStoreMenu();
		}
	}

	/**
	 * Returns the protocol value for the answer, "NOSKY" for "0" or "SKY" for "1"; "q" ends the
	 * process.
	 */
	public String showProtocolTypeMenu() {
		showMessage(PROTOCOL_TYPE_MONI_MSG);
		String code = showRequestMessage(">", PROTOCOL_MAP, false);
		if( END_CD.equals(code) ) System.exit(0);
		return (String)PROTOCOL_MAP.get(code);
	}

	/**
	 * Clears storeInfo and all selection fields, so a password, certificate or import path from
	 * the previous store never carries over.
	 */
	private String showStoreTypeMenu() {
		showMessage(STORE_TYPE_MONI_MSG);
		String ans = showRequestMessage(">", STOREMODE_MAP, false);
		if( END_CD.equals(ans) ) System.exit(0);
		storeInfo.clear();
		storeInfo.setStoreMode( (String)STOREMODE_MAP.get(ans) );
		storeInfo.setStoreKbn( (String)STOREKBN_MAP.get(ans) );
		certInfo = null;
		importPath = null;
		importCertInfo = null;

		return ans;
	}

	/**
	 * Asks the use kind and, for "G" or "T", a store id; a blank answer to either prompt leaves
	 * the current values untouched.
	 */
	private void showStoreIdMessage() {
		String ans = getUseKbnMessage(true);
		if( ans == null ) return;
		// Always read through the trust map; a key store answer is limited to 1 to 3, which map to
		// the same values here.
		String useKbn = (String)USEKBN_T_MAP.get(ans);
		String storeId = null;
		if( "G".equals(useKbn)
				|| "T".equals(useKbn) ) {
			storeId = ask( fr.getValue("SET_STORE_ID") + ">");
			if( storeId == null ) return;
		}

		storeInfo.setUseKbn(useKbn);
		storeInfo.setStoreId(storeId);

		// The certificate belonged to the previous store, so it no longer applies.
		certInfo = null;
	}



	private void showStoreMenu() throws Exception {
		// Which menu runs depends on the kind code set by the store type menu.
		if(storeInfo.isTrustStore()) {
			showTrustStoreMenu();
		} else {
			showKeyStoreMenu();
		}
	}


	/**
	 * Redraws the header on each pass so the current store, certificate and import path stay
	 * visible; "9", "a" and "b" hand CSV codes "4", "1" and "2" to the CSV tool and then wait for
	 * Enter.
	 */
	private void showTrustStoreMenu() throws Exception {
		while(true) {
			showStoreMenuHeader();
			showMessage(TRUST_MENU_MONI_MSG);
			showFooterMessage();

			// nullOK is false, so a blank answer reprompts instead of returning null.
			String ans = showRequestMessage( ">", TRUST_MAP, false);
			if( END_CD.equals(ans) ) System.exit(0);
			if( BACK_CD.equals(ans) ) return;
			if( "0".equals(ans) ) {
				getStoreList();

			} else if( "1".equals(ans) ) {
				showStoreIdMessage();

			} else if( "2".equals(ans) ) {
				getCertList();

			} else if( "3".equals(ans) ) {
				showCertInfo(certInfo);
			} else if( "4".equals(ans) ) {
				//--- 取込先証明書の入力
				getImportPath();
			} else if( "5".equals(ans) ) {
				getImportCertList();
			} else if( "6".equals(ans) ) {
				showImportCertInfo();

			} else if( "7".equals(ans) ) {
				//--- 証明書の取込み
				importCert2Trust();

			} else if( "8".equals(ans) ) {
				deleteCert();

			} else if( "9".equals(ans) ) {
				getCsvTool().execute("4", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			} else if( "a".equals(ans) ) {
				getCsvTool().execute("1", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			} else if( "b".equals(ans) ) {
				getCsvTool().execute("2", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			}


		}

	}


	/**
	 * Same loop as the trust menu with extra actions; "b" exports with type "C" and "c" with type
	 * "E", and the CSV items pass codes "0", "3", "4", "1" and "2".
	 */
	private void showKeyStoreMenu() throws Exception {
		while(true) {
			showStoreMenuHeader();
			showMessage(KEY_MENU_MONI_MSG);
			showFooterMessage();

			String ans = showRequestMessage( ">", KEY_MAP, false);
			if( END_CD.equals(ans) ) System.exit(0);
			if( BACK_CD.equals(ans) ) return;
			if( "0".equals(ans) ) {
				getStoreList();
			} else if( "1".equals(ans) ) {
				showStoreIdMessage();
			} else if( "2".equals(ans) ) {
				getCertList();
			} else if( "3".equals(ans) ) {
				showCertInfo(certInfo);
			} else if( "4".equals(ans) ) {
				//--- 取込先証明書の入力
				getImportPath();
			} else if( "5".equals(ans) ) {
				getImportCertList();
			} else if( "6".equals(ans) ) {
				showImportCertInfo();

			} else if( "7".equals(ans) ) {
				createCert();
			} else if( "8".equals(ans) ) {
				getCsvTool().execute("0", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			} else if( "9".equals(ans) ) {
				createKeyStore();
			} else if( "a".equals(ans) ) {
				importCert2Key();
			} else if( "b".equals(ans) ) {
				outputData("C");
			} else if( "c".equals(ans) ) {
				outputData("E");
			} else if( "d".equals(ans) ) {
				getCsvTool().execute("3", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			} else if( "e".equals(ans) ) {
				deleteCert();
			} else if( "f".equals(ans) ) {
				getCsvTool().execute("4", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			} else if( "g".equals(ans) ) {
				getCsvTool().execute("1", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			} else if( "h".equals(ans) ) {
				getCsvTool().execute("2", storeInfo.getStoreMode(),  storeInfo.getStoreKbn());
				ask(fr.getValue("STR_ENTER_KEY") + ">");
			}


		}
	}


	/**
	 * Prints the store, the selected alias and the import path, using empty text for anything not
	 * yet chosen.
	 */
	private void showStoreMenuHeader() {
		showHeaderMessage(fr.getValue("SELECT_MENU"));
		System.out.println(fr.getValue("STORE") + storeInfo.getStoreNameByName());
		String dAlias = certInfo != null ? certInfo.getAlias() : "";
		System.out.println(fr.getValue("CERT") + dAlias);
		String dImportPath = importPath != null ? importPath : "";
		// The import path can be long, so it is wrapped into 80-byte lines.
		showMessage80(fr.getValue("IMPORT_CERT") + dImportPath, true);
		System.out.println(MENU_FRAME);
	}


	/**
	 * Queries with a fresh StoreInfo that copies only mode and kind plus the asked use kind, so
	 * the current selection is untouched unless the user picks an entry.
	 */
	private void getStoreList() throws RemoteException {
		StoreInfo si = new StoreInfo();
		si.setStoreMode(storeInfo.getStoreMode());
		si.setStoreKbn(storeInfo.getStoreKbn());
		String ans = getUseKbnMessage(false);
		si.setUseKbn( (String)USEKBN_T_MAP.get(ans));
		Vector list = service.getStoreNameList(si);

		showHeaderMessage(fr.getValue("SELECT_STORE"));
		System.out.println(MENU_FRAME);
		int max = -1;
		if(list != null) {
			max = list.size();
			for( int i = 0; i < max; i++ ) {
				StoreInfo info = (StoreInfo)list.elementAt(i);
				System.out.println( i + ":" + info.getStoreNameByName());
			}
		}
		showFooterMessage();

		// When the list is null, max stays -1 and no index is accepted, so elementAt below is
		// reached only for a real entry.
		int no = showRequestMessage(">", max);
		if(no < 0) return;
		// Replaces the whole selection with the returned object, so the store id and name come
		// from the service.
		storeInfo = (StoreInfo)list.elementAt(no);
		certInfo = null;
	}



	/**
	 * Asks the password on every call; a blank answer sends a null password.
	 */
	private void getCertList() throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		storeInfo.setPassword(getPasswordMessage());
		Vector list = null;
		try {
			list = service.getCertificateList(storeInfo);
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		}
		// A null list shows no rows and accepts only back, so no element is read from it.
		int no = showCertList(list);
		if(no < 0) return;
		certInfo = (CertificateInfo)list.elementAt(no);
	}

	/**
	 * Shows all fields of a store or import certificate and waits for back or end; a null
	 * certificate only shows the not-selected message.
	 */
	private void showCertInfo(CertificateInfo cert) {
		if(!isSelectedCert(cert)) return;
		showHeaderMessage(cert.getAlias());
		System.out.println(MENU_FRAME);
		showMessage80(fr.getValue("SUBJECT") + ": " + cert.getSubject(), true);
		showMessage80(fr.getValue("ISSUER") + ": " + cert.getIssuer(), true);
		System.out.println(fr.getValue("SERIALNO") + ": " + cert.getSerialNo());
		String msg = fr.getValue("START_VALIDITY") + ": " + cert.getStartValidity()
		+ " " + fr.getValue("END_VALIDITY") + ": " + cert.getEndValidity();
		System.out.println(msg);
		System.out.println(fr.getValue("FINGER_PRINT") + ":");
		System.out.println("         MD5  : " + cert.getFingerMD5());
		System.out.println("         SHA1 : " + cert.getFingerSHA1());
		System.out.println(fr.getValue("FILE_PATH") + ": " + cert.getPath());
		showFooterMessage();
		String ans = showRequestMessage( ">", CERT_MAP, false );
		if( END_CD.equals(ans) ) System.exit(0);
	}


	/**
	 * Loops until a usable path or "s"; a blank line reprompts and an unreadable certificate file
	 * or missing path shows an error and asks again.
	 */
	private void getImportPath() {
		while(true) {
			String ans = ask(fr.getValue("SET_CERT_PATH") + ">");
			if(ans == null) continue;
			if( "s".equals(ans) ) return;
			File f = new File(ans);
			if(f.isDirectory()) {
				// A directory is kept as is; the certificate inside it is chosen later with the
				// import list.
				importPath = ans;
				importCertInfo = null;
				return;
			} else if(f.isFile()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);
					java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
					Certificate c = cf.generateCertificate(fis);
					// importPath is set only after the file parses, so a failed parse leaves the
					// previous import selection in place.
					importCertInfo = new CertificateInfo(storeInfo, f.getName(), (X509Certificate)c, getPath(f));
					importPath = ans;
				} catch(Exception e) {
					System.out.println(fr.getValue("ERR_READ_CERT"));
					continue;
				} finally {
					if(fis != null) try {fis.close();} catch(Exception e) {}
				}
				return;
			} else {
				System.out.println(fr.getValue("ERR_PATH_NOT_EXIST"));
			}
		}
	}

	/**
	 * Lists certificates under importPath, which may be a single file or a directory.
	 */
	private void getImportCertList() {

		if(importPath == null) {
			showMessageAndWait(fr.getValue("ERR_PATH_NOT_SELECT"));
			return;
		}
		Vector list = getLocalCertList(importPath);
		int no = showCertList(list);
		if(no < 0) return;
		importCertInfo = (CertificateInfo)list.elementAt(no);
		// Replaces a directory path with the chosen file's path, so a later import reads that
		// file.
		importPath = importCertInfo.getPath();
	}


	private void showImportCertInfo() {
		// Parses lazily when a file path is known but not yet parsed; a parse failure is ignored
		// and showCertInfo then reports that no certificate is selected.
		if(importPath != null && importCertInfo == null) {
			File f = new File(importPath);
			if(f.isFile()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);
					java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
					Certificate c = cf.generateCertificate(fis);
					importCertInfo = new CertificateInfo(storeInfo, f.getName(), (X509Certificate)c, getPath(f));
				} catch(Exception e) {
				} finally {
					if(fis != null) try {fis.close();} catch(Exception e) {}
				}
			}
		}
		showCertInfo(importCertInfo);
	}


	/**
	 * Sends the import file as re-encoded bytes with the asked password; certInfo is cleared
	 * because the store contents changed.
	 */
	private void importCert2Trust() throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		if(!isSelectedCert(importPath)) return;
		// If importPath is a directory, opening it fails and getCertData shows the read error and
		// returns null.
		byte[] cert = getCertData(importPath);
		if(cert == null) return;
		storeInfo.setPassword(getPasswordMessage());
		try {
			service.importCertificate2TrustStore(storeInfo, cert);
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		}
		certInfo = null;

		showMessageAndWait(fr.getValue("MSG_INPORT_CERT"));
	}

	/**
	 * Same flow as the trust import, but a missing store is reported separately.
	 */
	private void importCert2Key() throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		if(!isSelectedCert(importPath)) return;
		byte[] cert = getCertData(importPath);
		if(cert == null) return;
		storeInfo.setPassword(getPasswordMessage());
		try {
			service.importCertificate2KeyStore(storeInfo, cert);
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		} catch(StoreNotExistException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_NOT_EXIST"));
			return;
		}
		certInfo = null;

		showMessageAndWait(fr.getValue("MSG_INPORT_CERT"));
	}



	/**
	 * Deletes the selected certificate by alias, then clears the selection since that entry is
	 * gone.
	 */
	private void deleteCert() throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		if(!isSelectedCert(certInfo)) return;
		storeInfo.setPassword(getPasswordMessage());
		try {
			service.deleteCertificate(storeInfo, certInfo.getAlias());
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		} catch(StoreNotExistException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_NOT_EXIST"));
			return;
		}
		certInfo = null;

		showMessageAndWait(fr.getValue("MSG_DELETE_CERT"));
	}


	/**
	 * Asks the DN fields, checks or picks an alias against the store's current list, asks the
	 * service to create the certificate, then offers to export it.
	 */
	private void createCert() throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		String dname = getCreateCertString();
		if(dname == null) return;
		storeInfo.setPassword(getPasswordMessage());
		String alias = "";
		Vector<CertificateInfo> list = null;
		try {
			// The list is fetched first so the alias can be checked for duplicates.
			list = service.getCertificateList(storeInfo);
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		}
		int idxFind = dname.indexOf("ALIAS=");
		if(idxFind  < 0) {
			alias = "cert1";
			if(list != null) {
				boolean isFound = true;
				// E.g. with aliases cert1 and CERT2 present, the search tries cert1 and cert2
				// (case-insensitive match) and settles on cert3.
				int j = 1;
				// pick the first "certN" alias not yet used in the store
				while(isFound) {
					alias = "cert" + String.valueOf(j);
					isFound = false;
					for(int i = 0; i < list.size(); i++) {
						CertificateInfo cinfo = list.elementAt(i);
						if(alias.equalsIgnoreCase(cinfo.getAlias())) {
							isFound = true;
							break;
						}
					}
					j++;
				}
			}
			dname += ",ALIAS=" + alias;
		} else {
			// ALIAS is appended last by getCreateCertString, so everything after it is the alias
			// value.
			alias = dname.substring(idxFind + "ALIAS=".length());
			if(list != null) {
				for(int i = 0; i < list.size(); i++) {
					CertificateInfo cinfo = list.elementAt(i);
					if(alias.equalsIgnoreCase(cinfo.getAlias())) {
						showMessageAndWait(fr.getValue("ERR_ALIAS_DUPLICATED"));
						return;
					}
				}
			}
		}
		String rtnPassword = null;
		try {
			rtnPassword = service.createCertificate(storeInfo, dname);
		} catch(StoreExistException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_EXIST"));
			return;
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		}

		// With no password given, the password returned by the service is printed so the user can
		// learn it.
		if(storeInfo.getPassword() == null) {
			System.out.println(fr.getValue("MSG_CREATE_CERT_PASS") + "\n" + rtnPassword);
		} else {
			System.out.println(fr.getValue("MSG_CREATE_CERT"));
		}
		//--- 出力形式の選択(c or e)
		String oType = showRequestMessage( fr.getValue("SET_OTYPE") + ">",
				CertificateServiceProvider.OTYPE_LIST, true);
		// A blank answer skips the export.
		if(oType == null) return;
		// Lists again so the new alias can be matched and made the current certificate before
		// exporting it.
		list = service.getCertificateList(storeInfo);
		for(int i = 0; i < list.size(); i++) {
			CertificateInfo cinfo = list.elementAt(i);
			if(alias.equalsIgnoreCase(cinfo.getAlias())) {
				certInfo = cinfo;
			}
		}
		outputData(oType);
	}



	/**
	 * Reads a key file and a certificate file as raw bytes; "s" at either prompt cancels before
	 * any service call.
	 */
	private void createKeyStore() throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		byte[] key = showPathRequestMessage(fr.getValue("SET_KEY_PATH") + ">");
		if(key == null) return;
		byte[] cert = showPathRequestMessage(fr.getValue("SET_CERT_PATH") + ">");
		if(cert == null) return;
		storeInfo.setPassword(getPasswordMessage());
		// The list before creation is kept to find the new entry afterwards.
		Vector<CertificateInfo> listb = null;
		try {
			listb = service.getCertificateList(storeInfo);
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		}
		String rtnPassword = null;
		try {
			rtnPassword = service.createKeyStore(storeInfo, key, cert);
		} catch(StoreExistException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_EXIST"));
			return;
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		}
		if(storeInfo.getPassword() == null) {
			System.out.println(fr.getValue("MSG_CREATE_CERT_PASS")  + "\n" + rtnPassword);
		} else {
			System.out.println(fr.getValue("MSG_CREATE_CERT"));
		}
		//--- 出力形式の選択(c or e)
		String oType = showRequestMessage( fr.getValue("SET_OTYPE") + ">",
				CertificateServiceProvider.OTYPE_LIST, true);
		if(oType == null) return;
		Vector<CertificateInfo> list = service.getCertificateList(storeInfo);
		// select the certificate that did not exist before creation
		for(int i = 0; i < list.size(); i++) {
			// E.g. before {a} and after {a, b}, b is the first alias missing from the old list and
			// becomes the selection; if the old list was null, the first entry is taken.
			CertificateInfo ci = list.elementAt(i);
			boolean isFound = false;
			if(listb != null) {
				for(int j = 0; j < listb.size(); j++) {
					CertificateInfo cib = listb.elementAt(j);
					if(ci.getAlias().equals(cib.getAlias())) {
						isFound = true;
						break;
					}
				}
			}
			if(!isFound) {
				certInfo = ci;
				break;
			}
		}
		outputData(oType);
	}


	/**
	 * Exports the selected certificate by alias, or passes a null alias when none is selected; the
	 * password is asked again.
	 */
	private void outputData(String oType) throws RemoteException {
		if(!isSelectedStore(storeInfo)) return;
		boolean isSelectedCert = certInfo != null;

		storeInfo.setPassword(getPasswordMessage());
		byte[] data = null;
		try {
			data = service.outputCertificate(storeInfo, oType, isSelectedCert ? certInfo.getAlias() : null);
		} catch(StorePasswordIncorrectException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_PWD"));
			return;
		} catch(StoreNotExistException e) {
			showMessageAndWait(fr.getValue("ERR_STORE_NOT_EXIST"));
			return;
		}

		outputData(data,oType);
	}





	/**
	 * Prints the prompt and reads one line, reprompting on IOException; a blank line returns null,
	 * and readLine's null at end of input is also returned, so callers see both as null.
	 */
	private static String ask(String request) {
		BufferedReader br = STDIN;
		String ans = null;
		while(true) {
			System.out.print(request);
			try {
				ans = br.readLine();
			} catch (IOException e) {
				continue;
			}
			if( ans != null && ans.length() == 0) return null;
			return ans;
		}
	}

	private void showMessage( String[] msg ) {
		if( msg == null ) return;
		for( int i = 0; i < msg.length; i++) {
			System.out.println(msg[i]);
		}
	}

	/**
	 * Splits the platform-encoded bytes into 80-byte lines; e.g. 170 bytes with flg true gives 2 +
	 * 1 = 3 lines of 80, 80 and 10 bytes. With flg false only the first line is printed, cutting
	 * longer text at 80 bytes.
	 */
	private void showMessage80( String msg, boolean flg ) {
		byte[] b = msg.getBytes();
		int lineCnt = 1;
		if(flg)
			lineCnt = b.length / 80 + (b.length %80 == 0 ? 0 : 1);
		for( int i = 0; i < lineCnt; i++) {
			int length = (i + 1) * 80;
			if(length > b.length) {
				length = b.length - i * 80;
			} else {
				length = 80;
			}
			System.out.println(new String(b, i * 80, length));
		}
	}

	/**
	 * Repeats until the answer is a key of the map; a blank returns null only when nullOK is true.
	 */
	private String showRequestMessage( String msg, HashMap list, boolean nullOK ) {
		String ans = null;
		while(true) {
			ans = ask(msg);
			if(ans == null) {
				if(nullOK) return null;
				continue;
			}
			if( list.containsKey(ans) ) return ans;
			System.out.println(fr.getValue("ERR_INPUT_VALUE"));
		}
	}

	/**
	 * Same as the map form, checking membership in the vector.
	 */
	private String showRequestMessage( String msg, Vector list, boolean nullOK ) {
		String ans = null;
		while(true) {
			ans = ask(msg);
			if(ans == null) {
				if(nullOK) return null;
				continue;
			}
			if( list.contains(ans) ) return ans;
			System.out.println(fr.getValue("ERR_INPUT_VALUE"));
		}
	}

	/**
	 * Accepts an index from 0 to max-1, returns -1 for back and exits on end; e.g. with max 3, "2"
	 * is accepted and "3", "-1" or "x" are rejected. With max 0 or -1 only back or end can leave.
	 */
	private int showRequestMessage( String msg, int max ) {
		String ans = null;
		int no = -1;
		while(true) {
			ans = ask(msg);
			if(ans == null) continue;
			if( END_CD.equals(ans) ) System.exit(0);
			if( BACK_CD.equals(ans) ) return -1;
			if(ans != null) {
				no = -1;
				try {
					no = Integer.parseInt(ans);
				} catch(Exception e) {
					no = -1;
				}
				if(no >= 0 && no < max) return no;
			}
			System.out.println(fr.getValue("ERR_INPUT_VALUE"));
		}
	}


	/**
	 * Shows a message and blocks until the user presses Enter.
	 */
	private void showMessageAndWait(String msg) {
		System.out.println(msg);
		ask(fr.getValue("STR_ENTER_KEY") + ">");
	}

	/**
	 * Adds the current store mode and kind names to the title.
	 */
	private void showHeaderMessage(String msg) {
		System.out.println("");
		System.out.println(msg + "[" + storeInfo.getStoreModeByName()
				+ "," + storeInfo.getStoreKbnByName() + "]");
	}

	private void showFooterMessage() {
		showMessage(FOOTER_MONI_MSG);
	}

	/**
	 * Returns the raw answer key, not the mapped value; callers translate it themselves.
	 */
	private String getUseKbnMessage(boolean nullOK) {

		String ans = null;
		if(storeInfo.isTrustStore()) {
			ans = showRequestMessage( fr.getValue("SELECT_TRUST_USEKBN") + ">",
					USEKBN_T_MAP, nullOK);
		} else {
			ans = showRequestMessage( fr.getValue("SELECT_KEY_USEKBN") + ">",
					USEKBN_K_MAP, nullOK);
		}
		return ans;
	}

	/**
	 * Returns null for a blank line, otherwise a password of at least 6 characters; e.g. "abc12"
	 * is rejected and "abc123" accepted.
	 */
	private String getPasswordMessage() {
		String ans = null;
		while(true) {
			ans = ask(fr.getValue("SET_STORE_PWD") + ">");
			if(ans == null) return ans;
			if(ans.length() >= 6) return ans;
			System.out.println(fr.getValue("ERR_STORE_PWD_LEN"));
		}
	}



	/**
	 * Reads a whole file into an array sized by its length; "s" returns null, a blank line
	 * reprompts, and a missing or unreadable path prints an error and asks again.
	 */
	private byte[] showPathRequestMessage( String msg ) {
		while(true) {
			String ans = ask(msg);
			if(ans == null) continue;
			if( "s".equals(ans) ) return null;
			File f = new File(ans);
			if(!f.exists()) {
				System.out.println(fr.getValue("ERR_PATH_NOT_EXIST"));
				continue;
			}
			byte[] data = new byte[(int)f.length()];
			FileInputStream fis = null;
			DataInputStream dis= null;
			try {
				fis = new FileInputStream(f);
				dis= new DataInputStream(fis);
				dis.readFully(data);
				return data;
			} catch(Exception e) {
				System.out.println(fr.getValue("ERR_READ_FILE"));
				continue;
			} finally {
				if(dis != null) try {dis.close();} catch(Exception e) {}
				if(fis != null) try {fis.close();} catch(Exception e) {}
			}
		}
	}



	/**
	 * Each pass re-asks all fields with the previous answers as defaults, builds the DN and asks
	 * y/n; "n" repeats the pass, "p" returns null, and a DN with every field blank is refused.
	 */
	private String getCreateCertString() {
		String cn = null;
		String ou = null;
		String o = null;
		String l = null;
		String st = null;
		String c = null;
		String dname = null;
		String alias = null;

		while(true) {
			dname = "";
			cn = showCreateCertMessage("SET_COMMON_NAME", cn);
			ou = showCreateCertMessage("SET_ORG_UNIT", ou);
			o = showCreateCertMessage("SET_ORG", o);
			l = showCreateCertMessage("SET_LOCAL", l);
			st = showCreateCertMessage("SET_STATE", st);
			c = showCreateCertMessage("SET_COUNTRY_CODE", c);
			alias = showCreateCertMessage("SET_ALIAS", alias);

			dname = appendDname(dname, "CN=", cn);
			dname = appendDname(dname, "OU=", ou);
			dname = appendDname(dname, "O=" , o);
			dname = appendDname(dname, "L=" , l);
			dname = appendDname(dname, "ST=", st);
			dname = appendDname(dname, "C=" , c);
			dname = appendDname(dname, "ALIAS=", alias);

			if(dname.length() == 0) {
				System.out.println(fr.getValue("ERR_DNAME_NULL"));
				continue;
			}
			System.out.println(dname);

			while(true) {
				String ans = ask(fr.getValue("MSG_MAKE_CERT_YN") + ">");
				if("y".equals(ans)) return dname;
				if("n".equals(ans)) break;
				if(BACK_CD.equals(ans)) return null;
				System.out.println(fr.getValue("ERR_INPUT_VALUE"));
			}
		}
	}

	/**
	 * Shows the current value in brackets, or "UnKnown" when none, and keeps it when the answer is
	 * blank.
	 */
	private String showCreateCertMessage(String msgKey, String val) {
		String msg = fr.getValue(msgKey) + "[";
		msg += (val != null ? val : "UnKnown") +  "] >";
		String ans = ask(msg);
		if(ans == null) return val;
		return ans;
	}

	/**
	 * Adds key and value with a comma separator only between parts and escapes commas in the
	 * value; e.g. "" plus "O=" and "Foo, Inc" gives "O=Foo\, Inc", and a null or empty value adds
	 * nothing.
	 */
	private String appendDname(String to, String addKey, String addStr) {
		String tmp = to;
		if(addStr == null || addStr.length() == 0) return tmp;
		if(tmp.length() !=0) tmp += ",";
		tmp += addKey;
		tmp += addStr.replaceAll(",", "\\\\,");
		return tmp;
	}

	/**
	 * A store counts as selected when its display name is not empty; otherwise the user is told
	 * and must press Enter.
	 */
	private boolean isSelectedStore(StoreInfo info) {
		if(info.getStoreNameByName().length() > 0) return true;
		showMessageAndWait(fr.getValue("ERR_STORE_NOT_SELECTED"));
		return false;
	}

	/**
	 * Takes any object so both certificate objects and the import path string can be checked.
	 */
	private boolean isSelectedCert(Object obj) {
		if(obj != null) return true;
		showMessageAndWait(fr.getValue("ERR_CERT_NOT_SELECTE"));
		return false;
	}

	/**
	 * Lists each entry as index, alias, validity status and subject, cut to 80 bytes, and returns
	 * the chosen index or -1.
	 */
	private int showCertList(Vector list) {

		showHeaderMessage(fr.getValue("SELECT_CERT"));
		System.out.println(MENU_FRAME);
		int max = -1;
		if(list != null) {
			max = list.size();
			for( int i = 0; i < max; i++ ) {
				CertificateInfo ci = (CertificateInfo)list.elementAt(i);
				String msg = i + ":" + ci.getAlias()
				+ "," + ci.getValidityStsByName()
				+ "," + ci.getSubject()
				;
				showMessage80(msg, false);
			}
		}
		showFooterMessage();
		return showRequestMessage(">", max);

	}

	/**
	 * A file path yields a list of that one file; a directory yields its entries, and a null
	 * listing becomes an empty array.
	 */
	private Vector getLocalCertList(String path) {
		File d = new File(path);
		File[] fs = null;
		if(d.isFile()) {
			fs = new File[] { d };
		} else {
			fs = d.listFiles();
			if(fs == null) fs = new File[0];
		}
		Vector list = new Vector();

		//--- ディレクトリ直下の各ファイル（ディレクトリ不可）
		for(int i = 0; i < fs.length; i++) {
			FileInputStream fis = null;
			try {
				// Files that fail to open or parse as X.509 are skipped without a message.
				fis = new FileInputStream(fs[i]);
				java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
				Certificate c = cf.generateCertificate(fis);

				CertificateInfo ci = new CertificateInfo(storeInfo, fs[i].getName(), (X509Certificate)c, getPath(fs[i]));
				list.add(ci);
			} catch(Exception e) {
			} finally {
				if(fis != null) try {fis.close();} catch(Exception e) {}
			}
		}
		return list;
	}

	/**
	 * Parses the file and returns the certificate's own encoding, so the service receives the
	 * parsed certificate rather than the raw file bytes.
	 */
	private byte[] getCertData(String path) {

		FileInputStream fis = null;
		byte[] cert = null;
		try {
			fis = new FileInputStream(path);
			java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
			Certificate c = cf.generateCertificate(fis);
			cert = c.getEncoded();
		} catch(Exception e) {
			showMessageAndWait(fr.getValue("ERR_READ_CERT") + path);
			return null;
		} finally {
			if(fis != null) try {fis.close();} catch(Exception e) {}
		}
		return cert;
	}


	/**
	 * Falls back to the plain path when the canonical path cannot be resolved.
	 */
	private String getPath(File f) {
		String path = null;
		try {
			path = f.getCanonicalPath();
		} catch(IOException e) {
			path = f.getPath();
		}
		return path;
	}



	/**
	 * Names the output after the store; e.g. store "abc" with type "C" gives "abc.csr", any other
	 * type "abc.cer".
	 */
	private void outputData(byte[] data, String oType) {
		String name = storeInfo.getStoreName()
		+ ("C".equals(oType) ? ".csr" : ".cer");
		File f = showDirPathRequestMessage(name);
		if(f == null) return;
		if(!outputData(data, f)) return;
		showMessageAndWait(fr.getValue("MSG_OUTPUT_FILE") + getPath(f));
	}

	/**
	 * Writes the whole array, shows the write error with the path and returns false on failure.
	 */
	private boolean outputData(byte[] data, File f) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			fos.write(data);
			fos.close();
		} catch(Exception e) {
			showMessageAndWait(fr.getValue("ERR_MSG_WRITEERR") + getPath(f));
			return false;
		} finally {
			if(fos != null)  try {fos.close();} catch(Exception e) {}
		}
		return true;
	}

	/**
	 * A blank answer uses the current directory, "s" cancels and a non-directory reprompts; an
	 * existing file needs "y", and "n" goes back to the directory prompt.
	 */
	private File showDirPathRequestMessage( String name) {
		while(true) {
			String ans = ask(fr.getValue("SET_OUTPUT_DIR") + ">");
			if( "s".equals(ans) ) return null;
			File f = null;
			if(ans != null) {
				File d = new File(ans);
				if(!d.isDirectory()) {
					System.out.println(fr.getValue("ERR_PATH_NOT_DIR"));
					continue;
				}
				f = new File(ans + "/" + name);
			} else {
				f = new File("./" + name);
			}

			if(!f.exists()) return f;

			String ans2 = null;
			do {
				ans2 = ask(fr.getValue("MSG_FILE_EXIST_YN") + ">");
			} while( !"y".equals(ans2) &&  !"n".equals(ans2) );
			if("y".equals(ans2)) return f;
		}
	}

}
