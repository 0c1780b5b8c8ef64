package vic.jft.job;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The named parameter values that the jobs of a chain share, such as TERMID or PHSFLNM. Names are
 * kept in upper case. A job setting may refer to a value as %NAME% (any case).
 */
public class FjJobParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> values = new HashMap<String, String>();

    public FjJobParam() {
    }

    /** A copy of the values of param (none when param is null). */
    public FjJobParam(FjJobParam param) {
        if (param != null) {
            values.putAll(param.values);
        }
    }

    public String get(String name) {
        return values.get(name.toUpperCase());
    }

    public void set(String name, String value) {
        values.put(name.toUpperCase(), value);
    }

    public int size() {
        return values.size();
    }

    public void clear() {
        values.clear();
    }

    /**
     * Replaces each %NAME% of value by the parameter NAME. A name without a value is left as it is.
     * @return the expanded value, or null when value is null
     */
    public String convertValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        while (true) {
            int s = value.indexOf('%', pos);
            int e = (s < 0) ? -1 : value.indexOf('%', s + 1);
            if (e < 0) {
                sb.append(value.substring(pos));
                return sb.toString();
            }
            String v = values.get(value.substring(s + 1, e).toUpperCase());
            if (v == null) {
                // not a parameter: keep the first % and look again from the second one
                sb.append(value.substring(pos, e));
                pos = e;
            } else {
                sb.append(value.substring(pos, s)).append(v);
                pos = e + 1;
            }
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
