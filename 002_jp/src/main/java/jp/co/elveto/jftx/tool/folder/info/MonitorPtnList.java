/*
 * Keeps an ordered list of MonitorPtnInfo holders that can be replaced wholesale, edited by index
 * and read back as an array. Every method is synchronized on the instance, so
 * setPatternInfo(array) clears and refills the list as one step with respect to other callers.
 */
package jp.co.elveto.jftx.tool.folder.info;

import java.util.ArrayList;

public class MonitorPtnList {
    private ArrayList infos_;

    public MonitorPtnList() {
        infos_ = new ArrayList();
    }

    public MonitorPtnList(MonitorPtnInfo[] infos) {
        infos_ = new ArrayList();

        setPatternInfo(infos);
    }

    public synchronized void addPatternInfo(MonitorPtnInfo info) {
        infos_.add(info);
    }

    public synchronized void removePatternInfo(int index) {
        infos_.remove(index);
    }

    /**
     * A null array throws NullPointerException only after the list has already been cleared.
     */
    public synchronized void setPatternInfo(MonitorPtnInfo[] infos) {
        infos_.clear();

        for (int i = 0; i < infos.length; i++) {
            addPatternInfo(infos[i]);
        }
    }

    public synchronized void setPatternInfo(int index, MonitorPtnInfo info) {
        infos_.set(index, info);
    }

    public synchronized MonitorPtnInfo getPatternInfo(int index) {
        return (MonitorPtnInfo)infos_.get(index);
    }

    /**
     * Returns a new array on each call, so changing its slots does not change the list, although
     * the holders inside are shared.
     */
    public synchronized MonitorPtnInfo[] getPatternInfo() {
        return (MonitorPtnInfo[])infos_.toArray(new MonitorPtnInfo[0]);
    }
}
