/*
 * Static helpers for reading W3C DOM trees: an attribute lookup that tells absence apart, text
 * gathering from direct children, first-match search among children or among all descendants, and
 * deep import into another document. The value getters combine a search with text gathering.
 */
package com.selvario.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOMを扱うためのユーティリティ。
 */
public class DOMUtility {

  /**
   * 属性値を返します。nodeがElementでない場合や属性がない場合はnullを返します。
   */
  public static String getAttribute(Node node, String name) {
    // Element.getAttribute returns an empty string for a missing attribute, so hasAttribute is
    // checked first in order to return null instead.
    if (node.getNodeType() != Node.ELEMENT_NODE || !((Element)node).hasAttribute(name)) {
      return null;
    }
    return ((Element)node).getAttribute(name);
  }

  /**
   * 直下のテキスト(CDATAを含む)をつなげて返します。テキストがなければnullを返します。
   */
  public static String getContentString(Node node) {
    StringBuffer sb = null;
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
      // Only direct children count; for <a>x<i>b</i></a> the nested "b" is skipped and the result
      // is "x".
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
        if (sb == null) {
          sb = new StringBuffer();
        }
        sb.append(n.getNodeValue());
      }
    }
    // With no text children the result is null, while an empty text node gives an empty string.
    return sb == null ? null : sb.toString();
  }

  /**
   * 指定された名前の最初の子要素を返します。なければnullを返します。
   */
  public static Element getElement(Node node, String name) {
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
        return (Element)n;
      }
    }
    return null;
  }

  /**
   * 指定された名前の子孫要素を文書順に探し、最初のものを返します。なければnullを返します。
   */
  public static Element searchElement(Node node, String name) {
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      if (name.equals(n.getNodeName())) {
        return (Element)n;
      }
      // Depth first: a match inside an earlier child wins over a later sibling.
      Element found = searchElement(n, name);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * 指定された名前の子要素のテキストを返します。子要素がなければnullを返します。
   */
  public static String getValueOfElement(Element element, String name) {
    Element child = getElement(element, name);
    return child == null ? null : getContentString(child);
  }

  /**
   * 指定された名前の子孫要素のテキストを返します。要素がなければnullを返します。
   */
  public static String getValueOfSearchedElement(Node node, String name) {
    Element found = searchElement(node, name);
    return found == null ? null : getContentString(found);
  }

  /**
   * nodeをその配下ごとdocのノードとして複製します。
   */
  public static Node copy(Document doc, Node node) {
    // With deep set to true, the whole subtree is copied into doc, and the copy has no parent
    // until it is appended.
    return doc.importNode(node, true);
  }

}
