/*
 * Holds a message id, receive result, file status, start and end timestamps, terminal, unyo and
 * registration-date ids, and a load number. Its getters and setters do no validation or null
 * tracking. Unlike the other classes here, it extends no info base class and only implements
 * java.io.Serializable.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.io.Serializable;

public class FMonitorFileMdnInfo implements Serializable {

    private static final long serialVersionUID = -1176802669442931983L;

    private String msgId = null;
    private String msgRecvRslt = null;
    private String flSts = null;
    private String strYmdhms = null;
    private String endYmdhms = null;
    private String sTermId = null;
    private String sUnyoId = null;
    private String sRegYmd = null;
    /**
     * An int, so it defaults to 0 and cannot be null, unlike the String fields.
     */
    private int loadNo;

    public String getEndYmdhms() {
            return endYmdhms;
    }

    public void setEndYmdhms(String endYmdhms) {
            this.endYmdhms = endYmdhms;
    }

    public String getFlSts() {
            return flSts;
    }

    public void setFlSts(String flSts) {
            this.flSts = flSts;
    }

    public String getMsgId() {
            return msgId;
    }

    public void setMsgId(String msgId) {
            this.msgId = msgId;
    }

    public String getMsgRecvRslt() {
            return msgRecvRslt;
    }

    public void setMsgRecvRslt(String msgRecvRslt) {
            this.msgRecvRslt = msgRecvRslt;
    }

    public String getStrYmdhms() {
            return strYmdhms;
    }

    public void setStrYmdhms(String strYmdhms) {
            this.strYmdhms = strYmdhms;
    }

    /**
     * The accessor names drop the field's s prefix, so without an annotation Jackson would name
     * this property "termId".
     */
    public void setTermId(String sTermId) {
      this.sTermId = sTermId;
    }

    /**
     * Written to JSON under "sTermId", matching the field; the setter has no annotation.
     */
    @JsonGetter("sTermId")
    public String getTermId(){
      return sTermId;
    }

    public void setUnyoId(String sUnyoId) {
      this.sUnyoId = sUnyoId;
    }

    /**
     * Written under "sUnyoId" rather than the derived "unyoId".
     */
    @JsonGetter("sUnyoId")
    public String getUnyoId(){
      return sUnyoId;
    }

    public void setRegYmd(String sRegYmd) {
      this.sRegYmd = sRegYmd;
    }

    /**
     * Written under "sRegYmd" rather than the derived "regYmd".
     */
    @JsonGetter("sRegYmd")
    public String getRegYmd(){
      return sRegYmd;
    }

    public void setLoadNo(int loadNo){
      this.loadNo = loadNo;
    }

    public int getLoadNo(){
      return loadNo;
    }

}
