/*
 * Holds one job chain: its id, name, timestamps, update count, and its jobs keyed by job number.
 * setup reads the row flagged as root, takes the chain-level values from it, then builds job beans
 * by following success and failure links depth-first through the chain rows. outputTo flattens the
 * beans back into chain and parameter rows in key order. Job beans resolve their links through
 * getJob, so the map must hold a job before any link to it can be followed.
 */
package vic.jft.monitor.mainte;

import java.util.HashSet;
import java.util.TreeMap;
import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;

/**
 * マスタメンテナンス用のジョブチェインのBean
 */
public class FMstJobChainBean {
    /**
     * Keys are job numbers as decimal strings, so the map sorts them as text: "10" comes before
     * "2". getJoblist and outputTo follow this order.
     */
    private TreeMap<String, FMstJobBean> joblst;		// job list
    private String jobchnid;						// jobchainid
    private String jobchnnm;						// jobchain name

    private int updcnt;

    private FMstJobBean rootjob;					// rootjob
    /**
     * setupJobTree adds a number on entry and removes it on exit, so the set holds only the
     * current path and is empty between builds.
     */
    private final HashSet<Integer> inprogress = new HashSet<Integer>();	// jobs on the current walk path
    private String newymdhm;
    private String lstymdhm;

    public FMstJobChainBean() {
        this.joblst = new TreeMap<String, FMstJobBean>();
    }

    public String getLstymdhm() {
        return lstymdhm;
    }

    public void setLstymdhm(String lstymdhm) {
        this.lstymdhm = lstymdhm;
    }

    public String getNewymdhm() {
        return newymdhm;
    }

    public void setNewymdhm(String newymdhm) {
        this.newymdhm = newymdhm;
    }

    public String getJobchnid() {
        return jobchnid;
    }

    public void setJobchnid(String jobchnid) {
        this.jobchnid = jobchnid;
    }

    public String getJobchnnm() {
        return jobchnnm;
    }

    public void setJobchnnm(String jobchnnm) {
        this.jobchnnm = jobchnnm;
    }

    /**
     * Throws NullPointerException if no root-flagged bean has been added.
     */
    public int getRootjobno() {
        return rootjob.getJobno();
    }

    public FMstJobBean getRootjob() {
        return rootjob;
    }

    private void setRootjob(FMstJobBean jb) {
        this.rootjob = jb;
    }

    public int getUpdcnt() {
        return updcnt;
    }

    public void setUpdcnt(int updcnt) {
        this.updcnt = updcnt;
    }

    public FMstJobBean getJob(int jobno) {
        // Returns null when no job has that number.
        return this.joblst.get("" + jobno);
    }

    public FMstJobBean[] getJoblist() {
        Object[] xx = this.joblst.values().toArray();
        FMstJobBean[] yy = new FMstJobBean[xx.length];
        for (int i = 0; i < xx.length; i++) {
            yy[i] = (FMstJobBean)xx[i];
        }
        return yy;
    }

    /**
     * A bean with a number already present replaces the earlier one; a root-flagged bean also
     * becomes the root, even if another root was added before.
     */
    public void addJob(FMstJobBean jb) {
        if (jb.isRoot())
            setRootjob(jb);
        this.joblst.put("" + jb.getJobno(), jb);
        return;
    }

    /**
     * Rows are appended; the vectors are not cleared first.
     */
    public void outputTo(Vector<FdiJobChnInfo> dbChn, Vector<FdiJobPrmInfo> dbPrm) {
        FMstJobBean[] jbs = getJoblist();
        for (int i = 0; i < jbs.length; i++) {
            jbs[i].outputTo(dbChn, dbPrm);
        }
        return;
    }

    public boolean setup(Vector<FdiJobChnInfo> dbChn, Vector<FdiJobPrmInfo> dbPrm) {
        // The first row flagged "Y" is taken, whatever its chain id; findJob then only accepts
        // rows with that row's chain id.
        FdiJobChnInfo rootJobInfo = findRootJob(dbChn);
        // On false no field of this bean has been changed.
        if (rootJobInfo == null)
            return (false);
        // These must be set before setupJobTree, because each job bean copies the timestamps and
        // update count, and findJob filters rows on jobchnid.
        this.jobchnid = rootJobInfo.getJobChnId();
        this.jobchnnm = rootJobInfo.getJobChnNm();
        this.lstymdhm = rootJobInfo.getLstYmdhm();
        this.newymdhm = rootJobInfo.getNewYmdhm();
        this.updcnt = rootJobInfo.getUpdCnt();

        // make java Bean over db Bean
        setupJobTree(rootJobInfo, true, 0, dbChn, dbPrm);

        return (true);
    }

    /**
     * Depth-first: the whole success branch is built before the failure branch. A link to a number
     * with no row in this chain, or back to a job on the current path, is reset to 0, so the bean
     * only points at jobs that exist and the tree built from it ends. A job
     * reached from two parents is rebuilt, and the later bean replaces the earlier one.
     */
    private void setupJobTree(FdiJobChnInfo info, boolean isRoot, int parent,
                    Vector<FdiJobChnInfo> dbChn, Vector<FdiJobPrmInfo> dbPrm) {
        // The bean is added and marked as in progress before its links are followed, so a link
        // that leads back to it is seen as a cycle.
        FMstJobBean x = new FMstJobBean(this, info.getJobNo());
        x.setup(info, dbPrm, isRoot, parent);
        this.addJob(x);
        this.inprogress.add(x.getJobno());
        int nextjobno;
        // S_job
        if ((nextjobno = x.getSjobno()) != 0) {
            FdiJobChnInfo nextJobInfo = findJob(dbChn, nextjobno);
            // Example: job 1 links to 2 on success and job 2 links back to 1. While job 2 is
            // built, 1 is still in progress, so job 2's success link is reset to 0.
            if (nextJobInfo != null && !this.inprogress.contains(nextjobno)) {
                setupJobTree(nextJobInfo, false, x.getJobno(), dbChn, dbPrm);
            } else {
                x.setSjobno(0);
            }
        }
        // F_job
        if ((nextjobno = x.getFjobno()) != 0) {
            FdiJobChnInfo nextJobInfo = findJob(dbChn, nextjobno);
            if (nextJobInfo != null && !this.inprogress.contains(nextjobno)) {
                setupJobTree(nextJobInfo, false, x.getJobno(), dbChn, dbPrm);
            } else {
                x.setFjobno(0);
            }
        }
        // Removal lets a job in another branch be reached again after this path is done.
        this.inprogress.remove(x.getJobno());
    }
    // pick up root job
    private FdiJobChnInfo findRootJob(Vector<FdiJobChnInfo> dbChn) {
        int sz = dbChn.size();
        for (int i = 0; i < sz; i++) {
            FdiJobChnInfo x = dbChn.elementAt(i);
            // A row whose root flag is null throws NullPointerException here.
            if (x.getRootJob().equals("Y"))
                return (x);
        }
        return (null);
    }

    private FdiJobChnInfo findJob(Vector<FdiJobChnInfo> dbChn, int jobno) {
        int sz = dbChn.size();
        for (int i = 0; i < sz; i++) {
            FdiJobChnInfo x = dbChn.elementAt(i);
            // A row matches only if both the chain id and the job number agree.
            if (x.getJobChnId().equals(this.jobchnid) &&
                x.getJobNo() == jobno) {
                return (x);
            }
        }
        return (null);
    }
}
