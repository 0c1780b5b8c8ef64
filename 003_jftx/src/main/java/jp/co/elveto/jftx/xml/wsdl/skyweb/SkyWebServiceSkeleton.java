package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.text.MessageFormat;
import java.util.Date;

import javax.activation.DataHandler;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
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
 * SkyWebServiceSkeleton java skeleton for the axisService.
 * <p>
 * Also handles binary content
 * <p>
 * (creates remote files from attachments, or attaches local files to responses).
 */
public class SkyWebServiceSkeleton implements SkyWebServiceSkeletonInterface {

    /**
     * SkyWeb: sky_folder operation.
     * <p>
     * Pass through directly to the service.
     */
    @Override
    public FolderOprResultType callFolderOperation(FolderOprReqType req) throws RemoteException, AxisFault {
        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }

        try {
            return skyRMI.callFolderOperation(req);
        } catch (Exception ex) {
            reException(ex);
            return null;
        }
    }

    /**
     * SkyWeb: sky_file operation.
     * <p>
     * Check <code>Action</code> and: If the operation is <b>create</b>, then
     * create the remote file from a local file or the attached content.
     * <p>
     * If <code>get</code> and the attachment flag is set, attach each returned
     * file to the response.
     * <p>
     * Other actions are passed through to the service.
     * <p>
     * <li>If the file content cannot be read or written, throw an AxisFault
     */
    @Override
    public FileOprResultType callFileOperation(FileOprReqType req) throws RemoteException, AxisFault {
        FileOprResultType res = null;

        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }

        req.setInnerFlag(false);
        String fileAction = req.getAction();

        String actionCreate = "create";
        String actionGet = "get";

        if (fileAction == null) {
            // no action, do nothing.
        } else if (actionCreate.equals(fileAction)) {
            // try to create a remote file with attachment content.
            try {
                res = createFile(skyRMI, req);
            } catch (ServerException se) {
                reException(se);
            } catch (RemoteException re) {
                reException(re);
            } catch (IOException ex) {
                SkyUtils.throwAxisFault("SKYWS003E", (String) null, ex);
            }
        } else if (actionGet.equals(fileAction)) {
            // get remote file info and attach the files to the response.
            try {
                res = skyRMI.callFileOperation(req);
            } catch (Exception ex) {
                reException(ex);
            }
            boolean isAtt = req.getAttachmentFlag();
            if (isAtt) {
                FileListType fList = res.getFileList();
                FileType[] fileType = fList.getFile();
                for (int i = 0; i < fileType.length; i++) {
                    String folderPath = fileType[i].getFolderPath();
                    String fileName = fileType[i].getFileName();
                    try {
                        DataHandler fileBody = SkyUtils.getDataHandler(new File(folderPath, fileName));
                        fileType[i].setAttachmentFile(fileBody);
                    } catch (IOException ex) {
                        SkyUtils.throwAxisFault("SKYWS003E");
                    }
                }
            }

        } else {
            // not create/get action, call directly.
            try {
                res = skyRMI.callFileOperation(req);
            } catch (Exception ex) {
                reException(ex);
            }
        }
        return res;
    }

    /**
     * SkyWeb: ant_script_execution
     * <p>
     * If filePath names an existing file on the server side, it is used as the
     * file alias and fileBody is dropped.
     * <p>
     * Otherwise fileBody (the data from client side) is processed:
     * 1. create a temp file, write fileBody to temp.
     * 2. set temp file as file alias, set fileBody null.
     * 3. send to service.
     * <p>
     * If neither <code>filePath</code> and <code>FileBody</code> is set, let the service to show exception.
     */
    @Override
    public AntExecResultType runScript(AntExecReqTypeRequest req) throws RemoteException, AxisFault {
        AntExecReqType antExecRequest = req.getAntExecReqTypeRequest();
        boolean isFile = false;

        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }

        String antPath = antExecRequest.getFilePath();
        antExecRequest.setFileAlias(null);
        if (antPath != null) {
            File antFile = new File(antPath);
            if (antFile.exists()) {
                isFile = true;
                antExecRequest.setFileAlias(antPath);
                antExecRequest.setFileBody(null);
            }
        }

        if (!isFile) {
            // create a temp file
            DataHandler antBody = antExecRequest.getFileBody();
            antExecRequest.setFileBody(null);
            if (antBody != null) {
                try {
                    File tmpFile = SkyUtils.getTempFile();
                    SkyUtils.saveDataHandler(antBody, tmpFile);
                    antExecRequest.setFileAlias(tmpFile.getAbsolutePath());
                } catch (IOException ex) {
                    SkyUtils.throwAxisFault("SKYWS003E");
                }
            }
        }

        try {
            req.setAntExecReqTypeRequest(antExecRequest);
            return skyRMI.runScript(req);
        } catch (Exception ex) {
            reException(ex);
            return null;
        }
    }

    /**
     * SkyWeb: ant_script_status
     * <p>
     * Pass through.
     */
    @Override
    public AntScriptStatusType getScriptStatus(AntStatusReqType req) throws RemoteException, AxisFault {
        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }

        try {
            return skyRMI.getScriptStatus(req);
        } catch (Exception ex) {
            reException(ex);
            return null;
        }
    }

    /**
     * SkyWeb: ant_script_control
     * <p>
     * Pass through.
     */
    @Override
    public AntOprResultType callScriptOperation(AntOprReqType req) throws RemoteException, AxisFault {
        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }
        try {
            return skyRMI.callScriptOperation(req);
        } catch (Exception ex) {
            reException(ex);
            return null;
        }
    }

    /**
     * SkyWeb: reload_configuration
     * <p>
     * Pass through.
     */
    @Override
    public ReloadConfigurationResultType reloadConfiguration(ReloadConfigurationReqType req) throws RemoteException, AxisFault {
        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }
        try {
            return skyRMI.reloadConfiguration(req);
        } catch (Exception ex) {
            reException(ex);

            ReloadConfigurationResultType res = new ReloadConfigurationResultType();
            res.setResult(false);

            return res;
        }
    }

    /**
     * SkyWeb: reload_schedule
     * <p>
     * Pass through.
     */
    @Override
    public ReloadScheduleResultType reloadSchedule(ReloadScheduleReqType req) throws RemoteException, AxisFault {
        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }
        try {
            return skyRMI.reloadSchedule(req);
        } catch (Exception ex) {
            reException(ex);

            ReloadScheduleResultType res = new ReloadScheduleResultType();
            res.setResult(false);

            return res;
        }
    }

    /**
     * SkyWeb: start SKY Kernel.
     * Always reports success without contacting the kernel.
     */
    @Override
    public StartSkyKernelResultType startSkyKernel(StartSkyKernelReqType req) throws RemoteException, AxisFault {
        StartSkyKernelResultType res = new StartSkyKernelResultType();
        res.setStartResult(true);

        return res;
    }

    /**
     * SkyWeb: shutdown SKY Kernel.
     * <p>
     * Pass through.
     */
    @Override
    public ShutdownSkyKernelResultType shutdownSkyKernel(ShutdownSkyKernelReqType req) throws RemoteException, AxisFault {
        SkyWebServiceSkeletonInterface skyRMI = SkyWebServiceCacheMng.regetCache();

        if (skyRMI == null) {
            SkyUtils.throwAxisFault("SKYWS001E");
        }
        try {
            return skyRMI.shutdownSkyKernel(req);
        } catch (Exception ex) {
            reException(ex);
            ShutdownSkyKernelResultType res = new ShutdownSkyKernelResultType();
            res.setStopResult(false);
            return res;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="internal operation functions...">
    /**
     * Create remote file with attachment file or content.
     * <p>
     * All files created at {Real Folder Path}/SKYWSWK{timestamp}{seq}/skywswk{xxxx}.wk
     *
     * @param kernel SkyWeb server
     * @param req    create file request xml param
     * @return remote create file service result
     */
    private FileOprResultType createFile(SkyWebServiceSkeletonInterface kernel, FileOprReqType req) throws RemoteException, AxisFault, IOException {

        FileOprResultType resp = null;
        String realFolderPath = null;

        // resolve the real folder path for the temp dir
        try {
            realFolderPath = getFolderPath(kernel, req);
        } catch (Exception ex) {
            reException(ex);
        }

        if (realFolderPath == null) {
            // cannot get folder path, not found.
            SkyUtils.throwAxisFault("SKYFM013W");
        }

        String filePath = req.getFilePath();
        File tempDir = null;
        File tempFile = null;
        try {
            if (filePath != null && new File(filePath).canRead()) {
                // getting file exists, use it directly
                tempDir = getTempDir(realFolderPath);

                // create a new wk file under tempDir (will deleted after operation).
                tempFile = getTempFile(tempDir);

                if (req.getAttachmentFlag()) {
                    // move the file at filePath.
                    SkyUtils.renameFile(new File(filePath), tempFile, true);
                } else {
                    // copy local file (will not change filePath item)
                    SkyUtils.copyFile(new File(filePath), tempFile, false);
                }
            } else {
                if (req.getFileBody() != null) {
                    // set content to file, and set new file to requested.
                    tempDir = getTempDir(realFolderPath);

                    // create a new wk file under tempDir (will deleted after operation).
                    tempFile = getTempFile(tempDir);

                    SkyUtils.saveDataHandler(req.getFileBody(), tempFile, true);
                } else {
                    // not found any file content, exception!
                    SkyUtils.throwAxisFault("SKYWS002W");
                }
            }
        } catch (IOException e) {
            delDir(tempDir);
            throw e;
        }

        req.setFilePath(tempFile.getAbsolutePath());
        req.setFileBody(null);
        try {
            resp = kernel.callFileOperation(req);
        } catch (Exception ex) {
            reException(ex);
        } finally {
            // delete all temp files, and Temp dir.
            delDir(tempDir);
        }
        if (resp == null) {
            // not found any response
            SkyUtils.throwAxisFault("SKYWS002W");
        }
        return resp;
    }

    /**
     * Create sub temp directory in its parent dir.
     *
     * @param folderPath Parent dir.
     * @return created temp dir.
     * @throws java.io.IOException if the parent dir not exists or
     *                             cannot create the sub dir for any reason.
     */
    private File getTempDir(String folderPath) throws IOException {
        // create the wk file to parent dir
        File pdir = new File(folderPath);
        if (pdir == null || (!pdir.isDirectory()) || (!pdir.canWrite())) {
            throw new IOException("cannot create sub-directory in directory " + folderPath + ".");
        }

        // create a new wk folder under folderPath (will deleted after operation).
        File wdir = new File(pdir, getWorkDirId());

        if (!wdir.mkdir()) {
            // unable create wk folder.
            throw new IOException("cannot create sub-directory in directory " + folderPath + ".");
        }

        return wdir;
    }

    private File getTempFile(File dir) throws IOException {
        // temp file operation code.
        return File.createTempFile("skywswk", ".wk", dir);
    }

    /**
     * Delete all files in <code>dir</code>, and the <code>dir</code> its self.
     * <p>
     * If found sub directories in <code>dir</code>, then delete it with <code>delDir()</code>.
     * <p>
     * Do nothing if <code>dir</code> is <code>null</code>.
     *
     * @param dir Need to delete.
     */
    private void delDir(File dir) {
        if (dir == null) {
            return;
        }

        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                delDir(files[i]);
            } else {
                files[i].delete();
            }
        }
        dir.delete();
    }
    private static int FOLDER_ID_SEQ = 1;

    private static synchronized String getWorkDirId() {
        String id = MessageFormat.format("SKYWSWK{0,date,yyyyMMddHHmmssSSS}{1,number,00000}",
            new Date(), FOLDER_ID_SEQ);

        FOLDER_ID_SEQ++;

        return id;
    }

    /**
     * Look up the real folder path of the request's folder id or folder path.
     *
     * @return the folder path, or null unless exactly one folder is found
     */
    private String getFolderPath(SkyWebServiceSkeletonInterface kernel, FileOprReqType req) throws RemoteException, AxisFault {
        FolderOprReqType folderReq = new FolderOprReqType();

        String orgFolderId = req.getFolderId();
        String orgFolderPath = req.getFolderPath();
        if (orgFolderId != null && (!orgFolderId.equals(""))) {
            folderReq.setFolderId(orgFolderId);
            folderReq.setFolderPath(null);
        } else {
            folderReq.setFolderId(null);
            folderReq.setFolderPath(orgFolderPath);
        }
        folderReq.setAction("get_folder_list");

        FolderOprResultType resp = null;
        resp = kernel.callFolderOperation(folderReq);

        FolderType[] list = resp.getFolderInfo();

        if (list != null && list.length == 1) {
            return list[0].getFolderPath();
        } else {
            return null;
        }
    }

    private static void reException(Exception ex) throws AxisFault, RemoteException {
        if (ex instanceof RemoteException) {
            RemoteException re = (RemoteException) ex;

            Throwable th = re.getCause();

            if (th != null && th instanceof AxisFault) {
                throw (AxisFault) th;
            } else {
                SkyWebServiceCacheMng.reset();
                throw re;
            }
        } else {
            throw AxisFault.makeFault(ex);
        }
    }
// </editor-fold>
}
