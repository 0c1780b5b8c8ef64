/*
 * Polls the sky management table for records in processing status "2", moves each one to "3" in
 * its own transaction and sends a FmMngKeyMsg for it through the AO's output gates. The
 * constructor reads the batch size from the AO config and builds a route map from the gate names,
 * so that execute can pick an output for each record from its strDrcKbn and shGmKbn values.
 * execute returns 0 when there is nothing to do or every record was handled. On the first failure
 * it rolls back that record's transaction and returns -1, while records committed earlier stay
 * committed.
 */
package vic.jft.ao.main;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSkyKansi;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.message.FmMngKeyMsg;
import vic.jplan.util.TraceLog;

public class FamSkyKansi extends FamAOMainBase {
    //メンバスコープのテーブルのインスタンスクラス。
    private FdJFTXSkyMngTable tableSKYMNG = null;
    /** 一回の動作（トランザクション）当たりのデータベース操作を行う件数。 */
    private int maxExecCount = 100;
    /**
     * Maps a route key made of strDrcKbn followed by shGmKbn, such as "CS", to the gate name used
     * for sending: either the same key or the direction value alone.
     */
    private HashMap destinations;

    public FamSkyKansi(FaSkyKansi ao) {
        super(ao);
        this.destinations = new HashMap();
        //テーブルにメンバスコープを持ちます。
        setTableMask(FaAOBase.DB_SKYMNG);
        createTable();
        tableSKYMNG = (FdJFTXSkyMngTable) getTable(FaAOBase.DB_SKYMNG);

        //コンフィグを読み込みます。
        maxExecCount = ao.getMaxExecCount();
        // Only four keys are registered, "C" and "T" each combined with "S" and "H"; any other
        // pair found on a record falls back to the default send.
        Hashtable nameTable = ao.getOutputGate().listNames();
        setDestination(nameTable, "C",
                "S");
        setDestination(nameTable, "C",
                "H");
        setDestination(nameTable, "T",
                "S");
        setDestination(nameTable, "T",
                "H");
    }

    /**
     * A gate named exactly as the combined key wins; failing that, a gate named by the direction
     * value alone is used; if neither exists, nothing is stored. Example: with only gates "C" and
     * "TH", "CS" maps to "C", "TH" maps to "TH", and "TS" gets no entry.
     */
    private void setDestination(Hashtable nameTable, String strDrcKbn,
            String shGmKbn) {
        String dest = strDrcKbn + shGmKbn;

        Object gate = nameTable.get(dest);
        if (gate != null) {
            //特殊ルートが設定された。
            destinations.put(dest, dest);
            return;
        }
        gate = nameTable.get(strDrcKbn);
        if (gate != null) {
            //デフォルトルートが設定された。
            destinations.put(dest, strDrcKbn);
        }
    }

    /**
     * 処理状態2のレコードを処理状態3に更新し、メッセージを送信します。
     * @return 0=正常終了、-1＝エラー。
     */
    public int execute() {

        //----このトレースは 頻繁に発行されるので、マスクを用いています。
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
                             "===START execute()===",
                             this);
        }

        FaAOBase ao = (FaAOBase) (this.ao);
        Vector v = null;

        //テーブルからの読み込み。
        try {
            // At most maxExecCount keys are read per call, so a backlog larger than that is worked
            // off over several calls.
            v = tableSKYMNG.selectPluralFdiFileKeyInfoByPrsSts(
                    "2", maxExecCount);
        }
        catch (JFTTableException e) {
            TraceLog.println(TraceLog.WARNER,
                             "selectPluralFdiFileKeyInfoByPrsSts4Update failed at JFTXSKYMNG.",
                             this,
                             e);
            writeULog("JFTXK001E", e);
            return -1;
        }
        if (v == null || v.size() == 0) {
            if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
                TraceLog.println(TraceLog.DEBUG_1,
                                 "=== RECODE 0 AND RETURN.===",
                                 this);
            }
            return 0; //処理なし。
        }

        //読み込んだレコードに対して、更新を１件ずつ行います。
        Iterator itr = v.iterator();
        while (itr.hasNext()) {

            if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
                TraceLog.println(TraceLog.DEBUG_1,
                                 "TRANSACTION START ",
                                 this);
            }
            //１件毎に、１つのトランザクションを持ちます。
            FdiFileKeyInfo infoFILEKEY = (FdiFileKeyInfo) (itr.next());
            ao.begin();

            try {
                //更新時点で一致を確認の上切り替えます。
                FdiSkyMngInfo info = tableSKYMNG.selectByPkAndPrsSts4Update(
                        infoFILEKEY,
                        "2");

                // The row was re-read with status "2" inside the transaction. A row that has
                // changed status or vanished since the batch read is skipped with a commit, so the
                // loop carries on.
                if (info == null) { // 更新対象外
                    if ( (TraceLog.getMask()
                          & TraceLog.DEBUG_1) != 0) {
                        TraceLog.println(TraceLog.DEBUG_1,
                                         "RECODE  " + infoFILEKEY.toString()
                                         + " not found and continue.",
                                         this);
                    }
                    ao.commit();
                    continue;
                }

                // 対象の場合、更新して、メッセージを飛ばす
                int rtn = tableSKYMNG.updatePrsStsByPk(
                        infoFILEKEY,
                        "3");
                // Only a positive update count leads to a message. Zero or negative counts are
                // just logged, and the transaction is still committed below.
                if (rtn > 0) {
                    FmMngKeyMsg sendMsg = new FmMngKeyMsg(infoFILEKEY);

                    //配送先が設定されていた場合には、その出力先にメッセージを送信する。
                    String strDrcKbn = info.getStrDrcKbn();
                    String shGmKbn = info.getShGmKbn();
                    // Records missing either route value go to the default output, as do pairs
                    // with no entry in destinations.
                    if (strDrcKbn == null || shGmKbn == null) {
                        // ルートが見つからない
                        ao.sendMessage(sendMsg);
                    }
                    else {
                        Object dest = destinations
                                      .get(strDrcKbn + shGmKbn);

                        if (dest == null) { //デフォルトの移送先に送る。
                            ao.sendMessage(sendMsg);
                        }
                        else {
                            ao.sendMessage( (String) dest, sendMsg);
                        }
                    }
                }
                else if (rtn == 0) {
                    TraceLog.println(TraceLog.WARNER,
                                     "No updated by updatePrsStsByPk. "
                                     + infoFILEKEY,
                                     this);
                }
                else { //負の戻り値による更新失敗。
                    TraceLog.println(TraceLog.WARNER,
                                     "updatePrsStsByPk failed(" + rtn + "). "
                                     + infoFILEKEY,
                                     this);
                }

            }
            catch (JFTTableException e) {
                TraceLog.println(TraceLog.WARNER,
                                 "updatePrsStsByPk failed at JFTXSKYMNG.",
                                 this,
                                 e);
                writeULog("JFTXK002E", infoFILEKEY, e);
                ao.rollback();
                return -1;
            }
            catch (Exception e) {
                // Any other exception, including a send failure, rolls back this record's status
                // change and ends the call. That record stays in status "2", so a later call can
                // select it again.
                TraceLog.println(TraceLog.WARNER,
                                 "sendMessage failed.",
                                 this,
                                 e);

                ao.rollback();

                return -1;
            }

            // The commit follows the send, so a record whose send threw is never left in status
            // "3".
            ao.commit();

        } //while 末尾

        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
                             "===END execute()===",
                             this);
        }
        return 0;
    }
}
