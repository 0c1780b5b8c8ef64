/*
 * Builds or parses a 64-byte information header of kind H. It holds the sender name at bytes 1–12,
 * the destination name at 13–24, the operation file ID at 25–36 and the creation time at 37–50.
 * Each setter stores the string and copies at most its fixed width into the shared record bytes;
 * getters return the stored value trimmed.
 */
package vic.jft.file.info;

import vic.jft.file.WrongFormatException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 情報ヘッダレコードクラス
 *
 *
 *
 * 情報ヘッダレコードを定義します(`H')。<BR>
 * FTPファイル情報 64 バイト<BR>
 * 
 */
public class FfiInfoHeader extends FfiRecord {

	public static int MAX_LEN = 64;

	private String hassinName = null; //発信者名（12b）

	private String atesakiName = null; //宛先名（12b）

	private String unyoFileId = null; //運用ファイルID（12b）

	private String sakuseiBi = null; //作成日時（14b：YYYY ＋ MM ＋ DD ＋ hh ＋mm ＋ss）

	/**
	 * インスタンスを作成します。 <BR>
	 * ・一時的にバイト列を生成 <BR>
	 * ・各データを空白にセット <BR>
	 */
	public FfiInfoHeader() {
		// The zero-filled array must exist before the setters, which copy into it. The names and
		// file ID start as 12 spaces, and the time as DateTimeObject's string for pattern
		// yyyyMMddHHmmss.
		setBytes(new byte[MAX_LEN]);

		setRecKubun("H");
		setHassinName("            ");
		setAtesakiName("            ");
		setUnyoFileId("            ");
		setSakuseiBi(DateTimeObject.getCurrentString("yyyyMMddHHmmss"));
	}

	/**
	 * バイト列よりインスタンスを作成します。 <BR>
	 * ・各データにセット <BR>
	 */
	public FfiInfoHeader(byte[] record) throws WrongFormatException {
		super(record);

		if (record.length != MAX_LEN)
			throw new WrongFormatException("Record length is not " + MAX_LEN);

		if (!getRecKubun().equals("H"))
			throw new WrongFormatException("Record kubun is not H.");

		// The fields keep their padding here and the getters trim it; bytes 51–63 are not read.
		hassinName = new String(record, 1, 12);
		atesakiName = new String(record, 13, 12);
		unyoFileId = new String(record, 25, 12);
		sakuseiBi = new String(record, 37, 14);
	}

	/**
	 * 発信者名を返します。
	 */
	public String getHassinName() {
		return hassinName.trim();
	}

	/**
	 * 宛先名を返します。
	 */
	public String getAtesakiName() {
		return atesakiName.trim();
	}

	/**
	 * 運用ファイルIDを返します。
	 */
	public String getUnyoFileId() {
		return unyoFileId.trim();
	}

	/**
	 * 作成日時を返します。
	 */
	public String getSakuseiBi() {
		return sakuseiBi.trim();
	}

	/**
	 * 発信者名をセットします。
	 */
	public void setHassinName(String s) {
		// A null argument is stored without touching the record bytes.
		hassinName = s;
		if (s != null)
			System.arraycopy(s.getBytes(), 0, record, 1, Math.min(12, s.length()));
	}

	/**
	 * 宛先名をセットします。
	 */
	public void setAtesakiName(String s) {
		atesakiName = s;
		if (s != null)
			System.arraycopy(s.getBytes(), 0, record, 13, Math.min(12, s.length()));
	}

	/**
	 * 運用ファイルIDをセットします。
	 */
	public void setUnyoFileId(String s) {
		unyoFileId = s;
		if (s != null)
			System.arraycopy(s.getBytes(), 0, record, 25, Math.min(12, s.length()));
	}

	/**
	 * 作成日時をセットします。
	 */
	public void setSakuseiBi(String s) {
		sakuseiBi = s;
		if (s != null)
			System.arraycopy(s.getBytes(), 0, record, 37, Math.min(14, s.length()));
	}
}
