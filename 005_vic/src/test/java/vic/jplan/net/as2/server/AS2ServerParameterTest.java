/*
 * Checks that parseFI, given a data path that names an existing directory, writes back the
 * canonical path of the data file it generates there.
 */
package vic.jplan.net.as2.server;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.net.as2.AS2DataInfo;

public class AS2ServerParameterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A data path naming a directory is replaced by the file generated in it. */
	@Test
	public void directoryDataPathBecomesGeneratedFile() throws Exception {
		AS2ServerSession req = new AS2ServerSession(new HashMap<String, String>(), null);
		req.setMessageId("<m1@partner>");
		AS2DataInfo data = new AS2DataInfo();
		data.setDataPath(tmp.getRoot().getPath());
		AS2ServerParameter param = new AS2ServerParameter();
		param.parseFI(data, req);
		// The temporary root serves as that directory, and the expected path is read from
		// getDataFile after parsing.
		assertEquals(param.getDataFile().getCanonicalPath(), data.getDataPath());
	}
}
