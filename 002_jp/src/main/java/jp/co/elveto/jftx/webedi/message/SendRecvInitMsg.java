/*
 * Holds two optional strings, both null until set, and a list of codes on a WebMonitorMsg.
 */
package jp.co.elveto.jftx.webedi.message;

import java.util.ArrayList;

import jp.co.elveto.jftx.message.WebMonitorMsg;

public class SendRecvInitMsg extends WebMonitorMsg {

	private String skyDeleteFlg = null;

	public void setSkyDeleteFlg(String value) {
		this.skyDeleteFlg = value;
	}

	public String getSkyDeleteFlg() {
		return skyDeleteFlg;
	}


	private String giveDateFormat = null;

	public void setGiveDateFormat(String value) {
		this.giveDateFormat = value;
	}

	public String getGiveDateFormat() {
		return giveDateFormat;
	}

	/**
	 * Created empty here and never reassigned, so getStsCodes never returns null, and callers fill
	 * it by adding to the returned list.
	 */
	private ArrayList<String> stsCodes = new ArrayList<String>();

	public ArrayList<String> getStsCodes() {
		return stsCodes;
	}

}
