package vic.jft.db.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The checked copy that the file master registration and maintenance store. */
public class FdiFileInfoTest {

    /** A receive file keeps its receive blocking (SBLKKBN) in the checked copy. */
    @Test
    public void checkedReceiveFileKeepsItsBlocking() throws Exception {
        FdiFileInfo f = new FdiFileInfo();
        f.addItems();
        f.setNewYmdhm("202601010000");
        f.setLstYmdhm("202601010000");
        f.setUnyoId("H3F-U1");
        f.setTermId("H3F-T1");
        f.setBfrSvDCnt("1");
        f.setAftSvDCnt("1");
        f.setShFlKbnByName("RECEIVE");
        f.setFlShPrtByName("FTP");
        f.setStrDrcKbnByName(FdiFileInfo.STR_TERMINAL);
        f.setFxVrKbnByName(FdiFileInfo.STR_BIN);
        f.setRecLen("80");
        f.setClnWrnKbnByName(FdiFileInfo.STR_NOT_NOTIFY);
        f.setSBlkKbn(FdiFileInfo.RECEIVE_RECORD);
        assertEquals(FdiFileInfo.RECEIVE_RECORD, f.getCheckFinishedInfo().getSBlkKbn());
    }

    /** Clearing a stored ZIP password with null leaves no password. */
    @Test
    public void zipPasswordClearedWithNull() throws Exception {
        FdiFileJxInfo f = new FdiFileJxInfo();
        f.setZipPasswd("secret");
        f.setZipPasswd(null);
        assertNull(f.getZipPasswd());
    }
}
