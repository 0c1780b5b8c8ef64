/*
 * Computes Base64-encoded message digests and checks the MIC returned in an AS2 MDN against the
 * sent or queried message. Two static tables relate short lowercase algorithm names to the S/MIME
 * digest identifiers of the Bouncy Castle generator, and getMessageDigest(byte[], String) accepts
 * only names that are keys of javaToBc. compare uses the hash already stored in the request's sign
 * info when its algorithm matches the MDN's. Otherwise it rehashes the first request data file
 * with the MDN's algorithm before comparing.
 */
package vic.jplan.net.as2.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.util.encoders.Base64;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.AS2SignInfo;

/**
 * ダイジェスト計算をするクラスです
 */
public class DigestManager {

  /**
   * 自クラスのインスタンス
   */
  private static DigestManager digestManager = null;

  /**
   * ダイジェストアルゴリズムの変換テーブル(記述文字列 => アルゴリズム名)
   */
  private static HashMap<String, String> bcToJava = new HashMap<String, String>();

  /**
   * ダイジェストアルゴリズムの変換テーブル(アルゴリズム名 => OID文字列)
   */
  private static HashMap<String, String> javaToBc = new HashMap<String, String>();
  
  /**
   * アルゴリズム文字列の区切
   */
  public static final String segment = ", ";

  /**
   * セキュリティフレームワークに登録されているアルゴリズム記述文字列とJavaで用意されているアルゴリズム名をペア設定
   */
  static {
    bcToJava.put(SMIMESignedGenerator.DIGEST_SHA1, "sha1");
    bcToJava.put(SMIMESignedGenerator.DIGEST_MD5, "md5");
    bcToJava.put(SMIMESignedGenerator.DIGEST_SHA256, "sha256");
    bcToJava.put(SMIMESignedGenerator.DIGEST_SHA384, "sha384");
    bcToJava.put(SMIMESignedGenerator.DIGEST_SHA512, "sha512");
  }

  /**
   * Javaで用意されているアルゴリズム名とセキュリティフレームワークに登録されているアルゴリズム記述文字列をペア設定
   */
  static {
    // Both dashed and undashed spellings are keys, so callers may pass either form; sha-224 has
    // only the dashed key.
    javaToBc.put("sha1", SMIMESignedGenerator.DIGEST_SHA1);
    javaToBc.put("sha-1", SMIMESignedGenerator.DIGEST_SHA1);
    javaToBc.put("md5", SMIMESignedGenerator.DIGEST_MD5);

    javaToBc.put("sha256", SMIMESignedGenerator.DIGEST_SHA256);
    javaToBc.put("sha384", SMIMESignedGenerator.DIGEST_SHA384);
    javaToBc.put("sha512", SMIMESignedGenerator.DIGEST_SHA512);

    javaToBc.put("sha-224", SMIMESignedGenerator.DIGEST_SHA224);
    javaToBc.put("sha-256", SMIMESignedGenerator.DIGEST_SHA256);
    javaToBc.put("sha-384", SMIMESignedGenerator.DIGEST_SHA384);
    javaToBc.put("sha-512", SMIMESignedGenerator.DIGEST_SHA512);
  }

  /**
   * ダイジェストを作成します.
   * 
   * @param data ソースデータ
   * @param alg ダイジェストアルゴリズム
   * @return ダイジェスト
   * @throws DigestException ダイジェストの作成に失敗した場合
   */
  public String getMessageDigest(byte[] data, String alg) throws DigestException {
    // パラメータチェック
    if (data == null) {
      throw new DigestException("Digest.NoData");
    }
    if (alg == null) {
      throw new DigestException("Digest.NoAlgorithm");
    }
    // A name absent from javaToBc is refused here, even when the JCA could resolve it.
    if (javaToBc.get(alg) == null) {
      throw new DigestException("Digest.NoSuchAlgorithm", alg);
    }
    
    // ダイジェストアルゴリズムを基にダイジェストを作成
    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance(alg);
    } catch (Exception ex) {
      throw new DigestException("Digest.NoSuchAlgorithm", alg, ex);
    }
    md.update(data);
    
    // The overload below calls digest(), which also resets md.
    return this.getMessageDigest(md);
  }

  /**
   * ダイジェストを作成します.
   * 
   * @param md メッセージダイジェスト
   * @return ダイジェスト
   */
  public String getMessageDigest(MessageDigest md) {
    
    byte[] digest = md.digest();
    
    // This is Base64 of the raw digest bytes; a 20-byte SHA-1 digest yields 28 characters.
    return new String(Base64.encode(digest));
  }

  /**
   * 送信・問い合わせメッセージと受信応答メッセージのハッシュ値を比較
   * 
   * @param req 送信/問い合わせメッセージ
   * @param res 受信応答メッセージ
   * @throws AS2Exception ハッシュ計算に失敗した場合、
   * AS2MDNに設定されたアルゴリズムとハッシュ値は<BR>
   * 送信/問い合わせメッセージのAS2Signに設定されたアルゴリズムとハッシュ値とは一致しない場合
   */
  public void compare(AS2Session req, AS2Session res) throws AS2Exception {

    // MDNを取得
    AS2MDNInfo resAs2Mdn = res.getReport();
    AS2MDN resMdn = resAs2Mdn.getMDN();

    // MDNにハッシュ値設定の無い場合処理しない
    String resHash = resMdn.getHash();
    // An MDN without a MIC makes the whole check a no-op, so no exception is thrown.
    if (resHash == null) {
      return;
    }

    // アルゴリズムとハッシュ値を取得
    String reqAlg = null;
    String reqHash = null;
    String resAlg = resMdn.getAlg();

    // 送信/問い合わせメッセージのAS2Signを取得
    AS2SignInfo reqSign = req.getSign();
    if (reqSign != null) {

      reqAlg = reqSign.getSignAlg();
      reqHash = reqSign.getHash();

      // 受信応答メッセージのハッシュアルゴリズム
      if (resAlg != null && resAlg.length() != 0) {

        // 受信応答メッセージのアルゴリズムは小文字で比較される
        resAlg = resAlg.toLowerCase();

      } else {

        // With no algorithm in the MDN, the request's signing algorithm is taken as the MDN's.
        resAlg = reqAlg;
      }
    }

    if (resAlg == null || resAlg.length() == 0) {
      // When neither side names an algorithm, sha1 is assumed for both.
      resAlg = "sha1";
    }
    if (reqAlg == null) {
      reqAlg = resAlg;
    }

    // 送受側のダイジェストを照合するために-を取り除く
    reqAlg = reqAlg.replace("-", "");
    // Dashes are stripped so that, e.g., sha-256 and sha256 compare equal.
    resAlg = resAlg.replace("-", "");

    // アルゴリズムを同じハッシュ値と照合する
    if (reqHash != null && reqAlg.equals(resAlg)) {

      // 設定されたハッシュ値とMDNホッシュ値が一致しない場合例外をスロー
      if (!reqHash.equalsIgnoreCase(resHash)) {
        String[] embed = {reqAlg, reqHash, resAlg, resHash};
        throw new DigestException("Digest.MICError", embed);
      }

      // A stored hash under the same algorithm settles the check without reading any file.
      return;
    }

    // 送信/問い合わせメッセージのデータ・ハッシュを計算(MDNと同なるアルゴリズム)
    DigestInputStream dis = null;
    FileInputStream fis = null;
    try {

      MessageDigest md = MessageDigest.getInstance(resAlg);

      // 送信ＡＳ２情報が複数を持つ場合一番目のデータを取り出す
      ArrayList<AS2DataInfo> dataList = req.getAllData();
      // Only the first data entry is hashed; an empty list throws here and is reported as
      // Digest.CalcHashError.
      AS2DataInfo as2data = dataList.get(0);
      File f = new File(as2data.getDataPath());
      fis = new FileInputStream(f);
      dis = new DigestInputStream(fis, md);

      // データ読み込み・計算
      int size = -1;
      byte[] buffer = new byte[8192];
      // The loop body is empty because DigestInputStream updates md on every read; the loop only
      // drains the file.
      while ((size = dis.read(buffer, 0, buffer.length)) > 0) {
      }

      // ハッシュ値を計算結果から取得
      reqHash = this.getMessageDigest(md);

    } catch (Exception ex) {
      String[] embed = {reqAlg, resAlg};
      // Any failure here, including an unknown algorithm name or a missing file, becomes
      // Digest.CalcHashError carrying both algorithm names, without the cause attached.
      throw new DigestException("Digest.CalcHashError", embed);

    } finally {
      if (dis != null) {
        try {
          dis.close();
        } catch (Exception e) {
        }
      }
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {
        }
      }
    }

    // 設定されたハッシュ値とMDNホッシュ値が一致しない場合例外をスロー
    if (!reqHash.equalsIgnoreCase(resHash)) {
      String[] embed = {reqAlg, reqHash, resAlg, resHash};
      throw new DigestException("Digest.MICError", embed);
    }
  }
}
