package jp.co.elveto.jftx.xml.wsdl.jftweb;

/**
 *  ComEndServiceSkeletonInterface java skeleton interface for the axisService
 */
public interface ComEndServiceSkeletonInterface extends java.rmi.Remote{

     
         /**
         * Auto generated method signature
         * @param comEndRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse centerActFileReceived(jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest comEndRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param comEndRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse termActFileReceived(jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest comEndRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param comEndRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse centerActFileSent(jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest comEndRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     
         /**
         * Auto generated method signature
         * @param comEndRequest
     */
     public jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse termActFileSent(jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest comEndRequest)
        throws java.rmi.RemoteException
      ,org.apache.axis2.AxisFault
     ;
     

}
