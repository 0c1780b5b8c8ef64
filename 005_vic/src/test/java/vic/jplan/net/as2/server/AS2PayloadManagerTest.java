/*
 * Checks the MIC that AS2PayloadManager computes for a signed text/plain body that has no transfer
 * encoding.
 */
package vic.jplan.net.as2.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.net.as2.AS2Config;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.util.DigestManager;

public class AS2PayloadManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** With MIC.calc.CRLF empty, a signed body without encoding is digested as received, bare LF kept. */
	@Test
	public void micKeepsBareLfForTypeNotListed() throws Exception {
		AS2Config.setWorkDirectory(tmp.getRoot().getPath());
		AS2ServerSession req = new AS2ServerSession(new HashMap<String, String>(), null);
		req.setMessageId("<m1@partner>");
		AS2SignInfo sign = new AS2SignInfo();
		sign.setSignAlg("SHA-1");
		req.setSign(sign);
		// The part holds its header, a CRLF blank line and the body "a\nb" with a bare LF.
		String part = "Content-Type: text/plain\r\n\r\na\nb";
		MimeBodyPart body = new MimeBodyPart(new ByteArrayInputStream(part.getBytes("US-ASCII")));
		AS2PayloadManager pm = new AS2PayloadManager(new DigestManager());
		pm.init(req, body, "text/plain", new AS2ServerParameter(), false);
		// The expected value is the SHA-1 digest, matching the sign algorithm, of the whole part
		// as sent, headers included, Base64 encoded so it compares with getHash.
		byte[] md = MessageDigest.getInstance("SHA-1").digest(part.getBytes("US-ASCII"));
		assertEquals(new String(Base64.encode(md)), pm.getHash());
	}
}
