/*
 * Holds one job of a job chain: its number, identity, kind, abnormal-end flag, and the numbers of
 * the next job on success and on failure, where 0 means none. The bean stores only job numbers, so
 * getNextJobs, getPjob, isSJob and isFJob look the linked beans up through the owning chain's
 * getJob and see only jobs the chain already holds. setup fills the bean from one chain row and
 * builds its parameter bean from the parameter rows. outputTo does the reverse: it appends one
 * chain row, plus the rows of its parameter bean if it has one.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;

/**
 * マスタメンテナンス用のJobBean
 */
public class FMstJobBean {
    private int jobno;			// ジョブNo.
    private String jobid;			// ジョブID
    private String jobnm;			// ジョブ名

    private String jobkbn;			// ジョブ種別
    private String fendkbn;			// 異常終了時フラグ
    /**
     * 0 means no next job; getNextJobs leaves such a link out of its result.
     */
    private int sjobno;			// 次ジョブNo.（正常時）
    private int fjobno;			// 次ジョブNo.（異常時）

    /**
     * When true, getPjob returns null whatever pjobno holds.
     */
    private boolean isRoot;			// ルートジョブ判定
    private FMstJobParameterBean param;	// jobparameter

    /**
     * These three are copied from the chain in the constructor and again in setup; outputTo writes
     * the chain's current values instead.
     */
    private String newymdhm;
    private String lstymdhm;
    private int updcnt;

    private FMstJobChainBean chnbean;	// 所属するジョブチェイン
    /**
     * Number of the job this one was reached from during the chain's tree build; the chain passes
     * 0 for the root.
     */
    private int pjobno;

    /**
     * Copies the chain's timestamps and update count at this moment, so later changes on the chain
     * are not seen here unless setup runs.
     */
    public FMstJobBean(FMstJobChainBean chnBean, int jobno) {
        this.chnbean = chnBean;
        this.newymdhm = chnBean.getNewymdhm();
        this.lstymdhm = chnBean.getLstymdhm();
        this.updcnt = chnBean.getUpdcnt();
        this.jobno = jobno;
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

    public int getUpdcnt() {
        return updcnt;
    }

    public void setUpdcnt(int updcnt) {
        this.updcnt = updcnt;
    }

    public FMstJobParameterBean getParam() {
        return param;
    }

    public void setParam(FMstJobParameterBean param) {
        this.param = param;
    }

    public String getFendkbn() {
        return fendkbn;
    }

    public void setFendkbn(String fendkbn) {
        this.fendkbn = fendkbn;
    }

    public int getFjobno() {
        return fjobno;
    }

    public void setFjobno(int fjobno) {
        this.fjobno = fjobno;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getJobkbn() {
        return jobkbn;
    }

    public void setJobkbn(String jobkbn) {
        this.jobkbn = jobkbn;
    }

    public String getJobnm() {
        return jobnm;
    }

    public void setJobnm(String jobnm) {
        this.jobnm = jobnm;
    }

    public int getJobno() {
        return jobno;
    }

    public void setJobno(int jobno) {
        this.jobno = jobno;
    }

    public int getSjobno() {
        return sjobno;
    }

    public void setSjobno(int sjobno) {
        this.sjobno = sjobno;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public int getPjobno() {
        return pjobno;
    }

    public void setPjobno(int pjobno) {
        this.pjobno = pjobno;
    }

    // 次ジョブ取得
    //  先頭は、正常終了時ジョブ
    public FMstJobBean[] getNextJobs() {
        // Returns 0 to 2 beans; for example sjobno=3 and fjobno=0 gives just the bean for job 3.
        // An entry is null if the chain holds no bean under that number.
        if (sjobno == 0 && fjobno == 0) {
            return (new FMstJobBean[0]);
        }
        if (sjobno != 0 && fjobno == 0) {
            return (new FMstJobBean[] { chnbean.getJob(sjobno) });
        }
        if (sjobno == 0 && fjobno != 0) {
            return (new FMstJobBean[] { chnbean.getJob(fjobno) });
        }
        // Both links set: index 0 is the success job and index 1 the failure job.
        return (new FMstJobBean[] {
                chnbean.getJob(sjobno),
                chnbean.getJob(fjobno)
        });
    }

    // 前ジョブ
    public FMstJobBean getPjob() {
        if (isRoot)
            return null;
        return chnbean.getJob(pjobno);
    }

    // 正常終了が次ジョブか？
    public boolean isSJob() {
        FMstJobBean pj;
        // True only when the parent's success link is this job's number; a job that is both the
        // success and the failure target of its parent is true here and in isFJob.
        if ((pj = this.getPjob()) != null) {
            if (pj.getSjobno() == this.jobno)
                return (true);
        }
        return (false);
    }

    // 異常終了時が次ジョブか？
    public boolean isFJob() {
        FMstJobBean pj;
        if ((pj = this.getPjob()) != null) {
            if (pj.getFjobno() == this.jobno)
                return (true);
        }
        return (false);
    }

    @Override
    public String toString() {
        return ("JobBean[" +
                "jobno=" + jobno +
                ",jobnm=" + jobnm +
                ",sjobno=" + sjobno +
                ",fjobno=" + fjobno +
                ",fendkbn=" + fendkbn +
                ",pjobno=" + pjobno +
                ",isRoot=" + isRoot +
                ",jobid=" + jobid +
                ",jobkbn=" + jobkbn +
                "]");
    }

    public FMstJobChainBean getJobchain() {
        return chnbean;
    }

    /**
     * Chain id, name, timestamps and update count come from the chain bean, so every row of one
     * chain carries the same values.
     */
    public void outputTo(Vector<FdiJobChnInfo> dbChn, Vector<FdiJobPrmInfo> dbPrm) {
        FdiJobChnInfo chnInfo = new FdiJobChnInfo();
        chnInfo.setJobChnId(this.getJobchain().getJobchnid());
        chnInfo.setJobChnNm(this.getJobchain().getJobchnnm());
        chnInfo.setLstYmdhm(this.getJobchain().getLstymdhm());
        chnInfo.setNewYmdhm(this.getJobchain().getNewymdhm());
        chnInfo.setUpdCnt(this.getJobchain().getUpdcnt());

        // Job numbers are narrowed to short, so a number above 32767 is written as a wrapped
        // negative value.
        chnInfo.setJobNo((short)jobno);
        chnInfo.setJobId(jobid);
        chnInfo.setJobNm(jobnm);
        chnInfo.setJobKbn(jobkbn);
        // The root flag is stored as "Y" or "N"; FMstJobChainBean.findRootJob looks for "Y" when
        // the chain is read back.
        chnInfo.setRootJob(isRoot?"Y":"N");
        chnInfo.setSJobNo((short)sjobno);
        chnInfo.setFJobNo((short)fjobno);
        chnInfo.setFEndKbn(fendkbn);
        dbChn.add(chnInfo);
        
        FMstJobParameterBean jpb = this.getParam();
        // A bean filled by setup always has a parameter bean; one built only through the
        // constructor has none until setParam is called.
        if (jpb != null)
            jpb.outputTo(dbPrm, this);
        return;
    }

    /**
     * parent is the job number of the caller's job, 0 for the root; chnbean must already carry the
     * chain-level values that are read below.
     */
    public void setup(FdiJobChnInfo info, Vector<FdiJobPrmInfo> db, boolean isRoot, int parent) {
        this.jobno = info.getJobNo();
        this.jobid = info.getJobId();
        this.jobnm = info.getJobNm();
        this.jobkbn = info.getJobKbn();
        this.fendkbn = info.getFEndKbn();
        this.fjobno = info.getFJobNo();
        this.sjobno = info.getSJobNo();
        this.pjobno = parent;

        this.newymdhm = chnbean.getNewymdhm();
        this.lstymdhm = chnbean.getLstymdhm();
        this.updcnt = chnbean.getUpdcnt();

        this.isRoot = isRoot;

        // Any earlier parameter bean is replaced by a fresh one filled from the parameter rows,
        // with this bean given as its owner.
        this.param = new FMstJobParameterBean();
        this.param.setup(this, db);
        return;
    }
}
