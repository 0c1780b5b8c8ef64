/*
 * Holds one extra setting row for a terminal (terminal ID, type, value and comment), with
 * per-field null flags and length checks. Each setter validates only when the base class's check
 * mode is on, and each getter returns null whenever the field's null flag is set.
 * getCheckFinishedInfo builds a checked copy by passing every getter result through a fresh
 * instance's setters with checking on, then turns checking off again.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Field names passed to setNull/isNull must match between each setter and its getter, or the
 * getter will read a stale flag.
 */
public class FdiTermEtcInfo extends FdiDBInfo {

	private static final long serialVersionUID = -842695657793526343L;

	// field Length
	public static final int LEN_TYPE = 20;
	public static final int LEN_VALUE = 128;
	public static final int LEN_COMMENT = 128;

	public FdiTermEtcInfo(){
		initialize();
	}

	// field
	public String termId;
	public String type;
	public String value;
	public String come;

	// Setter/Getter
	public void setTermId(String termId) throws OutOfRangeException{
		// In check mode a terminal ID must have 1 to 12 characters, and null is rejected rather
		// than stored as null.
		if (isCheck()){
			if (termId == null){
				throw new OutOfRangeException(this, "TERMID");
			}else if (termId.length() > 12){
				throw new OutOfRangeException(this, "TERMID");
			}else if (termId.length() == 0){
				throw new OutOfRangeException(this, "TERMID");
			}
		}else{
			// Outside check mode no length is checked, and null only sets the null flag, leaving
			// the old field value in place.
			if (termId == null){
				this.setNull("termId", true);
				return;
			}
		}
		this.setNull("termId", false);
		this.termId = termId;
	}

	public String getTermId(){
		String term_id = null;
		if (this.isNull("termId")){
			term_id = null;
		}else{
			term_id = this.termId;
		}
		return term_id;
	}

	public void setType(String type) throws OutOfRangeException{
		// Same rule as setTermId but capped at LEN_TYPE characters, so a 21-character type fails
		// in check mode.
		if (isCheck()){
			if (type == null){
				throw new OutOfRangeException(this, "TYPE");
			}else if (type.length() > LEN_TYPE){
				throw new OutOfRangeException(this, "TYPE");
			}else if (type.length() == 0){
				throw new OutOfRangeException(this, "TYPE");
			}
		}else{
			if (type == null){
				this.setNull("type", true);
				return;
			}
		}
		this.setNull("type", false);
		this.type = type;
	}

	public String getType(){
		String ret = null;
		if (this.isNull("type")){
			ret = null;
		}else{
			ret = this.type;
		}
		return ret;
	}

	public void setValue(String value) throws OutOfRangeException{
			// Unlike termId and type, null is accepted even in check mode, and an empty string
			// skips the length check.
			if (value == null){
				this.setNull("value", true);
				return;
			}
			if (isCheck()) {
			if (value.length() >= 1) {
				try {
					// The limit counts Shift_JIS bytes, not characters: 64 double-byte characters
					// make 128 bytes and pass, while 65 make 130 and fail.
					byte[] wk = value.getBytes("SJIS");
					if (wk.length > LEN_VALUE){
						throw new Exception("");
					}
				} catch(Exception e){
					throw new OutOfRangeException(this, "VALUE");
				}
			}
		}
		this.setNull("value", false);
		this.value = value;
	}

	public String getValue(){
		if (this.isNull("value")){
			return null;
		}else{
			return this.value;
		}
	}

	@JsonSetter("come")
	public void setComment(String comment) throws OutOfRangeException{
			if (comment == null){
				this.setNull("come", true);
				return;
			}
			if (isCheck()) {
				try {
					// As for value, the limit is LEN_COMMENT Shift_JIS bytes, but an empty string
					// is still encoded and always passes.
					byte[] wk = comment.getBytes("SJIS");
					if (wk.length > LEN_COMMENT){
						throw new Exception("");
					}
				} catch(Exception e){
					throw new OutOfRangeException(this, "COME");
				}
		}
		this.setNull("come", false);
		this.come = comment;
	}

	@JsonGetter("come")
	public String getComment(){
		String ret = null;
		if (this.isNull("come")){
			ret = null;
		}else{
			ret = this.come;
		}
		return ret;
	}
	
	// クラス固有の初期化
	@Override
	public void addItems() {
	}

	@Override
	public void removeItems() {
	}

	@JsonIgnore
	public FdiTermEtcInfo getCheckFinishedInfo() throws OutOfRangeException{
		FdiTermEtcInfo ret = new FdiTermEtcInfo();
		// Checking must be switched on before the copy so the setters validate; it is switched off
		// on both the error and success paths.
		ret.onCheck();
		try {
			relatedCheck(ret, this);
		}catch(OutOfRangeException e){
			ret.offCheck();
			throw e;
		}
		ret.offCheck();
		return ret;
	}

	// チェック処理
	private void relatedCheck(FdiTermEtcInfo ret, FdiTermEtcInfo prvs)throws OutOfRangeException{
		ret.setTermId(prvs.getTermId());
		ret.setType(prvs.getType());
		ret.setValue(prvs.getValue());
		ret.setComment(prvs.getComment());
	}

	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTTermEtcTable";
	}
}
