package vic.jft.security.cert;

import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;

public class FscCertificateServiceProvider
extends CertificateServiceProvider
{
	/**
	 * 証明書管理Webサービスと接続する。
	 * @param url 証明書管理サービスのURL
	 * @param timeout 証明書管理サーバと通信する際のタイムアウト時間（単位：秒）
	 * @return 接続した証明書管理Webサービス
	 * @throws Exception
	 */
	public CertificateService connect(String url, int timeout)
	throws Exception
	{
		// Checked first so the startsWith calls below never see null.
		if(url == null) throw new Exception("The URL is null.");
		if(url.startsWith("rmi://"))
		{
			return super.connect(url, timeout);
		}
		else if(url.startsWith("https://") || url.startsWith("http://"))
		{
			return new FscCertificateServiceSoap(url, timeout);
		}
		else
		{
			throw new Exception(getClass().getName()
								+ " class supports rmi and soap service. "
								+ "URL is " + url);
		}
	}
}
