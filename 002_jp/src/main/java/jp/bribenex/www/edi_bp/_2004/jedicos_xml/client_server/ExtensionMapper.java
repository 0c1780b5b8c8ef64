/*
 * Maps an XML schema type, given by namespace URI and type name, to its parsed Axis2 ADB object.
 * Only MessageHeader in the one namespace checked here is supported, and it is parsed from the
 * reader's current position.
 */
package jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server;

import javax.xml.stream.XMLStreamReader;

import org.apache.axis2.databinding.ADBException;

public class  ExtensionMapper{

  public static Object getTypeObject(java.lang.String namespaceURI,
                                       java.lang.String typeName,
                                       XMLStreamReader reader) throws Exception {

   if ( "http://www.bribenex.jp/edi-bp/2004/jedicos-xml/client-server".equals(namespaceURI) ){
        
           if(  "MessageHeader".equals(typeName)){

                return MessageHeader.Factory.parse(reader);

              }

      }
  
   // Reached for any other namespace or type name, and for a null one, since equals on the
   // constant returns false for null.
   throw new ADBException("Unsupported type " + namespaceURI + " " + typeName);
  }
 }
