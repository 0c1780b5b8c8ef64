/*
 * Holds one sorted String-to-String map on a WebMonitorMsg, which stays null until setFileNames
 * stores the passed reference.
 */
package jp.co.elveto.jftx.webedi.message;

import java.util.TreeMap;

import jp.co.elveto.jftx.message.WebMonitorMsg;

public class UploadInitMsg extends WebMonitorMsg {

	private TreeMap<String, String> fileNames = null;

	public TreeMap<String, String> getFileNames() {
		return fileNames;
	}

	public void setFileNames(TreeMap<String, String> value) {
		fileNames = value;
	}
}
