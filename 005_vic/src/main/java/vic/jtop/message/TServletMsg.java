/*
 * Adds nothing to TMonitorMsg but the SERVLET_ERROR command constant.
 */
package vic.jtop.message;

public class TServletMsg extends TMonitorMsg {

	private static final long serialVersionUID = -674326749860822177L;

	public static final String SERVLET_ERROR = "SERVLET_ERROR";
	
	public TServletMsg() {
		super();
	}

}
