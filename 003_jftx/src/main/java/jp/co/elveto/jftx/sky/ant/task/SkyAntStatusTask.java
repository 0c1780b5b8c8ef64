/*
 * Ant task that asks a sky server for the status of script executions and prints the reply as
 * indented XML-like text. execute chooses the transport from the rmi flag. executeRMI looks the
 * service up through the RMI registry, and executeWEB builds a web service stub. Both fill the
 * same AntStatusReqType from the task's attributes, time the getScriptStatus call, and pass the
 * response to outputResult. outputResult writes to the file attribute when that file can be
 * opened, and to standard output otherwise, using the marshal_ helpers for the nested status,
 * error and time values.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.elveto.jftx.sky.ant.types.SkyContext;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class SkyAntStatusTask extends Task {

    private String startDate;

    private String startTime;

    private String status;

    private String scriptId;

    /**
     * Default 0. It is copied into the request unchanged; this class does not interpret it.
     */
    private int startLine = 0;

    /**
     * Default 10. Like startLine, it is sent to the server as is.
     */
    private int lines = 10;

    /**
     * For RMI this is the name passed to Naming.lookup; for the web path it is the endpoint given
     * to SkyWebServiceStub.
     */
    private String url;

    /**
     * Selects the transport in execute. It also decides whether a response without entries fails
     * (RMI) or prints nothing (web).
     */
    private boolean rmi = false;

    /**
     * Output path for the result. When null, or when the file cannot be opened, the result goes to
     * System.out.
     */
    private String file = null;

    /**
     * Holds at most one nested SkyContext. It is resolved against the project only when the
     * request is built.
     */
    private SkyContext scriptInfo = null;

    /**
     * When true, execute logs how long the server call took.
     */
    private boolean timestamp = false;

    /**
     * setTimestamp.
     *
     * @param timestamp boolean
     */
    public void setTimestamp(boolean timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * setStartDate.
     *
     * @param startDate String
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * setStartTime.
     *
     * @param startTime String
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * setStatus.
     *
     * @param status String
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * setScriptId.
     *
     * @param scriptId String
     */
    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    /**
     * setStartLine.
     *
     * @param startLine int
     */
    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    /**
     * setLines.
     *
     * @param lines int
     */
    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * setUrl.
     *
     * @param url String
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setRmi.
     *
     * @param rmi boolean
     */
    public void setRmi(boolean rmi) {
        this.rmi = rmi;
    }

    /**
     * setFile.
     *
     * @param file String
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * addSkyContext.
     *
     * @param scriptInfo SkyContext
     * @throws BuildException
     *             例外発生時
     */
    public void addSkyContext(SkyContext scriptInfo) throws BuildException {
        // Ant calls this once for each nested skycontext element, so a second element fails the
        // build instead of replacing the first.
        if (this.scriptInfo != null) {
            throw new BuildException("the skycontext  must be only one.");
        }
        this.scriptInfo = scriptInfo;
    }

    /**
     * Builds the request start time from the optional startDate and startTime attributes. Any
     * parse failure becomes a BuildException that names the offending text.
     */
    private Calendar getStartTime() throws BuildException {
        Calendar cal = Calendar.getInstance();
        // With neither attribute set, it returns null so the request carries no start time.
        if (startDate == null && startTime == null) {
            return null;
        }
        // A date alone parses as yyyy-MM-dd, so the calendar is set to midnight at the start of
        // that day.
        if (startDate != null && startTime == null) {
            try {
                SimpleDateFormat vsdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = vsdf.parse(startDate);
                cal.setTime(d);
            } catch (Exception e) {
                throw new BuildException("startDate[" + startDate
                        + "] format error.");
            }
        } else if (startDate == null && startTime != null) {
            // A time alone is attached to today's date. For example, "09:30:00" is parsed as
            // today's year, month and day followed by that time. MONTH is zero-based, hence the
            // +1, and the numbers are not zero-padded, which SimpleDateFormat's numeric parsing
            // accepts.
            try {
                int yy = cal.get(Calendar.YEAR);
                int mm = cal.get(Calendar.MONTH) + 1;
                int dd = cal.get(Calendar.DAY_OF_MONTH);
                SimpleDateFormat vsdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date d = vsdf.parse(yy + "-" + mm + "-" + dd + " " + startTime);
                cal.setTime(d);
            } catch (Exception e) {
                throw new BuildException("startTime[" + startTime
                        + "] format error.");
            }
        } else {
            // With both set, the text is joined as "date time" and must match yyyy-MM-dd HH:mm:ss.
            try {
                SimpleDateFormat vsdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date d = vsdf.parse(startDate + " " + startTime);
                cal.setTime(d);
            } catch (Exception e) {
                throw new BuildException("startDate and startTime["
                        + startDate + " " + startTime + "] format error.");
            }
        }

        return cal;
    }
    /**
     * execute.
     *
     * @throws BuildException
     *             例外発生時
     */
    public void execute() throws BuildException {
        // Holds the milliseconds measured around the getScriptStatus call by whichever transport
        // ran.
        long t = 0;
        if (rmi) {
            t = this.executeRMI();
        } else {
            t = this.executeWEB();
        }
        if (timestamp) {
            // Logged at MSG_WARN so the timing appears at Ant's default log level.
            this.log("sky server time : " + t + " (ms)", Project.MSG_WARN);
        }
    }

    private long executeRMI() throws BuildException {
        SkyWebServiceSkeletonInterface obj = null;
        try {
            // Any lookup failure, such as a bad name, no registry or no bound object, is reported
            // as an invalid url before a request is built.
            obj = (SkyWebServiceSkeletonInterface) Naming.lookup(url);
        } catch (Exception e) {
            throw new BuildException("invalid url.[" + e + "]", e);
        }

        try {
            AntStatusReqType req = new AntStatusReqType();
            // A start-time format error thrown here is caught by the generic catch below and
            // wrapped again as "exception.[...]".
            req.setStartTime(this.getStartTime());
            req.setStatus(status);
            req.setScriptId(scriptId);
            req.setStartLine(startLine);
            req.setLines(lines);
            if (this.scriptInfo != null) {
                req.setScriptInfo(this.scriptInfo.getContext(this.getProject()));
            } else {
                req.setScriptInfo(null);
            }
            // Only the remote call is timed; building the request and printing the result are
            // outside t0..t1.
            long t0 = System.currentTimeMillis();
            AntScriptStatusType resp = obj.getScriptStatus(req);
            long t1 = System.currentTimeMillis();
            outputResult(resp);
            return t1 - t0;
        } catch (AxisFault e) {
            throw new BuildException("axis fault.[" + e + "]", e);
        } catch (RemoteException e) {
            // Remote exceptions whose cause is an AxisFault are unwrapped so that the message and
            // cause show the fault itself rather than the RMI wrapper.
            Throwable th = e.getCause();
            if (th != null && (th instanceof AxisFault)) {
                throw new BuildException("axis fault.[" + th + "]", th);
            } else {
                throw new BuildException("sky rmi error.[" + e + "]", e);
            }
        } catch (Exception e) {
            throw new BuildException("exception.[" + e + "]", e);
        }

    }

    private long executeWEB() throws BuildException {
        try {
            // A new stub is created on every execution; no connection state is kept between runs.
            SkyWebServiceStub stub = new SkyWebServiceStub(url);
            AntStatusReqType req = new AntStatusReqType();
            req.setStartTime(this.getStartTime());
            req.setStatus(status);
            req.setScriptId(scriptId);
            req.setStartLine(startLine);
            req.setLines(lines);
            if (this.scriptInfo != null) {
                req.setScriptInfo(this.scriptInfo.getContext(this.getProject()));
            } else {
                req.setScriptInfo(null);
            }
            long t0 = System.currentTimeMillis();
            AntScriptStatusType resp = stub.getScriptStatus(req);
            long t1 = System.currentTimeMillis();
            outputResult(resp);
            return t1 - t0;
        } catch (AxisFault e) {
            throw new BuildException("axis fault.[" + e + "]", e);
        } catch (RemoteException e) {
            throw new BuildException("sky web error.[" + e + "]", e);
        } catch (Exception e) {
            throw new BuildException("exception.[" + e + "]", e);
        }
    }

    /**
     * Prints one block per AntExecReqType in the response, wrapped in a root element whose lines
     * attribute is the entry count. A null response throws "No result.", which the callers turn
     * into a BuildException.
     */
    private void outputResult(AntScriptStatusType re) throws Exception {
        if (re == null) {
            throw new Exception("No result.");
        }
        AntExecReqType[] reqs = re.getScriptExecReq();
        if (reqs == null) {
            // A null entry array fails under RMI. Under the web transport it returns without
            // writing anything, not even the root element.
            if (rmi) {
                throw new Exception("No result.[getScriptExecReq() is null]");
            }
            return;
        }

        boolean beClose = false;
        PrintWriter pw = null;
        if (file != null) {
            File outFile = new File(file);
            try {
                // If opening the file fails, the exception is dropped and pw stays null, so the
                // fallback below prints to the console.
                pw = new PrintWriter(new FileOutputStream(outFile));
                beClose = true;
            } catch (Exception e) {
            }
        }
        if (pw == null) {
            // The autoflush PrintWriter is used so that console output appears without a close.
            pw = new PrintWriter(System.out, true);
        }
        String bt = "\t";
        String btt = "\t\t";
        // For example, a response with 2 entries starts with <AntScriptStatusType lines="2">,
        // followed by two AntExecReqType blocks.
        pw.println("<AntScriptStatusType lines=\"" + reqs.length + "\">");
        for (int i = 0; i < reqs.length; i++) {
            pw.println(bt + "<AntExecReqType>");
            pw.println(btt + "<execId>" + reqs[i].getExecId() + "</execId>");
            // Depth 3 puts the AntStatusType tags three tabs in and their children four tabs in,
            // while sibling fields such as execId use two tabs.
            marshal_AntStatusType(reqs[i].getStatus(), 3, pw);
            pw.println(btt + "<asynchronousFlag>"
                    + reqs[i].getAsynchronousFlag() + "</asynchronousFlag>");
            pw.println(btt + "<scriptId>" + reqs[i].getScriptId()
                    + "</scriptId>");
            pw.println(btt + "<targetName>" + reqs[i].getTargetName()
                    + "</targetName>");
            // The nested script info is written by SkyContext's own static marshal at the same
            // depth of 3.
            SkyContext.marshal(reqs[i].getScriptInfo(), 3, pw);
            pw.println(btt + "<filePath>" + reqs[i].getFilePath()
                    + "</filePath>");
            pw.println(btt + "<fileAlias>" + reqs[i].getFileAlias()
                    + "</fileAlias>");
            pw.println(bt + "</AntExecReqType>");
        }

        pw.println("</AntScriptStatusType>");

        // Only a PrintWriter that this method opened on the file is closed; System.out is left
        // open.
        if (beClose) {
            try {
                pw.close();
            } catch (Exception e) {
            }
        }
        pw = null;
    }

    /**
     * Writes a status block indented by l tabs, with child elements at l+1 tabs. It writes nothing
     * when the status is null.
     */
    private void marshal_AntStatusType(AntStatusType o, int l,
            PrintWriter pw) throws IOException {
        if (o == null) {
            return;
        }
        String tabStr = "";
        for (int i = 0; i < l; i++) {
            tabStr += "\t";
        }
        String bt = tabStr + "\t";

        pw.println(tabStr + "<AntStatusType>");
        pw.println(bt + "<status>" + o.getStatus() + "</status>");
        pw.println(bt + "<startTime>" + marshal_Calendar(o.getStartTime())
                + "</startTime>");
        pw.println(bt + "<endTime>" + marshal_Calendar(o.getEndTime())
                + "</endTime>");
        // The error block is placed at l+2, so with l=3 its tag has 5 tabs and its fields have 6.
        marshal_AntErrorType(o.getError(), l + 2, pw);
        pw.println(tabStr + "</AntStatusType>");
    }

    /**
     * Formats with millisecond precision. It returns an empty string for null so the enclosing tag
     * is still printed but left empty.
     */
    private String marshal_Calendar(Calendar cal) {
        if (cal == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cal
                .getTime());
    }

    /**
     * Writes the error details indented by l tabs, with fields at l+1. It writes nothing when
     * there is no error.
     */
    private void marshal_AntErrorType(AntErrorType o, int l,
            PrintWriter pw) throws IOException {
        if (o == null) {
            return;
        }
        String tabStr = "";
        for (int i = 0; i < l; i++) {
            tabStr += "\t";
        }
        String bt = tabStr + "\t";
        pw.println(tabStr + "<AntErrorType>");
        pw.println(bt + "<errFlag>" + o.getErrFlag() + "</errFlag>");
        pw.println(bt + "<errMsg>" + o.getErrMsg() + "</errMsg>");
        pw.println(bt + "<exceptionMsg>" + o.getExceptionMsg()
                + "</exceptionMsg>");
        pw.println(bt + "<targetName>" + o.getTargetName() + "</targetName>");
        pw.println(bt + "<taskName>" + o.getTaskName() + "</taskName>");
        pw.println(tabStr + "</AntErrorType>");
    }

}
