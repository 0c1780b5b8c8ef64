/*
 * Extends the FileOprResultType bean with the MessageContext of the call that produced it, so the
 * transport can be released after the result has been read.
 */
package jp.co.elveto.jftx.xml.schema.skyweb;

import java.rmi.RemoteException;

import org.apache.axis2.context.MessageContext;

/**
 * FileOprResultType bean that also holds its MessageContext
 */

public class FileOprResultTypeEx
extends jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType {
	public MessageContext _messageContext;

	public FileOprResultTypeEx() {
		_messageContext = null;
	}
	
	/**
	 * base must be a FileOprResultType or the cast throws ClassCastException; its four fields are
	 * assigned directly.
	 */
	public FileOprResultTypeEx(Object base, MessageContext mc) {
		localFolderId  = ((FileOprResultType)base).localFolderId;
		localFolderPath  = ((FileOprResultType)base).localFolderPath;
		localFileList  = ((FileOprResultType)base).localFileList;
		localAction  = ((FileOprResultType)base).localAction;
		_messageContext = mc;
	}



	/**
	 * Does nothing without a context or an outgoing transport; otherwise asks that transport's
	 * sender to clean up this context.
	 */
	public void DisposeContext() throws RemoteException {
		if( _messageContext != null )
		{
			if( _messageContext.getTransportOut() != null ) {
				_messageContext.getTransportOut().getSender().cleanup(_messageContext);
			}
		}
	}
}
