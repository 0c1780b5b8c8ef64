package vic.jft.ao.main.moni;

import java.io.File;
import java.rmi.Naming;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;

import vic.jplan.util.TraceLog;

/**
 * Base of the controllers that keep the folder monitors of the SKY kernel in step with the master
 * rows: it reads a folder as the kernel has it and sends folder operations (create, update,
 * delete) to the kernel service over RMI. The kernel of an execution group is found by
 * SKYHookupInfo.getUrl(eGrpId).
 */
public class SKYHookupController {

    /** convRegex: the whole name ("^...$"). */
    public static final int REGEX_ALL = 0;
    /** convRegex: the head of the name ("^..."). */
    public static final int REGEX_HEAD = 1;
    /** convRegex: no anchor, for a part inside a pattern. */
    public static final int REGEX_NOT = 2;

    /** The settings of the plugin. */
    protected SKYHookupInfo info;

    public SKYHookupController(SKYHookupInfo info) throws Exception {
        this.info = info;
    }

    /** The kernel service of the execution group (null: the default one). */
    protected SkyWebServiceSkeletonInterface getRemote(String eGrpId) throws Exception {
        return (SkyWebServiceSkeletonInterface) Naming.lookup(info.getUrl(eGrpId));
    }

    public FolderType getSkyFolderType(String folderId) throws Exception {
        return getSkyFolderType(folderId, null);
    }

    /**
     * The folder as the kernel has it, or null when it has none. With a folder path in the
     * settings, the folder-info file &lt;path&gt;/&lt;folderId&gt;.xml is read instead.
     */
    public FolderType getSkyFolderType(String folderId, String eGrpId) throws Exception {
        String path = info.getFolderPath();
        if (path != null) {
            File f = new File(path, folderId + ".xml");
            if (!f.exists()) {
                return null;
            }
            return (FolderType) SkyUtils.fromXML("", FolderType.class, f);
        }
        FolderOprReqType req = new FolderOprReqType();
        req.setFolderId(folderId);
        req.setAction("get_folder_info");
        FolderOprResultType result = null;
        try {
            result = getRemote(eGrpId).callFolderOperation(req);
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "get " + folderId + " from sky failed.", this, ex);
            return null;
        }
        FolderType[] fts = (result == null) ? null : result.getFolderInfo();
        if (fts == null || fts.length == 0) {
            return null;
        }
        return fts[0];
    }

    public void callFolderOperation(String folderId, String action) throws Exception {
        callFolderOperation(null, folderId, null, action, null);
    }

    public void callFolderOperation(String folderId, FolderType folderType, String action)
        throws Exception {
        callFolderOperation(null, folderId, folderType, action, null);
    }

    public void callFolderOperation(String folderPath, String folderId, FolderType folderType,
        String action) throws Exception {
        callFolderOperation(folderPath, folderId, folderType, action, null);
    }

    /**
     * Sends one folder operation to the kernel of the execution group. Without a folder path the
     * path of the folder type is sent.
     */
    public void callFolderOperation(String folderPath, String folderId, FolderType folderType,
        String action, String eGrpId) throws Exception {
        FolderOprReqType req = new FolderOprReqType();
        if (folderPath == null && folderType != null) {
            folderPath = folderType.getFolderPath();
        }
        req.setFolderPath(folderPath);
        req.setFolderId(folderId);
        req.setFolderInfo(folderType);
        req.setAction(action);
        TraceLog.println(TraceLog.INFORMATION, action + " folder " + folderId, this);
        getRemote(eGrpId).callFolderOperation(req);
    }

    /**
     * The patterns of the kernel's folder merged with the new ones: a new pattern replaces the
     * one of the same pattern id, the others are added at the end.
     */
    public MonitorPatternType[] margeMonitorPattern(MonitorPatternType[] skyPatterns,
        MonitorPatternType[] newPatterns) {
        Vector<MonitorPatternType> v = new Vector<MonitorPatternType>();
        if (skyPatterns != null) {
            for (int i = 0; i < skyPatterns.length; i++) {
                if (indexOf(newPatterns, skyPatterns[i].getPatternId()) < 0) {
                    v.add(skyPatterns[i]);
                }
            }
        }
        if (newPatterns != null) {
            for (int i = 0; i < newPatterns.length; i++) {
                v.add(newPatterns[i]);
            }
        }
        return v.toArray(new MonitorPatternType[v.size()]);
    }

    /** The patterns of the kernel's folder without those whose pattern id is among delPatterns. */
    public MonitorPatternType[] chooseMonitorPattern(MonitorPatternType[] skyPatterns,
        MonitorPatternType[] delPatterns) {
        Vector<MonitorPatternType> v = new Vector<MonitorPatternType>();
        if (skyPatterns != null) {
            for (int i = 0; i < skyPatterns.length; i++) {
                if (indexOf(delPatterns, skyPatterns[i].getPatternId()) < 0) {
                    v.add(skyPatterns[i]);
                }
            }
        }
        return v.toArray(new MonitorPatternType[v.size()]);
    }

    private static int indexOf(MonitorPatternType[] patterns, String patternId) {
        if (patterns != null && patternId != null) {
            for (int i = 0; i < patterns.length; i++) {
                if (patternId.equals(patterns[i].getPatternId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public PropertyType getPropertyType(String key, String value) {
        PropertyType p = new PropertyType();
        p.setKey(key);
        p.setValue(value);
        p.setDescription(key);
        return p;
    }

    /** A context holding the PropertyType elements of the vector. */
    public ContextType getContext(Vector propData) {
        ContextType context = new ContextType();
        PropertyType[] props = new PropertyType[propData.size()];
        propData.copyInto(props);
        context.setProperty(props);
        return context;
    }

    /**
     * The name as a regular expression matching it literally; REGEX_ALL anchors both ends,
     * REGEX_HEAD the start, REGEX_NOT neither.
     */
    public String convRegex(String name, int mode) {
        StringBuffer sb = new StringBuffer();
        if (mode != REGEX_NOT) {
            sb.append('^');
        }
        String s = (name == null) ? "" : name;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ("\\^$.|?*+()[]{}".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        if (mode == REGEX_ALL) {
            sb.append('$');
        }
        return sb.toString();
    }
}
