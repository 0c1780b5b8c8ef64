/*
 * Fills a TUserInfoPanel with a user whose access string is 00200000, then checks that the
 * business check box, looked up by its localized label, is selected.
 */
package vic.jtop.monitor.user;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vic.jplan.swing.CheckBoxPanel;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.resource.FrRes;

public class TUserInfoPanelTest {

    /** business operations that may be used but not updated show as checked */
    @Test
    public void readOnlyBusiness() throws Exception {
        TUserInfoPanel panel = new TUserInfoPanel(true);
        TUserInfo user = new TUserInfo();
        user.setUserId("op2");
        user.setPassword("pw2");
        user.setAccess("00200000");
        panel.setInformation(user);
        assertTrue(find(panel).getCheckBox(FrRes.getValue("monitor", "LBL_ACCESS_BUSI")).isSelected());
    }

    /**
     * Searches the component tree depth first and returns the first CheckBoxPanel it meets, or
     * null when none is nested anywhere below c.
     */
    private static CheckBoxPanel find(java.awt.Container c) {
        for (java.awt.Component x : c.getComponents()) {
            if (x instanceof CheckBoxPanel) return (CheckBoxPanel) x;
            if (x instanceof java.awt.Container) {
                CheckBoxPanel p = find((java.awt.Container) x);
                if (p != null) return p;
            }
        }
        return null;
    }
}
