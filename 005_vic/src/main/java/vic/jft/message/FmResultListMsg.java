/*
 * Response message for the result list: it pairs the request info that produced the list with a
 * raw Vector of result rows. Both are set and returned by reference. The command name is
 * RESULT_LIST.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorToolComRequestInfo;

public class FmResultListMsg extends FmJftMonitorMsg {

    private static final long serialVersionUID = 5180577672255706586L;
    
    public static  final String RESULT_LIST = "RESULT_LIST";
    
    
    /**
     * The request this list answers, echoed back with the result rows.
     */
    private FMonitorToolComRequestInfo monitorToolComRequestInfo;
    
    /**
     * Result rows in a raw Vector, so the caller must know and cast the element type.
     */
    private Vector resultInfo;
    
    /**
     * 一覧情報設定
     * 
     * @param info
     */
    public void setMonitorToolComRequestInfo(FMonitorToolComRequestInfo info){
        this.monitorToolComRequestInfo = info;
    }
    
    /**
     * 一覧情報取得
     * 
     * @return FMonitorToolComRequestInfo
     */
    public FMonitorToolComRequestInfo getMonitorToolComRequestInfo(){
        return monitorToolComRequestInfo;
    }
    
    
    public void setResultInfo(Vector info){
        this.resultInfo = info;
    }
    
    public Vector getResultInfo(){
        return resultInfo;
    }    
        
}
