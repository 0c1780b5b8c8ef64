/*
 * Recursive-descent parser that turns a template into a list of literal strings and FormatCommand
 * objects, with the bodies of block commands nested in child and childelse. parse() reads one
 * character ahead into c_ and calls parseBlock, which reads until ${else}, ${end} or end of input
 * and reports which one through a one-element array. Call parse() before getList(), which
 * otherwise returns null.
 */
package com.selvario.text;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link TextFormatter}のテンプレートを読み、文字列と{@link FormatCommand}のListにします。
 * <pre>
 * ${key}                 値 (${normalizedkey} はkeyの値を実体参照にして)
 * ${&amp;key}                値を実体参照にして
 * ${%key}                値をTranslatorで変換して
 * ${if key} .. ${else} .. ${end}             値があるとき
 * ${ifeq key=value} .. ${else} .. ${end}     値がvalueのとき
 * ${ifne key=value} .. ${else} .. ${end}     値がvalueでないとき
 * ${while key} .. ${end}     Map[]かMapのListの各Mapで繰り返す
 * ${foreach key} .. ${end}   Object[]かListの各要素をkeyの値として繰り返す
 * ${# comment}           何も出力しない
 * $$                     $
 * </pre>
 * ${else}は省略できます。それ以外の'$'はそのまま出力されます。
 */
public class TextFormatterParser {

  private User_UCode_UCodeESC_CharStream in_;
  /**
   * One character of lookahead, -1 at end of input; every method expects it to hold the next
   * character not yet consumed.
   */
  private int c_;
  private List list_;
  /** 最後に読んだ"${"の位置 */
  private String where_;

  public TextFormatterParser(User_UCode_UCodeESC_CharStream in) {
    in_ = in;
  }

  public void parse() throws ParseException {
    try {
      c_ = in_.readChar();
      String[] stop = new String[1];
      list_ = parseBlock(stop);
      // A non-null stop at the top level means an ${else} or ${end} with no open block.
      if (stop[0] != null) {
        throw new ParseException("${" + stop[0] + "} without if, ifeq, ifne, while or foreach at "
                                 + where_);
      }
    } catch (IOException e) {
      throw new ParseException(e.toString());
    }
  }

  public List getList() {
    return list_;
  }

  /**
   * ${else}、${end}または入力の終わりまでを読みます。止まった語をstop[0]に入れます(終わりならnull)。
   */
  private List parseBlock(String[] stop) throws IOException, ParseException {
    List list = new ArrayList();
    StringBuffer text = new StringBuffer();
    while (c_ != -1) {
      if (c_ != '$') {
        text.append((char)c_);
        c_ = in_.readChar();
        continue;
      }
      // The position is taken just after the '$' is read, so it points at that '$'.
      String where = "line " + in_.getLine() + ", column " + in_.getColumn();
      where_ = where;
      c_ = in_.readChar();
      if (c_ == '$') {
        text.append('$');
        c_ = in_.readChar();
        continue;
      }
      // A lone '$' stays literal and the next character is handled on the next pass, so "$a"
      // outputs "$a" and "$${x}" outputs "${x}".
      if (c_ != '{') {
        text.append('$');
        continue;
      }
      StringBuffer body = new StringBuffer();
      while ((c_ = in_.readChar()) != '}') {
        if (c_ == -1) {
          throw new ParseException("${ not closed at " + where);
        }
        body.append((char)c_);
      }
      c_ = in_.readChar();
      // Pending literal text is flushed first so that it stays ahead of the command in the list.
      if (text.length() > 0) {
        list.add(text.toString());
        text.setLength(0);
      }
      String b = body.toString().trim();
      if (b.startsWith("#")) {
        continue;
      }
      if (b.equals("else") || b.equals("end")) {
        stop[0] = b;
        return list;
      }
      FormatCommand command = command(b, where);
      list.add(command);
      // Every kind from IF upward (IF, IFEQ, IFNE, WHILE, FOREACH) opens a block, which relies on
      // the numeric order of the FormatCommand constants.
      if (command.kind >= FormatCommand.IF) {
        command.child = parseBlock(stop);
        // Only the three conditional kinds accept ${else}; for while or foreach, an ${else} ends
        // the body and then fails the ${end} check below, as does end of input.
        if ("else".equals(stop[0]) && command.kind <= FormatCommand.IFNE) {
          command.childelse = parseBlock(stop);
        }
        if (!"end".equals(stop[0])) {
          throw new ParseException("${end} expected for ${" + b + "} at " + where);
        }
      }
    }
    if (text.length() > 0) {
      list.add(text.toString());
    }
    // At end of input stop is null, so the caller's ${end} check catches an unclosed block.
    stop[0] = null;
    return list;
  }

  private FormatCommand command(String b, String where) throws ParseException {
    if (b.startsWith("&")) {
      return new FormatCommand(FormatCommand.ENCODED_VAR, key(b.substring(1), where), null);
    }
    if (b.startsWith("%")) {
      return new FormatCommand(FormatCommand.TRANSLATE, key(b.substring(1), where), null);
    }
    int space = b.indexOf(' ');
    if (space == -1) {
      return new FormatCommand(FormatCommand.VAR, key(b, where), null);
    }
    String word = b.substring(0, space);
    // For "ifeq  color = red", arg is "color = red"; the key is trimmed to "color" but the value
    // keeps its leading space as " red".
    String arg = b.substring(space + 1).trim();
    if (word.equals("if")) {
      return new FormatCommand(FormatCommand.IF, key(arg, where), null);
    }
    if (word.equals("while")) {
      return new FormatCommand(FormatCommand.WHILE, key(arg, where), null);
    }
    if (word.equals("foreach")) {
      return new FormatCommand(FormatCommand.FOREACH, key(arg, where), null);
    }
    if (word.equals("ifeq") || word.equals("ifne")) {
      int eq = arg.indexOf('=');
      if (eq == -1) {
        throw new ParseException("${" + word + " key=value} expected at " + where);
      }
      return new FormatCommand(word.equals("ifeq") ? FormatCommand.IFEQ : FormatCommand.IFNE,
                               key(arg.substring(0, eq).trim(), where), arg.substring(eq + 1));
    }
    throw new ParseException("unknown command ${" + b + "} at " + where);
  }

  private static String key(String key, String where) throws ParseException {
    // For example, "if a b" fails here with bad key "a b".
    if (key.length() == 0 || key.indexOf(' ') > -1) {
      throw new ParseException("bad key [" + key + "] at " + where);
    }
    return key;
  }

}
