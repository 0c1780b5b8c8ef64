package vic.jplan.security.cert;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract between CertificateServiceRmi and RmiServiceImpl. Every method must declare
 * RemoteException, as RMI requires. Arguments and results are copied by serialization, so changes
 * a client makes to a StoreInfo are never seen by the server. The two-argument outputCertificate
 * is handled on both sides as the three-argument form with a null alias.
 */
public interface RmiService extends Remote {
	
	/**
	 * ストア名リストを取得します。<br>
	 * @param info ストア情報(サーバモード/ストア区分)
	 * @return ストア名リスト
	 * @throws RemoteException
	 */
	public String[] getStoreNameList(final StoreInfo info) throws RemoteException;
	
	/**
	 * 証明書リストを取得します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/ストアID)
	 * @return 証明書リスト
	 * @throws RemoteException
	 */
	public String[] getCertificateList(final StoreInfo info) throws RemoteException;
	
	/**
	 * 証明書を作成します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param dname 識別名
	 * @return エイリアス名
	 * @throws RemoteException
	 */
	public String createCertificate(final StoreInfo info, 
			final String dname) throws RemoteException;

	/**
	 * キーストアを作成します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param key 秘密鍵データ
	 * @param cert 証明書データ
 	 * @return エイリアス名
	 * @throws RemoteException
	 */
	public String createKeyStore(final StoreInfo info, 
								 final byte[] key, final byte[] cert) throws RemoteException;

	/**
	 * 証明書を出力します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param oType 出力形式(DER/PEM)
	 * @return 証明書データ
	 * @throws RemoteException
	 */
	public byte[] outputCertificate(final StoreInfo info, final String oType) throws RemoteException;
	
	/**
	 * 証明書を出力します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param oType 出力形式(DER/PEM)
	 * @param alias 出力対象のエイリアス名
	 * @return 証明書データ
	 * @throws RemoteException
	 */
	public byte[] outputCertificate(final StoreInfo info, final String oType, 
			final String alias) throws RemoteException;

	/**
	 * 証明書を登録します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param cert 証明書データ
	 * @throws RemoteException
	 */
	public void importCertificate2TrustStore(final StoreInfo info, final byte[] cert) throws RemoteException;

	/**
	 * 証明書を登録します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param cert 証明書データ
	 * @throws RemoteException
	 */
	public void importCertificate2KeyStore(final StoreInfo info, final byte[] cert) throws RemoteException;
	
	/**
	 * 証明書を削除します。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @param alias エイリアス名
	 * @throws RemoteException
	 */
	public void deleteCertificate(final StoreInfo info, final String alias) throws RemoteException;
	
	/**
	 * ストアを読み込みます。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @return ストア情報(KeyStoreInfo)
	 * @throws RemoteException
	 */
	public KeyStoreInfo getStore(final StoreInfo info) throws RemoteException;
	
	/**
	 * ストアが存在するかチェックします。<br>
	 * @param info ストア情報(サーバモード/ストア区分/使用区分/ストアID)
	 * @return true:存在する　false:存在しない
	 * @throws RemoteException
	 */
	public boolean isExistStore(final StoreInfo info) throws RemoteException;
	
}
