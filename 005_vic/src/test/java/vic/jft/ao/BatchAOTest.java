package vic.jft.ao;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import vic.jft.ao.main.FamBatchExport;
import vic.jft.ao.main.FamBatchImport;
import vic.jft.ao.main.FamBatchRecDel;
import vic.jft.ao.main.FamBatchSime;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.dbhandler.FdhExportProperties;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.dbhandler.FdhRecDelProperties;
import vic.jft.message.FmExportEndReq;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmImportEndReq;
import vic.jft.message.FmRecDelEndReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.util.Queueing;

/**
 * B6: the batch AOs run their BatchName with the fields of the end they are told of. In the
 * sample server SyusinEnd (FaBatchControl) takes the end of a received file and HaisinEnd
 * (FaBatchNotifier) the end of a sent one (here through a DB queue of each). SimeEnd, DbexportEnd,
 * DbimportEnd and DbdeleteEnd check a licence first; their main objects run from just behind it.
 */
public class BatchAOTest {

	private static final String[] CLEAN = {"JFTFILEMNG WHERE UNYOID='B6FILE'", "JFTQUE WHERE QUEUENAME LIKE 'B6%'",
		"JFTQUELOCK WHERE QUEUENAME LIKE 'B6%'"};

	private DBConnection con;
	private QueueManager queues;
	private Process server;
	private File work;

	@After
	public void tearDown() throws Exception {
		stop(server, work, queues, con, CLEAN);
	}

	/** a batch of the test's that appends its arguments as one line to out */
	private String batch(File out) throws Exception {
		File sh = new File(work, "batch.sh");
		write(sh, "echo \"$@\" >> " + out + "\n");
		return "sh " + sh;
	}

	private static List<String> lines(File out, int n) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!(out.exists() && Files.readAllLines(out.toPath()).size() >= n) && System.currentTimeMillis() < end) {
			Thread.sleep(300);
		}
		List<String> l = Files.readAllLines(out.toPath());
		Collections.sort(l);
		return l;
	}

	@Test
	public void fileEndsRunTheBatch() throws Exception {
		con = DBTestSupport.connect();
		work = Files.createTempDirectory("b6").toFile();
		File out = new File(work, "out.txt");
		update(con, "INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,FLSTS,PHSFLNM)"
			+ " VALUES ('B6TERM','B6FILE','20260101',1,1,'HK','B6GM','150','data/B6GM/20260101/00000001')");
		queues = new QueueManager();
		String def = sampleDef().replace("BatchName = echo", "BatchName = " + batch(out));
		server = startServer(work, queues.sys(def) + queues.section(def, "SyusinEnd", "B6S")
			+ queues.section(def, "HaisinEnd", "B6H") + "</SYS>\n");
		waitForLog(work, "JFTXX001I");

		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("B6TERM");
		key.setUnyoId("B6FILE");
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		FmSFileEndReq s = new FmSFileEndReq(key, "data/B6GM/20260101/00000002", new FmiDataInfo(), "1", false, false, "4");
		// as SHControl hands it on: the follow-on AOs it goes to, this one last
		FaFollowingAO last = new FaFollowingAO();
		last.setSendName("StoreHookup");
		s.setFollowingAOs(new Queueing());
		s.getFollowingAOs().push(last);
		queues.send(con, "B6S", s);
		FmHFileEndReq h = new FmHFileEndReq(key);
		h.setFileName("data/B6GM/20260101/00000001");
		queues.send(con, "B6H", h);
		// unyo id, terminal, file, result, detail, registration day, load number, user information, batch number
		assertEquals(Arrays.asList("B6FILE B6TERM data/B6GM/20260101/00000001 0 0 20260101 1 NULL 1",
			"B6FILE B6TERM data/B6GM/20260101/00000002 0 0 20260101 1 NULL 1"), lines(out, 2));
	}

	@Test
	public void licensedBatchesRunBehindTheCheck() throws Exception {
		work = Files.createTempDirectory("b6l").toFile();
		System.setProperty("vic.jft.dir.batch", work.getPath());
		File out = new File(work, "out.txt");
		String batch = batch(out);
		// what each AO makes once its licence check has passed, with BatchName the test's batch; outside
		// a container an AO has no name, so each main object is given the one of its sample AO
		FaBatchProperty prop = new FaBatchProperty(new FaBatchSime()) {
			public String getBatch() {
				return batch;
			}
		};
		FdiSmMngKeyInfo sm = new FdiSmMngKeyInfo();
		sm.setGmYmd("20260101");
		sm.setGmId("B6GM");
		sm.setSmNo(1);
		FmSMrgSendReq merged = new FmSMrgSendReq(sm, "202601011200", "B6FILE", "B6TERM", "merge/B6GM/00000001", null, null, 0);
		new FamBatchSime(new FaBatchSime(), prop) {
			public String getFileNameForBatchInfo() {
				return "SimeEnd";
			}
		}.startBatch(merged, false);
		FmExportEndReq exp = new FmExportEndReq();
		exp.setProperties(new FdhExportProperties());
		exp.getProperties().setServiceId("B6EXP");
		exp.setDetail("20");
		new FamBatchExport(new FaBatchExport(), prop) {
			public String getFileNameForBatchInfo() {
				return "DbexportEnd";
			}
		}.startBatch(exp);
		FmImportEndReq imp = new FmImportEndReq();
		imp.setProperties(new FdhImportProperties(merged) {
			public void createDBKey() {
				setDBKey("B6KEY");
			}
		});
		imp.getProperties().setServiceId("B6IMP");
		new FamBatchImport(new FaBatchImport(), prop) {
			public String getFileNameForBatchInfo() {
				return "DbimportEnd";
			}
		}.startBatch(imp);
		FmRecDelEndReq del = new FmRecDelEndReq();
		del.setProperties(new FdhRecDelProperties());
		del.getProperties().setServiceId("B6DEL");
		new FamBatchRecDel(new FaBatchRecDel(), prop) {
			public String getFileNameForBatchInfo() {
				return "DbdeleteEnd";
			}
		}.startBatch(del);
		assertEquals(Arrays.asList("20260101 B6GM 1 202601011200 merge/B6GM/00000001 1", "B6DEL NULL NULL true NULL 1",
			"B6EXP NULL 20 NULL NULL NULL NULL 1", "M B6GM B6KEY NULL B6IMP 20260101 1 NULL NULL 1"), lines(out, 4));
	}
}
