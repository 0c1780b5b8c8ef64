package vic.jft.job;

/**
 * An error of a file job (create, delete, move, copy).
 */
public class FjFileJobException extends FjJobException {

    private static final long serialVersionUID = 1L;

    public FjFileJobException(String logCode, String embed, String msg) {
        super(logCode, embed, msg);
    }

    public FjFileJobException(String logCode, String embed, String msg, Throwable cause) {
        super(logCode, embed, msg, cause);
    }
}
