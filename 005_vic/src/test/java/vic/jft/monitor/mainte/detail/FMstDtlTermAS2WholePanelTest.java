/*
 * Shows an unsigned AS2 record and then a signed one on the same panel. getInformation must return
 * the second record's MIC check value "1", so state left from the unsigned record must not hide
 * it.
 */
package vic.jft.monitor.mainte.detail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vic.jft.db.info.FdiViewTermAs2Info;

/** Showing an AS2 terminal's overall settings (FMstDtlTermAS2WholePanel.setInformation). */
public class FMstDtlTermAS2WholePanelTest {

	private static FdiViewTermAs2Info info(String sign, String micChkKbn) throws Exception {
		FdiViewTermAs2Info info = new FdiViewTermAs2Info();
		info.setSign(sign);
		info.setMicChkKbn(micChkKbn);
		return info;
	}

	@Test
	public void signedRecordAfterUnsignedOneShowsItsMicCheck() throws Exception {
		// The owning control panel is an anonymous subclass whose start and clearInformation do
		// nothing.
		FMstDtlTermAS2WholePanel panel = new FMstDtlTermAS2WholePanel(new FAbstractDtlControlPanel() {
			public void start() {
			}
			public void clearInformation() {
			}
		});
		panel.start();
		panel.setInformation(info("0", "0"));
		panel.setInformation(info("1", "1"));

		FdiViewTermAs2Info shown = (FdiViewTermAs2Info)panel.getInformation(new FdiViewTermAs2Info());
		assertEquals("1", shown.getMicChkKbn());
	}
}
