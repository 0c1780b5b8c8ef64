package vic.jft.dbhandler;

import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Listing the porters of a service (the delete-all path of FdhAbstractController) when one
 * porter definition has no class element yet.
 */
public class FdhLoaderTest {

	@Test
	public void porterWithoutClassIsLeftOutOfTheList() throws Exception {
		Element service = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
				new StringReader("<service id='S'><exporter id='EXPDATA'><data-type>BYTE</data-type></exporter></service>")))
				.getDocumentElement();
		FdhLoader loader = new FdhLoader();
		loader.setService(service);
		loader.setPorterType("exporter");
		assertTrue(loader.getPorterList().isEmpty());
	}
}
