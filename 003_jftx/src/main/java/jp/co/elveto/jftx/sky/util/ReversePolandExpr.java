/*
 * Converts an infix arithmetic expression into a comma-separated postfix string with a
 * recursive-descent parser, and evaluates that postfix on a stack. The parser advances one
 * character at a time: ch holds the current uppercased non-blank character, nextSi the index after
 * it, and each grammar method returns with ch on the first character it did not consume.
 * Precedence from loosest to tightest is + and -, then * and /, then unary signs, then ^, then
 * function names, then numbers, names and parentheses. calc() runs convert() and then evaluates
 * the tokens, and the only names it knows are the constants PI and E.
 */
package jp.co.elveto.jftx.sky.util;

import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Reverse Poland equation. 
 */
public class ReversePolandExpr {
	/**
	 * Input with "\n" appended; the parser treats that newline as the end of the expression.
	 */
	private String  sin;
	/**
	 * Postfix output built so far; each operand and each operator is followed by a comma.
	 */
	private StringBuffer sout;
	/**
	 * Current character, always uppercased, so names and the exponent letter are matched in upper
	 * case.
	 */
	private char ch;
	/**
	 * Index of the character just after ch.
	 */
	private int nextSi;

	// read the next non-blank character
	private void readch () throws ExprSyntaxException {
		// Reading past the "\n" sentinel means the expression ended in the middle of a rule.
		if ( nextSi == sin.length() ) {
			throw new ExprSyntaxException( "'" + ch + "' not continuation." );
			}
		for (;;) {
			ch = sin.charAt(nextSi++);
			// Blanks are dropped everywhere, even inside numbers, so "1 2" reads as the number 12.
			if ( ch != ' ' && ch != '\t' )  break;
			}
		// upper case conversion
		if ( Character.isLowerCase(ch) == true ) {
			ch = Character.toUpperCase(ch);
			}
	}

	private boolean isEqual (String func) throws ExprSyntaxException {
		// Matches a name beginning at the current character (index nextSi-1), ignoring case, and
		// on a match moves ch past it. For "sin(0)", ch is 'S' and nextSi 1; substring 0..3 is
		// "sin", nextSi becomes 3 and readch leaves ch on '('. Matching is by prefix, so INTX is
		// read as INT applied to X.
		int len = func.length();
		if (nextSi+len-1 > sin.length()) {
			return false;
			}
		String subs = sin.substring(nextSi-1, nextSi+len-1);
		if ( func.equalsIgnoreCase(subs) ) {
			nextSi += len-1;
			readch();
			return true;
		} else {
			return false;
			}
	}

	private void write (char c) {
		sout.append(c);
	}

	private void write (String s) {
		sout.append(s);
	}

	// <polish notation> ::=
	// <expression> return 0
	private void expression () throws ExprSyntaxException {
		// Operators are emitted after both operands, which keeps + and - left-associative: "1-2+3"
		// becomes "1,2,-,3,+,".
		term();
		while (ch == '+' | ch == '-') {
			char old_ch = ch;
			readch();
			term();
			write(old_ch + ",");
			}
	}

	// <term> ::=
	// <sign>             return 0
	// <term> "*" <sign>  return 0
	// <term> "/" <sign>  return 0
	private void term () throws ExprSyntaxException {
		sign();
		while (ch == '*' | ch == '/') {
			char old_ch = ch;
			readch();
			sign();
			write(old_ch + ",");
			}
	}

	// <sign> ::=
	// <pow>      return 0
	// + <pow>    return 0
	// - <pow>    return -1 * <pow>
	private void sign () throws ExprSyntaxException {
		// Unary minus becomes a multiplication by -1 after its operand. Because sign sits above
		// pow, "-2^2" becomes "2,2,^,-1,*," and evaluates to -4.
		if (ch == '-') {
			readch();
			sign();
			write("-1,*,");
		} else if (ch == '+') {
			// Unary plus adds nothing to the output.
			readch();
			sign();
		} else {
			pow();
			}
	}

	// <pow> ::=
	// <function>          return 0
	// <pow> "^" <sign>    return <pow> ** <sign>
	private void pow () throws ExprSyntaxException {
		function();
		// Repeated ^ is left-associative, so "2^3^2" is (2^3)^2 = 64. The exponent is parsed by
		// sign, which allows "2^-1".
		while (ch == '^') {
			char old_ch = ch;
			readch();
			sign();
			write(old_ch + ",");
			}
	}

	/**
	 * Like sign, but goes straight to function without the ^ level, so a function argument ends
	 * before ^: "SIN X^2" becomes "X,SIN,2,^,", the square of the sine.
	 */
	private void sign2 () throws ExprSyntaxException {
		if (ch == '-') {
			readch();
			sign2();
			write("-1,*,");
		} else if (ch == '+') {
			readch();
			sign2();
		} else {
			function();
			}
	}

	private void function() throws ExprSyntaxException {
		// Function names are tried before factor, so they win over a variable with the same
		// leading letters; the argument needs no parentheses.
		if (isEqual( "SIN" )) {
			sign2();
			write("SIN,");
		} else if (isEqual( "COS" )) {
			sign2();
			write("COS,");
		} else if (isEqual( "TAN" )) {
			sign2();
			write("TAN,");
		} else if (isEqual( "ARCSIN" )) {
			sign2();
			write("ARCSIN,");
		} else if (isEqual( "ARCCOS" )) {
			sign2();
			write("ARCCOS,");
		} else if (isEqual( "ARCTAN" )) {
			sign2();
			write("ARCTAN,");
		} else if (isEqual( "SQR" )) {
			sign2();
			write("SQR,");
		} else if (isEqual( "LN" )) {
			sign2();
			write("LN,");
		} else if (isEqual( "EXP" )) {
			sign2();
			write("EXP,");
		} else if (isEqual( "ABS" )) {
			sign2();
			write("ABS,");
		} else if (isEqual( "INT" )) {
			sign2();
			write("INT,");
		} else if (isEqual( "RND" )) {
			sign2();
			write("RND,");
		} else {
			factor();
			}
	}

	// <factor> ::=
	// <number>             return 0
	// <variable>           return 0
	// "(" <expression> ")" return 0
	private void factor () throws ExprSyntaxException {
		// No output is written for parentheses, because the postfix order already carries the
		// grouping.
		if (ch == '(') {
			readch();
			expression();
			if (ch != ')') {
				throw new ExprSyntaxException( "not ')'" );
				}
			readch();
		} else if (Character.isDigit(ch) == true || ch == '.') {
			number();
			write(',');
		} else if (Character.isUpperCase(ch) == true) {
			variable();
			write(',');
		} else {
			// ch is '\n' only at the sentinel, so this reports an expression that ended where an
			// operand was expected.
			if (ch == '\n') {
				throw new ExprSyntaxException( "finished on the way." );
			} else {
				throw new ExprSyntaxException( "'" + ch + "' unknown character." );
				}
			}
	}

	// <variable> ::=
	// <bits> return 0
	private void variable () throws ExprSyntaxException {
		// Names are runs of letters, digits and underscores; lowercase letters were already
		// uppercased by readch.
		while ( Character.isUpperCase(ch) == true ||
			Character.isDigit(ch) == true    ||
			ch == '_' ) {
				write(ch);
				readch();
			}
	}

	// <number> ::=
	// <decimal> return 0
	// <decimal> . <decimal> return 0
	// <decimal> . <decimal> e <decimal> return 0
	private void number () throws ExprSyntaxException {
		// Zero leading digits are allowed, so ".5" parses. number_ requires at least one digit
		// after the point or the exponent, so "5." and "2E" are rejected.
		while ( Character.isDigit(ch) == true ) {
			write(ch);
			readch();
			}
		if (ch == '.') {
			write(ch);
			readch();
			number_();
			}
		if (ch == 'E') {
			write(ch);
			readch();
			if (ch == '-' || ch == '+') {
				write(ch);
				readch();
				number_();
			} else {
				number_();
				}
			}
	}

	private void number_ () throws ExprSyntaxException {
		if ( Character.isDigit(ch) == true ) {
			for (;;) {
				write(ch);
				readch();
				if ( Character.isDigit(ch) == false ) {
					break;
				}
			}
		} else {
			throw new ExprSyntaxException( "Decimal  format error." );
			}
	}

	public ReversePolandExpr (String expr) {
		sin  = expr + "\n";	
		sout = new StringBuffer();
		nextSi = 0;
	}

	public String convert () throws ExprSyntaxException {
		readch();
		expression();
		// Anything left after a complete expression, such as the ")" in "1)", is an error.
		if (ch == '\n') {
		}
		else
			throw new ExprSyntaxException( "'" + ch + "'  excessive character." );

		String postfix = new String(sout);
		// The buffers are dropped, so each instance converts only once; a second call throws.
		sin  = null;
		sout = null;
		return postfix;
	}

	public static String convert (String equation) throws ExprSyntaxException {
		return new ReversePolandExpr(equation).convert();
	}

	public static double calc (String expression) throws ExprSyntaxException {
		String poland = ReversePolandExpr.convert(expression);
		// Operands and operators in the postfix never contain commas or blanks, so these
		// delimiters split it exactly into tokens.
		StringTokenizer st = new StringTokenizer(poland, " ,\t");
		Stack stack = new Stack();

		while (st.hasMoreTokens() == true) {
			String token = st.nextToken();
			try {
				// Any token that Double.valueOf accepts is an operand, "2E3" included; everything
				// else falls through to the operator, constant and function checks below.
				stack.push(Double.valueOf(token));
			} catch (NumberFormatException e) {
				if ( token.equals("+") ) {
					// The top of the stack is the right operand, so "1,2,-," gives 1 - 2.
					double d1 = ((Double)stack.pop()).doubleValue();
					double d2 = ((Double)stack.pop()).doubleValue();
					stack.push(d2 + d1);
					continue;
				}
				if ( token.equals("-") ) {
					double d1 = ((Double)stack.pop()).doubleValue();
					double d2 = ((Double)stack.pop()).doubleValue();
					stack.push(d2 - d1);
					continue;
				}
				if ( token.equals("*") ) {
					double d1 = ((Double)stack.pop()).doubleValue();
					double d2 = ((Double)stack.pop()).doubleValue();
					stack.push(d2 * d1);
					continue;
				}
				if ( token.equals("/") ) {
					double d1 = ((Double)stack.pop()).doubleValue();
					double d2 = ((Double)stack.pop()).doubleValue();
					stack.push(d2 / d1);
					continue;
				}
				if ( token.equals("^") ) {
					double d1 = ((Double)stack.pop()).doubleValue();
					double d2 = ((Double)stack.pop()).doubleValue();
					stack.push(Math.pow(d2, d1));
					continue;
				}
				if ( token.equals("PI") ) {
					stack.push(Math.PI);
					continue;
				}
				if ( token.equals("E") ) {
					stack.push(Math.E);
					continue;
				}
				if ( token.equals("SIN") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.sin(d));
					continue;
				}
				if ( token.equals("COS") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.cos(d));
					continue;
				}
				if ( token.equals("TAN") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.tan(d));
					continue;
				}
				if ( token.equals("ARCSIN") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.asin(d));
					continue;
				}
				if ( token.equals("ARCCOS") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.acos(d));
					continue;
				}
				if ( token.equals("ARCTAN") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.atan(d));
					continue;
				}
				if ( token.equals("SQR") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.sqrt(d));
					continue;
				}
				if ( token.equals("LN") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.log(d));
					continue;
				}
				if ( token.equals("EXP") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.exp(d));
					continue;
				}
				if ( token.equals("ABS") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.abs(d));
					continue;
				}
				// INT rounds toward negative infinity, so INT(-2.5) is -3.
				if ( token.equals("INT") ) {
					double d = ((Double)stack.pop()).doubleValue();
					stack.push(Math.floor(d));
					continue;
				}
				// RND(n) with n of at least 1 gives a whole number from 1 to floor(n), so RND(6)
				// yields 1 to 6; below 1 it gives a random value in [0,1).
				if ( token.equals("RND") ) {
					double d = ((Double)stack.pop()).doubleValue();
					if ( d >= 1.0 ) {
						d = Math.floor(Math.random() * Math.floor(d)) + 1.0;
						stack.push(d);
					} else {
						stack.push(Math.random());
						}
					continue;
				}
				// Any other name, a user variable included, ends evaluation with an error.
				if ( token.length() == 1 ) {
					throw new ExprSyntaxException( "'" + token + "' undefinition." );
				} else {
					throw new ExprSyntaxException( "\"" + token + "\" undefinition." );
					}
			}
		}
		double ans = ((Double)stack.pop()).doubleValue();
		return ans;
	}

	public static void main (String[] args) {
		if (args.length == 0) {
			System.out.println("usage: java ReversePolandExpr [equations ...]");
			System.exit(1);
			}
		// Each argument is evaluated separately; a syntax error is printed and the next argument
		// still runs.
		for (int i = 0; i < args.length; i++) {
			try {
				System.out.println(calc(args[i]));
			} catch (ExprSyntaxException e) {
				System.err.println(e);
				}
			}
	}
}
