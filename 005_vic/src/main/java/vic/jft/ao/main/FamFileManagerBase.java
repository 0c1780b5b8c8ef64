/*
 * Keeps a file-management record in step with a transfer and, optionally, a result record derived
 * from it. The constructor has the AO create both tables, keeps their accessors, and allocates one
 * infoFILEMNG and one infoRESULT that later calls reuse. Callers fill infoFILEMNG first, then call
 * insert, update, updateStatus or updateStatusAndDate, which write it. When autoUpdate is on,
 * these methods also copy it into infoRESULT through copyToResult and write that. The copy
 * translates the status code with convertFlSts. Static helpers compute a priority byte and a save
 * date from one clock object shared by all instances.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 送受信処理を管理する
 * <ul>
 * <li>AutoUpdate mode<br>
 *  ファイル管理マスターとファイル情報マスターを更新する。
 * </li>
 * <li>NONE AutoUpdate mode<br>
 *  ファイル管理マスターだけ更新する。
 * </li>
 * </ul>
 * AutoUpdateの可否をsetAutoUpdate()を使用して、設定する。
 * 更新処理
 * <ul>
 * <li>初期条件<br>
 * infoFILEMNGを常駐保持しており、送受信状態に応じて
 * ファイル管理マスター オペレーションID（システム）
 * 管理IDをキーとして更新する。<br>
 *  この場合、フラグが必要ないので、直接処理から必要なデータを設定する。<br>
 * </li>
 * <li>指定条件<br>
 * infoFILEMNGを各処理内で保持しており、送受信状態に応じて
 * ファイル管理マスター キーをキーとして更新する。
 * この場合、処理から必要なデータを設定する。<br>
 * </ul>
 */
public class FamFileManagerBase extends FamAOMainBase {
    /** JFT ファイル管理マスター アクセス部  */
    protected FdJFTFileMngTable tableFILEMNG;
    /** JFT ファイル管理マスター データ構造  */
    protected FdiFileMngInfo infoFILEMNG;

    /** JFT 送受信実績 アクセス部  */
    protected FdJFTResultTable tableRESULT;
    /** JFT 送受信実績 データ構造  */
    protected FdiResultInfo infoRESULT;

    /**
     * Shared by every instance and changed by its own calls, so each use below locks on it. It is
     * built with the pattern yyyyMMddHHmmss.
     */
    private static DateTimeObject datetime = new DateTimeObject("yyyyMMddHHmmss");

    /** AUTOモードフラグ。
     * 初期条件具備時に真 */
    private boolean autoUpdate = false;
    /** メッセージ  */
    private String msg = null;
    /**
     * 送受信管理クラスの構築
     * @param ao JFTファイル送受信基本クラス
     */
    public FamFileManagerBase(FaAOBase ao) {
        super(ao);
        // setTableMask precedes createTable.
        ao.setTableMask(FaAOBase.DB_FILEMNG | FaAOBase.DB_RESULT);
        // The mask selects both the file-management and result tables, and the getTable calls
        // below read the accessors this call creates.
        ao.createTable();
        //superクラスにて、AOは生成されているものとする。
        tableFILEMNG = (FdJFTFileMngTable) ao.getTable(FaAOBase.DB_FILEMNG);
        tableRESULT = (FdJFTResultTable) ao.getTable(FaAOBase.DB_RESULT);

        // Both records start empty. Callers fill infoFILEMNG before any write method, and the
        // write methods derive infoRESULT from it.
        infoFILEMNG = new FdiFileMngInfo();
        infoRESULT = new FdiResultInfo();
    }

    /**
     * 送受信管理マスターとファイル情報マスターを登録
     * @throws JFTTableException DBアクセス例外発生
     * @throws JFTAOMainException 管理マスターの該当レコードなし
     */
    public void insert() throws JFTTableException, JFTAOMainException {
        //送受信管理マスター
        if (tableFILEMNG.insert(infoFILEMNG) != 1) {
            // Any row count other than 1 aborts with JFTAOMainException naming the table and
            // record, and the result insert is then skipped.
            msg = "INSERT FAILED. TABLE:" + tableFILEMNG.getTableName() +
                " MNGKEY:" + infoFILEMNG;
            throw new JFTAOMainException(msg);
        }
        Sys.println("------- insert FileMng Table [" + infoFILEMNG + "]");
        if (autoUpdate) {
            // A fresh result record is used, so no field left from an earlier call reaches the
            // insert.
            infoRESULT = new FdiResultInfo();
            copyToResult();
            if (tableRESULT.insert(infoRESULT) != 1) {
                msg = "INSERT FAILED. TABLE:" +
                    tableRESULT.getTableName() + " MNGKEY:" + infoRESULT;
                throw new JFTAOMainException(msg);
            }
            Sys.println("------- insert Result Table [" + infoRESULT + "]");
        }
    }

    /**
     * 送受信管理マスター、ファイル情報マスターを更新する
     * infoFILEMNGは、共通オブジェクトの使用の決まりごと 初期条件を満たす場合のみ
     * @throws JFTTableException DBアクセス例外発生
     */
    public void update() throws JFTTableException {
        //送受信管理マスター
        tableFILEMNG.updateByRowid(infoFILEMNG);
        Sys.println("------- update FileMng Table [" + infoFILEMNG + "]");
        if (autoUpdate) {
            //送受信実績（ファイル情報）
            //取得し表示係が編集したフィールドを転記
            //自身で更新した内容を再度取得しなおして更新する
            infoRESULT = tableRESULT.selectByPk4Update(infoFILEMNG);
            //送受信管理マスターoverwrite（ひとつ前の状況を抹殺）
            copyToResult();
            //処理状態が換算できない場合は転送中とする
            if (infoRESULT.getFlSts() == null) {
                // For example, a stored status of "130" converts to null and is written as "40".
                infoRESULT.setFlSts("40");
            }
            tableRESULT.updateByRowid(infoRESULT);
        }
    }

    /**
     * 送受信管理マスター、ファイル情報マスターの処理タイプを更新する
     * @param flSts 処理タイプ
     * @throws JFTTableException DBアクセス例外発生
     * @throws JFTAOMainException 管理マスターの該当レコードなし
     */
    public void updateStatus(String flSts) throws JFTTableException,
        JFTAOMainException {
        // infoFILEMNG must already hold the record's key; only its status changes before the
        // update by key, and exactly one row must match.
        infoFILEMNG.setFlSts(flSts);
        Sys.println("------- update FileMng Table [" + infoFILEMNG + "(" +
                           infoFILEMNG.getFlSts() + ")]");
        if (tableFILEMNG.updateFlStsByPk(infoFILEMNG) != 1) {
            msg = "NO SUCH RECORD. TABLE:" + tableFILEMNG.getTableName() +
                " MNGKEY:" + infoFILEMNG;
            throw new JFTAOMainException(msg);
        }
        if (autoUpdate) {
            // The result row is touched only when the status maps to a result code. "110" becomes
            // "40" and is written, while "130" maps to null and only the management row changes.
            flSts = convertFlSts(flSts);
            if (flSts != null) {
                // copyToResult applies the same conversion again, so infoRESULT gets the non-null
                // code just checked. Its other uncopied fields keep values from earlier calls.
                copyToResult();
                if (tableRESULT.updateFlStsByPk(infoRESULT) != 1) {
                    msg = "NO SUCH RECORD. TABLE:" +
                        tableRESULT.getTableName() + " MNGKEY:" + infoRESULT;
                    throw new JFTAOMainException(msg);
                }
                Sys.println("------- update Result Table [" + infoRESULT +
                                   "(" + infoRESULT.getFlSts() + ")]");
            }
        }
    }

    /**
     * 送受信管理マスター、ファイル情報マスターを更新する。<br>
     *  TIES送信の完了した時、TIESが保留保存を行うので、送受信管理マスターとファイル情報マスター（送受信実績）
     * の保存日付をその時点に添えて、完了状態に更新する。
     * @param flSts 処理タイプ
     * @param svYmdh 保存年月日 + 保存時刻（時）
     * @throws JFTTableException DBアクセス例外発生
     * @throws JFTAOMainException 管理マスターの該当レコードなし
     */
    public void updateStatusAndDate(String flSts, String svYmdh) throws
        JFTTableException, JFTAOMainException {
        // Sets the new status and save date, and stamps start and end with the same current time
        // before the key-based update.
        infoFILEMNG.setFlSts(flSts);
        infoFILEMNG.setSvYmdh(svYmdh);
        String cdt = null;
        // The lock guards the shared clock, which calcSaveDate also changes.
        synchronized (datetime) {
            cdt = datetime.getCurrentDateTime();
        }
        //開始・終了日時に現在日時を設定
        infoFILEMNG.setStrYmdhms(cdt);
        infoFILEMNG.setEndYmdhms(cdt);
        if (tableFILEMNG.updateSvYmdhPlusByPk(infoFILEMNG) != 1) {
            msg = "NO SUCH RECORD. TABLE:" + tableFILEMNG.getTableName() +
                " MNGKEY:" + infoFILEMNG;
            throw new JFTAOMainException(msg);
        }
        if (autoUpdate) {
            copyToResult();
            //処理状態が換算できない場合は転送中とする
            if (infoRESULT.getFlSts() == null) {
                infoRESULT.setFlSts("40");
            }
            if (tableRESULT.updateSvYmdhPlusByPk(infoRESULT) != 1) {
                msg = "NO SUCH RECORD. TABLE:" +
                    tableRESULT.getTableName() + " MNGKEY:" + infoRESULT;
                throw new JFTAOMainException(msg);
            }
        }

    }

    /**
     * 業務優先度、フォルダ優先度を元に優先順位を計算する<br>
     *  このメソッドの返す値が小さいほどさきに送受信の対象となる （業務優先度が２、フォルダ優先度が９ＪＦＴ
     * の優先度ははじめに取りに行ってしまう
     * @param ugyPri 業務優先度
     * @param flPri フォルダ優先度
     * @return 優先度（小さい方が優先される）
     */
    public static byte calcPriority(byte ugyPri, byte flPri) {
        // Multiplying by 10 lets ugyPri dominate while flPri is 0 to 9. For example, 2 and 9 give
        // 29, which sorts before 3 and 0 giving 30. The cast wraps sums above 127: 13 and 0 give
        // 130, which becomes -126.
        return (byte) (ugyPri * 10 + flPri);
    }

    /**
     * 現在時刻とdaysから保存日を作成
     * @param days 保持期間
     * @return newdate 日付文字列の先頭10文字
     */
    public static String calcSaveDate(int days) {
        String newdate = null;
        // The three clock calls run under one lock, so no other thread uses the shared clock
        // between reading the current time, adding the days and reading the date.
        synchronized (datetime) {
            datetime.getCurrentDateTime();
            datetime.addDay(days);
            newdate = datetime.getDateString().substring(0, 10);
        }
        return newdate;
    }

    /**
     * AutoUpdateフラグを取得する
     * @return AutoUpdate true:自動更新
     */
    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    /**
     * AutoUpdateフラグを変更する
     * @param auto boolean 自動更新フラグ
     */
    public void setAutoUpdate(boolean auto) {
        // Set this before the write methods run; each reads the flag at call time to decide
        // whether the result table is written too.
        autoUpdate = auto;
    }

    /**
     * 送受信管理マスターのデータを送受信実績に転写する
     */
    public void copyToResult() {
        // Overwrites only the listed fields of the current infoRESULT; any other field keeps its
        // previous value. infoFILEMNG's status must be non-null, as convertFlSts requires.
        infoRESULT.setUpdCnt(infoFILEMNG.getUpdCnt());
        infoRESULT.setFlKbn(infoFILEMNG.getFlKbn());
        infoRESULT.setTermId(infoFILEMNG.getTermId());
        infoRESULT.setUnyoId(infoFILEMNG.getUnyoId());
        infoRESULT.setRegYmd(infoFILEMNG.getRegYmd());
        infoRESULT.setRegHm(infoFILEMNG.getRegHm());
        infoRESULT.setLoadNo(infoFILEMNG.getLoadNo());
        infoRESULT.setGmId(infoFILEMNG.getGmId());
        infoRESULT.setShGmKbn(infoFILEMNG.getShGmKbn());
        // The result status is the translated code and may be null.
        infoRESULT.setFlSts(convertFlSts(infoFILEMNG.getFlSts()));
        infoRESULT.setHdSts(infoFILEMNG.getHdSts());
        infoRESULT.setSvYmdh(infoFILEMNG.getSvYmdh());
        infoRESULT.setStrYmdhm(infoFILEMNG.getStrYmdhm());
        infoRESULT.setStrPrrt(infoFILEMNG.getStrPrrt());
        infoRESULT.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
        infoRESULT.setPhsFlNm(infoFILEMNG.getPhsFlNm());
        infoRESULT.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());
        infoRESULT.setStrYmdhms(infoFILEMNG.getStrYmdhms());
        infoRESULT.setEndYmdhms(infoFILEMNG.getEndYmdhms());
        infoRESULT.setGmYmd(infoFILEMNG.getGmYmd());
        infoRESULT.setSmNo(infoFILEMNG.getSmNo());
        infoRESULT.setSTermId(infoFILEMNG.getSTermId());
        infoRESULT.setSUnyoId(infoFILEMNG.getSUnyoId());
        infoRESULT.setSRegYmd(infoFILEMNG.getSRegYmd());
        infoRESULT.setSLoadNo(infoFILEMNG.getSLoadNo());
    }

    /**
     * 処理状態をFLMNG、RESULTで換算する
     * @param flMngSts 送受信管理マスター処理状態
     * @return resultSts 送受信実績処理状態
     */
    public String convertFlSts(String flMngSts) {
        // The result stays null for any code not matched, so both the not-displayed list below and
        // unknown codes return null. flMngSts must be non-null, since equals is called on it.
        String resultSts = null;
        if (flMngSts.equals("010")) {
            resultSts = "10";
        } else if (flMngSts.equals("015")) {
            resultSts = "15";
        } else if (flMngSts.equals("020")) {
            resultSts = "20";
        } else if (flMngSts.equals("030")) {
            resultSts = "30";
        } else if ((flMngSts.equals("122")) |
                   (flMngSts.equals("222"))) {
            // 受信ヘッダーまで終了＝未処理主体に変換
            resultSts = "50";
        } else if (flMngSts.equals("250")) {
            // "250" is caught here as "70" before the not-displayed list below is tested.
            resultSts = "70";
        } else
            //送受信途中であるならば、画面に表示 = 転送中 → "40"
        if ((flMngSts.equals("110")) |
            (flMngSts.equals("210")) |
            (flMngSts.equals("120")) |
            (flMngSts.equals("121"))) {
            //送受信途中 = "40"->転送中
            resultSts = "40";
        } else
            if ((flMngSts.equals("220")) |
                (flMngSts.equals("130")) |
                (flMngSts.equals("230")) |
                (flMngSts.equals("140")) |
                (flMngSts.equals("240")) |
                (flMngSts.equals("150")) |
                (flMngSts.equals("250")) |
                (flMngSts.equals("151")) |
                (flMngSts.equals("251")) |
                (flMngSts.equals("152")) |
                (flMngSts.equals("252")) |
                (flMngSts.equals("153")) |
                (flMngSts.equals("253"))) {
            //画面に表示しない
            return null;
        }
        // The | operator evaluates every equals call but gives the same outcome as ||.
        return resultSts;

    }

}
