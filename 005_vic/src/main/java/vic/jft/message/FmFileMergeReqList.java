/*
 * Carries a batch merge request on FmMngKeyBase: an int reqKbn and a raw ArrayList of file key
 * entries. Only the two-argument constructor sets the command and the complete flag; the
 * no-argument one calls no setter.
 */
package vic.jft.message;

import java.util.ArrayList;

public class FmFileMergeReqList extends FmMngKeyBase {

   public static final String FILE_MERGE_REQ_LIST = "FILE_MERGE_REQ_LIST";
   private int reqKbn;
   private ArrayList fileKeyInfo;

	public FmFileMergeReqList() {
	}

   public FmFileMergeReqList(int reqKbn, ArrayList fileKeyInfo) {
      setCommand(FILE_MERGE_REQ_LIST);
      setComplete(true);
      // The list reference is stored as passed, so later changes the caller makes to that list
      // show through here.
      setFileKeyInfoList(fileKeyInfo);
      setReqKbn(reqKbn);
	}
   
   public void setReqKbn(int reqKbn) {
      this.reqKbn = reqKbn;
   }
   
   public int getReqKbn() {
      return reqKbn;
   }   
   
	public void setFileKeyInfoList(ArrayList fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}
	public ArrayList getFileKeyInfoList() {
		return fileKeyInfo;
	}
}
