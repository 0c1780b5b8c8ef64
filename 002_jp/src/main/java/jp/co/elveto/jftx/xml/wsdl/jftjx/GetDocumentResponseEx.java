package jp.co.elveto.jftx.xml.wsdl.jftjx;

import java.rmi.RemoteException;

import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocumentResponse;

import org.apache.axis2.context.MessageContext;

/**
 * GetDocumentResponse bean that also holds its MessageContext, so that the attached document can
 * still be read after the call returns. JXMSTransferStub.getDocument returns this class.
 */
public class GetDocumentResponseEx extends GetDocumentResponse {
	/**
	 * Null when built with the no-argument constructor, and DisposeContext then does nothing.
	 */
	public MessageContext _messageContext;

	public GetDocumentResponseEx() {
		_messageContext = null;
	}

	/**
	 * base must be a GetDocumentResponse. Its fields are assigned, not copied.
	 */
	public GetDocumentResponseEx(Object base, MessageContext mc) {
		GetDocumentResponse src = (GetDocumentResponse) base;
		setGetDocumentResult(src.getGetDocumentResult());
		setMessageId(src.getMessageId());
		setSenderId(src.getSenderId());
		setReceiverId(src.getReceiverId());
		setFormatType(src.getFormatType());
		setDocumentType(src.getDocumentType());
		setCompressType(src.getCompressType());
		setData(src.getData());
		_messageContext = mc;
	}

	/**
	 * Hands the context to the outgoing transport's sender for cleanup. Skipped when there is no
	 * context or no outgoing transport.
	 */
	public void DisposeContext() throws RemoteException {
		if (_messageContext != null) {
			if (_messageContext.getTransportOut() != null) {
				_messageContext.getTransportOut().getSender().cleanup(_messageContext);
			}
		}
	}
}
