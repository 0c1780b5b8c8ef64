package vic.jft.db.info;

/**
 * The class to access to the communication status management table.
 */
public class FdiComStsMngInfo extends FdiDBInfo {
	
	private static final long serialVersionUID = 7998721489852817599L;

	/**
     * Valiable "TERM_ID"
     */
    public String termId = null;

    /**
     * Valiable "UNYO_ID"
     */
    public String unyoId = null;

    /**
     * Valiable "COM_AO_NM"
     */
    public String comAoNm = null;

    /**
     * Valiable "STR_YMDHMSM"
     */
    public String strYmdhmsm = null;

    /**
     * All asterisks
     */
    public static final String ALL_AST = "************";

    /**
     * The constructor for access to a NULL object.
     */
    public FdiComStsMngInfo() {
        super();
        initialize();
    }

    /**
     * Set TermId.
     *
     * @param value TermId
     */
    public void setTermId(String value) {

            // There is no isCheck() test and no length limit. Null always just marks the column
            // null and leaves any earlier termId in the field. Any other string, empty included,
            // is stored.
            if (value == null) {
                setNull("termId", true);
                return;
            }
        setNull("termId", false);
        termId = value;
    }

    /**
     * Return TermId.
     *
     * @return TermId
     */
    public String getTermId() {
        // The flag decides the result. After setTermId(null) this returns null even though the
        // field may still hold an earlier value.
        if (isNull("termId") == true) {
            return (null);
        }
        return (termId);
    }

    /**
     * Set UnyoId.
     *
     * @param value UnyoId
     */
    public void setUnyoId(String value) {

            // Same rule as setTermId: null is never rejected, only flagged.
            if (value == null) {
                setNull("unyoId", true);
                return;
            }
        setNull("unyoId", false);
        unyoId = value;
    }

    /**
     * Return UnyoId.
     *
     * @return UnyoId
     */
    public String getUnyoId() {
        if (isNull("unyoId") == true) {
            return (null);
        }
        return (unyoId);
    }

    /**
     * Set ComAoNm.
     *
     * @param value ComAoNm
     */
    public void setComAoNm(String value) {

            // Same rule as setTermId: null is never rejected, only flagged.
            if (value == null) {
                setNull("comAoNm", true);
                return;
            }
        setNull("comAoNm", false);
        comAoNm = value;
    }

    /**
     * Return ComAoNm.
     *
     * @return ComAoNm
     */
    public String getComAoNm() {
        if (isNull("comAoNm") == true) {
            return (null);
        }
        return (comAoNm);
    }

    /**
     * Set StrYmdhmsm.
     *
     * @param value StrYmdhmsm
     */
    public void setStrYmdhmsm(String value) {

            // Same rule as setTermId: null is never rejected, only flagged.
            if (value == null) {
                setNull("strYmdhmsm", true);
                return;
            }
        setNull("strYmdhmsm", false);
        strYmdhmsm = value;
    }

    /**
     * Return StrYmdhmsm.
     *
     * @return StrYmdhmsm
     */
    public String getStrYmdhmsm() {
        if (isNull("strYmdhmsm") == true) {
            return (null);
        }
        return (strYmdhmsm);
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
     * FdJFTComStsMngTable
     *
     * @return NameSpace of the resource.
     */
    public String getNameSpace() {
        // Differs from the calendar classes, so this record resolves under its own resource
        // namespace.
        return "FdJFTComStsMngTable";
    }
}
