/*
 * Splits a header value like multipart/signed; micalg=sha1 into a bare name and a parameter map,
 * remembering first-seen key order for toString. Values are kept as written, quotes included.
 * getParam strips quotes on read, and getName and check fall back to case-insensitive key
 * matching.
 */
package vic.jplan.net.as2.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class HeaderValue {
  private String name = null;
  private HashMap params = new HashMap();
  private ArrayList order = new ArrayList();

  /**
   * A token without = becomes the name, and the last such token wins. A token starting with = is
   * skipped, and key= stores an empty string.
   */
  public HeaderValue(String value){
    StringTokenizer st = new StringTokenizer(value,";");
    while(st.hasMoreTokens()){
      String param = st.nextToken().trim();
      if(param == null || param.length() == 0){
        continue;
      }
      int pos = param.indexOf("=");
      if(pos < 0){
        name = param;
      }else{
        if(pos == 0){
          continue;
        }
        String n = param.substring(0,pos).trim();
        String v = null;
        if(param.length() > pos + 1){
          v = param.substring(pos + 1).trim();
        }else{
          v = new String();
        }
        params.put(n,v);
        order.add(n);
      }
    }
  }
  public String getName(){
    return name;
  }
  public HashMap getParams(){
    return params;
  }
  /**
   * Exact-case lookup. A value over one character drops a leading quote, then a trailing one if
   * present, so "abc" becomes abc.
   */
  public String getParam(String name){
    String v = (String) params.get(name);
    if(v == null){
      return v;
    }else{
      if(v.length() > 1){
        char s = v.charAt(0);
        if(s == '"'){
          v = v.substring(1);
          char e = v.charAt(v.length() - 1);
          if(e == '"'){
            v = v.substring(0,v.length() - 1);
          }
        }
      }
    }
    return v;
  }

  /**
   * Returns the key as stored, e.g. Micalg for a request of micalg, ready to pass to getParam.
   */
  public String getName(String name){
    String v = (String) params.get(name);
    if(v != null){
      return name;
    }
    Iterator i = params.keySet().iterator();
    while(i.hasNext()){
      v = (String)i.next();
      if(name.equalsIgnoreCase(v)){
        return v;
      }
    }
    return null;
  }

  /**
   * A null value counts as empty, so it matches a present key= parameter; quotes in the stored
   * value take part in the comparison.
   */
  public boolean check(String name,String value){
    String v = (String) params.get(name);
    if(v == null){
      String wk = null;
      Iterator i = params.keySet().iterator();
      while(i.hasNext()){
        wk = (String)i.next();
        if(name.equalsIgnoreCase(wk)){
          v = (String) params.get(wk);
          break;
        }
      }
      if(v == null){
        return false;
      }
    }
    if(value == null){
      value = new String();
    }
    if(value.equalsIgnoreCase(v)){
      return true;
    }
    return false;
  }
  public String toString(){
    StringBuffer sb = new StringBuffer(256);
    if(name != null){
      sb.append(name);
    }
    for(int i = 0; i < order.size(); i++){
      if(((i == 0) && (name != null))||(i != 0)){
        sb.append("; ");
      }
      String n = (String) order.get(i);
      sb.append(n);
      sb.append("=");
      sb.append(params.get(n));
    }
    return new String(sb);
  }

}
