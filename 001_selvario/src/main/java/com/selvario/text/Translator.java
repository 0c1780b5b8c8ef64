/*
 * Stream-to-stream text transformation that reads from a Reader and writes the result to a Writer.
 */
package com.selvario.text;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * 読み込んだテキストを変換して書き出すもの。
 */
public interface Translator {

  public void translate(Reader reader, Writer writer) throws IOException;

}
