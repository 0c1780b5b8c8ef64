package vic.jft.db.info;

import org.junit.Test;

/**
 * The session maintenance screen (FSesMngMaintePanel) reads its fields with checking on: a
 * number too large for the column's type is refused, not stored as another number.
 */
public class FdiSesMngInfoTest {

	@Test(expected = OutOfRangeException.class)
	public void callNumberAboveTheByteRangeIsRefused() throws Exception {
		FdiSesMngInfo info = new FdiSesMngInfo();
		info.onCheck();
		// "300" narrowed to a byte is 44, a valid number of 0 to 99
		info.setSmNo("300");
	}
}
