/*
 * Converts text to the uppercase hex of its IBM037 bytes, two digits per byte, and back again.
 */
package vic.jft.monitor.util;

import java.nio.charset.Charset;

/**
 * 文字列とそのEBCDIC(IBM037)表現の16進文字列とを相互に変換します。
 * 例: "07" は "F0F7" になります。
 */
public class FSimpleConverter {

    private static final Charset EBCDIC = Charset.forName("IBM037");

    private static final String HEX = "0123456789ABCDEF";

    private FSimpleConverter() {}

    /**
     * @return 文字列のEBCDICバイト列を大文字の16進で表した文字列
     */
    public static String getHexString(String str) {
        byte[] b = str.getBytes(EBCDIC);
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0x0f drops sign extension: '0' encodes as byte -16, and -16 >> 4 is -1,
            // masked to 15, giving "F"; then -16 & 0x0f is 0, giving "F0".
            sb.append(HEX.charAt((b[i] >> 4) & 0x0f)).append(HEX.charAt(b[i] & 0x0f));
        }
        return sb.toString();
    }

    /**
     * getHexString の逆変換です。16進として読めない文字列(桁数が奇数、16進以外の文字)はそのまま返します。
     */
    public static String getAsciiString(String hex) {
        // An odd length cannot be whole bytes, so the input comes back unchanged.
        if (hex.length() % 2 != 0) return hex;
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for a non-hex character and also accepts lowercase; "F7"
            // gives 15 and 7, byte 0xF7, which decodes to "7".
            if (hi < 0 || lo < 0) return hex;
            b[i] = (byte)((hi << 4) | lo);
        }
        return new String(b, EBCDIC);
    }
}
