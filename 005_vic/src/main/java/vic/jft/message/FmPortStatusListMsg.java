/*
 * Response message that carries a list of port states in one raw Vector, set and returned by
 * reference. Its command name is held in a constant.
 */
package vic.jft.message;

import java.util.Vector;

/**
 * JFSｷｭｰ状態一覧応答電文
 */
public class FmPortStatusListMsg extends FmJftMonitorMsg {

    private static final long serialVersionUID = 1909407705971690990L;

    /**
     * The constant is named PORT_LIST, but its value is "PORT_CONTROL_LIST". That value is
     * distinct from FmPortListMsg.PORT_LIST.
     */
    public static  final String PORT_LIST = "PORT_CONTROL_LIST";

    private Vector monitorPortStatusInfo;

    /**
     * JFSｷｭｰ状態情報設定
     *
     * @param info ｷｭｰ状態情報
     */
    public void setMonitorPortStatusInfo(Vector info) {
        this.monitorPortStatusInfo = info;
    }

    /**
     * JFSｷｭｰ状態情報取得
     *
     * @return ｷｭｰ状態情報
     */
    public Vector getMonitorPortStatusInfo() {
        return monitorPortStatusInfo;
    }


}
