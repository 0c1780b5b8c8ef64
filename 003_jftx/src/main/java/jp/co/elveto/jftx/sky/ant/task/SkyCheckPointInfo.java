/*
 * Snapshot of an Ant project's properties and, optionally, its references, taken under a
 * checkpoint name so it can be written out and later reapplied. The constructor captures the state
 * and load pushes it back into a project. User and plain project properties are kept apart so that
 * each kind is restored through the matching setter.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.tools.ant.Project;

/**
 * ant 内部チェックポントの情報クラス.
 *
 */
public class SkyCheckPointInfo implements Serializable {

    private String pointName;

    private Hashtable projProperties = null;

    private Hashtable userProperties = null;

    private Hashtable references = new Hashtable();

    /**
     * コンストラクタ.
     *
     * @param pointName String
     * @param project Project
     * @param properties String
     * @param onlyProperty boolean
     */
    public SkyCheckPointInfo(String pointName, Project project,
            String properties, boolean onlyProperty) {
        this.pointName = pointName;

        if (properties != null) {
            // The list is split on commas with any surrounding whitespace, so "a , b" gives the
            // keys a and b. Names with no value in the project are skipped.
            String[] keylist = properties.split("\\s*,\\s*");
            this.projProperties = new Hashtable();
            this.userProperties = new Hashtable();
            String value;
            for (int i = 0; i < keylist.length; i++) {
                // A user property wins over a plain property of the same name, and each name is
                // stored in only one of the two tables.
                if ((value = project.getUserProperty(keylist[i])) != null) {
                    this.userProperties.put(keylist[i], value);
                } else if ((value = project.getProperty(keylist[i])) != null) {
                    this.projProperties.put(keylist[i], value);
                }
            }
        } else {
            // With no property list, the full property tables are captured.
            this.projProperties = project.getProperties();
            this.userProperties = project.getUserProperties();
        }

        // save refrenece
        if (!onlyProperty) {
            Hashtable xreferences = (Hashtable) project
                    .getReferences();
            Enumeration e = xreferences.keys();
            while (e.hasMoreElements()) {
                String name = e.nextElement() + "";
                Object value = xreferences.get(name);
                // Project references are skipped so that the project itself is not captured.
                if (value instanceof Project) {
                    continue;
                }
                // Only Serializable references are kept. Any others are logged as not saved, so
                // the snapshot contains only values that can be persisted.
                if (value instanceof Serializable) {
                    this.references.put(name, value);
                } else {
                    project.log("ref[" + name + "],class["
                            + value.getClass().getName() + "] not saved.",
                            Project.MSG_WARN);
                }
            }
        }
    }

    /**
     * load.
     *
     * @param project Project
     */
    public void load(Project project) {
        // Plain properties are applied first, then user properties, then references. A name
        // present in both tables therefore ends with the user value.
        Enumeration e = projProperties.keys();
        while (e.hasMoreElements()) {
            String name = e.nextElement() + "";
            String value = (String) projProperties.get(name);
            project.setProperty(name, value);
        }

        e = this.userProperties.keys();
        while (e.hasMoreElements()) {
            String name = e.nextElement() + "";
            String value = (String) this.userProperties.get(name);
            project.setUserProperty(name, value);
        }

        e = this.references.keys();
        while (e.hasMoreElements()) {
            String name = e.nextElement() + "";
            Object value = this.references.get(name);
            project.addReference(name, value);
        }
    }

    /**
     * チェックポイント名称の取得.
     *
     * @return String
     */
    public String getPointName() {
        return this.pointName;
    }

}
