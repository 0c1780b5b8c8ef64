/*
 * Loads the string bundle for a locale once, at construction, and answers key lookups from it. A
 * missing bundle, a missing key or an empty value gives an empty string, or the parent's answer
 * when a parent is set.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <strong>FrResProp</strong><br/><br/>
 * <strong>Overview:</strong>
 * FrRes Resource Class.<br>
 * リソースファイル（prop形式）管理用クラス<br>
 * クラス生成時にLocaleに対する言語リソースを読み込む
 */
public class FrResProp extends FrRes{

    /** リソースファイル格納ディレクトリ. */
    private static String PREFIX = "jp.co.elveto.jftx.xml.wsdl.jftweb.resource.LocalStrings";

    /** 参照FrRespロケール不正時に利用する親インスタンス. */
    private FrRes parent = null;
    
    /** リソース情報. */
    private ResourceBundle rb = null;

    /** コンストラクタ. */
    protected FrResProp(Locale locale){
		try{
		    // If neither the requested bundle nor the English bundle exists, the second getBundle
		    // throws out of the constructor, and FrRes.get caches nothing.
		    this.rb = ResourceBundle.getBundle(PREFIX, locale );
		} catch ( MissingResourceException e ) {
		    // 設定Locale対するリソースファイルが存在しない場合
		    System.out.println(e.getMessage());
		    // デフォルトロケール(英文)の言語リソースとする
			this.rb = ResourceBundle.getBundle(PREFIX, Locale.ENGLISH);
		}
    }

    /**
     * キーの文字列を取得する.
     * @param key キー
     * @return キーに対するFrResの値
     */
    @Override
    public String getKey(String key) {

		if ( this.rb == null ){
		    // リソースファイルが存在しない場合
		    if(parent == null){
		        return new String();
		    }else{
		        // 親リソースのキーの値を取得する
		        return parent.getKey(key);
		    }
		}
		String val = null;
		// getString throws for an unknown key. The message is printed and val stays null, so the
		// fallback below applies.
		try {
		    // キーに対する値を取得する
		    val = this.rb.getString(key);
		}catch (Exception e) {
		    System.out.println("Not found Key="+key);
		}
		if(val == null){
		    if(parent == null){
		        return new String();
		    }else{
		        // 親リソースのキーの値を取得する
		        return parent.getKey(key);
		    }
		}else if(val.length() == 0 ){
		    // An empty value is treated the same as a missing key.
		    if(this.parent == null){
		        return new String();
		    }else{
		        // 親リソースのキーの値を取得する
		        return this.parent.getKey(key);
		    }
		}
		// リソースの値を返却。
		return val;
    }
}
