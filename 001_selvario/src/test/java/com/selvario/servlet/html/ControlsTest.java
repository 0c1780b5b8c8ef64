/*
 * Checks how the HTML controls render and how parseResult turns request parameters into Named
 * values or exceptions. Multi-field controls read parameters named name__part, such as d__Y or
 * when__S__M. Requests come from Requests.get with a throwaway session map.
 */
package com.selvario.servlet.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selvario.servlet.Requests;
import com.selvario.util.NamedArray;
import com.selvario.util.NamedDate;
import com.selvario.util.NamedEnum;
import com.selvario.util.NamedNumber;
import com.selvario.util.Range;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.junit.Test;

public class ControlsTest {

	/**
	 * Repeated names append to one array in the given order, so request("c","a","c","o") gives c
	 * the values a then o, which the extractor test needs.
	 */
	private static ServletRequest request(String... nameValues) {
		Map<String, String[]> params = new HashMap<>();
		for (int i = 0; i < nameValues.length; i += 2) {
			String[] old = params.get(nameValues[i]);
			String[] v = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
			v[v.length - 1] = nameValues[i + 1];
			params.put(nameValues[i], v);
		}
		return Requests.get(params, new HashMap<>());
	}

	@Test
	public void selectControlPrintsItsChoices() {
		DefaultSelectControl sc = new DefaultSelectControl("color", "Color", true, 0);
		sc.add("r", "Red & Pink", false, false);
		sc.add("g", "Green", true, false);
		// The test expects a text input named color__text after the select once a choice has its
		// last flag set, and the ampersand in a label to be escaped.
		sc.add("o", "Other", false, true);
		assertEquals("<select name=\"color\"><option value=\"r\">Red &amp; Pink</option>"
				+ "<option value=\"g\" selected>Green</option><option value=\"o\">Other</option></select>"
				+ " <input type=\"text\" name=\"color__text\">", sc.getHTMLString());
		// A YM format must give year and month fields only, with no day field.
		String html = new DateControl("d", "Date", true, "YM", null, null, null, "/img/").getHTMLString();
		assertTrue(html, html.contains("name=\"d__Y\"") && html.contains("name=\"d__M\"") && !html.contains("d__D"));
	}

	@Test
	public void dateRangeResultHasDateBoundsAndBadNumbersFail() throws Exception {
		DateRangeControl dr = new DateRangeControl("when", null, true, "YMD", null, null, null, null, "/");
		// 29 February 2024 is a valid leap day, and both ends come back as NamedDate bounds of a
		// Range.
		Range r = (Range) dr.parseResult(request("when__S__Y", "2024", "when__S__M", "2", "when__S__D", "29",
				"when__E__Y", "2024", "when__E__M", "3", "when__E__D", "1")).getValue();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("2024-02-29", f.format(((NamedDate) r.start).getValue()));
		assertEquals("2024-03-01", f.format(((NamedDate) r.end).getValue()));
		try {
			// A non-numeric year must surface as NumberFormatException rather than be skipped.
			new DateControl("d", null, true, "Y", null, null, null, "/").parseResult(request("d__Y", "20x4"));
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void numberControlChecksRequiredAndRange() {
		NumberControl nc = new NumberControl("n", "Count", true, 5, 1, 10, 2, "/");
		// " 7 " parses to 7, so spaces are trimmed, while empty, 11, 0 and x must each throw
		// IllegalArgumentException for this required control.
		assertEquals(7, ((NamedNumber) nc.parseResult(request("n", " 7 "))).getValue());
		for (String bad : new String[] {"", "11", "0", "x"}) {
			try {
				nc.parseResult(request("n", bad));
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
		// When not required, a request without n parses to null instead of failing.
		assertNull(new NumberControl("n", null, false, 5, 1, 10, 2, "/").parseResult(request()));
	}

	@Test
	public void selectResultsCarryOtherText() {
		DefaultSelectControl sc = new DefaultSelectControl("c", null, false, 1);
		sc.add("a", "A", false, false);
		sc.add("o", "Other", false, true);
		NamedEnum e = (NamedEnum) sc.parseResult(request("c", "o", "c__text", "mine"));
		assertEquals("o", e.getValue());
		assertEquals("mine", e.getOtherText());
		// The other text is kept only when the other choice is picked; with a chosen, c__text is
		// dropped.
		assertNull(((NamedEnum) sc.parseResult(request("c", "a", "c__text", "mine"))).getOtherText());
		// The extractor control collects every value of c in request order and still carries the
		// other text.
		NamedArray m = (NamedArray) sc.getExtractorControl().parseResult(request("c", "a", "c", "o", "c__text", "x"));
		assertArrayEquals(new Object[] {"a", "o"}, (Object[]) m.getValue());
		assertEquals("x", m.getOtherText());
	}

	@Test
	public void optionalDateFieldLeftBlankIsSkipped() {
		NamedDate d = (NamedDate) new DateControl("d", null, false, "YM", null, null, null, "/")
				.parseResult(request("d__Y", "2024", "d__M", ""));
		assertEquals("2024", new SimpleDateFormat("yyyy").format(d.getValue()));
	}
}
