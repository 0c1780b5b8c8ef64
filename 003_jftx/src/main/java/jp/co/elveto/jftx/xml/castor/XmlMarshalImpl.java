/*
 * Writes an object as XML through Castor, using a Mapping that the constructor loads once from
 * castor-mapping.xml and that every marshal call reuses. The File variant opens the file and
 * passes the stream to the stream variant, and both report Castor failures as IOException.
 */
package jp.co.elveto.jftx.xml.castor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import jp.co.elveto.jftx.xml.XmlMarshal;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Castor Marshal実装クラス
 *
 */
public class XmlMarshalImpl implements XmlMarshal {

    /**
     * コンストラクタ。
     */
    public XmlMarshalImpl() {
	// Any exception from loading is dropped, so construction still succeeds and later calls use
	// this Mapping as it stands.
	mapping = new Mapping();
	try {
	    mapping.loadMapping("castor-mapping.xml");
	} catch(Exception ex) {
	}
    }

    /**
     * 指定したオブジェクトをXML形式に変換して出力ストリームに書き込む。
     * @param o XML化するオブジェクト
     * @param out 出力ストリーム
     * @throws IOException Marshalエラーが発生
     */
    public void marshal(Object o, OutputStream out) throws IOException {
	try {
	    // The writer uses the platform default charset, and the three Castor exceptions become
	    // IOException carrying only their text, not the cause.
	    Marshaller mar = new Marshaller(new OutputStreamWriter(out));
	    mar.setMapping(mapping);
	    mar.marshal(o);
	} catch(MarshalException ex) {
	    throw new IOException("castor error.["+ex+"]");
	} catch(MappingException ex) {
	    throw new IOException("castor error.["+ex+"]");
	} catch(ValidationException ex) {
	    throw new IOException("castor error.["+ex+"]");
	}
    }

    /**
     * 指定したオブジェクトをXML形式に変換してファイルに書き込む。
     * @param o XML化するオブジェクト
     * @param f 出力ファイル
     * @throws IOException Marshalエラーが発生
     */
    public void marshal(Object o, File f) throws IOException {
	// A null object returns before the file is opened, so no file is created or truncated.
	if(o == null) return;
	FileOutputStream out = new FileOutputStream(f);
	try {
	    marshal(o, out);
	} finally {
	    try { out.close(); } catch(Exception ex) {}
	}
    }

    /**
     * Mappingデータ(Marshal/Unmarshal共通)
     */
    private Mapping mapping;

}
