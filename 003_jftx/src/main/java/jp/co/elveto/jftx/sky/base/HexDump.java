/*
 * Formats a byte array as a hex dump, 16 bytes per line. Each line holds the offset, two groups of
 * eight hex bytes and a column of printable ASCII characters. Two public static flags control the
 * output: StartCR adds a leading blank line and EndCR adds a final newline. These flags are shared
 * by every caller in the JVM. The String overloads capture the same output in memory.
 */
package jp.co.elveto.jftx.sky.base;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * バイト配列データを16進ダンプに整形する機能を提供します。<br>
 * 整形結果は指定された出力ストリーム、または文字列に出力します。<br>
 * HexDump.dump(data); のように使います。
 *
 */
public final class HexDump {

  public static boolean StartCR = false;
  public static boolean EndCR   = true;

  //---------------------------------------------------------------------------
  private HexDump() {
  }

  //---------------------------------------------------------------------------
  /**
   * バイト配列データを整形して指定された出力ストリームに出力します。
   *
   * @param data バイト配列データ
   * @param out 出力先ストリーム
   */
  public static void dump(byte[] data, OutputStream out) {
	dump(data, 0, out);
  }

  /**
   * バイト配列データを整形して指定された出力ストリームに出力します。
   *
   * @param data バイト配列データ
   * @param pos 開始位置
   * @param out 出力先ストリーム
   */
  public static void dump(byte[] data, int pos, OutputStream out) {
	PrintStream st = new PrintStream(out);
    String hexNum;
    String byteStr;
    char[] work;
    String l;       // 1行を文字列化

    // Null or empty data writes nothing at all, not even the StartCR or EndCR newlines.
    if (data == null) return;
    if (data.length == 0) return;

    // 最初に空行を出力
    if(StartCR){
	    st.println();
    }

    // 範囲外の開始位置は先頭から
    int s_pos = (pos > 0 && pos <= data.length) ? pos : 0;
    boolean firstLine = true;
    for (int i = s_pos; i < data.length; i+=16) {
      hexNum = Integer.toHexString(i);
      // アドレス（4桁の16進）
      l = "0000".substring(Math.min(4, hexNum.length())) + hexNum + ":";
      work = l.toCharArray();
      // Right-aligns the offset over the zeros, so 0x1a gives "001a:"; the field has at least four
      // digits and widens for offsets above 0xffff.
      hexNum.getChars(0, hexNum.length(), work, work.length - 1 - hexNum.length());
      l = new String(work);

      // 先頭から8バイトまで
      for (int j = 0; j < 8; j++) {
        if (i + j < data.length) {
          // A negative byte sign-extends, so (byte)0xF3 gives "fffffff3" and only the last two
          // characters are kept; a byte of 5 gives "5", which is padded to "05".
          byteStr = Integer.toHexString((int)data[i + j]);
          if (byteStr.length() == 1) {
            byteStr = "0" + byteStr;
          } else if (byteStr.length() > 2) {
            byteStr = byteStr.substring(byteStr.length() -2);
          }
          l += (" " + byteStr);
        } else {
          // Past the end of the data, each missing byte is filled with three spaces, so the ASCII
          // column of a short last line stays aligned.
          l += "   ";
        }
      }
      // スペース補正
      l += "  ";
      // 後半8バイト
      for (int j = 8; j < 16; j++) {
        if (i + j < data.length) {
          byteStr = Integer.toHexString((int)data[i + j]);
          if (byteStr.length() == 1) {
            byteStr = "0" + byteStr;
          } else if (byteStr.length() > 2) {
            byteStr = byteStr.substring(byteStr.length() -2);
          }
          l += (" " + byteStr);
        } else {
          l += "   ";
        }
      }
      // スペース補正
      l += "  ";
      // 文字列取得（半角文字のみ）
      for (int j = 0; j < 16; j++) {
        if (i + j < data.length) {
          // Bytes are signed, so values 0x80 and above are negative and, like control bytes, print
          // as '.'.
          if (data[i + j] >= 0x20 && data[i + j] <= 0x7e) {
            l += (char)data[i + j];
          } else {
            l += ".";
          }
        } else {
          l += " ";
        }
      }

      // The line break is written before every line except the first, so the output ends without a
      // newline unless EndCR is set.
      if(firstLine){
	      st.print(l);
	      firstLine=false;
      }else{
    	  st.println();
          st.print(l);
      }
    } // for i

    // ダンプ内容の最後の行の最後で改行
    if(EndCR){
    	st.println();
    }
  }

  /**
   * バイト配列データを整形します。
   *
   * @param data バイト配列データ
   */
  public static String dump(byte[] data)
  {
	  // toString decodes with the platform default charset; the dump contains only ASCII
	  // characters.
	  ByteArrayOutputStream out = new ByteArrayOutputStream();
	  dump(data,out);
	  return out.toString();
  }
  public static String dump(byte[] data,int pos)
  {
	  ByteArrayOutputStream out = new ByteArrayOutputStream();
	  dump(data,pos,out);
	  return out.toString();
  }
}
