package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadScheduleReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadScheduleResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ShutdownSkyKernelReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ShutdownSkyKernelResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.StartSkyKernelReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.StartSkyKernelResultType;

import org.apache.axis2.AxisFault;

/**
 * SkyWebServiceSkeletonInterface java skeleton interface for the axisService.
 */
public interface SkyWebServiceSkeletonInterface extends Remote {

    /**
     * SkyWeb: SKY folder operation
     */
    public FolderOprResultType callFolderOperation(FolderOprReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: SKY file operation
     */
    public FileOprResultType callFileOperation(FileOprReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: ant script invoke operation
     */
    public AntExecResultType runScript(AntExecReqTypeRequest req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: ant script status get operation
     */
    public AntScriptStatusType getScriptStatus(AntStatusReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: ant script control operation
     */
    public AntOprResultType callScriptOperation(AntOprReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: reload SKY Kernel configuration
     */
    public ReloadConfigurationResultType reloadConfiguration(ReloadConfigurationReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: reload SKY Kernel schedule.
     */
    public ReloadScheduleResultType reloadSchedule(ReloadScheduleReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: start SKY Kernel
     */
    public StartSkyKernelResultType startSkyKernel(StartSkyKernelReqType req) throws RemoteException, AxisFault;

    /**
     * SkyWeb: shutdown SKY Kernel.
     */
    public ShutdownSkyKernelResultType shutdownSkyKernel(ShutdownSkyKernelReqType req) throws RemoteException, AxisFault;
}
