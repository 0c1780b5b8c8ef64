/*
 * Serializable request holding arrays of message codes and texts plus a display count limited to
 * the range 1 to 10000.
 */
package vic.jtop.message.info;

import java.io.Serializable;

import vic.jtop.resource.FrRes;

public class TMessageReqInfo implements Serializable {

private static final long serialVersionUID = -9076615784664701460L;

public static final String	COL_MSGCD			= "COL_MSGCD";
public static final String	COL_TEXT			= "COL_TEXT";
public static final String	COL_DSPCNT			= "COL_DSPCNT";

public static final int DSPCNT_MIN = 1;
public static final int DSPCNT_MAX = 10000;
public static final int DSPCNT_DEF = 100;

public String[] msgCd= null;
public void setMsgCd(String[] s)	{ this.msgCd= s; }
public String[] getMsgCd()		{ return this.msgCd; }

public String[] text= null;
public void setText(String[] s)	{ this.text= s; }
public String[] getText()			{ return this.text; }

public int dspCnt            ;
/**
 * Accepts 1 through 10000 inclusive: 10000 is stored, while 0 or 10001 throws and leaves the field
 * unchanged. Until a valid call, the field holds 0, not DSPCNT_DEF.
 */
public void setDspCnt(int i) throws TOutOfRangeException {
		if(i >= DSPCNT_MIN && i <= DSPCNT_MAX) {
			this.dspCnt = i;
		} else {
			throw new TOutOfRangeException(
					FrRes.getValue(	"monitor", COL_DSPCNT));
		}
}
public int getDspCnt()             { return this.dspCnt; }
}
