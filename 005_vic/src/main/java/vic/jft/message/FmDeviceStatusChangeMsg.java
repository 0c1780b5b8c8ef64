/*
 * Carries a status change for a set of devices: a list of device IDs, one status string that
 * applies to all of them, and a return-info vector. The toString method renders the IDs and status
 * as a log key.
 */
package vic.jft.message;

import java.util.Vector;

/**
 * 装置の状態変更を監視プロセスに通知するメッセージ
 */
public class FmDeviceStatusChangeMsg extends FmJftMonitorMsg {
    private static final long serialVersionUID = -8569829465185682620L;
    public static final String DEVICE_USE_REQ = "DEVICE_USE_REQ";

    private Vector  monitorReturnInfo;
    private Vector  equipId;      // 装置IDのリスト
    private String  equipSts = null;  //  状態

//----------
    public void setMonitorReturnInfo(Vector monitorReturnInfo) {
        this.monitorReturnInfo = monitorReturnInfo;
    }

    public Vector getMonitorReturnInfo(){
        return monitorReturnInfo;
    }

//----------
    public void setEquipId(Vector equipId) {
        this.equipId = equipId;
    }

    public Vector getEquipId(){
        return equipId;
    }

//----------
    public void setEquipSts( String status ){
        equipSts = status;
    }


    public String getEquipSts(){
        return equipSts;
    }

//----------
    @Override
    public String toString() {
        StringBuffer keyInfo = new StringBuffer("KEY=");
        // The first element is read before the size is checked, so equipId must be set and hold at
        // least one entry; a null or empty list throws here. Each element is cast to String, so a
        // non-String entry fails. Example: IDs ["A","B"] with status "1" give "KEY=A,B
        // equipSts=1".
        keyInfo.append((String)equipId.elementAt(0));
        int dataCnt = equipId.size();
        for (int i = 1 ; i < dataCnt ; i++){
            keyInfo.append("," + (String)equipId.elementAt(i));
        }
        return keyInfo.toString() + " equipSts=" + equipSts;
    }
}
