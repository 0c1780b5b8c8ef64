package jp.co.elveto.jftx.sky.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Copies a child process's output stream line by line to standard output, in its own thread
 * started by the constructor, so that the child never blocks on a full pipe.
 */
public class CmdConsole extends Thread {

	private InputStream in;

	public CmdConsole(InputStream in) {
		this.in = in;
		setDaemon(true);
		start();
	}

	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null) {
				System.out.println(line);
			}
			br.close();
		} catch (Exception e) {
		}
	}
}
