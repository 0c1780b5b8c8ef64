/*
 * Writes and reads one fixed-length record whose layout comes from a mapping rule file obtained
 * through RuleFileAxsFactory. create() looks up each rule item's value among the parameters under
 * the key "fileaxs.item." plus the parameter name. It pads the value to the item's byte length and
 * writes the items back to back in the rule's encoding. load() reads the same layout back field by
 * field, strips the padding with trimPrefix or trimSuffix, and copies each value into the
 * parameter with the matching name. Numeric items (attribute "9") are right-aligned and padded at
 * the front; all other items are left-aligned and padded at the end.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import jp.co.elveto.jftx.sky.main.AppBase;

public class RECORDFileAxs extends AbstractFileAxs {

	@Override
	protected void create() throws FileAxsException {
		super.create();

		String logMsg = "@@@@@@@@@@ START STORE FILE, FORMAT IS RECORD. @@@@@@@@@@"
			+ "fileName=" + this.fileName;
		AppBase.info(logMsg);

		AbstractRuleFileAxs mr = null;
		try {
			mr = RuleFileAxsFactory.getRuleFileAxs(this.type, this.ruleFileName);
		} catch (Exception e) {
			logMsg = "get mapping rule file failed.";
			throw new FileAxsException(logMsg, e);
		}
		// The rule file's encoding decides both the byte lengths measured below and the bytes
		// written; when the rule gives none, SJIS is used.
		String enc = mr.getEncode() != null ? mr.getEncode() : "SJIS";

		AppBase.debug("mr.getEncode=" + mr.getEncode());
		AppBase.debug("encode=" + enc);
		ArrayList ruleList = mr.getItemList();

		// Keys in this map are "fileaxs.item." plus each parameter name, so a rule item name must
		// carry that prefix to receive a value.
		HashMap hash = getHashMap();

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File f = new File(this.fileName);
			makeDir(f.getParentFile());

			// Opened without append, so an existing file is replaced rather than extended.
			out = new FileOutputStream(this.fileName, false);

			// Items are written in rule-list order with no separators, so each field's position in
			// the file is the sum of the lengths of the items before it.
			for (int i = 0; i < ruleList.size(); i++) {
				StringBuffer sb = new StringBuffer();
				MappingRuleProperty mrProp = (MappingRuleProperty)ruleList.get(i);
				AppBase.debug("mrProp=" + mrProp.toString());
				String value = (String)hash.get(mrProp.getName());
				AppBase.debug("value=" + value);
				if ( value != null ) {
					// A numeric item must parse as an int, so a value such as "12a", or one beyond
					// the int range, is rejected before any byte of this item is written.
					if ( "9".equals(mrProp.getAttribute()) ) {
						try {
							Integer.parseInt(value);
						} catch (Exception e) {
							logMsg = "The attribute of the inputted value is not right."
								+ "input value=" + value + " attribute="
								+ mrProp.getAttribute();
							AppBase.fatal(logMsg, e);
							throw new FileAxsException(logMsg, e);
						}
					}
					AppBase.debug("getRecLen=" + mrProp.getRecLen() + "/value len=" + value.length());
					// Lengths are compared in encoded bytes, not characters, so in SJIS a
					// full-width character counts as two.
					if ( mrProp.getRecLen() > value.getBytes(enc).length ) {
						// A numeric value is right-aligned: recLen 5, value "42" and trim "0" give
						// "00042".
						if ( "9".equals(mrProp.getAttribute()) ) {
							int diff = mrProp.getRecLen() - value.getBytes(enc).length;
							AppBase.debug("trim=" + mrProp.getTrimByName() + " / trimChar=" + mrProp.getTrim());
							for ( int j = 0; j < diff; j++ ) {
								sb.append(mrProp.getTrim());
							}
							sb.append(value);
						} else {
							// Other values are left-aligned: recLen 5, value "AB" and trim " "
							// give "AB   ". The pad is one copy of the trim string per missing
							// byte, so the field is exactly recLen bytes when the trim string
							// encodes to one byte.
							sb.append(value);
							int diff = mrProp.getRecLen() - value.getBytes(enc).length;
							AppBase.debug("trim=" + mrProp.getTrimByName() + " / trimChar=" + mrProp.getTrim());
							for ( int j = 0; j < diff; j++ ) {
								sb.append(mrProp.getTrim());
							}
						}
					} else if ( mrProp.getRecLen() < value.getBytes(enc).length ) {
						// A value longer than its field is not truncated; creation stops with an
						// exception, and the items already written stay in the file when it is
						// closed.
						logMsg = "input value differs from the definition of a mapping rule." + mrProp.getName()
							+ "/ input value=" + value + "/ rec len=" + mrProp.getRecLen()
							+ "/ value length=" + value.getBytes(enc).length;
						AppBase.fatal(logMsg);
						throw new FileAxsException(logMsg);
					} else {
						sb.append(value);
					}
				} else {
					// An item with no parameter value is filled entirely with recLen copies of the
					// trim string.
					AppBase.debug("Not set parameter.");
					AppBase.debug("trim=" + mrProp.getTrimByName() + " / trimChar=" + mrProp.getTrim());
					for ( int j = 0; j < mrProp.getRecLen(); j++ ) {
						sb.append(mrProp.getTrim());
					}
				}
				AppBase.debug("encode before = " + sb.toString());
				byte[] b = sb.toString().getBytes(enc);

				out.write(b);
			}
		} catch ( IOException e ) {
			logMsg = "create file failed." + "fileName=" + this.fileName;
			AppBase.fatal(logMsg, e);
			throw new FileAxsException(logMsg, e);
		} finally {
			if ( out != null ) {
				try {
					out.close();
				} catch ( Exception e ) {}
			}
		}

		logMsg = "@@@@@@@@@@ END STORE FILE, FORMAT IS RECORD. @@@@@@@@@@"
			+ "fileName=" + this.fileName;
		AppBase.info(logMsg);
	}

	@Override
	protected void append() throws FileAxsException {
		
	}

	@Override
	protected void update() throws FileAxsException {
		
	}

	@Override
	protected void insert() throws FileAxsException {
		
	}

	@Override
	public Vector load() throws FileAxsException {

		String logMsg = "@@@@@@@@@@ START LOAD FILE, FORMAT IS RECORD. @@@@@@@@@@"
			+ "fileName=" + this.fileName;
		AppBase.info(logMsg);

		// Fails early when the file name, the rule file or the parameters are missing, before the
		// rule file is parsed.
		checkInnerProperty();

		AbstractRuleFileAxs mr = null;
		try {
			mr = RuleFileAxsFactory.getRuleFileAxs(null, this.ruleFileName);
		} catch (Exception e) {
			// A FileAxsException from the factory is rethrown unchanged so that its message is
			// kept; any other failure is wrapped.
			if ( e instanceof FileAxsException ) {
				throw (FileAxsException)e;
			}
			logMsg = "get mapping rule file failed.";
			throw new FileAxsException(logMsg, e);
		}

		ArrayList ruleList = mr.getItemList();

		String enc = mr.getEncode() != null ? mr.getEncode() : "SJIS";

		File ctrlFile = new File(this.fileName);
		if ( !ctrlFile.exists() ) {
			logMsg = " file not fond ." + "fileName=" + this.fileName;
			AppBase.fatal(logMsg);
			throw new FileAxsException(logMsg);
		}
		// The file must be exactly as long as the rule's record size; any other length is rejected
		// before reading starts.
		if ( (ctrlFile.length()) != Integer.valueOf(mr.getRecordSize()).longValue() ) {
			logMsg = "bad file size.ctrlFile.size=" + ctrlFile.length()
				+ " / ruleFile.size=" + mr.getRecordSize();
			AppBase.fatal(logMsg);
			throw new FileAxsException(logMsg);
		}

		RandomAccessFile raf = null;
		HashMap hash = new HashMap();
		Vector rtnList = null;
		try {
			raf = new RandomAccessFile(ctrlFile, "r");

			for ( int i = 0; i < ruleList.size(); i++ ) {
				MappingRuleProperty mrProp = (MappingRuleProperty)ruleList.get(i);
				// Each item consumes recLen bytes in rule order; readFully throws if the file ends
				// early, which surfaces as "read file failed".
				byte[] buf = new byte[mrProp.getRecLen()];
				raf.readFully(buf);
				// Decodes with the rule encoding and re-encodes in the platform default charset,
				// so trim compares against trimChar.getBytes() in that same default, and new
				// String(buf) below decodes it consistently.
				buf = new String(buf, enc).getBytes();
				buf = trim(buf, mrProp.getTrim(), mrProp.getAttribute());
				hash.put(mrProp.getName(), new String(buf));
			}

			// Only parameters whose item appears in the rule are filled in; the others are logged
			// and skipped.
			for ( int i = 0; i < this.params.size(); i++ ) {
				FileAxsParameter axsParam = (FileAxsParameter)this.params.get(i);
				String value = (String)hash.get("fileaxs.item." + axsParam.getName());
				if ( value == null ) {
					logMsg = "the item not found in file.not definition parameter. parameter naem:"
						+ (((FileAxsParameter)this.params.get(i)).getName());
					AppBase.info(logMsg);
					continue;
				}
				axsParam.setValue(value);
				// The list is created lazily, so load returns null rather than an empty Vector
				// when no parameter matched.
				if ( rtnList == null ) {
					rtnList = new Vector();
				}
				rtnList.add(axsParam);
			}
		} catch ( Exception e ) {
			logMsg = "read file failed." + "fileName=" + this.fileName;
			AppBase.fatal(logMsg, e);
			throw new FileAxsException(logMsg, e);
		} finally {
			if ( raf != null ) {
				try {
					raf.close();
				} catch ( Exception e ) {}
			}
		}
		logMsg = "@@@@@@@@@@ END LOAD FILE, FORMAT IS RECORD. @@@@@@@@@@"
			+ "fileName=" + this.fileName;
		AppBase.info(logMsg);

		return rtnList;
	}

	/**
	 * Numeric items ("9") are trimmed at the front, others at the end.
	 */
	private byte[] trim(byte[] bytes, String trimChar, String attr) throws Exception {

		// attr is passed on so that trimPrefix also keeps the last byte of a numeric field.
		if ( "9".equals(attr) ) {
			AppBase.debug("cut first character.");
			return trimPrefix(bytes, trimChar, attr);
		} else {
			AppBase.debug("trim spece character.");
			return trimSuffix(bytes, trimChar);
		}
	}

	public byte[] trimPrefix(byte[] bytes, String trimChar, String attr)
			throws Exception {
		byte[] nullTrim = { 0x00 };

		if ( bytes == null ) {
			return null;
		}
		int start = 0;
		int end = bytes.length;
		if ( end < 1 ) {
			return bytes;
		}
		byte[] b = null;
		// A null trim character means the padding is the 0x00 byte.
		if ( trimChar == null ) {
			b = nullTrim;
		} else {		
			b = trimChar.getBytes();
		}

		int count = b.length;
		// An empty trim string has no byte to compare, so it is rejected here.
		if ( count == 0 ) {
			throw new Exception("Unsupported trim char. char=" + trimChar);
		}
		int endpoint = 0;
		// For numeric items the final byte is never stripped, so an all-padding field "00000" with
		// trim "0" becomes "0" rather than empty.
		if ( "9".equals(attr) ) {
			//　最後の１バイトはtrimしない
			endpoint = end - 1;
		} else {
			endpoint = end;
		}

		// Skips one trim character per step; with a two-byte trim character both bytes must match,
		// and only the first two bytes are ever compared. Example: "00042" with trim "0" stops at
		// start 3, giving "42".
		while ( start < endpoint && bytes[start] == b[0]) {
			if ( count == 2 && bytes[start+1] != b[1] ) {
				break;
			}
			start = start + count;
		}
		byte[] result = new byte[end - start];
		if ( start == end ) {
			return result;
		}
		System.arraycopy(bytes, start, result, 0, result.length);

		return result;
	}

	public byte[] trimSuffix(byte[] bytes, String trimChar)
			throws Exception {
		byte[] nullTrim = { 0x00 };

		if ( bytes == null ) {
			return null;
		}
		int start = 0;
		int end = bytes.length;
		if ( end < 1 ) {
			return bytes;
		}
		byte[] b = null;
		if ( trimChar == null ) {
			b = nullTrim;
		} else {
			b = trimChar.getBytes();
		}

		int count = b.length;
		if ( count == 0 ) {
			throw new Exception("Unsupported trim char. char=" + trimChar);
		}

		// Works back from the end one trim character at a time: "AB   " with trim " " stops at end
		// 2, giving "AB". start stays 0, so the copy below always begins at the first byte.
		while ( (start <= end ) && (end >= count ) ) {
			if ( bytes[end - count] != b[0] ) {
				break;
			}
			if ( ( count == 2 ) && ( bytes[end - 1] != b[1] ) ) {
				break;
			}
			end = end - count;
		}
		if ( end < 1 ) {
			end = 0;
		}
		byte[] result = new byte[end];
		if ( end == 0 ) {
			return result;
		}
		System.arraycopy(bytes, start, result, 0, end);
		
		return result;
	}
	/**
	 * Get KEY/parameter item hash.
	 */
	private HashMap getHashMap () {
		// Returns null when there are no parameters. Otherwise it maps "fileaxs.item." plus each
		// name to its value, and a later duplicate name overwrites an earlier one.
		if ( params == null || params.size() == 0 ) {
			return null;
		}
		HashMap map = new HashMap();
		for ( int i = 0; i < this.params.size(); i++ ) {
			FileAxsParameter axsParam = (FileAxsParameter)this.params.get(i);
			map.put("fileaxs.item." + axsParam.getName(), axsParam.getValue());
		}
		return map;
	}

	/**
	 * Checks in turn the data file name, the rule file name, that the rule file exists and is
	 * non-empty, and that at least one parameter is given, throwing FileAxsException at the first
	 * failure. It does not check that the data file exists; load() does that itself.
	 */
	@Override
	protected void checkInnerProperty() throws FileAxsException {
		String logMsg = null;

		if ( this.fileName == null || this.fileName.length() == 0 ) {
			logMsg = "not definition file name.";
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}
		if ( this.ruleFileName == null || this.ruleFileName.length() == 0 ) {
			logMsg = "The mapping rule file is not specified.";
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}

		File ruleFile = new File(this.ruleFileName);
		if ( !ruleFile.exists() ) {
			logMsg = "Not exist mapping rule file." + "ruleFileName="
				+ this.ruleFileName;
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}

		if ( ruleFile.length() == 0 ) {
			logMsg = "mapping rule file length is 0." + "ruleFileName="
				+ this.ruleFileName;
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}

		if ( this.params == null || this.params.size() == 0 ) {
			logMsg = "not FileAxsParameter.";
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}
	}
}
