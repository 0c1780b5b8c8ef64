/*
 * Serializable holder of an ID and an sNm string, with no validation.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class FMonitorIdNameInfo implements Serializable {

    private String id = null;
    private String sNm = null;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The annotations pin the JSON property name to "sNm"; Jackson's default naming for
     * setSNm/getSNm would give "snm".
     */
    @JsonSetter("sNm")
    public void setSNm(String sNm) {
        this.sNm = sNm;
    }

    @JsonGetter("sNm")
    public String getSNm() {
        return sNm;
    }
}
