package vic.jplan.security.cert;

/**
 * Log output of the certificate services. CertificateConfig.setLogger plugs one in (the web
 * application passes its log4j logger); without one, CertificateConfig writes to TraceLog.
 */
public interface CertMngLogger {

	public void debug(Object msg);

	public void debug(Object msg, Throwable t);

	public void info(Object msg);

	public void info(Object msg, Throwable t);

	public void warn(Object msg);

	public void warn(Object msg, Throwable t);

	public void error(Object msg);

	public void error(Object msg, Throwable t);

	public void fatal(Object msg);

	public void fatal(Object msg, Throwable t);
}
