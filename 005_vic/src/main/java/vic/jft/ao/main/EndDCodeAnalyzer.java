/*
 * Turns the end code, reschedule class and result strings held in a FdiSesMngInfo into one integer
 * result code. analyze() first writes "00" into a missing end code or reschedule class and traces
 * the three values. It then runs a fixed chain of private checks, and the first one that returns
 * zero or more gives the answer. Several codes are a base constant plus a number parsed from the
 * session strings. -1 means no session info is set or no check matched.
 */
package vic.jft.ao.main;

import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.util.TraceLog;

/**
 * Termination code analize
 * 
 */

public class EndDCodeAnalyzer {
    /**
     * Result code
     */
    public static int NORMAL =0;
    public static int NO_FILE =1;
    public static int OUT_OF_SERVICE =2;
    public static int DUPLICATE_FILE =3;
    /**
     * Base values for derived codes, to which a parsed number is added; for example, reschedule
     * class "12" gives 100 + 12 = 112.
     */
    public static int JFT_OUT_OF_SERVICE =100;
    public static int COMM_UNABLE =200;
    public static int RESULT_ERR_ZGK_C =300;
    public static int RESULT_ERR_ZGK_F =400;
    public static int RESULT_ERR_JCA =500;
    public static int RESULT_ERR_NTLA =600;

    /**
     * Session management information
     */
    private FdiSesMngInfo sinfo = null;

    /**
     * Constructor.
     */
    public EndDCodeAnalyzer(){
        // With no session info, analyze returns -1 until setSesMngInfo is called.
        this(null);
    }
    
    /**
     * Constructor.
     */
    public EndDCodeAnalyzer(FdiSesMngInfo sinfo){
        setSesMngInfo(sinfo);
    }
    
    /**
     * Set the session management information.
     * @param sinfo session management information
     */
    public void setSesMngInfo(FdiSesMngInfo sinfo){
        this.sinfo = sinfo;
    }
    
    /**
     * Get the session management information.
     * @return FdiSesMngInfo session management information
     */
    public FdiSesMngInfo getSesMngInfo(){
        return sinfo;
    }
    
    /**
     * Analyze the end code.
     * @return analyze result code, -1 if not determined
     */
    public int analyze(){
        if (sinfo == null){
            return -1;
        }
        
        // Defaults must be set before the checks, because the checks compare against "00" and
        // parse these strings; a session with both values null therefore ends up NORMAL.
        analyzeInit();
         
        int rtn = -1;
        // The order decides overlaps: end code "07" with result "13" returns OUT_OF_SERVICE before
        // analyzeResultErr could give 313, and reschedule class "05" with end code "03" gives 105
        // before analyzeCommUnable could give 203.
        if ((rtn = analyzeNormal()) >= 0){
            return rtn;
        }
        if ((rtn = analyzeNoFile()) >= 0){
            return rtn;
        }
        if ((rtn = analyzeOutOfService()) >= 0){
            return rtn;
        }
        if ((rtn = analyzeDuplicateFile()) >= 0){
            return rtn;
        }
        if (((rtn = analyzeJftOutOfService()) >= 0)){
            return rtn;
        }
        if ((rtn = analyzeCommUnable()) >= 0){
            return rtn;
        }
        if ((rtn = analyzeResultErr()) >= 0){
            return rtn;
        }
        // Reached, for example, for end code "00" with reschedule class "60", or end code "07"
        // with a non-numeric result other than NG, ST or NO.
        return -1;
    }
    
    /**
     * Analize prepare
     */
    private void analyzeInit(){
        if (sinfo.getEndCd() == null){
            // The defaults are written back into the shared session object, so its caller sees
            // "00" afterwards.
            sinfo.setEndCd("00");
        }
        if (sinfo.getReSchKbn() == null){
            sinfo.setReSchKbn("00");
        }
        
        TraceLog.println(TraceLog.INFORMATION, "EncCode = " + sinfo.getEndCd()
                        + " ReScheKbn = " + sinfo.getReSchKbn()
                        + " Result = " + sinfo.getRslt(), this);
       
    }
    
    /**
     * Analyze normal case
     * @return analyze result normal end
     */
    private int analyzeNormal(){
        // End code "00" with any other reschedule class falls through to the later checks.
        if ("00".equals(sinfo.getEndCd()) 
                        && "00".equals(sinfo.getReSchKbn())) {
            return NORMAL;
        }
        return -1;
    }
    
    /**
     * Analyze no file cause
     * @return no file cause
     */
    private int analyzeNoFile(){
        if ("05".equals(sinfo.getEndCd())) {
            return NO_FILE;
        }
        return -1;
    }
    
    /**
     * Analyze out of service cause
     * @return out of service cause
     */
    private int analyzeOutOfService(){
        // End code "07" with any other result is left to analyzeResultErr.
        if ("07".equals(sinfo.getEndCd()) 
                        && "13".equals(sinfo.getRslt())) {
            return OUT_OF_SERVICE;
        }
        return -1;
    }
    
    /**
     * Analyze duplicate file cause
     * @return duplicate file cause
     */
    private int analyzeDuplicateFile(){
        if ("08".equals(sinfo.getEndCd()) 
                        && "16".equals(sinfo.getRslt())) {
            return DUPLICATE_FILE;
        }
        return -1;
    }
    
    /**
     * Analiz out of service
     * @return out of service circles
     */
    private int analyzeJftOutOfService(){
        // "00" means there is no reschedule cause; text that is not a number is rejected by the
        // parse below.
        if ("00".equals(sinfo.getReSchKbn())) {
            return -1;
        }
        
        int kbn = 0;
        try{
            kbn = Integer.parseInt(sinfo.getReSchKbn());
        }catch (Exception e){
            return -1;
        }
        
        // Only classes below 50 count here: "12" gives 112 and "49" gives 149, while "50" and
        // above return -1.
        if (kbn < 50){
            return JFT_OUT_OF_SERVICE + kbn;
        }
        
        return -1;
    }
    
    
    /**
     * Analyze comminicate error
     * @return comminicate error code
     */
    private int analyzeCommUnable(){
        // End codes claimed by other checks, and "04", are excluded; any other numeric code, for
        // example "03", gives 200 + 3 = 203.
        if ("00".equals(sinfo.getEndCd())
                 || "04".equals(sinfo.getEndCd())
                 || "05".equals(sinfo.getEndCd())
                 || "07".equals(sinfo.getEndCd())
                 || "08".equals(sinfo.getEndCd())
                  ) {
            return -1;
        }
        
        int cd = 0;
        try{
            cd = Integer.parseInt(sinfo.getEndCd());
        }catch (Exception e){
            return -1;
        }
        
        return COMM_UNABLE + cd;
    }
    

    
    /**
     * Analyze result error
     * @return result error code
     */
    private int analyzeResultErr(){
        // Only end codes "07" and "08" carry a result error; the result text picks the sub-range.
        if ("07".equals(sinfo.getEndCd()) 
                  || "08".equals(sinfo.getEndCd())) {
            // The text results NG, ST and NO map to 501, 502 and 503.
            if ("NG".equals(sinfo.getRslt())){
                return RESULT_ERR_JCA + 1;
            }
            
            if ("ST".equals(sinfo.getRslt())){
                return RESULT_ERR_JCA + 2;
            }
            
            if ("NO".equals(sinfo.getRslt())){
                return RESULT_ERR_JCA + 3;
            }
            
            int kbn = 0;
            try{
                kbn = Integer.parseInt(sinfo.getRslt());
            }catch (Exception e){
                return -1;
            }
            
            // Results 81 to 96 map to 681 to 696, whichever of the two end codes is set.
            if (kbn >= 81 && kbn <= 96){
                return RESULT_ERR_NTLA + kbn;
            }
            
            // For other numbers, the end code picks the base: "07" with result "20" gives 320, and
            // "08" with result "20" gives 420.
            if ("07".equals(sinfo.getEndCd())){
                return RESULT_ERR_ZGK_C + kbn;
            }else{
                return RESULT_ERR_ZGK_F + kbn;
            }
        }
        
        return -1;
    }

}
