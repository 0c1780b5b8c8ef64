package vic.jft.monitor.info;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The checked request of the file send instruction screen. */
public class FMonitorSSijiRequestInfoTest {

    /** A file name and user information shorter than their maximum lengths are taken as entered. */
    @Test
    public void shortFileNameAndUserInfoAreTaken() throws Exception {
        FMonitorSSijiRequestInfo info = new FMonitorSSijiRequestInfo();
        info.onCheck();
        info.setFileName("DATA01.txt");
        info.setUserInfo("monthly");
        assertEquals("DATA01.txt", info.getFileName());
        assertEquals("monthly", info.getUserInfo());
    }
}
