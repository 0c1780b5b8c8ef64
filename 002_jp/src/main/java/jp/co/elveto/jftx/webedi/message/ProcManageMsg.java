/*
 * Bundles one page of ProcMngExtInfo records for a WebMonitorMsg with a total count, a first and
 * last record number, a page count and four sorted maps. Each setter stores its argument's
 * reference without checks, and each getter hands back that same object, so later changes to a
 * passed list or map show through.
 */
package jp.co.elveto.jftx.webedi.message;

import java.util.List;
import java.util.TreeMap;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.action.info.ProcMngExtInfo;

public class ProcManageMsg extends WebMonitorMsg {

	/**
	 * Counts start at 0 and the list and maps at null, and because nothing cross-checks them,
	 * keeping the record range and page count consistent with the list is up to the caller.
	 */
	int procMngCount;
	int startRecordNo;
	int endRecordNo;
	int pageCount;

	List<ProcMngExtInfo> procMngList;
	/**
	 * TreeMap keeps keys in order: pagelist sorts numerically, while the String maps sort
	 * lexically, e.g. "10" before "9".
	 */
	TreeMap<Integer, String> pagelist;
	TreeMap<String, String> statusList;
	TreeMap<String, String> fileList;
	TreeMap<String, String> termList;

	public void setProcMngCount(int value) {
		this.procMngCount = value;
	}
	public void setStartRecordNo(int value) {
		this.startRecordNo = value;
	}
	public void setEndRecordNo(int value) {
		this.endRecordNo = value;
	}
	public void setPageCount(int value) {
		this.pageCount = value;
	}
	public void setProcMngList(List<ProcMngExtInfo> value) {
		this.procMngList = value;
	}
	public void setFileList(TreeMap<String, String> value) {
		this.fileList = value;
	}
	public void setTermList(TreeMap<String, String> value) {
		this.termList = value;
	}
	public void setPagelist(TreeMap<Integer, String> value) {
		this.pagelist = value;
	}
	public void setStatusList(TreeMap<String, String> value) {
		this.statusList = value;
	}

	public int getProcMngCount() {
		return procMngCount;
	}

	public int getStartRecordNo() {
		return startRecordNo;
	}
	public int getEndRecordNo() {
		return endRecordNo;
	}
	public int getPageCount() {
		return pageCount;
	}
	public List<ProcMngExtInfo> getProcMngList() {
		return procMngList;
	}
	public TreeMap<String, String> getFileList() {
		return fileList;
	}
	public TreeMap<String, String> getTermList() {
		return termList;
	}
	public TreeMap<Integer, String> getPagelist() {
		return pagelist;
	}
	public TreeMap<String, String> getStatusList() {
		return statusList;
	}
}
