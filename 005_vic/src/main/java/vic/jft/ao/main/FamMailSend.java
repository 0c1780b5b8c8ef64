/*
 * Sends one HTML notification mail for each file-key request. initializeAO reads the properties
 * file named by AO/MailPropertyPath and configures the SMTPTransporter, sender, subject and
 * charset, so it must run before execute. execute loads the FILEMNG, TERM, FILE and NAME records
 * for the key into the info fields and collects TO and CC addresses from TERMETC and FILEETC rows.
 * It then fills the template's @##TABLE.Item@ placeholders through replaceText and sends. Every
 * path of execute returns 0, so failures show only in the logs.
 */
package vic.jft.ao.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMailSend;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jft.ao.main.com.FamSupportComTerm;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmMngKeyMsg;
import vic.jplan.mail.SMTPTransporter;
import vic.jplan.util.TraceLog;

/*********************************************************************
 *
 * <PRE>
 * ファイル管理情報を元にメールを送信するクラスです。
 * </PRE>
 *
 * <STRONG>Project JFT-FLUSH</STRONG><BR>
 *
 *********************************************************************/
public class FamMailSend extends FamAOMainBase {

	/** 端末サポートAO：インスタンスオブジェクト*/
	protected FamSupportComTerm supportTM = null;

	/** ファイル管理サポートＡＯ：インスタンスオブジェクト*/
	protected FamSupportComFileMng supportFM = null;

	/**
	 * Table handles are fetched once in the constructor. The info fields are reloaded by
	 * loadTables on each request and read by replaceText.
	 */
	private FdJFTFileMngTable tableFILEMNG = null;
	private FdiFileMngInfo infoFILEMNG = null;
	private FdJFTTermTable tableTERM = null;
	private FdiTermInfo infoTERM = null;

	private FdJFTFileTable tableFILE = null;
	/**
	 * May be null, because loadTables does not require a FILE row; execute and replaceText skip it
	 * then.
	 */
	private FdiFileInfo infoFILE = null;
	private FdJFTFileEtcTable tableFILEETC = null;
	private FdiFileEtcInfo infoFILEETC = null;
	private FdJFTNameTable tableNAME = null;
	private FdiNameInfo infoNAME = null;
	private FdJFTTermEtcTable tableTERMETC = null;
	private SMTPTransporter trans = null;
	private Properties mailProp = null;
	private InternetAddress from = null;

	private String subject = null;
	private String encode = null;

	/**
	 * A placeholder runs from @## to the next @ after it.
	 */
	private static final String replaceStart = "@##";
	private static final String replaceEnd = "@";

	/**
	 * Type values that mark address rows in TERMETC and FILEETC.
	 */
	private static final String TO = "TO";
	private static final String CC = "CC";

	/**
	 * コンストラクタ
	 * @param ao メール送信AO インスタンス
	 */
	public FamMailSend(FaMailSend ao) {
		super(ao);

		supportFM = new FamSupportComFileMng(ao, 51539608070L);
		supportTM = new FamSupportComTerm(ao);

		setTableMask(FaAOBase.DB_FILEMNG);
		createTable();

		// Tables are looked up only after createTable has run.
		tableFILEMNG = (FdJFTFileMngTable) getTable(FaAOBase.DB_FILEMNG);
		tableTERM = (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
		tableTERMETC = (FdJFTTermEtcTable) getTable(FaAOBase.DB_TERMETC);

		tableFILE = (FdJFTFileTable) getTable(FaAOBase.DB_FILE);

		tableFILEETC = (FdJFTFileEtcTable) getTable(FaAOBase.DB_FILEETC);

		tableNAME = (FdJFTNameTable) getTable(FaAOBase.DB_NAME);
	}

	/**
	 * AO初期化メソッド。<br>
	 * <br>
	 * メール設定のプロパティーファイルを読み込み、SMTP送信の準備を行う。<br>
	 * <br>
	 *
	 */
	public void initializeAO() {
		TraceLog.println(
			TraceLog.DEBUG_1,
			"initializeAO.",
			this);
		FaAOBase ao = (FaAOBase) getAO();

		mailProp = new Properties();
		FileInputStream in = null;

		try {
			// プロパティーファイルを読み込み
			in = new FileInputStream(
					ao.getStringAOMProperty("AO", "MailPropertyPath"));
			mailProp.load(in);
			Properties props = System.getProperties();
			// The transporter is built from the JVM system properties; host, port and
			// authentication come from the mail file.
			trans = new SMTPTransporter(props);

			// The sender's display name is encoded with mail.encode; an unknown charset throws
			// into the catch below.
			from =
				new InternetAddress(
					mailProp.getProperty("from.address"),
					mailProp.getProperty("from.name"),
					mailProp.getProperty("mail.encode"));
			subject = mailProp.getProperty("mail.subject");
			encode = mailProp.getProperty("mail.encode");
			trans.setSmtpHost(mailProp.getProperty("smtp.host"));
			// Port defaults to 25; a non-numeric value throws NumberFormatException and destroys
			// the AO.
			int smtpPort =
				Integer.parseInt(mailProp.getProperty("smtp.port", "25"));
			trans.setSmtpPort(smtpPort);
			// Boolean.valueOf gives false for a missing value, so only "true" in any case turns on
			// authentication and reads userid and password.
			boolean smtpAuth =
				Boolean.valueOf(mailProp.getProperty("smtp.auth")).booleanValue();
			trans.setSmtpAuth(smtpAuth);
			if (smtpAuth) {
				trans.setUserId(mailProp.getProperty("userid"));
				trans.setPassword(mailProp.getProperty("password"));
			}
		} catch (Exception e) {
			// Any failure here logs JFTMS001E and destroys the AO, since execute needs trans, from
			// and mailProp.
			writeULog("JFTMS001E", e.toString());
			ao.destroyAO(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * 終了メソッド。<br>
	 * リソースの解放を行う。<br>
	 */
	public void finalizeAO() {
		TraceLog.println(
			TraceLog.DEBUG_1,
			"finalizeAO.",
			this);
		// Drops the transporter, so initializeAO has to run again before execute.
		trans = null;
	}
	/**
	 * メール送信処理を行う。
	 * @param req ファイルキー
	 * @return 常に0
	 */
	public int execute(FmMngKeyMsg req) {
		TraceLog.println(
			TraceLog.INFORMATION,
			"execute." + req.getFileKeyInfo().toString(),
			this);
		FaAOBase ao = (FaAOBase) getAO();

		String to = null;
		String cc = null;
		try {
			// If a required record is missing, no mail is sent and the request still returns 0.
			loadTables(req.getFileKeyInfo());

		} catch (Exception e) {
			ao.writeULog(
				"JFTMS002E",
				req.getFileKeyInfo() + "," + e.toString());
			e.printStackTrace();
			return 0;
		}
		try {
			Vector v =
				tableTERMETC.selectAllByTermId(
					req.getFileKeyInfo().getTermId());
			if (v != null) {
				// A later TERMETC row of the same type replaces an earlier one, so only the last
				// TO and the last CC survive.
				for (int i = 0; i < v.size(); i++) {
					FdiTermEtcInfo info = (FdiTermEtcInfo) v.get(i);
					// 宛先Toの処理
					if (TO.equals(info.getType())) {
						to = info.getValue();
					}
					// 宛先CCの処理
					if (CC.equals(info.getType())) {
						cc = info.getValue();
					}
				}
			}
		} catch (Exception e) {
			ao.writeULog(
				"JFTMS002E",
				req.getFileKeyInfo() + "," + e.toString());
			e.printStackTrace();
			return 0;
		}

		try {
			// FILEETC values are appended with commas; e.g. TERMETC TO a@x plus FILEETC TO b@y and
			// c@z gives "a@x,b@y,c@z". Skipped when no FILE row was found.
			Vector v = (infoFILE == null) ? null :
				tableFILEETC.selectAllByUnyoIdTermId(
					infoFILE.getUnyoId(),
					infoFILE.getTermId());
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					FdiFileEtcInfo info = (FdiFileEtcInfo) v.get(i);
					// 宛先Toの処理
					if (TO.equals(info.getType())) {
						if (to != null && !"".equals(to)) {
							to = to + "," + info.getValue();
						} else {
							to = info.getValue();
						}
					}
					// 宛先CCの処理
					if (CC.equals(info.getType())) {
						if (cc != null && !"".equals(cc)) {
							cc = cc + "," + info.getValue();
						} else {
							cc = info.getValue();
						}
					}
				}
			}
		} catch (Exception e) {
			ao.writeULog(
				"JFTMS002E",
				req.getFileKeyInfo() + "," + e.toString());
			e.printStackTrace();
			return 0;
		}

		// A CC without any TO address sends nothing.
		if (to != null && !"".equals(to)) {

			Properties props = System.getProperties();
			// getDefaultInstance returns the JVM-wide shared session, created from the given
			// properties on first use.
			Session session = Session.getDefaultInstance(props, null);
			MimeMessage mimeMsg = new MimeMessage(session);
			File file = null;
			FileReader fr = null;
			BufferedReader br = null;

			try {
				mimeMsg.setFrom(from);
				mimeMsg.setSubject(subject, encode);
				mimeMsg.setHeader("Content-Type", "text/html");
				// setRecipients parses the comma-joined string into the address list.
				mimeMsg.setRecipients(Message.RecipientType.TO, to);
				if (cc != null && !"".equals(cc)) {
					mimeMsg.setRecipients(Message.RecipientType.CC, cc);
				}

				// The template is read line by line and rejoined with the platform line separator.
				fr = new FileReader(mailProp.getProperty("mail.template.path"));
				br = new BufferedReader(fr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = br.readLine()) != null) {
					// テンプレート中の @##テーブル名.項目名@ を値に置換
					int i = -1;
					while (true) {
						// Each search starts one past the last start marker, so a marker left
						// unreplaced is not found again.
						i = line.indexOf(replaceStart, i + 1);
						if (i < 0) {
							break;
						}
						// The end is searched after the three marker characters, so the @ inside
						// @## is not taken as the end. Example: "Dear @##NAME.Name@," gives s =
						// "@##NAME.Name@".
						int j = line.indexOf(replaceEnd, i + replaceStart.length());
						if (j < 0) {
							// A start marker with no closing @ stays as written, and the scan
							// moves on.
							continue;
						}
						String s = line.substring(i, j + replaceEnd.length());
						line = replaceText(line, s);
					}
					sb.append(line);
					sb.append(System.getProperty("line.separator"));
				}

				mimeMsg.setText(
					sb.toString(),
					mailProp.getProperty("mail.encode"));
				mimeMsg.setSentDate(new Date());
				trans.setMailMessage(mimeMsg);
				// SMTPサーバーに接続
				trans.connect();
				// 送信
				trans.send();
			} catch (Exception e) {
				ao.writeULog(
					"JFTMS002E",
					req.getFileKeyInfo().toString() + "," + e.toString());
				TraceLog.println(
					TraceLog.INFORMATION,
					"mail send failure.",
					this);
				e.printStackTrace();
				try {
					// Resets the transport for the next request; this return still runs the
					// finally block.
					trans.initTransport();
				} catch (Exception ex) {
					TraceLog.println(
						TraceLog.WARNER,
						"mail transport initial failed.",
						this,
						ex);
				}
				return 0;
			} finally {
				// Disconnects after success and failure alike; close errors are ignored.
				if (trans != null) {
					try {
						trans.disconnect();
					} catch (Exception e) {
					}
				}
				mimeMsg = null;
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
					}
				}
				if (fr != null) {
					try {
						fr.close();
					} catch (Exception e) {
					}
				}
			}

			writeULog("JFTMS001I", req.getFileKeyInfo().toString());
			TraceLog.println(
				TraceLog.INFORMATION,
				"mail send complete.",
				this);
			return 0;
		}
		writeDLog("JFTMS002I", req.getFileKeyInfo().toString());
		TraceLog.println(
			TraceLog.INFORMATION,
			"to address is null.",
			this);

		return 0;
	}
	/**
	 * 文字列置換を行う。
	 * @param line 入力行
	 * @param s 置換対象文字列（@##テーブル名.項目名@）
	 * @return 置換後文字列
	 */
	private String replaceText(String line, String s) {
		// Uses the first dot; without one the line comes back unchanged.
		int i = s.indexOf(".");
		if (i < 0) {
			TraceLog.println(
				TraceLog.DEBUG_1,
				"NoSuchFormat. : " + s,
				this);
			writeDLog("JFTMS005I", s);
			return line;
		}

		String ret = null;

		// Offset 3 skips "@##", and the method name drops the trailing "@". Example:
		// "@##TERM.TermId@" gives table TERM and method getTermId.
		String tableName = s.substring(3, i);
		String methodName = "get" + s.substring(i + 1, s.length() - 1);

		if ("FILEMNG".equals(tableName)) {
			Class cls = infoFILEMNG.getClass();
			try {
				// Only public no-argument getters are found; a missing method or a non-String
				// result is caught and logged as JFTMS004I.
				Method method = cls.getMethod(methodName, (Class[]) null);
				ret = (String) method.invoke(infoFILEMNG, (Object[]) null);
			} catch (Exception e) {
				TraceLog.println(
					TraceLog.DEBUG_1,
					"NoSuchMethod. : " + tableName + "." + methodName,
					this);
				writeDLog("JFTMS004I", tableName + "," + methodName);
			}
		} else if ("TERM".equals(tableName)) {
			Class cls = infoTERM.getClass();
			try {
				Method method = cls.getMethod(methodName, (Class[]) null);
				ret = (String) method.invoke(infoTERM, (Object[]) null);
			} catch (Exception e) {
				TraceLog.println(
					TraceLog.DEBUG_1,
					"NoSuchMethod. : " + tableName + "." + methodName,
					this);
				writeDLog("JFTMS004I", tableName + "," + methodName);
			}
		} else if ("NAME".equals(tableName)) {
			Class cls = infoNAME.getClass();
			try {
				Method method = cls.getMethod(methodName, (Class[]) null);
				ret = (String) method.invoke(infoNAME, (Object[]) null);
			} catch (Exception e) {
				TraceLog.println(
					TraceLog.DEBUG_1,
					"NoSuchMethod. : " + tableName + "." + methodName,
					this);
				writeDLog("JFTMS004I", tableName + "," + methodName);
			}
		} else if ("FILE".equals(tableName)) {
			// FILE placeholders stay unreplaced when no FILE row was loaded.
			if (infoFILE == null) {
				return line;
			}
			Class cls = infoFILE.getClass();
			try {
				Method method = cls.getMethod(methodName, (Class[]) null);
				ret = (String) method.invoke(infoFILE, (Object[]) null);
			} catch (Exception e) {
				TraceLog.println(
					TraceLog.DEBUG_1,
					"NoSuchMethod. : " + tableName + "." + methodName,
					this);
				writeDLog("JFTMS004I", tableName + "," + methodName);
			}
		} else {
			TraceLog.println(
				TraceLog.DEBUG_1,
				"NoSuchTable. :" + tableName,
				this);
			writeDLog("JFTMS003I", tableName);
		}

		// A null value leaves the placeholder; otherwise every occurrence of s in the line is
		// replaced.
		if (ret == null) {
			return line;
		} else {
			return line.replace(s, ret);
		}

	}
	/**
	 * 各テーブルのロードを行う。
	 * @param fileKeyInfo ファイルキー
	 * @throws Exception 取得に失敗した場合
	 */
	private void loadTables(FdiFileKeyInfo fileKeyInfo) throws Exception {

		// Each lookup overwrites its field even if a later one fails. FILEMNG, TERM and NAME are
		// required; FILE is not.
		infoFILEMNG = tableFILEMNG.selectByPk(fileKeyInfo);
		if (infoFILEMNG == null) {
			throw new JFTTableException("infoFILEMNG is null.");
		}

		infoTERM = tableTERM.selectByPk(fileKeyInfo.getTermId());
		if (infoTERM == null) {
			throw new JFTTableException("infoTERM is null.");
		}

		String termid = null;

		// Only FlRtrKbn "1" looks up FILE by the request's term ID; any other value uses the fixed
		// all-asterisk term ID.
		if ("1".equals(infoTERM.getFlRtrKbn())) {
			termid = fileKeyInfo.getTermId();
		} else {
			termid = "************";
		}
		infoFILE = tableFILE.selectByPk(fileKeyInfo.getUnyoId(), termid);

		// NAME is selected with the fixed first key "1" and the request's unyoId.
		infoNAME =
			tableNAME.selectByPk("1", fileKeyInfo.getUnyoId());
		if (infoNAME == null) {
			throw new JFTTableException("infoNAME is null.");
		}
	}
}
