/*
 * Wraps Ant's DefaultLogger as an AntMsgListener. Events that carry a task get " [target:line]"
 * appended to their message before being passed to the wrapped logger; events without a task are
 * passed through unchanged. The setters forward output level, streams and emacs mode directly to
 * the wrapped logger.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.PrintStream;

import jp.co.elveto.jftx.sky.ant.AntMsgListener;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Location;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

/**
 * org.apache.tools.ant.DefaultLogger の処理を、skyant環境に合うよう修正
 */
public class SkyAntLogger  implements AntMsgListener {
	private DefaultLogger logger = new DefaultLogger();


	public SkyAntLogger() {
	}


	/**
	 * メッセージにターゲット名と位置を付加してログ出力
	 * @param event AntEvent
	 */
	@Override
	public void messageLogged(BuildEvent event) {
		Task task = event.getTask();
		// Messages not tied to a task carry no target or location, so they are logged as they are.
		if(task==null) {
			logger.messageLogged(event);
			return;
		}
		Target target = event.getTarget();
		Location loc = task==null? null :task.getLocation();

		int p = event.getPriority();
		String msg = event.getMessage();

		StringBuffer sb = new StringBuffer(" [");
		if(target!=null) {
			sb.append(target.getName() + ":");
		} else {
			sb.append("?:");

		}
		if(task!=null) {
			sb.append(editLocation(loc));
		}else {
			sb.append("?");
		}
		sb.append("]");
		event.setMessage(msg+sb.toString(), p);
		logger.messageLogged(event);
	}

    /**
     * For a location string such as "/p/build.xml:12: ", cutting at the last ':' leaves
     * "/p/build.xml:12", and the text after the next ':' back is "12". A string with no usable ':'
     * gives "?".
     */
    private String editLocation(Location l) {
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


	public void setMessageOutputLevel(int level) {
		logger.setMessageOutputLevel(level);

	}
	public void setOutputPrintStream(PrintStream output) {
		logger.setOutputPrintStream(output);
	}

	public void setErrorPrintStream(PrintStream err) {
		logger.setErrorPrintStream(err);
	}

	public void setEmacsMode(boolean emacsMode) {
		logger.setEmacsMode(emacsMode);
	}




}
