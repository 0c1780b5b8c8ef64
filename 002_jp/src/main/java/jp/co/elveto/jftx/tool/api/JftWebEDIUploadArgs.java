/*
 * Declares the upload command's arguments: the local file path and the id as positional operands,
 * string options for URL, credentials, timeout and config file, and a -delete flag, each
 * registered with help text from FrRes. The getters return the parsed values, and JftWebEDIUpload
 * falls back to properties for any that are missing.
 */
package jp.co.elveto.jftx.tool.api;

import jp.co.elveto.jftx.tool.resource.FrRes;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

public class JftWebEDIUploadArgs extends ArgumentsBase {

	private Operand unyoId;
	private Operand phsFlNm;
	private Option url;
	private Option userId;
	private Option password;
	private Option timeout;
	private Option config;
	private KeyOption delete;

	public JftWebEDIUploadArgs(String cmdname, String[] args) {
		super(cmdname, args);
	}

	@Override
	public void initialize() {

		// Registered before the id, the reverse of the order in the download arguments.
		phsFlNm = new Operand("PHSFLNM", true);
		phsFlNm.setExp(FrRes.getValue("PHSFLPATH"));
		add(phsFlNm);

		unyoId = new Operand("UNYOID");
		unyoId.setExp(FrRes.getValue("UNYOID"));
		add(unyoId);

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

		delete = new KeyOption("-delete");
		delete.setExp(FrRes.getValue("DELETE"));
		add(delete);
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
	 * Parses as in the download arguments: -1 stands for both an absent value and a non-numeric
	 * one such as "-timeout ten".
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

	public boolean hasDelete() {
		return delete.isSet();
	}
}
