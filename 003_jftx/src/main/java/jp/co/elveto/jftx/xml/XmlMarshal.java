package jp.co.elveto.jftx.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * XML生成インタフェースを定義する。
 *
 */
public interface XmlMarshal {

    /**
     * 指定したオブジェクトをXML形式に変換して出力ストリームに書き込む。
     * @param o XML化するオブジェクト
     * @param out 出力ストリーム
     * @throws IOException Marshalエラーが発生
     */
    void marshal(Object o, OutputStream out) throws IOException;
    
    /**
     * 指定したオブジェクトをXML形式に変換してファイルに書き込む。
     * @param o XML化するオブジェクト
     * @param f 出力ファイル
     * @throws IOException Marshalエラーが発生
     */
    void marshal(Object o, File f) throws IOException;

}
