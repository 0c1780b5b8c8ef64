/*
 * Database-mapped record for one message definition: a code, display text, colour ints, several
 * kind codes, the newYmdhm and lstYmdhm strings, and an updCnt count. Most setters store values as
 * given. setMsgCd and setText check their input first and throw TOutOfRangeException carrying a
 * resource-bundle label; when they throw, the old value stays in place. The constructor runs the
 * superclass setup and then calls initialize().
 */
package vic.jtop.message.info;

import vic.jplan.db.DBMapClass;
import vic.jtop.resource.FrRes;

public class TMessageInfo extends DBMapClass {

private static final long serialVersionUID = 1466667056797877086L;

public static final String	COL_MSGCD			= "COL_MSGCD";
public static final String	COL_TEXT			= "COL_TEXT";

public static final String STR_OUTKBN_NOTOUT	= "STR_OUTKBN_NOTOUT";
public static final String STR_OUTKBN_AOM		= "STR_OUTKBN_AOM";
public static final String STR_OUTKBN_AOMDOM	= "STR_OUTKBN_AOMDOM";
public static final String STR_OUTKBN_AOMDOMMST	= "STR_OUTKBN_AOMDOMMST";
/**
 * Holds the four output-kind keys in a fixed order, so an index from 0 to 3 selects one of them.
 */
public static final String[] ARR_STR_OUTKBN = {
	STR_OUTKBN_NOTOUT,
	STR_OUTKBN_AOM,
	STR_OUTKBN_AOMDOM,
	STR_OUTKBN_AOMDOMMST
};

public static final String OFF					= "0";
public static final String ON					= "1";
public static final String STR_OFF				= "OFF";
public static final String STR_ON				= "ON";
/**
 * Index 0 holds OFF and index 1 holds ON, which matches the codes OFF = "0" and ON = "1" once
 * parsed as ints.
 */
public static final String[] ARR_STR_ONOFFKBN = {
	STR_OFF,
	STR_ON
};

public static final int LEN_MSGCD			= 9;
public static final int LEN_TEXT			= 256;

public TMessageInfo() {
	super();
	initialize();
}
public String	newYmdhm	= null;
public void setNewYmdhm(String s)	{ this.newYmdhm= s; }
public String getNewYmdhm()			{ return this.newYmdhm; }
public String	lstYmdhm	= null;
public void setLstYmdhm(String s)	{ this.lstYmdhm= s; }
public String getLstYmdhm()			{ return this.lstYmdhm; }
public int updCnt					;
public void setUpdCnt(int i)		{ this.updCnt = i; }
public int getUpdCnt()				{ return this.updCnt; }
public String msgCd				= null;
/**
 * Only null is rejected here, and the error label comes from the monitor bundle.
 */
public void setMsgCd(String s) throws TOutOfRangeException {
	if(s == null) { throw new TOutOfRangeException(
			FrRes.getValue("monitor", COL_MSGCD)); }
	this.msgCd= s;
}
public String getMsgCd()			{ return this.msgCd; }
public String outKbn				= null;
public void setOutKbn(String s)	{ this.outKbn= s; }
public String getOutKbn()			{ return this.outKbn; }
public int		bgClr;
public void setBgClr(int i)			{ this.bgClr = i; }
public int getBgClr()				{ return this.bgClr; }
public int		frClr;
public void setFrClr(int i)			{ this.frClr = i; }
public int getFrClr()				{ return this.frClr; }
public String	almKbn		= null;
public void setAlmKbn(String s)	{ this.almKbn= s; }
public String getAlmKbn()			{ return this.almKbn; }
public String	sndSpkKbn	= null;
public void setSndSpkKbn(String s)	{ this.sndSpkKbn= s; }
public String getSndSpkKbn()			{ return this.sndSpkKbn; }
public String	almEqpKbn	= null;
public void setAlmEqpKbn(String s)	{ this.almEqpKbn= s; }
public String getAlmEqpKbn()			{ return this.almEqpKbn; }
public String	pckBlKbn	= null;
public void setPckBlKbn(String s)	{ this.pckBlKbn= s; }
public String getPckBlKbn()			{ return this.pckBlKbn; }
public String trapKbn		= null;
public void setTrapKbn(String s)	{ this.trapKbn= s; }
public String getTrapKbn()			{ return this.trapKbn; }
public String text					= null;
/**
 * Measures the text in Shift_JIS bytes, not characters. 256 ASCII characters (256 bytes) pass, but
 * 130 double-byte characters (260 bytes) fail. Null skips the check and is stored.
 */
public void setText(String s) throws TOutOfRangeException {
	try {
		if(s != null && s.getBytes("SJIS").length > LEN_TEXT)
				throw new Exception("");
	} catch (Exception e) {
		throw new TOutOfRangeException(
				FrRes.getValue("message", COL_TEXT));
	}
	this.text= s;
}
public String getText()				{ return this.text; }
}
