package vic.jft.ao.main;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.ao.FaSijiSchedule;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmDayChgReq;
import vic.jft.message.FmSFileStartReq;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B3 behind the licence check: the schedule AO checks its licence at start (FaSijiSchedule
 * chkStartUp) and then hands every timer expiry to FamSijiSchedule.transferSiji. Here the day
 * schedule rows (JFTDAYSCH) that are due are sent as requests, a send start for the terminal's file
 * to the registration AO (Toroku) and a day change of the business to DayChg, and marked processed;
 * a row of the future waits. The test plays the container's transaction and output gate.
 */
public class FamSijiScheduleTest {

	private DBConnection con;
	private final List<Object[]> sent = new ArrayList<Object[]>();

	private void sql(String s) throws Exception {
		con.getConnection().createStatement().executeUpdate(s);
		con.commit();
	}

	@Before
	public void setUp() throws Exception {
		DBConfig.addTemplatePath("vic.jft.resource.sql");
		con = DBTestSupport.connect();
		sql("DELETE FROM JFTDAYSCH WHERE GMID='B3GM'");
		String ins = "INSERT INTO JFTDAYSCH (NEWYMDHM,LSTYMDHM,UPDCNT,STRYMDHM,SCHKBN,GMID,TERMID,UNYOID,PRSSTS) VALUES ('202601010000','202601010000',1,";
		sql(ins + "'202601010900','1','B3GM','B3TERM','B3FILE','1')");
		sql(ins + "'202601011000','8','B3GM',NULL,NULL,'1')");
		sql(ins + "'299912310000','1','B3GM','B3TERM','B3FILE','1')");
	}

	@After
	public void tearDown() throws Exception {
		if (con != null) {
			con.rollback();
			sql("DELETE FROM JFTDAYSCH WHERE GMID='B3GM'");
			con.close();
		}
	}

	@Test
	public void dueScheduleRowsAreSentAsRequests() throws Exception {
		FaSijiSchedule ao = new FaSijiSchedule() {
			{ loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public void begin() { }
			public void commit() { try { con.commit(); } catch (Exception e) { throw new RuntimeException(e); } }
			public void rollback() { try { con.rollback(); } catch (Exception e) { throw new RuntimeException(e); } }
			public void sendMessage(String name, FmBaseMsg msg, int priority) { sent.add(new Object[] {name, msg}); }
		};
		new FamSijiSchedule(ao).transferSiji("202612010000");

		List<String> mine = new ArrayList<String>();
		for (Object[] m : sent) {
			if (m[1] instanceof FmSFileStartReq && "B3TERM".equals(((FmSFileStartReq) m[1]).getTermId()))
				mine.add(m[0] + " " + ((FmSFileStartReq) m[1]).getUnyoId());
			if (m[1] instanceof FmDayChgReq && "B3GM".equals(((FmDayChgReq) m[1]).getGmId()))
				mine.add(m[0] + " " + ((FmDayChgReq) m[1]).getMngYmd());
		}
		assertEquals("[Toroku B3FILE, DayChg 20260101]", mine.toString());
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT PRSSTS FROM JFTDAYSCH WHERE GMID='B3GM' ORDER BY STRYMDHM");
		StringBuilder sts = new StringBuilder();
		while (rs.next()) sts.append(rs.getString(1));
		assertEquals("331", sts.toString());
	}
}
