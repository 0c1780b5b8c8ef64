/*
 * Response message that carries the port list as a typed Vector of FMonitorPortInfo, stored and
 * returned as the same reference. PORT_LIST names its command.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorPortInfo;

/**
 * JFSｷｭｰ一覧応答電文
 */
public class FmPortListMsg extends FmJftMonitorMsg {

    private static final long serialVersionUID = -5497393236081214080L;

    public static  final String PORT_LIST = "PORT_LIST";

    /**
     * The element type is fixed here, unlike the raw Vectors in the sibling list messages.
     */
    private Vector<FMonitorPortInfo> monitorPortInfo;

    /**
     * JFSｷｭｰ一覧情報設定
     *
     * @param info ｷｭｰ情報
     */
    public void setMonitorPortInfo(Vector<FMonitorPortInfo> info) {
        this.monitorPortInfo = info;
    }

    /**
     * JFSｷｭｰ一覧情報取得
     *
     * @return ｷｭｰ情報
     */
    public  Vector<FMonitorPortInfo> getMonitorPortInfo() {
        return monitorPortInfo;
    }


}
