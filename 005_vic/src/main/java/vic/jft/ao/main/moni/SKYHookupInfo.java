/*
 * Holds the settings used by the SkyWeb hookup controllers: service URLs, folder path, monitoring
 * interval, folder ID conversion characters and the insert and update force flags. Getters pass
 * the string fields through FSystemUtil.convEmp. getUrl(eGrpId) picks a URL per group from the map
 * filled by addUrl, falling back to a shared entry and then to the single url field.
 */
package vic.jft.ao.main.moni;

import java.util.HashMap;

import vic.jft.monitor.util.FSystemUtil;

/**
 * SKYアンテナ設定情報クラス.
 */
public class SKYHookupInfo {

	/** 対象スクリプトサービスURL. */
    private String url;
    
    /** フォルダパス. */
    private String folderPath;
    
    /** 監視間隔. */
    private String interval;
    
	/** 変換対象文字列. */
    private String convertChar;

    /** 更新強制フラグ(true:無ければ作成, false:無ければスキップ). */
    private boolean isUpdateForce = false;

    /** 登録強制フラグ(true:有れば更新, false:有れば何もしない). */
    private boolean isInsertForce = false;

    /** Url用のハッシュテーブル */
    private HashMap<String, String> urls = new HashMap<String, String>();

    /**
     * コンストラクタ.
     */
    public SKYHookupInfo() {
    	url = null;
    	folderPath = null;
        interval = null;
        convertChar = null;
        isUpdateForce = false;
        isInsertForce = false;
    }

    /**
     * URLの設定.
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * URLの取得
     *
     */
    public String getUrl() {
        return FSystemUtil.convEmp(url);
    }

    public void setFolderPath(String path) {
        folderPath = path;
    }
    /**
     * フォルダパスの取得
     *
     */
    public String getFolderPath() {
        return FSystemUtil.convEmp(folderPath);
    }

    public void setInterval(String interval){
        this.interval = interval;
    }
    /**
     * 監視間隔の取得
     *
     */
    public String getInterval(){
        return FSystemUtil.convEmp(interval);
    }

    public void setConvertChar(String convertChar) {
        this.convertChar = convertChar;
    }

    public String getConvertChar() {
        return FSystemUtil.convEmp(convertChar);
    }

    public void setUpdateForce(String val) {
        // Boolean.valueOf returns true only for "true" in any letter case; null or any other text
        // gives false. The same applies to the insert flag.
        isUpdateForce = Boolean.valueOf(val);
    }

    public boolean isUpdateForce() {
        return isUpdateForce;
    }

    public void setInsertForce(String val) {
        isInsertForce = Boolean.valueOf(val);
    }

    public boolean isInsertForce() {
        return isInsertForce;
    }

    /**
     * Entries with a null key or value, or with a key not starting with SKY.URL, are dropped
     * without notice. A repeated key replaces the earlier value.
     */
    public void addUrl(String key, String value) {
        if (key != null && value != null) {
            if (key.startsWith("SKY.URL")) {
                urls.put(key, value);
            }
        }
    }
    
    /**
     * Lookup order is SKY.URL.<eGrpId>, then SKY.URL, then getUrl(). Example: with only SKY.URL
     * registered, group G1 gets that URL; with nothing registered it gets the url field through
     * convEmp. A null eGrpId skips the first step.
     */
    public String getUrl(String eGrpId) {

        if (eGrpId == null) {
            String v = urls.get("SKY.URL");
            if (v == null) {
                return getUrl();
            } else {
                return v;
            }
        }
        
        String u = urls.get("SKY.URL." + eGrpId);
        if (u == null) {
            String v = urls.get("SKY.URL");
            if (v == null) {
                return getUrl();
            } else {
                return v;
            }
        } else {
            return u;
        }
    }
}
