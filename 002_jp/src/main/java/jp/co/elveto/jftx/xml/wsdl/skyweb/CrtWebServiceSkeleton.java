/*
 * Exposes certificate and key-store operations as an Axis2 web service by forwarding each request
 * to a remote RMI service. Every public method builds a fresh StoreInfo from the request's store
 * fields and calls getRmtObject for the remote stub. It then invokes the matching remote method
 * and wraps the result in a new response document. getRmtObject reads the RMI URL from
 * CertificateConfig and fetches the stub through the shared CrtWebServiceCacheMng. Any failure is
 * routed through reException, which picks the fault type returned to the client and, for some
 * remote failures, calls CrtWebServiceCacheMng.reset().
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;

import jp.co.elveto.jftx.common.DataConverter;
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
import jp.co.elveto.jftx.xml.wsdl.skyweb.common.CrtWebLoggerManager;

import org.apache.axis2.AxisFault;

import vic.jplan.security.cert.CertificateConfig;
import vic.jplan.security.cert.RmiService;
import vic.jplan.security.cert.StoreInfo;

/**
 * 証明書管理システム(JPLAN)とのWebインターフェースクラス
 */
public class CrtWebServiceSkeleton implements CrtWebServiceSkeletonInterface {

	/**
	 * ストア名リスト取得
	 * 
	 * @param reqDoc 
	 * @return ストア名リストを含むXMLオブジェクト。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public StoreNameListResponse getStoreNameList(StoreNameListRequest reqDoc)
		throws RemoteException, AxisFault {

		StoreNameListResponse retDoc = new StoreNameListResponse();
		StoreInfo info = new StoreInfo();

		// Listing store names copies only mode, kbn and use kbn, while the other operations also
		// pass a store id and password.
		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());

		try {
			// getRmtObject is called inside the try block, so lookup failures also pass through
			// reException rather than escaping unformatted.
			retDoc.setStoreNameList(getRmtObject().getStoreNameList(info));
		} catch (Exception e) {
			throw reException(e);
		}

		return retDoc;
	}

	/**
	 * 証明書名リスト取得
	 * 
	 * @param reqDoc 
	 * @return 証明書名リストを含むXMLオブジェクト。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public CertificateListResponse getCertificateList(CertificateListRequest reqDoc)
		throws RemoteException, AxisFault {

		CertificateListResponse retDoc = new CertificateListResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		// The request's getPasswd value is passed to StoreInfo.setPassword; the other
		// store-specific operations copy it the same way.
		info.setPassword(reqDoc.getPasswd());

		try {
			retDoc.setCertificateList(getRmtObject().getCertificateList(info));
		} catch (Exception e) {
			throw reException(e);
		}

		return retDoc;
	}

	/**
	 * 証明書リクエスト作成
	 * 
	 * @param reqDoc 
	 * @return 作成されたパスワードを含むXMLオブジェクト。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public CreateCertificateResponse createCertificate(CreateCertificateRequest reqDoc)
		throws RemoteException, AxisFault {

		CreateCertificateResponse retDoc = new CreateCertificateResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			// The request's dname goes to the remote createCertificate as a second argument, and
			// whatever that call returns becomes the response's rtnPasswd.
			retDoc.setRtnPasswd(getRmtObject().createCertificate(info, reqDoc.getDname()));
		} catch (Exception e) {
			throw reException(e);
		}

		return retDoc;
	}

	/**
	 * 秘密鍵と公開鍵からKeyStore作成
	 * 
	 * @param reqDoc 
	 * @return 作成されたパスワードを含むXMLオブジェクト。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public CreateKeyStoreResponse createKeyStore(CreateKeyStoreRequest reqDoc)
		throws RemoteException, AxisFault {

		CreateKeyStoreResponse retDoc = new CreateKeyStoreResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			// The key and certificate fields are turned into byte arrays by
			// DataConverter.getByteData before the remote call. A conversion error is not a
			// RemoteException, so reException wraps it with AxisFault.makeFault.
			retDoc.setRtnPasswd(getRmtObject().createKeyStore(
				info, 
				DataConverter.getByteData(reqDoc.getKey()),
				DataConverter.getByteData(reqDoc.getCert())));
		} catch (Exception e) {
			throw reException(e);
		}

		return retDoc;
	}

	/**
	 * 証明書の出力
	 * 
	 * @param reqDoc 
	 * @return 証明書データ(DataHandler)を含むXMLオブジェクト。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public OutputCertificateResponse outputCertificate(OutputCertificateRequest reqDoc)
		throws RemoteException, AxisFault {

		OutputCertificateResponse retDoc = new OutputCertificateResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			// The oType and alias from the request select what the remote service exports, and it
			// returns raw bytes.
			byte[] data = getRmtObject().outputCertificate(
				info, reqDoc.getOType(), reqDoc.getAlias());
			// The bytes are wrapped in a DataHandler with the generic application/octet-stream
			// type so the response can carry them as binary data.
			DataHandler dh = new DataHandler(
				new ByteArrayDataSource(data, "application/octet-stream"));
			retDoc.setData(dh);
		} catch (Exception e) {
			throw reException(e);
		}

		return retDoc;
	}

	/**
	 * 証明書のインポート（TrustStoreに対して）
	 * 
	 * @param reqDoc 
	 * @return 成功を示す（true）。失敗時は例外を送出する。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public ImportCertificateResponse importCertificate2TrustStore(ImportCertificateRequest reqDoc)
		throws RemoteException, AxisFault {

		ImportCertificateResponse retDoc = new ImportCertificateResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			getRmtObject().importCertificate2TrustStore(
				info, DataConverter.getByteData(reqDoc.getCert()));
		} catch (Exception e) {
			throw reException(e);
		}

		// The flag is set only after the remote import returns normally. On failure the method
		// throws, so this response never carries false.
		retDoc.setFlg(true);

		return retDoc;
	}

	/**
	 * 証明書のインポート（KeyStoreに対して）
	 * 
	 * @param reqDoc 
	 * @return 成功を示す（true）。失敗時は例外を送出する。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public ImportCertificateResponse importCertificate2KeyStore(ImportCertificateRequest reqDoc)
		throws RemoteException, AxisFault {

		ImportCertificateResponse retDoc = new ImportCertificateResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			// This is the same flow as the trust-store import, except that the remote
			// importCertificate2KeyStore is called with the decoded certificate bytes.
			getRmtObject().importCertificate2KeyStore(
				info, DataConverter.getByteData(reqDoc.getCert()));
		} catch (Exception e) {
			throw reException(e);
		}

		retDoc.setFlg(true);

		return retDoc;
	}

	/**
	 * 証明書の削除
	 * 
	 * @param reqDoc 
	 * @return 成功を示す（true）。失敗時は例外を送出する。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public DeleteCertificateResponse deleteCertificate(DeleteCertificateRequest reqDoc)
		throws RemoteException, AxisFault {

		DeleteCertificateResponse retDoc = new DeleteCertificateResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			// The alias from the request names the entry to delete. Success is reported only by
			// reaching the setFlg(true) below.
			getRmtObject().deleteCertificate(info, reqDoc.getAlias());
		} catch (Exception e) {
			throw reException(e);
		}

		retDoc.setFlg(true);

		return retDoc;
	}

	/**
	 * ストアの存在チェック
	 * 
	 * @param reqDoc 
	 * @return 存在する、または、しないのを示す（true/false）。
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	public IsExistStoreResponse isExistStore(IsExistStoreRequest reqDoc)
		throws RemoteException, AxisFault {

		IsExistStoreResponse retDoc = new IsExistStoreResponse();
		StoreInfo info = new StoreInfo();

		info.setStoreMode(reqDoc.getStoreMode());
		info.setStoreKbn(reqDoc.getStoreKbn());
		info.setUseKbn(reqDoc.getUseKbn());
		info.setStoreId(reqDoc.getStoreId());
		info.setPassword(reqDoc.getPasswd());

		try {
			// Unlike import and delete, the flag comes straight from the remote result, so false
			// here means the store was not found rather than that the call failed.
			retDoc.setFlg(getRmtObject().isExistStore(info));
		} catch (Exception e) {
			throw reException(e);
		}

		return retDoc;
	}

	/**
	 * 証明書管理システムのリモートオブジェクトの取得
	 * 
	 */
	private RmiService getRmtObject() throws Exception {

		String url = CertificateConfig.getRmiUrl();
		RmiService crtRMI = null;

		try {
			// The stub is looked up by URL through CrtWebServiceCacheMng. A lookup exception is
			// logged as fatal with the URL and rethrown unchanged, so the calling method's
			// reException decides its final type.
			crtRMI = CrtWebServiceCacheMng.getRmtObj(url);
		} catch (Exception e) {

			CrtWebLoggerManager.getTracer().fatal(
				"Couldn't get remote object of managing crtificates. URL is "+url+".", e);

			throw e;
		}

		// A null stub becomes an AxisFault. Because AxisFault extends RemoteException and has no
		// cause here, reException takes its else branch: it calls CrtWebServiceCacheMng.reset()
		// and returns this same fault.
		if (crtRMI == null) {

			CrtWebLoggerManager.getTracer().fatal(
				"Couldn't get remote object of managing crtificates. URL is "+url+".");

			throw new AxisFault(
				"Couldn't get remote object of managing crtificates. URL is "+url+".");
		}

		return crtRMI;
	}

	/**
	 * 例外のフォーマット
	 *
	 */
	private RemoteException reException(Exception e) {

		// There are three outcomes. A RemoteException caused by an AxisFault yields that
		// AxisFault. Any other RemoteException triggers a cache reset and is returned as is. Every
		// other exception is wrapped by AxisFault.makeFault.
		if (e instanceof RemoteException) {

			RemoteException re = (RemoteException) e;

			Throwable th = re.getCause();

			// When the remote side's failure carries an AxisFault as its cause, that inner fault
			// is returned so the client receives it instead of the RMI wrapper.
			if (th != null && th instanceof AxisFault) {
				return (AxisFault) th;
			}
			else {
				// The reset happens only for RemoteExceptions without an AxisFault cause. This
				// includes the null-lookup AxisFault from getRmtObject.
				CrtWebServiceCacheMng.reset();
				return (RemoteException) e;
			}
		}
		else {
			// AxisFault.makeFault yields an AxisFault, which fits the RemoteException return type
			// because AxisFault is a subclass of it.
			return AxisFault.makeFault(e);
		}
	}
}
