/*
 * Pairs a code, held as either a String or a boxed byte, with a display message; isString records
 * which constructor was used and is not changed by setCode.
 */
package vic.jft.db.info;

public class FdiInfoItem {

	private Object code = null;
	private String message = null;
	private boolean isString = false;

	public FdiInfoItem(String code, String message) {
		isString = true;
		this.code = code;
		this.message = message;
	}
	
	public FdiInfoItem(byte code, String message) {
		isString = false;
		this.code = code;
		this.message = message;
	}

	public boolean isByteCode() {
		return (isString == false);
	}

	public boolean isStringCode() {
		return (isString);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public void setMessage(String massage) {
		this.message = massage;
	}

	public String getMessage() {
		return message;
	}

	public String getStringCode() {
		return code.toString();
	}

	/**
	 * A String code makes the cast fail, so the method falls back to parsing: "3" gives 3, and
	 * text that is not a byte-range number throws NumberFormatException.
	 */
	public byte getByteCode() {
		try {
			return ((Byte) code).byteValue();
		} catch (Exception e) {
			return Byte.parseByte((String) code);
		}
	}

	public String toString() {
		return message;
	}

}
