package jp.co.elveto.jftx.xml.wsdl.jftweb;

import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfoResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ReceiveFileCountsResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFileListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.UnreceiveCountResponse;

/**
 * SHStatusServiceCallbackHandler Callback class, Users can extend this class and implement their own
 * receiveResult and receiveError methods.
 */
public abstract class SHStatusServiceCallbackHandler {

    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking Web service call is finished and appropriate method of this CallBack is called.
     *
     * @param clientData Object mechanism by which the user can pass in user data that will be available at the time this callback is called.
     */
    public SHStatusServiceCallbackHandler(Object clientData) {
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public SHStatusServiceCallbackHandler() {
        this.clientData = null;
    }

    /**
     * Get the client data
     */
    public Object getClientData() {
        return clientData;
    }

    // Async Send file
    public void receiveResultgetSendFile(
            SendPhsFileResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetSendFile(java.lang.Exception e) {
    }

    // Async Receive file list
    public void receiveResultgetReceiveFileList(
            FileMngListResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetReceiveFileList(java.lang.Exception e) {
    }

    // Async Send finished list
    public void receiveResultgetSendFinished(
            SendFileListResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetSendFinished(java.lang.Exception e) {
    }

    // Async File info
    public void receiveResultgetFileMngDtlInfo(
            FileMngDtlInfoResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetFileMngDtlInfo(java.lang.Exception e) {
    }

    // Async Receive file counts
    public void receiveResultgetReceiveFileCounts(
            ReceiveFileCountsResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetReceiveFileCounts(java.lang.Exception e) {
    }

    // Async Unreceive file counts
    public void receiveResultgetUnreceiveCount(
            UnreceiveCountResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetUnreceiveCount(java.lang.Exception e) {
    }

    // Async Send file list
    public void receiveResultgetSendFileList(
            FileMngListResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetSendFileList(java.lang.Exception e) {
    }

    // Async Send wait list
    public void receiveResultgetSendWaitList(
            SendFileListResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorgetSendWaitList(java.lang.Exception e) {
    }

    // Async Check UnyoID
    public void receiveResultcheckUnyoId(
            SendPhsFileResponse result) {
    }

    /**
     * Auto generated method signature for Asynchronous Invocations
     *
     * @param e
     */
    public void receiveErrorcheckUnyoId(java.lang.Exception e) {
    }

}
