/*
 * Character reader for the template parser. It tracks line and column, and returns each
 * backslash-u escape with four hex digits as the single character it encodes. A five-character
 * pushback puts back any lookahead that does not form such an escape.
 */
package com.selvario.text;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * テンプレートを1文字ずつ読む文字ストリーム。
 * "\\uXXXX"(XXXXは16進4桁)は1文字として読みます。それ以外の'\\'はそのまま読みます。
 * 行と桁は1から数え、コンストラクタの値はその起点に足されます。
 */
public class User_UCode_UCodeESC_CharStream {

  private PushbackReader in_;
  private int line_;
  private int column_;

  public User_UCode_UCodeESC_CharStream(Reader r, int startline, int startcolumn) {
    in_ = new PushbackReader(r, 5);
    line_ = startline + 1;
    column_ = startcolumn;
  }

  /**
   * 次の1文字を返します。終わりなら-1を返します。
   */
  public int readChar() throws IOException {
    int c = in_.read();
    if (c == '\n') {
      line_++;
      column_ = 0;
      return c;
    }
    if (c == -1) {
      return c;
    }
    column_++;
    // After a backslash, up to five characters are read ahead; a backslash followed by u0024
    // yields '$', which the parser then treats like a typed '$'.
    if (c == '\\') {
      char[] buf = new char[5];
      int n = 0;
      int r;
      while (n < 5 && (r = in_.read(buf, n, 5 - n)) != -1) {
        n += r;
      }
      if (n == 5 && buf[0] == 'u' && isHex(buf, 1, 5)) {
        column_ += 5;
        return Integer.parseInt(new String(buf, 1, 4), 16);
      }
      // Otherwise the read-ahead characters are pushed back, so the backslash is returned alone
      // and they are read again one by one; five is the pushback size for that reason.
      in_.unread(buf, 0, n);
    }
    return c;
  }

  private static boolean isHex(char[] buf, int from, int to) {
    for (int i = from; i < to; i++) {
      if (Character.digit(buf[i], 16) < 0) {
        return false;
      }
    }
    return true;
  }

  /** 最後に読んだ文字の行 */
  public int getLine() {
    return line_;
  }

  /** 最後に読んだ文字の桁 */
  public int getColumn() {
    return column_;
  }

}
