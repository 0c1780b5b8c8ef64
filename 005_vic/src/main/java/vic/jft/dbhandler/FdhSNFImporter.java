/*
 * Base for importers that turn fixed-format record bytes into values. It trims a padding character
 * from either end, decodes with a character substitution, and parses fixed-width decimal numbers.
 * Every method decodes or encodes with getEncode, which falls back to the JVM default encoding.
 * The width of the padding character is its length once encoded in that encoding.
 */
package vic.jft.dbhandler;

import vic.jplan.util.converter.CDConverter;

/**
 * <P>
 * インポーター用抽象クラス<BR>
 * </P>
 */

public abstract class FdhSNFImporter extends FdhAbstractPorter implements FdhImporter{
  
  /**
   * Single zero byte that is trimmed when trimChar is null.
   */
  private byte[] nullTrim = new byte[]{(byte)0};
  
  /**
  * エンコード名を返す<BR>
  * エンコーディングが引数で渡されなかった場合はデフォルトエンコードを返す
  * @return java用のエンコーティング名
  */
  public String getEncode(){
    String enc = super.getEncode();
    // Without an explicit encoding, the file.encoding system property is used, so results depend
    // on the JVM's default.
    return enc==null?System.getProperty("file.encoding") : enc;
  }
  /**
  * 指定文字から始まる部分を取り除く<BR>
  * byte[]の前方から比較<BR>
  * 文字のバイト数の判断はtrimCharをエンコードしたバイト列の長さで行う<BR>
  * @param bytes 対象となるbyteデータ
  * @param trimChar 取除く文字
  * @throw JFTDBHandlerException 指定した文字の分析中にエラーが発生
  */
  public byte[] trimPrefix(byte[] bytes, String trimChar) throws JFTDBHandlerException{
    if(bytes == null) return null;
    int start = 0;

    int end = bytes.length;
    if(end < 1){
      return bytes;
    }
    //取り除く文字のバイト数を調べる
    byte[] b = null;
    try{
      if(trimChar == null){
        b = nullTrim;
      }else{
        b = new CDConverter(trimChar).getBytes(getEncode());
      }
    }catch(Exception ex){
      throw new JFTDBHandlerException("34", ex, ex.getMessage());
    }
    // An encoding that yields no bytes for trimChar cannot be trimmed and fails with code 34
    // (FdhStatus.FORMAT_ERROR).
    int count = b.length;
    if(count == 0){
      throw new JFTDBHandlerException("34", "Unsupported trim char. char="+trimChar);
    }

    //取り除く文字以外の値を探す
    while(start+count<=end){
      // Matches the first byte, plus the second byte when the character encodes to two bytes.
      // Example with null trimChar: {0,0,5} moves start from 0 to 2 and returns {5}.
      if(bytes[start]==b[0] && (count==2?bytes[start+1]==b[1]:true)){
        start += count;
      }else{
        break;
      }
    }

    byte[] result = new byte[end-start];
    // When every byte was padding, an empty array is returned, not null.
    if(start == end) return result;

    System.arraycopy(bytes, start, result, 0, result.length);
    return result;
  }

  /**
  * 指定文字で終わる部分を取り除く<BR>
  * byte[]の後方から比較<BR>
  * 文字のバイト数の判断はtrimCharをエンコードしたバイト列の長さで行う<BR>
  *
  * @param bytes 対象となるbyteデータ
  * @param trimChar 取除く文字
  * @throw JFTDBHandlerException 指定した文字の分析中にエラーが発生
  */
  public byte[] trimSuffix(byte[] bytes, String trimChar) throws JFTDBHandlerException{
    if(bytes == null) return null;
    int start = 0;

    int end = bytes.length;
    if(end < 1){
      return bytes;
    }
    //取り除く文字のバイト数を調べる
    byte[] b = null;
    try{
      if(trimChar == null){
        b = nullTrim;
      }else{
        b = new CDConverter(trimChar).getBytes(getEncode());
      }
    }catch(Exception ex){
      throw new JFTDBHandlerException("34", ex, ex.getMessage());
    }
    int count = b.length;
    if(count == 0){
      throw new JFTDBHandlerException("34", "Unsupported trim char. char="+trimChar);
    }

    //取り除く文字以外の値を探す
    while(start<=end){
      if(end<count){
        break;
      }else if(bytes[end-count]==b[0] && (count==2?bytes[end-1]==b[1]:true)){
        end -= count;
      }else{
        break;
      }
    }

    // start stays 0 here, so the copy below keeps the first end bytes.
    if(end < 1) end = 0;

    byte[] result = new byte[end];
    if(end == 0) return result;

    System.arraycopy(bytes, start, result, 0, end);
    return result;
  }

  /**
  * 指定文字を置換する<BR>
  *
  * @param bytes 対象となるbyteデータ
  * @param from 置換前文字
  * @param to 置換後文字
  */
  public String convert(byte[] bytes, char from, char to) throws JFTDBHandlerException{
    if(bytes == null) return null;

    CDConverter conv = null;
    // Null input gives null and empty input gives an empty string, so callers can tell a missing
    // field from a blank one.
    if(bytes.length < 1){
      return "";
    }
    try{
      conv = new CDConverter(bytes, getEncode());
    }catch(Exception ex){
      throw new JFTDBHandlerException("34", ex, ex.getMessage());
    }
    return conv.getString().replace(from, to);
  }

  /**
  * 指定文字を合成して値を取得する<BR>
  * 先頭numberLen文字を整数部、残りを小数部として解釈する<BR>
  * 例えばnumberLenが5で入力が（12345678910）の場合は
  * 12345を整数部、678910を小数部とし、12345.678910を返す
  *
  *
  * @param bytes 対象となるbyteデータ
  * @param numberLen 整数部分の文字数
  * @param decimalLen 小数部分の文字数
  */
  public double valueResolve(byte[] bytes, int numberLen, int decimalLen) throws JFTDBHandlerException{
    if(bytes == null) throw new JFTDBHandlerException("received block is null.");

    String value = null;
    try{
      value = new CDConverter(bytes, getEncode()).getString();
    }catch(Exception ex){
      throw new JFTDBHandlerException("34", ex, ex.getMessage());
    }
    // numberLen must not exceed the decoded length. After trimming, both parts must hold digits,
    // or Integer.parseInt throws an unwrapped NumberFormatException.
    String numberStr = value.substring(0, numberLen).trim();
    String decimalStr = value.substring(numberLen, value.length()).trim();

    int number = Integer.parseInt(numberStr);
    int decimal = Integer.parseInt(decimalStr);

    // The divisor uses the trimmed fraction's length: "00012345" with numberLen 5 gives 12 +
    // 345/1000 = 12.345.
    return number + decimal/Math.pow(10.0, (double)decimalStr.length());
  }
}
