package jp.co.elveto.jftx.xml.wsdl.skyweb;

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
import org.apache.axis2.client.Options;

/**
 * Sky web service client implementing <code>SkyWebServiceSkeletonInterface</code>
 * by delegating to a <code>SkyWebServiceStub</code>.
 */
public class SkyWebServiceSoap implements SkyWebServiceSkeletonInterface {

    private SkyWebServiceStub stub = null;

    /**
     * Create new instance via <code>url</code> address.
     *
     * @param url SkyWebService URL.
     *
     * @throws AxisFault If the stub cannot be created.
     */
    public SkyWebServiceSoap(String url) throws AxisFault {
        stub = new SkyWebServiceStub(url);
    }

    /**
     * Create new instance via stub instance.
     *
     * @param stub The <code>SkyWebServiceStub</code> to use.
     *
     * @throws AxisFault if <code>stub</code> is null.
     */
    public SkyWebServiceSoap(SkyWebServiceStub stub) throws AxisFault {
        if (stub == null) {
            throw new AxisFault("No stub specified.");
        }
        this.stub = stub;
    }

    /**
     * Folder operation service.
     */
    @Override
    public FolderOprResultType callFolderOperation(FolderOprReqType folderOprRequest) throws RemoteException, AxisFault {
        return stub.callFolderOperation(folderOprRequest);
    }
    
    /**
     * File operation service.
     */
    @Override
    public FileOprResultType callFileOperation(FileOprReqType fileOprRequest) throws RemoteException, AxisFault {
        return stub.callFileOperation(fileOprRequest);
    }

    /**
     * Call ant service.
     */
    @Override
    public AntExecResultType runScript(AntExecReqTypeRequest reqDoc) throws RemoteException, AxisFault {
        return stub.runScript(reqDoc);
    }

    /**
     * Get ant script running status.
     */
    @Override
    public AntScriptStatusType getScriptStatus(AntStatusReqType antStatusRequest) throws RemoteException, AxisFault {
        return stub.getScriptStatus(antStatusRequest);
    }

    /**
     * Ant script operation call service.
     */
    @Override
    public AntOprResultType callScriptOperation(AntOprReqType antOprRequest) throws RemoteException, AxisFault {
        return stub.callScriptOperation(antOprRequest);
    }

    /**
     * Reload SKY configuration service.
     */
    @Override
    public ReloadConfigurationResultType reloadConfiguration(ReloadConfigurationReqType req) throws RemoteException, AxisFault {
        return stub.reloadConfiguration(req);
    }

    /**
     * Reload SKY schedule service.
     */
    @Override
    public ReloadScheduleResultType reloadSchedule(ReloadScheduleReqType req) throws RemoteException, AxisFault {
        return stub.reloadSchedule(req);
    }

    /**
     * Start SKY Kernel service.
     */
    @Override
    public StartSkyKernelResultType startSkyKernel(StartSkyKernelReqType reqDoc) throws RemoteException, AxisFault {
        return stub.startSkyKernel(reqDoc);
    }

    /**
     * Shut SKY Kernel service.
     */
    @Override
    public ShutdownSkyKernelResultType shutdownSkyKernel(ShutdownSkyKernelReqType reqDoc) throws RemoteException, AxisFault {
        return stub.shutdownSkyKernel(reqDoc);
    }

    /**
     * Set timeout to whole service configuration.
     * @param timeout timeout in milliseconds
     */
    public void setTimeout(long timeout) {
        Options option = stub._getServiceClient().getOptions();

        option.setTimeOutInMilliSeconds(timeout);
        option.setProperty("SO_TIMEOUT", (int) timeout);
        option.setProperty("CONNECTION_TIMEOUT", (int) timeout);
        stub._getServiceClient().setOptions(option);

    }

    /**
     * @return current timeout in milliseconds.
     */
    public long getTimeout() {
        Options option =  stub._getServiceClient().getOptions();

        return option.getTimeOutInMilliSeconds();
    }
}
