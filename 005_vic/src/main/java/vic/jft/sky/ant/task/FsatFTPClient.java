/*
 * Wraps an FTP or FTPS client for Ant tasks and adds a lock-file scheme kept in a sync directory,
 * either on the local disk or on the FTP server. createFTPClient runs first: it builds a plain or
 * SSL/TLS client from java.security properties, then loads trust and key stores through a
 * certificate service and installs them on the client. Callers then connect and log in, call
 * doSynchronizeLocal or doSynchronizeRemote to take the lock (which sets locked), and later call
 * cancelSynchronizeLocal or cancelSynchronizeRemote to release it. Remote lock files are written
 * by a STOR whose data stream is kept in output while a command-watcher timer runs, so
 * timerExpired can close that stream, set isIdleTimeout and forward the event.
 * throwRemoteException turns server failures into a logged BuildException, and the trailing public
 * methods pass straight through to the wrapped client.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.SocketOutputStream;
import org.apache.commons.net.util.KeyManagerUtils;
import org.apache.commons.net.util.TrustManagerUtils;
import org.apache.tools.ant.BuildException;

import vic.jft.db.info.FdiTermFtpInfo;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.StringObject;

/**
 * Implements TimerEventListener because the remote lock writes pass this object to setTimer as the
 * fire object, and timerExpired reacts to that expiry.
 */
public class FsatFTPClient implements TimerEventListener {

    /**
     * Set by connect(String,int) and login and only read back by the getters; the four-argument
     * connect leaves server and port unchanged.
     */
    private String server = null;
    private String port = null;
    private String userid = null;

    /**
     * Sync modes: with SYNC_LOCAL only the local-disk lock methods act, with SYNC_REMOTE only the
     * FTP-server ones, and with SYNC_NONE every sync and cancel call returns at once.
     */
    public static final int SYNC_NONE = 0;
    public static final int SYNC_LOCAL = 1;
    public static final int SYNC_REMOTE = 2;

    /**
     * Lock styles: SYNC_GEN_DEL holds the lock by the existence of syncFile, created on acquire
     * and deleted on release; SYNC_RENAME holds it by renaming syncFile to syncLocalFile and back,
     * and the presence of syncRemoteFile makes any acquire attempt fail.
     */
    public static final int SYNC_GEN_DEL = 0;
    public static final int SYNC_RENAME = 1;

    /**
     * LINE_SP joins multi-line server replies in createMsgString; FILE_SP is appended to local
     * sync directories and is the initial value of separator.
     */
    private static final String LINE_SP = System.getProperty("line.separator");
    private static final String FILE_SP = "/";

    private String ostype = null;

    private int syncMode = SYNC_NONE;
    private int syncType = SYNC_GEN_DEL;
    private String syncDir = null;
    private String syncFile = null;
    private String syncLocalFile = null;
    private String syncRemoteFile = null;
    /**
     * Staleness limit in milliseconds, converted from minutes by the constructor; 0 disables the
     * stale take-over, so an existing generate-delete lock file then always makes acquisition
     * fail.
     */
    private long limit = 0;
    /**
     * True only after a doSynchronize call has finished without exception, until the matching
     * cancel; cancel methods do nothing while it is false, so a cancel after a failed first
     * acquire leaves the files alone.
     */
    private boolean locked = false;
    private String separator = FILE_SP;
    /**
     * Carried as the first parameter of the AppBase.log calls; set through setKeyString.
     */
    private String keyString = null;
    private boolean debug = false;
    private TimerEventListener listener = null;
    /**
     * Set by timerExpired and cleared only by resetTimeoutFlg, so after one expiry every later
     * throwRemoteException call reports a timeout until the caller resets it.
     */
    private boolean isIdleTimeout = false;
    public static final String TIMEOUT_MSG = "idle timed out.";
    /**
     * Data stream of the STOR currently watched by the timer; set just before setTimer and cleared
     * by cancelTimer, so timerExpired only finds a stream while a transfer is in progress.
     */
    private SocketOutputStream output = null;
    private String crtProvider_url;
    /**
     * Opened in createFTPClient for FTPS and used by setTrustManager and setKeyManager to fetch
     * key stores; it stays null for plain FTP.
     */
    private CertificateService cs = null;
    /**
     * Fallback value passed to the certificate service connect when crt.service.timeout is absent,
     * empty or not an integer.
     */
    private final int CERT_SERVICE_TIMEOUT = 30;

    // 証明書の日付とホスト名のチェック用設定値
    private boolean isCheckingCertDate = false;
    /**
     * Both flags are read by setTrustManager to decide what to install and by
     * X509ExtendedTrustManager at each check, so they must be set before createFTPClient to have
     * any effect.
     */
    private boolean isCheckingHostName = false;
    public void setIsCheckingHostName(boolean value)
    {   isCheckingHostName = value; }
    public void setIsCheckingCertDate(boolean value)
    {   isCheckingCertDate = value; }

    // 証明書の日付・ホスト名チェック用組み込みクラス
    public class X509ExtendedTrustManager
    implements X509TrustManager,
        HostnameVerifier
    {
        /**
         * Inner class, so its checks read the outer flags at the moment they run; _ks is the
         * combined trust store from setTrustManager, holding certificates under the aliases "0",
         * "1", and so on in copy order.
         */
        KeyStore  _ks;
        public X509ExtendedTrustManager(KeyStore ks){
            _ks = ks;
        }
        // 証明書チェーンの検証と有効期限チェック
        public void checkServerTrusted(X509Certificate[] x509Certificates,
                String s)
        throws CertificateException
        {
            // A null or empty chain leaves nothing to validate, so it is rejected before
            // delegating.
            if (x509Certificates == null || x509Certificates.length == 0)
                throw new CertificateException("no server certificate.");
            try {
                // Chain validation is delegated to the library's default trust manager built from
                // _ks; a CertificateException passes through unchanged, and any other
                // GeneralSecurityException from building that manager is wrapped so the method
                // keeps its declared exception type.
                TrustManagerUtils.getDefaultTrustManager(_ks).checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                throw e;
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Without date checking the default validation alone decides; with it, every
            // certificate in the chain, issuers included, must be valid now, and checkValidity
            // throws a CertificateException subclass for an expired or not-yet-valid one.
            if (!isCheckingCertDate)
                return;

            Date today = new Date();
            for (int i = 0; i < x509Certificates.length; i++) {
                x509Certificates[i].checkValidity(today);
            }
        }
        public void checkClientTrusted(X509Certificate[] x509Certificates,
                String s)
        throws CertificateException { }
        public X509Certificate[] getAcceptedIssuers()
        {
            try {
                // Reads the aliases "0" to size-1, matching the numbering setTrustManager used
                // when copying; any exception from the key store yields null instead of an array.
                X509Certificate[] ret =
                    new X509Certificate[_ks.size()];
                for (int i = 0; i < _ks.size(); i++) {
                    ret[i] = (X509Certificate)_ks.getCertificate(String.valueOf(i));
                }
                return ret;
            } catch (Exception e) {
                return null;
            }
        }
        // ホスト名チェック
        public boolean verify(String hostName,
                SSLSession sSLSession)
        {
            // With hostname checking off, or with no session to inspect, every host name is
            // accepted.
            if (!isCheckingHostName)
                return true;
            if (sSLSession == null)
                return true;

            try {
                // getPeerCertificates throws when the peer was not verified, and the catch below
                // turns that into a rejection.
                Certificate[] ret = sSLSession.getPeerCertificates();
                if (ret== null)
                    return false;
                // 最初の'='から次の','までをホスト名とする
                String name = ((X509Certificate)ret[0]).
                        getSubjectX500Principal().getName();
                // Example: subject "CN=host1,OU=Unit,O=Org" gives idxValue 3 and idxEnd 8, so
                // "host1" is compared; a subject with no comma, such as "CN=host1", runs to the
                // end of the string.
                int idxValue = name.indexOf('=') + 1;
                int idxEnd = name.indexOf(',', idxValue);
                if (idxEnd < 0)
                    idxEnd = name.length();
                // The match is an exact, case-sensitive String.equals against that first attribute
                // value only.
                if (hostName.equals(name.substring(idxValue, idxEnd)))
                    return true;
                else
                    return false;
            }
            catch (Exception ex){
                // Any failure while reading the certificate, such as a peer certificate that is
                // not X.509 and fails the cast, rejects the host.
                return false;
            }
        }
    }
    /**
     * Created by createFTPClient through FsatCreator; the delegates and sync methods assume it is
     * set, and the timer and debug methods also cast it to FsatFTPCommandWatcher.
     */
    private FTPClient client;

    /**
     * Parallel arrays: when the security property named STORE_NAME_LIST[i] has the value "1", the
     * trust store with use code STORE_LIST[i] is merged, in this array order.
     */
    private static final String[] STORE_LIST = {"J","C","G","T"};
    private static final String[] STORE_NAME_LIST = {
        "jdktsc","comtsc","partsc","tidtsc"};
    /**
     * Used for FTPSClient.STORE_TYPE when the store.type property is absent.
     */
    private static final String DEFAULT_STORETYPE = "JKS";
    private static final String PROTOCOL_SSL = "SSL";
    private static final String PROTOCOL_TLS = "TLS";
    private static final String PROTOCOL_SSL3 = "SSLv3";
    private static final String PROTOCOL_TLS1 = "TLSv1";
    private static final String PROTOCOL_TLS1_1 = "TLSv1.1";
    private static final String PROTOCOL_TLS1_2 = "TLSv1.2";
    private static final String PROTOCOL_TLS1_3 = "TLSv1.3";

    /**
     * Each list enables the chosen version together with every older one down to SSLv3, so
     * choosing TLSv1.2 enables four versions.
     */
    private static final String[] PROTOCOL_LIST_SSL3 = {PROTOCOL_SSL3};
    private static final String[] PROTOCOL_LIST_TLS1 = {PROTOCOL_TLS1,PROTOCOL_SSL3};
    private static final String[] PROTOCOL_LIST_TLS1_1 = {PROTOCOL_TLS1_1,PROTOCOL_TLS1,PROTOCOL_SSL3};
    private static final String[] PROTOCOL_LIST_TLS1_2 = {PROTOCOL_TLS1_2,PROTOCOL_TLS1_1,PROTOCOL_TLS1,PROTOCOL_SSL3};
    private static final String[] PROTOCOL_LIST_TLS1_3 = {PROTOCOL_TLS1_3,PROTOCOL_TLS1_2,PROTOCOL_TLS1_1,PROTOCOL_TLS1,PROTOCOL_SSL3};

    /**
     * The limit argument is in minutes: for example 10 becomes 10 * 60 * 1000 = 600000 ms.
     */
    public FsatFTPClient(String ostype, int syncMode, int syncType, String syncDir,
            String syncFile, String syncLocalFile, String syncRemoteFile, int limit, TimerEventListener listener) {
        this.ostype = ostype;
        this.syncMode = syncMode;
        this.syncType = syncType;
        this.syncDir = syncDir;
        this.syncFile = syncFile;
        this.syncLocalFile = syncLocalFile;
        this.syncRemoteFile = syncRemoteFile;
        this.limit  = limit * 60 * 1000;
        setTimerEventListener(listener);

        // Read once here; createFTPClient connects to the certificate service at this URL and logs
        // it when that fails.
        crtProvider_url = Security.getProperty("crt.web.rmi.url");

        if (debug) {
            AppBase.debug("FsatFTPClient is created.");
            // パラメータ表示
            traceProperties();	// debug
        }
    }

    /**
     * Must run before connect and every delegate, since they all use client.
     */
    public void createFTPClient() {
        // secmode "0" gives a plain FTP client with no certificate handling; "E" and "I" give
        // explicit and implicit FTPS; any other value, including an absent property, leaves client
        // null and ends in the NoSuchAlgorithmException path.
        String secMode = Security.getProperty("secmode");
        if ("0".equals(secMode)) {
            client = new FsatCreator().getFTPClient(this);
            if (debug) {
                AppBase.debug("FTPClient is created.");
            }
        } else {
            String secProt = Security.getProperty("secprot");
            // Without secprot the protocol is "TLS", which matches none of the version branches
            // below, so the AUTH value and enabled protocols stay as the client sets them; for
            // TLSv1.2 the branch sends AUTH TLS and enables TLSv1.2, TLSv1.1, TLSv1 and SSLv3, and
            // only SSLv3 uses AUTH SSL.
            if (secProt == null) secProt = PROTOCOL_TLS;
            // SSL/TLSのFTPClientを生成する

            try {
                if ("E".equals(secMode)) {
                    // EXPLICIT
                    client = new FsatCreator().getFTPClient(this, secProt);
                } else if ("I".equals(secMode)) {
                    // IMPLICIT
                    client = new FsatCreator().getFTPClient(this, secProt, true);
                }
                // A null client, from an unrecognized secmode or from FsatCreator, is reported
                // like an unavailable algorithm: logged as JFTTL001W with the protocol and
                // rethrown as BuildException.
                if (client == null) {
                    throw new NoSuchAlgorithmException();
                }
                if (debug) {
                    AppBase.debug("FTPSClient is created.");
                }
            } catch (NoSuchAlgorithmException e) {
                String[] str = {keyString,secProt};
                AppBase.log("JFTTL001W",str,e);
                throw new BuildException(e);
            }

                    //  プロトコルの決定
                    if (secProt.equals(PROTOCOL_SSL3)) {
              ((FTPSClient)client).setAuthValue(PROTOCOL_SSL);
              ((FTPSClient)client).setEnabledProtocols(PROTOCOL_LIST_SSL3);
                    } else if (secProt.equals(PROTOCOL_TLS1)) {
              ((FTPSClient)client).setAuthValue(PROTOCOL_TLS);
              ((FTPSClient)client).setEnabledProtocols(PROTOCOL_LIST_TLS1);
                    } else if (secProt.equals(PROTOCOL_TLS1_1)) {
                        ((FTPSClient)client).setAuthValue(PROTOCOL_TLS);
                        ((FTPSClient)client).setEnabledProtocols(PROTOCOL_LIST_TLS1_1);
                    } else if (secProt.equals(PROTOCOL_TLS1_2)) {
                        ((FTPSClient)client).setAuthValue(PROTOCOL_TLS);
                        ((FTPSClient)client).setEnabledProtocols(PROTOCOL_LIST_TLS1_2);
                    } else if (secProt.equals(PROTOCOL_TLS1_3)) {
                        ((FTPSClient)client).setAuthValue(PROTOCOL_TLS);
                        ((FTPSClient)client).setEnabledProtocols(PROTOCOL_LIST_TLS1_3);
                    }

                    // These are assigned through the class name, so they are static and shared by
                    // every FTPSClient in the JVM; an absent property stores null.
                    FTPSClient.KEYSTORE_ALGORITHM = Security.getProperty("keystore.algorithm");
                    FTPSClient.TRUSTSTORE_ALGORITHM = Security.getProperty("truststore.algorithm");
                    FTPSClient.PROVIDER = Security.getProperty("provider");
        
            // store.type, when present, overrides the JKS default.
            String storeType = DEFAULT_STORETYPE;
            if (Security.getProperty("store.type") != null)
                storeType = Security.getProperty("store.type");
                    FTPSClient.STORE_TYPE = storeType;
        //set Cipher Suite List: for each terminal ID of system
                    String suitesTerm = Security.getProperty("ftp.cipher.suites."+Security.getProperty("termid"));
                    // Cipher suites keyed by the termid property take precedence over the
                    // system-wide list, and with neither set the client's own suites stay; values
                    // are split on commas without trimming, so spaces around names remain part of
                    // them.
                    String suitesAll = Security.getProperty("ftp.cipher.suites");
            if (suitesTerm != null){
            //If a configuration file has a definition of "ftp.cipher.suites.XXXX", prefer it.
                        String strAry[] = suitesTerm.split(",");
                        ((FTPSClient)client).setEnabledCipherSuites(strAry);
                        AppBase.info("Set the cipher suites of terminal fixed."+suitesTerm);
            }else if (suitesAll != null){
            //else if a system has definition of "ftp.cipher.suites", set it.
                        String strAry[] = suitesAll.split(",");
                        ((FTPSClient)client).setEnabledCipherSuites(strAry);
                        AppBase.info("Set the cipher suites of system fixed."+suitesAll);
                    }

        //証明書管理サービスとの接続タイムアウトを設定
        String st = Security.getProperty("crt.service.timeout");
        // Example: "45" gives 45, an absent or empty property keeps 30, and "abc" falls back to 30
        // through the catch.
        int it = CERT_SERVICE_TIMEOUT;
        if (st != null && st.length()>0) {
        	try {
        		it = Integer.parseInt(st);
            } catch (NumberFormatException e) {
            	it = CERT_SERVICE_TIMEOUT;
            }
        }
        
            // A null service and a connection error both log JFTTL009W with the URL and abort with
            // BuildException, because the trust and key managers below depend on cs.
            try {
                cs = new CertificateServiceProvider().
                connect(crtProvider_url,it);
                if (cs == null) {
                    String[] str = {keyString,crtProvider_url};
                    AppBase.log("JFTTL009W",str);
                    throw new BuildException("certificate manager tool not found.");
                }
            } catch (Exception e){
                String[] str = {keyString,crtProvider_url};
                    AppBase.log("JFTTL009W",str, e);
                throw new BuildException(e);
                }
            // Both calls fetch stores through cs and configure the FTPS client created above, so
            // they come last.
            setTrustManager();
            setKeyManager();
        }
    }

  /**
   * Builds one combined trust store from the enabled certificate stores and installs trust
   * checking on the FTPS client.
   */
  private void setTrustManager(){

    // info is reused for every store, so when a fetch fails the catch below still sees the use
    // code of the store being processed and picks its message code from it.
    StoreInfo info = new StoreInfo();
    info.setStoreMode("C");
    info.setStoreKbn("T");
    info.setPassword(null);
    Vector v = new Vector();
    try {
        KeyStore _ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory store that receives the copied
        // certificates.
        _ks.load(null, null); // キーストアを初期化
        // n numbers the copies across all stores: two certificates from the first enabled store
        // and one from the next become aliases "0", "1" and "2".
        int n = 0;
        for (int i = 0;i < STORE_NAME_LIST.length;i++){
            if ("1".equals(Security.getProperty(STORE_NAME_LIST[i]))){
                info.setUseKbn(STORE_LIST[i]);
                // Group stores are looked up by the companycd property, terminal stores by termid,
                // and any other kind with a null id.
                if (info.isGroupStore())
                    info.setStoreId(Security.getProperty("companycd"));
                else if (info.isTermStore())
                    info.setStoreId(Security.getProperty("termid"));
                else
                    info.setStoreId(null);
                // キーストア取得
                KeyStore ks = cs.getStore(info);
                if( ks != null) {
                    v.add(ks);
                }
                // 合わせてFTPSClientへセットするキーストアも作成
                for (Enumeration e = ks.aliases();e.hasMoreElements();) {
                    String alias = (String)e.nextElement();
                    // The original alias is dropped; only the certificate is copied, under the
                    // running number that getAcceptedIssuers reads back.
                    _ks.setCertificateEntry(String.valueOf(n),ks.getCertificate(alias));
                    n++;
                }
            }
        }
        // トラストマネージャーセット
        ((FTPSClient)client).setTrustManager(
            TrustManagerUtils.getDefaultTrustManager(_ks));
            // ホスト名と有効期限日のチェック
        if (isCheckingCertDate || isCheckingHostName) {
            // When only hostname checking is on, the default trust manager set above stays; date
            // checking replaces it with the extended manager, which still runs the default chain
            // check first.
            X509ExtendedTrustManager trustman =
                    new X509ExtendedTrustManager(_ks);
            if (isCheckingCertDate)
                ((FTPSClient)client).setTrustManager(trustman);
            if (isCheckingHostName)
                ((FTPSClient)client).setHostnameVerifier(trustman);
        }
    } catch (NoSuchAlgorithmException e) {
        // Logged with the secprot value, defaulting to TLS as in createFTPClient.
        String secProt = Security.getProperty("secprot");
        if (secProt == null) secProt = PROTOCOL_TLS;
        String[] str = {keyString,secProt};
        AppBase.log("JFTTL001W",str,e);
        throw new BuildException(e);
    } catch (Exception e) {
            // The message code follows the kind of store being processed; group and terminal
            // messages carry the store id, and when info matches none of the four kinds the
            // exception text is logged instead.
            if (info.isJDKStore())
                AppBase.log("JFTTL005W",keyString,e);
            else if (info.isCommonStore())
                AppBase.log("JFTTL006W",keyString,e);
            else if (info.isGroupStore()){
                String[] str = {keyString,info.getStoreId()};
                AppBase.log("JFTTL007W",str,e);
            } else if  (info.isTermStore()){
                String[] str = {keyString,info.getStoreId()};
                AppBase.log("JFTTL008W",str,e);
            } else {
                String[] str = {keyString,e.getMessage()};
                AppBase.log("JFTTL014W",str,e);
            }
            throw new BuildException(e);
    }
        if (debug) {
            AppBase.debug("TrustManager is created.");
        }
    }

  /**
   * Installs a client key manager from the one key store chosen by the ksc property, or installs
   * none.
   */
  private void setKeyManager(){

        String ksC = Security.getProperty("ksc");
        // ksc equal to the NOT_KEYSTORE constant means no client certificate; the PAR_KEYSTORE
        // constant is mapped to the use code "G" before the lookup.
        if ( FdiTermFtpInfo.getConstantValue("NOT_KEYSTORE").equals( ksC ) ){
            return;
        }
        if ( FdiTermFtpInfo.getConstantValue("PAR_KEYSTORE").equals( Security.getProperty("ksc") ) ){
            ksC = "G";
        }
        StoreInfo info = new StoreInfo();
    info.setStoreMode("C");
    info.setStoreKbn("K");
        info.setUseKbn(ksC);
    if (info.isGroupStore()) {
            info.setStoreId(Security.getProperty("companycd"));
    } else if  (info.isTermStore()) {
        info.setStoreId(Security.getProperty("termid"));
        } else {
            info.setStoreId(null);
        }
    // The same password is used to fetch the store and, through createClientKeyManager, to unlock
    // its key; the null alias leaves the choice of key entry to KeyManagerUtils.
    info.setPassword(Security.getProperty("ksc.password"));

    KeyStore ks = null;
    try {
      ks = cs.getStore(info);
            // When the service returns no store nothing is installed and no error is raised, so
            // the connection proceeds without a client certificate.
            if (ks != null) {
          ((FTPSClient)client).setKeyManager(
                KeyManagerUtils.createClientKeyManager(ks,
                                                       null,
                                                       info.getPassword()));
    }
    } catch (NoSuchAlgorithmException e) {
        String secProt = Security.getProperty("secprot");
            if (secProt == null) secProt = PROTOCOL_TLS;
        String[] str = {keyString,secProt};
        AppBase.log("JFTTL001W",str,e);
        throw new BuildException(e);
    } catch (Exception e){
            // As in setTrustManager, the message code follows the kind of store, with the store id
            // for group and terminal stores.
            if (info.isCommonStore()) {
                AppBase.log("JFTTL002W",keyString,e);
            } else if (info.isGroupStore()){
                String[] str = {keyString,info.getStoreId()};
                AppBase.log("JFTTL003W",str,e);
            } else if  (info.isTermStore()){
                String[] str = {keyString,info.getStoreId()};
                AppBase.log("JFTTL004W",str,e);
            } else {
                String[] str = {keyString,e.getMessage()};
                AppBase.log("JFTTL013W",str,e);
            }
            throw new BuildException(e);
    }
        if (debug) {
            AppBase.debug("KayManager is created.");
        }
    }


    /**
     * The sync methods build paths as syncDir + name, so this method appends the trailing
     * separator they rely on; a directory already ending with the separator is left as is.
     */
    public void setSeparator(String separator) {
        this.separator = separator;

        // syncDirの末尾にファイル区切り文字を付加する
        if (syncDir != null && syncDir.length() > 0) {
            if (!syncDir.endsWith(separator)) {
                // Remote directories take the server separator passed in, local ones always get
                // "/": for syncDir "sync" and a backslash separator, remote mode gives "sync" plus
                // a backslash and local mode "sync/".
                if (syncMode == SYNC_REMOTE) {
                    syncDir += separator;
                } else {
                    syncDir += FILE_SP;
                }
            }
        }
        if (debug) {
            AppBase.debug("File separator was set.");
            // パラメータ表示
            traceProperties();	// debug
        }
    }

    public String getSeparator() {
        return separator;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
        if (debug) {
            AppBase.debug("Key String was set.");
            // パラメータ表示
            traceProperties();	// debug
        }
    }

    public String getKeyString() {
        return keyString;
    }

    public String getOsType() {
        return ostype;
    }

    /**
     * Only an existing client receives the flag; a client created later by createFTPClient is not
     * updated from here.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        if (client != null) {
            ((FsatFTPCommandWatcher)client).setDebug(debug);
        }
    }
    public boolean isDebug() {
        return debug;
    }


    /**
     * Records server and port for the getters before connecting.
     */
    public void connect( String hostname, int port)
    throws SocketException, IOException, CertificateException {
        server = hostname;
        this.port = String.valueOf(port);
        // For FTPS the connect is followed by PBSZ with the pbsz property parsed as a long and
        // PROT with the prot property; an absent or non-numeric pbsz throws NumberFormatException
        // after the control connection is already open.
        client.connect(hostname,port);

        // SSL接続の場合はここでPBSZ、PROTコマンドを送信
        if(client instanceof FTPSClient) {
            ((FTPSClient)client).execPBSZ(Long.parseLong(Security.getProperty("pbsz")));
            if (debug) {
                AppBase.debug("PBSZ command.");
            }
            ((FTPSClient)client).execPROT(Security.getProperty("prot"));
            if (debug) {
                AppBase.debug("PROT command.");
            }
        }
    }

    /**
     * Same FTPS follow-up as the other connect, but server and port are not recorded, so getServer
     * and getPort keep their earlier values.
     */
    public void connect( String remoteHost, int remotePort, InetAddress localAddr, int localPort)
    throws SocketException, IOException {
        client.connect(remoteHost,remotePort,localAddr,localPort);

        // SSL接続の場合はここでPBSZ、PROTコマンドを送信
        if(client instanceof FTPSClient) {
            ((FTPSClient)client).execPBSZ(Long.parseLong(Security.getProperty("pbsz")));
            if (debug) {
                AppBase.debug("PBSZ command.");
            }
            ((FTPSClient)client).execPROT(Security.getProperty("prot"));
            if (debug) {
                AppBase.debug("PROT command.");
            }
        }
    }

    /**
     * The user name is stored before the attempt, so getUserId returns it even when login fails.
     */
    public boolean login(String username, String password) throws IOException {
        userid = username;
        return client.login(username, password);
    }

    public String getServer() {
        return server;
    }
    public String getPort() {
        return port;
    }
    public String getUserId() {
        return userid;
    }

    /**
     * Acquires the local lock; the step taken depends on whether syncFile exists and on syncType,
     * and locked becomes true only when no exception was thrown.
     */
    public void doSynchronizeLocal()
    throws BuildException {
        if (SYNC_LOCAL != syncMode) {
            return;
        }

        if (debug) {
            AppBase.debug("Synchronize local is start.");
            // パラメータ表示
            traceProperties();	// debug
        }

        File dir = new File(syncDir);
        // A plain file with the directory's name aborts; a missing directory is created, and a
        // mkdirs failure is tolerated when the directory exists afterwards, for instance when
        // another process created it at the same moment.
        if (dir.isFile()) {
            String[] str = {keyString,syncDir};
            AppBase.log("JFTFT111W",str);
            String msg = "The file of the same name as a synchronous directory exists. directory name = " +
            dir.getAbsolutePath();
            throw new BuildException(msg);
        }
        if (!dir.exists()) {
            String[] str = {keyString,syncDir};
            AppBase.log("JFTFT114I",str);
            if (!dir.mkdirs()) {
                if (!dir.exists()) {
                    String[] str2 = {keyString,syncDir};
                    AppBase.log("JFTFT112W",str2);
                    String msg = "could not create synchronous directory. directory name = " +
                    dir.getAbsolutePath();
                    throw new BuildException(msg);
                }
            }
        }
        if (debug) {
            AppBase.debug("synchronized dir is " + dir.getAbsoluteFile());
        }

        // Four cases: existing file with generate-delete tries a stale take-over, existing file
        // with rename renames that free token to syncLocalFile, missing file with generate-delete
        // creates it, and missing file with rename checks syncRemoteFile and syncLocalFile.
        File file = new File(syncDir + syncFile);
        if (debug) {
            AppBase.debug("synchronized file is " + file.getAbsoluteFile());
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] str2 = {keyString,file.getAbsolutePath()};
                AppBase.log("JFTFT113W",str2);
                String msg =
                "synchronous file " + file.getAbsolutePath() + " is a directory.";
                throw new BuildException(msg);
            }

            if (debug) {
                AppBase.debug("synchronized file is exist. file:" + file.getAbsolutePath());
            }
            if (SYNC_GEN_DEL == syncType) {
                doLocalSyncLockedGenerateDelete(file);
            } else if (SYNC_RENAME == syncType) {
                doLocalSyncUnLockedRename(file);
            }
        } else {
            if (debug) {
                AppBase.debug("synchronized file is not exist. file:" + file.getAbsolutePath());
            }
            if (SYNC_GEN_DEL == syncType) {
                doLocalSyncUnLockedGenerateDelete(file);
            } else if (SYNC_RENAME == syncType) {
                doLocalSyncLockedRename(file);
            }
        }

        // ロック状態にする。
        locked = true;

        if (debug) {
            AppBase.debug("Synchronize local is end.");
            // パラメータ表示
            traceProperties();	// debug
        }
    }

    /**
     * syncFile already exists here, so the lock is taken only if the file is stale.
     */
    private void doLocalSyncLockedGenerateDelete(File file)
    throws BuildException {

        if (debug) {
            AppBase.debug("SYNC MODE IS LOCAL-GENERATE-DELETE.");
        }

        // 最後に更新された日時を取得する。
        long lmod = file.lastModified();
        // 現在日時を取得する。
        long now = System.currentTimeMillis();

        if (debug) {
            AppBase.debug("file lastModified is " + lmod);
            AppBase.debug("now datetime is " + now);
        }

        // 制限時間を超えていたならば存在しないものとする。
        if (limit != 0 && (lmod + limit) < now) {
            // Reached when limit is non-zero and lmod + limit < now; with a 10-minute limit
            // (600000 ms), a file last touched 700000 ms ago is stale, and touching it then stands
            // for creating it, so the lock passes to this object.
            String[] str = {keyString,file.getAbsolutePath()};
            AppBase.log("JFTFT111I",str);
            // ファイルを作成したものとする。
            if (!file.setLastModified(now)) {
                String msg = "could not recovery (create) timeout synchronous file. file name = " +
                file.getAbsolutePath();
                String[] str2 = {keyString,file.getAbsolutePath(),msg};
                AppBase.log("JFTFT114W",str2);
                throw new BuildException(msg);
            }
            if (debug) {
                AppBase.debug("new file created. file:" + file.getAbsolutePath());
            }
            return;
        } else {
            // A fresh file, or any file when limit is 0, means another holder owns the lock.
            String[] str = {keyString,file.getAbsolutePath()};
            AppBase.log("JFTFT701W",str);
            String msg =
            "synchronous file " + file.getAbsolutePath() + " exists.";
            throw new BuildException(msg);
        }
    }

    /**
     * createNewFile is atomic and returns false when the file appeared after the existence check,
     * which aborts the acquire.
     */
    private void doLocalSyncUnLockedGenerateDelete(File file)
    throws BuildException {

        if (debug) {
            AppBase.debug("SYNC MODE IS LOCAL-GENERATE-DELETE.");
        }

        // 新規にファイルを作成する。
        try {
            if (!file.createNewFile()) {
                String[] str = {keyString,file.getAbsolutePath(),""};
                AppBase.log("JFTFT114W",str);
                String msg = "could not create synchronous file. file name = " +
                file.getAbsolutePath();
                throw new BuildException(msg);
            }
            if (debug) {
                AppBase.debug("new synchronize file created. file:" + file.getAbsolutePath());
            }
        } catch (IOException ioe) {
            String[] str = {keyString,file.getAbsolutePath()};
            AppBase.log("JFTFT114W",str,ioe);
            throw new BuildException(ioe);
        }
    }

    /**
     * Rename mode with syncFile absent: an existing syncRemoteFile aborts, a leftover
     * syncLocalFile is kept and its timestamp refreshed, and otherwise an empty syncLocalFile is
     * created.
     */
    private void doLocalSyncLockedRename(File file)
    throws BuildException {
        if (debug) {
            AppBase.debug("SYNC MODE IS LOCAL-RENAME.");
        }

        File rFile = new File(syncDir + syncRemoteFile);
        File lFile = new File(syncDir + syncLocalFile);

        if (debug) {
            AppBase.debug("synchronized remote file is " + rFile.getAbsoluteFile());
            AppBase.debug("synchronized local file is " + lFile.getAbsoluteFile());
        }

        // リモートの一時ファイルをチェック
        if (rFile.exists() && rFile.isFile()) {
            String[] str = {keyString,rFile.getAbsolutePath()};
            AppBase.log("JFTFT702W",str);
            String msg = "remote synchronous file " +
            rFile.getAbsolutePath() + " exists.";
            throw new BuildException(msg);
        }
        // A directory under either name cannot serve as a lock file and aborts.
        if (rFile.isDirectory()) {
            String[] str = {keyString,rFile.getAbsolutePath()};
            AppBase.log("JFTFT117W",str);
            String msg =
            "synchronous file " + rFile.getAbsolutePath() + " is a directory.";
            throw new BuildException(msg);
        }

        // ローカルの同期ファイルをチェック
        if (lFile.exists() && lFile.isFile()) {
            if (debug) {
                AppBase.debug("synchronized local file is exist. file:" + lFile.getAbsolutePath());
            }
            String[] str = {keyString,lFile.getAbsolutePath()};
            // ローカルファイルの更新時間をコンピュータの現在の時間にセットする
            AppBase.log("JFTFT113I",str);
            // Refreshing the timestamp stands in for recreating the file; failure logs JFTFT116W
            // and aborts.
            if(!lFile.setLastModified(System.currentTimeMillis())) {
                AppBase.log("JFTFT116W",str);
                String msg = "could not delete local synchronous file. file name = " + lFile.getAbsolutePath();
                throw new BuildException(msg);
            }
            if (debug) {
                AppBase.debug("synchronized local file deleted and created. file:" + lFile.getAbsolutePath());
            }
        } else {
            // ローカルディレクトリをチェック
            if (lFile.isDirectory()) {
                String[] str = {keyString,lFile.getAbsolutePath()};
                AppBase.log("JFTFT118W",str);
                String msg = "synchronous file " + lFile.getAbsolutePath() + " is a directory.";
                throw new BuildException(msg);
            }

            // ローカルファイルを生成する。
            if (debug) {
                AppBase.debug("synchronized all file not exist.");
            }
            String[] str = {keyString,lFile.getAbsolutePath()};
            AppBase.log("JFTFT112I",str);
            try {
                // createNewFile returning false means the name appeared since the checks above,
                // which aborts the acquire.
                if(!lFile.createNewFile()) {
                    String[] str2 = {keyString,lFile.getAbsolutePath(),""};
                    AppBase.log("JFTFT114W",str2);
                    String msg = "could not recovery synchronous file. file name = " +
                    file.getAbsolutePath();
                    throw new BuildException(msg);
                }
            } catch (IOException ioe) {
                String[] str2 = {keyString,lFile.getAbsolutePath()};
                AppBase.log("JFTFT114W",str2,ioe);
                throw new BuildException(ioe);
            }
            if (debug) {
                AppBase.debug("synchronized new file created. file:" + lFile.getAbsolutePath());
            }
        }
    }

    /**
     * Rename mode with syncFile present: after the remote-holder and directory checks, a leftover
     * syncLocalFile is deleted so that syncFile can be renamed onto that name.
     */
    private void doLocalSyncUnLockedRename(File file)
    throws BuildException {
        if (debug) {
            AppBase.debug("SYNC MODE IS LOCAL-RENAME.");
        }

        File rFile = new File(syncDir + syncRemoteFile);
        File lFile = new File(syncDir + syncLocalFile);

        if (debug) {
            AppBase.debug("synchronized remote file is " + rFile.getAbsoluteFile());
            AppBase.debug("synchronized local file is " + lFile.getAbsoluteFile());
        }

        // リモートの一時ファイルをチェック
        if (rFile.exists() && rFile.isFile()) {
            String[] str = {keyString,rFile.getAbsolutePath()};
            AppBase.log("JFTFT702W",str);
            String msg = "remote synchronous file " + rFile.getAbsolutePath() + " exists.";
            throw new BuildException(msg);
        }
        if (rFile.isDirectory()) {
            String[] str = {keyString,rFile.getAbsolutePath()};
            AppBase.log("JFTFT117W",str);
            String msg =
            "synchronous file " + rFile.getAbsolutePath() + " is a directory.";
            throw new BuildException(msg);
        }

        // ローカルの同期ファイルをチェック
        if (lFile.exists() && lFile.isFile()) {
            if (debug) {
                AppBase.debug("local synchronous file " + lFile.getAbsolutePath() + " exists.");
            }
            String[] str = {keyString,lFile.getAbsolutePath()};
            AppBase.log("JFTFT113I",str);
            if(!lFile.delete()) {
                AppBase.log("JFTFT116W",str);
                String msg = "could not delete local synchronous file. file name = " +
                lFile.getAbsolutePath();
                throw new BuildException(msg);
            }
            if (debug) {
                AppBase.debug("synchronized local file " + lFile.getAbsolutePath() + " deleted.");
            }
        } else {
            // ローカルディレクトリをチェック
            if (lFile.isDirectory()) {
                String[] str = {keyString,lFile.getAbsolutePath()};
                AppBase.log("JFTFT118W",str);
                String msg =
                "synchronous file " + lFile.getAbsolutePath() + " is a directory.";
                throw new BuildException(msg);
            }
        }

        // ファイルの名前を変更する。
        if(!file.renameTo(lFile)) {
            // renameTo reports failure by returning false rather than throwing, for example when
            // another process moved syncFile first; the lock is then not taken and the acquire
            // aborts.
            String[] str = {keyString,file.getAbsolutePath(),lFile.getAbsolutePath()};
          	AppBase.log("JFTFT115W",str);
            String msg = "could not rename synchronous file. file name = " +
            file.getAbsolutePath() + " rename to = " + lFile.getAbsolutePath();
            throw new BuildException(msg);
        }
        if (debug) {
            AppBase.debug("synchronized file renamed. from:" + file.getAbsolutePath() +
            " to;" + lFile.getAbsolutePath());
        }
  }

    /**
     * Releases the local lock only when this object holds it; failures are only logged, and locked
     * is cleared even when the delete or rename failed.
     */
    public void cancelSynchronizeLocal() {
        if (SYNC_LOCAL != syncMode) {
            return;
        }

        if (!locked) {
            if (debug) {
                AppBase.debug("synchronized is not complete.");
            }
            return;
        }

      if (debug) {
        AppBase.debug("Cancel Synchronize local is start.");
          // パラメータ表示
          traceProperties();	// debug
      }

      File file = new File(syncDir + syncFile);

      if (SYNC_GEN_DEL == syncType) {
          if (!file.delete()) {
              String[] str = {keyString,file.getAbsolutePath()};
              AppBase.log("JFTFT116W",str);
          }
          if (debug) {
            AppBase.debug("synchronized file deleted. file:" + file.getAbsolutePath());
          }
      } else if (SYNC_RENAME == syncType) {
          // Rename mode releases by renaming syncLocalFile back to syncFile, restoring the free
          // token.
          File lFile = new File(syncDir + syncLocalFile);
          if (!lFile.renameTo(file)) {
              String[] str = {keyString,lFile.getAbsolutePath(),file.getAbsolutePath()};
            	AppBase.log("JFTFT115W",str);
          }
          if (debug) {
            AppBase.debug("synchronized file renamed." +
            "from:" + lFile.getAbsolutePath() + " to:" + file.getAbsolutePath());
          }
      }

        // ロック状態を解除する。
        locked = false;

        if (debug) {
            AppBase.debug("Cancel Synchronize local is end.");
            // パラメータ表示
            traceProperties();	// debug
        }
  }

    /**
     * Remote counterpart of doSynchronizeLocal; it needs a connected client, and each server
     * command logs its "-->" line and then the reply through createMsgString.
     */
    public void doSynchronizeRemote()
    throws BuildException {
        if (SYNC_REMOTE != syncMode) {
            return;
        }

        if (debug) {
            AppBase.debug("Synchronize remote is start.");
            // パラメータ表示
            traceProperties();	// debug
        }

        if (!client.isConnected()) {
            AppBase.log("JFTFT101W",keyString);
            String msg = "not connected.";
            throw new BuildException(msg);
        }

        if (debug) {
            AppBase.debug("synchronized dir is " + syncDir);
            AppBase.debug("synchronized file is " + syncFile);
        }

        // リモートの同期ファイルが存在するかどうかを判断する
        String file = syncDir + syncFile;
        // The lock file is probed with a LIST parsed for ostype; throwRemoteException always
        // throws, so flist is non-null after this block.
        FTPFile[] flist = null;
        try {
            AppBase.info("--> LIST " + file);
            FTPListParseEngine engine = client.initiateListParsing(ostype,file);
            flist = engine.getFiles();
            if (flist == null) {
                String[] str = {keyString,file};
                throwRemoteException("JFTFT131W",str,null);
            }
            AppBase.info(createMsgString());
        }
        catch (BuildException be) {
            throw be;
        }
        catch (Exception e) {
            String[] str = {keyString,file};
            throwRemoteException("JFTFT131W",str,e);
        }

        if (debug) {
            AppBase.debug("for synchronize file name:");
            for (int i = 0; i < flist.length; i++) {
                AppBase.debug(flist[i]);
            }
        }


        // One entry means the lock file exists, none means it is absent, and two or more are taken
        // as a directory listing and rejected.
        if (flist.length == 1) {
            if (SYNC_GEN_DEL == syncType) {
                doRemoteSyncLockedGenerateDelete(file, flist[0]);
            } else if (SYNC_RENAME == syncType) {
                doRemoteSyncUnLockedRename(file);
            }
        } else {
            // ディレクトリの場合エラー
            if (flist.length != 0) {
                String[] str = {keyString,file};
                AppBase.log("JFTFT137W",str);
                String msg = "synchronous file " + file + " is a directory.";
                throw new BuildException(msg);
            }

            if (debug) {
                AppBase.debug("synchronized file is not exist. file:" + file);
            }
            if (SYNC_GEN_DEL == syncType) {
                doRemoteSyncUnLockedGenerateDelete(file);
            } else if (SYNC_RENAME == syncType) {
                doRemoteSyncLockedRename(file);
            }
        }

        // ロック状態にする。
        locked = true;

        if (debug) {
            AppBase.debug("Synchronize remote is end.");
            // パラメータ表示
            traceProperties();	// debug
        }
    }

    /**
     * Stale take-over for an existing remote generate-delete lock; the timestamp comes from the
     * parsed listing and is compared with the local clock.
     */
    private void doRemoteSyncLockedGenerateDelete(String file, FTPFile f)
    throws BuildException {

        if (debug) {
            AppBase.debug("SYNC MODE IS REMOTE-GENERATE-DELETE.");
        }

        // ファイル情報がない場合は例外を投げる。
        if (f == null) {
            String[] str = {keyString,file};
            AppBase.log("JFTFT701W",str);
            String msg =
            "synchronous file " + file + " exists.";
            throw new BuildException(msg);
        }

        if (debug) {
            AppBase.debug("synchronized file is exist. file:" + f.getName());
        }
        // 最後に更新された日時を取得する。
        long lmod = f.getTimestamp().getTimeInMillis();
        // 現在日時を取得する。
        long now = System.currentTimeMillis();

        if (debug) {
            AppBase.debug("file lastModified is " + lmod);
            AppBase.debug("now datetime is " + now);
        }

        // 制限時間を超えていない場合は例外を投げる。
        if (limit != 0 && (lmod + limit) < now) {
        } else {
            // Reached when limit is 0 or lmod + limit >= now; only a stale file, such as one
            // listed 3 minutes old under a 2-minute limit (120000 ms), falls through to be
            // rewritten.
            String[] str = {keyString,file};
            AppBase.log("JFTFT701W",str);
            String msg = "synchronous file " + file + " exists.";
            throw new BuildException(msg);
        }


        // ファイルを生成する。ファイルは生成したままで放置する。
        String[] str = {keyString,file};
        // Storing an empty file over the stale one refreshes its server timestamp and so takes
        // over the lock.
        AppBase.log("JFTFT131I",str);
        OutputStream out = null;
        try {
            AppBase.info("--> STOR " + file);
            out = client.storeFileStream(file);
            if (out==null) {
                String[] str2 = {keyString,file};
                throwRemoteException("JFTFT132W",str2,null);
            }

            // リモート同期用に接続の出力ストリームを保持する
            setSocketOutputStream((SocketOutputStream)out);
            // flush,close処理をタイムアウトのタイマーで見守る
            setTimer(this);

            // Closing the stream without writing leaves an empty file; completePendingCommand then
            // reads the server's final reply, and a negative reply is reported as a failed store.
            out.flush();
            out.close();
            // タイマーをキャンセルしてから次の処理に進む
            cancelTimer();

            if(!client.completePendingCommand()) {
                String[] str2 = {keyString,file};
                throwRemoteException("JFTFT132W",str2,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str2 = {keyString,file};
            throwRemoteException("JFTFT132W",str2,e);
        } finally {
            // close and cancelTimer are repeated here so that an exception path neither leaves the
            // data connection open nor keeps a timer that could close a later stream.
            if(out != null) {
                try {
                    out.close();
                } catch (Exception e) {}
            }
            // タイムアウトタイマーが残っていた場合キャンセルする
            cancelTimer();
        }
        if (debug) {
            AppBase.debug("new file created. file:" + file);
        }
        return;
    }

    /**
     * Creates the remote lock file when the listing was empty, using the same watched empty STOR
     * as the stale take-over.
     */
    private void doRemoteSyncUnLockedGenerateDelete(String file)
    throws BuildException {

        if (debug) {
            AppBase.debug("SYNC MODE IS REMOTE-GENERATE-DELETE.");
        }

        OutputStream out = null;
        // ファイルを生成する。ファイルは生成したままで放置する。
        try {
            AppBase.info("--> STOR " + file);
            out = client.storeFileStream(file);
            if (out == null) {
                String[] str = {keyString,file};
                throwRemoteException("JFTFT132W",str,null);
            }

            // リモート同期用に接続の出力ストリームを保持する
            setSocketOutputStream((SocketOutputStream)out);
            // flush,close処理をタイムアウトのタイマーで見守る
            setTimer(this);
            out.flush();
            out.close();
            // タイマーをキャンセルしてから次の処理に進む
            cancelTimer();

            if(!client.completePendingCommand()) {
                String[] str = {keyString,file};
                throwRemoteException("JFTFT132W",str,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = {keyString,file};
            throwRemoteException("JFTFT132W",str,e);
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (Exception e) {}
            }
            // タイムアウトタイマーが残っていた場合キャンセルする
            cancelTimer();
        }
        if (debug) {
            AppBase.debug("new file created. file:" + file);
        }
        return;
    }

    /**
     * Rename mode with syncFile absent on the server: a listed syncRemoteFile aborts, a leftover
     * syncLocalFile is deleted, then an empty syncFile is stored and renamed to syncLocalFile, so
     * the lock ends up held under that name.
     */
    private void doRemoteSyncLockedRename(String file)
    throws BuildException {

        if (debug) {
            AppBase.debug("SYNC MODE IS REMOTE-RENAME.");
        }
        // リモートの一時ファイルが存在するかどうかを判断する
        String rFile = syncDir + syncRemoteFile;
        FTPFile[] rFlist = null;
        try {
            AppBase.info("--> LIST " + rFile);
            FTPListParseEngine engine = client.initiateListParsing(ostype, rFile);
            rFlist = engine.getFiles();
            if (rFlist == null) {
                String[] str = {keyString,rFile};
                throwRemoteException("JFTFT134W",str,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = {keyString,rFile};
            throwRemoteException("JFTFT134W",str,e);
        }

        if (debug) {
            AppBase.debug("for remote synchronize file name:");
            for (int i = 0; i < rFlist.length; i++) {
                AppBase.debug(rFlist[i]);
            }
        }
        // 該当の一時ファイルが存在する場合は、すでにロックされているものとして
        // 例外を投げる。
        if (rFlist.length > 0) {
            String[] str = {keyString,rFile};
            AppBase.log("JFTFT702W",str);
            String msg = "remote synchronous file " + rFile + " exists.";
            throw new BuildException(msg);
        }

        // ローカルの同期ファイルが存在するかどうかを判断する
        String lFile = syncDir + syncLocalFile;
        FTPFile[] lFlist = null;
        try {
            AppBase.info("--> LIST " + lFile);
            FTPListParseEngine engine = client.initiateListParsing(ostype, lFile);
            lFlist = engine.getFiles();
            if (lFlist == null) {
                String[] str = {keyString,lFile};
                throwRemoteException("JFTFT135W",str,null);
            }
            AppBase.info(createMsgString());
        }
        catch (BuildException be) {
            throw be;
        }
        catch (Exception e) {
            String[] str = {keyString,lFile};
            throwRemoteException("JFTFT135W",str,e);
        }

        if (debug) {
            AppBase.debug("for local synchronize file name:");
            for (int i = 0; i < lFlist.length; i++) {
                AppBase.debug(lFlist[i]);
            }
        }

        // 該当の同期ファイルが存在する場合(異常に残ったまま)は削除し新規作成する。
        if (lFlist.length > 0) {
            // The leftover syncLocalFile is removed first so the later RNTO does not target an
            // existing name.
            String[] str = {keyString,lFile};
            AppBase.log("JFTFT133I",str);
            try {
                AppBase.info("--> DELE " + lFile);
                if (!client.deleteFile(lFile)) {
                    String[] str2 = {keyString,lFile};
                    throwRemoteException("JFTFT136W",str2,null);
                }
                AppBase.info(createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {
                String[] str2 = {keyString,lFile};
                throwRemoteException("JFTFT136W",str2,e);
            }
        }

        // 一時ファイルを生成する。一時ファイルは生成したままで放置する。
        String[] str = {keyString,file};
        // The empty file is stored under syncFile and only then renamed, so the server briefly
        // shows the free token before the lock name.
        AppBase.log("JFTFT132I",str);
        OutputStream out = null;
        try {
            AppBase.info("--> STOR " + file);
            out = client.storeFileStream(file);
            if (out == null) {
                String[] str2 = {keyString,file};
                throwRemoteException("JFTFT132W",str2,null);
            }

            // リモート同期用に接続の出力ストリームを保持する
            setSocketOutputStream((SocketOutputStream)out);
            // flush,close処理をタイムアウトのタイマーで見守る
            setTimer(this);

            out.flush();
            out.close();
            // タイマーをキャンセルしてから次の処理に進む
            cancelTimer();

            if(!client.completePendingCommand()) {
                String[] str2 = {keyString,file};
                throwRemoteException("JFTFT132W",str2,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str2 = {keyString,lFile};
            throwRemoteException("JFTFT132W",str2,e);
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch(Exception e) {}
            }
            // タイムアウトタイマーが残っていた場合キャンセルする
            cancelTimer();
        }

        if (debug) {
            AppBase.debug("synchronized new file created. file:" + lFile);
        }

        try {
            AppBase.info("--> RNFR " + file);
            AppBase.info("--> RNTO " + lFile);
            // rename returns false on a negative RNFR or RNTO reply, which throwRemoteException
            // reports with both names.
            if (!client.rename(file, lFile)) {
                String[] str2 = {keyString,file,lFile};
                throwRemoteException("JFTFT133W",str2,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str2 = {keyString,file,lFile};
            throwRemoteException("JFTFT133W",str2,e);
        }

        if (debug) {
            AppBase.debug("synchronized file renamed. from:" + file + " to;" + lFile);
        }

        return;
    }

    /**
     * Rename mode with syncFile present on the server: after the syncRemoteFile check and removal
     * of any leftover syncLocalFile, syncFile is renamed to syncLocalFile to take the lock.
     */
    private void doRemoteSyncUnLockedRename(String file)
    throws BuildException {

        if (debug) {
            AppBase.debug("SYNC MODE IS REMOTE-RENAME.");
        }
        // リモートの一時ファイルが存在するかどうかを判断する
        String rFile = syncDir + syncRemoteFile;
        FTPFile[] rFlist = null;
        try {
            AppBase.info("--> LIST " + rFile);
            FTPListParseEngine engine = client.initiateListParsing(ostype, rFile);
            rFlist = engine.getFiles();
            if (rFlist == null) {
                String[] str = {keyString,rFile};
                throwRemoteException("JFTFT134W",str,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = {keyString,rFile};
            throwRemoteException("JFTFT134W",str,e);
        }

        if (debug) {
            AppBase.debug("for remote synchronize file name:");
            for (int i = 0; i < rFlist.length; i++) {
                AppBase.debug(rFlist[i]);
            }
        }
        // 該当の一時ファイルが存在する場合は例外を投げる。
        if (rFlist.length > 0) {
            String[] str = {keyString,rFile};
            AppBase.log("JFTFT702W",str);
            String msg = "remote synchronous file " + rFile + " exists.";
            throw new BuildException(msg);
        }

        // ローカルの同期ファイルが存在するかどうかを判断する
        String lFile = syncDir + syncLocalFile;
        FTPFile[] lFlist = null;
        try {
            AppBase.info("--> LIST " + lFile);
            FTPListParseEngine engine = client.initiateListParsing(ostype, lFile);
            lFlist = engine.getFiles();
            if (lFlist == null) {
                String[] str = {keyString,lFile};
                throwRemoteException("JFTFT135W",str,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = {keyString,lFile};
            throwRemoteException("JFTFT135W",str,e);
        }

        if (debug) {
            AppBase.debug("for local synchronize file name:");
            for (int i = 0; i < lFlist.length; i++) {
                AppBase.debug(lFlist[i]);
            }
        }

        // 該当の同期ファイルが存在する場合は削除する。
        if (lFlist.length > 0) {
            String[] str = {keyString,lFile};
            AppBase.log("JFTFT133I",str);
            try {
                AppBase.info("--> DELE " + lFile);
                if (!client.deleteFile(lFile)) {
                    String[] str2 = {keyString,lFile};
                    throwRemoteException("JFTFT136W",str2,null);
                }
                AppBase.info(createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {
                String[] str2 = {keyString,lFile};
                throwRemoteException("JFTFT136W",str2,e);
            }
            if (debug) {
                AppBase.debug("synchronized local file " + lFile + " deleted.");
            }
        }

        try {
            AppBase.info("--> RNFR " + file);
            AppBase.info("--> RNTO " + lFile);
            if (!client.rename(file, lFile)) {
                String[] str = {keyString,file,lFile};
                throwRemoteException("JFTFT133W",str,null);
            }
            AppBase.info(createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = {keyString,file,lFile};
            throwRemoteException("JFTFT133W",str,e);
        }

        if (debug) {
            AppBase.debug("synchronized file renamed. from:" + file + " to;" + lFile);
        }

        return;
    }

    /**
     * Releases the remote lock held by this object; unlike the local cancel, server failures throw
     * BuildException and leave locked true, and a lost connection only logs JFTFT101W and returns
     * with locked still true.
     */
    public void cancelSynchronizeRemote() {
        if (SYNC_REMOTE != syncMode) {
            return;
        }

        if (!locked) {
            if (debug) {
                AppBase.debug("synchronized is not complete.");
            }
            return;
        }

        if (debug) {
            AppBase.debug("Cancel Synchronize remote is start.");
            // パラメータ表示
            traceProperties();	// debug
        }

        if (!client.isConnected()) {
            AppBase.log("JFTFT101W",keyString);
            return;
        }

        String file = syncDir + syncFile;
        // Generate-delete releases by DELE of syncFile; every other syncType takes the rename
        // branch and moves syncLocalFile back to syncFile.
        if (SYNC_GEN_DEL == syncType) {
            try {
                AppBase.info("--> DELE " + file);
                if (!client.deleteFile(file)) {
                    String[] str = {keyString,file};
                    throwRemoteException("JFTFT136W",str,null);
                }
                AppBase.info(createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {
                String[] str = {keyString,file};
                throwRemoteException("JFTFT136W",str,e);
            }
            if (debug) {
                AppBase.debug("synchronized file deleted. file:" + file);
            }
        } else {
            String lFile = syncDir + syncLocalFile;
            try {
                AppBase.info("--> RNFR " + lFile);
                AppBase.info("--> RNTO " + file);
                if (!client.rename(lFile, file)) {
                    String[] str = {keyString,lFile,file};
                    throwRemoteException("JFTFT133W",str,null);
                }
                AppBase.info(createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {
                String[] str = {keyString,lFile,file};
                throwRemoteException("JFTFT133W",str,e);
            }
            if (debug) {
                AppBase.debug("synchronized file renamed." +
                "from:" + lFile + " to:" + file);
            }
        }

        // ロック状態を解除する。
        locked = false;

        if (debug) {
            AppBase.debug("Cancel Synchronize remote is end.");
            // パラメータ表示
            traceProperties();	// debug
        }
    }

    /**
     * Joins the last reply's lines with the platform line separator and turns commas into spaces:
     * lines "226 Done, bye" and "250 OK" give "226 Done  bye", a line break, then "250 OK"; an
     * absent or empty reply gives an empty string.
     */
    public String createMsgString() {
        String[] msg = client.getReplyStrings();
        if (msg == null || msg.length ==0) {
            return new String();
        }
        String message = msg[0];
        for (int i = 1; i < msg.length; i++) {
              message += LINE_SP;
            message += msg[i];
        }
        message = StringObject.replace(message,",", " ");
        return message;
    }

    /**
     * Always throws BuildException; without a cause, or when the server closed the connection, the
     * reply text is appended as an extra log parameter and becomes the message, while other
     * exceptions are logged with the original parameters and wrapped.
     */
    public void throwRemoteException(String errCd,String [] str,Exception e)
    throws BuildException {

        if (e==null || (e instanceof FTPConnectionClosedException)) {
            String[] errStr = new String[str.length+1];
            System.arraycopy(str,0,errStr,0,str.length);

            String msg = createMsgString();
            errStr[str.length] = msg;
            AppBase.warn(msg);

            // After an idle timeout the message is prefixed, so reply "421 Timeout" becomes "idle
            // timed out./421 Timeout", and the log gets a TIMEOUT_MSG exception wrapping the
            // cause.
            if (isIdleTimeout) {
                AppBase.log(errCd,errStr,new Exception(TIMEOUT_MSG,e));
                msg = TIMEOUT_MSG + "/" + msg;
            } else {
                AppBase.log(errCd,errStr);
            }

            throw new BuildException(msg);

        } else {
            // タイムアウト時はメッセージを追加する
            Exception ex = null;
            // A timeout wraps the cause in an exception carrying the timeout text, so both the log
            // and the BuildException show it.
            if (isIdleTimeout) {
                if (e!=null) {
                    ex = new Exception("idle timed out.",e);
                } else {
                    ex = new Exception("idle timed out.");
                }
            } else{
                ex = e;
            }

            AppBase.log(errCd,str,ex);
            throw new BuildException(ex);
        }
    }

    /**
     * Debug dump of the sync configuration, called by setters and sync methods when debug is on.
     */
    public void traceProperties() {
        AppBase.debug("Parameters:[ostype:" + ostype +
            ",syncMode:" + syncMode + ",syncType:" + syncType +
            ",syncDir:" + syncDir + ",syncFile:" + syncFile +
            ",syncLocalFile:" + syncLocalFile + ",syncRemoteFile:" + syncRemoteFile +
            ",separator:" + separator + "]");
        AppBase.debug("keyString:" + keyString);
    }

    public boolean isIdleTimeout() {
        return isIdleTimeout;
    }
    /**
     * Nothing else clears the flag, so a caller that continues after a timeout resets it here.
     */
    public void resetTimeoutFlg() {
        isIdleTimeout = false;
    }

    public TimerEventListener getTimerEventListener() {
        return listener;
    }
    public void setTimerEventListener(TimerEventListener listener) {
        this.listener = listener;
    }
    public void setSocketOutputStream(SocketOutputStream output) {
        this.output = output;
    }
    public SocketOutputStream getSocketOutputStream() {
        return output;
    }
    /**
     * These timer methods cast client to FsatFTPCommandWatcher and throw ClassCastException for a
     * client that is not one.
     */
    public void setIdleTimerValue(int timerValue) {
        ((FsatFTPCommandWatcher)client).setIdleTimerValue(timerValue);
    }
    public int getIdleTimerValue() {
        return ((FsatFTPCommandWatcher)client).getIdleTimerValue();
    }
    // コマンドウォッチャータイマー関連のメソッド
    public void setTimer() {
        ((FsatFTPCommandWatcher)client).setTimer();
    }
    public void setTimer(Object fireObject) {
        ((FsatFTPCommandWatcher)client).setTimer(fireObject);
    }
    public void setTimer(int timerValue, Object fireObject) {
        ((FsatFTPCommandWatcher)client).setTimer(timerValue,fireObject);
    }
    public int getTimerValue() {
        return ((FsatFTPCommandWatcher)client).getTimerValue();
    }

    /**
     * Clearing output means a later expiry does not close the stream of a finished transfer.
     */
    public void cancelTimer() {
        ((FsatFTPCommandWatcher)client).cancelTimer();
        output = null;
    }

    public void cleanupTimer() {
        ((FsatFTPCommandWatcher)client).cleanupTimer();
     }

    /**
     * <p> コマンド実行中にタイムアウトした場合にコールされる。<br>
     * タイムアウトをログに出力し、データ接続の出力ストリームが保持されていれば閉じて
     * 処理を中断させ、リスナーにタイムアウトを通知する。
     * </p>
     */
    @Override
    public void timerExpired(TimerEvent te) {

          AppBase.warn("@@@@@ timerExpired !!! Time-out occurred. ");
          // The flag is set before closing the stream, so the failure this close causes in the
          // waiting sync method is reported as a timeout by throwRemoteException.
          isIdleTimeout = true;

         // 処理中のデータ接続を閉じる
         try {
             // The field is read once so the null check and close use the same stream even if
             // cancelTimer clears output meanwhile.
             SocketOutputStream out = output;
             if (out != null){
                 out.close();
                 AppBase.info("FTP data port connection closed. ");
             }
         } catch (IOException e) {
            // A failed close is only logged; the listener is still notified.
            AppBase.error("Exception occurred in FTP data port connection closing. ",e);
         }

         // イベントリスナーにもタイマー発生を報告しておく
         if (listener != null) {
             // The listener given to the constructor, if any, receives the same expiry event.
             listener.timerExpired(te);
         }
    }


    /**
     * From here the methods pass straight to the wrapped client, with no timer, logging or lock
     * handling.
     */
    public int getReplyCode() {
        return client.getReplyCode();
}
    /**
     * Parsers from this factory interpret the listings of initiateListParsing, including the lock
     * probes in the remote sync methods.
     */
    public void setParserFactory(FsatFTPFileEntryParserFactory factory) {
        client.setParserFactory(factory);
    }
    public void setControlEncoding(String encoding) {
        client.setControlEncoding(encoding);
    }
    public String getReplyString(){
        return client.getReplyString();
    }
    public void setSoTimeout(int timeout) throws SocketException {
        client.setSoTimeout(timeout);
    }
    public void setDataTimeout(int timeout) {
        client.setDataTimeout(timeout);
    }
    public void enterLocalPassiveMode() {
        client.enterLocalPassiveMode();
    }
    public void enterLocalActiveMode() {
        client.enterLocalActiveMode();
    }
    public int getDataConnectionMode() {
        return client.getDataConnectionMode();
    }
    public String[] getReplyStrings() {
        return client.getReplyStrings();
    }
    public boolean isConnected() {
        return client.isConnected();
    }
    public boolean logout() throws IOException {
        return client.logout();
    }
    public void disconnect() throws IOException {
        client.disconnect();
    }
    public int sendCommand(String command) throws IOException {
        return client.sendCommand(command);
    }
    public FTPListParseEngine initiateListParsing(String osType, String name) throws IOException {
        return client.initiateListParsing(osType,name);
    }
    public boolean rename(String name, String toName) throws IOException {
        return client.rename(name,toName);
    }
    public boolean deleteFile(String name) throws IOException {
        return client.deleteFile(name);
    }
    public boolean setFileType(int fileType) throws IOException {
        return client.setFileType(fileType);
    }
    /**
     * Does not arm the watcher timer or set output, so timerExpired cannot close a stream opened
     * here unless the caller also calls setSocketOutputStream.
     */
    public OutputStream storeFileStream(String remote) throws IOException {
        return client.storeFileStream(remote);
    }
    /**
     * Must follow closing a stream from storeFileStream, to read the transfer's final reply.
     */
    public boolean completePendingCommand() throws IOException {
        return client.completePendingCommand();
    }
    public boolean retrieveFile(String remote, OutputStream local) throws IOException {
        return client.retrieveFile(remote, local);
    }
    public void setDefaultTimeout(int timeout) {
        client.setDefaultTimeout(timeout);
    }

}
