/*
 * Moves byte arrays between JDBC and mapped objects: setBytes binds them to a statement, and a
 * column's binary stream is read into a field.
 */
package vic.jplan.db.data;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataControlArrayByte extends DataControl {

    @Override
    public void setData(PreparedStatement pst, Object obj, int no)
            throws SQLException {
        byte[] data = (byte[]) obj;

        pst.setBytes(no, data);
    }

    @Override
    public void setData(Object obj, Object[] args, Method m,
            Field f, ResultSet rs, int no)
    throws Exception {

        InputStream is = rs.getBinaryStream(no);

        // setFieldIdentify puts 1 or 0 in args[1] and invokes m; on SQL NULL the method returns
        // here and the field is left unset.
        if (setFieldIdentify(obj, args, is, m)) {
        	return;
        }

        // read until the stream ends
        byte[] tmp = is.readAllBytes();

        f.set(obj, tmp);
    }
}
