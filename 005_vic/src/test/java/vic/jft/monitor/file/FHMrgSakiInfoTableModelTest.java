package vic.jft.monitor.file;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;

/** The cut-out target row of the header merge screen. */
public class FHMrgSakiInfoTableModelTest {

    /** Every cell of a row has the class its column declares, so the table sorts and renders it. */
    @Test
    public void cellsHaveTheirColumnsClass() throws Exception {
        FMonitorFileMngInfo info = new FMonitorFileMngInfo();
        info.addItems();
        info.setFlSts(FdiFileMngInfo.FLSTS[0].getStringCode());
        info.setStrYmdhms("20260101120000");
        info.setEndYmdhms("20260101123000");
        info.setEndTxtNo("5");
        FHMrgSakiInfoTableModel model = new FHMrgSakiInfoTableModel();
        model.setHeader(new String[15]);
        model.addRecord(info);
        for (int c = 0; c < model.getColumnCount(); c++) {
            Object v = model.getValueAt(0, c);
            assertTrue("column " + c, v == null || model.getColumnClass(c).isInstance(v));
        }
    }
}
