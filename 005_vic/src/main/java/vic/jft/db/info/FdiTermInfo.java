/*
 * Holds one terminal's connection settings as a bean with per-field null tracking and optional
 * validation from FdiTermStatusInfo. Setters record null state through setNull and, while isCheck
 * is true, reject values that break a length, range or code-set rule by throwing
 * OutOfRangeException; getters return null, or -1 or 0 for numbers, when a field is flagged null.
 * Coded fields are checked against FdiInfoItems tables built in addItems from the static
 * FdiInfoItem arrays, and the ByName methods use the same tables to translate between codes and
 * labels. getCheckFinishedInfo copies this object into a fresh instance with checking on, first
 * through relatedCommonCheck and then through one protocol routine chosen by the protocol name
 * that relatedCommonCheck stores in flShPrt, clearing or defaulting fields that do not apply.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

public class FdiTermInfo extends FdiTermStatusInfo {

    private static final long serialVersionUID = -4744625257278225618L;

    /** Priority */
    public static final byte NORMAL = 1;
    public static final byte MIDDLE = 2;
    public static final byte EXPRESS = 3;
    public static final String STR_NORMAL = "NORMAL";
    public static final String STR_MIDDLE = "MIDDLE";
    public static final String STR_EXPRESS = "EXPRESS";
    /**
     * Code and label pairs for priority, with byte codes 1, 2 and 3. addItems wraps this array in
     * priorityItems, which setPriority checks byte codes against and which the ByName methods use
     * to map a label such as "MIDDLE" to 2 and back.
     */
    public static final FdiInfoItem[] PRIORITY = { new FdiInfoItem(NORMAL, STR_NORMAL), new FdiInfoItem(MIDDLE, STR_MIDDLE), new FdiInfoItem(EXPRESS, STR_EXPRESS)};
    /**
     * Filled by addItems and set back to null by removeItems. The same holds for every other
     * FdiInfoItems field here, so validation and name lookups need addItems to have run.
     */
    private FdiInfoItems priorityItems;
    /** Retransmission Unit */
    public static final byte UN_LIMITED = -1;
    public static final String STR_UN_LIMITED = "UN_LIMITED";    
    public static final String FILE = "1";
    public static final String TXT = "2";
    public static final String STR_FILE = "FILE";
    public static final String STR_TXT = "TXT";
    /**
     * Only "1" (FILE) and "2" (TXT) are in this table, so setRsndUntKbn rejects any other code
     * while checking. The byte constant UN_LIMITED and its label above are not part of the table.
     */
    public static final FdiInfoItem[] RSNDUNTKBN = { new FdiInfoItem(FILE, STR_FILE), new FdiInfoItem(TXT, STR_TXT) };
    private FdiInfoItems rsndUntKbnItems;
    /** Transparent Data */
    public static final String NOT_TRANSPARENCE = "0";
    public static final String TRANSPARENCE = "1";
    public static final String STR_NOT_TRANSPARENCE = "NOT_TRANSPARENCE";
    public static final String STR_TRANSPARENCE = "TRANSPARENCE";
    /**
     * Transparency codes "0" and "1"; relatedCheck4JCA forces the first and relatedCheck4NTLA the
     * second, whatever the source holds.
     */
    public static final FdiInfoItem[] TRNSPKBN = { new FdiInfoItem(NOT_TRANSPARENCE, STR_NOT_TRANSPARENCE), new FdiInfoItem(TRANSPARENCE, STR_TRANSPARENCE) };
    private FdiInfoItems trnspKbnItems;
    /** Multiple file send */
    public static final String NOT_SUPPORT = "0";
    public static final String SUPPORT = "1";
    public static final String STR_NOT_SUPPORT = "NOT_SUPPORT";
    public static final String STR_SUPPORT = "SUPPORT";
    /**
     * Multiple-file-send codes. isMultiFileSupported tests for "1", and the ZBP and ZTP paths in
     * relatedCheck4ZGN store "0" directly.
     */
    public static final FdiInfoItem[] MLTFLKBN = { new FdiInfoItem(NOT_SUPPORT, STR_NOT_SUPPORT), new FdiInfoItem(SUPPORT, STR_SUPPORT) };
    private FdiInfoItems mltFlKbnItems;
    /** Format Change Information */
    public static final String RECEIVE = "S";
    public static final String SEND = "H";
    public static final String STR_RECEIVE = "RECEIVE";
    public static final String STR_SEND = "SEND";
    /**
     * Unlike the other tables, these codes are letters, "S" and "H", not digits.
     */
    public static final FdiInfoItem[] MODCHG = { new FdiInfoItem(RECEIVE, STR_RECEIVE), new FdiInfoItem(SEND, STR_SEND) };
    private FdiInfoItems modChgItems;
    /** DocumentFlag */
    public static final String NOT_USE = "0";
    public static final String USE = "1";
    public static final String STR_NOT_USE = "NOT_USE";
    public static final String STR_USE = "USE";
    /**
     * Read by isRetransmitable, which is true only for the "1" (USE) code.
     */
    public static final FdiInfoItem[] RSNDFLMKBN = { new FdiInfoItem(NOT_USE, STR_NOT_USE), new FdiInfoItem(USE, STR_USE) };
    private FdiInfoItems rsndFlmKbnItems;
    /** File Ending Unit */
    public static final String FILE_UNIT = "1";
    public static final String SESSION_UNIT = "2";
    public static final String STR_FILE_UNIT = "FILE_UNIT";
    public static final String STR_SESSION_UNIT = "SESSION_UNIT";
    /**
     * File ending unit codes. "1" and "2" are also the codes of FILE and TXT in RSNDUNTKBN, so a
     * code alone does not show which table it came from.
     */
    public static final FdiInfoItem[] FLESTKBN = { new FdiInfoItem(FILE_UNIT, STR_FILE_UNIT), new FdiInfoItem(SESSION_UNIT, STR_SESSION_UNIT) };
    private FdiInfoItems flEstKbnItems;
    /** Fetch Individual Term Search */
    public static final String NOT_ASSIGN = "0";
    public static final String ASSIGN = "1";
    public static final String STR_NOT_ASSIGN = "NOT_ASSIGN";
    public static final String STR_ASSIGN = "ASSIGN";
    /**
     * Read by isTermSpecifiedSearch, which is true only for "1" (ASSIGN).
     */
    public static final FdiInfoItem[] FLRTRKBN = { new FdiInfoItem(NOT_ASSIGN, STR_NOT_ASSIGN), new FdiInfoItem(ASSIGN, STR_ASSIGN) };
    private FdiInfoItems flRtrKbnItems;
    /** DATACNT2 */
    public static final String YES_DC2_CHECK = "0";
    public static final String NO_DC2_CHECK = "1";
    public static final String STR_YES_DC2_CHECK = "YES_DC2_CHECK";
    public static final String STR_NO_DC2_CHECK = "NO_DC2_CHECK";
    /**
     * Here "0" is the YES label and "1" the NO label, the reverse of most other two-code tables in
     * this class.
     */
    public static final FdiInfoItem[] DATACNT2 = { new FdiInfoItem(YES_DC2_CHECK, STR_YES_DC2_CHECK), new FdiInfoItem(NO_DC2_CHECK, STR_NO_DC2_CHECK) };
    private FdiInfoItems dataCnt2Items;
    /** DATACNT */
    public static final String DAY1 = "01";
    public static final String DAY2 = "02";
    public static final String SES1 = "03";
    public static final String SES2 = "04";
    public static final String SES3 = "05";
    public static final String STR_DAY1 = "DAY1";
    public static final String STR_DAY2 = "DAY2";
    public static final String STR_SES1 = "SES1";
    public static final String STR_SES2 = "SES2";
    public static final String STR_SES3 = "SES3";
    /**
     * Five two-digit codes, "01" to "05"; setDataCnt compares the whole string, so "1" without the
     * leading zero is not in the table.
     */
    public static final FdiInfoItem[] DATACNT = { new FdiInfoItem(DAY1, STR_DAY1), new FdiInfoItem(DAY2, STR_DAY2), new FdiInfoItem(SES1, STR_SES1), new FdiInfoItem(SES2, STR_SES2), new FdiInfoItem(SES3, STR_SES3) };
    private FdiInfoItems dataCntItems;
    /** Multiple Session Send */
    public static final String NOT_PERMIT = "0";
    public static final String PERMIT = "1";
    public static final String STR_NOT_PERMIT = "NOT_PERMIT";
    public static final String STR_PERMIT = "PERMIT";
    /**
     * relatedCheck4JCA derives the file ending unit from this value: PERMIT gives FILE_UNIT, and
     * anything else gives SESSION_UNIT.
     */
    public static final FdiInfoItem[] MULTISES = { new FdiInfoItem(NOT_PERMIT, STR_NOT_PERMIT), new FdiInfoItem(PERMIT, STR_PERMIT) };
    private FdiInfoItems multiSesItems;
    /** Terminal Change Accepting Information */
    public static final String CHANGE = "0";
    public static final String NOT_CHANGE = "1";
    public static final String STR_CHANGE = "CHANGE";
    public static final String STR_NOT_CHANGE = "NOT_CHANGE";
    /**
     * "0" is CHANGE and "1" is NOT_CHANGE; the ZBP and ZTP paths force NOT_CHANGE.
     */
    public static final FdiInfoItem[] MDCHGKBN = { new FdiInfoItem(CHANGE, STR_CHANGE), new FdiInfoItem(NOT_CHANGE, STR_NOT_CHANGE) };
    private FdiInfoItems mdChgKbnItems;
    /** Procedure After Reception of End Request */
    public static final String CUT_LINE = "0";
    public static final String END_REQ = "1";
    public static final String STR_CUT_LINE = "CUT_LINE";
    public static final String STR_END_REQ = "END_REQ";
    /**
     * relatedCheck4JCA forces CUT_LINE when the status name is CANT_RECEIVE_GYOMU and copies the
     * source value for the two other status names it tests.
     */
    public static final FdiInfoItem[] EDREQKBN = { new FdiInfoItem(CUT_LINE, STR_CUT_LINE), new FdiInfoItem(END_REQ, STR_END_REQ) };
    private FdiInfoItems edReqKbnItems;

    /** Maximum Length of Each Data Field */
    public static final int LEN_NEWYMDHM = 12;
    /**
     * Most of these limits are compared with String.length(). LEN_TERMNM is compared with the
     * Shift_JIS byte count and LEN_MODELCD with the default-charset byte count. LEN_NEWYMDHM and
     * LEN_LCMYMDHM are exact lengths rather than maximums.
     */
    public static final int LEN_TERMNM = 32;
    public static final int LEN_EGRPID = 12;
    public static final int LEN_MODELCD = 12;
    /**
     * setBlockLen(int) enforces the matching numeric range 0 to 99999, which is at most five
     * digits.
     */
    public static final int LEN_BLOCKLEN = 5;
    public static final int LEN_TEL = 15;
    public static final int LEN_TEL2 = 15;
    public static final int LEN_IPADR = 64;
    public static final int LEN_IPADR2 = 64;
    public static final int LEN_TELSUB = 15;
    /**
     * Two digits matches the 1 to 99 range setMaxRetryCnt accepts, besides the -1 it also lets
     * through.
     */
    public static final int LEN_MAXRETRYCNT = 2;
    /**
     * Four digits matches the 0 to 9999 range setRsIntval enforces.
     */
    public static final int LEN_RSINTVAL = 4;
    public static final int LEN_SNDPSWD = 12;
    public static final int LEN_RCVPSWD = 12;
    public static final int LEN_CALID = 12;
    public static final int LEN_LCMYMDHM = 12;
    public static final int LEN_CLKSPW = 32;
    public static final int LEN_SRVKSPW = 32;

    /** Range of Block Length  */
    private static final int MIN_BLOCKLEN = 1;
    /**
     * Per-protocol upper bounds used only by isBlockLenLimit: 2048 for JCA, 260 for NTH and 32767
     * for every other protocol, all with a lower bound of 1.
     */
    private static final int MAX_BLOCKLEN_JCA = 2048;
    private static final int MAX_BLOCKLEN_NTH = 260;
    private static final int MAX_BLOCKLEN_ELS = 32767;

    /** Latest Update Date */
    public String newYmdhm = null;
    /** Service Center Name */
    public String termNm = null;
    /** Model Code */
    public String modelCd = null;
    /** Priority  */
    public byte priority ;
    /** Service Center Group ID */
    public String eGrpId = null;
    /** Block Length  */
    public int blockLen ;
    /** Service Center Telephone No. */
    public String tel = null;
    /** Service Center Backup Telephone No. */
    public String tel2 = null;
    /** Service Center IP Address */
    public String ipAdr = null;
    /** Service Center Backup IP Address */
    public String ipAdr2 = null;
    /** Subscriber Telephone No. */
    public String telSub = null;
    /** Maximum Retransmission Count  */
    public byte maxRetryCnt ;
    /** Retransmission Interval */
    public short rsIntval ;
    /** Retransmission Count Unit */
    public String rsndUntKbn = null;
    /** Send Password */
    public String sndPswd ;
    /** Receive Password */
    public String rcvPswd ;
    /** Transparent Data */
    public String trnspKbn = null;
    /** Multiple File Send Supported */
    public String mltFlKbn = null;
    /** Format Change Information  */
    public String modChg = null;
    /** Document Flag */
    public String rsndFlmKbn = null;
    /** File Ending Unit */
    public String flEstKbn = null;
    /** Fetch Individual Term Search */
    public String flRtrKbn = null;
    /** Calendar ID */
    public String calId = null;
    /** Service Information Update Date and Time */
    public String lCmYmdhm = null;
    /** DATACNT2 */
    public String dataCnt2 = null;
    /** DATACNT  */
    public String dataCnt = null;
    /** Multiplex */
    public String multiSes = null;
    /** Terminal Change Accepting Information */
    public String mdChgKbn = null;
    /** Procedure After Reception of End Request */
    public String edReqKbn = null;
    /** Security Communication */
    public String zgnSecProt = null;
    /** Outbound File Encryption SSL */
    public String ksZgnSsl = null;
    /** Client Private Key Password */
    public String clKsPw = null;
    /** Outbound Certificate Inspections */
    public String zgnSslVldHst = null;
    /** Incoming File Encryption SSL */
    public String tsZgnSsl = null;
    /** Server Private Key Password */
    public String srvKsPw = null;

    /** Valid Options  */
    public static final String NOT_SSLVLDHST = "0";
    public static final String SSLVLDHST  = "1";
    public static final String STR_NOT_SSLVLDHST = "NOT_SSLVLDHST";
    public static final String STR_SSLVLDHST = "SSLVLDHST";
    /**
     * Certificate check codes; setZgnSslVldHst validates against hstModeItems, which is built from
     * this array.
     */
    public static final FdiInfoItem[] HSTMODE = { new FdiInfoItem(NOT_SSLVLDHST, STR_NOT_SSLVLDHST), new FdiInfoItem(SSLVLDHST, STR_SSLVLDHST) };
    private FdiInfoItems hstModeItems;

    /**
     * Unlike the fixed tables above, this one is read from a resource entry by getCmpItem when the
     * class is initialised, so its codes depend on that resource; setZgnSecProt validates against
     * it.
     */
    public static final FdiInfoItem[] SECPROT = getCmpItem("SECPROT");
    private FdiInfoItems secProtItems;
    /**
     * Checked by setKsZgnSsl for the outbound encryption setting.
     */
    public static final FdiInfoItem[] KSCSMIME = getCmpItem("KSCSMIME");
    private FdiInfoItems kscSMimeItems;
    /**
     * Checked by setTsZgnSsl for the incoming encryption setting.
     */
    public static final FdiInfoItem[] KSSSMIME = getCmpItem("KSSSMIME");
    private FdiInfoItems kssSMimeItems;

    /** SKY flag */
    @JsonIgnore protected boolean isSkyCoop = true;
    /**
     * Constructor
     */
    public FdiTermInfo() {
       // Setters that validate against the code tables dereference the FdiInfoItems fields once
       // checking is on, so those fields must be built by addItems before validated calls.
       initialize();
    }

    /**
     * Set Latest Update Date
     * @param str Latest Update Date
     * @exception OutOfRangeException
     */
    public void setNewYmdhm(String str) throws OutOfRangeException {
        // While checking, null is rejected outright and a present value must be exactly 12
        // characters; without checking, null is recorded as null and any other string is stored
        // unchecked.
        if(isCheck()) {
            if(str == null){
                throw new OutOfRangeException(this,"NEWYMDHM");
            }else if(str.length() != LEN_NEWYMDHM){
                throw new OutOfRangeException(this,"NEWYMDHM");
            }
        }else if(str == null){
            setNull("newYmdhm",true);
            return;
        }
        setNull("newYmdhm",false);
        this.newYmdhm = str;
    }

    /**
     * Get Latest Update Date
     * @return Latest Update Date
     */
    public String getNewYmdhm() {
        // The null flag, not the field value, decides the result, so a stale string left in the
        // field is hidden once the flag is set.
        if(isNull("newYmdhm")){
            return null;
        }
        return this.newYmdhm;
    }

    /**
     * Set Service Center Name
     * @param str Service Center Name
     * @exception OutOfRangeException
     */
    public void setTermNm(String str) throws OutOfRangeException {
        if(str == null){
            setNull("termNm",true);
            return;
        }
        if(isCheck()){
            try {
                // Counts Shift_JIS bytes, so each full-width character counts as two: 16 such
                // characters give 32 bytes and pass, while 17 give 34 and fail. An
                // unsupported-encoding failure is also turned into OutOfRangeException by the
                // catch.
                if(str.getBytes("SJIS").length > LEN_TERMNM) {
                    throw new Exception("");
                }
            } catch(Exception e) {
                throw new OutOfRangeException(this,"TERMNM");
            }
        }
        setNull("termNm",false);
        this.termNm = str;
    }

    /**
     * Get Service Center Name
     * @return Service Center Name
     */
    public String getTermNm() {
        if(isNull("termNm")){
            return null;
        }
        return this.termNm;
    }

    /**
     * Set Model Code
     * @param str Model Code
     * @exception OutOfRangeException
     */
    public void setModelCd(String str) throws OutOfRangeException {
        if(str == null){
            setNull("modelCd",true);
            return;
        }
        if(isCheck()){
            // Uses the platform default charset, so the same string can pass or fail depending on
            // the runtime's encoding.
            if(str.getBytes().length > LEN_MODELCD) {
                throw new OutOfRangeException(this,"MODELCD");
            }
        }
        setNull("modelCd",false);
        this.modelCd = str;
    }

    /**
     * Get Model Code
     * @return Model Code
     */
    public String getModelCd() {
        if(isNull("modelCd")){
            return null;
        }
        return this.modelCd;
    }

   /**
    * Set Priority
    * @param val Priority
    * @exception OutOfRangeException
    */
   public void setPriority(byte val) throws OutOfRangeException {
       // -1 is the null sentinel for the byte field, so a caller cannot store -1 as a real
       // priority; getPriority returns -1 for a null field to mirror this.
       if(val == -1){
           setNull("priority",true);
           return;
       }
       if(isCheck()) {
            // Only the byte codes in PRIORITY (1, 2, 3) pass while checking.
            if(!priorityItems.isByteCode(val)) {
                 throw new OutOfRangeException(this,"PRIORITY");
            }
       }
       setNull("priority",false);
       this.priority = val;
   }
   /**
    * Get Priority
    * @return Priority
    */
   public byte getPriority() {
       if(isNull("priority")){
           return -1;
       }
       return this.priority;
   }

   /**
    * Maps the label to its byte code through priorityItems and then applies setPriority's rules.
    * Whether an unknown label is stored, rejected or treated as null depends on the code
    * getByteCode returns for it.
    */
   @JsonIgnore
   public void setPriorityByName(String priStr) throws OutOfRangeException {
       setPriority(priorityItems.getByteCode(priStr));
   }
   @JsonIgnore
   public String getPriorityByName(){
       if(isNull("priority")){
           return null;
       }
       // Translates the stored byte code back to its label, for example 3 to "EXPRESS".
       return priorityItems.getByteMessage(this.priority);
   }

   /**
    * Set Service Center Group ID
    * @param str Service Center Group ID
    * @exception OutOfRangeException
    */
   @JsonSetter("eGrpId")
   public void setEGrpId(String str) throws OutOfRangeException {
       // The JsonSetter and JsonGetter annotations pin the JSON property name to "eGrpId"; the
       // ZG-NET, JCA and other paths all rely on this field being set unless the send side is
       // cleared.
       if(str == null){
           setNull("eGrpId",true);
           return;
       }
       if(isCheck()){
         // The limit is counted in characters, at most 12.
         if(str.length() > LEN_EGRPID) {
               throw new OutOfRangeException(this,"EGRPID");
         }
       }
       setNull("eGrpId",false);
       this.eGrpId = str;
   }

   /**
    * Get Service Center Group ID
    * @return Service Center Group ID
    */
   @JsonGetter("eGrpId")
   public String getEGrpId() {
       if(isNull("eGrpId")){
           return null;
       }
       return this.eGrpId;
   }

   /**
    * Set Block length  by number
    * @param len Block length
    * @exception OutOfRangeException
    */
   public void setBlockLen(int len) throws OutOfRangeException {
       if(isCheck()){
           // Accepts 0 to 99999 while checking; this overload never records null, so only the
           // String overload can clear the field.
           if(len < 0 || len >= 100000){
               throw new OutOfRangeException(this,"BLOCKLEN");
           }
       }
       setNull("blockLen",false);
       this.blockLen = len;
   }

   /**
    * Get block length  by number
    * @return Block length
    */
   public int getBlockLen() {
       if(isNull("blockLen")){
           // A null field and a stored 0 both read as 0 here; getBlockLenByString tells them apart
           // by returning null.
           return 0;
       }
       return this.blockLen;
   }

   /**
    * Set Block length by string
    * @param str Block length
    * @exception OutOfRangeException
    */
   public void setBlockLen(String str) throws OutOfRangeException {
      if(str == null){
          setNull("blockLen",true);
          return;
      }
      // An empty string is treated the same as null, which lets a blank form field clear the
      // value.
      if(str.length() == 0){
          setNull("blockLen",true);
          return;
      }
      // Integer.parseInt throws NumberFormatException for non-numeric text such as "12a", and that
      // exception is not converted to OutOfRangeException.
      setBlockLen(Integer.parseInt(str));
   }

   /**
    * Get block length by string
    * @return Block length
    */
   @JsonIgnore
   public String getBlockLenByString() {
       if(isNull("blockLen")){
           return null;
       }
       // Returns the decimal text of the stored length, and null for a null field; the
       // relatedCheck routines use this form to test presence.
       return Integer.toString(this.blockLen);
   }

   /**
    * Set Service Center Telephone No.
    * @param str Telephone No.
    * @exception OutOfRangeException
    */
   public void setTel(String str) throws OutOfRangeException {
       if(str == null){
           setNull("tel",true);
           return;
       }
       if(isCheck()){
           // Telephone numbers are limited by character count, 15 each for the main and backup
           // numbers.
           if(str.length() > LEN_TEL){
               throw new OutOfRangeException(this,"TEL");
           }
       }
       setNull("tel",false);
       this.tel = str;
   }

   /**
    * Get Service Center Telephone No.
    * @return  Telephone No.
    */
   public String getTel() {
       if(isNull("tel")){
           return null;
       }
       return this.tel;
   }

   /**
    * Set Service Center Backup Telephone No.
    * @param str Telephone No.
    * @exception OutOfRangeException
    */
   public void setTel2(String str) throws OutOfRangeException {
       if(str == null){
           setNull("tel2",true);
           return;
       }
       if(isCheck()){
           if(str.length() > LEN_TEL2){
               throw new OutOfRangeException(this,"TEL2");
           }
       }
       setNull("tel2",false);
       this.tel2 = str;
   }

   /**
    * Get Service Center Backup Telephone No.
    * @return  Telephone No.
    */
   public String getTel2() {
       if(isNull("tel2")){
           return null;
       }
       return this.tel2;
   }

   /**
    * Set Service Center IP Address
    * @param str IP Address
    * @exception OutOfRangeException
    */
   public void setIpAdr(String str) throws OutOfRangeException {
       if(str == null){
           setNull("ipAdr",true);
           return;
       }
       if(isCheck()){
           // IP address fields allow up to 64 characters, which leaves room for host names as well
           // as numeric addresses.
           if(str.length() > LEN_IPADR){
               throw new OutOfRangeException(this,"IPADR");
           }
       }
       setNull("ipAdr",false);
       this.ipAdr = str;
   }

   /**
    * Get Service Center IP Address
    * @return  IP Address
    */
   public String getIpAdr() {
       if(isNull("ipAdr")){
           return null;
       }
       return this.ipAdr;
   }

   /**
    * Set Service Center Backup IP Address
    * @param str IP Address
    * @exception OutOfRangeException
    */
   public void setIpAdr2(String str) throws OutOfRangeException {
       if(str == null){
           setNull("ipAdr2",true);
           return;
       }
       if(isCheck()){
           if(str.length() > LEN_IPADR2){
               throw new OutOfRangeException(this,"IPADR2");
           }
       }
       setNull("ipAdr2",false);
       this.ipAdr2 = str;
   }

   /**
    * Get Service Center Backup IP Address
    * @return  IP Address
    */
   public String getIpAdr2() {
       if(isNull("ipAdr2")) {
           return null;
       }
       return this.ipAdr2;
   }

    /**
     * Set Subscriber Telephone No.
     * @param str Telephone No.
     * @exception OutOfRangeException
     */
    public void setTelSub(String str) throws OutOfRangeException {
        if(str == null){
            setNull("telSub",true);
            return;
        }
        if(isCheck()){
           // Subscriber telephone is copied for every protocol in relatedCommonCheck, so this
           // limit applies to every checked copy.
           if(str.length() > LEN_TELSUB){
               throw new OutOfRangeException(this,"TELSUB");
           }
        }
        setNull("telSub",false);
        this.telSub = str;
    }

    /**
     * Get Subscriber Telephone No.
     * @return  Telephone No.
     */
    public String getTelSub() {
        if(isNull("telSub")){
            return null;
        }
        return this.telSub;
    }

    /**
     * Set Maximum Retransmission Count by number
     * @param val Retransmission Count
     * @exception OutOfRangeException
     */
    public void setMaxRetryCnt(byte val) throws OutOfRangeException {
        if(isCheck()){
            // While checking, accepted values are -1 and 1 to 99: 0 is rejected, as are values
            // below -1 and values of 100 or more. For example 5 passes, 0 fails, and 120 fails.
            if(val < -1 || val == 0 || val >= 100){
                throw new OutOfRangeException(this,"MAXRETRYCNT");
            }
        }
        setNull("maxRetryCnt",false);
        this.maxRetryCnt = val;
    }

    /**
     * Get Maximum Retransmission Count by number
     * @return  Retransmission Count
     */
    public byte getMaxRetryCnt(){
        if(isNull("maxRetryCnt")){
            // As with the block length, a null field reads as 0 here; use getMaxRetryCntByString
            // to distinguish null.
            return 0;
        }
        return this.maxRetryCnt;
    }

    /**
     * Set Maximum Retransmission Count by string
     * @param val Retransmission Count
     * @exception OutOfRangeException
     */
    public void setMaxRetryCnt(String val) throws OutOfRangeException {
        if(val == null){
            setNull("maxRetryCnt",true);
            return;
        }
        if(val.length() == 0){
            setNull("maxRetryCnt",true);
            return;
        }
        // A value ending in "-" (for example "-" or "5-") is treated as null rather than parsed;
        // "-1" does not end in "-" and is parsed to -1.
        if(val.endsWith("-")){
            setNull("maxRetryCnt",true);
            return;
        }
        // Byte.parseByte throws NumberFormatException for text outside -128 to 127 or non-numeric
        // text, before the range check runs.
        setMaxRetryCnt(Byte.parseByte(val));
    }

    /**
     * Get Maximum Retransmission Count by string
     * @return  Retransmission Count
     */
    @JsonIgnore
    public String getMaxRetryCntByString(){
        if(isNull("maxRetryCnt")){
            return null;
        }
        return Byte.toString(this.maxRetryCnt);
    }

    /**
     * Set Retransmission Interval(By Minutes) by number
     * @param min  Interval(By Minutes)
     * @exception OutOfRangeException
     */
    public void setRsIntval(short min) throws OutOfRangeException {
        if(isCheck()){
            // Accepts 0 to 9999 minutes while checking; negative values and values from 10000 are
            // rejected.
            if(min < 0 || min >= 10000){
                throw new OutOfRangeException(this,"RSINTVAL");
            }
        }
        setNull("rsIntval",false);
        this.rsIntval = min;
    }

    /**
     * Get ReTransmission Interval(By Minutes) by number
     * @return  Interval(By Minutes)
     */
    public short getRsIntval(){
        if(isNull("rsIntval")){
            return 0;
        }
        return this.rsIntval;
    }

    /**
     * Set ReTransmission Interval(By Minutes) by string
     * @param min  Interval(By Minutes)
     * @exception OutOfRangeException
     */
    public void setRsIntval(String min) throws OutOfRangeException {
        if(min == null){
            setNull("rsIntval",true);
            return;
        }
        if(min.length() == 0){
            setNull("rsIntval",true);
            return;
        }
        // Short.parseShort throws NumberFormatException for non-numeric text or values beyond the
        // short range, before the range check runs.
        setRsIntval(Short.parseShort(min));
     }

    /**
     * Get Retransmission Interval(By Minutes) by string
     * @return  Interval(By Minutes)
     */
    @JsonIgnore
    public String getRsIntvalByString(){
        if(isNull("rsIntval")){
            return null;
        }
        return Short.toString(this.rsIntval);
    }

    /**
     * Set Retransmission Count Unit
     * @param kbn Retransmission Count Unit
     * @exception OutOfRangeException
     */
    public void setRsndUntKbn(String kbn) throws OutOfRangeException {
        if(kbn == null){
            setNull("rsndUntKbn",true);
            return;
        }
        if(isCheck()){
            // Only the codes in RSNDUNTKBN pass while checking; a label such as "FILE" must go
            // through setRsndUntKbnByName instead.
            if(!rsndUntKbnItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"RSNDUNTKBN");
            }
        }
        setNull("rsndUntKbn",false);
        this.rsndUntKbn = kbn;
    }


    /**
     * Get Retransmission Count Unit
     * @return Retransmission Count Unit
     */
    public String getRsndUntKbn() {
        if(isNull("rsndUntKbn")){
            return null;
        }
        return this.rsndUntKbn;
    }

    @JsonIgnore
    public void setRsndUntKbnByName(String untStr) throws OutOfRangeException {
       // Converts the label to its code through rsndUntKbnItems and then applies the normal setter
       // checks, for example "TXT" becomes "2".
       setRsndUntKbn(rsndUntKbnItems.getStringCode(untStr));
    }
    @JsonIgnore
    public String getRsndUntKbnByName(){
        if(isNull("rsndUntKbn")){
            return null;
        }
        return rsndUntKbnItems.getStringMessage(this.rsndUntKbn);
    }

    @JsonIgnore
    public boolean isRetransmit(){
        // USE is "1", which is also the code of FILE in this field's table, so this returns true
        // exactly when the stored unit code is "1" and false when it is null or "2".
        return USE.equals(getRsndUntKbn());
    }

    /**
     * Set Send Password
     * @param str Send Password
     * @exception OutOfRangeException
     */
    public void setSndPswd(String str) throws OutOfRangeException {
        if(str == null){
            setNull("sndPswd",true);
            return;
        }
        if(isCheck()){
            // The limit here is 12 characters, but relatedCheck4ZGN demands exactly 12 and
            // relatedCheck4JCA pads to 6, so the stored length depends on the copy path.
            if(str.length() > LEN_SNDPSWD){
                throw new OutOfRangeException(this,"SNDPSWD");
            }
        }
        setNull("sndPswd",false);
        this.sndPswd = str;
    }

    /**
     * Get Send Password
     * @return Send Password
     */
    public String getSndPswd() {
        if(isNull("sndPswd")){
            return null;
        }
        return this.sndPswd;
    }

    /**
     * Set Receive Password
     * @param str Receive Password
     * @exception OutOfRangeException
     */
    public void setRcvPswd(String str) throws OutOfRangeException {
        if(str == null){
            setNull("rcvPswd",true);
            return;
        }
        if(isCheck()){
            if(str.length() > LEN_RCVPSWD){
                throw new OutOfRangeException(this,"RCVPSWD");
            }
        }
        setNull("rcvPswd",false);
        this.rcvPswd = str;
    }

    /**
     * Get Receive Password
     * @return  Receive Password
     */
    public String getRcvPswd() {
        if(isNull("rcvPswd")){
            return null;
        }
        return this.rcvPswd;
    }

    /**
     * Set Transparent Data
     * @param kbn Transparent Data
     * @exception OutOfRangeException
     */
    public void setTrnspKbn(String kbn) throws OutOfRangeException {
        if(kbn == null){
            setNull("trnspKbn",true);
            return;
        }
        if(isCheck()){
            // Only "0" and "1" pass while checking.
            if(!trnspKbnItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"TRNSPKBN");
            }
        }
        setNull("trnspKbn",false);
        this.trnspKbn = kbn;
    }


    /**
     * Get Transparent Data
     * @return Transparent Data
     */
    public String getTrnspKbn() {
        if(isNull("trnspKbn")){
            return null;
        }
        return this.trnspKbn;
    }


    @JsonIgnore
    public void setTrnspKbnByName(String trnStr) throws OutOfRangeException {
       // Converts the label to its code, "TRANSPARENCE" to "1" for example, and then validates
       // through setTrnspKbn.
       setTrnspKbn(trnspKbnItems.getStringCode(trnStr));
    }
    @JsonIgnore
    public String getTrnspKbnByName(){
        if(isNull("trnspKbn")){
            return null;
        }
        return trnspKbnItems.getStringMessage(this.trnspKbn);
    }

    @JsonIgnore
    public boolean isTransparent(){
        // Compares with the code "1", so a null field counts as not transparent.
        return TRANSPARENCE.equals(getTrnspKbn());
    }

    /**
     * Set Multiple File Send
     * @param kbn Multiple File Send
     * @exception OutOfRangeException
     */
    public void setMltFlKbn(String kbn) throws OutOfRangeException {
        if(kbn == null){
            setNull("mltFlKbn",true);
            return;
        }
        if(isCheck()){
            if(!mltFlKbnItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"MLTFLKBN");
            }
        }
        setNull("mltFlKbn",false);
        this.mltFlKbn = kbn;
    }


    /**
     * Get Multiple File Send
     * @return Multiple File Send
     */
    public String getMltFlKbn() {
        if(isNull("mltFlKbn")){
            return null;
        }
        return this.mltFlKbn;
    }

    @JsonIgnore
    public void setMltFlKbnByName(String mltStr) throws OutOfRangeException {
       setMltFlKbn(mltFlKbnItems.getStringCode(mltStr));
    }
    @JsonIgnore
    public String getMltFlKbnByName(){
        if(isNull("mltFlKbn")){
            return null;
        }
        return mltFlKbnItems.getStringMessage(this.mltFlKbn);
    }

    @JsonIgnore
    public boolean isMultiFileSupported(){
      // Compares with the code "1"; the ZGN paths use this right after setting the field to decide
      // whether to copy or clear modChg.
      return SUPPORT.equals(getMltFlKbn());
    }

    /**
     * Set Format Change Information
     * @param kbn Format Change Information
     * @exception OutOfRangeException
     */
    @JsonSetter("modChg")
    public void setModChg(String kbn) throws OutOfRangeException {
        if(kbn == null){
            setNull("modChg",true);
            return;
        }
        if(isCheck()){
            // Only the letter codes "S" and "H" pass while checking.
            if(!modChgItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"MODCHG");
            }
        }
        setNull("modChg",false);
        this.modChg = kbn;
    }


    /**
     * Get Format Change Information
     * @return Format Change Information
     */
    @JsonGetter("modChg")
    public String getModChg() {
        if(isNull("modChg")){
            return null;
        }
        return this.modChg;
    }

    @JsonIgnore
    public void setModChgByName(String modStr) throws OutOfRangeException {
       setModChg(modChgItems.getStringCode(modStr));
    }
    @JsonIgnore
    public String getModChgByName(){
        if(isNull("modChg")){
            return null;
        }
        return modChgItems.getStringMessage(this.modChg);
    }

    /**
     * Set DocumentFlag
     * @param kbn DocumentFlag
     * @exception OutOfRangeException
     */
    public void setRsndFlmKbn(String kbn) throws OutOfRangeException {
        if(kbn == null){
            setNull("rsndFlmKbn",true);
            return;
        }
        if(isCheck()){
            if(!rsndFlmKbnItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"RSNDFLMKBN");
            }
        }
        setNull("rsndFlmKbn",false);
        this.rsndFlmKbn = kbn;
    }


    /**
     * Get DocumentFlag
     * @return DocumentFlag
     */
    public String getRsndFlmKbn() {
        if(isNull("rsndFlmKbn")){
            return null;
        }
        return this.rsndFlmKbn;
    }

    @JsonIgnore
    public void setRsndFlmKbnByName(String flgStr) throws OutOfRangeException {
      // Converts the label to its code and validates through setRsndFlmKbn; all three protocol
      // routines copy this field by name.
      setRsndFlmKbn(rsndFlmKbnItems.getStringCode(flgStr));
    }
    @JsonIgnore
    public String getRsndFlmKbnByName(){
        if(isNull("rsndFlmKbn")){
            return null;
        }
        return rsndFlmKbnItems.getStringMessage(this.rsndFlmKbn);
    }
    @JsonIgnore
    public boolean isRetransmitable(){
        // True only for the code "1"; a null field gives false.
        return USE.equals(getRsndFlmKbn());
    }

    /**
     * Set File Ending Unit
     * @param kbn File Ending Unit
     * @exception OutOfRangeException
     */
    public void setFlEstKbn(String kbn) throws OutOfRangeException {
        if(kbn == null){
            setNull("flEstKbn",true);
            return;
        }
        if(isCheck()){
            if(!flEstKbnItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"FLESTKBN");
            }
        }
        setNull("flEstKbn",false);
        this.flEstKbn = kbn;
    }


    /**
     * Get File Ending Unit
     * @return File Ending Unit
     */
    public String getFlEstKbn() {
        if(isNull("flEstKbn")){
            return null;
        }
        return this.flEstKbn;
    }

    @JsonIgnore
    public void setFlEstKbnByName(String estStr) throws OutOfRangeException {
      setFlEstKbn(flEstKbnItems.getStringCode(estStr));
    }
    @JsonIgnore
    public String getFlEstKbnByName(){
        if(isNull("flEstKbn")){
            return null;
        }
        return flEstKbnItems.getStringMessage(this.flEstKbn);
    }

    @JsonIgnore
    public boolean isFormOfSessionUnit(){
        // True only when the file ending unit code is "2" (SESSION_UNIT).
        return SESSION_UNIT.equals(getFlEstKbn());
    }

    /**
     * Set Fetch Individual Term Search Kubun
     * @param kbn Fetch Individual Term Search Kubun
     * @exception OutOfRangeException
     */
    public void setFlRtrKbn(String kbn) throws OutOfRangeException {
        // Unlike the other coded setters, the code-table check runs before any null test, and null
        // is only recorded as null when checking is off.
        if(isCheck()){
            if(!flRtrKbnItems.isStringCode(kbn)){
                throw new OutOfRangeException(this,"FLRTRKBN");
            }
        }else{
            if(kbn == null){
                setNull("flRtrKbn",true);
                return;
            }
        }
        setNull("flRtrKbn",false);
        this.flRtrKbn = kbn;
    }


    /**
     * Get Fetch Individual Term Search Kubun
     * @return Fetch Individual Term Search Kubun
     */
    public String getFlRtrKbn() {
        if(isNull("flRtrKbn")){
            return null;
        }
        return this.flRtrKbn;
    }

    @JsonIgnore
    public void setFlRtrKbnByName(String flrStr) throws OutOfRangeException {
       setFlRtrKbn(flRtrKbnItems.getStringCode(flrStr));
    }
    @JsonIgnore
    public String getFlRtrKbnByName(){
        if(isNull("flRtrKbn")){
            return null;
        }
        return flRtrKbnItems.getStringMessage(this.flRtrKbn);
    }

    @JsonIgnore
    public boolean isTermSpecifiedSearch(){
        // True only for the code "1" (ASSIGN).
        return ASSIGN.equals(getFlRtrKbn());
    }

    /**
     * Set Calendar ID
     * @param str Calendar ID
     * @exception OutOfRangeException
     */
    public void setCalId(String str) throws OutOfRangeException {
        if(str == null){
            setNull("calId",true);
            return;
        }
        if(isCheck()){
            if(str.length() > LEN_CALID){
                throw new OutOfRangeException(this,"CALID");
            }
        }
        setNull("calId",false);
        this.calId = str;
    }

    /**
     * Get Calendar ID
     * @return  Calendar ID
     */
    public String getCalId() {
        if(isNull("calId")){
            return null;
        }
        return this.calId;
    }

    /**
     * Set Service Information Update Date and Time
     * @param date Service Information Update Date and Time
     * @exception OutOfRangeException
     */
    public void setLCmYmdhm(String date) throws OutOfRangeException {
        if(date == null){
            setNull("lCmYmdhm",true);
            return;
        }
        if(isCheck()){
            // While checking, either exactly 12 characters or an empty string passes; lengths 1 to
            // 11 and 13 or more are rejected.
            if(date.length() != LEN_LCMYMDHM && date.length() != 0){
                throw new OutOfRangeException(this,"LCMYMDHM");
            }
        }
        setNull("lCmYmdhm",false);
        this.lCmYmdhm = date;
    }

    /**
     * Get Service Information Update Date and Time
     * @return  Service Information Update Date and Time
     */
    public String getLCmYmdhm() {
        if(isNull("lCmYmdhm")){
            return null;
        }
        return this.lCmYmdhm;
    }

    /**
     * Set DATACNT2
     * @param code DATACNT2
     * @exception OutOfRangeException
     */
    public void setDataCnt2(String code) throws OutOfRangeException {
        if(code == null){
            setNull("dataCnt2",true);
            return;
        }
        if(isCheck()){
            // Only the codes "0" and "1" pass while checking.
            if(!dataCnt2Items.isStringCode(code)){
                throw new OutOfRangeException(this,"DATACNT2");
            }
        }
        setNull("dataCnt2",false);
        this.dataCnt2 = code;
    }


    /**
     * Get DATACNT2
     * @return DATACNT2
     */
    public String getDataCnt2() {
        if(isNull("dataCnt2")){
            return null;
        }
        return this.dataCnt2;
    }

    @JsonIgnore
    public void setDataCnt2ByName(String cntStr) throws OutOfRangeException {
      setDataCnt2(dataCnt2Items.getStringCode(cntStr));
    }
    @JsonIgnore
    public String getDataCnt2ByName(){
        if(isNull("dataCnt2")){
          return null;
        }
        return dataCnt2Items.getStringMessage(this.dataCnt2);
    }

    /**
     * Set DATACNT
     * @param code DATACNT
     * @exception OutOfRangeException
     */
    public void setDataCnt(String code) throws OutOfRangeException {
        if(code == null){
            setNull("dataCnt",true);
            return;
        }
        if(isCheck()){
            // Only the five two-digit codes "01" to "05" pass while checking.
            if(!dataCntItems.isStringCode(code)){
                throw new OutOfRangeException(this,"DATACNT");
            }
        }
        setNull("dataCnt",false);
        this.dataCnt = code;
    }


    /**
     * Get DATACNT
     * @return DATACNT
     */
    public String getDataCnt() {
        if(isNull("dataCnt")){
            return null;
        }
        return this.dataCnt;
    }

    @JsonIgnore
    public void setDataCntByName(String cntStr) throws OutOfRangeException {
        setDataCnt(dataCntItems.getStringCode(cntStr));
    }

    @JsonIgnore
    public String getDataCntByName(){
        if(isNull("dataCnt")){
            return null;
        }
        // Reads the field directly after the null test; the result is the label of the stored
        // code, such as "SES2" for "04".
        return dataCntItems.getStringMessage(dataCnt);
    }

    /**
     * Sets Multiplex
     * @param code Multiplex
     * @exception OutOfRangeException
     */
    @JsonSetter("multiSes")
    public void setMultiSes(String code) throws OutOfRangeException {
        if(code == null){
            setNull("multiSes",true);
            return;
        }
        if(isCheck()){
            if(!multiSesItems.isStringCode(code)){
                throw new OutOfRangeException(this,"MULTISES");
            }
        }
        setNull("multiSes",false);
        this.multiSes = code;
    }


    /**
     * Gets Multiplex
     * @return Multiplex
     */
    @JsonGetter("multiSes")
    public String getMultiSes() {
        if(isNull("multiSes")) {
            return null;
        }
        return this.multiSes;
    }

    @JsonIgnore
    public void setMultiSesByName(String mutStr) throws OutOfRangeException {
      setMultiSes(multiSesItems.getStringCode(mutStr));
    }

    @JsonIgnore
    public String getMultiSesByName(){
        if(isNull("multiSes")){
          return null;
        }
        return multiSesItems.getStringMessage(this.multiSes);
    }

    @JsonIgnore
    public boolean isSingleFileEnd(){
      // Both codes here are "1": the file ending unit must be FILE_UNIT and multiplex must be
      // PERMIT; a null in either field gives false.
      return FILE_UNIT.equals(getFlEstKbn()) && PERMIT.equals(getMultiSes());
    }

    /**
     * Sets Terminal Change Accepting Information
     * @param code Terminal Change Accepting Information
     * @exception OutOfRangeException
     */
    @JsonSetter("mdChgKbn")
    public void setMdChgKbn(String code) throws OutOfRangeException {
        if(code == null){
            setNull("mdChgKbn",true);
            return;
        }
        // Only "0" (CHANGE) and "1" (NOT_CHANGE) pass while checking.
        if(isCheck()){
            if(!mdChgKbnItems.isStringCode(code)){
                throw new OutOfRangeException(this,"MDCHGKBN");
            }
        }
        setNull("mdChgKbn",false);
        this.mdChgKbn = code;
    }


    /**
     * Gets Terminal Change Accepting Information
     * @return Terminal Change Accepting Information
     */
    @JsonGetter("mdChgKbn")
    public String getMdChgKbn() {
        if(isNull("mdChgKbn")){
            return null;
        }
        return this.mdChgKbn;
    }

    @JsonIgnore
    public void setMdChgKbnByName(String chgStr) throws OutOfRangeException {
      setMdChgKbn(mdChgKbnItems.getStringCode(chgStr));
    }
    @JsonIgnore
    public String getMdChgKbnByName(){
        if(isNull("mdChgKbn")){
          return null;
        }
        return mdChgKbnItems.getStringMessage(this.mdChgKbn);
    }

    /**
     * Sets Procedure After Reception of End Request
     * @param code Procedure After Reception of End Request
     * @exception OutOfRangeException
     */
    public void setEdReqKbn(String code) throws OutOfRangeException {
        if(code == null){
            setNull("edReqKbn",true);
            return;
        }
        if(isCheck()){
            // Only "0" (CUT_LINE) and "1" (END_REQ) pass while checking.
            if(!edReqKbnItems.isStringCode(code)){
                throw new OutOfRangeException(this,"EDREQKBN");
            }
        }
        setNull("edReqKbn",false);
        this.edReqKbn = code;
    }

    /**
     * Gets Procedure After Reception of End Request
     * @return Procedure After Reception of End Request
     */
    public String getEdReqKbn() {
        if(isNull("edReqKbn")) {
            return null;
        }
        return this.edReqKbn;
    }

    @JsonIgnore
    public void setEdReqKbnByName(String endStr) throws OutOfRangeException {
      setEdReqKbn(edReqKbnItems.getStringCode(endStr));
    }

    @JsonIgnore
    public String getEdReqKbnByName(){
        if(isNull("edReqKbn")){
          return null;
        }
        return edReqKbnItems.getStringMessage(this.edReqKbn);
    }

    /**
     * Sets Security Communication
     * @param code Security Communication
     * @exception OutOfRangeException
     */
    public void setZgnSecProt(String code){
      // This setter and the other security setters below declare no throws clause yet throw
      // OutOfRangeException, which the language allows only for an unchecked exception, so callers
      // are not forced to catch it.
      if(code == null){
          setNull("zgnSecProt",true);
          return;
      }
      if(isCheck()){
          if(!secProtItems.isStringCode(code)){
              throw new OutOfRangeException(this,"ZGNSECPROT");
          }
      }
      setNull("zgnSecProt",false);
      this.zgnSecProt = code;
    }

    /**
     * Gets Security Communication
     * @return Security Communication
     */
    public String getZgnSecProt(){
      if(isNull("zgnSecProt")) {
          return null;
      }
      return this.zgnSecProt;
    }

    /**
     * Sets Outbound File Encryption SSL
     * @param code Outbound File Encryption SSL
     * @exception OutOfRangeException
     */
    public void setKsZgnSsl(String code){
      if(code == null){
          setNull("ksZgnSsl",true);
          return;
      }
      if(isCheck()){
          // Validates against the KSCSMIME table loaded from resources, so the accepted codes are
          // not fixed in this class.
          if(!kscSMimeItems.isStringCode(code)){
              throw new OutOfRangeException(this,"KSZGNSSL");
          }
      }
      setNull("ksZgnSsl",false);
      this.ksZgnSsl = code;
    }

    /**
     * Gets Outbound File Encryption SSL
     * @return Outbound File Encryption SSL
     */
    public String getKsZgnSsl(){
      if(isNull("ksZgnSsl")) {
          return null;
      }
      return this.ksZgnSsl;
    }

    /**
     * Sets Client Private Key Password
     * @param str Client Private Key Password
     * @exception OutOfRangeException
     */
    public void setClKsPw(String str){
        if(str == null){
            setNull("clKsPw",true);
            return;
        }
        if(isCheck()){
            if(str.length() > LEN_CLKSPW){
                // The message is built from two labels read from the resource group
                // db.FdJFTTermTable instead of passing this object and a field key as the other
                // setters do.
                throw new OutOfRangeException(
                      FrRes.get("db.FdJFTTermTable").getValue("CLKSPW") + "(" + FrRes.get("db.FdJFTTermTable").getValue("CLCER") + ")");
            }
        }
        setNull("clKsPw",false);
        this.clKsPw = str;
    }

    /**
     * Gets Client Private Key Password
     * @return Client Private Key Password
     */
    public String getClKsPw(){
      if(isNull("clKsPw")) {
          return null;
      }
      return this.clKsPw;
    }

    /**
     * Sets Outbound Certificate Inspections
     * @param code Outbound Certificate Inspections
     * @exception OutOfRangeException
     */
    public void setZgnSslVldHst(String code){
      if(code == null){
          setNull("zgnSslVldHst",true);
          return;
      }
      if(isCheck()){
          // Validates against HSTMODE, whose codes are "0" and "1".
          if(!hstModeItems.isStringCode(code)){
              throw new OutOfRangeException(this,"ZGNSSLVLDHST");
          }
      }
      setNull("zgnSslVldHst",false);
      this.zgnSslVldHst = code;
    }

    /**
     * Gets Outbound Certificate Inspections
     * @return Outbound Certificate Inspections
     */
    public String getZgnSslVldHst(){
      if(isNull("zgnSslVldHst")) {
          return null;
      }
      return this.zgnSslVldHst;
    }

    /**
     * Sets Incoming File Encryption SSL
     * @param code Incoming File Encryption SSL
     * @exception OutOfRangeException
     */
    public void setTsZgnSsl(String code){
      if(code == null){
          setNull("tsZgnSsl",true);
          return;
      }
      if(isCheck()){
          // Validates against the KSSSMIME table loaded from resources.
          if(!kssSMimeItems.isStringCode(code)){
              throw new OutOfRangeException(this,"TSZGNSSL");
          }
      }
      setNull("tsZgnSsl",false);
      this.tsZgnSsl = code;
    }

    /**
     * Gets Incoming File Encryption SSL
     * @return Incoming File Encryption SSL
     */
    public String getTsZgnSsl(){
      if(isNull("tsZgnSsl")) {
          return null;
      }
      return this.tsZgnSsl;
    }

    /**
     * Sets Server Private Key Password
     * @param str Server Private Key Password
     * @exception OutOfRangeException
     */
    public void setSrvKsPw(String str){
        if(str == null){
            setNull("srvKsPw",true);
            return;
        }
        if(isCheck()){
            if(str.length() > LEN_SRVKSPW){
                // As with the client key password, the error message is assembled from resource
                // labels.
                throw new OutOfRangeException(
                      FrRes.get("db.FdJFTTermTable").getValue("SRVKSPW") + "(" + FrRes.get("db.FdJFTTermTable").getValue("SRVCER") + ")");
            }
        }
        setNull("srvKsPw",false);
        this.srvKsPw = str;
    }

    /**
     * Gets Server Private Key Password
     * @return Server Private Key Password
     */
    public String getSrvKsPw(){
      if(isNull("srvKsPw")) {
          return null;
      }
      return this.srvKsPw;
    }

    /**
     * Item adding
     */
    @Override
    public void addItems() {
        // The superclass builds its own tables first; each table here is a fresh FdiInfoItems over
        // the matching static array, so instances do not share table objects.
        super.addItems();
        priorityItems = new FdiInfoItems(PRIORITY);
        rsndUntKbnItems = new FdiInfoItems(RSNDUNTKBN);
        trnspKbnItems = new FdiInfoItems(TRNSPKBN);
        mltFlKbnItems = new FdiInfoItems(MLTFLKBN);
        modChgItems = new FdiInfoItems(MODCHG);
        rsndFlmKbnItems = new FdiInfoItems(RSNDFLMKBN);
        flEstKbnItems = new FdiInfoItems(FLESTKBN);
        flRtrKbnItems = new FdiInfoItems(FLRTRKBN);
        dataCnt2Items = new FdiInfoItems(DATACNT2);
        dataCntItems = new FdiInfoItems(DATACNT);
        multiSesItems = new FdiInfoItems(MULTISES);
        mdChgKbnItems = new FdiInfoItems(MDCHGKBN);
        edReqKbnItems = new FdiInfoItems(EDREQKBN);
        hstModeItems = new FdiInfoItems(HSTMODE);
        secProtItems = new FdiInfoItems(SECPROT);
        kscSMimeItems = new FdiInfoItems(KSCSMIME);
        kssSMimeItems = new FdiInfoItems(KSSSMIME);
    }

    /**
     * Item Removing
     */
    @Override
    public void removeItems(){
        // After this call the setters that validate coded fields cannot run with checking on, and
        // the ByName methods cannot translate, until addItems runs again.
        super.removeItems();
        priorityItems = null;
        rsndUntKbnItems = null;
        trnspKbnItems = null;
        mltFlKbnItems = null;
        modChgItems = null;
        rsndFlmKbnItems = null;
        flEstKbnItems = null;
        flRtrKbnItems = null;
        dataCnt2Items = null;
        dataCntItems = null;
        multiSesItems = null;
        mdChgKbnItems = null;
        edReqKbnItems = null;
        hstModeItems = null;
        secProtItems = null;
        kscSMimeItems = null;
        kssSMimeItems = null;
    }

    /**
     * Check Block Length
     */
    @JsonIgnore
    public boolean isBlockLenLimit(){
        // A null block length counts as within the limit, so this check never fails a field that
        // was not set.
        if(isNull("blockLen")){
            return true;
        }
        // The protocol comes from the flShPrt field, which must be non-null here. For example, a
        // block length of 300 passes under JCA (up to 2048) but fails under NTH (up to 260).
        if(flShPrt.equals("JCA")){
            if(blockLen >= MIN_BLOCKLEN && blockLen <= MAX_BLOCKLEN_JCA){
                return true;
            }
            return false;
        }else if(flShPrt.equals("NTH")){
            if(blockLen >= MIN_BLOCKLEN && blockLen <= MAX_BLOCKLEN_NTH){
                return true;
            }
            return false;
        }else{
            if(blockLen >= MIN_BLOCKLEN && blockLen <= MAX_BLOCKLEN_ELS){
                return true;
            }
            return false;
        }
    }


    /**
     * Check if to divert corresponding to SndRcvKbn or not
     */
    @JsonIgnore
    public boolean isEnableSndRcvKbn(){
        String str = null;
        // No send/receive code means the terminal cannot be enabled, so the result is false.
        if((str = getSndRcvKbn()) == null ){
            return false;
        }
        // Codes "1" and "3" both need the send-side settings; "3" also falls into the receive-side
        // test below, so it must satisfy both.
        if(str.equals("3") || str.equals("1")){

            // Any terminal on the WEB protocol is rejected for send use regardless of the other
            // fields.
            if("WEB".equals(getFlShPrt())){
                return false;
            }

            // A missing send password is tolerated only for the NTH, FTP, AS2 and HUL protocols;
            // for any other protocol it disables the terminal.
            if(isNull("sndPswd") && !"NTH".equals(getFlShPrt())
                   && !"FTP".equals(getFlShPrt())
                   && !"AS2".equals(getFlShPrt())
                   && !"HUL".equals(getFlShPrt())){
                return false;
            }
            // The send side also needs priority, group ID, retry count and retry interval all
            // present; these are the same four fields that relatedCommonCheck clears for send-less
            // terminals.
            if(isNull("priority") || isNull("eGrpId") || isNull("maxRetryCnt") || isNull("rsIntval")){
                return false;
            }
        }
        // Codes "2" and "3" need a receive password, except for the same four protocols exempted
        // on the send side. Any other non-null code passes straight through to true.
        if(str.equals("3") || str.equals("2")){
            if(isNull("rcvPswd") && !"NTH".equals(getFlShPrt())
                    && !"FTP".equals(getFlShPrt())
                    && !"AS2".equals(getFlShPrt())
                    && !"HUL".equals(getFlShPrt()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * FIdTermInfo generating with connectable information defined
     * @return Connectivity information-defined FiTermInfo
     */
    @JsonIgnore
    public FdiTermInfo getCheckFinishedInfo() throws OutOfRangeException
    {
        // The result is always a new instance; this object is only read, apart from its flShPrt
        // field, which relatedCommonCheck overwrites.
        FdiTermInfo af_info = new FdiTermInfo();
        // Checking is switched on so that every setter call on the copy validates its input and
        // throws on the first bad field.
        af_info.onCheck();
        try{
            // The common step must run first: it stores the protocol name in flShPrt and sets the
            // names on af_info that the individual routines read back.
            relatedCommonCheck(af_info, this);
            relatedIndividualCheck(af_info, this);
        }catch(OutOfRangeException e){
            // Checking is switched off before rethrowing so the half-filled copy is not left in
            // validating mode.
            af_info.offCheck();
            throw e;
        }
        // The returned copy has checking off, so later setter calls on it store values without
        // validation.
        af_info.offCheck();
        return af_info;
    }

    /**
     *  FIdJFTTermTable setup after JFTTerm(Overall)
     */
    public void relatedCommonCheck(FdiTermInfo info, FdiTermInfo info2) throws OutOfRangeException {
        // Control
        info.setIsSkyCoop(info2.getIsSkyCoop());
        // info has checking on in getCheckFinishedInfo, so a null or wrong-length update date
        // throws here before anything else is copied beyond the SKY flag.
        info.setNewYmdhm(info2.getNewYmdhm());
        info.setLstYmdhm(info2.getLstYmdhm());
        info.setUpdCnt(info2.getUpdCnt());
        // String fields pass through FSystemUtil.convNull before reaching the setters, and the
        // setters' own checks then apply.
        info.setTermId(FSystemUtil.convNull(info2.getTermId()));
        info.setTermNm(FSystemUtil.convNull(info2.getTermNm()));
        info.setTermSNm(FSystemUtil.convNull(info2.getTermSNm()));
        info.setCompanyCd(FSystemUtil.convNull(info2.getCompanyCd()));
        // The model code is copied only when FPurchaseBit.isPurchase(64) is true; otherwise it is
        // left as the fresh instance holds it. The calendar ID below follows the same pattern with
        // the value 8.
        if(FPurchaseBit.isPurchase(64)){
            info.setModelCd(FSystemUtil.convNull(info2.getModelCd()));
        }
        info.setOffKbnByName(FSystemUtil.convNull(info2.getOffKbnByName()));
        info.setCnctKbnByName(FSystemUtil.convNull(info2.getCnctKbnByName()));
        // Kept in a local because the branch below compares it; it must be non-null there since
        // equals is called on it.
        String sndRcvKbn = info2.getSndRcvKbnByName();
        info.setSndRcvKbnByName(FSystemUtil.convNull(sndRcvKbn));
        info.setShGmStsByName(FSystemUtil.convNull(info2.getShGmStsByName()));
        // Writes the protocol name into this object's own flShPrt, not into info;
        // relatedIndividualCheck and the branch below read that field, so this line must run
        // before them.
        flShPrt = info2.getFlShPrtByName();
        info.setFlShPrtByName(FSystemUtil.convNull(flShPrt));
        info.setFlRtrKbnByName(FSystemUtil.convNull(info2.getFlRtrKbnByName()));
        if(FPurchaseBit.isPurchase(8)){
            info.setCalId(FSystemUtil.convNull(info2.getCalId()));
        }
        info.setAplStrYmd(FSystemUtil.convNull(info2.getAplStrYmd()));
        info.setAplEndYmd(FSystemUtil.convNull(info2.getAplEndYmd()));

        // For terminals that cannot send on ZTH, ZTP, ZBH, ZBP, JCA, TWX or NTH, the send-only
        // fields are cleared instead of being demanded.
        if( sndRcvKbn.equals("CANT_SEND") && 
            (flShPrt.equals("ZTH") ||
             flShPrt.equals("ZTP") ||
             flShPrt.equals("ZBH") ||
             flShPrt.equals("ZBP") ||
             flShPrt.equals("JCA") ||
             flShPrt.equals("TWX") ||
             flShPrt.equals("NTH")))
        {
            // The cast turns 0xFF into the byte -1, which setPriority treats as the null sentinel,
            // so this marks priority as null.
            info.setPriority((byte)0xFF);
            info.setEGrpId(null);
            // null cannot be a byte, so this resolves to the String overload, which records the
            // retry count as null; the retry interval call below works the same way.
            info.setMaxRetryCnt( null );
            info.setRsIntval( null );
        }
        else if(!isSkyCoop && flShPrt.equals("WEB")){
            // Uses this object's isSkyCoop rather than info's; in getCheckFinishedInfo the two
            // agree because info copied the flag from info2, which is this.
            info.setEGrpId( null );
            info.setEGrpId( null );
            info.setMaxRetryCnt( null );
            info.setRsIntval( null );
        }
        else if("CANT_SEND".equals(sndRcvKbn) && flShPrt.equals("JX_")){
            // JX_ terminals that cannot send get the same clearing as the WEB case, except that
            // priority is left untouched.
            info.setEGrpId( null );
            info.setEGrpId( null );
            info.setMaxRetryCnt( null );
            info.setRsIntval( null );
        //The other than the above
        }else{
            //EGrpId
            if(info2.getEGrpId() == null || info2.getEGrpId().length() == 0)
            {
                // In every other case the group ID is mandatory; the exception names this object,
                // not the copy.
                throw new OutOfRangeException(this,"EGRPID");
            }
            info.setEGrpId(FSystemUtil.convNull(info2.getEGrpId()));
            //Priority
            if(info2.getPriorityByName() == null || info2.getPriorityByName().length() == 0){
                // A missing or empty priority label defaults to NORMAL (1) instead of failing.
                info.setPriority(NORMAL);
            }
            else{
                info.setPriorityByName(FSystemUtil.convNull(info2.getPriorityByName()));
            }

            //MaxRetryCnt
            if(info2.getMaxRetryCntByString() == null || info2.getMaxRetryCntByString().length() == 0
                 || info2.getMaxRetryCntByString().endsWith("-"))
            {
                // A retry count that is missing, empty or ending in "-" is rejected here rather
                // than being turned into null by setMaxRetryCnt.
                throw new OutOfRangeException(this,"MAXRETRYCNT");

            }
            info.setMaxRetryCnt(FSystemUtil.convNull(info2.getMaxRetryCntByString()));
            //RsIntval
            if(info2.getRsIntvalByString() == null || info2.getRsIntvalByString().length() == 0)
            {
                throw new OutOfRangeException(this,"RSINTVAL");

            }
            // The retry interval is mandatory in this branch; once present, setRsIntval parses it
            // and applies the 0 to 9999 range.
            info.setRsIntval(FSystemUtil.convNull(info2.getRsIntvalByString()));
        }

        //TelSub
        info.setTelSub(FSystemUtil.convNull(info2.getTelSub()));
    }

    /**
     * FdJFTTermTable setting done after JFTTerm(Individual)
     */
    private void relatedIndividualCheck(FdiTermInfo info, FdiTermInfo info2) throws OutOfRangeException {

        //ZG-NET related
        if( flShPrt.equals("ZTH") ||
            flShPrt.equals("ZTP") ||
            flShPrt.equals("ZBH") ||
            flShPrt.equals("ZBP") )
        {
            // Dispatches on the protocol name stored by relatedCommonCheck; protocols not named in
            // these branches get no individual fields copied.
            relatedCheck4ZGN(info, info2);
        }
        //JCA or TWX
        else if(    flShPrt.equals("JCA") ||
                    flShPrt.equals("TWX") )
        {
            // JCA and TWX share one routine, which later splits them by telephone versus IP
            // addressing.
            relatedCheck4JCA(info, info2);
        }
        //N Tuning related
        else if( flShPrt.equals("NTH") ){
            // NTH has its own routine; other protocols fall through with no individual copy.
            relatedCheck4NTLA(info, info2);
        }
    }

    /**
     * FdJFTTermTable set-up after JFTTerm ( For ZG-NET)
     */
    private void relatedCheck4ZGN(FdiTermInfo info, FdiTermInfo info2) throws OutOfRangeException {
        // Both names are read back from info, where relatedCommonCheck has already set them, and
        // the local flShPrt hides the field of the same name inside this method.
        String sndRcvKbn = info.getSndRcvKbnByName();
        String flShPrt = info.getFlShPrtByName();

        try{
            // Terminals that can send must supply a send password of exactly 12 characters; for
            // example "abc" has length 3 and is rejected.
            if(!sndRcvKbn.equals("CANT_SEND")){
                //SndPswd
                String pw_str = info2.getSndPswd();
                if(pw_str == null || pw_str.length() == 0 || pw_str.length() != LEN_SNDPSWD){
                    throw new OutOfRangeException(this,"SNDPSWD");
                }
                info.setSndPswd(FSystemUtil.convNull(pw_str));
            }
            else{
                // When sending is impossible the send password is recorded as null.
                info.setSndPswd(null);
            }
            if(!sndRcvKbn.equals("CANT_RECEIVE")){
                //RcvPswd
                String pw_str = info2.getRcvPswd();
                if(pw_str == null || pw_str.length() == 0  || pw_str.length() != LEN_RCVPSWD){
                    throw new OutOfRangeException(this,"RCVPSWD");
                }
                info.setRcvPswd(FSystemUtil.convNull(pw_str));
            }
            else{
                // When receiving is impossible the receive password is set to an empty string
                // rather than null, so it is flagged as present.
                info.setRcvPswd("");
            }

            // BlockLen
            if(info2.getBlockLenByString() == null || info2.getBlockLenByString().length() == 0)
            {
                // The block length is mandatory for ZG-NET; once present, setBlockLen applies the
                // 0 to 99999 range.
                throw new OutOfRangeException(this,"BLOCKLEN");
            }
            info.setBlockLen(FSystemUtil.convNull(info2.getBlockLenByString()));
            // RsndFlmKbn
            info.setRsndFlmKbnByName( FSystemUtil.convNull(
                  info2.getRsndFlmKbnByName()) );

            //CntpCntrCd
            if( info2.getCntpCntrCd() == null || info2.getCntpCntrCd().length() == 0 ){
                // Both center codes are mandatory for every ZG-NET protocol, regardless of send or
                // receive ability.
                throw new OutOfRangeException(this,"CNTPCNTRCD");
            }
            info.setCntpCntrCd(FSystemUtil.convNull(info2.getCntpCntrCd()));
            //ThisCntrCd
            if( info2.getThisCntrCd() == null || info2.getThisCntrCd().length() == 0 ){
                throw new OutOfRangeException(this,"THISCNTRCD");
            }
            info.setThisCntrCd(FSystemUtil.convNull(info2.getThisCntrCd()));
            info.setFlEstKbnByName(FSystemUtil.convNull(
                  info2.getFlEstKbnByName()));
            // TrnspKbn
            info.setTrnspKbnByName(FSystemUtil.convNull(
                  info2.getTrnspKbnByName()));
            // RsndUntKbn
            info.setRsndUntKbnByName(FSystemUtil.convNull(
                  info2.getRsndUntKbnByName()));
            // ZBH and ZTH copy the terminal change setting and require it; ZBP and ZTP ignore the
            // source and force NOT_CHANGE.
            if(flShPrt.equals("ZBH") || flShPrt.equals("ZTH")){
                // MdChgKbn
                if(info2.getMdChgKbnByName() == null){
                    throw new OutOfRangeException(this,"MDCHGKBN");
                }
                info.setMdChgKbnByName( FSystemUtil.convNull(
                      info2.getMdChgKbnByName()));
            }else if(flShPrt.equals("ZBP") || flShPrt.equals("ZTP")){
                // The constant label is converted to its code "1" through mdChgKbnItems.
                info.setMdChgKbnByName( STR_NOT_CHANGE );
            }

            //Multiplex depends on the file ending unit
            if(info.getFlEstKbnByName() == STR_SESSION_UNIT ){
                //Multiplex(NOT_PERMIT)
                info.setMultiSesByName(STR_NOT_PERMIT);
            }else if(info.getFlEstKbnByName() == STR_FILE_UNIT ){
                //Multiplex
                if(info2.getMultiSesByName() == null){
                    throw new OutOfRangeException(this,"MULTISES");
                }
                info.setMultiSesByName( FSystemUtil.convNull(
                      info2.getMultiSesByName()) );
            }

            if( (flShPrt.equals("ZBH") || flShPrt.equals("ZBP"))){
                //IP is reset
                info.setIpAdr(null);
                // ZBH and ZBP use telephone addressing, so both IP addresses are cleared before
                // the telephone fields are handled.
                info.setIpAdr2(null);
                if(!sndRcvKbn.equals("CANT_SEND")){
                    // ZBH copies multiple-file support from the source; ZBP stores "0" directly,
                    // which makes the modChg test below always clear the format change field.
                    if(flShPrt.equals("ZBH") ){
                        //Multiple File Send Supported
                        info.setMltFlKbnByName(FSystemUtil.convNull(
                              info2.getMltFlKbnByName()));
                    }else{
                        //ZBP 
                        info.setMltFlKbn("0");
                    }
                    //Check if Multiple file send is supported or not
                    if(info.isMultiFileSupported()){
                        // The format change setting is copied only when multiple-file sending is
                        // supported, and cleared otherwise.
                        info.setModChgByName(FSystemUtil.convNull(
                              info2.getModChgByName()));
                    }else{
                        info.setModChg(null);
                    }
                    //Tel is check
                    if(info2.getTel() == null || info2.getTel().length() == 0){
                        // A sending ZBH or ZBP terminal must have a main telephone number; the
                        // backup number is copied without a presence check.
                        throw new OutOfRangeException(this,"TEL");
                    }
                    info.setTel(FSystemUtil.convNull(info2.getTel()));
                    info.setTel2(FSystemUtil.convNull(info2.getTel2()));
                }else{
                    // A terminal that cannot send on ZBH or ZBP has all of its send-side
                    // addressing and file options cleared.
                    info.setMltFlKbn(null);
                    info.setModChg(null);
                    info.setTel(null);
                    info.setTel2(null);
                }
            }

            else if( (flShPrt.equals("ZTH") || flShPrt.equals("ZTP"))){
                //Tel is reset
                info.setTel(null);
                info.setTel2(null);
                // ZTH and ZTP mirror the ZBH and ZBP logic with IP addresses in place of telephone
                // numbers: telephone fields are cleared and a main IP address is required when
                // sending.
                if(!sndRcvKbn.equals("CANT_SEND")){
                    if(flShPrt.equals("ZTH") ){
                        //Multiple File Send Supported
                        info.setMltFlKbnByName(FSystemUtil.convNull(
                              info2.getMltFlKbnByName()));
                    }else{
                        //ZTP 
                        info.setMltFlKbn("0");
                    }
                    //Check if Multiple file send is supported or not
                    if(info.isMultiFileSupported()){
                        info.setModChgByName(FSystemUtil.convNull(
                              info2.getModChgByName()));
                    }else{
                        info.setModChg(null);
                    }
                    //IP is check
                    if(info2.getIpAdr() == null || info2.getIpAdr().length() == 0){
                        // A sending ZTH or ZTP terminal must have a main IP address; the backup
                        // address is copied without a presence check.
                        throw new OutOfRangeException(this,"IPADR");
                    }
                    info.setIpAdr(FSystemUtil.convNull(
                          FSystemUtil.convNull(info2.getIpAdr())));
                    info.setIpAdr2(FSystemUtil.convNull(
                          FSystemUtil.convNull(info2.getIpAdr2())));
                }else{
                    info.setMltFlKbn(null);
                    info.setModChg(null);
                    info.setIpAdr(null);
                    info.setIpAdr2(null);
                }

                // The security mode is always copied for ZTH and ZTP, but the security detail
                // fields below are copied only when that mode is "1".
                info.setZgnSecMode( FSystemUtil.convNull( info2.getZgnSecMode() ) );
                // Security communication is valid
                if( "1".equals( info2.getZgnSecMode() ) ){
                    //Security Communication
                    info.setZgnSecProt( FSystemUtil.convNull( info2.getZgnSecProt() ) );
                    //Outbound File Encryption SSL
                    info.setKsZgnSsl( FSystemUtil.convNull( info2.getKsZgnSsl() ) );
                    //Client Private Key Password
                    String clKsPwStr = FSystemUtil.convNull( info2.getClKsPw() );
                    // With the outbound encryption code "0", the client key password is copied as
                    // it is, subject only to the setter's 32-character limit.
                    if( "0".equals( info2.getKsZgnSsl() ) ){
                        info.setClKsPw( clKsPwStr );
                    }else{
                        if( clKsPwStr == null ){
                            // A missing client key password is rejected for the codes "P" and "T",
                            // stored as null for "C", and left unset for any other code.
                            if( "P".equals( info2.getKsZgnSsl() ) 
                                    || "T".equals( info2.getKsZgnSsl() ) ){
                                throw new OutOfRangeException(
                                        FrRes.get("db.FdJFTTermTable").getValue("CLKSPW") + "(" + FrRes.get("db.FdJFTTermTable").getValue("CLCER") + ")");
                            }else if( "C".equals( info2.getKsZgnSsl() ) ){
                                // clKsPwStr is null on this path, so this records the client key
                                // password as null.
                                info.setClKsPw( clKsPwStr );
                            }
                        }else{
                            // Checking for input string (at least 3 and at most 32 characters in length)
                            if( clKsPwStr.length() < 3
                                    || clKsPwStr.length() > LEN_CLKSPW){
                                // A present client key password must be 3 to 32 characters: "ab"
                                // fails, "abc" passes, and 33 characters fail.
                                throw new OutOfRangeException(
                                        FrRes.get("db.FdJFTTermTable").getValue("CLKSPW") + "(" + FrRes.get("db.FdJFTTermTable").getValue("CLCER") + ")");
                            }
                            info.setClKsPw( clKsPwStr );
                        }
                    }
                    //Outbound certificate check
                    info.setZgnSslVldHst( FSystemUtil.convNull( info2.getZgnSslVldHst() ) );
                    //Incoming File Encryption SSL
                    info.setTsZgnSsl( FSystemUtil.convNull( info2.getTsZgnSsl() ) );
                    //Server Private Key Password
                    String srvKsPwStr = FSystemUtil.convNull( info2.getSrvKsPw() );
                    // The server key password is optional, but when present it must be 3 to 32
                    // characters, the same bounds as the client key password.
                    if( srvKsPwStr != null ){
                        // Checking for input string (at least 3 and at most 32 characters in length)
                        if( srvKsPwStr.length() < 3 
                                || srvKsPwStr.length() > LEN_SRVKSPW){
                            throw new OutOfRangeException(
                                    FrRes.get("db.FdJFTTermTable").getValue("SRVKSPW") + "(" + FrRes.get("db.FdJFTTermTable").getValue("SRVCER") + ")");
                        }
                    }
                    // Runs whether or not a password was given, so a missing one is recorded as
                    // null.
                    info.setSrvKsPw( FSystemUtil.convNull( srvKsPwStr ) );
                }
            }
        }catch(OutOfRangeException e)
        {
            //Control of an error
            throw e;
        }
    }

    /**
     *  FdJFTTermTable set-up after JFTTerm (For JCA and TWX)
     */
    private void relatedCheck4JCA(FdiTermInfo info, FdiTermInfo info2) throws OutOfRangeException {
        // Names are read back from info; the status name decides the end-request handling further
        // down.
        String sndRcvKbn = info.getSndRcvKbnByName();
        String flShPrt = info.getFlShPrtByName();
        String shGmSts = info.getShGmStsByName();

        try{
            if(!sndRcvKbn.equals("CANT_SEND")){
                //SndPswd
                int plen = 6;
                String pw_str = info2.getSndPswd();
                // An empty or missing send password becomes six spaces, and a longer one than six
                // characters is rejected.
                if(pw_str == null || pw_str.length() == 0){
                    // Six spaces pass setSndPswd's 12-character limit, so the field is flagged
                    // present but blank.
                    info.setSndPswd("      ");
                }
                else if( pw_str.length() > plen){
                    throw new OutOfRangeException(this,"SNDPSWD");
                }
                else{
                    // Pads on the right to six characters, so "abc" is stored as "abc" followed by
                    // three spaces.
                    for(int i=pw_str.length(); i<plen; i++){
                        pw_str = pw_str + " ";
                    }
                    info.setSndPswd(FSystemUtil.convNull(pw_str));
                }
            }
            else{
                info.setSndPswd(null);
            }
            if(!sndRcvKbn.equals("CANT_RECEIVE")){
                //RcvPswd
                int plen = 6;
                String pw_str = info2.getRcvPswd();
                if(pw_str == null || pw_str.length() == 0){
                    info.setRcvPswd("      ");
                }
                else if( pw_str.length() > plen){
                    throw new OutOfRangeException(this,"RCVPSWD");
                }
                else{
                    for(int i=pw_str.length(); i<plen; i++){
                        pw_str = pw_str + " ";
                    }
                    info.setRcvPswd(FSystemUtil.convNull(pw_str));
                }
            }
            else{
                // As in the ZG-NET path, a terminal that cannot receive gets an empty receive
                // password rather than null.
                info.setRcvPswd("");
            }

            // BlockLen 
            if(info2.getBlockLenByString() == null || info2.getBlockLenByString().length() == 0)
            {
                // The block length is mandatory for JCA and TWX.
                throw new OutOfRangeException(this,"BLOCKLEN");
            }
            info.setBlockLen(FSystemUtil.convNull(
                  info2.getBlockLenByString()));
            // RsndFlmKbn
            info.setRsndFlmKbnByName( FSystemUtil.convNull(
                  info2.getRsndFlmKbnByName()) );
            //CntpCd
            String setStr = null;
            // Both partner codes are padded to eight characters the same way the passwords are
            // padded to six.
            int setLen = 8;
            if((setStr = info2.getCntpCd()) == null || setStr.length() == 0){
                // A missing or empty partner code becomes eight spaces; a code longer than eight
                // characters is rejected.
                info.setCntpCd("        ");
            }
            else if( setStr.length() > setLen){
                throw new OutOfRangeException(this,"CNTPCD");
            }
            else{
                // For example "AB12" becomes "AB12" followed by four spaces.
                for(int i=setStr.length(); i<setLen; i++){
                    setStr = setStr + " ";
                }
                info.setCntpCd(FSystemUtil.convNull(setStr));
            }
            //CntrCd
            if((setStr = info2.getCntrCd()) == null || setStr.length() == 0){
                info.setCntrCd("        ");
            }
            else if( setStr.length() > setLen){
                throw new OutOfRangeException(this,"CNTRCD");
            }
            else{
                for(int i=setStr.length(); i<setLen; i++){
                    setStr = setStr + " ";
                }
                info.setCntrCd(FSystemUtil.convNull(setStr));
            }
            //DataCnt2
            if(info2.getDataCnt2ByName() == null){
                // Both data count settings are mandatory here, checked by their labels before the
                // labels are converted back to codes.
                throw new OutOfRangeException(this,"DATACNT2");
            }
            info.setDataCnt2ByName(FSystemUtil.convNull(
                  info2.getDataCnt2ByName()));

            // RsndUntKbn
            info.setRsndUntKbnByName(FSystemUtil.convNull(
                  info2.getRsndUntKbnByName()));

            //DataCnt
            if(info2.getDataCntByName() == null){
                // DATACNT must be present; its label is converted to one of the five two-digit
                // codes.
                throw new OutOfRangeException(this,"DATACNT");
            }
            info.setDataCntByName(FSystemUtil.convNull(
                  info2.getDataCntByName()));

            // TrnspKbn
            info.setTrnspKbnByName(STR_NOT_TRANSPARENCE);

            //Multiplex
            String wstr = null;
            // Multiplex is mandatory here, and the label read from info2 is reused below to derive
            // the file ending unit.
            if((wstr = info2.getMultiSesByName()) == null){
                throw new OutOfRangeException(this,"MULTISES");
            }
            info.setMultiSesByName(FSystemUtil.convNull(wstr));

            //File ending unit depends on the multiplex
            if(STR_PERMIT.equals(wstr)){
                // Only the PERMIT label gives FILE_UNIT; NOT_PERMIT, and any other label, gives
                // SESSION_UNIT.
                info.setFlEstKbnByName(STR_FILE_UNIT);
            }
            else{
                info.setFlEstKbnByName(STR_SESSION_UNIT);
            }

            //EdReqKbn
            if(info2.getEdReqKbnByName() == null){
                // The end-request label is mandatory even when the status name then forces
                // CUT_LINE; for a status name other than the three tested below, the field is not
                // set here.
                throw new OutOfRangeException(this,"EDREQKBN");
            }
            // A status of CANT_RECEIVE_GYOMU ignores the source value and always stores CUT_LINE.
            if("CANT_RECEIVE_GYOMU".equals(shGmSts) ){     //TX mode
                info.setEdReqKbnByName(STR_CUT_LINE);
            }
            else if( "CANT_SEND_GYOMU".equals(shGmSts) || "CAN_GYOMU".equals(shGmSts) ){     //RV mode
                info.setEdReqKbnByName(FSystemUtil.convNull(info2.getEdReqKbnByName()));
            }

            if(!sndRcvKbn.equals("CANT_SEND")){

                // JCA requires a main telephone number and clears the IP addresses; TWX requires a
                // main IP address and clears the telephone numbers.
                if(flShPrt.equals("JCA")){
                    //Tel
                    if(info2.getTel() == null || info2.getTel().length() == 0){
                        throw new OutOfRangeException(this,"TEL");
                    }
                    info.setTel(FSystemUtil.convNull(info2.getTel()));
                    info.setTel2(FSystemUtil.convNull(info2.getTel2()));

                    info.setIpAdr( null );
                    info.setIpAdr2( null );
                //TWX
                }else{
                    //IPADR
                    if(info2.getIpAdr() == null ||
                       info2.getIpAdr().length() == 0)
                    {
                        // Only the main IP address is mandatory; the backup is copied as given.
                        throw new OutOfRangeException(this,"IPADR");
                    }
                    info.setIpAdr(
                          FSystemUtil.convNull( info2.getIpAdr() ));
                    info.setIpAdr2(
                          FSystemUtil.convNull( info2.getIpAdr2() ));

                    info.setTel(null);
                    info.setTel2(null);
                }

            }
            else{
                // A terminal that cannot send keeps no addressing of either kind.
                info.setTel( null );
                info.setTel2( null );
                info.setIpAdr( null );
                info.setIpAdr2( null );
            }

        }catch(OutOfRangeException e)
        {
            //Control of an error
            throw e;
        }
    }


    /**
     * FdJFTTermTable set-up after JFTTerm ( For N tuning structure)
     */
    private void relatedCheck4NTLA(FdiTermInfo info, FdiTermInfo info2) throws OutOfRangeException {
        // Only the send/receive name is needed here; protocol-specific values below are fixed for
        // NTH.
        String sndRcvKbn = info.getSndRcvKbnByName();

        try{
            // BlockLen
            if(info2.getBlockLenByString() == null ||
               info2.getBlockLenByString().length() == 0)
            {
                // The block length is mandatory for NTH as well.
                throw new OutOfRangeException(this,"BLOCKLEN");
            }
            info.setBlockLen(FSystemUtil.convNull(
                  info2.getBlockLenByString()));

            //MltFlKbn
            info.setMltFlKbnByName(FSystemUtil.convNull(info2.getMltFlKbnByName()));

            // ModChg
            info.setModChgByName(FSystemUtil.convNull(
                  info2.getModChgByName()));

            info.setFlEstKbnByName(FSystemUtil.convNull(info2.getFlEstKbnByName()));
            // NTH fixes the retransmission unit to FILE, transparency to TRANSPARENCE and
            // multiplex to NOT_PERMIT, whatever the source holds.
            info.setRsndUntKbnByName(STR_FILE);
            info.setTrnspKbnByName(STR_TRANSPARENCE);
            info.setMultiSesByName(STR_NOT_PERMIT);

            //NtlaCd
            if(info2.getNtlaCd() == null || info2.getNtlaCd().length() == 0){
                // The NTH code is mandatory for this protocol.
                throw new OutOfRangeException(this,"NTLACD");
            }
            info.setNtlaCd(FSystemUtil.convNull(info2.getNtlaCd()));


            // A sending NTH terminal needs a main telephone number; a terminal that cannot send
            // has both telephone numbers cleared.
            if(!sndRcvKbn.equals("CANT_SEND")){
                //Tel
                if(info2.getTel() == null || info2.getTel().length() == 0){
                    throw new OutOfRangeException(this,"TEL");
                }
                info.setTel(FSystemUtil.convNull(info2.getTel()));
                info.setTel2(FSystemUtil.convNull(info2.getTel2()));
            }
            else{
                info.setTel( null );
                info.setTel2( null );
            }

        }catch(OutOfRangeException e)
        {
            //Control of an error
            throw e;
        }
    }

    /**
     * Defines SKY-coordinated terminal or not
     @param bool true:SKY-coordinated terminal , false:Not SKY-coordinated terminal SkyCoop
     *                 
     */
    public void setIsSkyCoop(boolean bool){ isSkyCoop = bool; }

    /**
     * Identifies SKY-coordinated terminal or not
     @return true:SKY-coordinated terminal , false:Not SKY-coordinated terminal SkyCoop
     *                 
     */
    public boolean getIsSkyCoop(){return isSkyCoop;}

    /**
     * Obtains name space
     * @return Name space
     */
    @Override
    @JsonIgnore
    public String getNameSpace() {
        // Matches the resource group db.FdJFTTermTable that the key password errors read their
        // labels from.
        return "FdJFTTermTable";
    }
	
	@JsonIgnore
	private static FdiInfoItem[] getCmpItem( String comp ){
		// Builds a code table from a resource entry at class initialisation; the SECPROT, KSCSMIME
		// and KSSSMIME fields call it.
		Vector items = new Vector();
		// Reads one comma-separated entry from the resource group db.listItem.TermZgnInfoListItem,
		// keyed by the requested name.
		String value = FrRes.getValue( "db.listItem.TermZgnInfoListItem", comp );
		String[] strArray = value.split( "," );
		// Starts at index 1, so the first comma-separated element is always skipped; for a value
		// shaped like "x,A:Alpha,B:Beta" the items are A with Alpha and B with Beta.
		for( int i = 1; i < strArray.length; i++ ) {
			// Requires a colon after at least one character, so elements with no colon or with a
			// leading colon are dropped. Only the text before the first colon and the text up to
			// the next colon are used.
			if( strArray[i].indexOf( ":" ) > 0 ) {
				String[] item = strArray[i].split(":");
                items.add( new FdiInfoItem( item[0], item[1] ) );
			}
		}
		// Keeps the order the elements appear in the resource; an entry with no usable elements
		// gives an empty array, which makes any checked code fail validation.
		return (FdiInfoItem[]) items.toArray( new FdiInfoItem[0] );
	}
}
