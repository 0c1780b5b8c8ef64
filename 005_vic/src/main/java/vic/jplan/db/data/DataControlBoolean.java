package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A boolean is stored as the number 1 or 0, as QueryReplaceString writes it into statements.
 */
public class DataControlBoolean extends DataControl {

    @Override
    public void setData(PreparedStatement pst, Object obj, int no)
            throws SQLException {
        pst.setInt(no, ((Boolean) obj).booleanValue() ? 1 : 0);
    }

    @Override
    public void setData(Object obj, Object[] args, Method m,
            Field f, ResultSet rs, int no)
    throws Exception {
        Boolean value = Boolean.valueOf(rs.getBoolean(no));
        if (rs.wasNull()) {
            value = null;
        }

        if (setFieldIdentify(obj, args, value, m)) {
            return;
        }

        f.set(obj, value);
    }
}
