/*
 * Holds one search request's filter, sort and paging values as plain strings, each with a set, get
 * and clear method, where clear puts the value back to null so one condition can be dropped
 * without touching the rest. No method checks or converts a value, so whatever is stored is
 * returned unchanged and null means the condition is unset. toString prints all ten values in one
 * braced line.
 */
package jp.co.elveto.jftx.webedi.common;

/**
 * 検索条件保持用のクラス<br>
 *
 */
public class SearchInfo {
	private String sendRcvMode;
	private String folderMode;  //システムフォルダID or カスタムフォルダID
	private String businessId;
	private String unyoId;
	/**
	 * regFrom and regTo are kept exactly as the caller passed them; no format or ordering between
	 * the two is checked here.
	 */
	private String regFrom;
	private String regTo;
	private String status;

	private String sortItem;  //ソート  カラム
	private String sortMode;  //ASC or DESC
	private String pagenum;  //現在のページ数

	public void setSendRcvMode(String mode){
		this.sendRcvMode = mode;
	}
	public String getSendRcvMode(){
		return this.sendRcvMode;
	}
	public void clearSendRcvMode(){
		this.sendRcvMode = null;
	}
	public void setFolderMode(String mode){
		this.folderMode = mode;
	}
	public String getFolderMode(){
		return this.folderMode;
	}
	public void clearFolderMode(){
		this.folderMode = null;
	}
	public void setBusinessId(String id){
		this.businessId = id;
	}
	public String getBusinessId(){
		return this.businessId;
	}
	public void clearBusinessId(){
		this.businessId = null;
	}
	public void setUnyoId(String id){
		this.unyoId = id;
	}
	public String getUnyoId(){
		return this.unyoId;
	}
	public void clearUnyoId(){
		this.unyoId = null;
	}
	public void setRegFrom(String time){
		this.regFrom = time;
	}
	public String getRegFrom(){
		return this.regFrom;
	}
	public void clearRegFrom(){
		this.regFrom = null;
	}
	public void setRegTo(String time){
		this.regTo = time;
	}
	public String getRegTo(){
		return this.regTo;
	}
	public void clearRegTo(){
		this.regTo = null;
	}
	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus(){
		return this.status;
	}
	public void clearStatus(){
		this.status = null;
	}
	public void setSortItem(String item){
		this.sortItem = item;
	}
	public String getSortItem(){
		return this.sortItem;
	}
	public void clearSortItem(){
		this.sortItem = null;
	}
	public void setSortMode(String mode){
		this.sortMode = mode;
	}
	public String getSortMode(){
		return this.sortMode;
	}
	public void clearSortMode(){
		this.sortMode = null;
	}
	/**
	 * The accessors for the pagenum field are named PageNum, and the page is a string, so callers
	 * parse it themselves.
	 */
	public void setPageNum(String page){
		this.pagenum = page;
	}
	public String getPageNum(){
		return this.pagenum;
	}
	public void clearPageNum(){
		this.pagenum=  null;
	}
	/**
	 * Unset fields print as the word null, e.g. {sendRcvMode=null, ...}.
	 */
	public String toString(){
		return "{sendRcvMode=" + sendRcvMode + ", folderMode=" + folderMode
								+ ", businessId=" + businessId
								+ ", unyoId="+ unyoId
								+ ", regFrom="+regFrom + ", regTo=" + regTo
								+ ", status=" +  status
								+ ", sortItem="+sortItem + ", sortMode="+sortMode
								+ ",pagenum="+pagenum +"}";
	}
}
