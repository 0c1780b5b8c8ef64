package jp.co.elveto.jftx.xml.wsdl.jftweb;

/**
 *  ProcMngServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class ProcMngServiceCallbackHandler{



    /**
     * Returned unchanged by getClientData. The four operations' receive methods have empty bodies,
     * so a result or error that is not overridden is dropped silently.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public ProcMngServiceCallbackHandler(Object clientData){
        // Stored as given, with no copy and no check. Null here behaves like the no-argument
        // constructor.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public ProcMngServiceCallbackHandler(){
        // Set explicitly so getClientData returns null when no user data was supplied.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the constructor's reference, or null. Because this field is protected, a
        // subclass that reassigns it changes what is returned.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for getProcMngCount method
            * override this method for handling normal response from getProcMngCount operation
            */
           public void receiveResultgetProcMngCount(
                    jp.co.elveto.jftx.xml.schema.jftweb.ProcMngCountResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getProcMngCount operation
           */
            public void receiveErrorgetProcMngCount(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getProcMngList method
            * override this method for handling normal response from getProcMngList operation
            */
           public void receiveResultgetProcMngList(
                    jp.co.elveto.jftx.xml.schema.jftweb.ProcMngListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getProcMngList operation
           */
            public void receiveErrorgetProcMngList(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getTermList method
            * override this method for handling normal response from getTermList operation
            */
           public void receiveResultgetTermList(
                    jp.co.elveto.jftx.xml.schema.jftweb.TermListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getTermList operation
           */
            public void receiveErrorgetTermList(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getProcMngDetail method
            * override this method for handling normal response from getProcMngDetail operation
            */
           public void receiveResultgetProcMngDetail(
                    jp.co.elveto.jftx.xml.schema.jftweb.ProcMngDetailResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getProcMngDetail operation
           */
            public void receiveErrorgetProcMngDetail(java.lang.Exception e) {
            }
                


}
