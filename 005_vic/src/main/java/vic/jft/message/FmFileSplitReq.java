/*
 * Carries a split request on FmFileKeyBase: file key and name, the expanse flag, aftSvDCnt, user
 * info and fxvrKubun, with an optional ext message and send file name. The six-argument
 * constructor leaves the optional pair null. The eight-argument one repeats its setter calls and
 * adds the pair.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.info.FmiExtMsgInfo;
import vic.jft.message.info.FmiUserInfo;

public class FmFileSplitReq extends FmFileKeyBase {
	private static final long serialVersionUID = 5011027967369203907L;

   private boolean expanse;
   private short aftSvDCnt;
   private FmiUserInfo userInfo;
   private String fxvrKubun;

   private FmiExtMsgInfo extMsgInfo = null;
   private String sendFileName = null;

   public static final String FIlE_SPLIT_REQ = "FIlE_SPLIT_REQ";

   public FmFileSplitReq() {
      // Default form: nulls, false and zero, with the optional pair left null.
      this(null, null, false, (short) 0, null, null);
   }

   /**
    * Parameter order differs from FmFileRegiReq: here expanse comes before aftSvDCnt, and there
    * are no header or data blocks.
    */
   public FmFileSplitReq(FdiFileKeyInfo fileKeyInfo, String fileName, boolean expanse, short aftSvDCnt, FmiUserInfo userInfo, String fxvrKubun) {
      setCommand(FIlE_SPLIT_REQ);
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setFileName(fileName);
      setExpanded(expanse);
      setAftSvDCnt(aftSvDCnt);
      setUserInfo(userInfo);
      setFxvrKubun(fxvrKubun);
   }

   /**
    * Repeats the six-argument body rather than delegating, so changes to one constructor must be
    * mirrored in the other.
    */
   public FmFileSplitReq(FdiFileKeyInfo fileKeyInfo, String fileName, boolean expanse, short aftSvDCnt, FmiUserInfo userInfo, String fxvrKubun,
         FmiExtMsgInfo extMsgInfo, String sendFileName) {
      setCommand(FIlE_SPLIT_REQ);
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setFileName(fileName);
      setExpanded(expanse);
      setAftSvDCnt(aftSvDCnt);
      setUserInfo(userInfo);
      setFxvrKubun(fxvrKubun);
      setExtMsgInfo(extMsgInfo);
      setSendFileName(sendFileName);
   }

   public void setExpanded(boolean expanse) {
      this.expanse = expanse;
   }

   public boolean isExpanded() {
      return expanse;
   }

   public void setAftSvDCnt(short aftSvDCnt) {
      this.aftSvDCnt = aftSvDCnt;
   }

   public short getAftSvDCnt() {
      return aftSvDCnt;
   }

   public void setUserInfo(FmiUserInfo userInfo) {
      this.userInfo = userInfo;
   }

   public FmiUserInfo getUserInfo() {
      return userInfo;
   }
   public void setFxvrKubun(String fxvrKubun) {
      this.fxvrKubun = fxvrKubun;
   }

   public String getFxvrKubun() {
      return fxvrKubun;
   }

   public void setExtMsgInfo(FmiExtMsgInfo extMsgInfo) {
      this.extMsgInfo = extMsgInfo;
   }

   public FmiExtMsgInfo getExtMsgInfo() {
      return extMsgInfo;
   }

   public void setSendFileName(String sendFileName) {
      this.sendFileName = sendFileName;
   }

   public String getSendFileName() {
      return sendFileName;
   }
}
