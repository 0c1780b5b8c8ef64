/*
 * Adapts JcaTcpTwinxAdapter to the transfer base class. The constructor creates the adapter named
 * after the AO, optionally sets its local bind address and registers it with setAdapter.
 * fComInitAdapter sets its port, and getResultCodeDetails turns adapter result codes into JFT
 * exceptions.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTJCAOtherError;
import vic.jft.ao.main.com.JFTJCAPasswordCertificationError;
import vic.jft.ao.main.com.JFTJCATextCountError;
import vic.jplan.net.ResultCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.net.jca.result.TextCountError;
import vic.jplan.net2.JcaTcpTwinxAdapter;
import vic.jplan.sys.Sys;

/**
 * TCPアダプタｘファイル転送サポートAO
 * <strong>Project JFT</strong><br>
 *
 * JcaTcpTwinxAdapterに対してＪＦＴで使用するThrowableからExceptionへの
 * 変換などの機能を提供するＡＯ．<br>
 * <br>
 *
 */

public class FamJcaTcpTwinx extends FamJcaBase {

	// アダプタインターフェイス
	private JcaTcpTwinxAdapter adapter = null;

	/**
	 * コンストラクタ
	 * @param ao アプリケーションＡＯのインスタンス
	 * @throws Throwable
	 */
	public FamJcaTcpTwinx(FaAOBase ao) throws Throwable {
		super(ao);
		String name = Sys.getAOName().toString();
		// Keeps the text after the last dot, e.g. "a.b.Tcp1" gives "Tcp1"; with no dot,
		// lastIndexOf gives -1 and the whole name is used.
		name = name.substring(name.lastIndexOf(".") + 1, name.length());
		if (isSstmUse())
			adapter = new JcaTcpTwinxAdapter(name, getListenAddress());
		else
			adapter = new JcaTcpTwinxAdapter(name);
		// バインドするローカルアドレス
		String bind = getStringAOMProperty("AO", "BindAddress");
		// Without AO/BindAddress the adapter keeps its own default.
		if (bind != null)
			adapter.setBindAddress(bind);
		setAdapter(adapter);
	}
	/**
	 * 
	 * TCP初期化ＡＯ．<br>
	 * アダプタが確立される前にＡＯの初期化に必要な処理を行う。<br>
	 * <br>
	 * ファイル転送サポートＡＯの初期化後に呼び出される。<br>
	 * 処理の内容は必要に応じてオーバライドすること。<br>
	 * <br>
	 * 
	 */
	public void fComInitAdapter() {
		adapter.setPort(2050);
	}
	
	/**
	 * アダプタを解放する
	 */
	public void clearAdapter() {
		Sys.println("-*-* clearAdapter");
		super.clearAdapter();
		// fComInitAdapter and getResultCodeDetails use adapter directly, so they are not meant to
		// run after this.
		adapter = null;
	}

	/**
	 * 戻りコードを元に例外・例外メッセージのキーを作成する．
	 * @param ex TCPモジュールからの例外
	 * @param rc 戻りコード
	 * @exception JFTCOMAOMainMessage 戻りコードに対応する例外
	 */
	protected void getResultCodeDetails(Exception ex, ResultCode rc)
		throws JFTCOMAOMainMessage {
		// The base class checks first; result codes not matched below return without throwing.
		super.getResultCodeDetails(ex, rc);

		if (rc instanceof PasswordError) {
			throw new JFTJCAPasswordCertificationError(adapter);
		} else if (rc instanceof OtherError) {
			// Passes false as the first flag, where FamJcaUst passes true.
			throw new JFTJCAOtherError(false, adapter.isServer(), ex, rc);
		} else if (rc instanceof TextCountError) {
			throw new JFTJCATextCountError(adapter);
		}
	}
}
