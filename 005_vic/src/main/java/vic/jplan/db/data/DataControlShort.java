package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataControlShort extends DataControl {

    @Override
    public void setData(PreparedStatement pst, Object obj, int no)
            throws SQLException {
        pst.setShort(no, ((Short) obj).shortValue());
    }

    @Override
    public void setData(Object obj, Object[] args, Method m,
            Field f, ResultSet rs, int no)
    throws Exception {
        Short value = rs.getShort(no);
        if (rs.wasNull()) {
            value = null;
        }

        if (setFieldIdentify(obj, args, value, m)) {
            return;
        }

        f.set(obj, value);
    }
}
