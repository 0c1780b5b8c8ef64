/*
 * Static helpers for the web EDI layer: a shared system name, an uppercase hex MD5 digest, an http
 * URL built from optional parts, and parsing and pre-checking of file keys shaped as
 * part.part.number. checkFileKey screens a key string, and getFileKey converts one into a FileKey.
 */
package jp.co.elveto.jftx.webedi.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;

import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;

/**
 * Utils is a tools class
 *
 */
public class Utils {

    /** システム名 */
    private static String systemName = null;


    /**
     * システム名を指定する。
     *
     * @param name String システム名
     */
    public static void setSystemName(String name) {
        // Held in a static field, so one value is shared by all callers; it is null until set.
        systemName = name;
    }

    /**
     * システム名を取得する。
     *
     * @return String システム名
     */
    public static String getSystemName() {
        return systemName;
    }

    /**
     * <p>文字列をMD5でハッシュ化し、大文字の16進文字列にする。</p>
     *
     * @param   str     ハッシュ化対象文字列
     * @return  ハッシュ化後文字列
     * @throws NoSuchAlgorithmException
     */
    static public String encode(String str)
            throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] b = md.digest(str.getBytes());
        int size = b.length;
        StringBuffer sb = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            // Pads bytes 0x00 to 0x0F with a leading zero so each byte gives two digits; 0x0A
            // prints "0A", -1 is mapped to 255 below and prints "FF", and the 16-byte digest
            // yields 32 characters.
            if (b[i] < 0x10 && (b[i] & 0xf0) == 0) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(
                    (b[i] < 0) ? (256 + b[i]) : b[i]
                    ).toUpperCase());
        }
        return sb.toString();
    }

    /**
     *
     * @param ip   String
     * @param port String
     * @param service  String
     * @return String
     */
    public static String getURL(String ip, String port, String service) {

        StringBuffer url = new StringBuffer("http://");

        if (ip != null && !"".equals(ip)) { url.append(ip);

        }

        if (port != null && !"".equals(port)) { url.append(":" + port);

        }

        if (service != null && !"".equals(service)) { url.append("/" + service);

        }

        return url.toString();
    }

    /**
     * ファイルキー文字列をFileKeyオブジェクトに変換する
     * @param key   ファイルキー文字列
     * @return  FileKeyオブジェクト
     */
    public static FileKey getFileKey(String key) throws ParseException{
        FileKey fileKey = new FileKey();
        Object[] para = null;
        MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");
        try{
            // "A1.B2.7" yields "A1", "B2" and "7"; a key without two dots throws ParseException,
            // which is rethrown unchanged.
            para = fmt.parse(key);
        }catch(ParseException e){
            throw e;
        }
        fileKey.setUnyoId((String)para[0]);
        fileKey.setRegYmd((String)para[1]);
        // A non-numeric third part throws NumberFormatException rather than ParseException.
        fileKey.setLoadNo(Integer.parseInt((String)para[2]));
        return fileKey;
    }

    /**
     * 変換可能ファイルキー文字列をチェックする
     * @param fileKey   ファイルキー文字列
     * @return  true    変換可能; false 変更不可
     */
    public static boolean checkFileKey(String fileKey){
        // Null or empty input is reported as acceptable without further checks.
        if(fileKey==null||fileKey.length()==0){
            return true;
        }
        String checkPattern = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.-_";
        boolean result = true;
        if(result){
            // ファイルキー文字列に許可できない文字列が含まれていないかチェック
            for(int i=0; i<fileKey.length()&&result;i++){
                // Each character must equal one of the allowed letters, digits, '.', '-' or '_';
                // the outer loop stops at the first one that does not, so "A1/B2" fails on '/'.
                result = false;
                for(int j=0;j<checkPattern.length()&&result==false;j++){
                    if(fileKey.substring(i,i+1).equals(checkPattern.substring(j,j+1))){
                        result = true;
                    }
                }
            }
        }
        if(result){
            // ファイルキー文字列が「{0}.{1}.{2}」形式であるかチェック
            MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");
            try{
                // "A1B2" passes the character check but fails here because it has no dots; the
                // third part is not parsed as an int here, as getFileKey does.
                fmt.parse(fileKey);
            }catch(ParseException e){
                result = false;
            }
        }
        return result;
    }
}
