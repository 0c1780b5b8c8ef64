/*
 * Makes deep copies of screen data objects by writing each one out with Java serialization and
 * reading it back, so edits on a copy never reach the record it came from. Each typed copy method
 * only casts the result of the shared private copy. copyFlMdnFromViewAs2 copies an AS2 view record
 * first, then moves its field values by reflection into a new MDN info object.
 */
package vic.jft.monitor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jft.monitor.info.FMonitorSjSchInfo;

/**
 * 画面に渡す情報の複写を作ります。画面での編集が一覧のレコードに及ばないようにするためです。
 * 複写は直列化による深い複写です。
 */
public class FCopyInfo {

    private FCopyInfo() {}

    public static FdiNameInfo copyName(FdiNameInfo info) { return (FdiNameInfo)copy(info); }

    public static FdiBusinessInfo copyBusi(FdiBusinessInfo info) { return (FdiBusinessInfo)copy(info); }

    public static FdiPortInfo copyPort(FdiPortInfo info) { return (FdiPortInfo)copy(info); }

    public static FdiDeviceInfo copyDevice(FdiDeviceInfo info) { return (FdiDeviceInfo)copy(info); }

    public static FdiDeviceGrpInfo copyDeviceGrp(FdiDeviceGrpInfo info) { return (FdiDeviceGrpInfo)copy(info); }

    public static FdiDaySchInfo copyDaySch(FdiDaySchInfo info) { return (FdiDaySchInfo)copy(info); }

    public static FdiBusiSchInfo copyBusiSch(FdiBusiSchInfo info) { return (FdiBusiSchInfo)copy(info); }

    public static FMonitorSjSchInfo copySjSch(FMonitorSjSchInfo info) { return (FMonitorSjSchInfo)copy(info); }

    public static FMonitorFileMdnPlusInfo copyFileMdn(FMonitorFileMdnPlusInfo info) {
        return (FMonitorFileMdnPlusInfo)copy(info);
    }

    /**
     * AS2ファイル情報の項目を、名前系の項目が空のMDN画面用情報に写します。
     */
    public static FMonitorFileMdnPlusInfo copyFlMdnFromViewAs2(FdiViewFileAs2Info info) {
        // A null source gives null rather than an MDN object with empty fields.
        if (info == null) return null;
        FdiViewFileAs2Info src = (FdiViewFileAs2Info)copy(info);
        FMonitorFileMdnPlusInfo dst = new FMonitorFileMdnPlusInfo();
        // Every instance field declared from FdiViewFileAs2Info upwards is carried over; the
        // source is a fresh copy, so the two objects share nothing.
        for (Class c = FdiViewFileAs2Info.class; c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                int mod = fields[i].getModifiers();
                // Static fields belong to the class, not to src, so they are left alone.
                if (Modifier.isStatic(mod)) continue;
                try {
                    fields[i].setAccessible(true);
                    fields[i].set(dst, fields[i].get(src));
                } catch (Exception e) {
                    throw new IllegalStateException("cannot copy " + fields[i], e);
                }
            }
        }
        return dst;
    }

    /**
     * Everything the object reaches must be Serializable; otherwise writeObject throws
     * NotSerializableException, an IOException, which is wrapped below.
     */
    private static Object copy(Serializable info) {
        if (info == null) return null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(info);
            // Closing flushes the object stream, so toByteArray holds the whole written object
            // graph.
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // The new object has the same runtime class as info, so the callers' casts succeed.
            return ois.readObject();
        } catch (IOException e) {
            // Both failures become unchecked exceptions, so callers need not catch anything.
            throw new IllegalStateException("cannot copy " + info.getClass().getName(), e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("cannot copy " + info.getClass().getName(), e);
        }
    }
}
