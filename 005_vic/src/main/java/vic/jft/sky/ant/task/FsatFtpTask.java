package vic.jft.sky.ant.task;

import java.io.IOException;
import java.net.InetAddress;
import java.security.Security;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuPropertiesResource;
import vic.jft.util.FuResource;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * Ant task that connects and logs in to an FTP server, optionally over TLS, and records any
 * failure in the project properties err.occurrence, jft.err.code and jft.err.msg. Subclasses
 * extend executeImpl and the settle hooks.
 */
public class FsatFtpTask extends Task implements TimerEventListener {

  /**
   * Shared by every task instance. It maps the current thread's hash code, as a string, to that
   * thread's client. connect, getClient and disconnect must all build the key the same way.
   */
  private static Map manager = Collections.synchronizedMap(new HashMap());
  /**
   * The resources are static and are reloaded by every checkParams call, so all instances see the
   * last loaded values.
   */
  private static FuResource skyResource = null;
  private static FuResource termResource = null;
  private static FuResource fileResource = null;
  private static FuResource sslResource = null;

  /* resource name */
  public static final String SKY = "sky";
  public static final String TERM = "term";
  public static final String FILE = "file";
  /** TLS時のリソース定数 */
  public static final String SSL = "ssl";

  private static final String LINE_SP = System.getProperty("line.separator");
  private static final String FILE_SP = System.getProperty("file.separator");

  /**
   * Prefixes of the extension command properties. For example, "login." + 1 gives "login.1", and
   * "login.1" + ".err." + 2 gives "login.1.err.2".
   */
  private static final String EXT_CMD_LOGIN_KEY = "login.";
  private static final String EXT_CMD_SYNC_KEY = "sync.";
  private static final String EXT_CMD_CODE_NOM = ".nom.";
  private static final String EXT_CMD_CODE_ERR = ".err.";
  /**
   * In minutes. The value is multiplied by 60 * 1000, so the default 3 becomes 180000 ms.
   */
  private static final int DEFAULT_TIMEOUT = 3;
  private static final int DEFAULT_DATA_TIMEOUT = 3;

  /**
   * TLSデフォルトポート
   */
  private static final int DEFAULT_TLS_PORT = 990;

  /**
   * セキュリティモード(メッセージ)："0"
   */
  public static final String SECMODE_NOT_TLS = "0";
  /**
   * セキュリティモード(メッセージ)："E" (Explicit)
   */
  public static final String SECMODE_EXPLICIT = "E";
  /**
   * セキュリティモード(メッセージ)："I" (Implicit)
   */
  public static final String SECMODE_IMPLICIT = "I";

  // task parameters
  private String server = null;  /* hostname or ip address */
  private int port = 21;  /* port */
  private String userid = null;  /* userid */
  private String password = null;   /* password */
  private String conmode = null;  /* connect mode */
  private String ostype = null;  /* os type */
  private String mode = null;   /* mode */
  private String type = null;   /* type */
  private String dir = null;  /* directory name */
  private String file = null;  /* file name */
  private String localfile = null;  /* local file name */
  private String remotefile = null;  /* remote file name */
  private int limit = 0;    /* generation remain of generate delete */
  private boolean debug = false;   /* debug */
  private String bind = null;

  /**
   * アイドルタイマーのタイムアウト時間（秒）
   */
  protected int idleTimerValue = 0;
  /**
   * FTP idle timeout flag
   */
  private boolean isIdleTimeout = false;

  /**
   * set hostname
   *
   * @param v hostname or ip address
   */
  public void setServer(String v) {
    server = v;
  }

  /**
   * set port
   *
   * @param v port
   */
  public void setPort(String v) {
    // A value that is not a number, or is outside 1..65535, keeps the previous port (21 by
    // default). In implicit TLS mode connect replaces the port with 990 anyway.
    int pt = 0;
    try {
      pt = Integer.parseInt(v);
    } catch (NumberFormatException e) {
    }
    if (0 < pt && pt < 65536)
      port = pt;
  }

  /**
   * set userid
   *
   * @param v userid
   */
  public void setUserid(String v) {
    userid = v;
  }

  /**
   * set password
   *
   * @param v password
   */
  public void setPassword(String v) {
    password = v;
  }

  /**
   *
   * @param v String
   */
  public void setConmode(String v) {
    conmode = v;
  }

  /**
   *
   * @param v String
   */
  public void setOstype(String v) {
    ostype = v;
  }

  /**
   *
   * @param v String
   */
  public void setMode(String v) {
    mode = v;
  }

  /**
   *
   * @param v String
   */
  public void setType(String v) {
    type = v;
  }

  /**
   *
   * @param v String
   */
  public void setDir(String v) {
    dir = v;
  }

  /**
   *
   * @param v String
   */
  public void setFile(String v) {
    file = v;
  }

  /**
   *
   * @param v String
   */
  public void setLocalfile(String v) {
    localfile = v;
  }

  /**
   *
   * @param v String
   */
  public void setRemotefile(String v) {
    remotefile = v;
  }

  /**
   *
   * @param v String
   */
  public void setLimit(String v) {
    // A value that is not a number keeps the previous limit.
    try {
      limit = Integer.parseInt(v);
    } catch (NumberFormatException e) {
    }
  }

  /**
   * set debug mode. "true" (case-insensitive) is on.
   *
   * @param v String
   */
  public void setDebug(String v) {
    // null leaves the current setting unchanged.
    if (v != null) {
      debug = "true".equals(v.toLowerCase());
    }
  }

  /**
   * set local bind address.
   *
   * @param v String
   */
  public void setBind(String v) {
    bind = v;
  }

  /**
   * 無操作タイマー値(秒)
   *
   * @param v String アイドルタイマーのタイムアウト時間（秒）
   */
  public void setIdleTimerValue(String v) {
    int vv = 0;
    try {
      // A value that is not a number, or is negative, falls back to 180 seconds. Zero is accepted
      // as given.
      vv = Integer.parseInt(v);
    } catch (NumberFormatException nfe) {
      AppBase.warn("idleTimerValue invalid. Set default_timeout.[" + v + "]");
      vv = 180;
    }
    if (0 > vv) {
      AppBase.warn("Invalid idleTimerValue. Set default_timeout.[" + v + "]");
      vv = 180;
    }
    idleTimerValue = vv;
  }

  public final void execute() throws BuildException {

    // A parameter error is reported with JFT code "51". Execution errors below use "02".
    try {
      if (debug) {
        AppBase.debug("TASK " + getTaskName());
      }

      checkParams();

    } catch (BuildException be) {
      be.printStackTrace();

      getProject().setUserProperty("err.occurrence", "true");  /* err occurrence */
      getProject().setUserProperty("jft.err.code", "51");  /* JFT error code */
      getProject().setUserProperty("jft.err.msg", be.getMessage());

      settleCheckParam();
      disconnect();
      return;

    } catch (Throwable th) {
      AppBase.log("JFTFT001E", getKeyString(), th);
      th.printStackTrace();

      getProject().setUserProperty("err.occurrence", "true");  /* err occurrence */
      getProject().setUserProperty("jft.err.code", "51");  /* JFT error code */
      getProject().setUserProperty("jft.err.msg", th.getMessage());

      settleCheckParam();
      disconnect();
      return;
    }

    try {
      // On failure, jft.err.msg holds the client's last reply code, or "UNKNOWN" if this thread
      // has no registered client.
      executeImpl();
    } catch (BuildException be) {
      be.printStackTrace();
      getProject().setUserProperty("err.occurrence", "true"); /* err occurrence */
      getProject().setUserProperty("jft.err.code", "02"); /* JFT error code */
      String cd = null;
      FsatFTPClient client = getClient();
      if (client == null) {
        cd = "UNKNOWN";
      } else {
        cd = String.valueOf(client.getReplyCode());
      }
      getProject().setUserProperty("jft.err.msg", cd);
      settleExecuteImpl();
      disconnect();
    } catch (Throwable e) {
      Throwable th = e;
      // The idle timer sets this flag from its own thread, so the cause is wrapped to show that
      // the connection was closed by the timer.
      if (isIdleTimeout()) {
        th = new Exception("idle timed out.", e);
      }
      AppBase.log("JFTFT001E", getKeyString(), th);
      th.printStackTrace();
      getProject().setUserProperty("err.occurrence", "true"); /* err occurrence */
      getProject().setUserProperty("jft.err.code", "02"); /* JFT error code */
      String cd = null;
      FsatFTPClient client = getClient();
      if (client == null) {
        cd = "UNKNOWN";
      } else {
        cd = String.valueOf(client.getReplyCode());
      }
      getProject().setUserProperty("jft.err.msg", cd);
      settleExecuteImpl();
      disconnect();
    }
  }

  /**
   * Loads the resources and checks the task parameters.
   *
   * @throws BuildException
   */
  protected void checkParams() throws BuildException {
    // The resources must be loaded first, because every getConstantValue call below reads them.
    loadResource();

    checkPropertiesNull("termid");
    checkPropertiesNull("unyoid");
    checkPropertiesNull("regymd");
    checkPropertiesNull("loadno");

    checkPropertiesDigit("loadno");

    if (server == null || server.length() == 0) {
      throwParamNullError("server");
    }

    if (userid == null || userid.length() == 0) {
      throwParamNullError("userid");
    }

    if (password == null || password.length() == 0) {
      throwParamNullError("password");
    }

    // The defaults are resource values, so a missing key fails the check with a BuildException.
    if (conmode == null || conmode.length() == 0) {
      // default: ACTIVE
      conmode = getConstantValue(TERM, "ACTIVE");
    }

    if (ostype == null || ostype.length() == 0) {
      // default: UNIX
      ostype = getConstantValue(TERM, "UNIX");
    }

    if (mode == null || mode.length() == 0) {
      // default: NOT_SYNMODE
      mode = getConstantValue(TERM, "NOT_SYNMODE");
    }
    // unknown mode falls back to NOT_SYNMODE
    if (!(getConstantValue(TERM, "NOT_SYNMODE").equals(mode))
        && !(getConstantValue(TERM, "LOCAL").equals(mode))
        && !(getConstantValue(TERM, "REMOTE").equals(mode))
        && !(getConstantValue(FILE, "SYN_LOCAL").equals(mode))
        && !(getConstantValue(FILE, "SYN_REMOTE").equals(mode))) {
      mode = getConstantValue(TERM, "NOT_SYNMODE");
    }
    //mode:SYN_LOCAL or SYN_REMOTE or LOCAL or REMOTE
    if (!(getConstantValue(TERM, "NOT_SYNMODE").equals(mode))) {
      if (type == null || type.length() == 0) {
        throwParamNullError("type");
      }

      if (!getConstantValue(TERM, "GENERATE_DELETE").equals(type)
          && !getConstantValue(TERM, "RENAME").equals(type)
          && !getConstantValue(FILE, "SYN_GENERATE_DELETE").equals(type)
          && !getConstantValue(FILE, "SYN_RENAME").equals(type)) {
        throwInvalidParamError("type", type);
      }

      // dir may be empty, but it must not be null.
      if (dir == null) {
        throwParamNullError("dir");
      }

      if (file == null || file.length() == 0) {
        throwParamNullError("file");
      }

      // localfile and remotefile are required only for the two rename types.
      if (getConstantValue(FILE, "SYN_RENAME").equals(type)
          || getConstantValue(TERM, "RENAME").equals(type)) {
        if (localfile == null || localfile.length() == 0) {
          throwParamNullError("localfile");
        }
        if (remotefile == null || remotefile.length() == 0) {
          throwParamNullError("remotefile");
        }
      }
    }

    if (debug) {
      AppBase.debug(server + ":" + port + " [userid:" + userid + ",conmode:" + conmode
          + ",ostype:" + ostype + ",mode:" + mode + ",type:" + type
          + ",dir:" + dir + ",file:" + file + ",localfile:" + localfile
          + ",remotefile:" + remotefile + ",limit:" + limit + "]");
    }
  }

  /**
   * Loads the sky, term and file resources.
   *
   * @throws BuildException
   */
  private void loadResource() throws BuildException {
    skyResource = FsatResourceManager.getResource(SKY);
    if (skyResource == null) {
      String[] str = {getKeyString(), getTaskName(), SKY};
      AppBase.log("JFTFT005W", str);
      throw new BuildException("sky resource not found.");
    }

    termResource = FsatResourceManager.getResource(TERM);
    if (termResource == null) {
      String[] str = {getKeyString(), getTaskName(), TERM};
      AppBase.log("JFTFT005W", str);
      throw new BuildException("term resource not found.");
    }

    fileResource = FsatResourceManager.getResource(FILE);
    if (fileResource == null) {
      String[] str = {getKeyString(), getTaskName(), FILE};
      AppBase.log("JFTFT005W", str);
      throw new BuildException("file resource not found.");
    }

  }

  /**
   * Runs the task.
   */
  protected void executeImpl() throws Exception {
    connect();
  }

  /**
   * Connects and logs in to the server.
   *
   * @throws BuildException
   */
  private void connect() throws BuildException {

    // Only one client may exist per thread. A client that is still registered blocks a new
    // connect.
    if (getClient() != null) {
      String[] str = {getKeyString(), getTaskName()};
      AppBase.log("JFTFT106W", str);
      throw new BuildException("already connected.");
    }
    // A missing format.datetime fails here, before any connection is made.
    String dtFormat = getConstantValue(SKY, "format.datetime");
    String stDatetime = DateTimeObject.getCurrentString(dtFormat);
    getProject().setProperty("connection.start.datetime", stDatetime);
    if (debug) {
      AppBase.debug("File Key:" + getKeyString());
      AppBase.debug("connection.start.datetime Property is " + stDatetime);
    }

    int sMode = 0;
    // A mode or type that is not a number is passed to the client as 0.
    try {
      sMode = Integer.parseInt(mode);
    } catch (Exception e) {
    }
    int sType = 0;
    try {
      sType = Integer.parseInt(type);
    } catch (Exception e) {
    }

    // This check must come first. Otherwise a null secmode would reach Security.setProperty, which
    // does not accept null values.
    checkPropertiesNull("secmode");
    // Security properties are JVM-wide, so this value is seen by every task in the same JVM.
    Security.setProperty("secmode", getProject().getProperty("secmode"));

    String secMode = getProject().getProperty("secmode");
    if (!SECMODE_NOT_TLS.equals(secMode)) {
      loadSSLResource();
      setSSLProperty(true);
      // Implicit TLS always uses port 990, whatever port was set.
      if (SECMODE_IMPLICIT.equals(secMode)) {
        this.port = DEFAULT_TLS_PORT;
      }
    }
    FsatFTPClient client = new FsatFTPClient(ostype, sMode, sType, dir, file, localfile, remotefile, limit, this);
    client.setKeyString(getKeyString());

    // TLS certificate checks
    if (!SECMODE_NOT_TLS.equals(secMode)) {
      // Compared case-insensitively. Any value other than "true", or no value, leaves the check
      // off. These checks apply only when TLS is used.
      String sValue = getProject().getProperty("cert.date.valid.chk");
      if (null != sValue && sValue.toLowerCase().equals("true")) {
        client.setIsCheckingCertDate(true);
      }
      sValue = getProject().getProperty("hostname.valid.chk");
      if (null != sValue && sValue.toLowerCase().equals("true")) {
        client.setIsCheckingHostName(true);
      }
    }

    client.createFTPClient();
    client.setParserFactory(new FsatFTPFileEntryParserFactory(skyResource));
    client.setSeparator(getConstantValue(SKY, "file.separator." + ostype));
    client.setControlEncoding(getConstantValue(SKY, "control.encoding." + ostype));

    client.setDebug(debug);

    // Local synchronization starts before the connection. disconnect(FsatFTPClient) undoes it with
    // cancelSynchronizeLocal.
    client.doSynchronizeLocal();

    // clients are kept per thread
    String key = (new Integer(Thread.currentThread().hashCode())).toString();
    // The client is registered before connecting, so the error path in execute can find it through
    // disconnect() and close it.
    manager.put(key, client);

    String[] serverStr = {getKeyString(), server, String.valueOf(port)};

    if (SECMODE_NOT_TLS.equals(getProject().getProperty("secmode"))) {

      AppBase.log("JFTFT101I", getKeyString());
    } else {

      AppBase.log("JFTTL101I", getKeyString());
    }

    int reply = 0;
    try {
      client.setIdleTimerValue(idleTimerValue);
      // Set before connect, so the timeout also applies to opening the socket.
      client.setDefaultTimeout(skyResource.getIntValue("ftp.timeout", DEFAULT_TIMEOUT) * 60 * 1000);
      if (bind == null) {
        client.connect(server, port);
        AppBase.info("connected " + server + ":" + port);
      } else {
        client.connect(server, port, InetAddress.getByName(bind), 0);
        AppBase.info("connected " + server + ":" + port + " at " + bind);
      }
      // The socket timeout can only be set once the socket exists, so this must stay after
      // connect.
      client.setSoTimeout(skyResource.getIntValue("ftp.timeout", DEFAULT_TIMEOUT) * 60 * 1000);
      reply = client.getReplyCode();
      // A connection the server greets with a negative reply is treated as an I/O failure and
      // reported as JFTFT102W.
      if (!FTPReply.isPositiveCompletion(reply)) {
        throw new IOException(client.getReplyString());
      }

      if (client.isDebug()) {
        AppBase.info(client.createMsgString());
      }

      client.setDataTimeout(skyResource.getIntValue("ftp.data.timeout", DEFAULT_DATA_TIMEOUT) * 60 * 1000);

    } catch (SSLHandshakeException she) {
      // The handshake message is appended to the third log argument, after a newline.
      String[] str = {serverStr[0], serverStr[1], getTaskName()};

      if (null != she.getMessage()) {
        str[2] += "\n" + she.getMessage();
      }

      AppBase.log("JFTTL010W", str, she);
      throw new BuildException(she);
    } catch (SSLException se) {
      String[] str = {getKeyString(), getTaskName()};

      AppBase.log("JFTTL011W", str, se);
      throw new BuildException(se);
    } catch (IOException ioe) {

      if (isIdleTimeout()) {
        Exception ex = new Exception("idle timed out.", ioe);
        AppBase.log("JFTFT102W", serverStr, ex);
        throw new BuildException(ex);
      }

      AppBase.log("JFTFT102W", serverStr, ioe);
      throw new BuildException(ioe);
    } catch (IllegalArgumentException iae) {
      String[] str = {getKeyString(), getTaskName()};

      AppBase.log("JFTFT002E", str, iae);
      AppBase.error("Specified parameter is invalid.", iae);
      throw new BuildException(iae);
    } catch (CertificateException ce) {
      String[] str = {server, getTaskName()};
      AppBase.log("JFTTL009W", str, ce);
      throw new BuildException(ce);
    }

    // Must stay after connect, because Commons Net resets the client to local active mode on
    // connect. Any conmode other than the PASSIVE value gives active mode.
    if (getConstantValue(TERM, "PASSIVE").equals(conmode)) {
      client.enterLocalPassiveMode();
    } else {
      client.enterLocalActiveMode();
    }

    if (client.isDebug()) {
      AppBase.debug("Connect mode:" + client.getDataConnectionMode());
      AppBase.debug(createMsgString(client.getReplyStrings()));

      AppBase.log("JFTFT102I", serverStr);
    }

    try {
      // A refused login is reported with the server's reply lines as the message.
      if (!client.login(userid, password)) {
        String msg = createMsgString(client.getReplyStrings());
        String[] str = {getKeyString(), userid, msg};
        AppBase.log("JFTFT103W", str);
        throw new BuildException(msg);
      }
      if (client.isDebug()) {
        AppBase.debug(client.createMsgString());
      }
    } catch (FTPConnectionClosedException fcce) {
      String msg = createMsgString(client.getReplyStrings());
      String[] str = {getKeyString(), userid, msg};
      AppBase.log("JFTFT103W", str);
      throw new BuildException(msg);
    } catch (IOException ioe) {
      String[] str = {getKeyString(), userid};

      if (isIdleTimeout()) {
        Exception e = new Exception("idle timed out.", ioe);
        AppBase.log("JFTFT103W", str, e);
        throw new BuildException(e);
      }

      AppBase.log("JFTFT103W", str, ioe);
      throw new BuildException(ioe);
    }
    AppBase.info("login " + userid);
    if (client.isDebug()) {
      AppBase.info(createMsgString(client.getReplyStrings()));
      String[] str = {getKeyString(), userid};
      AppBase.log("JFTFT103I", str);
    }

    // extension commands after login
    executeExtentionCommands(EXT_CMD_LOGIN_KEY);

    // Remote synchronization and the "sync." commands run only in the SYN_REMOTE and REMOTE modes.
    if (getConstantValue(FILE, "SYN_REMOTE").equals(mode)
        || getConstantValue(TERM, "REMOTE").equals(mode)) {

      client.doSynchronizeRemote();

      // extension commands after remote synchronization
      executeExtentionCommands(EXT_CMD_SYNC_KEY);
    }

    // connection.end.datetime is set only when every step above has succeeded.
    stDatetime = DateTimeObject.getCurrentString(dtFormat);
    getProject().setProperty("connection.end.datetime", stDatetime);
  }

  /**
   * Loads the ssl settings file named by "ssl.config.path".
   * @throws BuildException
   */
  private void loadSSLResource() {
    // Any failure to read the file, including a missing ssl.config.path, is reported as "ssl
    // resource not found."
    String loadFile = getProject().getProperty("ssl.config.path");
    try {
      sslResource = new FuPropertiesResource(loadFile);
    } catch (Exception e) {
      String[] str = {getKeyString(), getTaskName(), SSL};
      AppBase.log("JFTTL012W", str);
      throw new BuildException("ssl resource not found.");
    }
    if (sslResource == null) {
      String[] str = {getKeyString(), getTaskName(), SSL};
      AppBase.log("JFTTL012W", str);
      throw new BuildException("ssl resource not found.");
    }
  }

  /**
   * Copies the TLS settings into the security properties.
   * @param checkFlg
   */
  private void setSSLProperty(boolean checkFlg) {
    // The required properties are checked after crt.web.rmi.url is copied, so that property itself
    // stays optional.
    setPjSecurityProperty("crt.web.rmi.url");
    if (checkFlg) {
      checkSSLProperty();
    }
    // termid must be copied before the cipher suite lookup at the end of this method, which reads
    // it back from the security properties.
    setPjSecurityProperty("termid");
    setPjSecurityProperty("companycd");
    setPjSecurityProperty("secprot");
    setPjSecurityProperty("pbsz");
    setPjSecurityProperty("prot");
    setPjSecurityProperty("jdktsc");
    setPjSecurityProperty("comtsc");
    setPjSecurityProperty("partsc");
    setPjSecurityProperty("tidtsc");

    setPjSecurityProperty("ksc");
    // The keystore password is copied only when ksc is set and is not "0".
    if (!"0".equals(getProject().getProperty("ksc"))) {
      String pass = getProject().getProperty("ksc.password");
      if (pass != null && pass.length() > 0) {
        Security.setProperty("ksc.password", pass);
      }
    }
    setSSLSecurityProperty("keystore.algorithm");
    setSSLSecurityProperty("truststore.algorithm");
    setSSLSecurityProperty("provider");
    setSSLSecurityProperty("store.pass.ckc");
    setSSLSecurityProperty("store.type");
    setPjSecurityProperty("crt.service.timeout");
    setSSLSecurityProperty("ftp.cipher.suites");
    // A per-terminal cipher suite list, for example "ftp.cipher.suites.T01" when termid is "T01".
    // It is copied only if the ssl resource defines it.
    setSSLSecurityProperty("ftp.cipher.suites." + Security.getProperty("termid"));

  }

  /**
   * Checks the properties required for TLS.
   */
  private void checkSSLProperty() {
    // Only null fails these checks. An empty value passes, but is then not copied by
    // setPjSecurityProperty.
    checkPropertiesNull("termid");
    checkPropertiesNull("secprot");
    checkPropertiesNull("pbsz");
    checkPropertiesNull("prot");
    checkPropertiesNull("jdktsc");
    checkPropertiesNull("comtsc");
    checkPropertiesNull("partsc");
    checkPropertiesNull("tidtsc");
    checkPropertiesNull("ksc");
  }

  /**
   * Copies a value of the ssl resource into the security properties.
   * @param name String
   */
  private void setSSLSecurityProperty(String name) {
    String value = sslResource.getValue(name);
    // An empty or missing value is not copied, so any earlier value in the JVM-wide security
    // properties stays in place.
    if (null != value && 0 < value.length()) {
      Security.setProperty(name, value);
    }
  }

  /**
   * Copies a project property into the security properties.
   * @param name String
   */
  private void setPjSecurityProperty(String name) {
    String value = getProject().getProperty(name);
    if (null != value && 0 < value.length()) {
      Security.setProperty(name, value);
    }
  }

  protected void settleCheckParam() {
  }

  protected void settleExecuteImpl() {
  }

  /**
   * Returns the FTP client of the current thread.
   *
   * @return FsatFTPClient
   */
  protected FsatFTPClient getClient() {
    // Keyed by the calling thread. A call from another thread, such as the idle timer, does not
    // find this thread's client.
    String key = (new Integer(Thread.currentThread().hashCode())).toString();
    return (FsatFTPClient) manager.get(key);
  }

  /**
   * Removes the client of the current thread and disconnects it.
   */
  protected void disconnect() {
    String key = (new Integer(Thread.currentThread().hashCode())).toString();
    // The entry is removed before disconnecting, so a second call only logs "Already
    // disconnected."
    FsatFTPClient client = (FsatFTPClient) manager.remove(key);
    disconnect(client);
  }
  /**
   * Logs out and disconnects the given client.
   *
   * @param client FsatFTPClient
   */
  protected void disconnect(FsatFTPClient client) {
    if (null != client) {
      try {
        if (client.isConnected()) {
          // After an idle timeout no FTP command is sent, not even a logout. The socket is only
          // closed.
          if (isIdleTimeout()) {
            AppBase.info("We don't send any FTP command. Because Idle-Time-out occurred.");
          } else {
            client.cancelSynchronizeRemote();
            if (client.logout()) {
              String userId = client.getUserId();
              AppBase.info("logout " + userId);
              if (client.isDebug()) {
                String[] str = {getKeyString(), userId};
                AppBase.log("JFTFT104I", str);
                AppBase.info(createMsgString(client.getReplyStrings()));
              } // if
            }
          }
        }
      } catch (Exception e) {
      } finally {
        // This always runs for a non-null client: close the socket, stop the timer, and cancel
        // local synchronization.
        if (client.isConnected()) {
          try {
            client.disconnect();
          } catch (Exception e) {
            AppBase.warn("disconnect failed.", e);
          }
        }
        client.cleanupTimer();
        AppBase.info("disconnected.");
        if (client.isDebug()) {
          String[] str = {getKeyString(), client.getServer(), client.getPort()};
          AppBase.log("JFTFT105I", str);
          AppBase.info(createMsgString(client.getReplyStrings()));
        } // if

        client.cancelSynchronizeLocal();
      } // try
    } else {
      if (debug) {
        AppBase.debug("Already disconnected.");
      }
    }
  }

  /**
   * Joins reply lines into one message, replacing commas with spaces.
   *
   * @param msg reply lines
   * @return String
   */
  protected String createMsgString(String[] msg) {
    // A null or empty array gives an empty string, even after an idle timeout.
    if (msg == null || msg.length == 0) {
      return new String();
    }
    StringBuffer sb = new StringBuffer();
    // The prefix is added with no separator, for example "idle timed out.421 ...".
    if (isIdleTimeout()) {
      sb.append("idle timed out.");
    }
    sb.append(msg[0]);
    for (int i = 1; i < msg.length; i++) {
      sb.append(LINE_SP);
      sb.append(msg[i]);
    }
    // For example {"550 a,b", "c"} gives "550 a b" + line separator + "c". Commas are replaced,
    // which keeps them out of the comma-separated log arguments.
    return StringObject.replace(new String(sb), ",", " ");
  }

  /**
   * Returns a constant value from the named resource.
   *
   * @param type String
   * @param key String
   * @throws BuildException if the value is not found
   * @return String
   */
  protected String getConstantValue(String type, String key) throws BuildException {

    String value = null;
    // An unknown type leaves the value null and is reported as a missing key.
    if (TERM.equals(type)) {
      value = termResource.getValue(key);
    } else if (FILE.equals(type)) {
      value = fileResource.getValue(key);
    } else if (SKY.equals(type)) {
      value = skyResource.getValue(key);
    } else if (SSL.equals(type)) {
      value = sslResource.getValue(key);

    }
    if (value == null) {
      String[] str = {getKeyString(), getTaskName(), key};
      AppBase.log("JFTFT005W", str);
      throw new BuildException("resource " + key + " not found.");
    }
    return value;

  }

  /**
   * Executes the extension commands.
   *
   * @param commandKey String property key prefix of the commands
   * @throws BuildException
   */
  protected void executeExtentionCommands(String commandKey) throws BuildException {

    FsatFTPClient client = getClient();
    if (client == null) {
      String[] str = {getTaskName(), getKeyString()};
      AppBase.log("JFTFT101W", str);
      throw new BuildException("not connected");
    }

    if (client.isDebug()) {
      AppBase.debug("@@@@@Command " + commandKey + " execute.@@@@@");
    }

    // The commands are read from the properties commandKey1, commandKey2, and so on. Reading stops
    // at the first missing number.
    String[] cmds = createCommandStringArray(commandKey);
    if (cmds != null) {
      for (int i = 0; i < cmds.length; i++) {
        // If any error codes are set for a command, its normal codes are ignored.
        int[] ecds = createCodeIntegerArray(commandKey, i + 1, getExtCmdCodeErrorKey());
        if (ecds == null || ecds.length == 0) {
          ecds = createCodeIntegerArray(commandKey, i + 1, getExtCmdCodeNormalKey());
          execExtCmd(cmds[i], ecds, false);
        } else {
          // error codes are defined
          execExtCmd(cmds[i], ecds, true);
        }
      }
    }

    if (client.isDebug()) {
      AppBase.debug("@@@@@Command " + commandKey + " end.@@@@@");
    }

  }

  /**
   * Collects the properties key1, key2, ... until one is missing.
   *
   * @param key String property key prefix
   * @return the commands, or null if there are none
   */
  private String[] createCommandStringArray(String key) {
    Project p = getProject();
    Vector v = new Vector();
    // With login.1 and login.3 set, but not login.2, only login.1 is returned.
    for (int i = 1;; i++) {
      String str = p.getProperty(key + String.valueOf(i));
      if (str == null) {
        break;
      }
      v.add(str);
    }
    if (v.size() == 0) {
      return null;
    }
    return (String[]) v.toArray(new String[0]);
  }

  /**
   * Collects the reply codes baseKey + num + codeKey + 1, 2, ... until one is missing.
   * Values that are not numbers are skipped.
   *
   * @param baseKey String property key prefix
   * @param num command number, starting at 1
   * @param codeKey String error or normal code key
   * @return int[] the codes, empty if none are set
   */
  private int[] createCodeIntegerArray(String baseKey, int num, String codeKey) {
    Project p = getProject();
    Vector v = new Vector();
    for (int i = 1;; i++) {
      int code = 0;
      String str = p.getProperty(baseKey + String.valueOf(num) + codeKey + String.valueOf(i));
      if (str == null) {
        break;
      }
      // A value that is not a number is skipped, but reading goes on with the next number. For
      // example, "500", "x", "530" gives {500, 530}.
      try {
        code = Integer.parseInt(str);
      } catch (NumberFormatException nfe) {
        continue;
      }
      v.add(new Integer(code));
    }
    if (v.size() == 0) {
      // An empty array, never null. Callers treat empty as "no codes defined".
      return new int[0];
    }
    Integer[] intr = (Integer[]) v.toArray(new Integer[0]);
    int[] intArray = new int[intr.length];
    for (int i = 0; i < intr.length; i++) {
      intArray[i] = intr[i].intValue();
    }
    return intArray;
  }

  /**
   * Sends an extension command and checks its reply code.
   *
   * @param command the command
   * @param code int[] reply codes
   * @param mode true if the codes are error codes, false if they are normal codes
   * @throws BuildException
   */
  private void execExtCmd(String command, int[] code, boolean mode) throws BuildException {

    FsatFTPClient client = getClient();
    if (client == null) {
      String[] str = {getTaskName(), getKeyString()};
      AppBase.log("JFTFT101W", str);
      throw new BuildException("not connected");
    }

    if (client.isDebug()) {
      AppBase.debug("Extend Command execute.");
    }

    int rcd = 0;
    try {
      AppBase.info("--> " + command);
      rcd = client.sendCommand(command);
      AppBase.info(client.createMsgString());
    } catch (IOException ioe) {
      String[] str = {getKeyString(), getTaskName(), command};
      client.throwRemoteException("JFTFT105W", str, ioe);
    }

    // With no codes at all, any reply code is accepted.
    if (code == null || code.length == 0) {
      if (client.isDebug()) {
        AppBase.debug("Return code is " + rcd + " and Return.");
      }
      return;
    }

    // Normal codes: the first match returns. Error codes: a match is reported through
    // throwRemoteException.
    for (int i = 0; i < code.length; i++) {
      if (code[i] == rcd) {
        if (client.isDebug()) {
          AppBase.debug(createMsgString(client.getReplyStrings()));
        }

        if (mode) {
          // matched an error code
          AppBase.warn("Return code " + rcd + " is Error!!.");

          String[] str = {getKeyString(), getTaskName(), command};
          client.throwRemoteException("JFTFT104W", str, null);
        } else {
          // matched a normal code
          AppBase.info("Return code " + rcd + " is Normal.");
          return;
        }
      }
    }

    // no normal code matched
    if (!mode) {
      AppBase.warn("Return code " + rcd + " is Error!!.");
      AppBase.warn(createMsgString(client.getReplyStrings()));

      String[] str = {getKeyString(), getTaskName(), command};
      client.throwRemoteException("JFTFT104W", str, null);
      return;
    }

    // no error code matched
    AppBase.info("Return code " + rcd + " is Normal.");

    if (client.isDebug()) {
      AppBase.info(createMsgString(client.getReplyStrings()));
    }

    return;

  }

  /**
   * Logs and throws the error for a missing parameter.
   *
   * @param key String parameter name
   * @throws BuildException always
   */
  protected void throwParamNullError(String key) throws BuildException {
    String[] params = {getKeyString(), getTaskName(), key};
    AppBase.log("JFTFT001W", params);
    throw new BuildException(key + " parameter didn't set.");
  }

  /**
   * Logs and throws the error for an invalid parameter.
   *
   * @param key String parameter name
   * @param value String parameter value
   * @throws BuildException always
   */
  protected void throwInvalidParamError(String key, String value) throws BuildException {
    String[] params = {getKeyString(), getTaskName(), key, value};
    AppBase.log("JFTFT002W", params);
    throw new BuildException(key + " parameter is invalid.");
  }

  /**
   * Checks that a project property is set.
   *
   * @param key String property name
   * @throws BuildException if it is not set
   */
  protected void checkPropertiesNull(String key) throws BuildException {
    String str = getProject().getProperty(key);
    // Only null fails. An empty string counts as set.
    if (str != null) {
      return;
    }
    String[] params = {getKeyString(), getTaskName(), key};
    AppBase.log("JFTFT006W", params);
    throw new BuildException(key + " property didn't set.");

  }

  /**
   * Checks that a project property is a number.
   *
   * @param key String property name
   * @throws BuildException if it is missing or not a number
   */
  protected void checkPropertiesDigit(String key) throws BuildException {
    String str = getProject().getProperty(key);
    if (str == null) {
      String[] params = {getKeyString(), getTaskName(), key, str};
      AppBase.log("JFTFT007W", params);
      throw new BuildException(key + " property is invalid");
    }

    try {
      Integer.parseInt(str);
      return;
    } catch (NumberFormatException ex) {
      String[] params = {getKeyString(), getTaskName(), key, str};
      AppBase.log("JFTFT007W", params);
      throw new BuildException("loadno property is invalid");
    }
  }

  /**
   * Returns the key used in messages: termid/unyoid/regymd/loadno.
   *
   * @return String
   */
  public String getKeyString() {
    Project p = getProject();
    StringBuffer sb = new StringBuffer();
    // Unset properties appear as "null" in the key, for example "null/U1/20xx/1".
    sb.append(p.getProperty("termid"));
    sb.append("/");
    sb.append(p.getProperty("unyoid"));
    sb.append("/");
    sb.append(p.getProperty("regymd"));
    sb.append("/");
    sb.append(p.getProperty("loadno"));
    return new String(sb);
  }

  /**
   * Key of the error codes of extension commands.
   * @return ".err."
   */
  protected String getExtCmdCodeErrorKey() {
    return EXT_CMD_CODE_ERR;
  }

  /**
   * Key of the normal codes of extension commands.
   * @return ".nom."
   */
  protected String getExtCmdCodeNormalKey() {
    return EXT_CMD_CODE_NOM;
  }

  /**
   * Joins a directory and a file name with the client's separator
   * (or the local one if there is no client).
   *
   * @param client FsatFTPClient
   * @param dName String directory name
   * @param fName String file name
   * @return String file path
   */
  protected String createFileName(FsatFTPClient client, String dName, String fName) {
    String sp;
    if (null != client) {
      sp = client.getSeparator();
    } else {
      sp = FILE_SP;
    }
    // An empty directory adds no separator. For example, "" and "b" give "b", and "/a" and "b"
    // with "/" give "/a/b". dName must not be null.
    if (!dName.endsWith(sp) && (0 < dName.length())) {
      dName += sp;
    }
    return dName + fName;
  }

  /**
   * Splits a file path at the last separator of the client.
   *
   * @param client FsatFTPClient
   * @param filepath String file path (dir/file)
   * @return String
   *              [0] directory path
   *              [1] file name
   */
  protected String[] separateFilepath(FsatFTPClient client, String filepath) {
    // The client must not be null, because the separator comes from it.
    String sp = client.getSeparator();
    String[] s = new String[2];
    s[0] = ""; /* directory path */
    s[1] = ""; /* file name */
    int index = 0;

    // A null or blank path gives {"", ""}.
    if (null != filepath && 0 != filepath.trim().length()) {
      index = filepath.lastIndexOf(sp);
      if (index < 0) {
        /* no separator: file name only */
        s[1] = filepath;
      } else if (index + 1 < filepath.length()) {
        // For example "/a/b.txt" gives {"/a", "b.txt"}, and "/b" gives {"", "b"}.
        s[0] = filepath.substring(0, index);
        s[1] = filepath.substring(index + 1);
      } else {
        /* ends with separator: directory only */
        s[0] = filepath;
      }
    }
    return s;
  }

  /**
   * FTP idle timeout assert.
   *
   * @return boolean
   */
  protected boolean isIdleTimeout() {
    return isIdleTimeout;
  }

  /**
   * implement timerExpired from TimerEventListener.
   *
   * @param te TimerEvent
   */
  @Override
  public void timerExpired(TimerEvent te) {
    // The flag is set first, so the disconnect below skips the logout, and later error messages
    // say that the idle timeout caused the failure.
    isIdleTimeout = true;
    // This runs on the timer's thread, so the client is taken from the event instead of from the
    // per-thread map. Its map entry is left in place for the task thread's own disconnect.
    FsatFTPClient client = (FsatFTPClient) te.getSource();
    FsatFtpTask task = (FsatFtpTask) client.getTimerEventListener();
    AppBase.warn("We disconnect FTP connection.[" + task.getKeyString() + "]");
    try {
      disconnect(client);
    } catch (Exception e) {
      AppBase.error("Exception occurred in FTP disconnect. ", e);
    } finally {
      // The timer is stopped even if the disconnect throws.
      client.cleanupTimer();
    }
  }
}
