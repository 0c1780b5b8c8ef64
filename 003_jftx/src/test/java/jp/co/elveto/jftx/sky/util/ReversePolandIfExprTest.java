/*
 * Evaluates infix expressions with ReversePolandIfExpr.calc and expects ExprSyntaxException for
 * malformed input.
 */
package jp.co.elveto.jftx.sky.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReversePolandIfExprTest {

	@Test
	public void calcFollowsPrecedenceAndAssociativity() throws Exception {
		assertEquals(7.0, ReversePolandIfExpr.calc("1+2*3"), 0.0);
		// ^ groups to the right: 3^2=9 first, then 2^9=512; unary minus binds looser than ^, so
		// -2^2 is -(2^2) = -4.
		assertEquals(512.0, ReversePolandIfExpr.calc("2^3^2"), 0.0);
		assertEquals(-4.0, ReversePolandIfExpr.calc("-2^2"), 0.0);
		assertEquals(5.0, ReversePolandIfExpr.calc("(9-4)*abs -1"), 0.0);
	}

	@Test
	public void syntaxErrorsAreReported() {
		// An unmatched closing parenthesis, an unclosed one, a dangling operator and an unknown
		// symbol must each be rejected.
		for (String bad : new String[] {"1)", "(1+2", "1+", "1#2"}) {
			try {
				ReversePolandIfExpr.calc(bad);
				fail("accepted " + bad);
			} catch (ExprSyntaxException expected) {
			}
		}
	}
}
