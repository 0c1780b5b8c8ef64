/*
 * Wraps one ResourceBundle for the LocalStrings base name and answers key lookups from it. The
 * constructor asks for the given locale and, when getBundle finds nothing, asks again for English.
 * getKey returns the bundle value. When the bundle, the key or a non-empty value is missing, it
 * goes to parent, which this class never assigns, so those cases yield an empty string.
 */
package jp.co.elveto.jftx.tool.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FrResProp extends FrRes {
    private static String PREFIX = "jp.co.elveto.jftx.tool.resource.LocalStrings";
    private FrRes parent = null;
    private ResourceBundle rb = null;
    
    protected FrResProp(Locale locale) {
        try {
            rb = ResourceBundle.getBundle(PREFIX, locale);
            
        } catch (MissingResourceException e) {
            System.out.println(e.getMessage());
            // ロケールに一致するプロパティファイルが見つからない場合は英語のファイルを使用する
            rb = ResourceBundle.getBundle(PREFIX, Locale.ENGLISH);
        }
    }
   
    /*
     * キーに対応する文字列を取得
     * @param (String) key       キー値
     * @return                   文字列
     */
    public String getKey(String key) {
        if (rb == null) {
            if (parent == null) {
                return new String();
            }
            return parent.getKey(key);
        }
        
        String val = null;
        try {
            val = rb.getString(key);
        } catch (Exception e) {
            // A missing key makes getString throw; the exception is logged and val stays null,
            // which leads to the fallback below.
            System.out.println ("Not found Key="+key);    
        }
        if (val == null) {
            if (parent == null) {
                return new String();
            }
            return parent.getKey(key);            
        }
        if (val.length() != 0) {
            return val;
            
        }
        if (parent == null) {
            return new String();
        }
        return parent.getKey(key);
    }

}
