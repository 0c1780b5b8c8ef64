package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;

/**
 * Infoクラス.
 */

public class FMonitorRetransRequestInfo extends FMonitorRequestInfo {


    //ファイル区分(選択肢)
    /** ファイル区分選択肢：旧ファイル */
    public static final String OLD_FILE = "XX";
    
    
    /** ファイル区分選択肢：個別ファイル */
    public static final String KOBETSU_FILE = "HK";
    /** ファイル区分選択肢：DOUHO_FILE */
    public static final String DOUHO_FILE = "HF";
    /** ファイル区分選択肢：DOUHO_SESSION */
    public static final String DOUHO_SESSION = "HD";
    /** ファイル区分選択肢：PHYS_MERGE_FILE */
    public static final String PHYS_MERGE_FILE = "HM";
    /** ファイル区分選択肢：LOGI_MERGE_SESSION */
    public static final String LOGI_MERGE_SESSION = "HL";
    /** ファイル区分選択肢：CENTER_FILE */
    public static final String CENTER_FILE = "SJ";
    /** ファイル区分選択肢：CENTER_SESSION */
    public static final String CENTER_SESSION = "SC";
    /** ファイル区分選択肢：TERM_SESSION */
    public static final String TERM_SESSION = "ST";

    //ファイル区分(メッセージキー)
    /** 旧ファイル区分メッセージキー(表示文字列)：OLD_FILE */
    public static final String STR_OLD_FILE = "OLD_FILE";
    /** ファイル区分メッセージキー(表示文字列)：KOBETSU_FILE */
    public static final String STR_KOBETSU_FILE = "KOBETSU_FILE";
    /** ファイル区分メッセージキー(表示文字列)：DOUHO_FILE */
    public static final String STR_DOUHO_FILE = "DOUHO_FILE";
    /** ファイル区分メッセージキー(表示文字列)：DOUHO_SESSION */
    public static final String STR_DOUHO_SESSION = "DOUHO_SESSION";
    /** ファイル区分メッセージキー(表示文字列)：PHYS_MERGE_FILE */
    public static final String STR_PHYS_MERGE_FILE = "PHYS_MERGE_FILE";
    /** ファイル区分メッセージキー(表示文字列)：LOGI_MERGE_SESSION */
    public static final String STR_LOGI_MERGE_SESSION = "LOGI_MERGE_SESSION";
    /** ファイル区分メッセージキー(表示文字列)：CENTER_FILE */
    public static final String STR_CENTER_FILE = "CENTER_FILE";
    /** ファイル区分メッセージキー(表示文字列)：CENTER_SESSION */
    public static final String STR_CENTER_SESSION = "CENTER_SESSION";
    /** ファイル区分メッセージキー(表示文字列)：TERM_SESSION */
    public static final String STR_TERM_SESSION = "TERM_SESSION";

    /** ファイル区分配列 */
    public static final FdiInfoItem FLKBN[] = FdiFileMngInfo.FLKBN;

    /**
     * Built from FLKBN by addItems. While it is null, setFlKbn skips its code check even with
     * checking on.
     */
    private FdiInfoItems flKbnItems;

    //ファイル区分
    private String flKbn = null;

    /**
     * コンストラクタ.
     */
    public FMonitorRetransRequestInfo() {
    }


    /**
     * ファイル区分をセットします.
     *
     * @param status ファイル区分
     * @throws OutOfRangeException NG例外
     */
    public void setFlKbn(final String status) throws OutOfRangeException {

        // Unlike the other setters, "" is not turned into null. Any value, null included, goes to
        // isStringCode whenever the list exists.
        if (isCheck()) {
            if (flKbnItems != null && !flKbnItems.isStringCode(status)) {
                throw new OutOfRangeException(this, "FLKBN");
            }
        }
        flKbn = status;
    }

    /**
     * ファイル区分を取得します.
     *
     * @return ファイル区分
     */
    public String getFlKbn() {
        return flKbn;
    }

    /**
     * ファイル区分をセットします.
     *
     * @param name ファイル区分名
     * @throws OutOfRangeException NG例外
     */
    public void setFlKbnByName(final String name) throws OutOfRangeException {
        // This dereferences flKbnItems, so it needs addItems first, even though setFlKbn itself
        // tolerates a missing list.
        setFlKbn(flKbnItems.getStringCode(name));
    }

    /**
     * ファイル区分を取得します.
     *
     * @return ファイル区分名
     */
    @JsonIgnore
    public String getFlKbnByName() {
        // Needs addItems, since flKbnItems is null before it and after removeItems.
        return flKbnItems.getStringMessage(flKbn);
    }


    /**
     * Itemsリストへの追加を行ないます.
     */
    @Override
    public void addItems() {
    	// FLKBN is the FdiFileMngInfo.FLKBN array itself, so the accepted codes come from there;
    	// the constants above do not feed into it. super.addItems() builds flShPrtItems.
    	super.addItems();
    	flKbnItems = new FdiInfoItems(FLKBN);
    }

    /**
     * Itemsリストからの削除を行ないます.
     */
    @Override
    public void removeItems() {
    	// After this, setFlKbn stores any value unchecked.
    	flKbnItems = null;
    }

}
