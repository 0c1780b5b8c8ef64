/*
 * Ant task for named checkpoints within a thread. Each thread's current checkpoint name is kept in
 * a shared static table. execute either displays, resets or reloads that name, or, when only a
 * name is given, marks it as current and can save a SkyCheckPointInfo snapshot to checkpoint.ser
 * under the sky.wkdir directory. When both name and target are set, the target is called only if
 * the current checkpoint equals the name. For example, after a load restores "step2", a task with
 * name "step2" and target "resume" runs "resume", while tasks naming other points do nothing.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.base.SkyUtils;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.CallTarget;

/**
 * ant 内部チェックポントのタスククラス.
 *
 */
public class SkyCheckPointTask extends Task {

    /**
     * スレッド毎の現在のチェックポイント名称.
     */
    private static Hashtable chkps = new Hashtable();

    private String name;

    private String target;

    private boolean save = false;

    private boolean load = false;

    /**
     * Default true, so a saved snapshot holds properties but no references unless this is set to
     * false.
     */
    private boolean onlyProperty = true;

    /**
     * When true, the checkpoint file is synced to disk after it is written.
     */
    private boolean syncDisk = false;

    /**
     * A comma-separated list of property names to capture. When null, every property is saved.
     */
    private String properties;

    private boolean reset = false;

    private boolean display = false;

    /**
     * チェックポイント名称の設定.
     *
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * チェックポイントの目的ターゲットの設定.
     *
     * @param target String
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * チェックポイント情報の保存フラグの設定.
     *
     * @param save boolean
     */
    public void setSave(boolean save) {
        this.save = save;
    }

    /**
     * チェックポイント情報の取得フラグの設定.
     *
     * @param load boolean
     */
    public void setLoad(boolean load) {
        this.load = load;
    }

    /**
     * 設定属性に関する設定.
     *
     * @param onlyProperty boolean
     */
    public void setOnlyProperty(boolean onlyProperty) {
        this.onlyProperty = onlyProperty;
    }

    /**
     * チェックポイントの属性設定.
     *
     * @param properties String
     */
    public void setProperties(String properties) {
        this.properties = properties;
    }

    /**
     * チェックポイント情報のリセットフラグ.
     *
     * @param reset boolean
     */
    public void setReset(boolean reset) {
        this.reset = reset;
    }

    /**
     * 画面表示で情報を取得する.
     *
     * @param display boolean
     */
    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * チェックポイント情報を同期書き込みの設定.
     *
     * @param syncDisk boolean
     */
    public void setSyncDisk(boolean syncDisk) {
        this.syncDisk = syncDisk;
    }

    /**
     * execute.
     *
     * @throws BuildException
     *             例外発生時
     */
    public void execute() throws BuildException {
        // The modes are checked in a fixed priority, display, then reset, then load, and each
        // returns at once, so a task with several flags set performs only the first.
        if (this.display) {
            this.log("now check point is " + getCheckPoint() + ".",
                    Project.MSG_WARN);
            return;
        }
        if (this.reset) {
            // リセット判断
            this.clearCheckPoint();
            return;
        }
        if (this.load) {
            // 復旧処理
            this.loadCheckPoint();
            return;
        }
        // 実行処理
        Project p = getProject();
        // An empty or missing name makes the task do nothing.
        if (name == null || name.equals("")) {
            return;
        }
        // Without a target, the task marks this name as the thread's current checkpoint and saves
        // only when save is set.
        if (target == null || target.equals("")) {
            this.setCheckPoint(name);
            if (this.save) {
                this.saveCheckPoint();
            }
            return;
        }
        String nowPoint = this.getCheckPoint();
        // A call happens only when this task's name equals the checkpoint name currently set for
        // the thread.
        if (nowPoint == null || !nowPoint.equals(name)) {
            return;
        }
        Object tgt = p.getTargets().get(this.target);
        // An unknown target name is skipped silently rather than failing the build.
        if (tgt == null) {
            return;
        }
        CallTarget call = new CallTarget();
        call.setProject(p);
        call.setTarget(this.target);
        // The called target inherits all properties and references, so state restored by a load is
        // visible to it.
        call.setInheritAll(true);
        call.setInheritRefs(true);
        call.execute();
    }

    private void saveCheckPoint() {
        // Without the sky.wkdir property there is nowhere to write, and the save is skipped
        // without a message.
        String wkDir = getProject().getProperty("sky.wkdir");
        if (wkDir == null) {
            return;
        }
        File chkFile = new File(wkDir, "checkpoint.ser");
        SkyCheckPointInfo info = new SkyCheckPointInfo(this.name, getProject(),
                properties, onlyProperty);
        RandomAccessFile raf = null;
        try {
            SkyUtils.toXML("", info, chkFile);
            // ディスクへ同期書き込みする
            if (this.syncDisk) {
                // Mode "rws" opens the file for synchronous writing, and getFD().sync() forces its
                // contents to the device before the file is closed.
                raf = new RandomAccessFile(chkFile, "rws");
                raf.getFD().sync();
            }
        } catch (IOException e) {
            // A save failure is only logged, so the build continues without a persisted
            // checkpoint.
            this.log("save check point error.[" + e + "]", Project.MSG_WARN);
            return;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
                raf = null;
            }
        }
    }

    private void loadCheckPoint() {
        // チェックポイントのリセットする
        this.clearCheckPoint();

        String wkDir = getProject().getProperty("sky.wkdir");
        if (wkDir == null) {
            return;
        }

        File chkFile = new File(wkDir, "checkpoint.ser");
        if (!chkFile.canRead()) {
            return;
        }

        SkyCheckPointInfo info = null;
        try {
            info = (SkyCheckPointInfo) SkyUtils.fromXML("",
                    SkyCheckPointInfo.class, chkFile);
        } catch (IOException e) {
            this.log("load check point error.[" + e + "]", Project.MSG_WARN);
        }
        if (info != null) {
            this.setCheckPoint(info.getPointName());
            // The name is set before the properties and references are reapplied to the current
            // project.
            info.load(getProject());
        }
    }

    /**
     * チェックポイント情報のリセットする.
     *
     */
    public static synchronized void clearCheckPoint() {
        String key = "" + Thread.currentThread().hashCode();
        chkps.remove(key);
    }

    /**
     * チェックポイント名称の設定を行う.
     *
     * @param name String
     */
    public static synchronized void setCheckPoint(String name) {
        // A null name is ignored and the existing entry is kept.
        if (name == null) {
            return;
        }
        String key = "" + Thread.currentThread().hashCode();
        chkps.put(key, name);
    }

    /**
     * チェックポイント名称の取得を行う.
     *
     * @return String
     */
    public static synchronized String getCheckPoint() {
        String key = "" + Thread.currentThread().hashCode();
        return (String) chkps.get(key);
    }

}
