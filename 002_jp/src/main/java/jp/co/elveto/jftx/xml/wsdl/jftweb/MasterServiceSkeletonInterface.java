package jp.co.elveto.jftx.xml.wsdl.jftweb;

/**
 *  MasterServiceSkeletonInterface java skeleton interface for the axisService
 */
public interface MasterServiceSkeletonInterface extends java.rmi.Remote{

     
         /**
         * Auto generated method signature
         * @param storeJXMessageIdRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdResponse storeJXMessageId(jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdRequest storeJXMessageIdRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param businessListRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.BusinessListResponse getBusinessList(jp.co.elveto.jftx.xml.schema.jftweb.BusinessListRequest businessListRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param reschkbnRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.ReschkbnResponse checkRestriction(jp.co.elveto.jftx.xml.schema.jftweb.ReschkbnRequest reschkbnRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param webPrtInfoRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoResponse getWebPrt(jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoRequest webPrtInfoRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param checkJXMessageIdRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdResponse checkJXMessageId(jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdRequest checkJXMessageIdRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param etcValueByTermRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.EtcValueResponse getValueByTERM_ETC(jp.co.elveto.jftx.xml.schema.jftweb.EtcValueByTermRequest etcValueByTermRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param fileListRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.FileListResponse getFileList(jp.co.elveto.jftx.xml.schema.jftweb.FileListRequest fileListRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param systemInfoRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoResponse getSystemInfo(jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoRequest systemInfoRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param termIdByTermEtcReq
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.TermIdResponse getTermIdByTERM_ETC(jp.co.elveto.jftx.xml.schema.jftweb.TermIdByTermEtcRequest termIdByTermEtcReq)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param etcValueByFileRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.EtcValueResponse getValueByFILE_ETC(jp.co.elveto.jftx.xml.schema.jftweb.EtcValueByFileRequest etcValueByFileRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     

}
