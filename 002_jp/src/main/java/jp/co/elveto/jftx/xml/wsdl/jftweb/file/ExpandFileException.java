/*
 * Error raised by ExpandFile implementations when the size limits or record format checks fail.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.file;

import vic.jplan.util.DException;

public class ExpandFileException extends DException {
	private ExpandFile ef = null;
	private String ex = null;
	public ExpandFileException(){}
	public ExpandFileException(String exception){
		super(exception);
	}
	public ExpandFileException(String s, Throwable e)
	{
		super(e,s);
	}
}
