package jp.co.elveto.jftx.xml.wsdl.jftjx;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.ConfirmDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.ConfirmDocumentResponse;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocumentResponse;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.PutDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.PutDocumentResponse;

import org.apache.axis2.AxisFault;

/**
 * JX procedure operations, called by JXMSTransferMessageReceiverInOut. The MessageHeader SOAP
 * header is not a parameter: the skeleton reads it from the current message context.
 */
public interface JXMSTransferSkeletonInterface extends Remote {

    public PutDocumentResponse putDocument(PutDocument param) throws RemoteException, AxisFault;

    public GetDocumentResponse getDocument(GetDocument param) throws RemoteException, AxisFault;

    public ConfirmDocumentResponse confirmDocument(ConfirmDocument param) throws RemoteException, AxisFault;
}
