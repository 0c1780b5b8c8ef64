package vic.jft.ao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.queue.RmiURL;
import vic.jplan.sys.AOMEspArguments;
import vic.jplan.sys.AOMEspFile;
import vic.jplan.sys.AOMEspTool;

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
		write(new File(root, "jvmoption.def"), "-Djava.rmi.server.hostname=127.0.0.1\n");
		return java(work, "server.out", "-Djava.rmi.server.hostname=127.0.0.1", "-Did=D1.S1,NormalAOM",
				"-DAOM.RootDir=" + root.getPath(), "vic.jplan.sys.AOMServerMain").start();
	}

	private static ProcessBuilder java(File dir, String out, String... args) {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"));
		pb.command().addAll(List.of(args));
		return pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, out));
	}

	/**
	 * Starts the agents of a copy of the sample AOM root in work on free ports, as the README's AOM runtime
	 * section does (master agent, the server definitions registered, normal agent), with aomDef as the AOM.def
	 * of D1.S1; the normal agent starts MASTER.MasterAOM, D1.D1 and D1.S1 (work/srv/D1.S1). The two agent
	 * processes are added to agents; returns the master agent's port.
	 */
	public static int startAgents(File work, String aomDef, List<Process> agents) throws Exception {
		Path from = sample("").toPath().getParent();
		int port = freePair();
		String ports = "vic.aom.ma.port=" + port + "\nvic.aom.na.port=" + freePair();
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
			File to = new File(work, from.relativize(p).toString());
			if (p.toFile().isDirectory()) to.mkdirs();
			else if (!p.endsWith("vic.jplan.properties")) Files.copy(p, to.toPath());
			else write(to, new String(Files.readAllBytes(p), "UTF-8").replaceFirst("vic.aom.ma.port=.*\n.*", ports));
		}
		write(new File(work, "srv/D1.S1/AOM.def"), aomDef);
		File ma = new File(work, "ma"), na = new File(work, "na"), defs = new File(na, "AOMDEF");
		agents.add(java(ma, "agent.out", "vic.jplan.sys.ProtectAOMAgentMain", "ma").start());
		defs.mkdirs();
		for (String s : new String[] {"-master", "-d D1", "-d D1 -s S1"}) {
			AOMEspArguments a = new AOMEspArguments("esptool", ("-c create -D " + defs + " " + s).split(" "));
			a.analyze();
			new AOMEspTool(a).execute();
		}
		for (String s : new String[] {"MASTER.MasterAOM", "D1.D1", "D1.S1"}) {
			AOMEspFile esp = new AOMEspFile(defs, s);
			esp.set("AOMDir", new File(work, "srv/" + s).getPath());
			esp.set("WorkDir", new File(work, "srv").getPath());
			esp.save();
		}
		for (int i = 0; i < 100 && !listens(port); i++) Thread.sleep(200);
		Process admin = java(na, "admin.out", "vic.jplan.sys.AOMAdmin", "-na").start();
		try (OutputStream in = admin.getOutputStream()) {
			in.write((na.getPath() + "\nrega\nn\nquit\n").getBytes());
		}
		admin.waitFor();
		agents.add(java(na, "agent.out", "vic.jplan.sys.ProtectAOMAgentMain", "na").start());
		return port;
	}

	/** A free port whose next port (an agent's mirror port) is free too. */
	private static int freePair() throws IOException {
		while (true) {
			int p = freePort();
			try (ServerSocket s = new ServerSocket(p + 1)) {
				return p;
			} catch (IOException e) {
				// taken: try another
			}
		}
	}

	private static boolean listens(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Sets field of class c in o, for an AO's parts made as its init makes them behind the licence check. */
	public static void set(Object o, Class<?> c, String field, Object value) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first column of q's first row once it equals want (within 60 s); the last value read. */
	public static String waitFor(DBConnection con, String q, String want) throws Exception {
		String v = null;
		for (long end = System.currentTimeMillis() + 60000; !want.equals(v) && System.currentTimeMillis() < end; Thread.sleep(500)) {
			ResultSet rs = con.getConnection().createStatement().executeQuery(q);
			v = rs.next() ? rs.getString(1) : null;
			con.commit();
		}
		return v;
	}

	/** Waits up to 90 s for a record of code in today's log of the server in work; the log's text. */
	public static String waitForLog(File work, String code) throws Exception {
		File log = new File(work, "D1.S1/AOMLOG/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
		String text = "";
		long end = System.currentTimeMillis() + 90000;
		while (text.indexOf(code) < 0 && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			if (log.exists()) text = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
		}
		return text;
	}

	/** A DB queue manager on a registry of a free port, for AOs that read a DB queue; close unbinds it. */
	public static class QueueManager implements AutoCloseable {
		public final String url;
		public final int port = freePort();
		private final Registry registry;
		private final DBQueueManagerImpl manager = new DBQueueManagerImpl();

		public QueueManager() throws Exception {
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
			registry = LocateRegistry.createRegistry(port);
			url = "rmi://127.0.0.1:" + port + "/JFTQUE";
			Naming.bind(url, manager);
		}

		/** The SYS part of an AOM.def on the tests' database and this manager. */
		public String sys(String def) {
			return AOServerTestSupport.sys(def).replaceFirst("DBQMURL = .*", "DBQMURL = " + url);
		}

		/** The section of one AO of an AOM.def that also reads the DB queue named queue. */
		public String section(String def, String ao, String queue) {
			return AOServerTestSupport.section(def, ao).replace("</AO>",
				"DBQEnabled(Boolean,,,) = true\nInputQueue1(String,,,in) = " + queue + "\n</AO>");
		}

		/** Puts body on the DB queue named queue and tells the AO that reads it. */
		public void send(DBConnection con, String queue, Serializable body) throws Exception {
			DBQueue q = new DBQueueHandler(con, new RmiURL(url), true).open(queue);
			q.sendMessage(new DBQueueMessage(new AOMessage(body)));
			con.commit();
			q.callMessage();
			q.close();
		}

		public void close() throws Exception {
			UnicastRemoteObject.unexportObject(manager, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/** Stops the server and the queue manager, removes the work folder and the test's rows (clean). */
	public static void stop(Process server, File work, QueueManager queues, DBConnection con, String... clean) throws Exception {
		stop(server, work);
		if (queues != null) queues.close();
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
