/*
 * Pairs the request parameters, held in FMonitorToolComRequestInfo, with the result rows in a raw
 * Vector. Both fields start null and are stored by reference without checks.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorToolComRequestInfo;

public class FmFileMngListMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = -2316316302770862320L;

   /** 転送ファイル管理リスト取得 */
   public static final String FILEMNG_LIST = "FILEMNG_LIST";

   private FMonitorToolComRequestInfo monitorToolComRequestInfo;
   /**
    * Element type is unchecked because the Vector is raw.
    */
   private Vector fileMngInfo;

   public void setMonitorToolComRequestInfo(FMonitorToolComRequestInfo monitorToolComRequestInfo) {
      this.monitorToolComRequestInfo = monitorToolComRequestInfo;
   }
   public FMonitorToolComRequestInfo getMonitorToolComRequestInfo() {
      return monitorToolComRequestInfo;
   }
   public void setFileMngInfo(Vector fileMngInfo) {
      this.fileMngInfo = fileMngInfo;
   }
   public Vector getFileMngInfo() {
      return fileMngInfo;
   }
}
