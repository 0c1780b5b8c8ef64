/*
 * Builds and checks AS2 message headers through classes loaded by name. addCreator and addParser
 * instantiate a class by its no-argument constructor and append it, so registration order is run
 * order, and a class added twice runs twice. createHeaders passes one map through every creator;
 * parseHeaders runs every parser over the request and response sessions.
 */
package vic.jplan.net.as2.util;

import java.util.ArrayList;
import java.util.HashMap;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;

public class HeaderManager {
  private ArrayList creators = new ArrayList();
  private ArrayList parsers = new ArrayList();

  public HashMap<String, String> createHeaders(
    AS2Session session,
    AS2Parameter param)
    throws AS2Exception{
    // Uses the session's own map when it has one, so creators write into that map and the caller
    // gets the same object back; only a null gets a fresh map.
    HashMap<String, String> headers = session.getHeaders();
    if(headers == null) headers = new HashMap<String, String>();
    for(int i = 0; i < creators.size(); i++){
      HeaderCreator creator = (HeaderCreator) creators.get(i);
      creator.createHeaders(session, headers, param);
    }
    return headers;
  }

  public void parseHeaders(
    AS2Session reqs,
    AS2Session ress
    )throws AS2Exception {
      parseHeaders(reqs,ress,true);
    }

  public void parseHeaders(
          AS2Session reqs,
          AS2Session ress,
          boolean isChkExist
          )throws AS2Exception {
    // A failing parser does not stop the rest; after all have run, only the first failure is
    // rethrown.
    AS2Exception error = null;
    for(int i = 0; i < parsers.size(); i++){
      try{
        HeaderParser parser = (HeaderParser) parsers.get(i);
        parser.parseHeaders(reqs, ress,isChkExist);
      }catch(AS2Exception ex){
        if(error == null){
          error = ex;
        }
      }
    }
    if(error != null){
      throw error;
    }
  }


  public void addCreator(String className) throws AS2Exception{
    HeaderCreator creator = null;
    try{
      // The cast comes after construction, so a class that is not a HeaderCreator still has its
      // constructor run; other reflective failures become Creator.CreateError.
      creator = (HeaderCreator) Class.forName(className).getDeclaredConstructor().newInstance();
    }catch(ClassNotFoundException ex){
      throw new AS2Exception("Creator.ClassNotFound", className, ex);
    }catch(ClassCastException ex){
      throw new AS2Exception("Creator.NotHeaderCreator", className);
    }catch(Exception ex){
      throw new AS2Exception("Creator.CreateError", className, ex);
    }
    creators.add(creator);
  }

  public void addParser(String className) throws AS2Exception{
    HeaderParser parser = null;
    try{
      parser = (HeaderParser) Class.forName(className).getDeclaredConstructor().newInstance();
    }catch(ClassNotFoundException ex){
      throw new AS2Exception("Parser.ClassNotFound", className, ex);
    }catch(ClassCastException ex){
      throw new AS2Exception("Parser.NotHeaderParser", className);
    }catch(Exception ex){
      throw new AS2Exception("Parser.CreateError", className, ex);
    }
    parsers.add(parser);
  }


}
