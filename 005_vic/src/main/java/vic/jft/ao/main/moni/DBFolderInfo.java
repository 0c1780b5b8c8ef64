package vic.jft.ao.main.moni;

import vic.jft.db.info.FdiFileFtpInfo;

/**
 * 監視対象ファイル情報のデータ転送オブジェクトを表すクラスです。<br>
 */
public class DBFolderInfo
{
	/*
	 *  データベース項目
	 */
    /** 端末ID */
    private String termid;
    /** 運用ID */
    private String unyoid;
    /** ファイルパス */
    private String filePath;
    /** ホームディレクトリ */
    private String homeDir;
    /** 送受信区分 */
    private String shFlKbn;
    /** 通信プロトコル */
    private String flShPrt;
    /** E-mailグループ */
    private String egrpId;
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
    /** 監視動作モード */
    private String monMode;
    /** 監視ファイル名／先頭文字列 */
    private String flNmPfx;
    /** 監視ファイル名／中間文字列正規表現 */
    private String flNmPtn;
    /** 監視ファイル名／末尾文字列 */
    private String flNmExt;
    /** 処理前処理／モード */
    private String preMode;
    /** 処理前処理／移動先ディレクトリ */
    private String preMvDir;
    /** 処理前処理／ファイル名正規表現 */
    private String preFlNmPtn;
    /** 処理前処理／ファイル名正規表現旧 */
    private String preFlNmExt;
    /** スクリプト／ターゲット指定 */
    private String target;
    /** 処理ファイル指定 */
    private String treatFile;
    /** 処理後処理／モード */
    private String pstMode;
    /** 処理後処理／移動先ディレクトリ */
    private String pstMvDir;
    /** 処理後処理／追加文字列 */
    private String pstFlNmApd;
    /** 処理後処理／変換パターン */
    private String pstFlNmPtn;
    /** 処理後処理／変換ファイル名 */
    private String pstFlNmId;
    /** コンパレート処理／モード */
    private String cmpMode;
    /** コンパレート処理／移動先ディレクトリ */
    private String cmpMvDir;
    /** コンパレート処理／追加文字列 */
    private String cmpFlNmApd;
    /** コンパレート処理／変換パターン */
    private String cmpFlNmPtn;
    /** コンパレート処理／変換ファイル名 */
    private String cmpFlNmId;
    /** 関連ファイル／有効時のみファイルパス */
    private String relFlNmPfx;
    /** 関連ファイル／有効時のみ正規表現 */
    private String relFlNmPtn;
    /** 関連ファイル／有効時のみ拡張子旧 */
    private String relFlNmExt;
    /** 同期ファイル／モード */
    private String synMode;
    /** 同期ファイル／型 */
    private String synType;
    /** 同期ファイル／ディレクトリ */
    private String synDir;
    /** 同期ファイル／同期ファイル名 */
    private String synFlNm;
    /** 同期ファイル／検索文字列 */
    private String synSFlNm;
    /** 同期ファイル／置換文字列 */
    private String synRFlNm;
    /** 同期ファイル／同期ファイル数上限 */
    private String synFlLmt;
    /** 同期連携／有効時のみ監視同期 */
    private String monSync;
    /** ファイルパス(FTP)／java正規表現パターン */
    private String ftpRegxPattern;
    
    /**
     * 端末IDを設定します。<br>
     * @param termid 端末ID
     */
    public void setTermId( String termid )
    {
        // Every setter in this class stores its argument as given, with no trimming, case change
        // or null check, so the predicate methods below see exactly what was set.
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
     * ファイルパスを設定します。<br>
     * @param filePath ファイルパス
     */
    public void setFilePath( String filePath )
    {
        this.filePath = filePath;
    }

    /**
     * ファイルパスを取得します。<br>
     * @return ファイルパス
     */
    public String getFilePath()
    {
        return this.filePath;
    }
    
    /**
     * ホームディレクトリを設定します。<br>
     * @param homeDir ホームディレクトリ
     */
    public void setHomeDir( String homeDir )
    {
        this.homeDir = homeDir;
    }

    /**
     * ホームディレクトリを取得します。<br>
     * @return ホームディレクトリ
     */
    public String getHomeDir()
    {
        return this.homeDir;
    }
    
    /**
     * 送受信区分を設定します。<br>
     * @param shFlKbn 送受信区分
     */
    public void setShFlKbn( String shFlKbn )
    {
        // isSendAct ("H") and isRecvAct ("S") read this field; any other value, including null,
        // makes both false.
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
        // isCenterAct and isTermAct read this field; only exactly "C" or "T" selects either, and
        // any other value, including null or " T", makes both false.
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
        // isDispatchable and isArrival read this field; "3" makes both true, "1" only the first,
        // "2" only the second.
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
        // The getter for this field is spelled getGmsts, not getGmSts, so bean introspection sees
        // a write-only gmSts and a separate read-only gmsts.
        this.gmSts = gmSts;
    }

    /**
     * 現在状態を取得します。<br>
     * @return 現在状態
     */
    public String getGmsts() {
        return this.gmSts;
    }

    /**
     * スクリプトIDを設定します。<br>
     * @param scriptId スクリプトID
     */
    public void setScriptId( String scriptId )
    {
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
     * 監視動作モードを設定します。<br>
     * @param monMode 監視動作モード
     */
    public void setMonMode( String monMode )
    {
        this.monMode = monMode;
    }

    /**
     * 監視動作モードを取得します。<br>
     * @return 監視動作モード
     */
    public String getMonMode()
    {
        return this.monMode;
    }
    
    /**
     * 監視ファイル名／先頭文字列を設定します。<br>
     * @param flNmPfx 監視ファイル名／先頭文字列
     */
    public void setFlNmPfx( String flNmPfx )
    {
        this.flNmPfx = flNmPfx;
    }

    /**
     * 監視ファイル名／先頭文字列を取得します。<br>
     * @return 監視ファイル名／先頭文字列
     */
    public String getFlNmPfx()
    {
        return this.flNmPfx;
    }
    
    /**
     * 監視ファイル名／中間文字列正規表現を設定します。<br>
     * @param flNmPtn 監視ファイル名／中間文字列正規表現
     */
    public void setFlNmPtn( String flNmPtn )
    {
        this.flNmPtn = flNmPtn;
    }

    /**
     * 監視ファイル名／中間文字列正規表現を取得します。<br>
     * @return 監視ファイル名／中間文字列正規表現
     */
    public String getFlNmPtn()
    {
        return this.flNmPtn;
    }
    
    /**
     * 監視ファイル名／末尾文字列を設定します。<br>
     * @param flNmExt 監視ファイル名／末尾文字列
     */
    public void setFlNmExt( String flNmExt )
    {
        this.flNmExt = flNmExt;
    }

    /**
     * 監視ファイル名／末尾文字列を取得します。<br>
     * @return 監視ファイル名／末尾文字列
     */
    public String getFlNmExt()
    {
        return this.flNmExt;
    }
    
    /**
     * 処理前処理／モードを設定します。<br>
     * @param preMode 処理前処理／モード
     */
    public void setPreMode( String preMode )
    {
        this.preMode = preMode;
    }

    /**
     * 処理前処理／モードを取得します。<br>
     * @return 処理前処理／モード
     */
    public String getPreMode()
    {
        return this.preMode;
    }
    
    /**
     * 処理前処理／移動先ディレクトリを設定します。<br>
     * @param preMvDir 処理前処理／移動先ディレクトリ
     */
    public void setPreMvDir( String preMvDir )
    {
        this.preMvDir = preMvDir;
    }

    /**
     * 処理前処理／移動先ディレクトリを取得します。<br>
     * @return 処理前処理／移動先ディレクトリ
     */
    public String getPreMvDir()
    {
        return this.preMvDir;
    }
    
    /**
     * 処理前処理／ファイル名正規表現を設定します。<br>
     * @param preFlNmPtn 処理前処理／ファイル名正規表現
     */
    public void setPreFlNmPtn( String preFlNmPtn )
    {
        this.preFlNmPtn = preFlNmPtn;
    }

    /**
     * 処理前処理／ファイル名正規表現を取得します。<br>
     * @return 処理前処理／ファイル名正規表現
     */
    public String getPreFlNmPtn()
    {
        return this.preFlNmPtn;
    }
    
    /**
     * 処理前処理／ファイル名正規表現旧を設定します。<br>
     * @param preFlNmExt 処理前処理／ファイル名正規表現旧
     */
    public void setPreFlNmExt( String preFlNmExt )
    {
        this.preFlNmExt = preFlNmExt;
    }

    /**
     * 処理前処理／ファイル名正規表現旧を取得します。<br>
     * @return 処理前処理／ファイル名正規表現旧
     */
    public String getPreFlNmExt()
    {
        return this.preFlNmExt;
    }
    
    /**
     * スクリプト／ターゲット指定を設定します。<br>
     * @param target スクリプト／ターゲット指定
     */
    public void setTarget( String target )
    {
        this.target = target;
    }

    /**
     * スクリプト／ターゲット指定を取得します。<br>
     * @return スクリプト／ターゲット指定
     */
    public String getTarget()
    {
        return this.target;
    }
    
    /**
     * 処理ファイル指定を設定します。<br>
     * @param treatFile 処理ファイル指定
     */
    public void setTreatFile( String treatFile )
    {
        this.treatFile = treatFile;
    }

    /**
     * 処理ファイル指定を取得します。<br>
     * @return 処理ファイル指定
     */
    public String getTreatFile()
    {
        return this.treatFile;
    }
    
    /**
     * 処理後処理／モードを設定します。<br>
     * @param pstMode 処理後処理／モード
     */
    public void setPstMode( String pstMode )
    {
        this.pstMode = pstMode;
    }

    /**
     * 処理後処理／モードを取得します。<br>
     * @return 処理後処理／モード
     */
    public String getPstMode()
    {
        return this.pstMode;
    }
    
    /**
     * 処理後処理／移動先ディレクトリを設定します。<br>
     * @param pstMvDir 処理後処理／移動先ディレクトリ
     */
    public void setPstMvDir( String pstMvDir )
    {
        this.pstMvDir = pstMvDir;
    }

    /**
     * 処理後処理／移動先ディレクトリを取得します。<br>
     * @return 処理後処理／移動先ディレクトリ
     */
    public String getPstMvDir()
    {
        return this.pstMvDir;
    }
    
    /**
     * 処理後処理／追加文字列を設定します。<br>
     * @param pstFlNmApd 処理後処理／追加文字列
     */
    public void setPstFlNmApd( String pstFlNmApd )
    {
        this.pstFlNmApd = pstFlNmApd;
    }

    /**
     * 処理後処理／追加文字列を取得します。<br>
     * @return 処理後処理／追加文字列
     */
    public String getPstFlNmApd()
    {
        return this.pstFlNmApd;
    }
    
    /**
     * 処理後処理／変換パターンを設定します。<br>
     * @param pstFlNmPtn 処理後処理／変換パターン
     */
    public void setPstFlNmPtn( String pstFlNmPtn )
    {
        this.pstFlNmPtn = pstFlNmPtn;
    }

    /**
     * 処理後処理／変換パターンを取得します。<br>
     * @return 処理後処理／変換パターン
     */
    public String getPstFlNmPtn()
    {
        return this.pstFlNmPtn;
    }
    
    /**
     * 処理後処理／変換ファイル名を設定します。<br>
     * @param pstFlNmId 処理後処理／変換ファイル名
     */
    public void setPstFlNmId( String pstFlNmId )
    {
        this.pstFlNmId = pstFlNmId;
    }

    /**
     * 処理後処理／変換ファイル名を取得します。<br>
     * @return 処理後処理／変換ファイル名
     */
    public String getPstFlNmId()
    {
        return this.pstFlNmId;
    }
    
    /**
     * コンパレート処理／モードを設定します。<br>
     * @param cmpMode コンパレート処理／モード
     */
    public void setCmpMode( String cmpMode )
    {
        this.cmpMode = cmpMode;
    }

    /**
     * コンパレート処理／モードを取得します。<br>
     * @return コンパレート処理／モード
     */
    public String getCmpMode()
    {
        return this.cmpMode;
    }
    
    /**
     * コンパレート処理／移動先ディレクトリを設定します。<br>
     * @param cmpMvDir コンパレート処理／移動先ディレクトリ
     */
    public void setCmpMvDir( String cmpMvDir )
    {
        this.cmpMvDir = cmpMvDir;
    }

    /**
     * コンパレート処理／移動先ディレクトリを取得します。<br>
     * @return コンパレート処理／移動先ディレクトリ
     */
    public String getCmpMvDir()
    {
        return this.cmpMvDir;
    }
    
    /**
     * コンパレート処理／追加文字列を設定します。<br>
     * @param cmpFlNmApd コンパレート処理／追加文字列
     */
    public void setCmpFlNmApd( String cmpFlNmApd )
    {
        this.cmpFlNmApd = cmpFlNmApd;
    }

    /**
     * コンパレート処理／追加文字列を取得します。<br>
     * @return コンパレート処理／追加文字列
     */
    public String getCmpFlNmApd()
    {
        return this.cmpFlNmApd;
    }
    
    /**
     * コンパレート処理／変換パターンを設定します。<br>
     * @param cmpFlNmPtn コンパレート処理／変換パターン
     */
    public void setCmpFlNmPtn( String cmpFlNmPtn )
    {
        this.cmpFlNmPtn = cmpFlNmPtn;
    }

    /**
     * コンパレート処理／変換パターンを取得します。<br>
     * @return コンパレート処理／変換パターン
     */
    public String getCmpFlNmPtn()
    {
        return this.cmpFlNmPtn;
    }
    
    /**
     * コンパレート処理／変換ファイル名を設定します。<br>
     * @param cmpFlNmId コンパレート処理／変換ファイル名
     */
    public void setCmpFlNmId( String cmpFlNmId )
    {
        this.cmpFlNmId = cmpFlNmId;
    }

    /**
     * コンパレート処理／変換ファイル名を取得します。<br>
     * @return コンパレート処理／変換ファイル名
     */
    public String getCmpFlNmId()
    {
        return this.cmpFlNmId;
    }
    
    /**
     * 関連ファイル／有効時のみファイルパスを設定します。<br>
     * @param relFlNmPfx 関連ファイル／有効時のみファイルパス
     */
    public void setRelFlNmPfx( String relFlNmPfx )
    {
        this.relFlNmPfx = relFlNmPfx;
    }

    /**
     * 関連ファイル／有効時のみファイルパスを取得します。<br>
     * @return 関連ファイル／有効時のみファイルパス
     */
    public String getRelFlNmPfx()
    {
        return this.relFlNmPfx;
    }
    
    /**
     * 関連ファイル／有効時のみ正規表現を設定します。<br>
     * @param relFlNmPtn 関連ファイル／有効時のみ正規表現
     */
    public void setRelFlNmPtn( String relFlNmPtn )
    {
        this.relFlNmPtn = relFlNmPtn;
    }

    /**
     * 関連ファイル／有効時のみ正規表現を取得します。<br>
     * @return 関連ファイル／有効時のみ正規表現
     */
    public String getRelFlNmPtn()
    {
        return this.relFlNmPtn;
    }
    
    /**
     * 関連ファイル／有効時のみ拡張子旧を設定します。<br>
     * @param relFlNmExt 関連ファイル／有効時のみ拡張子旧
     */
    public void setRelFlNmExt( String relFlNmExt )
    {
        this.relFlNmExt = relFlNmExt;
    }

    /**
     * 関連ファイル／有効時のみ拡張子旧を取得します。<br>
     * @return 関連ファイル／有効時のみ拡張子旧
     */
    public String getRelFlNmExt()
    {
        return this.relFlNmExt;
    }
    
    /**
     * 同期ファイル／モードを設定します。<br>
     * @param synMode 同期ファイル／モード
     */
    public void setSynMode( String synMode )
    {
        this.synMode = synMode;
    }

    /**
     * 同期ファイル／モードを取得します。<br>
     * @return 同期ファイル／モード
     */
    public String getSynMode()
    {
        return this.synMode;
    }
    
    /**
     * 同期ファイル／型を設定します。<br>
     * @param synType 同期ファイル／型
     */
    public void setSynType( String synType )
    {
        this.synType = synType;
    }

    /**
     * 同期ファイル／型を取得します。<br>
     * @return 同期ファイル／型
     */
    public String getSynType()
    {
        return this.synType;
    }
    
    /**
     * 同期ファイル／ディレクトリを設定します。<br>
     * @param synDir 同期ファイル／ディレクトリ
     */
    public void setSynDir( String synDir )
    {
        this.synDir = synDir;
    }

    /**
     * 同期ファイル／ディレクトリを取得します。<br>
     * @return 同期ファイル／ディレクトリ
     */
    public String getSynDir()
    {
        return this.synDir;
    }
    
    /**
     * 同期ファイル／同期ファイル名を設定します。<br>
     * @param synFlNm 同期ファイル／同期ファイル名
     */
    public void setSynFlNm( String synFlNm )
    {
        this.synFlNm = synFlNm;
    }

    /**
     * 同期ファイル／同期ファイル名を取得します。<br>
     * @return 同期ファイル／同期ファイル名
     */
    public String getSynFlNm()
    {
        return this.synFlNm;
    }
    
    /**
     * 同期ファイル／検索文字列を設定します。<br>
     * @param synSFlNm 同期ファイル／検索文字列
     */
    public void setSynSFlNm( String synSFlNm )
    {
        this.synSFlNm = synSFlNm;
    }

    /**
     * 同期ファイル／検索文字列を取得します。<br>
     * @return 同期ファイル／検索文字列
     */
    public String getSynSFlNm()
    {
        return this.synSFlNm;
    }
    
    /**
     * 同期ファイル／置換文字列を設定します。<br>
     * @param synRFlNm 同期ファイル／置換文字列
     */
    public void setSynRFlNm( String synRFlNm )
    {
        this.synRFlNm = synRFlNm;
    }

    /**
     * 同期ファイル／置換文字列を取得します。<br>
     * @return 同期ファイル／置換文字列
     */
    public String getSynRFlNm()
    {
        return this.synRFlNm;
    }
    
    /**
     * 同期ファイル／同期ファイル数上限を設定します。<br>
     * @param synFlLmt 同期ファイル／同期ファイル数上限
     */
    public void setSynFlLmt( String synFlLmt )
    {
        // Kept as text; nothing in this class parses it as a number or checks its range.
        this.synFlLmt = synFlLmt;
    }

    /**
     * 同期ファイル／同期ファイル数上限を取得します。<br>
     * @return 同期ファイル／同期ファイル数上限
     */
    public String getSynFlLmt()
    {
        return this.synFlLmt;
    }
    
    /**
     * 同期連携／有効時のみ監視同期を設定します。<br>
     * @param monSync 同期連携／有効時のみ監視同期
     */
    public void setMonSync( String monSync )
    {
        // isMonSync compares this value with the MON_AUTO_UPDATE constant from FdiFileFtpInfo;
        // only an exact match counts.
        this.monSync = monSync;
    }

    /**
     * 同期連携／有効時のみ監視同期を取得します。<br>
     * @return 同期連携／有効時のみ監視同期
     */
    public String getMonSync()
    {
        return this.monSync;
    }
    
    /**
     * 自分がセンター端末ならtrueを返します。
     * @return センター端末ファイル
     */
    public boolean isCenterAct()
    {
        // The literal is the receiver of equals, so a null strDrcKbn returns false instead of
        // throwing.
        return "C".equals( this.strDrcKbn );
    }

    /**
     * 自分が端末端末ならtrueを返します。
     * @return 端末端末ファイル
     */
    public boolean isTermAct()
    {
        // Not the negation of isCenterAct: a value that is neither "C" nor "T" makes both return
        // false.
        return "T".equals( this.strDrcKbn );
    }

    /**
     * 自分が送信ファイルならtrueを返します。
     * @return 送信ファイル<br>
     */
    public boolean isSendAct()
    {
        // Matches "H" exactly; isRecvAct uses "S" on the same field.
        return "H".equals( this.shFlKbn );
    }
    
    /**
     * 自分が受信ファイルならtrueを返します。
     * @return 受信ファイル<br>
     */
    public boolean isRecvAct()
    {
        // A null or unrecognised shFlKbn makes both this and isSendAct false.
        return "S".equals( this.shFlKbn );
    }

    /**
     * 配信可能かをチェックします。<br>
     * @return true/false (true:可能,false:不可能)
     */
    public boolean isDispatchable() 
    {
        // "3" counts as both directions, so it also makes isArrival true.
        return "1".equals( this.sndRcvKbn ) || "3".equals( this.sndRcvKbn );
    }

    /**
     * 集信可能かをチェックします。<br>
     * @return true/false (true:可能,false:不可能)
     */
    public boolean isArrival() 
    {
        // Shares "3" with isDispatchable; "1" gives false here.
        return "2".equals( this.sndRcvKbn ) || "3".equals( this.sndRcvKbn );
    }
 
    /**
     * 監視同期かチェックします。<br>
     * @return true/false (true:監視同期,false:それ以外)
     */
    public boolean isMonSync()
    {
        // The looked-up constant is the receiver of equals, so a null monSync gives false; the
        // constant is looked up again on every call.
        return FdiFileFtpInfo.getConstantValue( "MON_AUTO_UPDATE" ).equals( this.monSync );
    }
    
    /**
     * E-mailグループを設定します。<br>
     * @param egrpId E-mailグループ
     */
    public void setEgrpId( String egrpId )
    {
        // Spelled setEgrpId/getEgrpId here, while DBInfoBase uses setEGrpId/getEGrpId; this class
        // does not extend DBInfoBase, so the two are not interchangeable.
        this.egrpId = egrpId;
    }
   
    /**
     * E-mailグループを取得します。<br>
     * @return E-mailグループ
     */
    public String getEgrpId()
    {
        return this.egrpId;
    }
    
    /**
     * ftpRegxPatternを設定します。<br>
     * @param ftpRegxPattern ftpRegxPattern
     */
    public void setFtpRegxPattern( String ftpRegxPattern )
    {
        // Kept as a plain string; nothing in this class compiles or validates it as a regular
        // expression.
        this.ftpRegxPattern = ftpRegxPattern;
    }
   
    /**
     * ftpRegxPatternを取得します。<br>
     * @return ftpRegxPattern
     */
    public String getFtpRegxPattern()
    {
        return this.ftpRegxPattern;
    }

}
