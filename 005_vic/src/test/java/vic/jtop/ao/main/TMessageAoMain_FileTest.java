/*
 * Tests the file store of message codes behind TMessageAo. setUp writes a tab-separated
 * log.property with a comment header and three codes. The list helper sends a filtered list
 * request. insertMessage adds a record that a separate TLogPropertyFile reads back, and it refuses
 * a code already present.
 */
package vic.jtop.ao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jtop.ao.TMessageAo;
import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.TMessageMsg;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.message.info.TMessageReqInfo;
import vic.jtop.tool.TLogPropertyFile;

public class TMessageAoMain_FileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file;
	private TMessageAoMain_File main;

	@Before
	public void setUp() throws Exception {
		file = tmp.newFile("log.property");
		Files.write(file.toPath(), (
			"# MSGCD OUTKBN BGCLR FRCLR ALMKBN SNDSPKKBN ALMEQPKBN PCKBLKBN TRAPKBN NEWYMDHM LSTYMDHM UPDCNT TEXT\n"
			+ "JFTAB001E\t3\t1\t2\t1\t0\t0\t0\t0\t202401010000\t202401010000\t1\tdisk full\n"
			+ "JFTAB002E\t3\t1\t2\t1\t0\t0\t0\t0\t202401010000\t202401010000\t1\tdisk error\n"
			+ "XYZAB003I\t1\t0\t0\t0\t0\t0\t0\t0\t202401010000\t202401010000\t1\tdisk ok\n"
			).getBytes(StandardCharsets.UTF_8));
		main = new TMessageAoMain_File(new TMessageAo(), file.getPath());
	}

	/**
	 * Builds a list request from the page size and the code and text filters, and returns the
	 * answer message.
	 */
	private TMessageListMsg list(int dspCnt, String[] codes, String[] texts) {
		TMessageReqInfo req = new TMessageReqInfo();
		req.setDspCnt(dspCnt);
		req.setMsgCd(codes);
		req.setText(texts);
		TMessageListMsg msg = new TMessageListMsg();
		msg.setCommand(TMessageListMsg.MSG_LIST);
		msg.setMessageReqInfo(req);
		return main.selectAllMessage(msg);
	}

	@Test
	public void listMatchesCodeWildcardAndTextAndPages() {
		// codes are ORed, ANDed with the texts; "JFT*" is a prefix, "disk" is contained
		TMessageListMsg msg = list(1, new String[] {"JFT*", " "}, new String[] {"disk"});
		// JFTAB001E and JFTAB002E both match JFT* and contain disk. A page size of 1 keeps the
		// first of them, and MSG_DATAOVER_IM is the error given when there are more matches than
		// the page shows.
		Vector v = msg.getMessageInfo();
		assertEquals(1, v.size());
		assertEquals("JFTAB001E", ((TMessageInfo)v.get(0)).getMsgCd());
		assertEquals("MSG_DATAOVER_IM", msg.getError());

		// AB00 occurs inside every code but starts none of them, so the prefix match finds
		// nothing.
		msg = list(20, new String[] {"AB00*"}, null);
		assertEquals("MSG_NOTFOUND_EM", msg.getError());
	}

	@Test
	public void insertIsWrittenAndDuplicateRefused() throws Exception {
		TMessageInfo info = new TMessageInfo();
		info.setMsgCd("JFTAB009W");
		// A tab and a backslash in the text come back unchanged, although the file separates its
		// columns with tabs.
		info.setText("a\tb\\c");
		info.setOutKbn("2");
		TMessageMsg msg = new TMessageMsg();
		msg.setCommand(TMessageMsg.ADD);
		msg.setMessageInfo(info);
		main.insertMessage(msg);

		// Reads the written file anew, so the checks go by what is on disk.
		TLogPropertyFile f = new TLogPropertyFile(file.getPath());
		f.load();
		TMessageInfo read = f.getTRecord("JFTAB009W");
		assertEquals("a\tb\\c", read.getText());
		// A new record starts with an update count of 1.
		assertEquals(1, read.getUpdCnt());
		// The records already in the file survive the write.
		assertEquals("JFTAB001E", f.getTRecord("JFTAB001E").getMsgCd());

		TMessageInfo dup = new TMessageInfo();
		dup.setMsgCd("JFTAB001E");
		msg = new TMessageMsg();
		msg.setCommand(TMessageMsg.ADD);
		msg.setMessageInfo(dup);
		main.insertMessage(msg);
		// A duplicate is reported in the message itself, with no exception thrown.
		assertFalse(msg.getResult());
		assertEquals("MSG_DUPLICATE_EM", msg.getError());
	}
}
