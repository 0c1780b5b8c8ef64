/*
 * Sends mail for log records flagged PKBELL through a MailTransporter configured from the
 * directory named by the vic.aom.dir.na property. For the JFT_SUPPORT transfer, when attachments
 * are on, the log is compressed by TraceCompressor and the archive is attached. The template map
 * and default text carry the date, AO name, container number, log code and detail. Each transfer
 * name the transporter reports is run separately, and the archive, map and service are cleaned up
 * in finally.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vic.jplan.mail.MailTransporter;
import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

class AOMLogMailer {

	private MailTransporter mailer;
	private TraceCompressor compressor;
	private Map map = new HashMap();
	private boolean attachment = true;

	public AOMLogMailer() {

		// Any failure here is only traced, leaving mailer or compressor null; sendMail then
		// returns at once for every log.
		try {

			compressor = new TraceCompressor(AOM.RootDir);

			AOMPropertiesFile apf = new AOMPropertiesFile();
			String nadir = (String) apf.get("vic.aom.dir.na");

			this.mailer = new MailTransporter(nadir + File.separator + "JMail");

			// The mail log is written under AOM.RootDir only when that root is set.
			if (AOM.RootDir != null) {

				mailer.setLogFile(AOM.RootDir + File.separator + "JMail" + File.separator + "mail");
				mailer.setLogKeepDays(-1);

			}

			TraceLog.println(TraceLog.USER_16 << 30, "Mail configure dir:" + nadir + File.separator + "JMail", this);

		} catch (Exception e) {
			TraceLog.println(TraceLog.USER_16 << 28, "Mailer create error. " + e.getMessage(), this);
		}

	}

	/**
	 * AOMLogを外部に送信する。PKBELLが設定されたログはメールにより通知を行う。
	 * 
	 * <pre>
	 * １．添付ありの場合、ログの圧縮を行う。
	 * ２．メール本文を作成する。
	 * ３．圧縮したログをメールに添付する。
	 * ４．登録された送信先にメール送信を行う。
	 * ５．圧縮ファイルの削除を行う。
	 * </pre>
	 * 
	 */
	public void sendMail(AOMLog aomlog) {

		if (!aomlog.isPKBELL())
		{
			return;
		}

		if ((mailer == null) || (compressor == null))
		{
			return;
		}

		try {

			String arcfile = null;

			// メール送信開始処理
			mailer.openService();			
			
			// 圧縮ファイル作成
			if (mailer.doSend("JFT_SUPPORT") && attachment)
			{
				// The archive is built only when the JFT_SUPPORT transfer will send and attachment
				// is on; otherwise arcfile stays null.
				this.compressor.setAOMLog(aomlog);
				this.compressor.compress();
				arcfile = this.compressor.getCompressFile();
			}

			// メール本文作成
			map.put("date", editLogTime(aomlog.getTime()));
			// map is a field reused on every call; it is refilled here and cleared in finally, so
			// no value carries into the next log.
			map.put("aoname", aomlog.getAOName());
			map.put("conno", "" + aomlog.getContainerNumber());
			map.put("logcode", aomlog.getLogCode());
			map.put("logdetail", aomlog.getMessageText());
			mailer.setTemplateMap(map);
			mailer.setDefaultText(editDefaultText(aomlog));

			// 圧縮ファイルの添付
			if (mailer.doSend("JFT_SUPPORT") && attachment)
			{
				mailer.setAttachmentFile("JFT_SUPPORT", arcfile);
			}

			Set names = mailer.getTransNames();
			// Returning here still runs finally, so the archive is removed and the service closed.
			if (names == null){
				return ;
			}
			
			Iterator e = names.iterator();
			while (e.hasNext()) {
				// Each transfer is tried on its own; a failure is traced and the loop moves on to
				// the next name.
				try {
					mailer.excuteService((String) e.next());
				} catch (Exception mse) {
					TraceLog.println(TraceLog.USER_16 << 28, "Mail send error. " + mse.getMessage(), this);
				}
			}

		} catch (Exception e) {
			TraceLog.println(TraceLog.USER_16 << 28, "Mail send error. " + e.getMessage(), this);
		} finally {
			// 圧縮ファイル削除
			if (mailer.doSend("JFT_SUPPORT"))
				compressor.clean();
			map.clear();
			mailer.closeService();
		}
	}

	private String editDefaultText(AOMLog aomlog) {

		String LS = System.getProperty("line.separator");

		String text = FrRes.getValue("sys", "OUT_MAIL_TITLE") + LS + LS;

		text += FrRes.getValue("sys", "OUT_MAIL_DATE") + editLogTime(aomlog.getTime());
		text += LS;
		text += FrRes.getValue("sys", "OUT_MAIL_AO") + aomlog.getAOName() + "(" + aomlog.getContainerNumber() + ")";
		text += LS;
		text += FrRes.getValue("sys", "OUT_MAIL_LOG") + aomlog.getLogCode();
		text += LS;
		text += FrRes.getValue("sys", "OUT_MAIL_DETAIL") + aomlog.getMessageText();

		return text;
	}

	/**
	 * オブジェクトの破棄を行う。
	 */
	public void destroy() {
		this.mailer.destroy();
	}

	public void setAttachment(boolean attachment) {
		this.attachment = attachment;
	}

	private String editLogTime(long time) {

		// Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone taken from
		// DateTimeObject.
		Date date = new Date();
		date.setTime(time);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// デフォルトのタイムゾーンをセット
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());

		return sdf.format(date);
	}

	public static void main(String[] argv) {

		try {
			// Sends a test PKBELL log, without attachment, to each configured transfer.
			AOMLogMailer mailer = new AOMLogMailer();

			// TEST MAIL
			AOMLog log = new AOMLog("TESTLOG", "This is test mail");
			log.onPKBELL();
			log.aoName = "TestAO";
			log.containerNumber = 1;

			// ファイル添付はしない
			mailer.setAttachment(false);
			mailer.sendMail(log);
		} catch (Exception e) {
			System.err.println("Mail send error. " + e.getMessage());
			e.printStackTrace();
		}

	}

}
