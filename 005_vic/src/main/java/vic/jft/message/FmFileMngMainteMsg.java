/*
 * Maintenance message on FmJftMainteMsg holding a file key and a file management record; toString
 * turns whichever one applies to the command into a log label.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.resource.FrRes;

public class FmFileMngMainteMsg extends FmJftMainteMsg {

	private static final long serialVersionUID = -6049612023450703581L;

   private FdiFileKeyInfo fileKeyInfo;
   private FdiFileMngInfo fileMngInfo;

   public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
      this.fileKeyInfo = fileKeyInfo;
   }

   public FdiFileKeyInfo getFileKeyInfo() {
      return fileKeyInfo;
   }

   public void setFileMngInfo(FdiFileMngInfo fileMngInfo) {
      this.fileMngInfo = fileMngInfo;
   }

   public FdiFileMngInfo getFileMngInfo() {
      return fileMngInfo;
   }

   @Override
   public String getMainteName() {
      return "FILEMNG_MAINTE";
   }

	@Override
	public String toString() {
		String retVal = FrRes.getValue("message.LocalStrings", getMainteName()) +" KEY=";
		String cmd = getCommand();
		// ADD and UPDATE build the key from four fields of fileMngInfo joined by "/"; for example,
		// termId T1, unyoId U1, regYmd R and loadNo 3 give "<name> KEY=T1/U1/R/3". For these
		// commands fileMngInfo must be set.
		if (cmd.equals("ADD") || cmd.equals("UPDATE")) {
			retVal = retVal + fileMngInfo.getTermId() + "/" +
									fileMngInfo.getUnyoId() + "/" +
									fileMngInfo.getRegYmd() + "/" +
				              fileMngInfo.getLoadNo();
		} else {
			// For other commands the file key wins when both are set. If neither is set, the label
			// ends at "KEY=".
			if (fileKeyInfo != null ) {
				retVal = retVal + fileKeyInfo.toString();
			} else if (fileMngInfo != null ) {
				retVal = retVal + fileMngInfo.toString();
			}
		}
		return retVal;
	}

}
