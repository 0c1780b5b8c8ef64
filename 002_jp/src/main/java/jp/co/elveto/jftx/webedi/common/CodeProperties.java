/*
 * Holds shared string codes: sort column names, sort direction values, folder and update codes,
 * send/receive codes and session attribute keys. All of them are static final, so they are read
 * without creating an instance.
 */
package jp.co.elveto.jftx.webedi.common;

/**
 * File Transmission EDI 共通クラス
 * 
 */
public class CodeProperties {

    public CodeProperties(){
    }

    /**
     * The sort column values are the upper-cased names of the FileMngInfo properties SNm,
     * PrtRecSum, StrYmdhm, EndYmdhms, FlSts and FlSize.
     */
    public static final String  SRT_FILENAME  = "SNM";
    public static final String  SRT_RECCNT    = "PRTRECSUM";
    public static final String  SRT_DATERGS   = "STRYMDHM";
    public static final String  SRT_DATECMP   = "ENDYMDHMS";
    public static final String  SRT_STATUS    = "FLSTS";
    public static final String  SRT_SIZE      = "FLSIZE";

    public static final String  SRT_ASCEND    = "1";
    public static final String  SRT_DESCEND   = "-1";

    public static final String  FLD_ALL       = "A";             
    public static final String  FLD_BUSINESS  = "B";             
    /**
     * FLD_DELETE and UPD_DEL share the value "D", so such a code can only be told apart by which
     * field it is compared with.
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
    

}
