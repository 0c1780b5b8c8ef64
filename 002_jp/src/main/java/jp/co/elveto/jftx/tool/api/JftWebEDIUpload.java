/*
 * Command-line entry point for uploading a local file to the WebEDI service. main parses the
 * arguments and exits with the code from execute. execute loads a properties file, validates the
 * file path, fills every other setting from the command line first and the properties second, and
 * hands the settings to the upload engine. A missing required value stops with -1 before anything
 * is sent.
 */
package jp.co.elveto.jftx.tool.api;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import vic.jplan.util.command.CommandBase;

public class JftWebEDIUpload extends CommandBase {

	public JftWebEDIUpload(JftWebEDIUploadArgs args) {
		super(args);
	}

	@Override
	public int execute() {
		JftWebEDIUploadArgs args = (JftWebEDIUploadArgs) argument;

		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			File f = null;

			// An explicit -config path is used only if it names an existing regular file.
			// Otherwise webedi.properties is looked for in the lax.dir system property directory,
			// or in "./" when that property is unset or blank.
			String conf = args.getConfig();
			if (conf != null) {
				File wk = new File(conf);
				if (wk.exists() && wk.isFile()) {
					f = wk;
				}
			}

			if (f == null) {
				String ldir = System.getProperty("lax.dir");
				if (ldir == null) {
					ldir = "./";
				}
				else {
					ldir = ldir.trim();
					if (ldir.length() == 0) {
						ldir = "./";
					}
				}

				// Adds '/' only when the directory lacks a trailing separator, so "/opt/app" gives
				// "/opt/app/webedi.properties".
				char lc = ldir.charAt(ldir.length() - 1);
				String ps = "";
				if (lc != '/' && lc != '\\') {
					ps = "/";
				}

				conf = ldir + ps + "webedi.properties";
				File wk = new File(conf);
				if (wk.exists()) f = wk;
			}

			if (f != null) {
				if (args.isDebug()) System.out.println("config=" + f.getAbsolutePath());

				fis = new FileInputStream(f);
				prop.load(fis);
			}
			else {
				if (args.isDebug()) System.out.println("config file could not load.");
			}
		}
		catch (Exception e) {
			// A failed load is only reported, and execution goes on with whatever properties were
			// read, possibly none.
			System.out.println("Can not load config file: " + e);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception ex2) {
				}
			}
		}

		JftWebEDIUploadEngine engine = new JftWebEDIUploadEngine();

		String v = null;

		v = args.getPhsFlNm();
		if (v == null || v.trim().length() == 0) {
			System.out.println("Parameter error: PhsFlNm");
			return -1;
		}

		// The checks run in order: a directory or a missing file gives -5 and an unreadable file
		// gives -7. Reading one byte catches files that pass canRead but still cannot be opened.
		File file = new File(v.trim());
		if (file.isDirectory()) {
			System.out.println("Invalid phsFlNm: " + v);
			System.out.println("Specified phsFlNm is directory.");
			return -5;
		}
		if (!file.exists()) {
			System.out.println("Invalid phsFlNm: " + v);
			System.out.println("Specified phsFlNm does not exist.");
			return -5;
		}
		if (!file.canRead()) {
			System.out.println("Invalid phsFlNm: " + v);
			System.out.println("Specified phsFlNm can not read.");
			return -7;
		}
		try {
			FileInputStream fi = new FileInputStream(file);
			fi.read();
			fi.close();
		}
		catch (Exception ex) {
			System.out.println("Invalid phsFlNm: " + v);
			System.out.println("Specified phsFlNm can not read.");
			return -7;
		}

		engine.setPhsFlNm(file);

		if (args.isDebug()) System.out.println("Upload.File=" + file.getAbsolutePath());

		// The id falls back to Upload.FileId in the properties. The URL, user id and password
		// below follow the same command-line-first pattern with their own keys, and each value is
		// trimmed before use.
		v = args.getUnyoId();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("Upload.FileId");
			if (v == null || v.trim().length() == 0) {
				System.out.println("Parameter error: FileId");
				return -1;
			}
		}
		String unyoId = v.trim();

		engine.setUnyoId(unyoId);

		if (args.isDebug()) System.out.println("Upload.FileId=" + unyoId);

		v = args.getURL();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("jft.web.Service");
			if (v == null || v.trim().length() == 0) {
				System.out.println("Parameter error: URL");
				return -1;
			}
		}
		engine.setURL(v.trim());

		if (args.isDebug()) System.out.println("jft.web.Service=" + v);

		v = args.getUserId();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("jft.web.UserId");
			if (v == null || v.trim().length() == 0) {
				System.out.println("Parameter error: UserId");
				return -1;
			}
		}
		engine.setUserId(v.trim());

		if (args.isDebug()) System.out.println("jft.web.UserId=" + v);

		v = args.getPassword();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("jft.web.Password");
			if (v == null || v.trim().length() == 0) {
				System.out.println("Parameter error: Password");
				return -1;
			}
		}
		engine.setPassword(v.trim());

		if (args.isDebug()) System.out.println("jft.web.Password=********");

		// A value of -1 from the arguments means -timeout was absent or not a number. Then
		// jft.web.Timeout is tried, and 300 seconds remains if that is missing or cannot be
		// parsed.
		long t = args.getTimeout();
		if (t < 0) {
			t = 300;
			v = prop.getProperty("jft.web.Timeout");
			if (v != null && v.trim().length() > 0) {
				try {
					t = Long.parseLong(v.trim());
				}
				catch (Exception ex2) {
				}
			}
		}
		engine.setTimeout(t);

		if (args.isDebug()) System.out.println("jft.web.Timeout=" + t);

		boolean enable = args.hasDelete();
		engine.setDelete(enable);

		if (args.isDebug()) System.out.println("Upload.delete=" + enable);

		// Proxy settings
		String proxyHost = prop.getProperty("jft.web.ProxyHost");
		String proxyPort = prop.getProperty("jft.web.ProxyPort");
		// A proxy needs both host and port. A non-numeric port throws before any proxy setter
		// runs, so the proxy is skipped entirely. User and password are passed only as a pair.
		if (proxyHost != null && proxyPort != null) {
			try {
				int port = Integer.parseInt(proxyPort);
				engine.setProxyHost(proxyHost);
				engine.setProxyPort(port);
				String proxyUser = prop.getProperty("jft.web.ProxyUser");
				String proxyPwd = prop.getProperty("jft.web.ProxyPassword");
				if (proxyUser != null && proxyPwd != null) {
					engine.setProxyUser(proxyUser);
					engine.setProxyPassword(proxyPwd);
				}

				String proxyDomain = prop.getProperty("jft.web.NTLMDomain");
				if (proxyDomain != null) engine.setProxyDomain(proxyDomain);
			}
			catch (Exception ex2) {
			}
		}

		// HTTPS protocols and cipher suites
		String protocols = prop.getProperty("jft.https.Protocols");
		if (protocols != null && protocols.length() != 0) {
			// Values are split on commas without trimming, so "TLSv1.2, TLSv1.3" keeps the leading
			// space in the second entry.
			engine.setProtocols(protocols.split(","));
		}

		String suites = prop.getProperty("jft.https.Suites");
		if (suites != null && suites.length() != 0) {
			engine.setSuites(suites.split(","));
		}

		return engine.execute();
	}

	/**
	 * main entry point.
	 * @param args command line arguments.
	 */
	public static void main(String[] args) {
		JftWebEDIUploadArgs argument;
		argument = new JftWebEDIUploadArgs("JftWebEDIUpload", args);
		try {
			argument.analyze();
		}
		catch (IllegalArgumentException ex) {
			// An argument error prints the message and usage and exits with -1; -help prints usage
			// and exits with 0.
			System.out.println();
			System.out.println(ex.getMessage());
			if (argument.isDebug()) System.out.println(argument);
			argument.usage();
			System.exit(-1);
		}
		if (argument.isHelp()) {
			argument.usage();
			System.exit(0);
		}

		if (argument.isDebug()) {
			System.out.println();
			System.out.println(argument);
		}

		// Stays -1 if execute throws, so an unexpected exception also exits with -1.
		int exitCode = -1;
		try {
			JftWebEDIUpload self = new JftWebEDIUpload(argument);
			exitCode = self.execute();
		}
		catch (Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}
		System.exit(exitCode);
	}
}
