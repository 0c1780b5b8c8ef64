/*
 * Manages server-side key stores: it lists store files and certificate entries, generates a key
 * pair and certificate or a CSR through an external command, builds a store from PKCS#8 key bytes
 * and a certificate, imports trusted or server certificates, and deletes entries or whole stores.
 * Each operation first resolves the store through StoreManager, which yields a KeyStoreInfo with
 * the store bytes, type, provider and path. It then picks a password with one of the two
 * decidePassword overloads and parses the bytes with loadKeyStore. The import and delete-entry
 * methods do not rewrite a store in place: they write a sibling file with a time-based suffix,
 * delete the old file, drop the StoreManager cache entry and rename the new file into place, and
 * an existing PKCS12 store is copied into the configured store type on import. The mutating
 * methods are synchronized on this instance, and pkcs12List caches loaded PKCS12 password files
 * per store mode and use code.
 */
package vic.jplan.security.cert;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.base64.Base64Encoder;

/**
 * サーバ上にある鍵ストアへの操作（表示、発行、有効証明書取得、証明書取り込み、鍵ストア削除）機能。
 */
class StoreService
{
    /* ファイルセパレータ */
    private static final String FS = System.getProperty("file.separator");
    /* 鍵ストアのタイプ */
    private static final String storeType = CertificateConfig.getDefaultStoreType();
    /* 鍵ストアの拡張子 */
    private static final String storeExt = CertificateConfig.getDefaultStoreExtention();
    /* 鍵ストア操作クラス */
    private StoreManager storeMng = null;
    /* PKCS12管理リスト */
    private HashMap pkcs12List = new HashMap();

    //-------------------------------------------------------------------------------------
    /**
     * コンストラクタ。
     */
    protected StoreService()
    {
        // The single StoreManager created here serves every method for store lookup, KeyStore
        // instance creation and cache removal, and the methods that change a store file call its
        // removeKeyStore afterwards.
        storeMng = new StoreManager();
    }

    //-------------------------------------------------------------------------------------
    /**
     * 鍵ストア名の一覧を取得する。<br>
     * 
     * @param info ストア情報
     * @return ストア名の一覧
     * @throws StoreException ストア操作エラー
     */
    public String[] getStoreNameList(StoreInfo info)
        throws RemoteException
    { 
        // StorePath.getPathPfx decides which file's parent directory is scanned, and that file's
        // name together with the use code feeds the StoreNameFilter that picks matching store
        // files.
        File f = new File(StorePath.getPathPfx(info));
        String dPath = f.getParent();        
        // A path with no parent component names no directory to scan, so it is an error rather
        // than an empty result.
        if(dPath == null)
        {
            String msg = "[getStoreNameList] Parent directory path is not found. Path is " +
                           getPath(f);
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
        File d = new File(dPath);
        // A parent that is not an existing directory yields null, not an empty array, so callers
        // must handle both.
        if(!d.isDirectory())
        {
    	    return null;
        }
        Vector tmp = new Vector();
        File[] fs = d.listFiles(new StoreNameFilter(f.getName(), info.getUseKbn())); 
        // For a JDK store any number of matching files collapse into one synthesized name made of
        // store mode, store code, "_" and use code; for example mode A, code B and use 1 give
        // AB_1. Otherwise each matching file name is listed without its extension.
        if(info.isJDKStore())
        {
            if(fs.length > 0)
            {
                tmp.addElement(info.getStoreMode() + info.getStoreKbn() + "_" + info.getUseKbn());
            }
        }
        else
        {
            for(int i = 0; i < fs.length; i++)
            {
                tmp.addElement(StorePath.getRemoveExtension(fs[i].getName()));
            }
        }
        // copyInto fills the exactly sized array in Vector order; no matching files give a
        // zero-length array.
        String[] list = new String[tmp.size()];
        tmp.copyInto(list);
        return list;
    }
    
    //-------------------------------------------------------------------------------------
    /**
     * 証明書の情報一覧を取得する。<br>
     * 
     * @param info ストア情報
     * @return 証明書の情報一覧
     * @throws StoreException ストア操作エラー
     */
    public String[] getCertificateList(StoreInfo info)
        throws RemoteException
    { 
        // キーストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
        // A missing store gives null here rather than the StoreNotExistException thrown by
        // outputCertificate and getStore. The password comes from the two-argument decidePassword,
        // so a non-PKCS12 store without an explicit password is opened with a null password.
        if(ksi == null)
            return null;
        // パスワードチェック
        String password = decidePassword(info, ksi.getType());
        // すべての証明書情報を取り出す。
        KeyStore ks = loadKeyStore(ksi, password);
        if(ks == null)
            return null;
        Vector tmp = new Vector();
        try
        {
            // Every alias, key entry or trusted entry alike, becomes one string from
            // CertificateInfo.getInfoString with the store path; a failed cast to X509Certificate
            // or any KeyStoreException ends in StoreException.
            Enumeration e = ks.aliases();
            while (e.hasMoreElements())
            {
                String alias = (String)e.nextElement();                
                tmp.addElement(CertificateInfo.getInfoString(alias, ksi.getPath(),
                                          (X509Certificate)ks.getCertificate(alias)));
            }
        }
        catch(Exception e)
        {
            String msg = "[getCertificateList] An error occurred by getting the list of certificates.";
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);            
        }        
        String[] list = new String[tmp.size()];
        tmp.copyInto(list);
        return list;
    }

    //-------------------------------------------------------------------------------------
    /**
     * 証明書と鍵を発行したうえで鍵ストアを作成する。<br>
     *                       
     * @param info ストア情報
     * @param dname 証明書のサブジェクト
     * @return パスワード
     * @throws StoreException ストア操作エラー
     */
    public synchronized String createCertificate(StoreInfo info, String dname)
        throws RemoteException
    {
        // 鍵ストア保存先フルパス作成と保存先ディレクトリチェック
        String path = StorePath.getPath(info);
        // The directory check runs on the path before the extension is appended; the store file
        // name always ends with storeExt.
        StorePath.checkDirectory(path);
        path = path + storeExt;
        // パスワード作成
        String password = decidePassword(info);
        // 発行コマンド作成
        String[] cmds = CertificateCommand.getGenKeyCommand(path, password, storeType, dname);
        // 実行
        CommandExecuter ce = new CommandExecuter();
        // execute returns the collected output lines, and any line at all is treated as failure
        // below, so a successful run must produce none.
        Vector rslt = null;
        try
        {
            rslt = ce.execute(cmds);
            // The command line is logged only after the password is masked, here and in both error
            // messages.
            CertificateConfig.debug("[createCertificate] Command is " + getMaskedCommandLine(ce, password), null);
        }
        catch(Exception e)
        {
            String msg = "[createCertificate] An error occurred by creating a certificates. " + 
                           "Command is " + getMaskedCommandLine(ce, password);
            CertificateConfig.error(msg, e);            
            throw new StoreException(msg, e);
        }
        if(rslt != null  && rslt.size() > 0)
        {
            String msg = "[createCertificate] An error occurred by creating a certificates. " + 
                         "Command is " + getMaskedCommandLine(ce, password) + ". " + 
                         "Detail is ";
            // Each output line is followed by a newline so the exception message keeps the
            // command's line structure.
            for(int i = 0; i < rslt.size(); i++)
            {
                msg += (String)rslt.elementAt(i)  + "\n";
            }
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }              
        // The returned password is the one the store was created with: the StoreInfo's own
        // password if set, otherwise the JDK, common or generated one.
        return password;
    }

    //-------------------------------------------------------------------------------------
    /**
     * 鍵データと証明書データから鍵ストアを作成する。<br>
     * 
     * @param info ストア情報
     * @param key 秘密鍵のバイナリデータ
     * @param cert 証明書のバイナリデータ
     * @return パスワード
     * @throws StoreException ストア操作エラー
     */
    public synchronized String createKeyStore(StoreInfo info, byte[] key, byte[] cert)
        throws RemoteException
    {
        // 鍵ストア保存先フルパス作成と保存先ディレクトリチェック
        String path = StorePath.getPath(info);
        // As in createCertificate, the target is the StoreInfo's own path plus storeExt, even when
        // an existing store is found later.
        StorePath.checkDirectory(path);
        path = path + storeExt;
        // 証明書データから証明書情報を作成
        X509Certificate c = bytes2Certificate(cert);
        // The certificate is parsed first because its public key algorithm name, such as RSA,
        // selects the KeyFactory that decodes the PKCS#8 private key bytes; key bytes that the
        // factory cannot decode end in StoreException.
        String keyAlg = c.getPublicKey().getAlgorithm();
        // 鍵データから秘密鍵情報を作成
        Key k = null;
        try
        {            
            KeyFactory kf = KeyFactory.getInstance(keyAlg);
            k = kf.generatePrivate(new PKCS8EncodedKeySpec(key));
        }
        catch(Exception e)
        {
            String msg = "[createKeyStore] It couldn't read the key data. " + 
                         "Certificate algorithm is " + keyAlg;
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        // 鍵ストア作成
        FileOutputStream fos = null;
        // This fresh instance of the configured type is kept only when no store exists yet;
        // otherwise loadKeyStore replaces it with the existing store, read with the same password
        // that will protect the result.
        KeyStore ks = storeMng.getKeyStoreInstance(storeType);
        // パスワード作成
        String password = decidePassword(info);
        try
        {
            KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
            char[] pass = password.toCharArray();
            if(ksi != null)
            {
                ks = loadKeyStore(ksi, password);
            }
            else
            {
                // load(null, pass) initializes an empty store, which KeyStore requires before any
                // entry can be set.
                ks.load(null, pass);
            }
            // Picks the lowest free alias of the form certN by scanning all aliases for each
            // candidate: with cert1 and cert2 present, both are found in turn and cert3 is
            // returned. i is incremented after the candidate is built, so the candidate that ends
            // the loop is the one kept.
            String newAlias = null;
            boolean isFoundSame = true;
            int i = 1;
            while(isFoundSame)
            {
                isFoundSame = false;
                newAlias = "cert" + String.valueOf(i);
                Enumeration aliases = ks.aliases();
                while(aliases.hasMoreElements())
                {
                    if(newAlias.equals(aliases.nextElement()))
                    {
                        isFoundSame = true;
                        break;
                    }
                }
                i++;
            }
            // The private key is protected with the store password and paired with a one-element
            // chain holding only the given certificate.
            ks.setKeyEntry(newAlias, k, pass, new Certificate[]{c});
            // The store is written directly to the target file rather than through a temporary
            // file, and fos is kept so the finally block can close it.
            ks.store(fos = new FileOutputStream(path), pass);
        }
        catch(Exception e)
        {
            String msg = "[createKeyStore] It couldn't create the keystore. " + 
                         "Path is " + getPath(path) + ". " + 
                         "Type is " + storeType;
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        finally
        {
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(Exception e){}
            }
        }
        return password;        
    }

    //-------------------------------------------------------------------------------------
    /**
     * バイナリデータから証明書に変換する。<br>
     * 
     * @param b バイナリデータ
     * @return 証明書情報
     * @throws StoreException ストア操作エラー
     */
    private X509Certificate bytes2Certificate(byte[] b)
        throws StoreException
    {
        ByteArrayInputStream bais = null;
        Certificate cert = null;
        try
        {
            bais = new ByteArrayInputStream(b);
            // The X509 factory reads one certificate from the bytes; CertificateFactory accepts
            // DER or Base64 text between BEGIN and END markers, and any parse failure is wrapped
            // in StoreException.
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            cert = cf.generateCertificate(bais);
        }
        catch(Exception e)
        {
            String msg = "[bytes2Certificate] It couldn't read the certificate data.";
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        finally
        {
            if(bais != null)
            {
                try
                {
                    bais.close();
                }
                catch(Exception e){}
            }
        }
        // A certificate produced by the X509 factory is an X509Certificate, so this cast matches
        // what the factory returns.
        return (X509Certificate)cert;
    }

    //-------------------------------------------------------------------------------------
    /**
     * 証明書、証明書署名要求(CSR)を出力する<br>
     *                       
     * @param info ストア情報
     * @param oType 出力形式 C=CSR E=証明書
     * @return 証明書バイナリデータ
     * @throws StoreException ストア操作エラー
     */
    public byte[] outputCertificate(StoreInfo info, String oType)
        throws RemoteException
    {
        // Passing null lets the three-argument form fall back to the store's first key entry.
        return outputCertificate(info, oType, null);
    }

    //-------------------------------------------------------------------------------------
    /**
     * 証明書、証明書署名要求(CSR)を出力する<br>
     *                       
     * @param info ストア情報
     * @param oType 出力形式 C=CSR E=証明書
     * @param _alias 出力対象の証明書エイリアス
     * @return 証明書バイナリデータ
     * @throws StoreException ストア操作エラー
     */
    public byte[] outputCertificate(StoreInfo info, String oType, String _alias)
        throws RemoteException
    {
        // 鍵ストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi =  storeMng.getKeyStoreInfo(info);
        // Unlike getCertificateList, a missing store is an error here, reported with the path
        // StorePath would build for it.
        if(ksi == null)
        {
            String msg = "[outputCertificate] The keystore is not found. " + 
                         "Path is " + getPath(StorePath.getPath(info));
            CertificateConfig.warn(msg, null);
            throw new StoreNotExistException(msg);
        }
        // パスワード解読
        String password = decidePassword(info);
        // The one-argument decidePassword is used here, so even a PKCS12 store gets the explicit,
        // JDK, common or generated password, and the same password is handed to the CSR command.
        KeyStore ks = loadKeyStore(ksi, password);
        // Without an explicit alias, the first key entry in the store's alias enumeration is used;
        // that order is up to the KeyStore implementation.
        String alias = (_alias == null) ? getKeyAlias(ks, ksi.getPath()) : _alias;
        // C runs an external CSR command against the store file on disk rather than the loaded
        // bytes, E returns the encoded certificate from the loaded store, and any other value,
        // including null, is rejected below.
        if("C".equals(oType))
        {            
            return outputCertSignReq(ksi.getPath(), 
                                     ksi.getType(), 
                                     password, 
                                     alias);           
        }
        if("E".equals(oType))
        {            
            return outputCertificate(ksi.getPath(), alias, ks);
        }
        // 出力対象種別エラー
        String msg = "[outputCertificate] Output type is invalid. " + 
                     "Path is " + getPath(ksi.getPath()) + " . " + 
                     "Type is " + oType;
        CertificateConfig.warn(msg, null);
        throw new StoreException(msg);
    }

    //-------------------------------------------------------------------------------------
    /**
     * 鍵ストアの鍵情報エントリーのエイリアスを1件取得する。<br>
     *
     * 鍵ストア情報、要求ＣＳＲの生成・出力の際に使用。<br>
     * 鍵エントリーが複数存在する場合は最初の１件を返す。<br>
     *       
     * @param ks Keystoreオブジェクト
     * @param path 鍵ストアのフルパス
     * @return 証明書のエイリアス
     * @throws StoreException ストア操作エラー
     */
    private String getKeyAlias(KeyStore ks, String path)
        throws RemoteException
    {
        // キーエントリーのエイリアス
        String alias = null;
        // エイリアス取得
        try
        {
            // Trusted certificate entries are skipped; only entries holding a private key count,
            // and the loop stops at the first one.
            Enumeration e = ks.aliases();
            while (e.hasMoreElements())
            {
                String name = (String)e.nextElement();
                if(ks.isKeyEntry(name))
                {
                    // 最初のキーエントリーのエイリアスを取得
                    alias = name;
                    break;
                }
            }
        }
        catch(Exception e)
        {
            String msg = "[getKeyAlias] It failed in reading of the keystore. " + 
                         "Path is " + getPath(path);
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);            
        }                
        // A store holding only trusted certificates leaves alias null and is reported as
        // StoreException instead of returning null.
        if(alias == null)
        {
            String msg = "[getKeyAlias] Key entry is not found in the keystore. " + 
                         "Path is " + getPath(path);
            CertificateConfig.warn(msg, null);
            throw new StoreException(msg);            
        }
        return alias;
    }

    //-------------------------------------------------------------------------------------
    /**
     * 証明書署名要求(CSR)を出力する<br>
     *                       
     * @param path ストアのフルパス
     * @param type ストアのタイプ
     * @param pass ストアのパスワード
     * @param alias ＣＳＲ要求元証明書のエイリアス
     * @return 証明書バイナリデータ
     * @throws StoreException ストア操作エラー
     */
    private byte[] outputCertSignReq(String path, String type, String pass, String alias)
        throws RemoteException
    {
        // The CSR goes to a sibling file named after the store path plus a suffix from
        // DateTimeObject.getCurrentString with a millisecond-level pattern; this file is read and
        // deleted before returning.
        String file = path + "." + DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
        // ＣＳＲ作成の為のコマンド作成
        String[] cmds = CertificateCommand.getCertReqCommand(path, pass, type, alias, file);
        // ＣＳＲの作成
        CommandExecuter ce = new CommandExecuter();
        Vector rslt = null;
        try
        {
            rslt = ce.execute(cmds);
            CertificateConfig.debug("[outputCertSignReq] Command is " + getMaskedCommandLine(ce, pass), null);
        }
        catch(Exception e)
        {
            String msg = "[outputCertSignReq] An error occurred by creating a CSR. " + 
                         "Command is " + getMaskedCommandLine(ce, pass);
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        // Any output from the command means failure. The lines are joined without separators, and
        // if the text "password was incorrect" occurs at a position past the start, the more
        // specific StorePasswordIncorrectException is thrown instead.
        if(rslt != null  && rslt.size() > 0)
        {
            String msg = "[outputCertSignReq] An error occurred by creating a CSR. " + 
                         "Command is " + getMaskedCommandLine(ce, pass) + ". " + 
                         "Detail is ";
            for(int i = 0; i < rslt.size(); i++)
            {
                msg += (String)rslt.elementAt(i);
            }
            CertificateConfig.error(msg, null);
            if(msg.indexOf("password was incorrect") > 0)
            {
                throw new StorePasswordIncorrectException(msg);
            }
            throw new StoreException(msg);
        }        
        File f = new File(file);
        // File.length gives 0 for a missing file as well as an empty one, so both cases are caught
        // by the check below.
        int ln = (int)f.length();
        if(ln == 0)
        {
            String msg = "[outputCertSignReq] There is not the made CSR. " + 
                         "Path is " + getPath(f);
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
        // ＣＳＲの読込み
        byte[] data = new byte[ln];
        DataInputStream dis = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(f);
            dis = new DataInputStream(fis);
            // readFully fills the whole array sized from the file length and throws EOFException
            // if the file turns out shorter.
            dis.readFully(data);
        }
        catch(Exception e)
        {
            String msg = "[outputCertSignReq] It failed in reading of the made CSR. " + 
                         "Path is " + getPath(f);
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        finally
        {
            if(dis != null)
            {
                try
                {
                    dis.close();
                }
                catch(Exception e){}
            }
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e){}
            }
        }
        // 一時ファイルの削除
        if(!f.delete())
        {
            // A temporary file that cannot be removed is an error even though the CSR was read, so
            // no data is returned in that case.
            String msg = "[outputCertSignReq] It failed in deletion of the CSR. " + 
                         "Path is " + getPath(f);
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
        return data;
    }

    //-------------------------------------------------------------------------------------
    /**
     * ログ出力用に、コマンドライン中のパスワードを伏せ字にする。<br>
     * 
     * @param ce コマンド実行クラス
     * @param password 伏せるパスワード
     * @return コマンドライン
     */
    private String getMaskedCommandLine(CommandExecuter ce, String password)
    {
        // String.replace swaps every literal occurrence, so with password abcdef the line "tool -p
        // abcdef -k abcdef" becomes "tool -p ******** -k ********", and the fixed-length mask
        // hides the length. Null or empty passwords leave the line as is, since replacing an empty
        // string would insert the mask between every character.
        String line = ce.getCommandLine();
        if(line == null || password == null || password.length() == 0)
            return line;
        return line.replace(password, "********");
    }

    //-------------------------------------------------------------------------------------
    /**
     * 証明書を出力する<br>
     *                       
     * @param path ストアのフルパス
     * @param alias エントリーの名前
     * @param ks Keystoreオブジェクト
     * @return 証明書バイナリデータ
     * @throws StoreException ストア操作エラー
     */
    private byte[] outputCertificate(String path, String alias, KeyStore ks)
        throws RemoteException
    {
        byte[] data = null;
        try
        {
            // getCertificate returns a trusted entry's certificate, or the first certificate of a
            // key entry's chain, and null for an unknown alias.
            Certificate cert = ks.getCertificate(alias);
            if(cert == null)
            {
                String msg = "[outputCertificate] There is not the certificate in the keystore. " + 
                             "Path is " + getPath(path) + ". " + 
                             "Alias is " + alias;
                CertificateConfig.error(msg, null);
                throw new StoreException(msg);
            }
            // getEncoded gives the certificate's standard encoding, DER for X.509.
            data = cert.getEncoded();
        }
        catch(StoreException e)
        {
            // The StoreException raised above is rethrown as is, so the generic handler below does
            // not wrap it a second time.
            throw e;
        }
        catch(Exception e)
        {
            String msg = "[outputCertificate] It couldn't get the certificate data. " + 
                         "Path is " + getPath(path) + ". " + 
                         "Alias is " + alias;
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        return data;        
    }

    //-------------------------------------------------------------------------------------
    /**
     * ルート証明書を追加する機能<br>                       
     * 
     * @param info ストア情報
     * @param cert 証明書のバイナリデータ
     * @throws StoreException ストア操作エラー
     */
    public synchronized void importCertificate2TrustStore(StoreInfo info, byte[] cert)
        throws RemoteException
    {
        // 鍵ストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
        KeyStore ks = null;
        String path = null;
        String newPath = null;
        // パスワード取得
        String password = decidePassword(info);
        // Three cases follow. Without a store, an empty one is created at the StoreInfo path. An
        // existing PKCS12 store is copied into the configured type and saved under the same base
        // name with storeExt. Any other store is loaded and rewritten at its own path.
        if(ksi == null)
        {
            // 鍵ストア保存先フルパス作成と保存先ディレクトリチェック
            path = StorePath.getPath(info);
            StorePath.checkDirectory(path);
            path = path + storeExt;
            newPath = path;
            ks = storeMng.getKeyStoreInstance(storeType);
            try
            {
                // load(null, null) initializes an empty store with no password, which is required
                // before entries can be added.
                ks.load(null, null);
            }
            catch(Exception e)
            {
                String msg = "[importCertificate2TrustStore] It failed in initialization of KeyStore. " + 
                             "Path is " + getPath(path);
                CertificateConfig.error(msg, e);
                throw new StoreException(msg, e);
            }
        }
        else if("PKCS12".equals(ksi.getType()))
        {
            // KeyStoreタイプ統一処理
            path = ksi.getPath();
            // getRemoveExtension drops the PKCS12 file's extension, so a store at name.p12 would
            // be rewritten as name plus storeExt.
            newPath = StorePath.getRemoveExtension(path) + storeExt;
            // The old PKCS12 store is opened with the two-argument decidePassword, which can read
            // PKCS12 password files, while the rewritten store is saved with the one-argument
            // password decided above.
            ks = shiftKeyStore(ksi, decidePassword(info, ksi.getType()));
        }
        else
        {
            // 既存のKeyStoreを取得
            path = ksi.getPath();
            newPath = path;
            ks = loadKeyStore(ksi, password);
        }
        X509Certificate c = bytes2Certificate(cert);
        String tmpStr = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
        // The new content is first written to a sibling temporary file beside the old path, so a
        // failure while storing leaves the existing file as it was.
        File fTmp = new File(path + "." + tmpStr);
        FileOutputStream fos = null;
        boolean renameFlg = true;
        try
        {
            // ストアに既にあるか検証
            String alias = ks.getCertificateAlias(c);
            // getCertificateAlias finds an entry whose certificate equals the given one; if there
            // is one, nothing is written and the method returns without error.
            if(alias != null)
                return;
            // ストアに無かった場合は、登録処理開始
            alias = getImportAlias(ks, c);
            ks.setCertificateEntry(alias, c);
            // 証明書的一時ファイル作成
            fos = new FileOutputStream(fTmp);
            ks.store(fos, password.toCharArray());
            // The stream is closed before the delete and rename, because an open handle can stop
            // either on some file systems.
            fos.close();
            // 既存のKeystoreをを削除
            File oldStore = new File(path);
            // The old file is deleted, then the cache entry is dropped, and only then is the
            // temporary file renamed to newPath. When newPath differs from path, this removes the
            // old PKCS12 file.
            if(oldStore.exists())
            {
                if(!oldStore.delete())
                {
                    throw new Exception("It couldn't remove the store file. " + 
                                        "Path is " + getPath(oldStore));
                }
            }
            storeMng.removeKeyStore(info);
            // 一時ファイルをリネーム
            File newStore = new File(newPath);
            // renameTo reports failure by returning false rather than throwing, so the flag is
            // checked after the try; by then the old store is already deleted and the new content
            // remains under the temporary name.
            renameFlg = fTmp.renameTo(newStore);
        }
        catch(Exception e)
        {
            // On any failure the temporary file is removed and the cache entry dropped before the
            // StoreException is raised.
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(Exception e1){}
            }
            fTmp.delete();
            storeMng.removeKeyStore(info);
            String msg = "[importCertificate2TrustStore] It couldn't store the certificate. " + 
                         "Path is " + getPath(newPath);
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        if(!renameFlg)
        {
            String msg = "[importCertificate2TrustStore] It couldn't rename the store file. " + 
                         "From " + getPath(fTmp) + " To " + getPath(newPath);
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
    }


    //-------------------------------------------------------------------------------------
    /**
     * キーストア情報をKeyStoreに移し替える処理<br>
     *
     * １．既存KeyStore型をKeyStore型に移し替える。
     * ２．java.security.cert.Certificate⇒java.security.cert.X509Certificate
     * の変換は行わない。
     * 
     * @param ksi 鍵ストア情報
     * @param password KeyStoreのパスワード
     * @return java.security.KeyStoreオブジェクト
     * @throws StoreException ストア操作エラー
     */
    private KeyStore shiftKeyStore(KeyStoreInfo ksi, String password)
        throws RemoteException
    {
        // The old store is fully loaded first, so a wrong password stops the conversion before
        // anything is built.
        KeyStore oldKs = loadKeyStore(ksi, password);
        KeyStore newKs = storeMng.getKeyStoreInstance(storeType);
        try
        {
            // Every alias is copied. Key entries keep their key and chain, and the store password
            // serves as each key's password both to read it and to protect it again. All other
            // entries become trusted certificates. A key protected by a different password cannot
            // be read and ends in StoreException.
            newKs.load(null, null);
            Enumeration e = oldKs.aliases();
            while (e.hasMoreElements())
            {
                String alias = (String)e.nextElement();
                if(oldKs.isKeyEntry(alias))
                {
                    char[] passChar = password.toCharArray();
                    Key key = oldKs.getKey(alias, passChar);
                    Certificate[] chain = oldKs.getCertificateChain(alias);
                    newKs.setKeyEntry(alias, key, passChar, chain);
                }
                else
                {
                    Certificate cert = oldKs.getCertificate(alias);
                    newKs.setCertificateEntry(alias, cert);
                }
            }
        }
        catch(Exception e)
        {
            String msg = "[shiftKeyStore] It failed in a shift of KeyStore information. " + 
                         "Path is " + getPath(ksi.getPath());
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        return newKs;
    }

    //-------------------------------------------------------------------------------------
    /**
     * 登録時エイリアス取得処理取得<br>
     * 
     * @param ks KeyStoreオブジェクト
     * @param cert java.security.cert.Certificateオブジェクト
     * @return 登録用のエイリアス
     * @throws Exception エラー
     */
    private String getImportAlias(KeyStore ks, Certificate cert)
        throws Exception
    {
        String alias = null;
        // The new certificate's public key is compared with that of each entry's certificate in
        // enumeration order, and the first alias that matches is returned.
        PublicKey inKey = cert.getPublicKey();
        boolean exist = false;
        Enumeration e = ks.aliases();
        while (e.hasMoreElements())
        {
            alias = (String)e.nextElement();
            if(inKey.equals(ks.getCertificate(alias).getPublicKey()))
            {
                exist = true;
                break;
            }
        }
        // With no match, including an empty store, the alias comes from
        // DateTimeObject.getCurrentString with the same pattern used for temporary file suffixes.
        if(!exist)
            alias = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
        return alias;
    }
        
    //-------------------------------------------------------------------------------------
    /**
     * サーバ証明書を取り込み<br>
     *                       
     * @param info ストア情報
     * @param cert 証明書のバイナリデータ
     * @throws StoreException ストア操作エラー
     */
    public synchronized void importCertificate2KeyStore(StoreInfo info, byte[] cert)
        throws RemoteException
    {
        // 鍵ストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
        KeyStore ks = null;
        String path = null;
        String newPath = null;
        // パスワード取得
        String password = decidePassword(info);
        // The same three store cases apply as in the trust store import, except that a newly
        // created store is logged as a warning and the PKCS12 conversion reuses the password
        // decided above.
        if(ksi == null)
        {
            // 鍵ストア保存先フルパス作成と保存先ディレクトリチェック
            path = StorePath.getPath(info);
            StorePath.checkDirectory(path);
            path = path + storeExt;
            newPath = path;
            ks = storeMng.getKeyStoreInstance(storeType);
            try
            {
                ks.load(null, null);
            }
            catch(Exception e)
            {
                String msg = "[importCertificate2KeyStore] It failed in initialization of KeyStore. " + 
                             "Path is " + getPath(path);
                CertificateConfig.error(msg, e);
                throw new StoreException(msg, e);
            }
            String msg = "[importCertificate2KeyStore] made keystore newly. " + 
                         "Path is " + getPath(StorePath.getPath(info));
            CertificateConfig.warn(msg, null);
        }
        else if("PKCS12".equals(ksi.getType()))
        {
            // KeyStoreタイプ統一処理
            path = ksi.getPath();
            newPath = StorePath.getRemoveExtension(path) + storeExt;
            ks = shiftKeyStore(ksi, password);
        }
        else
        {
            // 既存のKeyStoreを取得
            path = ksi.getPath();
            newPath = path;
            ks = loadKeyStore(ksi, password);
        }
        // バイナリデータから証明書を作成
        X509Certificate c = bytes2Certificate(cert);
        FileOutputStream fos = null;
        String tmpStr = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
        File fTmp = new File(path + "." + tmpStr);
        boolean renameFlg = true;
        char[] passChar = password.toCharArray();
        try
        {
            // ストアに既にあるか検証
            String alias = ks.getCertificateAlias(c);
            // A certificate already present under any alias ends the method without writing.
            if(alias != null)
                return;
            // ストアに無かった場合は、登録処理開始
            // 登録用のエイリアスを作成
            alias = getImportAlias(ks, c);
            if(ks.isKeyEntry(alias))
            {
                Key key = ks.getKey(alias, passChar);
                Certificate[] certs = { c };
                ks.setKeyEntry(alias, key, passChar, certs);
            }
            else
            {
                ks.setCertificateEntry(alias, c);
            }
            // 鍵エントリのエイリアスの一覧を作成
            Hashtable cList = new Hashtable();
            Vector chain = new Vector();
            // UserAliases:鍵エントリのエイリアス一覧
            String userAlias = null;
            Hashtable userAliases = new Hashtable();
            Enumeration e = ks.aliases();
            while (e.hasMoreElements())
            {
                alias = (String)e.nextElement();
                X509Certificate xCert = (X509Certificate)ks.getCertificate(alias);
                if(!ks.isKeyEntry(alias))
                {
                    // 証明書一覧を作成
                    cList.put(xCert.getSubjectX500Principal(), xCert);
                }
                else
                {
                    userAliases.put(alias, xCert);
                }
            }
            for(Iterator itr = userAliases.keySet().iterator(); itr.hasNext();)
            {
                chain.clear();
                String salias = (String)itr.next();
                X509Certificate xCert = (X509Certificate)userAliases.get(salias);
                Principal subject = xCert.getSubjectX500Principal();
                Principal issuer = xCert.getIssuerX500Principal();
                chain.add(xCert);
                // チェーンの完成判定（issuerがその証明書と等しい場合は完了）
                while(!subject.equals(issuer))
                {
                    // 親証明書を取得
                    xCert = (X509Certificate)cList.get(issuer);
                    if(xCert == null)
                        break;
                    chain.add(xCert);
                    subject = xCert.getSubjectX500Principal();
                    issuer = xCert.getIssuerX500Principal();
                }
                // Only a chain with at least one issuer found replaces the key entry; a lone leaf
                // keeps the chain the entry already had.
                if(chain.size() > 1)
                {
                    // 親証明書が1件以上あった場合
                    // 証明書のエントリ登録
                    Certificate[] certs = new Certificate[chain.size()];
                    chain.toArray(certs);
                    // The key is read again with the store password and stored under the same
                    // alias with the completed chain.
                    Key key = ks.getKey(salias, passChar);
                    ks.setKeyEntry(salias, key, passChar, certs);
                }
            }
            // 証明書的一時ファイル作成
            fos = new FileOutputStream(fTmp);
            ks.store(fos, passChar);
            fos.close();
            // 既存のKeystoreをを削除
            File oldStore = new File(path);
            // deleteStore removes the old file and drops the cache entry, throwing if deletion
            // fails; when no old file exists, only the cache entry is dropped.
            if(oldStore.exists())
            {
                deleteStore(path, info);
            }
            else
            {
                storeMng.removeKeyStore(info);
            }
            // 一時ファイルをリネーム
            File newStore = new File(newPath);
            renameFlg = fTmp.renameTo(newStore);
        }
        catch(Exception e)
        {
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(Exception e1){}
            }
            fTmp.delete();
            // Exceptions that already are RemoteException are rethrown unchanged, without the
            // cache removal below; other failures drop the cache entry and are wrapped in
            // StoreException.
            if(e instanceof RemoteException)
                throw (RemoteException)e;
            storeMng.removeKeyStore(info);
            String msg = "[importCertificate2KeyStore] It couldn't store the certificate. " + 
                         "Path is " + getPath(path);
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);        
        }
        // As in the trust store import, a false result from renameTo is reported only after the
        // old store was deleted.
        if(!renameFlg)
        {
            String msg = "[importCertificate2KeyStore] It couldn't rename the store file. " + 
                         "From " + getPath(fTmp) + " To " + getPath(newPath);
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
    }


    //-------------------------------------------------------------------------------------
    /**
     * 証明書を１件削除する<br>
     *
     * @param info ストア情報
     * @param alias 証明書のエイリアス
     * @throws StoreException ストア操作エラー
     */
    public synchronized void deleteCertificate(StoreInfo info, String alias)
        throws RemoteException
    {
        // 鍵ストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
        if(ksi == null)
        {
            String msg = "[deleteCertificate] The keystore is not found. " + 
                         "Path is " + getPath(StorePath.getPath(info));
            CertificateConfig.warn(msg, null);
            throw new StoreNotExistException(msg);
        }
        // For a PKCS12 store the alias is not used: the store is loaded only to check the
        // password, and then the whole file is deleted through deleteStore.
        if("PKCS12".equals(ksi.getType()))
        {
            // パスワードチェック
            loadKeyStore(ksi, decidePassword(info));
            deleteStore(ksi.getPath(), info);
            return;            
        }
        // パスワード取得
        String password = decidePassword(info);
        KeyStore ks = loadKeyStore(ksi, password);
        FileOutputStream fos = null;
        File newStore = null;
        boolean renameFlg = true;
        try
        {
            // The entry is removed in memory. The store is then written to a suffixed temporary
            // file and closed, the old file is deleted with its cache entry dropped, and the
            // temporary file is renamed to the original path.
            if(ks.containsAlias(alias))
            {
                // 一時ファイルを作成
                ks.deleteEntry(alias);
                newStore = new File(ksi.getPath() + "." + 
                                    DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
                fos = new FileOutputStream(newStore);
                ks.store(fos, password.toCharArray());
                fos.close();
                // 既存のKeystoreをを削除
                File store = new File(ksi.getPath());
                deleteStore(ksi.getPath(), info);
                // 一時ファイルをリネーム
                renameFlg = newStore.renameTo(store);
            }
            else
            {
                // An unknown alias is raised inside the try, so it passes through the catch below,
                // where no temporary file exists yet.
                String msg = "[deleteCertificate] The certificate is not found in the keystore. " + 
                             "Path is " + getPath(ksi.getPath()) + " . " + 
                             "Alias is " + alias;
                CertificateConfig.error(msg, null);
                throw new StoreException(msg);
            }
        }
        catch(Exception e)
        {
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(Exception e1){}
            }
            // newStore is still null when the failure came before the temporary file was named, so
            // there is nothing to delete.
            if(newStore != null)
                newStore.delete();
            if(e instanceof RemoteException)
                throw (RemoteException)e;
            storeMng.removeKeyStore(info);
            String msg = "[deleteCertificate] It couldn't delete the certificate. " + 
                         "Path is " + getPath(ksi.getPath()) + " . " + 
                         "Alias is " + alias;
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        if(!renameFlg)
        {
            String msg = "[deleteCertificate] It couldn't rename the store file. " + 
                         "From " + getPath(newStore) + " To " + getPath(ksi.getPath());
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
    }

    //-------------------------------------------------------------------------------------
    /**
     * 鍵ストアの削除する<br>
     * 
     * @param path ストアのフルパス
     * @param info ストア情報
     * @throws StoreException ストア操作エラー
     */
    private void deleteStore(String path, StoreInfo info)
        throws RemoteException
    {
        File f = new File(path);
        // removeKeyStore is called in all three outcomes before any exception; a missing file
        // raises StoreNotExistException and a failed delete raises StoreException.
        if(!f.exists())
        {
            storeMng.removeKeyStore(info);
            String msg = "[deleteStore] The keystore is not found. " + 
                         "Path is " + getPath(path);
            CertificateConfig.warn(msg, null);
            throw new StoreNotExistException(msg);
        }
        else if(f.delete())
        {
            storeMng.removeKeyStore(info);
        }
        else
        {
            storeMng.removeKeyStore(info);
            String msg = "[deleteStore] It failed in deletion of the keystore. " + 
                         "Path is " + getPath(path);
            CertificateConfig.error(msg, null);
            throw new StoreException(msg);
        }
    }

    //-------------------------------------------------------------------------------------
    /**
     * キーストア情報を取得する<br>
     * 
     * @param info ストア情報
     * @return ストア情報
     * @throws StoreException ストア操作エラー
     */
    public KeyStoreInfo getStore(StoreInfo info)
        throws RemoteException
    {
        // 鍵ストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
        // A missing store is reported with info.getKeyString rather than a path.
        if(ksi == null)
        {
            String msg = "[getStore] The keystore is not found. " + 
                         info.getKeyString();
            CertificateConfig.warn(msg, null);
            throw new StoreNotExistException(msg);
        }
        // The decided password is recorded on the returned KeyStoreInfo and then verified by
        // loading the store. A wrong password throws from loadKeyStore, and the parsed KeyStore
        // itself is discarded.
        ksi.setPassword(decidePassword(info, ksi.getType()));
        loadKeyStore(ksi, ksi.getPassword());
        return ksi;
    }

    //-------------------------------------------------------------------------------------
    /**
     * 鍵ストアが存在するかをチェックする<br>
     * 
     * @param info ストア情報
     * @return false=not exist true=exist
     * @throws StoreException ストア操作エラー
     */
    public boolean isExistStore(StoreInfo info)
        throws RemoteException
    {
        // 鍵ストア情報取得（キャッシュ検索→filedata取得）
        KeyStoreInfo ksi = storeMng.getKeyStoreInfo(info);
        // Only a missing KeyStoreInfo gives false; a store that exists but cannot be opened, for
        // example with a wrong password, throws from loadKeyStore instead.
        if(ksi == null)
        {
            return false;
        }
        String password = decidePassword(info, ksi.getType());
        KeyStore ks = loadKeyStore(ksi, password);
        if(ks == null)
        {
            return false;
        }
        return true;
    }

    //-------------------------------------------------------------------------------------
    /**
     * パスワードを決定する。<br>
     * ストア情報にパスワードが設定されている場合はそれを使用。<br>
     * JDKストアの場合JDKストア用パスワードを使用。<br>
     * 共通ストアの場合共通設定情報より取得。<br>
     * それ以外の場合引数のストア情報より生成。<br>
     * 
     * @param info ストア情報
     * @return パスワード
     * @throws StoreException ストア操作エラー
     */
    private String decidePassword(StoreInfo info)
        throws RemoteException
    {
        String passwd = null;
        if(info.getPassword() != null)
        {
            passwd = info.getPassword();
        }
        else if(info.isJDKStore())
        {
            passwd = CertificateConfig.getJdkStorePassword();
        }
        else if(info.isCommonStore())
        {
            // Common store passwords are looked up by store mode concatenated with store code.
            String key = info.getStoreMode() + info.getStoreKbn();
            passwd = CertificateConfig.getCommonStorePassword(key);
        }
        else
        {
            passwd = makePasswd(info);
        }
        // All four sources are checked against the same inclusive bounds: a 5-character password
        // is rejected, one of 6 up to getStorePasswordLength characters is accepted, and a null
        // from either config lookup is rejected as well.
        if(passwd == null || passwd.length() < 6 || 
           passwd.length() > CertificateConfig.getStorePasswordLength())
        {
            String msg = "[decidePassword] Store password length is invalid. " + 
                         "Length must be a range of " + 
                         CertificateConfig.getStorePasswordLength() + 
                         " characters from 6 characters.";
            CertificateConfig.warn(msg, null);
            throw new StorePasswordIncorrectException(msg);
        }
        return passwd;        
    }

    //-------------------------------------------------------------------------------------
    /**
     * パスワードを生成する。<br>    
     * ストア名の長さが３の倍数になるまで末尾に０を追加し、
     * BASE64エンコードしたものをパスワードとする。<br>
     *       
     * @param info ストア情報
     * @return パスワード
     */
    private String makePasswd(StoreInfo info)
    {
        // Zeros are appended until the length is a multiple of 3, so standard Base64 of one-byte
        // characters needs no '=' padding: "abcd" becomes "abcd00", six characters that encode to
        // eight. A name of one to three characters encodes to four, which decidePassword rejects
        // as shorter than 6.
        String name = info.getStoreName();

        // ３文字境界まで末尾に０を追加する
        while((name.length() % 3) != 0)
            name += "0";

        // BASE64encode変換
        Base64Encoder b64e = new Base64Encoder(name);
        // パスワード作成
        return b64e.processString();
    }

    //-------------------------------------------------------------------------------------
    /**
     * 既存のストア用のパスワードを決定する。<br>
     * ストア情報にパスワードが設定されている場合はそれを使用。<br>
     * PKCS12タイプのトラストストア・共通ストアの場合はPKCS12用のパスワードを取得。<br>
     * それ以外のPKCS12タイプの場合は例外発生。<br>
     * 
     * @param info ストア情報
     * @param type ストアのタイプ
     * @return 既存のストアのパスワード（PKCS12以外で未設定の場合はnull）
     * @throws StoreException ストア操作エラー
     */
    private String decidePassword(StoreInfo info, String type)
        throws RemoteException
    {
        // An explicit password always wins. PKCS12 stores look up a password only when they are
        // trust or common stores, and any other PKCS12 store without one is rejected. Other store
        // types get null, which loadKeyStore passes on as a null char array. Unlike the
        // one-argument overload, no length check is made.
        if(info.getPassword() != null)
            return info.getPassword();
        if("PKCS12".equals(type))
        {
            if(info.isTrustStore())
            {
                return getPKCS12Password(info);
            }
            else if(info.isCommonStore())
            {
                return getPKCS12Password(info);
            }
            else
            {
                String msg = "[decidePassword] The KeyStore type is PKCS12, but password is not set.";
                CertificateConfig.warn(msg, null);
                throw new StorePasswordIncorrectException(msg);
            }
        }
        return null;        
    }

    //-------------------------------------------------------------------------------------
    /**
     * PKCS12_***のパスワードファイルより、対象ストアのパスワードを取得する。<br>
     * 共通ストアの場合は共通設定より取得する。<br>
     * 読み込んだパスワードファイルはキャッシュする。<br>
     *
     * @param info ストア情報
     * @return ストアのパスワード
     * @throws StoreException ストア操作エラー
     */
    private synchronized String getPKCS12Password(StoreInfo info)
        throws RemoteException
    {
        // Common stores never read a password file; their password comes from the common settings
        // keyed by store mode plus store code.
        if(info.isCommonStore())
        {
            // 共通ストア処理
            String key = info.getStoreMode() + info.getStoreKbn();
            return CertificateConfig.getCommonStorePassword(key);
        }
        String password = null;
        // Password files are cached per store mode plus use code. A cached file is used only if it
        // has a non-empty entry for this store name; otherwise the file is read again, so entries
        // added to it later are found.
        String key = info.getStoreMode() + info.getUseKbn();
        Properties p = (Properties)pkcs12List.get(key);
        if(p != null)
        {
            password = p.getProperty(info.getStoreName());
            if((password != null) && (password.length() != 0))
            {
                return password;
            }
        }
        p = new Properties();
        FileInputStream fis = null;
        // The file is named PKCS12_ followed by that key, directly under the configured store
        // root; for example, mode M and use code U give PKCS12_MU.
        String path = getPath(CertificateConfig.getStoreRoot() + FS + "PKCS12_" + key);
        try
        {
            fis = new FileInputStream(path);
            p.load(fis);
        }
        catch(Exception e)
        {
            // On a read failure, and further down when the name has no non-empty entry, the cache
            // slot is set to null, which HashMap allows, so the next call reads the file again.
            pkcs12List.put(key, null);
            String msg = "[getPKCS12Password] The KeyStore type is PKCS12, but it couldn't " + 
                         "load the password file. " + 
                         "Path is " + getPath(path);
            CertificateConfig.warn(msg, e);
            throw new StorePasswordIncorrectException(msg, e);
        }
        finally
        {
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e){}
            }
        }
        // Property keys are store names and values are passwords; the loaded file is cached only
        // when it answers this request.
        password = p.getProperty(info.getStoreName());
        if((password != null) && (password.length() != 0))
        {
            pkcs12List.put(key, p);
            return password;
        }
        pkcs12List.put(key, null);
        String msg = "[getPKCS12Password] The KeyStore type is PKCS12, but password is not found. " + 
                     "Please confirm the password file. " + 
                     "Path is " + getPath(path);
        CertificateConfig.warn(msg, null);
        throw new StorePasswordIncorrectException(msg);
    }

    //-------------------------------------------------------------------------------------
    /**
     * 鍵ストアよりKeyStoreオブジェクトを取得機能<br>
     *                       
     * @param ksi 鍵ストア情報
     * @param password ストアのパスワード
     * @return java.security.KeyStoreオブジェクト
     * @throws StoreException ストア操作エラー
     */
    private KeyStore loadKeyStore(KeyStoreInfo ksi, String password)
        throws RemoteException
    {
        KeyStore ks = null;
        ByteArrayInputStream bais = null;
        char[] passChar = null;
        // A null password stays a null char array when passed to KeyStore.load.
        if(password != null)
            passChar = password.toCharArray();
        try
        {
            // The store is parsed from the bytes held in KeyStoreInfo, using its recorded type and
            // provider, not from the file on disk.
            bais = new ByteArrayInputStream(ksi.getData());
            // keystore作成
            ks = KeyStore.getInstance(ksi.getType(), ksi.getProvider());
        }
        catch(Exception e)
        {
            String msg = "[loadKeyStore] It couldn't load the store. " + 
                         "Path is " + getPath(ksi.getPath());
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        finally
        {
            // Closing a ByteArrayInputStream has no effect, so the stream is still readable by
            // load below.
            if(bais != null)
            {
                try
                {
                    bais.close();
                }
                catch(Exception e){}
            }
        }
        // KeyStore.load reports a wrong password as IOException, so every IOException here is
        // mapped to StorePasswordIncorrectException, while other failures, such as an unsupported
        // algorithm or certificate, become StoreException.
        try
        {
            // ここで既にパスワード相違による例外が発生する
            ks.load(bais, passChar);
        }
        catch(IOException e)
        {
            String msg = "[loadKeyStore] It couldn't load the store. " + 
                         "Path is " + getPath(ksi.getPath());
            CertificateConfig.warn(msg, e);
            throw new StorePasswordIncorrectException(msg, e);
        }
        catch(Exception e)
        {
            String msg = "[loadKeyStore] It couldn't load the store. " + 
                         "Path is " + getPath(ksi.getPath());
            CertificateConfig.error(msg, e);
            throw new StoreException(msg, e);
        }
        finally
        {
            if(bais != null)
            {
                try
                {
                    bais.close();
                }
                catch(Exception e){}
            }
        }
        return ks;
    }

    //-------------------------------------------------------------------------------------
    /**
     * CanonicalPathを取得。
     * 
     * @param path パス
     * @return パス
     */
    private String getPath(String path)
    {
        // The canonical form resolves relative parts for log messages; if getCanonicalPath throws,
        // the path as given is returned, so message building never fails.
        File f = new File(path);
        try
        {
            return f.getCanonicalPath();
        }
        catch(Exception e)
        {
            return f.getPath();
        }
    }

    //-------------------------------------------------------------------------------------
    /**
     * CanonicalPathを取得。
     * 
     * @param f ファイル
     * @return パス
     */
    private String getPath(File f)
    {
        // Same fallback as the String overload, for callers that already hold a File.
        try
        {
            return f.getCanonicalPath();
        }
        catch(Exception e)
        {
            return f.getPath();
        }
    }
}
