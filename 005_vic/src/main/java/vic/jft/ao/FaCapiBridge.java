/*
 * Extends the jplan BridgeAO so that start-up and teardown add log entries around the parent's
 * handling; an exception from the parent's aoInit is logged and the AO destroyed, and the start
 * entry is still written afterwards.
 */
package vic.jft.ao;

import vic.jplan.sys.Sys;
import vic.jplan.sys.api.BridgeAO;

/**
 * jplanのBridgeAOをそのまま継承するためのクラスです。<br>
 * 継承し、JavaアプリからCproc等をコールします。
 */
public class FaCapiBridge extends BridgeAO {

    /** 初期化処理 */
    public void aoInit() {

        try {
            //  親クラスのaoInit
            super.aoInit();
        } catch (Exception e1) {
            Sys.writeLog("JFTXX990E", e1.getMessage());
            Sys.destroyAO(e1);
        }
        Sys.writeLog("JFTXX001I", null);
    }

    /** 破棄処理 */
    public void aoDestroy() {

        if (!Sys.isOnStopping()) {
            Sys.writeLog("JFTXX991E", "AO/CProc aborted.");
        }

        Sys.writeLog("JFTXX002I", null);
        super.aoDestroy();
    }
}
