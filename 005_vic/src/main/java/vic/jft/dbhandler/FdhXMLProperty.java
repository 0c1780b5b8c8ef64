/*
 * Loads an XML file into a DOM Document using a parser chosen by name from ParserFactory. An
 * unknown parser name fails in the constructor, so parse always has a parser to use.
 */
package vic.jft.dbhandler;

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

public class FdhXMLProperty{

  public static String XERCES_PARSER = ParserFactory.XERCES_PARSER;

  private AbstractParser parser = null;


  public FdhXMLProperty(String parserName) throws InvalidParameterException{
    //インスタンスの生成
    parser = ParserFactory.getParser(parserName);
    if(parser == null) 
      throw new InvalidParameterException(parserName + " is bad name.");
  }

  /**
   * Tries the name as a file-system path first, then as a classpath resource. It uses the thread's
   * context class loader, or this class's loader if there is none. The stream is closed after
   * parsing even if parsing throws, and errors raised while closing are ignored.
   */
  public Document parse(String fileName) throws FileNotFoundException, SAXException, IOException{
    //XMLファイルの読み込み
    InputStream file = null;
    Document document = null;
    try{
      file = new FileInputStream(fileName);
    }catch(FileNotFoundException e){
      //クラスパス内を探す
      ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      if (cloader == null)
        cloader = FdhXMLProperty.class.getClassLoader();
      URL url = cloader.getResource(fileName);
      if(url == null){
        throw new FileNotFoundException(fileName+" not found.");
      }
      file = url.openStream();
    }
    try{
      document = parser.parse(new InputSource(file));
    }finally{
      try{ file.close(); }catch(Exception e){}
    }
    return document;
  }
}
