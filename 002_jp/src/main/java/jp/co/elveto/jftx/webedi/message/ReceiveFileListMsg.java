/*
 * Carries one page of FileMngExtInfo records for a WebMonitorMsg, together with a maximum count,
 * start and end page numbers, a maximum page, a gmNm string, two sorted maps and a SearchInfo.
 * Setters store argument references without checks, and getters return them unchanged.
 */
package jp.co.elveto.jftx.webedi.message;

import java.util.List;
import java.util.TreeMap;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.action.info.FileMngExtInfo;
import jp.co.elveto.jftx.webedi.common.SearchInfo;

public class ReceiveFileListMsg extends WebMonitorMsg {

	/**
	 * Numbers default to 0 and object fields to null until a setter runs, so readers must handle
	 * null lists and maps.
	 */
	int maxCnt;
	int startPageNO;
	int endPageNO;
	int maxpage;
	String gmNm;

	List<FileMngExtInfo> fileList;

	/**
	 * pagelist keys sort numerically, while fileNameList keys sort as strings, so "a10" comes
	 * before "a9".
	 */
	TreeMap<Integer, String> pagelist;
	TreeMap<String, String> fileNameList;

	SearchInfo searchInfo;

	public void setMaxCnt(int value) {
		this.maxCnt = value;
	}

	public void setStartPageNO(int value) {
		this.startPageNO = value;
	}

	public void setEndPageNO(int value) {
		this.endPageNO = value;
	}

	public void setMaxpage(int value) {
		this.maxpage = value;
	}

	public void setGmNm(String value) {
		this.gmNm = value;
	}

	public void setFileList(List<FileMngExtInfo> value) {
		this.fileList = value;
	}

	public void setPagelist(TreeMap<Integer, String> value) {
		this.pagelist = value;
	}

	public void setFileNameList(TreeMap<String, String> value) {
		this.fileNameList = value;
	}

	public void setSearchInfo(SearchInfo value) {
		this.searchInfo = value;
	}


	public int getMaxCnt() {
		return maxCnt;
	}

	public int getStartPageNO() {
		return startPageNO;
	}

	public int getEndPageNO() {
		return endPageNO;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public String getGmNm() {
		return gmNm;
	}

	public List<FileMngExtInfo> getFileList() {
		return fileList;
	}

	public TreeMap<Integer, String> getPagelist() {
		return pagelist;
	}

	public TreeMap<String, String> getFileNameList() {
		return fileNameList;
	}

	public SearchInfo getSearchInfo()
	{
		return searchInfo;
	}
}
