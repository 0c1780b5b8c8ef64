package vic.jft.job;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;

/**
 * The jobs of one job chain (the JFTJOBCHN rows of a chain id). Each job names the job number to
 * run after it on success (SJOBNO) and on failure (FJOBNO); a missing number ends the chain.
 */
public class FjJobChain {

    private Vector<FdiJobChnInfo> infos;

    /** The job chosen by the last hasNext. */
    private FdiJobChnInfo next = null;

    public FjJobChain(Vector<FdiJobChnInfo> infos) {
        this.infos = (infos == null) ? new Vector<FdiJobChnInfo>() : infos;
    }

    /** The first job: the one marked as root, else the first row; null for an empty chain. */
    public FdiJobChnInfo getRootJob() {
        for (FdiJobChnInfo info : infos) {
            if (FdiJobChnInfo.YES_ROOT.equals(info.getRootJob())) {
                return info;
            }
        }
        return infos.isEmpty() ? null : infos.get(0);
    }

    /** The job of the given number, or null. */
    public FdiJobChnInfo getJob(String jobNo) {
        if (jobNo == null) {
            return null;
        }
        for (FdiJobChnInfo info : infos) {
            if (jobNo.equals(info.getJobNoByString())) {
                return info;
            }
        }
        return null;
    }

    /**
     * The job to run again when a failed chain is restarted: the failed job itself, or the root
     * job when the number is "0" (no failed job recorded).
     */
    public FdiJobChnInfo getFailedJob(String jobNo) {
        if (jobNo == null || "0".equals(jobNo)) {
            return getRootJob();
        }
        return getJob(jobNo);
    }

    /** The job that follows the job of the given number after its result, or null. */
    public FdiJobChnInfo getNextJob(String jobNo, boolean success) {
        FdiJobChnInfo info = getJob(jobNo);
        if (info == null) {
            return null;
        }
        return getJob(success ? info.getSJobNoByString() : info.getFJobNoByString());
    }

    /**
     * Looks for the job that follows info after its result; nextJob returns it.
     * @return true when there is one
     */
    public boolean hasNext(FdiJobChnInfo info, boolean success) {
        next = (info == null) ? null
            : getJob(success ? info.getSJobNoByString() : info.getFJobNoByString());
        return next != null;
    }

    public FdiJobChnInfo nextJob() {
        return next;
    }
}
