/*
 * Resend request for a merge that carries only the key info: the constructor sets the command
 * SMRGRESEND_REQ, marks the message complete and stores the key, and the no-argument form passes
 * null.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSmMngKeyInfo;

public class FmSMrgResendReq extends FmSmMngKeyBase {
    private static final long serialVersionUID = -7530720938399049024L;
    public static final String SMRGRESEND_REQ = "SMRGRESEND_REQ";
    public FmSMrgResendReq() {
        this(null);
    }
    public FmSMrgResendReq(FdiSmMngKeyInfo smMngKeyInfo) {
        setCommand(SMRGRESEND_REQ);
        setComplete(true);
        setSmMngKeyInfo(smMngKeyInfo);
    }
}
