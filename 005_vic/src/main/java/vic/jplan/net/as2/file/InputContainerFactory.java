/*
 * Supplies a content size and creates InputContainer instances on request.
 */
package vic.jplan.net.as2.file;

import java.io.IOException;

import vic.jplan.net.InputContainer;

public interface InputContainerFactory {

	public long getSize();
	
	public InputContainer create() throws IOException;
}
