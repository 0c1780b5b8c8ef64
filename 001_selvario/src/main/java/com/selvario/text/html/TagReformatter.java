/*
 * Converts plain text to HTML one character at a time: carriage returns are dropped, every other
 * character is entity-encoded, and the BR and NBSP bits (combined as BR | NBSP) add line-break
 * tags and non-breaking spaces.
 */
package com.selvario.text.html;

import com.selvario.text.EntityRefEncoder;
import com.selvario.text.Translator;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * プレーンテキストをHTMLに整形するTranslator。
 * 特殊文字は常に実体参照にし、オプションで改行を&lt;BR&gt;に、
 * 連続する空白を&amp;nbsp;に置き換えます。
 */
public class TagReformatter implements Translator {

  /** 改行の前に&lt;BR&gt;を出力する */
  public static final int BR = 2;
  /** 2つめ以降の連続する空白を&amp;nbsp;にする */
  public static final int NBSP = 4;

  private int options_;

  /**
   * @param options BRとNBSPの組み合わせ
   */
  public TagReformatter(int options) {
    options_ = options;
  }

  public void translate(Reader reader, Writer writer) throws IOException {
    int c;
    int prev = -1;
    while ((c = reader.read()) != -1) {
      // Because '\r' is skipped before anything else, CRLF input yields one <BR> per line.
      if (c == '\r') {
        continue;
      }
      if (c == '\n' && (options_ & BR) != 0) {
        writer.write("<BR>\n");
      } else if (c == ' ' && prev == ' ' && (options_ & NBSP) != 0) {
        writer.write("&nbsp;");
      } else {
        writer.write(EntityRefEncoder.encode(String.valueOf((char)c)));
      }
      prev = c;
    }
  }

}
