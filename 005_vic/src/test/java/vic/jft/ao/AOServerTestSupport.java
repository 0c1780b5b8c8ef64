package vic.jft.ao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.queue.RmiURL;

/** What the tests that run AOs of the sample server share: SQL, the sample files, starting and stopping the server. */
public class AOServerTestSupport {

	/** A port that nothing listens on now, for the RMI registry a test's AO binds in. */
	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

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

	/** The sample server's AOM.def. */
	public static String sampleDef() throws Exception {
		return new String(Files.readAllBytes(sample("D1.S1/AOM.def").toPath()), "UTF-8");
	}

	/** The SYS part of an AOM.def (before its first AO), on the tests' database. */
	public static String sys(String def) {
		return def.substring(0, def.indexOf("<AO>")).replaceFirst("DBURL = .*", "DBURL = " + DBTestSupport.url());
	}

	/** The section of one AO of an AOM.def, from its "<AO>" line to its "</AO>" line. */
	public static String section(String def, String ao) {
		int i = def.indexOf("<AO>\nAOName = " + ao + "\n");
		return def.substring(i, def.indexOf("</AO>", i) + 6);
	}

	/**
	 * Starts the server D1.S1 in work (the sample's vic.jplan.properties, the server's folders, the given
	 * AOM.def; output in work/server.out). Its root folder is work/D1.S1.
	 */
	public static Process startServer(File work, String aomDef) throws Exception {
		Files.copy(sample("vic.jplan.properties").toPath(), new File(work, "vic.jplan.properties").toPath());
		File root = new File(work, "D1.S1");
		for (String d : new String[] {"TR", "RM", "TM", "MAIL", "AOMLOG"}) new File(root, d).mkdirs();
		write(new File(root, "AOM.def"), aomDef);
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Djava.rmi.server.hostname=127.0.0.1",
				"-Did=D1.S1,NormalAOM", "-DAOM.RootDir=" + root.getPath(), "vic.jplan.sys.AOMServerMain")
			.directory(work).redirectErrorStream(true).redirectOutput(new File(work, "server.out")).start();
	}

	/** The server's log of today (root/AOMLOG) as text, once it holds code or after ms. */
	public static String log(File root, String code, long ms) throws Exception {
		File log = new File(root, "AOMLOG/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
		long end = System.currentTimeMillis() + ms;
		while (true) {
			String text = log.exists() ? new String(Files.readAllBytes(log.toPath()), "ISO-8859-1") : "";
			if (text.contains(code) || System.currentTimeMillis() >= end) return text;
			Thread.sleep(500);
		}
	}

	/** An AO's section of an AOM.def that also reads the DB queue named queue. */
	public static String inputQueue(String section, String queue) {
		return section.replace("</AO>", "DBQEnabled(Boolean,,,) = true\nInputQueue1(String,,,in) = " + queue + "\n</AO>");
	}

	/** A DB queue manager bound in an RMI registry of the test on a free port, which AOs reach through SYS DBQMURL. */
	public static class QueueManager {
		private final Registry registry;
		private final DBQueueManagerImpl manager = new DBQueueManagerImpl();
		private final String url;
		private final int port = freePort();

		public QueueManager() throws Exception {
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
			registry = LocateRegistry.createRegistry(port);
			url = "rmi://127.0.0.1:" + port + "/JFTQUE";
			Naming.bind(url, manager);
		}

		/** The port of the registry. */
		public int port() {
			return port;
		}

		/** The SYS part of def, on the tests' database and this manager. */
		public String sys(String def) {
			return AOServerTestSupport.sys(def).replaceFirst("(DBURL = .*)", "$1\nDBQMURL = " + url);
		}

		/** Puts body into the queue through con, as another program does, and calls its reader. */
		public void send(DBConnection con, String queue, Serializable body) throws Exception {
			DBQueue q = new DBQueueHandler(con, new RmiURL(url), true).open(queue);
			q.sendMessage(new DBQueueMessage(new AOMessage(body)));
			con.commit();
			q.callMessage();
			q.close();
		}

		public void stop() throws Exception {
			UnicastRemoteObject.unexportObject(manager, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/** Stops the server and the queue manager, removes the work folder and the test's rows (clean). */
	public static void stop(Process server, File work, QueueManager queues, DBConnection con, String... clean) throws Exception {
		stop(server, work);
		if (queues != null) queues.stop();
		if (con != null) {
			con.rollback();
			for (String s : clean) update(con, "DELETE FROM " + s);
			con.close();
		}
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
