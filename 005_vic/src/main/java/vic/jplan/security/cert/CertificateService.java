/*
 * Declares certificate store operations: listing store names and certificates, creating key pairs
 * or key stores, exporting, importing and deleting certificates, and loading a whole KeyStore.
 * Every method declares RemoteException, so callers can treat local and remote implementations the
 * same way.
 */
package vic.jplan.security.cert;

import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.Vector;

public interface CertificateService {

	public Vector getStoreNameList(StoreInfo si) throws RemoteException;

	public Vector getCertificateList(StoreInfo si) throws RemoteException;

	public String createCertificate(StoreInfo si, String dname) throws RemoteException;

	public String createKeyStore(StoreInfo si, byte[] key, byte[] cert) throws RemoteException;

	public byte[] outputCertificate(StoreInfo si, String oType) throws RemoteException;

	public byte[] outputCertificate(StoreInfo si, String oType, String alias) throws RemoteException;

	public void importCertificate2TrustStore(StoreInfo info, byte[] cert) throws RemoteException;

	public void importCertificate2KeyStore(StoreInfo info, byte[] cert) throws RemoteException;

	public void deleteCertificate(StoreInfo si, String alias) throws RemoteException;

	public KeyStore getStore(StoreInfo si) throws RemoteException;

	public boolean isExistStore(StoreInfo si) throws RemoteException;
}
