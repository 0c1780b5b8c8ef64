package jp.co.elveto.jftx.xml.wsdl.jftweb;

/**
 *  ComEndServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class ComEndServiceCallbackHandler{



    /**
     * Carried for subclasses and handed back unchanged by getClientData. Every receive method
     * below has an empty body, so a result or error for an operation that is not overridden is
     * silently dropped.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public ComEndServiceCallbackHandler(Object clientData){
        // Stored as given, with no copy and no check. Passing null behaves the same as the
        // no-argument constructor.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public ComEndServiceCallbackHandler(){
        // Set explicitly so getClientData returns null when no user data was supplied.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the same reference given to the constructor, or null. Because this field is
        // protected, a subclass that reassigns it changes what is returned here.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for centerActFileReceived method
            * override this method for handling normal response from centerActFileReceived operation
            */
           public void receiveResultcenterActFileReceived(
                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from centerActFileReceived operation
           */
            public void receiveErrorcenterActFileReceived(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for termActFileReceived method
            * override this method for handling normal response from termActFileReceived operation
            */
           public void receiveResulttermActFileReceived(
                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from termActFileReceived operation
           */
            public void receiveErrortermActFileReceived(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for centerActFileSent method
            * override this method for handling normal response from centerActFileSent operation
            */
           public void receiveResultcenterActFileSent(
                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from centerActFileSent operation
           */
            public void receiveErrorcenterActFileSent(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for termActFileSent method
            * override this method for handling normal response from termActFileSent operation
            */
           public void receiveResulttermActFileSent(
                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from termActFileSent operation
           */
            public void receiveErrortermActFileSent(java.lang.Exception e) {
            }
                


}
