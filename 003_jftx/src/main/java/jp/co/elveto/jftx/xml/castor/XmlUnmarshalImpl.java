/*
 * Rebuilds an object of a given class from XML through Castor, with a Mapping that the constructor
 * loads once from castor-mapping.xml and that all calls share. The File variant opens a stream,
 * delegates to the stream variant and closes the file whether or not reading succeeds, ignoring
 * close errors.
 */
package jp.co.elveto.jftx.xml.castor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.co.elveto.jftx.xml.XmlUnmarshal;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Castor Unmarshal実装クラス
 *
 */
public class XmlUnmarshalImpl implements XmlUnmarshal {

    /**
     * コンストラクタ。
     */
    public XmlUnmarshalImpl() {
	mapping = new Mapping();
	try {
	    // Any exception from loading is swallowed, so construction still succeeds.
	    mapping.loadMapping("castor-mapping.xml");
	} catch(Exception ex) {
	}
    }

    /**
     * XMLから復元したオブジェクトを返す。
     * @param c 復元するクラス指定
     * @param in 入力ストリーム
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    public Object unmarshal(Class c, InputStream in) throws IOException {
	try {
	    // The Unmarshaller is bound to class c as the root type, and input is decoded with the
	    // platform default charset. Castor's exceptions are rethrown as IOException holding their
	    // text only.
	    Unmarshaller unmar = new Unmarshaller(c);
	    unmar.setMapping(mapping);
	    return unmar.unmarshal(new InputStreamReader(in));
	} catch(MarshalException ex) {
	    throw new IOException("castor error.["+ex+"]");
	} catch(MappingException ex) {
	    throw new IOException("castor error.["+ex+"]");
	} catch(ValidationException ex) {
	    throw new IOException("castor error.["+ex+"]");
	}
    }

    /**
     * XMLから復元したオブジェクトを返す。
     * @param c 復元するクラス指定
     * @param f 入力ファイル
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    public Object unmarshal(Class c, File f) throws IOException {
	// The file is opened outside the try, so a missing file throws FileNotFoundException before
	// there is anything to close.
	FileInputStream in = new FileInputStream(f);
	try {
	    return unmarshal(c, in);
	} finally {
	    try { in.close(); } catch(Exception ex) {}
	}
    }

    /**
     * Mappingデータ(Marshal/Unmarshal共通)
     */
    private Mapping mapping;

}
