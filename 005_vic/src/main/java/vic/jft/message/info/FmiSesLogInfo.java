package vic.jft.message.info;

/**
 * ファイル転送サービス ファイル送受信情報ログ(セッション毎)
 * @see java.io.Serializable
 */

public class FmiSesLogInfo extends FmiLogSrvcInfo
{
    /** serialVersionUID */
    private static final long serialVersionUID = -8968026736340569802L;

    /** 端末ID */
    private String termId; 
    /** 相手局局コード */
    private String cntpCntrCd; 
    /** 自局局コード */
    private String thisCntpCntrCd; 
    /** 中継局コード */
    private String cntrCd; 
    /** 取引先コード */
    private String cntpCd; 
    /** 取引先受信者ｺｰﾄﾞ */
    private String unyoId; 
    /** 物流集約NO */
    private String loadNo; 
    /** 登録年月日 */
    private String regYmd; 
    /** 電文ﾌｧｲﾙ名 */
    private String ztPrtFlNm; 
    /** JCA裏コード */
    private String jcaCd; 
    /** ﾌｧｲﾙ先頭ﾚｺｰﾄﾞ */
    private String flSHPrt; 
    /** 業務ＩＤ */
    private String gmId; 
    /** 送受区分 */
    private String shFlKbn; 
    /** 交信回数 */
    private String comCnt; 
    /** 電送方向区分 */
    private String strDrcKbn; 
    /** 電文ID */
    private String prtId; 
    /** 機器（ハードウェア）*/
    private String equipId; 
    /** 機器グループID */
    private String eGrpId; 
    /** 交信アプリ名称 */
    private String comAoNm; 
    /** 圧縮／非圧縮区分 */
    private String cmpKbn; 
    /** 同報／透過区分 */
    private String trnspKbn; 
    /** 伝送方式 */
    private String fxVrKbn; 
    /** ファイル形態 */
    private String flEstKbn; 
    /** 固定長．レコード長 */
    private String textLen; 
    /** 交信文字数 */
    private String comTxtSum; 
    /** 記録文字数 */
    private String prtRecSum; 
    /** ﾌﾚｰﾑ数 */
    private String txtCnt; 
    /** ﾚｺｰﾄﾞ数 */
    private String recCnt; 
    /** 交信開始時間 */
    private String sStrYmdhmsm; 
    /** 交信終了時間 */
    private String sEndYmdhmsm; 
    /** 転送開始時間 */
    private String cStrYmdhmsm; 
    /** 転送終了時間 */
    private String cEndYmdhmsm; 
    /** 発信／着信電話番号 */
    private String tel; 
    /** ＩＰアドレス */
    private String ipAdr; 
    /** 終了コード */
    private String endCd; 
    /** 終了コード詳細 */
    private String endCdDtl; 
    /** 実行結果 */
    private String rslt; 
    /** ﾌｧｲﾙ実体状態区分 */
    private String flEstSts; 
    /** リトライ回数 */
    private String retryCnt; 
    /** 送信元 */
    private String from; 
    /** 送信先 */
    private String to; 
    

    /** ZBH */
    public static final String ZBH = "ZBH";
    /** ZBP */
    public static final String ZBP = "ZBP";
    /** ZTH */
    public static final String ZTH = "ZTH";
    /** ZTP */
    public static final String ZTP = "ZTP";
    /** JCA */
    public static final String JCA = "JCA";

    /** 受信 */
    public static final String RECEIVE = "S";
    /** 送信 */
    public static final String SEND = "H";

    /** 正常受信 */
    public static final String RECEIVE_NORMAL = "R";
    /** 受信リトライ */
    public static final String RECEIVE_RETRY = "RR";
    /** 送信正常 */
    public static final String SEND_NORMAL = "S";
    /** 送信リトライ */
    public static final String SEND_RETRY = "SR";

    /** 端末 */
    public static final String TERMINAL = "T";
    /** センター */
    public static final String CENTER = "C";

    /** 非圧縮 */
    public static final String NOT_COMPRESS = "0";
    /** 圧縮 */
    public static final String COMPRESS = "1";

    /** 非透過 */
    public static final String NOT_TRANSPARENCE = "0";
    /** 透過 */
    public static final String TRANSPARENCE = "1";

    /** 固定長 */
    public static final String FIX = "0";
    /** 可変長アクセス */
    public static final String VAR_ACCESS = "1";
    /** 可変長フォーマット */
    public static final String VAR_FORMAT = "2";

    /** バイナリ */
    public static final String BIN = "3";
    /** テキスト */
    public static final String TXT = "4";

    /** ファイル転送 */
    public static final String FILE_UNIT = "1";
    /** セッション転送 */
    public static final String SESSION_UNIT = "2";

    /** 正常終了 */
    public static final String NORMAL_END = "00";
    /** ビジー */
    public static final String BUSY = "01";
    /** ネットワークエラー */
    public static final String NETWORK_ERROR = "02";
    /** タイムアウト */
    public static final String TIMEOUT = "03";
    /** ﾀｰﾐﾅﾙｻｰﾋﾞｽの実行モード区分=中止中 */
    public static final String OUT_OF_SERVICE = "04";
    /** ﾌｧｲﾙ FORWORD 通信制御ﾃｰﾌﾞﾙにﾚｺｰﾄﾞ無し */
    public static final String FILE_NOT_FOUND = "05";
    /** エラー */
    public static final String ERROR = "06";
    /** その他 */
    public static final String OTHER = "99";

    /** 非確定 */
    public static final String FILE_NOT_EST = "0";
    /** 確定 */
    public static final String FILE_EST = "1";

    /**
     * 端末ＩＤをセットする
     * @param termId  端末ＩＤ
     */
    public void setTermId(String termId)
    {
        // Every setter in this class stores the value as given, with no check; null is accepted
        // and is also what clear sets.
        this.termId = termId;
    }
    /**
     * 端末ＩＤを返す
     * @return 端末ＩＤ
     */
    public String getTermId()
    {
        return this.termId;
    }
    /**
     * 相手局局コードをセットする
     * @param cntpCntrCd  相手局局コード
     */
    public void setCntpCntrCd(String cntpCntrCd)
    {
        this.cntpCntrCd = cntpCntrCd;
    }
    /**
     * 相手局局コードを返す
     * @return 相手局局コード
     */
    public String getCntpCntrCd()
    {
        return this.cntpCntrCd;
    }
    /**
     * 自局局コードをセットする
     * @param thisCntpCntrCd  自局局コード
     */
    public void setThisCntpCntrCd(String thisCntpCntrCd)
    {
        this.thisCntpCntrCd = thisCntpCntrCd;
    }
    /**
     * 自局局コードを返す
     * @return 自局局コード
     */
    public String getThisCntpCntrCd()
    {
        return this.thisCntpCntrCd;
    }
    /**
     * 中継局コードをセットする
     * @param cntrCd  中継局コード
     */
    public void setCntrCd(String cntrCd)
    {
        this.cntrCd = cntrCd;
    }
    /**
     * 中継局コードを返す
     * @return 中継局コード
     */
    public String getCntrCd()
    {
        return this.cntrCd;
    }
    /**
     * 取引先コードをセットする
     * @param cntpCd  取引先コード
     */
    public void setCntpCd(String cntpCd)
    {
        this.cntpCd = cntpCd;
    }
    /**
     * 取引先コードを返す
     * @return 取引先コード
     */
    public String getCntpCd()
    {
        return this.cntpCd;
    }
    /**
     * 取引先受信者ｺｰﾄﾞをセットする
     * @param unyoId  取引先受信者ｺｰﾄﾞ
     */
    public void setUnyoId(String unyoId)
    {
        this.unyoId = unyoId;
    }
    /**
     * 取引先受信者ｺｰﾄﾞを返す
     * @return 取引先受信者ｺｰﾄﾞ
     */
    public String getUnyoId()
    {
        return this.unyoId;
    }
    /**
     * 物流集約NOをセットする
     * @param loadNo  物流集約NO
     */
    public void setLoadNo(String loadNo)
    {
        this.loadNo = loadNo;
    }
    /**
     * 物流集約NOを返す
     * @return 物流集約NO
     */
    public String getLoadNo()
    {
        return this.loadNo;
    }
    /**
     * 登録年月日をセットする
     * @param regYmd  登録年月日
     */
    public void setRegYmd(String regYmd)
    {
        this.regYmd = regYmd;
    }
    /**
     * 登録年月日を返す
     * @return 登録年月日
     */
    public String getRegYmd()
    {
        return this.regYmd;
    }
    /**
     * 電文ﾌｧｲﾙ名をセットする
     * @param ztPrtFlNm  電文ﾌｧｲﾙ名
     */
    public void setZtPrtFlNm(String ztPrtFlNm)
    {
        this.ztPrtFlNm = ztPrtFlNm;
    }
    /**
     * 電文ﾌｧｲﾙ名を返す
     * @return 電文ﾌｧｲﾙ名
     */
    public String getZtPrtFlNm()
    {
        return this.ztPrtFlNm;
    }
    /**
     * JCA裏コードをセットする
     * @param jcaCd  JCA裏コード
     */
    public void setJcaCd(String jcaCd)
    {
        this.jcaCd = jcaCd;
    }
    /**
     * JCA裏コードを返す
     * @return JCA裏コード
     */
    public String getJcaCd()
    {
        return this.jcaCd;
    }
    /**
     * ﾌｧｲﾙ先頭ﾚｺｰﾄﾞをセットする
     * @param flSHPrt  ﾌｧｲﾙ先頭ﾚｺｰﾄﾞ
     */
    public void setFlSHPrt(String flSHPrt)
    {
        this.flSHPrt = flSHPrt;
    }
    /**
     * ﾌｧｲﾙ先頭ﾚｺｰﾄﾞを返す
     * @return ﾌｧｲﾙ先頭ﾚｺｰﾄﾞ
     */
    public String getFlSHPrt()
    {
        return this.flSHPrt;
    }
    /**
     * 業務ＩＤをセットする
     * @param gmId  業務ＩＤ
     */
    public void setGmId(String gmId)
    {
        this.gmId = gmId;
    }
    /**
     * 業務ＩＤを返す
     * @return 業務ＩＤ
     */
    public String getGmId()
    {
        return this.gmId;
    }
    /**
     * 送受区分をセットする
     * @param shFlKbn  送受区分
     */
    public void setShFlKbn(String shFlKbn)
    {
        this.shFlKbn = shFlKbn;
    }
    /**
     * 送受区分を返す
     * @return 送受区分
     */
    public String getShFlKbn()
    {
        return this.shFlKbn;
    }
    /**
     * 交信回数をセットする
     * @param comCnt  交信回数
     */
    public void setComCnt(String comCnt)
    {
        // Counts are held as text and never parsed here, so a non-numeric value is stored and
        // logged unchanged.
        this.comCnt = comCnt;
    }
    /**
     * 交信回数を返す
     * @return 交信回数
     */
    public String getComCnt()
    {
        return this.comCnt;
    }
    /**
     * 電送方向区分をセットする
     * @param strDrcKbn  電送方向区分
     */
    public void setStrDrcKbn(String strDrcKbn)
    {
        this.strDrcKbn = strDrcKbn;
    }
    /**
     * 電送方向区分を返す
     * @return 電送方向区分
     */
    public String getStrDrcKbn()
    {
        return this.strDrcKbn;
    }
    /**
     * 電文ＩＤをセットする
     * @param prtId  電文ＩＤ
     */
    public void setPrtId(String prtId)
    {
        this.prtId = prtId;
    }
    /**
     * 電文IDを返す
     * @return 電文IDを返す
     */
    public String getPrtId()
    {
        return this.prtId;
    }
    /**
     * 機器（ハードウェア）をセットする
     * @param equipId  機器（ハードウェア）
     */
    public void setEquipId(String equipId)
    {
        this.equipId = equipId;
    }
    /**
     * 機器（ハードウェア）を返す
     * @return 機器（ハードウェア）
     */
    public String getEquipId()
    {
        return this.equipId;
    }
    /**
     * 機器グループＩＤをセットする
     * @param eGrpId  機器グループＩＤ
     */
    public void setEGrpId(String eGrpId)
    {
        // The accessor names raise the first letter of eGrpId. Under the JavaBeans naming rule, a
        // name whose first two letters are capitals keeps them, so bean-based tools see the
        // property as EGrpId rather than eGrpId.
        this.eGrpId = eGrpId;
    }
    /**
     * 機器グループＩＤを返す
     * @return 機器グループＩＤ
     */
    public String getEGrpId()
    {
        return this.eGrpId;
    }
    /**
     * 交信アプリケーション名称をセットする
     * @param comAoNm  交信アプリケーション名称
     */
    public void setComAoNm(String comAoNm)
    {
        this.comAoNm = comAoNm;
    }
    /**
     * 交信アプリケーション名称を返す
     * @return 交信アプリケーション名称
     */
    public String getComAoNm()
    {
        return this.comAoNm;
    }
    /**
     * 圧縮／非圧縮区分をセットする
     * @param cmpKbn  圧縮／非圧縮区分
     */
    public void setCmpKbn(String cmpKbn)
    {
        this.cmpKbn = cmpKbn;
    }
    /**
     * 圧縮／非圧縮区分を返す
     * @return 圧縮／非圧縮区分
     */
    public String getCmpKbn()
    {
        return this.cmpKbn;
    }
    /**
     * 同報／透過区分をセットする
     * @param trnspKbn  同報／透過区分
     */
    public void setTrnspKbn(String trnspKbn)
    {
        this.trnspKbn = trnspKbn;
    }
    /**
     * 同報／透過区分を返す
     * @return 同報／透過区分
     */
    public String getTrnspKbn()
    {
        return this.trnspKbn;
    }
    /**
     * 伝送形態をセットする
     * @param fxVrKbn  伝送形態
     */
    public void setFxVrKbn(String fxVrKbn)
    {
        this.fxVrKbn = fxVrKbn;
    }
    /**
     * 伝送形態を返す
     * @return 伝送形態
     */
    public String getFxVrKbn()
    {
        return this.fxVrKbn;
    }
    /**
     * ファイル形態をセットする
     * @param flEstKbn  ファイル形態
     */
    public void setFlEstKbn(String flEstKbn)
    {
        this.flEstKbn = flEstKbn;
    }
    /**
     * ファイル形態を返す
     * @return ファイル形態
     */
    public String getFlEstKbn()
    {
        return this.flEstKbn;
    }
    /**
     * 固定長／レコード長をセットする
     * @param textLen 固定長／レコード長
     */
    public void setTextLen(String textLen)
    {
        // The record length is kept as text, like the counts, and nothing checks that it is a
        // number.
        this.textLen = textLen;
    }
    /**
     * 固定長／レコード長を返す
     * @return 固定長／レコード長
     */
    public String getTextLen()
    {
        return this.textLen;
    }
    /**
     * 交信文字数をセットする
     * @param comTxtSum 交信文字数
     */
    public void setComTxtSum(String comTxtSum)
    {
        this.comTxtSum = comTxtSum;
    }
    /**
     * 交信文字数を返す
     * @return 交信文字数
     */
    public String getComTxtSum()
    {
        return this.comTxtSum;
    }
    /**
     * 記録文字数をセットする
     * @param prtRecSum 記録文字数
     */
    public void setPrtRecSum(String prtRecSum)
    {
        this.prtRecSum = prtRecSum;
    }
    /**
     * 記録文字数を返す
     * @return 記録文字数
     */
    public String getPrtRecSum()
    {
        return this.prtRecSum;
    }
    /**
     * ﾌﾚｰﾑ数をセットする
     * @param txtCnt ﾌﾚｰﾑ数
     */
    public void setTxtCnt(String txtCnt)
    {
        this.txtCnt = txtCnt;
    }
    /**
     * ﾌﾚｰﾑ数を返す
     * @return ﾌﾚｰﾑ数
     */
    public String getTxtCnt()
    {
        return this.txtCnt;
    }
    /**
     * ﾚｺｰﾄﾞ数をセットする
     * @param recCnt ﾚｺｰﾄﾞ数
     */
    public void setRecCnt(String recCnt)
    {
        this.recCnt = recCnt;
    }
    /**
     * ﾚｺｰﾄﾞ数を返す
     * @return ﾚｺｰﾄﾞ数
     */
    public String getRecCnt()
    {
        return this.recCnt;
    }
    /**
     * 交信開始時刻をセットする
     * @param sStrYmdhmsm 交信開始時刻
     */
    public void setSStrYmdhmsm(String sStrYmdhmsm)
    {
        // Times are kept as text in whatever form the caller supplies. Nothing here checks the
        // format or that a start comes before its end. As with EGrpId, bean-based tools see this
        // property as SStrYmdhmsm because its accessor name begins with two capitals; the same
        // holds for SEnd, CStr and CEnd.
        this.sStrYmdhmsm = sStrYmdhmsm;
    }
    /**
     * 交信開始時刻を返す
     * @return 交信開始時刻
     */
    public String getSStrYmdhmsm()
    {
        return this.sStrYmdhmsm;
    }
    /**
     * 交信終了時刻をセットする
     * @param sEndYmdhmsm 交信終了時刻
     */
    public void setSEndYmdhmsm(String sEndYmdhmsm)
    {
        this.sEndYmdhmsm = sEndYmdhmsm;
    }
    /**
     * 交信終了時刻を返す
     * @return 交信終了時刻
     */
    public String getSEndYmdhmsm()
    {
        return this.sEndYmdhmsm;
    }
    /**
     * 転送開始時刻をセットする
     * @param cStrYmdhmsm 転送開始時刻
     */
    public void setCStrYmdhmsm(String cStrYmdhmsm)
    {
        this.cStrYmdhmsm = cStrYmdhmsm;
    }
    /**
     * 転送開始時刻を返す
     * @return 転送開始時刻
     */
    public String getCStrYmdhmsm()
    {
        return this.cStrYmdhmsm;
    }
    /**
     * 転送終了時刻をセットする
     * @param cEndYmdhmsm 転送終了時刻
     */
    public void setCEndYmdhmsm(String cEndYmdhmsm)
    {
        this.cEndYmdhmsm = cEndYmdhmsm;
    }
    /**
     * 転送終了時刻を返す
     * @return 転送終了時刻
     */
    public String getCEndYmdhmsm()
    {
        return this.cEndYmdhmsm;
    }
    /**
     * 発信／着信電話番号をセットする
     * @param tel 発信／着信電話番号
     */
    public void setTel(String tel)
    {
        this.tel = tel;
    }
    /**
     * 発信／着信電話番号を返す
     * @return 発信／着信電話番号
     */
    public String getTel()
    {
        return this.tel;
    }
    /**
     * IPアドレスをセットする
     * @param ipAdr  IPアドレス
     */
    public void setIpAdr(String ipAdr)
    {
        this.ipAdr = ipAdr;
    }
    /**
     * IPアドレスを返す
     * @return IPアドレス
     */
    public String getIpAdr()
    {
        return this.ipAdr;
    }
    /**
     * 終了コードをセットする
     * @param endCd  終了コード
     */
    public void setEndCd(String endCd)
    {
        // Any text is accepted. Nothing here limits the value to the two-character code constants
        // declared in this class.
        this.endCd = endCd;
    }
    /**
     * 終了コードを返す
     * @return 終了コード
     */
    public String getEndCd()
    {
        return this.endCd;
    }
    /**
     * 終了コード詳細をセットする
     * @param endCdDtl  終了コード詳細
     */
    public void setEndCdDtl(String endCdDtl)
    {
        this.endCdDtl = endCdDtl;
    }
    /**
     * 終了コード詳細を返す
     * @return 終了コード詳細
     */
    public String getEndCdDtl()
    {
        return this.endCdDtl;
    }
    /**
     * 実行結果をセットする
     * @param rslt  実行結果
     */
    public void setResult(String rslt)
    {
        // The accessor pair is named setResult/getResult rather than after the field rslt;
        // getLogRecord reads the value through getResult.
        this.rslt = rslt;
    }
    /**
     * 実行結果を返す
     * @return 実行結果
     */
    public String getResult()
    {
        return this.rslt;
    }
    /**
     * ﾌｧｲﾙ実体状態区分をセットする
     * @param flEstSts  ﾌｧｲﾙ実体状態区分
     */
    public void setFlEstSts(String flEstSts)
    {
        this.flEstSts = flEstSts;
    }
    /**
     * ﾌｧｲﾙ実体状態区分を返す
     * @return ﾌｧｲﾙ実体状態区分
     */
    public String getFlEstSts()
    {
        return this.flEstSts;
    }
    /**
     * リトライ回数をセットする
     * @param retryCnt リトライ回数
     */
    public void setRetryCnt(String retryCnt)
    {
        // The retry count is stored as text, like the other counts.
        this.retryCnt = retryCnt;
    }
    /**
     * リトライ回数を返す
     * @return リトライ回数
     */
    public String getRetryCnt()
    {
        return this.retryCnt;
    }
    /**
     * 送信元をセットする
     * @param from 送信元
     */
    public void setFrom(String from)
    {
        // From and to form the last two columns of the log line.
        this.from = from;
    }
    /**
     * 送信元を返す
     * @return 送信元
     */
    public String getFrom()
    {
        return this.from;
    }
    /**
     * 送信先をセットする
     * @param to 送信先
     */
    public void setTo(String to)
    {
        this.to = to;
    }
    /**
     * 送信先を返す
     * @return 送信先
     */
    public String getTo()
    {
        return this.to;
    }
    
    /**
     * ログを返す。
     * @return logRecord ログ
     */
    @Override
    public String getLogRecord()
    {
        // Builds one line from all 41 fields in declaration order, joined by the inherited
        // separator. Readers of this log find a value by its position, so inserting, removing or
        // reordering a term here shifts every later column. The separators are appended
        // unconditionally, so each line always has 40 of them whichever fields are set. Only the
        // last term, to, has no separator after it.
        String logRecord =
            convToEmp(getTermId()) + separator 
          + convToEmp(getCntpCntrCd()) + separator 
          + convToEmp(getThisCntpCntrCd()) + separator 
          + convToEmp(getCntrCd()) + separator 
          + convToEmp(getCntpCd()) + separator 
          + convToEmp(getUnyoId()) + separator 
          + convToEmp(getLoadNo()) + separator 
          + convToEmp(getRegYmd()) + separator 
          + convToEmp(getZtPrtFlNm()) + separator 
          + convToEmp(getJcaCd()) + separator 
          + convToEmp(getFlSHPrt()) + separator 
          + convToEmp(getGmId()) + separator 
          + convToEmp(getShFlKbn()) + separator 
          + convToEmp(getComCnt()) + separator 
          + convToEmp(getStrDrcKbn()) + separator 
          + convToEmp(getPrtId()) + separator 
          + convToEmp(getEquipId()) + separator 
          + convToEmp(getEGrpId()) + separator 
          + convToEmp(getComAoNm()) + separator 
          + convToEmp(getCmpKbn()) + separator 
          + convToEmp(getTrnspKbn()) + separator 
          + convToEmp(getFxVrKbn()) + separator 
          + convToEmp(getFlEstKbn()) + separator 
          + convToEmp(getTextLen()) + separator 
          + convToEmp(getComTxtSum()) + separator 
          + convToEmp(getPrtRecSum()) + separator 
          + convToEmp(getTxtCnt()) + separator 
          + convToEmp(getRecCnt()) + separator 
          + convToEmp(getSStrYmdhmsm()) + separator 
          + convToEmp(getSEndYmdhmsm()) + separator 
          + convToEmp(getCStrYmdhmsm()) + separator 
          + convToEmp(getCEndYmdhmsm()) + separator 
          + convToEmp(getTel()) + separator 
          + convToEmp(getIpAdr()) + separator 
          + convToEmp(getEndCd()) + separator 
          + convToEmp(getEndCdDtl()) + separator 
          + convToEmp(getResult()) + separator
          + convToEmp(getFlEstSts()) + separator 
          + convToEmp(getRetryCnt()) + separator 
          + convToEmp(getFrom()) + separator 
          + convToEmp(getTo());
        
        // The result is a new string, so changing a field after this call does not alter a record
        // already returned.
        return logRecord;
    }
    
    /**
     * ログ情報をクリアする。
     */
    @Override
    public void clear()
    {
        // Resets all 41 fields to null, in the same order as getLogRecord. A field added to the
        // class must also be added here, or its value survives a clear and shows up in the next
        // record built from this object. The reset goes through the public setters, so a subclass
        // that overrides a setter also receives these null calls.
        setTermId(null);        
        setCntpCntrCd(null);    
        setThisCntpCntrCd(null);
        setCntrCd(null);        
        setCntpCd(null);        
        setUnyoId(null);        
        setLoadNo(null);        
        setRegYmd(null);        
        setZtPrtFlNm(null);     
        setJcaCd(null);         
        setFlSHPrt(null);       
        setGmId(null);          
        setShFlKbn(null);       
        setComCnt(null);        
        setStrDrcKbn(null);     
        setPrtId(null);         
        setEquipId(null);       
        setEGrpId(null);        
        setComAoNm(null);       
        setCmpKbn(null);        
        setTrnspKbn(null);      
        setFxVrKbn(null);       
        setFlEstKbn(null);      
        setTextLen(null);       
        setComTxtSum(null);     
        setPrtRecSum(null);     
        setTxtCnt(null);        
        setRecCnt(null);        
        setSStrYmdhmsm(null);   
        setSEndYmdhmsm(null);   
        setCStrYmdhmsm(null);   
        setCEndYmdhmsm(null);   
        setTel(null);           
        setIpAdr(null);         
        setEndCd(null);         
        setEndCdDtl(null);      
        setResult(null);        
        setFlEstSts(null);      
        setRetryCnt(null);      
        setFrom(null);
        setTo(null);
    }
}
