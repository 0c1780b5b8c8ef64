package vic.jplan.net2.socket;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.util.KeyStoreManager;

/**
 * Key manager of a TLS server that presents the key of one chosen alias (main.alias in
 * ssl.properties, or the alias given) when the key store holds several. The keys come from the
 * server key store of the KeyStoreManager (store mode S, kind K, use C) opened with the password.
 * Without a chosen alias, or if the store lacks it, the usual choice is made.
 */
public class X509KeyManagerEx extends X509ExtendedKeyManager {
  private X509KeyManager km = null;
  private String mainAlias = null;

  public X509KeyManagerEx(KeyStoreManager ksm, String password, String mainAlias, String sslProperties)
      throws Exception {
    StoreInfo ksi = new StoreInfo();
    ksi.setStoreMode("S");
    ksi.setStoreKbn("K");
    ksi.setUseKbn("C");
    ksi.setPassword(password);
    KeyStore ks = ksm.getKeyStore(ksi);
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, password.toCharArray());
    KeyManager[] kms = kmf.getKeyManagers();
    for (int i = 0; i < kms.length; i++) {
      if (kms[i] instanceof X509KeyManager) {
        km = (X509KeyManager) kms[i];
        break;
      }
    }
    if (mainAlias == null && sslProperties != null) {
      Properties p = new Properties();
      try (InputStream in = new FileInputStream(sslProperties)) {
        p.load(in);
        mainAlias = p.getProperty("main.alias");
      } catch (Exception e) {
        // no settings file: no chosen alias
      }
    }
    if (mainAlias != null && mainAlias.trim().length() > 0 && ks.isKeyEntry(mainAlias.trim())) {
      this.mainAlias = mainAlias.trim();
    }
  }

  public String[] getClientAliases(String keyType, Principal[] issuers) {
    return km.getClientAliases(keyType, issuers);
  }

  public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
    return km.chooseClientAlias(keyType, issuers, socket);
  }

  public String[] getServerAliases(String keyType, Principal[] issuers) {
    return km.getServerAliases(keyType, issuers);
  }

  public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
    if (mainAlias != null) return mainAlias;
    return km.chooseServerAlias(keyType, issuers, socket);
  }

  public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
    if (mainAlias != null) return mainAlias;
    return km.chooseServerAlias(keyType, issuers, null);
  }

  public X509Certificate[] getCertificateChain(String alias) {
    return km.getCertificateChain(alias);
  }

  public PrivateKey getPrivateKey(String alias) {
    return km.getPrivateKey(alias);
  }
}
