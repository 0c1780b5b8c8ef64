/*
 * Resolves an XML schema type, given as a namespace URI and a local type name, to the bean parsed
 * from a StAX reader by that type's generated Factory. Each pair in the one namespace maps to one
 * bean class, and the reader is handed over unchanged so the Factory consumes the element's
 * content. Any pair it does not know ends in an ADBException. The class keeps no state, so calls
 * need no order.
 */
package jp.co.elveto.jftx.xml.schema.skyweb;

import java.io.Serializable;

public  class  ExtensionMapper implements Serializable
{

  /**
   * Returns the parsed bean for the first matching pair; a null namespaceURI or typeName matches
   * no check, because the literal's equals returns false on null.
   */
  public static java.lang.Object getTypeObject(java.lang.String namespaceURI,
                                               java.lang.String typeName,
                                               javax.xml.stream.XMLStreamReader reader) throws java.lang.Exception
  {

    // Every check tests the same namespace literal, so a type name that is right but sits in
    // another namespace still fails all twelve checks.
    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "MonitorPatternType".equals(typeName)){

      return MonitorPatternType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "PropertyType".equals(typeName)){

      return PropertyType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "FileExecInfoType".equals(typeName)){

      return FileExecInfoType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "AntExecReqType".equals(typeName)){

      return AntExecReqType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "FolderType".equals(typeName)){

      return FolderType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "FileListType".equals(typeName)){

      return FileListType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "ContextType".equals(typeName)){

      return ContextType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "AntScriptType".equals(typeName)){

      return AntScriptType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "FileType".equals(typeName)){

      return FileType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "MonitorPolicyType".equals(typeName)){

      return MonitorPolicyType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "AntErrorType".equals(typeName)){

      return AntErrorType.Factory.parse(reader);


    }

    if ("http://ps.elveto.co.jp/ns/jft/schema/skyweb".equals(namespaceURI) && "AntStatusType".equals(typeName)){

      return AntStatusType.Factory.parse(reader);


    }

    // Reached only when no pair matched; the message names both the namespace and the type so the
    // caller can see which pair was rejected.
    throw new org.apache.axis2.databinding.ADBException("Unsupported type " + namespaceURI + " " + typeName);
  }

}
