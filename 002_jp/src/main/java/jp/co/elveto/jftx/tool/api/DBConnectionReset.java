/*
 * Command-line tool that asks the SystemService web service to reset its database connections.
 * main parses arguments into URLArguments, handles help and debug output, then runs execute. The
 * result of execute becomes the process exit code, and -1 means parsing, URL building or the call
 * failed.
 */
package jp.co.elveto.jftx.tool.api;

import jp.co.elveto.jftx.xml.schema.jftweb.ResetDBConnectionRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SystemServiceStub;

import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.command.CommandBase;

public class DBConnectionReset extends CommandBase {

	public DBConnectionReset(URLArguments arg) {
		super(arg);
	}

	public int execute() {
		URLArguments args = (URLArguments) argument;

		SystemServiceStub stub = null;
		try {
			String urlString = null;
			if (args.hasURL()) {
				urlString = args.getURL();
			} else {
				AOMPropertiesFile apf = new AOMPropertiesFile();
				String port = apf.get("tomcat", "port");
				if (port == null) {
					port = "8080";
				}

				urlString = "http://localhost:" + port + "/ws";
				if (args.hasDomain()) {
					urlString += args.getDomain().toLowerCase();
				} else {
					String domain = apf.get("default", "domain");
					if (domain == null) {
						domain = "JFT";
					}
					urlString += domain.toLowerCase();
				}
				urlString += "/services/SystemService";
			}

			stub = new SystemServiceStub(urlString);

			return stub.resetDBConnection(new ResetDBConnectionRequest()).getRtn();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static void main(String[] args) {
		 URLArguments argument = new URLArguments("JftxDBConnectionReset", args);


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

			DBConnectionReset self = new DBConnectionReset(argument);
			exitCode = self.execute();

		} catch (Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}

		System.exit(exitCode);
	}
}
