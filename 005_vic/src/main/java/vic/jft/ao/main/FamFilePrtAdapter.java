/*
 * Keeps one maintenance handler per file SH protocol code and passes each monitor message to the
 * handler for its protocol. The first getMaintePrt overload finds the protocol code in the
 * message. On first use it builds the handler with the message; on later uses it hands the new
 * message to the existing handler through setMonitorMsg. The second overload only looks up
 * handlers that already exist, so a protocol must have gone through the first overload before the
 * lookup can return anything other than null. The handlers live as long as this adapter and are
 * reused across messages.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.util.TraceLog;

/**
 * message受けたらprotocol別に属性に配布する。
 */
public class FamFilePrtAdapter {

    /**
     * One cached handler for each protocol code, all null until the first message for that code
     * arrives; the code-to-field mapping is in getMaintePrt.
     */
    private FamFileMainteZGN prtZgn;
    private FamFileMainteJCA prtJca;
    private FamFileMainteNTLA prtNtla;
    private FamFileMainteFTP prtFtp;
    private FamFileMainteWEB prtWeb;
    private FamFileMainteHUL prtHul;
    private FamFileMainteAS2 prtAs2;
    private FamFileMainteJX prtJx;

    /**
     * コンストラクタ
     */
    public FamFilePrtAdapter() {

        // Starts with every handler slot empty, so each handler is created lazily by the
        // message-based getMaintePrt.
        initialize();

    }

    /**
     * 初期化
     */
    private void initialize() {

        prtZgn = null;
        prtJca = null;
        prtNtla = null;
        prtFtp = null;
        prtWeb = null;
        prtHul = null;
        prtAs2 = null;
        prtJx = null;

    }

    /**
     * テーブルのFLSHPRT情報に合わせて、プロトコルごとのオブジェクトを取得または作成する。<br>
     * 
     * @param ao ao
     * @param fmJftMonitorMsg メッセージ
     * @return プロトコルごとの操作オブジェクト
     */
    public FamFileMainte getMaintePrt(FaMoniAoBase ao, FmJftMonitorMsg fmJftMonitorMsg) {
        // A null message yields null without logging and without any other side effect.
        if (fmJftMonitorMsg == null) {
            return null;
        }
        
        // The code stays empty for message types other than the two handled below; an empty code
        // matches no branch and ends in the "no protocol" null return after the try.
        String flShPrt = "";

        // -----------------------------------------
        // ファイルSHプロトコルの取得
        // ----------------------------------------
        if (fmJftMonitorMsg instanceof FmFileMainteMsg) {
            // For a file maintenance message, the code on the attached file info takes precedence;
            // the message's own code is used only when no file info is attached.
            FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
            FdiFileInfo newInfo = msg.getFileInfo();
            if (newInfo == null) {
                flShPrt = msg.getFlShPrt();
            } else {
                flShPrt = newInfo.getFlShPrt();
            }
        } else if (fmJftMonitorMsg instanceof FmFileListMsg) {
            FmFileListMsg msg = (FmFileListMsg) fmJftMonitorMsg;
            FMonitorRequestInfo reqInfo = msg.getMonitorRequestInfo();
            // For a file list message, the code comes from the monitor request info.
            flShPrt = reqInfo.getFlShPrt();
        }

        // Only a null code is rejected here; an empty or unknown code still reaches the branches
        // below.
        if (flShPrt == null) {
            TraceLog.println(TraceLog.INFORMATION, "There is no file SH protocol.", this);
            return null;
        }

        // The resource prefix joined with the code is used only as text in log and error output.
        String key = FrRes.getValue("ao.System", "KEY_SHPRT") + flShPrt; 
        try {
            // ZGN
            if (flShPrt.equals("ZGN")) {
                // The same pattern repeats for every code: build the handler with this message the
                // first time, afterwards re-point the cached handler at the current message.
                if (prtZgn == null) {
                    prtZgn = new FamFileMainteZGN(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create ZGN object", this);
                } else {
                    prtZgn.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current ZGN Object", this);
                }
                return prtZgn;
            
            // JCA    
            } else if (flShPrt.equals("JCA")) {
                if (prtJca == null) {
                    prtJca = new FamFileMainteJCA(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create JCA Object.", this);
                } else {
                    prtJca.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current JCA object.", this);
                }
                return prtJca;

            // NTLA
            } else if (flShPrt.equals("NTH")) {
                if (prtNtla == null) {
                    prtNtla = new FamFileMainteNTLA(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create NTLA Object.", this);
                } else {
                    prtNtla.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current NTLA Object", this);
                }
                return prtNtla;
                
            // FTP   
            } else if (flShPrt.equals("FTP")) {
                if (prtFtp == null) {
                    prtFtp = new FamFileMainteFTP(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create FTP Object.", this);
                } else {
                    prtFtp.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current FTP Object.", this);
                }
                return prtFtp;

            // WEB
            } else if (flShPrt.equals("WEB")) {
                if (prtWeb == null) {
                    prtWeb = new FamFileMainteWEB(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create WEB-EDI Object.", this);
                } else {
                    prtWeb.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current WEB-EDI Object", this);
                }
                return prtWeb;

            // HULT
            } else if (flShPrt.equals("HUL")) {
                if (prtHul == null) {
                    prtHul = new FamFileMainteHUL(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create HULT Object.", this);
                } else {
                    prtHul.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current HULFT Object.", this);
                }
                return prtHul;

                // AS2
            } else if (flShPrt.equals("AS2")) {
                if (prtAs2 == null) {
                    prtAs2 = new FamFileMainteAS2(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create AS2 Object.", this);
                } else {
                    prtAs2.setMonitorMsg(fmJftMonitorMsg);
                   TraceLog.println(TraceLog.INFORMATION, "Current AS2 Object.", this);
               }
                return prtAs2;
      
            // JX
            } else if ("JX_".equals(flShPrt)) {
                if (prtJx == null) {
                    prtJx = new FamFileMainteJX(ao, fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Create AS2 Object.", this);
                } else {
                    prtJx.setMonitorMsg(fmJftMonitorMsg);
                    TraceLog.println(TraceLog.INFORMATION, "Current AS2 Object.", this);
                }
                return prtJx;

            } 
            // Reached when the code matches none of the eight known values, for example "" or an
            // unknown code.
            TraceLog.println(TraceLog.INFORMATION, "There is no file SH protocol."+key, this);
            return null;
           
        } catch(Exception e) {
            // If building or re-targeting a handler throws, the message is marked failed with
            // error "ERR_JFTUX003W" and null is returned, so callers see one null result for both
            // a missing handler and a failure.
            ao.writeMULog("JFTUX003W", key, e);
            fmJftMonitorMsg.setResult(false);
            fmJftMonitorMsg.setError("ERR_JFTUX003W");
            return null;

        }
        

    }

    /**
     * ファイル配信メッセージ用。フローから再取得する時など。<br>
     * プロトコルごとのオブジェクトを返す。<br>
     * 
     * @param flShPrt ファイルSHプロトコル
     * @param fmJftMonitorMsg  メッセージ
     * @return プロトコルごとの操作オブジェクト
     */
    public FamFileMainte getMaintePrt(String flShPrt, FmJftMonitorMsg fmJftMonitorMsg) {
        // Lookup only: this overload never creates a handler. Each branch returns the cached field
        // as it is, which is null if the first overload has not yet built it for that code.
        TraceLog.println(TraceLog.INFORMATION, " flShPrt= " + flShPrt, this);
        // Writing the constant first makes a null code fall through every branch to the final null
        // return.
        if ("ZGN".equals(flShPrt)) {
            // 未作成の場合はnullを返す
            if (prtZgn != null) {
                prtZgn.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtZgn;
        } else if ("JCA".equals(flShPrt)) {
            if (prtJca != null) {
                prtJca.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtJca;

        } else if ("NTH".equals(flShPrt)) {
            if (prtNtla != null) {
                prtNtla.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtNtla;
        } else if ("FTP".equals(flShPrt)) {
            if (prtFtp != null) {
                prtFtp.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtFtp;
        } else if ("WEB".equals(flShPrt)) {
            if (prtWeb != null) {
                prtWeb.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtWeb;
        } else if ("HUL".equals(flShPrt)) {
            if (prtHul != null) {
                prtHul.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtHul;
        } else if ("AS2".equals(flShPrt)) {
            if (prtAs2 != null) {
                prtAs2.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtAs2;
        } else if ("JX_".equals(flShPrt)) {
            if (prtJx != null) {
                prtJx.setMonitorMsg(fmJftMonitorMsg);
            }
            return prtJx;
           }
        // Both an unknown code and a null code end here.
        TraceLog.println(TraceLog.INFORMATION, "NO SUCH FLSHPRT. RETURN NULL.. ", this);
        return null;
    }

}
