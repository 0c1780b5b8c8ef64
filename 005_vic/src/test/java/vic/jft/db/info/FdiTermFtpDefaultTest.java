/*
 * Builds the FTP terminal defaults for code "0" and copies them into a JFTTERM_FTP table bean by
 * pairing its setters with the view's getters. It inserts the bean under a fixed terminal id and
 * reads it back by primary key. The read-back values are compared with named constants and a
 * protocol string. Each coded field is then passed back through its own setter with checking on,
 * so a default that is not a listed code throws. The table shares the connection from setUp, and
 * tearDown rolls it back before closing.
 */
package vic.jft.db.info;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.db.FdJFTTermFtpTable;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * The FTP terminal defaults (db.default.TermFtpInfoDefault) are codes of
 * db.listItem.TermFtpInfoListItem and fit the JFTTERM_FTP columns. The test rolls back.
 */
public class FdiTermFtpDefaultTest {

    private DBConnection con;

    @Before
    public void setUp() throws Exception {
        DBConfig.addTemplatePath("vic.jft.resource.sql");
        con = DBTestSupport.connect();
    }

    @After
    public void tearDown() throws Exception {
        // Rolling back before closing undoes the row that the test inserted.
        con.rollback();
        con.close();
    }

    @Test
    public void defaultsAreListedCodesAndGoIntoTheTable() throws Exception {
        FdiViewTermFtpInfo view = new FdiTermFtpDefault().setDefault("0");
        // the monitor copies the view into the table bean column by column (FamTermMainteFTP)
        FdiTermFtpInfo row = new FdiTermFtpInfo();
        // For each one-argument setter, except the ByName ones, this looks up the view's getter of
        // the same property. It copies the value only when the getter's return type equals the
        // setter's parameter type exactly. Properties that the view lacks raise
        // NoSuchMethodException and are skipped.
        for (Method set : FdiTermFtpInfo.class.getDeclaredMethods()) {
            if (!set.getName().startsWith("set") || set.getParameterCount() != 1 || set.getName().endsWith("ByName")) {
                continue;
            }
            try {
                Method get = view.getClass().getMethod("get" + set.getName().substring(3));
                if (get.getReturnType() == set.getParameterTypes()[0]) {
                    set.invoke(row, get.invoke(view));
                }
            } catch (NoSuchMethodException e) {
            }
        }
        // Set after the copy so the view cannot overwrite it, and it is the key that selectByPk
        // reads back.
        row.setTermId("H1FTPDEF");
        FdJFTTermFtpTable table = new FdJFTTermFtpTable(con);
        // insert returns the number of rows written, one here.
        assertEquals(1, table.insert(row));
        FdiTermFtpInfo back = table.selectByPk("H1FTPDEF");
        table.close();
        assertEquals(FdiTermFtpInfo.getConstantValue("PASSIVE"), back.getConMode());
        assertEquals(FdiTermFtpInfo.getConstantValue("NOT_KEYSTORE"), back.getKsC());
        assertEquals("TLSv1.2", back.getSecProt());
        // with checking on, each setter accepts only the codes of its list
        back.onCheck();
        // Each field goes through its own setter unchanged, so only a value outside the field's
        // list can throw.
        back.setConMode(back.getConMode());
        back.setOsType(back.getOsType());
        back.setSynMode(back.getSynMode());
        back.setSecMode(back.getSecMode());
        back.setSecProt(back.getSecProt());
        back.setProt(back.getProt());
        back.setKsC(back.getKsC());
    }
}
