/*
 * Holds the editable fields of one folder-monitoring pattern, loaded from a MonitorPatternType and
 * written back into one. The constructor copies the script id, file name pattern, pattern id,
 * asynchronous flag, usable flag, action pattern and the two context properties into plain fields,
 * and keeps the source object. Setters change only these fields, and nothing reaches the wrapped
 * object until getPatternType copies every field back and replaces its pattern info. copyInfo
 * gives a separate holder with the same field values, so edits to the copy leave the original
 * untouched.
 */
package jp.co.elveto.jftx.tool.folder.info;

import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPatternsType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

public class MonitorPtnInfo {
    private String termId;
    private String unyoId;
    private String scriptId;
    private String ptnName;
    private String ptnId;
    private boolean sync;
    private String action;
    private boolean usable;

    /**
     * Source object given to the constructor, or null for a holder made with the no-arg
     * constructor; getPatternType creates one on first use and reuses it on later calls.
     */
    private MonitorPatternType type;

    /**
     * Leaves every field at its default (null strings, false flags); copyInfo relies on this and
     * then fills each field through the setters.
     */
    public MonitorPtnInfo() {
        // No Process
    }

    /**
     * Reads the pattern info properties by position: index 0 must hold the terminal id and index 1
     * the unyo id, the order getPatternType writes. If pattern info is absent, termId and unyoId
     * stay null.
     */
    public MonitorPtnInfo(MonitorPatternType type) {
        ContextType con = type.getPatternInfo();
        if (con == null) {
            PropertyType[] types = new PropertyType[2];

            this.scriptId = type.getScriptId();
        } else {
            PropertyType[] prop = con.getProperty();

            this.termId = prop[0].getValue();
            this.unyoId = prop[1].getValue();

            this.scriptId = type.getScriptId();
        }
        this.ptnName = type.getFileNamePattern();
        this.ptnId = type.getPatternId();
        // sync holds the asynchronous flag unchanged, and getPatternType writes it back to the
        // same flag, as it does usable.
        this.sync = type.getAsynchronousFlag();
        this.usable = type.getUsable();
        this.action = type.getActionPattern();

        this.type = type;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }
    public String getTermId() {
        return termId;
    }

    public void setUnyoId(String unyoId) {
        this.unyoId = unyoId;
    }
    public String getUnyoId() {
        return unyoId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }
    public String getScriptId() {
        return scriptId;
    }

    public void setPtnName(String ptnName) {
        this.ptnName = ptnName;
    }
    public String getPtnName() {
        return ptnName;
    }

    public void setPtnId(String ptnId) {
        this.ptnId = ptnId;
    }
    public String getPtnId() {
        return ptnId;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
    public boolean getSync() {
        return sync;
    }

    public void setAction(String action) {
        this.action = action;
    }
    public String getAction() {
        return action;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }
    public boolean getUsable() {
        return usable;
    }

    /**
     * Copies the eight scalar fields but not type, so getPatternType on the copy starts from a new
     * MonitorPatternType instead of editing the object the original was built from.
     */
    public MonitorPtnInfo copyInfo() {
        MonitorPtnInfo after = new MonitorPtnInfo();
        after.setTermId(termId);
        after.setUnyoId(unyoId);
        after.setScriptId(scriptId);
        after.setPtnName(ptnName);
        after.setPtnId(ptnId);
        after.setSync(sync);
        after.setAction(action);
        after.setUsable(usable);

        return after;
    }

    public MonitorPatternType getPatternType() {
        // Reuses the object from the constructor, so any of its settings not mirrored in these
        // fields are kept; only a holder without one gets a new instance.
        if (type == null) {
            type = new MonitorPatternType();
        }

        type.setScriptId(scriptId);
        type.setFileNamePattern(ptnName);
        type.setPatternId(ptnId);
        type.setAsynchronousFlag(sync);
        type.setActionPattern(SkyMonitorPatternsType.checkValue(action));
        type.setUsable(usable);

        // Rebuilds the context on each call in the fixed order termId then unyoId, which matches
        // the positions the constructor reads; any other properties the pattern info held are
        // replaced.
        PropertyType[] prop = new PropertyType[2];
        prop[0] = new PropertyType();
        prop[0].setDescription("端末ID");
        prop[0].setKey("termId");
        prop[0].setValue(termId);

        prop[1] = new PropertyType();
        prop[1].setDescription("運用ファイルID");
        prop[1].setKey("unyoId");
        prop[1].setValue(unyoId);

        ContextType context = new ContextType();
        context.setProperty(prop);

        type.setPatternInfo(context);

        return type;
    }
}
