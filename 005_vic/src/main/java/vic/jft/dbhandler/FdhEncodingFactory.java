/*
 * Two static lookups that read a text value from a porter DOM element. One uses the first
 * "encoding" element and the other the first "converting-encoding" element. getElementsByTagName
 * searches all descendants in document order, so a nested element with that tag also counts. The
 * argument must be an Element, or the cast throws ClassCastException.
 */
package vic.jft.dbhandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 業務PaketのPorter定義のエンコード情報を取得するFactory.
 */
public class FdhEncodingFactory {

    /**
     * エンコード情報を取得する.
     * porterのXML定義から、該当するエンコード情報を取得します。
     * @param porterDef "porter"要素.
     * @return エンコード
     */
    public static String getEncoding(Node porterDef){

        NodeList encodingList = ((Element)porterDef).getElementsByTagName("encoding");
        Element encoding = (Element)encodingList.item(0);
        // Only the first child node is read, so the result is null when the element or its first
        // child is missing. If that first child is an element rather than text, getNodeValue also
        // yields null.
        if (encoding != null && encoding.getFirstChild() != null) {
          return encoding.getFirstChild().getNodeValue();
        }else{
          return null;
        }
    }
    
    /**
     * 変換後エンコード情報を取得する.
     * porterのXML定義から、該当する変換後エンコード情報を取得します。
     * @param porterDef "porter"要素.
     * @return 変換後エンコード
     */
    public static String getConvertingEncoding(Node porterDef){
      NodeList encodingList = ((Element)porterDef).getElementsByTagName("converting-encoding");
      Element encoding = (Element)encodingList.item(0);
      if (encoding != null && encoding.getFirstChild() != null) {
        return encoding.getFirstChild().getNodeValue();
      }else{
        return null;
      }
    }
}
