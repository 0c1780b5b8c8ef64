/*
 * Holds one session and file management record as a bean: public fields, a named null flag for
 * each, and setter/getter pairs that check ranges, lengths and code lists before storing. Every
 * setter clears or sets the flag through the inherited setNull, and every getter asks isNull
 * first, returning null for strings, 0 for most numbers, 1 for msgFrom and -1 for msgTo when the
 * field is unset. Validation runs only while the inherited isCheck() returns true. Code lists are
 * static FdiInfoItem tables wrapped in FdiInfoItems instances that exist only between addItems and
 * removeItems. Jackson annotations make most numeric fields appear in JSON as strings.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 *  ファイル管理情報クラス
 */

public class FdiSesMngInfo extends FdiFileKeyInfo {

    /**
     * Fixes the serialization version identifier; streams written with a different value fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = 7738076157221962972L;

    /**
     * All fields are public, but every getter consults the named null flag first, so assigning a
     * field directly without its setter leaves the flag as it was and the getter may still report
     * the unset default.
     */
    public int cmLTxtSum;
    
    /**
     * The four processing timestamps are plain text; their checked setters accept exactly 17
     * characters (the LEN_ constants) or an empty string, and nothing parses the content.
     */
    public String sStrYmdhmsm = null;
    public String sEndYmdhmsm = null;
    public String cStrYmdhmsm = null;
    public String cEndYmdhmsm = null;
    public String endCd = null;
    public String endCdDtl = null;
    public String rslt = null;
    public String bCmRsndKbn = null;
    /**
     * The text and record numbers from here to thisRecSum each accept 0 to 9,999,999 when checked,
     * the largest seven-digit value, matching their LEN_ constants of 7.
     */
    public int strTxtNo;
    public int endTxtNo;
    public int fromTxtNo;
    public int toTxtNo;
    /**
     * Unlike the other counters, getMsgFrom reports 1 and getMsgTo reports -1 while these fields
     * are unset.
     */
    public int msgFrom;
    public int msgTo;
    public int thisTxtSum;
    public int thisRecSum;
    
    /**
     * Checked range is 0 to 99,999,999, the largest eight-digit value, matching LEN_UPDCNT.
     */
    public int updCnt;
    public String strYmdhm = null;
    public String regHm = null;
    /**
     * Holds one of the nine two-digit priority codes such as NORMAL_NORMAL (11); setStrPrrt(byte)
     * rejects anything else when checking is on.
     */
    public byte strPrrt;
    public String strDrcKbn = null;
    public String gmId = null;
    public String gmYmd = null;
    /**
     * Checked range is 0 to 99, the two digits of LEN_SMNO.
     */
    public byte smNo;
    public String shGmKbn = null;
    public String flKbn = null;
    public String svYmdh = null;
    public String phsFlNm = null;
    public String bCmFlSts = null;
    public int phsRecCnt;
    public int dRecCnt;
    public int prtRecSum;
    /**
     * A long because the checked range reaches 9,999,999,999 (ten digits, LEN_FLSIZE), which is
     * beyond the int range.
     */
    public long flSize;
    public String rsndKbn = null;
    /**
     * Checked range is -2 to 99, the only counter here whose checked range allows negative values.
     */
    public byte retryLCnt;
    public String rsndYmdhm = null;
    public String reSchKbn = null;
    public String eGrpId = null;
    public String comAoNm = null;
    public String prsSts = null;
    public String comSts = null;
    public String flSts = null;
    public String ztPrtFlNm = null;
    public String jcaCd = null;
    public String comCnt = null;
    public String cmpKbn = null;
    public String rcdKbn = null;
    /**
     * A short because the checked range is 0 to 9999 (four digits, LEN_TEXTLEN).
     */
    public short textLen;

    /**
     * UPDCNT 項目長
     */
    public static final int LEN_UPDCNT = 8;
    /**
     * STRYMDHM 項目長
     */    
    public static final int LEN_STRYMDHM = 12;
    /**
     * REGHM 項目長
     */    
    public static final int LEN_REGHM = 4;
    /**
     * STRPRRT 項目長
     */    
    public static final int LEN_STRPRRT = 2;
    /**
     * GMID 項目長
     */    
    public static final int LEN_GMID = 12;
    /**
     * GMYMD 項目長
     */    
    public static final int LEN_GMYMD = 8;
    /**
     * SMNO 項目長
     */    
    public static final int LEN_SMNO = 2;
    /**
     * AFTSVDCNT 項目長
     */    
    public static final int LEN_AFTSVDCNT = 3;
    /**
     * PHSFLNM 項目長
     */    
    public static final int LEN_PHSFLNM = 256;
    /**
     * PHSRECCNT 項目長
     */    
    public static final int LEN_PHSRECCNT = 8;
    /**
     * DRECCNT 項目長
     */    
    public static final int LEN_DRECCNT = 8;
    /**
     * PRTRECSUM 項目長
     */    
    public static final int LEN_PRTRECSUM = 8;
    /**
     * FLSIZE 項目長
     */    
    public static final int LEN_FLSIZE = 10;
    /**
     * RETRYLCNT 項目長
     */    
    public static final int LEN_RETRYLCNT = 2;
    /**
     * RSNDYMDHM 項目長
     */    
    public static final int LEN_RSNDYMDHM = 12;
    /**
     * RESCHKBN 項目長
     */    
    public static final int LEN_RESCHKBN = 2;
    /**
     * ALTEGRPID 項目長
     */    
    public static final int LEN_ALTEGRPID = 12;
    /**
     * COMAONM 項目長
     */    
    public static final int LEN_COMAONM = 50;
    /**
     * ZTPRRFLNM 項目長
     */    
    public static final int LEN_ZTPRRFLNM = 24;
    /**
     * JCACD 項目長
     */    
    public static final int LEN_JCACD = 2;
    /**
     * RCDKBN 項目長
     */    
    public static final int LEN_RCDKBN = 1;
    /**
     * TEXTLEN 項目長
     */    
    public static final int LEN_TEXTLEN = 4;
    /**
     * CMLTXTSUM 項目長
     */    
    public static final int LEN_CMLTXTSUM = 8;
    /**
     * SSTRYMDHMSM 項目長
     */    
    public static final int LEN_SSTRYMDHMSM = 17;
    /**
     * SENDYMDHMSM 項目長
     */    
    public static final int LEN_SENDYMDHMSM = 17;
    /**
     * CSTRYMDHMSM 項目長
     */    
    public static final int LEN_CSTRYMDHMSM = 17;
    /**
     * CENDYMDHMSM 項目長
     */    
    public static final int LEN_CENDYMDHMSM = 17;
    /**
     * ENDCD 項目長
     */    
    public static final int LEN_ENDCD = 2;
    /**
     * CDDTL 項目長
     */    
    public static final int LEN_CDDTL = 20;
    /**
     * RSLT 項目長
     */    
    public static final int LEN_RSLT = 2;
    /**
     * ZTPRTFLNM 項目長
     */    
    public static final int LEN_ZTPRTFLNM = 24;
    /**
     * SVYMDH 項目長
     */    
    public static final int LEN_SVYMDH = 10;
    /**
     * STRTXTNO 項目長
     */    
    public static final int LEN_STRTXTNO = 7;
    /**
     * ENDTXTNO 項目長
     */    
    public static final int LEN_ENDTXTNO = 7;
    /**
     * FROMTXTNO 項目長
     */    
    public static final int LEN_FROMTXTNO = 7;
    /**
     * TOTXTNO 項目長
     */    
    public static final int LEN_TOTXTNO = 7;
    /**
     * MSGFROM 項目長
     */    
    public static final int LEN_MSGFROM = 7;
    /**
     * MSGTO 項目長
     */    
    public static final int LEN_MSGTO = 7;
    /**
     * THISTXTSUM 項目長
     */    
    public static final int LEN_THISTXTSUM = 7;
    /**
     * THISRECSUM 項目長
     */    
    public static final int LEN_THISRECSUM = 7;

    // NORMAL = 普通
    public static final byte NORMAL_NORMAL = 11;
    /**
     * Each priority code is two digits built from NORMAL = 1, MIDDLE = 2 and EXPRESS = 3, the
     * first word giving the tens digit and the second the units digit; for example MIDDLE_EXPRESS
     * is 2 × 10 + 3 = 23.
     */
    public static final byte NORMAL_MIDDLE = 12;
    public static final byte NORMAL_EXPRESS = 13;
    public static final byte MIDDLE_NORMAL = 21;
    public static final byte MIDDLE_MIDDLE = 22;
    public static final byte MIDDLE_EXPRESS = 23;
    public static final byte EXPRESS_NORMAL = 31;
    public static final byte EXPRESS_MIDDLE = 32;
    public static final byte EXPRESS_EXPRESS = 33;

    // 種別区分
    public static final String TERMINAL = "T"; 
    /**
     * isTermAct and isCenterAct compare the stored strDrcKbn against these one-letter codes.
     */
    public static final String CENTER = "C";
    public static final String STR_TERMINAL = "TERMINAL";
    public static final String STR_CENTER = "CENTER";
    /**
     * Pairs each code with its display name; addItems wraps this table in strDrcKbnItems, which
     * setStrDrcKbn uses for its membership check and the ByName methods use for lookups in both
     * directions.
     */
    public static final FdiInfoItem[] STRDRCKBN = {
        new FdiInfoItem(TERMINAL, STR_TERMINAL),
        new FdiInfoItem(CENTER, STR_CENTER)
    };
    /**
     * Stays null until addItems runs and becomes null again after removeItems; the checked setter
     * skips its list test while this is null.
     */
    private FdiInfoItems strDrcKbnItems;

  //交換業務区分
    public static final String RECEIVE = "S"; 
    /**
     * The receive code is "S" and the send code is "H"; isSGyom tests for RECEIVE and isHGyom for
     * SEND.
     */
    public static final String SEND = "H";
    public static final String STR_RECEIVE = "RECEIVE";
    public static final String STR_SEND = "SEND";
    public static final FdiInfoItem[] SHGMKBN = {
        new FdiInfoItem(RECEIVE, STR_RECEIVE),
        new FdiInfoItem(SEND, STR_SEND)
    };
    /**
     * Built from SHGMKBN in addItems; setShGmKbnByName and getShGmKbnByName dereference it without
     * a null test, so they need addItems to have run.
     */
    private FdiInfoItems shGmKbnItems;

  //ファイル種別
    public static final String KOBETSU_FILE = "HK";
    /**
     * Two-letter file kinds: the H-prefixed entries and the S-prefixed entries form two groups of
     * the six codes that setFlKbn accepts under checking.
     */
    public static final String DOUHO_SESSION = "HD";
    public static final String PHYS_MERGE_FILE = "HM";
    public static final String LOGI_MERGE_SESSION = "HL";
    public static final String CENTER_SESSION = "SC";
    public static final String TERM_SESSION = "ST";
    public static final String STR_KOBETSU_FILE = "KOBETSU_FILE";
    public static final String STR_DOUHO_SESSION = "DOUHO_SESSION";
    public static final String STR_PHYS_MERGE_FILE = "PHYS_MERGE_FILE";
    public static final String STR_LOGI_MERGE_SESSION = "LOGI_MERGE_SESSION";
    public static final String STR_CENTER_SESSION = "CENTER_SESSION";
    public static final String STR_TERM_SESSION = "TERM_SESSION";
    /**
     * Six entries, one for each code constant above, in the same order; flKbnItems is built from
     * this array.
     */
    public static final FdiInfoItem[] FLKBN = {
        new FdiInfoItem(KOBETSU_FILE, STR_KOBETSU_FILE),
        new FdiInfoItem(DOUHO_SESSION, STR_DOUHO_SESSION),
        new FdiInfoItem(PHYS_MERGE_FILE, STR_PHYS_MERGE_FILE),
        new FdiInfoItem(LOGI_MERGE_SESSION, STR_LOGI_MERGE_SESSION),
        new FdiInfoItem(CENTER_SESSION, STR_CENTER_SESSION),
        new FdiInfoItem(TERM_SESSION, STR_TERM_SESSION)
    };
    private FdiInfoItems flKbnItems;
  //対局管理ファイルステータス
    public static final String COM_FILE_NOT_SEND = "0";
    /**
     * The display strings in this group are the same digits as the codes, unlike the other tables,
     * which pair a code with an English name.
     */
    public static final String COM_FILE_SEND = "1"; 
    public static final String COM_FILE_RECEIVE = "2";
    public static final String STR_COM_FILE_NOT_SEND = "0";
    public static final String STR_COM_FILE_SEND = "1";
    public static final String STR_COM_FILE_RECEIVE = "2";
    /**
     * Used only to build bCmFlStsItems; setBCmFlSts checks length alone (up to 256), not
     * membership in this table.
     */
    public static final FdiInfoItem[] BCMFLSTS = {
        new FdiInfoItem(COM_FILE_NOT_SEND, STR_COM_FILE_NOT_SEND),
        new FdiInfoItem(COM_FILE_SEND, STR_COM_FILE_SEND),
        new FdiInfoItem(COM_FILE_RECEIVE, STR_COM_FILE_RECEIVE)
    };
    private FdiInfoItems bCmFlStsItems;
    
  //再送区分
    public static final String NOT_RESEND = "0"; 
    /**
     * The same two codes serve both rsndKbn and bCmRsndKbn; BCMRSNDKBN further down reuses these
     * constants in its own table.
     */
    public static final String RESEND = "R";
    public static final String STR_NOT_RESEND = "NOT_RESEND";
    public static final String STR_RESEND = "RESEND";
    public static final FdiInfoItem[] RSNDKBN = {
        new FdiInfoItem(NOT_RESEND, STR_NOT_RESEND),
        new FdiInfoItem(RESEND, STR_RESEND)
    };
    /**
     * Built from RSNDKBN in addItems; consulted by setRsndKbn and by both ByName methods.
     */
    private FdiInfoItems rsndKbnItems;
    
  //再スケジュール区分
    public static final String NOTHING = "00"; 
    /**
     * Rescheduling codes are grouped by their leading digit: "00" for none, 1x for group,
     * equipment and port, 2x for terminal states, 4x for business conditions and "50" for
     * communication.
     */
    public static final String EGRP_UNABLE = "11";
    public static final String EGRP_ALT = "12";
    public static final String EQUIP_UNABLE = "13";
    public static final String PORT_UNABLE = "14";
    public static final String TERM_STOPPED = "21";
    public static final String TERM_UNDISPACHABLE = "22";
    public static final String TERM_NO_LINE = "23";
    public static final String TERM_ONLINE = "24";
    public static final String TERM_SERVICE_OUT = "25";
    public static final String TERM_WORK_OUT = "26";
    public static final String TERM_SH_CONTROL = "27";
    public static final String TERM_REGIST_OVER = "28";
    public static final String BUSINESS_SERVICE_OUT = "41";
    public static final String BUSINESS_EXISTS_RETRY_FILE = "42";
    public static final String BUSINESS_KBN_DIFFER = "43";
    public static final String COMM_UNABLE = "50";
    public static final String STR_NOTHING = "NOTHING";
    public static final String STR_EGRP_UNABLE = "EGRP_UNABLE";
    public static final String STR_EGRP_ALT = "EGRP_ALT";
    public static final String STR_PORT_UNABLE = "PORT_UNABLE";
    public static final String STR_EQUIP_UNABLE = "EQUIP_UNABLE";
    public static final String STR_TERM_STOPPED = "TERM_STOPPED";
    public static final String STR_TERM_UNDISPACHABLE = "TERM_UNDISPACHABLE";
    public static final String STR_TERM_NO_LINE = "TERM_NO_LINE";
    public static final String STR_TERM_ONLINE = "TERM_ONLINE";
    public static final String STR_TERM_SERVICE_OUT = "TERM_SERVICE_OUT";
    public static final String STR_TERM_WORK_OUT = "TERM_WORK_OUT";
    public static final String STR_TERM_SH_CONTROL = "TERM_SH_CONTROL";
    public static final String STR_TERM_REGIST_OVER = "TERM_REGIST_OVER";
    public static final String STR_BUSINESS_SERVICE_OUT = "BUSINESS_SERVICE_OUT";
    public static final String STR_BUSINESS_EXISTS_RETRY_FILE = "BUSINESS_EXISTS_RETRY_FILE";
    public static final String STR_BUSINESS_KBN_DIFFER = "BUSINESS_KBN_DIFFER";
    public static final String STR_COMM_UNABLE = "COMM_UNABLE";
    /**
     * Seventeen entries, one for each code constant of this group; setReSchKbn accepts under
     * checking only codes found in the list built from it.
     */
    public static final FdiInfoItem[] RESCHKBN = {
        new FdiInfoItem(NOTHING, STR_NOTHING),
        new FdiInfoItem(EGRP_UNABLE, STR_EGRP_UNABLE),
        new FdiInfoItem(EGRP_ALT, STR_EGRP_ALT),
        new FdiInfoItem(PORT_UNABLE, STR_PORT_UNABLE),
        new FdiInfoItem(EQUIP_UNABLE, STR_EQUIP_UNABLE),
        new FdiInfoItem(TERM_STOPPED, STR_TERM_STOPPED),
        new FdiInfoItem(TERM_UNDISPACHABLE, STR_TERM_UNDISPACHABLE),
        new FdiInfoItem(TERM_NO_LINE, STR_TERM_NO_LINE),
        new FdiInfoItem(TERM_ONLINE, STR_TERM_ONLINE),
        new FdiInfoItem(TERM_SERVICE_OUT, STR_TERM_SERVICE_OUT),
        new FdiInfoItem(TERM_WORK_OUT, STR_TERM_WORK_OUT),
        new FdiInfoItem(TERM_SH_CONTROL, STR_TERM_SH_CONTROL),
        new FdiInfoItem(TERM_REGIST_OVER, STR_TERM_REGIST_OVER),
        new FdiInfoItem(BUSINESS_SERVICE_OUT, STR_BUSINESS_SERVICE_OUT),
        new FdiInfoItem(BUSINESS_EXISTS_RETRY_FILE, STR_BUSINESS_EXISTS_RETRY_FILE),
        new FdiInfoItem(COMM_UNABLE, STR_COMM_UNABLE),
        new FdiInfoItem(BUSINESS_KBN_DIFFER, STR_BUSINESS_KBN_DIFFER)
    };
    /**
     * Built from RESCHKBN in addItems; setReSchKbnByName dereferences it directly.
     */
    private FdiInfoItems reSchKbnItems;
    
  //送受信管理ファイルステータス
    public static final String WAIT_PROCESS = "0"; 
    /**
     * Processing status codes "0" to "3"; setPrsSts checks them against prsStsItems when checking
     * is on and the list exists.
     */
    public static final String PROCESSING = "1";
    public static final String COM_AO_END = "2";
    public static final String END_PROCESS = "3";
    public static final String STR_WAIT_PROCESS = "WAIT_PROCESS";
    public static final String STR_PROCESSING = "PROCESSING";
    public static final String STR_COM_AO_END = "COM_AO_END";
    public static final String STR_END_PROCESS = "END_PROCESS";
    public static final FdiInfoItem[] PRSSTS = {
        new FdiInfoItem(WAIT_PROCESS, STR_WAIT_PROCESS),
        new FdiInfoItem(PROCESSING, STR_PROCESSING),
        new FdiInfoItem(COM_AO_END, STR_COM_AO_END),
        new FdiInfoItem(END_PROCESS, STR_END_PROCESS)
    };
    /**
     * Built from PRSSTS in addItems and cleared in removeItems.
     */
    private FdiInfoItems prsStsItems;
    
  //通信ステータス
    public static final String COM_WAIT = "0"; 
    /**
     * Communication status codes "0" to "5"; setComSts validates against comStsItems.
     */
    public static final String COM_STOP = "1";
    public static final String ON_LINE = "2";
    public static final String COM_FAILED = "3";
    public static final String COM_NORMAL_END = "4";
    public static final String NO_FILE = "5";
    public static final String STR_COM_WAIT = "COM_WAIT";
    public static final String STR_COM_STOP = "COM_STOP";
    public static final String STR_ON_LINE = "ON_LINE";
    public static final String STR_COM_FAILED = "COM_FAILED";
    public static final String STR_COM_NORMAL_END = "COM_NORMAL_END";
    public static final String STR_NO_FILE = "NO_FILE";
    public static final FdiInfoItem[] COMSTS = {
        new FdiInfoItem(COM_WAIT, STR_COM_WAIT),
        new FdiInfoItem(COM_STOP, STR_COM_STOP),
        new FdiInfoItem(ON_LINE, STR_ON_LINE),
        new FdiInfoItem(COM_FAILED, STR_COM_FAILED),
        new FdiInfoItem(COM_NORMAL_END, STR_COM_NORMAL_END),
        new FdiInfoItem(NO_FILE, STR_NO_FILE)
    };
    /**
     * Built from COMSTS in addItems; getComStsByName translates the stored code back to its name
     * through it.
     */
    private FdiInfoItems comStsItems;
    
  //ファイルステータス
    public static final String FINISH_SEND = "150"; 
    /**
     * File status codes: the 15x group belongs to sending and the 25x group to receiving, with x50
     * meaning finished and 51 to 53 failures; 254 exists only on the receiving side.
     */
    public static final String WAIT_CENTER_SEND = "151";
    public static final String CENTER_SEND_OVER = "152";
    public static final String FAIL_TERM_SEND = "153";
    public static final String FINISH_RECEIVE = "250";
    public static final String WAIT_CENTER_RECEIVE = "251";
    public static final String CENTER_RECEIVE_OVER = "252";
    public static final String FAIL_TERM_RECEIVE = "253";
    public static final String OUT_TERM_RECEIVE = "254";
    public static final String STR_FINISH_SEND = "FINISH_SEND";
    public static final String STR_WAIT_CENTER_SEND = "WAIT_CENTER_SEND";
    public static final String STR_CENTER_SEND_OVER = "CENTER_SEND_OVER";
    public static final String STR_FAIL_TERM_SEND = "FAIL_TERM_SEND";
    public static final String STR_FINISH_RECEIVE = "FINISH_RECEIVE";
    public static final String STR_WAIT_CENTER_RECEIVE = "WAIT_CENTER_RECEIVE";
    public static final String STR_CENTER_RECEIVE_OVER = "CENTER_RECEIVE_OVER";
    public static final String STR_FAIL_TERM_RECEIVE = "FAIL_TERM_RECEIVE";
    public static final String STR_OUT_TERM_RECEIVE = "OUT_TERM_RECEIVE";
    /**
     * Nine entries, one for each code constant; the isFinished and isFailed predicates compare
     * against the constants directly rather than through this table.
     */
    public static final FdiInfoItem[] FLSTS = {
        new FdiInfoItem(FINISH_SEND, STR_FINISH_SEND),
        new FdiInfoItem(WAIT_CENTER_SEND, STR_WAIT_CENTER_SEND),
        new FdiInfoItem(CENTER_SEND_OVER, STR_CENTER_SEND_OVER),
        new FdiInfoItem(FAIL_TERM_SEND, STR_FAIL_TERM_SEND),
        new FdiInfoItem(FINISH_RECEIVE, STR_FINISH_RECEIVE),
        new FdiInfoItem(WAIT_CENTER_RECEIVE, STR_WAIT_CENTER_RECEIVE),
        new FdiInfoItem(CENTER_RECEIVE_OVER, STR_CENTER_RECEIVE_OVER),
        new FdiInfoItem(FAIL_TERM_RECEIVE, STR_FAIL_TERM_RECEIVE),
        new FdiInfoItem(OUT_TERM_RECEIVE, STR_OUT_TERM_RECEIVE)
    };
    /**
     * Built from FLSTS in addItems; setFlSts consults it only while checking is on.
     */
    private FdiInfoItems flStsItems;
    
  //圧縮区分 0:非圧縮 1:圧縮 
    public static final String NOT_COMPRESS = "0";
    /**
     * isCompressible is true only when the stored code equals COMPRESS ("1").
     */
    public static final String COMPRESS = "1"; 
    public static final String STR_NOT_COMPRESS = "NOT_COMPRESS";
    public static final String STR_COMPRESS = "COMPRESS";
    public static final FdiInfoItem[] CMPKBN = {
        new FdiInfoItem(NOT_COMPRESS, STR_NOT_COMPRESS),
        new FdiInfoItem(COMPRESS,STR_COMPRESS)
    };
    /**
     * Built from CMPKBN in addItems; setCmpKbn checks membership when checking is on.
     */
    private FdiInfoItems cmpKbnItems;
    
  //レコードサイズ変更要否区分 0:変更せず 1:変更する 
    public static final String NOT_CHANGE_LEN = "0";
    /**
     * Two codes, "0" and "1", for whether the record size is to be changed.
     */
    public static final String CHANGE_LEN = "1";
    public static final String STR_NOT_CHANGE_LEN = "NOT_CHANGE_LEN";
    public static final String STR_CHANGE_LEN = "CHANGE_LEN";
    public static final FdiInfoItem[] RCDKBN = {
        new FdiInfoItem(NOT_CHANGE_LEN, STR_NOT_CHANGE_LEN),
        new FdiInfoItem(CHANGE_LEN,STR_CHANGE_LEN)
    };
    /**
     * Built from RCDKBN in addItems; setRcdKbn stores any non-null string without consulting this
     * list or isCheck.
     */
    private FdiInfoItems rcdKbnItems;
    
  //通信終了コード
    public static final String NORMAL_END = "00"; 
    /**
     * End codes 00 to 08 form one group, 51 to 54 another, and 99 stands alone; setEndCd stores
     * any non-null string, so these are used only for name lookups.
     */
    public static final String BUSY = "01";
    public static final String NETWORK_ERROR = "02";
    public static final String TIMEOUT = "03";
    public static final String OUT_OF_SERVICE = "04";
    public static final String FILE_NOT_FOUND = "05";
    public static final String ERROR = "06";
    public static final String COMM_RESULT_CODE_ERROR = "07";
    public static final String FILE_RESULT_CODE_ERROR = "08";
    public static final String SKY_ETC_ERROR = "51";
    public static final String SKY_FORMAT_ERROR = "52";
    public static final String SKY_TRANSLATE_ERROR = "53";
    public static final String HUL_RESEND_ERROR = "54";
    public static final String OTHER = "99";
    public static final String STR_NORMAL_END = "NORMAL_END";
    public static final String STR_BUSY = "BUSY";
    public static final String STR_NETWORK_ERROR = "NETWORK_ERROR";
    public static final String STR_TIMEOUT = "TIMEOUT";
    public static final String STR_OUT_OF_SERVICE = "OUT_OF_SERVICE";
    public static final String STR_FILE_NOT_FOUND = "FILE_NOT_FOUND";
    public static final String STR_ERROR = "ERROR";
    public static final String STR_COMM_RESULT_CODE_ERROR = "COMM_RESULT_CODE_ERROR";
    public static final String STR_FILE_RESULT_CODE_ERROR = "FILE_RESULT_CODE_ERROR";
    public static final String STR_SKY_ETC_ERROR = "SKY_ETC_ERROR";
    public static final String STR_SKY_FORMAT_ERROR = "SKY_FORMAT_ERROR";
    public static final String STR_SKY_TRANSLATE_ERROR = "SKY_TRANSLATE_ERROR";
    public static final String STR_HUL_RESEND_ERROR = "HUL_RESEND_ERROR";
    public static final String STR_OTHER = "OTHER";
    /**
     * Fourteen entries; endCdItems built from this array is read only by getEndCdByName.
     */
    public static final FdiInfoItem[] ENDCD = {
        new FdiInfoItem(NORMAL_END, STR_NORMAL_END),
        new FdiInfoItem(BUSY, STR_BUSY),
        new FdiInfoItem(NETWORK_ERROR, STR_NETWORK_ERROR),
        new FdiInfoItem(TIMEOUT, STR_TIMEOUT),
        new FdiInfoItem(OUT_OF_SERVICE, STR_OUT_OF_SERVICE),
        new FdiInfoItem(FILE_NOT_FOUND, STR_FILE_NOT_FOUND),
        new FdiInfoItem(ERROR, STR_ERROR),
        new FdiInfoItem(COMM_RESULT_CODE_ERROR, STR_COMM_RESULT_CODE_ERROR),
        new FdiInfoItem(FILE_RESULT_CODE_ERROR, STR_FILE_RESULT_CODE_ERROR),
        new FdiInfoItem(SKY_ETC_ERROR, STR_SKY_ETC_ERROR),
        new FdiInfoItem(SKY_FORMAT_ERROR, STR_SKY_FORMAT_ERROR),
        new FdiInfoItem(SKY_TRANSLATE_ERROR, STR_SKY_TRANSLATE_ERROR),
        new FdiInfoItem(HUL_RESEND_ERROR, STR_HUL_RESEND_ERROR),
        new FdiInfoItem(OTHER, STR_OTHER)
    };
    private FdiInfoItems endCdItems;

  //受信／送信区分
    public static final String RECEIVE_NORMAL = "R";
    /**
     * Receive and send each have a one-letter normal code and a two-letter retry code formed by
     * appending "R", so "S" becomes "SR".
     */
    public static final String RECEIVE_RETRY = "RR";
    public static final String SEND_NORMAL = "S";
    public static final String SEND_RETRY = "SR";
    public static final String STR_RECEIVE_NORMAL = "RECEIVE_NORMAL";
    public static final String STR_RECEIVE_RETRY = "RECEIVE_RETRY";
    public static final String STR_SEND_NORMAL = "SEND_NORMAL";
    public static final String STR_SEND_RETRY = "SEND_RETRY";
    public static final FdiInfoItem[] COMCNT = {
        new FdiInfoItem(RECEIVE_NORMAL, STR_RECEIVE_NORMAL),
        new FdiInfoItem(RECEIVE_RETRY, STR_RECEIVE_RETRY),
        new FdiInfoItem(SEND_NORMAL, STR_SEND_NORMAL),
        new FdiInfoItem(SEND_RETRY, STR_SEND_RETRY)
    };
    /**
     * Built from COMCNT in addItems; setComCnt checks membership when checking is on.
     */
    private FdiInfoItems comCntItems;
    
  //再送区分
    public static final FdiInfoItem[] BCMRSNDKBN = {
        new FdiInfoItem(NOT_RESEND, STR_NOT_RESEND),
        new FdiInfoItem(RESEND, STR_RESEND)
    };
    /**
     * A separate list instance over the same resend codes as rsndKbnItems, used by the bCmRsndKbn
     * setter and the ByName methods.
     */
    private FdiInfoItems bCmRsndKbnItems;


    /**
     *  ファイル管理情報クラスのデフォルトコンストラクター
     */
    public FdiSesMngInfo() {
        // Delegates setup to the inherited initialize(); the ByName methods and list-based checks
        // depend on the FdiInfoItems fields, which only addItems assigns.
        initialize();
    }

    /**
     *  @param num 更新回数
     *  @throws OutOfRangeException 範囲エラー
     */
    public void setUpdCnt(int num) {
        // With checking on, the value must fit in eight digits, so 100,000,000 is rejected while
        // 99,999,999 passes; with checking off any int, negatives included, is stored.
        if (isCheck()) {
            if (num < 0 || num >= 100000000) {
                throw new OutOfRangeException(this, "UPDCNT");
            }
        }
        // Clearing the null flag before storing is what makes the getters return the stored value
        // instead of the unset default.
        setNull("updCnt", false);
        updCnt = num;
    }

    /**
     *  @return 更新回数
     */
    public int getUpdCnt() {
        // Returns 0 for an unset field, so 0 cannot tell unset from a stored zero;
        // getUpdCntByString returns null in the unset case.
        if (isNull("updCnt")) {
    		 return 0;
    	}
        return updCnt;
    }
    
    /**
     *  @param count 更新回数 (文字列)
     *  @throws OutOfRangeException 範囲エラー
     */
    public void setUpdCnt(String count) throws OutOfRangeException {
    	// Asymmetric on purpose of the branch: with checking on, null and empty input throw, while
    	// with checking off they mark the field null and return.
    	if (isCheck()) {
	    	if (count == null) {
	            throw new OutOfRangeException(this, "UPDCNT");
	        }
	    	if (count.length() == 0) {
	            throw new OutOfRangeException(this, "UPDCNT");
	        }
	    } else {
	    	if (count == null) {
	            setNull("updCnt", true);
	            return;
	        }
	    	if (count.length() == 0) {
	            setNull("updCnt", true);
	            return;
	        }
	    }
		// Routes the parsed number through the int setter so its range check applies; "00000042"
		// becomes 42, and text that is not a decimal integer throws NumberFormatException.
		setUpdCnt ( Integer.parseInt( count ) );
	}

	/**
     *  @return 更新回数 (文字列)
     */
	public String getUpdCntByString() {
        if (isNull("updCnt")) {
    		 return null;
    	}
        // Integer.toString drops leading zeros, so a value set from "00000042" comes back as "42".
        return Integer.toString(updCnt);
    }

    /**
     *  @param s 送信開始日時
     *  @throws OutOfRangeException 範囲エラー
     */
    public void setStrYmdhm(String s) {
    	// With checking on, null and any length other than 12 throw, so an empty string is
    	// rejected too; with checking off any non-null string is stored without a length test.
    	if (isCheck()) {
	    	if (s == null) {
	            throw new OutOfRangeException(this, "STRYMDHM");
	        }
	        if (s.length() != LEN_STRYMDHM) {
	            throw new OutOfRangeException(this, "STRYMDHM");
	        }
    	 } else {
    	     if (s == null) {
    	         setNull("strYmdhm", true);
    	         return;
    		 }
         }
    	 // Reached only with a non-null string, so the field is always marked set here.
    	 setNull("strYmdhm", false);
        strYmdhm = s;
    }

    /**
     *  @return 送信開始日時
     */
    public String getStrYmdhm() {
        if (isNull("strYmdhm")) {
       		 return null;
       	}
        return strYmdhm;
    }

    /**
     *  @param s 登録日時
     */
    public void setRegHm(String s) throws OutOfRangeException {
        // Null marks the field unset whatever isCheck() says; otherwise a checked value must be
        // exactly 4 characters or empty.
        if (s == null) {
        	setNull("regHm", true);
        	return;
        }
        if (isCheck()) {
	        if (s.length() != LEN_REGHM && s.length() != 0) {
	            throw new OutOfRangeException(this, "REGHM");
    		}
        } 
        // An empty string is stored as a set value, so getRegHm then returns "" rather than null.
        setNull("regHm", false);
        regHm = s;
    }

    /**
     *  @return 登録日時
     */
    public String getRegHm() {
        if (isNull("regHm")) {
       		 return null;
       	}
        return regHm;
    }

    /**
     *  @param num 優先度
     * @throws OutOfRangeException 範囲エラー
     */
    public void setStrPrrt(byte num) {
    	// Accepts only the nine codes listed in the constants; for example 14 or 0 throws when
    	// checking is on.
    	if (isCheck()) {
	        if (num != NORMAL_NORMAL && num != NORMAL_MIDDLE
	         && num != NORMAL_EXPRESS && num != MIDDLE_NORMAL
	         && num != MIDDLE_MIDDLE  && num != MIDDLE_EXPRESS
	         && num != EXPRESS_NORMAL && num != EXPRESS_MIDDLE
	         && num != EXPRESS_EXPRESS ) {
	            throw new OutOfRangeException(this, "STRPRRT");
	        }
    	}
        // With checking off, any byte, including 0, is stored and marked set.
        setNull("strPrrt", false);
        strPrrt = num;
    }

    /**
     *  @return 優先度
     */
    public byte getStrPrrt() {
        // Returns 0 while unset; 0 is not one of the nine codes, so it reads as no priority.
        if (isNull("strPrrt")) {
    		 return 0;
    	}
        return strPrrt;
    }

    /**
     *  @param s 優先度
     * @throws OutOfRangeException 範囲エラー
     */
    public void setStrPrrt(String s) throws OutOfRangeException {
        // Null always marks the field unset; an empty string does so only when checking is on, and
        // with checking off it is passed to parseByte instead.
        if (s == null) {
            setNull("strPrrt", true);
            return;
        }
        if (isCheck()) {
	        if (s.length() == 0) {
	            setNull("strPrrt", true);
	            return;
	        }
    	}
        // With checking on, a parsed int outside the byte range is rejected before it is narrowed
        // for setStrPrrt(byte). Text that is not a decimal integer throws
        // NumberFormatException.
        setStrPrrt(parseByte(s, "STRPRRT"));
    }

    /**
     *  @return 優先度 (文字列)
     */
    @JsonGetter("strPrrt")
    public String getStrPrrtByString() {
        // Exposed to JSON as the string property strPrrt; for example a stored 13 is written as
        // "13".
        if (isNull("strPrrt")) {
    		 return null;
    	}
        return Byte.toString(strPrrt);
    }

   /**
     *  @param s 種別区分
     * @throws OutOfRangeException 範囲エラー
     */
    public void setStrDrcKbn(String s) {
        // Null marks the field unset even with checking on, before the list test.
        if (s == null) {
            setNull("strDrcKbn", true);
            return;
        }
        if (isCheck()) {
	        // The membership test runs only when strDrcKbnItems exists; before addItems or after
	        // removeItems any non-null string passes even with checking on.
	        if (strDrcKbnItems != null
	         && ! strDrcKbnItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "STRDRCKBN");
	        }
    	}
        setNull("strDrcKbn", false);
        strDrcKbn = s;
    }

    /**
     *  @return 種別区分
     */
    public String getStrDrcKbn() {
        if (isNull("strDrcKbn")) {
    		 return null;
    	}
        return strDrcKbn;
    }

    /**
     *  @param name 種別区分名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setStrDrcKbnByName(String name) throws OutOfRangeException {
        // Looks up the code paired with the name in STRDRCKBN (the table pairs "CENTER" with "C")
        // and passes it through setStrDrcKbn, so the usual checks still apply to the result.
        setStrDrcKbn(strDrcKbnItems.getStringCode(name));
    }

    /**
     *  @return 種別区分
     */
    @JsonIgnore
    public String getStrDrcKbnByName() {
        if (isNull("strDrcKbn")) {
   		 return null;
   	}
        // Translates the stored code back to its display name through strDrcKbnItems, which must
        // exist at this point.
        return strDrcKbnItems.getStringMessage(strDrcKbn);
    }

    /**
     *  @return true:種別区分==ＴＥＲＭ false:種別区分!=ＴＥＲＭ
     */
    public boolean isTermAct() {
        // Going through the getter means an unset field yields null and the comparison false;
        // calling equals on the constant avoids dereferencing null.
        return TERMINAL.equals(getStrDrcKbn());
    }

    /**
     *  @return true:種別区分==ＣＥＮＴＥＲ false:種別区分!=ＣＥＮＴＥＲ
     */
    public boolean isCenterAct() {
        return CENTER.equals(getStrDrcKbn());
    }

    /**
     *  @param s 業務グループ
     * @throws OutOfRangeException 範囲エラー
     */
    public void setGmId(String s){
        // With checking on, null, empty and anything longer than 12 characters throw; with
        // checking off null marks the field unset and any other string is stored.
        if (isCheck()) {
	        if (s == null) {
	            throw new OutOfRangeException(this, "GMID");
	        }
	        if (s.length() > LEN_GMID || s.length() == 0) {
	            throw new OutOfRangeException(this, "GMID");
	        }
    	 } else {
    	     if (s == null) {
    	         setNull("gmId", true);
    	         return;
    		 }
         }
        setNull("gmId", false);
        gmId = s;
    }

    /**
     *  @return 業務グループ
     */
    public String getGmId() {
        if (isNull("gmId")) {
    		 return null;
    	}
        return gmId;
    }

    /**
     *  @param s 業務日付
     * @throws OutOfRangeException 範囲エラー
     */
    public void setGmYmd(String s) {
        // Null always marks unset; a checked value must be exactly 8 characters or empty, and an
        // empty one is stored as set.
        if (s == null) {
            setNull("gmYmd", true);
            return;
        }
        if (isCheck()) {
	        if (s.length() != LEN_GMYMD && s.length() != 0) {
	            throw new OutOfRangeException(this, "GMYMD");
	        }
    	}
        setNull("gmYmd", false);
        gmYmd = s;
    }

    /**
     *  @return 業務日付
     */
    public String getGmYmd() {
        if (isNull("gmYmd")) {
    		 return null;
    	}
        return gmYmd;
    }

    /**
     *  @param num 呼出番号
     * @throws OutOfRangeException 範囲エラー
     */
    public void setSmNo(byte num) {
        // With checking on, only 0 to 99 pass, so a negative byte such as -1 throws.
        if (isCheck())  {
	        if (num < 0 || num >= 100) {
	            throw new OutOfRangeException(this, "SMNO");
	        }
        }
        setNull("smNo", false);
        smNo = num;
    }

    /**
     *  @return 呼出番号
     */
    public byte getSmNo() {
        if (isNull("smNo")) {
    		 return 0;
    	}
        return smNo;
    }

    /**
     *  @param s 呼出番号 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setSmNo(String s) throws OutOfRangeException {
        // Null and empty both mark the field unset regardless of checking, before any parsing
        // happens.
        if (s == null) {
        	setNull("smNo", true);
            return;
        }
        if (s.length() == 0) {
            setNull("smNo", true);
            return;
        }
        // With checking on, a value outside the byte range is rejected before it is narrowed to
        // byte for the 0 to 99 check.
        setSmNo(parseByte(s, "SMNO"));
    }

    /**
     *  @return 呼出番号 (文字列)
     */
    @JsonGetter("smNo")
    public String getSmNoByString() {
        // Exposed in JSON as the string property smNo, so 7 is written as "7".
        if (isNull("smNo")) {
    		 return null;
    	}
        return Byte.toString(smNo);
    }

   /**
     *  @param s 送受業務区分
     * @throws OutOfRangeException 範囲エラー
     */
    public void setShGmKbn(String s) {
    	// With checking on, null is not intercepted here; it is handed to isStringCode when the
    	// list exists, and otherwise stored with the flag cleared.
    	if (isCheck()) {
	         if ( shGmKbnItems != null && ! shGmKbnItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "SHGMKBN");
	        }
    	 } else {
    		 if (s == null) {
    			 setNull("shGmKbn", true);
    			 return;
    		 }
    	 }
        setNull("shGmKbn", false);
        shGmKbn = s;
    }

    /**
     *  @return 送受業務区分
     */
    public String getShGmKbn() {
        if (isNull("shGmKbn")) {
   		 return null;
   	}
        return shGmKbn;
    }
    /**
     *  @param name 送受業務区分名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setShGmKbnByName(String name) throws OutOfRangeException {
        // Maps a name such as "SEND" to its code through shGmKbnItems and then applies
        // setShGmKbn's checks.
        setShGmKbn(shGmKbnItems.getStringCode(name));
    }

    /**
     *  @return 送受業務区分
     */
    @JsonIgnore
    public String getShGmKbnByName() {
        if (isNull("shGmKbn")) {
  		 return null;
  	}
        return shGmKbnItems.getStringMessage(shGmKbn);
    }

    /**
     *  @return true:受送業務区分==Ｓ false:受送業務区分!=Ｓ
     */
    public boolean isSGyom() {
        // True only when the stored code is RECEIVE ("S"); an unset field gives false.
        return RECEIVE.equals(getShGmKbn());
    }
    
    /**
     *  @return true:受送業務区分==Ｈ false:受送業務区分!=Ｈ
     */
    public boolean isHGyom() {
        // True only when the stored code is SEND ("H").
        return SEND.equals(getShGmKbn());
    }
    
    /**
     *  @param s 送信待ち (文字列)
     */
    public void setSvYmdh(String s) throws OutOfRangeException {
        // Null always marks unset; with checking on the length must be 10 or 0, combined in one
        // condition instead of a nested block.
        if (s == null) {
            setNull("svYmdh", true);
            return;
         }
        if ( isCheck() && s.length() != LEN_SVYMDH && s.length() != 0 ) {
            throw new OutOfRangeException(this, "SVYMDH");
         }
        setNull("svYmdh", false);
        svYmdh = s;
    }

    /**
     *  @return 送信待ち (文字列)
     */
    public String getSvYmdh() {
        if (isNull("svYmdh")) {
    		 return null;
    	}
        return svYmdh;
    }

    /**
     *  @param s ファイル種別
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFlKbn(String s) throws OutOfRangeException {
        // Follows the same pattern as setShGmKbn: checking on relies on the list test, checking
        // off maps null to unset.
        if (isCheck()) {
	        if ( flKbnItems != null && ! flKbnItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "FLKBN");
	        }
	    } else {
	        if (s == null) {
	            setNull("flKbn", true);
	            return;
	        }
	    }
        setNull("flKbn", false);
        flKbn = s;
    }

    /**
     *  @return ファイル種別
     */
    public String getFlKbn() {
        if (isNull("flKbn")) {
    		 return null;
    	}
        return flKbn;
    }

    /**
     *  @param s ファイル種別名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFlKbnByName(String s) throws OutOfRangeException {
        // Converts a name such as "TERM_SESSION" to its code through flKbnItems, then validates it
        // in setFlKbn.
        setFlKbn(flKbnItems.getStringCode(s));
    }

    /**
     *  @return ファイル種別
     */
    @JsonIgnore
    public String getFlKbnByName() {
        if (isNull("flKbn")) {
 		 return null;
 	}
        // Reverse lookup from the stored code to its name; requires flKbnItems to be built.
        return flKbnItems.getStringMessage(flKbn);
    }

    /**
     *  @param s 物理ファイル名
     */
    public void setPhsFlNm(String s) throws OutOfRangeException {
        // Null always marks unset; checked values may be empty and up to 256 characters
        // (LEN_PHSFLNM).
        if (s == null) {
        	setNull("phsFlNm", true);
        	return;
        }
    	if (isCheck()) {
	        if (s.length() > LEN_PHSFLNM) {
	            throw new OutOfRangeException(this, "PHSFLNM");
	        }
     	}
        setNull("phsFlNm", false);
        phsFlNm = s;
    }

    /**
     *  @return 物理ファイル名
     */
    public String getPhsFlNm() {
        if (isNull("phsFlNm")) {
  		 return null;
  	}
        return phsFlNm;
    }

    /**
     *  @param s 電文内管理ファイルステータス
     * @throws OutOfRangeException 範囲エラー
     */
    @JsonSetter("bCmFlSts")
    public void setBCmFlSts(String s) throws OutOfRangeException {
        // The JSON property name is pinned to the field's spelling; the checked limit of 256
        // characters is written as a literal rather than a LEN_ constant.
        if (s == null) {
        	setNull("bCmFlSts", true);
        	return;
        }
       	if (isCheck()) {
	        if (s.length() > 256) {
	            throw new OutOfRangeException(this, "BCMFLSTS");
	        }
    	}
        setNull("bCmFlSts", false);
        bCmFlSts = s;
    }

    /**
     *  @return 電文内管理ファイルステータス
     */
    public String getBCmFlSts() {
        if (isNull("bCmFlSts")) {
 		 return null;
 	}
        return bCmFlSts;
    }

    /**
     *  @return true:対局管理ファイルステータス == 送信後 false:対局管理ファイルステータス != 送信後
     */
    public boolean isComFileSend() {
        // True only for COM_FILE_SEND ("1"); an unset field or any other code gives false.
        return COM_FILE_SEND.equals(getBCmFlSts());
    }
    
    /**
     *  @return true:対局管理ファイルステータス == 受信 false:対局管理ファイルステータス != 受信
     */
    public boolean isComFileReceive() {
        return COM_FILE_RECEIVE.equals(getBCmFlSts());
    }
    
    /**
     *  @param num 物理レコード数
     * @throws OutOfRangeException 範囲エラー
     */
    public void setPhsRecCnt(int num) throws OutOfRangeException {
        // Checked range is 0 to 99,999,999; maxValueOf("phsRecCnt") derives the same upper bound
        // from LEN_PHSRECCNT.
        if (isCheck())  {
	        if (num < 0 || num >= 100000000) {
	            throw new OutOfRangeException(this, "PHSRECCNT");
	        }
    	}
        setNull("phsRecCnt", false);
        phsRecCnt = num;
    }

    /**
     *  @return 物理レコード数
     */
    public int getPhsRecCnt() {
        if (isNull("phsRecCnt")) {
    		 return 0;
    	}
        return phsRecCnt;
    }

    /**
     *  @param s 物理レコード数 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setPhsRecCnt(String s) throws OutOfRangeException {
        // Null and empty both mark unset whatever isCheck() says; anything else is parsed and goes
        // through the int setter.
        if (s == null) {
        	setNull("phsRecCnt", true);
            return;
        }
        if (s.length() == 0) {
            setNull("phsRecCnt", true);
            return;
        }
        setPhsRecCnt(Integer.parseInt(s));
    }

    /**
     *  @return 物理レコード数 (文字列)
     */
    @JsonGetter("phsRecCnt")
    public String getPhsRecCntByString() {
        // The JSON property phsRecCnt is written as a decimal string, with no leading zeros.
        if (isNull("phsRecCnt")) {
    		 return null;
    	}
        return Integer.toString(phsRecCnt);
    }
    
    /**
     *  @param num DB内レコード数
     * @throws OutOfRangeException 範囲エラー
     */
    @JsonSetter("dRecCnt")
    public void setDRecCnt(int num) throws OutOfRangeException {
    	// The int overload is the one Jackson uses to read the dRecCnt property, while
    	// getDRecCntByString writes it back as a string.
    	if (isCheck()) {
	        if (num < 0 || num >= 100000000) {
	            throw new OutOfRangeException(this, "DRECCNT");
	        }
    	}
        setNull("dRecCnt", false);
        dRecCnt = num;
    }

    /**
     *  @return DB内レコード数
     */
    public int getDRecCnt() {
        if (isNull("dRecCnt")) {
    		 return 0;
    	}
        return dRecCnt;
    }

    /**
     *  @param s DB内出力レコード数 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setDRecCnt(String s) throws OutOfRangeException {
        if (s == null) {
        	setNull("dRecCnt", true);
            return;
        }
        if (s.length() == 0) {
            setNull("dRecCnt", true);
            return;
        }
        // Parsing happens before the range check; text such as "1e3" throws NumberFormatException
        // rather than OutOfRangeException.
        setDRecCnt(Integer.parseInt(s));
    }

    /**
     *  @return DB内出力レコード数 (文字列)
     */
    @JsonGetter("dRecCnt")
    public String getDRecCntByString() {
        if (isNull("dRecCnt")) {
    		 return null;
    	}
        return Integer.toString(dRecCnt);
    }
    
    /**
     *  @param num 送信済み出力レコード数
     * @throws OutOfRangeException 範囲エラー
     */
    public void setPrtRecSum(int num) throws OutOfRangeException {
    	// Checked range is 0 to 99,999,999, the same bound maxValueOf derives for prtRecSum.
    	if (isCheck()) {
	        if (num < 0 || num >= 100000000) {
	            throw new OutOfRangeException(this, "PRTRECSUM");
	        }
    	}
        setNull("prtRecSum", false);
        prtRecSum = num;
    }

    /**
     *  @return 送信済み出力レコード数
     */
    public int getPrtRecSum() {
        if (isNull("prtRecSum")) {
    		 return 0;
    	}
        return prtRecSum;
    }

    /**
     *  @param s 送信済み出力レコード数 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setPrtRecSum(String s) throws OutOfRangeException {
        if (s == null) {
        	setNull("prtRecSum", true);
            return;
        }
        if (s.length() == 0) {
            setNull("prtRecSum", true);
            return;
        }
        setPrtRecSum(Integer.parseInt(s));
    }

    /**
     *  @return 送信済み出力レコード数 (文字列)
     */
    @JsonGetter("prtRecSum")
    public String getPrtRecSumByString() {
        if (isNull("prtRecSum")) {
     		 return null;
     	}
        return Integer.toString(prtRecSum);
    }
    
    /**
     *  @param number ファイルサイズ
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFlSize(long number) throws OutOfRangeException {
    	if (isCheck()) {
	        // The bound 10,000,000,000 needs the long literal suffix; 9,999,999,999 passes and
	        // 10,000,000,000 throws.
	        if (number < 0 || number >= 10000000000L) {
	            throw new OutOfRangeException("FLSIZE");
	        }
    	}
        setNull("flSize", false);
        flSize = number;
    }

    /**
     *  @return ファイルサイズ
     */
    public long getFlSize() {
        if (isNull("flSize")) {
     		 return 0L;
     	}
        return flSize;
    }

    /**
     *  @param s ファイルサイズ (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFlSize(String s) throws OutOfRangeException {
        if (s == null) {
        	setNull("flSize", true);
            return;
        }
        if (s.length() == 0) {
            setNull("flSize", true);
            return;
        }
        // Long.parseLong is needed because ten-digit values such as "9999999999" exceed what
        // Integer.parseInt accepts.
        setFlSize(Long.parseLong(s));
    }

    /**
     *  @return ファイルサイズ 
     */
    @JsonGetter("flSize")
    public String getFlSizeByString() {
        if (isNull("flSize")) {
       		 return null;
       	}
        return Long.toString(flSize);
    }
    
    /**
     *  @param s 再送区分
     * @throws OutOfRangeException 範囲エラー
     */
    public void setRsndKbn(String s) {
      	// With checking on, validity depends on rsndKbnItems; with it off, null marks unset and
      	// any other string is stored.
      	if (isCheck()) {
            if ( rsndKbnItems != null && ! rsndKbnItems.isStringCode(s)) {
                throw new OutOfRangeException(this, "RSNDKBN");
            }
    	} else {
   		    if (s == null) {
   		        setNull("rsndKbn", true);
   		        return;
   		    }
        }
        setNull("rsndKbn", false);
        rsndKbn = s;
    }

    /**
     *  @return 再送区分
     */
    public String getRsndKbn() {
        if (isNull("rsndKbn")) {
     		 return null;
     	}
        return rsndKbn;
    }

    /**
     *  @param name 再送区分名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setRsndKbnByName(String name) throws OutOfRangeException {
        // Name-to-code conversion through rsndKbnItems, for example "RESEND" maps to "R" per
        // RSNDKBN, then setRsndKbn's checks.
        setRsndKbn(rsndKbnItems.getStringCode(name));
    }

    /**
     *  @return 再送区分
     */
    @JsonIgnore
    public String getRsndKbnByName() {
        if (isNull("rsndKbn")) {
  		 return null;
  	}
        return rsndKbnItems.getStringMessage(rsndKbn);
    }
    
    /**
     *  @param num リトライ回数上限値
     * @throws OutOfRangeException 範囲エラー
     */
    public void setRetryLCnt(byte num) throws OutOfRangeException {
    	if (isCheck()) {
	        // Checked range is -2 to 99, so -3 and 100 throw while -1 and -2 are accepted.
	        if (num < -2 || num >= 100) {
	            throw new OutOfRangeException(this, "RETRYLCNT");
	        }
    	}
        setNull("retryLCnt", false);
        retryLCnt = num;
    }

    /**
     *  @return リトライ回数上限値
     */
    public byte getRetryLCnt() {
        if (isNull("retryLCnt")) {
     		 return 0;
     	}
        return retryLCnt;
    }

    /**
     *  @param s リトライ回数上限値 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setRetryLCnt(String s) throws OutOfRangeException {
    	// Unlike the other string setters, null and empty throw whatever isCheck() returns, so
    	// this field cannot be marked unset through this overload.
    	if (s == null) {
    		throw new OutOfRangeException(this, "RETRYLCNT");
    	}
    	if (s.length() == 0) {
    		throw new OutOfRangeException(this, "RETRYLCNT");
    	}
        if (s == null) {
            setNull("retryLCnt", true);
            return;
        }
        if (s.length() == 0) {
            setNull("retryLCnt", true);
            return;
        }
        // Byte.parseByte rejects text outside -128 to 127 with NumberFormatException; "100" parses
        // and is then refused by the byte setter when checking is on.
        setRetryLCnt(Byte.parseByte(s));
    }

    /**
     *  @return リトライ回数上限値 (文字列)
     */
    public String getRetryLCntByString() {
        if (isNull("retryLCnt")) {
      		 return null;
      	}
          return Byte.toString(retryLCnt);
    }
    
    /**
     *  @param s 再送日時
     * @throws OutOfRangeException 範囲エラー
     */
    public void setRsndYmdhm(String s) throws OutOfRangeException {
        // Null always marks unset; a checked value must be exactly 12 characters, so unlike regHm
        // an empty string throws.
        if (s == null) {
        	setNull("rsndYmdhm", true);
        	return;
        }
        if (isCheck()) {
            if (s.length() != LEN_RSNDYMDHM) {
            	 throw new OutOfRangeException(this, "RSNDYMDHM");
            }
        } 
    	setNull("rsndYmdhm", false);
    	rsndYmdhm = s;
    }

    /**
     *  @return 再送日時
     */
    public String getRsndYmdhm() {
        if (isNull("rsndYmdhm")) {
      		 return null;
      	}
        return rsndYmdhm;
    }

    /**
     *  @param s 再スケジュール区分
     * @throws OutOfRangeException 範囲エラー
     */
    public void setReSchKbn(String s) throws OutOfRangeException {
        // Null is handled first, so even with checking on it marks the field unset instead of
        // reaching the list test.
        if (s == null) {
        	setNull("reSchKbn", true);
        	return;
        }
    	if (isCheck()) {
            if (reSchKbnItems != null
               && ! reSchKbnItems.isStringCode(s)) {
                throw new OutOfRangeException(this, "RESCHKBN");
            }
    	}
        setNull("reSchKbn", false);
        reSchKbn = s;
    }

    /**
     *  @return 再スケジュール区分
     */
    public String getReSchKbn() {
        if (isNull("reSchKbn")) {
     		 return null;
     	}
        return reSchKbn;
    }

    /**
     *  @param s 再スケジュール区分
     * @throws OutOfRangeException 範囲エラー
     */
    public void setReSchKbnByName(String s) throws OutOfRangeException {
        // Converts a name such as "TERM_ONLINE" to its code via reSchKbnItems and then runs
        // setReSchKbn.
        setReSchKbn(reSchKbnItems.getStringCode(s));
    }

    /**
     *  @return 再スケジュール区分
     */
    @JsonIgnore
    public String getReSchKbnByName() {
        if (isNull("reSchKbn")) {
   		 return null;
   	}
        return reSchKbnItems.getStringMessage(reSchKbn);
    }
    
    /**
     *  @param s ALT E-GRP-ID
     * @throws OutOfRangeException 範囲エラー
     */
    @JsonSetter("eGrpId")
    public void setEGrpId(String s) throws OutOfRangeException {
    	// Jackson's default name for setEGrpId would not match the field, so the annotation fixes
    	// the property as eGrpId; checked values may be up to 12 characters.
    	if (s == null) {
            setNull("eGrpId", true);
            return;
        }
        if (isCheck()) {
	        if (s.length() > 12) {
	            throw new OutOfRangeException(this, "EGRPID");
	        }
    	}
        setNull("eGrpId", false);
        eGrpId = s;
    }

    /**
     *  @return ALT E-GRP-ID
     */
    public String getEGrpId() {
        if (isNull("eGrpId")) {
     		 return null;
     	}
        return eGrpId;
    }

    /**
     *  @param s 相手局名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setComAoNm(String s) {
        // Null always marks unset; checked values may be up to 50 characters (LEN_COMAONM), empty
        // included.
        if (s == null) {
        	setNull("comAoNm", true);
            return;
        }
         if (isCheck()) {
		     if (s.length() > LEN_COMAONM) {
		        throw new OutOfRangeException(this, "COMAONM");
		     }
         }
         setNull("comAoNm", false);
        comAoNm = s;
    }

    /**
     *  @return 相手局名
     */
    public String getComAoNm() {
        if (isNull("comAoNm")) {
     		 return null;
     	}
        return comAoNm;
    }

  /**
     *  @param s 処理ステータス
     * @throws OutOfRangeException 範囲エラー
     */
    public void setPrsSts(String s) throws OutOfRangeException {
        // Same shape as setFlKbn: the list test runs only when prsStsItems exists, and null maps
        // to unset only when checking is off.
        if (isCheck()) {
	        if (prsStsItems != null
	         && ! prsStsItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "PRSSTS");
	        }
    	} else {
    		if (s == null) {
    			setNull("prsSts", true);
    			return;
    		}
	    }
        setNull("prsSts", false);
        prsSts = s;
    }

    /**
     *  @return 処理ステータス
     */
    public String getPrsSts() {
        if (isNull("prsSts")) {
    		 return null;
    	}
        return prsSts;
    }

    /**
     *  @param s 処理ステータス名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setPrsStsByName(String s) throws OutOfRangeException {
        // Requires prsStsItems; converts a name such as "PROCESSING" to its code and passes it to
        // setPrsSts.
        setPrsSts(prsStsItems.getStringCode(s));
    }

    /**
     *  @return 処理ステータス
     */
    @JsonIgnore
    public String getPrsStsByName() {
        if (isNull("prsSts")) {
   		 return null;
   	}
        return prsStsItems.getStringMessage(prsSts);
    }

    /**
     *  @param s 通信ステータス
     * @throws OutOfRangeException 範囲エラー
     */
    public void setComSts(String s) throws OutOfRangeException {
       // Validates against comStsItems when checking is on and the list exists; otherwise null
       // becomes unset.
       if (isCheck()) {
	        if (comStsItems != null
	         && ! comStsItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "COMSTS");
	        }
        } else {
         	if (s == null) {
        		setNull("comSts", true);
        		return;
        	}
       }
        setNull("comSts", false);
        comSts = s;
     }

    /**
     *  @return 通信ステータス
     */
    public String getComSts() {
        if (isNull("comSts")) {
    		 return null;
    	}
        return comSts;
    }

    /**
     *  @param s 通信ステータス名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setComStsByName(String s) throws OutOfRangeException {
        setComSts(comStsItems.getStringCode(s));
    }

   /**
     *  @return 通信ステータス
     */
    @JsonIgnore
    public String getComStsByName() {
        if (isNull("comSts")) {
   		 return null;
   	}
        return comStsItems.getStringMessage(comSts);
    }

   /**
     *  @param s ファイルステータス
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFlSts(String s)  throws OutOfRangeException {
        // Null is handled before checking, so it always marks the field unset.
        if (s == null) {
        	setNull("flSts", true);
        	return;
        }
        if (isCheck()) {
	        if (flStsItems != null
	         && ! flStsItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "FLSTS");
	        }
   	    }
        setNull("flSts", false);
        flSts = s;
    }

    /**
     *  @return ファイルステータス
     */
    public String getFlSts() {
        if (isNull("flSts")) {
    		 return null;
    	}
        return flSts;
    }

    /**
     *  @param s ファイルステータス名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFlStsByName(String s) throws OutOfRangeException {
        setFlSts(flStsItems.getStringCode(s));
    }

   /**
     *  @return ファイルステータス
     */
    @JsonIgnore
    public String getFlStsByName() {
        if (isNull("flSts")) {
   		 return null;
   	}
        return flStsItems.getStringMessage(flSts);
    }
    
   /**
    *  @return true:ファイルステータス == 受信後
    */
    public boolean isFinishedSFile() {
        // Receive side uses the S letter, matching RECEIVE = "S"; true only for FINISH_RECEIVE
        // ("250").
        return FINISH_RECEIVE.equals(getFlSts());
    }
    
   /**
    *  @return true:ファイルステータス == 送信後
    */
    public boolean isFinishedHFile() {
     	// True only for FINISH_SEND ("150"); send-side status codes start with 1.
     	return FINISH_SEND.equals(getFlSts());
    }

   /**
    *  @return true:受信後ファイル または 送信後ファイル
    */
    public boolean isFinishedFile() {
     	   // Calls getFlSts twice; the result is true for either finished code and false when
     	   // unset.
     	   return FINISH_SEND.equals(getFlSts()) || FINISH_RECEIVE.equals(getFlSts());
    }
    
   /**
    *  @return true:受信失敗ファイル 
    */
    public boolean isFailedSFile() {
     	// Any of the four non-finished receive codes, 251, 252, 253 or 254, counts as failed; 250
     	// and unset give false.
     	return WAIT_CENTER_RECEIVE.equals(getFlSts())
     		|| CENTER_RECEIVE_OVER.equals(getFlSts())
     		|| OUT_TERM_RECEIVE.equals(getFlSts())
     		|| FAIL_TERM_RECEIVE.equals(getFlSts());
    }
    
   /**
    *  @return true:送信失敗ファイル 
    */
    public boolean isFailedHFile() {
    	// The three non-finished send codes 151 to 153 count as failed; 150 does not.
    	return WAIT_CENTER_SEND.equals(getFlSts()) ||
    		CENTER_SEND_OVER.equals(getFlSts()) ||
    		FAIL_TERM_SEND.equals(getFlSts());
    }
    
   /**
    *  @return true:受信ファイルステータス == 末端障害 
    */
    public boolean isFailedTermActSFile() {
     	   // Narrower than isFailedSFile: only code 253 matches.
     	   return FAIL_TERM_RECEIVE.equals(getFlSts());
    }
    
    /**
     * Null always marks unset; checked values may be up to 24 characters, LEN_ZTPRTFLNM.
     */
    public void setZtPrtFlNm(String s) throws OutOfRangeException {
        if (s == null) {
        	setNull("ztPrtFlNm", true);
        	return;
        }
        if (isCheck()) {
	        if (s.length() > LEN_ZTPRTFLNM) {
	            throw new OutOfRangeException(this, "ZTPRTFNM");
	        }
    	}
        setNull("ztPrtFlNm", false);
        ztPrtFlNm = s;
    }

    /**
     * Returns null while unset, otherwise the stored name as given.
     */
    public String getZtPrtFlNm() {
        if (isNull("ztPrtFlNm")) {
    		 return null;
    	}
        return ztPrtFlNm;
    }

    /**
     * Null always marks unset; checked values may be up to 2 characters (LEN_JCACD), empty
     * included.
     */
    public void setJcaCd(String s) {
        if (s == null) {
        	setNull("jcaCd", true);
            return;
        }
        if (isCheck()) {
	        if (s.length() > LEN_JCACD) {
	            throw new OutOfRangeException(this, "JCACD");
	        }
    	}
        setNull("jcaCd", false);
        jcaCd = s;
    }

    public String getJcaCd() {
        if (isNull("jcaCd")) {
     		 return null;
     	}
        return jcaCd;
    }

    /**
     *  @param s 受信／送信区分
     */
    public void setComCnt(String s) {
        // Null always marks unset; with checking on and comCntItems built, only the four codes of
        // COMCNT pass.
        if (s == null) {
        	setNull("comCnt", true);
           	return;
        }
        if (isCheck()) {
	        if ( comCntItems != null && ! comCntItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "COMCNT");
	        }
	    }
        setNull("comCnt", false);
        comCnt = s;
    }

    /**
     *  @return 受信／送信区分
     */
    public String getComCnt() {
        if (isNull("comCnt")) {
      		 return null;
      	}
        return comCnt;
    }

  /**
   *  @param s 圧縮区分
   */
    public void setCmpKbn(String s) throws OutOfRangeException{
        // Null always marks unset; otherwise the code is checked against cmpKbnItems when checking
        // is on and the list exists.
        if (s == null) {
        	setNull("cmpKbn", true);
            return;
        }
        if (isCheck()) {
	        if (cmpKbnItems != null && ! cmpKbnItems.isStringCode(s)) {
	            throw new OutOfRangeException(this, "CMPKBN");
	        }
    	}
        setNull("cmpKbn", false);
        cmpKbn = s;
    }

    /**
     *  @return 圧縮区分
     */
    public String getCmpKbn() {
        if (isNull("cmpKbn")) {
         		 return null;
         	}
        return cmpKbn;
    }

    /**
     *  @param name 圧縮区分名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setCmpKbnByName(String name) throws OutOfRangeException {
        // Maps "COMPRESS" or "NOT_COMPRESS" to its code through cmpKbnItems before calling
        // setCmpKbn.
        setCmpKbn(cmpKbnItems.getStringCode(name));
    }

    /**
     *  @return 圧縮区分
     */
    @JsonIgnore
    public String getCmpKbnByName() {
        if (isNull("cmpKbn")) {
    		 return null;
    	}
        return cmpKbnItems.getStringMessage(cmpKbn);
    }

   /**
    *  @return true:圧縮している false:圧縮していない  
    */
    public boolean isCompressible() {
        // True only for COMPRESS ("1"); an unset field gives false.
        return COMPRESS.equals(getCmpKbn());
    }
    
  /**
   *  @param s レコードサイズ変更要否区分
   */
    public void setRcdKbn(String s) {
        // Any non-null string is stored as given, with no length or list test.
        if (s == null) {
        	setNull("rcdKbn", true);
          	return;
        }
        setNull("rcdKbn", false);
        rcdKbn = s;
    }

    /**
     *  @return レコードサイズ変更要否区分 0:変更せず 1:変更する
     */
    public String getRcdKbn() {
        if (isNull("rcdKbn")) {
        		 return null;
        	}
        return rcdKbn;
    }
    
    /**
     *  @param num テキスト長
     */
    public void setTextLen(short num) {
        // Checked range 0 to 9999; with checking off a negative short is stored as given.
        if (isCheck()) {
        	if (num < 0 || num >= 10000) {
            	throw new OutOfRangeException(this, "TEXTLEN");
        	}
        }
        setNull("textLen", false);
        textLen = num;
    }

    /**
     *  @return テキスト長
     */
    public short getTextLen() {
        if (isNull("textLen")) {
     		 return 0;
     	}
        return textLen;
    }

    /**
     *  @param s テキスト長 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    @JsonSetter("textLen")
    public void setTextLen(String s) throws OutOfRangeException {
    	// The string overload is the one Jackson uses for the textLen property, matching the
    	// string getter.
    	if (s == null) {
    		setNull("textLen", true);
            return;
        }
        if (s.length() == 0) {
            setNull("textLen", true);
            return;
        }
        // With checking on, a value outside the short range is rejected before it is narrowed
        // to short for the 0 to 9999 check.
        int len = Integer.parseInt(s);
        if (isCheck() && len != (short) len) {
            throw new OutOfRangeException(this, "TEXTLEN");
        }
        // With checking off the cast wraps silently; "70000" becomes 70000 - 65536 = 4464, which
        // then passes the 0 to 9999 test only if checking is on, and it is off here.
        setTextLen((short) len);
    }

    /**
     *  @return テキスト長 (文字列)
     */
    @JsonGetter("textLen")
    public String getTextLenByString() {
        if (isNull("textLen")) {
        		 return null;
        	}
        // The short is widened to int for toString, so 42 is written as "42".
        return Integer.toString(textLen);
    }
    
    /**
     *  @param num 電文内テキストサイズ
     */
    public void setCmLTxtSum(int num) {
       // Checked range is 0 to 99,999,999, eight digits like LEN_CMLTXTSUM.
       if (isCheck()) {
	       if (num < 0 || num >= 100000000) {
	            throw new OutOfRangeException(this, "CMLTXTSUM");
	        }
	    }
        setNull("cmLTxtSum", false);
        cmLTxtSum = num;
    }

    /**
     *  @return 電文内テキストサイズ
     */
    public int getCmLTxtSum() {
        if (isNull("cmLTxtSum")) {
    		 return 0;
    	}
        return cmLTxtSum;
    }

    /**
     *  @param s 電文内テキストサイズ (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setCmLTxtSum(String s) throws OutOfRangeException {
        if (s == null) {
            setNull("cmLTxtSum", true);
            return;
        }
        if (s.length() == 0) {
            setNull("cmLTxtSum", true);
            return;
        }
        setCmLTxtSum(Integer.parseInt(s));
    }

    /**
     *  @return 電文内テキストサイズ (文字列)
     */
    @JsonGetter("cmLTxtSum")
    public String getCmlTxtSumByString() {
        // The method name spells Cml while the property and field use CmL; the JsonGetter
        // annotation keeps the JSON property as cmLTxtSum.
        if (isNull("cmLTxtSum")) {
     		 return null;
     	}
        return Integer.toString(cmLTxtSum);
    }

    /**
     *  @param str 受信処理開始時間 (文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    @JsonSetter("sStrYmdhmsm")
    public void setSStrYmdhmsm(String str) {
       // Null always marks unset; a checked value must be 17 characters or empty, and empty is
       // stored as set.
       if (str == null) {
        	setNull("sStrYmdhmsm", true);
        	return;
        }
        if (isCheck()) {
            if (str.length() != LEN_SSTRYMDHMSM && str.length() != 0) {
                throw new OutOfRangeException(this, "SSTRYMDHMSM");
            }
        }
        setNull("sStrYmdhmsm", false);
        sStrYmdhmsm = str;
    }

    /**
     *  @return 受信処理開始時間 (文字列)
     */
    public String getSStrYmdhmsm() {
        if (isNull("sStrYmdhmsm")) {
     		 return null;
     	}
        return sStrYmdhmsm;
    }

    /**
     *  @param str 受信処理終了時間 (文字列)
     */
    @JsonSetter("sEndYmdhmsm")
    public void setSEndYmdhmsm(String str) {
       // Same rule as the receive start time: 17 characters or empty when checked.
       if (str == null) {
        	setNull("sEndYmdhmsm", true);
        	return;
        }
       if (isCheck()) {
            if (str.length() != LEN_SENDYMDHMSM && str.length() != 0) {
			    throw new OutOfRangeException(this, "SENDYMDHMSM");
			}
		}
        setNull("sEndYmdhmsm", false);
        sEndYmdhmsm = str;
    }

    /**
     *  @return 受信処理終了時間 (文字列)
     */
    public String getSEndYmdhmsm() {
        if (isNull("sEndYmdhmsm")) {
    		 return null;
    	}
       return sEndYmdhmsm;
    }

    /**
     *  @param str 送信処理開始時間 (文字列)
     */
    @JsonSetter("cStrYmdhmsm")
    public void setCStrYmdhmsm(String str) {
       // Same rule as the receive timestamps, applied to the send start time.
       if (str == null) {
        	setNull("cStrYmdhmsm", true);
        	return;
        }
       if (isCheck()) {
            if (str.length() != LEN_CSTRYMDHMSM && str.length() != 0) {
                throw new OutOfRangeException(this, "CSTRYMDHMSM");
            }
        }
        setNull("cStrYmdhmsm", false);
        cStrYmdhmsm = str;
    }

    /**
     *  @return 送信処理開始時間 (文字列)
     */
    public String getCStrYmdhmsm() {
        if (isNull("cStrYmdhmsm")) {
     		 return null;
     	}
       return cStrYmdhmsm;
    }

    /**
     *  @param str 送信処理終了時間
     */
    @JsonSetter("cEndYmdhmsm")
    public void setCEndYmdhmsm(String str) {
       // Same rule as the other timestamps: 17 characters or empty when checked.
       if (str == null) {
        	setNull("cEndYmdhmsm", true);
        	return;
        }
       if (isCheck()) {
            if (str.length() != LEN_CENDYMDHMSM && str.length() != 0) {
                throw new OutOfRangeException(this, "CENDYMDHMSM");
            }
        }
        setNull("cEndYmdhmsm", false);
        cEndYmdhmsm = str;
    }

    /**
     *  @return 送信処理終了時間
     */
    public String getCEndYmdhmsm() {
        if (isNull("cEndYmdhmsm")) {
    		 return null;
    	}
        return cEndYmdhmsm;
    }

    /**
     *  @param str 終了コード
     */
    public void setEndCd(String str) {
        // Stores any non-null string with no check, so a code outside ENDCD can be stored;
        // getEndCdByName then looks it up as is.
        if (str == null) {
        	setNull("endCd", true);
        	return;
        }
        setNull("endCd", false);
        this.endCd = str;
    }

    /**
     *  @return 終了コード
     */
    public String getEndCd() {
        if (isNull("endCd")) {
    		return null;
    	}
        return endCd;
    }

    /**
     *  @return 終了コード名
     */
    @JsonIgnore
    public String getEndCdByName() {
        if (isNull("endCd")) {
    		 return null;
    	}
        // Requires endCdItems to be built; translates the stored code, for example "03" per ENDCD,
        // into its name.
        return endCdItems.getStringMessage(endCd);
    }

    /**
     *  @param str 終了コード詳細
     */
    public void setEndCdDtl(String str) {
        // Stores any non-null string without a length test and regardless of isCheck().
        if (str == null) {
        	setNull("endCdDtl", true);
            return;
        }
        setNull("endCdDtl", false);
        endCdDtl = str;
    }

    /**
     *  @return 終了コード詳細
     */
    public String getEndCdDtl() {
        if (isNull("endCdDtl")) {
    		 return null;
    	}
        return this.endCdDtl;
    }

    /**
     *  @param str 結果
     */
    public void setRslt(String str) {
        // Stores any non-null string; null marks unset.
        if (str == null) {
           	setNull("rslt", true);
           	return;	
        }
        setNull("rslt", false);
        rslt = str;
    }

    /**
     *  @return 結果
     */
    public String getRslt() {
        if (isNull("rslt")) {
    		 return null;
    	}
        return rslt;
    }

    /**
     *  @param str 電文内再送区分
     * @throws OutOfRangeException 範囲エラー
     */
    @JsonSetter("bCmRsndKbn")
    public void setBCmRsndKbn(String str) throws OutOfRangeException {
        // Same pattern as setRsndKbn but against bCmRsndKbnItems, a separate instance built from
        // BCMRSNDKBN.
        if (isCheck()) {
            if (bCmRsndKbnItems != null
               && ! bCmRsndKbnItems.isStringCode(str)) {
                throw new OutOfRangeException(this, "BCMRSNDKBN");
            }
        } else {
        	if (str == null) {
   		        setNull("bCmRsndKbn", true);
   		        return;
            }
        }
        setNull("bCmRsndKbn", false);
        bCmRsndKbn = str;
    }

    /**
     *  @return 電文内再送区分
     */
    public String getBCmRsndKbn() {
        if (isNull("bCmRsndKbn")) {
     		 return null;
     	}
        return bCmRsndKbn;
    }

    /**
     *  @param name 電文内再送区分名
     * @throws OutOfRangeException 範囲エラー
     */
    public void setBCmRsndKbnByName(String name) throws OutOfRangeException {
        // Converts "NOT_RESEND" or "RESEND" to its code through bCmRsndKbnItems, then runs
        // setBCmRsndKbn.
        setBCmRsndKbn(bCmRsndKbnItems.getStringCode(name));
    }

    /**
     *  @return 電文内再送区分
     */
    @JsonIgnore
    public String getBCmRsndKbnByName() {
        if (isNull("bCmRsndKbn")) {
   		 return null;
   	}
        return bCmRsndKbnItems.getStringMessage(bCmRsndKbn);
    }

    /**
     *  @param number 開始テキストＮＯ
     */
    public void setStrTxtNo(int number) throws OutOfRangeException {
        // Checked range is 0 to 9,999,999, seven digits like LEN_STRTXTNO.
        if (isCheck()) {
	        if (number < 0 || number >= 10000000) {
	            throw new OutOfRangeException(this, "STRTXTNO");
	        }
    	}
        setNull("strTxtNo", false);
        strTxtNo = number;
    }

    /**
     *  @return 開始テキストＮＯ
     */
    public int getStrTxtNo() {
        if (isNull("strTxtNo")) {
    		 return 0;
    	}
        return strTxtNo;
    }

    /**
     *  @param s 開始テキストＮＯ(文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setStrTxtNo(String s) throws OutOfRangeException {
        if (s == null) {
        	setNull("strTxtNo", true);
            return;
        }
        if (s.length() == 0) {
            setNull("strTxtNo", true);
            return;
        }
        // Null and empty mark unset; other text is parsed and range-checked by the int overload.
        setStrTxtNo(Integer.parseInt(s));
    }

    /**
     *  @return 開始テキストＮＯ(文字列)
     */
    @JsonGetter("strTxtNo")
    public String getStrTxtNoByString() {
       if (isNull("strTxtNo")) {
  		 return null;
  	}
        return Integer.toString(strTxtNo);
    }

    /**
     *  @param number 終了テキストＮｏ
     * @throws OutOfRangeException 範囲エラー
     */
    public void setEndTxtNo(int number) throws OutOfRangeException {
        // Checked range 0 to 9,999,999; nothing here compares it against strTxtNo.
        if (isCheck()) {
        	if (number < 0 || number >= 10000000) {
            	throw new OutOfRangeException(this, "ENDTXTNO");
        	}
        }
        setNull("endTxtNo", false);
        endTxtNo = number;
    }

    /**
     *  @return 終了テキストＮｏ
     */
    public int getEndTxtNo() {
        if (isNull("endTxtNo")) {
    		 return 0;
    	}
        return endTxtNo;
    }

    /**
     *  @param s 終了テキストＮｏ(文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setEndTxtNo(String s) throws OutOfRangeException {
        if (s == null) {
        	setNull("endTxtNo", true);
            return;
        }
        if (s.length() == 0) {
            setNull("endTxtNo", true);
            return;
        }
        setEndTxtNo(Integer.parseInt(s));
    }

    /**
     *  @return 終了テキストＮｏ(文字列)
     */
    @JsonGetter("endTxtNo")
    public String getEndTxtNoByString() {
        if (isNull("endTxtNo")) {
    		 return null;
    	}
        return Integer.toString(endTxtNo);
    }
    
    /**
     *  @param number 送信済み開始テキストＮｏ
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFromTxtNo(int number) throws OutOfRangeException {
 	   // Checked range 0 to 9,999,999, matching LEN_FROMTXTNO.
 	   if (isCheck()) {
       	   if (number < 0 || number >= 10000000) {
               throw new OutOfRangeException(this, "FROMTXTNO");
           }
       }
       setNull("fromTxtNo", false);
       fromTxtNo = number;
    }

    /**
     *  @return 送信済み開始テキストＮｏ
     */
    public int getFromTxtNo() {
       if (isNull("fromTxtNo")) {
    		 return 0;
    	}
       return fromTxtNo;
    }

    /**
     *  @param s 送信済み開始テキストＮｏ(文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setFromTxtNo(String s) throws OutOfRangeException {
       if (s == null) {
       	   setNull("fromTxtNo", true);
           return;
       }
       if (s.length() == 0) {
           setNull("fromTxtNo", true);
           return;
       }
       setFromTxtNo(Integer.parseInt(s));
    }

    /**
     *  @return 送信済み開始テキストＮｏ(文字列)
     */
    @JsonGetter("fromTxtNo")
    public String getFromTxtNoByString() {
       if (isNull("fromTxtNo")) {
     		 return null;
     	}
       return Integer.toString(fromTxtNo);
    }

    /**
     *  @param number 送信済み終了テキストＮｏ
     * @throws OutOfRangeException 範囲エラー
     */
    public void setToTxtNo(int number) throws OutOfRangeException {
       // Checked range 0 to 9,999,999; no ordering against fromTxtNo is enforced.
       if (isCheck()) {
	       if (number < 0 || number >= 10000000) {
	           throw new OutOfRangeException(this, "TOTXTNO");
	       }
       }
       setNull("toTxtNo", false);
       toTxtNo = number;
    }

    /**
     *  @return 送信済み終了テキストＮｏ
     */
    public int getToTxtNo() {
       if (isNull("toTxtNo")) {
     		 return 0;
     	}
       return toTxtNo;
    }

    /**
     *  @param s 送信済み終了テキストＮｏ(文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setToTxtNo(String s) throws OutOfRangeException {
       if (s == null) {
       	   setNull("toTxtNo", true);
           return;
       }
       if (s.length() == 0) {
           setNull("toTxtNo", true);
           return;
       }
       setToTxtNo(Integer.parseInt(s));
    }

    /**
     *  @return 送信済み終了テキストＮｏ(文字列)
     */
    @JsonGetter("toTxtNo")
    public String getToTxtNoByString() {
       if (isNull("toTxtNo")) {
   		 return null;
   	}
       return Integer.toString(toTxtNo);
    }

    /**
     *  @param number 送信開始レコードNo
     * @throws OutOfRangeException 範囲エラー
     */
    public void setMsgFrom(int number) throws OutOfRangeException {
       // Checked range 0 to 9,999,999, so 0 may be stored even though the unset default reported
       // by getMsgFrom is 1.
       if (isCheck()) {
 	       if (number < 0 || number >= 10000000) {
 	           throw new OutOfRangeException(this, "MSGFROM");
 	       }
       }
       setNull("msgFrom", false);
       msgFrom = number;
    }

    /**
     *  @return 送信開始レコードＮｏ
     */
    public int getMsgFrom() {
       // Reports 1 while unset, so callers reading an unset start get the first record number
       // rather than 0.
       if (isNull("msgFrom")) {
     		 return 1;
     	}
       return msgFrom;
    }

    /**
    *  @param s 送信開始レコードＮｏ(文字列)
    * @throws OutOfRangeException 範囲エラー
    */
    @JsonSetter("msgFrom")
    public void setMsgFrom(String s) throws OutOfRangeException {
     	  // Null and empty are tested in one condition, and both mark the field unset whatever
     	  // isCheck() says.
     	  if (s == null || s.length() == 0) {
    	       setNull("msgFrom", true);
    	       return;
    	   }
          setMsgFrom(Integer.parseInt(s));
    }

    /**
     *  @return 送信開始レコードＮｏ(文字列)
     */
    @JsonGetter("msgFrom")
    public String getMsgFromByString() {
    	if (isNull("msgFrom")) {
			 return null;
		}
       return Integer.toString(msgFrom);
    }   

    /**
     *  @param number 送信終了レコードＮｏ
     *  @throws OutOfRangeException 範囲エラー
     */
    public void setMsgTo(int number) throws OutOfRangeException {
       if (isCheck()) {
 	       if (number < 0 || number >= 10000000) {
 	           throw new OutOfRangeException(this, "MSGTO");
 	       }
       }
       setNull("msgTo", false);
       msgTo = number;
    }

    /**
     *  @return 送信終了レコードＮｏ
     */
    public int getMsgTo() {
       if (isNull("msgTo")) {
    		 // Reports -1 while unset, a value the checked setter never accepts, so it can be read
    		 // as no end given.
    		 return -1;
    	}
       return msgTo;
    }

    /**
    *  @param s 送信終了レコードＮｏ(文字列)
    * @throws OutOfRangeException 範囲エラー
    */
    @JsonSetter("msgTo")
    public void setMsgTo(String s) throws OutOfRangeException {
    	  // Same single-condition handling as setMsgFrom: null or empty marks unset.
    	  if (s == null || s.length() == 0) {
    	       setNull("msgTo", true);
    	       return;
    	   }
          setMsgTo(Integer.parseInt(s));
    }

    /**
     *  @return 送信終了レコードＮｏ(文字列)
     */
    @JsonGetter("msgTo")
    public String getMsgToByString() {
    	  if (isNull("msgTo")) {
    			 return null;
    	     }
          return Integer.toString(msgTo);
    }

    /**
     *  @param number 送信済みテキスト数
     * @throws OutOfRangeException 範囲エラー
     */
    public void setThisTxtSum(int number) throws OutOfRangeException {
       // Checked range 0 to 9,999,999, seven digits like LEN_THISTXTSUM.
       if (isCheck()) {
           if (number < 0 || number >= 10000000) {
               throw new OutOfRangeException(this, "THISTXTSUM");
           }
       }
       setNull("thisTxtSum", false);
       thisTxtSum = number;
    }

    /**
     *  @return 送信済みテキスト数
     */
    public int getThisTxtSum() {
       if (isNull("thisTxtSum")) {
   		 	 return 0;
   	   }
       return thisTxtSum;
    }

    /**
     *  @param s 送信済みテキスト数(文字列)
     * @throws OutOfRangeException 範囲エラー
     */
    public void setThisTxtSum(String s) throws OutOfRangeException {
       // Null or empty marks unset; otherwise the parsed value goes through the int setter.
       if (s == null || s.length() == 0) {
       	   setNull("thisTxtSum", true);
           return;
       }
       setThisTxtSum(Integer.parseInt(s));
    }

    /**
     *  @return 送信済みテキスト数(文字列)
     */
    @JsonGetter("thisTxtSum")
    public String getThisTxtSumByString() {
       if (isNull("thisTxtSum")) {
     		 return null;
     	}
        return Integer.toString(thisTxtSum);
    }

   /**
    *  @param number テキスト内の送信済みレコード数
    * @throws OutOfRangeException 範囲エラー
    */
    public void setThisRecSum(int number) throws OutOfRangeException {
       // Checked range 0 to 9,999,999, seven digits like LEN_THISRECSUM.
       if (isCheck()) {
	       if (number < 0 || number >= 10000000) {
	           throw new OutOfRangeException(this, "THISRECSUM");
	       }
       }
       setNull("thisRecSum", false);
       thisRecSum = number;
    }

    /**
     *  @return テキスト内の送信済みレコード数
     */
    public int getThisRecSum() {
       if (isNull("thisRecSum")) {
    		 return 0;
    	}
       return thisRecSum;
    }

    /**
    *  @param s テキスト内の送信済みレコード数(文字列)
    * @throws OutOfRangeException 範囲エラー
    */
    public void setThisRecSum(String s) throws OutOfRangeException {
       // Null or empty marks unset; other text is parsed and checked by the int overload.
       if (s == null || s.length() == 0) {
       	   setNull("thisRecSum", true);
           return;
       }
       setThisRecSum(Integer.parseInt(s));
    }

    /**
     *  @return テキスト内の送信済みレコード数(文字列)
     */
    @JsonGetter("thisRecSum")
    public String getThisRecSumByString() {
    	if (isNull("thisRecSum")) {
			 return null;
		}
      return Integer.toString(thisRecSum);
   }

    /**
     *  項目のリストに含まれる項目を配列に生成する
     */
    @Override
    public void addItems() {
        // Runs the superclass step first, then assigns all fourteen lists from their static
        // tables; each call creates new FdiInfoItems instances over the same arrays.
        super.addItems();

        // 受送信ファイル　ファイル種別リスト
        flKbnItems = new FdiInfoItems(FLKBN);
        shGmKbnItems = new FdiInfoItems(SHGMKBN);
        flStsItems = new FdiInfoItems(FLSTS);
        prsStsItems = new FdiInfoItems(PRSSTS);
        strDrcKbnItems = new FdiInfoItems(STRDRCKBN);
        rsndKbnItems = new FdiInfoItems(RSNDKBN);
        bCmFlStsItems = new FdiInfoItems(BCMFLSTS);
        reSchKbnItems = new FdiInfoItems(RESCHKBN);
        comCntItems = new FdiInfoItems(COMCNT);
        comStsItems = new FdiInfoItems(COMSTS);
        cmpKbnItems = new FdiInfoItems(CMPKBN);
        rcdKbnItems = new FdiInfoItems(RCDKBN);
        endCdItems = new FdiInfoItems(ENDCD);
        bCmRsndKbnItems = new FdiInfoItems(BCMRSNDKBN);
   }

    /**
     *   項目のリストに含まれる配列を解放する
     */
    @Override
    public void removeItems() {
    	// After the superclass step, every list becomes null; from then on the checked setters
    	// skip their membership tests, and any ByName method dereferences null and throws
    	// NullPointerException until addItems runs again.
    	super.removeItems();
    	
    	flKbnItems = null;
    	shGmKbnItems = null;
    	flStsItems = null;
        prsStsItems = null;
        strDrcKbnItems = null;
        rsndKbnItems = null;
        bCmFlStsItems = null;
        reSchKbnItems = null;
        comCntItems = null;
        comStsItems = null;
        cmpKbnItems = null;
        rcdKbnItems = null;
        endCdItems = null;
        bCmRsndKbnItems = null;
    }

    /**
     *  名前空間を返す
     *  @return 名前空間
     */
    @Override
    public String getNameSpace() {
        // Returns a fixed table name, the same for every instance.
        return "FdJFTSesMngTable";
    }
    
    /**
     * Built on the first call to maxValueOf and then shared by every instance of this class.
     */
    static HashMap<String,Long> mapMaxDigits = null;
    
    // 項目名と桁数の組 (カンマ区切り)
    static final String mapDigtsData = 
    			  "phsRecCnt," + LEN_PHSRECCNT
    			+ ", dRecCnt, " + LEN_DRECCNT
    			+ ", prtRecSum, " + LEN_PRTRECSUM ;
    
    /**
     * Only phsRecCnt, dRecCnt and prtRecSum have entries; for each the result is ten to the power
     * of its digit count minus one, so phsRecCnt with 8 digits gives 99,999,999, the same bound
     * setPhsRecCnt enforces.
     */
    public long maxValueOf(String sFieldName) {
    	if ( mapMaxDigits == null ) {
    		mapMaxDigits = new HashMap<String,Long>();
    		// Splits on commas; the data alternates field name and digit count, and trimming is
    		// needed because the text has spaces after the commas, as in ", dRecCnt, ".
    		StringTokenizer st = new StringTokenizer(mapDigtsData, ",");
    		while (st.hasMoreTokens()) {
    			String fieldName = st.nextToken().trim();
            	// Math.pow returns a double; 10^8 is exactly representable, so the cast gives
            	// 100,000,000 and subtracting one gives 99,999,999.
            	long maxValue = (long)Math.pow(10.0, Integer.parseInt(st.nextToken().trim()) ) - 1;
            	mapMaxDigits.put(fieldName, maxValue);
    		}
    	}
    	// The map holds Long values that are unboxed here; for a name other than the three listed,
    	// get returns null and the unboxing throws NullPointerException.
    	return mapMaxDigits.get(sFieldName);
    }
}
