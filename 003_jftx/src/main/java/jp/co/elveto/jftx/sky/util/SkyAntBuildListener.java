package jp.co.elveto.jftx.sky.util;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Location;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

/**
 * Sends Ant messages to the AppBase log, with the build file, line, target and task put in front.
 */
public class SkyAntBuildListener implements BuildListener {

    /** The current logging level. */
    private int outputLevel = Project.MSG_WARN;
    
	/**
	 * The level comes from the "ant.log.level" property; a missing or unrecognised value keeps
	 * MSG_WARN.
	 */
	public SkyAntBuildListener() {
        setOutputLevel(AppBase.getProperty("ant.log.level"));

	}

    /**
     * Fired before any targets are started.
     *
     * @param event the event to handle.
     */
    public void buildStarted(BuildEvent event) {
    }

    /**
     * Fired after the last target has finished.
     *
     * @see BuildEvent#getException()
     *
     * @param event the event to handle.
     */
    public void buildFinished(BuildEvent event) {
    }

    /**
     * Fired when any target starts.
     *
     * @see BuildEvent#getTarget()
     *
     * @param event the event to handle.
     */
    public void targetStarted(BuildEvent event) {

    }

    /**
     * Fired when any target has finished.
     *
     * @see BuildEvent#getException()
     *
     * @param event the event to handle.
     */
    public void targetFinished(BuildEvent event) {

    }

    /**
     * Fired when any task starts.
     *
     * @see BuildEvent#getTask()
     *
     * @param event the event to handle.
     */
    public void taskStarted(BuildEvent event) {

    }

    /**
     * Fired when any task has finished.
     *
     * @see BuildEvent#getException()
     *
     * @param event the event to handle.
     */
    public void taskFinished(BuildEvent event) {

    }

    /**
     * messageOutput メッセージ出力。

     * @param event the event to handle.
     */
    public void messageLogged(BuildEvent event) {
        // Ant priorities run from MSG_ERR (0) to MSG_DEBUG (4), so a number above outputLevel is
        // less important and is dropped.
        int p = event.getPriority();

        // output the message if the priority is appropriate
        if (p > outputLevel) {
            return;
        }
        // Builds " [buildfile:line] [target:task] message", with "?" for each part that is
        // unknown.
        StringBuffer sb = new StringBuffer(" [");
        Project project = event.getProject();
        // Falls back to the user property, then to "?".
        String antId = project.getProperty("ant.file");
        if(antId == null) 
            antId = project.getUserProperty("ant.file");
        if(antId == null) 
            antId = "?";
        sb.append(antId+":");

        Task task = event.getTask();
        Location loc = task==null? null :task.getLocation();
        if(loc==null) {
            sb.append("?] [");
        } else {
            sb.append(editLocation(loc)+"] [");
        }
        
        Target target = event.getTarget();
        if(target!=null) {
            sb.append(target.getName() + ":");
        } else {
            sb.append("?:");

        }
        if(task!=null) {
            sb.append(task.getTaskName() + "] ");
        }else {
            sb.append("?] ");
        }
        sb.append(event.getMessage());
        Throwable ex = event.getException();

        // VERBOSE, DEBUG and any other priority all go to the debug log.
        if (p == Project.MSG_ERR) {
        	AppBase.error(sb.toString() ,ex);
        } else if (p == Project.MSG_WARN) {
            AppBase.warn(sb.toString() ,ex);
        } else {
        	if(p == Project.MSG_INFO) {
        		AppBase.info(sb.toString() ,ex);
        	} else if(p == Project.MSG_VERBOSE) {
        		AppBase.debug(sb.toString() ,ex);
        	} else if(p == Project.MSG_DEBUG) {
        		AppBase.debug(sb.toString() ,ex);
        	} else{
        		AppBase.debug(sb.toString() ,ex);
        	}
        }
    
    }

    /**
     * 位置情報文字列から末尾の番号部分を取り出す
     * 
     * @param l
     * @return
     */
    private String editLocation(Location l) {
        // Keeps the text between the last two ':' characters: "/x/build.xml:12: " gives "12". A
        // string with no ':' gives "?".
        String src = l.toString();

        int pos = src.lastIndexOf(':');
        if(pos <=0) 
            return "?";
        src = src.substring(0,pos);

        pos = src.lastIndexOf(':');
        if(pos <0) 
            return "?";

        return src.substring(pos+1);
    }

    /**
     * Expects the literal constant names such as "Project.MSG_INFO"; any other string leaves the
     * level unchanged.
     */
    public void setOutputLevel(String l) {
        if(l==null) return;

        if(l.equals("Project.MSG_ERR")) {
            outputLevel = Project.MSG_ERR;
        } else if(l.equals("Project.MSG_WARN")) {
            outputLevel = Project.MSG_WARN;
        } else if(l.equals("Project.MSG_INFO")) {
            outputLevel = Project.MSG_INFO;
        } else if(l.equals("Project.MSG_VERBOSE")) {
            outputLevel = Project.MSG_VERBOSE;
        } else if(l.equals("Project.MSG_DEBUG")) {
            outputLevel = Project.MSG_DEBUG;
        } 
    }
}
