/*
 * Reads FTP and WEB terminals from the database, turns each terminal's monitored file rows into
 * folder definitions with monitor policies and patterns, and registers them with a remote service
 * looked up over RMI. Settings live in the instance itself, a HashMap that load fills from a
 * properties file, so load must run before execute. For each terminal, getDBList builds and runs a
 * file query. expandFolderType groups the rows by a derived folder id and records the folder paths
 * in the shared folderPaths list. insert then creates or updates those folders remotely, and
 * execute makes any missing local directories.
 */
package vic.jft.ao.main.moni;

import java.io.File;
import java.io.FileInputStream;
import java.rmi.Naming;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPatternsType;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;

import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * 人為的なスクリプト接続コマンド
 */
public class AllSkyHookup
    extends HashMap {

    /** フォルダ一覧 */
    private ArrayList folderPaths = new ArrayList();

    /** ant.script用 ツールディレクトリ */
    private File aplDir = null;

    /**
     * Starts with an empty map and aplDir null; load fills the settings that execute and its
     * helpers read.
     */
    public AllSkyHookup() {
    }

    /**
     * FTP端末の取得
     * @param list ArrayList
     * @param st Statement
     * @throws Exception
     */
    private void getFTPTerms(ArrayList list, Statement st) throws Exception {

        // Rows whose SNDRCVKBN is '1' are left out; every other FTP terminal is appended to the
        // caller's list in result-set order, after any entries already there.
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT TERMID,HOMEDIR,SHGMSTS,FLRTRKBN,SNDRCVKBN ");
        sb.append("FROM JFTTERMFTP_VIEW ");
        sb.append("WHERE FLSHPRT='FTP' AND SNDRCVKBN!='1'");

        String query = new String(sb);

        ResultSet rs = st.executeQuery(query);
        while (rs.next()) {
            FdiViewTermFtpInfo info = new FdiViewTermFtpInfo();
            info.setTermId(rs.getString("TERMID"));
            info.setHomeDir(rs.getString("HOMEDIR"));
            info.setShGmSts(rs.getString("SHGMSTS"));
            info.setFlRtrKbn(rs.getString("FLRTRKBN"));
            info.setSndRcvKbn(rs.getString("SNDRCVKBN"));
            list.add(info);
        }
    }

    /**
     * WEB端末の取得
     * @param list ArrayList
     * @param st Statement
     * @throws Exception
     */
    private void getWEBTerms(ArrayList list, Statement st) throws Exception {

        // Same selection as getFTPTerms but from the WEB view, so in the shared list the WEB
        // terminals follow the FTP ones.
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT TERMID,HOMEDIR,SHGMSTS,FLRTRKBN,SNDRCVKBN ");
        sb.append("FROM JFTTERMWEB_VIEW ");
        sb.append("WHERE FLSHPRT='WEB' AND SNDRCVKBN!='1'");

        String query = new String(sb);

        ResultSet rs = st.executeQuery(query);
        while (rs.next()) {
            FdiViewTermWebInfo info = new FdiViewTermWebInfo();
            info.setTermId(rs.getString("TERMID"));
            info.setHomeDir(rs.getString("HOMEDIR"));
            info.setShGmSts(rs.getString("SHGMSTS"));
            info.setFlRtrKbn(rs.getString("FLRTRKBN"));
            info.setSndRcvKbn(rs.getString("SNDRCVKBN"));
            list.add(info);
        }
    }

    /**
     * 接続処理を実行
     * @throws Exception
     */
    public void execute() throws Exception {

        /* データベースへ接続*/
        String dbUrl = (String) get("DBUrl");
        String dbUser = (String) get("DBUserId");
        String dbPaswd = (String) get("DBPassword");

        DBConnection conn = null;
        Statement st = null;
        try {
            // The three connection settings are null unless load or a caller has put them into the
            // map.
            conn = new DBConnection(dbUrl, dbUser, dbPaswd);
            st = conn.getConnection().createStatement();

            // All terminal rows are read into this list before any per-terminal query, because
            // each executeQuery on the one shared Statement closes the ResultSet it returned
            // before.
            ArrayList termList = new ArrayList();
            getFTPTerms(termList, st);
            getWEBTerms(termList, st);

            for (int i = 0; i < termList.size(); i++) {
                /* 前の端末を引きずらないように */
                folderPaths.clear();

                // FTP and WEB entries are both read as FdiViewTermWebInfo here; getDBList tells
                // them apart with instanceof to choose the view it queries.
                FdiViewTermWebInfo infoTERM = (FdiViewTermWebInfo) termList.get(
                    i);
                ArrayList list = getDBList(infoTERM, st);
                // A null list means the terminal has no home directory or no matching file rows,
                // so nothing is registered or created for it.
                if (list != null) {
                    HashMap folderTypes = expandFolderType(list);
                    // Registration runs before any directory is made, so an exception from insert
                    // ends the whole run without creating this terminal's folders.
                    insert(folderTypes);

                    /* 監視フォルダを自動生成 */
                    for (int j = 0; j < folderPaths.size(); j++) {
                        // folderPaths was cleared and then refilled by expandFolderType for this
                        // terminal only; each entry is homeDir plus the folder part of a file
                        // path.
                        File f = new File( (String) folderPaths.get(j));
                        if (!f.exists()) {
                            System.out.println(f.getAbsolutePath() +
                                               "does not exist. it creates.");
                            makeDirRecursive(f); // 親も含めてｍｋｄｉｒする。
                        }
                    }

                    /* 端末ごとのツールディレクトリを自動生成 */
                    if (aplDir != null) {
                        // The tool directory is aplDir/<termId>, made only when apl.dir was in the
                        // loaded properties.
                        File f = new File(aplDir, infoTERM.getTermId());
                        if (!f.exists()) {
                            System.out.println(f.getAbsolutePath() +
                                               "does not exist. it creates.");
                            makeDirRecursive(f);
                        }
                    }

                }
            }
        } catch (Exception ex) {
            // Errors pass to the caller unchanged; the finally block still closes the statement
            // and then the connection, ignoring any failure while closing.
            throw ex;
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * ディレクトリを再帰的に作成する
     * @param f File
     */
    private void makeDirRecursive(File f) {
        // Makes missing ancestors first by recursion, then this directory. For a relative path
        // a/b/c where nothing exists, the calls make a, then a/b, then a/b/c. mkdir results are
        // ignored, so a directory that cannot be made raises no error.
        File p = f.getParentFile();
        if (p == null) {
            f.mkdir();
            return;
        }
        if (p.exists()) { //親は存在しているので自分だけつくる
            f.mkdir();
        } else { // 親は存在しないので、親を作ってから自分をつくる。
            makeDirRecursive(p);
            f.mkdir();
        }
        return;
    }

    /**
     * DBから監視対象ファイルの一覧を取得する。
     * @param infoTERM TypeInfo
     * @param st Statement
     * @return ArrayList
     * @throws Exception
     */
    private ArrayList getDBList(FdiViewTermWebInfo infoTERM, Statement st) throws
        Exception {
        String query = null;
        String flShPrt = null;

        String homeDir = infoTERM.getHomeDir();
        // A missing or empty home directory only logs a warning; returning null makes execute skip
        // the terminal.
        if (homeDir == null || homeDir.length() == 0) {
            TraceLog.println(TraceLog.WARNER,
                             "TERM(" + infoTERM.getTermId() +
                             ") does not have homeDir.", this);
            return null;
        } else {
            if (infoTERM instanceof FdiViewTermFtpInfo) {
                query = getFTPTermQuery( (FdiViewTermFtpInfo) infoTERM);
                flShPrt = "FTP";
            } else {
                query = getWebTermQuery(infoTERM);
                flShPrt = "WEB";
            }

            ArrayList list = new ArrayList();
            ResultSet rs = st.executeQuery(query);
            /* windowsの論理構成に合わせる */
            homeDir = homeDir.replace('\\', '/');
            while (rs.next()) {
                String unyoId = rs.getString("UNYOID");
                DBFolderInfo info = new DBFolderInfo();
                info.setUnyoId(unyoId);
                info.setTermId(infoTERM.getTermId());
                String filePath = rs.getString("FILEPATH");
                /* 末尾から順に「/.」の後ろの「/」を「\」に置き換える */
                while (true) {
                    // Every '/' from the first "/." to the end becomes '\', working back from the
                    // last "/.". Example: x/.y/z/.w becomes x/.y/z\.w on the first pass, then
                    // x\.y\z\.w on the second, and the loop ends once no "/." is left. A path
                    // without "/." is kept as is.
                    int lastidx = filePath.lastIndexOf("/.");
                    if (lastidx == -1) {
                        info.setFilePath(filePath);
                        break;
                    }
                    String lastStr = filePath.substring(lastidx);
                    String chgStr = lastStr.replace('/', '\\');
                    String frontStr = filePath.substring(0, lastidx);
                    filePath = frontStr + chgStr;
                }
                info.setFilePath(filePath);
                info.setHomeDir(infoTERM.getHomeDir());
                info.setFlShPrt(flShPrt);
                info.setShFlKbn(rs.getString("SHFLKBN"));
                list.add(info);
            }
            // No matching rows yields null rather than an empty list, which execute treats as
            // nothing to register.
            if (list.size() == 0) {
                return null;
            }
            return list;
        }
    }

    /**
     * SQL文字列リテラル用に単一引用符をエスケープする
     * @param value String
     * @return String
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal: O'K becomes
        // O''K, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 番頭用データ取得QUERYの作成
     * @param infoTERM TypeInfo
     * @return String
     */
    private String getWebTermQuery(FdiViewTermWebInfo infoTERM) {
        // When FlRtrKbn is "0", the TERMID filter uses the literal ************ in place of the
        // terminal id; otherwise it uses the escaped id. Only rows with STRDRCKBN 'T' are taken.
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT UNYOID,FILEPATH,SHFLKBN ");
        sb.append("FROM JFTFILEWEB_VIEW WHERE TERMID='");
        if ("0".equals(infoTERM.getFlRtrKbn()) == true) { // 戻しあり。ワイルドカードマッチになる。
            sb.append("************");
        } else { // 明確な指定があるならば、それを。
            sb.append(escapeSql(infoTERM.getTermId()));
        }
        sb.append("' AND STRDRCKBN='T' AND FLSHPRT='WEB' AND");

        // If canHGyom is false, only 'S' rows are taken; else if canSGyom is false, only 'H' rows;
        // otherwise any row that is not 'R'. When both are false the first branch wins, giving
        // 'S'.
        if (infoTERM.canHGyom() != true) {
            sb.append(" SHFLKBN='S'"); // 合流の営業日は動いていない
        } else if (infoTERM.canSGyom() != true) {
            sb.append(" SHFLKBN='H'"); // 分散の営業日は動いていない。
        } else {
            sb.append(" SHFLKBN!='R'");
        }
        return new String(sb);
    }

    /**
     * 番頭用データ取得QUERYの作成
     * @param infoTERM TypeInfo
     * @return String
     */
    private String getFTPTermQuery(FdiViewTermFtpInfo infoTERM) {
        // Same structure as getWebTermQuery, but over JFTFILEFTP_VIEW with FLSHPRT 'FTP'; the
        // TERMID and SHFLKBN rules are identical.
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT UNYOID,FILEPATH,SHFLKBN ");
        sb.append("FROM JFTFILEFTP_VIEW WHERE TERMID='");
        if ("0".equals(infoTERM.getFlRtrKbn()) == true) { // 戻しあり。ワイルドカードマッチになる。
            sb.append("************");
        } else { // 明確な指定があるならば、それを。
            sb.append(escapeSql(infoTERM.getTermId()));
        }
        sb.append("' AND STRDRCKBN='T' AND FLSHPRT='FTP' AND");

        if (infoTERM.canHGyom() != true) {
            sb.append(" SHFLKBN='S'"); // 合流の営業日は動いていない
        } else if (infoTERM.canSGyom() != true) {
            sb.append(" SHFLKBN='H'"); // 分散の営業日は動いていない。
        } else {
            sb.append(" SHFLKBN!='R'");
        }
        return new String(sb);
    }

    /**
     * フォルダをExpandする
     * @param list array
     * @return HashMap
     */
    private HashMap expandFolderType(ArrayList list) {

        /* フォルダタイプ */
        HashMap folderTypes = new HashMap(); /* FolderTypes */

        /* フォルダ種別の数だけ多重ループを回す */
        for (int i = 0; i < list.size(); i++) {
            FolderType folderType = null;
            DBFolderInfo dbInfo = (DBFolderInfo) list.get(i);
            String filePath = dbInfo.getFilePath();

            String folderPath = null;
            String fileName = filePath;
            /* 最後の「/」でフォルダ部分とファイル名に分ける */
            int index = fileName.lastIndexOf("/");
            if (index == -1) {
                folderPath = dbInfo.getHomeDir();
            } else {
                fileName = filePath.substring(index + 1);
                folderPath = dbInfo.getHomeDir() + "/" +
                    filePath.substring(0, index);
            }

            // folderPaths keeps each folder once, in first-seen order, for execute to create on
            // disk.
            if (!folderPaths.contains(folderPath)) {
                folderPaths.add(folderPath);
            }

            /* ファイル変換文字を取得フォルダＩＤの作成 */
            String convertChar = (String) get("convert.char");
            if (convertChar == null || convertChar.length() == 0) {
                convertChar = "/:\\.,;*?<>|\""; // フォルダ構成として不適切なもの。
            }
            String folderId = folderPath;
            // Each listed character becomes '_' and the result is lowercased: with the default
            // set, C:/Data/In gives c__data_in. Paths that map to the same id, such as a.b and
            // a_b, share one FolderType, whose path and description come from the first row seen.
            for (int j = 0; j < convertChar.length(); j++) {
                folderId = folderId.replace(convertChar.charAt(j), '_');
            }
            folderId = folderId.toLowerCase(); // 必ず小文字にします。

            /* すでに作成されているフォルダかチェック */
            folderType = (FolderType) folderTypes.get(folderId);
            if (folderType == null) {
                /* 無い場合は新規作成 */
                folderType = new FolderType();
                folderType.setDescription(folderPath);
                folderType.setFolderId(folderId);
                folderType.setFolderPath(folderPath);
                folderType.setFolderInfo(new ContextType());

                /* フォルダの監視ポリシーを作成 */

                MonitorPolicyType policy = new MonitorPolicyType();
                policy.setScriptId(folderId);
                policy.setUsable(true);
                // An empty Interval falls back to 30; a value that is not an integer makes
                // parseInt throw NumberFormatException and stops the run.
                String interval = (String) get("Interval");
                if (interval == null || interval.length() == 0) {
                    policy.setInterval(30);
                } else {
                    policy.setInterval(Integer.parseInt(interval));
                }
                policy.setOrder(new String());
                folderType.setMonitorPolicy(policy);
                folderTypes.put(folderId, folderType);
            }

            /*
             フォルダ下に存在するファイル種別（＝運用ＩＤ）の数だけ
             実行条件を作成
             */
            PropertyType[] prop = new PropertyType[2];
            String termId = dbInfo.getTermId();

            prop[0] = new PropertyType();
            prop[0].setDescription("TERM ID");
            prop[0].setKey("termid");
            prop[0].setValue(termId);

            String unyoId = dbInfo.getUnyoId();
            prop[1] = new PropertyType();
            prop[1].setDescription("UNYO ID");
            prop[1].setKey("unyoid");
            prop[1].setValue(unyoId);

            ContextType context = new ContextType();
            context.setProperty(prop);

            /* 監視パターンの作成 */
            MonitorPatternType pattern = new MonitorPatternType();
            pattern.setPatternId(unyoId);
            pattern.setTargetName("");
            pattern.setAsynchronousFlag(false);
            pattern.setUsable(true);

            // Only ShFlKbn 'H' and 'S' set a script, description, action and file-name pattern;
            // any other value still gets a pattern with just the id, flags, empty target name and
            // properties.
            if ("H".equals(dbInfo.getShFlKbn())) {
                pattern.setScriptId( (String) get("ANT.script.TH"));
                pattern.setDescription(termId + "/" + unyoId + "/T/H");
                pattern.setActionPattern(SkyMonitorPatternsType.checkValue( (
                    String) get("Action.TH")));
                // For H the pattern is anchored at the start: A.csv gives ^A.csv.*
                pattern.setFileNamePattern("^" + fileName + ".*");

            } else if ("S".equals(dbInfo.getShFlKbn())) {
                pattern.setScriptId( (String) get("ANT.script.TS"));
                pattern.setDescription(termId + "/" + unyoId + "/T/S");
                pattern.setActionPattern(SkyMonitorPatternsType.checkValue( (
                    String) get("Action.TS")));

                /* FTPの場合は「日付」のための「＿」があるので、パターンとして拡張子の前に追加。 */
                if ("WEB".equals(dbInfo.getFlShPrt())) {
                    pattern.setFileNamePattern(fileName + ".*");
                } else {
                    // For FTP an underscore goes before the extension part. A.csv becomes
                    // A_.*\.csv, A.*\.csv also becomes A_.*\.csv, and A_.*\.csv is left alone. A
                    // leading .*\.csv becomes _.*\.csv, and a name with no dot, such as A, becomes
                    // A.*
                    String fn = fileName;
                    int tStrPos = fn.indexOf(".*\\.");
                    if (tStrPos == -1) { // 拡張子もなければ、末尾にはつける。
                        int extIdx = fn.lastIndexOf(".");
                        if (extIdx == -1) {
                            fn = fileName + ".*";
                        } else {
                            fn = fn.substring(0, extIdx) + "_.*\\." +
                                fn.substring(extIdx + 1, fn.length());
                        }
                    } else {
                        if (tStrPos == 0 || fn.charAt(tStrPos - 1) != '_') { // アンダーバーが無い場合は追加する。
                            fn = fn.substring(0, tStrPos) + "_" +
                                fn.substring(tStrPos, fn.length());
                        }
                    }
                    pattern.setFileNamePattern(fn);
                }
            }
            pattern.setPatternInfo(context);

            // Each pattern is appended by copying into an array one longer, so the patterns keep
            // the order of the database rows.
            MonitorPatternType[] oldPatterns = folderType.getMonitorPolicy().
                getPattern();
            MonitorPatternType[] newPatterns = null;
            if (oldPatterns == null) {
                newPatterns = new MonitorPatternType[1];
                newPatterns[0] = pattern;
            } else {
                int len = oldPatterns.length;
                newPatterns = new MonitorPatternType[len + 1];
                System.arraycopy(oldPatterns, 0, newPatterns, 0, len);
                newPatterns[len] = pattern;
            }
            folderType.getMonitorPolicy().setPattern(newPatterns);
        }
        return folderTypes;
    }

    /**
     * 現在のスカイに登録されている、指定フォルダ情報を取得する
     * @param skyKernelRemote SkyWebServiceSkeletonInterface
     * @param folderId String
     * @return FolderType
     * @throws Exception
     */
    private FolderType getSkyFolderType(SkyWebServiceSkeletonInterface
                                        skyKernelRemote, String folderId) throws
        Exception {
        /* フォルダ登録済みかチェック */
        FolderOprReqType req = new FolderOprReqType();
        // Asks the service for the folder's current definition; any exception is logged as a
        // warning and reported as null, which insert treats as not yet registered.
        req.setFolderId(folderId);
        req.setAction("get_folder_info");

        FolderOprResultType result = null;
        try {
            result = skyKernelRemote.callFolderOperation(req);
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "get " + folderId + " from sky failed.", this, ex);
            return null;
        }

        FolderType[] fts = result.getFolderInfo();
        if (fts == null || fts.length == 0) {
            return null;
        }
        // Only the first returned definition is used; a null or empty array also counts as not
        // registered.
        return fts[0];
    }

    /**
     * Xmlを直接参照する場合
     * @param fiDir File
     * @param folderId String
     * @return FolderType
     * @throws Exception
     */
    private FolderType getSkyFolderTypeDirect(File fiDir, String folderId) throws
        Exception {
        // The presence of <folderId>.xml in the SkyFolderInfo directory decides registration; the
        // file is then parsed into a FolderType.
        File f = new File(fiDir, folderId + ".xml");
        if (!f.exists()) {
            return null;
        }
        return (FolderType) SkyUtils.fromXML("", FolderType.class, f);
    }

    /**
     * フォルダの挿入処理
     * @param folderTypes HashMap
     * @throws Exception
     */
    private void insert(HashMap folderTypes) throws Exception {
        /* フォルダIDの数だけ多重ループ */

        File fiDir = null;
        String path = (String) get("SkyFolderInfo");
        // Without SkyFolderInfo (the kernel's folder definitions, as for CheckSkyHookup), registration
        // is checked through the remote service. When it is set, the directory must exist or the
        // whole run stops. Create and update requests go to the remote service either way.
        if (path != null && path.length() != 0) {
            fiDir = new File(path);
            if (!fiDir.exists()) {
                throw new Exception("SkyFolderInfo folder does not found.");
            }
        }

        // Naming.lookup resolves the RMI name from SKY.URL and throws if nothing is bound there,
        // before any folder is sent.
        String skyUrl = (String) get("SKY.URL");
        SkyWebServiceSkeletonInterface skyKernelRemote = (
            SkyWebServiceSkeletonInterface) Naming.lookup(skyUrl);

        // HashMap key order is unspecified, so folders are sent in no fixed order.
        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            /* フォルダ情報が既に登録されているか否かをチェックするだけ */
            String folderId = (String) it.next();

            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(skyKernelRemote, folderId);
            } else {
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }

            boolean isForceInsert = false;
            if (skyFolderType != null) {
                // load defaults insert.force to "true", so an already registered folder is updated
                // unless the properties set another value; only the exact string true forces it.
                String insertForce = (String) get("insert.force");
                isForceInsert = (insertForce != null &&
                                 "true".equals(insertForce));
                if (!isForceInsert) {
                    TraceLog.println(TraceLog.WARNER,
                                     folderId + " is already exists, so skip.", this);
                    continue;
                } else {
                    TraceLog.println(TraceLog.WARNER,
                                     folderId + " is already exists, so update.", this);
                }
            }

            /* スカイにフォルダ登録要求をかける */
            FolderType folderType = (FolderType) folderTypes.get(folderId);

            FolderOprReqType req = new FolderOprReqType();
            req.setFolderPath(folderType.getFolderPath());
            req.setFolderId(folderId);
            req.setFolderInfo(folderType);
            // Forced, already registered folders get update, and folders not found get create. The
            // call's result is not read, and an exception from it stops the remaining folders and
            // terminals.
            if (isForceInsert) {
                req.setAction("update");
            } else {
                req.setAction("create");
            }
            skyKernelRemote.callFolderOperation(req);
        }
    }

    /**
     * フォルダの削除
     * @param skyKernelRemote SkyWebServiceSkeletonInterface
     * @param folderId String
     * @throws Exception
     */
    private void delete(SkyWebServiceSkeletonInterface skyKernelRemote,
                        String folderId) throws Exception {

        File fiDir = null;
        String path = (String) get("SkyFolderInfo");
        // With SkyFolderInfo set, a missing <folderId>.xml ends the method with no request;
        // without it, the delete request is always sent.
        if (path != null && path.length() != 0) {
            fiDir = new File(path);
            if (!fiDir.exists()) {
                throw new Exception("SkyFolderInfo folder does not found.");
            }
            File f = new File(fiDir, folderId + ".xml");
            if (!f.exists()) {
                return;
            }
        }

        /* スカイにフォルダ削除要求をかける */
        FolderOprReqType req = new FolderOprReqType();
        req.setFolderId(folderId);
        req.setAction("delete");
        skyKernelRemote.callFolderOperation(req);
    }

    /**
     * Copies one key from the properties into this map, using def only when the key is absent; a
     * key present with an empty value is stored as empty. Each result is printed to standard
     * output.
     */
    private void regist(Properties p, String type, String def) {
        Object v = p.get(type);
        if (v != null) {
            put(type, v);
        } else {
            put(type, def);
        }
        System.out.println(type + "=" + get(type));
    }

    /**
     * Properties.load reads the stream as ISO 8859-1; open or read errors propagate after the
     * stream is closed.
     */
    public void load(File f) throws Throwable {
        FileInputStream fis = null;
        Properties p = new Properties();
        try {
            fis = new FileInputStream(f);
            p.load(fis);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }

        /* データベース接続情報 */
        regist(p, "DBUrl",
               "jdbc:oracle:thin:@127.0.0.1:1521:JFT");
        regist(p, "DBUserId", "vic");
        regist(p, "DBPassword", "vic");
        regist(p, "Interval", "30");
        regist(p, "SKY.URL", "rmi://127.0.0.1:1199/SkyKernelService");
        regist(p, "ANT.script.TS", "TENPO_NRML_RECV");
        regist(p, "Action.TS", "exist");
        regist(p, "ANT.script.TH", "TENPO_MST_TH_FIN");
        regist(p, "Action.TH", "deleted");
        regist(p, "insert.force", "true");
        regist(p, "SkyFolderInfo", "");
        // apl.dir has no default: when it is absent, aplDir stays null and execute makes no
        // per-terminal tool directories.
        Object v = p.get("apl.dir");
        if (v != null) {
            aplDir = new File( (String) v);
        }
    }

    public static void main(String[] argv) throws Throwable {

        File f = null;
        String settingPath = null;
        // With no argument the settings file is sky_hookup.properties in the working directory; a
        // missing file stops before any database work.
        if (argv.length == 0) {
            settingPath = "sky_hookup.properties";
        } else {
            settingPath = argv[0];
        }

        f = new File(settingPath);
        if (!f.exists()) {
            throw new IllegalArgumentException(f.getAbsolutePath() +
                " does not found.");
        }

        AllSkyHookup target = new AllSkyHookup();
        target.load(f);
        target.execute();
    }
}
