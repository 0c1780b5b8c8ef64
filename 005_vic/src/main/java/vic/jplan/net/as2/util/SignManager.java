/*
 * Signs a MIME body part as an S/MIME multipart/signed message, and verifies signed multipart
 * messages by returning the Base64 of the signed content digest. Two static tables map lowercase
 * digest names to BouncyCastle digest identifiers and to RSA signature algorithm names. Signing
 * uses the first key entry in the key store that has both a private key and a certificate chain.
 * Verification checks each signer against certificates carried in the message or held in the key
 * store. When both a key store and a signer certificate are known, it also requires that
 * certificate to be signed by a key from some key store entry. Every crypto call names provider
 * "BC", so that JCA provider must be registered before either method runs.
 */
package vic.jplan.net.as2.util;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.mail.BodyPart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.smime.SMIMECapabilitiesAttribute;
import org.bouncycastle.asn1.smime.SMIMECapability;
import org.bouncycastle.asn1.smime.SMIMECapabilityVector;
import org.bouncycastle.asn1.smime.SMIMEEncryptionKeyPreferenceAttribute;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.encoders.Base64;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.security.cert.StoreInfo;

public class SignManager {
	private static Log log = LogFactory.getLog(SignManager.class);
	/**
	 * Digest name to BouncyCastle digest identifier, read only through getAlg. Keys are lowercase,
	 * with and without a hyphen.
	 */
	private static HashMap<String, String> al2bc = new HashMap<String, String>();
	/**
	 * Same keys mapped to JCA signature names, all RSA; sign rejects any name missing here.
	 */
	private static HashMap<String, String> al2bc2 = new HashMap<String, String>();

	static {
		al2bc.put("sha1", SMIMESignedGenerator.DIGEST_SHA1);
		al2bc.put("sha-1", SMIMESignedGenerator.DIGEST_SHA1);
		al2bc.put("md5", SMIMESignedGenerator.DIGEST_MD5);
		al2bc.put("sha256", SMIMESignedGenerator.DIGEST_SHA256);
		al2bc.put("sha384", SMIMESignedGenerator.DIGEST_SHA384);
		al2bc.put("sha512", SMIMESignedGenerator.DIGEST_SHA512);
		al2bc2.put("sha1", "SHA1withRSA");
		al2bc2.put("sha-1", "SHA1withRSA");
		al2bc2.put("md5", "MD5withRSA");
		al2bc2.put("sha256", "SHA256withRSA");
		al2bc2.put("sha384", "SHA384withRSA");
		al2bc2.put("sha512", "SHA512withRSA");

		al2bc.put("sha224", SMIMESignedGenerator.DIGEST_SHA224);
		al2bc2.put("sha224", "SHA224withRSA");
		al2bc.put("sha-224", SMIMESignedGenerator.DIGEST_SHA224);
		al2bc.put("sha-256", SMIMESignedGenerator.DIGEST_SHA256);
		al2bc.put("sha-384", SMIMESignedGenerator.DIGEST_SHA384);
		al2bc.put("sha-512", SMIMESignedGenerator.DIGEST_SHA512);
		al2bc2.put("sha-256", "SHA256withRSA");
		al2bc2.put("sha-384", "SHA384withRSA");
		al2bc2.put("sha-512", "SHA512withRSA");
		al2bc2.put("sha-224", "SHA224withRSA");

	}

	/**
	 * Adds the generator it used to the caller's list only after signing succeeds, so a failed
	 * call leaves the list unchanged.
	 */
	public MimeMultipart sign(BodyPart msg, AS2SignInfo s, KeyStore ks, ArrayList<SMIMESignedGenerator> signer)
			throws AS2SignException {

		String alg = s.getSignAlg();
		// A missing algorithm defaults to sha1 and is written back into the sign info, so the
		// caller sees the algorithm actually used.
		if (alg == null || alg.length() == 0) {
			alg = "sha1";
			s.setSignAlg(alg);
		}
		// Lookup is case-sensitive: "sha-256" gives SHA256withRSA, but "SHA-256" gives null and
		// fails with Sign.AlgNotSupport.
		String bcAlg = al2bc2.get(alg);
		if (bcAlg == null) {
			throw new AS2SignException("Sign.AlgNotSupport", alg);
		}

		StoreInfo si = s.getStoreInfo();
		String pwd = si.getPassword();
		if (pwd == null || pwd.length() == 0) {
			throw new AS2SignException("Sign.NoPassword");
		}
		PrivateKey key = null;
		Certificate[] chain = null;
		try {
			// Every key entry is tried with the one store password.
			Enumeration<String> e = ks.aliases();
			while (e.hasMoreElements()) {
				String alias = e.nextElement();
				if (ks.isKeyEntry(alias)) {
					char[] passChar = pwd.toCharArray();
					// A wrong password raises UnrecoverableKeyException, which is reported as
					// Sign.StorePasswordError rather than the generic access error.
					Key pk = ks.getKey(alias, passChar);
					// Secret-key entries are skipped.
					if (!(pk instanceof PrivateKey)) {
						continue;
					}
					key = (PrivateKey) pk;
					chain = ks.getCertificateChain(alias);
					// Stops at the first alias with a private key and a non-empty chain. An alias
					// whose chain is missing still sets key, and a later alias can overwrite both
					// values.
					if (pk != null && chain != null && chain.length > 0) {
						break;
					}
				}
			}
		} catch (UnrecoverableKeyException ex) {
			throw new AS2SignException("Sign.StorePasswordError", ex);
		} catch (Exception ex) {
			throw new AS2SignException("Sign.StoreAccessError", ex);
		}
		if (key == null) {
			throw new AS2SignException("Sign.PrivateKeyNotFound");
		}
		if (chain == null || chain.length == 0) {
			throw new AS2SignException("Sign.CertNotFound");
		}

		SMIMECapabilityVector caps = new SMIMECapabilityVector();
		caps.addCapability(SMIMECapability.dES_EDE3_CBC);
		caps.addCapability(SMIMECapability.rC2_CBC, 128);// RC2
		caps.addCapability(SMIMECapability.dES_CBC);

		ASN1EncodableVector signedAttrs = new ASN1EncodableVector();
		signedAttrs.add(new SMIMECapabilitiesAttribute(caps));

		// chain[0] is the certificate paired with the private key. It is the certificate handed to
		// the signer info generator.
		X509Certificate issuer = (X509Certificate) chain[0];
		String issuerDN = issuer.getIssuerX500Principal().getName();
		IssuerAndSerialNumber issAndSer = new IssuerAndSerialNumber(new X509Name(issuerDN), issuer.getSerialNumber());
		signedAttrs.add(new SMIMEEncryptionKeyPreferenceAttribute(issAndSer));
		SMIMESignedGenerator gen = null;
		// Picks the older RFC 3851 micalg names for the multipart header instead of the
		// generator's defaults.
		if (s.isOldSignAlg()) {
			gen = new SMIMESignedGenerator(SMIMESignedGenerator.RFC3851_MICALGS);
		}else{
			gen = new SMIMESignedGenerator();
		}
		try {
			SignerInfoGenerator sigInfoGen = new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC")
					.build(bcAlg, key, issuer);
			gen.addSignerInfoGenerator(sigInfoGen);
		} catch (Exception ex) {
			throw new AS2SignException("Sign.CertError", ex);
		}
		// The whole chain is embedded, so a receiver can find the signer certificate inside the
		// message, which is the path verify takes first.
		ArrayList<Certificate> certList = new ArrayList<Certificate>();
		for (int i = 0; i < chain.length; i++) {
			certList.add(chain[i]);
		}

		MimeMultipart body = null;
		try {
			Store certStore = new JcaCertStore(certList);
			gen.addCertificates(certStore);
			gen.addCRLs(certStore);
		} catch (Exception ex) {
			throw new AS2SignException("Sign.CertError", ex);
		}

		try {
			// The body part must be a MimeBodyPart. Any other type fails the cast and is reported
			// as Sign.SignError.
			body = gen.generate((MimeBodyPart) msg);
		} catch (Exception ex) {
			throw new AS2SignException("Sign.SignError", ex);
		}
		signer.add(gen);

		return body;
	}

	/**
	 * Returns the Base64 content digest, which is 28 characters for a 20-byte SHA-1 digest and 44
	 * for a 32-byte SHA-256 one. If several signers verify, the last one's digest wins.
	 */
	public String verify(MimeMultipart msg, KeyStore ks) throws AS2Exception {

		String hash = null;
		X509Certificate cert = null;
		try {
			// Any exception raised while parsing or verifying is rethrown as Sign.VerifyFailed.
			SMIMESigned parser = new SMIMESigned(msg);
			Store certs = parser.getCertificates();
			SignerInformationStore signers = parser.getSignerInfos();
			Iterator<SignerInformation> i = signers.getSigners().iterator();
			while (i.hasNext()) {
				boolean isNoCertInSign = true;
				SignerInformation signer = i.next();
				SignerId signerId = signer.getSID();
				if (signerId != null) {
					log.debug("Message is signed by certificate of the following issuer/serial number : "
							+ signerId.getIssuer() + " / " + signerId.getSerialNumber());
				}

				// Looks up certificates in the message whose issuer and serial number match the
				// signer id.
				Collection cc = certs.getMatches(signerId);
				isNoCertInSign = cc == null || cc.size() == 0;
				if (isNoCertInSign) {
					// no cert in sign
					if (ks != null) {
						// With no matching certificate in the message, every key store alias is
						// checked against the signer id.
						Enumeration<String> e = ks.aliases();
						while (e.hasMoreElements()) {
							String alias = e.nextElement();
							cert = (X509Certificate) ks.getCertificate(alias);
							X509CertificateHolder holder = null;
							try {
								// An alias with no certificate makes getEncoded throw, so that
								// alias is logged and skipped too.
								holder = new X509CertificateHolder(cert.getEncoded());
							} catch (Exception ex) {
								log.warn("cert data maybe broken. detail is " + ex.getMessage());
							}
							if (holder == null) {
								continue;
							}

							if (!signer.getSID().match(holder)) {
								continue;
							}
							// The first matching certificate whose signature check succeeds
							// supplies the digest and ends the alias scan.
							if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert))) {
								byte[] digest = signer.getContentDigest();
								if (digest != null) {
									hash = new String(Base64.encode(digest));
								}
								break;
							}
						}
					} else {
						// no cert in sign and no key store: take the signed message digest as is
						byte[] digest = null;
						// Reads the first value of the signed messageDigest attribute. Any missing
						// level along the way leaves digest null.
						AttributeTable table = signer.getSignedAttributes();
						if (table != null) {
							Attribute attribute = table.get(PKCSObjectIdentifiers.pkcs_9_at_messageDigest);
							if (attribute != null) {
								ASN1Set attrvalue = attribute.getAttrValues();
								if (attrvalue != null) {
									ASN1Encodable encodable = attrvalue.getObjectAt(0);
									if (encodable != null) {
										ASN1Primitive validMessageDigest = encodable
												.toASN1Primitive();
										if (validMessageDigest instanceof ASN1OctetString) {
											ASN1OctetString signedMessageDigest = (ASN1OctetString) validMessageDigest;
											digest = signedMessageDigest.getOctets();
										}
									}
								}
							}
						}
						if (digest != null) {
							hash = new String(Base64.encode(digest));
						} else {
							log.debug("Could not get message digest from signature.");
						}
						// Returns at once for this signer, so later signers and the key store
						// chain check below are not reached.
						return hash;
					}
				} else {
					// has cert in sign
					Iterator ci = cc.iterator();
					// Tries each embedded matching certificate until one verifies the signature.
					while (ci.hasNext()) {
						X509CertificateHolder xh = (X509CertificateHolder) ci.next();
						if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(xh))) {
							// the signer's certificate must also chain to the trusted store below
							cert = new JcaX509CertificateConverter().setProvider("BC").getCertificate(xh);
							byte[] digest = signer.getContentDigest();
							if (digest != null) {
								hash = new String(Base64.encode(digest));
							}
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			throw new AS2SignException("Sign.VerifyFailed", ex.getMessage(), ex);
		}

		// Reached when no signer produced a digest, for example when no certificate matched or
		// none verified.
		if (hash == null) {
			throw new AS2SignException("Sign.VerifyError");
		}

		// Example: an alias holding the chain [leaf, CA] where cert was issued by CA. Checking
		// cert against leaf's key throws and that error is kept, then the check against CA's key
		// succeeds and the scan stops.
		if (ks != null && cert != null) {
			boolean isVerified = false;
			Exception verr = null;
			try {
				Certificate[] chain = null;
				Enumeration<String> e = ks.aliases();
				while (e.hasMoreElements()) {
					String alias = e.nextElement();
					chain = ks.getCertificateChain(alias);
					if (chain == null) {
						// Trusted-certificate entries have no chain, so their single certificate
						// is used as a one-element chain.
						Certificate cc = ks.getCertificate(alias);
						if (cc != null) {
							chain = new Certificate[1];
							chain[0] = cc;
						}
					}
					if (chain != null) {
						for (int i = 0; i < chain.length; i++) {
							try {
								PublicKey pk = chain[i].getPublicKey();
								cert.verify(pk);
								isVerified = true;
							} catch (Exception ee) {
								// Only the first failure is kept, and it becomes the cause if no
								// key verifies the certificate.
								if (verr == null) {
									verr = ee;
								}
							}
							if (isVerified) {
								break;
							}
						}
					}
					if (isVerified) {
						break;
					}
				}
			} catch (Exception ex) {
				if (verr == null) {
					verr = ex;
				}
			}
			if (!isVerified) {
				// With no recorded error, for example an empty key store, the plainer
				// Sign.VerifyError is raised.
				if (verr == null) {
					throw new AS2SignException("Sign.VerifyError");
				} else {
					throw new AS2SignException("Sign.VerifyFailed", verr.getMessage(), verr);
				}
			}
		}
		log.info("sign is verified " + hash);
		return hash;
	}

	/**
	 * Maps a lowercase digest name to its BouncyCastle digest identifier. Names missing from the
	 * table, such as "SHA1", return null.
	 */
	public String getAlg(String alg) {
		return al2bc.get(alg);
	}
}
