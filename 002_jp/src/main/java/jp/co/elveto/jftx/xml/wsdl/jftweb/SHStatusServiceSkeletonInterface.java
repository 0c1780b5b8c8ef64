/*
 * Declares the SHStatusService operations: receive and send file lists, unreceived and received
 * counts, one file's detail, the send-wait and send-finished lists, and two calls taking
 * SendPhsFileRequest. Every method may throw RemoteException or AxisFault.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfoRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfoResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ReceiveFileCountsRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ReceiveFileCountsResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFileListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFinishedListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendWaitListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.UnreceiveCountRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.UnreceiveCountResponse;

import org.apache.axis2.AxisFault;

/**
 * SHStatusService operations, called by SHStatusServiceMessageReceiverInOut.
 */
public interface SHStatusServiceSkeletonInterface extends Remote {

    /**
     * Receive and send lists share one request type and one response type and differ only by
     * operation.
     */
    public FileMngListResponse getReceiveFileList(FileMngListRequest reqDoc) throws RemoteException, AxisFault;

    public FileMngListResponse getSendFileList(FileMngListRequest reqDoc) throws RemoteException, AxisFault;

    public UnreceiveCountResponse getUnreceiveCount(UnreceiveCountRequest reqDoc) throws RemoteException, AxisFault;

    public FileMngDtlInfoResponse getFileMngDtlInfo(FileMngDtlInfoRequest reqDoc) throws RemoteException, AxisFault;

    public ReceiveFileCountsResponse getReceiveFileCounts(ReceiveFileCountsRequest reqDoc) throws RemoteException, AxisFault;

    /**
     * The wait and finished lists take different request types but answer with the same
     * SendFileListResponse.
     */
    public SendFileListResponse getSendWaitList(SendWaitListRequest reqDoc) throws RemoteException, AxisFault;

    public SendFileListResponse getSendFinished(SendFinishedListRequest reqDoc) throws RemoteException, AxisFault;

    /**
     * getSendFile and checkUnyoId take the same request type and both answer with
     * SendPhsFileResponse.
     */
    public SendPhsFileResponse getSendFile(SendPhsFileRequest reqDoc) throws RemoteException, AxisFault;

    public SendPhsFileResponse checkUnyoId(SendPhsFileRequest reqDoc) throws RemoteException, AxisFault;
}
