/*
 * Extends FMonitorFileInfo with ten string settings, exeId through zipPasswd, with no length or
 * content checks. Each setter records nullness in the inherited flag set, keyed by the field name.
 * Null sets the flag and returns without touching the field; any other value clears the flag and
 * is stored. Each getter returns null while its flag is set, so the flag, not the field, decides
 * what callers see.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FMonitorFileJxInfo extends FMonitorFileInfo {

    private static final long serialVersionUID = 6285009423269594540L;

    /**
     * Public fields can be read directly, which bypasses the null flags the getters honour.
     */
    public String exeId;
    public String jxSpec;
    public String comp;
    public String fmtType;
    public String docType;
    public String chkSchema;
    public String schemaver;
    public String repGet;
    public String doComp;
    public String zipPasswd;

    public FMonitorFileJxInfo() {
        super();
        initialize();
    }

    /**
     * The key given to setNull must match the one isNull reads in the getter, or the two would
     * track different flags.
     */
    public void setExeId(String _exeId) {
        if (_exeId == null) {
            setNull("exeId", true);
            return;
        }
        setNull("exeId", false);
        this.exeId = _exeId;
    }

    /**
     * Example: setExeId("A") then setExeId(null) leaves the field as "A" but makes this return
     * null; a later setExeId("B") clears the flag and returns "B".
     */
    public String getExeId() {
        if (isNull("exeId")) {
            return null;
        }
        return exeId;
    }

    public void setJxSpec(String _jxSpec) {
        if (_jxSpec == null) {
            setNull("jxSpec", true);
            return;
        }
        setNull("jxSpec", false);
        this.jxSpec = _jxSpec;
    }

    public String getJxSpec() {
        if (isNull("jxSpec")) {
            return null;
        }
        return jxSpec;
    }

    public void setComp(String _comp) {
        if (_comp == null) {
            setNull("comp", true);
            return;
        }
        setNull("comp", false);
        this.comp = _comp;
    }

    public String getComp() {
        if (isNull("comp")) {
            return null;
        }
        return comp;
    }

    public void setFmtType(String _fmtType) {
        if (_fmtType == null) {
            setNull("fmtType", true);
            return;
        }
        setNull("fmtType", false);
        this.fmtType = _fmtType;
    }

    public String getFmtType() {
        if (isNull("fmtType")) {
            return null;
        }
        return fmtType;
    }

    public void setDocType(String _docType) {
        if (_docType == null) {
            setNull("docType", true);
            return;
        }
        setNull("docType", false);
        this.docType = _docType;
    }

    public String getDocType() {
        if (isNull("docType")) {
            return null;
        }
        return docType;
    }

    /**
     * Fixes the JSON key "chkSchema" for reading and writing.
     */
    @JsonSetter("chkSchema")
    public void setChkSchema(String _chkSchema) {
        if (_chkSchema == null) {
            setNull("chkSchema", true);
            return;
        }
        setNull("chkSchema", false);
        this.chkSchema = _chkSchema;
    }

    @JsonGetter("chkSchema")
    public String getChkSchema() {
        if (isNull("chkSchema")) {
            return null;
        }
        return chkSchema;
    }

    /**
     * The annotations bind these lowercase-named accessors explicitly to the JSON key "schemaver".
     */
    @JsonSetter("schemaver")
    public void setschemaver(String _schemaver) {
        if (_schemaver == null) {
            setNull("schemaver", true);
            return;
        }
        setNull("schemaver", false);
        this.schemaver = _schemaver;
    }

    @JsonGetter("schemaver")
    public String getschemaver() {
        if (isNull("schemaver")) {
            return null;
        }
        return schemaver;
    }

    @JsonSetter("repGet")
    public void setRepGet(String _repGet) {
        if (_repGet == null) {
            setNull("repGet", true);
            return;
        }
        setNull("repGet", false);
        this.repGet = _repGet;
    }

    @JsonGetter("repGet")
    public String getRepGet() {
        if (isNull("repGet")) {
            return null;
        }
        return repGet;
    }

    /**
     * The parameter shares the field's name, so the assignment needs the this qualifier.
     */
    public void setDoComp(String doComp) {
        if (doComp == null) {
            setNull("doComp", true);
            return;
        }
        setNull("doComp", false);
        this.doComp = doComp;
    }

    public String getDoComp() {
        if (isNull("doComp")) {
            return null;
        }
        return doComp;
    }

    /**
     * Stored as given, with no check, like the other nine settings.
     */
    public void setZipPasswd(String _zipPasswd) {
        if (_zipPasswd == null) {
            setNull("zipPasswd", true);
            return;
        }
        setNull("zipPasswd", false);
        this.zipPasswd = _zipPasswd;
    }

    public String getZipPasswd() {
        if (isNull("zipPasswd")) {
            return null;
        }
        return zipPasswd;
    }

}
