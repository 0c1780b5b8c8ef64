/*
 * Command-line front end for a web EDI file download. It gathers settings, checks the download
 * destination, and hands everything to JftWebEDIDownloadEngine, whose result becomes the exit
 * code. Each setting is taken from the command line first and a properties file second, then
 * trimmed. A required value missing in both places returns -1, a missing parent directory returns
 * -5, and an unwritable or locked destination returns -7, all before the engine runs.
 */
package jp.co.elveto.jftx.tool.api;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import vic.jplan.util.command.CommandBase;

public class JftWebEDIDownload extends CommandBase {

	public JftWebEDIDownload(JftWebEDIDownloadArgs args) {
		super(args);
	}

	public int execute() {

		JftWebEDIDownloadArgs args = (JftWebEDIDownloadArgs) argument;

		Properties prop = new Properties();
		FileInputStream fis = null;

		try {

			// The config path from the arguments is used only if it names an existing file.
			// Otherwise webedi.properties is looked up in the lax.dir directory or the working
			// directory; for example, lax.dir /opt/jft gives /opt/jft/webedi.properties.
			File f = null;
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
				} else {
					ldir = ldir.trim();
					if (ldir.length() == 0) {
						ldir = "./";
					}
				}

				// A separator is added only when the directory does not already end in a slash or
				// backslash.
				char lc = ldir.charAt(ldir.length() - 1);
				String ps = "";
				if (lc != '/' && lc != '\\') {
					ps = "/";
				}

				conf = ldir + ps + "webedi.properties";
				File wk = new File(conf);
				if (wk.exists()) {
					f = wk;
				}
			}

			if (f != null) {
				if (args.isDebug()) {
					System.out.println("config=" + f.getAbsolutePath());
				}
				fis = new FileInputStream(f);
				prop.load(fis);

			} else {
				if (args.isDebug()) {
					System.out.println("config file could not load.");
				}
			}
		} catch (Exception e) {
			// A load failure is reported but not fatal. Any properties already loaded are still
			// consulted below.
			System.out.println("Can not load config file: " + e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e2) {
					// NOP
				}
			}
		}

		JftWebEDIDownloadEngine engine = new JftWebEDIDownloadEngine();

		String v = null;

		// UnyoId
		v = args.getUnyoId();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("Download.FileId");
		}
		if (v == null || v.trim().length() == 0) {
			System.out.println("Parameter error: FileId");
			return -1;
		}
		String unyoId = v.trim();
		engine.setUnyoId(unyoId);
		if (args.isDebug()) {
			System.out.println("Download.FileId=" + unyoId);
		}


		// phsFlNm
		v = args.getPhsFlNm();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("Download.Dir");
		}
		if (v == null || v.trim().length() == 0) {
			// Without a directory from either source, the working directory is used.
			v = ".";
		}

		// The value may name a directory or a file path. For a file path, only its parent has to
		// exist.
		File dir = new File(v.trim());

		if (dir.isDirectory()) {
			if (!dir.exists()) {
				System.out.println("Invalid phsFlNm: " + v);
				System.out.println("Directory does not exist.");
				return -5;
			}

		} else {
			File parent = dir.getParentFile();
			if (parent != null) {
				if (!parent.exists()) {
					System.out.println("Invalid phsFlNm: " + v);
					System.out.println("Directory does not exist.");
					return -5;
				}
			}
		}
		engine.setPhsFlNm(dir);
		if (args.isDebug()) {
			System.out.println("Download.Dir=" + dir.getAbsolutePath());
		}

		// URL
		v = args.getURL();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("jft.web.Service");
		}
		if (v == null || v.trim().length() == 0) {
			System.out.println("Parameter error: URL");
			return -1;
		}
		engine.setURL(v.trim());
		if (args.isDebug()) {
			System.out.println("jft.web.Service=" + v);
		}

		// UserId
		v = args.getUserId();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("jft.web.UserId");
		}
		if (v == null || v.trim().length() == 0) {
			System.out.println("Parameter error: UserId");
			return -1;
		}
		engine.setUserId(v.trim());
		if (args.isDebug()) {
			System.out.println("jft.web.UserId=" + v);
		}

		// Password
		v = args.getPassword();
		if (v == null || v.trim().length() == 0) {
			v = prop.getProperty("jft.web.Password");
		}
		if (v == null || v.trim().length() == 0) {
			System.out.println("Parameter error: Password");
			return -1;
		}
		engine.setPassword(v.trim());
		if (args.isDebug()) {
			System.out.println("jft.web.Password=********");
		}

		// Timeout
		long t = args.getTimeout();
		if (t < 0) {
			t = 5 * 60; // 5 min
			v = prop.getProperty("jft.web.Timeout");
			if (v != null && v.trim().length() > 0) {
				try {
					t = Long.parseLong(v.trim());
				} catch (Exception ignored) {
					//NOP
				}
			}
		}
		engine.setTimeout(t);
		if (args.isDebug()) {
			System.out.println("jft.web.Timeout=" + t);
		}


		// SaveUnyoId
		v = args.getSaveUnyoId();
		if (v == "false" || v.trim().length() == 0) {
			v = prop.getProperty("Download.SaveUnyoId");
		}
		if (v == null || v.trim().length() == 0) {
			v = "false";
		}
		boolean enable = "true".equals(v.trim());
		engine.setSaveUnyoId(enable);
		if (args.isDebug()) {
			System.out.println("Download.SaveUnyoId=" + enable);
		}

		// target is the file the download will write, when that is known. It is the path itself
		// when that is not a directory, or dir/unyoId when SaveUnyoId is on; otherwise it stays
		// null and only the directory is probed.
		File target = null;
		if (!dir.isDirectory()) {
			target = dir;
		} else {
			if (enable) {
				target = new File(dir, unyoId);
			}
		}

		// check that the target location is writable and not locked
		if (target == null) {
			try {
				File tempFile = File.createTempFile("jft", null, dir);
				tempFile.delete();

			} catch (Exception ignored) {
				System.out.println("Can not access directory: " + dir);
				return -7;
			}

		} else {
			// A missing target is created and deleted at once, to show the file can be made there.
			if (!target.exists()) {
				try {
					target.createNewFile();
					target.delete();
				} catch (Exception ignored) {
					System.out.println("Can not create file: " + target);
					return -7;
				}

			} else {
				// An existing target is renamed to a fresh temp name and back. If that rename
				// fails, the file is treated as held by another process.
				File tempFile = null;
				try {
					tempFile = File.createTempFile("jft", null, target.getParentFile());
			    } catch (Exception e) {
			    	System.out.println("Can not access directory: " + target);
				    return -7;
			    }
				tempFile.delete();
				if (!target.renameTo(tempFile)) {
					System.out.println("File is locked by other process : " + target.getPath());
					tempFile.delete();
					return -7;
				}
				tempFile.renameTo(target);
			}
		}

		String proxyHost = prop.getProperty("jft.web.ProxyHost");
		String proxyPort = prop.getProperty("jft.web.ProxyPort");

		// Proxy settings apply only when both host and port are set. A non-numeric port throws
		// before any setter runs, so the whole proxy block is skipped.
		if (proxyHost != null && proxyPort != null) {
			try {
				int port = Integer.parseInt(proxyPort);
				engine.setProxyHost(proxyHost);
				engine.setProxyPort(port);

				String proxyUser = prop.getProperty("jft.web.ProxyUser");
				String proxyPwd = prop.getProperty("jft.web.ProxyPassword");
				if(proxyUser != null && proxyPwd != null){
					engine.setProxyUser(proxyUser);
					engine.setProxyPassword(proxyPwd);
				}
				String proxyDomain = prop.getProperty("jft.web.NTLMDomain");
				if(proxyDomain != null){
					engine.setProxyDomain(proxyDomain);
				}
			} catch (Exception ignored) {
				// NOP
			}
		}

		// Lists are split on commas without trimming, so spaces around commas stay part of the
		// names.
		String protocols = prop.getProperty("jft.https.Protocols");
		if(protocols != null && protocols.length() != 0){
			engine.setProtocols(protocols.split(","));
		}

		String suites = prop.getProperty("jft.https.Suites");
		if(suites != null && suites.length() != 0){
			engine.setSuites(suites.split(","));
		}

		return engine.execute();
	}

	/**
	 * Exits with -1 for bad arguments, 0 for help, and otherwise with the result of execute, or -1
	 * if execute throws.
	 */
	public static void main(String[] args) {
		JftWebEDIDownloadArgs argument = new JftWebEDIDownloadArgs("JftWebEDIDownload", args);

		try {
			argument.analyze();
		} catch (IllegalArgumentException ex) {
			System.out.println();
			System.out.println(ex.getMessage());
			if (argument.isDebug()) {
				System.out.println(argument);
			}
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

		int exitCode = -1;
		try {

			JftWebEDIDownload self = new JftWebEDIDownload(argument);
			exitCode = self.execute();

		} catch (Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}

		System.exit(exitCode);
	}
}
