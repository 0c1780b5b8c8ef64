package vic.jft.message;

/**
 * ファイル情報を操作するメッセージです。<br>
 * The message classes for file-maintenance. (REGIST, DELETE, REFER, UPDATE, etc..)<br><br>
 *
 */
@SuppressWarnings({"serial"})
public class FmHulFileMainteMsg extends FmFileMainteMsg {
	// Null until setEGrpId is called; the setter stores any value.
	private String eGrpId = null;
	
	public void setEGrpId(String s) {
		eGrpId = s;
	}
	
	public String getEGrpId() {
		return eGrpId;
	}
}
