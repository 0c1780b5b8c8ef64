package vic.jft.ao;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.Comparator;

import vic.jplan.db.DBConnection;

/** What the tests that run AOs of the sample server share: SQL, the sample files, stopping the server. */
public class AOServerTestSupport {

	public static void update(DBConnection con, String... s) throws Exception {
		Statement st = con.getConnection().createStatement();
		for (String q : s) st.executeUpdate(q);
		st.close();
		con.commit();
	}

	public static File sample(String path) {
		File f = new File("sample/aom/srv", path);
		return f.exists() ? f : new File("005_vic/sample/aom/srv", path);
	}

	public static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}

	/** Stops the server and its children and removes its work folder. */
	public static void stop(Process server, File work) throws Exception {
		if (server != null) {
			server.descendants().forEach(ProcessHandle::destroyForcibly);
			server.destroyForcibly();
			server.waitFor();
		}
		if (work != null) Files.walk(work.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}
}
