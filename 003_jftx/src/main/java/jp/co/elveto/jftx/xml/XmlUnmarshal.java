package jp.co.elveto.jftx.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * XML復元インタフェースを定義する。
 *
 */
public interface XmlUnmarshal {

    /**
     * XMLから復元したオブジェクトを返す。
     * @param c 復元するクラス指定
     * @param in 入力ストリーム
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    Object unmarshal(Class c, InputStream in) throws IOException;
    
    /**
     * XMLから復元したオブジェクトを返す。
     * @param c 復元するクラス指定
     * @param f 入力ファイル
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    Object unmarshal(Class c, File f) throws IOException;

}
