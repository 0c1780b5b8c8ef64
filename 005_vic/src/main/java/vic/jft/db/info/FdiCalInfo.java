package vic.jft.db.info;

/**
 * The class to access to the calendar table.
 */
public class FdiCalInfo extends FdiCalKeyInfo {
    
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize,
     * so keep it while the stored fields stay compatible.
     */
    private static final long serialVersionUID = 453133505947236779L;

    /**
     * Valiable "NEW_YMDHM"
     */
    public String newYmdhm = null;

    /**
     * Valiable "LST_YMDHM"
     */
    public String lstYmdhm = null;

    /**
     * Valiable "UPD_CNT"
     */
    public int updCnt;

    /**
     * Valiable "HLD1_KBN"
     */
    public String hld1Kbn = null;

    /**
     * Valiable "HLD2_KBN"
     */
    public String hld2Kbn = null;

    /**
     * Valiable "HLD3_KBN"
     */
    public String hld3Kbn = null;

    /**
     * Valiable "HLD4_KBN"
     */
    public String hld4Kbn = null;

    /**
     * Valiable "HLD5_KBN"
     */
    public String hld5Kbn = null;

    /**
     * Valiable "HLD6_KBN"
     */
    public String hld6Kbn = null;

    /**
     * Valiable "HLD7_KBN"
     */
    public String hld7Kbn = null;

    /**
     * Valiable "HLD8_KBN"
     */
    public String hld8Kbn = null;

    /**
     * Valiable "HLD9_KBN"
     */
    public String hld9Kbn = null;

    /**
     * Valiable "HLD10_KBN"
     */
    public String hld10Kbn = null;

    /**
     * Valiable "HLD11_KBN"
     */
    public String hld11Kbn = null;

    /**
     * Valiable "HLD12_KBN"
     */
    public String hld12Kbn = null;

    /**
     * Valiable "WRK_TM1"
     */
    public String wrkTm1 = null;

    /**
     * Valiable "WRK_TM2"
     */
    public String wrkTm2 = null;

    /**
     * Valiable "WRK_TM3"
     */
    public String wrkTm3 = null;

    /**
     * Valiable "WRK_TM4"
     */
    public String wrkTm4 = null;

    /**
     * Valiable "WRK_TM5"
     */
    public String wrkTm5 = null;

    /**
     * Valiable "WRK_TM6"
     */
    public String wrkTm6 = null;

    /**
     * Valiable "WRK_TM7"
     */
    public String wrkTm7 = null;

    /**
     * Valiable "WRK_TM8"
     */
    public String wrkTm8 = null;

    /**
     * Valiable "WRK_TM9"
     */
    public String wrkTm9 = null;

    /**
     * Valiable "WRK_TM10"
     */
    public String wrkTm10 = null;

    /**
     * Valiable "WRK_TM11"
     */
    public String wrkTm11 = null;

    /**
     * Valiable "WRK_TM12"
     */
    public String wrkTm12 = null;

    /**
     * Length of NEWYMDHM.
     */
    public static final int LEN_NEWYMDHM = 12;

    /**
     * Length of LSTYMDHM.
     */
    public static final int LEN_LSTYMDHM = 12;

    /**
     * Length of UPDCNT.
     */
    public static final int LEN_UPDCNT = 8;

    
    /**
     * Length of HOLIDAY_KBN.
     */
    public static final int LEN_HLDKBN = 31;
    
    /**
     * Length of WORK_TIME.
     */
    public static final int LEN_WRKTM = 248;

    /**
     * Length of WORK_KBN.
     */
    public static final int LEN_WRKBN = 1;

    /**
     * WORK_KBN
     */
    public final static String wrkKbn = null;
    /**
     * HOLIDAY
     */
    public final static String HOLIDAY = "0";
    /**
     * WORKDAY
     */
    public final static String WORKDAY = "1";
    /**
     * HOLIDAY
     */
    public final static String STR_HOLIDAY = "HOLIDAY";
    /**
     * WORKDAY
     */
    public final static String STR_WORKDAY = "WORKDAY";

	/**
	 * WORK_KBN
	 */
	public final static FdiInfoItem[] WORKKBN = {
		new FdiInfoItem(HOLIDAY, STR_HOLIDAY),
		new FdiInfoItem(WORKDAY, STR_WORKDAY),
		};
    /**
     * The constructor for access to a NULL object.
     */
    public FdiCalInfo(){
        // super() runs the FdiCalKeyInfo constructor, which already calls initialize() once. That
        // call happens before the field initializers of this class (the "= null" assignments) have
        // run.
        super();
        // This second call runs after those initializers, so whatever initialize() sets on the
        // fields of this class is not reset by them. initialize() must therefore tolerate being
        // called twice.
        initialize();
    }

    /**
     * Set NewYmdhm.
     *
     * @param value NewYmdhm
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setNewYmdhm(String value)
        throws OutOfRangeException {

        // With checking on, null is rejected and the length must be exactly LEN_NEWYMDHM (12) or
        // 0. A 12-character string or "" passes; an 11- or 13-character string throws.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this,
                                              "NEWYMDHM");
            }
            if ((value.length() != LEN_NEWYMDHM)
                    && (value.length() != 0)) {
                throw new OutOfRangeException(this,
                                              "NEWYMDHM");
            }
        } else {
            // With checking off, null only raises the null flag and returns. Any earlier newYmdhm
            // value stays in the field, but getNewYmdhm() hides it. Any non-null length is
            // accepted on this path.
            if (value == null) {
                setNull("newYmdhm", true);
                return;
            }
        }
        // An empty string clears the flag like any other value, so it counts as present, not as
        // null.
        setNull("newYmdhm", false);
        newYmdhm = value;
    }

    /**
     * Return NewYmdhm.
     *
     * @return NewYmdhm
     */
    public String getNewYmdhm() {
        // The null flag decides the result, not the field. After a null was set with checking off,
        // this returns null even though the field may still hold an earlier value.
        if (isNull("newYmdhm") == true) {
            return (null);
        }
        return (newYmdhm);
    }

    /**
     * Set LstYmdhm.
     *
     * @param value LstYmdhm
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setLstYmdhm(String value) {

        // Same rules as setNewYmdhm, with LEN_LSTYMDHM (12). There is no throws clause, yet
        // OutOfRangeException is thrown; this only compiles because that exception is unchecked.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "LSTYMDHM");
            }
            if ((value.length() != LEN_LSTYMDHM)
                    && (value.length() != 0)) {
                throw new OutOfRangeException(this, "LSTYMDHM");
            }
        } else {
            if (value == null) {
            	setNull("lstYmdhm", true);
            	return;
            }
        }
        setNull("lstYmdhm", false);
        lstYmdhm = value;
    }

    /**
     * Return LstYmdhm.
     *
     * @return LstYmdhm
     */
    public String getLstYmdhm() {
        if (isNull("lstYmdhm") == true) {
            return (null);
        }
        return (lstYmdhm);
    }

    /**
     * Set UpdCnt.
     *
     * @param value UpdCnt
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setUpdCnt(int value) {
        // With checking on, the accepted range is 0 to 99,999,999, at most eight digits as in
        // LEN_UPDCNT. So -1 and 100,000,000 throw. The limit is a literal here, so changing
        // LEN_UPDCNT alone does not move it. With checking off, any int is stored, negatives
        // included.
        if ((isCheck() == true) && (value < 0 || value >= 100000000)) {
            throw new OutOfRangeException(this, "UPDCNT");
        }
        // An int has no null form, so this setter always clears the null flag.
        setNull("updCnt", false);
        updCnt = value;
    }

    /**
     * Return UpdCnt.
     *
     * @return UpdCnt
     */
    public int getUpdCnt() {
        // A null count reads as 0, the same as a stored zero; use getUpdCntByString() to tell them
        // apart.
        if (isNull("updCnt") == true) {
            return (0);
        }
        return (updCnt);
    }

    /**
     * Set UpdCnt.
     * @param count UpdCnt
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */

    public void setUpdCnt(String count)
        throws OutOfRangeException {
        // With checking on, null and "" both throw. With checking off, both only mark the count as
        // null.
        if (isCheck() == true) {
            if ( count == null ) {
                throw new OutOfRangeException(this,
                                                "UPDCNT");
            }
            if ( count.length() == 0) {
                throw new OutOfRangeException(this,
                                                "UPDCNT");
            }
        } else {
            if ( count == null ) {
                setNull("updCnt", true);
                return;
            }
            if ( count.length() == 0) {
                setNull("updCnt", true);
                return;
            }
        }
        // Integer.parseInt throws NumberFormatException, not OutOfRangeException, for non-digits,
        // surrounding spaces or values beyond int range, in either mode. Leading zeros are lost:
        // "00000012" is stored as 12 and read back as "12". The range check happens in the int
        // overload.
        setUpdCnt(Integer.parseInt(count));
    }

    /**
     * Return UpdCnt.
     * @return UpdCnt
     */
    public String getUpdCntByString() {
        // Returns null for a null count rather than "0", unlike getUpdCnt().
        if (isNull("updCnt") == true) {
            return (null);
        }
        return (Integer.toString(updCnt));
    }

    /**
     * Set Hld1Kbn.
     *
     * @param value Hld1Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld1Kbn(String value)
        throws OutOfRangeException {

        // With checking on, null throws and any length from 0 to LEN_HLDKBN (31) passes through
        // checkDigitHld, so the empty string is accepted. With checking off, any non-null length
        // is stored.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD1KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD1KBN");
            }
        } else {
            if (value == null) {
                setNull("hld1Kbn", true);
                return;
            }
        }
        // The key "hld1Kbn" must match the one getHld1Kbn() reads, or the getter reports the wrong
        // null state.
        setNull("hld1Kbn", false);
        hld1Kbn = value;
    }

    /**
     * Return Hld1Kbn.
     *
     * @return Hld1Kbn
     */
    public String getHld1Kbn() {
        if (isNull("hld1Kbn") == true) {
            return (null);
        }
        return (hld1Kbn);
    }

    /**
     * Set Hld2Kbn.
     *
     * @param value Hld2Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld2Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld2Kbn" must match the key getHld2Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD2KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD2KBN");
            }
        } else {
            if (value == null) {
                setNull("hld2Kbn", true);
                return;
            }
        }
        setNull("hld2Kbn", false);
        hld2Kbn = value;
    }

    /**
     * Return Hld2Kbn.
     *
     * @return Hld2Kbn
     */
    public String getHld2Kbn() {
        if (isNull("hld2Kbn") == true) {
            return (null);
        }
        return (hld2Kbn);
    }

    /**
     * Set Hld3Kbn.
     *
     * @param value Hld3Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld3Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld3Kbn" must match the key getHld3Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD3KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD3KBN");
            }
        } else {
            if (value == null) {
                setNull("hld3Kbn", true);
                return;
            }
        }
        setNull("hld3Kbn", false);
        hld3Kbn = value;
    }

    /**
     * Return Hld3Kbn.
     *
     * @return Hld3Kbn
     */
    public String getHld3Kbn() {
        if (isNull("hld3Kbn") == true) {
            return (null);
        }
        return (hld3Kbn);
    }

    /**
     * Set Hld4Kbn.
     *
     * @param value Hld4Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld4Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld4Kbn" must match the key getHld4Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD4KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD4KBN");
            }
        } else {
            if (value == null) {
                setNull("hld4Kbn", true);
                return;
            }
        }
        setNull("hld4Kbn", false);
        hld4Kbn = value;
    }

    /**
     * Return Hld4Kbn.
     *
     * @return Hld4Kbn
     */
    public String getHld4Kbn() {
        if (isNull("hld4Kbn") == true) {
            return (null);
        }
        return (hld4Kbn);
    }

    /**
     * Set Hld5Kbn.
     *
     * @param value Hld5Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld5Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld5Kbn" must match the key getHld5Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD5KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD5KBN");
            }
        } else {
            if (value == null) {
                setNull("hld5Kbn", true);
                return;
            }
        }
        setNull("hld5Kbn", false);
        hld5Kbn = value;
    }

    /**
     * Return Hld5Kbn.
     *
     * @return Hld5Kbn
     */
    public String getHld5Kbn() {
        if (isNull("hld5Kbn") == true) {
            return (null);
        }
        return (hld5Kbn);
    }

    /**
     * Set Hld6Kbn.
     *
     * @param value Hld6Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld6Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld6Kbn" must match the key getHld6Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD6KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD6KBN");
            }
        } else {
            if (value == null) {
                setNull("hld6Kbn", true);
                return;
            }
        }
        setNull("hld6Kbn", false);
        hld6Kbn = value;
    }

    /**
     * Return Hld6Kbn.
     *
     * @return Hld6Kbn
     */
    public String getHld6Kbn() {
        if (isNull("hld6Kbn") == true) {
            return (null);
        }
        return (hld6Kbn);
    }

    /**
     * Set Hld7Kbn.
     *
     * @param value Hld7Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld7Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld7Kbn" must match the key getHld7Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD7KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD7KBN");
            }
        } else {
            if (value == null) {
                setNull("hld7Kbn", true);
                return;
            }
        }
        setNull("hld7Kbn", false);
        hld7Kbn = value;
    }

    /**
     * Return Hld7Kbn.
     *
     * @return Hld7Kbn
     */
    public String getHld7Kbn() {
        if (isNull("hld7Kbn") == true) {
            return (null);
        }
        return (hld7Kbn);
    }

    /**
     * Set Hld8Kbn.
     *
     * @param value Hld8Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld8Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld8Kbn" must match the key getHld8Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD8KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD8KBN");
            }
        } else {
            if (value == null) {
                setNull("hld8Kbn", true);
                return;
            }
        }
        setNull("hld8Kbn", false);
        hld8Kbn = value;
    }

    /**
     * Return Hld8Kbn.
     *
     * @return Hld8Kbn
     */
    public String getHld8Kbn() {
        if (isNull("hld8Kbn") == true) {
            return (null);
        }
        return (hld8Kbn);
    }

    /**
     * Set Hld9Kbn.
     *
     * @param value Hld9Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld9Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld9Kbn" must match the key getHld9Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD9KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD9KBN");
            }
        } else {
            if (value == null) {
                setNull("hld9Kbn", true);
                return;
            }
        }
        setNull("hld9Kbn", false);
        hld9Kbn = value;
    }

    /**
     * Return Hld9Kbn.
     *
     * @return Hld9Kbn
     */
    public String getHld9Kbn() {
        if (isNull("hld9Kbn") == true) {
            return (null);
        }
        return (hld9Kbn);
    }

    /**
     * Set Hld10Kbn.
     *
     * @param value Hld10Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld10Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld10Kbn" must match the key getHld10Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD10KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD10KBN");
            }
        } else {
            if (value == null) {
                setNull("hld10Kbn", true);
                return;
            }
        }
        setNull("hld10Kbn", false);
        hld10Kbn = value;
    }

    /**
     * Return Hld10Kbn.
     *
     * @return Hld10Kbn
     */
    public String getHld10Kbn() {
        if (isNull("hld10Kbn") == true) {
            return (null);
        }
        return (hld10Kbn);
    }

    /**
     * Set Hld11Kbn.
     *
     * @param value Hld11Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld11Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld11Kbn" must match the key getHld11Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD11KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD11KBN");
            }
        } else {
            if (value == null) {
                setNull("hld11Kbn", true);
                return;
            }
        }
        setNull("hld11Kbn", false);
        hld11Kbn = value;
    }

    /**
     * Return Hld11Kbn.
     *
     * @return Hld11Kbn
     */
    public String getHld11Kbn() {
        if (isNull("hld11Kbn") == true) {
            return (null);
        }
        return (hld11Kbn);
    }

    /**
     * Set Hld12Kbn.
     *
     * @param value Hld12Kbn
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setHld12Kbn(String value)
        throws OutOfRangeException {

        // Same checks as setHld1Kbn; "hld12Kbn" must match the key getHld12Kbn() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "HLD12KBN");
            }
            if (checkDigitHld(value) == false) {
                throw new OutOfRangeException(this, "HLD12KBN");
            }
        } else {
            if (value == null) {
                setNull("hld12Kbn", true);
                return;
            }
        }
        setNull("hld12Kbn", false);
        hld12Kbn = value;
    }

    /**
     * Return Hld12Kbn.
     *
     * @return Hld12Kbn
     */
    public String getHld12Kbn() {
        if (isNull("hld12Kbn") == true) {
            return (null);
        }
        return (hld12Kbn);
    }

    /**
     * Set WrkTm1.
     *
     * @param value WrkTm1
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm1(String value)
        throws OutOfRangeException {

        // Same rules as the HLDnKBN setters, but with LEN_WRKTM. With checking on, null throws, 0 to 248 characters
        // pass and 249 throw. With checking off, null only sets the flag.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM1");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM1");
            }
        } else {
            if (value == null) {
                setNull("wrkTm1", true);
                return;
            }
        }
        setNull("wrkTm1", false);
        wrkTm1 = value;
    }

    /**
     * Return WrkTm1.
     *
     * @return WrkTm1
     */
    public String getWrkTm1() {
        if (isNull("wrkTm1") == true) {
            return (null);
        }
        return (wrkTm1);
    }

    /**
     * Set WrkTm2.
     *
     * @param value WrkTm2
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm2(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm2" must match the key getWrkTm2() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM2");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM2");
            }
        } else {
            if (value == null) {
                setNull("wrkTm2", true);
                return;
            }
        }
        setNull("wrkTm2", false);
        wrkTm2 = value;
    }

    /**
     * Return WrkTm2.
     *
     * @return WrkTm2
     */
    public String getWrkTm2() {
        if (isNull("wrkTm2") == true) {
            return (null);
        }
        return (wrkTm2);
    }

    /**
     * Set WrkTm3.
     *
     * @param value WrkTm3
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm3(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm3" must match the key getWrkTm3() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM3");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM3");
            }
        } else {
            if (value == null) {
                setNull("wrkTm3", true);
                return;
            }
        }
        setNull("wrkTm3", false);
        wrkTm3 = value;
    }

    /**
     * Return WrkTm3.
     *
     * @return WrkTm3
     */
    public String getWrkTm3() {
        if (isNull("wrkTm3") == true) {
            return (null);
        }
        return (wrkTm3);
    }

    /**
     * Set WrkTm4.
     *
     * @param value WrkTm4
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm4(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm4" must match the key getWrkTm4() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM4");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM4");
            }
        } else {
            if (value == null) {
                setNull("wrkTm4", true);
                return;
            }
        }
        setNull("wrkTm4", false);
        wrkTm4 = value;
    }

    /**
     * Return WrkTm4.
     *
     * @return WrkTm4
     */
    public String getWrkTm4() {
        if (isNull("wrkTm4") == true) {
            return (null);
        }
        return (wrkTm4);
    }

    /**
     * Set WrkTm5.
     *
     * @param value WrkTm5
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm5(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm5" must match the key getWrkTm5() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM5");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM5");
            }
        } else {
            if (value == null) {
                setNull("wrkTm5", true);
                return;
            }
        }
        setNull("wrkTm5", false);
        wrkTm5 = value;
    }

    /**
     * Return WrkTm5.
     *
     * @return WrkTm5
     */
    public String getWrkTm5() {
        if (isNull("wrkTm5") == true) {
            return (null);
        }
        return (wrkTm5);
    }

    /**
     * Set WrkTm6.
     *
     * @param value WrkTm6
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm6(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm6" must match the key getWrkTm6() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM6");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM6");
            }
        } else {
            if (value == null) {
                setNull("wrkTm6", true);
                return;
            }
        }
        setNull("wrkTm6", false);
        wrkTm6 = value;
    }

    /**
     * Return WrkTm6.
     *
     * @return WrkTm6
     */
    public String getWrkTm6() {
        if (isNull("wrkTm6") == true) {
            return (null);
        }
        return (wrkTm6);
    }

    /**
     * Set WrkTm7.
     *
     * @param value WrkTm7
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm7(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm7" must match the key getWrkTm7() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM7");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM7");
            }
        } else {
            if (value == null) {
                setNull("wrkTm7", true);
                return;
            }
        }
        setNull("wrkTm7", false);
        wrkTm7 = value;
    }

    /**
     * Return WrkTm7.
     *
     * @return WrkTm7
     */
    public String getWrkTm7() {
        if (isNull("wrkTm7") == true) {
            return (null);
        }
        return (wrkTm7);
    }

    /**
     * Set WrkTm8.
     *
     * @param value WrkTm8
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm8(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm8" must match the key getWrkTm8() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM8");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM8");
            }
        } else {
            if (value == null) {
                setNull("wrkTm8", true);
                return;
            }
        }
        setNull("wrkTm8", false);
        wrkTm8 = value;
    }

    /**
     * Return WrkTm8.
     *
     * @return WrkTm8
     */
    public String getWrkTm8() {
        if (isNull("wrkTm8") == true) {
            return (null);
        }
        return (wrkTm8);
    }

    /**
     * Set WrkTm9.
     *
     * @param value WrkTm9
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm9(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm9" must match the key getWrkTm9() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM9");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM9");
            }
        } else {
            if (value == null) {
                setNull("wrkTm9", true);
                return;
            }
        }
        setNull("wrkTm9", false);
        wrkTm9 = value;
    }

    /**
     * Return WrkTm9.
     *
     * @return WrkTm9
     */
    public String getWrkTm9() {
        if (isNull("wrkTm9") == true) {
            return (null);
        }
        return (wrkTm9);
    }

    /**
     * Set WrkTm10.
     *
     * @param value WrkTm10
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm10(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm10" must match the key getWrkTm10() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM10");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM10");
            }
        } else {
            if (value == null) {
                setNull("wrkTm10", true);
                return;
            }
        }
        setNull("wrkTm10", false);
        wrkTm10 = value;
    }

    /**
     * Return WrkTm10.
     *
     * @return WrkTm10
     */
    public String getWrkTm10() {
        if (isNull("wrkTm10") == true) {
            return (null);
        }
        return (wrkTm10);
    }

    /**
     * Set WrkTm11.
     *
     * @param value WrkTm11
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm11(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm11" must match the key getWrkTm11() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM11");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM11");
            }
        } else {
            if (value == null) {
                setNull("wrkTm11", true);
                return;
            }
        }
        setNull("wrkTm11", false);
        wrkTm11 = value;
    }

    /**
     * Return WrkTm11.
     *
     * @return WrkTm11
     */
    public String getWrkTm11() {
        if (isNull("wrkTm11") == true) {
            return (null);
        }
        return (wrkTm11);
    }

    /**
     * Set WrkTm12.
     *
     * @param value WrkTm12
     * @exception OutOfRangeException An exception is generatedd when the given value is invalid.
     */
    public void setWrkTm12(String value)
        throws OutOfRangeException {

        // Same checks as setWrkTm1; "wrkTm12" must match the key getWrkTm12() reads.
        if (isCheck() == true) {
            if (value == null) {
                throw new OutOfRangeException(this, "WRKTM12");
            }
            if (checkDigitWrk(value) == false) {
                throw new OutOfRangeException(this, "WRKTM12");
            }
        } else {
            if (value == null) {
                setNull("wrkTm12", true);
                return;
            }
        }
        setNull("wrkTm12", false);
        wrkTm12 = value;
    }

    /**
     * Return WrkTm12.
     *
     * @return WrkTm12
     */
    public String getWrkTm12() {
        if (isNull("wrkTm12") == true) {
            return (null);
        }
        return (wrkTm12);
    }

    /**
     * Check the value for the variable.
     * @param value to be informed.
     * @return false : out of range<br>
     *         true : OK
     */
    public boolean checkDigitHld(String value) {

        if (value.length() <= LEN_HLDKBN) {
            return true;
        }
        return false;
    }
    
    /**
     * Check the value for the variable.
     * @param value to be informed.
     * @return false : out of range<br>
     *         true : OK
     */
    public boolean checkDigitWrk(String value) {

        // length() is called directly, so a null value throws NullPointerException. Every setter
        // here tests null before calling this. A length of 248 passes and 249 fails.
        if (value.length() <= LEN_WRKTM) {
            return true;
        }
        return false;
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
        // Same namespace string as FdiCalKeyInfo returns, so the key class and the full record
        // resolve resources under one name.
        return "FdJFTCalTable";
    }
}
