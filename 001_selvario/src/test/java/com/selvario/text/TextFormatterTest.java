/*
 * Exercises TextFormatter templates: ${name} substitution with its & and % forms, if, ifeq and
 * ifne branches with else, while and foreach loops, root fallback inside loops, and main reading
 * stdin. Templates are parsed in the constructor, and errors there must name the line. format(map,
 * isroot) renders against a map.
 */
package com.selvario.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TextFormatterTest {

	private static String format(String template, Map map, boolean isroot) throws Exception {
		return new TextFormatter(new StringReader(template)).format(map, isroot);
	}

	@Test
	public void mainRendersTemplateFromStdin() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Both streams are swapped before main runs and restored in finally, so a failing main
		// cannot leave later tests on the buffer.
		try {
			System.setIn(new ByteArrayInputStream("${key1}|${foreach array}${if array}*${end}${end}|${while \\u3042\\u3044\\u3046\\u3048\\u304a}${loop}${end}".getBytes()));
			// Autoflush with UTF-8 matches the UTF-8 decode of buf below.
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			TextFormatter.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String s = buf.toString("UTF-8");
		// main supplies its own data, so only the start and end of its output are checked.
		assertTrue(s, s.startsWith("\u5c71\u7530\u592a\u90ce|***|\u306a\u3093\u3070\u30fc0\u306a\u3093\u3070\u30fc1"));
		assertTrue(s, s.endsWith("\u306a\u3093\u3070\u30fc10"));
	}

	@Test
	public void varsAreWrittenPlainEncodedOrTranslated() throws Exception {
		Map map = new HashMap();
		map.put("v", "<a & \"b\">");
		map.put("t", "x  y\nz");
		// ${v} prints as is, while ${&v} and ${normalizedv} escape HTML. ${%t} turns a double
		// space into a space plus &nbsp; and a newline into <BR> plus newline. A missing name and
		// ${# ...} print nothing, $$ prints one $, and a bare $x stays literal.
		assertEquals("<a & \"b\"> &lt;a &amp; &quot;b&quot;&gt; &lt;a &amp; &quot;b&quot;&gt; x &nbsp;y<BR>\nz [] $ $x",
				format("${v} ${&v} ${normalizedv} ${%t} [${missing}${# note}] $$ $x", map, false));
	}

	@Test
	public void branchesTakeChildOrElse() throws Exception {
		Map map = new HashMap();
		map.put("k", "a");
		String t = "${if k}1${else}2${end}${if no}3${else}4${end}${ifeq k=a}5${else}6${end}"
				+ "${ifne k=a}7${else}8${end}${ifeq no=a}9${end}${ifne no=a}0${end}";
		// Trace: k is set, giving 1; no is unset, giving 4; k equals a, giving 5; ifne k=a takes
		// else, giving 8; ifeq no=a prints nothing; ifne no=a prints 0. Result: 14580.
		assertEquals("14580", format(t, map, false));
	}

	@Test
	public void loopsGiveEachElementAndRootFallback() throws Exception {
		Map root = new HashMap();
		Map row1 = new HashMap();
		row1.put("n", "1");
		Map row2 = new HashMap();
		row2.put("n", "2");
		root.put("rows", Arrays.asList(row1, row2));
		root.put("title", "T");
		root.put("list", new Object[] {"a", "b"});
		String t = "${while rows}${title}${n};${end}${foreach list}(${list})${end}${list}";
		String s = format(t, root, true);
		// With isroot true, title is missing from each row and is taken from the root map. Inside
		// foreach, ${list} is the current element; after the loop it is the array itself.
		assertTrue(s, s.startsWith("T1;T2;(a)(b)[Ljava.lang.Object;"));
		// With isroot false there is no root fallback, so only the semicolons remain.
		assertEquals(";;", format("${while rows}${title};${end}", root, false));
	}

	@Test
	public void badTemplatesAreRejected() throws Exception {
		// The cases are an unclosed if, a stray end, else inside while, an unclosed ${, ifeq
		// without =, an unknown keyword and an empty tag; each must fail while parsing.
		for (String bad : new String[] {"${if a}x", "x${end}", "${while a}${else}${end}", "${a", "${ifeq a}${end}", "${bad word}", "${}"}) {
			try {
				new TextFormatter(new StringReader(bad));
				fail(bad);
			} catch (RuntimeException expected) {
				assertTrue(expected.getMessage(), expected.getMessage().contains("line 1"));
			}
		}
	}
}
