/*
 * Repeats every constant value of CodeProperties and adds log trace prefixes, a session key for
 * user data and two property keys. The values here are separate copies, so changing one class
 * leaves the other unchanged.
 */
package jp.co.elveto.jftx.webedi.common;

/**
 * File Transmission EDI 共通クラス
 * 
 */
public final class Constants {

    public Constants(){
    }
    
    /**
     * The trace prefixes are static but not final, so they are not compile-time constants, and any
     * reassignment at run time is seen by every later read.
     */
    public static String TRACE_START              = "start. " ;
    public static String TRACE_END                = "end. ";
    public static String TRACE_SERVICE_ERR        = "Web Service call error. ";
    public static String TRACE_SKYSERVICE_ERR     = "SKY Web Service call error. ";

    public static final String  SRT_FILENAME  = "SNM";
    public static final String  SRT_RECCNT    = "PRTRECSUM";
    public static final String  SRT_DATERGS   = "STRYMDHM";
    public static final String  SRT_DATECMP   = "ENDYMDHMS";
    public static final String  SRT_STATUS    = "FLSTS";
    public static final String  SRT_SIZE      = "FLSIZE";

    /**
     * Sort direction is passed as text: "1" means ascending and "-1" means descending.
     */
    public static final String  SRT_ASCEND    = "1";
    public static final String  SRT_DESCEND   = "-1";

    public static final String  FLD_ALL       = "A";             
    public static final String  FLD_BUSINESS  = "B";             
    /**
     * FLD_DELETE and UPD_DEL both hold "D", as they do in CodeProperties.
     */
    public static final String  FLD_DELETE    = "D";             
    public static final String  UPD_DEL       = "D";
    public static final String  UPD_DELCOMP   = "C";
    public static final String  UPD_RESTORE   = "R";

    public static final String  SENDRCV_RCV   = "H"; 
    public static final String  SENDRCV_SEND  = "S";

    public static final int     KEEP_COOKIE   = 0; 

    // セッションキー
    public static final String KEY_FILENAMELIST = "fileNameList";
    public static final String KEY_FILESTSLIST  = "fileStsList";
    public static final String KEY_GMNM         = "gmNm";
    public static final String MAX_PAGENUM      = "maxPageNum";
    public static final String YEAR_LIST        = "yearList";
    
    public static final String KEY_USERINFO = "userInfo";
    public static final String KEY_PROPERTY_FILEMNG = "filemng";
    public static final String KEY_PROPERTY_ENDOPR = "endopr";

}
