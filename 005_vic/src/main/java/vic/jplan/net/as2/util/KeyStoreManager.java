/*
 * Fetches key stores from a remote certificate service and caches them by StoreInfo key string for
 * the life of the manager. The service connection is opened lazily from the CertManagerURL and
 * CertManagerTimeout common properties and then reused. A failed fetch discards the connection, so
 * the next call reconnects. Constructing a manager registers the Bouncy Castle provider.
 */
package vic.jplan.net.as2.util;

import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreInfo;

public class KeyStoreManager {
  private HashMap loadedKS = new HashMap();

  private CertificateService cs = null;



  public KeyStore getKeyStore(
    StoreInfo info)
    throws AS2KeyStoreException{

    if(info == null){
      throw new AS2KeyStoreException("KeyStore.InfoNotSpecified");
    }
    String key = info.getKeyString();
    Object obj = loadedKS.get(key);
    if(obj != null){
      return (KeyStore)obj;
    }
    CertificateService cs = getService();
    KeyStore ks = null;
    try{
      ks = cs.getStore(info);
    }catch(Exception ex){
      // Clears the field, not the local copy, so the next getKeyStore opens a new connection. A
      // null result below is not cached and is fetched again next time.
      this.cs = null;
      throw new AS2KeyStoreException("KeyStore.RemoteError",key,ex);
    }
    if(ks == null){
      throw new AS2KeyStoreException("KeyStore.RemoteGetFail"  ,key);
    }
    loadedKS.put(key,ks);
    return ks;
  }


  private CertificateService getService()
    throws AS2KeyStoreException{

    if(cs != null){
      return cs;
    }

    CertificateServiceProvider csp = new CertificateServiceProvider();
    AS2Properties prop = AS2PropertiesManager.getCommon();
    String url = prop.getProperty("CertManagerURL");
    if(url == null || url.length() == 0){
      throw new AS2KeyStoreException("KeyStore.ManagerURLNotFound");
    }
    // Default 3600; a value that isn't an integer is ignored and the default is kept.
    int timeout = 3600;
    try{
      String cmTimeout = prop.getProperty("CertManagerTimeout");
      if(cmTimeout != null && cmTimeout.length() != 0){
        timeout = Integer.parseInt(cmTimeout);
      }
    }catch(Exception e){
    }
    try{
      cs = csp.connect(url,timeout);
    }catch(Exception ex){
      throw new AS2KeyStoreException("KeyStore.ConnecError" ,url,ex);
    }
    if(cs == null){
      throw new AS2KeyStoreException("KeyStore.AccessError",url);
    }
    return cs;
  }


  /**
   * Empties the cache only; the service connection is kept.
   */
  public void clear(){
    loadedKS.clear();
  }


  public KeyStoreManager(){
    Security.addProvider(new BouncyCastleProvider());
  }

}
