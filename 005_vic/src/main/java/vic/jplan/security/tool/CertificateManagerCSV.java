/*
 * Runs batch certificate-store jobs that are driven by CSV files in one directory, for one store
 * mode and store kbn at a time. The execute method checks that mode and kbn are valid, then uses
 * the menu code to pick one job. The jobs are: create certificates, list stores, list the
 * certificates of the listed stores, export certificate data, or delete certificates. Each CSV row
 * fills a StoreInfo and goes to the CertificateService. The first failing row stops the whole run,
 * and an error is printed that names the file and row number. Before a new output file is written,
 * any existing file with the same name is renamed by its modification time.
 */
package vic.jplan.security.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateInfoTokenizer;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceException;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreException;
import vic.jplan.security.cert.StoreExistException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StoreNotExistException;
import vic.jplan.security.cert.StorePasswordIncorrectException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Holds no state besides the service and the CSV directory, so one instance can run several jobs
 * one after another.
 */
public class CertificateManagerCSV {
    /**
     * Resource bundle for the "security" messages and CSV header captions used in every console
     * message and header row.
     */
    private static FrRes fr = FrRes.get("security");
    /**
     * Platform path separator placed between a directory and a file name whenever an input or
     * output path is built.
     */
    private static final String FS = System.getProperty("file.separator");
    
    /**
     * Menu codes for execute. They are compared with equals, so a null or unknown menu falls
     * through to the error branch.
     */
    public static final String CREATE = "0";
    public static final String S_LIST = "1";
    public static final String C_LIST = "2";
    public static final String OUTPUT = "3";
    public static final String DELETE = "4";
    
    /**
     * Header row of the STORE_LIST file: use kbn and store id, the two columns that
     * getStoreNameList writes for each store.
     */
    private static final String STORE_LIST_HEADER =
        fr.getValue("USEKBN") + "," +
        fr.getValue("STORE_ID");
    /**
     * Header row of the CERT_LIST file. It begins with the store list columns and adds the
     * certificate columns; the data rows below it come from CertificateInfo.toString().
     */
    private static final String CERT_LIST_HEADER =
        STORE_LIST_HEADER + "," +
        fr.getValue("ALIAS") + "," +
        fr.getValue("SUBJECT") + "," +
        fr.getValue("ISSUER") + "," +
        fr.getValue("SERIALNO") + "," +
        fr.getValue("START_VALIDITY") + "," +
        fr.getValue("END_VALIDITY") + "," +
        fr.getValue("VALIDITY_STS") + "," +
        fr.getValue("FINGER_MD5") + "," +
        fr.getValue("FINGER_SHA1") + "," +
        fr.getValue("FILE_PATH");
    
    /**
     * Service that does all store work: create, list, export and delete.
     */
    private CertificateService service = null;
    /**
     * Directory that holds the fixed-name input CSVs and receives the STORE_LIST and CERT_LIST
     * outputs.
     */
    private String csvPath = null;
    
    /**
     * Stores both arguments without checking them; a bad directory only shows up when a job opens
     * or checks a file.
     */
    public CertificateManagerCSV(CertificateService service, String csvPath) {
        this.service = service;
        this.csvPath = csvPath;
    }
    
    /**
     * Validates mode and kbn, then runs exactly one job chosen by menu. Unknown values print a
     * localized message and throw CertificateServiceException.
     */
    public void execute(String menu, String mode, String kbn) throws Exception {
        //
        // StoreInfo 作成
        //
        StoreInfo info = new StoreInfo();
        // The same StoreInfo, carrying this mode and kbn, is passed to every job except C_LIST,
        // which builds its own StoreInfo for each row from the raw strings.
        info.setStoreMode(mode);
        info.setStoreKbn(kbn);
        // An empty name for the mode means the code is not recognized, so the mode is rejected.
        if (info.getStoreModeByName().length() == 0) {
            System.out.println(fr.getValue("ERR_STORE_MODE") + " " + mode);
            throw new CertificateServiceException("A invalid store mode was specified. Mode is "+mode+".");
        }
        if (info.getStoreKbnByName().length() == 0) {
            System.out.println(fr.getValue("ERR_STORE_KBN") + " " + kbn);
            throw new CertificateServiceException("A invalid store kbn was specified. Kbn is "+kbn+".");
        }
        
        //
        // CREATE_CERT_***K.csv -> 証明書作成
        //
        if (CREATE.equals(menu))
            createCertificate(info);
            
        //
        // -> STORE_LIST_***.csv
        //
        else if (S_LIST.equals(menu))
            getStoreNameList(info);
            
        //
        // STORE_LIST_***.csv -> CERT_LIST_***.csv
        //
        else if (C_LIST.equals(menu))
            getCertificateList(mode, kbn);
            
        //
        // OUTPUT_LIST_***.csv -> 証明書ファイル
        //
        else if (OUTPUT.equals(menu))
            outputCertificate(info);
            
        //
        // DELETE_LIST_***.csv
        //
        else if (DELETE.equals(menu))
            deleteCertificate(info);
            
        else {
            // Reached only when menu matches none of the five codes.
            System.out.println(fr.getValue("ERR_CSV_MENU") + " " + menu);
            throw new CertificateServiceException("A invalid csv menu was chosen. Menu is "+menu+".");
        }
    }
    
    /**
     * Reads CREATE_CERT_<mode>K.csv and creates one certificate for each data row. If a row gives
     * an output type, the result is also written to a .csr or .cer file. Rows are handled in
     * order, so rows before a failing row have already been created.
     */
    private void createCertificate(StoreInfo info) throws Exception {
        //
        // Check
        //
        if (!info.isKeyStore()) {
            // Creation is allowed only when the StoreInfo says it is a key store.
            System.out.println(fr.getValue("ERR_STORE_KBN") + " " + info.getStoreKbn());
            throw new CertificateServiceException("A invalid store kbn was specified. Kbn is "+info.getStoreKbn()+".");
        }
        
        //
        // Input
        //
        String path = csvPath + FS + "CREATE_CERT_" + info.getStoreMode() + "K.csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // Holds the lower-cased aliases given explicitly in the file, so a repeated alias such as
        // "Web" and then "web" is rejected.
        HashMap<String,String> mapAlias = new HashMap<String,String>();
        // Counter for generated aliases. It is shared by all rows, so generated names keep
        // counting up across the file.
        int idxAliasCnt = 1;
        // Number of the data row now being handled. The header is not counted, so the first data
        // row is [1] in messages.
        int i = 0;
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            
            // ヘッダ読み込み
            String ln = br.readLine();
            
            // データ毎に処理
            while ((ln = br.readLine()) != null) {
                // The msg prefix, for example "<path>[3] ", starts every console line about this
                // row.
                i++;
                String msg = path + "["+i+"] ";
                
                // CSV分解
                CertificateInfoTokenizer cit = new CertificateInfoTokenizer(ln, "\",\"", "\"");
                
                // Store情報
                info.setUseKbn(incnv(cit.nextToken()));
                // The same info object is reused row after row; each row overwrites its use kbn,
                // store id and password before the service call.
                info.setStoreId(incnv(cit.nextToken()));
                // Throws at once if this use kbn and store id do not name a known store.
                checkStoreInfo(info,msg);
                msg += info.getStoreNameByName() + " ";
                
                // Store情報追加
                String tmp = incnv(cit.nextToken());
                // Creation needs a store password of at least six characters. A blank column
                // becomes null through incnv and is rejected here.
                if(tmp == null || tmp.length() < 6) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException("Store password is invalid.");
                }
                info.setPassword(tmp);
                
                // 証明書情報
                String dname = appendDname("", "CN=", incnv(cit.nextToken()));
                // The distinguished name is built from columns CN, OU, O, L, ST, C, skipping blank
                // ones. For example, CN "Foo, Inc", OU blank and C "JP" give CN=Foo\, Inc,C=JP.
                dname = appendDname(dname, "OU=", incnv(cit.nextToken()));
                dname = appendDname(dname, "O=", incnv(cit.nextToken()));
                dname = appendDname(dname, "L=", incnv(cit.nextToken()));
                dname = appendDname(dname, "ST=", incnv(cit.nextToken()));
                dname = appendDname(dname, "C=", incnv(cit.nextToken()));
                // Every DN column was blank, so there is nothing to certify.
                if (dname.length() == 0) {
                    System.out.println(msg + fr.getValue("ERR_DNAME_NULL"));
                    throw new CertificateServiceException("Certificate information is not set.");
                }
                
                // Alias
                String alias = incnv(cit.nextToken());
                // Explicit aliases are lower-cased before the duplicate check, so the check
                // ignores case.
                if (alias != null) {
                    alias = alias.toLowerCase();
                    if (mapAlias.containsKey(alias)) {
                        System.out.println(msg + fr.getValue("ERR_ALIAS_DUPLICATED") + " : " + alias);
                        throw new CertificateServiceException("Alias is dupulicated " + alias);
                    }
                    mapAlias.put(alias, "");
                } else {
                    // If the alias is blank, the next free "certN" name is generated. For example,
                    // if "cert1" was given earlier, the counter tries cert1, finds it taken, and
                    // settles on cert2.
                    do {
                        alias = "cert" + String.valueOf(idxAliasCnt++);
                    } while (mapAlias.containsKey(alias));
                }
                // The alias is passed to the service as one more ALIAS= part of the dname string,
                // not as a separate argument.
                dname = appendDname(dname, "ALIAS=", alias);
                
                // 出力タイプ
                String oType = incnv(cit.nextToken());
                // The output type may be left blank, but if it is given it must be one of the
                // provider's known types.
                if (oType != null && !CertificateServiceProvider.OTYPE_LIST.contains(oType)) {
                    System.out.println(msg + fr.getValue("ERR_OUTPUT_TYPE") + " " + oType);
                    throw new CertificateServiceException("Output type is invalid. Type is "+oType);
                }
                
                // 出力先
                String oPath = ".";
                tmp = incnv(cit.nextToken());
                if (tmp != null && tmp.length() != 0)
                    oPath = tmp;
                
                //
                // Execute
                //
                String rtnPassword = null;
                // The narrower store exceptions are caught before StoreException so that each kind
                // of error prints its own message. All of them are rethrown, which ends the run.
                try {
                    // 作成
                    rtnPassword = service.createCertificate(info, dname);
                } catch (StoreExistException e) {
                    System.out.println(msg + fr.getValue("ERR_STORE_EXIST"));
                    throw e;
                } catch (StorePasswordIncorrectException e) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD"));
                    throw e;
                } catch (StoreException e) {
                    System.out.println(msg + fr.getValue("ERR_CREATE_CERT") + " " + e.getMessage());
                    throw e;
                }
                if (info.getPassword() == null)
                    System.out.println(msg + fr.getValue("MSG_CREATE_CERT_PASS") + "\n" + rtnPassword);
                else
                    System.out.println(msg + fr.getValue("MSG_CREATE_CERT"));
                
                // If there is no output type, the certificate is created but no file is written
                // for this row.
                if (oType == null) continue;
                
                //
                // Output
                //
                // 出力情報取得
                byte[] data = getCertificateData(info, oType, msg);
                
                // ファイル名
                String ext = "C".equals(oType) ? ".csr" : ".cer";
                // The output file is named after the store name, with .csr for type "C" and .cer
                // for any other type.
                String name = info.getStoreName();
                
                // ファイル取得
                File f = getOutputFile(oPath, name, ext, msg);
                
                // 出力
                outputData(data, f, msg);
            }
        } catch (RemoteException e) {
            // RemoteException is a subclass of IOException. This catch must come first, or remote
            // failures would be reported as CSV read errors.
            throw e;
        } catch (IOException e) {
            // Here i is the last row number reached, so the message points at the row being read
            // when the error happened.
            System.out.println(path + "["+i+"] " + fr.getValue("ERR_READ_CSV"));
            throw e;
        } finally {
            // The reader, the stream reader and the file stream are closed in reverse order of
            // opening; errors on close are ignored.
            if (br != null) try {br.close();} catch (Exception e) {;}
            if (isr != null) try {isr.close();} catch (Exception e) {;}
            if (fis != null) try {fis.close();} catch (Exception e) {;}
        }
    }
    
    /**
     * Writes STORE_LIST_<mode><kbn>.csv from four service queries. The rows come in this order:
     * "J" (trust stores only), then "C", "G" and "T". The file has the same name that
     * getCertificateList reads back.
     */
    private void getStoreNameList(StoreInfo info) throws Exception {
        //
        // Info
        //
        Vector jList = null;
        
        // 設定ファイルからの信頼できるルートCA証明書一覧取得
        if (info.isTrustStore()) {
            // 設定ファイルからの信頼できるルートCA証明書一覧
            info.setUseKbn("J");
            // The "J" list is asked for only when the store is a trust store. Otherwise jList
            // stays null and its loop writes nothing.
            jList = service.getStoreNameList(info);
        }
            
        // Keystoreから信頼できるルートCA証明書一覧取得
        info.setUseKbn("C");
        // Each setUseKbn call changes the caller's info before the next query, so after this
        // method the caller's info keeps use kbn "T".
        Vector cList = service.getStoreNameList(info);
        
        // Keystoreから信頼できるルートCA証明書以外の証明書一覧取得
        info.setUseKbn("G");
        Vector gList = service.getStoreNameList(info);
        
        // Replyから秘密鍵対応証明書一覧取得
        info.setUseKbn("T");
        Vector tList = service.getStoreNameList(info);
        
        //
        // Output
        //
        // ファイル取得
        String name = "STORE_LIST_" + info.getStoreMode() + info.getStoreKbn();
        // This overload throws IOException. It is called outside the try, so a missing directory
        // or a failed rename propagates without the write error message.
        File f = getOutputFile(csvPath, name, ".csv");
        
        // CSVヘッダ
        PrintStream ps = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            ps = new PrintStream(fos);
            // The header is written even when all four lists are empty, so the file always has at
            // least one line.
            ps.println(STORE_LIST_HEADER);
            
            // 信頼できるルート証明書一覧
            for (int i=0; jList != null && i<jList.size(); i++) {
                // Each store becomes one row of the two columns in double quotes, for example
                // "T","01". A null value becomes "".
                StoreInfo si = (StoreInfo)jList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + "," +
                             outcnv(si.getStoreId());
                ps.println(out);
            }
            for (int i=0; cList != null && i<cList.size(); i++) {
                StoreInfo si = (StoreInfo)cList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + "," +
                             outcnv(si.getStoreId());
                ps.println(out);
            }
            for (int i=0; gList != null && i<gList.size(); i++) {
                StoreInfo si = (StoreInfo)gList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + "," +
                             outcnv(si.getStoreId());
                ps.println(out);
            }
            for (int i=0; tList != null && i<tList.size(); i++) {
                StoreInfo si = (StoreInfo)tList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + "," +
                             outcnv(si.getStoreId());
                ps.println(out);
            }
            // PrintStream does not throw on write errors. checkError flushes the stream and
            // reports whether any write failed, and that is turned into an IOException here.
            if (ps.checkError())
                throw new IOException("It couldn't write data. File is " + getPath(f));
        } catch (IOException e) {
            System.out.println(fr.getValue("ERR_WRITE_FILE") + " " + getPath(f));
            throw e;
        } finally {
            if (ps != null) try {ps.close();} catch (Exception e) {;}
            if (fos != null) try {fos.close();} catch (Exception e) {;}
        }
        // The success message is printed only after the streams are closed without an exception.
        System.out.println(fr.getValue("MSG_OUTPUT_FILE") + " " + getPath(f));
    }
    
    /**
     * Reads STORE_LIST_<mode><kbn>.csv. For each row it asks for the certificate list of that
     * store, then writes every certificate to CERT_LIST_<mode><kbn>.csv. The whole input is read
     * before the output file is created or renamed.
     */
    private void getCertificateList(String mode, String kbn) throws Exception {
        //
        // Input
        //
        String path = csvPath + FS + "STORE_LIST_" + mode + kbn + ".csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int i = 0;
        // Holds one certificate Vector for each store that answered, in input row order.
        Vector list = new Vector();
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            
            // ヘッダ読み込み
            String ln = br.readLine();
            
            // データ毎に処理
            while ((ln = br.readLine()) != null) {
                i++;
                String msg = path + "["+i+"] ";
                
                // CSV分解
                CertificateInfoTokenizer cit = new CertificateInfoTokenizer(ln, "\",\"", "\"");
                
                // Store情報
                StoreInfo info = new StoreInfo();
                // A new StoreInfo is built for every row, so no values carry over from one row to
                // the next.
                info.setStoreMode(mode);
                info.setStoreKbn(kbn);
                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info,msg);
                msg += info.getStoreNameByName() + " ";
                
                // Store 追加
                String tmp = incnv(cit.nextToken());
                // A password column is optional here; only a password that is present but shorter
                // than six characters is rejected.
                if (tmp != null && tmp.length() < 6) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException("Store password is invalid.");
                }
                info.setPassword(tmp);
                
                //
                // Execute
                //
                Vector cList = null;
                try {
                    // リスト取得
                    cList = service.getCertificateList(info);
                    
                    // A null list means the store does not exist. The row is reported and skipped
                    // rather than ending the run.
                    if (cList != null)
                        list.add(cList);
                    else
                        System.out.println(msg + fr.getValue("ERR_STORE_NOT_EXIST"));
                } catch (StorePasswordIncorrectException e) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD"));
                    throw e;
                } catch (StoreException e) {
                    System.out.println(msg + fr.getValue("ERR_GET_CERT_LIST") + " " + e.getMessage());
                    throw e;
                }
            }
        } catch (RemoteException e) {
            // Comes before the IOException catch so that remote failures are not reported as CSV
            // read errors.
            throw e;
        } catch (IOException e) {
            System.out.println(path + "["+i+"] " + fr.getValue("ERR_READ_CSV"));
            throw e;
        } finally {
            if (br != null) try {br.close();} catch (Exception e) {;}
            if (isr != null) try {isr.close();} catch (Exception e) {;}
            if (fis != null) try {fis.close();} catch (Exception e) {;}
        }
        
        //
        // Output
        //
        // ファイル取得
        String name = "CERT_LIST_" + mode + kbn;
        // The output file is opened only after every row was read without error, so a failing row
        // leaves any earlier CERT_LIST file unchanged.
        File f = getOutputFile(csvPath, name, ".csv");
        
        // CSVヘッダ
        PrintStream ps = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            ps = new PrintStream(fos);
            ps.println(CERT_LIST_HEADER);
            
            // 証明書出力
            for (i = 0; i < list.size(); i++) {
                Vector cList = (Vector)list.elementAt(i);
                
                for (int j = 0; j < cList.size(); j++) {
                    // Each certificate writes itself as one CSV line through toString().
                    CertificateInfo ci = (CertificateInfo)cList.elementAt(j);
                    ps.println(ci.toString());
                }
            }
            if (ps.checkError())
                throw new IOException("It couldn't write data. File is " + getPath(f));
        } catch (IOException e) {
            System.out.println(fr.getValue("ERR_WRITE_FILE") + " " + getPath(f));
            throw e;
        } finally {
            if (ps != null) try {ps.close();} catch (Exception e) {;}
            if (fos != null) try {fos.close();} catch (Exception e) {;}
        }
        System.out.println(fr.getValue("MSG_OUTPUT_FILE") + " " + getPath(f));
    }
    
    /**
     * Reads OUTPUT_LIST_<mode><kbn>.csv and, for each row, writes the store's certificate data to
     * a file in the row's output directory.
     */
    private void outputCertificate(StoreInfo info) throws Exception {
        //
        // Input
        //
        String path = csvPath + FS + "OUTPUT_LIST_" + info.getStoreMode() + info.getStoreKbn() + ".csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int i = 0;
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            
            // ヘッダ読み込み
            String ln = br.readLine();
            
            // データ毎に処理
            while ((ln = br.readLine()) != null) {
                i++;
                String msg = path + "["+i+"] ";
                
                // CSV分解
                CertificateInfoTokenizer cit = new CertificateInfoTokenizer(ln, "\",\"", "\"");
                
                // Store情報
                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info,msg);
                msg += info.getStoreNameByName() + " ";
                // Store情報追加
                String tmp = incnv(cit.nextToken());
                if(tmp != null && tmp.length() < 6) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException("Store password is invalid.");
                }
                info.setPassword(tmp);
                
                // 出力タイプ
                String oType = incnv(cit.nextToken());
                // Unlike creation, an output type is required in every row here, since exporting
                // is the only thing this job does.
                if (!CertificateServiceProvider.OTYPE_LIST.contains(oType)) {
                    System.out.println(msg + fr.getValue("ERR_OUTPUT_TYPE") + " " + oType);
                    throw new CertificateServiceException("Output type is invalid. Type is " + oType);
                }
                
                // 出力先
                String oPath = ".";
                // A blank output directory column means the current working directory.
                tmp = incnv(cit.nextToken());
                if(tmp != null && tmp.length() != 0)
                    oPath = tmp;
                
                //
                // Output
                //
                // 出力情報取得
                byte[] data = getCertificateData(info, oType, msg);
                
                // ファイル名
                String ext = "C".equals(oType) ? ".csr" : ".cer";
                // Every row of one store writes to the same base name. A second row for that store
                // therefore renames the first row's file by its timestamp.
                String name = info.getStoreName();
                
                // ファイル取得
                File f = getOutputFile(oPath, name, ext, msg);
                
                // 出力
                outputData(data, f, msg);
            }
        } catch (RemoteException e) {
            throw e;
        } catch (IOException e) {
            System.out.println(path + "["+i+"] " + fr.getValue("ERR_READ_CSV"));
            throw e;
        } finally {
            if (br != null) try {br.close();} catch (Exception e) {;}
            if (isr != null) try {isr.close();} catch (Exception e) {;}
            if (fis != null) try {fis.close();} catch (Exception e) {;}
        }
    }
    
    /**
     * Gets the bytes for one export from the service. Each store error is mapped to its own
     * message under the row prefix, then rethrown.
     */
    private byte[] getCertificateData(StoreInfo info, String oType, String msg) throws RemoteException {
        try {
            return service.outputCertificate(info, oType);
        } catch (StorePasswordIncorrectException e) {
            System.out.println(msg + fr.getValue("ERR_STORE_PWD"));
            throw e;
        } catch (StoreNotExistException e) {
            System.out.println(msg + fr.getValue("ERR_STORE_NOT_EXIST"));
            throw e;
        } catch(StoreException e) {
            System.out.println(msg + fr.getValue("ERR_GET_CERT_DATA") + " " + e.getMessage());
            throw e;
        }
    }
    
    /**
     * Reads DELETE_LIST_<mode><kbn>.csv and deletes, for each row, the certificate with that alias
     * from the store.
     */
    private void deleteCertificate(StoreInfo info) throws Exception {
        //
        // Input
        //
        String path = csvPath + FS + "DELETE_LIST_" + info.getStoreMode() + info.getStoreKbn() + ".csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int i = 0;
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            
            // ヘッダ読み込み
            String ln = br.readLine();
            
            // データ毎に処理
            while ((ln = br.readLine()) != null) {
                i++;
                String msg = path + "["+i+"] ";
                
                // CSV分解
                CertificateInfoTokenizer cit = new CertificateInfoTokenizer(ln, "\",\"", "\"");
                
                // Store情報
                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info, msg);
                msg += info.getStoreNameByName() + " ";
                
                // Alias
                String alias = incnv(cit.nextToken());
                
                // Store info.
                String tmp = incnv(cit.nextToken());
                // The password column is optional, but if it is present it must have at least six
                // characters.
                if(tmp != null && tmp.length() < 6) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException("Store password is invalid.");
                }
                info.setPassword(tmp);
                
                //
                // Execute
                //
                try {
                    // The alias is passed as read, without lower-casing. A blank column reaches
                    // the service as null.
                    service.deleteCertificate(info, alias);
                } catch (StorePasswordIncorrectException e) {
                    System.out.println(msg + fr.getValue("ERR_STORE_PWD"));
                    throw e;
                } catch (StoreNotExistException e) {
                    System.out.println(msg + fr.getValue("ERR_STORE_NOT_EXIST"));
                    throw e;
                } catch (StoreException e) {
                    System.out.println(msg + fr.getValue("ERR_DELETE_CERT") + " " + e.getMessage());
                    throw e;
                }
                // Printed only when the service returned without an exception.
                System.out.println(msg + fr.getValue("MSG_DELETE_CERT") + " " + alias);
            }
        } catch (RemoteException e) {
            throw e;
        } catch (IOException e) {
            System.out.println(path + "["+i+"] " + fr.getValue("ERR_READ_CSV"));
            throw e;
        } finally {
            if (br != null) try {br.close();} catch (Exception e) {;}
            if (isr != null) try {isr.close();} catch (Exception e) {;}
            if (fis != null) try {fis.close();} catch (Exception e) {;}
        }
    }
    
    /**
     * Rejects a use kbn and store id pair for which StoreInfo finds no store name. The key string
     * is printed to show which pair failed.
     */
    private void checkStoreInfo(StoreInfo info, String msg) throws CertificateServiceException {
        if (info.getStoreNameByName().length() == 0) {
            System.out.println(msg + fr.getValue("ERR_STORE_INFO") + " " + info.getKeyString());
            throw new CertificateServiceException("Store infomation is invalid. " + info.getKeyString());
        }
    }
    
    /**
     * Adds key=value to a DN string, putting a comma first only when the string already has
     * content. A null or empty value leaves the string as it was. For example, ("CN=a", "O=",
     * "x,y") gives CN=a,O=x\,y.
     */
    private String appendDname(String to, String addKey, String addStr) {
        String tmp = to;
        if (addStr != null && addStr.length() != 0) {
            if (tmp.length() != 0)
                tmp += ",";
            tmp += addKey;
            // In the replacement "\\\\," the Java string holds a regex-escaped backslash, so each
            // comma in the value becomes backslash-comma and is not read as a separator between DN
            // parts.
            tmp += addStr.replaceAll(",", "\\\\,");
        }
        return tmp;
    }
    
    /**
     * Checks the directory and returns the path dir/name+ext, ready to write. It throws
     * CertificateServiceException, with the row prefix, if the directory is missing or an older
     * file cannot be moved aside.
     */
    private File getOutputFile(String dir, String name, String ext, String msg) throws CertificateServiceException {
        // ディレクトリチェック
        File d = new File(dir);
        if (!d.isDirectory()) {
            System.out.println(msg + fr.getValue("ERR_DIR_NOT_FOUND") + " " + dir);
            throw new CertificateServiceException("Directory is not found. Directory is " + dir);
        }
        
        // ファイルチェック
        File f = new File(dir + FS + name + ext);
        // If there is no file yet, nothing needs to be moved aside.
        if (!f.exists())
            return f;
        long lastUpd = f.lastModified();
        DateTimeObject dt = new DateTimeObject("yyyyMMddHHmmss");
        dt.setMillis(lastUpd);
        // The existing file gets a backup name from its own last-modified time, for example
        // name_<yyyyMMddHHmmss>.cer.
        File t = new File(dir + FS + name + "_" + dt.getDateString() + ext);
        // After a successful rename, the original path is free again and is returned for the new
        // file.
        if (f.renameTo(t))
            return f;
        
        // リネーム失敗
        System.out.println(msg + fr.getValue("ERR_RENAME_OUTPUT_FILE") + " " + getPath(f) + "->" + getPath(t));
        throw new CertificateServiceException("It couldn't rename file. " + getPath(f) + "->" + getPath(t));
    }
    
    /**
     * ファイル取得
     *
     * @param dir 出力先ディレクトリ名
     * @param name ファイル名
     * @param ext ファイル拡張子
     * @return ファイルオブジェクト
     * @exception IOException ディレクトリが存在しない、またはリネーム失敗
     */
    private File getOutputFile(String dir, String name, String ext) throws IOException {
        // ディレクトリチェック
        File d = new File(dir);
        // Same steps as the overload above, but without a row prefix and throwing IOException, for
        // the list jobs that write into csvPath.
        if (!d.isDirectory()) {
            System.out.println(fr.getValue("ERR_DIR_NOT_FOUND") + " " + dir);
            throw new IOException("The directory is not found. Directory is " + dir);
        }
        
        // ファイルチェック
        File f = new File(dir + FS + name + ext);
        if (!f.exists())
            return f;
        long lastUpd = f.lastModified();
        DateTimeObject dt = new DateTimeObject("yyyyMMddHHmmss");
        dt.setMillis(lastUpd);
        File t = new File(dir + FS + name + "_" + dt.getDateString() + ext);
        if (f.renameTo(t))
            return f;
        
        // リネーム失敗
        System.out.println(fr.getValue("ERR_RENAME_OUTPUT_FILE") + " " + getPath(f) + "->" + getPath(t));
        throw new IOException("It failed in renaming of the file. From " + getPath(f) + " To " + getPath(t));
    }
    
    /**
     * Gives the canonical path for messages. If resolving it fails, the path as given is used
     * instead.
     */
    private String getPath(File f) {
        String path = null;
        try {
            path = f.getCanonicalPath();
        } catch (IOException e) {
            path = f.getPath();
        }
        return path;
    }
    
    /**
     * Writes all the bytes to f, replacing any content, and reports success. Any failure,
     * including null data, becomes a CertificateServiceException.
     */
    private void outputData(byte[] data, File f, String msg) throws CertificateServiceException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
            System.out.println(msg + fr.getValue("MSG_OUTPUT_FILE") + " " + getPath(f));
        } catch (Exception e) {
            System.out.println(msg + fr.getValue("ERR_WRITE_FILE") + " " + getPath(f));
            throw new CertificateServiceException("It couldn't write data. File is "+getPath(f));
        } finally {
            if (fos != null) try {fos.close();} catch (Exception e) {;}
        }
    }
    
    /**
     * Wraps a value in double quotes for CSV output; null becomes an empty quoted field "".
     */
    private String outcnv(String data) {
        if (data == null)
            return "\"\"";
        return "\"" + data + "\"";
    }
    
    /**
     * Removes at most one leading and one trailing double quote from a token. A token that is
     * empty afterwards becomes null. For example, "\"abc\"" gives abc, and "\"\"" gives null.
     */
    private String incnv(String data) {
        if (data == null) return null;
        
        if (data.startsWith("\""))
            data = data.substring(1);
        if (data.endsWith("\""))
            data = data.substring(0, data.length()-1);
        if (data.length() == 0) return null;
        return data;
    }
    
}
