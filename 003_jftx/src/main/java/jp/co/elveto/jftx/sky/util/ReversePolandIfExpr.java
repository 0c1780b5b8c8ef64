/*
 * Converts an infix arithmetic expression into a comma-separated postfix string by recursive
 * descent, then can evaluate that string with a stack. All parsing methods share the current
 * character ch, the input sin with its newline terminator, the read index nextSi and the output
 * buffer sout, and readch is the only method that advances them. Precedence from loosest to
 * tightest is expression (+ -), term (* /), sign (unary), pow (^), function, then factor. calc
 * converts first and then walks the tokens, applying operators, the named functions and the
 * constants PI and E.
 */
package jp.co.elveto.jftx.sky.util;

import java.util.Stack;
import java.util.StringTokenizer;

// IF式後置子逆ポーランド変換
public class ReversePolandIfExpr {
	/**
	 * Current character, already upper-cased with blanks skipped; '\n' means the input has ended.
	 */
	private char ch;
	private String sin;
	private StringBuffer sout;
	/**
	 * Index of the next character to read, so after readch the current character sits at nextSi-1.
	 */
	private int nextSi;

	private void readch() throws ExprSyntaxException {
		// Only reached when the terminator was already consumed; the blank-skipping loop always
		// stops at the terminator because it is not a blank.
		if(nextSi == sin.length()) {
			throw new ExprSyntaxException("'" + ch + "' no continuation .");
		}
		do {
			ch = sin.charAt(nextSi++);
		} while(ch == ' ' || ch == '\t');
		// Upper-casing makes function and variable names case-insensitive, and variables are
		// written to the output in upper case.
		if(Character.isLowerCase(ch))
			ch = Character.toUpperCase(ch);
	}

	/**
	 * Compares func with the text starting at the current character and, on a match, leaves ch on
	 * the character after the name. Example: "SIN(X)" with ch='S' and nextSi=1 gives subs "SIN",
	 * nextSi becomes 3, and readch loads '(' with nextSi 4. The match is on a prefix, so a name
	 * beginning with a function name is read as that function applied to the rest.
	 */
	private boolean isEqual(String func) throws ExprSyntaxException {
		int len = func.length();
		if((nextSi + len - 1) > sin.length()) {
			return(false);
		}
		String subs = sin.substring(nextSi-1, nextSi + len - 1);
		if(func.equalsIgnoreCase(subs)) {
			nextSi += len - 1;
			readch(); 		// skip last func character
			return(true);
		}
		return(false);
	}

	private void write(char c) {
		sout.append(c);
	}

	private void write(String s) {
		sout.append(s);
	}

	/**
	 * Left-associative: "A-B-C" becomes "A,B,-,C,-,".
	 */
	private void expression() throws ExprSyntaxException {
		term();
		while(ch == '+' || ch == '-') {
			char old_ch = ch;
			readch();
			term();
			// The operator is saved in old_ch because readch overwrites ch, and it is written only
			// after both operands.
			write(old_ch + ",");
		}
	}

	private void term() throws ExprSyntaxException {
		sign();
		while(ch == '*' || ch == '/') {
			char old_ch = ch;
			readch();
			sign();
			write(old_ch + ",");
		}
	}

	/**
	 * Unary minus becomes a multiply by -1 after its operand, e.g. "-2" gives "2,-1,*,". Because
	 * sign calls pow, "-2^2" gives "2,2,^,-1,*," which evaluates to -4.
	 */
	private void sign() throws ExprSyntaxException {
		if (ch == '-') {
			readch();
			sign(); 	// for multiple '-'
			write("-1,*,");
		} else if(ch == '+') {
			readch();
			sign();
		} else {
			pow();
		}
	}

	private void pow() throws ExprSyntaxException {
		function();
		while(ch == '^') {
			char old_ch = ch;
			readch();
			// The exponent is parsed through sign, which reaches pow again, so ^ is
			// right-associative: "2^3^2" gives "2,3,2,^,^,".
			sign();
			write(old_ch + ",");
		}
	}

	/**
	 * Like sign, but it descends straight to function, so a function argument is a single signed
	 * primary: "SIN X^2" is (SIN X)^2.
	 */
	private void sign2() throws ExprSyntaxException {
		if (ch == '-') {
			readch();
			sign2(); 	// for multiple '-'
			write("-1,*,");
		} else if(ch == '+') {
			readch();
			sign2();
		} else {
			function();
		}
	}

	/**
	 * Names are tried in this order; the argument needs no parentheses, and text that matches no
	 * name is parsed as a factor.
	 */
	private void function() throws ExprSyntaxException {

		if(isEqual("SIN")) {
			sign2();
			write("SIN,");
		} else if(isEqual("COS")) {
			sign2();
			write("COS,");
		} else if(isEqual("TAN")) {
			sign2();
			write("TAN,");
		} else if(isEqual("ARCSIN")) {
			sign2();
			write("ARCSIN,");
		} else if(isEqual("ARCCOS")) {
			sign2();
			write("ARCCOS,");
		} else if(isEqual("ARCTAN")) {
			sign2();
			write("ARCTAN,");
		} else if(isEqual("SQR")) {
			sign2();
			write("SQR,");
		} else if(isEqual("LN")) {
			sign2();
			write("LN,");
		} else if(isEqual("EXP")) {
			sign2();
			write("EXP,");
		} else if(isEqual("ABS")) {
			sign2();
			write("ABS,");
		} else if(isEqual("INT")) {
			sign2();
			write("INT,");
		} else if(isEqual("RND")) {
			sign2();
			write("RND,");
		} else {
			factor();
		}
	}

	/**
	 * Parentheses write nothing themselves; only numbers and variables are followed by a ','
	 * separator here.
	 */
	private void factor() throws ExprSyntaxException {
		if(ch == '(') {
			readch();
			expression();
			if(ch != ')') {
				throw new ExprSyntaxException("no ')'.");
			}
			readch();
		} else if(Character.isDigit(ch) || ch == '.') {
			number();
			write(',');
		} else if(Character.isUpperCase(ch)) {
			variable();
			write(',');
		} else {
			// The terminator here means the input ended where an operand was expected, as in "1+".
			if(ch =='\n') {
				throw new ExprSyntaxException("finished on the way.");
			} else {
				throw new ExprSyntaxException("'" + ch + "' unknown character.");
			}
		}
	}
	/**
	 * factor has already checked that the first character is an upper-case letter; names such as
	 * PI and E pass through unchanged and are resolved in calc.
	 */
	private void variable() throws ExprSyntaxException {
		// 有効な文字は、大文字、数字、アンダースコアのみ許可。
		while(Character.isUpperCase(ch) || Character.isDigit(ch) || ( ch == '_')) {
			write(ch);
			readch();
		}
	}

	/**
	 * Accepts digits, then an optional '.' followed by at least one digit, then an optional E with
	 * an optional sign and digits. ".5" and "1.5e-3" (written "1.5E-3") are accepted, while "5."
	 * fails in number_.
	 */
	private void number() throws ExprSyntaxException {
		while(Character.isDigit(ch)) {
			write(ch);
			readch();
		}
		if(ch == '.') {
			write(ch);
			readch();
			number_();
		}
		if(ch == 'E') {
			write(ch);
			readch();
			if(ch == '-' || ch == '+') {
				write(ch);
				readch();
				number_();
			} else {
				number_();
			}
		}
	}
	/**
	 * Requires at least one digit, so a '.' or E exponent with nothing after it is rejected.
	 */
	private void number_() throws ExprSyntaxException {
		if(Character.isDigit(ch)) {
			do {
				write(ch);
				readch();
			} while(Character.isDigit(ch));
		} else {
			throw new ExprSyntaxException("Decimal format error.");
		}
	}

	/**
	 * This is a Recursive Descent Parser version.
	 */
	public ReversePolandIfExpr(String expr) {
		// The appended newline lets each parsing level stop at the end of input without separate
		// length checks.
		sin = expr + "\n"; // terminator
		sout = new StringBuffer();
		nextSi = 0;
	}

	/**
	 * The first readch primes ch; anything left after the expression is an error, e.g. "1 2"
	 * reports '2'. sin and sout are null afterwards, so an instance converts only once.
	 */
	public String convert() throws ExprSyntaxException {
		readch();
		expression();
		if(ch != '\n') {
			throw new ExprSyntaxException("'" + ch + "' excessive character.");
		}
		String postfix = new String(sout);

		// set null to release objects
		sin = null;
		sout = null;

		return postfix;
	}

	public static String convert(String equation) throws ExprSyntaxException {
		return new ReversePolandIfExpr(equation).convert();
	}

	/**
	 * 式を逆ポーランド記法に変換し、スタックを使って評価する。
	 * @param expression
	 * @return
	 * @throws ExprSyntaxException
	 */
	public static double calc(String expression) throws ExprSyntaxException {
		// 変換したものを評価
		StringTokenizer st =
				new StringTokenizer(convert(expression), " ,\t");
		Stack stack = new Stack(); // 内部配列は java.util.Vectorクラスと共通化

		// Every token that parses as a double is pushed; all others are handled in the catch block
		// as operators, constants or functions.
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			try {
				stack.push(Double.valueOf(token));
			} catch(NumberFormatException e) {
				if(token.equals("+")) {
					// The right operand is popped first, so "8,2,-," computes 8-2=6.
					double d1 = ((Double)stack.pop()), d2 = ((Double)stack.pop());
					stack.push(new Double(d2 + d1));
				} else if(token.equals("-")) {
					double d1 = ((Double)stack.pop()), d2 = ((Double)stack.pop());
					stack.push(new Double(d2 - d1));
				} else if(token.equals("*")) {
					double d1 = ((Double)stack.pop()), d2 = ((Double)stack.pop());
					stack.push(new Double(d2 * d1));
				} else if(token.equals("/")) {
					double d1 = ((Double)stack.pop()), d2 = ((Double)stack.pop());
					stack.push(new Double(d2 / d1));
				} else if(token.equals("^")) {
					double d1 = ((Double)stack.pop()), d2 = ((Double)stack.pop());
					stack.push(new Double(Math.pow(d2, d1)));
				} else if(token.equals("PI")) {
					// PI and E are the only names with values; any other variable reaches the
					// undefinition error.
					stack.push(new Double(Math.PI)); // 3.141592653589793115997963e+00
				} else if(token.equals("E")) {
					stack.push(new Double(Math.E)); // 2.718281828459045090795598e+00
				} else if(token.equals("SIN")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.sin(d)));
				} else if(token.equals("COS")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.cos(d)));
				} else if(token.equals("TAN")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.tan(d)));
				} else if(token.equals("ARCSIN")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.asin(d)));
				} else if(token.equals("ARCCOS")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.acos(d)));
				} else if(token.equals("ARCTAN")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.atan(d)));
				} else if(token.equals("SQR")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.sqrt(d)));
				} else if(token.equals("LN")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.log(d)));
				} else if(token.equals("EXP")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.exp(d)));
				} else if(token.equals("ABS")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.abs(d)));
				} else if(token.equals("INT")) {
					double d = ((Double)stack.pop());
					stack.push(new Double(Math.floor(d)));
				} else if(token.equals("RND")) {
					double d = ((Double)stack.pop());
					// 1<=RND(x)<=xの整数乱数
					// 引数が1未満の場合は、0以上1未満の乱数
					if(d >= 1) {
						// Example: d=6.7 gives floor(random*6)+1, an integer from 1 to 6.
						d = Math.floor(Math.random() * Math.floor(d)) + 1;
						stack.push(new Double(d));
					} else {
						stack.push(new Double(Math.random()));
					}
				} else if(token.length() == 1) {
					throw new ExprSyntaxException("'" + token + "' undefinition.");
				} else {
					throw new ExprSyntaxException("\"" + token + "\" undefinition.");
				}
			}
		}
		// Each operand pushes one value, each binary operator nets one pop and functions net zero,
		// so output from convert leaves exactly one value.
		double ans = ((Double)stack.pop());
		return ans;
	}

	/**
	 * Each argument is evaluated on its own; a syntax error goes to stderr and the loop continues
	 * with the next argument.
	 */
	public static void main(String[] args) {
		if(args.length == 0) {
			System.out.println("usage: java ReversePolandExpr [equations ...]");
			System.exit(1);
		}
		for(int i = 0; i < args.length; i++) {
			try {
				System.out.println(calc(args[i]));
			} catch(ExprSyntaxException e) {
				System.err.println(e);
			}
		}
	}
}
