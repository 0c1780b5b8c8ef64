package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.jftweb.RetryHIndicationRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.RetryHIndicationResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ShCommandsRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ShCommandsResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ShDeleteFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ShDeleteFileResponse;

import org.apache.axis2.AxisFault;

/**
 * SHCommandServiceSkeletonInterface java skeleton interface for the axisService
 */
public interface SHCommandServiceSkeletonInterface extends Remote {
     /**
     *
     * 配信依頼ファイルの削除API。
     * ・削除種別が「D」の場合はファイルを削除する。
     * ・削除種別が「C」の場合はファイルを強制削除する。
     * ・削除種別が「R」の場合は復旧する。
     *
     * @param reqDoc shDeleteFileRequest
     * @return shDeleteFileResponse
     * @throws RemoteException
     */
     public ShDeleteFileResponse shDeleteFile(ShDeleteFileRequest reqDoc) throws RemoteException, AxisFault;

     /**
      *
      * 送信保留ファイル再開のAPI。
      *
      * @param reqDoc retryHIndicationRequest
      * @return retryHIndicationResponse
      * @throws RemoteException
      */
     public RetryHIndicationResponse retryHIndication(RetryHIndicationRequest reqDoc) throws RemoteException, AxisFault;

     /**
      * 配信用APIを起動する
      *
      * @param param shCommandsRequest
      * @return shCommandsResponse
      * @throws RemoteException
      */
     public ShCommandsResponse shCommands(ShCommandsRequest param) throws RemoteException, AxisFault;

}
