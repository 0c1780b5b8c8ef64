/*
 * Server-side RMI object that receives calls made through RmiService and hands each one, with its
 * arguments unchanged, to a StoreService created in the constructor. Because it extends
 * UnicastRemoteObject, construction also exports it, so it can accept calls once
 * RmiServiceRegistry binds it under a URL. RMI may dispatch calls on several threads at once, and
 * all of them share the one StoreService instance held in the field.
 */
package vic.jplan.security.cert;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RmiServiceImpl extends UnicastRemoteObject implements RmiService {

	/** Service */
	private StoreService service = null;
	
	/**
	 * super() exports the object on an anonymous port and may throw RemoteException; the
	 * StoreService is created only after that succeeds.
	 */
	public RmiServiceImpl() throws RemoteException {
		super();
		this.service = new StoreService();
	}
	
	/**
	 * ストアNAME取得
	 * @see vic.jplan.security.cert.RmiService#getStoreNameList(vic.jplan.security.cert.StoreInfo)
	 */
	public String[] getStoreNameList(final StoreInfo info)
			throws RemoteException {
		
		// Results go back to the client exactly as StoreService returns them.
		// CertificateServiceRmi turns a null array into a null Vector.
		return this.service.getStoreNameList(info);
	}

	/**
	 * 証明書リスト取得
	 * @see vic.jplan.security.cert.RmiService#getCertificateList(vic.jplan.security.cert.StoreInfo)
	 */
	public String[] getCertificateList(final StoreInfo info)
			throws RemoteException {
		
		return this.service.getCertificateList(info);
	}

	/**
	 * 証明書生成
	 * @see vic.jplan.security.cert.RmiService#createCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String)
	 */
	public String createCertificate(final StoreInfo info, final String dname)
			throws RemoteException {
		
		return this.service.createCertificate(info, dname);
	}

	/**
	 * キーストア生成
	 * @see vic.jplan.security.cert.RmiService#createKeyStore(vic.jplan.security.cert.StoreInfo, byte[], byte[])
	 */
	public String createKeyStore(final StoreInfo info, final byte[] key,
			final byte[] cert) throws RemoteException {
			
		return this.service.createKeyStore(info, key, cert);
	}

	/**
	 * 証明書出力
	 * 	証明書を出力します。エイリアス名はNULLを指定します。
	 * @see vic.jplan.security.cert.RmiService#outputCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String)
	 */
	public byte[] outputCertificate(StoreInfo info, String oType) throws RemoteException {
		// The two-argument form passes a null alias through the three-argument method, so both
		// overloads reach StoreService by one path.
		return outputCertificate(info, oType, null);
	}

	/**
	 * 証明書出力
	 * 	エイリアス名に対する証明書を出力します。
	 * @see vic.jplan.security.cert.RmiService#outputCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String, java.lang.String)
	 */
	public byte[] outputCertificate(StoreInfo info, String oType, String alias) throws RemoteException {
		
		return this.service.outputCertificate(info, oType, alias);
	}

	/**
	 * 証明書インポート
	 * 	証明書を信頼ストアに登録します。
	 * @see vic.jplan.security.cert.RmiService#importCertificate2TrustStore(vic.jplan.security.cert.StoreInfo, byte[])
	 */
	public void importCertificate2TrustStore(final StoreInfo info, final byte[] cert)
			throws RemoteException {
			
		this.service.importCertificate2TrustStore(info, cert);
	}

	/**
	 * 証明書インポート
	 * 	証明書を鍵ストアに登録します。
	 * @see vic.jplan.security.cert.RmiService#importCertificate2KeyStore(vic.jplan.security.cert.StoreInfo, byte[])
	 */
	public void importCertificate2KeyStore(final StoreInfo info, final byte[] cert)
			throws RemoteException {
			
		this.service.importCertificate2KeyStore(info, cert);
	}

	/**
	 * 証明書削除
	 * 	ストア(Trust/Key)のエントリを削除します。
	 * @see vic.jplan.security.cert.RmiService#deleteCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String)
	 */
	public void deleteCertificate(final StoreInfo info, final String alias)
			throws RemoteException {
			
		this.service.deleteCertificate(info, alias);
	}

	/**
	 * ストア読込
	 * 	ストアを読み込み、KeyStoreInfoオブジェクトを返します。
	 * @see vic.jplan.security.cert.RmiService#getStore(vic.jplan.security.cert.StoreInfo)
	 */
	public KeyStoreInfo getStore(final StoreInfo info) throws RemoteException {

		return this.service.getStore(info);
	}

	/**
	 * ストア存在チェック
	 * @see vic.jplan.security.cert.RmiService#isExistStore(vic.jplan.security.cert.StoreInfo)
	 */
	public boolean isExistStore(final StoreInfo info) throws RemoteException {

		return this.service.isExistStore(info);
	}

}
