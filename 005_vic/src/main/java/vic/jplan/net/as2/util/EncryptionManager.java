/*
 * Wraps a MIME body part in an S/MIME enveloped structure for a certificate from the store, and
 * unwraps incoming enveloped parts with the local private key, using the Bouncy Castle provider
 * registered as BC. encrypt maps a symmetric algorithm name through algToOid, picks a certificate
 * from the key store, checks that its key algorithm yields a JCE cipher, and lets
 * SMIMEEnvelopedGenerator build the envelope. decrypt finds the first key entry the store password
 * unlocks and selects the matching recipient info. It then spools the decrypted content to a work
 * file, which it returns as a SharedFileInputStream.
 */
package vic.jplan.net.as2.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.mail.internet.MimeBodyPart;
import javax.security.auth.x500.X500Principal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.Recipient;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedParser;
import org.bouncycastle.mail.smime.util.SharedFileInputStream;

import vic.jplan.net.as2.file.WorkFileManager;
import vic.jplan.security.cert.StoreInfo;

/**
 * Method for encryption and decryption of AS2 data.
 */
public class EncryptionManager {

  /**
   * Logging.
   */
  private static Log log = LogFactory.getLog(EncryptionManager.class);

  /**
   * @see org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator
   */
  private static HashMap<String, String> algToOid = new HashMap<String, String>();

  static {
    new SMIMEEnvelopedGenerator();

    // Keys are the exact, case-sensitive names encrypt accepts for alg; each value is the
    // content-encryption OID given to JceCMSContentEncryptorBuilder.
    algToOid.put("TripleDES", SMIMEEnvelopedGenerator.DES_EDE3_CBC);
    algToOid.put("RC2", SMIMEEnvelopedGenerator.RC2_CBC);
    algToOid.put("CAST5", "1.2.840.113533.7.66.10");// CAST5(128key)
    algToOid.put("AES128", SMIMEEnvelopedGenerator.AES128_CBC);
    algToOid.put("AES192", SMIMEEnvelopedGenerator.AES192_CBC);
    algToOid.put("AES256", SMIMEEnvelopedGenerator.AES256_CBC);
    algToOid.put("SEED", SMIMEEnvelopedGenerator.SEED_CBC);
    algToOid.put("CAMELLIA128", SMIMEEnvelopedGenerator.CAMELLIA128_CBC);
    algToOid.put("CAMELLIA192", SMIMEEnvelopedGenerator.CAMELLIA192_CBC);
    algToOid.put("CAMELLIA256", SMIMEEnvelopedGenerator.CAMELLIA256_CBC);
  }

  /**
   * メッセージを暗号化処理します.
   * 
   * @param msg 元のメッセージ.
   * @param alg 暗号化方式名称.
   * @param ks 鍵・証明書ストア.
   * @return 暗号化されたメッセージ.
   * @throws AS2CryptoException 処理中にエラーが発生した場合
   */
  public MimeBodyPart encrypt(MimeBodyPart msg, String alg, KeyStore ks)
    throws AS2CryptoException {

    // An unknown name, such as aes128 in lowercase, is rejected before the store is touched.
    String oid = algToOid.get(alg);
    if (oid == null) {
      throw new AS2CryptoException("Encryption.UnsupportAlg", alg);
    }

    X509Certificate issuer = null;

    // Find SSL Cert
    try {
      // The loop keeps the first certificate that has getBasicConstraints() not above 0 and that
      // issued no other entry in the store. An alias without a certificate makes the principal
      // lookup throw, which is reported as Encryption.StoreAccessError.
      Enumeration e = ks.aliases();
      while (e.hasMoreElements()) {
        String alias = (String)e.nextElement();

        issuer = (X509Certificate)ks.getCertificate(alias);

        // 発行者証明書チェック
        // CA証明書、またはストア内の他の証明書の発行者である証明書は使用しない
        X500Principal principal = issuer.getSubjectX500Principal();
        boolean isfoundIssuerCert = false;
        Enumeration targetAliases = ks.aliases();
        while (targetAliases.hasMoreElements() && !isfoundIssuerCert) {
          String targetAlias = (String)targetAliases.nextElement();
          // The certificate itself is skipped so a self-signed certificate does not count as
          // issuing itself.
          if (alias.equals(targetAlias)) {
            continue;
          }
          X509Certificate targetCert
            = (X509Certificate)ks.getCertificate(targetAlias);
          if (principal.equals(targetCert.getIssuerX500Principal())) {
            isfoundIssuerCert = true;
          }
        }
        if (issuer.getBasicConstraints() > 0 || isfoundIssuerCert) {
          continue;
        }
        break;
      }
    } catch (Exception ex) {
      throw new AS2CryptoException("Encryption.StoreAccessError", ex);
    }
    // issuer is null here only when the store has no aliases at all.
    if (issuer == null) {
      throw new AS2CryptoException("Encryption.CertNotFound");
    }

    // Init JCE
    Cipher cipher = null;
    try {
      // The subject public key algorithm OID is read from the TBS structure and used to ask BC for
      // a cipher, so an unsupported key type fails as Encryption.InvelidCert before any envelope
      // is built.
      byte[] tbs = issuer.getTBSCertificate();
      ASN1Primitive asn1Primitive = ASN1Primitive.fromByteArray(tbs);
      TBSCertificateStructure tbsStructure
        = TBSCertificateStructure.getInstance(asn1Primitive);

      SubjectPublicKeyInfo info = tbsStructure.getSubjectPublicKeyInfo();
      //
      // Convert the enveloped content encryption algorithm OID to
      // a JCE name
      //
      AlgorithmIdentifier keyEncAlg = info.getAlgorithmId();

      cipher = Cipher.getInstance(keyEncAlg.getAlgorithm().getId(), "BC");
    } catch (NoSuchAlgorithmException ex) {
      throw new AS2CryptoException("Encryption.InvelidCert", ex);
    } catch (Exception ex) {
      throw new AS2CryptoException("Encryption.InvelidCert", ex);
    }

    try {
      // Initialising with the certificate's public key rejects a key the cipher cannot use,
      // reported as Encryption.InvelidJCE.
      cipher.init(Cipher.ENCRYPT_MODE, issuer.getPublicKey());
    } catch (InvalidKeyException ex) {
      throw new AS2CryptoException("Encryption.InvelidJCE", ex);
    }

    // 暗号化メッセージの作成
    SMIMEEnvelopedGenerator gen = new SMIMEEnvelopedGenerator();
    log.debug("Encrypted by cert of the following issuer/serial number:" + issuer.getIssuerX500Principal() + "/" + issuer.getSerialNumber());
    try {
      // The recipient info identifies this certificate by issuer and serial number, which decrypt
      // later matches against its own certificate.
      gen.addRecipientInfoGenerator(
        new JceKeyTransRecipientInfoGenerator(issuer).setProvider("BC"));
    } catch (CertificateEncodingException ex) {
      throw new AS2CryptoException("Encryption.EncryptFailed", ex);
    }
    // Binary transfer encoding leaves the enveloped bytes unencoded in the resulting part rather
    // than Base64-encoding them.
    gen.setContentTransferEncoding("binary");
    try {
      return gen.generate(msg, new JceCMSContentEncryptorBuilder(
          new ASN1ObjectIdentifier(oid)).setProvider("BC").build());
    } catch (Exception ex) {
      throw new AS2CryptoException("Encryption.EncryptFailed", ex);
    }
  }

  /**
   * メッセージを復号化処理します.
   * 
   * @param msg 元のメッセージ.
   * @param si ストア情報.
   * @param ks 鍵・証明書ストア.
   * @return 復号化されたメッセージ.
   * @throws AS2DecryptoException 処理中にエラーが発生した場合
   */
  public SharedFileInputStream decrypt(MimeBodyPart msg, StoreInfo si, KeyStore ks)
    throws AS2DecryptoException {

    String pwd = si.getPassword();

    // Without a store password no private key can be read, so a null or empty password goes
    // straight to Decryption.NoPassword at the end.
    if ( pwd != null && pwd.length() != 0 ) {

      PrivateKey key = null;
      Certificate[] chain = null;
      try {
        Enumeration e = ks.aliases();

        while( e.hasMoreElements() ) {
          String alias = (String)e.nextElement();

          // Only key entries are tried, each with the store password as the key password; the
          // first that yields a PrivateKey wins, along with its chain.
          if ( ks.isKeyEntry(alias) ) {

            char[] passChar = pwd.toCharArray();
            Key pk = ks.getKey( alias, passChar );
            if ( pk instanceof PrivateKey ) {
              key = (PrivateKey)pk;

              chain = ks.getCertificateChain(alias);

              break;
            }
          }
        }
      } catch( UnrecoverableKeyException ex ) {

        // A key protected by a different password raises UnrecoverableKeyException and ends the
        // search instead of moving to the next alias.
        throw new AS2DecryptoException("Decryption.StorePasswordError", ex);

      } catch( Exception ex ) {

        throw new AS2DecryptoException("Decryption.StoreAccessError", ex);
      }

      if ( key == null ) {

        throw new AS2DecryptoException("Decryption.PrivateKeyNotFound");
      }

      if ( chain == null || chain.length == 0 ) {

        throw new AS2DecryptoException("Decryption.CertNotFound");
      }

      // The first chain element is the key's own certificate, whose issuer and serial number
      // identify this recipient.
      X509Certificate issuer = (X509Certificate)chain[0];

      // パラメータに復号化どの証明書が必要か告示
      JceKeyTransRecipientId id = new JceKeyTransRecipientId(issuer);

      log.debug("Decrypted by cert of the following issuer/serial number:" + issuer.getIssuerX500Principal() + "/" + issuer.getSerialNumber());

      SMIMEEnvelopedParser parser = null;
      try {

        parser = new SMIMEEnvelopedParser(msg);

      } catch( Exception ex ) {

        throw new AS2DecryptoException("Decryption.ParserFailed", ex);
      }

      RecipientInformationStore ris = parser.getRecipientInfos();
      Collection recipients = ris.getRecipients();
      Iterator it = recipients.iterator();

      // Only the first recipient is inspected, and only to log which certificate the sender used;
      // it does not affect which recipient is decrypted.
      if (it.hasNext()) {

        RecipientInformation recipient = (RecipientInformation)it.next();
        RecipientId recipientId = recipient.getRID();

        if (recipientId != null && recipientId instanceof JceKeyTransRecipientId) {

          JceKeyTransRecipientId recipientKeyId = (JceKeyTransRecipientId)recipient.getRID();

          log.debug("Message is encrypted by cert of the following issuer/serial number:" + recipientKeyId.getIssuer().toString() + "/" + recipientKeyId.getSerialNumber().toString());
        }
      }

      // ris.get returns the recipient whose issuer and serial number match the local certificate;
      // when none matches, the null result fails at getContentStream and is reported as
      // Decryption.DecryptFailed.
      RecipientInformation recipientInfo = ris.get(id);

      InputStream contentIn = null;
      FileOutputStream fos = null;
      try {

        Recipient decryptRecipient = new JceKeyTransEnvelopedRecipient(key);
        CMSTypedStream cms = recipientInfo.getContentStream(decryptRecipient);

        contentIn = cms.getContentStream();

        // The work file name comes from the stream object's hashCode made non-negative, e.g. -1234
        // becomes 1234.
        int hash = contentIn.hashCode();
        if (hash < 0) {
          hash *= -1;
        }
        String hashName = String.valueOf(hash);
        File file = WorkFileManager.create("EC", hashName);
        fos = new FileOutputStream(file);

        byte[] buffer = new byte[8192];
        int size = -1;
        // Content is copied in 8192-byte chunks, so the full plaintext is held in the work file,
        // not in memory.
        while((size = contentIn.read(buffer)) > 0) {
          fos.write(buffer, 0, size);
        }

        fos.flush();

        // The finally block still closes fos and contentIn after this stream is created; the
        // caller owns the returned stream and its work file.
        return new SharedFileInputStream(file);

      } catch ( Exception ex ) {

        throw new AS2DecryptoException("Decryption.DecryptFailed", ex);

      } finally {

        if ( fos != null ) {
          try{ fos.close(); }catch( Exception e ) {}
        }

        if ( contentIn != null ) {
          try{ contentIn.close(); }catch( Exception e ) {}
        }
      }
    }

    throw new AS2DecryptoException("Decryption.NoPassword");
 }
}
