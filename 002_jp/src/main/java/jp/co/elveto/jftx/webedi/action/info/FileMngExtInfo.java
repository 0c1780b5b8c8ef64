/*
 * Adds display data to a FileMngInfo row: colors, a download flag, record count and size as
 * strings, a file key, an error-detail flag, a download count and a last-download time. The
 * copying constructor first runs the no-argument one, which nulls the display fields. It then
 * takes over seven base properties from the given info and leaves the display fields for the
 * caller to set. toString lists the base properties and most added fields on one line.
 */
package jp.co.elveto.jftx.webedi.action.info;

import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfo;

public class FileMngExtInfo 
    extends 
        FileMngInfo 
{

    private String backColor;
    private String fontColor;
    private String isDownLoad;
    private String prtRecSumByString;
    private String flSizeByString;
    private String fileKey;
    private String isErrDetail;
    
    /**
     * Starts at 0; initialize does not touch it, nor isErrDetail or lstDwnlYmdHms, which keep
     * their field defaults.
     */
    private int dwnlCnt = 0;
    private String lstDwnlYmdHms;

    /**
     * コンストラクタ<br>
     */    
    public FileMngExtInfo() {
        initialize();
    }
    
    /**
     * コンストラクタ<br>
     * @param info
     */
    public FileMngExtInfo(FileMngInfo info) {
        this();
        // Only these seven base properties are carried over, each through its setter; a null info
        // throws NullPointerException on this line.
        setFileKeyInfo(info.getFileKeyInfo());
        setSNm(info.getSNm());
        setPrtRecSum(info.getPrtRecSum());
        setFlSize(info.getFlSize());
        setStrYmdhm(info.getStrYmdhm());
        setEndYmdhms(info.getEndYmdhms());
        setFlSts(info.getFlSts());
    }
    
    /**
     * Sets six of the display fields to null, the same values they already hold by default when
     * called from the constructor.
     */
    private void initialize() {
        backColor          = null;
        fontColor          = null;
        isDownLoad         = null;
        prtRecSumByString  = null;
        flSizeByString     = null;
        fileKey            = null;
    }
    
    public void setBackColor(String aBackColor) {
        backColor = aBackColor;
    }
    public void setFontColor(String aFontColor) {
        fontColor = aFontColor;
    }
    public void  setIsDownLoad(String downLoad){
        isDownLoad = downLoad;
    }
    public void  setPrtRecSumByString(String aPrtRecSum){
        prtRecSumByString = aPrtRecSum;
    }
    public void  setFlSizeByString(String aFlSize){
        flSizeByString = aFlSize;
    }
    
    public void  setFileKey(String key){
        fileKey = key;
    }
    
    public void setIsErrDetail(String isErrDetail) {
        this.isErrDetail = isErrDetail;
    }
    
    public String getBackColor() {
        return backColor;
    }
    public String getFontColor() {
        return fontColor;
    }
    public String getIsDownLoad() {
        return isDownLoad;
    }
    public String getPrtRecSumByString() {
        return prtRecSumByString;
    }
    public String getFlSizeByString() {
        return flSizeByString;
    }
    public String getFileKey() {
        return fileKey;
    }
    public String getIsErrDetail() {
        return isErrDetail;
    }
    
    /**
     * ダンプ文字列を返却
     * @return ダンプ文字列
     */
    public java.lang.String toString() {
        StringBuffer buf = new StringBuffer("FileMngExtInfo:dump={");
        // Base values are read through super getters, so they always come from FileMngInfo's own
        // implementations even if this class overrode them.
        buf.append("ファイル管理キー=").append(super.getFileKeyInfo());
        buf.append(", ファイル名=").append(super.getSNm());
        buf.append(", 総P上レコード件数=").append(super.getPrtRecSum());
        buf.append(", サイズ=").append(super.getFlSize());
        buf.append(", 起動日時=").append(super.getStrYmdhm());
        buf.append(", 通信終了日時=").append(super.getEndYmdhms());
        buf.append(", ステータス=").append(super.getFlSts());
        buf.append(", 背景色=").append(backColor);
        buf.append(", 文字色=").append(fontColor);
        buf.append(", DL可能=").append(isDownLoad);
        buf.append(", エラー詳細表示").append(isErrDetail);
        // The record count appears twice in the dump: once as the base value above and once as the
        // string form set by the caller.
        buf.append(", 総P上レコード件数=").append(prtRecSumByString);
        buf.append(", ファイルサイズ=").append(flSizeByString);
        buf.append(", ファイル管理キー=").append(fileKey);
        buf.append("}");
        return buf.toString();
    }

    /**
     * ダウンロードカウント取得
     * @return ダウンロードカウント
     */
    public int getDwnlCnt() {
        // dwnlCnt and lstDwnlYmdHms are not part of the toString output.
        return dwnlCnt;
    }

    /**
     * 最終ダウンロード日時YYYYMMDDhhmmss取得
     * @return 最終ダウンロード日時YYYYMMDDhhmmss
     */
    public String getLstDwnlYmdHms() {
        return lstDwnlYmdHms;
    }

    /**
     * ダウンロードカウント設定
     * @param value ダウンロードカウント
     */
    public void setDwnlCnt(int value) {
        this.dwnlCnt = value;
    }

    /**
     * 最終ダウンロード日時YYYYMMDDhhmmss設定
     * @param value 最終ダウンロード日時YYYYMMDDhhmmss
     */
    public void setLstDwnlYmdHms(String value) {
        lstDwnlYmdHms = value;
    }
}
