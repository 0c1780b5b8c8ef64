/*
 * Carries an IP string, two port numbers and a system name on a WebMonitorMsg, with setters and
 * getters that store and return each value unchanged.
 */
package jp.co.elveto.jftx.webedi.message;

import jp.co.elveto.jftx.message.WebMonitorMsg;

public class LogonInitMsg extends WebMonitorMsg {

	private String ip;
	/**
	 * The ports default to 8080 and 443 until a setter replaces them, while ip and systemName stay
	 * null until set.
	 */
	private int port = 8080;
	private int portHttps = 443;
	private String systemName;

	public void setIp(String value) {
		this.ip = value;
	}

	public void setPort(int value) {
		this.port = value;
	}

	public void setPortHttps(int value) {
		this.portHttps = value;
	}

	public void setSystemName(String value) {
		this.systemName = value;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getPortHttps() {
		return portHttps;
	}

	public String getSystemName() {
		return systemName;
	}
}
