package vic.jft.message;

/**
 * サーブレットエラーを通信するクラスです。<br>
 * The class of servlet exception.<br><br>
 *
 */
public class FmJftServletMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -2778879546362507297L;
	// コマンド
	public static final String SERVLET_ERROR = "SERVLET_ERROR";
}
