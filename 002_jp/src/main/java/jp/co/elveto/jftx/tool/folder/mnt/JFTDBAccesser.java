/*
 * Reads folder-transfer rows from the database and turns them into FolderType monitoring
 * definitions, and also builds id-to-label maps for terminals and operation files. getFolderType
 * runs a web query and an ftp query. setDBData appends each row as a DBFolderInfo to the shared
 * list field, and makeFolderTypeArray groups those rows by their derived folder path. For each
 * path it either takes the definition RegistSKYInformation returns or builds one through
 * makeFolderType, which adds one monitor pattern per row. fileName and folderPath are instance
 * fields that makeFolderTypeArray sets just before each makeFolderType call, so the two must run
 * in that order.
 */
package jp.co.elveto.jftx.tool.folder.mnt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPatternsType;
import jp.co.elveto.jftx.tool.folder.info.DBFolderInfo;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBTable;

public class JFTDBAccesser {

    /**
     * Opened in the constructor and passed to every JFTDBAccesserTable this instance creates.
     */
    private DBConnection dbconection = null;
    /**
     * Values for the row currently being converted; makeFolderTypeArray writes them and
     * makeFolderType reads them.
     */
    private String fileName;
    private String folderPath;
    /**
     * Holds the DBFolderInfo rows. Each getFolderType call resets it, and setDBData appends to it
     * and returns the same list.
     */
    private ArrayList list;

    public JFTDBAccesser() throws DBException {
        String url = SkyProperties.getProperty("DB.URL");
        String user = SkyProperties.getProperty("DB.user");
        String passwd = SkyProperties.getProperty("DB.passwd");
        String tmpPass = SkyProperties.getProperty("DB.template.path");
        // An unset or empty DB.template.path falls back to the resource package name given here.
        if (tmpPass == null || tmpPass.length() == 0) {
            tmpPass = "jp.co.elveto.jftx.tool.resource.sql";
        }
        dbconection = new DBConnection(url, user, passwd);

        /* テンプレートリソースを追加 */
        DBConfig.addTemplatePath(tmpPass);
    }

    public FolderType[] getFolderType() throws Exception {
        list = new ArrayList();
        DBTable table = null;
        HashMap data = new HashMap();
        ResultSet resultSet;
        ResultSet resultSetFtp;
        try {
            table = new JFTDBAccesserTable(dbconection);
            resultSet = table.getRecordResultSet("getFolderType_web", data);
            // setDBData appends to the field and returns it, so the web rows and the ftp rows end
            // up in one list rather than the second query replacing the first.
            list = setDBData(resultSet);

            resultSetFtp = table.getRecordResultSet("getFolderType_ftp", data);
            list = setDBData(resultSetFtp);

        } catch (Exception e) {
            throw e;

        } finally {
            if (table != null) {
                table.close();
            }
        }
        // When neither query returns a row, the result is null rather than an empty array, so
        // callers must check for null.
        if (list.size() == 0) {
            return null;
        } else {
            return makeFolderTypeArray(list);
        }

    }

    public FolderType[] getFolderType(String[] termIds, String[] unyoIds) throws Exception {
        list = new ArrayList();
        DBTable table = null;
        HashMap data = new HashMap();
        ResultSet resultSet;
        ResultSet resultSetFtp;
        ArrayList termList = null;
        ArrayList unyoList = null;
        // Each filter key is put only when its array is non-null, so a null array leaves TERMID or
        // UNYOID out of the parameter map, while an empty array still puts an empty list.
        if (termIds != null) {
            termList = new ArrayList();
            for (int i = 0; i < termIds.length; i++) {
                termList.add(termIds[i]);
            }
            data.put("TERMID", termList);
        }
        if (unyoIds != null) {
            unyoList = new ArrayList();
            for (int i = 0; i < unyoIds.length; i++) {
                unyoList.add(unyoIds[i]);
            }
            data.put("UNYOID", unyoList);
        }

        try {
            table = new JFTDBAccesserTable(dbconection);
            resultSet = table.getRecordResultSet("getFolderType_list_web", data);
            list = setDBData(resultSet);

            resultSetFtp = table.getRecordResultSet("getFolderType_list_ftp", data);
            list = setDBData(resultSetFtp);

        } catch (Exception e) {
            throw e;
        } finally {
            if (table != null) {
                table.close();
            }
        }
        if (list.size() == 0) {
            return null;
        } else {
            return makeFolderTypeArray(list);
        }
    }

    /**
     * Returns one FolderType per distinct derived folder path, in the order first seen. A later
     * row for the same path adds its pattern to that entry when RegistSKYInformation returns
     * nothing for the path, and adds nothing when it returns a definition.
     */
    private FolderType[] makeFolderTypeArray(ArrayList list) throws Exception {
        FolderType folderType = null;
        FolderType[] rtn = null;
        ArrayList folderTypeList = new ArrayList();
        boolean isExist;
        for (int i = 0; i < list.size(); i++) {
            isExist = false;
            DBFolderInfo dbInfo = (DBFolderInfo) list.get(i);
            String filePath = dbInfo.getFilePath();
            System.out.println("filePath = " + filePath);
            folderPath = dbInfo.getHomeDir();
            System.out.println("homeDir = " + folderPath);

            // Splits at the last slash. With HOMEDIR /home/u and FILEPATH in/data.txt, fileName
            // becomes data.txt and folderPath becomes /home/u/in/. A FILEPATH with no slash keeps
            // the home directory as the folder.
            int index = filePath.lastIndexOf("/");
            if (index != -1) {
                fileName = filePath.substring(index + 1);
                folderPath = folderPath + "/" + filePath.substring(0, index + 1);
            } else {
                fileName = filePath;
            }
            // Cuts a single trailing slash, so /home/u/in/ becomes /home/u/in, and a home
            // directory /home/u/ with a slash-free FILEPATH becomes /home/u.
            if (folderPath.endsWith("/")) {
                int last = folderPath.length();
                folderPath = folderPath.substring(0, last - 1);
            }
            System.out.println("refileName = " + fileName);
            System.out.println("refolderPath = " + folderPath);

            try {
                // When this returns a non-empty array for the path, its first element is used
                // unchanged and the row adds no pattern.
                rtn = RegistSKYInformation.getFolderType(folderPath);
            } catch (Exception e) {
                throw e;
            }

            if (rtn == null || rtn.length == 0) {
                // Folders are matched by exact path string.
                int sameIndex = getSameExistIndex(folderTypeList, folderPath);
                if (sameIndex != -1) {
                    folderType = (FolderType) folderTypeList.get(sameIndex);
                    isExist = true;
                } else {
                    folderType = new FolderType();
                }

                folderType = makeFolderType(folderType, dbInfo, isExist);
                if (!isExist) {
                    folderTypeList.add(folderType);
                }
            } else {
                folderType = rtn[0];
                int sameIndex = getSameExistIndex(folderTypeList, folderPath);
                if (sameIndex == -1) {
                    folderTypeList.add(folderType);
                }
            }
        }
        return (FolderType[]) folderTypeList.toArray(new FolderType[0]);
    }

    /**
     * Builds one MonitorPatternType from the row, then either appends it to the policy of an
     * existing folder or wraps it in a new policy and a new folder. The file name and folder path
     * come from the fields, not from dbInfo.
     */
    private FolderType makeFolderType(FolderType folderType, DBFolderInfo dbInfo, boolean isExist) {
        PropertyType[] prop = new PropertyType[2];
        prop[0] = new PropertyType();
        prop[0].setDescription("端末ID");
        prop[0].setKey("termId");
        prop[0].setValue(dbInfo.getTermId());

        prop[1] = new PropertyType();
        prop[1].setDescription("運用ファイルID");
        prop[1].setKey("unyoId");
        prop[1].setValue(dbInfo.getUnyoId());

        ContextType context = new ContextType();
        context.setProperty(prop);

        // フォルダタイプの設定
        MonitorPatternType pattern = new MonitorPatternType();
        // For example, term T01, unyo U01 and kind H give the description T01/U01/T/H.
        pattern.setDescription(dbInfo.getTermId() + "/" + dbInfo.getUnyoId() + "/T/"
                + dbInfo.getShFlKbn());

        // SHFLKBN must be non-null, and any value other than H or S leaves both the script id and
        // the action pattern unset.
        if (dbInfo.getShFlKbn().equals("H")) {
            pattern.setScriptId(SkyProperties.getProperty("ANT.script.TH"));

        } else if (dbInfo.getShFlKbn().equals("S")) {
            pattern.setScriptId(SkyProperties.getProperty("ANT.script.TS"));
        }

        pattern.setPatternId(dbInfo.getUnyoId());

        if (dbInfo.getShFlKbn().equals("H")) {
            pattern.setActionPattern(SkyMonitorPatternsType.checkValue(SkyProperties.getProperty("Action.TH")));

        } else if (dbInfo.getShFlKbn().equals("S")) {
            pattern.setActionPattern(SkyMonitorPatternsType.checkValue(SkyProperties.getProperty("Action.TS")));
        }

        System.out.println("ファイル集配信プロトコル = " + dbInfo.getFlShPrt());
        // A WEB protocol row gets .* appended, so data.txt becomes data.txt.*; any other protocol,
        // null included, keeps the bare name.
        if ("WEB".equals(dbInfo.getFlShPrt())) {
            pattern.setFileNamePattern(fileName + ".*");
        } else {
            pattern.setFileNamePattern(fileName);
        }
        System.out.println("ファイル名 = " + fileName);

        pattern.setTargetName("");
        pattern.setAsynchronousFlag(true);
        pattern.setPatternInfo(context);
        pattern.setUsable(true);

        //フォルダタイプの設定 - 監視ポリシー
        MonitorPolicyType policy;
        // For an existing folder, the current patterns are copied into a larger array with the new
        // one last; the rest of that policy is left as it was.
        if (isExist) {
            policy = folderType.getMonitorPolicy();
            MonitorPatternType[] patterns = policy.getPattern();

            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < patterns.length; i++) {
                arrayList.add(patterns[i]);
            }
            arrayList.add(pattern);

            policy.setPattern((MonitorPatternType[]) arrayList.toArray(new MonitorPatternType[0]));
        } else {
            policy = new MonitorPolicyType();
            policy.setScriptId(SkyProperties.getProperty("ANT.script.dummy"));
            policy.setUsable(true);
            // Interval must hold a number; a missing or non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            policy.setInterval(Integer.parseInt(SkyProperties.getProperty("Interval")));
            policy.setOrder("");
            MonitorPatternType[] patterns = new MonitorPatternType[1];
            patterns[0] = pattern;
            policy.setPattern(patterns);
        }

        // The path, an empty folder info, the policy and the description are set only on a new
        // folder; an existing folder keeps its own values.
        if (!isExist) {
            //フォルダタイプの設定 - 直接設定項目
            folderType.setFolderPath(folderPath);
            folderType.setFolderInfo(new ContextType());
            folderType.setMonitorPolicy(policy);
            folderType.setDescription(folderPath);
        }

        System.out.println("フォルダId = " + folderType.getFolderId());
        System.out.println("フォルダパス = " + folderType.getFolderPath());
        System.out.println("監視パターンファイル名 = " + pattern.getFileNamePattern());
        return folderType;
    }

    /**
     * Linear search that returns the first index whose folder path equals the given one exactly,
     * or -1 when there is no match or the list is null or empty.
     */
    private int getSameExistIndex(ArrayList folderTypeList, String folderPath) {
        if (folderTypeList == null || folderTypeList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < folderTypeList.size(); i++) {
            FolderType folderType = (FolderType) folderTypeList.get(i);
            if (folderPath.equals(folderType.getFolderPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps each TERMID to TERMSNM(TERMID); for example, T01 named Alpha gives Alpha(T01). The
     * TreeMap keeps the ids sorted, a repeated id keeps the last row's label, a null name appears
     * as null, and rows with a null id are skipped. Returns null when nothing was read.
     */
    public TreeMap getTermIdList() throws Exception {
        DBTable table = null;
        HashMap data = new HashMap();
        ResultSet resultSet;

        TreeMap map = new TreeMap();
        try {
            table = new JFTDBAccesserTable(dbconection);
            resultSet = table.getRecordResultSet("getTermIdList", data);
            while (resultSet.next()) {
                String termId = resultSet.getString("TERMID");
                String termSNM = resultSet.getString("TERMSNM");
                if (termId != null) {
                    map.put(termId, termSNM + "(" + termId + ")");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (table != null) {
                table.close();
            }
        }
        if (map.size() == 0) {
            return null;
        } else {
            System.out.println(map);
            return map;
        }
    }

    /**
     * Works like getTermIdList, but is keyed by UNYOID and takes the name from the SNM column.
     */
    public TreeMap getUnyoIdList() throws Exception {
        DBTable table = null;
        HashMap data = new HashMap();
        ResultSet resultSet;

        TreeMap map = new TreeMap();
        try {
            table = new JFTDBAccesserTable(dbconection);
            resultSet = table.getRecordResultSet("getUnyoIdList", data);
            while (resultSet.next()) {
                String unyoId = resultSet.getString("UNYOID");
                String SNM = resultSet.getString("SNM");
                if (unyoId != null) {
                    map.put(unyoId, SNM + "(" + unyoId + ")");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (table != null) {
                table.close();
            }
        }
        if (map.size() == 0) {
            return null;
        } else {
            System.out.println(map);
            return map;
        }
    }

    /**
     * Appends to the list field, which must already be set, and returns that same list.
     */
    private ArrayList setDBData(ResultSet resultSet) throws SQLException {
        while (resultSet.next()) {
            DBFolderInfo dbfolderinfo = new DBFolderInfo();
            dbfolderinfo.setUnyoId(resultSet.getString("UNYOID"));
            dbfolderinfo.setTermId(resultSet.getString("TERMID"));
            // When FILEPATH contains /., the part from its last /. onward has its slashes turned
            // into backslashes, so a/b/.x/y becomes a/b\.x\y. makeFolderTypeArray then splits at
            // the slash before b and takes b\.x\y as the file name.
            if(resultSet.getString("FILEPATH").indexOf("/.") == -1){
                dbfolderinfo.setFilePath(resultSet.getString("FILEPATH"));
            }else{
                String resultStr = resultSet.getString("FILEPATH");
                int lastidx = resultStr.lastIndexOf("/.");
                String lastStr = resultStr.substring(lastidx);
                String chgStr = lastStr.replace('/','\\');
                String frontStr = resultStr.substring(0,lastidx);
                String result = frontStr + chgStr;
                dbfolderinfo.setFilePath(result);
                }
            // Backslashes in HOMEDIR become slashes so the slash-based splitting in
            // makeFolderTypeArray works on Windows-style paths; FILEPATH and HOMEDIR must both be
            // non-null.
            dbfolderinfo.setHomeDir(resultSet.getString("HOMEDIR").replace('\\','/'));
            dbfolderinfo.setFlShPrt(resultSet.getString("FLSHPRT"));
            dbfolderinfo.setShFlKbn(resultSet.getString("SHFLKBN"));
            list.add(dbfolderinfo);
        }
        return list;
    }
}
