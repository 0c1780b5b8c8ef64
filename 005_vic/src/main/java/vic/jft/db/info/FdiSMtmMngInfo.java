/*
 * Holds one record of management info (terminal id, info text, port id, insert timestamp, a long
 * id and an int hash) and tracks per column whether it is null, using the setNull/isNull
 * bookkeeping inherited from FdiDBInfo. Each setter records the null state under the column's name
 * and then stores the value. While isCheck() is on, string setters reject lengths beyond the LEN_
 * constants with OutOfRangeException. Getters consult isNull first, so a null column reads as null
 * for strings and 0 for the numeric getters.
 */
package vic.jft.db.info;

public class FdiSMtmMngInfo extends FdiDBInfo {

	private static final long serialVersionUID = -4191784384510018316L;
	public String   termId = null;
	public String   mngInfo = null;
	public String   portId = null;
	public String	insYmdhmsm = null;
	public long trdId;
	public int mngInfoHash;
	/**
	 * Constructor
	 */
	public FdiSMtmMngInfo() {
		initialize();
	}

	public void setTermId( String aTermId )
		throws OutOfRangeException {

		// Passing null only marks the column null and leaves the old termId in the field;
		// getTermId hides it through isNull.
		if( aTermId != null ) {
			// The limit applies only while checking is on: a 13-character id throws, a
			// 12-character one passes.
			if( isCheck() && aTermId.length() > LEN_TERMID ) {
				throw new OutOfRangeException(this, "TERMID");
			}
			setNull("termId",false);
			termId = aTermId;
		} else {
			setNull("termId",true);
		}
	}

	public String getTermId() {
		if( isNull("termId") ) {
			return null;
		} else {
			return termId;
		}
	}

	public static final int LEN_TERMID = 12;

	public String getMngInfo() {
		if( isNull("mngInfo") ) {
			return null;
		} else {
			return mngInfo;
		}
	}

	public void setMngInfo( String aMngInfo )
		throws OutOfRangeException {

		if( aMngInfo != null ) {
			if( isCheck() && aMngInfo.length() > LEN_MNGINFO ) {
				throw new OutOfRangeException(this, "MNGINFO");
			}
			setNull("mngInfo",false);
			mngInfo = aMngInfo;
		} else {
			setNull("mngInfo",true);
		}
	}

	public static final int LEN_MNGINFO = 2000;

	public String getPortId() {
		if( isNull("portId") ) {
			return null;
		} else {
			return portId;
		}
	}

	public void setPortId( String aPortId ) {
		if( aPortId != null ) {
			if( isCheck() && aPortId.length() > LEN_PORTID ) {
				throw new OutOfRangeException(this, "PORTID");
			}
			setNull("portId",false);
			portId = aPortId;
		} else {
			setNull("portId",true);
		}
	}

	public static final int LEN_PORTID = 256;

	/* an empty value is accepted as well as the full 17-character timestamp */
	public void setInsYmdhmsm( String aInsYmdhmsm ) {
		if( aInsYmdhmsm != null ) {
			// A 14-character value throws while checking is on; only the length is tested, not the
			// characters.
			if( isCheck() && aInsYmdhmsm.length()!=LEN_INSYMDHMSM && aInsYmdhmsm.length()!=0 ) {
				throw new OutOfRangeException(this, "INSYMDHMSM");
			}
			setNull("insYmdhmsm",false);
			insYmdhmsm = aInsYmdhmsm;
		} else {
			setNull("insYmdhmsm",true);
		}
	}

	public String getInsYmdhmsm() {
		if( isNull("insYmdhmsm") ) {
			return null;
		}
		return insYmdhmsm;
	}

	public static final int LEN_INSYMDHMSM = 17;
	
	public void setTrdId(long trdId) {
		// The numeric setter always marks the column non-null, so an explicit 0 differs from null
		// only through isNull or getTrdIdByString.
		setNull("trdId",false);
		this.trdId = trdId;
	}

/**
 * Get the trdId value, or 0 when it is null
 *
 * @return    The trdId value
 */
	public long getTrdId() {
		if( isNull("trdId")) {
			return 0;
		} else {
			return trdId;
		}
	}

	public String getTrdIdByString(){
		if( isNull("trdId")) {
			return null;
		}
		else {
			// Returning null rather than "0" lets callers tell a null column from a stored zero.
			return  Long.toString(trdId);
		}
	}

	public void setTrdId( String trdId ) {
		if ( trdId == null ){
			setNull("trdId",true);
			return;
		}else{
			// Empty text is treated as null; other text goes to Long.parseLong, which throws
			// NumberFormatException for input such as "12a".
			if (trdId.length() == 0 ){
				setNull("trdId",true);
				return;
			}else{
				setTrdId( Long.parseLong(trdId) );
			}
		}
	}
	
	public void setMngInfoHash(int number) {
		setNull("mngInfoHash",false);
		this.mngInfoHash = number;
	}

/**
 * Get the mngInfoHash value, or 0 when it is null
 *
 * @return    The mngInfoHash value
 */
	public int getMngInfoHash() {
		if( isNull("mngInfoHash")) {
			return 0;
		} else {
			return mngInfoHash;
		}
	}

	public String getMngInfoHashByString(){
		if( isNull("mngInfoHash")) {
			return null;
		}
		else {
			return  Integer.toString(mngInfoHash);
		}
	}

	public void setMngInfoHash( String mngInfoHash ) {
		if ( mngInfoHash == null ){
			setNull("mngInfoHash",true);
			return;
		}else{
			if (mngInfoHash.length() == 0 ){
				setNull("mngInfoHash",true);
				return;
			}else{
				// Numbers outside int range, such as "3000000000", make Integer.parseInt throw
				// NumberFormatException.
				setMngInfoHash( Integer.parseInt(mngInfoHash) );
			}
		}
	}
	
	@Override
	public void addItems() {

	}

	@Override
	public void removeItems() {

	}
	
	@Override
	public String getNameSpace() {
		// The same constant is returned for every instance.
		return "FdJFTSMtmMngTable";
	}

}
