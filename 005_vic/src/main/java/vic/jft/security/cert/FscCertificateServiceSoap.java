/*
 * Implements the certificate-store service as a SOAP client. Most operations copy the store mode,
 * the two kind values, the store id and the password from a StoreInfo into a request document,
 * then call the one stub built in the constructor and convert the reply. Byte arrays go out as
 * octet-stream attachments, and returned names or certificates are wrapped into StoreInfo or
 * CertificateInfo objects. Failures arrive as AxisFault. The catch blocks search the fault message
 * for the fully qualified names of the store exception classes and throw the matching local
 * exception, or rethrow the fault itself when none matches.
 */
package vic.jft.security.cert;

import java.io.IOException;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;

import jp.co.elveto.jftx.common.DataConverter;
import jp.co.elveto.jftx.xml.schema.skyweb.CertificateListRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.CreateKeyStoreRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.DeleteCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.ImportCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.IsExistStoreRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.OutputCertificateRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.StoreNameListRequest;
import jp.co.elveto.jftx.xml.wsdl.skyweb.CrtWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;

import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.StoreException;
import vic.jplan.security.cert.StoreExistException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StoreNotExistException;
import vic.jplan.security.cert.StorePasswordIncorrectException;

public class FscCertificateServiceSoap
implements CertificateService
{
	/**
	 * The fully qualified class name, found by instantiating the exception once, is the text
	 * searched for in SOAP fault messages to tell which store error the server raised.
	 */
	private static final String STORE_EX = new StoreException().getClass()
											.getName();
	private static final String EXIST_EX = new StoreExistException().getClass()
											.getName();
	private static final String NOT_EXIST_EX = new StoreNotExistException()
											.getClass().getName();
	private static final String PASS_INCORRECT_EX
								= new StorePasswordIncorrectException()
									.getClass().getName();
	
	/**
	 * Created once in the constructor and shared by every operation, so all requests use the same
	 * URL and timeout.
	 */
	private CrtWebServiceStub service = null;
	
	public FscCertificateServiceSoap(String url, int timer)
	throws Exception
	{
		service = getPort(url, timer);
    }

	private CrtWebServiceStub getPort(String url, int timer)
	throws Exception
	{
		// The timeout is given in seconds and defaults to 30 when the caller passes zero or a
		// negative value; for example, timer 0 gives 30000 ms and timer 5 gives 5000 ms.
		int crtWebServiceTimeout = 30;
		if(timer > 0) crtWebServiceTimeout = timer;
		
		CrtWebServiceStub stub = new CrtWebServiceStub(url);
	    if(crtWebServiceTimeout != -1)
	    {
	    	// The options are read, changed and set back on the service client so that the timeout
	    	// applies to every call made through this stub.
	    	Options clientOptions = stub._getServiceClient().getOptions();
	    	clientOptions.setTimeOutInMilliSeconds(crtWebServiceTimeout * 1000);
	    	stub._getServiceClient().setOptions(clientOptions);
	    }
		
		return stub;
	}

	/**
	 * ストア（キーストア、トラストストア）の名前リストを返す。
	 * @param info 問い合わせもとストアの情報
	 * @return ストア（キーストア、トラストストア）の名前リスト
	 * @throws RemoteException
	 */
	public Vector getStoreNameList(StoreInfo info)
	throws RemoteException
	{
		String[] names = null;
		try
		{
			StoreNameListRequest reqDoc = new StoreNameListRequest();
			// Only the mode and the two kind values are sent; listing names needs no store id or
			// password.
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
    	
			names = service.getStoreNameList(reqDoc).getStoreNameList();
		}
		catch(AxisFault e)
		{
			// AxisFault is a RemoteException, so an unrecognised fault is rethrown as is; a
			// message containing the StoreException class name becomes a local StoreException with
			// the fault as its cause.
			String faultString = e.getMessage();
			if(faultString != null && faultString.indexOf(STORE_EX) >= 0)
				throw new StoreException("", e);
			throw e;
		}
		// A null reply yields null rather than an empty Vector, while an empty array yields an
		// empty Vector.
		if(names == null) return null;
		
		Vector list = new Vector();
		for(int i = 0 ; i < names.length ; i++)
		{
			// Each returned name becomes its own StoreInfo, so the list holds one entry per name,
			// in the order the server sent them.
			StoreInfo si = new StoreInfo(names[i]);
			list.add(si);
		}
        return list;
	}

	/**
	 * 証明書（ストアに蓄積されている証明書の一覧）を返す。
	 * @param info 問い合わせもとストアの情報
	 * @return 証明書（ストアに蓄積されている証明書の一覧）
	 * @throws RemoteException
	 */
	public Vector getCertificateList(StoreInfo info)
	throws RemoteException
	{
		String[] certs = null;
		try
		{
			CertificateListRequest reqDoc = new CertificateListRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
    	
			// The password is part of the request, and a wrong one comes back as
			// StorePasswordIncorrectException through the mapping below.
			certs = service.getCertificateList(reqDoc).getCertificateList();
		}
		catch(AxisFault e)
		{
			String faultString = e.getMessage();
			// The unbraced if/else chain binds to the inner if: a null message skips all mapping
			// and falls through to rethrow the fault; otherwise the first matching class name
			// wins, with StoreException checked first.
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
		if(certs == null) return null;
		
		Vector list = new Vector();
		for(int i = 0 ; i < certs.length ; i++)
		{
			// Every CertificateInfo shares the queried StoreInfo and holds one string from the
			// server's list.
			CertificateInfo ci = new CertificateInfo(info, certs[i]);
			list.add(ci);
		}
        return list;
	}

	/**
	 * 証明書の作成。
	 * @param info 証明書格納先のストアの情報
	 * @param dname 証明書の識別名（Distinguished Name）
	 * @return 生成された秘密鍵の暗号化で使われるパスワード
	 * @throws RemoteException
	 */
	public String createCertificate(StoreInfo info, String dname)
	throws RemoteException
	{
		try
		{
			CreateCertificateRequest reqDoc = new CreateCertificateRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
			reqDoc.setDname(dname);
			
			// The reply's password is passed straight back to the caller; unlike the list calls,
			// creation also maps the store-exists fault.
			return service.createCertificate(reqDoc).getRtnPasswd();
		}
		catch(AxisFault e)
		{
			String faultString = e.getMessage();
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(EXIST_EX) >= 0)
					throw new StoreExistException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
	}

	/**
	 * 秘密鍵と証明書からキーストアを作成する。
	 * @param info 秘密鍵と証明書を格納するキーストアの情報
	 * @param key 秘密鍵
	 * @param cert 証明書
	 * @return 秘密鍵の暗号化で使われるパスワード
	 * @throws RemoteException
	 */
	public String createKeyStore(StoreInfo info, byte[] key, byte[] cert)
	throws RemoteException
	{
		try
		{
			CreateKeyStoreRequest reqDoc = new CreateKeyStoreRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
			// Key and certificate bytes travel as binary attachments, and both are wrapped the
			// same way with the octet-stream type.
			reqDoc.setKey(new DataHandler(new ByteArrayDataSource(key,
				"application/octet-stream")));
			reqDoc.setCert(new DataHandler(new ByteArrayDataSource(cert,
				"application/octet-stream")));
			
			return service.createKeyStore(reqDoc).getRtnPasswd();
		}
		catch(AxisFault e)
		{
			String faultString = e.getMessage();
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(EXIST_EX) >= 0)
					throw new StoreExistException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
	}

	/**
	 * 証明書の出力。
	 * @param info 問い合わせもとストアの情報
	 * @param oType 証明書の出力形式
	 * @return 証明書
	 * @throws RemoteException
	 */
	public byte[] outputCertificate(StoreInfo info, String oType)
	throws RemoteException
	{
		// Delegates with a null alias, which is placed into the request unchanged.
		return outputCertificate(info, oType, null);
	}

	/**
	 * 証明書の出力。
	 * @param info 問い合わせもとストアの情報
	 * @param oType 証明書の出力形式
	 * @param alias 証明書の別名
	 * @return 証明書
	 * @throws RemoteException
	 */
	public byte[] outputCertificate(StoreInfo info, String oType, String alias)
	throws RemoteException
	{
		try
		{
			OutputCertificateRequest reqDoc = new OutputCertificateRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
			reqDoc.setOType(oType);
			reqDoc.setAlias(alias);
	            
			// The returned data handler is read into a byte array; a read failure is an
			// IOException, handled below.
			return DataConverter.getByteData(service.outputCertificate(reqDoc)
												.getData());
		}
		catch(AxisFault e)
		{
			String faultString = e.getMessage();
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(NOT_EXIST_EX) >= 0)
					throw new StoreNotExistException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
		catch(IOException e)
		{
			// Wrapping the IOException in a RemoteException keeps the method within its declared
			// throws clause.
			throw new RemoteException("Can't convert stream data into bytes.", e);
		}
	}

	/**
	 * 証明書のインポート（トラストストアにインポートする）。
	 * @param info 問い合わせもとストアの情報
	 * @param cert 対象の証明書
	 * @throws RemoteException
	 */
	public void importCertificate2TrustStore(StoreInfo info, byte[] cert)
	throws RemoteException
	{
		try
		{
			ImportCertificateRequest reqDoc = new ImportCertificateRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
			reqDoc.setCert(new DataHandler(new ByteArrayDataSource(cert,
				"application/octet-stream")));

			// Uses the same request type and fields as the keystore import; only the service
			// operation differs, and this variant does not map the store-not-exist fault.
			service.importCertificate2TrustStore(reqDoc);
    	}
    	catch(AxisFault e)
		{
			String faultString = e.getMessage();
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
	}

	/**
	 * 証明書のインポート（キーストアにインポートする）。
	 * @param info 問い合わせもとストアの情報
	 * @param cert 対象の証明書
	 * @throws RemoteException
	 */
	public void importCertificate2KeyStore(StoreInfo info, byte[] cert)
	throws RemoteException
	{
		try
		{
			ImportCertificateRequest reqDoc = new ImportCertificateRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
			reqDoc.setCert(new DataHandler(new ByteArrayDataSource(cert,
				"application/octet-stream")));

			service.importCertificate2KeyStore(reqDoc);
		}
		catch(AxisFault e)
		{
			String faultString = e.getMessage();
			// Unlike the trust-store import, this path also maps StoreNotExistException from the
			// fault text.
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(NOT_EXIST_EX) >= 0)
					throw new StoreNotExistException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
	}

	/**
	 * ストアから、証明書の削除。
	 * @param info ストア情報
	 * @param alias 証明書の別名
	 * @throws RemoteException
	 */
	public void deleteCertificate(StoreInfo info, String alias)
	throws RemoteException
	{
		try
		{
			DeleteCertificateRequest reqDoc = new DeleteCertificateRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());
			reqDoc.setAlias(alias);

			service.deleteCertificate(reqDoc);
    	}
    	catch(AxisFault e)
		{
			String faultString = e.getMessage();
			// Deletion maps the same three faults as the keystore import and the output call.
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(NOT_EXIST_EX) >= 0)
					throw new StoreNotExistException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
	}

	public KeyStore getStore(StoreInfo info)
	throws RemoteException
	{
		// No request is sent; over this transport the call always returns null for the store
		// itself.
		return null;
	}

	/**
	 * ストアが存在チェック。
	 * @param info 問い合わせもとストアの情報
	 * @return ストアが存在する場合はtrue、存在しない場合はfalse
	 * @throws RemoteException
	 */
	public boolean isExistStore(StoreInfo info)
	throws RemoteException
	{
		try
		{
			IsExistStoreRequest reqDoc = new IsExistStoreRequest();
			reqDoc.setStoreMode(info.getStoreMode());
			reqDoc.setStoreKbn(info.getStoreKbn());
			reqDoc.setUseKbn(info.getUseKbn());
			reqDoc.setStoreId(info.getStoreId());
			reqDoc.setPasswd(info.getPassword());

			// The reply flag is returned directly; a password failure surfaces as
			// StorePasswordIncorrectException rather than as false.
			return service.isExistStore(reqDoc).getFlg();
		}
		catch(AxisFault e)
		{
			String faultString = e.getMessage();
			if(faultString != null)
				if(faultString.indexOf(STORE_EX) >= 0)
					throw new StoreException("", e);
				else if(faultString.indexOf(PASS_INCORRECT_EX) >= 0)
					throw new StorePasswordIncorrectException("", e);
			throw e;
		}
	}
}
