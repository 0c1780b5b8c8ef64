/*
 * Picks the terminal maintenance handler for a message by its SH protocol code, keeping at most
 * one handler per protocol family. Each handler is created on first request and reused afterwards.
 * Several codes share a handler: ZGN, ZBH, ZBP, ZTH and ZTP go to the ZGN handler, and JCA and TWX
 * go to the JCA handler. NTH goes to NTLA, and FTP, AS2, WEB, HUL and JX_ each go to their own
 * handler. On reuse the handler is given the new message through setMonitorMsg, so every caller of
 * one adapter shares the same handler object. The overload that takes a code string never creates
 * a handler, so it returns null for a family until the message-based overload has built it.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.resource.FrRes;
import vic.jplan.util.TraceLog;

public class FamTermPrtAdapter {
	
	/**
	 * One cached handler per protocol family; each stays null until the message-based getMaintePrt
	 * first needs it.
	 */
	private FamTermMainteZGN  prtZgn;
	private FamTermMainteJCA  prtJca;
	private FamTermMainteNTLA prtNtla;
	private FamTermMainteFTP  prtFtp;
	private FamTermMainteAS2  prtAs2;
	private FamTermMainteWEB  prtWeb;
	private FamTermMainteHUL  prtHul;
	private FamTermMainteJX  prtJx;

	public FamTermPrtAdapter() {
		initialize();
	}
	
    /**
     * Sets every cache field to null; it is called only from the constructor.
     */
    private void initialize() {
		prtZgn  = null;
		prtJca  = null;
		prtNtla = null;
		prtFtp  = null;
		prtWeb  = null;
		prtHul  = null;
		prtAs2  = null;
		prtJx   = null;
	}

	/**
	 * Returns null for a null message or an unknown code. The unknown case only traces and leaves
	 * the message result untouched, unlike the exception path below.
	 */
	public FamTermMainte getMaintePrt(FaMoniAoBase ao,FmJftMonitorMsg fmJftMonitorMsg) {

	    String  flShPrt = null;
		if(fmJftMonitorMsg == null) return null;
		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

	    // The protocol code comes from the term info inside the message when that is present,
	    // otherwise from the message itself.
	    FdiTermInfo newInfo = msg.getTermInfo();
	    if (newInfo == null) {
			flShPrt = msg.getFlShPrt();
	        TraceLog.println(TraceLog.DEBUG_1,"SH protocol is acquired from an unyo message. flShPrt=" + flShPrt,this);
	    } else {
	       flShPrt = newInfo.getFlShPrt();
	       TraceLog.println(TraceLog.DEBUG_1,"SH protocol is acquired from an info class. flShPrt=" + flShPrt,this);
	    }
	    // keyData is built before the try block so it can name the code in the failure log; a null
	    // flShPrt makes it end in the text null.
	    String keyData = FrRes.getValue("ao.System","KEY_SHPRT")  + flShPrt;  
	    // A null flShPrt throws on the first equals call, and so does any exception from a handler
	    // constructor. The catch logs it, marks the message failed with ERR_JFTUX003W and returns
	    // null.
	    try {
		    if ((flShPrt.equals("ZGN")) || (flShPrt.equals("ZBH")) ||
		    	(flShPrt.equals("ZBP")) || (flShPrt.equals("ZTH")) || (flShPrt.equals("ZTP"))) {
				if (prtZgn == null) {
					// The ao and message given here are fixed into the new handler. Later calls
					// pass only the message through setMonitorMsg, so a different ao is not
					// applied to a cached handler.
					prtZgn = new FamTermMainteZGN(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create ZGN object.",this);
				} else {
					prtZgn.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing ZGN object.",this);
				}
				return prtZgn;
		    }
		    if ((flShPrt.equals("JCA")) || (flShPrt.equals("TWX"))) {
				if (prtJca == null) {
					prtJca = new FamTermMainteJCA(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create JCA object.",this);
				} else {
					prtJca.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing JCA object.",this);
				}
				return prtJca;
		    }
		    if (flShPrt.equals("NTH")) {
				if (prtNtla == null) {
					prtNtla = new FamTermMainteNTLA(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create NTLA object.",this);
				} else {
					prtNtla.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing NTLA object.",this);
				}
				return prtNtla;
		    }
		    if (flShPrt.equals("FTP")) {
				if (prtFtp == null) {
					prtFtp = new FamTermMainteFTP(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create FTP object.",this);
				} else {
					prtFtp.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing FTP objct ",this);
				}
				return prtFtp;
		    }
		    if (flShPrt.equals("AS2")) {
				if (prtAs2 == null) {
					prtAs2 = new FamTermMainteAS2(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create AS2 object.",this);
				} else {
					prtAs2.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing AS2 objct ",this);
				}
				return prtAs2;
		    }
		    if (flShPrt.equals("WEB")) {
				if (prtWeb == null) {
					prtWeb = new FamTermMainteWEB(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create WEB-EDI object.",this);
				} else {
					prtWeb.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing WEB-EDI object",this);
				}
				return prtWeb;
		    }
		    if (flShPrt.equals("HUL")) {
				if (prtHul == null) {
					prtHul = new FamTermMainteHUL(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create HULFT object.",this);
				} else {
					prtHul.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing HULFT objct ",this);
				}
				return prtHul;
		    }		    		    
   			if (flShPrt.equals("JX_")) {
				if (prtJx == null) {
					prtJx = new FamTermMainteJX(ao,msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Create JX object.",this);
				} else {
					prtJx.setMonitorMsg(msg);
			    	TraceLog.println(TraceLog.INFORMATION, "Existing JX objct ",this); 
				}
				return prtJx;
		    } 
		    TraceLog.println(TraceLog.INFORMATION, "There is no corresponding SH protocol." + keyData ,this);
	    } catch(Exception e) {
			ao.writeMULog("ERR_DATA_NOTFOUND",keyData, e);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			return null;
	    }
	    return null;
	}

	/**
	 * Lookup only: it hands this message to the cached handler for the code and returns that
	 * handler. It returns null when that family has not been created yet or the code is unknown. A
	 * null flShPrt throws here, with no catch.
	 */
	public FamTermMainte getMaintePrt(String flShPrt,FmJftMonitorMsg fmJftMonitorMsg) {
	    TraceLog.println(TraceLog.INFORMATION, " flShPrt= " + flShPrt, this);
		if ((flShPrt.equals("ZGN")) || (flShPrt.equals("ZBH")) ||
		    (flShPrt.equals("ZBP")) || (flShPrt.equals("ZTH")) || (flShPrt.equals("ZTP"))) {
			if (prtZgn != null) prtZgn.setMonitorMsg(fmJftMonitorMsg);
			return prtZgn;
	    }
	    if ((flShPrt.equals("JCA")) || (flShPrt.equals("TWX"))) {
			if (prtJca != null) prtJca.setMonitorMsg(fmJftMonitorMsg);
			return prtJca;
	    }
	    if (flShPrt.equals("NTH")) {
			if (prtNtla != null) prtNtla.setMonitorMsg(fmJftMonitorMsg);
			return prtNtla;
	    }
	    if (flShPrt.equals("FTP")) {
			if (prtFtp!= null) prtFtp.setMonitorMsg(fmJftMonitorMsg);
			return prtFtp;
	    }
	    if (flShPrt.equals("AS2")) {
			if (prtAs2!= null) prtAs2.setMonitorMsg(fmJftMonitorMsg);
			return prtAs2;
	    }
	    if (flShPrt.equals("WEB")) {
			if (prtWeb != null) prtWeb.setMonitorMsg(fmJftMonitorMsg);
			return prtWeb;
	    }
	    if (flShPrt.equals("HUL")) {
		    if (prtHul != null) prtHul.setMonitorMsg(fmJftMonitorMsg);
		    return prtHul;
	    }
	    if (flShPrt.equals("JX_")) {
		    if (prtJx != null) prtJx.setMonitorMsg(fmJftMonitorMsg);
		    return prtJx;
	    }
	    
        TraceLog.println(TraceLog.INFORMATION, "NO SUCH FLSHPRT. RETURN NULL.. " ,this);
	    return null;
	}
}
