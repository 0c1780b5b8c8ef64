/*
 * Carries a file registration message on FmFileKeyBase: file key and name, aftSvDCnt, header and
 * data blocks, user info, the expanse flag and fxvrKubun, plus an optional ext message and send
 * file name. The eight-argument constructor leaves that optional pair null through the field
 * initializers. The ten-argument constructor repeats the same setter calls and adds the pair. No
 * value is validated.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.file.info.FfiHeaders;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiExtMsgInfo;
import vic.jft.message.info.FmiUserInfo;

public class FmFileRegiReq extends FmFileKeyBase {

	private static final long serialVersionUID = -4116341237568908553L;

   /**
    * This is the string both constructors pass to setCommand.
    */
   public static final String FIlE_REGI_RES = "FIlE_REGI_RES";

   /**
    * Held as a short, like the same count in FmFileMergeReq and FmFileSplitReq, so values above
    * 32767 cannot be stored.
    */
   private short aftSvDCnt;
   private FfiHeaders fileHeaderInfo;
   private FmiDataInfo fileDataInfo;

   private FmiUserInfo userInfo;
   private boolean expanse;
   private String fxvrKubun;

   private FmiExtMsgInfo extMsgInfo = null;
   private String sendFileName = null;

   public FmFileRegiReq() {
      // Delegates to the eight-argument form with nulls, a zero count and false, so extMsgInfo and
      // sendFileName also stay null.
      this(null, null, (short) 0, null, null, null, false, null);
   }

   public FmFileRegiReq(FdiFileKeyInfo fileKeyInfo, String fileName, short aftSvDCnt, FfiHeaders fileHeaderInfo, FmiDataInfo fileDataInfo,
         FmiUserInfo userInfo, boolean expanse, String fxvrKubun) {
      // Command and complete flag are set before the fields, as in the other messages of this
      // package.
      setCommand(FIlE_REGI_RES);
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setFileName(fileName);
      setAftSvDCnt(aftSvDCnt);
      setFileHeaderInfo(fileHeaderInfo);
      setFileDataInfo(fileDataInfo);
      setUserInfo(userInfo);
      setExpanded(expanse);
      setFxvrKubun(fxvrKubun);
   }

   /**
    * Does not delegate to the eight-argument constructor, so a field added to one constructor must
    * also be added to the other.
    */
   public FmFileRegiReq(FdiFileKeyInfo fileKeyInfo, String fileName, short aftSvDCnt, FfiHeaders fileHeaderInfo, FmiDataInfo fileDataInfo,
         FmiUserInfo userInfo, boolean expanse, String fxvrKubun, FmiExtMsgInfo extMsgInfo, String sendFileName) {
      setCommand(FIlE_REGI_RES);
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setFileName(fileName);
      setAftSvDCnt(aftSvDCnt);
      setFileHeaderInfo(fileHeaderInfo);
      setFileDataInfo(fileDataInfo);
      setUserInfo(userInfo);
      setExpanded(expanse);
      setFxvrKubun(fxvrKubun);
      // Apart from their setters, only this constructor fills these two fields.
      setExtMsgInfo(extMsgInfo);
      setSendFileName(sendFileName);
   }

   public void setAftSvDCnt(short aftSvDCnt) {
      this.aftSvDCnt = aftSvDCnt;
   }

   public short getAftSvDCnt() {
      return aftSvDCnt;
   }

   public void setFileHeaderInfo(FfiHeaders fileHeaderInfo) {
      this.fileHeaderInfo = fileHeaderInfo;
   }

   public FfiHeaders getFileHeaderInfo() {
      return fileHeaderInfo;
   }

   public void setFileDataInfo(FmiDataInfo fileDataInfo) {
      this.fileDataInfo = fileDataInfo;
   }

   public FmiDataInfo getFileDataInfo() {
      return fileDataInfo;
   }

   public void setUserInfo(FmiUserInfo userInfo) {
      this.userInfo = userInfo;
   }

   public FmiUserInfo getUserInfo() {
      return userInfo;
   }

   public void setExpanded(boolean expanse) {
      this.expanse = expanse;
   }

   public boolean isExpanded() {
      return expanse;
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
