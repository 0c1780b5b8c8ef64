/*
 * Commons Net parser factory that maps a system-type key to a class name stored under
 * "list.parser." plus the key in a FuResource. It loads that class reflectively and instantiates
 * it through its no-argument constructor. Each failing step is reported as a
 * ParserInitializationException, and creation from an FTPClientConfig is refused.
 */
package vic.jft.sky.ant.task;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.parser.FTPFileEntryParserFactory;
import org.apache.commons.net.ftp.parser.ParserInitializationException;

import vic.jft.util.FuResource;

/**
 * リソースに定義されたクラス名からFTPFileEntryParserを生成する<br>
 * ファクトリです。
 */
public class FsatFTPFileEntryParserFactory
    implements FTPFileEntryParserFactory {
  private FuResource resource = null;
  private static final String RES_KEY = "list.parser.";

  public FsatFTPFileEntryParserFactory(String baseName,String type)
      throws Exception {
    this.resource = FuResource.getInstance(baseName,null,type);
  }

  public FsatFTPFileEntryParserFactory(FuResource resource) {
    this.resource = resource;
  }

  public FTPFileEntryParser createFileEntryParser(String key)
      throws ParserInitializationException {
    // Example: key UNIX reads the entry list.parser.UNIX.
    String className = resource.getValue(RES_KEY + key);
    if(className == null){
        String msg = "key "+ RES_KEY + key + " not found.";
        throw new ParserInitializationException(msg);
    }
    Class c = null;
    Object o = null;    
    try {
      c = Class.forName(className);
    } catch(ClassNotFoundException cnfe) {
      String msg = "Class " + className + " not found.";
      throw new ParserInitializationException(msg,cnfe);
    }
    try {
      // Needs an accessible no-argument constructor; a new parser is built on every call and
      // nothing is cached.
      o = c.getDeclaredConstructor().newInstance();
    } catch(Exception e) {
      String msg = "cannot create " + className + " instance.";
      throw new ParserInitializationException(msg,e);
    } 
    // The type is checked only after construction, so any class named in the resource gets
    // instantiated first.
    if(!(o instanceof FTPFileEntryParser)) {
      String msg = "Class " + className + " is not FTPFileEntryParser.";
      throw new ParserInitializationException(msg);
    }
    return((FTPFileEntryParser) o);
  }

  public FTPFileEntryParser createFileEntryParser(FTPClientConfig config)
      throws ParserInitializationException {
    // Always throws, so callers must use the key-based method.
    throw new ParserInitializationException("not supported.");
  }
}
