/*
 * Turns web file monitoring rows (DBInfoWeb) into SkyWeb folder definitions and then inserts,
 * deletes or updates them there. Folders are keyed by the directory part of each row's file path
 * under its home directory, so rows for files in the same directory share one folder.
 * createFolderType builds one policy per folder with makePolicy and one pattern per row with
 * makePattern and makeContext. The exec methods then create, update or delete each folder through
 * the inherited operations, addressing SkyWeb without a group ID.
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
import vic.jplan.util.TraceLog;

/**
 * SkyWeb上の監視設定を管理するクラス(WEB).<br>
 */

public class SKYHookupExtWebController extends SKYHookupController {

    public SKYHookupExtWebController(SKYHookupInfo info) throws Exception {
        super(info);
    }

    public HashMap createFolderType(DBInfoWeb dbInfo) throws Exception {
        ArrayList list = new ArrayList();
        list.add(dbInfo);
        return createFolderType(list);
    }

    /**
     * Groups rows into a map from folder ID to FolderType. The first row of a folder fixes its
     * policy, and later rows only append patterns in list order, with the array growing by one per
     * row. An element that is not a DBInfoWeb throws ClassCastException.
     */
    public HashMap createFolderType(ArrayList list) throws Exception {
        HashMap folderTypes = new HashMap();    // [key] folderId, [value] FolderType

        // フォルダ単位でマージ
        for ( int i = 0; i < list.size(); i++ ) {

            DBInfoWeb dbInfo = (DBInfoWeb)list.get(i);

            // 基本情報の設定
            String folderPath = getFolderPath(dbInfo);
            String folderId = getFolderId(dbInfo);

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
    public MonitorPolicyType makePolicy(DBInfoWeb dbInfo, String folderId) throws Exception {

        // Monitoring is disabled only when offKbn is "0" and sndRcvKbn is "1". The interval falls
        // back to 30 when convNull yields null; otherwise it is parsed, so a non-numeric value
        // throws NumberFormatException.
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
    public MonitorPatternType makePattern(DBInfoWeb dbInfo) {
        MonitorPatternType pattern = new MonitorPatternType();
        pattern.setScriptId(dbInfo.getScriptId());
        pattern.setTargetName(dbInfo.getTargetId());
        // The pattern ID is termId_unyoId; for example, T01 and U9 give T01_U9.
        pattern.setPatternId(dbInfo.getTermId()+"_"+dbInfo.getUnyoId());
        pattern.setDescription(dbInfo.getTermId() + "/" +dbInfo.getUnyoId()+ "/" +dbInfo.getStrDrcKbn()+ "/" +  dbInfo.getShFlKbn());
        pattern.setAsynchronousFlag(false);
        pattern.setUsable(true);

        // ファイル名パターンの設定
        //パス無しのファイルネームを取得
        String filePath = dbInfo.getFilePath();
        // Only the part after the last '/' is matched: logs/app/out.txt gives out.txt. That name
        // becomes convRegex(out.txt, REGEX_HEAD) followed by .*, so any file name starting with it
        // matches. A path without '/' is used whole, and a null file path throws
        // NullPointerException.
        String fileName = filePath;
        int idx = fileName.lastIndexOf("/");
        if(idx != -1){
        	fileName = filePath.substring(idx+1);
        }

        String flNmPtn = null;
        flNmPtn = convRegex(fileName ,REGEX_HEAD) + ".*";

        //イベントの監視パターン指定
        if ("H".equals(dbInfo.getShFlKbn())) {
          //待機ファイル
          pattern.setActionPattern(SkyMonitorPatternsType.checkValue("deleted"));
        }else if ("S".equals(dbInfo.getShFlKbn())) {
           //送信ファイル
           pattern.setActionPattern(SkyMonitorPatternsType.checkValue("exist"));
        }

        pattern.setFileNamePattern(FSystemUtil.convEmp(flNmPtn));
        pattern.setPatternInfo(makeContext(dbInfo));// 基本情報の設定

        return pattern;
    }

    /**
     * 監視対象コンテキスト作成.
     */
    public ContextType makeContext(DBInfoBase dbInfo) {
        // Only termid and unyoid are set and no cast is made, so any DBInfoBase is accepted here.
        Vector propData = new Vector();

        // 基本パターン情報の設定
        String termId = dbInfo.getTermId();
        propData.addElement(getPropertyType("termid", FSystemUtil.convEmp(termId)));
        String unyoId = dbInfo.getUnyoId();
        propData.addElement(getPropertyType("unyoid", FSystemUtil.convEmp(unyoId)));

        return getContext(propData);
    }

    /**
     * Same conversion as the folder path, prefixed with web_. With the default set,
     * /home/u/logs/app becomes _home_u_logs_app, then web__home_u_logs_app.
     */
    public String getFolderId(DBInfoWeb dbInfo) {

    	String folderId = getFolderPath(dbInfo);

        String convertChar = FSystemUtil.convNull(info.getConvertChar());
        if (convertChar == null) {
            convertChar = "/:\\.,;*?<>|\"";
        }

        // フォルダIDの変換対象文字を'_'に置換
        for (int j = 0; j < convertChar.length(); j++) {
        	folderId = folderId.replace(convertChar.charAt(j), '_');
        }
        // folderIdは小文字
        return "web_" + folderId.toLowerCase();
    }

    /**
     * Appends the directory part of filePath to homeDir. For example, homeDir /home/u and
     * logs/app/out.txt give idx 8 and /home/u/logs/app. A file path without '/' maps to homeDir
     * itself.
     */
    public String getFolderPath(DBInfoWeb dbInfo) {

    	String filePath = dbInfo.getFilePath();
    	String folderPath = null;
    	String fileName = filePath;
    	//ファイルパスにディレクトリ指定がある場合は最後の'/'でパスとファイルを分割する。
    	//ない場合はホームパスをフォルダパスにする
    	int idx = fileName.lastIndexOf("/");
    	if(idx == -1){
    		folderPath = dbInfo.getHomeDir();
    	}else{
    		fileName = filePath.substring(idx+1);
    		folderPath = dbInfo.getHomeDir() + "/" + filePath.substring(0, idx);
    	}

    	return folderPath;
    }


    /**
     * For a folder already on SkyWeb, the existing and new patterns are merged and the folder is
     * updated only with insertForce; otherwise it is skipped. Missing folders are created with
     * their path. No row is read directly, so an empty list simply does nothing.
     */
    public void execInsert(ArrayList dbList) throws Exception {

        HashMap folderTypes = createFolderType(dbList);
        String folderId = null;

        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            folderId = (String)it.next();
            FolderType folderType = (FolderType)folderTypes.get(folderId);
            FolderType skyFolderType = getSkyFolderType(folderId);

            if (skyFolderType != null) {

                if (info.isInsertForce()) {
                    TraceLog.println(TraceLog.WARNER, folderId + " is already exists, so update.", this);

                    // 監視パターン情報のマージ
                    MonitorPatternType[] patterns = margeMonitorPattern(skyFolderType.getMonitorPolicy().getPattern(),
                                                                            folderType.getMonitorPolicy().getPattern());
                    // The fetched folder is changed in place, so only its pattern list differs
                    // when it is sent back.
                    skyFolderType.getMonitorPolicy().setPattern(patterns);

                    // 更新
                    callFolderOperation(folderId, skyFolderType, "update");

                }   else {
                    TraceLog.println(TraceLog.WARNER, folderId + " is already exists, so skip.", this);
                }

            }   else {
                TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so create.", this);
                callFolderOperation(folderType.getFolderPath(), folderId, folderType, "create");

            }
        }
    }


    /**
     * Folders absent from SkyWeb are skipped. If chooseMonitorPattern returns null or an empty
     * array, the folder is deleted by ID; otherwise the remaining patterns are saved.
     */
    public void execDelete(ArrayList dbList) throws Exception {

        HashMap folderTypes = createFolderType(dbList);

        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            String folderId = (String)it.next();

            // 更新対象のフォルダがSkyWeb上に存在するか。存在しなければ更新なし
            FolderType skyFolderType = getSkyFolderType(folderId);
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
                callFolderOperation(folderId, skyFolderType, "update");
            }
            else {
                // 監視が0ケースなら削除
                callFolderOperation(folderId, "delete");
            }
        }
    }

    /**
     * Missing folders are created only with updateForce and are otherwise skipped with a warning.
     * Existing folders get the merged patterns and are updated.
     */
    public void execUpdate(ArrayList dbList) throws Exception {

        HashMap folderTypes = createFolderType(dbList);

        for (Iterator it = folderTypes.keySet().iterator(); it.hasNext(); ) {

            String folderId = (String)it.next();

            FolderType skyFolderType = getSkyFolderType(folderId);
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
                callFolderOperation(folderId, skyFolderType, "update");

            } else {
                //フォルダ単位で作成
                callFolderOperation(folderType.getFolderPath(), folderId, folderType, "create");
            }
        }
    }

}
