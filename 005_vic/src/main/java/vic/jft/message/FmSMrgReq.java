/*
 * Carries a merge request for a collected file as a message. The full constructor stamps the
 * command SYUSIN_MERGE_REQ, marks the message complete, and then stores the key info, the three
 * code strings, the count, the file and merge info objects and the header through their setters.
 * The no-argument constructor delegates with nulls and zero, so a default instance has to be
 * filled through the setters afterwards. The string constants are code values for callers, and
 * nothing in this class checks the fields against them.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.file.info.FfiSyusinHeader;
import vic.jft.message.info.FmiSFileInfo;
import vic.jft.message.info.FmiSMrgInfo;

/**
 * 集信ファイルマージリクエスト<BR>
 */
public class FmSMrgReq extends FmSmMngKeyBase {
    private static final long serialVersionUID = 8181767726542879156L;
    public static final String SYUSIN_MERGE_REQ = "SYUSIN_MERGE_REQ";
    /**
     * The same strings recur across the constant groups: "1" is RECEIVE_PHYSICAL, VAR_ACCESS and
     * SCHEDULE at once. A value therefore only has a meaning next to the field it is compared
     * with.
     */
    public static final String RECEIVE_PHYSICAL = "1";
    public static final String RECEIVE_LOGICAL = "2";
    public static final String FIX = "0";
    public static final String VAR_ACCESS = "1";
    public static final String VAR_FORMAT = "2";
    public static final String BIN = "3";
    public static final String TXT = "4";
    public static final String LIMITED = "0";
    public static final String SCHEDULE = "1";
    private String sMrgMth;
    private String fxvrKubun;
    private String smMth;
    private int hSmQnt;
    private FmiSFileInfo sFileInfo;
    private FmiSMrgInfo sMrgInfo;
    /**
     * Field initializers run before the constructor body, so the setHeader call in the constructor
     * always decides the final value and the explicit null never survives.
     */
    private FfiSyusinHeader header = null;
    public FmSMrgReq() {
        this(null, null, null, null, 0, null, null, null);
    }
    public FmSMrgReq(FdiSmMngKeyInfo smMngKeyInfo, String sMrgMth,
            String fxvrKubun, String smMth, int hSmQnt, FmiSFileInfo sFileInfo,
            FmiSMrgInfo sMrgInfo, FfiSyusinHeader header) {
        setCommand(SYUSIN_MERGE_REQ);
        setComplete(true);
        setSmMngKeyInfo(smMngKeyInfo);
        setSMrgMth(sMrgMth);
        setFxvrKubun(fxvrKubun);
        setSmMth(smMth);
        setHSmQnt(hSmQnt);
        setSFileInfo(sFileInfo);
        setSMrgInfo(sMrgInfo);
        setHeader(header);
    }
    public void setSMrgMth(String sMrgMth) {
        this.sMrgMth = sMrgMth;
    }
    public String getSMrgMth() {
        return this.sMrgMth;
    }
    public void setFxvrKubun(String fxvrKubun) {
        this.fxvrKubun = fxvrKubun;
    }
    public String getFxvrKubun() {
        return this.fxvrKubun;
    }
    public void setSmMth(String smMth) {
        this.smMth = smMth;
    }
    public String getSmMth() {
        return this.smMth;
    }
    public void setHSmQnt(int hSmQnt) {
        this.hSmQnt = hSmQnt;
    }
    public int getHSmQnt() {
        return this.hSmQnt;
    }
    public void setSFileInfo(FmiSFileInfo sFileInfo) {
        this.sFileInfo = sFileInfo;
    }
    public FmiSFileInfo getSFileInfo() {
        return this.sFileInfo;
    }
    public void setSMrgInfo(FmiSMrgInfo sMrgInfo) {
        this.sMrgInfo = sMrgInfo;
    }
    public FmiSMrgInfo getSMrgInfo() {
        return this.sMrgInfo;
    }
    public void setHeader(FfiSyusinHeader header) {
        this.header = header;
    }
    public FfiSyusinHeader getHeader() {
        return this.header;
    }
}
