/*
 * Carries the reply to a split request on FmMngKeyBase. It holds only the file key and aftSvDCnt;
 * the two-argument constructor sets the command and the complete flag.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmFileSplitRes extends FmMngKeyBase {
	private static final long serialVersionUID = 7093286726031097950L;

   public static final String FIlE_SPLIT_RES = "FIlE_SPLIT_RES";

   private short aftSvDCnt;

   public FmFileSplitRes() {
      // Default form delegates with a null key and a zero count.
      this(null, (short) 0);
   }

   public FmFileSplitRes(FdiFileKeyInfo fileKeyInfo, short aftSvDCnt) {
      setCommand(FIlE_SPLIT_RES);
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setAftSvDCnt(aftSvDCnt);
   }

   public void setAftSvDCnt(short aftSvDCnt) {
      this.aftSvDCnt = aftSvDCnt;
   }

   public short getAftSvDCnt() {
      return aftSvDCnt;
   }
}
