package vic.jft.job;

/**
 * A job of a job chain. The chain handler gives it the parameters, then calls preProcess, start
 * and endProcess, and takes the parameters back for the next job.
 */
public interface FjJob {

    /** Called before start; reads the job settings and expands their parameters. */
    void preProcess();

    /**
     * Runs the job.
     * @return true when the job succeeded
     */
    boolean start();

    /** Called after start. */
    void endProcess();

    void setParam(FjJobParam param);

    FjJobParam getParam();
}
