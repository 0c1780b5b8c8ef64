package vic.jplan.security.cert;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a command (keytool) and waits for it. A first word "keytool" is run from the bin folder
 * of the running JDK when it is there, and its -storepass and -keypass values are handed to it in
 * its environment (-storepass:env NAME), not as words of the command line that other users can see.
 */
public class CommandExecuter {

	private String commandLine = null;

	/**
	 * @return nothing (an empty Vector) when the command ended with 0, else its output lines
	 */
	public Vector execute(String[] cmds) throws Exception {
		String[] c = cmds.clone();
		Map env = new HashMap();
		if ("keytool".equals(c[0])) {
			File kt = new File(System.getProperty("java.home") + File.separator + "bin"
								+ File.separator + "keytool");
			File ktw = new File(kt.getPath() + ".exe");
			if (kt.isFile()) c[0] = kt.getPath();
			else if (ktw.isFile()) c[0] = ktw.getPath();
			for (int i = 1; i + 1 < c.length; i++) {
				if ("-storepass".equals(c[i]) || "-keypass".equals(c[i])) {
					env.put("JFT_KEYTOOL_PASS" + i, c[i + 1]);
					c[i] = c[i] + ":env";
					c[i + 1] = "JFT_KEYTOOL_PASS" + i;
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.length; i++) {
			if (i > 0) sb.append(" ");
			sb.append(c[i]);
		}
		commandLine = new String(sb);

		ProcessBuilder pb = new ProcessBuilder(c);
		pb.environment().putAll(env);
		pb.redirectErrorStream(true);
		Process p = pb.start();
		p.getOutputStream().close();
		Vector lines = new Vector();
		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		try {
			String ln;
			while ((ln = br.readLine()) != null) {
				if (ln.trim().length() > 0) lines.add(ln);
			}
		} finally {
			br.close();
		}
		int rc = p.waitFor();
		if (rc == 0) return new Vector();
		if (lines.size() == 0) lines.add("exit code " + rc);
		return lines;
	}

	/**
	 * @return the last command run, words joined by blanks (null before the first run)
	 */
	public String getCommandLine() {
		return commandLine;
	}
}
