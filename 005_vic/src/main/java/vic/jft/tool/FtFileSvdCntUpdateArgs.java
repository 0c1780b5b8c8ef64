/*
 * Defines and validates the command-line options of the save count update tool. initialize builds
 * twelve options, links some of them in pairs through requireOr and requireNAnd, and adds each one
 * before calling the parent's initialize. analyze runs the parent's analysis first, then checks
 * the values that are set. The four count options must be integers from 1 to 999, and the flush
 * part option must be a comma list of codes found in FdiFileStatusInfo.FLSHPRT; a bad value raises
 * IllegalArgumentException. getShFlKbn and getStrDrcKbn each fold a pair of key options into a
 * single value.
 */
package vic.jft.tool;

import java.util.StringTokenizer;

import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Option;

/**
 * JftFileSvdCntUpdate
 * The argument analyze class of file save count update command.
 */
public class FtFileSvdCntUpdateArgs extends FtDomainArguments {
    /**
     * Count options -bfr, -aft, -old.bfr and -old.aft; when one is set, analyze requires its value
     * to be an integer from 1 to 999.
     */
    private Option    bfrSvdCnt      = null;
    private Option    aftSvdCnt      = null;
    private Option    oldBfrSvdCnt   = null;
    private Option    oldAftSvdCnt   = null;
    /**
     * -S and -H key options; getShFlKbn returns the value of whichever is set, checking -S first.
     */
    private KeyOption shFlKbnRcv     = null;
    private KeyOption shFlKbnSnd     = null;
    /**
     * -C and -T key options; getStrDrcKbn checks -T before -C.
     */
    private KeyOption strDrcKbnCer   = null;
    private KeyOption strDrcKbnTerm  = null;
    /**
     * The -shflprt value is a comma-separated list, and each item is checked against the FLSHPRT
     * string codes.
     */
    private Option    flshPrt        = null;
    private Option    termId         = null;
    private Option    unyoId         = null;
    private Option    gmId           = null;

    /** Constructor */
    public FtFileSvdCntUpdateArgs(String s, String[] args) {
        super(s,args);
    }

    /** Generate the command options. */
    public void initialize() {
        bfrSvdCnt = new Option("-bfr");
        bfrSvdCnt.setExp(FrRes.getValue("tool.LocalStrings", "EXP_BFRSVDCNT"));

        aftSvdCnt = new Option("-aft");
        aftSvdCnt.setExp(FrRes.getValue("tool.LocalStrings", "EXP_AFTSVDCNT"));
        // -aft is linked to -bfr through requireOr; the option classes enforce the rule itself.
        aftSvdCnt.requireOr(bfrSvdCnt);

        oldBfrSvdCnt = new Option("-old.bfr");
        oldBfrSvdCnt.setExp(FrRes.getValue("tool.LocalStrings", "EXP_OLDBFRSVDCNT"));

        oldAftSvdCnt = new Option("-old.aft");
        oldAftSvdCnt.setExp(FrRes.getValue("tool.LocalStrings", "EXP_OLDAFTSVDCNT"));        

        shFlKbnRcv = new KeyOption("-S");
        shFlKbnRcv.setExp(FrRes.getValue("tool.LocalStrings", "EXP_SHFLKBNRCV"));
        
        shFlKbnSnd = new KeyOption("-H");
        shFlKbnSnd.setExp(FrRes.getValue("tool.LocalStrings", "EXP_SHFLKBNSND"));
        // -H is linked to -S through requireNAnd, and -T is linked to -C the same way below.
        shFlKbnSnd.requireNAnd(shFlKbnRcv);

        strDrcKbnCer = new KeyOption("-C");
        strDrcKbnCer.setExp(FrRes.getValue("tool.LocalStrings", "EXP_STRDRCKBNCER"));
        
        strDrcKbnTerm = new KeyOption("-T");
        strDrcKbnTerm.setExp(FrRes.getValue("tool.LocalStrings", "EXP_STRDRCKBNTERM"));
        strDrcKbnTerm.requireNAnd(strDrcKbnCer);

        flshPrt = new Option("-shflprt");
        flshPrt.setExp(FrRes.getValue("tool.LocalStrings", "EXP_FLSHPRT"));
        
        termId = new Option("-termid");
        termId.setExp(FrRes.getValue("tool.LocalStrings", "EXP_TERMID"));
        
        unyoId = new Option("-unyoid");
        unyoId.setExp(FrRes.getValue("tool.LocalStrings", "EXP_UNYOID"));
        
        gmId = new Option("-gmid");
        gmId.setExp(FrRes.getValue("tool.LocalStrings", "EXP_GMID"));
        
        add(bfrSvdCnt);
        add(aftSvdCnt);
        add(oldBfrSvdCnt);
        add(oldAftSvdCnt);
        add(shFlKbnRcv);
        add(shFlKbnSnd);
        add(strDrcKbnCer);
        add(strDrcKbnTerm);
        add(flshPrt);
        add(termId);
        add(unyoId);
        add(gmId);
        super.initialize();
    }

    /** Analyze the value of the command argument. */
    public void analyze() {
        // The parent analysis runs first; the checks below then read option values through isSet
        // and getValue.
        super.analyze();
        if(bfrSvdCnt.isSet()) {
            if(!isIntValue(getBfrSvdCnt())) {
                String strTemp = FrRes.getValue("tool.LocalStrings", "ERR_INTERR");
                // The message is the ERR_INTERR resource text, four spaces, then the option key,
                // '=' and the rejected value.
                throw new IllegalArgumentException(strTemp + "    " + bfrSvdCnt.getKey() + "=" + getBfrSvdCnt());
            }
        }
        if(aftSvdCnt.isSet()) {
            if(!isIntValue(getAftSvdCnt())) {
                String strTemp = FrRes.getValue("tool.LocalStrings", "ERR_INTERR");
                throw new IllegalArgumentException(strTemp + "    " + aftSvdCnt.getKey() + "=" + getAftSvdCnt());
            }
        }
        if(oldBfrSvdCnt.isSet()) {
            if(!isIntValue(getOldBfrSvdCnt())) {
                String strTemp = FrRes.getValue("tool.LocalStrings", "ERR_INTERR");
                throw new IllegalArgumentException(strTemp + "    " + oldBfrSvdCnt.getKey() + "=" + getOldBfrSvdCnt());
            }
        }
        if(oldAftSvdCnt.isSet()) {
            if(!isIntValue(getOldAftSvdCnt())) {
                String strTemp = FrRes.getValue("tool.LocalStrings", "ERR_INTERR");
                throw new IllegalArgumentException(strTemp + "    " + oldAftSvdCnt.getKey() + "=" + getOldAftSvdCnt());
            }
        }

        // When -shflprt is not set, this check is skipped.
        if(flshPrt.isSet()) {
            if(!isPrtValue(getFlshPrt())) {
                String strTemp = FrRes.getValue("tool.LocalStrings", "ERR_PRTERR");
                throw new IllegalArgumentException(strTemp + "    " + flshPrt.getKey() + "=" + getFlshPrt());
            }
        }
    }

    /**
     * check argument value<br>
     * @param strValue Value<br>
     * @return true/false
     */
    private boolean  isIntValue(String strValue){
        // Integer.valueOf throws on null, blank, spaced or non-numeric text, and the catch turns
        // that into false. A parsed value passes only within 1..999, so "0" and "1000" fail while
        // "1" and "999" pass.
        try{
            Integer intTemp = Integer.valueOf(strValue);
            if(intTemp.intValue() < 1 || intTemp.intValue() > 999){
                return false;
            }else{
                return true;
            }
        }catch(Exception ex){
            return false;
        }
    }
    
    /** Check that every comma separated value is a known flush part code. */
    private boolean  isPrtValue(String strValue){
        // StringTokenizer skips empty tokens, so "a,,b" checks only a and b. An empty value yields
        // no tokens and passes.
        StringTokenizer st = new StringTokenizer(strValue,",");
        FdiInfoItem[] fii = FdiFileStatusInfo.FLSHPRT;
        while(st.hasMoreTokens()){
            String strTemp = st.nextToken();
            // The loop deliberately runs up to i == fii.length. Reaching that index means no
            // entry's string code equalled the token, so the whole value is rejected. A match
            // breaks out to the next token. The comparison is exact and case-sensitive.
            for(int i=0; i<= fii.length; i++){
                if(i == fii.length){
                    return false;
                }
                if(strTemp.equals(fii[i].getStringCode())){
                    break;
                }
            }
        }
        return true;
    }
    
    /** Return the value of bfr option. */
    public String getBfrSvdCnt() {
        return bfrSvdCnt.getValue();
    }

    /** Return the value of aft option. */
    public String getAftSvdCnt() {
        return aftSvdCnt.getValue();
    }

    /** Return the value of old.bfr option. */
    public String getOldBfrSvdCnt() {
        return oldBfrSvdCnt.getValue();
    }

    /** Return the value of old.aft option. */
    public String getOldAftSvdCnt() {
        return oldAftSvdCnt.getValue();
    }
    
    /** Return the value of shFlKbn option. */    
    public String getShFlKbn() {
        // -S wins when both -S and -H are set; the method returns null when neither is set.
        if(shFlKbnRcv.isSet()){
            return shFlKbnRcv.getValue();
        }else if(shFlKbnSnd.isSet()){
            return shFlKbnSnd.getValue();
        }else{
            return null;
        }
    }
    
    /** Return the value of strDrcKbn option. */    
    public String getStrDrcKbn(){
        // Unlike getShFlKbn, the second option (-T) is checked first here; the method returns null
        // when neither is set.
        if(strDrcKbnTerm.isSet()){
            return strDrcKbnTerm.getValue();
        }else if(strDrcKbnCer.isSet()){
            return strDrcKbnCer.getValue();
        }else{
            return null;
        }
    }
    
    /** Return the value of flshPrt option. */
    public String getFlshPrt() {
        return flshPrt.getValue();
    }

    /** Return the value of termId option. */
    public String getTermId() {
        return termId.getValue();
    }
    
    /** Return the value of unyoId option. */
    public String getUnyoId() {
        return unyoId.getValue();
    }    

    /** Return the value of gmId option. */
    public String getGmId() {
        return gmId.getValue();
    }
    
}
