package vic.jplan.net.as2.message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.DigestManager;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.HeaderValue;

/**
 * Mensaje de MDN
 * 
 * The MDN
 * 
 */

public class AS2Report {

  /**
   * Log
   * 
   */
  private static Log log = LogFactory.getLog(AS2Report.class);

  /**
   * MIME part this report reads from; it is set by the two-argument constructor and replaced by
   * compile, and stays null after the no-argument constructor.
   */
  private BodyPart body = null;

  /**
   * Formats the finished MessageDigest into the string that save returns.
   */
  private DigestManager DM = null;

  public AS2Report() {
  }

  public AS2Report(BodyPart body, DigestManager DM) {
    this.body = body;
    this.DM = DM;
  }

  /**
   * BodyPart →File
   * 
   * BodyPart to File 
   * 
   * @param f
   *          Fichero de salida, si es null no se guarda
   *          
   *          Output file, if null not save
   *          
   * @param rMax
   *          Tamaño máximo en bytes, si <=0 no se comprueba
   *          
   *          Bytes max size, if <=0 not checked
   *          
   * @param alg
   *          Algoritmo Hash, si es null no se calcula
   *          
   *          HASH algoritm, if null not calculated
   *          
   * @return Resumen HASH, devuelve null si no se calcula
   * 
   * HASH summary
   * 
   * @throws AS2Exception
   * 
   */
  public String save(File f, long rMax, String alg) throws AS2Exception {

    // Nothing to do when there is no body, or when neither an output file nor a digest was asked
    // for.
    if (body == null || (f == null && alg == null))
      return null;

    // A limit of zero or less turns off the size check.
    boolean isCheck = rMax > 0 ? true : false;

    File parent = null;
    if (f != null) {
      parent = f.getParentFile();
      if (parent != null) {
        if (!parent.exists()) {
          // Creates the missing parent directory before the FileOutputStream is opened.
          parent.mkdir();
        }
      }
    }

    String hash = null;
    int total = 0;
    FileOutputStream fos = null;
    InputStream is = null;
    InputStream ris = null;
    MessageDigest md = null;
    try {

      is = body.getInputStream();

      if (f != null) {
        fos = new FileOutputStream(f);
      }
      if (alg != null) {
        md = MessageDigest.getInstance(alg);
      }

      MimeBodyPart mBody = null;
      if (body instanceof MimeBodyPart) {
        mBody = (MimeBodyPart) body;
        Enumeration e = mBody.getAllHeaderLines();
        // Captured before the loop drains the enumeration, so the blank separator line is added
        // only when at least one header line was written.
        boolean hasHeader = e.hasMoreElements();
        while (e.hasMoreElements()) {
          String line = (String) e.nextElement();
          // Each header line is ended with CRLF and fed to both the file and the digest, in MIME
          // header order.
          byte b[] = (line + "\r\n").getBytes();
          if (fos != null) {
            fos.write(b);
          }
          if (md != null) {
            md.update(b);
          }
        }
        if (hasHeader) {
          byte b[] = "\r\n".getBytes();
          if (fos != null) {
            fos.write(b);
          }
          if (md != null) {
            md.update(b);
          }
        }
      }

      byte b[] = new byte[8192];
      int size = -1;
      // The size check counts only body bytes, not headers, and runs before the write. With rMax
      // 10000, the first 8192-byte chunk is written, and the second read brings the total to 16384
      // and throws before writing.
      while ((size = is.read(b)) > 0) {
        if (isCheck) {
          total += size;
          if (total > rMax)
            throw new AS2MessageException("AS2Message.OverRecvMax", Long
                .toString(rMax));
        }
        if (fos != null) {
          fos.write(b, 0, size);
        }
      }
      // The digest takes the raw, still transfer-encoded content, while the file gets the decoded
      // stream. The hash therefore covers headers, the blank line and the raw content. For a body
      // that is not a MimeBodyPart, the digest receives no bytes at all.
      if (md != null && mBody != null) {
        ris = mBody.getRawInputStream();
        while ((size = ris.read(b)) > 0) {
          md.update(b, 0, size);
        }
      }

    } catch (AS2Exception ex) {
      // AS2Exceptions, such as the size-limit error, pass through with their own key; any other
      // failure is wrapped as SaveMDNError.
      throw ex;
    } catch (Exception ex) {
      throw new AS2Exception("AS2Message.SaveMDNError", ex);
    } finally {
      if (md != null) {
        // The hash is formatted in finally, so it runs on failure too, but it is returned only
        // when the try block completes.
        hash = DM.getMessageDigest(md);
      }
      // Close failures are ignored so that each stream still gets its close attempt.
      if ((ris != null)) {
        try {
          ris.close();
        } catch (Exception e) {
        }
      }
      if ((is != null)) {
        try {
          is.close();
        } catch (Exception e) {
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
        }
      }
    }

    return hash;
  }

  /**
   * MDN → MimeBodyPart
   * 
   * 
   * 
   * @param snds
   *          Sesión con la información del MDN (MDN → MimeBodyPart)
   *          
   *          Session holding the MDN information
   *          
   * @param reportStatus
   *          Estado del informe
   *          
   *          Report status
   *          
   * @return MimeBodyPart
   * 
   * @throws AS2Exception
   * 
   */
  public MimeBodyPart compile(AS2Session snds, AS2ReportStatus reportStatus)
      throws AS2Exception {

    // Información de MDN
    AS2MDNInfo as2mdn = snds.getReport();
    // Returns null when the session carries no report info or no MDN to compile.
    if (as2mdn == null || as2mdn.getMDN() == null)
      return null;
    AS2MDN mdn = as2mdn.getMDN();

    String v = null;
    StringBuffer sb = new StringBuffer(512);

    // Reporting-UA
    v = mdn.getReportingUA();
    // An empty Reporting-UA falls back to the common UserAgent property; the line is left out if
    // both are empty.
    if (v == null || v.length() == 0) {
      AS2Properties common = AS2PropertiesManager.getCommon();
      v = common.getProperty("UserAgent");
    }
    if (v != null && v.length() > 0) {
      sb.append("Reporting-UA: ").append(v).append("\r\n");
    }

    // Original-Recipient
    v = mdn.getOriginalRecipient();
    if (v != null && v.length() > 0) {
      sb.append("Original-Recipient: ");
      // The check is case-sensitive. "bob@example" becomes "Final-Recipient: rfc822; bob@example",
      // while "rfc822; bob@example" is copied as it is.
      if (!v.startsWith("rfc822;")) {
        sb.append("rfc822; ");
      }
      sb.append(v).append("\r\n");
    }

    // Final-Recipient
    v = mdn.getFinalRecipient();
    if (v != null && v.length() > 0) {
      sb.append("Final-Recipient: ");
      if (!v.startsWith("rfc822;")) {
        sb.append("rfc822; ");
      }
      sb.append(v).append("\r\n");
    }

    // Original-Message-Id
    v = mdn.getOriginalMessageId();
    // This header is always written, even when the id is empty. Angle brackets are added only
    // where they are missing, so "abc" becomes "<abc>".
    sb.append("Original-Message-Id: ");
    if (v != null && v.length() > 0) {
      if (v.charAt(0) != '<') {
        sb.append("<");
      }
      sb.append(v);
      if (v.charAt(v.length() - 1) != '>') {
        sb.append(">");
      }
    }
    sb.append("\r\n");

    // Received-content-MIC
    v = mdn.getHash();
    // Written as "Received-content-MIC: hash, alg", with ", alg" only when an algorithm is set;
    // the whole line is skipped without a hash.
    if (v != null && v.length() > 0) {
      sb.append("Received-content-MIC: ").append(v);
      String alg = mdn.getAlg();
      if (alg != null && alg.length() > 0) {
        sb.append(", ").append(alg);
      }
      sb.append("\r\n");
    }

    // Disposition
    sb.append("Disposition: ");
    // Modo
    if (mdn.isAuto()) {
      sb.append("automatic-action/MDN-sent-automatically; ");
    } else {
      sb.append("manual-action/MDN-sent-manually; ");
    }
    // Tipo
    v = mdn.getType();
    // The default type "processed" is written back into the MDN, so the caller's object matches
    // the text that is sent.
    if (v == null || v.length() == 0) {
      v = "processed";
      mdn.setType(v);
    }
    sb.append(v);
    // Modificador
    v = mdn.getModifier();
    // An empty modifier falls back to the report status and is stored in the MDN. A leading slash
    // is added when missing, so "error: x" gives "processed/error: x".
    if (v == null || v.length() == 0) {
      v = reportStatus.getModifier();
      if (v != null && v.length() > 0) {
        mdn.setModifier(v);
      }
    }
    if (v != null && v.length() > 0) {
      if (v.charAt(0) != '/') {
        sb.append("/");
      }
      sb.append(v);
    }
    sb.append("\r\n");

    // Failure
    ArrayList<String> failure = mdn.getFailure();
    if (failure != null) {
      // Each non-empty trimmed message becomes one line, and the "Failure: " prefix is added only
      // if the message lacks it; the Error and Warning loops below follow the same rule.
      for (int i = 0; i < failure.size(); i++) {
        String msg = failure.get(i);
        if (msg != null) {
          msg = msg.trim();
          if (msg.length() != 0) {
            String head = "Failure: ";
            if (!msg.startsWith(head)) {
              sb.append(head);
            }
            sb.append(msg);
            sb.append("\r\n");
          }
        }
      }
    }

    // Error
    ArrayList<String> error = mdn.getError();
    if (error != null) {
      for (int i = 0; i < error.size(); i++) {
        String msg = error.get(i);
        if (msg != null) {
          msg = msg.trim();
          if (msg.length() != 0) {
            String head = "Error: ";
            if (!msg.startsWith(head)) {
              sb.append(head);
            }
            sb.append(msg);
            sb.append("\r\n");
          }
        }
      }
    }

    // Warning
    ArrayList<String> warning = mdn.getWarning();
    if (warning != null) {
      for (int i = 0; i < warning.size(); i++) {
        String msg = warning.get(i);
        if (msg != null) {
          msg = msg.trim();
          if (msg.length() != 0) {
            String head = "Warning: ";
            if (!msg.startsWith(head)) {
              sb.append(head);
            }
            sb.append(msg);
            sb.append("\r\n");
          }
        }
      }
    }

    MimeBodyPart wkBody = null;
    try {

      MimeMultipart report = new MimeMultipart(
          "report; report-type=disposition-notification");

      // 文本消息的Bodypart
      MimeBodyPart part1 = new MimeBodyPart();
      AS2ReportMessage rm = new AS2ReportMessage();
      // The readable text comes from AS2ReportMessage. Its charset, when set, is added to the
      // Content-Type, for example "text/plain; charset=utf-8".
      String message = rm.create(snds, reportStatus);
      StringBuffer ctsb = new StringBuffer();
      ctsb.append("text/plain");
      String charset = as2mdn.getMessageCharset();
      if (charset != null && charset.length() > 0) {
        ctsb.append("; charset=").append(charset);
      }
      String ct = new String(ctsb);
      part1.setText(message);
      part1.setHeader("Content-Type", ct);
      String msgenc = as2mdn.getMessageEncoding();
      part1.setHeader("Content-Transfer-Encoding", msgenc);

      String lang = as2mdn.getMessageLang();
      if (lang != null && lang.length() > 0) {
        part1.setHeader("Content-Language", lang);
      }

      // 状态的Bodypart
      MimeBodyPart part2 = new MimeBodyPart();
      part2.setText(new String(sb));
      part2.setHeader("Content-Type",
          "message/disposition-notification");
      String mdnenc = as2mdn.getMDNEncoding();
      // The disposition part defaults to 7bit transfer encoding when the report info gives none.
      if (mdnenc == null || mdnenc.length() == 0) {
        mdnenc = "7bit";
      }
      part2.setHeader("Content-Transfer-Encoding", mdnenc);
      // The text part is added first and the disposition part second, matching the
      // multipart/report layout.
      report.addBodyPart(part1);
      report.addBodyPart(part2);

      wkBody = new MimeBodyPart();
      // The multipart is wrapped in a single body part whose Content-Type repeats the multipart's
      // own type, including its boundary.
      wkBody.setContent(report, report.getContentType());
      wkBody.setHeader("Content-Type", report.getContentType());

      // The compiled report becomes the body, so a later save writes or hashes this new MDN.
      body = wkBody;

    } catch (Exception ex) {
      throw new AS2MessageException("AS2Message.CreateMDNError", ex);
    }

    return wkBody;
  }

  /**
   * MimeBodyPart → MDN
   * 
   * 
   * 
   * @param rcvs
   *          Informacion del MDN recibida (MimeBodyPart → MDN)
   *          
   *          Received MDN information
   *          
   * @throws AS2Exception
   * 
   */
  public void decompile(AS2Session rcvs, AS2Properties p)
      throws AS2Exception {

    // Obtener Content-Type Body
    String ct = null;
    try {

      // Content-Type → HeaderValue
      ct = body.getContentType();
      // The body's Content-Type is parsed and checked against the properties before any content is
      // read; failures other than AS2Exceptions become ParseReportError.
      HeaderValue hv = new HeaderValue(ct);

      HeaderUtility.checkMultipartReport(hv, p);

    } catch (AS2Exception ex) {
      throw ex;
    } catch (Exception ex) {
      throw new AS2MessageException("AS2Message.ParseReportError", ex);
    }

    // Información de MDN
    AS2MDNInfo as2mdn = rcvs.getReport();
    // Report info is created and attached to the session when missing, so the values parsed below
    // always have a home.
    if (as2mdn == null) {
      as2mdn = new AS2MDNInfo();
      rcvs.setReport(as2mdn);
    }

    InputStream bis = null;
    InputStream pis = null;
    InternetHeaders ih = null;

    try {

      // InputStream → ByteArrayDataSource
      bis = body.getInputStream();
      // The content is buffered in memory under the original content type, which carries the
      // boundary that MimeMultipart needs to split the parts.
      DataSource ds = new ByteArrayDataSource(bis, ct);

      MimeMultipart multiPart = new MimeMultipart(ds);

      MimeBodyPart part = null;
      String mt = "message/disposition-notification";
      String[] ce = null;

      for (int i = 0; i < multiPart.getCount(); i++) {

        MimeBodyPart wkPart = (MimeBodyPart) multiPart
            .getBodyPart(i);
        String pct = wkPart.getContentType();

        ce = wkPart.getHeader("Content-Transfer-Encoding");
        // The match ignores case. Parts that are not the disposition notification supply the text
        // part's transfer encoding, language and charset; if there are several, later ones
        // overwrite earlier values.
        if (pct == null
            || pct.toLowerCase().indexOf(mt) <= -1) {

          if (ce != null && ce.length > 0)
            as2mdn.setMessageEncoding(ce[0]);

          ce = wkPart.getHeader("Content-Language");
          if (ce != null && ce.length > 0)
            as2mdn.setMessageLang(ce[0]);

          HeaderValue hv = HeaderUtility
              .parseHeaderValue(pct);
          String name = hv.getName("charset");
          String charset = hv.getParam(name);
          if (charset != null && charset.length() > 0) {
            as2mdn.setMessageCharset(charset);
          }

          continue;
        }

        // The first disposition-notification part is taken and its transfer encoding recorded; any
        // parts after it are not examined.
        part = wkPart;
        if (ce != null && ce.length > 0)
          as2mdn.setMDNEncoding(ce[0]);
        break;
      }
      
      // A report without a disposition-notification part is rejected as NoMDN.
      if (part == null) {
        throw new AS2MessageException("AS2Message.NoMDN");
      }

      // 状态Bodypart→InputStream
      pis = part.getInputStream();

      // 状态InputStream→InternetHeaders
      ih = new InternetHeaders(pis);

    } catch (AS2Exception ex) {
      throw ex;
    } catch (Exception ex) {
      throw new AS2MessageException("AS2Message.ParseMDNError", ex);
    } finally {
      if (bis != null) {
        try {
          bis.close();
        } catch (Exception e) {
        }
      }
      if (pis != null) {
        try {
          pis.close();
        } catch (Exception e) {
        }
      }
    }

    // MDN
    AS2MDN mdn = new AS2MDN();
    String[] vs = null;

    // Reporting-UA
    vs = ih.getHeader("Reporting-UA");
    if (vs != null && vs.length > 0) {
      mdn.setReportingUA(HeaderUtility.normalizeParam(vs[0]));
    }

    // Original-Recipient
    vs = ih.getHeader("Original-Recipient");
    if (vs != null && vs.length > 0) {
      mdn.setOriginalRecipient(HeaderUtility.normalizeParam(vs[0]));
    }

    // Final-Recipient
    vs = ih.getHeader("Final-Recipient");
    if (vs != null && vs.length > 0) {
      mdn.setFinalRecipient(HeaderUtility.normalizeParam(vs[0]));
    }

    // Original-Message-Id
    vs = ih.getHeader("Original-Message-Id");
    if (vs != null && vs.length > 0) {
      mdn.setOriginalMessageId(HeaderUtility.normalizeId(vs[0]));
    }

    // Received-content-MIC
    vs = ih.getHeader("Received-content-MIC");
    if (vs != null && vs.length > 0) {
      String rcmic = HeaderUtility.normalizeParam(vs[0]);
      // "abc==, sha1" gives hash "abc==" and algorithm "sha1". A value without a comma is stored
      // whole as the hash.
      int pos = rcmic.indexOf(",");
      if (pos > -1) {
        StringTokenizer st = new StringTokenizer(rcmic, ",");
        mdn.setHash(st.nextToken().trim());
        if (st.hasMoreTokens()) {
          String alg = st.nextToken().trim();
          if (alg.length() > 0)
            mdn.setAlg(alg.trim());
        }
      } else {
        mdn.setHash(rcmic);
      }
    }

    // Disposition
    vs = ih.getHeader("Disposition");
    if (vs != null && vs.length > 0) {
      String d = HeaderUtility.normalizeParam(vs[0]);
      // Modo
      mdn.setMode(d.toLowerCase().startsWith("manual"));
      // Tipo
      int posSC = d.indexOf(";");
      if (posSC > 0 && posSC + 1 < d.length()) {
        d = d.substring(posSC + 1).trim();
        int posSL = d.indexOf("/");
        if (posSL < 0)
          mdn.setType(d);
        else {
          mdn.setType(d.substring(0, posSL).trim());
          if (posSL > 0 && posSL + 1 < d.length())
            mdn.setModifier(d.substring(posSL + 1).trim());
        }
      }
    }

    // Failure
    vs = ih.getHeader("Failure");
    // Every Failure header value is added in order; Error and Warning below are collected the same
    // way.
    if (vs != null) {
      for (int i = 0; i < vs.length; i++)
        mdn.addFailure(HeaderUtility.normalizeParam(vs[i]));
    }

    // Error
    vs = ih.getHeader("Error");
    if (vs != null) {
      for (int i = 0; i < vs.length; i++)
        mdn.addError(HeaderUtility.normalizeParam(vs[i]));
    }

    // Warning
    vs = ih.getHeader("Warning");
    if (vs != null) {
      for (int i = 0; i < vs.length; i++)
        mdn.addWarning(HeaderUtility.normalizeParam(vs[i]));
    }

    // The parsed MDN replaces any MDN already held by the session's report info.
    as2mdn.setMDN(mdn);

  }

}
