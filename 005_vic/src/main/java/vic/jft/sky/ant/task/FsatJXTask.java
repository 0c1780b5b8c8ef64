package vic.jft.sky.ant.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.tool.api.CustomSSLProtocolSocketFactory;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.Property;
import jp.co.elveto.jftx.xml.schema.jftweb.PrtExt;
import jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdResponse;
import jp.co.elveto.jftx.xml.wsdl.jftjx.GetDocumentResponseEx;
import jp.co.elveto.jftx.xml.wsdl.jftjx.JXMSTransferStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.ConfirmDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.ConfirmDocumentResponse;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocumentResponse;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.MessageHeader;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.MessageHeaderE;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.PutDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.PutDocumentResponse;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.file.FfHaisinFileFactory;
import vic.jft.util.FuPropertiesResource;
import vic.jft.util.FuResource;
import vic.jplan.file.AccessFile;
import vic.jplan.net.InputContainer;
import vic.jplan.net.as2.file.InputContainerFactory;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.KeyStoreManager;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.util.TraceLog;

/**
 * Besides being an Ant task, it serves as the InputContainerFactory whose create() and getSize()
 * both work on the path held in phsFlNm.
 */
public class FsatJXTask  extends Task implements InputContainerFactory {

/**
 * Base of the task's own exceptions; execute() catches this type to set error code 02, and
 * executeImpl wraps every other throwable into it, so the specific subclass usually arrives as the
 * cause that writeErrorLog classifies.
 */
class JxException extends Exception {

	/** Constructor 
	 */
	public JxException(String msg) {
		super((msg));
	}
	public JxException(String msg, Throwable e) {
		super((msg), e);
	}
}

/**
 * Raised when the spool directory is missing for a step-2 run; writeErrorLog logs it under
 * SKYSCJ09E.
 */
class JxNodirException extends JxException {
	/** Constructor */
	public JxNodirException(String msg) {
		super(("[691]" + msg));
	}
}
/**
 * Signals that the server had no document on the first attempt; executeImpl rethrows it unwrapped
 * so execute() sets code 05 without marking err.occurrence.
 */
class JxNoFileGottnException extends JxException {
	/** Constructor */
	public JxNoFileGottnException(String msg) {
		super(("[05] " + msg));
	}
}
/**
 * Wraps a lower-level failure of a JX or master-service call; writeErrorLog logs it under
 * SKYSCJ03W and appends the wrapped exception to the message.
 */
class JxCommException extends JxException {
	/** Constructor */
	public JxCommException(Exception surround) {
		super(("[692] Communication error has happened on JX.") ,surround);
	}
}
/**
 * writeErrorLog maps this type to SKYSCJ04W.
 */
class JxConfirmException extends JxException {
	/** Constructor */
	public JxConfirmException(String msg) {
		super(("[693] Error occured on confirming JX document. " + msg));
	}
}
/**
 * Thrown when putDocument answers with a null or false result; logged under SKYSCJ08W.
 */
class JxFalseResultException extends JxException {
	/** Constructor */
	public JxFalseResultException(String msg) {
		super(("[695] Server replied false reslt on JX method." + msg));
	}
}

/**
 * Carries the message of an AxisFault from a JX call; logged under SKYSCJ10W.
 */
class JxSoapFault extends JxException {
	/** Constructor */
	public JxSoapFault(String msg) {
		super(("[696] Server returned soap fault. " + msg));
	}
}



/**
 * Joins the entries of a cause chain when writeErrorLog builds its detail text.
 */
static private final String LS = System.getProperty("line.separator");


/** ファイル添付あり */
public static final String ATTACH_ON = "1";
/** ファイル添付なし */
public static final String ATTACH_OFF = "0";

/**
 * 	タイプ：センター
 */
public static final String TYPE_CENTER = "center";
/**
 * 	タイプ：復旧
 */
public static final String TYPE_RECOVERY = "recover";

/**
 * Compared with TYPE_RECOVERY in executeImpl; setParam rejects a null value before any server work
 * starts.
 */
private String type;

/*
 *処理区分(sent/received)
 */
private String action;
/** 接続先URL */
private String url;

/**
 * Endpoint for ComEndServiceStub in executeWEB, read from jft.web.ComEndService.
 */
private String comendUrl;

/**
 * Endpoint for MasterServiceStub, which checks and stores received JX message IDs.
 */
private String mastersUrl;

/** ＥＮＤＣＤ */
private Integer endcd = 0;

/**JXの From ID */
private String jxFrom;
/**JXの To ID */
private String jxTo;
/**送信元ＩＤ*/
private String senderid;
/**受け側ＩＤ*/
private String receiverid;
/**文書のタイプ*/
private String documentType;
/** フォーマット・タイプ*/
private String formatType;

/** 圧縮形式*/
private String compress = null;
/** 受信を繰り返すか*/
private boolean repget;
/**受信済みファイルを格納するディレクトリ*/
private String lcdwnldir = null;

/**受信済みファイルのMessageId*/
private String messageId = null;

/**
 * Folder holding jxclient.properties and the JXDWNLD_ spool directories; jx.config.path overrides
 * the current-directory default.
 */
private String jxBasePath = "./";

/**
 * When non-empty, an Axis2 authenticator with this name and auth_passwd is attached to the JX stub
 * only, not to the master stub.
 */
private String auth_userid;
private String auth_passwd;
/** SSLプロトコル */
private String ssl_protocol;
/** 暗号スイート種類 */
private String ssl_suits;
/** 有効日付チェック */
private String ssl_check_valid;
/** ホスト名チェック */
private String ssl_valid_host;
/** サーバ証明書管理種別*/
private String sslauth_server_store_usekbn;
/** サーバ証明書（共有）ID*/
private String sslauth_server_store_id;
/**クライアント証明書管理種別*/
private String sslauth_client_store_usekbn;
/** クライアント証明書（共有）ID */
private String sslauth_client_store_id;
/** クライアント証明書（専用） パスワード*/
private String sslauth_client_store_passwd;

/** プロキシアドレス */
private String proxyAddress;
/** プロキシサーバポート */
private int proxyPort;
/** プロキシ認証利用者名 */
private String proxyUserID;
/** プロキシ認証パスワード */
private String proxyPassword;
/** 非プロキシ対象ホスト名リスト */
private String[] directConnects = null;
/** プロキシ利用フラグ */
private boolean isUseProxy = false;

/**
 * Enables debug logging of the connection and SSL properties when the JX URL is https.
 */
private boolean debug = false;


/**
 * Read from sky.file.path; create() and getSize() open this path, and it is sent to ComEnd as the
 * physical file name unless a received file replaces it.
 */
private String phsFlNm = null;
/**
 * Start time for the ComEnd request; setComEnd keeps it only when it parses as a 17-digit
 * yyyyMMddHHmmssSSS value.
 */
private String strymdhms;
/**
 * termid and unyoid form part of the file key, of the log key and of the spool directory name
 * JXDWNLD_<termid>_<unyoid>.
 */
private String termid;
private String unyoid;
/**
 * Must be an 8-character yyyyMMdd value (checked in setParam); it goes into the file key and into
 * each saved document header.
 */
private String regymd;
/** ロード番号 */
private Integer loadno = -1;

/** ＨＴＴＰステータスコード */
private String httpstscd = null;

/**
 * Short detail code for ComEnd, taken from an exception message: the text between the first
 * character and the first "]", at most 20 characters.
 */
private String endcddtl;

private String fileAttach = "0";

/**
 * Copied into the PrtExt built by setComEnd_inner.
 */
private String prtName = "JX_";

/** タイムアウトミリ秒数 */
private int timeout = -1;
/**confirmDocumentの通信エラー再試行回数*/
private int comRetryCnt = 3;
/**confirmDocumentの通信エラー試行間隔待機時間(Millisec.)*/
private long retryWait = 30000;

/**
 * Required start timestamp attribute; setParam fails with a BuildException when it is empty, and
 * it is passed on as the ComEnd sStrYmdhmsm.
 */
private String sStrYmdhmsm;
/**
 * Set by setComEnd in yyyyMMddHHmmss form just before the request is built, so it records when
 * reporting began.
 */
private String endymdhms;
/**
 * Header timestamp in the form yyyy-MM-ddTHH:mm:ss, made by replacing the space of the formatted
 * date with 'T'.
 */
private String stimestamp;
/**
 * File uploaded by putDocument in "sent" mode.
 */
private String filepath;

/**受け取ったファイル*/
private File fReceived;
/**受け取り結果ファイルを格納する作業用ディレクトリ*/
private File flocalDownloadDir;
/**データPUT時のみデータの中身をチャンクするか*/
private boolean isChunked = false;


/**
 * Every container handed out by create() is kept here so that execute()'s finally block can
 * finalize it and then clear the list.
 */
private ArrayList<InputContainer> inputFiles = new ArrayList<InputContainer>();

/**
 * When true, execute()'s finally block reports to ComEnd; a BuildException during the run resets
 * it to false so no report is sent.
 */
public  boolean comEndExec = false;

/**
 * When true, setComEnd logs the ComEnd round-trip time returned by executeWEB.
 */
private boolean timestamp = false;
/**
 * Filled by setComEnd_inner and sent unchanged by executeWEB inside a ComEndRequest.
 */
ComEndfileMngInf	reqCom = new ComEndfileMngInf();


/*
 *SSLResource
 */
private static FuResource sslResource = null;
/**
 * Taken from jft.attachment.file ("true" only); decides whether the received file is attached to
 * the ComEnd request or only its path is sent.
 */
private boolean isFileAttach = false;

/** 前回受け取りの後、ローカルフォルダに残っているを数ファイルチェック */
private boolean hasMoreFiles = false;

/**
 * True unless the jx.step2 property is exactly "1"; true means download from the server, false
 * means take the next file from the local spool.
 */
private boolean isFirstTry = false;

/** 受信結果ファイル保存避けるヘッダー領域量*/
private final int HEADER_SIZE = 786;

/**
 * Start and end timestamps published as sStrYmdhmsm and endymdhms; in a step-2 run they are
 * replaced by the spool file's creation and last-modified times.
 */
String sStartTS = null;
String sEndTS = null;

/**
 * 17-digit millisecond format used for the start and end timestamps; SimpleDateFormat instances
 * are not thread-safe, so each task instance keeps its own.
 */
SimpleDateFormat sdfymdhmsm = new SimpleDateFormat("yyyyMMddHHmmssSSS");
SimpleDateFormat sdfymdhms = new SimpleDateFormat("yyyyMMddHHmmss");

public void setAction(String action) {
	this.action = action;
}

public void setType(String type) {
	this.type = type;
}


/**
 * The attribute is in seconds and is stored in milliseconds, so 30 becomes 30000; the default of
 * -1 stays as is and is passed unchanged to the JX options.
 */
public void setTimeout(int timeout) {
	this.timeout = timeout * 1000;
}


public void setFilepath(String value) {
	this.filepath = value;
}

public String getFilepath() {
	return this.filepath;
}

public void setComRetryCnt(int value) {
	this.comRetryCnt = value;
}

/**
 * Seconds are converted to milliseconds, so 10 becomes 10000; without this setter the wait between
 * confirmDocument retries is 30000 ms.
 */
public void setRetryWait(long value) {
	this.retryWait = value * 1000;
}

/**
 * Both fields get the same value: sStrYmdhmsm is what setParam requires, and strymdhms is what
 * setComEnd validates and reports.
 */
public void setSStrYmdhmsm(String sStrYmdhmsm) {
	this.sStrYmdhmsm = sStrYmdhmsm;
	this.strymdhms = sStrYmdhmsm;
}


/**
 * Case-insensitive, so "TRUE" and "true" both enable debugging; null leaves the current value.
 */
public void setDebug(String debug) {
	if (debug == null) return;
	this.debug = "true".equals(debug.toLowerCase());
}

/**
 * Returns the property only when it is set and non-empty; the flag picks a BuildException
 * (reported by execute() as code 51) or a plain Exception.
 */
protected String checkPropertiesNull(String key, boolean b) throws Exception {
	 String value = this.getProject().getProperty(key);
	 if (value != null && value.length() > 0) return value;
	 String msg = key + " property didn't set.";
	 if (b) {
		 throw new BuildException(msg);
	 } else {
		 throw new Exception(msg);
	 }
}
 /**
  * Parses a required integer property; "007" gives 7, while an empty value or text such as "12a"
  * throws, again choosing the exception type by the flag.
  */
 protected int checkPropertiesDigit(String key, boolean b) throws Exception {
	 String str = this.getProject().getProperty(key);
	 if (str == null || str.length() == 0) {
		 String msg = key + " property is invalid";
		 if (b) {
			 throw new BuildException(msg);
		 } else {
			 throw new AS2TaskException(msg);
		 }
	 }
	 try {
		 return Integer.parseInt(str);
	 } catch (Exception ex) {
		 String msg = key + " property is invalid";
		 if (b) {
			 throw new BuildException(msg);
		 } else {
			 throw new Exception(msg);
		 }
	 }
}
 /**
  * Builds a record-type specific container for phsFlNm through FfHaisinFileFactory keyed by
  * file.record.type, and registers it so execute() finalizes it later.
  */
 @Override
 public InputContainer create() throws IOException {
	 InputContainer inputFile = null;

		try {

			String recType = checkPropertiesNull("file.record.type", true);

			FfHaisinFileFactory hff = new FfHaisinFileFactory();
			hff.clear();
			hff.setKey(recType);
			inputFile = hff.getObject(this.phsFlNm);

			this.inputFiles.add(inputFile);

		} catch (Exception ex) {
			throw new IOException("INPUT FILE CREATE ERROR.", ex);
		}

		// A factory that returns null is treated as an error rather than handing null to the
		// caller.
		if (inputFile == null) {
			throw new IOException("INPUT FILE IS NULL.");
		}
		return inputFile;
 }

 @Override
 public long getSize() {
	 // -1 means no physical file path is known; for a path that does not exist, File.length()
	 // reports 0.
	 if (this.phsFlNm == null) return -1;
	 return (new File(this.phsFlNm)).length();
 }

/**
 * Loads every setting executeImpl needs, so it must run first; required properties fail fast with
 * a BuildException, optional ones may stay null.
 */
private void setParam() throws Exception {

	// Read before the type check so that the step selection does not depend on the other
	// properties being valid.
	this.isFirstTry = !"1".equals(this.getProject().getProperty("jx.step2"));
	
	if (this.type == null) throw new BuildException("'type must be set.");

	this.termid = checkPropertiesNull("termid", true);
	this.unyoid = checkPropertiesNull("unyoid", true);
	this.regymd = checkPropertiesNull("regymd", true);
	// loadno must be numeric; a bad value raises a BuildException and ends the run with code 51.
	this.loadno = checkPropertiesDigit("loadno", true);

	// The JX server URL is required; its host part is also matched against DirectConnectList
	// below.
	this.url = checkPropertiesNull("jx.server", true);
	this.jxFrom = checkPropertiesNull("jx.from", true);
	this.jxTo = checkPropertiesNull("jx.to", true);
	this.senderid = checkPropertiesNull("jx.senderid", true);
	this.receiverid = checkPropertiesNull("jx.receiverid", true);

	this.documentType = this.getProject().getProperty("jx.documenttype");
	this.formatType = this.getProject().getProperty("jx.formattype");
	this.compress = this.getProject().getProperty("jx.comp");
	// Only the exact text "true" enables repeated receiving; any other value, including "TRUE",
	// leaves it off.
	this.repget = "true".equals(this.getProject().getProperty("jx.repget"));
	this.lcdwnldir = this.getProject().getProperty("jx.lcdwnldir");
	this.messageId = this.getProject().getProperty("jx.messageid");

	this.isFileAttach = "true".equals(this.getProject().getProperty("jft.attachment.file")) ;

	this.auth_userid = this.getProject().getProperty("auth.userid");
	this.auth_passwd = this.getProject().getProperty("auth.passwd");
	this.ssl_protocol = this.getProject().getProperty("ssl.protocol");
	this.ssl_check_valid = this.getProject().getProperty("ssl.check.valid");
	this.ssl_valid_host = this.getProject().getProperty("ssl.valid.host");
	this.sslauth_server_store_usekbn = this.getProject().getProperty("sslauth.server.store.usekbn");
	this.sslauth_server_store_id = this.getProject().getProperty("sslauth.server.store.id");
	this.sslauth_client_store_usekbn = this.getProject().getProperty("sslauth.client.store.usekbn");
	this.sslauth_client_store_id = this.getProject().getProperty("sslauth.client.store.id");
	this.sslauth_client_store_passwd = this.getProject().getProperty("sslauth.client.store.passwd");

	String schunked = this.getProject().getProperty("jx.do.chunked");
	this.isChunked = "true".equals(schunked);

	String configpath = this.getProject().getProperty("jx.config.path");
	// jxclient.propertiesの置いてあるフォルダ。指定がない場合はcurrent dir
	if (configpath != null) this.jxBasePath = configpath;
	{
		// A missing or unreadable jxclient.properties throws an IOException, which execute()
		// reports as code 51.
		File jxconfigf = new File(this.jxBasePath, "jxclient.properties") ;
		Properties cprop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(jxconfigf);
			cprop.load(fis);

			// A blank ProxyAddress disables the proxy entirely, and ProxyPort is then not read.
			proxyAddress = cprop.getProperty("ProxyAddress");
			if (proxyAddress == null || proxyAddress.trim().isEmpty()) {
				proxyAddress = null;
			} else {
				// With a proxy address, ProxyPort must be an integer; a missing or non-numeric
				// port stops the task with a BuildException.
				String sproxyPort = cprop.getProperty("ProxyPort");
				try {
					proxyPort = Integer.parseInt(sproxyPort);
				} catch (Exception e) {
					throw new BuildException("the proxy port is invalid.");
				}
				isUseProxy = true;
			}
			proxyUserID = cprop.getProperty("ProxyUserID");
			proxyPassword = cprop.getProperty("ProxyPassword");
			// Proxy credentials are used only as a pair; if either one is missing or empty, both
			// are cleared.
			if (proxyUserID == null || proxyPassword == null || proxyUserID.isEmpty() || proxyPassword.isEmpty()) {
				proxyUserID = null;
				proxyPassword = null;
			}
			// Comma-separated host patterns that bypass the proxy: "*" matches every host,
			// "*suffix" matches by ending, "prefix*" by beginning, anything else only exactly; the
			// first match ends the search.
			String directList = cprop.getProperty("DirectConnectList");
			if (directList != null && !directList.isEmpty()) {
				boolean isDirect = false;
				String[] sUrlElem = url.split("/+");
				String sHostName = (sUrlElem != null && sUrlElem.length > 1) ? (sUrlElem[1]) : "__unknown__";
				int idxCoron = sHostName.indexOf(':');
				if (idxCoron > 0) {
					sHostName = sHostName.substring(0, idxCoron);
				}
				this.directConnects = directList.split(",");
				for (int i = 0; i < this.directConnects.length; i ++) {
					String addr = this.directConnects[i].trim();
					int len = addr.length();
					if (len == 0) continue;
					if (addr.startsWith("*")) {
						if (addr.length() == 1) {
							isDirect = true;
							break;
						}
						addr = addr.substring(1);
						if (sHostName.endsWith(addr)) {
							isDirect = true;
							break;
						}
					} else if (addr.endsWith("*")) {
						addr = addr.substring(0, addr.length() - 1);
						if (sHostName.startsWith(addr)) {
							isDirect = true;
							break;
						}
					} else {
						if (sHostName.equals(addr)) {
							isDirect = true;
							break;
						}
					}
				}
				// A direct match turns the proxy off for both the SSL socket factory and the plain
				// HTTP path.
				if (isDirect) {
					this.isUseProxy = false;
					proxyAddress = null;
				}
			}

			// Cipher suites are kept as one comma-separated string and split only when the SSL
			// factory is built.
			ssl_suits = cprop.getProperty("tls.cipher.suites");
			if (ssl_suits != null) ssl_suits = ssl_suits.trim();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (fis != null) {
				try {fis.close();} catch (Exception ex) {}
			}
		}
	}

	AppBase.info("START [" + this.termid + "/" + this.unyoid + "/" + this.regymd + "/" + this.loadno + "]");

	// The start timestamp attribute must be supplied by the build file, otherwise the run stops
	// with code 51.
	if (this.sStrYmdhmsm == null || this.sStrYmdhmsm.length() == 0) {
		throw new BuildException("the strymdhms attribute must be set.");
	}

	// SimpleDateFormat only checks that the text starts with a date, so the separate length test
	// rejects trailing or missing characters, such as a 7-character value.
	if (this.regymd != null && this.regymd.length() != 0) {
		boolean ok = false;
		try {
			new SimpleDateFormat("yyyyMMdd").parse(this.regymd);
			if (this.regymd.length() == 8) ok = true;
		} catch (Exception ex) {
		}
		if (!ok) {
			throw new BuildException("the regymd attribute is invalid.");
		}
	}
	// phsFlNm, comendUrl and mastersUrl are optional here; a missing service URL surfaces only
	// when the matching stub is created.
	this.phsFlNm = this.getProject().getProperty("sky.file.path");
	this.comendUrl = this.getProject().getProperty("jft.web.ComEndService");
	this.mastersUrl = this.getProject().getProperty("jft.web.MasterService");
	// Loaded last because only the SSL password lookup in executeImpl needs it.
	loadSSLResource();
}

/*
 * SSLResource読み込み
 *
 */
private void loadSSLResource(){

	// Without ssl.config.path only a warning is logged; the static sslResource keeps whatever
	// value an earlier load left.
	String loadFile = this.getProject().getProperty("ssl.config.path");
	if(loadFile == null || loadFile.length() == 0) {
		AppBase.warn("ssl.config.path Property not found");
	} else {
		try{
			// A load failure is logged as a warning and leaves sslResource unchanged.
			sslResource = new FuPropertiesResource(loadFile);
		} catch(Exception e){
			AppBase.warn("ssl resource not found");
		}
	}
}
/*
 * SSLプロパティ 共通パスワード文字列セット
 */
private String setCommonPassWd(String Mode,String Kbn,String value){

	// Returns null whenever no SSL resource is loaded, even if an explicit value was given.
	if(sslResource == null) return null;

	//値があればそのまま返す
	if(value != null && value.length() != 0){
		// An explicit non-empty password always wins over the shared one.
		return value;
	}else{
		// Mode and Kbn pick one of four shared password keys; executeImpl calls this only with "C"
		// and "K", which reads store.pass.ckc.
		if("C".equals(Mode)){
			if("K".equals(Kbn)){
				return sslResource.getValue("store.pass.ckc");
			}else{
				return sslResource.getValue("store.pass.ctc");
			}
		}else{
			if("K".equals(Kbn)){
				return sslResource.getValue("store.pass.skc");
			}else{
				return sslResource.getValue("store.pass.stc");
			}
		}

	}
}


/**
 * Builds the log key termid/unyoid/regymd/loadno from the project properties; a missing property
 * appears as the text "null" because StringBuffer appends null that way.
 */
public String getKeyString() {
	Project p = this.getProject();
	StringBuffer sb = new StringBuffer();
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
 * 例外の種類に応じたログコードで、原因を連ねたメッセージを出力する
 *
 * @param throwable
 */
private void writeErrorLog(Throwable throwable) {
	// Exception types not listed below keep this default log code.
	String logCode = "SKYSCJ01E";

	if (throwable instanceof JxNodirException) {
		logCode = "SKYSCJ09E";
	} else if (throwable instanceof JxCommException) {
		logCode = "SKYSCJ03W";
	} else if (throwable instanceof JxConfirmException) {
		logCode = "SKYSCJ04W";
	} else if (throwable instanceof JxNoFileGottnException) {
		logCode = "SKYSCJ07W";
	} else if (throwable instanceof JxFalseResultException) {
		logCode = "SKYSCJ08W";
	} else if (throwable instanceof JxSoapFault) {
		logCode = "SKYSCJ10W";
	}

	// The detail text is the message followed by each cause's toString on its own line; for a
	// JxCommException around an IOException it is the JX message, a line break, then the
	// IOException text.
	String detail = throwable.getMessage();
	Throwable cause = throwable.getCause();
	for (;;) {
		if (cause == null) break;
		detail = detail + LS + cause.toString();
		cause = cause.getCause();
	}

	String[] params = {getKeyString(), this.getTaskName(), detail};
	AppBase.log(logCode, params);
}

/**
 * 	JX送受信タスクの実行
 *
 * @throws BuildException
 *
 */
public final void execute() throws BuildException {

	// These user properties are reset on every run, so values from an earlier run in the same
	// project cannot leak into this one.
	Project p = this.getProject();
	p.setUserProperty("strymdhms" ,this.sdfymdhmsm.format(new Date()));
	p.setUserProperty("setYmdhmsFlg","1");
	p.setUserProperty("get.result.file.exist", "false");
	p.setUserProperty("jft.err.code", "00");
	p.setUserProperty("err.occurrence", "false");
	p.setUserProperty("jx.hasmorefiles", "0");
	// Captured before setParam so that a failing parameter check still yields a start time.
	sStartTS = sdfymdhmsm.format(new Date());

	try {
		AppBase.debug("TASK " + this.getTaskName());
		this.setParam();
		this.executeImpl();
	} catch (JxNoFileGottnException ex) {
		p.setUserProperty("jft.err.code", "05");
	} catch (JxException ex) {
		this.endcd = 2;
		p.setUserProperty("err.occurrence", "true");
		p.setUserProperty("jft.err.code", "02");
		p.setUserProperty("jft.err.msg", ex.getMessage());

		writeErrorLog(ex.getCause());
	} catch (BuildException ex) {
		ex.printStackTrace();
		this.endcd = 51;
		p.setUserProperty("err.occurrence", "true");
		p.setUserProperty("jft.err.code", "51");
		p.setUserProperty("jft.err.msg", ex.getMessage());

		String[] params = { getKeyString(), this.getTaskName(), ex.getMessage() };
		AppBase.log("JFTJT002W", params);

		// Webサービス呼び出しが失敗した場合は、「J-FT：ファイル管理情報転送」実行しない
		this.comEndExec = false;
	} catch (Throwable ex) {
		ex.printStackTrace();
		this.endcd = 51;
		p.setUserProperty("err.occurrence", "true");
		p.setUserProperty("jft.err.code", "51");
		p.setUserProperty("jft.err.msg", ex.getMessage());
		this.endcddtl = ex.getMessage();

		String[] params = { getKeyString(), this.getTaskName(), ex.getMessage() };
		AppBase.log("JFTJT002W", params);
	} finally {
		// Containers are finalized one by one and a failure on one does not stop the others.
		for (int idx = 0; idx < this.inputFiles.size(); idx ++) {
			try {
				((AccessFile)(this.inputFiles.get(idx))).finalize();
			} catch (Exception ex) {}
		}
		this.inputFiles.clear();

		// Reporting runs after cleanup so it sees the final endcd, endcddtl and fReceived values.
		if (this.comEndExec) this.setComEnd();

		// The published path is what a later recovery run reads to put the file back into the
		// spool.
		if (this.fReceived != null) {
			p.setUserProperty("jx.recv.file.path", this.fReceived.getPath());
		}
		if (this.flocalDownloadDir != null) {
			// Only an empty spool directory is removed; one that still holds documents is kept for
			// the next run.
			if (this.flocalDownloadDir.listFiles() == null || this.flocalDownloadDir.listFiles().length == 0) {
				this.flocalDownloadDir.delete();
			}
		}
	    // A step-2 run may already have set sEndTS from the spool file's modification time, so it
	    // is only filled when still null.
	    if (sEndTS == null) sEndTS = sdfymdhmsm.format(new Date());
		p.setUserProperty("sStrYmdhmsm" ,sStartTS);
	    p.setUserProperty("endymdhms" ,sEndTS);
	    p.setUserProperty("endymdhms" ,sEndTS);
		p.setUserProperty("setYmdhmsFlg","2");
	}
}

/**
 * Entry point after setParam; besides the recovery case, all server work happens inside the outer
 * try, which turns failures into JxException, rethrows AxisFault and lets JxNoFileGottnException
 * pass.
 */
public final  void executeImpl() throws Exception {
	// Recovery puts the handed-out file back into the spool, rebuilding its header from the
	// jx.header.* properties a previous run published, so a later step-2 run can take it again.
	if (TYPE_RECOVERY.equals(type)) {
		String sRecoverFilePath = getProject().getUserProperty("jx.recv.file.path");
		String messageId = getProject().getUserProperty("jx.messageid.info");
		String savedJxTo = getProject().getUserProperty("jx.header.jxto");
		String savedSenderId = getProject().getUserProperty("jx.header.senderid");
		String savedRegYmd = getProject().getUserProperty("jx.header.regymd");
		String savedLoadNo = getProject().getUserProperty("jx.header.loadno");
		Path dirPath = null;
		try {
			File targetFile = new File(sRecoverFilePath);
			// A missing file is only logged; the method returns normally and the document is not
			// restored.
			if (!targetFile.exists()) {
				this.log("Recovery target file not found, would be lost : \"" + sRecoverFilePath + "\" .", Project.MSG_ERR);
				return;
			}

			// ダウンロードディレクトリがなければ生成する。同名のファイルがあれば削除してから生成する
			File baseDir = new File(this.jxBasePath + "/JXDWNLD_" + this.termid + "_"  + this.unyoid);
			// A plain file occupying the directory's name is deleted so the directory can be
			// created.
			if (baseDir.exists() && !baseDir.isDirectory()) {
				baseDir.delete();
			}
			if (!baseDir.exists()) {
				dirPath = Files.createDirectory(baseDir.toPath());
			} else {
				dirPath = baseDir.toPath();
			}
			this.flocalDownloadDir= dirPath.toFile();
			File[] files = baseDir.listFiles();
			this.hasMoreFiles = (files.length > 1);
			// Names are 8-digit zero-padded numbers, so sorting by name also sorts them
			// numerically.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File o1, File o2) {
					return o1.getName().compareTo(o2.getName());
				}
			});

			// Finds the lowest free number in the run starting at 1: with 00000001, 00000002 and
			// 00000004 the count reaches 3 and stops at 4, so the file becomes 00000003;
			// non-numeric names are skipped.
			int fnamen = 1;
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i ++) {
					int filenumber = 0;
					try {
						filenumber = Integer.parseInt(files[i].getName());
					} catch (Exception ex) {
						continue;
					}
					if (filenumber < fnamen) continue;
					if (filenumber > fnamen) break;
					fnamen ++;
				}
			}

			String fmtfname = String.format("%08d", fnamen ++);
			String saveName = dirPath.toString() + File.separator + fmtfname;
			File backTo = new File(saveName);
			try (
					FileOutputStream fos = new FileOutputStream(backTo);
					FileInputStream fis = new FileInputStream(targetFile);
				) {
				// Same five tab-terminated fields that the download path writes: message ID, JX
				// To, sender ID, regymd and loadno.
				String sHeader = messageId  + "\t"
						+ savedJxTo + "\t"
						+ savedSenderId + "\t"
						+ savedRegYmd + "\t"
						+ savedLoadNo + "\t";
				// The header uses the platform default charset and is padded with spaces to
				// HEADER_SIZE bytes; a longer header cannot fit the array, and the copy then fails
				// and is removed below.
				byte[] bValue = sHeader.getBytes();
				byte[] bWrite = new byte[HEADER_SIZE];
				int idx = 0;
				for (; idx < bValue.length; idx ++) {
					bWrite[idx] = bValue[idx];
				}
				for (; idx <bWrite.length; idx ++) {
					bWrite[idx] = ' ';
				}
				fos.write(bWrite);

				byte[] buffer = new byte[8192];
				int nread;
				for(;;) {
					if ((nread = fis.read(buffer)) < 0) break;
					fos.write(buffer, 0, nread);
					fos.flush();
				}
			} catch (Exception ex) {
				// On any copy error the partial spool file is removed and the source file is kept.
				backTo.delete();
				throw new Exception("rename error.", ex);
			}
			// The source is deleted only after the full copy, so a failure never loses both
			// copies.
			targetFile.delete();
		} catch (Exception e1) {
			this.log("Returning file failed. So need to return  the file \"" + sRecoverFilePath + "\" into \"" + dirPath + "\" by manually.", Project.MSG_ERR);
			String[] params = {this.getKeyString(), sRecoverFilePath} ;
			AppBase.log("SKYSCJ12E", params);

		}
		return;
	}
	try {
		// The local IP address becomes part of the getDocument message ID; if the lookup fails an
		// empty string is used.
		String myHost = "";
		Project p = this.getProject();
		try {
			InetAddress addr = InetAddress.getLocalHost() ;
			myHost = addr.getHostAddress();
		} catch (Exception ex) {
		}

		File ftemp = null;
		String nextMessageID = null;

		//コネクションマネージャセット
		MultiThreadedHttpConnectionManager connJX = null;
		MultiThreadedHttpConnectionManager connMaster = null;
		try {
			MessageHeader mh = new MessageHeader();
			MessageHeaderE mhanderE = new MessageHeaderE();
			mhanderE.setMessageHeader(mh);

			JXMSTransferStub stub = new JXMSTransferStub(this.url);
			MasterServiceStub msstub = new MasterServiceStub(this.mastersUrl) ;

			// Each stub gets its own connection manager so both can be shut down in the finally
			// block below.
			connJX = new MultiThreadedHttpConnectionManager();
			connMaster = new MultiThreadedHttpConnectionManager();
			stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER", connJX);
			msstub._getServiceClient().getServiceContext().getConfigurationContext().setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER", connMaster);

			Options optsMain = stub._getServiceClient().getOptions();
			Options optsMaster = msstub._getServiceClient().getOptions();
			// The same timeout applies to the JX stub and the master stub.
			optsMain.setTimeOutInMilliSeconds(this.timeout);
			optsMaster.setTimeOutInMilliSeconds(this.timeout);

			optsMain.setProperty("__CHUNKED__", this.isChunked ? "true" : "false");

			if (this.auth_userid != null && this.auth_userid.length() > 0) {
				HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();
				auth.setUsername(this.auth_userid);
				auth.setPassword(this.auth_passwd);
				optsMain.setProperty("_NTLM_DIGEST_BASIC_AUTHENTICATION_", auth);
			}

			boolean isSslHost = this.url != null && this.url.length() > 4
							&& "https".equals(this.url.substring(0,5));

			if (isSslHost) {

				KeyStoreManager KSM = new KeyStoreManager();

				//証明書情報構築
				SSLContext sslContext = SSLContext.getInstance("TLS");
				StoreInfo serverStore = new StoreInfo();
				// The server store is loaded into a TrustManagerFactory with the platform default
				// algorithm to verify the JX server's certificate.
				serverStore.setStoreMode("C");
				serverStore.setStoreKbn("T");
				if (this.sslauth_server_store_usekbn != null && this.sslauth_server_store_usekbn.length() > 0) {
					serverStore.setUseKbn(this.sslauth_server_store_usekbn);
				}
				if (this.sslauth_server_store_id != null && this.sslauth_server_store_id.length() > 0) {
					serverStore.setStoreId(this.sslauth_server_store_id);
				}
				KeyStore ts = KSM.getKeyStore(serverStore);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(ts);

				StoreInfo clientStore = new StoreInfo();
				clientStore.setStoreMode("C");
				clientStore.setStoreKbn("K");

				// A client certificate is presented only when the client store type is C, G or T;
				// any other value initializes the context with trust managers only.
				if ("C".equals(this.sslauth_client_store_usekbn)
				|| "G".equals(this.sslauth_client_store_usekbn)
				|| "T".equals(this.sslauth_client_store_usekbn)) {
					clientStore.setUseKbn(this.sslauth_client_store_usekbn);
					if (this.sslauth_client_store_id != null && this.sslauth_client_store_id.length() > 0) {
						clientStore.setStoreId(this.sslauth_client_store_id);
					}
					String kspasswd = this.sslauth_client_store_passwd;
					// Only type C falls back to the shared password from the SSL resource when no
					// explicit password is given.
					if("C".equals(this.sslauth_client_store_usekbn)) kspasswd = this.setCommonPassWd("C", "K", kspasswd);

					if (kspasswd != null && kspasswd.length() > 0) {
						clientStore.setPassword(kspasswd);
					}

					KeyStore ksc = KSM.getKeyStore(clientStore);

					KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");

					// With no password, the key store is opened and the key manager initialized
					// with a null password.
					char[] keystorePass = (kspasswd != null) ? kspasswd.toCharArray() : null;
					kmf.init(ksc, keystorePass);
					sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
				} else {
					sslContext.init(null, tmf.getTrustManagers(), null);
				}

				String[] protocol = null;
				String[] cipherSuites = null;

				// When set, connections are limited to this single protocol name; otherwise the
				// factory receives null.
				if(this.ssl_protocol != null && this.ssl_protocol.length() > 0) {
					protocol = new String[1];
					protocol[0] = this.ssl_protocol;
					TraceLog.println(TraceLog.SYSTEM_1, ":TLS Protocol Version :"+this.ssl_protocol,this);
				}
				if (ssl_suits != null && !ssl_suits.isEmpty()) {
					cipherSuites = ssl_suits.split(",");
					TraceLog.println(TraceLog.SYSTEM_1, ":TLS Ciper Suites :"+ this.ssl_suits,this);
				}

				CustomSSLProtocolSocketFactory sslsf = new CustomSSLProtocolSocketFactory(
																sslContext,
																protocol,
																cipherSuites);

				// The proxy is used only for ports 2 through 65535; a port of 0 or 1 leaves the
				// connection direct.
				if (proxyAddress != null && 1 < proxyPort && proxyPort < 65536) {
					sslsf.setProxyHost(proxyAddress);
					sslsf.setProxyPort(proxyPort);
					sslsf.setProxyUser(proxyUserID);
					sslsf.setProxyPassword(proxyPassword);
				}
				// Host name checking is on unless ssl.valid.host is set to something other than
				// "true", while the certificate date check is on only when ssl.check.valid is
				// exactly "true".
				sslsf.setDoesValidateHost(ssl_valid_host == null || "true".equals(ssl_valid_host));	//ホストネーム検証するか
				sslsf.setDoesValidateDate("true".equals(ssl_check_valid));	//証明書の有効期限チェック
				if(this.debug) {
					AppBase.debug("connect.url:"+p.getProperty("jx.server"));
					AppBase.debug("auth.userid:"+p.getProperty("auth.userid"));
					AppBase.debug("sslauth.server.usekbn:"+p.getProperty("sslauth.server.usekbn"));
					AppBase.debug("sslauth.server.store.id:"+p.getProperty("sslauth.server.store.id"));
					AppBase.debug("sslauth.client.store.usekbn:"+p.getProperty("sslauth.client.store.usekbn"));
					AppBase.debug("sslauth.client.store.id:"+p.getProperty("sslauth.client.store.id"));
					AppBase.debug("ssl.protocol:"+p.getProperty("ssl.protocol"));
					AppBase.debug("ssl.check.valid:"+p.getProperty("ssl.check.valid"));
					AppBase.debug("ssl.valid.host:"+p.getProperty("ssl.valid.host"));
				}
				Protocol myHTTPS = new Protocol(
						"https",
						sslsf,
						443
				);
				// The factory is registered for the https scheme in commons-httpclient's global
				// protocol table, with 443 as the default port.
				Protocol.registerProtocol("https", myHTTPS);
			} else {
				// Without SSL the proxy is passed through Axis2's PROXY option instead of the
				// socket factory.
				if (proxyAddress != null && 1 < proxyPort && proxyPort < 65536) {
					HttpTransportProperties.ProxyProperties prop = new HttpTransportProperties.ProxyProperties();
					prop.setDomain(proxyAddress);
					prop.setProxyName(proxyAddress);
					prop.setProxyPort(proxyPort);

					if (proxyUserID != null && proxyPassword != null) {
						prop.setUserName(proxyUserID);
						prop.setPassWord(proxyPassword);
					}
					optsMain.setProperty("PROXY", prop);
					// This overrides the jx.do.chunked setting whenever a proxy is used on plain
					// HTTP.
					optsMain.setProperty("__CHUNKED__", false); //SOAPメッセージをチャンクさせない
				}
			}

			//////////////////////////////////////////////////
			//SentFile
			//////////////////////////////////////////////////
			if ("sent".equals(action)) {
				//リクエスト作成
				mhanderE.setMessageHeader(mh);

				// Upload request: a fresh message ID is generated and published as
				// jx.messageid.info before the call.
				mh.setFrom(this.jxFrom);
				mh.setTo(this.jxTo);

				stimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).replace(' ', 'T');
				mh.setTimestamp(stimestamp);

				String tmpmsgId = HeaderUtility.createMessageId(null);
				this.getProject().setUserProperty("jx.messageid.info", tmpmsgId);
				mh.setMessageId(tmpmsgId);

				// Optional document and format types in the header are left empty for uploads.
				mh.setOptionalDocumentType("");
				mh.setOptionalFormatType("");

				PutDocument param = new PutDocument();

				param.setSenderId(senderid);
				param.setReceiverId(receiverid);

				param.setMessageId(mh.getMessageId());
				param.setDocumentType(this.documentType);
				// SecondGenEDI is used when no format type is configured.
				param.setFormatType(this.formatType != null && !this.formatType.isEmpty() ? this.formatType : "SecondGenEDI");

				// Compression names are matched by substring in the order gzip, java, tar, zip, so
				// "tar.gz" maps to application/x-tar; an unmatched name sets no compress type at
				// all.
				String sCompress = (this.compress == null || compress.isEmpty() ? "" : this.compress.toLowerCase());

				File fs = new File(this.filepath);
				DataSource datasrc = new FileDataSource(fs);
				param.setData(new DataHandler(datasrc));

				if (sCompress.isEmpty()) {
					param.setCompressType("");
				} else if (sCompress.contains("gzip")) {
					param.setCompressType("application/gzip");
				} else if (sCompress.contains("java")) {
					param.setCompressType("application/java-archiver");
				} else if (sCompress.contains("tar")) {
					param.setCompressType("application/x-tar");
				} else if (sCompress.contains("zip")) {
					param.setCompressType("application/zip");
				}
				AppBase.info("putDocument calls. paramsFrom [" + this.jxFrom + "]  To [" + this.jxTo + "]  MsgId [" + tmpmsgId + "] ");
				PutDocumentResponse resp = null;
				try {
					// A SOAP fault becomes JxSoapFault; other exceptions pass through and are
					// wrapped at the end of the method.
					resp = stub.putDocument(param, mhanderE);
				} catch (AxisFault af) {
					throw new JxSoapFault(af.getMessage()) ;
				} catch (Exception ex) {
					throw ex;
				}
				// A missing or false result is reported as a possible duplicate message ID.
				if (resp == null || !resp.getPutDocumentResult()) {
					throw new JxFalseResultException("Server returned false result. It would be message id duplicated.");
				}
			}

			//////////////////////////////////////////////////
			//Receive File
			//////////////////////////////////////////////////
			else if ("received".equals(action)) {

				// The sNew* variables are never assigned; the sOrg* ones are filled only in the
				// step-2 branch.
				String sNewLoadNo = null;
				String sNewRegYmd = null;
				String sHeaderData = null;
				String sOrgLoadNo = null;
				String sOrgRegYmd = null;
				String sOrgJxTo = null;
				String sOrgSenderId = null;
				// First step: fetch documents from the server into the spool, then hand out the
				// oldest one.
				if (this.isFirstTry) {
					mh.setFrom(this.jxFrom);
					mh.setTo(this.jxTo);

					stimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).replace(' ', 'T');
					mh.setTimestamp(stimestamp);

					// The request message ID is built as termid/unyoid/regymd/loadno@host-address.
					mh.setMessageId(this.termid + "/" + this.unyoid + "/" + this.regymd + "/" + this.loadno + "@" + myHost);

					if (this.documentType != null && !this.documentType.isEmpty()) mh.setOptionalDocumentType(this.documentType);
					if (this.formatType != null && !this.formatType.isEmpty()) mh.setOptionalFormatType(this.formatType);

					GetDocument gd = new GetDocument();
					// The GetDocument receiver ID is filled from this task's senderid property.
					gd.setReceiverId(this.senderid);

					// Without repget at most one document is fetched; with it the loop runs until
					// the server reports no more.
					int maxTimes = this.repget ? Integer.MAX_VALUE : 1;
					int nTimes = 0;
					int fnamen = 1;

					File baseDir = new File(this.jxBasePath + "/JXDWNLD_" + this.termid + "_"  + this.unyoid);

					// ダウンロードディレクトリがなければ生成する。同名のファイルがあれば削除してから生成する
					if (baseDir.exists() && !baseDir.isDirectory()) {
						baseDir.delete();
					}
					Path dirPath = null;
					if (!baseDir.exists()) {
						dirPath = Files.createDirectory(baseDir.toPath());
					} else {
						dirPath = baseDir.toPath();
					}
					this.flocalDownloadDir = dirPath.toFile();
					File[] files = baseDir.listFiles();
					// True when more than one file is waiting; it is recomputed after downloading.
					this.hasMoreFiles = (files.length > 1);
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File o1, File o2) {
							return o1.getName().compareTo(o2.getName());
						}
					});
					// Existing spool files count as already fetched, so without repget a non-empty
					// spool means no new download happens.
					if (files != null && files.length > 0) {
						nTimes = files.length ;
						int nError = 0;
						// The next number is the highest numeric name plus one plus the
						// non-numeric names above it: for 00000001, 00000002 and "tmp", "tmp"
						// fails, 2 is found and fnamen becomes 2 + 1 + 1 = 4.
						for (int idx = files.length - 1; idx >= 0; idx --) {
							try {
								fnamen = Integer.parseInt(files[idx].getName());
								break;
							} catch (Exception ex) {
								nError ++;
							}
						}
						fnamen += nError + 1;
					}
					AppBase.info("getDocument calls. paramsFrom [" + this.jxFrom + "]  To [" + this.jxTo + "]  MsgId [" + mh.getMessageId() + "] ");
					File fTmp = null;
					for (;;) {
						if (nTimes >= maxTimes) break;
						GetDocumentResponse resp = null;
						try {
							try {
								// Any failure of the call is wrapped: an AxisFault as JxSoapFault,
								// anything else as JxCommException.
								resp = stub.getDocument(gd, mhanderE);
							} catch (Exception ex) {
								if (ex instanceof AxisFault) throw new JxSoapFault(ex.getMessage());
								throw new JxCommException(ex) ;
							}

							// With nothing fetched and nothing already spooled, an empty answer
							// ends the run as "no file"; otherwise it only ends the loop.
							if (!resp.getGetDocumentResult()) {
								if (nTimes < 1) {
									getProject().setUserProperty("jft.err.code", "05");
									this.endcd = 5;
									this.fReceived = null;
									throw new JxNoFileGottnException("Got no file from server");
								} else {
									break;
								}
							}

							AppBase.info("getDocument result  MsgId [" + resp.getMessageId() + "] ");
							// A message ID the master already knows is only confirmed, not saved,
							// so the same document is never delivered twice.
							try {
								CheckJXMessageIdRequest req = new CheckJXMessageIdRequest();
								req.setMessageId(resp.getMessageId());
								req.setFromOrTo(this.jxTo);
								CheckJXMessageIdResponse cresp = msstub.checkJXMessageId(req);
								if (cresp.getExist() != 0) {
									// 受信済みのデータは保存せず、確認応答だけ返す
									String[] params = {this.getKeyString(), resp.getMessageId() };
									AppBase.log("SKYSCJ11W", params);
									this.log("JX MessageID[" + resp.getMessageId() + "] on sender[URI:" + this.jxTo + " ID:" + resp.getSenderId() + " ] was already gottn, ignored the data.", Project.MSG_WARN);
									// The decrement here and the increment after the confirm leave
									// the count unchanged, so a skipped duplicate does not use up
									// one of maxTimes.
									nTimes --;
									try {
										ConfirmDocument cdoc = new ConfirmDocument();
										cdoc.setMessageId(resp.getMessageId());
										cdoc.setSenderId(this.receiverid);
										cdoc.setReceiverId(this.senderid);
										mh.setMessageId(resp.getMessageId());
										mh.setTimestamp(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()).replace(' ', 'T'));
										mh.setTimestamp(stimestamp);

										ConfirmDocumentResponse cdresp = null;


										AppBase.info("confirmDocument calls for skipped file. paramsFrom [" + this.jxFrom + "]  To [" + this.jxTo + "]  MsgId [" + mh.getMessageId() + "] ");
										// Retries only when the AxisFault's cause is a
										// SocketTimeoutException; with comRetryCnt 3 and retryWait
										// 30000 there are at most three calls and two 30-second
										// waits.
										for (int i = 0; i < comRetryCnt; i ++) {
											try {
												cdresp = stub.confirmDocument(cdoc, mhanderE);
												break;
											} catch (AxisFault af) {
												if (af.getCause() instanceof SocketTimeoutException && i < comRetryCnt - 1) {
													try {
														Thread.sleep(retryWait);
													} catch (Exception ex2) {}
													continue;
												}
												throw new JxSoapFault(af.getMessage()) ;
											} catch (Exception ex) {
												throw ex;
											}
										}
									} catch (Exception ex3) {
										AppBase.warn("ConfirmDocument call error.Exception " + ex3);
										// A failed confirm is fatal only when the count is below
										// 1; otherwise it is logged and the loop goes on.
										if (nTimes < 1) {
											throw ex3;
										}
									}
									nTimes ++;
									continue;
								}
							} catch (Exception ex) {
								throw new JxCommException(ex) ;
							}

							DataHandler dh = resp.getData();
							// Starts from the next computed number and skips any name that already
							// exists.
							String fmtfname = String.format("%08d", fnamen ++);
							do {
								fTmp = new File(this.flocalDownloadDir.getAbsolutePath() + File.separator + fmtfname);
								if (!fTmp.exists()) break;
								fmtfname = String.format("%08d", fnamen ++);
							} while(true);
							byte[] buffer = new byte[256 * 1024];
							boolean fSuccess = false;
							try (
									FileOutputStream fos = new FileOutputStream(fTmp);
									InputStream fis = dh.getInputStream();
								) {
								// Header fields come from the response and the current run:
								// message ID, JX To, sender ID, regymd and loadno, each followed
								// by a tab.
								String sHeader = resp.getMessageId()  + "\t"
																		+ this.jxTo + "\t"
																		+ resp.getSenderId() + "\t"
																		+ this.regymd + "\t"
																		+ this.loadno + "\t";
								byte[] bValue = sHeader.getBytes();
								byte[] bWrite = new byte[HEADER_SIZE];
								int idx = 0;
								for (; idx < bValue.length; idx ++) {
									bWrite[idx] = bValue[idx];
								}
								for (; idx <bWrite.length; idx ++) {
									bWrite[idx] = ' ';
								}

								fos.write(bWrite);

								int nread;
								for(;;) {
									if ((nread = fis.read(buffer)) < 0) break;
									fos.write(buffer, 0, nread);
									fos.flush();
								}
								fSuccess = true;
							} catch (Exception ex) {
								throw ex;
							} finally {
								// A partially written spool file is removed if copying fails.
								if (!fSuccess) fTmp.delete();
							}
						} finally {
							// The response context is released even when saving fails; the cast
							// goes through Object because the declared type is
							// GetDocumentResponse.
							if (resp != null) {
								((GetDocumentResponseEx) (Object) resp).DisposeContext();
							}
						}

						// 受信したMessageIdをマスターに保存する
						try {
							StoreJXMessageIdRequest sjxmreq = new StoreJXMessageIdRequest();
							sjxmreq.setMessageId(resp.getMessageId());
							sjxmreq.setFromOrTo(this.jxTo);
							sjxmreq.setDocType(resp.getDocumentType());
							sjxmreq.setFmtType(resp.getFormatType());
							sjxmreq.setLoadNo(this.loadno);
							sjxmreq.setRegYmd(this.regymd);
							sjxmreq.setTermId(this.termid);
							sjxmreq.setUnyoId(this.unyoid);

							StoreJXMessageIdResponse cresp = msstub.storeJXMessageId(sjxmreq);
							if (!cresp.getResult()) {
								String emessage = "Failed to save JX MessageID[" + resp.getMessageId() + "] on sender[URI:" + this.jxTo + " ID:" + resp.getSenderId() + " ].";
								this.log(emessage, Project.MSG_ERR);
								throw new Exception(emessage);
							}
						} catch (Exception ex) {
							AppBase.error("ConfirmDocument call error.Exception " + ex);
							throw new JxCommException(ex) ;
						}

						p.setUserProperty("get.result.file.exist", "true");

						// Confirming happens after the store, so a document is confirmed only once
						// it is saved and recorded.
						try {
							ConfirmDocument cdoc = new ConfirmDocument();
							cdoc.setMessageId(resp.getMessageId());
							cdoc.setSenderId(this.receiverid);
							cdoc.setReceiverId(this.senderid);
							mh.setMessageId(resp.getMessageId());
							mh.setTimestamp(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()).replace(' ', 'T'));
							mh.setTimestamp(stimestamp);

							ConfirmDocumentResponse cresp = null;
							AppBase.info("confirmDocument calls. paramsFrom [" + this.jxFrom + "]  To [" + this.jxTo + "]  MsgId [" + mh.getMessageId() + "] ");

							for (int i = 0; i < comRetryCnt; i ++) {
								try {
									cresp = stub.confirmDocument(cdoc, mhanderE);
									break;
								} catch (AxisFault af) {
									if (af.getCause() instanceof SocketTimeoutException && i < comRetryCnt - 1) {
										try {
											Thread.sleep(retryWait);
										} catch (Exception ex2) {}
										continue;
									}
									throw new JxSoapFault(af.getMessage());
								} catch (Exception ex) {
									throw ex;
								}
							}
							// 結果がfalseでも処理は続ける
							if (!cresp.getConfirmDocumentResult()) {
							}
						} catch (Exception ex3) {
							AppBase.warn("ConfirmDocument call error.Exception " + ex3);
							// As with skipped documents, a confirm failure stops the run only for
							// the first document when the spool started empty.
							if (nTimes < 1) {
								throw ex3;
							}
						}
						nTimes ++;
					}

					// Hands out the lowest-numbered spool file as a temp file; File.createTempFile
					// rejects a termid shorter than three characters.
					File firstfile = File.createTempFile(this.termid, this.unyoid + this.loadno.toString());
					files = baseDir.listFiles();
					// Counted before the handed-out file is deleted, so true means at least one
					// document stays in the spool.
					this.hasMoreFiles = (files.length > 1);
					if (this.hasMoreFiles) {
						Arrays.sort(files, new Comparator<File>() {
							@Override
							public int compare(File o1, File o2) {
								return o1.getName().compareTo(o2.getName());
							}
						});
						// Without repget, leftover documents are reported with SKYSCJ11I.
						if (!this.repget) {
							String[] params = {this.getKeyString()} ;
							AppBase.log("SKYSCJ11I", params);
						}
					}

					// The first HEADER_SIZE bytes are kept as header text and the rest is copied
					// to the temp file.
					try (
							FileOutputStream fos = new FileOutputStream(firstfile);
							FileInputStream fis = new FileInputStream(files[0]);
						) {
						byte[] headerdata = new byte[HEADER_SIZE];
						fis.read(headerdata, 0, HEADER_SIZE);
						byte[] buffer = new byte[256 * 1024];
						int nread = fis.read(buffer);
						while (nread > 0) {
							fos.write(buffer, 0, nread);
							nread = fis.read(buffer);
						}
						sHeaderData = new String(headerdata);
					}
					files[0].delete();

					this.fReceived = firstfile;
					p.setUserProperty("get.result.file.exist", "true");
					// The header fields are published as user properties so a recovery run can
					// rebuild the same header.
					String[] sHeaderItem = sHeaderData.split("\t");
					this.messageId = sHeaderItem[0].trim();
					getProject().setUserProperty("jx.messageid.info", this.messageId);
					getProject().setUserProperty("jx.header.jxto", sHeaderItem[1]);
					getProject().setUserProperty("jx.header.senderid", sHeaderItem[2]);
					getProject().setUserProperty("jx.header.regymd", sHeaderItem[3]);
					getProject().setUserProperty("jx.header.loadno", sHeaderItem[4]);

				} else {
					// ローカルファイルからの復旧
					this.lcdwnldir = this.jxBasePath + "/JXDWNLD_" + this.termid + "_"  + this.unyoid;
					this.flocalDownloadDir = new File(this.lcdwnldir);
					// A missing spool directory raises JxNodirException; the field is cleared so
					// execute()'s cleanup does not touch it.
					if (!this.flocalDownloadDir.exists() || !this.flocalDownloadDir.isDirectory()) {
						this.flocalDownloadDir = null;
						throw new JxNodirException("Directory :" + this.lcdwnldir + " not found.");
					}
					File[] files = this.flocalDownloadDir.listFiles();
					this.hasMoreFiles = (files.length > 1);
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File o1, File o2) {
							return o1.getName().compareTo(o2.getName());
						}
					});
					if (files != null && files.length > 0) {
						// The spool file's creation and modification times replace the run's start
						// and end timestamps.
						BasicFileAttributes fattrs = Files.readAttributes(files[0].toPath(), BasicFileAttributes.class);
						FileTime creatTime = fattrs.creationTime();
						FileTime lastModTime = fattrs.lastModifiedTime();
						this.sStartTS = this.sdfymdhmsm.format(new Date(creatTime.toMillis()));
						this.sEndTS = this.sdfymdhmsm.format(new Date(lastModTime.toMillis()));
						File firstfile = File.createTempFile(this.termid, this.unyoid + this.loadno.toString());

						try (
								FileOutputStream fos = new FileOutputStream(firstfile);
								FileInputStream fis = new FileInputStream(files[0]);
							) {
							byte[] headerdata = new byte[HEADER_SIZE];
							fis.read(headerdata, 0, HEADER_SIZE);
							byte[] buffer = new byte[256 * 1024];
							int nread = fis.read(buffer);
							while (nread > 0) {
								fos.write(buffer, 0, nread);
								nread = fis.read(buffer);
							}
							sHeaderData = new String(headerdata);
						}
						files[0].delete();
						this.fReceived = firstfile;
						String[] sHeaderItem = sHeaderData.split("\t");
						this.messageId = sHeaderItem[0].trim();
						// Missing header fields leave the matching values null; a null loadno
						// makes Integer.valueOf below fail.
						if (sHeaderItem.length > 1) {
							sOrgJxTo = sHeaderItem[1].trim();
							if (sHeaderItem.length > 2) sOrgSenderId = sHeaderItem[2].trim();
							if (sHeaderItem.length > 3) sOrgRegYmd = sHeaderItem[3].trim();
							if (sHeaderItem.length > 4) sOrgLoadNo = sHeaderItem[4].trim();
						}

						// The extra copymaster and fcreattime entries tell the master this
						// registration duplicates an existing record; fcreattime keeps the first
						// 14 digits, dropping the milliseconds.
						StoreJXMessageIdRequest sjxmreq = new StoreJXMessageIdRequest();
						sjxmreq.setMessageId(this.messageId);
						sjxmreq.setFromOrTo(this.jxTo);
						sjxmreq.setLoadNo(Integer.valueOf(sOrgLoadNo));
						sjxmreq.setRegYmd(sOrgRegYmd);
						sjxmreq.setTermId(this.termid);
						sjxmreq.setUnyoId(this.unyoid);
						Property propEx = new Property();
						propEx.setKey("copymaster");
						propEx.setValue("1");
						sjxmreq.addExInfo(propEx); // オリジナルがマスターにあることを通知するflagを追加
						Property propFCreatTime = new Property();
						propFCreatTime.setKey("fcreattime");
						propFCreatTime.setValue(sStartTS.substring(0, 14));
						sjxmreq.addExInfo(propFCreatTime); // 受信ファイル生成時刻を追加

						StoreJXMessageIdResponse cresp = msstub.storeJXMessageId(sjxmreq);
						if (!cresp.getResult()) {
							String emessage = "Failed to duplicate FileManageData on  JX MessageID[" + this.messageId + "] on sender[URI:" + this.jxTo + " ID:" + this.receiverid + " ].";
							this.log(emessage, Project.MSG_ERR);
							throw new Exception(emessage);
						}
						// The master's answer replaces regymd and loadno for the remaining steps
						// of the build.
						getProject().setUserProperty("regymd", cresp.getRegYmd());
						getProject().setUserProperty("loadno", String.valueOf(cresp.getLoadNo()));
					} else {
						// An empty spool sets code 05 and endcd 5 without throwing.
						getProject().setUserProperty("jft.err.code", "05");
						this.endcd = 5;
						this.fReceived = null;
					}
					getProject().setUserProperty("jx.messageid.info", this.messageId);
					p.setUserProperty("get.result.file.exist", "true");
				}
				// With documents left, jx.hasmorefiles becomes "1" only when repget is on, and the
				// spool path is published for the next run.
				if (this.hasMoreFiles) {
					this.lcdwnldir = flocalDownloadDir.getPath();
					getProject().setUserProperty("jx.hasmorefiles" , (this.repget? "1" : "0"));
					getProject().setUserProperty("jx.lcdwnldir" , this.lcdwnldir );
				} else {
					// Only an empty spool directory can be removed by File.delete; otherwise the
					// call just returns false.
					this.flocalDownloadDir.delete();
					getProject().setUserProperty("jx.hasmorefiles" , "0");
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {

			// The connection managers are shut down whatever the outcome, and errors during
			// shutdown are ignored.
			if (ftemp != null) {
				try {ftemp.delete();} catch (Exception ex) {}
			}
			if (connMaster != null) {
				try {connMaster.shutdown();} catch (Exception ex) {}
			}
			if (connJX != null) {
				try {connJX.shutdown();} catch (Exception ex) {}
			}
		}
	} catch (JxNoFileGottnException ex) {
		throw ex;
	} catch (AxisFault ex) {
		this.httpstscd = ex.getReason();
		this.endcddtl = ex.getMessage();
		AppBase.error("AxisFault " + ex.getMessage(),  ex);


		// For a message "[ABC123] timeout" the "]" is at index 7, so the detail becomes "ABC123";
		// without a "]" past index 1 only the 20-character cap applies.
		if (this.endcddtl != null) {
			int end = this.endcddtl.indexOf("]");
			if (end > 1) this.endcddtl = this.endcddtl.substring(1, end);
			if(this.endcddtl.length() > 20) this.endcddtl = this.endcddtl.substring(0, 20);
		}

		throw ex;
	} catch (Throwable ex) {
		this.endcddtl = ex.getMessage();
		int end = (this.endcddtl != null) ? this.endcddtl.indexOf("]") : -1;
		if (end > 1) this.endcddtl = this.endcddtl.substring(1, end);
		if(this.endcddtl != null && this.endcddtl.length() > 20) this.endcddtl = this.endcddtl.substring(0, 20);

		AppBase.error("Exception " + ex.getMessage(),  ex);
		throw new JxException(ex.getMessage(), ex);
	}
}

/*
 *setComEnd_inner
 */
private void setComEnd_inner() throws BuildException {
	// Copies the run's key, times, codes and received file into reqCom; executeWEB sends it
	// afterwards.
	Project p = this.getProject();

	//########## リクエスト設定 ###########//
	FileKey fk = new FileKey();
	fk.setTermId(this.termid);
	fk.setUnyoId(this.unyoid);
	fk.setRegYmd(this.regymd);
	// A loadno of -1 means none was read, so the key is left without it.
	if (this.loadno != -1) fk.setLoadNo(this.loadno);

	reqCom.setFileKeyInfo(fk);

	reqCom.setPhsFlnm(this.phsFlNm);
	reqCom.setStrYmdhms(this.strymdhms);
	reqCom.setEndYmdhms(this.endymdhms);
	if (this.endymdhms != null && this.endymdhms.length() > 0) {
		p.setProperty("endymdhms", this.endymdhms);
	}

	// The end code is sent with two digits: 5 becomes "05", 2 becomes "02", 51 stays "51".
	if (this.endcd < 10) {
		reqCom.setEndCd("0" + this.endcd);
	} else {
		reqCom.setEndCd("" + this.endcd);
	}
	// The detail prefers the trimmed exception text and falls back to the AxisFault reason.
	if (endcddtl != null) {
		reqCom.setEndCdDtl(endcddtl);
	} else if (this.httpstscd != null) {
		reqCom.setEndCdDtl(this.httpstscd.toString());
	}
	reqCom.setUsrInfo(p.getProperty("userinfo"));
	// Without an AxisFault the result is reported as "200".
	if (httpstscd == null) httpstscd = "200";
	reqCom.setRslt(this.httpstscd);
	reqCom.setComStrYmdhms(null);
	reqCom.setFlDir(null);
	reqCom.setFlNm(null);
	reqCom.setFlNmYmdhms(null);
	reqCom.setStyFlDir(null);
	reqCom.setStyFlNm(null);
	reqCom.setStyFlNmYmdhms(null);
	reqCom.setRelFlDir(null);
	reqCom.setRelFlNm(null);
	reqCom.setRelFlNmYmdhms(null);
	reqCom.setStyRelFlDir(null);
	reqCom.setStyRelFlNm(null);
	reqCom.setStyRelFlNmYmdhms(null);
	reqCom.setCycMngInf(null);
	// The attach flag sent to the service follows isFileAttach, not the fileAttach field.
	reqCom.setFileAttach(isFileAttach ? ATTACH_ON : ATTACH_OFF);
	reqCom.setSStrYmdhmsm(this.sStrYmdhmsm);
	reqCom.setSEndYmdhmsm(this.endymdhms);

	PrtExt prtExt = new PrtExt() ;
	if (this.prtName != null) {
		prtExt.setPrtName(this.prtName);
	} else {
		prtExt.setPrtName(null);
	}

	// Only received runs with a handed-out file add it, either attached as MTOM data or as an
	// absolute path.
	if ("received".equals(action)) {
		if (this.fReceived != null) {
			if (this.isFileAttach) {
				DataSource datasrc = new FileDataSource(this.fReceived);
				reqCom.setAttachFile(new DataHandler(datasrc));
			} else {
				reqCom.setPhsFlnm(fReceived.getAbsolutePath());
			}
		}
	}

	Property[] prtInfo = new Property[9];

}

/*
 * executeWEB
 */
private long executeWEB(){
	// Sends reqCom to ComEnd and returns the elapsed time in milliseconds; failures and non-zero
	// results are thrown as BuildException.
	AppBase.info("Sent ComEnd Start.");
	BuildException buildEx = null;
	BuildException buildEx1 = null;
	long t0 = 0;
	long t1 = 0;
	int result = 0;
	int retryCnt = 3;
	String phase = "";
	try {
		ComEndServiceStub stub = new ComEndServiceStub(this.comendUrl);
		// Read, socket and connect timeouts are set only when a timeout attribute was given.
		if (this.timeout != -1) {
			Options clientOptions = stub._getServiceClient().getOptions(); //optionsに属性値をセットする
			clientOptions.setTimeOutInMilliSeconds(this.timeout);			//Readのタイムアウト
			clientOptions.setProperty("SO_TIMEOUT", this.timeout);			//Socketのタイムアウト
			clientOptions.setProperty("CONNECTION_TIMEOUT", this.timeout);	//Socket生成待ちのタイムアウト
			stub._getServiceClient().setOptions(clientOptions);
		}

		t0 = System.currentTimeMillis();

		ComEndRequest recDoc = new ComEndRequest() ;
		recDoc.setComEndfileMngInf(reqCom);

		// Up to three attempts: success sets i past the limit to leave the loop, each failure
		// waits 60 seconds (also after the last one), and an interrupt during the wait ends the
		// loop.
		for (int i = 1; i <= retryCnt ;  i ++) {
			try {
				buildEx1 = null;
				// A value other than "sent" or "received" makes no call and counts as success with
				// result 0.
				if (action.equals("sent")) {
					phase =  "centerActFileSent";
					result = stub.centerActFileSent(recDoc).getResult();
				} else if (action.equals("received")) {
					phase =  "centerActFileReceived";
					// MTOM is enabled for received reports so an attached file travels as a binary
					// part.
					stub._getServiceClient().getOptions().setProperty("enableMTOM", "true");
					stub._getServiceClient().getOptions().setProperty("enableSwA", "false");
					result = stub.centerActFileReceived(recDoc).getResult();
				}
			} catch (AxisFault e) {
				this.getProject().setProperty("jftcomend.exec.error","true");
				AppBase.error("AxisFault " + e.getMessage(),  e);
				buildEx1 = new BuildException("axis fault.[" + e + "]", e);
			} catch (RemoteException e) {
				this.getProject().setProperty("jftcomend.comm.error","true");
				AppBase.error("RemoteException " + e.getMessage(),  e);
				buildEx1 = new BuildException("jft web error.[" + e + "]", e);
			} catch (Exception e) {
				this.getProject().setProperty("jftcomend.other.error","true");
				AppBase.error("Exception " + e.getMessage(),  e);
				buildEx1 = new BuildException("exception.[" + e + "]", e);
			} finally {
				if (buildEx1 != null) {
					try { Thread.sleep(60000) ; } catch (InterruptedException ex) {i = retryCnt + 1;}
				} else {
					i = retryCnt + 1;
				}
			}

		}
		t1 = System.currentTimeMillis();
		// Only the last attempt's failure is kept; earlier failures were already logged.
		buildEx = buildEx1;
	} catch (Exception e) {
		e.printStackTrace();
		this.getProject().setProperty("jftcomend.other.error","true");
		buildEx = new BuildException("exception.[" + e + "]", e);
	}
	// 処理結果に問題があれば、エラーとして出力する
	if (result != 0) {
		AppBase.warn("Execute WEB service error.Exception  result=" + result);
		this.getProject().setProperty("jftcomend.result.error", "" + result);
		throw new BuildException("phase=" + phase + ": result=" + result);
	}
	//エラーがあれば念のため送出しておきます
	if (buildEx != null) {
		throw buildEx;
	} else if ("termActFileReceived".equals(phase)) {
		AppBase.info("Sent ComEnd (" + phase + ") [" + termid + "/" + unyoid + "]");
	} else {
		AppBase.info("Sent ComEnd (" + phase + ") [" + termid + "/" + unyoid + "/" + regymd + "/" + loadno + "]");
	}
	// Both times stay 0 when the stub could not be created, but that case has already thrown
	// above.
	return (t1 - t0);
}

public void setTimestamp(boolean timestamp) {
	this.timestamp = timestamp;
}

/*
 *setComEnd
 */
private void setComEnd(){
	// Runs from execute()'s finally block and never throws: any failure is recorded in the project
	// properties and logged.
	Throwable ex = null;
	try{

		// A missing start time is fatal only for a run that otherwise succeeded (endcd 0).
		if (this.strymdhms == null && this.endcd == 0) {
			throw new BuildException("the strymdhms attribute must be set.");
		}
		// A start time that does not parse as exactly 17 digits is dropped rather than failing; a
		// 14-digit value parses but fails the length check.
		if (this.strymdhms != null) {
			boolean ok = false;
			try {
				new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(this.strymdhms);
				if (this.strymdhms.length() == 17) ok = true;
			} catch (Exception ex2) {
			}
			if (!ok) this.strymdhms = null;
		}

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		// The end time is taken now, in 14-digit form, just before the request is built.
		this.endymdhms = sdf1.format(new Date());
		this.setComEnd_inner();
		long t = this.executeWEB();
		if (this.timestamp) this.log("jft server time : " + t + " (ms)", Project.MSG_WARN);
	} catch(Throwable e) {
		ex = e;
	    ex.printStackTrace();
	    this.endcd = 2;
		getProject().setUserProperty("err.occurrence", "true");
		getProject().setUserProperty("jft.err.code", "02");
		getProject().setUserProperty("jft.err.msg", ex.getMessage());

		String[] params = { getKeyString(), this.getTaskName(), ex.getMessage() };
		AppBase.log("JFTFT001W", params);
	}
	if (ex != null)this.log("Exception.[" + ex + "]", Project.MSG_ERR);
}

}
