package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.skyweb.CertificateListRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.CertificateListResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateKeyStoreRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateKeyStoreResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.DeleteCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.DeleteCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.ImportCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.ImportCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.IsExistStoreRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.IsExistStoreResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.OutputCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.OutputCertificateResponse;
import jp.co.elveto.jftx.xml.schema.skyweb.StoreNameListRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.StoreNameListResponse;

import org.apache.axis2.AxisFault;

/**
 * 証明書管理システム(JPLAN)とのWebインターフェース定義のインターフェース
 *
 */
public interface CrtWebServiceSkeletonInterface extends Remote {

	/**
	 * ストア名リスト取得
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	StoreNameListResponse getStoreNameList(StoreNameListRequest reqDoc)
		throws RemoteException, AxisFault;


	/**
	 * 証明書名リスト取得
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	CertificateListResponse getCertificateList(CertificateListRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * 証明書リクエスト作成
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	CreateCertificateResponse createCertificate(CreateCertificateRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * 秘密鍵と公開鍵からKeyStore作成
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	CreateKeyStoreResponse createKeyStore(CreateKeyStoreRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * 証明書の出力
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	OutputCertificateResponse outputCertificate(OutputCertificateRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * 証明書のインポート（TrustStoreに対して）
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	ImportCertificateResponse importCertificate2TrustStore(ImportCertificateRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * 証明書のインポート（KeyStoreに対して）
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	ImportCertificateResponse importCertificate2KeyStore(ImportCertificateRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * 証明書の削除
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	DeleteCertificateResponse deleteCertificate(DeleteCertificateRequest reqDoc)
		throws RemoteException, AxisFault;

	/**
	 * ストアの存在チェック
	 * @param reqDoc
	 * @return
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	IsExistStoreResponse isExistStore(IsExistStoreRequest reqDoc)
		throws RemoteException, AxisFault;

}
