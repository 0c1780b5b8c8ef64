/*
 * Checks and fills in the parameters of a server-side AS2 exchange, held as a request session and
 * a response session. parse checks the input, and parseSO, parseFI, parseMI, parseTE and parseSE
 * check encryption, data path, MDN path and signing. complete copies defaults from the request
 * into the response and calls completeMDN. When a data or MDN path names a directory, parseFI,
 * parseMI and complete resolve it to a file under a dated subfolder. They store that file in the
 * dataFile or mdnFile field, which the getters return. complete clears and recomputes mdnFile, so
 * getMDNFile reflects whichever of parseMI and complete ran last.
 */
package vic.jplan.net.as2.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.AS2ParameterException;
import vic.jplan.net.as2.util.HeaderUtility;

/**
 * ＡＳ２のサーバ用パラメータチェッククラスです。
 */
public class AS2ServerParameter extends AS2Parameter
{
    /**
     * Logger for the warnings parseSE writes when an MDN goes out unsigned.
     */
    private static Log log = LogFactory.getLog(AS2ServerEngine.class);

    /**
     * Resolved file for received data, set only by parseFI; null until parseFI has run.
     */
    private File dataFile = null;
    /**
     * Resolved MDN file, set by parseMI and by complete; it stays null when no MDN path is given.
     */
    private File mdnFile = null;

    /**
     * 共通パラメータをチェックします。
     * @param ses AS2ServerSession のインスタンス。
     */
    public void parse(AS2Session ses)
        throws AS2ParameterException
    {
        if (ses == null) {
            throw new AS2ParameterException("Param.NoSession");
        }

        // Callers must pass an AS2ServerSession, or the cast throws ClassCastException.
        AS2ServerSession req = (AS2ServerSession)ses;

        if (req.getHeaders() == null) {
            throw new AS2ParameterException("Param.NoHeader");
        }

        if (req.getInputStream() == null) {
            throw new AS2ParameterException("Param.NoStream");
        }

        // 暗号化アルゴリズムはチェックしない
    }

    /**
     * 暗号化パラメータをチェックします。
     * @param req AS2ServerSession のインスタンス。
     */
    public void parseSO(AS2ServerSession req)
        throws AS2ParameterException
    {
        // Store info is required only when encryption is on; without encryption nothing is
        // checked.
        if (req.isCrypto()) {
            // 暗号化する場合はストア情報が必須
            if (req.getCrypto().getStoreInfo() == null) {
                throw new AS2ParameterException("Param.NoCryptoStoreInfo");
            }
        }
    }

    /**
     * 受信ファイル情報をチェックします。
     * @param as2data   AS2DataInfo のインスタンス。
     * @param req       リクエスト
     */
    public void parseFI(AS2DataInfo as2data, AS2ServerSession req)
        throws AS2ParameterException
    {
        String dataPath = as2data.getDataPath();

        // Both a null path and an empty path are rejected before any File is built.
        if (dataPath == null || dataPath.length() == 0) {
            throw new AS2ParameterException("Param.DataPathNotFound");
        }

        File dataFile = new File(dataPath);
        // A directory gets a generated file name beneath it; any other path is used as the file
        // itself.
        if (dataFile.isDirectory()) {
            if (dataFile.exists() == false) {
                throw new AS2ParameterException("Param.DataDirNotFound", dataPath);
            }
            // dataPath/yyyyMMdd/メッセージIDのハッシュ値 に書き込む
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = Calendar.getInstance().getTime();
            // The day folder is named by eight digits, year then month then day, taken from the
            // default time zone's current date.
            File dir = new File(dataFile, sdf.format(date));
            if (dir.exists() == false) {
                // mkdir creates only the day folder, so the directory checked above must already
                // exist.
                dir.mkdir();
            }

            String messageId = req.getMessageId();
            if (messageId == null) {
                // Without a message ID, every such message on the same day maps to the same file
                // name.
                messageId = "NONE";
            }
            // File name is the absolute hash code of the message ID, so two different IDs with
            // equal hashes share one file on the same day.
            String mid = String.valueOf(Math.abs(messageId.hashCode()));

            this.dataFile = new File(dir, mid);
            try {
                // The data info is rewritten to the generated file's canonical path so later users
                // of it see the real target. If that fails, it keeps the directory path while
                // dataFile still points at the generated file.
                as2data.setDataPath(this.dataFile.getCanonicalPath());
            } catch (Exception e) {
                // getCanonicalPathでエラー発生した場合処理しない
            }
        } else {
            // The path is a plain file, so the local File is stored in the field unchanged.
            this.dataFile = dataFile;
        }
    }

    /**
     * MDN情報をチェックします。
     * @param as2mdn    AS2MDNInfo のインスタンス。
     * @param req       リクエスト
     */
    public void parseMI(AS2MDNInfo as2mdn, AS2ServerSession req)
        throws AS2ParameterException
    {
        String mdnPath = as2mdn.getMDNPath();
        // With no MDN path, mdnFile keeps whatever value it already had.
        if (mdnPath == null || mdnPath.length() <= 0) {
            ; // パスが無い場合はなにもしない
        } else {
            File mdnFile = new File(mdnPath);
            if (mdnFile.isDirectory()) {
                if (mdnFile.exists() == false) {
                    throw new AS2ParameterException("Param.MDNFileNotFound", mdnPath);
                }

                // mdnPath/yyyyMMdd/メッセージIDのハッシュ値.mdn に書き込む
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date date = Calendar.getInstance().getTime();
                File dir = new File(mdnFile, sdf.format(date));
                if (dir.exists() == false) {
                    dir.mkdir();
                }

                String messageId = req.getMessageId();
                if (messageId == null) {
                    messageId = "NONE";
                }
                String mid = String.valueOf(Math.abs(messageId.hashCode()));

                // Same naming as parseFI, plus an ".mdn" suffix, so a data file and its MDN sit
                // side by side when both paths name the same directory.
                this.mdnFile = new File(dir, mid + ".mdn");
            } else {
                this.mdnFile = mdnFile;
            }
        }
    }

    /**
     * ＴＥパラメータをチェックします。
     * @param res   レスポンス
     * @param req   リクエスト
     */
    public void parseTE(AS2ServerSession res, AS2ServerSession req)
        throws AS2ParameterException
    {
        String value = null;

        // A report on the request means the sender asked for an MDN.
        AS2MDNInfo as2mdn = req.getReport();

        if (as2mdn != null) {
            // A synchronous MDN is returned in the response, so the response must already carry
            // report info.
            if (as2mdn.isSync() && res.getReport() == null) {
                // SyncでMDN送信の場合はMDN必須
                throw new AS2ParameterException("Param.NoResMDN");
            }

            // 署名アルゴリズムが未設定の場合はMDNアルゴリズムを設定する
            String alg = as2mdn.getMDNAlg();
            // An MDN algorithm means a signed MDN was requested, so the response needs sign info
            // with a store.
            if (alg != null) {
                AS2SignInfo as2sign = res.getSign();
                if (as2sign == null) {
                    throw new AS2ParameterException("Param.NoSign");
                }

                if (as2sign.getStoreInfo() == null) {
                    throw new AS2ParameterException("Param.NoSignStore");
                }

                value = as2sign.getSignAlg();
                // A signing algorithm already set on the response wins; the requested MDN
                // algorithm only fills a gap.
                if (value == null) {
                    as2sign.setSignAlg(alg);
                }
            }
        }
    }

    /**
     * 送信者用のパラメータをチェックします。
     * @param res   レスポンス
     * @param req   リクエスト
     */
    public void parseSE(AS2ServerSession res, AS2ServerSession req)
        throws AS2ParameterException
    {
        AS2MDNInfo as2mdn = req.getReport();
        // No MDN was requested, so there is nothing to check for signing.
        if (as2mdn == null) {
            return;
        }

        AS2SignInfo as2sign = res.getSign();
        String alg = as2mdn.getMDNAlg();

        // Unlike parseTE, a missing signature here only logs a warning and does not throw.
        if (alg != null && as2sign == null) {
            log.warn("send mdn without sign though sign was requested.");
        }

        if (as2sign != null && as2sign.getStoreInfo() == null) {
            log.warn("send mdn without sign because StoreInfo was not set.");
            // Clearing the sign info makes the MDN go out unsigned rather than failing for want of
            // a store.
            res.setSign(null);
        }
    }

    /**
     * MDNの補完をします。このメソッドは内部で作成したＭＤＮレスポンス情報をチェックします。<br>
     * チェック対象は必須項目やサーバ上で入力可能な部分です。
     * @param res   レスポンス
     * @param req   リクエスト
     */
    public void completeMDN(AS2ServerSession res, AS2ServerSession req)
    {
        AS2MDNInfo as2mdn = null;
        AS2MDN mdn = null;

        // Missing report and MDN objects are created and attached, so afterwards
        // res.getReport().getMDN() is non-null.
        as2mdn = res.getReport();
        if (as2mdn == null) {
            as2mdn = new AS2MDNInfo();
            res.setReport(as2mdn);
        }

        mdn = as2mdn.getMDN();
        if (mdn == null) {
            mdn = new AS2MDN();
            as2mdn.setMDN(mdn);
        }

        String value = null;
        value = mdn.getOriginalRecipient();
        if (value == null || value.length() == 0) {
            // Both recipient fields default to the request's AS2-To, the identity the sender
            // addressed.
            mdn.setOriginalRecipient(req.getAS2To());
        }

        value = mdn.getFinalRecipient();
        if (value == null || value.length() == 0) {
            mdn.setFinalRecipient(req.getAS2To());
        }

        value = mdn.getOriginalMessageId();
        if (value == null || value.length() == 0) {
            mdn.setOriginalMessageId(req.getMessageId());
        }

        value = mdn.getHash();
        // The hash is copied only from a signed request, and only when both hash and algorithm are
        // known; otherwise the MDN carries neither.
        if ((value == null || value.length() == 0) && req.isSign()) {
            AS2SignInfo as2sign = req.getSign();
            String hash = as2sign.getHash();
            String alg = as2sign.getSignAlg();

            if (hash != null && alg != null) {
                mdn.setHash(hash);
                mdn.setAlg(alg);
            }
        }
    }

    /**
     * 送信者用のパラメータを補完します。このメソッドは内部で作成したレスポンス情報をチェックします。<br>
     * チェック対象は必須項目やサーバ上で入力可能な部分です。
     * @param res   レスポンス
     * @param req   リクエスト
     */
    public void complete(AS2ServerSession res, AS2ServerSession req)
        throws AS2ParameterException
    {
        // A negative status means unset and becomes 200.
        if (res.getHTTPStatusCode() < 0) {
            res.setHTTPStatusCode(200);
        }

        String value = null;

        value = res.getMessageId();
        if (value == null || value.length() == 0) {
            // The response message ID is guaranteed non-empty from here on; the MDN file name and
            // the header creator depend on it.
            value = HeaderUtility.createMessageId(res.getFixedString());
            res.setMessageId(value);
        }

        AS2MDNInfo as2mdn = res.getReport();
        // Reset so a value left by parseMI or an earlier call does not survive when the response
        // has no MDN path.
        mdnFile = null;
        if (as2mdn != null) {
            String mdnPath = as2mdn.getMDNPath();
            if (mdnPath == null || mdnPath.length() <= 0) {
                ; // パスが無い場合はなにもしない
            } else {
                File mdnFile = new File(mdnPath);
                if (mdnFile.isDirectory()) {
                    if (mdnFile.exists() == false) {
                        throw new AS2ParameterException("Param.MDNFileNotFound", mdnPath);
                    }

                    // mdnPath/yyyyMMdd/メッセージIDのハッシュ値.mdn に書き込む
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date date = Calendar.getInstance().getTime();
                    File dir = new File(mdnFile, sdf.format(date));
                    if (dir.exists() == false) {
                        dir.mkdir();
                    }

                    // Hashes the response's message ID, whereas parseMI hashes the request's, so
                    // the two can produce different file names.
                    String mid = String.valueOf(Math.abs(res.getMessageId().hashCode()));

                    this.mdnFile = new File(dir, mid + ".mdn");
                } else {
                    this.mdnFile = mdnFile;
                }
            }

            // The MDN is completed only when the response carries report info.
            completeMDN(res, req);
        }

        // AS2のヘッダを設定

        value = res.getAS2From();
        if (value == null) {
            // From and To are swapped from the request, so the reply goes back to the sender.
            res.setAS2From(req.getAS2To());
        }

        value = res.getAS2To();
        if (value == null) {
            res.setAS2To(req.getAS2From());
        }

        value = res.getSubject();
        if (value == null) {
            value = req.getSubject();
            if (value != null && value.length() > 0) {
                // For example, a request subject "Invoice" becomes "Re: Invoice"; a missing or
                // empty request subject leaves the response subject null.
                res.setSubject("Re: " + value);
            }
        }

        // Lookups below use upper-case names, so they match only if the header map stores its keys
        // in that form.
        HashMap reqHeaders = req.getHeaders();

        value = res.getCompress();
        if (value == null) {
            // When the response has no compression setting, the request's ACCEPT-ENCODING value is
            // used.
            value = (String)reqHeaders.get("ACCEPT-ENCODING");
            if (value != null) {
                res.setCompress(value);
            }
        }

        // 未設定の場合はリクエストヘッダからMDNの言語・文字セットを設定
        if (as2mdn != null) {
            // Language and charset are taken from the request's Accept headers only when the MDN
            // info leaves them unset.
            value = as2mdn.getMessageLang();
            if (value == null) {
                value = (String)reqHeaders.get("ACCEPT-LANGUAGE");
                if (value != null) {
                    as2mdn.setMessageLang(value);
                }
            }

            value = as2mdn.getMessageCharset();
            if (value == null) {
                value = (String)reqHeaders.get("ACCEPT-CHARSET");
                if (value != null) {
                    as2mdn.setMessageCharset(value);
                }
            }
        }
    }

    /**
     * 結果受信ファイルのパスを返します。
     * @return データファイル
     */
    public File getDataFile()
    {
        return dataFile;
    }

    /**
     * 結果受信ファイル(ＭＤＮ）を返します。
     * @return ＭＤＮファイル
     */
    @Override
    public File getMDNFile()
    {
        return mdnFile;
    }

}
