/*
 * Base exception for log messages that carry a log code; subclasses add their text through
 * appendMessage, which does nothing here. The static setID writes the terminal/file identification
 * into a log buffer, in Japanese or English depending on the locale flag.
 */
package vic.jft.ao.main.com;

import java.util.Locale;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jplan.resource.LocaleManager;

/**
 * ログに出力するメッセージに関する例外クラス
 */
public abstract class JFTCOMAOMainMessage extends JFTAOMainException {

	private String logCode = null;
	/**
	 * Set once when the class loads; a later change of LocaleManager's locale does not switch the
	 * language of setID.
	 */
	protected static boolean isJapanese = Locale.JAPANESE.equals(LocaleManager.get());

	public JFTCOMAOMainMessage(String logCode) {
		this.logCode = logCode;
	}

	public String getLogCode() {
		return logCode;
	}

	public void appendMessage(StringBuffer sb) {
	}

	/**
	 * supportFM must be non-null. With a null keyInfo, setID writes the terminal ID and name, then
	 * the operation file ID and name, and stops early when infoTERM or infoFILE is null. Otherwise
	 * it writes the key and whichever names exist; in English, key K with only the terminal name T
	 * gives "FILEMNG=[K] (TERM:T)".
	 */
	public static void setID(StringBuffer sb, FamSupportFileMng supportFM, FdiFileKeyInfo keyInfo) {
		if (keyInfo == null) {
			sb.append(isJapanese ? "端末ID=" : "TERMID=");
			if (supportFM.infoTERM == null) {
				sb.append(isJapanese ? "未確定" : "NOT SPECIFIED.");
				return;
			}
			sb.append(supportFM.infoTERM.getTermId());
			if (supportFM.infoTERM.getTermSNm() != null) {
				sb.append("(");
				sb.append(supportFM.infoTERM.getTermSNm());
				sb.append(")");
			}
			if (supportFM.infoFILE == null) {
				return;
			}
			sb.append(isJapanese ? " 運用ファイルID=" : " UNYOID=");
			sb.append(supportFM.infoFILE.getUnyoId());
			if ((supportFM.infoNAME != null) &&
					(supportFM.infoNAME.getSNm() != null)) {
				sb.append("(");
				sb.append(supportFM.infoNAME.getSNm());
				sb.append(")");
			}
		} else {
			sb.append(isJapanese ? "管理キー=[" : "FILEMNG=[");
			sb.append(keyInfo.toString());
			if ((supportFM.infoTERM != null) &&
					(supportFM.infoTERM.getTermSNm() != null)) {
				if ((supportFM.infoNAME != null) &&
						(supportFM.infoNAME.getSNm() != null)) {
					sb.append("] (");
					sb.append(supportFM.infoTERM.getTermSNm());
					sb.append("/");
					sb.append(supportFM.infoNAME.getSNm());
					sb.append(")");
				} else {
	    			sb.append(isJapanese ? "] (端末名称：" : "] (TERM:");
					sb.append(supportFM.infoTERM.getTermSNm());
					sb.append(")");
				}
			} else if ((supportFM.infoNAME != null) &&
					(supportFM.infoNAME.getSNm() != null)) {
    			sb.append(isJapanese ? "] (ファイル名称：" : "] (FILE:");
				sb.append(supportFM.infoNAME.getSNm());
				sb.append(")");
			} else {
				sb.append("]");
			}
		}
	}

	/**
	 * Resets both the log code and the detail so the object can be refilled.
	 */
	public void clear() {
		this.logCode = null;
		this.setDetail(null);
	}

}
