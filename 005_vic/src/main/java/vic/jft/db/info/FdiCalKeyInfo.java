package vic.jft.db.info;

/**
 * The class to access to the calendar table keys.
 */
public class FdiCalKeyInfo extends FdiDBInfo {
    
    private static final long serialVersionUID = -4345748906364067002L;

    /**
     * Valiable "CAL_ID"
     */
    public String calId = null;

    /**
     * Valiable "YYYY"
     */
    public String yyyy = null;

    /**
     * Length of CALID.
     */
    public static final int LEN_CALID = 12;

    /**
     * Length of YYYY.
     */
    public static final int LEN_YYYY = 4;

    /**
     * The constructor for access to a NULL object.
     */
    public FdiCalKeyInfo(){
        super();
        // When this runs while building FdiCalInfo, the field initializers of that subclass have
        // not run yet.
        initialize();
    }

    /**
     * Set CalId.
     *
     * @param value CalId
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setCalId(String value)
        throws OutOfRangeException {

        // With checking on, null throws and any length from 0 to LEN_CALID (12) passes, so shorter
        // ids are accepted, unlike the exact length YYYY needs. With checking off, any non-null
        // length is stored.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "CALID");
            }
            if ((value.length() > LEN_CALID)
                && (value.length() != 0)) {
                throw new OutOfRangeException(this, "CALID");
            }
        } else {
            if (value == null) {
                setNull("calId", true);
                return;
            }
        }
        setNull("calId", false);
        calId = value;
    }

    /**
     * Return CalId.
     *
     * @return CalId
     */
    public String getCalId() {
        if (isNull("calId") == true) {
            return (null);
        }
        return (calId);
    }

    /**
     * Set Yyyy.
     *
     * @param value Yyyy
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setYyyy(String value)
        throws OutOfRangeException {

        if (isCheck() == true) {
        	if (value == null) {
        		throw new OutOfRangeException(this,
        				"YYYY");
        	}
        	// Exactly LEN_YYYY (4) characters or empty: "" and a four-character string pass, a
        	// two-character one throws.
        	if (value.length() != LEN_YYYY && value.length() != 0) {
        		throw new OutOfRangeException("YYYY");
        	}
        } else {
        	if (value == null) {
        		setNull("yyyy", true);
        		return;
        	}
        }
        setNull("yyyy", false);
        yyyy = value;
    }

    /**
     * Return Yyyy.
     *
     * @return Yyyy
     */
    public String getYyyy() {
        if (isNull("yyyy") == true) {
            return (null);
        }
        return (yyyy);
    }

    /**
     * Initialize itmes.
     */
    public void addItems() {
    }

    /**
     * Initialize valiables.
     */
    public void removeItems() {
    }

    /**
     * Return NameSpace of the resource.<br>
     * FdJFTCalTable
     *
     * @return NameSpace of the resource.
     */
    public String getNameSpace() {
        return "FdJFTCalTable";
    }
}
