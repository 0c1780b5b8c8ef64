package vic.jft.job;

/**
 * An error of a job or of the job-chain transaction files, with the log code and the embedded
 * text of the log entry to write for it.
 */
public class FjJobException extends Exception {

    private static final long serialVersionUID = 1L;

    private String logCode;
    private String embed;

    public FjJobException(String logCode, String embed, String msg) {
        this(logCode, embed, msg, null);
    }

    public FjJobException(String logCode, String embed, String msg, Throwable cause) {
        super(msg, cause);
        this.logCode = logCode;
        this.embed = embed;
    }

    public String getLogCode() {
        return logCode;
    }

    public String getEmbed() {
        return embed;
    }
}
