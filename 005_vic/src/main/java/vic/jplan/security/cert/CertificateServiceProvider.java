/*
 * Chooses a CertificateService implementation from the URL scheme. It also maps the two output
 * type codes, C for CSR and E for certificate, to localized names from the "security" resource
 * namespace.
 */
package vic.jplan.security.cert;

import java.util.HashMap;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
 * CertificateServiceProvider
 */
public class CertificateServiceProvider {

    /** プロバイダリソース */
    private static FrRes fr = FrRes.get("security");

    // 出力種別
    public static final String CSR_OUTPUT = "C";
    private static final String STR_CSR_OUTPUT = "CSR_OUTPUT";
    public static final String CERT_OUTPUT = "E";
    private static final String STR_CERT_OUTPUT = "CERT_OUTPUT";
    public static final Vector OTYPE_LIST = new Vector();
    private static final HashMap OTYPE_MAP = new HashMap();
    static {
    	OTYPE_LIST.add(CSR_OUTPUT);
		OTYPE_LIST.add(CERT_OUTPUT);
		OTYPE_MAP.put(CSR_OUTPUT, STR_CSR_OUTPUT);
		OTYPE_MAP.put(CERT_OUTPUT, STR_CERT_OUTPUT);
    }

	/**
	 * 接続先のサービスへ接続する。
	 *
	 * @return 接続先のサービス
	 */
	public CertificateService connect(String url, int timer) throws Exception {
		// URLを調べて、接続先を判定する。
		if (url == null) {
			throw new Exception("The URL is null.");
		}
		if (url.startsWith("rmi://")) {
			// 指定のURLに接続し、タイムアウトを特定の秒に設定する。
			return new CertificateServiceRmi(url, timer);
		} else if (url.startsWith("file://")) {
			// インスタンスを生成する。
			return new CertificateServiceFile(url);
		} else {
			throw new Exception(this.getClass().getName() + " class supports only rmi service. URL is " + url);
		}
	}


	/**
	 * 出力種別をStringの値で取得する。
	 *
	 * @param oType
	 * @return 出力種別（CSR_OUTPUT, CERT_OUTPUT, ）
	 */
	public static String getOutputTypeByName(String oType) {
		// Converts the code to a message key and then to localized text; a code other than C or E
		// gives a null key and so an empty string.
		return fr.getValue((String)OTYPE_MAP.get(oType));
	}

}
