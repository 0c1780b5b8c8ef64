package vic.jft.dbhandler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vic.jplan.db.DBConnection;

/** the number perform of the exporters that the DB handler installer generates */
public class FdhSNFExporterTest {

	@Test
	public void valueResolveOfSmallFraction() {
		FdhSNFExporter e = new FdhSNFExporter() {
			public FdhDBInfo createDBInfo() { return null; }
			public FdhDBTable createDBTable(DBConnection conn) { return null; }
			public FdhFileInfo createFileInfo() { return null; }
			public byte[] exportData(FdhDBhandleProperties prop) { return null; }
			public void selectData(FdhDBhandleProperties prop) {}
		};
		// 12.0009765625 (a fraction below 0.001) in 4 integer and 4 decimal digits
		assertEquals("00120009", e.valueResolve(12.0009765625, 4, 4));
	}
}
