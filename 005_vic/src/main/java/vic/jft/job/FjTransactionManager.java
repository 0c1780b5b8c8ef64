/*
 * Keeps a file-backed message queue with three priorities under one directory, with one manager
 * for each path string passed to getInstance. Messages are serialized into the high, mid or low
 * subdirectory, or into msg for backups. In-memory Queueing lists hold the File entries and are
 * refilled from disk by rebuild, at most MAX_THRESHOLD files at a time. insert, backup, select and
 * prepare only stage FjTransaction objects, grouped by the calling thread's hash code. commit,
 * rollback or error then acts on every staged item for that thread and drops the group. Queues,
 * flags and staged groups are changed only while holding LOCK.
 */
package vic.jft.job;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmCleanUpChnMsg;
import vic.jft.message.FmCleanUpWarningMsg;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.Queueing;
import vic.jplan.util.TraceLog;

public class FjTransactionManager {
    /**
     * Cap on how many files one rebuild loads into a queue; a queue already this large on insert
     * also gets its flag cleared.
     */
    private static int MAX_THRESHOLD = 500;

    /**
     * Path strings are compared as strings, so two spellings of one directory get two separate
     * managers.
     */
    private static HashMap<String, FjTransactionManager> managers = new HashMap<String, FjTransactionManager>();

    /**
     * Staged transactions per thread, keyed by the decimal string of
     * Thread.currentThread().hashCode(); commit, rollback and error only see what the same thread
     * staged.
     */
    private HashMap<String, ArrayList<FjTransaction>> list = new HashMap<String, ArrayList<FjTransaction>>();
    /**
     * Supplies the millisecond timestamp segment of generated file names.
     */
    private DateTimeObject timestamp = new DateTimeObject("yyyyMMddHHmmssSSS");
    private Random random = new Random();

    /**
     * Zero-length array used only as the monitor for queue, flag and staging changes.
     */
    private byte[] LOCK = new byte[0];
    private Queueing high = new Queueing();
    private Queueing mid = new Queueing();
    private Queueing low = new Queueing();
    private File highDir = null;
    private File midDir = null;
    private File lowDir = null;
    /**
     * msgDir receives copies written by backup, errDir receives unreadable files, and runDir holds
     * the running copies that select points its FjTransactionInfo at.
     */
    private File msgDir = null;
    private File errDir = null;
    private File runDir = null;

    /**
     * A flag is true when the last rebuild of that queue loaded every .ser file in its directory.
     * False means files may sit on disk beyond what is queued, so select must rebuild once the
     * queue drains. All three start false, so the first initialize or select loads from disk.
     */
    private boolean isFleshHigh = false;
    private boolean isFleshMid = false;
    private boolean isFleshLow = false;

    /**
     * A null or blank path falls back to the Message directory under FjConstant.JFT_HOME.
     */
    public static FjTransactionManager getInstance(String path) {
        if (path == null || path.trim().length() == 0) {
            String SP = System.getProperty("file.separator");
            path = FjConstant.JFT_HOME + SP + "Message";
        }
        FjTransactionManager manager = null;
        // Synchronizing on the shared map serializes every lookup and creation, so each
        // path gets only one manager.
        synchronized (managers) {
            manager = managers.get(path);
            if (manager != null) {
                return manager;
            }
            manager = new FjTransactionManager(path);
            managers.put(path, manager);
            return manager;
        }
    }

    /**
     * Creates the six working subdirectories under path when they are missing.
     */
    private FjTransactionManager(String path) {
        File dir = new File(path);

        highDir = new File(dir, "high");
        if (!highDir.exists()) {
            highDir.mkdirs();
        }
        midDir = new File(dir, "mid");
        if (!midDir.exists()) {
            midDir.mkdirs();
        }
        lowDir = new File(dir, "low");
        if (!lowDir.exists()) {
            lowDir.mkdirs();
        }
        msgDir = new File(dir, "msg");
        if (!msgDir.exists()) {
            msgDir.mkdirs();
        }
        errDir = new File(dir, "err");
        if (!errDir.exists()) {
            errDir.mkdirs();
        }
        runDir = new File(dir, "running");
        if (!runDir.exists()) {
            runDir.mkdirs();
        }
    }

    /**
     * Loads all three queues from disk and sets each flag from what the filter saw.
     */
    public void initialize() {
        rebuild(high, highDir);
        rebuild(mid, midDir);
        rebuild(low, lowDir);
    }

    /**
     * Returns true only when all three queues are empty and every flag is true, meaning no .ser
     * file was left on disk beyond what was loaded. Before the first rebuild the flags are false,
     * so this returns false.
     */
    public boolean isEmpty() {
        if (!high.isEmpty()) {
            return false;
        }
        if (!mid.isEmpty()) {
            return false;
        }
        if (!low.isEmpty()) {
            return false;
        }
        if (!isFleshHigh) {
            return false;
        }
        if (!isFleshMid) {
            return false;
        }
        if (!isFleshLow) {
            return false;
        }
        return true;
    }

    /**
     * Applies this thread's staged transactions in the order they were staged, passing each one
     * the flag of its queue, then discards the group. If a transaction throws, the group stays
     * staged, including the items already committed.
     */
    public void commit() throws FjJobException {
        synchronized (LOCK) {
            // The thread hash key ties staged work to its thread; a commit from another thread
            // finds nothing and returns.
            long hash = Thread.currentThread().hashCode();
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                return;
            }
            for (int i = 0; i < trans.size(); i++) {
                FjTransaction transaction = trans.get(i);
                Queueing queue = transaction.getQueue();
                boolean isFlesh = false;
                if (queue == high) {
                    isFlesh = isFleshHigh;
                } else if (queue == low) {
                    isFlesh = isFleshLow;
                } else {
                    // Transactions with a null queue, as staged by backup, select(File) and
                    // prepare, fall through to here and receive isFleshMid.
                    isFlesh  = isFleshMid;
                }
                transaction.commit(isFlesh);
            }
            trans.clear();
            list.remove(key);
        }
    }

    /**
     * Undoes each staged transaction of this thread in staging order and drops the group; a thread
     * with nothing staged returns at once.
     */
    public void rollback() {
        synchronized (LOCK) {
            long hash = Thread.currentThread().hashCode();
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                return;
            }
            for (int i = 0; i < trans.size(); i++) {
                FjTransaction transaction = trans.get(i);
                transaction.rollback();
            }
            trans.clear();
            list.remove(key);
        }
    }

    /**
     * Hands every staged transaction the err directory instead of committing it, then drops the
     * group.
     */
    public void error() {
        synchronized (LOCK) {
            long hash = Thread.currentThread().hashCode();
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                return;
            }
            for (int i = 0; i < trans.size(); i++) {
                FjTransaction transaction = trans.get(i);
                transaction.error(errDir);
            }
            trans.clear();
            list.remove(key);
        }
    }

    /**
     * Priority "0" goes to high and "2" to low; anything else, including null, goes to mid. The
     * tag "0", "1" or "2" begins the file name.
     */
    public void insert(FmBaseMsg msg) throws FjJobException {
        synchronized (LOCK) {
            String priority = msg.getPriority();
            Queueing queue = null;
            File dir = null;
            String nm = null;
            if ("0".equals(priority)) {
                dir = highDir;
                queue = high;
                nm = "0";
                // A queue already holding MAX_THRESHOLD entries has its flag cleared, so once it
                // drains select reloads from disk instead of trusting memory.
                if (high.size() >= MAX_THRESHOLD) {
                    isFleshHigh = false;
                }
            } else if ("2".equals(priority)) {
                dir = lowDir;
                queue = low;
                nm = "2";
                if (low.size() >= MAX_THRESHOLD) {
                    isFleshLow = false;
                }
            } else {
                dir = midDir;
                queue = mid;
                nm = "1";
                if (mid.size() >= MAX_THRESHOLD) {
                    isFleshMid = false;
                }
            }

            long hash = Thread.currentThread().hashCode();
            File temp = null;
            File file = null;
            // The name is regenerated until neither the final file nor its ".mk" staging file
            // exists, so a new message never overwrites a committed or still-staged one.
            while (file == null) {
                String fileName = getFileName(msg, nm, hash);
                file = new File(dir, fileName);
                temp = new File(dir, fileName + ".mk");
                if (temp.exists() || file.exists()) {
                    file = null;
                }
            }
            // Only the ".mk" file is written here; rebuild's filter skips it because it does not
            // end in .ser.
            writeObj(temp, msg);
            FjTransactionAddMessage transaction = new FjTransactionAddMessage(queue, temp, file);
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                trans = new ArrayList<FjTransaction>();
                list.put(key, trans);
            }
            trans.add(transaction);
        }
    }

    /**
     * Works like insert, but writes into msgDir with tag "B" and no queue. Returns the final .ser
     * path given to the staged transaction, not the ".mk" file just written.
     */
    public File backup(FmBaseMsg msg) throws FjJobException {
        synchronized (LOCK) {
            long hash = Thread.currentThread().hashCode();
            File temp = null;
            File file = null;
            while (file == null) {
                String fileName = getFileName(msg, "B", hash);
                file = new File(msgDir, fileName);
                temp = new File(msgDir, fileName + ".mk");
                if (temp.exists() || file.exists()) {
                    file = null;
                }
            }
            writeObj(temp, msg);
            FjTransactionAddMessage transaction = new FjTransactionAddMessage(null, temp, file);
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                trans = new ArrayList<FjTransaction>();
                list.put(key, trans);
            }
            trans.add(transaction);
            return file;
        }
    }

    /**
     * Builds "[tag][timestamp][SimpleClassName][key][random].ser". The key is
     * termId_unyoId_regYmd_loadNo for the file-end and cleanup messages, gmYmd_gmId_smNo for
     * FmSMrgSendReq, and otherwise a random long. For example, tag "1" with an FmSMrgSendReq whose
     * keys are G, 7 and 3 gives "[1][<timestamp>][FmSMrgSendReq][G_7_3][<ri>].ser".
     */
    private String getFileName(FmBaseMsg msg, String nm, long hash) {
        // 固有クラス名生成
        String cn = msg.getClass().getName();
        int pos = cn.lastIndexOf(".");
        // pos > 0 keeps the full name when there is no package dot.
        if (pos > 0) {
            cn = cn.substring(pos + 1);
        }

        // 乱数生成
        int ri = 0;
        // Zero is rejected and a negative draw is negated before use.
        while (ri == 0) {
            ri = random.nextInt();
        }
        if (ri < 0) {
            ri = -ri;
        }

        // ファイル名称生成
        StringBuffer sb = new StringBuffer(128);
        sb.append("[");
        sb.append(nm);
        sb.append("][");
        sb.append(timestamp.getCurrentDateTime());
        sb.append("][");
        sb.append(cn);
        sb.append("][");

        FdiFileKeyInfo fi = null;
        FdiSmMngKeyInfo si = null;
        if (msg instanceof FmSFileEndReq) {
            fi = ((FmSFileEndReq) msg).getFileKeyInfo();
        } else if (msg instanceof FmHFileEndReq) {
            fi = ((FmHFileEndReq) msg).getFileKeyInfo();
        } else if (msg instanceof FmSMrgSendReq) {
            si = ((FmSMrgSendReq) msg).getSmMngKeyInfo();
        } else if (msg instanceof FmCleanUpChnMsg) {
            FdiFileMngInfo fm = ((FmCleanUpChnMsg) msg).getFileMngInfo();
            // A cleanup message without management info falls through to the random key.
            if (fm != null) {
                fi = fm.getFileKeyInfo();
            }
        } else if (msg instanceof FmCleanUpWarningMsg) {
            FdiFileMngInfo fm = ((FmCleanUpWarningMsg) msg).getFileMngInfo();
            if (fm != null) {
                fi = fm.getFileKeyInfo();
            }
        }

        if (fi != null) {
            sb.append(fi.getTermId());
            sb.append("_");
            sb.append(fi.getUnyoId());
            sb.append("_");
            sb.append(fi.getRegYmd());
            sb.append("_");
            sb.append(fi.getLoadNo());
        } else if (si != null) {
            sb.append(si.getGmYmd());
            sb.append("_");
            sb.append(si.getGmId());
            sb.append("_");
            sb.append(si.getSmNo());
        } else {
            // Seeded from the message hash plus the thread hash; a repeated name is still caught
            // by the caller's exists loop, since ri is drawn anew on each call.
            Random r = new Random(msg.hashCode() + hash);
            long rl = 0;
            while (rl == 0) {
                rl = r.nextLong();
            }
            if (rl < 0) {
                rl = -rl;
            }
            sb.append(rl);
        }

        sb.append("][");
        sb.append(ri);
        sb.append("].ser");
        return new String(sb);
    }

    /**
     * Serializes obj into file. On any failure both streams are closed, the partial file is
     * deleted and the cause is wrapped in a JFTJB001W FjJobException.
     */
    private void writeObj(File file, Object obj) throws FjJobException {
        FileOutputStream fo = null;
        ObjectOutputStream oo = null;
        try {
            fo = new FileOutputStream(file);
            oo = new ObjectOutputStream(fo);
            oo.writeObject(obj);
            // The object stream is closed before the file stream, and each is nulled so the catch
            // block does not close it twice.
            oo.close();
            oo = null;
            fo.close();
            fo = null;
        } catch (Exception ex) {
            if (oo != null) {
                try {
                    oo.close();
                } catch (Exception e) {}
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (Exception e) {}
            }
            if (file.exists()) {
                file.delete();
            }

            throw new FjJobException("JFTJB001W",
                    file.getName(), "write message object error. " + file.getName() , ex);
        }
    }

    /**
     * Takes the next message, checking high before mid before low, and stages a get transaction
     * for it. Returns null only when all queues are empty and all flags say nothing remains on
     * disk.
     */
    public FjTransactionInfo select() throws FjJobException {
        FjTransactionInfo ti = null;
        FmBaseMsg msg = null;
        synchronized (LOCK) {
            File file = null;
            Queueing queue = null;
            while (msg == null) {
                queue = null;

                // ファイル取得
                if (high.isEmpty()) {
                    // An empty queue with a false flag is reloaded and the loop restarts at high.
                    // After a rebuild the queue either has entries or its flag is true, so the
                    // loop does not keep rebuilding the same queue.
                    if (!isFleshHigh) {
                        rebuild(high, highDir);
                        continue;
                    }
                } else {
                    queue = high;
                }
                if (queue == null) {
                    if (mid.isEmpty()) {
                        if (!isFleshMid) {
                            rebuild(mid, midDir);
                            continue;
                        }
                    } else {
                        queue = mid;
                    }
                }
                if (queue == null) {
                    if (low.isEmpty()) {
                        if (!isFleshLow) {
                            rebuild(low, lowDir);
                            continue;
                        }
                    } else {
                        queue = low;
                    }
                }
                if (queue == null) {
                    return null;
                }

                // peek leaves the entry queued; only the failure paths below remove it here.
                file = (File) queue.peek();

                // ファイルが未作成
                if (file == null) {
                    // A null entry is discarded and selection retries.
                    if (!queue.isEmpty()) {
                        queue.removeElementAt(0);
                    }
                    continue;
                }

                // ファイルが存在確認
                if (!file.exists()) {
                    // A missing file is popped and reported to the caller as an exception rather
                    // than skipped silently.
                    queue.pop();
                    TraceLog.println(TraceLog.WARNER,
                            "file does not found. " + file.getAbsolutePath(), this);
                    throw new FjJobException("JFTJB001E",
                            file.getName(), "file does not found. " + file.getName(), null);
                }

                Object obj = null;
                try {
                    obj = readObj(file);
                } catch (FjJobException fje) {
                    // Unreadable, null or non-message contents are popped and the file is moved to
                    // errDir before the exception is thrown, so the same bad file is not picked
                    // again.
                    queue.pop();
                    err(file);
                    throw fje;
                }

                if (obj == null) {
                    TraceLog.println(TraceLog.WARNER,
                            "unable to deserialize. " + file.getAbsolutePath(), this);
                    queue.pop();
                    err(file);
                    throw new FjJobException("JFTJB001E",
                            file.getName(), "unable to deserialize. " + file.getName(), null);
                }
                try {
                    msg = (FmBaseMsg) obj;
                } catch (ClassCastException ex) {
                    TraceLog.println(TraceLog.WARNER,
                            "file is not message(" + obj.getClass().getName() + "). "
                            + file.getAbsolutePath(), this);
                    queue.pop();
                    err(file);
                    throw new FjJobException("JFTJB001E", file.getName(),
                            "file is not message(" + obj.getClass().getName() + "). "
                            + file.getName(), ex);
                }
            }

            // temp1 is the ".wk" name beside the file, and temp2 is the same name inside runDir,
            // which the returned info points at. If prepare throws, the transaction is never
            // staged.
            File temp1 = new File(file.getParentFile(), file.getName() + ".wk");
            File temp2 = new File(runDir, file.getName());
            ti = new FjTransactionInfo(temp2, msg);
            FjTransactionGetMessage transaction = new FjTransactionGetMessage(queue, ti, temp1, file, temp2);
            transaction.prepare();
            long hash = Thread.currentThread().hashCode();
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                trans = new ArrayList<FjTransaction>();
                list.put(key, trans);
            }
            trans.add(transaction);

            return ti;
        }
    }

    /**
     * Reads one named message file, falling back to its ".wk" companion when the file itself is
     * gone. A null argument returns null with nothing staged.
     */
    public FmBaseMsg select(File file) throws FjJobException {
        if (file == null) {
            return null;
        }
        FmBaseMsg msg = null;
        synchronized (LOCK) {
            File f = file;
            File temp = new File(file.getParentFile(), file.getName() + ".wk");
            if (!f.exists()) {
                if (!temp.exists()) {
                    TraceLog.println(TraceLog.WARNER,
                            "file does not found. " + file.getAbsolutePath(), this);
                    throw new FjJobException("JFTJB001E",
                            file.getName(), "file does not found. " + file.getName(), null);
                }
                // Neither name existing is an error; otherwise the .wk copy is read in place of
                // the missing file.
                f = temp;
            }

            Object obj = null;
            try {
                obj = readObj(f);
            } catch (FjJobException fje) {
                // Quarantines the file actually read, which may be the .wk copy, just as select()
                // does.
                err(f);
                throw fje;
            }

            if (obj == null) {
                TraceLog.println(TraceLog.WARNER,
                        "unable to deserialize. " + f.getAbsolutePath(), this);
                err(f);
                throw new FjJobException("JFTJB001E",
                        file.getName(), "unable to deserialize. " + file.getName(), null);
            }
            try {
                msg = (FmBaseMsg) obj;
            } catch (ClassCastException ex) {
                TraceLog.println(TraceLog.WARNER,
                        "file is not message(" + obj.getClass().getName() + "). "
                        + f.getAbsolutePath(), this);
                err(f);
                throw new FjJobException("JFTJB001E", file.getName(),
                        "file is not message(" + obj.getClass().getName() + "). "
                        + file.getName(), ex);
            }

            FjTransactionGetMessage transaction = new FjTransactionGetMessage(null, temp, file);
            // prepare runs only when the original file was read; when the ".wk" copy was used, the
            // transaction is staged without preparing.
            if (f == file) {
                transaction.prepare();
            }

            long hash = Thread.currentThread().hashCode();
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                trans = new ArrayList<FjTransaction>();
                list.put(key, trans);
            }
            trans.add(transaction);
        }
        return msg;
    }

    /**
     * Stages a get transaction for a file without reading it. A null or missing file stages
     * nothing; a missing one is only logged.
     */
    public void prepare(File file) throws FjJobException {
        if (file == null) {
            return;
        }
        synchronized (LOCK) {
             //ファイルが存在確認
            if (!file.exists()) {
                TraceLog.println(TraceLog.WARNER,
                        "file does not found. " + file.getAbsolutePath(), this);
                return;
            }

            File temp = new File(file.getParentFile(), file.getName() + ".wk");

            FjTransactionGetMessage transaction = new FjTransactionGetMessage(null, temp, file);
            transaction.prepare();

            long hash = Thread.currentThread().hashCode();
            String key = Long.toString(hash);
            ArrayList<FjTransaction> trans = list.get(key);
            if (trans == null) {
                trans = new ArrayList<FjTransaction>();
                list.put(key, trans);
            }
            trans.add(transaction);
        }
    }

    /**
     * Deserializes one object. Any failure, including an unknown class, becomes a JFTJB001E
     * FjJobException, and both streams are closed in every case.
     */
    private Object readObj(File file) throws FjJobException {
        Object obj = null;
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        try {
            fi = new FileInputStream(file);
            oi = new ObjectInputStream(fi);
            obj = oi.readObject();
        } catch (Exception ex) {
            throw new FjJobException("JFTJB001E", file.getName(),
                    "read message object error. " + file.getName(), ex);
        } finally {
            if (oi != null) {
                try {
                    oi.close();
                } catch (Exception e) {}
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (Exception e) {}
            }
        }
        return obj;
    }

    /**
     * Clears runDir. With restart, ".wk" files are deleted and every other file is moved into
     * highDir; without restart, everything in runDir is deleted.
     */
    public void recovery(boolean restart) {
        if (!runDir.exists()) {
            return;
        }

        File[] fs = runDir.listFiles();
        if (fs == null) {
            return;
        }

        for (int i = 0; i < fs.length; i++) {
            File f = fs[i];
            String fn = f.getName();
            if (restart) {
                if (fn.endsWith(".wk")) {
                    f.delete();
                } else {
                    File h = new File(highDir, fn);
                    // The moved file is not pushed onto the in-memory queue; it appears only once
                    // high is rebuilt and the filter accepts its .ser name.
                    f.renameTo(h);
                }
            } else {
                f.delete();
            }
        }
    }

    /**
     * Pushes up to MAX_THRESHOLD .ser files from dir onto queue and records in that queue's flag
     * whether they were all of them. The queue is identified by reference, and anything other than
     * high or mid is treated as low.
     */
    private void rebuild(Queueing queue, File dir) {
        synchronized (LOCK) {
            String target = null;
            if (queue == high) {
                target = "high";
            } else if (queue == mid) {
                target = "mid";
            } else {
                target = "low";
            }

            TraceLog.println(TraceLog.INFORMATION, "start rebuild queue(" + target + ")", this);

            // A new filter is needed each time because its count and flag cover a single listFiles
            // call.
            FjTransactionRebuildFilter filter = new FjTransactionRebuildFilter(this, MAX_THRESHOLD);
            File[] files = dir.listFiles(filter);
            boolean isFlesh = filter.isFlesh();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    queue.push(files[i]);
                }
            }
            if (queue == high) {
                isFleshHigh = isFlesh;
            } else if (queue == mid) {
                isFleshMid = isFlesh;
            } else {
                isFleshLow= isFlesh;
            }

            // The logged count includes .ser files beyond the limit that were left on disk.
            TraceLog.println(TraceLog.INFORMATION, "finish rebuild queue(" + target + ") files="
                    + filter.getCount() + " flesh=" + isFlesh, this);

            filter.clear();
        }
    }

    /**
     * Moves a regular file into errDir under the same name, and deletes it instead if the rename
     * fails. Null, missing or directory arguments are ignored.
     */
    private void err(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists() || file.isDirectory()) {
            return;
        }
        synchronized (LOCK) {
            String fileName = file.getName();
            File errFile = new File(errDir, fileName);
            if (!file.renameTo(errFile)) {
                TraceLog.println(TraceLog.WARNER, "rename error. " + file.getName(), null);
                file.delete();
            }
        }
    }
}
