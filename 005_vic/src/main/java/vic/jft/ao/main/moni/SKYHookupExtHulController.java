/*
 * Turns HULFT monitoring rows (DBInfoHul) into SkyWeb folder definitions and then inserts, deletes
 * or updates them there. createFolderType groups the rows by a folder ID. That ID comes from the
 * file kind (H or S) and a directory property chosen by domain. It builds one policy per folder
 * through makePolicy and one pattern per row through makePattern and makeContext. Each exec method
 * compares every built folder with the one fetched from SkyWeb for the row group, then creates,
 * updates or deletes it through the inherited folder operations. Interval, conversion characters
 * and the force flags come from the shared info object.
 */
package vic.jft.ao.main.moni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPatternsType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * SkyWeb上のHULFT監視設定を管理するクラス.<br>
 */

public class SKYHookupExtHulController extends SKYHookupController {

    public SKYHookupExtHulController(SKYHookupInfo info) throws Exception {
        super(info);
    }

    /**
     * Single-row form: wraps the row in a one-element list so that folders are built by the list
     * version only.
     */
    public HashMap createFolderType(DBInfoHul dbInfo) throws Exception {
        ArrayList list = new ArrayList();
        list.add(dbInfo);
        return createFolderType(list);
    }

    /**
     * Returns a map from folder ID to FolderType. Rows with the same folder ID share one
     * FolderType, so the first row of each folder decides its policy (usable flag and interval),
     * and later rows only add patterns. Every element must be a DBInfoHul or the cast throws
     * ClassCastException. An empty list gives an empty map.
     */
    public HashMap createFolderType(ArrayList list) throws Exception {
        HashMap folderTypes = new HashMap();    // [key] folderId, [value] FolderType

        // フォルダ単位でマージ
        for ( int i = 0; i < list.size(); i++ ) {

            DBInfoHul dbInfo = (DBInfoHul)list.get(i);

            // 基本情報の設定
            String folderPath = getFolderPath(dbInfo.getShFlKbn());
            String folderId = getFolderId(dbInfo.getShFlKbn());

            // フォルダタイプを取得
            FolderType folderType = (FolderType)folderTypes.get(folderId);
            if(folderType == null){
                // フォルダタイプ作成
                folderType = new FolderType();
                folderType.setDescription(folderPath);
                folderType.setFolderId(folderId);
                folderType.setFolderPath(folderPath);
                folderType.setFolderInfo(new ContextType());
                folderType.setMonitorPolicy(makePolicy(dbInfo, folderId));
                // フォルダタイプを保持
                folderTypes.put(folderId, folderType);
            }

            // 監視パターンを追加
            MonitorPatternType pattern = makePattern(dbInfo);// 監視パターンを作成
            // The pattern array grows by copying into a new array one slot longer, which keeps row
            // order: after three rows of one folder it holds their patterns at indexes 0, 1 and 2.
            // A null array means this is the folder's first row.
            MonitorPatternType[] oldPatterns = folderType.getMonitorPolicy().getPattern();
            MonitorPatternType[] newPatterns = null;
            if (oldPatterns == null) {
                newPatterns = new MonitorPatternType[1];
                newPatterns[0] = pattern;
            } else {
                int len = oldPatterns.length;
                newPatterns = new MonitorPatternType[len+1];
                System.arraycopy(oldPatterns, 0, newPatterns, 0, len);
                newPatterns[len] = pattern;
            }
            
            folderType.getMonitorPolicy().setPattern(newPatterns);
        }

        return folderTypes;

    }

    /**
     * 監視ポリシー作成.
     */
    public MonitorPolicyType makePolicy(DBInfoHul dbInfo, String folderId) throws Exception {

        // Monitoring is disabled only when offKbn is "0" and sndRcvKbn is "1". Every other
        // combination, including null values, leaves it enabled, because equals is called on the
        // literal.
        MonitorPolicyType policy = new MonitorPolicyType();
        policy.setScriptId(folderId);

        // 無効情報の設定
        if ("0".equals(dbInfo.getOffKbn()) && "1".equals(dbInfo.getSndRcvKbn())) {
            // 無効フラグが「ＯＮ」、動作区分が「送信」の場合は監視を「無効」にする(監視不要)
            policy.setUsable(false);
        } else {
            // それ以外は有効
            policy.setUsable(true);
        }

        // 監視間隔の設定
        String interval = FSystemUtil.convNull(info.getInterval());
        // interval is null here when convNull yields null for the configured value, and 30 is
        // used. Otherwise the text is parsed, so a non-numeric setting throws
        // NumberFormatException and aborts building the folders.
        if (interval == null) {
            // 未設定の場合は30
            policy.setInterval(30);
        } else {
            // 設定されているものを使用
            policy.setInterval(Integer.parseInt(interval));
        }

        // 表示順には空文字を設定
        policy.setOrder(new String());

        return policy;
    }

    /**
     * 監視パターン情報作成.
     */
    public MonitorPatternType makePattern(DBInfoHul dbInfo) {
        // The pattern ID is termId_unyoId, so T01 and U9 give T01_U9. The description joins
        // termId, unyoId, strDrcKbn and shFlKbn with slashes.
        MonitorPatternType pattern = new MonitorPatternType();
        pattern.setScriptId(dbInfo.getScriptId());
        pattern.setTargetName(dbInfo.getTargetId());
        pattern.setPatternId(dbInfo.getTermId()+"_"+dbInfo.getUnyoId());
        pattern.setDescription(dbInfo.getTermId() + "/" +dbInfo.getUnyoId()+ "/" +dbInfo.getStrDrcKbn()+ "/" +  dbInfo.getShFlKbn());
        pattern.setAsynchronousFlag(false);
        pattern.setUsable(true);

        // ファイル名パターンの設定
        String flNmPtn = null;
        // H rows watch for the file to be deleted and S rows for it to exist. With cycMngKbn "1",
        // the converted file ID is followed by one character from the class [0-9,A-Z]. For S rows
        // it is then followed by the host name (converted with REGEX_NOT) and an underscore-led
        // suffix. Any other shFlKbn sets no action pattern and passes a null file name pattern to
        // convEmp.
        if ("H".equals(dbInfo.getShFlKbn())) { //待機ファイルの場合
            pattern.setActionPattern(SkyMonitorPatternsType.checkValue("deleted"));
            if("1".equals(dbInfo.getCycMngKbn())){
                flNmPtn =  convRegex(dbInfo.getFileId(), REGEX_HEAD) +"[0-9,A-Z]$";
            }else{
                flNmPtn = convRegex(dbInfo.getFileId(), REGEX_ALL);
            }
        }else if ("S".equals(dbInfo.getShFlKbn())) { //送信ファイルの場合
            pattern.setActionPattern(SkyMonitorPatternsType.checkValue("exist"));
            if("1".equals(dbInfo.getCycMngKbn())){
                flNmPtn =  convRegex(dbInfo.getFileId(), REGEX_HEAD) +"[0-9,A-Z]_"+ convRegex(dbInfo.getHostName(), REGEX_NOT) + "_.*";
            }else{
                // Without cycle management, the file ID and host name are joined by '_' before
                // conversion, so they are matched as one head.
                flNmPtn =  convRegex(dbInfo.getFileId() + "_" + dbInfo.getHostName(), REGEX_HEAD) + "_.*";
            }
        }
        pattern.setFileNamePattern(FSystemUtil.convEmp(flNmPtn));
        pattern.setPatternInfo(makeContext(dbInfo));// 基本情報の設定

        return pattern;
    }

    /**
     * 監視対象コンテキスト作成.
     */
    public ContextType makeContext(DBInfoBase dbInfo) {
        Vector propData = new Vector();

        String termId = dbInfo.getTermId();
        propData.addElement(getPropertyType("termid", FSystemUtil.convEmp(termId)));
        String unyoId = dbInfo.getUnyoId();
        propData.addElement(getPropertyType("unyoid", FSystemUtil.convEmp(unyoId)));

        // The cast means this method accepts only DBInfoHul at run time, despite the DBInfoBase
        // parameter. The cycmng property is added only for S rows with cycMngKbn "1", the same
        // rows that get the cycle-managed S file pattern.
        DBInfoHul dbInfoHul = (DBInfoHul)dbInfo;
        if("1".equals(dbInfoHul.getCycMngKbn()) && "S".equals(dbInfo.getShFlKbn())){
            propData.addElement(getPropertyType("cycmng", "true"));
        }

        return getContext(propData);
    }

    /**
     * Turns the folder path into an ID. Each character in convertChar becomes '_'; the default set
     * is / : \ . , ; * ? < > | and the double quote. The result is then lower-cased and prefixed
     * with hul_. Example: /data/Hul/TS gives hul__data_hul_ts.
     */
    public String getFolderId(String shFlKbn) {

        String folderId = getFolderPath(shFlKbn);

        String convertChar = FSystemUtil.convNull(info.getConvertChar());
        if (convertChar == null) {
            convertChar = "/:\\.,;*?<>|\"";
        }

        // フォルダIDの変換対象文字を'_'に置換
        for (int j = 0; j < convertChar.length(); j++) {
            folderId = folderId.replace(convertChar.charAt(j), '_');
        }
        // folderIdは小文字
        return "hul_" + folderId.toLowerCase();
    }

    public String getFolderPath(String shFlKbn) {

        // The domain comes from DomainName, then vic.aom.default.domain, then the literal jft. It
        // selects the property vic.<domain>.dir.hulft, which holds the base directory.
        String domain = SystemManager.getProperty("DomainName"); //ドメイン名を取得
        if(domain == null){
            domain = SystemManager.getProperty("vic.aom.default.domain"); //ドメイン名を取得
            if(domain == null){
                domain = "jft";
            }
        }

        String folderPath = SystemManager.getProperty("vic." +domain+ ".dir.hulft");
        // H and S append /TH and /TS. Backslashes are then turned into slashes, so a base
        // directory written with backslashes still gives a slash-separated path and ID.
        if ("H".equals(shFlKbn)) {
            folderPath += "/TH";
        } else if ("S".equals(shFlKbn)) {
            folderPath += "/TS";
        }

        return folderPath.replace('\\', '/');
    }

    /**
     * Creates the folders missing on SkyWeb. A folder already present is merged and updated only
     * when insertForce is set; otherwise it is logged and skipped. The group ID is read from the
     * first row and used for every folder, so dbList must be non-empty (get(0) throws otherwise),
     * and all rows count as one group.
     */
    public void execInsert(ArrayList dbList) throws Exception {

        HashMap folderTypes = createFolderType(dbList);
        DBInfoHul dbInfo = (DBInfoHul)dbList.get(0);
        String eGrpId = dbInfo.getEGrpId();
        
        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            String folderId = (String)it.next();
            FolderType folderType = (FolderType)folderTypes.get(folderId);
            FolderType skyFolderType = getSkyFolderType(folderId, eGrpId);

            if (skyFolderType != null) {

                if (this.info.isInsertForce()) {
                    TraceLog.println(TraceLog.WARNER, folderId + " is already exists, so update.", this);

                    // 監視パターン情報のマージ
                    MonitorPatternType[] patterns = margeMonitorPattern(skyFolderType.getMonitorPolicy().getPattern(),
                                                                            folderType.getMonitorPolicy().getPattern());
                    // The fetched SkyWeb folder is changed in place and sent back. Its other
                    // settings stay as they are, and only its pattern list is replaced by the
                    // merge result.
                    skyFolderType.getMonitorPolicy().setPattern(patterns);

                    // 更新
                    callFolderOperation(null, folderId, skyFolderType, "update", eGrpId);

                }   else {
                    TraceLog.println(TraceLog.WARNER, folderId + " is already exists, so skip.", this);
                }

            }   else {
                TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so create.", this);
                callFolderOperation(folderType.getFolderPath(), folderId, folderType, "create", eGrpId);
            }
        }
    }


    /**
     * Removes the rows' patterns from each folder that exists on SkyWeb; folders not found are
     * skipped without a log line. When chooseMonitorPattern returns null or an empty array, the
     * whole folder is deleted instead of being saved with no patterns.
     */
    public void execDelete(ArrayList dbList) throws Exception {

        HashMap folderTypes = createFolderType(dbList);

        DBInfoHul dbInfo = (DBInfoHul)dbList.get(0);
        String eGrpId = dbInfo.getEGrpId();
        
        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            String folderId = (String)it.next();

            // 更新対象のフォルダがSkyWeb上に存在するか。存在しなければ更新なし
            FolderType skyFolderType = getSkyFolderType(folderId, eGrpId);
            if (skyFolderType == null) {
                continue;
            }

            // 更新対象のフォルダから、削除対象のMonitorPatternを除いた監視パターンを取得
            FolderType folderType = (FolderType)folderTypes.get(folderId);
            MonitorPatternType[] patterns = chooseMonitorPattern(skyFolderType.getMonitorPolicy().getPattern(),
            													 folderType.getMonitorPolicy().getPattern());
            
            if (patterns != null && patterns.length != 0) {

                // 削除対象のMonitorPatternを取り除いて更新
                skyFolderType.getMonitorPolicy().setPattern(patterns);
                
                // 設定の保存
                callFolderOperation(null, folderId, skyFolderType, "update", eGrpId);
            }
            else {
                // 監視が0ケースなら削除
                callFolderOperation(null, folderId, null, "delete", eGrpId);
            }
        }
    }

    /**
     * Merges the new patterns into existing folders and updates them. A missing folder is skipped
     * with a warning unless updateForce is set, in which case it is created from the built
     * FolderType. Here the force flag governs missing folders, whereas in execInsert it governs
     * existing ones.
     */
    public void execUpdate(ArrayList dbList) throws Exception {

        HashMap folderTypes = createFolderType(dbList);
        DBInfoHul dbInfo = (DBInfoHul)dbList.get(0);
        String eGrpId = dbInfo.getEGrpId();
        
        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            String folderId = (String)it.next();

            FolderType skyFolderType = getSkyFolderType(folderId, eGrpId);
            if (skyFolderType == null) {
                if (!info.isUpdateForce()) {
                    // 強制更新でない場合、存在しないフォルダはスキップ
                    TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so skip.", this);
                    continue;
                }
                TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so insert.", this);
            }

            FolderType folderType = (FolderType)folderTypes.get(folderId);

            if (skyFolderType != null) {

                MonitorPatternType[] patterns = margeMonitorPattern(skyFolderType.getMonitorPolicy().getPattern(),
                                                                        folderType.getMonitorPolicy().getPattern());
                skyFolderType.getMonitorPolicy().setPattern(patterns);
                //フォルダID単位で更新
                callFolderOperation(null, folderId, skyFolderType, "update", eGrpId);

            } else {
                //フォルダ単位で作成
                callFolderOperation(folderType.getFolderPath(), folderId, folderType, "create", eGrpId);
            }
        }
    }

}
