package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataControlString extends DataControl {

    @Override
    public void setData(PreparedStatement pst, Object obj, int no)
            throws SQLException {
        pst.setString(no, (String) obj);
    }

    @Override
    public void setData(Object obj, Object[] args, Method m,
            Field f, ResultSet rs, int no)
    throws Exception {
        String value = rs.getString(no);

        if (setFieldIdentify(obj, args, value, m)) {
            return;
        }

        f.set(obj, value);
    }
}
