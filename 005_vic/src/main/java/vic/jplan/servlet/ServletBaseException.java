package vic.jplan.servlet;

/**
 * Error in reading a client's request or writing the answer in a ServletBase servlet.
 */
public class ServletBaseException extends Exception {

    public ServletBaseException(String message) {
        super(message);
    }

    public ServletBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
