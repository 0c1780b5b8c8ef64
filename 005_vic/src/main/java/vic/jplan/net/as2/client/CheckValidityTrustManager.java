package vic.jplan.net.as2.client;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that, besides the checks of the wrapped one, refuses a peer certificate chain with
 * a certificate that has expired or is not yet valid.
 */
public class CheckValidityTrustManager implements X509TrustManager {
  private X509TrustManager tm = null;

  public CheckValidityTrustManager(X509TrustManager tm) {
    this.tm = tm;
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    tm.checkClientTrusted(chain, authType);
    checkValidity(chain);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    tm.checkServerTrusted(chain, authType);
    checkValidity(chain);
  }

  public X509Certificate[] getAcceptedIssuers() {
    return tm.getAcceptedIssuers();
  }

  private void checkValidity(X509Certificate[] chain) throws CertificateException {
    if (chain == null) return;
    for (int i = 0; i < chain.length; i++) {
      chain[i].checkValidity();
    }
  }
}
