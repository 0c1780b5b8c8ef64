package jp.co.elveto.jftx.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * XML変換ロジックを提供する。
 *
 */
public class XmlUtils {

    /**
     * Marshalロジックのクラス名
     */
    private static final String MARSHAL_CLASS = "jp.co.elveto.jftx.xml.java.XmlMarshalImpl";

    /**
     * Unmarshalロジックのクラス名
     */
    private static final String UNMARSHAL_CLASS = "jp.co.elveto.jftx.xml.java.XmlUnmarshalImpl";

    /**
     * Marshalロジック
     */
    private static XmlMarshal mar = null;

    /**
     * Unmarshalロジック
     */
    private static XmlUnmarshal unmar = null;

    static {
	try {
	    Class c = Class.forName(MARSHAL_CLASS);
	    mar = (XmlMarshal)c.newInstance();
	} catch(Exception ex) {
	}
	try {
	    Class c = Class.forName(UNMARSHAL_CLASS);
	    unmar = (XmlUnmarshal)c.newInstance();
	} catch(Exception ex) {
	}
    }

    /**
     * コンストラクタ。
     * 本クラスのインスタンスは作らせない。
     */
    private XmlUtils() {
    }

    /**
     * 指定したオブジェクトをXML形式に変換して出力ストリームに書き込む。
     * @param key Marshalキー
     * @param o XML化するオブジェクト
     * @param out 出力ストリーム
     * @throws IOException Marshalエラーが発生
     */
    public static void toXML(String key, Object o, OutputStream out) throws IOException {
	if(mar == null) {
	    throw new IOException("not found XmlMarshal.");
	}
	mar.marshal(o, out);
    }

    /**
     * 指定したオブジェクトをXML形式に変換してファイルに書き込む。
     * @param key Marshalキー
     * @param o XML化するオブジェクト
     * @param f 出力ファイル
     * @throws IOException Marshalエラーが発生
     */
    public static void toXML(String key, Object o, File f) throws IOException {
	if(mar == null) {
	    throw new IOException("not found XmlMarshal.");
	}
	mar.marshal(o, f);
    }

    /**
     * XMLから復元したオブジェクトを返す。
     * @param key Unmarshalキー
     * @param c 復元するクラス指定
     * @param in 入力ストリーム
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    public static Object fromXML(String key, Class c, InputStream in) throws IOException {
	if(unmar == null) {
	    throw new IOException("not found XmlUnmarshal.");
	}
	return unmar.unmarshal(c, in);
    }

    /**
     * XMLから復元したオブジェクトを返す。
     * @param key Unmarshalキー
     * @param c 復元するクラス指定
     * @param f 入力ファイル
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    public static Object fromXML(String key, Class c, File f) throws IOException {
	if(unmar == null) {
	    throw new IOException("not found XmlUnmarshal.");
	}
	return unmar.unmarshal(c, f);
    }

}
