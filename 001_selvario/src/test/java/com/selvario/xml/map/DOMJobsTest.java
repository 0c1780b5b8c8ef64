/*
 * Builds one records document holding two record elements, whose children come from mapping Named
 * values to XMLMapper elements. Extractors, XMLMapperAnalyzer, the renewers and
 * DefaultDOMTableModel then work on that same tree. ids turns a Named search value into an
 * Extractor and joins the ids of the matching records in document order.
 */
package com.selvario.xml.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvario.util.NamedArray;
import com.selvario.util.NamedDate;
import com.selvario.util.NamedEnum;
import com.selvario.util.NamedNumber;
import com.selvario.util.NamedNumberRange;
import com.selvario.util.NamedObject;
import com.selvario.util.NamedString;
import com.selvario.util.Range;
import com.selvario.xml.extractor.ChildNodeIterator;
import com.selvario.xml.extractor.Extractor;
import com.selvario.xml.extractor.FilterIterator;
import com.selvario.xml.renewer.ChildTreeRenewer;
import com.selvario.xml.renewer.SimpleRenewer;
import com.selvario.xml.table.AttributeColumn;
import com.selvario.xml.table.DefaultDOMTableModel;
import com.selvario.xml.table.NodeColumn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DOMJobsTest {

	private final Document doc;
	private final Element root;

	/**
	 * r1 and r2 differ in every field so each search can pick one, both or none: price 5 against
	 * 50, blue against red, tags a,b against c, and times 1.7e12 against 1.8e12 ms.
	 */
	public DOMJobsTest() throws Exception {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		root = doc.createElement("records");
		doc.appendChild(root);
		record("r1", new NamedString("title", "Blue sky"), new NamedNumber("price", 5),
				new NamedEnum("color", "blue"), new NamedArray("tags", new String[] {"a", "b"}),
				new NamedDate("at", new Date(1_700_000_000_000L)));
		record("r2", new NamedString("title", "Red sun"), new NamedNumber("price", 50),
				new NamedEnum("color", "red"), new NamedArray("tags", new String[] {"c"}),
				new NamedDate("at", new Date(1_800_000_000_000L)));
	}

	private void record(String id, NamedObject... values) {
		Element record = doc.createElement("record");
		record.setAttribute("id", id);
		for (NamedObject o : values) {
			// accept hands the value to the mapper factory, and toElement renders the resulting
			// mapper as an element of this document.
			record.appendChild(((XMLMapper) o.accept(new MapperFactoryFromNamedObject(), null)).toElement(doc));
		}
		root.appendChild(record);
	}

	private String ids(NamedObject search) {
		// The search's own name goes in as the second argument to accept.
		Extractor e = (Extractor) search.accept(new ExtractorFactoryFromNamedObject(), search.getName());
		List<String> ids = new ArrayList<>();
		// Only children named record are visited, and getList returns those the extractor accepts.
		for (Object r : new FilterIterator(new ChildNodeIterator(root), "record").addExtractor(e).getList()) {
			ids.add(((Element) r).getAttribute("id"));
		}
		return String.join(",", ids);
	}

	@Test
	public void extractMapRenewAndTableWorkOnOneDocument() {
		assertEquals("r1", ids(new NamedString("title", "sky")));
		// The first record's second child is price, read back as the double 5.0 though built from
		// the int 5.
		XMLMapper read = XMLMapperAnalyzer.create((Element) root.getFirstChild().getFirstChild().getNextSibling());
		assertEquals("price", read.getName());
		assertEquals(5.0, read.getValue());

		Element r2 = (Element) root.getLastChild();
		// After the two renewers run, the table must read memo as checked and r2's last child must
		// be flag.
		new SimpleRenewer("memo").update(r2, "checked");
		new ChildTreeRenewer().update(r2, doc.createElement("flag"));
		DefaultDOMTableModel table = new DefaultDOMTableModel();
		table.addColumn(new AttributeColumn(null, "id"));
		table.addColumn(new NodeColumn("memo"));
		table.addNode((Element) root.getFirstChild());
		table.addNode(r2);
		assertEquals("r2", table.getValueAt(1, 0));
		assertEquals("checked", table.getValueAt(1, 1));
		// r1 has no memo child, so its cell reads null until setValueAt writes one.
		assertNull(table.getValueAt(0, 1));
		table.setValueAt("new", 0, 1);
		assertEquals("new", table.getValueAt(0, 1));
		assertEquals("flag", r2.getLastChild().getNodeName());
	}

	@Test
	public void extractorConditionsFollowTheSearchValueType() {
		assertEquals("r2", ids(new NamedEnum("color", "red")));
		// Enum matching is case sensitive, so Red finds nothing.
		assertEquals("", ids(new NamedEnum("color", "Red")));
		// An array search matches a record sharing any tag: b hits r1 and c hits r2.
		assertEquals("r1,r2", ids(new NamedArray("tags", new Object[] {"b", "c"})));
		// The range 10..50 includes 50, so r2 matches and r1 at 5 does not.
		assertEquals("r2", ids(new NamedNumberRange("price", new Range(new NamedNumber("price", 10), new NamedNumber("price", 50)))));
		// Dates compare by time: 1.6e12..1.75e12 holds only r1's 1.7e12, and a null end leaves the
		// range open, so both match.
		assertEquals("r1", ids(new NamedNumberRange("at", new Date(1_600_000_000_000L), new Date(1_750_000_000_000L))));
		assertEquals("r1,r2", ids(new NamedNumberRange("at", new Date(1_600_000_000_000L), null)));
	}

	@Test
	public void attributeColumnOfAMissingElementReadsEmptyAndEditAddsIt() {
		DefaultDOMTableModel table = new DefaultDOMTableModel();
		// The by attribute sits on a memo child that r1 lacks; it reads null, and setting it must
		// make it readable.
		table.addColumn(new AttributeColumn("memo", "by"));
		table.addNode((Element) root.getFirstChild());
		assertNull(table.getValueAt(0, 0));
		table.setValueAt("ann", 0, 0);
		assertEquals("ann", table.getValueAt(0, 0));
	}
}
