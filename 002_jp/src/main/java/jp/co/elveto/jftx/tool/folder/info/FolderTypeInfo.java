/*
 * Holds editable copies of a folder definition's path, script ID, usage flag, interval,
 * description, folder ID and monitor patterns, and writes them back into the wrapped folder object
 * on demand. The FolderType constructor copies the values out, and the setters change only the
 * copies. getFolderType pushes the copies into the held object and returns it.
 */
package jp.co.elveto.jftx.tool.folder.info;

import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

public class FolderTypeInfo {

    /**
     * フォルダ情報を設定するフィールド
     */
    private FolderType type;

    /**
     * フォルダパスを設定するフィールド
     */
    private String path;

    /**
     * スクリプトIDを設定するフィールド
     */
    private String id;

    /**
     * 利用区分を設定するフィールド
     */
    private boolean usage;

    /**
     * 監視インターバルを設定するフィールド
     */
    private int interval;

    /**
     * 説明を設定するフィールド
     */
    private String description;

    /**
     * 監視パターン群情報を設定するフィールド
     */
    private MonitorPtnInfo[] infos;

    /**
     * フォルダIDを設定するフィールド
     */
    private String folderId;

    /**
     * 引数無しコンストラクタ
     */
    public FolderTypeInfo() {
        // With this constructor the pattern array stays null, so setMonitorPtnInfo must be called
        // before getFolderType, which reads its length.
        this.type = new FolderType();
    }

    /**
     * FolderTypeから監視パターン群を設定するコンストラクタ
     * @param type FolderType
     */
    public FolderTypeInfo(FolderType type) {
        this.type = type;

        this.path = type.getFolderPath();
        // This constructor requires the folder to have a monitor policy and a pattern array; each
        // pattern is wrapped in its own MonitorPtnInfo, in the same order.
        this.id = type.getMonitorPolicy().getScriptId();
        this.usage = type.getMonitorPolicy().getUsable();
        this.interval = type.getMonitorPolicy().getInterval();
        this.description = type.getDescription();
        this.folderId = type.getFolderId();

        MonitorPatternType[] monitorPtnTypes =
            type.getMonitorPolicy().getPattern();
        this.infos =
            new MonitorPtnInfo[monitorPtnTypes.length];
        for (int i = 0; i < monitorPtnTypes.length; i++) {
            MonitorPtnInfo ptn = new MonitorPtnInfo(monitorPtnTypes[i]);
            infos[i] = ptn;
        }
    }

    /**
     * フォルダパスを設定
     * @param path フォルダパス
     */
    public void setFolderPath(String path) {
        this.path = path;
    }

    /**
     * フォルダパスを戻す
     * @return String 監視対象フォルダパス
     */
    public String getFolderPath() {
        return this.path;
    }

    /**
     * スクリプトIDを設定
     * @param id スクリプトID
     */
    public void setScriptId(String id) {
        this.id = id;
    }

    /**
     * スクリプトIDを戻す
     * @return String 監視対象フォルダに登録するスクリプトID
     */
    public String getScriptId() {
        return this.id;
    }

    /**
     * monitorPolicy Usage
     * @param usage monitorPolicy usage
     */
    public void setUsage(boolean usage) {
        this.usage = usage;
    }

    /**
     * usageを戻す
     * @return boolean 利用区分の値
     */
    public boolean getUsage() {
        return this.usage;
    }

    /**
     * 監視間隔を設定
     * @param interval 監視間隔
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 監視間隔を戻す
     * @return int 監視間隔
     */
    public int getInterval() {
        return this.interval;
    }

    /**
     * 説明を設定
     * @param description 説明
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 説明を戻す
     * @return String 説明
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * 監視パターン群情報を設定
     *
     * @param infos 監視パターン群の情報
     */
    public void setMonitorPtnInfo(MonitorPtnInfo[] infos) {
        this.infos = infos;
    }

    /**
     * 監視パターン群を取得
     *
     * @return 監視パターン群の情報
     */
    public MonitorPtnInfo[] getMonitorPtnInfo() {
        return this.infos;
    }

    /**
     * フォルダIDを設定
     * @param folderId フォルダID。
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * フォルダIDを戻す
     * @return String フォルダID
     */
    public String getFolderId() {
        return this.folderId;
    }

    /**
     * フォルダ情報を戻す
     * @return フォルダ情報
     */
    public FolderType getFolderType() {
        // The held object is changed in place and returned, not copied. Description and script ID
        // are written only when non-null, so a null keeps the stored value; path, folder ID, usage
        // and interval are always overwritten.
        if (description != null) {
            type.setDescription(this.description);
        }
        type.setFolderPath(this.path);
        type.setFolderId(this.folderId);

        MonitorPolicyType policy = type.getMonitorPolicy();
        // A folder without a policy gets a new one, which is attached before the patterns are set
        // on it.
        if (policy == null) {
            policy = new MonitorPolicyType();
        }
        if (id != null) {
            policy.setScriptId(this.id);
        }
        policy.setUsable(usage);
        policy.setInterval(interval);
        type.setMonitorPolicy(policy);

        // The pattern list is rebuilt from the current MonitorPtnInfo array and replaces any
        // previous list.
        MonitorPatternType[] types = new MonitorPatternType[infos.length];
        for (int i = 0; i < infos.length; i++) {
            types[i] = infos[i].getPatternType();
        }
        type.getMonitorPolicy().setPattern(types);
        // The folder info is replaced by a new, empty ContextType on every call.
        type.setFolderInfo(new ContextType());

        return this.type;
    }
}
