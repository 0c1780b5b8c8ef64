/*
 * Response message that carries a plan list: one request-info object plus two Vectors that callers
 * fill and read through plain setters and getters. The command name comes from the PLAN_LIST
 * constant, and the JSON setter annotations tie the incoming field names to setters whose names
 * differ.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorPlanRequestInfo;

/**
 * 計画一覧応答電文
 */
public class FmPlanListMsg extends FmJftMonitorMsg {

    private static final long serialVersionUID = -1812280084304501774L;

    /**
     * Command name for this response, kept as a constant so that senders and receivers compare
     * against the same string.
     */
    public static  final String PLAN_LIST = "PLAN_LIST";

    private FMonitorPlanRequestInfo monitorRequestInfo;

    private Vector monitorPlanInfo;

    private Vector         monitorPlanAs2Info;

    /**
     * Jackson calls this setter for the JSON property "monitorRequestInfo". The setter's own bean
     * name would otherwise map to "monitorPlanRequestInfo".
     */
    @JsonSetter("monitorRequestInfo")
    public void setMonitorPlanRequestInfo(FMonitorPlanRequestInfo info){
        monitorRequestInfo = info;
    }

    public FMonitorPlanRequestInfo getMonitorPlanRequestInfo(){
        return monitorRequestInfo;
    }

    public void setMonitorPlanInfo(Vector info) {
        this.monitorPlanInfo = info;
    }

    public Vector getMonitorPlanInfo() {
        return monitorPlanInfo;
    }

    /**
     * Binds the JSON property "monitorPlanAs2Info" to this differently named setter, so the field
     * is filled during deserialization.
     */
    @JsonSetter("monitorPlanAs2Info")
    public void setMotoFileMoniInfo(Vector info) {
        this.monitorPlanAs2Info = info;
    }

    public Vector getMotoFileMoniInfo() {
        return monitorPlanAs2Info;
    }
}
