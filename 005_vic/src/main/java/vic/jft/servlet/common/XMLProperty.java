/*
 * Loads an XML file into a DOM Document using a parser chosen by name from ParserFactory. The
 * constructor fixes the parser, so one instance parses every file with it. parse first tries the
 * name as a file-system path and falls back to a class-path resource.
 */
package vic.jft.servlet.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidParameterException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import vic.jplan.xml.AbstractParser;
import vic.jplan.xml.ParserFactory;

public class XMLProperty {
    // 使用可能なパーサ名
    public static String XERCES_PARSER = ParserFactory.XERCES_PARSER;

    // 使用パーザ
    private AbstractParser parser = null;

    /**
     * プロパティクラスコンストラクタ。
     * @param parserName 使用するパーサ名
     * @throws InvalidParameterException もし、パーサが取得できなければ発行
     */
    public XMLProperty(String parserName) throws InvalidParameterException {
        // パーザインスタンスを生成
        parser = ParserFactory.getParser(parserName);
        // A null parser is rejected here, so parse never runs without one.
        if(parser == null) {
            throw new InvalidParameterException(parserName + " is bad name.");
        }
    }

    /**
     * プロパティファイルをXMLからロードする。
     * @param fileName プロパティファイル名
     * @return プロパティオブジェクト
     * @throws FileNotFoundException もし、プロパティファイルが存在しない場合に発行
     * @throws SAXException もし、SAXExceptionが発生した場合に発行
     * @throws IOException もし、入力エラーが発生した場合に発行
     */
    public Document parse(String fileName) throws FileNotFoundException, SAXException, IOException {
        InputStream file = null;
        Document document = null;

        try {
            file = new FileInputStream(fileName);
        } catch(FileNotFoundException e) {
            // This is reached only when the name cannot be opened as a file path. The context
            // class loader is preferred, and the class's own loader is used when none is set; a
            // name found in neither is reported as FileNotFoundException.
            ClassLoader cloader = Thread.currentThread().getContextClassLoader();
            if(cloader == null) {
                cloader = XMLProperty.class.getClassLoader();
            }
            URL url = cloader.getResource(fileName);
            if(url == null) {
                throw new FileNotFoundException(fileName + " not found.");
            }
            file = url.openStream();
        }
        try {
            // プロパティのロード
            document = parser.parse(new InputSource(file));
        }
        // 後始末
        finally {
            // file is never null here, because both open paths either set it or throw. Closing
            // runs even when parsing throws, and close failures are swallowed so they never hide
            // the parse result or its error.
            try {
                file.close();
            }
            // エラー発生時は無視
            catch(Exception te) {
            }
        }

        return document;
    }
}
