package jp.co.elveto.jftx.xml.wsdl.jftweb;

/**
 *  MasterServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class MasterServiceCallbackHandler{



    /**
     * Returned unchanged by getClientData and available to every receive method below. Each
     * operation has a result and an error method, and all of them have empty bodies, so a subclass
     * must override both methods of an operation or the outcome is dropped silently.
     * getValueByTERM_ETC and getValueByFILE_ETC both deliver an EtcValueResponse. Because the
     * parameter type cannot tell them apart, code meant for one must go in the method named for
     * that operation, or it will not run.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public MasterServiceCallbackHandler(Object clientData){
        // Stored as given, with no copy and no check. Passing null has the same effect as the
        // no-argument constructor, and later callbacks then see null.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public MasterServiceCallbackHandler(){
        // Set explicitly so getClientData returns null when no user data was supplied.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the same reference given to the constructor, or null. Because this field is
        // protected, a subclass that reassigns it changes what later callbacks and callers of this
        // getter see.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for storeJXMessageId method
            * override this method for handling normal response from storeJXMessageId operation
            */
           public void receiveResultstoreJXMessageId(
                    jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from storeJXMessageId operation
           */
            public void receiveErrorstoreJXMessageId(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getBusinessList method
            * override this method for handling normal response from getBusinessList operation
            */
           public void receiveResultgetBusinessList(
                    jp.co.elveto.jftx.xml.schema.jftweb.BusinessListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getBusinessList operation
           */
            public void receiveErrorgetBusinessList(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for checkRestriction method
            * override this method for handling normal response from checkRestriction operation
            */
           public void receiveResultcheckRestriction(
                    jp.co.elveto.jftx.xml.schema.jftweb.ReschkbnResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from checkRestriction operation
           */
            public void receiveErrorcheckRestriction(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getWebPrt method
            * override this method for handling normal response from getWebPrt operation
            */
           public void receiveResultgetWebPrt(
                    jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getWebPrt operation
           */
            public void receiveErrorgetWebPrt(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for checkJXMessageId method
            * override this method for handling normal response from checkJXMessageId operation
            */
           public void receiveResultcheckJXMessageId(
                    jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from checkJXMessageId operation
           */
            public void receiveErrorcheckJXMessageId(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getValueByTERM_ETC method
            * override this method for handling normal response from getValueByTERM_ETC operation
            */
           public void receiveResultgetValueByTERM_ETC(
                    jp.co.elveto.jftx.xml.schema.jftweb.EtcValueResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getValueByTERM_ETC operation
           */
            public void receiveErrorgetValueByTERM_ETC(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getFileList method
            * override this method for handling normal response from getFileList operation
            */
           public void receiveResultgetFileList(
                    jp.co.elveto.jftx.xml.schema.jftweb.FileListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getFileList operation
           */
            public void receiveErrorgetFileList(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getSystemInfo method
            * override this method for handling normal response from getSystemInfo operation
            */
           public void receiveResultgetSystemInfo(
                    jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getSystemInfo operation
           */
            public void receiveErrorgetSystemInfo(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getTermIdByTERM_ETC method
            * override this method for handling normal response from getTermIdByTERM_ETC operation
            */
           public void receiveResultgetTermIdByTERM_ETC(
                    jp.co.elveto.jftx.xml.schema.jftweb.TermIdResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getTermIdByTERM_ETC operation
           */
            public void receiveErrorgetTermIdByTERM_ETC(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getValueByFILE_ETC method
            * override this method for handling normal response from getValueByFILE_ETC operation
            */
           public void receiveResultgetValueByFILE_ETC(
                    jp.co.elveto.jftx.xml.schema.jftweb.EtcValueResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getValueByFILE_ETC operation
           */
            public void receiveErrorgetValueByFILE_ETC(java.lang.Exception e) {
            }
                


}
