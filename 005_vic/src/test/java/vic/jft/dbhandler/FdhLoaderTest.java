/*
 * Checks how FdhLoader builds porters from service XML parsed in memory with the JDK DOM parser.
 * One case gives an exporter definition without a class element and expects an empty porter list.
 * The other loads the same exporter id for two services through one FdhLoaderFactory. The Kept
 * porter records the node it was initialized with, which shows that each service's porter got its
 * own definition. Kept's static connection is opened first and closed in a finally block.
 */
package vic.jft.dbhandler;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * Listing the porters of a service (the delete-all path of FdhAbstractController) when one
 * porter definition has no class element yet; porters of two services with the same loader.
 */
public class FdhLoaderTest {

	@Test
	public void porterWithoutClassIsLeftOutOfTheList() throws Exception {
		Element service = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
				new StringReader("<service id='S'><exporter id='EXPDATA'><data-type>BYTE</data-type></exporter></service>")))
				.getDocumentElement();
		FdhLoader loader = new FdhLoader();
		loader.setService(service);
		// The porter type must match the element name in the XML, here exporter.
		loader.setPorterType("exporter");
		assertTrue(loader.getPorterList().isEmpty());
	}

	/** a porter that keeps its definition */
	public static class Kept implements FdhPorter {
		/**
		 * Static, so every Kept instance the loader creates returns the connection the test set.
		 */
		static DBConnection conn;
		Node def;
		/**
		 * Keeps the definition node so the test can compare it by identity.
		 */
		public void initialize(Node porter, FdhResourceFactory resourceFactory) {
			def = porter;
		}
		public DBConnection getDBConnection() {
			return conn;
		}
		public void destroy() {
		}
	}

	private static Element service(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
				.getDocumentElement();
	}

	@Test
	public void servicesWithTheSameLoaderGetTheirOwnPorterOfAnId() throws Exception {
		Kept.conn = DBTestSupport.connect();
		try {
			String porter = "<exporter id='EXPDATA'><class>" + Kept.class.getName() + "</class></exporter>";
			Element a = service("<service id='A'>" + porter + "</service>");
			Element b = service("<service id='B'>" + porter + "</service>");
			FdhLoaderFactory factory = new FdhLoaderFactory();
			FdhResourceFactory resources = new FdhResourceFactory();
			FdhLoader loader = factory.getLoader(a, resources);
			loader.setPorterType("exporter");
			// The XML string has no whitespace, so the first child of the service is the exporter
			// element itself. assertSame proves this porter was initialized with A's node and not
			// B's.
			assertSame(a.getFirstChild(), ((Kept)loader.getPorter("EXPDATA")).def);
			loader = factory.getLoader(b, resources);
			loader.setPorterType("exporter");
			assertSame(b.getFirstChild(), ((Kept)loader.getPorter("EXPDATA")).def);
		} finally {
			Kept.conn.close();
		}
	}
}
