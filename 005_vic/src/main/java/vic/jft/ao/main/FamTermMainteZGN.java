/*
 * Handles terminal maintenance for the ZGN protocol family on top of FamTermMainte, using the
 * message held in fmJftMonitorMsg for both input and result. selectIndividual loads a terminal by
 * id and, when isDOHO is set, also attaches the groups the terminal belongs to with their short
 * names. The insert and update checks refuse a counterpart and own center code pair for which the
 * TERM table is not empty, and record the error on the message. Delete needs no check, and the
 * individual insert, update and delete steps only write a trace line.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

public class FamTermMainteZGN extends FamTermMainte {

	public FamTermMainteZGN(FaMoniAoBase ao,FmJftMonitorMsg fmJftMonitorMsg) {
		super(ao,fmJftMonitorMsg);
	}

    public void selectIndividual() throws JFTTableException {
	    TraceLog.println(TraceLog.DEBUG_1,"selectIndividual",this);
		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
	    String key = KEY_TERMID + msg.getTermId();
	    TraceLog.println(TraceLog.DEBUG_1,"Key=" + key,this);
	    FdiTermInfo info = tableTERM.selectByPk(msg.getTermId());
	    // On a miss the warning is logged and the message is marked failed, so neither term info
	    // nor a group list is attached.
	    if(info == null) {
			writeMULog("JFTUX003W",key,tableTERM);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			return;
	    }
	    msg.setTermInfo(info);
	    if(isDOHO) {
		    // getGroupIdNameInfo returns null when the terminal has no group rows, so the message
		    // can receive a null list here.
		    msg.setGroupIdNameInfo(getGroupIdNameInfo(info.getTermId()));
		}
	}

    public void insertIndividual() {
	    TraceLog.println(TraceLog.DEBUG_1,"insertIndividual",this);
	}

    public void updateIndividual() {
	    TraceLog.println(TraceLog.DEBUG_1,"updateIndividual",this);
	}

    public void deleteIndividual() {
	    TraceLog.println(TraceLog.DEBUG_1,"deleteIndividual",this);
	}

    public boolean checkInsert(FdiTermInfo newInfo)  throws JFTTableException {
	    TraceLog.println(TraceLog.DEBUG_1,"checkInsert: ZGN",this);
		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
	    // When the table is not empty for this code pair, the insert is refused with JFTUM301W and
	    // the message is marked failed.
	    if(!tableTERM.isEmptyByCntpCntrCd(newInfo.getCntpCntrCd(),newInfo.getThisCntrCd())) {
			writeMULog("JFTUM301W",newInfo.getTermId(),tableTERM);
			msg.setResult(false);
			msg.setError("ERR_JFTUM301W");
			return false;
	    }
	    return true;
	}

    public boolean checkUpdate(FdiTermInfo newInfo, FdiTermInfo orgInfo) throws JFTTableException{
	    TraceLog.println(TraceLog.DEBUG_1,"checkUpdate: ZGN",this);
		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
	    // An unchanged code pair passes without querying the table. Only a changed pair must be
	    // free, and it is checked the same way as in checkInsert.
	    if(newInfo.getCntpCntrCd().equals(orgInfo.getCntpCntrCd()) &&
	       newInfo.getThisCntrCd().equals(orgInfo.getThisCntrCd())) {
			return true;
	    } else {
		    if(tableTERM.isEmptyByCntpCntrCd(newInfo.getCntpCntrCd(),newInfo.getThisCntrCd())) {
				return true;
		    } else {
				writeMULog("JFTUM301W",newInfo.getTermId(),tableTERM);
				msg.setResult(false);
				msg.setError("ERR_JFTUM301W");
				return false;
		    }
	    }
	}

    public boolean checkDelete(FdiTermInfo newInfo) throws JFTTableException {
	    TraceLog.println(TraceLog.DEBUG_1,"checkDelete: ZGN",this);
		return true;
	}

    /**
     * Walks the group rows for termId with selectByTermId and then selectNext until null, building
     * one FMonitorIdNameInfo per group. A missing name row is logged, and the entry is still added
     * with only its id set. When there is no first row, it returns null rather than an empty
     * Vector.
     */
    private Vector getGroupIdNameInfo(String termId) throws JFTTableException {
		Vector              infoData   = new Vector();
		FMonitorIdNameInfo  info       = null;
		FdiTermGrpInfo      termGrpInfo = null;
		FdiNameInfo         nameInfo    = null;
		String              groupId     = null;
        String              key = KEY_TERMID + termId;
	
	    termGrpInfo = tableTERMGRP.selectByTermId(termId);
	    if(termGrpInfo == null) {
		    TraceLog.println(TraceLog.DEBUG_1,"Not Term Info: ZGN",this);
	        writeMDLog("JFTUX003I",key,tableTERMGRP);
			return null;
		}
	    while(termGrpInfo != null) {
	        groupId = termGrpInfo.getGroupId();
			info = new FMonitorIdNameInfo();
			info.setId(groupId);
			if((nameInfo = tableNAME.selectByPk("2",groupId)) == null) {
	        	writeMDLog("JFTUX003I",key,tableNAME);
			} else {
				info.setSNm(nameInfo.getSNm());
			}
			infoData.addElement(info);
			termGrpInfo = tableTERMGRP.selectNext();
		}
		return infoData;
	}
}
