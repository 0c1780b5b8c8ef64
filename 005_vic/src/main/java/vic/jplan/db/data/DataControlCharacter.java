package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A char is stored as a one-character string; an empty string reads as null.
 */
public class DataControlCharacter extends DataControl {

    @Override
    public void setData(PreparedStatement pst, Object obj, int no)
            throws SQLException {
        pst.setString(no, obj.toString());
    }

    @Override
    public void setData(Object obj, Object[] args, Method m,
            Field f, ResultSet rs, int no)
    throws Exception {
        String s = rs.getString(no);
        Character value = (s == null || s.length() == 0) ? null : Character.valueOf(s.charAt(0));

        if (setFieldIdentify(obj, args, value, m)) {
            return;
        }

        f.set(obj, value);
    }
}
