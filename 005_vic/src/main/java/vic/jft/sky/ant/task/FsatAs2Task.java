/*
 * Sends one AS2 message from an Ant task, either a data file or an MDN, using settings read from
 * project properties, and then reports the outcome to a ComEnd web service. execute first checks
 * the task attributes (checkCom), then reads the properties into the request session req
 * (setParam, which loads the SSL password resource before it builds the AS2 and client settings),
 * and then runs the exchange (executeImpl, checkResponse, mdnSetInfo). Its finally block closes
 * every input container and, unless a BuildException cleared comEndExec, builds and sends the
 * ComEnd request (setComEnd, setComEnd_inner, executeWEB). The end code, end detail, HTTP status
 * and MDN/sign/crypt flags are shared fields that each stage updates and the ComEnd request and
 * backup file read. For data sends the task passes itself to AS2DataInfo as the
 * InputContainerFactory whose create and getSize supply the file.
 */
package vic.jft.sky.ant.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.ExtFile;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.Property;
import jp.co.elveto.jftx.xml.schema.jftweb.PrtExt;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.util.FuPropertiesResource;
import vic.jft.util.FuResource;
import vic.jplan.file.AccessFile;
import vic.jplan.net.InputContainer;
import vic.jplan.net.as2.AS2Config;
import vic.jplan.net.as2.AS2CryptoInfo;
import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.client.AS2ClientEngine;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.net.as2.client.AS2ConnectException;
import vic.jplan.net.as2.client.AS2HTTPManagerException;
import vic.jplan.net.as2.file.InputContainerFactory;
import vic.jplan.net.as2.http.AS2HTTPException;
import vic.jplan.net.as2.message.AS2MessageException;
import vic.jplan.net.as2.util.AS2CompressException;
import vic.jplan.net.as2.util.AS2CryptoException;
import vic.jplan.net.as2.util.AS2DecompressException;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.AS2IntegrityCheckException;
import vic.jplan.net.as2.util.AS2ParameterException;
import vic.jplan.net.as2.util.AS2SignException;
import vic.jplan.security.cert.StoreInfo;

/**
 * AS2送信タスク
 * 
 * AS2でデータまたはＭＤＮを送信し、タスク終了時にＣＯＭＥＮＤを送信する。
 */
public class FsatAs2Task extends Task implements InputContainerFactory {

    /** 改行コード(OS依存)：本ソースファイル内のみで有効 */
    private static final String LS = System.getProperty("line.separator");

    /** ファイル種別(データ) */
    public static final String FILETYPE_DATA = "D";
    /** ファイル種別(ＭＤＮ) */
    public static final String FILETYPE_MDN = "M";
    /** ＣＭＰ圧縮有り */
    public static final String AS2_COMPRESS = "1";
    /** ＭＤ５計算 */
    public static final String MD5CALC = "1";
    /** ＭＩＣチェック */
    public static final String MICCHK = "1";
    /** ＭＤＮアシンクロ要求 */
    public static final String MDN_ASYNC = "1";
    /** 暗号なし */
    public static final String NOT_CRYPT = "0";
    /** 暗号あり */
    public static final String CRYPT = "1";
    /** 署名なし */
    public static final String NOT_SIGN = "0";
    /** 署名あり */
    public static final String SIGN = "1";
    /** 署名チェック */
    public static final String SIGNCHK = "1";
    /** ＭＤＮ結果受信 */
    public static final String MDN_RES = "1";
    /** ＭＤＮ結果に署名あり */
    public static final String MDN_SIGN = "1";
    /** ＭＤＮ結果に暗号あり */
    public static final String MDN_CRYPT = "1";
    /** ＭＤＮ自動応答 */
    public static final String AUTO = "A";
    /** ＭＤＮマニュアル応答 */
    public static final String MANUAL = "M";
    /** 完全実行 */
    public static final String EXE_NORMAL = "P";
    /** 不完実行 */
    public static final String EXE_ERROR = "E";
    /** 添付あり */
    public static final String ATTACH_ON = "1";
    /** 添付なし */
    public static final String ATTACH_OFF = "0";
    /** リトライ間隔のデフォルト(秒) */
    public static final long WAIT_TIME = 60;

    /** 改行：本ソースファイル内のみで有効 */
    private static final String LB = "\r\n";

    /** デバッグログかどうかを指定する */
    private boolean debug = false;

    //////////////////////////////////////////////////////////////////////////////
    // 以下はタスク終了時のＣＯＭＥＮＤ送信にて使用される
    //////////////////////////////////////////////////////////////////////////////
    /** ＣＯＭＥＮＤを送信するか否かフラグ */
    public boolean comEndExec = true;

    //////////////////////////////////////////////////////////////////////////////
    /** ＭＤＮを要求したか否か */
    //////////////////////////////////////////////////////////////////////////////
    public boolean mdnReq = false;

    // 送信セッション
    protected AS2ClientSession req = new AS2ClientSession();
    /**
     * Response session passed to AS2ClientEngine.execute together with req, for every send except
     * an unencrypted data send; see executeImpl.
     */
    protected AS2ClientSession res = new AS2ClientSession();;

    // データ情報(AS2)
    protected AS2DataInfo dataInfo = new AS2DataInfo();

    // ＭＤＮ情報(AS2設定用)
    protected AS2MDNInfo as2MDN = new AS2MDNInfo();

    // ＭＤＮ情報(ＣＯＭＥＮＤ・受信結果設定用)
    protected AS2MDN mdnInfo = new AS2MDN();

    /**
     * Filled by setAs2Session for the request; checkResponse then replaces it with the response's
     * signature info, which mdnSetInfo inspects for a hash.
     */
    protected AS2SignInfo as2Sign = new AS2SignInfo();
    /**
     * Filled by setAs2Session for the request; checkResponse replaces it with the response's
     * crypto info, and mdnSetInfo marks mdnCrypt when that reports encryption.
     */
    protected AS2CryptoInfo as2Crypto = new AS2CryptoInfo();

    /**
     * Static, so one loaded resource is shared by every instance in the JVM; loadSSLResource only
     * assigns it on a successful load, so an absent or failing ssl.config.path keeps whatever was
     * loaded before.
     */
    private static FuResource sslResource = null;

    // ＨＴＴＰヘッダ情報
    /** ＨＴＴＰヘッダのファイル */
    protected File headerFile = null;
    /** ＨＴＴＰヘッダ リレーファイルパス */
    protected File headerPath = null;
    /** ＨＴＴＰヘッダ リレーファイルパス(String型) */
    protected String headerPathNm;
    /** ＨＴＴＰヘッダ リレーファイル名(String型) */
    protected String headerFileNm;
    /** ＨＴＴＰヘッダ 作成フラグ */
    protected boolean headerCreate = false;

    // ＨＴＴＰヘッダなし情報
    /** ＨＴＴＰヘッダのファイル */
    protected String headerlessFileNm;
    /** ＨＴＴＰヘッダなしフラグ */
    protected boolean headerless = false;

    // ＭＤＮ情報
    /** ＭＤＮ文書のファイル */
    protected File mdnFile = null;
    /** ＭＤＮ文書 リレーファイルパス(String型) */
    protected String mdnFileNm;
    /** ＭＤＮ文書 リレーファイルパス(String型) */
    protected String mdnSaveFileNm;

    // ＣＯＭＥＮＤ情報
    ComEndfileMngInf reqCom = new ComEndfileMngInf();

    /** データか、ＭＤＮか */
    protected boolean isMsg = true;

    /** アタッチファイル(Use GUI時)を使用するか否か */
    private boolean fileAttache = false;

    /** 入力ファイル */
    private ArrayList<InputContainer> inputFiles = new ArrayList<InputContainer>();

    /**
     * Read only by outputResult: when property is non-null and the ComEnd result is 0, it is set
     * to value, or to "0" when value is null.
     */
    private String property;
    private String value;
    // 消息超时时间(单位:毫秒 默认为无限长)
    private int timeout = -1;
    /**
     * Must be "term" or "center" (checkCom); executeWEB combines it with action to choose one of
     * four service operations.
     */
    private String type;
    /**
     * Must be "sent" or "received"; checkCom rejects null and any other text.
     */
    private String action;
    /**
     * ComEnd endpoint; when no attribute was given, checkCom falls back to the
     * jft.web.ComEndService property and requires a value java.net.URL accepts.
     */
    private String url;

    /** ＣＯＭＥＮＤ情報 */
    private Integer endcd = 0;
    /**
     * Data file path: sky.file.path when set, else sky.file.alias; only data sends set it, and it
     * also becomes the ComEnd physical file name and the backup phsFlNm entry.
     */
    private String phsFlNm = null;
    /**
     * Start time copied from sStrYmdhmsm by its setter; setComEnd sets it to null unless it parses
     * as yyyyMMddHHmmssSSS and is exactly 17 characters long.
     */
    private String strymdhms;
    /**
     * End time stamped by checkResponse; setComEnd fills in the current time when no response was
     * checked and nulls a value of the wrong form.
     */
    private String endymdhms;
    /**
     * Required by setParam; sent unchanged as the ComEnd SStrYmdhmsm even when strymdhms was
     * rejected.
     */
    private String sStrYmdhmsm = null;
    /**
     * When true, setComEnd logs the ComEnd round-trip time in milliseconds at warning level.
     */
    private boolean timestamp = false; // タイムスタンプ
    /**
     * termid, unyoid, regymd and loadno together form the file key: setParam requires all four,
     * and they appear in log keys, the ComEnd FileKey and the backup file name.
     */
    private String termid;
    private String unyoid;
    private String regymd;
    /**
     * Stays -1 until setParam parses loadno; setComEnd_inner leaves LoadNo out of the FileKey
     * while it is still -1.
     */
    private Integer loadno = -1;
    /**
     * HTTP status from the response or from an AS2HTTPException; 0 when neither happened. It
     * becomes the ComEnd Rslt and the fallback end detail.
     */
    private Integer httpstscd = 0;
    /**
     * End detail text for ComEnd; executeImpl caps failure messages at 20 characters, and
     * checkMdnResult stores the MDN modifier here.
     */
    private String endcddtl;
    /**
     * Set to ATTACH_ON by setComEnd_inner once a header or MDN file is attached; it is read only
     * when writing the backup file.
     */
    private String fileAttach = "0";
    /**
     * Sent as the PrtExt name and appended to the backup file name; header and MDN files are
     * attached only while it is non-null.
     */
    private String prtName = "AS2";
    private String fileType;
    private String msgId;
    /**
     * After setAs2Session this is "1" only for sign.type "1"; any other value, null included,
     * becomes NOT_SIGN.
     */
    private String sign;
    private String crypt;
    /**
     * "0" until mdnSetInfo records that an MDN came back, then MDN_RES.
     */
    private String mdnRes = "0";
    private String mdnSign = NOT_SIGN;
    private String mdnCrypt = NOT_CRYPT;
    /**
     * Null until mdnSetInfo runs; then "M" for a manual MDN and "A" otherwise.
     */
    private String auto = null;
    /**
     * Null until mdnSetInfo evaluates the MDN, so warnings logged before that point print "null"
     * for it.
     */
    private String dataResult = null;

    /** リトライ回数 */
    private String retry = null;
    /** リトライ回数(変換後) */
    private int retryCnt = 1;
    /** リトライ間隔 */
    private String waittime;
    /** リトライ間隔(変換後-秒) */
    private long waitmin = WAIT_TIME;

    /**
     * アクション属性を設定します。
     * 
     * @param action アクション文字列
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * タイプ属性を設定します。
     * 
     * @param type タイプ文字列
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 配置超时时间
     * 
     * @param timeout 超时时间(秒)
     */
    public void setTimeout(int timeout) {
        // Stored in milliseconds: 30 becomes 30000. The default -1 leaves the Axis2 timeouts alone
        // in executeWEB, while 0 seconds is stored as 0 and is applied.
        this.timeout = timeout * 1000;
    }

    /**
     * 配置開始タイムスタンプ（ミリ秒）
     * 
     * @param sStrYmdhmsm 開始タイムスタンプ（ミリ秒）
     */
    public void setSStrYmdhmsm(String sStrYmdhmsm) {
        // One value fills both fields: sStrYmdhmsm goes to ComEnd as given, while strymdhms is
        // checked by setComEnd and may be set to null.
        this.sStrYmdhmsm = sStrYmdhmsm;
        this.strymdhms = sStrYmdhmsm;
    }

    /**
     * PRT名を設定します。
     * 
     * @param prtName PRT名
     */
    public void setPrtName(String prtName) {
        this.prtName = prtName;
    }

    /**
     * URLを設定します。
     * 
     * @param url ＣＯＭＥＮＤ送信先ＵＲＬ
     */
    public void setUrl(String url) {
        this.url = url;
    }

    // リトライ回数
    public void setRetry(String retry) {
        // Raw text; setParam parses it with checkParamDigit. Blank, non-numeric or zero means one
        // attempt, and a negative number passes through, so executeWEB's loop runs no attempt.
        this.retry = retry;
    }

    // リトライ間隔
    public void setWaittime(String waittime) {
        // Seconds between ComEnd attempts; blank, non-numeric or zero falls back to WAIT_TIME, 60
        // seconds.
        this.waittime = waittime;
    }

    /**
     * デバッグログかどうかを指定する。
     * @param debug デバッグログ：ログレベルを「DEBUG」に引き上げるか否かを指定する（true：引き上げる、それ以外：引き上げない）
     */
    public void setDebug(String debug) {
        if (debug == null) {
            return;
        }
        // A null argument keeps the current setting; the test ignores case, so "TRUE" enables
        // debug logging and any other text disables it.
        this.debug = "true".equals(debug.toLowerCase());
    }

    /** タイムスタンプを設定します。 */
    public void setTimestamp(boolean timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * プロパティチェック用
     * 
     * @throws Exception
     */
    private void setParam() throws Exception {

        // ＣＯＭＥＮＤに必要な情報を取得
        termid = checkPropertiesNull("termid", true);
        // With the true flag a missing value throws BuildException, which execute handles by
        // skipping ComEnd entirely.
        unyoid = checkPropertiesNull("unyoid", true);
        regymd = checkPropertiesNull("regymd", true);
        // Must parse as an int; empty or non-numeric text is a BuildException.
        loadno = checkPropertiesDigit("loadno", true);

        // メッセージID
        checkPropertiesNull("msgid");
        // Reaching this line means msgid passed the non-blank check above, so req's message id is
        // always set from it.
        msgId = getProject().getProperty("msgid");
        if (msgId != null && msgId.length() > 0) {
            req.setMessageId(msgId);
        }

        AppBase.info("START [" + termid + "/" + unyoid + "/" + regymd + "/" + loadno + "]"
                + " MSGID:" + msgId);

        // 入力チェック
        if (sStrYmdhmsm == null || sStrYmdhmsm.length() == 0) {
            // Checked before any AS2 work; setComEnd later applies its own 17-character format
            // test to the same value.
            throw new BuildException("the strymdhms attribute must be set.");
        }
        // 日付・時間のチェック
        if (regymd != null && regymd.length() != 0) {
            boolean ok = false;

            // DateFormat.parse ignores trailing characters, so the parse alone does not pin the
            // length; the length test requires exactly eight characters, and a failed parse is
            // also rejected.
            try {
                // 入力条件
                SimpleDateFormat wFormatYMD = new SimpleDateFormat("yyyyMMdd");
                wFormatYMD.parse(regymd);
                if (regymd.length() == 8) {
                    ok = true;
                }
            } catch (Exception ex) {
                ok = false;
            }

            if (ok == false) {
                throw new BuildException("the regymd attribute is invalid.");
            }
        }
        // リトライ回数
        retryCnt = checkParamDigit(retry);
        if (retryCnt == 0) {
            retryCnt = 1;
        }

        // リトライ間隔
        waitmin = checkParamDigit(waittime);
        if (waitmin == 0) {
            waitmin = WAIT_TIME;
        }

        // ＨＴＴＰヘッダを作成するか否かの設定
        headerCreate = "true".equals(getProject().getProperty("send.header.temp"));
        // ＣＯＭＥＮＤバックアップ情報
        checkPropertiesNull("send.bkup.temp");

        // Must run before setAs2Session and setAs2ClientSession. setCommonPassWd reads
        // sslResource, and while it is unset it returns null for every store whose use kind is
        // "C" and that has no password property.
        loadSSLResource();
        // ＡＳ２のセッション設定
        setAs2Session();
        // クライアントのセッション設定
        setAs2ClientSession();
    }

    /**
     * ＡＳ２セッションの設定
     * 
     * @throws Exception
     */
    private void setAs2Session() throws Exception {

        Project p = getProject();
        String value = null;

        // データ情報
        checkPropertiesNull("msgtype");
        // message flg create to request
        isMsg = FILETYPE_DATA.equals(p.getProperty("msgtype"));
        // msgtype "D" marks a data send; any other value is treated as an MDN send, and the
        // session is told which one it carries.
        req.setMessage(isMsg);
        if (isMsg) {
            AppBase.info("[MSG-TYPE:DATA]");
        } else {
            AppBase.info("[MSG-TYPE:MDN]");
        }

        // Recorded as the ComEnd fileType entry, "D" or "M".
        fileType = isMsg ? FILETYPE_DATA : FILETYPE_MDN;

        // AS2 version;
        value = p.getProperty("version");
        if (value != null && value.length() > 0) {
            req.setAS2Version(value);
        }

        // AS2のクライアント
        value = p.getProperty("as2from");
        if (value != null && value.length() > 0) {
            req.setAS2From(value);
        }

        checkPropertiesNull("as2to");
        value = p.getProperty("as2to");
        if (value != null && value.length() > 0) {
            req.setAS2To(value);
        }

        //subject
        value = p.getProperty("subject");
        if (value != null && value.length() > 0) {
            req.setSubject(value);
        }

        //from
        value = p.getProperty("from");
        if (value != null && value.length() > 0) {
            req.setFrom(value);
        }

        // 圧縮
        value = p.getProperty("cmp");
        if (value != null && value.length() > 0) {
            req.setCompress(value);
        }

        // AS2 compress
        value = p.getProperty("as2.cmp");
        if (value != null && value.length() > 0) {

            // Only "1" turns AS2 compression on; any other non-blank text turns it off, and a
            // blank property keeps req's default. content.md5 and mic.check below follow the same
            // rule.
            req.setAS2Compress(AS2_COMPRESS.equals(value));

        }

        // MD5を計算
        value = p.getProperty("content.md5");
        if (value != null && value.length() > 0) {
            req.setContentMD5(MD5CALC.equals(value));
        }
        // ＭＩＣチェック
        value = p.getProperty("mic.check");
        if (value != null && value.length() > 0) {
            req.setMICCheck(MICCHK.equals(value));
        }

        if (isMsg) {

            // Without sky.file.path the required alias is used as the file path and fileAttache is
            // set, which later lets setComEnd_inner attach header and MDN files.
            if (p.getProperty("sky.file.path") == null) {
                checkPropertiesNull("sky.file.alias");
                phsFlNm = p.getProperty("sky.file.alias");
                fileAttache = true;

            } else {
                phsFlNm = p.getProperty("sky.file.path");

            }

            // 入力ファイル
            dataInfo = new AS2DataInfo(this);
        } else {
            // MDN sends carry no data file, so their data info is built without this factory.
            dataInfo = new AS2DataInfo();
        }

        //ファイル名
        value = p.getProperty("data.filename");
        if (value != null && value.length() > 0) {
            dataInfo.setFileName(value);
        }
        //メディアタイプ
        value = p.getProperty("data.mediatype");
        if (value != null && value.length() > 0) {
            dataInfo.setContentType(value);
        }
        //キャラクタセット
        value = p.getProperty("data.charset");
        if (value != null && value.length() > 0) {
            dataInfo.setCharset(value);
        }
        // エンコーディング
        value = p.getProperty("data.encoding");
        if (value != null && value.length() > 0) {
            dataInfo.setEncoding(value);
        }
        // Added after name, media type, charset and encoding are applied; setComEnd_inner later
        // reads the file name from this same dataInfo.
        req.addData(dataInfo);

        if (debug) {
            AppBase.debug("as2from       :" + p.getProperty("as2from"));
            AppBase.debug("as2to         :" + p.getProperty("as2to"));
            AppBase.debug("subject       :" + p.getProperty("subject"));
            AppBase.debug("from          :" + p.getProperty("from"));
            AppBase.debug("cmp           :" + p.getProperty("cmp"));
            AppBase.debug("content.md5   :" + p.getProperty("content.md5"));
            AppBase.debug("DataPath      :" + phsFlNm);
            AppBase.debug("data.filename :" + p.getProperty("data.filename"));
            AppBase.debug("data.mediatype:" + p.getProperty("data.mediatype"));
            AppBase.debug("data.charset  :" + p.getProperty("data.charset"));
            AppBase.debug("data.encoding :" + p.getProperty("data.encoding"));
        }

        // MDN要求
        value = p.getProperty("mdn.method");
        // An MDN send always takes the MDN branch below, as if mdn.method were "1".
        if (!isMsg) {
            value = MDN_ASYNC;
        }

        // A blank mdn.method on a data send means no MDN is requested and req's report is cleared.
        if (value != null && value.length() > 0) {

            // MDN リクエスト
            mdnReq = isMsg;
            // 非同期受信
            as2MDN.setAsync(MDN_ASYNC.equals(value));
            
            // A data send whose MDN is not synchronous has nothing to store on return; every other
            // case chooses an MDN file path below.
            if (isMsg && !as2MDN.isSync()) {
                // データ送信で非同期ＭＤＮの場合、ＭＤＮ保管なし
                as2MDN.setMDNPath(null);
            } else {
                
                // Without mdn.path the alias plus ".mdn" is used and attachments are enabled; with
                // mdn.path, MDN sends read from the path plus ".mdn" while data sends use the path
                // itself.
                if (p.getProperty("mdn.path") == null) {
                    fileAttache = true;
                    mdnSaveFileNm = p.getProperty("sky.file.alias");
                    value = mdnSaveFileNm + ".mdn";
                } else {
                    mdnSaveFileNm = p.getProperty("mdn.path");
                    if (!isMsg && mdnSaveFileNm.length() > 0) {
                        value = mdnSaveFileNm + ".mdn";
                    } else {
                        value = mdnSaveFileNm;
                    }
                }
        
                // An empty mdn.path on a data send leaves value empty; it becomes null so no MDN
                // path is set and checkResponse skips saveMdn.
                if (value.length() == 0) {
                    value = null;
                }
    
                // ＭＤＮ保管先
                as2MDN.setMDNPath(value);
                // ＭＤＮ保管ファイル
                mdnFileNm = value;
            }
            
            // ＭＤＮ送信先
            value = p.getProperty("mdn.mail");
            if (value != null && value.length() > 0) {
                 
                // Only data sends keep mdn.mail; for an MDN send a given address is cleared.
                if (isMsg) {
                    as2MDN.setMailAddress(value);
                } else {
                    as2MDN.setMailAddress(null);
                }
            }

            // ＭＤＮ結果の署名アルゴリズム
            value = p.getProperty("mdn.alg");
            if (value != null && value.length() > 0) {
                as2MDN.setMDNAlg(value);
            }
            
            // 要求署名アルゴリズムを新形式にする場合
            String isNewSignAlg = p.getProperty("as2.reqsignalg.new");
            if (isNewSignAlg != null && "true".equals(isNewSignAlg)) {
                // 自動変換
                as2MDN.setNewReqSignAlg(true);
            }

            // メッセージ本文の転送コーディング
            value = p.getProperty("mdn.encoding.msg");
            if (value != null && value.length() > 0) {
                // content-transfer-encoding
                as2MDN.setMessageEncoding(value);
            }

            // メッセージ本文のキャラクタセット
            value = p.getProperty("mdn.charset");
            if (value != null && value.length() > 0) {
                as2MDN.setMessageCharset(value);
            }

            // メッセージ本文の言語
            value = p.getProperty("mdn.lang");
            if (value != null && value.length() > 0) {
                as2MDN.setMessageLang(value);
            }

            // MDNの転送コーディング
            value = p.getProperty("mdn.encoding.mdn");
            if (value != null && value.length() > 0) {
                // content-transfer-encoding
                as2MDN.setMDNEncoding(value);
            }

            // For an MDN send, mdnInfo is filled from the mdn.info.* properties to describe the
            // disposition being reported; mdn.info.org.msgid is the only one of them that must be
            // set.
            if (!isMsg) {
                value = p.getProperty("mdn.info.report.ua");
                mdnInfo.setReportingUA(value);
                value = p.getProperty("mdn.info.original.rec");
                mdnInfo.setOriginalRecipient(value);
                value = p.getProperty("mdn.info.final.rec");
                mdnInfo.setFinalRecipient(value);
                checkPropertiesNull("mdn.info.org.msgid");
                value = p.getProperty("mdn.info.org.msgid");
                mdnInfo.setOriginalMessageId(value);
                value = p.getProperty("mdn.info.received.content.mic.hash");
                mdnInfo.setHash(value);
                value = p.getProperty("mdn.info.received.content.mic.alg");
                mdnInfo.setAlg(value);
                value = p.getProperty("mdn.info.disposition.mode");
                // The mode is manual only for "M"; null or any other value means automatic.
                mdnInfo.setMode(MANUAL.equals(value));
                value = p.getProperty("mdn.info.result");

                // Any result other than "P", a missing one included, marks the disposition as
                // failed: a non-empty modifier is added as an error and a plain "processed" type
                // becomes "processed/error"; other types pass through.
                if (!EXE_NORMAL.equals(value)) {
                    value = p.getProperty("mdn.info.disposition.modifier");
                    if (value != null && value.length() != 0) {
                        mdnInfo.addError(value);
                    }
                    value = p.getProperty("mdn.info.disposition.type");
                    if ("processed".equals(value)) {
                        value = "processed/error";
                    }
                    mdnInfo.setType(value);
                }

                //構造セット
                as2MDN.setMDN(mdnInfo);
            } else {
                // A data send requests an MDN but carries none of its own, so no MDN body is set.
                as2MDN.setMDN(null);
            }
            req.setReport(as2MDN);
        } else {
            req.setReport(null);
        }

        if (debug) {

            AppBase.debug("mdnReq               :" + mdnReq);
            AppBase.debug("mdn.method           :" + p.getProperty("mdn.method"));
            AppBase.debug("mdn.mail             :" + p.getProperty("mdn.mail"));
            AppBase.debug("mdn.alg              :" + p.getProperty("mdn.alg"));
            AppBase.debug("mdn.encoding.msg     :" + p.getProperty("mdn.encoding.msg"));
            AppBase.debug("mdn.charset          :" + p.getProperty("mdn.charset"));
            AppBase.debug("mdn.lang             :" + p.getProperty("mdn.lang"));
            AppBase.debug("mdn.encoding.mdn     :" + p.getProperty("mdn.encoding.mdn"));
            AppBase.debug("mdn.info.report.ua   :" + p.getProperty("mdn.info.report.ua"));
            AppBase.debug("mdn.info.original.rec:"
                    + p.getProperty("mdn.info.original.rec"));
            AppBase.debug("mdn.info.final.rec   :" + p.getProperty("mdn.info.final.rec"));
            AppBase.debug("mdn.info.org.msgid   :" + p.getProperty("mdn.info.org.msgid"));
            AppBase.debug("mdn.info.received.content.mic.hash:"
                    + p.getProperty("mdn.info.received.content.mic.hash"));
            AppBase.debug("mdn.info.received.content.mic.alg:"
                    + p.getProperty("mdn.info.received.content.mic.alg"));
            AppBase.debug("mdn.info.disposition.type:"
                    + p.getProperty("mdn.info.disposition.type"));
        }

        // 署名フラグ
        sign = p.getProperty("sign.type");
        // Only "1" enables signing; any other value is turned into NOT_SIGN below so ComEnd
        // reports "0".
        if (SIGN.equals(sign)) {
            value = p.getProperty("sign.alg");
            as2Sign.setSignAlg(value);

            //署名鍵
            StoreInfo si = new StoreInfo();

            // Mode "C" with kind "K"; when cs.store.passwd is blank and the use kind is "C",
            // setCommonPassWd maps this same pair to store.pass.ckc.
            si.setStoreMode("C");
            si.setStoreKbn("K");
            String useSignKey = p.getProperty("cs.store.usekbn");
            si.setUseKbn(useSignKey);
            value = p.getProperty("cs.store.id");
            si.setStoreId(value);
            value = p.getProperty("cs.store.passwd");
            // Only use kind "C" may fall back to the shared password resource; for other kinds the
            // given password, possibly null, is used as is.
            if ("C".equals(useSignKey)) {
                value = setCommonPassWd("C", "K", value);
            }
            si.setPassword(value);
            as2Sign.setStoreInfo(si);

            // 署名アルゴリズムを旧形式にする場合
            String isOldSignAlg = p.getProperty("as2.signalg.old");
            if (isOldSignAlg != null && "true".equals(isOldSignAlg)) {
                // 自動変換
                as2Sign.setOldSignAlg(true);
            }

            req.setSign(as2Sign);

        } else {
            sign = NOT_SIGN;
            req.setSign(null);
        }

        // 署名チェック
        if (SIGNCHK.equals(p.getProperty("sign.check"))) {

            // The trusted store for checking the partner's signature is set only when
            // ss.store.usekbn is non-blank; the same ss.store.* properties also build the
            // encryption store below.
            String storeType = p.getProperty("ss.store.usekbn");
            if (storeType != null && storeType.length() > 0) {
                StoreInfo ssi = new StoreInfo();

                ssi.setStoreMode("C");
                ssi.setStoreKbn("T");
                ssi.setUseKbn(storeType);
                value = p.getProperty("ss.store.id");
                ssi.setStoreId(value);
                value = p.getProperty("ss.store.passwd");
                if ("C".equals(storeType)) {
                    value = setCommonPassWd("C", "T", value);
                }
                ssi.setPassword(value);

                // 第三者署名鍵ストア
                req.setTrustedSignStoreInfo(ssi);

            }
        }

        if (debug) {

            AppBase.debug("sign.type        :" + p.getProperty("sign.type"));
            AppBase.debug("sign.alg         :" + p.getProperty("sign.alg"));
        }

        // 暗号フラグ
        crypt = p.getProperty("crypt.type");
        // Only "1" counts as encryption; any other value, null included, is stored as NOT_CRYPT.
        if (!CRYPT.equals(crypt)) {
            crypt = NOT_CRYPT;
        }

        as2Crypto.setCrypto(isCrypto(crypt));
        value = p.getProperty("crypt.alg");
        if (value != null && value.length() > 0) {
            as2Crypto.setEncAlg(value);
        }
        // The encryption store is built from the same ss.store.* properties with kind "T"; use
        // kind "C" with a blank password falls back to store.pass.ctc.
        if (isCrypto(crypt)) {

            StoreInfo si = new StoreInfo();
            si.setStoreMode("C");
            si.setStoreKbn("T");
            String useCryptoKey = p.getProperty("ss.store.usekbn");
            si.setUseKbn(useCryptoKey);
            value = p.getProperty("ss.store.id");
            si.setStoreId(value);
            value = p.getProperty("ss.store.passwd");
            if ("C".equals(useCryptoKey)) {
                value = setCommonPassWd("C", "T", value);
            }
            si.setPassword(value);

            as2Crypto.setStoreInfo(si);

        } else {

            as2Crypto.setStoreInfo(null);
        }

        // req always gets the crypto settings, even with encryption off; crypt.alg is applied
        // whenever it is non-blank.
        req.setCrypto(as2Crypto);

        if (debug) {

            AppBase.debug("crypt.type        :" + p.getProperty("crypt.type"));
            AppBase.debug("crypt.alg         :" + p.getProperty("crypt.alg"));
        }

    }


    /**
     * Called through the InputContainerFactory role: builds the container for phsFlNm with the
     * record type from file.record.type and records it in inputFiles so execute's finally block
     * can finalize it.
     */
    @Override
    public InputContainer create() throws IOException {
        InputContainer inputFile = null;

        try {

            // Any failure, including a missing file.record.type BuildException, is wrapped in an
            // IOException with the original as cause.
            String recType = checkPropertiesNull("file.record.type", true);

            FfHaisinFileFactory hff = new FfHaisinFileFactory();
            hff.clear();
            // 集配ファイル構造体初期化
            hff.setKey(recType);

            inputFile = hff.getObject(phsFlNm);

            // 入力ファイルリストに追加
            inputFiles.add(inputFile);

        } catch (Exception e) {
            throw new IOException("INPUT FILE CREATE ERROR.", e);
        }

        // When the factory returns null, that null was already added to inputFiles; execute's
        // cleanup loop catches the exception it raises per entry.
        if (inputFile == null) {
            throw new IOException("INPUT FILE IS NULL.");
        }

        return inputFile;
    }


    /**
     * Byte length of phsFlNm, or -1 when no path was set; File.length also returns 0 for a file
     * that does not exist.
     */
    @Override
    public long getSize() {
        if (phsFlNm == null) {
            return -1;
        }
        File f = new File(phsFlNm);
        return f.length();
    }


    /**
     * クライアントのセッション設定
     * @throws Exception
     */
    private void setAs2ClientSession() throws Exception {

        Project p = getProject();
        String value = null;

        // connect URL
        checkPropertiesNull("connect.url");
        // connect.url must be non-blank; it is the AS2 endpoint, separate from the ComEnd url.
        req.setURL(getProject().getProperty("connect.url"));

        // userid
        value = getProject().getProperty("auth.userid");
        if (value != null && value.length() > 0) {
            req.setUserId(value);
        }

        // password
        value = getProject().getProperty("auth.passwd");
        if (value != null && value.length() > 0) {
            req.setPassword(value);
        }

        // Trust store for the server certificate: mode "C", kind "T", with use kind and id applied
        // only when their properties are non-blank.
        StoreInfo si = new StoreInfo();

        // SSLサーバークライアントタイプ
        si.setStoreMode("C");
        si.setStoreKbn("T");

        // SSLサーバークライアント鍵ストア使用区分
        value = getProject().getProperty("sslauth.server.usekbn");
        if (value != null && value.length() > 0) {
            si.setUseKbn(value);
        }
        // SSLサーバークライアント鍵ストア識別子
        value = getProject().getProperty("sslauth.server.store.id");
        if (value != null && value.length() > 0) {
            si.setStoreId(value);
        }

        // Client certificate key store, mode "C", kind "K", filled the same way.
        StoreInfo csi = new StoreInfo();

        // SSLクライアント証明書タイプ
        csi.setStoreMode("C");
        csi.setStoreKbn("K");

        // SSLクライアント証明書鍵ストア使用区分
        String sslClientAuth = getProject().getProperty("sslauth.client.store.usekbn");
        if (sslClientAuth != null && sslClientAuth.length() > 0) {
            csi.setUseKbn(sslClientAuth);
        }
        // SSLクライアント証明書鍵ストア識別子
        value = getProject().getProperty("sslauth.client.store.id");
        if (value != null && value.length() > 0) {
            csi.setStoreId(value);
        }
        // SSLクライアント証明書鍵ストアパスワード
        value = getProject().getProperty("sslauth.client.store.passwd");
        // Use kind "C" with a blank password falls back to store.pass.ckc in the shared resource.
        if ("C".equals(sslClientAuth)) {
            value = setCommonPassWd("C", "K", value);
        }
        // A password still blank after the fallback leaves csi without one.
        if (value != null && value.length() > 0) {
            csi.setPassword(value);
        }

        req.setSSLTrustStore(si);

        // No client key store is sent when the use kind is absent or equals FdiTermAs2Info's
        // NOT_KEYSTORE constant; an empty but non-null use kind is not null, so it is sent unless
        // it matches that constant.
        if (FdiTermAs2Info.getConstantValue("NOT_KEYSTORE").equals(sslClientAuth)
                || sslClientAuth == null) {
            // SSL鍵ストアをなし
            req.setSSLKeyStore(null);
        } else {
            // SSL認証、鍵ストアをあり
            req.setSSLKeyStore(csi);
        }

        // SSLプロトコル
        value = getProject().getProperty("ssl.protocol");
        if (value != null && value.length() > 0) {
            req.setSSLProtocol(value);
        }

        // A missing property or the exact string "true" enables either SSL check; any other value
        // disables it.
        boolean validFlag = p.getProperty("ssl.check.valid") == null || checkPropertiesTrue("ssl.check.valid");
        req.setSSLCheckValidity(validFlag);

        boolean validHost = p.getProperty("ssl.valid.host") == null || checkPropertiesTrue("ssl.valid.host");
        req.setSSLValidateHost(validHost);

        if (debug) {

            AppBase.debug("connect.url:" + p.getProperty("connect.url"));
            AppBase.debug("auth.userid:" + p.getProperty("auth.userid"));
            AppBase.debug("sslauth.server.usekbn:" + p.getProperty("sslauth.server.usekbn"));
            AppBase.debug("sslauth.server.store.id:"
                    + p.getProperty("sslauth.server.store.id"));
            AppBase.debug("sslauth.client.store.usekbn:" + p.getProperty("sslauth.client.store.usekbn"));
            AppBase.debug("sslauth.client.store.id:"
                    + p.getProperty("sslauth.client.store.id"));
            AppBase.debug("ssl.protocol:" + p.getProperty("ssl.protocol"));
            AppBase.debug("ssl.check.valid:" + p.getProperty("ssl.check.valid"));
            AppBase.debug("ssl.valid.host:" + p.getProperty("ssl.valid.host"));
        }
    }

    /*
     * (非 Javadoc)
     * @see org.apache.tools.ant.Task#execute()
     */
    public final void execute() throws BuildException {

        Project p = getProject();

        // ＡＳ２設定ファイルのパス
        AS2Config.setConfigDirectory(p.getProperty("as2.config.path"));

        // Steps run in this order: checkCom checks task attributes, setParam reads properties and
        // builds req, and only then executeImpl sends. A failure at any step goes straight to its
        // handler and the finally block.
        try {
            AppBase.debug("TASK " + getTaskName());

            checkCom();

            setParam();

            executeImpl();

        } catch (AS2Exception ae) {
            //分かる例外
            // 不完実行
            endcd = 2;

            // AS2 failures give end code 2 and error code "02"; comEndExec stays true, so the
            // finally block still sends ComEnd carrying that code.
            p.setUserProperty("err.occurrence", "true"); // エラー発生
            p.setUserProperty("jft.err.code", "02"); // エラー番号
            p.setUserProperty("jft.err.msg", ae.getMessage()); // エラーメッセージ

            // エラー詳細ログ出力
            writeErrorLog(ae);

        } catch (BuildException e) {
            // A BuildException can only come from checkCom or setParam here, since executeImpl
            // turns every other throwable into AS2Exception; it sets end code 51 and turns ComEnd
            // off, so no report and no backup follow.
            e.printStackTrace();

            // 送信失敗
            endcd = 51;

            p.setUserProperty("err.occurrence", "true"); // エラー発生
            p.setUserProperty("jft.err.code", "51"); // エラー番号
            p.setUserProperty("jft.err.msg", e.getMessage()); // エラーメッセージ

            // 送信出来ない
            String[] params = new String[] { getKeyString(), getTaskName(), e.getMessage() };
            AppBase.log("JFTAT002W", params);

            // ＣＯＭＥＮＤを送信しない
            comEndExec = false;

        } catch (Throwable e) {
            //未定義例外
            e.printStackTrace();

            // 異常終了
            endcd = 51;

            // Any other failure also gets end code 51, keeps its full message as the end detail,
            // and still leads to a ComEnd send.
            p.setUserProperty("err.occurrence", "true"); // エラー発生
            p.setUserProperty("jft.err.code", "51"); // エラー番号
            p.setUserProperty("jft.err.msg", e.getMessage()); // エラーメッセージ
            endcddtl = e.getMessage();

            // 送信出来ない
            String[] params = new String[] { getKeyString(), getTaskName(), e.getMessage() };
            AppBase.log("JFTAT002W", params);

        } finally {

            // 入力ファイルを終了
            for (int i = 0; i < inputFiles.size(); i++) {
                // Each entry is finalized on its own, so one failing entry does not stop the rest;
                // the list is cleared afterwards.
                try {
                    ((AccessFile) inputFiles.get(i)).finalize();
                } catch (Exception e) {
                    //nothing
                }
            }
            inputFiles.clear();

            // comEndExec is a public field that starts true; the BuildException handler above is
            // the only place here that clears it.
            if (comEndExec) {
                // コメンド送信
                setComEnd();
            }
        }
    }

    /**
     * エラーログ
     * 
     * @param ae AS2Exception
     */
    private void writeErrorLog(AS2Exception ae) {

        // The first matching instanceof test picks the message code, and JFTAT001W is used when
        // none matches.
        String logCode = "JFTAT001W";

        if (ae instanceof AS2ConnectException) {
            logCode = "JFTAT003W"; // 接続エラー
        } else if (ae instanceof AS2HTTPException) {
            logCode = "JFTAT004W"; // 通信エラー
        } else if (ae instanceof AS2HeaderParseException) {
            logCode = "JFTAT005W"; // 復号、デコードエラー
        } else if (ae instanceof AS2DecompressException) {
            logCode = "JFTAT005W"; // 復号、デコードエラー
        } else if (ae instanceof AS2IntegrityCheckException) {
            logCode = "JFTAT006W"; // ハシュ値・ＭＩＣアルゴリズムが違う
        } else if (ae instanceof AS2HeaderCreateException) {
            logCode = "JFTAT007W"; // 暗号、エンコードエラー
        } else if (ae instanceof AS2CompressException) {
            logCode = "JFTAT007W"; // 暗号、エンコードエラー
        } else if (ae instanceof AS2ParameterException) {
            logCode = "JFTAT101W"; // パラメータエラー
        } else if (ae instanceof AS2HTTPManagerException) {
            logCode = "JFTAT102W"; // ＨＴＴＰエラー
        } else if (ae instanceof AS2MessageException) {
            logCode = "JFTAT103W"; // ＭＥＳＳＡＧＥエラー
        } else if (ae instanceof AS2SignException) {
            logCode = "JFTAT104W"; // 署名エラー
        } else if (ae instanceof AS2CryptoException) {
            logCode = "JFTAT105W"; // 暗号エラー
        }

        // Appends each cause's toString on its own line: a message with a cause that has its own
        // cause gives three lines.
        String detail = ae.getMessage();
        Throwable t = ae.getCause();
        while (t != null) {
            detail += LS + t.toString();
            t = t.getCause();
        }
        String[] params = new String[] { getKeyString(), getTaskName(), detail };
        AppBase.log(logCode, params);
    }

    /**
     * ＡＳ２送信メイン処理
     * このメソッド内でAS2ClientSessionの設定値をもとに
     * 接続要求を行います。
     * @throws AS2Exception
     */
    public final void executeImpl() throws AS2Exception {

        try {
            // A fresh engine per call; the request session req was fully built by setParam.
            AS2ClientEngine ae = new AS2ClientEngine();

            // AS2リクエストを実行
            // データ送信かつ暗号なしの場合のみ、レスポンス用セッションを渡さない
            if (isMsg && !isCrypto(crypt)) {
                // Either way the returned session goes to checkResponse, which reads status,
                // headers, signature, crypto and MDN from it.
                checkResponse(ae.execute(req));
            } else {
                checkResponse(ae.execute(req, res));
            }

        } catch (AS2HTTPException he) {
            // For HTTP failures the status is kept in httpstscd and endcddtl is not set here, so
            // setComEnd_inner uses the status as its detail unless a detail was stored earlier.
            httpstscd = he.getStatus();

            AppBase.error("AS2HTTPException " + he.getMessage(), he);
            throw he;

        } catch (AS2Exception ae) {
            // Other AS2 failures keep a shortened message as the ComEnd end detail; httpstscd
            // keeps whatever value it had.
            endcddtl = ae.getMessage();

            AppBase.error("AS2Exception " + ae.getMessage(), ae);
            // 表示・制限用 []で囲めれている一部
            if (endcddtl != null) {
                int end = endcddtl.indexOf("]");
                if (end > 1) {
                    // Keeps the text between the leading bracket and "]". For example,
                    // "[E0123] failed" gives end 6 and the detail "E0123". The end > 1 test skips
                    // messages with no "]" or with "]" at index 0 or 1. Either way the detail is
                    // then capped at 20 characters.
                    endcddtl = endcddtl.substring(1, end);
                }
                // 長さ制限
                if (endcddtl.length() > 20) {
                    endcddtl = endcddtl.substring(0, 20);
                }
            }
            throw ae;
        } catch (Throwable ae) {
            // 長さ制限
            endcddtl = ae.getMessage();
            // Any other failure keeps at most the first 20 characters of its message and is
            // rethrown as AS2Exception, so execute treats it like an AS2 error with end code 2.
            if (endcddtl != null && endcddtl.length() > 20) {
                endcddtl = endcddtl.substring(0, 20);
            }
            AppBase.error("Exception " + ae.getMessage(), ae);
            // Only the message travels on; the original throwable was already logged with its
            // stack trace above.
            throw new AS2Exception(ae.getMessage());

        }
    }

    /**
     * got the response and check HTTP status code by AS2ClientSession.
     * @param res AS2ClientSession
     * @throws Exception 
     */
    public void checkResponse(AS2ClientSession res) throws Exception {

        // ＨＴＴＰヘッダ一時ファイル作成する場合
        if (headerCreate) {
            // The header file is written only when send.header.temp is "true", and saveHeader does
            // nothing while headerFileNm is null.
            saveHeader(res.getHeaders());
        }

        // ＭＤＮ一時ファイル作成する場合
        if (!isMsg) {
            // For an MDN send with a save name, the temporary MDN file is merged into the save
            // file first, which also points mdnFileNm at the save file.
            if (mdnSaveFileNm != null && mdnSaveFileNm.length() > 0) {
                createMDNHeader();
            }
        }

        // Status and end time are taken as soon as a response session exists, before any MDN
        // checks can change the end code.
        httpstscd = res.getHTTPStatusCode();
        // 実行終了ＤＴ
        endymdhms = getDateTime();

        as2Sign = res.getSign();
        as2Crypto = res.getCrypto();

        // resAs2MDN is the MDN request that was sent with req; as2MDN is now what came back, null
        // when no MDN was returned.
        AS2MDNInfo resAs2MDN = req.getReport();
        as2MDN = res.getReport();

        boolean resMDNSign = false;

        // ＭＤＮを要求した場合
        if (mdnReq) {

            // A synchronous MDN was requested, so a missing one sets end code 2 and logs
            // JFTAT201W; a returned one is recorded and checked.
            if (resAs2MDN.isSync()) {
                // ＭＤＮ同期要求の場合

                if (as2MDN == null) {
                    // エラー設定
                    endcd = 2;
                    AppBase.warn("Return no MDN !! Request MDN demand. [MDN Result:"
                            + dataResult + "]");
                    String[] params = new String[] { getKeyString(), getTaskName() };
                    AppBase.log("JFTAT201W", params);
                } else {
                    // check MDN content

                    // MDN結果内容
                    mdnInfo = as2MDN.getMDN();

                    // file save
                    if (mdnFileNm != null) {
                        // saveMdn only records the file for attachment to ComEnd.
                        saveMdn(mdnFileNm);
                    }

                    // 署名かどうか
                    resMDNSign = resAs2MDN.getMDNAlg() != null;

                    // A signed MDN counts as requested exactly when an MDN algorithm (mdn.alg) was
                    // set; mdnSetInfo compares that with what came back.
                    mdnSetInfo(resMDNSign);
                }
            } else {
                // ＭＤＮ非同期回答なければ
                if (as2MDN == null) {
                    // An asynchronous request normally gets no MDN in the reply, so nothing more
                    // is recorded and the method returns here.
                    return;
                }

                // warning
                AppBase.warn("Return MDN !! Request MDN ASYNC. [MDN Result:" + dataResult
                        + "]");

                // MDN結果内容
                mdnInfo = as2MDN.getMDN();

                // 署名かどうか
                resMDNSign = resAs2MDN.getMDNAlg() != null;

                // An MDN returned despite an asynchronous request is still evaluated after the
                // warning.
                mdnSetInfo(resMDNSign);
            }
        } else {
            // ＭＤＮ回答場合に
            if (as2MDN != null) {

                // ＭＤＮ内容
                mdnInfo = as2MDN.getMDN();

                // No MDN was requested, so resMDNSign is false and a signed reply counts as a
                // mismatch in mdnSetInfo.
                mdnSetInfo(resMDNSign);

                AppBase.warn("Return MDN !! Request no MDN demand. [MDN Result:" + dataResult
                        + "]");
            }
        }

        // ＭＤＮ送信の場合
        if (!isMsg) {
            // For an MDN send this records the file to attach; after createMDNHeader it is the
            // save file rather than the temporary one.
            if (mdnFileNm != null) {
                saveMdn(mdnFileNm);
            }
        }
    }

    /**
     * ＭＤＮの情報を取得
     * @param sign boolean
     * @throws Exception 
     */
    public void mdnSetInfo(boolean sign) throws Exception {

        //  ＭＤＮ回答
        mdnRes = MDN_RES;

        // 署名
        if (as2Sign != null
                && (!req.isMICCheck() || req.isMICCheck()
                        && as2Sign.getHash() != null && as2Sign.getHash().length() > 0)) {
            // The reply counts as signed when signature info came back and, if MIC checking is on,
            // it holds a non-empty hash. Example: MIC check on with an empty hash leaves mdnSign
            // at "0".
            mdnSign = MDN_SIGN;
        }

        // sign says whether a signed MDN was requested; any mismatch with mdnSign sets end code 2
        // and logs JFTAT202W for an unrequested signature or JFTAT203W for a missing one.
        if (!sign) {
            if (MDN_SIGN.equals(mdnSign)) {
                endcd = 2; // 送信失敗
                AppBase
                        .warn("Return signature !! no signature demand. [MDN Result:"
                                + dataResult + "]");

                String[] params = new String[] { getKeyString(), getTaskName() };
                AppBase.log("JFTAT202W", params);
            }
        } else {
            if (!MDN_SIGN.equals(mdnSign)) {
                endcd = 2; // 送信失敗
                AppBase.warn("Return no signature !! signature demand. [MDN Result:"
                        + dataResult + "]");

                String[] params = new String[] { getKeyString(), getTaskName() };
                AppBase.log("JFTAT203W", params);
            }
        }

        // Marked only when crypto info came back and reports encryption.
        if (as2Crypto != null && as2Crypto.isCrypto()) {
            mdnCrypt = MDN_CRYPT;
        }

        // 自動／手動応答
        auto = mdnInfo.isManual() ? MANUAL : AUTO;
        // The disposition is evaluated last; checkMdnResult can also set end code 2 and the end
        // detail.
        dataResult = checkMdnResult(mdnInfo);
    }

    /**
     * ヘッダ情報を保存
     * @param headers
     * @throws Exception
     */
    public void saveHeader(HashMap<String, String> headers) throws Exception {
        // Writes each header with a non-null value as "name:value" plus CRLF, overwriting the
        // file, in HashMap order, which is not fixed; then sets the header property to the file's
        // simple name.
        if (headerFileNm == null) {
            return;
        }

        headerFile = new File(headerFileNm);

        if (!headerFile.exists()) {
            headerFile.createNewFile();
        }

        FileWriter fw = null;

        try {

            // 書き込み用インスタンス生成
            fw = new FileWriter(headerFile);

            // ＨＴＴＰヘッダの構造を確定し
            StringBuffer sb = new StringBuffer();

            // 結果をセット
            Collection entries = headers.entrySet();

            // Entries with null values are skipped, so the file holds only headers that had a
            // value.
            for (Iterator i = entries.iterator(); i.hasNext();) {
                Map.Entry ent = (Map.Entry) i.next();
                if ((String) ent.getValue() != null) {
                    sb.append((String) ent.getKey() + ":" + (String) ent.getValue());
                    sb.append("\r\n");
                }
            }

            //　ファイルに書き込む
            fw.write(new String(sb));

        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception ignore) {
            }
        }
        // Project.setProperty writes only the file name, not its directory.
        setProperties("header", headerFile.getName());

    }

    /**
     * ＭＤＮ結果を保存
     * @param nm
     * @throws Exception
     */
    public void saveMdn(String nm) throws Exception {
        // Only records the file for setComEnd_inner to attach; no data is written here.
        mdnFile = new File(nm);

    }


    /**
     * ＭＤＮ内容をチェック
     * @param mdn AS2MDN
     * @return MDN結果
     */
    protected String checkMdnResult(AS2MDN mdn) {

        // 　完全実行
        if ("processed".equals(mdn.getType())
                && (mdn.getModifier() == null || "warning".equals(mdn.getModifier()) || mdn
                        .getModifier().length() == 0)) {
            // Success needs type exactly "processed" and a modifier that is null, empty or
            // "warning"; the null test runs before length() is called.
            return EXE_NORMAL;
        }

        // 処理結果エラー
        endcd = 2; // 送信失敗
        // Example: type "processed" with modifier "error" lands here, sets end code 2 and stores
        // "error" as the ComEnd end detail.
        endcddtl = mdn.getModifier();
        String[] params = new String[] { getKeyString(), getTaskName(), mdn.getModifier() };
        AppBase.log("JFTAT204W", params);

        // 不完実行
        return EXE_ERROR;

    }


    /**
     * 暗号かどうか
     * @param val String
     * @return 暗号かどうか
     */
    protected boolean isCrypto(String val) {

        if (CRYPT.equals(val)) {
            return true;
        }
        return false;
    }


    /**
     * プロパティがTrueかどうかのチェックを行う
     * @param key プロパティキー
     * @return boolean
     */
    protected boolean checkPropertiesTrue(String key) {

        // Exact, case-sensitive match: "True" or "yes" give false, as does a missing property.
        String str = getProject().getProperty(key);
        if ("true".equals(str)) {
            return true;
        }

        return false;
    }


    /**
     * プロパティ値のチェックを行う
     * 
     * @param key プロパティキー
     * @return プロパティ値
     * @throws AS2TaskException
     */
    protected String checkPropertiesNull(String key) throws AS2TaskException {

        // Missing and empty values both fail, always with AS2TaskException.
        String value = getProject().getProperty(key);
        if (value != null && value.length() > 0) {
            return value;
        }
        throw new AS2TaskException(key + " property didn't set.");

    }


    /**
     * プロパティ値のチェックを行う
     * 
     * @param key プロパティキー
     * @return プロパティ値
     * @throws Exception
     */
    protected String checkPropertiesNull(String key, boolean b) throws Exception {

        // b chooses the exception for a missing or empty value: true for BuildException, false for
        // AS2TaskException.
        String value = getProject().getProperty(key);

        if (value != null && value.length() > 0) {
            return value;
        }

        String msg = key + " property didn't set.";

        if (b) {
            throw new BuildException(msg);
        } else {
            throw new AS2TaskException(msg);
        }

    }


    /**
     * プロパティ値が数値かどうかチェックを行う
     * 
     * @param key String
     * @return int
     * @throws Exception
     * 
     */
    protected int checkPropertiesDigit(String key, boolean b) throws Exception {

        // Empty text and text that Integer.parseInt rejects, such as "12a", " 5" or a number
        // outside int range, give the same message.
        String str = getProject().getProperty(key);

        if (str == null || str.length() == 0) {
            // エラーあり
            String msg = key + " property is invalid";

            if (b) {
                throw new BuildException(msg);
            } else {
                throw new AS2TaskException(msg);
            }
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            String msg = key + " property is invalid";

            if (b) {
                throw new BuildException(msg);
            } else {
                throw new AS2TaskException(msg);
            }
        }
    }


    /**
     * プロパティ値が数値かどうかチェックを行う
     * 
     * @param key String
     */
    protected boolean checkAs2PropertiesDigit(String key) {

        // Same test as checkPropertiesDigit, returning false instead of throwing.
        String str = getProject().getProperty(key);

        if (str == null || str.length() == 0) {
            // エラーあり
            return false;
        }

        try {
            Integer.parseInt(str);
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * 呼び出しパラメータ値が数値かどうかチェックを行う
     * 
     * @param str String
     * @return int
     */
    protected int checkParamDigit(String str) {

        // Returns 0 for null, empty or unparseable text, so a caller cannot tell "0" from invalid
        // input; setParam maps 0 to its defaults.
        if (str == null || str.length() == 0) {
            // エラーあり
            return 0;
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;

        }
    }


    /**
     * プロパティを設定する。
     * This method set a name-value pair in the <code>Properties</code> object of this project.
     * {@link org.apache.tools.ant.Project#setProperty}
     * @param key key property key
     * @param value property value to set as a String
     */
    protected void setProperties(String key, String value) {

        // A null value is skipped; Project.setProperty otherwise overwrites an existing value
        // unless it is a user property.
        if (value == null) {
            return;
        }

        getProject().setProperty(key, value);
    }


    /**
     * プロパティを設定する。
     * This method set a name-value pair in the <code>Properties</code> object of this project.
     * {@link org.apache.tools.ant.Project#setProperty}
     * @param key key property key
     * @param i property value to set as an int
     */
    protected void setProperties(String key, int i) {

        String val = Integer.toString(i);
        setProperties(key, val);
    }


    /**
     * プロパティを設定する。
     * This method set a name-value pair in the <code>Properties</code> object of this project.
     * {@link org.apache.tools.ant.Project#setProperty}
     * @param key key property key
     * @param d property value to set as a Date
     */
    protected void setProperties(String key, Date d) {

        // Stored in Date.toString form, not the yyyyMMddHHmmssSSS form used elsewhere in this
        // task.
        String val = d.toString();
        setProperties(key, val);
    }


    /**
     * プロジェクト内の共通キーを取得
     * @return String 共通キー(ファイル名など用)を返す
     */
    public String getKeyString() {

        // Builds termid/unyoid/regymd/loadno from project properties; a missing property appears
        // as the text "null".
        Project p = getProject();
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
     * プロジェクト内の共通キーを取得
     * @return String 共通キー(ファイル名など用)を返す
     */
    public String getKeyString(boolean b) {

        // Same four values with no separators; setBackUpFile uses the result as the start of the
        // backup file name.
        Project p = getProject();
        StringBuffer sb = new StringBuffer();
        sb.append(p.getProperty("termid"));
        sb.append(p.getProperty("unyoid"));
        sb.append(p.getProperty("regymd"));
        sb.append(p.getProperty("loadno"));

        return new String(sb);
    }


    // ＣＯＭＥＮＤ・ＢＡＣＵＰ関係ここから
    /**
     * 引数のチェック
     * @throws BuildException
     */
    private void checkCom() throws BuildException {

        // URL
        if (url == null) {
            // The attribute wins; the project property is read only when no url attribute was
            // given.
            url = getProject().getProperty("jft.web.ComEndService");
            if (url == null) {
                throw new BuildException("the url attribute must be set.");
            }
        }

        try {
            // Constructing java.net.URL only checks the form and a known protocol; no connection
            // is made.
            new URL(url);
        } catch (Exception e) {
            throw new BuildException("invalid url.[" + e + "]", e);
        }

        // 発行元
        if (type == null) {
            throw new BuildException("the type attribute must be set.");
        } else if (!type.equals("term") && !type.equals("center")) {
            throw new BuildException("the type attribute is invalid.");
        }

        // action
        if (action == null) {
            throw new BuildException("the action attribute must be set.");
        } else if (!action.equals("sent") && !action.equals("received")) {
            throw new BuildException("the action attribute is invalid.");
        }
    }


    /**
     * ＣＯＭＥＮＤ処理
     */
    private void setComEnd() {

        // ex keeps any failure from checking, building or sending ComEnd so it can be logged after
        // the catch block.
        Throwable ex = null;
        try {
            // 入力条件
            if (strymdhms == null && endcd == 0) {
                // A missing start time is fatal only when the end code is still 0; after a failure
                // the request goes on without one.
                throw new BuildException("the strymdhms attribute must be set.");
            }

            // 時間・時間の形チェック
            if (strymdhms != null) {
                // A start time that fails to parse or is not exactly 17 characters is set to null
                // rather than failing the send.
                boolean ok = false;

                try {
                    SimpleDateFormat wFormatYMDMS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    wFormatYMDMS.parse(strymdhms);
                    if (strymdhms.length() == 17) {
                        ok = true;
                    }
                } catch (Exception ex1) {
                    ok = false;
                }

                if (ok == false) {
                    strymdhms = null;
                }
            }

            // 時間・時間の形チェック
            if (endymdhms != null) {
                boolean ok = false;

                try {
                    SimpleDateFormat wFormatYMDMS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    wFormatYMDMS.parse(endymdhms);
                    if (endymdhms.length() == 17) {
                        ok = true;
                    }
                } catch (Exception ex1) {
                    ok = false;
                }

                if (ok == false) {
                    endymdhms = null;
                }

            } else {
                // No end time was stamped, as when checkResponse never ran, so the current time is
                // used.
                endymdhms = getDateTime();
            }

            setComEnd_inner();
            // executeWEB returns the milliseconds spent on the service calls, retries and waits
            // included.
            long t = executeWEB();

            if (timestamp) {
                log("jft server time : " + t + " (ms)", Project.MSG_WARN);
            }
        } catch (Throwable e) {
            // Any failure sets end code 2 and writes the backup; if setBackUpFile itself throws,
            // that BuildException leaves setComEnd and the properties below are not set.
            ex = e;
            e.printStackTrace();

            // 送信失敗
            endcd = 2;

            // BACKUP FILE CREATE
            setBackUpFile();

            getProject().setUserProperty("err.occurrence", "true"); // エラー発生
            getProject().setUserProperty("jft.err.code", "02"); // エラー番号
            getProject().setUserProperty("jft.err.msg", ex.getMessage()); // エラーメッセージ

            String[] params = new String[] { getKeyString(), getTaskName(),
                    ex.getMessage() };
            AppBase.log("JFTFT001W", params);

        }

        if (ex != null) {
            log("Exception.[" + ex + "]", Project.MSG_ERR);
        }
    }


    /**
     * ＣＯＭＥＮＤ要求情報を作成
     */
    private void setComEnd_inner() throws BuildException {
        Project p = getProject();

        // request parameter about termid
        reqCom = new ComEndfileMngInf();
        FileKey fk = new FileKey();
        fk.setTermId(termid);
        fk.setUnyoId(unyoid);
        fk.setRegYmd(regymd);
        // -1 means loadno was never parsed, so LoadNo is left out of the key.
        if (loadno.intValue() != -1) {
            fk.setLoadNo(loadno);
        }
        reqCom.setFileKeyInfo(fk);
        reqCom.setPhsFlnm(phsFlNm);
        reqCom.setStrYmdhms(strymdhms);
        reqCom.setEndYmdhms(endymdhms);
        // Exposes the end time to later tasks through the endymdhms property.
        if (endymdhms != null && endymdhms.length() > 0) {
            // add property end datetime
            p.setProperty("endymdhms", endymdhms);
        }

        // request parameter about task
        if (endcd.intValue() < 10) {
            // The end code is sent with at least two digits: 2 becomes "02", while 51 stays "51".
            reqCom.setEndCd("0" + endcd); // ２桁で設定
        } else {
            reqCom.setEndCd("" + endcd);
        }

        // A stored end detail wins; otherwise the HTTP status is used, "0" when no response was
        // received.
        if (endcddtl != null) {
            reqCom.setEndCdDtl(endcddtl);
        } else if (httpstscd != null) {
            reqCom.setEndCdDtl(httpstscd.toString());
        }

        reqCom.setUsrInfo(p.getProperty("userinfo"));
        // Rslt is always the HTTP status, independent of the end detail above.
        reqCom.setRslt(httpstscd.toString());
        reqCom.setComStrYmdhms(null);
        reqCom.setFlDir(null);
        // The name comes from data.filename when it was set, else from whatever dataInfo holds by
        // default.
        reqCom.setFlNm(dataInfo.getFileName());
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
        reqCom.setAttachFile(null);
        // Starts as ATTACH_OFF and is switched on below only when a file is attached.
        reqCom.setFileAttach(ATTACH_OFF);
        reqCom.setSStrYmdhmsm(sStrYmdhmsm);
        // The second end time field takes the same endymdhms value.
        reqCom.setSEndYmdhmsm(endymdhms);

        // GUI向け情報セット
        PrtExt prtExt = new PrtExt();
        if (prtName != null) {
            prtExt.setPrtName(prtName);

        } else {
            prtExt.setPrtName(null);
        }

        // Nine fixed key/value pairs in this order describe the AS2 exchange; auto and dataResult
        // stay null when no MDN was evaluated.
        Property[] prtInfo = new Property[9];
        int prtIdx = 0;

        Property inf0 = new Property();
        inf0.setKey("fileType");
        inf0.setValue(fileType);
        prtInfo[prtIdx++] = inf0;

        Property inf1 = new Property();
        inf1.setKey("msgId");
        inf1.setValue(msgId);
        prtInfo[prtIdx++] = inf1;

        Property inf2 = new Property();
        inf2.setKey("sign");
        inf2.setValue(sign);
        prtInfo[prtIdx++] = inf2;

        Property inf3 = new Property();
        inf3.setKey("crypt");
        inf3.setValue(crypt);
        prtInfo[prtIdx++] = inf3;

        Property inf4 = new Property();
        inf4.setKey("mdnRes");
        inf4.setValue(mdnRes);
        prtInfo[prtIdx++] = inf4;

        Property inf5 = new Property();
        inf5.setKey("mdnSign");
        inf5.setValue(mdnSign);
        prtInfo[prtIdx++] = inf5;

        Property inf6 = new Property();
        inf6.setKey("mdnCrypt");
        inf6.setValue(mdnCrypt);
        prtInfo[prtIdx++] = inf6;

        Property inf7 = new Property();
        inf7.setKey("auto");
        inf7.setValue(auto);
        prtInfo[prtIdx++] = inf7;

        Property inf8 = new Property();
        inf8.setKey("dataResult");
        inf8.setValue(dataResult);
        prtInfo[prtIdx++] = inf8;

        prtExt.setPrtInfo(prtInfo);

        ExtFile[] extFile = null;
        ExtFile extHead = new ExtFile();
        ExtFile extMdn = new ExtFile();
        ArrayList files = new ArrayList();

        // Header and MDN files are attached only when fileAttache was set (no sky.file.path, or no
        // mdn.path when an MDN path was chosen) and prtName is non-null; each attachment also sets
        // fileAttach to "1".
        if (headerFile != null && prtName != null && fileAttache) {
            extHead.setFileName(headerFileNm); // filename
            extHead.setFileType("HEADER"); // filetype
            extHead.setFileData(new DataHandler(new FileDataSource(headerFile))); // filedatahandler
            files.add(extHead); // extfile
            reqCom.setFileAttach(ATTACH_ON);
            fileAttach = ATTACH_ON;
        }
        if (mdnFile != null && prtName != null && fileAttache) {
            extMdn.setFileName(mdnFileNm);
            extMdn.setFileType("MDN");
            extMdn.setFileData(new DataHandler(new FileDataSource(mdnFile)));
            files.add(extMdn); // extfile
            reqCom.setFileAttach(ATTACH_ON);
            fileAttach = ATTACH_ON;
        }
        // An empty list gives an empty array, not null, so PrtExt always carries an attachment
        // array.
        extFile = (ExtFile[]) files.toArray(new ExtFile[0]);
        prtExt.setExtFileData(extFile);

        reqCom.setPrtExtInfo(prtExt);
    }


    /**
     * WEBサービス実行部分
     * @return サービス実行に使った時間。
     */
    private long executeWEB() {

        AppBase.info("Sent ComEnd Start.");

        BuildException ex = null;
        BuildException ex2 = null;
        long t0 = 0, t1 = 0;

        // ＣＯＭＥＮＤ実行状態
        int result = 0;
        String phase = "";

        try {

            // add endpoint url
            ComEndServiceStub stub = new ComEndServiceStub(url.toString());
            // timeout is in milliseconds (see setTimeout) and is applied to the whole call and, as
            // transport properties, to the socket and connection timeouts.
            if (timeout != -1) {
                Options clientOptions = stub._getServiceClient().getOptions();
                clientOptions.setTimeOutInMilliSeconds(timeout);
                clientOptions.setProperty("SO_TIMEOUT", timeout);
                clientOptions.setProperty("CONNECTION_TIMEOUT", timeout);
                stub._getServiceClient().setOptions(clientOptions);
            }

            // t0 is taken after the stub is built, so the returned time covers all attempts and
            // waits but not setup.
            t0 = System.currentTimeMillis();

            ComEndRequest recDoc = new ComEndRequest();
            // set your parameter
            recDoc.setComEndfileMngInf(reqCom);

            // retry involved
            for (int count = 1; count <= retryCnt; count++) {

                // Reset at the start of each attempt, so only the last attempt's failure survives
                // the loop.
                ex2 = null;

                try {

                    // The type and action pair picks one of four operations; checkCom already
                    // limited both to the listed values.
                    if (type.equals("term")) {

                        if (action.equals("sent")) {
                            phase = "termActFileSent";
                            result = stub.termActFileSent(recDoc).getResult();
                        } else if (action.equals("received")) {
                            phase = "termActFileReceived";
                            result = stub.termActFileReceived(recDoc).getResult();
                        }

                    } else if (type.equals("center")) {

                        if (action.equals("sent")) {
                            phase = "centerActFileSent";
                            result = stub.centerActFileSent(recDoc).getResult();
                        } else if (action.equals("received")) {
                            phase = "centerActFileReceived";
                            result = stub.centerActFileReceived(recDoc).getResult();
                        }

                    }

                } catch (AxisFault ae) {

                    // Each failure kind sets its own project flag, and the flag stays set even
                    // when a later retry succeeds.
                    this.getProject().setProperty("jftcomend.exec.error", "true");
                    AppBase.error("AxisFault " + ae.getMessage(), ae);
                    ex2 = new BuildException("axis fault.[" + ae + "]", ae);

                } catch (RemoteException re) {

                    this.getProject().setProperty("jftcomend.comm.error", "true");
                    AppBase.error("RemoteException " + re.getMessage(), re);
                    ex2 = new BuildException("jft web error.[" + re + "]", re);

                } catch (Exception e) {

                    this.getProject().setProperty("jftcomend.other.error", "true");
                    AppBase.error("Exception " + e.getMessage(), e);
                    ex2 = new BuildException("exception.[" + e + "]", e);

                }

                // Example: retryCnt 3, waitmin 60: a failing call waits 60 s and tries again, up
                // to three calls; success or an interrupt ends the loop by pushing count past
                // retryCnt. A failure on the last attempt still waits before the loop ends.
                if (ex2 != null) {
                    // リトライ間隔待ち後、再度実行
                    try {
                        // waitmin is a long, so the seconds-to-milliseconds product does not
                        // overflow int.
                        Thread.sleep(waitmin * 1000);
                    } catch (InterruptedException e) {
                        count = retryCnt + 1;
                    }
                } else {
                    count = retryCnt + 1;
                }
            }

            t1 = System.currentTimeMillis();

            // The result property is set before failures are checked, but only for result 0.
            outputResult(result);
            ex = ex2;

        } catch (Exception e) {
            // Catches failures outside the retry loop, such as building the stub.
            e.printStackTrace();

            this.getProject().setProperty("jftcomend.other.error", "true");
            ex = new BuildException("exception.[" + e + "]", e);
        }

        // if success
        if (result != 0) {
            // A non-zero service result fails the send even without an exception, and it is
            // checked before any stored exception.
            AppBase.warn("Execute WEB service error.Exception  result=" + result);
            this.getProject().setProperty("jftcomend.result.error", result + "");
            throw new BuildException("phase=" + phase + ": result=" + result);
        }

        if (ex != null) {
            throw ex;
        }

        // The termActFileReceived log line shows only termid and unyoid; the others show the full
        // key.
        if ("termActFileReceived".equals(phase)) {

            AppBase.info("Sent ComEnd (" + phase + ") " + "[" + termid
                    + "/" + unyoid + "]");

        } else {

            AppBase.info("Sent ComEnd (" + phase + ") " + "[" + termid
                    + "/" + unyoid + "/" + regymd + "/" + loadno + "]");

        }

        // Both times stay 0 when stub setup failed, but that path already threw above.
        return (t1 - t0);

    }

    /**
     * 実行結果プロパティを設定する。
     * This method set a name-value pair in the <code>Properties</code> object of this project.
     * {@link org.apache.tools.ant.Project#setNewProperty}
     * @param r execute WEB service result code
     */
    private void outputResult(int r) {
        // setNewProperty does not overwrite a property that already exists.
        if (r == 0 && property != null) {
            getProject().setNewProperty(property, (value != null) ? value : "" + r);
        }
    }


    /**
     * ＣＯＭＥＮＤバックアップファイルを作成する。
     */
    private void setBackUpFile() {

        try {

            Project p = getProject();
            // Written one per line as key=value with CRLF, in HashMap order, skipping null values.
            HashMap backUp = new HashMap();

            // request parameter
            backUp.put("termid", termid);
            backUp.put("unyoid", unyoid);
            backUp.put("regymd", regymd);
            backUp.put("loadno", loadno.toString());
            backUp.put("phsFlNm", phsFlNm);
            backUp.put("strymdhms", strymdhms);
            // The backup's sStrYmdhmsm takes the checked strymdhms, which may already be null, not
            // the raw sStrYmdhmsm field.
            backUp.put("sStrYmdhmsm", strymdhms);
            backUp.put("endYmdhms", endymdhms);
            backUp.put("sEndYmdhmsm", endymdhms);
            backUp.put("endcd", endcd.toString());
            backUp.put("endcddtl", endcddtl);
            backUp.put("userinfo", p.getProperty("userinfo"));
            backUp.put("fileAttach", fileAttach);
            backUp.put("prtName", prtName);
            backUp.put("fileType", fileType);
            backUp.put("msgId", msgId);
            backUp.put("sign", sign);
            backUp.put("crypt", crypt);
            backUp.put("mdnres", sign);
            backUp.put("mdnRes", mdnRes);
            backUp.put("mdnSign", mdnSign);
            backUp.put("mdnCrypt", mdnCrypt);
            backUp.put("auto", auto);
            backUp.put("dataResult", dataResult);

            if (headerFileNm != null && headerFileNm.length() > 0) {
                backUp.put("headerFile", headerFileNm);
            }

            if (mdnFileNm != null && mdnFileNm.length() > 0) {
                backUp.put("mdnFileNm", mdnFileNm);
            }

            // Example: termid "T1", unyoid "U1", a regymd value and loadno 5 with prtName "AS2"
            // give T1U1, then the regymd, then 5AS2.BAK.
            String bkFileNm = getKeyString(true) + prtName + ".BAK";
            // new File(null) throws NullPointerException when send.bkup.temp is unset, and the
            // catch below turns it into a BuildException.
            File bkFilePath = new File(p.getProperty("send.bkup.temp"));
            File bkFile = new File(bkFilePath, bkFileNm);

            if (!bkFilePath.exists()) {
                // mkdir creates only the last directory level; a missing parent makes the
                // FileWriter below fail.
                bkFilePath.mkdir();
            }

            if (!bkFile.exists()) {
                bkFile.createNewFile();
            }

            // FileWriter without append overwrites any earlier backup with the same name.
            FileWriter bkFileWriter = new FileWriter(bkFile);

            // BAKのファイルformatを確定
            StringBuffer sb = new StringBuffer();

            // 結果をセット
            Collection entries = backUp.entrySet();
            for (Iterator i = entries.iterator(); i.hasNext();) {
                Map.Entry ent = (Map.Entry) i.next();

                if ((String) ent.getValue() != null) {
                    sb.append((String) ent.getKey() + "=" + (String) ent.getValue());
                    sb.append("\r\n");
                }
            }

            //　ファイルに書き込む
            try {
                bkFileWriter.write(new String(sb));
            } finally {
                // CLOSE
                bkFileWriter.close();
            }

            // The user property holds only the file name, not its directory.
            getProject().setUserProperty("filename.as2bkup", bkFileNm);
            AppBase.info("BackUpFile create [fileName:" + bkFileNm);

        } catch (Exception e) {
            AppBase.warn("BackUpFile create error. " + e);
            // Every failure while writing the backup becomes a BuildException carrying only the
            // message.
            throw new BuildException(e.getMessage());
        }

    }


    /**
     * ＭＤＮ一時ファイルの内容を保管ファイルへ追記する
     */
    public void createMDNHeader() throws Exception {

        // Appends a CRLF, then every line of the temporary MDN file (each re-ended with CRLF), to
        // mdnSaveFileNm. The temporary file is deleted only after a successful copy; either way the
        // finally block points mdnFileNm at the save file, so the combined file is what gets attached.
        // Example: mdn.path "out/m" reads "out/m.mdn", appends to "out/m" and deletes "out/m.mdn".
        File mfile = new File(this.mdnFileNm);

        FileReader in = null;
        BufferedReader br = null;
        FileWriter out = null;

        try {
            in = new FileReader(this.mdnFileNm);
            br = new BufferedReader(in);
            out = new FileWriter(this.mdnSaveFileNm, true);

            // The leading CRLF separates the appended MDN from what the save file already holds.
            out.append("\r\n");

            String line = null;

            while ((line = br.readLine()) != null) {
                out.append(line);
                out.append("\r\n");
            }

        } catch (Exception e) {
            throw new AS2TaskException("FILE READ/WRITE FAILED. IN=" + this.mdnSaveFileNm + " OUT="
                    + this.mdnFileNm + e.getMessage());
        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignore) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }

            // ＭＤＮヘッダあるファイルを送信パス
            this.mdnFileNm = this.mdnSaveFileNm;
        }

        // ＭＤＮヘッダなしファイルを除去
        mfile.delete();

    }

    /**
     * 日付時間を取得
     * @return 日付時間（文字列型）
     */
    private String getDateTime() {
        // 17-character local time stamp in the same pattern setComEnd checks.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat wFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        return wFormat.format(cal.getTime());

    }


    /**
     * Chooses a store password: the passed value when non-blank, else one of four sslResource
     * entries by mode and kind ("C" with "K" gives store.pass.ckc, "C" otherwise store.pass.ctc,
     * other modes store.pass.skc or store.pass.stc). Callers in this task pass only mode "C".
     */
    private String setCommonPassWd(String Mode, String Kbn, String value) {
        // 渡し値あれば、渡し値で返す
        if (value != null && value.length() != 0) {
            return value;
        }
        // リソース資源なければ、nullを返す
        if (sslResource == null) {
            // With no resource loaded and no password passed in, a "C" store gets no password.
            return null;
        }

        // 渡し値なければ、共通資源の値で返す
        if ("C".equals(Mode)) {
            if ("K".equals(Kbn)) {
                return sslResource.getValue("store.pass.ckc");
            } else {
                return sslResource.getValue("store.pass.ctc");
            }
        } else {
            if ("K".equals(Kbn)) {
                return sslResource.getValue("store.pass.skc");
            } else {
                return sslResource.getValue("store.pass.stc");
            }
        }

    }


    /**
     * Loads sslResource from ssl.config.path; a missing property or a failed load only logs a
     * warning and leaves sslResource as it was.
     */
    private void loadSSLResource() {

        // load resource
        String loadFile = getProject().getProperty("ssl.config.path");
        if (loadFile == null || loadFile.length() == 0) {
            AppBase.warn("ssl.config.path Property not found");
        } else {
            try {
                sslResource = new FuPropertiesResource(loadFile);
            } catch (Exception ex3) {
                AppBase.warn("ssl resource not found");
            }
        }
    }
    // ＣＯＭＥＮＤ・ＢＡＣＵＰ関係ここまで

}
