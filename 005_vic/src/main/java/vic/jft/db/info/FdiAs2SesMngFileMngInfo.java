/*
 * Holds one AS2 session management record as public fields, each with getters and setters that
 * consult a per-field null flag through isNull and setNull, keyed by the field name as a string.
 * Free-text setters check length against the LEN_ constants, numeric setters check a value range,
 * and coded setters check membership in a code/name table, each only while isCheck is true. The
 * code/name tables are static arrays wrapped in FdiInfoItems objects that addItems builds and
 * removeItems drops. Every ByName method, and every coded setter while checking is on, therefore
 * needs addItems to have run. Getters return null, or 0 for numeric fields, while the flag marks
 * the field null.
 */
package vic.jft.db.info;

/** AS2 session management file information. */
public class FdiAs2SesMngFileMngInfo extends FdiFileMngInfo {
	/**
	 * Fixes the serialized form's version; changing it makes streams written with the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -1504830796864756921L;

	/**
	 * Holds a code from INFOFILETYPE, "D" or "M" when setFileType runs with checking on. Like
	 * every field here it is public, so a direct write skips all checks and stays hidden from
	 * getFileType while isNull still reports the name as null.
	 */
	public String  fileType               = null;
	public String  as2Sts        = null;
	/**
	 * Primitive with no initializer, so it reads 0 until set. getStamp also returns 0 while the
	 * null flag is set, so a caller that must tell "unset" from a stored 0 uses getStampByString,
	 * which gives null in that case.
	 */
	public long    stamp                  ;
	/** AS2 Recipient */
	public String  recepient              = null;
	/** URL */
	public String  url                    = null;
	/**
	 * strYmdHms and endYmdHms are each limited to 14 characters by their setters. Only the length
	 * is checked, not the content or whether the end comes after the start.
	 */
	public String  strYmdHms             = null;
	public String  endYmdHms             = null;
	public String  httpStsCd              = null;
	public String  sign          = null;
	public String  crypt         = null;
	public String  msAplResult            = null;
	public String  mdnReq                 = null;
	public String  mdnSignReq                = null;
	public String  mdnSignAlg             = null;
	public String  micHash                = null;
	public String  mdnReply               = null;
	public String  mdnSign                     = null;
	public String  mdnCrypt                     = null;
	/**
	 * sTermId, sUnyoId, sRegYmd and sLoadNo are read and written through overrides of superclass
	 * accessors, so code holding this object as its superclass type reaches these fields.
	 */
	public String  sTermId                 = null;
	public String  sUnyoId                 = null;
	public String  sRegYmd                 = null;
	/**
	 * Allowed range is 0 to 99,999,999 when checking is on, which is at most eight digits and
	 * matches LEN_SLOADNO.
	 */
	public int  sLoadNo                ;
	public String  sMsgId                 = null;
	public String  sync                 = null;
	public String  auto                   = null;
	public String  dataExeRslt                   = null;
	public String  servId                   = null;

	/**
	 * Either empty or exactly LEN_INSYMDHMSM characters when set with checking on; unlike the
	 * other text fields, this is an exact length rather than a maximum.
	 */
	public String  insYmdhmsm             = null;
	/**
	 * trdId and msgHash take any value of their type; their setters do no range check, so
	 * negatives are stored as given.
	 */
	public long	   trdId		   ;
	public int	   msgHash		   ;
	/**
	 * No initializer, but as an object field it starts as null all the same; values come from
	 * INFOAS2CMP when checked.
	 */
	public String as2Cmp                 ;

	/**
	 * Used as an exact length in setInsYmdhmsm, where only this length or zero is accepted.
	 */
	public static final int LEN_INSYMDHMSM       = 17;
	public String  msgId                 = null;

	/**
	 * The LEN_ constants below are upper bounds on String.length() checked in the setters. For
	 * example, a 15-character start time is rejected against LEN_STRYMDHMS's 14.
	 */
	public static final int LEN_AS2STS           = 3;
	/**
	 * Seventeen digits matches the upper bound in setStamp(long), where 10^17 - 1 is the largest
	 * accepted value and has 17 digits.
	 */
	public static final int LEN_STAMP           = 17;
	public static final int LEN_RECEPIENT       = 130;
	public static final int LEN_URL             = 256;
	public static final int LEN_STRYMDHMS       = 14;
	public static final int LEN_ENDYMDHMS       = 14;
	public static final int LEN_HTTPSTSCD       = 3;
	public static final int LEN_MDNSIGNALG      = 16;
	public static final int LEN_MICHASH         = 128;
	public static final int LEN_STERMID         = 12;
	public static final int LEN_SUNYOID         = 12;
	public static final int LEN_SREGYMD         = 8;
	/**
	 * Eight characters also bounds the string form of sLoadNo before parsing, so "123456789" is
	 * rejected by length even though it would fit in an int.
	 */
	public static final int LEN_SLOADNO         = 8;
	/**
	 * sMsgId and msgId share the same 998-character limit through LEN_SMSGID and LEN_MSGID.
	 */
	public static final int LEN_SMSGID          = 998;
	public static final int LEN_SERVID          = 12;
	public static final int LEN_MSGID           = 998;

	/** File type: data */
	public static final String AS2_DATA = "D";
	/** File type: MDN */
	public static final String AS2_MDN = "M";
	public static final String STR_AS2_DATA = "DATA";
	public static final String STR_AS2_MDN = "MDN";
	/**
	 * Each FdiInfoItem pairs a stored code with a display name. The ByName getters translate code
	 * to name and the ByName setters name to code, e.g. "M" and "MDN".
	 */
	public static final FdiInfoItem[] INFOFILETYPE =		
			new FdiInfoItem[] {
					new FdiInfoItem(AS2_DATA, STR_AS2_DATA),	
					new FdiInfoItem(AS2_MDN, STR_AS2_MDN)
		};
	/**
	 * Null until addItems runs and again after removeItems; the same holds for every private
	 * FdiInfoItems field below.
	 */
	private FdiInfoItems infoFileTypeItems;

	/** AS2 status codes */
	public static final String AS2STS_H_ON_LINE                 = "140";
	public static final String STR_AS2STS_H_ON_LINE                 = "H_ON_LINE";
	public static final String AS2STS_H_NORMAL_END              = "150";
	public static final String STR_AS2STS_H_NORMAL_END              = "H_NORMAL_END";
	public static final String AS2STS_H_FAILED                  = "152";
	public static final String STR_AS2STS_H_FAILED                  = "H_FAILED";
	public static final String AS2STS_H_MDN_WAIT                = "160";
	public static final String STR_AS2STS_H_MDN_WAIT                = "H_MDN_WAIT";
	public static final String AS2STS_H_MDN_NORMAL_END          = "161";
	public static final String STR_AS2STS_H_MDN_NORMAL_END          = "H_MDN_NORMAL_END";
	public static final String AS2STS_H_MDN_FAILED              = "162";
	public static final String STR_AS2STS_H_MDN_FAILED              = "H_MDN_FAILED";
	public static final String AS2STS_S_ON_LINE                 = "240";
	public static final String STR_AS2STS_S_ON_LINE                 = "S_ON_LINE";
	public static final String AS2STS_S_NORMAL_END              = "250";
	public static final String STR_AS2STS_S_NORMAL_END              = "S_NORMAL_END";
	public static final String AS2STS_S_FAILED                  = "253";
	public static final String STR_AS2STS_S_FAILED                  = "S_FAILED";
	public static final String AS2STS_S_APL_FAILED              = "254";
	public static final String STR_AS2STS_S_APL_FAILED              = "S_APL_FAILED";
	public static final String AS2STS_S_MDN_NO_COM              = "270";
	public static final String STR_AS2STS_S_MDN_NO_COM              = "S_MDN_NO_COM";
	public static final String AS2STS_S_MDN_WAIT                = "271";
	public static final String STR_AS2STS_S_MDN_WAIT                = "S_MDN_WAIT";
	public static final String AS2STS_S_MDN_NORMAL_END          = "272";
	public static final String STR_AS2STS_S_MDN_NORMAL_END          = "S_MDN_NORMAL_END";
	public static final String AS2STS_S_MDN_FAILED              = "273";
	public static final String STR_AS2STS_S_MDN_FAILED              = "S_MDN_FAILED";

	/**
	 * Codes beginning with 1 pair with names beginning H_, and codes beginning with 2 pair with
	 * names beginning S_. setAs2Sts checks only length, not membership in this table, so a
	 * three-character code such as "999" is stored even though no name exists for it.
	 */
	public static final FdiInfoItem[] INFOAS2STS =		
			new FdiInfoItem[] {
					new FdiInfoItem(AS2STS_H_ON_LINE                            , STR_AS2STS_H_ON_LINE),
					new FdiInfoItem(AS2STS_H_NORMAL_END                         , STR_AS2STS_H_NORMAL_END),
					new FdiInfoItem(AS2STS_H_FAILED                             , STR_AS2STS_H_FAILED),
					new FdiInfoItem(AS2STS_H_MDN_WAIT                           , STR_AS2STS_H_MDN_WAIT),
					new FdiInfoItem(AS2STS_H_MDN_NORMAL_END                     , STR_AS2STS_H_MDN_NORMAL_END),
					new FdiInfoItem(AS2STS_H_MDN_FAILED                         , STR_AS2STS_H_MDN_FAILED),
					new FdiInfoItem(AS2STS_S_ON_LINE                            , STR_AS2STS_S_ON_LINE),
					new FdiInfoItem(AS2STS_S_NORMAL_END                         , STR_AS2STS_S_NORMAL_END),
					new FdiInfoItem(AS2STS_S_FAILED                             , STR_AS2STS_S_FAILED),
					new FdiInfoItem(AS2STS_S_APL_FAILED                         , STR_AS2STS_S_APL_FAILED),
					new FdiInfoItem(AS2STS_S_MDN_NO_COM                         , STR_AS2STS_S_MDN_NO_COM),
					new FdiInfoItem(AS2STS_S_MDN_WAIT                           , STR_AS2STS_S_MDN_WAIT),
					new FdiInfoItem(AS2STS_S_MDN_NORMAL_END                     , STR_AS2STS_S_MDN_NORMAL_END),
					new FdiInfoItem(AS2STS_S_MDN_FAILED                         , STR_AS2STS_S_MDN_FAILED)
		};
	/**
	 * Consulted only by getAs2StsByName and setAs2StsByName, never by setAs2Sts itself.
	 */
	private FdiInfoItems infoAs2StsItems;

	/** Signature flag values */
	public static final String SIGN_OFF                 = "0";
	public static final String SIGN_ON                  = "1";
	public static final String STR_SIGN_OFF                 = "NOT_SIGN";
	public static final String STR_SIGN_ON                  = "SIGN";
	/**
	 * sign, crypt, as2Cmp, mdnSignReq, mdnSign and mdnCrypt all use "0" for off and "1" for on,
	 * each through its own table.
	 */
	public static final FdiInfoItem[] INFOSIGN =		
			new FdiInfoItem[] {
					new FdiInfoItem(SIGN_OFF, STR_SIGN_OFF),
					new FdiInfoItem(SIGN_ON, STR_SIGN_ON)
		};
	private FdiInfoItems infoSignItems;

	/** Encryption flag values */
	public static final String CRYPT_OFF                 = "0";
	public static final String CRYPT_ON                  = "1";
	public static final String STR_CRYPT_OFF                 = "NOT_CRYPT";
	public static final String STR_CRYPT_ON                  = "CRYPT";
	public static final FdiInfoItem[] INFOCRYPT =		
			new FdiInfoItem[] {
					new FdiInfoItem(CRYPT_OFF, STR_CRYPT_OFF),
					new FdiInfoItem(CRYPT_ON, STR_CRYPT_ON)
		};
	private FdiInfoItems infoCryptItems;

	/** AS2 compression flag values */
	public static final String AS2CMP_OFF                 = "0";
	public static final String AS2CMP_ON                  = "1";
	public static final String STR_AS2CMP_OFF                 = "NOT_AS2CMP";
	public static final String STR_AS2CMP_ON                  = "AS2CMP";
	public static final FdiInfoItem[] INFOAS2CMP =		
			new FdiInfoItem[] {
					new FdiInfoItem(AS2CMP_OFF, STR_AS2CMP_OFF),
					new FdiInfoItem(AS2CMP_ON, STR_AS2CMP_ON)
		};
	private FdiInfoItems infoAS2CmpItems;

	/** AS2 application result values */
	/** normal end      */
	public static final String MSAPLRESULT_NORMAL_END          = "0";
	/** failed           */
	public static final String MSAPLRESULT_FAILED              = "1";
	public static final String STR_MSAPLRESULT_NORMAL_END          = "NORMAL_END";
	public static final String STR_MSAPLRESULT_FAILED              = "FAILED";

	public static final FdiInfoItem[] INFOMSAPLRESULT =		
			new FdiInfoItem[] {
					new FdiInfoItem(MSAPLRESULT_NORMAL_END, STR_MSAPLRESULT_NORMAL_END),
					new FdiInfoItem(MSAPLRESULT_FAILED, STR_MSAPLRESULT_FAILED)
		};
	private FdiInfoItems infoMsAplResultItems;

	/** MDN request values */
	public static final String MDNREQ_OFF                 = "0";
	public static final String MDNREQ_SYNC                = "1";
	public static final String MDNREQ_ASYNC               = "2";
	public static final String STR_MDNREQ_OFF                 = "NOT_MDNREQ";
	public static final String STR_MDNREQ_SYNC                = "MDNREQ_SYNC";
	public static final String STR_MDNREQ_ASYNC               = "MDNREQ_ASYNC";

	/**
	 * The only three-valued flag table: "0" off, "1" sync, "2" async. Note that INFOSYNC uses "0"
	 * for sync, so the two sets of constants are not interchangeable.
	 */
	public static final FdiInfoItem[] INFOMDNREQ =		
			new FdiInfoItem[] {
					new FdiInfoItem(MDNREQ_OFF, STR_MDNREQ_OFF),
					new FdiInfoItem(MDNREQ_SYNC, STR_MDNREQ_SYNC),
					new FdiInfoItem(MDNREQ_ASYNC, STR_MDNREQ_ASYNC)
		};
	private FdiInfoItems infoMdnReqItems;

	/** MDN signature request values */
	public static final String MDNSIGNREQ_OFF             = "0";
	public static final String MDNSIGNREQ_ON              = "1";
	public static final String STR_MDNSIGNREQ_OFF             = "NOT_MDNSIGNREQ";
	public static final String STR_MDNSIGNREQ_ON              = "MDNSIGNREQ";
	public static final FdiInfoItem[] INFOMDNSIGNREQ =		
			new FdiInfoItem[] {
					new FdiInfoItem(MDNSIGNREQ_OFF, STR_MDNSIGNREQ_OFF),
					new FdiInfoItem(MDNSIGNREQ_ON , STR_MDNSIGNREQ_ON)
		};
	private FdiInfoItems infoMdnSignReqItems;

	/** MDN signature values */
	public static final String MDNSIGN_OFF                = "0";
	public static final String MDNSIGN_ON                 = "1";
	public static final String STR_MDNSIGN_OFF                = "NOT_MDNSIGN";
	public static final String STR_MDNSIGN_ON                 = "MDNSIGN";

	public static final FdiInfoItem[] INFOMDNSIGN =		
			new FdiInfoItem[] {
					new FdiInfoItem(MDNSIGN_OFF, STR_MDNSIGN_OFF),
					new FdiInfoItem(MDNSIGN_ON , STR_MDNSIGN_ON)
		};
	private FdiInfoItems infoMdnSignItems;

	/** MDN encryption values */
	public static final String MDNCRYPT_OFF               = "0";
	public static final String MDNCRYPT_ON                = "1";
	public static final String STR_MDNCRYPT_OFF               = "NOT_MDNCRYPT";
	public static final String STR_MDNCRYPT_ON                = "MDNCRYPT";

	public static final FdiInfoItem[] INFOMDNCRYPT =		
			new FdiInfoItem[] {
					new FdiInfoItem(MDNCRYPT_OFF, STR_MDNCRYPT_OFF),
					new FdiInfoItem(MDNCRYPT_ON , STR_MDNCRYPT_ON)
		};
	private FdiInfoItems infoMdnCryptItems;

	/** MDN reply values */
	public static final String MDNREPLY_ON                  = "0";
	public static final String STR_MDNREPLY_ON                  = "MDNREPLY";

	/**
	 * Has a single entry, and its code is "0"; with checking on, setMdnReply accepts nothing else,
	 * unlike the other flag tables where "0" means off.
	 */
	public static final FdiInfoItem[] INFOMDNREPLY =		
			new FdiInfoItem[] {
					new FdiInfoItem(MDNREPLY_ON , STR_MDNREPLY_ON)
		};
	private FdiInfoItems infoMdnReplyItems;

	/** Sync / async values */
	public static final String SYNC                   = "0";
	public static final String ASYNC                  = "1";
	public static final String STR_SYNC                  = "SYNC";
	public static final String STR_ASYNC                 = "ASYNC";

	public static final FdiInfoItem[] INFOSYNC =		
			new FdiInfoItem[] {
					new FdiInfoItem(SYNC , STR_SYNC),
					new FdiInfoItem(ASYNC, STR_ASYNC)
		};
	private FdiInfoItems infoSyncItems;

	/** Automatic / manual values */
	public static final String AUTOMATIC               = "A";
	public static final String MANUAL                  = "M";
	public static final String STR_AUTOMATIC              = "AUTO";
	public static final String STR_MANUAL                 = "MANUAL";

	/**
	 * "M" here means manual, while in INFOFILETYPE it means MDN; the tables are separate objects,
	 * so each field's lookup sees only its own meaning.
	 */
	public static final FdiInfoItem[] INFOAUTOMATIC =		
			new FdiInfoItem[] {
					new FdiInfoItem(AUTOMATIC , STR_AUTOMATIC),
					new FdiInfoItem(MANUAL, STR_MANUAL)
		};
	private FdiInfoItems infoAutoItems;

	/** Data execution result values */
	public static final String EXE_PROCESSED   = "P";
	public static final String EXE_ERROR                 = "E";
	public static final String STR_EXE_PROCESSED         = "PROCESSED";
	public static final String STR_EXE_ERROR             = "ERROR";

	/**
	 * Codes are letters "P" and "E" rather than digits; setDataExeRslt with checking on rejects
	 * anything else.
	 */
	public static final FdiInfoItem[] INFODATAEXERSLT =		
			new FdiInfoItem[] {
					new FdiInfoItem(EXE_PROCESSED , STR_EXE_PROCESSED),
					new FdiInfoItem(EXE_ERROR    , STR_EXE_ERROR)
		};
	private FdiInfoItems infoDataExeRsltItems;

	/**
	 * Constructor
	 * **/
	public FdiAs2SesMngFileMngInfo() {
		initialize();
	}

	/**
	 * Getter at as2Sts
	 */
	public String getAs2Sts() {
		// The null flag is checked before the field, so a value left in the field after a null was
		// set is not returned. Every getter here follows this order.
		if(isNull("as2Sts") == true){
			return null;
		}else{
			return as2Sts;
		}
	}

	/**
	 * Getter at as2StsByName
	 */
	public String getAs2StsByName() {
		if(isNull("as2Sts") == true){
			return null;
		}else{
			// Translates the stored code through the table, e.g. "152" gives "H_FAILED". This
			// needs addItems to have run first.
			return infoAs2StsItems.getStringMessage(as2Sts);
		}
	}

	/**
	 * Setter at as2Sts
	 */
	public void setAs2Sts(String sts) throws OutOfRangeException {
		// Null is handled before any check, so it is accepted whatever isCheck returns. It only
		// sets the flag and leaves the previous value in the field.
		if(sts == null){
			setNull("as2Sts",true);
			return;
		}
		if(isCheck() == true){
			// Only the length is tested: "1520" has four characters and throws, while "999" passes
			// though it is not in INFOAS2STS.
			if (sts.length() > LEN_AS2STS){
				throw new OutOfRangeException(this,"AS2STS");
			}
		}
		// The flag is cleared and the field written only after the check passes, so a rejected
		// value leaves both the old value and the old flag in place.
		setNull("as2Sts",false);
        this.as2Sts = sts;
	}

	/**
	 * Setter at as2StsByName
	 */
	public void setAs2StsByName(String sts) throws OutOfRangeException {
		// The name is turned into a code and then goes through setAs2Sts's own null and length
		// handling, e.g. "S_MDN_WAIT" becomes "271". Whatever getStringCode returns for an unknown
		// name meets those same checks.
		setAs2Sts(infoAs2StsItems.getStringCode(sts));
	}

	/**
	 * Getter at auto
	 */
	public String getAuto() {
		if(isNull("auto") == true){
			return null;
		}else{
			return auto;
		}
	}

	/**
	 * Setter at auto
	 */
	public void setAuto(String file) throws OutOfRangeException {
		// Coded setters put the table check first. With checking on, a null goes to isStringCode
		// instead of the null branch, so it is marked null only when checking is off. For example,
		// "A" is stored and "X" throws with the label "INFOAUTO".
		if(isCheck() == true){
			if (!infoAutoItems.isStringCode(file)){
				throw new OutOfRangeException(this,"INFOAUTO");
			}
		}else{
			// With checking off, any non-null string is stored without consulting the table, so
			// later ByName lookups may meet a code the table does not hold.
			if (file == null) {
				setNull("auto",true);
				return;
			}
		}
		setNull("auto",false);
		this.auto = file;
	}

	/**
	 * Getter at autoByName
	 * @return String
	 */
	public String getAutoByName() {
		if(isNull("auto") == true){
			return null;
		}else{
			// "A" gives "AUTO" and "M" gives "MANUAL" through infoAutoItems.
			return infoAutoItems.getStringMessage(auto);
		}
	}

	/**
	 * Setter at autoByName
	 */
	public void setAutoByName(String file) throws OutOfRangeException {
		// "MANUAL" becomes "M" before setAuto applies its checks.
		setAuto(infoAutoItems.getStringCode(file));
	}

	/**
	 * Getter at crypt
	 */
	public String getCrypt() {
		if(isNull("crypt") == true){
			return null;
		}else{
			return crypt;
		}
	}

	/**
	 * Getter at cryptByName
	 */
	public String getCryptByName() {
		if(isNull("crypt") == true){
			return null;
		}else{
			// "0" gives "NOT_CRYPT" and "1" gives "CRYPT".
			return infoCryptItems.getStringMessage(crypt);
		}
	}

	/**
	 * Setter at crypt
	 */
	public void setCrypt(String crypt) throws OutOfRangeException {
		if(isCheck() == true){
			// Accepts "0" or "1" while checking; the exception label is "CRYPT".
			if (!infoCryptItems.isStringCode(crypt)){
				throw new OutOfRangeException(this,"CRYPT");
			}
		}else{
			if (crypt == null) {
				setNull("crypt",true);
				return;
			}
		}
		setNull("crypt",false);
        this.crypt = crypt;
	}

	/**
	 * Setter at cryptByName
	 */
	public void setCryptByName(String crypt) throws OutOfRangeException {
		setCrypt(infoCryptItems.getStringCode(crypt));
	}

	/**
	 * Getter at dataExeRslt
	 * @return String
	 */
	public String getDataExeRslt() {
		if(isNull("dataExeRslt") == true){
			return null;			
		}else{
			return dataExeRslt;
		}
	}

	/**
	 * Setter at dataExeRslt
	 */
	public void setDataExeRslt(String dataExeRslt) throws OutOfRangeException{
		// With checking on, only "P" or "E" passes; the label "INFODATAEXERSLT" names the table
		// rather than the field.
		if(isCheck() == true){
			if(!infoDataExeRsltItems.isStringCode(dataExeRslt)){
				throw new OutOfRangeException(this,"INFODATAEXERSLT");
			}
		}else{
			if (dataExeRslt == null) {
				setNull("dataExeRslt",true);
				return;				
			}
		}
		setNull("dataExeRslt",false);
        this.dataExeRslt = dataExeRslt;
	}

	/**
	 * Getter at dataExeRsltByName
	 */
	public String getDataExeRsltByName() {
		if(isNull("dataExeRslt") == true){
			return null;
		}else{
			// "P" gives "PROCESSED" and "E" gives "ERROR".
			return infoDataExeRsltItems.getStringMessage(dataExeRslt);
		}
	}

	/**
	 * Setter at dataExeRsltByName
	 */
	public void setDataExeRsltByName(String dataExeRslt) throws OutOfRangeException {
        setDataExeRslt(infoDataExeRsltItems.getStringCode(dataExeRslt));
	}

	/**
	 * Getter at endYmdHms
	 */
	public String getEndYmdHms() {
		if(isNull("endYmdHms") == true){
			return null;
		}else{
			return endYmdHms;
		}
	}

	/**
	 * Setter at endYmdHms
	 */
	public void setEndYmdHms(String ymdHms) throws OutOfRangeException {
		// Null is accepted before checking. A non-null value is bounded to 14 characters, and its
		// content is never parsed.
		if(ymdHms == null){
			setNull("endYmdHms",true);
			return;
		}
		if(isCheck() == true){
			if (ymdHms.length() > LEN_ENDYMDHMS){
				throw new OutOfRangeException(this,"ENDYMDHMS");
			}
		}
		setNull("endYmdHms",false);
        this.endYmdHms = ymdHms;
	}

	/**
	 * Getter at fileType
	 */
	public String getFileType() {
		if(isNull("fileType") == true){
			return null;
		}else{
			return fileType;
		}
	}

	/**
	 * Getter at fileTypeByName
	 */
	public String getFileTypeByName() {
		if(isNull("fileType") == true){
			return null;
		}else{
			// "D" gives "DATA" and "M" gives "MDN".
			return infoFileTypeItems.getStringMessage(fileType);
		}
	}

	/**
	 * Setter at fileType
	 */
	public void setFileType(String fileT)   throws OutOfRangeException {
		if(isCheck() == true){
			// Expects a code, so "DATA" is rejected here with checking on; a display name must go
			// through setFileTypeByName.
			if (!infoFileTypeItems.isStringCode(fileT)){
				throw new OutOfRangeException(this,"FILETYPE");
			}
		}else{
			if (fileT == null) {
				setNull("fileType",true);
				return;
			}
		}
		setNull("fileType",false);
		this.fileType = fileT;
	}

	/**
	 * Setter at fileTypeByName
	 */
	public void setFileTypeByName(String fileT) throws OutOfRangeException {
		setFileType(infoFileTypeItems.getStringCode(fileT));
	}

	/**
	 * Getter at httpStsCd
	 */
	public String getHttpStsCd() {
		if(isNull("httpStsCd") == true){
			return null;
		}else{
			return httpStsCd;
		}
	}

	/**
	 * Setter at httpStsCd
	 */
	public void setHttpStsCd(String sts) throws OutOfRangeException {
		if(sts == null){
			setNull("httpStsCd",true);
			return;
		}
		if(isCheck() == true){
			// At most three characters; "2000" throws, while a non-numeric "abc" passes because
			// the content is not checked.
			if ( sts.length() > LEN_HTTPSTSCD){
				throw new OutOfRangeException(this,"HTTPSTSCD");
			}
		}
		setNull("httpStsCd",false);
        this.httpStsCd = sts;
	}

	/**
	 * Getter at mdnSign
	 */
	public String getMdnSign() {
		if(isNull("mdnSign") == true){
			return null;
		}else{
			return mdnSign;
		}
	}

	/**
	 * Getter at mdnSignByName
	 */
	public String getMdnSignByName() {
		if(isNull("mdnSign") == true){
			return null;
		}else{
			return infoMdnSignItems.getStringMessage(mdnSign);
		}
	}

	/**
	 * Setter at mdnSign
	 */
	public void setMdnSign(String mdn) throws OutOfRangeException {
		if(isCheck() == true){
			// Accepts "0" or "1" through infoMdnSignItems while checking.
			if (!infoMdnSignItems.isStringCode(mdn)){
				throw new OutOfRangeException(this,"MDNSIGN");
			}
		}else{
			if (mdn == null){
				setNull("mdnSign",true);
				return;
			}
		}
		setNull("mdnSign",false);
		this.mdnSign = mdn;
	}

	/**
	 * Setter at mdnSignByName
	 */
	public void setMdnSignByName(String mdn) throws OutOfRangeException {
		setMdnSign(infoMdnSignItems.getStringCode(mdn));
	}

	/**
	 * Getter at mdnCrypt
	 */
	public String getMdnCrypt() {
		if(isNull("mdnCrypt") == true){
			return null;
		}else{
			return mdnCrypt;
		}
	}

	/**
	 * Getter at mdnCryptByName
	 */
	public String getMdnCryptByName() {
		if(isNull("mdnCrypt") == true){
			return null;
		}else{
			return infoMdnCryptItems.getStringMessage(mdnCrypt);
		}
	}

	/**
	 * Setter at mdnCrypt
	 */
	public void setMdnCrypt(String mdn) throws OutOfRangeException{
		if(isCheck() == true){
			// Accepts "0" or "1" through infoMdnCryptItems while checking.
			if(!infoMdnCryptItems.isStringCode(mdn)){
				throw new OutOfRangeException(this,"MDNCRYPT");
			}
		}else{
			if(mdn == null){
				setNull("mdnCrypt",true);
				return;
			}
		}
		setNull("mdnCrypt",false);
		this.mdnCrypt = mdn;
	}

	/**
	 * Setter at mdnCryptByName
	 */
	public void setMdnCryptByName(String mdn) throws OutOfRangeException {
		setMdnCrypt(infoMdnCryptItems.getStringCode(mdn));
	}

	/**
	 * Getter at mdnReply
	 */
	public String getMdnReply() {
		if(isNull("mdnReply") == true){
			return null;
		}else{
			return mdnReply;
		}
	}

	/**
	 * Getter at mdnReplyByName
	 */
	public String getMdnReplyByName() {
		if(isNull("mdnReply") == true){
			return null;
		}else{
			return infoMdnReplyItems.getStringMessage(mdnReply);
		}
	}

	/**
	 * Setter at mdnReply
	 */
	public void setMdnReply(String mdn) throws OutOfRangeException {
		if(isCheck() == true){
			// Only "0" is a code in infoMdnReplyItems, so any other value throws with checking on.
			if (!infoMdnReplyItems.isStringCode(mdn)){
				throw new OutOfRangeException(this,"MDNREPLY");
			}
		}else{
			if (mdn == null){
				setNull("mdnReply",true);
				return;
			}
		}
		setNull("mdnReply",false);
		this.mdnReply = mdn;
	}

	/**
	 * Setter at mdnReplyByName
	 */
	public void setMdnReplyByName(String mdn) throws OutOfRangeException {
		setMdnReply(infoMdnReplyItems.getStringCode(mdn));
	}

	/**
	 * Getter at mdnReq
	 */
	public String getMdnReq() {
		if(isNull("mdnReq") == true){
			return null;
		}else{
			return mdnReq;
		}
	}

	/**
	 * Getter at mdnReqByName
	 */
	public String getMdnReqByName() {
		if(isNull("mdnReq") == true){
			return null;
		}else{
			return infoMdnReqItems.getStringMessage(mdnReq);
		}
	}

	/**
	 * Setter at mdnReq
	 */
	public void setMdnReq(String mdn) throws OutOfRangeException {
		if(isCheck() == true){
			// Accepts "0", "1" or "2" while checking; e.g. "2" is stored and later reads back by
			// name as "MDNREQ_ASYNC".
			if (!infoMdnReqItems.isStringCode(mdn)){
				throw new OutOfRangeException(this,"MDNREQ");
			}
		}else{
			if (mdn == null){
				setNull("mdnReq",true);
				return;
			}
		}
		setNull("mdnReq",false);
		this.mdnReq = mdn;
	}

	/**
	 * Setter at mdnReqByName
	 */
	public void setMdnReqByName(String mdn) throws OutOfRangeException {
		setMdnReq(infoMdnReqItems.getStringCode(mdn));
	}

	/**
	 * Getter at mdnSignAlg
	 */
	public String getMdnSignAlg() {
		if(isNull("mdnSignAlg") == true){
			return null;
		}else{
			return mdnSignAlg;
		}
	}

	/**
	 * Setter at mdnSignAlg
	 */
	public void setMdnSignAlg(String Alg) throws OutOfRangeException{
		if(Alg == null){
			setNull("mdnSignAlg",true);
			return;
		}
		if(isCheck() == true){
			// At most 16 characters; the algorithm name is not matched against any table.
			if (Alg.length() > LEN_MDNSIGNALG){
				throw new OutOfRangeException(this,"MDNSIGNALG");
			}
		}
		setNull("mdnSignAlg",false);
        this.mdnSignAlg = Alg;
	}

	/**
	 * Getter at mdnSignReq
	 */
	public String getMdnSignReq() {
		if(isNull("mdnSignReq") == true){
			return null;
		}else{
			return mdnSignReq;
		}
	}

	/**
	 * Getter at mdnSignReqByName
	 */
	public String getMdnSignReqByName() {
		if(isNull("mdnSignReq") == true){
			return null;
		}else{
			return infoMdnSignReqItems.getStringMessage(mdnSignReq);
		}
	}

	/**
	 * Setter at mdnSignReq
	 */
	public void setMdnSignReq(String mdn) throws OutOfRangeException {
		if(isCheck() == true){
			// The value stored here is what isMdnSignReq compares against "1".
			if (!infoMdnSignReqItems.isStringCode(mdn)){
				throw new OutOfRangeException(this,"MDNSIGNREQ");
			}
		}else{
			if (mdn == null){
				setNull("mdnSignReq",true);
				return;
			}
		}
		setNull("mdnSignReq",false);
		this.mdnSignReq = mdn;
	}

	/**
	 * Setter at mdnSignReqByName
	 */
	public void setMdnSignReqByName(String mdn) throws OutOfRangeException {
		setMdnSignReq(infoMdnSignReqItems.getStringCode(mdn));
	}

	/**
	 * Whether an MDN signature is requested
	 *
	 * @return boolean  true: MDN signature requested
	 *                  false: not requested
	 */
	public boolean isMdnSignReq() {
		// The null flag is consulted first, so a field set to null gives false even though the
		// old value is still in the field. Only the code "1" gives true.
		if(isNull("mdnSignReq") == true){
			return false;
		}
		return MDNSIGNREQ_ON.equals(mdnSignReq);
	}

	/**
	 * Getter at micHash
	 */
	public String getMicHash() {
		if(isNull("micHash") == true){
			return null;
		}else{
			return micHash;
		}
	}

	/**
	 * Setter at micHash
	 */
	public void setMicHash(String hash){
		if(hash == null) {
			setNull("micHash",true);
			return;
		}
		if(isCheck() == true){
			// At most 128 characters when checking is on; the hash text is not otherwise
			// validated.
			if (hash.length() > LEN_MICHASH){
				// This method has no throws clause yet throws OutOfRangeException, which the
				// compiler allows only for an unchecked exception. The same holds for setServId,
				// setSync, setStamp, setUrl and setInsYmdhmsm.
				throw new OutOfRangeException(this,"MICHASH");
			}
		}
		setNull("micHash",false);
        this.micHash = hash;
	}

	/**
	 * Getter at msAplResult
	 * @return String msAplResult
	 */
	public String getMsAplResult() {
		if(isNull("msAplResult") == true){
			return null;
		}else{
			return msAplResult;
		}
	}

	/**
	 * Getter at msAplResultByName
	 *
	 * @return String
	 */
	public String getMsAplResultByName() {
		if(isNull("msAplResult") == true){
			return null;
		}else{
			return infoMsAplResultItems.getStringMessage(msAplResult);
		}
	}

	/**
	 * Setter at msAplResult
	 */
	public void setMsAplResult(String result) throws OutOfRangeException {
		if(isCheck() == true){
			// "0" is normal end and "1" is failed; nothing else passes while checking.
			if(!infoMsAplResultItems.isStringCode(result)){
				throw new OutOfRangeException(this,"MSAPLRESULT");
			}
		}else{
			if (result == null){
				setNull("msAplResult",true);
				return;
			}
		}
		setNull("msAplResult",false);
        this.msAplResult = result;
	}

	/**
	 * Setter at msAplResultByName
	 */
	public void setMsAplResultByName(String result) throws OutOfRangeException {
		setMsAplResult(infoMsAplResultItems.getStringCode(result));
	}

	/**
	 * Getter at recepient
	 */
	public String getRecepient() {
		if(isNull("recepient") == true){
			return null;
		}else{
			return recepient;
		}
	}

	/**
	 * Setter at recepient
	 */
	public void setRecepient(String str) throws OutOfRangeException {
		if(str == null){
			setNull("recepient",true);
			return;
		}
		if(isCheck() == true){
			// At most 130 characters when checking is on.
			if (str.length() > LEN_RECEPIENT){
				throw new OutOfRangeException(this,"RECEPIENT");
			}
		}
		setNull("recepient",false);
        this.recepient = str;
	}

	/**
	 * Getter at servId
	 * @return String
	 */
	public String getServId() {
		if(isNull("servId") == true){
			return null;
		}else{
			return servId;
		}
	}

	/**
	 * Setter at servId
	 */
	public void setServId(String str) {
		if(str == null){
			setNull("servId",true);
			return;
		}
		if(isCheck() == true){
			// At most 12 characters when checking is on.
			if (str.length() > LEN_SERVID){
				throw new OutOfRangeException(this,"SERVID");
			}
		}
		setNull("servId",false);
        this.servId = str;
	}

	/**
	 * Getter at sign
	 */
	public String getSign() {
		if(isNull("sign") == true){
			return null;
		}else{
			return sign;
		}
	}

	/**
	 * Getter at signByName
	 */
	public String getSignByName() {
		if(isNull("sign") == true){
			return null;
		}else{
			return infoSignItems.getStringMessage(sign);
		}
	}

	/**
	 * Setter at sign
	 */
	public void setSign(String sign) throws OutOfRangeException {
		if(isCheck() == true){
			// Accepts "0" or "1" while checking; the parameter shadows the field, hence this.sign
			// on the assignment.
			if (!infoSignItems.isStringCode(sign)){
				throw new OutOfRangeException(this,"SIGN");
			}
		}else{
			if (sign == null) {
				setNull("sign",true);
				return;
			}
		}
		setNull("sign",false);
        this.sign = sign;
	}

	/**
	 * Setter at signByName
	 */
	public void setSignByName(String sign) throws OutOfRangeException {
		setSign(infoSignItems.getStringCode(sign));
	}

	/**
	 * Getter at sLoadNo
	 * @return int
	 */
	@Override
	public int getSLoadNo() {
		if(isNull("sLoadNo") == true){
			// Returns 0 both when unset and when 0 was stored; getSLoadNoByString tells the two
			// apart by giving null.
			return 0;
		}else{
			return sLoadNo;
		}
	}

	/**
	 * Setter at sLoadNo
	 *     range: 0 to 100,000,000-1
	 */
	@Override
	public void setSLoadNo(int number) throws OutOfRangeException{
		if(isCheck() == true){
			// Accepts 0 through 99,999,999, so -1 and 100,000,000 both throw when checking is on.
			if(number < 0 || number >= 100000000) {
				throw new OutOfRangeException(this,"SLOADNO");
			}
		}
		// The int form has no way to mark null, so it always clears the flag; use the String form
		// with null to mark it.
		setNull("sLoadNo",false);
		this.sLoadNo = number;
	}

	/**
	 * Getter at sLoadNo as string
	 * @return String
	 */
	@Override
	public String getSLoadNoByString() {
		if(isNull("sLoadNo") == true){
			return null;
		}else{
			// No padding is added, so 42 gives "42" rather than an eight-digit form.
			return Integer.toString(sLoadNo);
		}
	}

	/**
	 * Setter at sLoadNo from string
	 */
	@Override
	public void setSLoadNo(String number) throws OutOfRangeException{
		if(number == null) {
			setNull("sLoadNo",true);
			return;
		}
		if(isCheck() == true){
			// The length check runs before parsing, so "123456789" fails here with the label
			// "SLOADNO" rather than reaching the range check.
			if (number.length() > LEN_SLOADNO){
				throw new OutOfRangeException(this,"SLOADNO");
			}
		}
		// The null flag is cleared only after parsing and the range check succeed. Parsing can
		// throw NumberFormatException, and the int setter does the range check, so a negative
		// such as "-1" passes the eight-character length test but is rejected there when
		// checking is on.
		setSLoadNo(Integer.parseInt(number));
		setNull("sLoadNo",false);
	}

	/**
	 * Getter at sMsgId
	 * @return String
	 */
	public String getSMsgId() {
		if(isNull("sMsgId") == true){
			return null;
		}else{
			return sMsgId;
		}
	}

	/**
	 * Setter at sMsgId
	 */
	public void setSMsgId(String msgId) throws OutOfRangeException{
		if(msgId == null) {
			setNull("sMsgId",true);
			return;
		}
		if(isCheck() == true){
			// At most 998 characters when checking is on.
			if(msgId.length() > LEN_SMSGID){
				throw new OutOfRangeException(this,"SMSGID");
			}
		}
		setNull("sMsgId",false);
		this.sMsgId = msgId;
	}

	/**
	 * Getter at sRegYmd
	 */
	@Override
	public String getSRegYmd() {
		if(isNull("sRegYmd") == true){
			return null;
		}else{
			return sRegYmd;
		}
	}

	/**
	 * Setter at sRegYmd
	 */
	@Override
	public void setSRegYmd(String regYmd) throws OutOfRangeException{
		if(regYmd == null){
			setNull("sRegYmd",true);
			return;
		}
		if(isCheck() == true){
			// At most eight characters; the date content is not parsed.
			if (regYmd.length() > LEN_SREGYMD){
				throw new OutOfRangeException(this,"SREGYMD");
			}
		}
		setNull("sRegYmd",false);
		this.sRegYmd = regYmd;
	}

	/**
	 * Getter at sTermId
	 */
	@Override
	public String getSTermId() {
		if(isNull("sTermId") == true){
			return null;
		}else{
			return sTermId;
		}
	}

	/**
	 * Setter at sTermId
	 */
	@Override
	public void setSTermId(String termId) throws OutOfRangeException{
		if(termId == null){
			setNull("sTermId",true);
			return;
		}
		if(isCheck() == true){
			// At most 12 characters when checking is on.
			if (termId.length() > LEN_STERMID){
				throw new OutOfRangeException(this,"STERMID");
			}
		}
		setNull("sTermId",false);
		this.sTermId = termId;
	}

	/**
	 * Getter at strYmdHms
	 */
	public String getStrYmdHms() {
		if(isNull("strYmdHms") == true){
			return null;
		}else{
			return strYmdHms;
		}
	}

	/**
	 * Setter at strYmdHms
	 */
	public void setStrYmdHms(String ymdHms) throws OutOfRangeException {
		if(ymdHms == null){
			setNull("strYmdHms",true);
			return;
		}
		if(isCheck() == true){
			// At most 14 characters, the same limit as endYmdHms.
			if (ymdHms.length() > LEN_STRYMDHMS){
				throw new OutOfRangeException(this,"STRYMDHMS");
			}
		}
		setNull("strYmdHms",false);
        this.strYmdHms = ymdHms;
	}

	/**
	 * Getter at sUnyoId
	 */
	@Override
	public String getSUnyoId() {
		if(isNull("sUnyoId" ) == true){
			return null;
		}else{
			return sUnyoId ;
		}
	}

	/**
	 * Setter at sUnyoId
	 */
	@Override
	public void setSUnyoId(String unyoId) throws OutOfRangeException{
		if(unyoId == null){
			setNull("sUnyoId",true);
			return;
		}
		if(isCheck() == true){
			// At most 12 characters when checking is on.
			if (unyoId.length() > LEN_SUNYOID){
				throw new OutOfRangeException(this,"SUNYOID");
			}
		}
		setNull("sUnyoId",false);
		this.sUnyoId = unyoId;
	}

	/**
	 * Getter at sync
	 * @return String
	 */
	public String getSync() {
		if(isNull("sync" ) == true){
			return null;
		}else{
			return sync ;
		}
	}

	/**
	 * Getter at syncByName
	 * @return String
	 */
	public String getSyncByName() {
		if(isNull("sync" ) == true){
			return null;
		}else{
			// "0" gives "SYNC" and "1" gives "ASYNC".
			return infoSyncItems.getStringMessage(sync);
		}
	}

	/**
	 * Setter at sync
	 */
	public void setSync(String sync){
		if(isCheck() == true){
			// Here "0" means sync, while in mdnReq "1" means sync, so constants from INFOMDNREQ
			// must not be passed to this setter.
			if (!infoSyncItems.isStringCode(sync)){
				throw new OutOfRangeException(this,"SYNC");
			}
		}else{
			if (sync == null) {
				setNull("sync",true);
				return;
			}
		}
		setNull("sync",false);
        this.sync = sync;
	}

	/**
	 * Setter at syncByName
	 */
	public void setSyncByName(String sync) {
		setSync(infoSyncItems.getStringCode(sync));
	}

	/**
	 * Getter at stamp
	 */
	public long getStamp() {
		if(isNull("stamp") == true){
			// Returns 0 while unset, the same as a stored 0.
			return 0;
		}else{
			return stamp;
		}
	}

	/**
	 * Getter at stampByString
	 */
	public String getStampByString() {
		if(isNull("stamp") == true){
			return null;
		}else{
			return Long.toString(stamp);
		}
	}

	/**
	 * Setter at stamp
	 *     range: 0 to 100,000,000,000,000,000-1
	 */
	public void setStamp(long stamp) {
		if(isCheck() == true){
			// Accepts 0 through 99,999,999,999,999,999. For example, 10^17 throws. This exception
			// is built from the label alone, without the record passed by the other setters.
			if(stamp < 0 || stamp >= 100000000000000000L){
				throw new OutOfRangeException( "STAMP" );
			}
		}
		setNull("stamp",false);
        this.stamp = stamp;
	}

	/**
	 * Setter at stamp from string
	 */
	public void setStamp(String stamp) {
		if(stamp == null){
			setNull("stamp",true);
			return;
		}
		// An empty string marks the field null here, whereas the text fields store "" as a real
		// value.
		if(stamp.length() == 0){
			setNull("stamp",true);
			return;
		}
		// Long.parseLong throws NumberFormatException for non-digits or values outside the long
		// range, leaving the field unchanged. "-5" parses and is then rejected by the range check
		// only while checking is on.
		setStamp(Long.parseLong(stamp));
	}

	/**
	 * Getter at url
	 */
	public String getUrl() {
		if(isNull("url") == true){
			return null;
		}else{
			return url;
		}
	}

	/**
	 * Setter at url
	 */
	public void setUrl(String url) {
		if(url == null){
			setNull("url",true);
			return;
		}
		if(isCheck() == true){
			// At most 256 characters; the URL syntax is not checked.
			if (url.length() > LEN_URL){
				throw new OutOfRangeException(this,"URL");
			}
		}
		setNull("url",false);
        this.url = url;
	}

	/**
	 * Getter at msgId
	 */
	public String getMsgId() {
		if(isNull("msgId") == true){
			return null;
		}else{
			return msgId;
		}
	}

	/**
	 * Setter at msgId
	 */
	public void setMsgId(String message) throws OutOfRangeException {
		if(message == null) {
			setNull("msgId",true);
			return;
		}
		if(isCheck() == true){
			// At most 998 characters, the same as sMsgId.
			if (message.length() > LEN_MSGID){
				throw new OutOfRangeException(this,"MSGID");
			}
		}
		setNull("msgId",false);
		this.msgId = message;
	}

	/**
	 * Setter at insYmdhmsm
	 *     accepts an empty string or exactly LEN_INSYMDHMSM characters
	 */
	public void setInsYmdhmsm(String str){
		if(str == null){
			setNull("insYmdhmsm",true);
			return;
		}else{
			if(isCheck() == true){
				// Both conditions must hold to throw: a 14-character value throws, while a
				// 17-character or empty value passes.
				if((str.length() != LEN_INSYMDHMSM) &&
						(str.length() != 0)){
					throw new OutOfRangeException(this,"INSYMDHMSM");
				}
			}
		}
		// An empty string is stored as a non-null value, so getInsYmdhmsm returns "" rather than
		// null.
		setNull("insYmdhmsm",false);
        this.insYmdhmsm = str;
	}

	/**
	 * Getter at insYmdhmsm
	 */
	public String getInsYmdhmsm() {
		if(isNull("insYmdhmsm") == true){
			return null;
		}else{
			return insYmdhmsm;
		}
	}

	/**
	 * Setter at trdId
	 */
	public void setTrdId(long trdId){
		// Any long is accepted, negatives included, whatever isCheck returns.
		setNull("trdId",false);
        this.trdId = trdId;

	}

	/**
	 * Getter at trdId
	 */
	public long getTrdId(){
		if(isNull("trdId") == true){
			// Returns 0 while unset; getTrdIdByString gives null in that case.
			return 0;
		}else{
			return trdId;
		}
	}

	/**
	 * Getter at trdIdByString
	 */
	public String getTrdIdByString(){
		if(isNull("trdId") == true){
			return null;
		}else{
			return Long.toString(trdId);
		}
	}

	/**
	 * Setter at trdId from string
	 */
	public void setTrdId(String trdId){
		if(trdId == null){
			setNull("trdId",true);
			return;
		}
		// An empty string marks the field null, as in setStamp(String).
		if(trdId.length() == 0){
			setNull("trdId",true);
			return;
		}
		// Non-numeric text such as "abc" throws NumberFormatException before the flag or field
		// changes.
		setTrdId(Long.parseLong(trdId));
	}

	/**
	 * Setter at msgHash
	 */
	public void setMsgHash(int number){
		// Any int is accepted without a check.
		setNull("msgHash",false);
        this.msgHash = number;
	}

	/**
	 * Getter at msgHash
	 */
	public int getMsgHash(){
		if(isNull("msgHash") == true){
			return 0;
		}else{
			return msgHash;
		}
	}

	/**
	 * Getter at msgHashByString
	 */
	public String getMsgHashByString(){
		if(isNull("msgHash") == true){
			return null;
		}else{
			return Integer.toString(msgHash);
		}
	}

	/**
	 * Setter at msgHash from string
	 */
	public void setMsgHash(String msgHash){
		if(msgHash == null){
			setNull("msgHash",true);
			return;
		}
		// An empty string marks the field null rather than being parsed.
		if(msgHash.length() == 0){
			setNull("msgHash",true);
			return;
		}
		// Values outside the int range, such as "2147483648", make Integer.parseInt throw and
		// leave the field unchanged.
		setMsgHash(Integer.parseInt(msgHash));
	}

	/**
	 * Getter at as2Cmp
	 */
	public String getAS2Cmp() {
		if(isNull("as2Cmp") == true){
			return null;
		}else{
			return as2Cmp;
		}
	}

	/**
	 * Getter at as2CmpByName
	 */
	public String getAS2CmpByName() {
		if(isNull("as2Cmp") == true){
			return null;
		}else{
			// "0" gives "NOT_AS2CMP" and "1" gives "AS2CMP".
			return infoAS2CmpItems.getStringMessage(as2Cmp);
		}
	}

	/**
	 * Setter at as2Cmp
	 */
	public void setAS2Cmp(String as2Cmp) throws OutOfRangeException {
		if(isCheck() == true){
			// Accepts "0" or "1" while checking; the parameter shadows the field, hence
			// this.as2Cmp.
			if (!infoAS2CmpItems.isStringCode(as2Cmp)){
				throw new OutOfRangeException(this,"AS2CMP");
			}
		}else{
			if (as2Cmp == null){
				setNull("as2Cmp",true);
				return;
			}
		}
		setNull("as2Cmp",false);
		this.as2Cmp = as2Cmp;
	}

	/**
	 * Setter at as2CmpByName
	 */
	public void setAS2CmpByName(String as2Cmp) throws OutOfRangeException {
		setAS2Cmp(infoAS2CmpItems.getStringCode(as2Cmp));
	}

	/**
	 * Creates the code/name lookup tables
	 */
    @Override
    public void addItems() {
    	// The superclass tables are built first, then one FdiInfoItems per static array here. A
    	// new coded field needs its table built here and cleared in removeItems.
    	super.addItems();
    	infoFileTypeItems = new FdiInfoItems(INFOFILETYPE);
    	infoAs2StsItems = new FdiInfoItems(INFOAS2STS);
    	infoSignItems = new FdiInfoItems(INFOSIGN);
    	infoCryptItems = new FdiInfoItems(INFOCRYPT);
    	infoMsAplResultItems = new FdiInfoItems(INFOMSAPLRESULT);
    	infoMdnReqItems = new FdiInfoItems(INFOMDNREQ);
    	infoMdnSignReqItems = new FdiInfoItems(INFOMDNSIGNREQ);
    	infoMdnSignItems = new FdiInfoItems(INFOMDNSIGN);
    	infoMdnCryptItems = new FdiInfoItems(INFOMDNCRYPT);
    	infoMdnReplyItems = new FdiInfoItems(INFOMDNREPLY);
    	infoSyncItems = new FdiInfoItems(INFOSYNC);
    	infoAutoItems = new FdiInfoItems(INFOAUTOMATIC);
    	infoDataExeRsltItems = new FdiInfoItems(INFODATAEXERSLT);

    	infoAS2CmpItems = new FdiInfoItems(INFOAS2CMP);
	}
    /**
     * Releases the code/name lookup tables
     */
	@Override
	public void removeItems() {
		// Once this runs, every ByName method and every coded setter with checking on would
		// dereference a null table until addItems runs again.
		super.removeItems();
    	infoFileTypeItems = null;
    	infoAs2StsItems = null;
    	infoSignItems = null;
    	infoCryptItems = null;
    	infoMsAplResultItems = null;
    	infoMdnReqItems = null;
    	infoMdnSignReqItems = null;
    	infoMdnSignItems = null;
    	infoMdnCryptItems = null;
    	infoMdnReplyItems = null;
    	infoSyncItems = null;
    	infoAutoItems = null;
    	infoDataExeRsltItems = null;
    	infoAS2CmpItems = null;
	}

	/**
	 * Space-Name
	 *
	 * @return table name space
	 */
	@Override
	public String getNameSpace(){
		// Returns the same fixed string for every instance of this record type.
		return "FdJFTAs2SesMngTable";
	}
}
