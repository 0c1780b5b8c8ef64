/*
 * Decides and validates the two-digit cycle number carried in file names, for one terminal and
 * operation id. It works against a cycle-number management row and the file management table.
 * setCenterAct and setTermAct both go through setCycleMng, which loads or inserts the row via
 * loadCycleMng and resets it when its in-progress state is "2" and the call is not a
 * retransmission. The loaded row stays in infoCYCNOMNG and the latest number text in cycleNo.
 * stumpCycleNo, checkCountUp, isInprs, isEndInprs and setInProgressMngInfo read those fields, so
 * one of the set methods must run first. Center files get a generated name, while terminal file
 * names are parsed and checked.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jplan.net.FileInfoContainer;

/**
 * 総代系ファイル名のサイクルNo関連のサービスを提供する
 * クラス
 * @この部品はコアです。必要最小限にとどめて下さい。
 * @運用案件での独自処理は許可されません。
 *
 */
public class FamSupportZgnCycleNo
{
    //==【静的フィールドの宣言】=============================================

    /**
     * サイクルNoを編集するのに必要な文字を定義する
     * @この部品はコアです。必要最小限にとどめて下さい。
     */
    private static String[] cnTable =
    {"F0","F1","F2","F3","F4","F5","F6","F7","F8","F9"};

    //==【インスタンス変数の宣言】===========================================

    // サイクルNo管理のテーブルオブジェクト
    public FdJFTCycNoMngTable tableCYCNOMNG = null;

    // サイクルNo管理のレコード情報
    public FdiCycNoMngInfo infoCYCNOMNG = null;

    // 要求サイクルNoを保持する
    private int requestedCN = -1;

    // ファイルMNGのテーブルオブジェクト
    public FdJFTFileMngTable tableFILEMNG = null;


    /* 以下ワークフィールド */
    private String cycleNo = null;


    //==【メソッドの宣言】===================================================

    /**
     * コンストラクタ
     * @param tableFILEMNG ファイルMNGテーブルオブジェクト
     * @param tableCYCNOMNG サイクルNo管理テーブルオブジェクト
     */
    public FamSupportZgnCycleNo(
        FdJFTFileMngTable tableFILEMNG,
        FdJFTCycNoMngTable tableCYCNOMNG)
    {
        super();
        this.tableFILEMNG = tableFILEMNG;
        this.tableCYCNOMNG = tableCYCNOMNG;
    }


    /**
     * requestedCNフィールドの値を返す
     * @return 要求サイクルNo
     */
    public int getRequestedCycleNo()
    {
        // Starts at -1 and is reset to -1 at the start of each setTermAct call. It keeps -1 when
        // that call's parse fails.
        return requestedCN;
    }

    //======================================================================
    // サイクルNoに関するチェックメソッド／その呼び出し口
    //======================================================================

    /**
     * センター発ファイルのサイクルNoを決定し、ファイル名を生成する
     * @param isPC PC処理ならtrue
     * @param isResend 再送ファイルならtrue
     * @param infoFILEMNG ファイル名を作成すべきファイルMNGレコード情報クラス
     * @param supportFM FileMng情報を持つサポートクラス
     * @return ファイル名
     * @throws JFTAOMainException 不正なファイルであることをAOに教える例外
     * @throws JFTTableException DBアクセス時の論理エラー
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public String setCenterAct(
        boolean isPC,
        boolean isResend,
        FdiFileMngInfo infoFILEMNG,
        FamSupportFileMng supportFM)
    throws JFTAOMainException, JFTTableException
    {
        // サイクル管理をセットする
        setCycleMng(supportFM, isResend, true);

        //--- 処理中でない再送は、サイクルNoと当日の管理年月日が打刻済みでなければならない
        String ymd = infoFILEMNG.getCycMngYmd();
        // Only a resend while the row is not in state "1" must already carry a cycle number and a
        // management date equal to the current business date. Example: a date from the previous
        // business day throws the unbalance error.
        if (!isInprs() && isResend)
        {
            if (
                (infoFILEMNG.getCycNoByString() == null)
                || (ymd == null)
                || (!ymd.equals(supportFM.infoBUSINESS.getMngYmd())))
            {   // アンバランスエラー
                throw new JFTZGKFileNameResendCycleManageError(supportFM, infoFILEMNG);
            }
        }
        // サイクルNoの取得／再送ならファイルMNGのサイクルNo、でなければ最終サイクルNoから
        cycleNo = isResend
            ? infoFILEMNG.getCycNoByStringPlus()
            : infoCYCNOMNG.getAftCycNoByStringPlus();

        // サイクルNoの数値チェック
        int requestCN = 0;
        // Integer.parseInt rejects null or non-numeric text, and that becomes an
        // invalid-cycle-number error naming the text.
        try
        {   requestCN = Integer.parseInt(cycleNo);
        }
        catch (Exception ex)
        {   throw new JFTZGKFileNameInvalidCycleNoError(
              cycleNo);
        }

        // サイクルNoの範囲チェック
        if (!supportFM.infoFILE.isLimitCycNo(requestCN))
        {
            // The allowed range comes from the file definition. When the row is in progress, the
            // file record is not stamped after this check.
            throw new JFTZGKFileNameCycleNoOutOfRangeError(
                cycleNo, supportFM);
        }
        // ファイルMNGの値を更新する
        if (!isInprs()) stumpCycleNo(infoFILEMNG, supportFM.infoBUSINESS.getMngYmd());

        // ファイル名の生成し返す
        StringBuffer sb = new StringBuffer(24);
        // The name is the base name, then each decimal digit mapped through cnTable, then a
        // four-character suffix. Example: requestCN 7 appends "F0F7", and a PC file with Prt info
        // then adds "F1F0". The lookups need requestCN between 0 and 99; other values index
        // outside cnTable.
        sb.append(supportFM.infoFILE.getZtPrtFlNm());
        sb.append(cnTable[requestCN/10]).append(cnTable[requestCN%10]);
        if (
            (isPC)
            && (    // Prt情報あり
                (supportFM.infoFILE.getPrtInfo() != null)
            )
        )
            sb.append("F1F0");
        else
            sb.append("F0F0");

        return new String(sb);
    }


    /**
     * 端末発ファイル名のサイクルNoと情報区分をチェックする
     * @param isPC PC処理ならtrue
     * @param fileName ファイル名
     * @param supportFM FileMng情報
     * @param fic ファイル情報コンテナ
     * @throws JFTAOMainException 不正なファイルであることをAOに教える例外
     * @throws JFTTableException DBアクセス時の論理エラー
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public void setTermAct(
        boolean isPC,
        String fileName,
        FamSupportFileMng supportFM,
        FileInfoContainer fic)
    throws JFTAOMainException, JFTTableException
    {
        // Characters 16 to 19 of the name must read F<digit>F<digit>. Example: "F1F2" gives
        // cycleNo "12" and requestedCN 12. A name shorter than 20 characters fails inside the try
        // and is reported as an invalid cycle number.
        char f = 'F';
        try
        {   // サイクルNoはFXFXの形式でなくてはいけない
            requestedCN = -1;
            cycleNo = fileName.substring(16, 20);
            if (f != fileName.charAt(16) || f != fileName.charAt(18)) throw new Exception();
            cycleNo = fileName.substring(17, 18)+fileName.substring(19, 20);
            // 要求サイクル番号を記憶
            requestedCN = Integer.parseInt(cycleNo);
        }
        catch (Exception ex)
        {   throw new JFTZGKFileNameInvalidCycleNoError(
              cycleNo, fileName);
        }

        // 情報区分のチェックをPCだけ行う
        if (isPC)
        {
            char fileNameInfoId = ' ';
            // For PC files, index 20 must be 'F' and index 21 must be '0' or '1'. A name shorter
            // than 22 characters throws here, outside the try above.
            if (f != fileName.charAt(20)) throw new JFTZGKFileNameInfoIdError(
                fileName);
            fileNameInfoId = fileName.charAt(21);
            if (
                (fileNameInfoId != '0') && (fileNameInfoId != '1'))
            {   // ファイル名の情報区分が異常
                throw new JFTZGKFileNameInfoIdError(
                    fileNameInfoId, fileName);
            }
        }

        // サイクル管理をセットする
        setCycleMng(supportFM, fic.isRetransmitting(), false);

        // 指定されたＦＩＬＥ情報で自動・シーケンスチェックを行う
        if (
            supportFM.infoFILE.isSeqCheck()
            && (!fic.isRetransmitting())
            && (infoCYCNOMNG.getAftCycNo()+1 < requestedCN))
        {   // シーケンスエラー（不正）が検出されました。
            // When sequence checking is on and the file is not a retransmission, a jump of more
            // than one past the last number is rejected. Example: with last 5, a request of 7
            // fails while 6 or lower passes.
            throw new JFTZGKFileNameSeqCheckError(
                requestedCN, infoCYCNOMNG.getAftCycNo(), fileName);
        }

        // サイクルNoの範囲チェックを行う
        if (!supportFM.infoFILE.isLimitCycNo(requestedCN))
        {
            // The range check runs after the sequence check, so an out-of-sequence number is
            // reported as a sequence error first.
            throw new JFTZGKFileNameCycleNoOutOfRangeError(
                requestedCN, supportFM);
        }
    }


    //======================================================================
    // 以下、サイクルNoに関するサポートメソッド
    //======================================================================

    /**
     * サイクルNo管理レコードを読み込むか作成する
     * @param supportFM FileMng情報
     * @throws JFTTableException DBアクセス時例外
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public void loadCycleMng(FamSupportFileMng supportFM)
        throws JFTTableException
    {
        //--- サイクル管理をセットする
        String termId = supportFM.infoTERM.getTermId();
        String unyoId = supportFM.infoFILE.getUnyoId();
        // selectByPk returns null when no row exists for this terminal and operation id. A row is
        // then inserted with the last number one below the file's minimum and state "0", so the
        // first expected number is the minimum.
        infoCYCNOMNG = tableCYCNOMNG.selectByPk(termId, unyoId);
        if (infoCYCNOMNG == null)
        {
            //--- サイクルNo管理に登録する
            infoCYCNOMNG = new FdiCycNoMngInfo();
            infoCYCNOMNG.setTermId(termId);
            infoCYCNOMNG.setUnyoId(unyoId);
            infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin()-1);
            infoCYCNOMNG.setInprsSts("0");
            // An insert count below 1 is turned into a table exception.
            if (tableCYCNOMNG.insert(infoCYCNOMNG) < 1)
            {   // SQLの例外処理をさせる
                throw new JFTTableException("INSERT CYCNOMNG FAILED.");
            }
        }
    }


    /**
     * サイクルNo管理クラスをセットする
     * @param supportFM Filemng情報
     * @param isRetrans 自動リトライの時はtrue
     * @param isCenterAct センター発ファイルの場合はtrue
     * @throws JFTTableException DBアクセス時例外
     * @throws JFTAOMainException 不正ファイル例外
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public void setCycleMng(
        FamSupportFileMng supportFM,
        boolean isRetrans,
        boolean isCenterAct)
    throws JFTTableException, JFTAOMainException
    {
        // サイクルNo管理が読み込まれる
        loadCycleMng(supportFM);
        String termId = supportFM.infoTERM.getTermId();
        String unyoId = supportFM.infoFILE.getUnyoId();

        //--- サイクルNoの管理レコードを初期化する
        if (isEndInprs()
            && (!isRetrans))
        {   // 処理完了待ちのレコードは後始末
            // A row in state "2" is reset unless this call is a retransmission. For a terminal
            // file with sequence checking on, the requested number must equal the file's minimum.
            // Example: with minimum 1, a request of 3 throws.
            boolean isSeqChk = supportFM.infoFILE.isSeqCheck();
            if (
                (!isCenterAct) && (isSeqChk)
                && (!isSeqChk || (requestedCN != supportFM.infoFILE.getCycNoMin())))
            {   // シーケンスチェックをする設定の時、次回サイクルNo最小がくるべき
                // を満たさないと異常
                throw new JFTZGKFileNameSeqCheckError(
                    requestedCN,
                    supportFM.infoFILE.getCycNoMin()-1,
                    supportFM.infoFILE.getZtPrtFlNm());
            }
            // The row is re-read through selectByPk4Update and written back by rowid, so the reset
            // applies to the row as read now, not the earlier copy.
            infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(termId, unyoId);
            //--- セット
            infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin()-1);
            infoCYCNOMNG.setTotalCnt(null);

            // 処理中管理情報のクリア
            infoCYCNOMNG.setInprsSts("0");
            // Clearing these fields together with state "0" ends the previous processing run on
            // this row.
            infoCYCNOMNG.setRegYmd(null);
            infoCYCNOMNG.setLoadNo(null);
            infoCYCNOMNG.setSvYmdh(null);

            //--- サイクルNo管理を更新する
            tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
        }
        else
        if (infoCYCNOMNG.getAftCycNoByString() == null)
        {   // 最終サイクルNoが未設定なら最小値-1で初期化する
            // An empty last number with no reset due only restores the last number and total
            // count. The in-progress fields are kept.
            infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(termId, unyoId);
            infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin()-1);
            infoCYCNOMNG.setTotalCnt(null);

            // 管理サイクルNO更新処理
            tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
        }
    }


    /**
     * ファイルMNGにサイクルNoと管理年月日を打刻する
     * @param infoFILEMNG ファイルMNGクラス
     * @param ymd 業務MNG年月日
     * @throws JFTTableException DBアクセス時の論理エラー
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public void stumpCycleNo(
        FdiFileMngInfo infoFILEMNG,
        String ymd)
    throws JFTTableException
    {
        //--- セット
        infoFILEMNG.setCycNo(cycleNo);
        // Stamps the cycleNo text from the latest setCenterAct or setTermAct call. An update count
        // below zero is an error, while zero is accepted.
        infoFILEMNG.setCycMngYmd(ymd);
        if (tableFILEMNG.updateCycleByPk(infoFILEMNG) < 0)
        {   // SQLの例外処理をさせる
            throw new JFTTableException("STUMP CYCLE-NO FOR FILEMNG FAILED.");
        }
    }


    /**
     * カウントアップする
     * @param cycNo 終了サイクルNo
     * @throws JFTTableException DBアクセス時の論理エラー
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public void checkCountUp(int cycNo)
        throws JFTTableException
    {
        // ワークレコード
        FdiCycNoMngInfo workCYCNOMNG = new FdiCycNoMngInfo();
        boolean needUpdate = false;      // 更新するならtrue

        // A row in state "1" moves to "2". The last number is raised only when cycNo exceeds it;
        // example: last 5 with cycNo 7 stores 7, but cycNo 4 leaves it.
        if (isInprs())
        {   // カウントあげ対象
            workCYCNOMNG.setInprsSts("2");
            needUpdate = true;
        }
        if (infoCYCNOMNG.getAftCycNo() < cycNo)
        {   // 最終サイクルNoを超えた
            workCYCNOMNG.setAftCycNo(cycNo);
            needUpdate = true;
        }
        // A fresh work record holds only the changed fields plus the key. When nothing changed, no
        // database call is made.
        if (needUpdate){
            // 更新実行
            workCYCNOMNG.setTermId(infoCYCNOMNG.getTermId());
            workCYCNOMNG.setUnyoId(infoCYCNOMNG.getUnyoId());
            // An update count below 1 throws, and the message lists the key and the values sent.
            if (tableCYCNOMNG.updateZgnCountUpByPk(workCYCNOMNG) < 1)
            {   // SQLの例外処理をさせる
                throw new JFTTableException("UPDATE CYCNOMNG FAILED. "
                    + "TERMID=" + workCYCNOMNG.getTermId()
                    + " UNYOID=" + workCYCNOMNG.getUnyoId()
                    + " AFTCYCNOMNG=" + workCYCNOMNG.getAftCycNo()
                    + " INPRSSTS=" + workCYCNOMNG.getInprsSts());
            }
        }
    }


    /**
     * 処理中管理情報を(指定された)テーブル情報オブジェクトへセットする。
     * セットする項目は、サイクルNo管理の「登録年月日」「ロードNo」である。
     * @param workTERMACT スタンプ対象オブジェクト
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public void setInProgressMngInfo(FdiTermActInfo workTERMACT)
    {
        // Copies the registration date and load number from the row held by this object.
        // infoCYCNOMNG must already be loaded.
        workTERMACT.setRegYmd(infoCYCNOMNG.getRegYmd());
        workTERMACT.setLoadNo(infoCYCNOMNG.getLoadNo());
    }


    /**
     * この端末が処理中かどうかをブーリアンで返す
     * @return 処理中レコードの時はtrueを返す
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public boolean isInprs()
    {
        // The literal is compared to the field, so a null state reads as neither in progress nor
        // waiting for completion.
        return "1".equals(infoCYCNOMNG.getInprsSts());
    }


    /**
     * この端末が処理完了待ちかどうかをブーリアンで返す
     * @return 処理完了待ちレコードの時はtrueを返す
     * @この部品はコアです。必要最小限にとどめて下さい。
     * @運用案件での独自処理は許可されません。
     */
    public boolean isEndInprs()
    {
        return "2".equals(infoCYCNOMNG.getInprsSts());
    }

}
