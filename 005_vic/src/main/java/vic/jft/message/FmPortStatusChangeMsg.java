/*
 * Monitor request message that asks to change the state of one or more ports. It covers two kinds
 * of request: a use/no-use change via prtSts and a send/receive permission change via sndRcvKbn.
 * The command, one of PORT_USE_REQ or PORT_SNDRCV_REQ, decides which of the two values toString
 * reports.
 */
package vic.jft.message;

import java.util.Vector;

/**
 * JFSｷｭｰ使用不可要求電文
 *                      ｷｭｰ送受信不可要求電文
 */
public class FmPortStatusChangeMsg extends FmJftMonitorMsg {

    private static final long serialVersionUID = -542923936927632706L;

    /**
     * These two command names select the request kind. toString compares the current command
     * against PORT_USE_REQ only, so any other command is logged as a send/receive request.
     */
    public static  final String PORT_USE_REQ    = "PORT_USE_REQ";
    public static  final String PORT_SNDRCV_REQ = "PORT_SNDRCV_REQ";

    private Vector monitorReturnInfo;
    /**
     * Holds the target port names, cast to String one by one in toString. toString needs at least
     * one entry.
     */
    private Vector comAoNm;
    private String prtSts  = null;
    private String sndRcvKbn = null;


    /**
     * 監視応答情報設定
     *
     * @param info 監視応答情報
     */
    public void setMonitorReturnInfo(Vector info) {
        this.monitorReturnInfo = info;
    }

    /**
     * 監視応答情報取得
     *
     * @return 監視応答情報
     */
    public Vector getMonitorReturnInfo() {
        return monitorReturnInfo;
    }

    /**
     * JFSｷｭｰ名称設定
     *
     * @param name JFSｷｭｰ名称
     */
    public void setComAoNm(Vector name) {
        this.comAoNm = name;
    }

    /**
     * JFSｷｭｰ名称取得
     *
     * @return JFSｷｭｰ名称
     */
    public Vector getComAoNm() {
        return comAoNm;
    }

    /**
     * JFSｷｭｰ状態設定
     *
     * @param status JFSｷｭｰ状態
     */
    public void setPrtSts(String status) {
        this.prtSts = status;
    }

    /**
     * JFSｷｭｰ状態取得
     *
     * @return JFSｷｭｰ状態
     */
    public String getPrtSts() {
        return prtSts;
    }

    /**
     * ﾒｯｾｰｼﾞ送受信許可設定
     *
     * @param permit ﾒｯｾｰｼﾞ送受信許可
     */
    public void setSndRcvKbn(String permit) {
        this.sndRcvKbn = permit;
    }

    /**
     * ﾒｯｾｰｼﾞ送受信許可取得
     *
     * @return ﾒｯｾｰｼﾞ送受信許可
     */
    public String getSndRcvKbn() {
        return sndRcvKbn;
    }

    /**
     * Builds a one-line summary of the names and the single value this request changes. It needs
     * comAoNm set and non-empty, and it needs a command set.
     */
    @Override
    public String toString() {
        StringBuffer      keyInfo = new StringBuffer("KEY=");
        String            valueInfo;
        int               dataCnt;

        // The first name is added without a comma and the loop adds the rest with a leading comma.
        // For names ["A","B"] the key becomes "KEY=A,B".
        keyInfo.append((String) comAoNm.elementAt(0));

        dataCnt = comAoNm.size();

        for (int i = 1; i < dataCnt; i++) {
            keyInfo.append("," + (String) comAoNm.elementAt(i));
        }

        String command = getCommand();
        // Picks the value that matches the request kind. With command PORT_USE_REQ and prtSts "1",
        // the result is "KEY=A,B prtSts=1". With any other command, sndRcvKbn is shown.
        if (command.equals(PORT_USE_REQ)) {
            valueInfo = " prtSts=" + prtSts;
        } else {
            valueInfo = " sndRcvKbn=" + sndRcvKbn;
        }

        return keyInfo.toString() + valueInfo;
    }
}
