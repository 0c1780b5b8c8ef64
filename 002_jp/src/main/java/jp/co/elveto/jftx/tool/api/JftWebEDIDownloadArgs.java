/*
 * Defines the download command's arguments: two positional operands for the id and the local path,
 * string options for the service URL, credentials, timeout and config file, and a -saveunyoid
 * flag. initialize registers each one with help text from FrRes, and the getters read the values
 * back once the arguments have been parsed.
 */
package jp.co.elveto.jftx.tool.api;

import jp.co.elveto.jftx.tool.resource.FrRes;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

public class JftWebEDIDownloadArgs extends ArgumentsBase {

	private Operand unyoId;
	private Operand phsFlNm;
	private Option url;
	private Option userId;
	private Option password;
	private Option timeout;
	private Option config;
	private KeyOption saveUnyoId;

	public JftWebEDIDownloadArgs(String cmdname, String[] args) {
		super(cmdname, args);
	}

	@Override
	public void initialize() {

		unyoId = new Operand("UNYOID");
		unyoId.setExp(FrRes.getValue("UNYOID"));
		add(unyoId);

		phsFlNm = new Operand("PHSFLNM");
		phsFlNm.setExp(FrRes.getValue("PHSFLPATH"));
		add(phsFlNm);

		url = new Option("-url");
		url.setExp(FrRes.getValue("URL"));
		add(url);

		userId = new Option("-userid");
		userId.setExp(FrRes.getValue("USERID"));
		add(userId);

		password = new Option("-password");
		password.setExp(FrRes.getValue("PASSWORD"));
		add(password);

		timeout = new Option("-timeout");
		timeout.setExp(FrRes.getValue("TIMEOUT"));
		add(timeout);

		config = new Option("-config");
		config.setExp(FrRes.getValue("CONFIG"));
		add(config);

		saveUnyoId = new KeyOption("-saveunyoid");
		saveUnyoId.setExp(FrRes.getValue("SAVEUNYOID"));
		add(saveUnyoId);
	}

	public String getPhsFlNm() {
		return phsFlNm.getValue();
	}

	public String getUnyoId() {
		return unyoId.getValue();
	}

	public String getURL() {
		return url.getValue();
	}

	public String getUserId() {
		return userId.getValue();
	}

	public String getPassword() {
		return password.getValue();
	}

	/**
	 * Returns -1 both when -timeout is absent and when its value is not a whole number, so
	 * "-timeout 30s" also gives -1, and callers treat any negative value as "not given".
	 */
	public long getTimeout() {
		if (timeout.isSet()) {
			try {
				return Long.parseLong(timeout.getValue());
			}
			catch (Exception e) {
				return -1L;
			}
		}
		return -1L;
	}

	public String getConfig() {
		return config.getValue();
	}

	/**
	 * Reports the flag as the text "true" or "false"; the null check gives "false" if initialize
	 * has not yet created the flag.
	 */
	public String getSaveUnyoId() {
		if (saveUnyoId == null) return "false";
		if (saveUnyoId.isSet()) return "true";
		return "false";
	}
}
