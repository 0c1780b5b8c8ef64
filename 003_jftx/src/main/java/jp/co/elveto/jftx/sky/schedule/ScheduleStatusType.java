/*
 * Ant data type that carries a schedule's status as string attributes, turns it into a
 * ScheduleStatusBean, and turns such a bean back into text. getStatus resolves a refid first. It
 * then parses the start and end strings with a fixed date pattern in the given zone and wraps an
 * error code and message into a ScheduleRunnerResult. The static marshal does the reverse,
 * printing the bean as one self-closing schedule element with one attribute per line.
 */
package jp.co.elveto.jftx.sky.schedule;

import com.selvario.text.EntityRefEncoder;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

public class ScheduleStatusType extends DataType implements Serializable {

	private String  name;
	private String  timezone;
	private String pgmId;		//[script_id]:[target_name]
	private boolean validFlag = false;
	private String endtime;
	private String starttime;
	/**
	 * A value of -1 means no result was recorded, and getStatus then leaves the bean's result
	 * null.
	 */
	private int errcd = -1;
	private String errmsg;

	public ScheduleStatusType() {
		super();
	}

	public void setErrcd(int errcd)
	{
		this.errcd = errcd;
	}

	public void setErrmsg(String errmsg)
	{
		this.errmsg = errmsg;
	}

	public void setStartTime(String starttime)
	{
		this.starttime = starttime;
	}


	public void setEndTime(String endtime)
	{
		this.endtime = endtime;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPgmId(String pgmId)
	{
		this.pgmId = pgmId;
	}

	public void setValidFlag(boolean validFlag) {
		this.validFlag = validFlag;
	}

	public void setTimezone(String tm) {
		this.timezone = tm;
	}

	public void setRefid(Reference r) throws BuildException {
		super.setRefid(r);
	}

	/**
	 * Follows the refid given to setRefid. Unless the DataType is already checked, it first tests
	 * for reference loops. It throws a BuildException when the target is not a ScheduleStatusType.
	 */
	protected ScheduleStatusType getRef(Project p) {
		if (!checked) {
			Stack stk = new Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}
		Object o = ref.getReferencedObject(p);
		if (!(o instanceof ScheduleStatusType)) {
			String msg = ref.getRefId()+" doesn't denote a schedule.";
			throw new BuildException(msg);
		} else {
			return (ScheduleStatusType) o;
		}
	}

	public ScheduleStatusBean getStatus(Project p)
	{
		if (isReference()) {
			return getRef(p).getStatus(p);
		}
		ScheduleStatusBean sb = new ScheduleStatusBean();
		sb.setName(this.name);
		sb.setValidFlag(this.validFlag);

		// This is the same pattern marshal uses, so a time written there parses back here; note
		// the dot between minutes and seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm.ss.SSS");
		if(this.timezone != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(this.timezone));
		}
		Date d = null;

		// A missing or unparsable start time is swallowed and stored as -1 rather than failing the
		// build.
		try {
			d = sdf.parse(this.starttime);
		} catch (Exception e){
		}
		if(d != null) {
			sb.setStartTime(d.getTime());
		} else{
			sb.setStartTime(-1);
		}
		d = null;
		try {
			d = sdf.parse(this.endtime);
		} catch (Exception e) {
		}
		if(d != null) {
			sb.setEndTime(d.getTime());
		} else {
			sb.setEndTime(-1);
		}
		if (this.errcd != -1) {
			sb.setResult(new ScheduleRunnerResult(this.errcd, this.errmsg));
		}

		sb.setPgmId(this.pgmId);

		return sb;
	}

	public static void marshal(ScheduleStatusBean b,int level, PrintWriter pw) throws IOException {
		if (b==null) return;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm.ss.SSS");

		String timeZoneId;
		if(b.getTimezone() != null) {
			sdf.setTimeZone(b.getTimezone());
			timeZoneId = b.getTimezone().getID();
		} else {
			timeZoneId = TimeZone.getDefault().getID();
		}

		// Indentation is one tab per level: at level 2 the opening tag gets two tabs, each
		// attribute three, and the closing "/>" two again through substring(1).
		String tabStr = "";
		for(int i = 0; i < level; i++) {
			tabStr += "\t";
		}

		pw.println(tabStr + "<schedule id=\"" + b.getName() + "\"");
		tabStr += "\t";

		pw.println(tabStr + "name=\"" + b.getName() + "\"");
		pw.println(tabStr + "timeZone=\"" + timeZoneId + "\"");
		pw.println(tabStr + "pgmId=\""+b.getPgmId()+"\"");
		pw.println(tabStr + "validFlag=\"" + b.getValidFlag() + "\"");
		long t = b.getStartTime();
		if(t >= 0) {
			pw.println(tabStr + "startTime=\"" + sdf.format(new Date(t)) + "\"");
		}
		t = b.getEndTime();
		if(t >= 0) {
			pw.println(tabStr + "endTime=\"" + sdf.format(new Date(t)) + "\"");
		}
		ScheduleRunnerResult result = b.getResult();
		if(result != null) {
			pw.println(tabStr + "errCd=\"" + result.getErrCd() + "\"");
			// Only the message is entity-encoded; String.valueOf turns a null message into the
			// text null.
			pw.println(tabStr + "errMsg=\"" + EntityRefEncoder.encode(String.valueOf(result.getErrMsg())) + "\"");
		}
		pw.println(tabStr.substring(1) + "/>");
	}
}
