package jp.co.elveto.jftx.xml.schema.jftweb;

import java.rmi.RemoteException;

import org.apache.axis2.context.MessageContext;

/**
 * SendPhsFileResponse bean that also holds its MessageContext, so that the attached file can still be read
 * after the call returns. SHStatusServiceStub.getSendFile returns this class.
 */
public class SendPhsFileResponseEx extends SendPhsFileResponse {
	/**
	 * Null when built with the no-argument constructor, and DisposeContext then does nothing.
	 */
	public MessageContext _messageContext;

	public SendPhsFileResponseEx() {
		_messageContext = null;
	}

	/**
	 * base must be a SendPhsFileResponse. Its fields are assigned, not copied.
	 */
	public SendPhsFileResponseEx(Object base, MessageContext mc) {
		SendPhsFileResponse src = (SendPhsFileResponse) base;
		setResult(src.getResult());
		setFileName(src.getFileName());
		setFile(src.getFile());
		setFiles(src.getFiles());
		setFileKeyInfo(src.getFileKeyInfo());
		setFileKeyInfos(src.getFileKeyInfos());
		setNeedComEnd(src.getNeedComEnd());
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
