/*
 * Ant task type usable wherever an InputContainerFactory is expected; its create returns null and
 * getSize reports zero.
 */
package vic.jft.sky.ant.task;

import java.io.IOException;

import org.apache.tools.ant.Task;

import vic.jplan.net.InputContainer;
import vic.jplan.net.as2.file.InputContainerFactory;

public class FastJXConfirmTask 
    extends Task
    implements InputContainerFactory
{
    public InputContainer create() throws IOException{
	return null;
    }

    public  long getSize(){
	return 0;
    }
}
