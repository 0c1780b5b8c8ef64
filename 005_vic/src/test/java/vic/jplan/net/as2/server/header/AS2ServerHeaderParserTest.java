/*
 * Runs AS2ServerHeaderParser over a session built from a header map with upper-case keys, and
 * checks what it records on the session's data entries.
 */
package vic.jplan.net.as2.server.header;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import vic.jplan.net.as2.server.AS2ServerSession;

public class AS2ServerHeaderParserTest {

	/** A plain message's Content-Transfer-Encoding is kept on its data entry. */
	@Test
	public void plainMessageKeepsTransferEncoding() throws Exception {
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("AS2-VERSION", "1.2");
		h.put("AS2-FROM", "partnerA");
		h.put("AS2-TO", "partnerB");
		h.put("MESSAGE-ID", "<m1@partnerA>");
		h.put("CONTENT-TYPE", "application/edi-x12");
		h.put("CONTENT-TRANSFER-ENCODING", "base64");
		AS2ServerSession req = new AS2ServerSession(h, null);
		// The second argument is a separate session with an empty header map; after parsing, the
		// first data entry of req must carry the base64 encoding.
		new AS2ServerHeaderParser().parseHeaders(req, new AS2ServerSession(new HashMap<String, String>(), null), true);
		assertEquals("base64", req.getAllData().get(0).getEncoding());
	}
}
