/*
 * Unchecked exception for rejected field values. The message constructor also stores its text as
 * the area name; otherwise the area name stays null.
 */
package vic.jtop.message.info;

public class TOutOfRangeException extends RuntimeException {

private static final long serialVersionUID = -2471917601970183665L;

public TOutOfRangeException(){ super(); }
public TOutOfRangeException(String s){ super(s); setAreaName(s); }

private String areaName= null;
public void setAreaName(String s) { areaName= s; }
public String getAreaName() { return areaName; }
}
