package vic.jplan.net.as2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;

public class HeaderUtilityTest {

	/** An entry ending with ';' and no q keeps its place with q 1.0. */
	@Test
	public void orderKeepsEntryWithEmptyParameter() {
		assertEquals(Arrays.asList("ja", "en"), HeaderUtility.getOrder("ja;, en"));
	}

	/** smime-type compressed-data in another case marks the message as compressed, not encrypted. */
	@Test
	public void compressedDataInUpperCaseIsCompressed() throws Exception {
		AS2Session ses = new AS2Session();
		HeaderUtility.checkApplicationPkcs7Mime(new HeaderValue("application/pkcs7-mime; smime-type=Compressed-Data"),
				new AS2Properties() {}, ses);
		assertTrue(ses.isAS2Compress());
	}
}
