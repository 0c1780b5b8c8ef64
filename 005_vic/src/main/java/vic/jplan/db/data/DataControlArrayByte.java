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

        if (setFieldIdentify(obj, args, is, m)) {
        	return;
        }

        byte[] buf = new byte[32767];
        // read until the buffer is full or the stream ends
        int len = 0;
        int n;
        while (len < buf.length && (n = is.read(buf, len, buf.length - len)) > 0) {
            len += n;
        }
        byte[] tmp = new byte[len];
        System.arraycopy(buf, 0, tmp, 0, len);

        f.set(obj, tmp);
    }
}
