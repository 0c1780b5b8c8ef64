package vic.jft.ao.main.moni;

/**
 * 監視対象ファイル情報のデータ転送オブジェクトの基底クラスです。
 */
public class DBInfoBase
{
	/*
	 *  データベース項目
	 */
    /** 端末ID */
    private String termid;
    /** 運用ID */
    private String unyoid;
    /** 送受信区分 */
    private String shFlKbn;
    /** 通信プロトコル */
    private String flShPrt;
    /** 端末／センター区分 */
    private String strDrcKbn;
    /** オフライン区分 */
    private String offKbn;
    /** 送信／受信区分 */
    private String sndRcvKbn;
    /** 配信状態 */
    private String shGmSts;
    /** 現在状態 */
    private String gmSts;
    /** スクリプトID */
    private String scriptId;
    /** ターゲットID */
    private String targetId;
    /** E-mailグループ */
    private String eGrpId;

    /**
     * 端末IDを設定します。<br>
     * @param termid 端末ID
     */
    public void setTermId( String termid )
    {
        // Setters here store values unchanged; subclasses add their own fields and inherit these
        // accessors as they are.
        this.termid = termid;
    }

    /**
     * 端末IDを取得します。<br>
     * @return 端末ID
     */
    public String getTermId()
    {
        return this.termid;
    }
    
    /**
     * 運用IDを設定します。<br>
     * @param unyoid 運用ID
     */
    public void setUnyoId( String unyoid )
    {
        this.unyoid = unyoid;
    }

    /**
     * 運用IDを取得します。<br>
     * @return 運用ID
     */
    public String getUnyoId()
    {
        return this.unyoid;
    }
    
    /**
     * 送受信区分を設定します。<br>
     * @param shFlKbn 送受信区分
     */
    public void setShFlKbn( String shFlKbn )
    {
        this.shFlKbn = shFlKbn;
    }

    /**
     * 送受信区分を取得します。<br>
     * @return 送受信区分
     */
    public String getShFlKbn()
    {
        return this.shFlKbn;
    }
    
    /**
     * 通信プロトコルを設定します。<br>
     * @param flShPrt 通信プロトコル
     */
    public void setFlShPrt( String flShPrt )
    {
        this.flShPrt = flShPrt;
    }

    /**
     * 通信プロトコルを取得します。<br>
     * @return 通信プロトコル
     */
    public String getFlShPrt()
    {
        return this.flShPrt;
    }
    
    /**
     * 端末／センター区分を設定します。<br>
     * @param strDrcKbn 端末／センター区分
     */
    public void setStrDrcKbn( String strDrcKbn )
    {
        this.strDrcKbn = strDrcKbn;
    }

    /**
     * 端末／センター区分を取得します。<br>
     * @return 端末／センター区分
     */
    public String getStrDrcKbn()
    {
        return this.strDrcKbn;
    }
    
    /**
     * オフライン区分を設定します。<br>
     * @param offKbn オフライン区分
     */
    public void setOffKbn( String offKbn )
    {
        this.offKbn = offKbn;
    }

    /**
     * オフライン区分を取得します。<br>
     * @return オフライン区分
     */
    public String getOffKbn()
    {
        return this.offKbn;
    }
    
    /**
     * 送信／受信区分を設定します。<br>
     * @param sndRcvKbn 送信／受信区分
     */
    public void setSndRcvKbn( String sndRcvKbn )
    {
        this.sndRcvKbn = sndRcvKbn;
    }

    /**
     * 送信／受信区分を取得します。<br>
     * @return 送信／受信区分
     */
    public String getSndRcvKbn()
    {
        return this.sndRcvKbn;
    }
    
    /**
     * 配信状態を設定します。<br>
     * @param shGmSts 配信状態
     */
    public void setShGmSts( String shGmSts )
    {
        this.shGmSts = shGmSts;
    }

    /**
     * 配信状態を取得します。<br>
     * @return 配信状態
     */
    public String getShGmSts()
    {
        return this.shGmSts;
    }
    
    /**
     * 現在状態を設定します。<br>
     * @param gmSts 現在状態
     */
    public void setGmSts( String gmSts ) {
        this.gmSts = gmSts;
    }

    /**
     * 現在状態を取得します。<br>
     * @return 現在状態
     */
    public String getGmsts() {
        // Spelled getGmsts while the setter is setGmSts, so bean introspection reports a read-only
        // gmsts and a write-only gmSts.
        return this.gmSts;
    }

    /**
     * スクリプトIDを設定します。<br>
     * @param scriptId スクリプトID
     */
    public void setScriptId( String scriptId )
    {
        // FileSkyHookupHUL.getDBList sets script ID and target ID only when an FdiSkyExeInfo is
        // found; otherwise both stay null.
        this.scriptId = scriptId;
    }

    /**
     * スクリプトIDを取得します。<br>
     * @return スクリプトID
     */
    public String getScriptId()
    {
        return this.scriptId;
    }
    
    /**
     * ターゲットIDを設定します。<br>
     * @param targetId ターゲットID
     */
    public void setTargetId( String targetId )
    {
        this.targetId = targetId;
    }

    /**
     * ターゲットIDを取得します。<br>
     * @return ターゲットID
     */
    public String getTargetId()
    {
        return this.targetId;
    }
    
    /**
     * E-mailグループを設定します。<br>
     * @param eGrpId E-mailグループ
     */
    public void setEGrpId( String eGrpId )
    {
        // With two leading capitals in EGrpId, bean introspection keeps the property name as
        // EGrpId rather than lowering it to eGrpId.
        this.eGrpId = eGrpId;
    }
   
    /**
     * E-mailグループを取得します。<br>
     * @return E-mailグループ
     */
    public String getEGrpId()
    {
        return this.eGrpId;
    }

}
