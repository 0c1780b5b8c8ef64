package vic.jft.user.api;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
 * A trance/arrival file management server (SH management functions)
 * The super class of the information acquisition command from the request.
 */
public class FuaSHCommandBaseArgs extends FUserArguments {
	
	/**
	 * getFileKeyInfo() copies fileId, termId, ymd and loadNo into one key, which is why the
	 * relations below tie these four together.
	 */
	protected Operand fileId;
	protected Operand termId;

	/** Gm management division management number (option) */
	protected Option gmId;
	/** Start value (option) */
	protected Option fromYmdhm;
	/** End value (option) */
	protected Option toYmdhm;
	/** File status (option) */
	protected Option fileSts;
	/** Number of limitations (option) */
	protected Option limit;
	/** Registration month day (option) */
	protected Option ymd;
	/** Load number (option) */
	protected Option loadNo;
	/** Channel status (option) */
	protected Option chnSts;

	/** Player (option) */
	protected KeyOption syusin;
	/** Distribution (option) */
	protected KeyOption haisin;

//------------------------------------------------------------------
//    Public method
//------------------------------------------------------------------

	/**
	 * A constructor to argument discrimination It is by the command name and
	 * the parameter string.
	 * 
	 * @param cmdname command name
	 * @param args parameter string
	 */
	public FuaSHCommandBaseArgs(String cmdname, String[] args) {

		super(cmdname, args);
	}

	/**
	 * Defines the command arguments and their relations.
	 */
	@Override
	public void initialize() {

		// Setting the definition command argument.

		// File ID
		fileId = new Operand("fileId", false);
		fileId.setExp(FrRes.getValue("user.LocalStrings", "EXP_FILEID"));

		// Terminal ID
		termId = new Operand("termId", false);
		termId.setExp(FrRes.getValue("user.LocalStrings", "EXP_TERMID"));
		// Administrator ID (option)
		gmId = new Option("-gmid");
		gmId.setExp(FrRes.getValue("user.LocalStrings", "EXP_GMID"));
		// Player (option)
		syusin = new KeyOption("-S");
		syusin.setExp(FrRes.getValue("user.LocalStrings", "EXP_SYUSIN"));
		// Distribution (option)
		haisin = new KeyOption("-H");
		haisin.setExp(FrRes.getValue("user.LocalStrings", "EXP_HAISIN"));
		// Start value (option)
		fromYmdhm = new Option("-from");
		fromYmdhm.setExp(FrRes.getValue("user.LocalStrings", "EXP_FROMYMDHM"));
		// End value (option)
		toYmdhm = new Option("-to");
		toYmdhm.setExp(FrRes.getValue("user.LocalStrings", "EXP_TOYMDHM"));
		// File status (option)
		fileSts = new Option("-status");
		fileSts.setExp(FrRes.getValue("user.LocalStrings", "EXP_FILESTS"));
		// Number of limitations (option)
		limit = new Option("-limit");
		limit.setExp(FrRes.getValue("user.LocalStrings", "EXP_LIMIT"));
		// Registration month day (option)
		ymd = new Option("-ymd");
		ymd.setExp(FrRes.getValue("user.LocalStrings", "EXP_REGYMD"));
		// Load number (option)
		loadNo = new Option("-loadno");
		loadNo.setExp(FrRes.getValue("user.LocalStrings", "EXP_LOADNO"));
		// Channel status (option)
		chnSts = new Option("-chnsts");
		chnSts.setExp(FrRes.getValue("user.LocalStrings", "EXP_CHNSTS"));

		// Limiting value by value
		fileSts.allowValues("010,020,030,040,050,060,070");
		chnSts.allowValues("010,020,030");

		// Setting relation

		haisin.requireNAnd(syusin);
		haisin.requireNAnd(gmId);
		haisin.requireNAnd(fileId);
		syusin.requireNAnd(gmId);
		syusin.requireNAnd(fileId);
		gmId.requireNAnd(fileId);
		fileId.requireIfSet(ymd); // Incidental
		fileId.requireIfSet(loadNo); // Incidental
		termId.requireIfSet(ymd); // Incidental
		termId.requireIfSet(loadNo); // Incidental
		// ymd and loadNo are declared against each other in both directions, so the relation holds
		// whichever one is given.
		ymd.requireIfSet(loadNo); // Incidental
		loadNo.requireIfSet(ymd); // Incidental

		// Addition command argument

		add(fileId);
		add(termId);
		add(gmId);
		add(syusin);
		add(haisin);
		add(fromYmdhm);
		add(toYmdhm);
		add(fileSts);
		add(limit);
		add(ymd);
		add(loadNo);
		add(chnSts);

		// It is done by the super class.
		super.initialize();
	}

	/**
	 * The analysis process of argument.
	 */
	@Override
	public void analyze() {

		// It is done to an extent by the super class.
		super.analyze();

		// Date time format check of the start date and time and the end value is
		// done.
		DateTimeObject dto = new DateTimeObject("yyyyMMdd");

		// The default is today's yyyyMMdd plus "0000", which is 12 characters like a checked
		// value, but defaults never pass through checkDateTime.
		if (!hasFromYmdhm()) { // *** in the start date and time*** 
			fromYmdhm.setValue(dto.getDateString() + "0000");
		}
		else {
			try {
				checkDateTime(fromYmdhm.getValue());
			}
			catch (DateValueException e) {
				// The DateValueException is dropped, and the message names only the option key.
				throw new IllegalArgumentException("The date time is inaccurate:" + fromYmdhm.getKey());
			}
		}

		// If -to is not given, it defaults to 23:59 of today, so omitting both -from and -to
		// covers the current day.
		if (!hasToYmdhm()) { // *** with the end date and time*** 
			toYmdhm.setValue(dto.getDateString() + "2359");
		}
		else {
			try {
				checkDateTime(toYmdhm.getValue());
			}
			catch (DateValueException e) {
				throw new IllegalArgumentException("The date time is inaccurate:" + toYmdhm.getKey());
			}
		}

		// It is checked only when the registration date is specified.
		if (hasYmd()) {
			try {
				// The registration date is a plain 8-character yyyyMMdd, not the 12-character form
				// used by -from and -to.
				checkDate(ymd.getValue());
			}
			catch (DateValueException e) {
				throw new IllegalArgumentException("The date time is inaccurate:" + ymd.getKey());
			}
		}

		// If a value is not set, it is set to an initial value.

		if (!hasFileSts()) { // *** with the file state*** 
			// Defaults are applied only after validation, and subclasses' analyze() runs after
			// this and may overwrite fileSts.
			fileSts.setValue("010");
		}
		if (!hasChnSts()) { // *** with the channel state*** 
			chnSts.setValue("0");
		}

	}

//------------------------------------------------------------------
//    The private / protected method.
//------------------------------------------------------------------

	/**
	 * A date time check.
	 * A DateValueException is thrown when the date and time (yyyyMMddHHmm)
	 * is not valid.
	 * 
	 * @param ymdhm date and time
	 */
	protected void checkDateTime(String ymdhm) throws DateValueException {
		//----------------------
		// Form check of the date and time
		//----------------------
		if (ymdhm == null || (ymdhm.length() != 12)) {
			// The length is checked first, so the substring calls below cannot go out of range.
			// Every failure uses the same DateValueException(0).
			throw new DateValueException(0);

		}
		else {
			//----------------------
			// Check of the date
			//----------------------
			boolean b
					= DateTimeObject.checkDate(
							ymdhm.substring(0, 4),
							ymdhm.substring(4, 6),
							ymdhm.substring(6, 8),
							ymdhm.substring(8, 10),
							ymdhm.substring(10)
			);
			// The 12 characters are split at 4, 6, 8 and 10 into year, month, day, hour and
			// minute.
			if (!b) {
				throw new DateValueException(0);
			}
		}
	}

	/**
	 * A day check.
	 * A DateValueException is thrown when the date (yyyyMMdd) is not valid.
	 * 
	 * @param ymd date
	 */
	protected void checkDate(String ymd) throws DateValueException {
		//----------------------
		// Form check of the date
		//----------------------
		if (ymd == null || (ymd.length() != 8)) {
			// An 8-character value is split at 4 and 6 into year, month and day.
			throw new DateValueException(0);
		}
		else {
			//----------------------
			// Check of the date
			//----------------------
			if (!DateTimeObject.checkDate(ymd.substring(0, 4), ymd.substring(4, 6), ymd.substring(6))) {
				throw new DateValueException(0);
			}
		}
	}

	/**
	 * It is discrimination whether the registration date is specified.
	 * 
	 * @return "true" : If specified. / "false": If not specified.
	 */
	public boolean isFileKeyInfoSpecified() {

		// This is the same test as hasYmd(): only the registration date decides it, not loadNo.
		if (ymd.isSet()) return true;
		return false;
	}

	/**
	 * New definition of the file management information.
	 * 
	 * @return new file management information, or null if the registration date is not specified
	 */
	public Vector getFileKeyInfo() {

		// Returns null, not an empty Vector, when no registration date is given, so callers must
		// check.
		if (!isFileKeyInfoSpecified()) return null;

		// Capacity 1, because the vector always holds exactly one key.
		Vector v = new Vector(1);
		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId(termId.getValue());
		// The file ID is stored in the key's unyo ID field.
		key.setUnyoId(fileId.getValue());
		key.setRegYmd(ymd.getValue());
		key.setLoadNo(loadNo.getValue());
		v.add(key);
		return v;
	}

//------------------------------------------------------------------
//    The definitions of public method and private / protected method.
//------------------------------------------------------------------

	/**
	 * It is discrimination whether the man management division is specified.
	 * 
	 * @return "true" : If the man management division is specified*** <br>
	 *          "false" : If the man management division is not specified.
	 */
	public boolean hasGmId() {

		if (gmId.isSet()) return true;
		return false;
	}

	/**
	 * Returns the man management division.
	 * 
	 * @return man management division
	 */
	public String getGmId() {

		return gmId.getValue();
	}

	/**
	 * It is discrimination whether the terminal ID is specified.
	 * 
	 * @return true:terminal IDis entered,  false:terminal IDis not entered
	 */
	public boolean hasTermId() {

		if (termId.isSet()) return true;
		return false;
	}
	/**
	 * Returns the value of keyword ":termId"
	 * 
	 * @return the value of keyword terminal ID
	 */
	public String getTermId() {

		return termId.getValue();
	}

	/**
	 * It is discrimination whether the file management ID is specified.
	 * 
	 * @return "true" : If a file management ID is specified*** <br>
	 *          "false" : If a file management ID is not specified.
	 */
	public boolean hasFileId() {

		if (fileId.isSet()) return true;
		return false;
	}

	/**
	 * Returns the file management ID.
	 * 
	 * @return file management ID
	 */
	public String getFileId() {

		return fileId.getValue();
	}

	/**
	 * It is discrimination whether the player is specified.
	 * 
	 * @return "true" : If a player is specified*** <br>
	 *          "false" : If a player is not specified.
	 */
	public boolean isSyusin() {

		if (syusin.isSet()) return true;
		return false;
	}

	/**
	 * It is discrimination whether a distribution is specified.
	 * 
	 * @return "true" : If a distribution is specified*** <br>
	 *          "false" : If a distribution is not specified.
	 */
	public boolean isHaisin() {

		if (haisin.isSet()) return true;
		return false;
	}

	/**
	 * It is discrimination whether the start value is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasFromYmdhm() {

		if (fromYmdhm.isSet()) return true;
		return false;
	}

	/**
	 * Returns the start value.
	 * 
	 * @return start value
	 */
	public String getFromYmdhm() {

		// After analyze() this always has a value: either the one given or today's 0000 default.
		return fromYmdhm.getValue();
	}

	/**
	 * It is discrimination whether the end value is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasToYmdhm() {

		if (toYmdhm.isSet()) return true;
		return false;
	}

	/**
	 * Returns the end value.
	 * 
	 * @return end value
	 */
	public String getToYmdhm() {

		// After analyze() this always has a value: either the one given or today's 2359 default.
		return toYmdhm.getValue();
	}

	/**
	 * It is discrimination whether the file status kind is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasFileSts() {

		if (fileSts.isSet()) return true;
		return false;
	}

	/**
	 * Returns the file status kind.
	 * 
	 * @return file status
	 */
	public String getFileSts() {

		// After analyze() this is "010" if -status was not given; the delete commands replace it
		// with "060".
		return fileSts.getValue();
	}

	/**
	 * It is discrimination whether the channel state value is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasChnSts() {

		if (chnSts.isSet()) return true;
		return false;
	}

	/**
	 * Returns the channel state value.
	 * 
	 * @return channel state value
	 */
	public String getChnSts() {

		return chnSts.getValue();
	}

	/**
	 * It is discrimination whether the limit number of cases is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasLimit() {

		if (limit.isSet()) return true;
		return false;
	}

	/**
	 * Returns the limit number of cases.
	 * 
	 * @return limit number of cases
	 */
	public String getLimit() {

		return limit.getValue();
	}

	/**
	 * It is discrimination whether the registration date is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasYmd() {

		if (ymd.isSet()) return true;
		return false;
	}

	/**
	 * Returns the registration date.
	 * 
	 * @return registration date
	 */
	public String getYmd() {

		return ymd.getValue();
	}

	/**
	 * It is discrimination whether the load number is specified.
	 * 
	 * @return "true" : If the specification exists*** <br>
	 *          "false" : If the specification does not exist.
	 */
	public boolean hasLoadNo() {

		if (loadNo.isSet()) return true;
		return false;
	}

	/**
	 * Returns the load number.
	 * 
	 * @return loading number
	 */
	public String getLoadNo() {

		return loadNo.getValue();
	}

}
