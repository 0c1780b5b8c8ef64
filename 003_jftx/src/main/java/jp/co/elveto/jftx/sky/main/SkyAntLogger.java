/*
 * Forwards Ant build events to the application's tracer log. An event passes if it is at least as
 * severe as the threshold. It is then formatted as " [buildfile:line] [target:task] message" and
 * sent to the AppBase method for its level. The threshold starts at Project.MSG_WARN and may be
 * replaced once, at construction, from the ant.log.level property through setOutputLevel.
 */
package jp.co.elveto.jftx.sky.main;

import java.io.File;

import jp.co.elveto.jftx.sky.ant.AntMsgListener;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.Location;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

public class SkyAntLogger implements AntMsgListener {
    /**
     * Stays at this value when ant.log.level is missing or not one of the accepted names.
     */
    private int outputLevel = Project.MSG_WARN;

    /*
     * constructor
     */
    public SkyAntLogger() {
        // Get the output level from the ant.log.level property
        setOutputLevel(AppBase.getProperty("ant.log.level"));
    }

    /*
     * Leads a message to tracer in the sky
     *
     */
    @Override
    public void messageLogged(BuildEvent event) {

        int pri = event.getPriority();

        // Lower Ant priority numbers are more severe. With the threshold at MSG_WARN, MSG_ERR and
        // MSG_WARN pass, while MSG_INFO, MSG_VERBOSE and MSG_DEBUG are dropped.
        if (pri > outputLevel) {
            return;
        }

        StringBuffer sb = new StringBuffer(" [");

        Project p = event.getProject();
        // The project property is tried first, then the user property. The path is reduced to its
        // file name without the extension, e.g. "/x/build.xml" becomes "build".
        String antId = p.getProperty("ant.file");
        if (antId == null) {
            antId = p.getUserProperty("ant.file");
        }
        if (antId == null) {
            antId = "?";
        } else {
            String fn = new File(antId).getName();
            int pos = fn.lastIndexOf(".");
            if (pos >= 0) {
                antId = fn.substring(0, pos);
            } else {
                antId = fn;
            }
        }
        sb.append(antId + ":");

        // Location Information[?]
        Task task = event.getTask();
        // Events without a task have no location, so "?" is shown instead.
        Location location = task == null ? null : task.getLocation();
        if (location == null) {
            sb.append("?] [");
        } else {
            sb.append(editLocation(location) + "] [");
        }

        // Target name
        Target target = event.getTarget();
        if (target != null) {
            sb.append(target.getName() + ":");
        } else {
            sb.append("?:");
        }

        // Task name
        if (task != null) {
            sb.append(task.getTaskName() + "] ");
        } else {
            sb.append("?] ");
        }

        // message body
        sb.append(event.getMessage());

        Throwable ex = event.getException();

        // MSG_VERBOSE, MSG_DEBUG and any unexpected priority all go to debug.
        if (pri == Project.MSG_ERR) {
            AppBase.error(sb.toString(), ex);
        } else if (pri == Project.MSG_WARN) {
            AppBase.warn(sb.toString(), ex);
        } else if (pri == Project.MSG_INFO) {
            AppBase.info(sb.toString(), ex);
        } else if (pri == Project.MSG_VERBOSE) {
            AppBase.debug(sb.toString(), ex);
        } else if (pri == Project.MSG_DEBUG) {
            AppBase.debug(sb.toString(), ex);
        } else {
            AppBase.debug(sb.toString(), ex);
        }

    }

    /**
     * Returns the text between the last two colons. For "C:\b\build.xml:12: ", it cuts at the
     * final colon to "C:\b\build.xml:12" and returns "12", so a drive colon is not used. It
     * returns "?" when no such pair exists, e.g. for "build.xml: ".
     */
    private String editLocation(Location location) {

        String src = location.toString();
        int pos = src.lastIndexOf(':');
        // avoid the drive name
        if (pos > 0) {
            src = src.substring(0, pos);
            pos = src.lastIndexOf(':');
            if (pos >= 0) {
                return src.substring(pos + 1);
            } else {
                return "?";
            }
        } else {
            return "?";
        }
    }

    public void setOutputLevel(String level) {

        // Null leaves the current threshold unchanged.
        if (level == null) {
            return;
        }

        // Only these exact strings are accepted, mapped to the Project.MSG_* of that name; any
        // other text leaves the level unchanged.
        if (level.equals("Project.MSG_ERR")) {
            outputLevel = Project.MSG_ERR;
        } else if (level.equals("Project.MSG_WARN")) {
            outputLevel = Project.MSG_WARN;
        } else if (level.equals("Project.MSG_INFO")) {
            outputLevel = Project.MSG_INFO;
        } else if (level.equals("Project.MSG_VERBOSE")) {
            outputLevel = Project.MSG_VERBOSE;
        } else if (level.equals("Project.MSG_DEBUG")) {
            outputLevel = Project.MSG_DEBUG;
        }

    }

}
