package jp.co.elveto.jftx.xml.wsdl.skyweb;

/**
 *  SkyWebServiceCallbackHandler Callback class, Users can extend this class
 *  and implement their own receiveResult and receiveError methods.
 */
public abstract class SkyWebServiceCallbackHandler{



    /**
     * Stored as given and only handed back by getClientData. Nothing in this class reads it, so
     * any object, or null, may be kept here.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public SkyWebServiceCallbackHandler(Object clientData){
        // The reference is kept, not copied, so later changes to the object show up when the
        // callback runs.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public SkyWebServiceCallbackHandler(){
        // Every receiveResult and receiveError method in this class is an empty no-op. A subclass
        // overrides only the operations it cares about, and any result or error without an
        // override is silently dropped.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

    public Object getClientData() {
        // Returns null when the no-argument constructor was used.
        return clientData;
    }


    /**
     * call back method for reloadConfiguration method
     * override this method for handling normal response from reloadConfiguration operation
     */
    public void receiveResultreloadConfiguration(
             jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from reloadConfiguration operation
     */
    public void receiveErrorreloadConfiguration(java.lang.Exception e) {
    }

    /**
     * call back method for shutdownSkyKernel method
     * override this method for handling normal response from shutdownSkyKernel operation
     */
    public void receiveResultshutdownSkyKernel(
             jp.co.elveto.jftx.xml.schema.skyweb.ShutdownSkyKernelResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from shutdownSkyKernel operation
     */
    public void receiveErrorshutdownSkyKernel(java.lang.Exception e) {
    }

    /**
     * call back method for getScriptStatus method
     * override this method for handling normal response from getScriptStatus operation
     */
    public void receiveResultgetScriptStatus(
             jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from getScriptStatus operation
     */
    public void receiveErrorgetScriptStatus(java.lang.Exception e) {
    }

    /**
     * call back method for startSkyKernel method
     * override this method for handling normal response from startSkyKernel operation
     */
    public void receiveResultstartSkyKernel(
             jp.co.elveto.jftx.xml.schema.skyweb.StartSkyKernelResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from startSkyKernel operation
     */
    public void receiveErrorstartSkyKernel(java.lang.Exception e) {
    }

    /**
     * call back method for callScriptOperation method
     * override this method for handling normal response from callScriptOperation operation
     */
    public void receiveResultcallScriptOperation(
             jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from callScriptOperation operation
     */
    public void receiveErrorcallScriptOperation(java.lang.Exception e) {
    }

    /**
     * call back method for reloadSchedule method
     * override this method for handling normal response from reloadSchedule operation
     */
    public void receiveResultreloadSchedule(
             jp.co.elveto.jftx.xml.schema.skyweb.ReloadScheduleResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from reloadSchedule operation
     */
    public void receiveErrorreloadSchedule(java.lang.Exception e) {
    }

    /**
     * call back method for callFileOperation method
     * override this method for handling normal response from callFileOperation operation
     */
    public void receiveResultcallFileOperation(
             jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from callFileOperation operation
     */
    public void receiveErrorcallFileOperation(java.lang.Exception e) {
    }

    /**
     * call back method for callFolderOperation method
     * override this method for handling normal response from callFolderOperation operation
     */
    public void receiveResultcallFolderOperation(
             jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from callFolderOperation operation
     */
    public void receiveErrorcallFolderOperation(java.lang.Exception e) {
    }

    /**
     * call back method for runScript method
     * override this method for handling normal response from runScript operation
     */
    public void receiveResultrunScript(
             jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType result
                ) {
    }

    /**
     * Error handler
     * override this method for handling error response from runScript operation
     */
    public void receiveErrorrunScript(java.lang.Exception e) {
    }


}
