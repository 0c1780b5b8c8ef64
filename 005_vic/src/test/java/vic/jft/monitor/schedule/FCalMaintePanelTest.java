/*
 * Loads calendar CAL1 for 2020 into an FCalMaintePanel whose confirmation dialog always returns 1.
 * The test then picks 2021 in the private year combo box, and the selection must fall back to
 * 2020.
 */
package vic.jft.monitor.schedule;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.Test;

import vic.jft.db.info.FdiCalInfo;

/** Changing the year of a loaded calendar (FCalMaintePanel). */
public class FCalMaintePanelTest {

	@Test
	public void cancelledYearChangeKeepsTheLoadedYear() throws Exception {
		FCalMaintePanel panel = new FCalMaintePanel("ADD") {
			public int showObject(JComponent label, Object message, String title, int type, Icon icon,
					String[] buttons, int defaultIndex) {
				return 1; // cancel
			}
		};
		FdiCalInfo info = new FdiCalInfo();
		info.setCalId("CAL1");
		info.setYyyy("2020");
		String days = "", times = "";
		// Each month gets 31 day flags of "1" and 31 eight-digit time strings, set for all twelve
		// months through the reflected setHldNKbn and setWrkTmN methods.
		for (int d = 0; d < 31; d++) {
			days += "1";
			times += "08001700";
		}
		for (int m = 1; m <= 12; m++) {
			FdiCalInfo.class.getMethod("setHld" + m + "Kbn", String.class).invoke(info, days);
			FdiCalInfo.class.getMethod("setWrkTm" + m, String.class).invoke(info, times);
		}
		panel.setInformation(info);

		Field f = FCalMaintePanel.class.getDeclaredField("cboYYYY");
		f.setAccessible(true);
		JComboBox year = (JComboBox)f.get(panel);
		year.setSelectedItem("2021");

		assertEquals("2020", year.getSelectedItem());
	}
}
