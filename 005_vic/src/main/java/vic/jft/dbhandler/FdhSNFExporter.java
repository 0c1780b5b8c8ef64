/*
 * Base class for exporters that build fixed-length byte fields for flat files. Strings become
 * bytes in the converting encoding when one is set, or in the platform default otherwise, and
 * appendPrefix and appendSuffix pad or cut them to an exact byte length. valueResolve turns a
 * number into a digit string with no sign and no decimal point, for numeric fields.
 */
package vic.jft.dbhandler;

import java.math.BigDecimal;

import vic.jplan.util.converter.CDConverter;

/**
 * Standard & Non fix.フラットファイルエクスポータ
**/
public abstract class FdhSNFExporter extends FdhAbstractPorter implements FdhExporter {

    /**
     * Padding unit used when no padding string is given, so the padding is zero bytes.
     */
    private byte[] nullAppend = new byte[]{0x00};

    /**
     * byte[]に変換する
     * @value String = 変換する文字列
     * @exception Exception 
    **/
    protected byte[] convertBytes( String str )  throws Exception {
        String cEnc = getConvertingEncode();
        if(cEnc != null){
            // Uses the converter with the converting encoding; without one the platform default
            // charset is used.
            return new CDConverter(str).getBytes(cEnc);
        }else{
            return str.getBytes();
        }
    }

    /**
     * 指定バイト数分、頭にパディングする
     * @value String = 対象文字列
     * @len int = 追加後の長さ
     * @appendChar String = 頭にパディングする文字列
     * @return byte[] = len で指定した長さになるまで通常文字or多バイト文字列が右詰めで格納される
     * @exception Exception 
    **/
    public byte[] appendPrefix( String value, int len, String appendChar )  throws Exception {
        byte[] prefix = null;
        if(appendChar == null){
            prefix = nullAppend;
        }else{
            prefix = convertBytes(appendChar);
        }
        byte[] from = null;
        int fromLen = 0;
        if(!(value == null || "".equals(value))){
            from = convertBytes(value);
            fromLen = from.length;
        }
        byte[] to = new byte[len];

        int appendLen = len - fromLen;
        // When the value is at least len bytes long, only its first len bytes are returned.
        if(appendLen < 1){
            System.arraycopy( from, 0, to, 0, len );
            return to;
        }
        int prefixLen = prefix.length;
        // Padding goes in whole copies of the pad string, and leftover bytes too few for a full
        // copy become spaces; for value "12", len 7 and pad "ab": appendLen 5, extendLen 1, two
        // copies, giving "abab 12".
        int extendLen = appendLen % prefixLen;
        if(extendLen != 0){
            appendLen = appendLen - extendLen;
        }
        appendLen = appendLen / prefixLen;

        int pos = 0;
        for(int i=0; i<appendLen; i++){
            for(int j=0; j<prefixLen; j++){
                to[pos] = prefix[j];
                pos++;
            }
        }

        if(extendLen != 0){
            // The space filler is the first byte of a converted space, placed between the pad
            // copies and the value.
            byte extend = convertBytes(" ")[0];
            for(int i=0; i<extendLen; i++){
                to[pos] = extend;
                pos++;
            }
        }
        if(fromLen != 0){
            System.arraycopy( from, 0, to, pos, fromLen );
        }
        return to;
    }

    /**
     * 指定バイト数分、尻にパディングする
     * @value String = 対象文字列
     * @len int = 追加後の長さ
     * @appendChar String = 尻にパディングする文字列
     * @return byte[] = len で指定した長さになるまで通常文字or多バイト文字列が左詰めで格納される
     * @exception Exception 
    **/
    public byte[] appendSuffix( String value, int len, String appendChar )  throws Exception {
        byte[] suffix = null;
        if(appendChar == null){
            suffix = nullAppend;
        }else{
            suffix = convertBytes(appendChar);
        }
        byte[] from = null;
        int fromLen = 0;
        if(!(value == null || "".equals(value))){
            from = convertBytes(value);
            fromLen = from.length;
        }
        byte[] to = new byte[len];
        
        int appendLen = len - fromLen;
        if(appendLen < 1){
            System.arraycopy( from, 0, to, 0, len );
            return to;
        }
        if(fromLen != 0){
            System.arraycopy( from, 0, to, 0, fromLen );
        }
        int pos = fromLen;
        int suffixLen = suffix.length;
        int extendLen = appendLen % suffixLen;
        // Here the leftover spaces come right after the value and before the pad copies, so value
        // "12", len 7 and pad "ab" give "12 abab".
        if(extendLen != 0){
            appendLen = appendLen - extendLen;
            byte extend = convertBytes(" ")[0];
            for(int i=0; i<extendLen; i++){
                to[pos] = extend;
                pos++;
            }
        }
        appendLen = appendLen / suffixLen;

        for(int i=0; i<appendLen; i++){
            for(int j=0; j<suffixLen; j++){
                to[pos] = suffix[j];
                pos++;
            }
        }
        return to;
    }

    /**
     * 文字の置換
     * @value String = 対象文字列
     * @from char = 置換元文字 
     * @to char = 置換先文字 
    **/
    public String convert( String value, char from, char to ){
        return value.replace( from, to);
    }

    /**
     * 値解析
     * @value double = 対象数値
     * @numberLen int = 整数部の長さ
     * @decimalLen int = 小数部の長さ
    **/
    public String valueResolve( double value, int numberLen, int decimalLen ){
        // The sign is dropped; the integer part is padded on the left with zeros up to numberLen
        // but not cut when longer.
        int number = (int)Math.abs(value);
        double decimal = Math.abs(value) - ((double)number);
        String numberStr = Integer.toString(number);
        int numberStrLen = numberStr.length();
        String decimalStr = BigDecimal.valueOf(decimal).toPlainString();
        // Removes the leading "0." so only fraction digits remain; a zero fraction gives "0".
        decimalStr = decimalStr.substring(2,decimalStr.length());
        int decimalStrLen = decimalStr.length();

        StringBuffer sb = new StringBuffer();

        int numberDiff = numberLen - numberStrLen;
        if(numberDiff > 0){
            for(int i=0; i<numberDiff; i++){
                sb.append("0");
            }
        }
        sb.append( numberStr );

        // Fraction digits are padded on the right with zeros, or cut without rounding, to
        // decimalLen; -3.25 with numberLen 3 and decimalLen 4 gives "0032500", and 1.125 with
        // numberLen 1 and decimalLen 2 gives "112".
        int decimalDiff = decimalLen - decimalStrLen;
        if(decimalDiff >= 0){
            sb.append(decimalStr);
            for(int i=0; i<decimalDiff; i++){
                sb.append("0");
            }
        }else{
            sb.append( decimalStr.substring(0,decimalLen) );
        }

        return sb.toString();
    }

}
