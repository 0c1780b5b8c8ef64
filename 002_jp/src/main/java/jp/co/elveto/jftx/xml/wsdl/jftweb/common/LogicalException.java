package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

/**
 * Logical error of the jftweb web services. The same thing as the servlet one of the JFT core,
 * so it only carries its constructors over.
 */
public class LogicalException extends vic.jft.servlet.common.LogicalException {

    public LogicalException() { super(); }

    public LogicalException(String str) { super(str); }

    public LogicalException(Exception e, String msg) { super(e, msg); }
}
