package jp.co.elveto.jftx.xml.wsdl.skyweb;

import jp.co.elveto.jftx.xml.schema.skyweb.CertificateListResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateKeyStoreResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.DeleteCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.ImportCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.IsExistStoreResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.OutputCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.StoreNameListResponse;

/**
 *  CrtWebServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class CrtWebServiceCallbackHandler{
    /**
     * Stored and handed back unchanged; this class never reads it. It is null when the no-argument
     * constructor is used.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public CrtWebServiceCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public CrtWebServiceCallbackHandler(){
        this.clientData = null;
    }

    /**
     * Get the client data
     */
     public Object getClientData() {
        // Returns the object given to the constructor, or null. Every receiveResult and
        // receiveError method here has an empty body, so a subclass overrides only the operations
        // it handles. Results and errors for the rest are dropped without notice. Both import
        // operations deliver ImportCertificateResponse, so a shared handler must tell them apart
        // by which method is called.
        return clientData;
     }
        
        
    /**
     * call back method for getCertificateList method
     * override this method for handling normal response from getCertificateList operation
     */
    public void receiveResultgetCertificateList(
                             CertificateListResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from getCertificateList operation
     */
    public void receiveErrorgetCertificateList(java.lang.Exception e) {
    }

    /**
     * call back method for getStoreNameList method
     * override this method for handling normal response from getStoreNameList operation
     */
    public void receiveResultgetStoreNameList(
                             StoreNameListResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from getStoreNameList operation
     */
    public void receiveErrorgetStoreNameList(java.lang.Exception e) {
    }

    /**
     * call back method for importCertificate2TrustStore method
     * override this method for handling normal response from importCertificate2TrustStore operation
     */
    public void receiveResultimportCertificate2TrustStore(
                             ImportCertificateResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from importCertificate2TrustStore operation
     */
    public void receiveErrorimportCertificate2TrustStore(java.lang.Exception e) {
    }

    /**
     * call back method for createCertificate method
     * override this method for handling normal response from createCertificate operation
     */
    public void receiveResultcreateCertificate(
                             CreateCertificateResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from createCertificate operation
     */
    public void receiveErrorcreateCertificate(java.lang.Exception e) {
    }

    /**
     * call back method for deleteCertificate method
     * override this method for handling normal response from deleteCertificate operation
     */
    public void receiveResultdeleteCertificate(
                             DeleteCertificateResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from deleteCertificate operation
     */
    public void receiveErrordeleteCertificate(java.lang.Exception e) {
    }

    /**
     * call back method for outputCertificate method
     * override this method for handling normal response from outputCertificate operation
     */
    public void receiveResultoutputCertificate(
                             OutputCertificateResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from outputCertificate operation
     */
    public void receiveErroroutputCertificate(java.lang.Exception e) {
    }

    /**
     * call back method for isExistStore method
     * override this method for handling normal response from isExistStore operation
     */
    public void receiveResultisExistStore(
                             IsExistStoreResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from isExistStore operation
     */
    public void receiveErrorisExistStore(java.lang.Exception e) {
    }

    /**
     * call back method for createKeyStore method
     * override this method for handling normal response from createKeyStore operation
     */
    public void receiveResultcreateKeyStore(
                             CreateKeyStoreResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from createKeyStore operation
     */
    public void receiveErrorcreateKeyStore(java.lang.Exception e) {
    }

    /**
     * call back method for importCertificate2KeyStore method
     * override this method for handling normal response from importCertificate2KeyStore operation
     */
    public void receiveResultimportCertificate2KeyStore(
                             ImportCertificateResponse result) {
    }

    /**
     * Error handler
     * override this method for handling error response from importCertificate2KeyStore operation
     */
    public void receiveErrorimportCertificate2KeyStore(java.lang.Exception e) {
    }


}
