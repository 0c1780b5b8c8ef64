/*
 * Adapts an InputContainer to a byte InputStream. read pulls TextObjects from the container one at
 * a time and hands out their buffer bytes, returning -1 once the container yields null.
 */
package vic.jplan.net.as2.file;

import java.io.IOException;
import java.io.InputStream;

import vic.jplan.file.AccessFile;
import vic.jplan.net.InputContainer;
import vic.jplan.net.TextObject;

public class InputContainerInputStream extends InputStream {

	private InputContainer ic = null;
	
	int pos = 0;
	
	private byte[] buffer = null;
	
	private boolean isLast = false;
	
	public InputContainerInputStream(InputContainer ic) {
		this.ic = ic;
	}
	
	@Override
	public int read() throws IOException {
		if (isLast || ic == null)
			return -1;
		// Refills once the current buffer is used up, skipping TextObjects whose buffer is null;
		// after the container runs out, isLast makes every later read return -1.
		if (buffer == null || buffer.length == pos) {
			TextObject to = null;
			while ((to = ic.readText()) != null) {
				buffer = to.getBufferBytes();
				if (buffer != null)
					break;
			}
			if (to == null) {
				buffer = null;
				isLast = true;
				return -1;
			}
			pos = 0;
		}
		// Masking turns a byte such as -1 into 255, so results stay in 0..255 and never clash with
		// the end-of-stream -1.
		int b = buffer[pos] & 0xFF;
		pos++;
		return b;
	}
	
	@Override
	public void close() throws IOException {
		if (ic == null)
			return;
		if (ic instanceof AccessFile)
			((AccessFile) ic).finalize();
		else
			ic = null;
		
	}
}
