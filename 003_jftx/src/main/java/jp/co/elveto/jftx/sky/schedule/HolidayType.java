/*
 * Ant data type holding one holiday entry exactly as set from build-file attributes, with no
 * validation here. ScheduleCalendarTask reads it through the getters: it interprets type, parses
 * day for that type, and decides how roll, up and down combine into a CalendarHelper call.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;
import java.util.Stack;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/* 
 * Holiday Type
 */
public class HolidayType extends DataType implements Serializable{

	/**
	 * The task accepts day, month_day or week_day; the default means a single dated holiday.
	 */
	private String type="day";
	
	private String day;
	
	private boolean holiday=true;
	
	/**
	 * Roll is off by default; with up true and down false as defaults, enabling roll alone moves
	 * the holiday forward to the next free day.
	 */
	private boolean roll=false;
	
	private boolean down=false;
	
	private boolean up=true;
	
	/**
     * Set the reference
     * 
     * @param ref
     * @throws BuildException
     */
    public void setRefid(Reference ref) throws BuildException {
    	super.setRefid(ref);
    }
    
    public void setType(String type){
    	this.type = type;
    }
    
	public void setDay(String day){
		this.day = day;
	}
	
	public void setHoliday(boolean holiday){
	   this.holiday = holiday;	
	}
	
	public void setRoll(boolean roll){
		this.roll = roll;
	}
	
	public void setDown(boolean down){
		this.down = down;
	}
	
	public void setUp(boolean up){
		this.up = up;
	}
	
	public String getType(){
		return type;
	}
	
	public String getDay(){
		return day;
	}

	public boolean getHoliday(){
		return holiday;
	}
	
	public boolean getRoll(){
		return roll;
	}
	
	public boolean getDown(){
		return down;
	}
	
	public boolean getUp(){
		return up;
	}	
    
    /**
     * Resolves the refid to the referenced HolidayType, checking for cycles only while checked is
     * false, and throws a BuildException if the id names another kind of object.
     */
    protected HolidayType getRef(Project p) {
        if (!this.checked) {
            Stack stk = new Stack();
            stk.push(this);
            dieOnCircularReference(stk, p);
        }

        Object o = ref.getReferencedObject(p);
        if (!(o instanceof HolidayType)) {
            String msg = ref.getRefId() + " doesn't denote a holiday.";
            throw new BuildException(msg);
        }
        return (HolidayType) o;
    }
}
