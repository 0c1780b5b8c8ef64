/*
 * Builds and parses a fixed 64-byte header record with fields at fixed offsets: a one-character
 * kind, three 12-character text fields, a 3-character type and three zero-padded decimal counts,
 * then one filler byte. The no-argument constructor fills a blank buffer with defaults through the
 * setters. The byte-array constructor slices each field out as a String and rejects any field that
 * is blank. Each setter updates both the String field and the matching bytes of record, while the
 * getters read only the String fields.
 */
package vic.jft.file.info;

import vic.jft.file.WrongFormatException;

public class FfiSyusinHeader extends FfiRecord {

	/**
	 * Total length: field widths 1+12+12+12+3+5+8+10 end at offset 63, plus one filler byte at
	 * offset 63, giving 64.
	 */
	public static int MAX_LEN = 64;

	public static final String RECORD_S = "S";

	/**
	 * Default record type written by the no-argument constructor.
	 */
	private static final String SNF = "SNF";

	private String recordKubun = null;

	private String tanmatsuId = null;

	private String unyouFileId = null;

	private String syusinTime = null;

	private String recordType = null;

	private String recordSize = null;

	private String recordCount = null;

	private String fileSize = null;

	public static final String FILLER = " ";

	public FfiSyusinHeader() throws WrongFormatException {

		// Every setter below writes into record, so the 64-byte buffer is supplied first.
		setBytes(new byte[MAX_LEN]);
		setRecordKubunS();
		// Twelve spaces overwrite the zero bytes of the new buffer, so blank text fields hold
		// spaces.
		setTanmatsuId("            ");
		setUnyouFileId("            ");
		setSyusinTime("            ");
		setRecordType(SNF);
		setRecordSize(0);
		setRecordCount(0);
		setFileSize(0);
		// The last byte, offset 63, gets the single filler character.
		System.arraycopy(FILLER.getBytes(), 0, record, 63, 1);
	}

	public FfiSyusinHeader(byte[] record) throws WrongFormatException {
		super(record);
		// Accepts the full 64 bytes or 63 bytes without the trailing filler; any other length is
		// rejected before a field is read, so the fixed offsets below stay inside the array.
		if ((record.length != MAX_LEN)
			&& (record.length != MAX_LEN - FILLER.getBytes().length))
			throw new WrongFormatException(
				"record length is not " + MAX_LEN);
		// Offsets and widths match the setters, for example recordSize at bytes 40 to 44 and
		// fileSize at 53 to 62, decoded with the platform default charset.
		recordKubun = new String(record, 0, 1);
		tanmatsuId = new String(record, 1, 12);
		unyouFileId = new String(record, 13, 12);
		syusinTime = new String(record, 25, 12);
		recordType = new String(record, 37, 3);
		recordSize = new String(record, 40, 5);
		recordCount = new String(record, 45, 8);
		fileSize = new String(record, 53, 10);
		// The filler is written into the caller's array only when that byte exists.
		if (record.length == MAX_LEN)
			System.arraycopy(FILLER.getBytes(), 0, record, 63, 1);
		// Fails with the name of the first field that is only whitespace.
		check();
	}

	public String getRecordKubun() {
		// Whitespace-only text gives null instead of an empty string; any other value is returned
		// trimmed.
		if ((recordKubun == null) || (recordKubun.trim().length() == 0))
			return null;
		return recordKubun.trim();
	}

	public String getTanmatsuId() {
		if ((tanmatsuId == null) || (tanmatsuId.trim().length() == 0))
			return null;
		return tanmatsuId.trim();
	}

	public String getUnyouFileId() {
		if ((unyouFileId == null) || (unyouFileId.trim().length() == 0))
			return null;
		return unyouFileId.trim();
	}

	public String getSyusinTime() {
		if ((syusinTime == null) || (syusinTime.trim().length() == 0))
			return null;
		return syusinTime.trim();
	}

	public String getRecordType() {
		if ((recordType == null) || (recordType.trim().length() == 0))
			return null;
		return recordType.trim();
	}

	public int getRecordSize() {
		// A blank field gives 0; otherwise the stored digits are parsed, so "00042" gives 42.
		if ((recordSize == null) || (recordSize.trim().length() == 0))
			return 0;
		return Integer.parseInt(recordSize);
	}

	public int getRecordCount() {
		if ((recordCount == null) || (recordCount.trim().length() == 0))
			return 0;
		return Integer.parseInt(recordCount);
	}

	public long getFileSize() {
		if ((fileSize == null) || (fileSize.trim().length() == 0))
			return 0;
		return Long.parseLong(fileSize);
	}

	public void setRecordKubun(String recordKubun) {
		this.recordKubun = recordKubun;
		// Only the first byte of the value goes into offset 0.
		if (recordKubun != null)
			System.arraycopy(this.recordKubun.getBytes(), 0, record, 0, 1);
	}

	public void setTanmatsuId(String tanmatsuId) {
		this.tanmatsuId = tanmatsuId;
		// At most 12 characters are copied, and bytes past a shorter value keep their old content:
		// "AB" written over twelve spaces leaves AB followed by ten spaces.
		if (tanmatsuId != null)
			System.arraycopy(
				tanmatsuId.getBytes(),
				0,
				record,
				1,
				Math.min(12, this.tanmatsuId.length()));
	}

	public void setUnyouFileId(String unyouFileId) {
		this.unyouFileId = unyouFileId;
		if (unyouFileId != null)
			System.arraycopy(
				this.unyouFileId.getBytes(),
				0,
				record,
				13,
				Math.min(12, this.unyouFileId.length()));
	}

	public void setSyusinTime(String syusinTime) {
		this.syusinTime = syusinTime;
		if (syusinTime != null)
			System.arraycopy(
				this.syusinTime.getBytes(),
				0,
				record,
				25,
				Math.min(12, this.syusinTime.length()));
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
		if (recordType != null)
			System.arraycopy(
				this.recordType.getBytes(),
				0,
				record,
				37,
				Math.min(3, this.recordType.length()));
	}

	public void setRecordSize(int recordSize) {
		// Zero-fills the five-byte field, then right-aligns the decimal digits, so
		// setRecordSize(42) writes 00042. The value must have at most five digits for the start
		// offset to stay at or after 40.
		String zero = "00000";
		this.recordSize = Integer.toString(recordSize);
		System.arraycopy(zero.getBytes(), 0, record, 40, 5);
		System.arraycopy(
			this.recordSize.getBytes(),
			0,
			record,
			40 + 5 - this.recordSize.getBytes().length,
			this.recordSize.getBytes().length);
	}

	public void setRecordCount(int recordCount) {
		// Same scheme over eight bytes at offset 45, so 7 becomes 00000007.
		String zero = "00000000";
		this.recordCount = Integer.toString(recordCount);
		System.arraycopy(zero.getBytes(), 0, record, 45, 8);
		System.arraycopy(
			this.recordCount.getBytes(),
			0,
			record,
			45 + 8 - this.recordCount.getBytes().length,
			this.recordCount.getBytes().length);
	}

	public void setFileSize(long fileSize) {
		// Same scheme over ten bytes at offset 53, so 1024 becomes 0000001024.
		String zero = "0000000000";
		this.fileSize = Long.toString(fileSize);
		System.arraycopy(zero.getBytes(), 0, record, 53, 10);
		System.arraycopy(
			this.fileSize.getBytes(),
			0,
			record,
			53 + 10 - this.fileSize.getBytes().length,
			this.fileSize.getBytes().length);
	}

	public void setRecordKubunS() {
		setRecordKubun(RECORD_S);
	}

	/**
	 * Runs only from the parsing constructor, after every String field has been filled from the
	 * bytes.
	 */
	private void check() throws WrongFormatException {
		if (recordKubun.trim().length() == 0)
			throw new WrongFormatException("invalid property at recordKubun");
		if (tanmatsuId.trim().length() == 0)
			throw new WrongFormatException("invalid property at tanmatsuId");
		if (unyouFileId.trim().length() == 0)
			throw new WrongFormatException("invalid property at unyouFileId");
		if (syusinTime.trim().length() == 0)
			throw new WrongFormatException("invalid property at syusinTime");
		if (recordType.trim().length() == 0)
			throw new WrongFormatException("invalid property at recordType");
		if (recordSize.trim().length() == 0)
			throw new WrongFormatException("invalid property at recordSize");
		if (recordCount.trim().length() == 0)
			throw new WrongFormatException("invalid property at recordCount");
		if (fileSize.trim().length() == 0)
			throw new WrongFormatException("invalid property at fileSize");
	}
}
