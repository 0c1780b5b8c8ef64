package vic.jplan.security.cert;

/**
 * The store password is wrong or not allowed.
 */
public class StorePasswordIncorrectException extends StoreException {

	static final long serialVersionUID = 1L;

	public StorePasswordIncorrectException() {
		super();
	}

	public StorePasswordIncorrectException(String msg) {
		super(msg);
	}

	public StorePasswordIncorrectException(String msg, Throwable t) {
		super(msg, t);
	}
}
