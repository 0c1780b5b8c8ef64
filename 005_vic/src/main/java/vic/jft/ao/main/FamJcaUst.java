/*
 * Creates the UST adapter by reflection from the AO/Adapter property, defaulting to
 * JcaUstAdapter2, and passes the short AO name to its constructor. Any failure is logged as
 * JFTCM400E and leaves jcaAdapter null instead of failing construction. fComInitAdapter later
 * copies the port ID and equipment ID from supportTM, and getResultCodeDetails maps result codes
 * to JFT exceptions.
 */
package vic.jft.ao.main;

import java.lang.reflect.Constructor;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTJCAOtherError;
import vic.jft.ao.main.com.JFTJCAPasswordCertificationError;
import vic.jft.ao.main.com.JFTJCATextCountError;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.JcaBsc;
import vic.jplan.net.ResultCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.net.jca.result.TextCountError;
import vic.jplan.sys.Sys;

/**
 * USTアダプタｘファイル転送サポートAO
 * <strong>Project JFT</strong><br>
 *
 * USTアダプタに対してＪＦＴで使用するThrowableからExceptionへの
 * 変換などの機能を提供するＡＯ．<br>
 * <br>
 *
 */

public class FamJcaUst extends FamJcaBase {

	private static String defaultAdapter = "vic.jplan.net2.JcaUstAdapter2";

	private JcaBsc jcaAdapter;

	/**
	 * コンストラクタ
	 * @param ao アプリケーションＡＯのインスタンス
	 */
	public FamJcaUst(FaAOBase ao) {
		super(ao);
		try {
			String cn = ao.getStringAOMProperty("AO", "Adapter");
			if (cn == null)
				cn = defaultAdapter;
			// 引数１つのコンストラクタでアダプタを生成
			Constructor[] cs = Class.forName(cn).getConstructors();
			Object[] args = new Object[] { null };
			String aoName = Sys.getAOName().toString();
			int p = aoName.lastIndexOf(".") + 1;
			// Text after the last dot of the AO name, or the whole name when it has none.
			args[0] = aoName.substring(p, aoName.length());
			try {
				// Takes the first public one-argument constructor in the order reflection returns
				// them. A mismatched parameter type makes newInstance throw, which the outer catch
				// logs.
				for (int i = 0; i < cs.length; i++) {
					if (cs[i].getParameterTypes().length == 1) {
						jcaAdapter = (JcaBsc) cs[i].newInstance(args);
						break;
					}
				}
				if (jcaAdapter == null) {
					throw new IllegalArgumentException(
						"Invalid Adapter:" + cn);
				}
			} catch (ClassCastException c) {
				// A class that is not a JcaBsc ends up in the same JFTCM400E log entry.
				throw new IllegalArgumentException("Invalid Adapter:" + cn);
			}
			setAdapter((FileTransferAdapter) jcaAdapter);
		} catch (Exception e) {
			ao.writeULog("JFTCM400E", null, e);
		}
		// Call-in mode is set only when an adapter was built.
		if (jcaAdapter != null)
			jcaAdapter.setCallIn(true);
	}
	/**
	 * 
	 * USTパラメタ設定ＡＯ．<br>
	 * アダプタが確立される前にＡＯの初期化に必要な処理を行う。<br>
	 * <br>
	 * ファイル転送サポートＡＯの初期化後に呼び出される。<br>
	 * 処理の内容は必要に応じてオーバライドすること。<br>
	 * <br>
	 * 
	 */
	public void fComInitAdapter() {
		// Needs a built adapter and port and device info already loaded in supportTM.
		jcaAdapter.setTid(supportTM.infoPORT.getPrtId());
		jcaAdapter.setPid(supportTM.infoDEVICE.getEquipId());
	}

	/**
	 * アダプタを解放する
	 */
	public void clearAdapter() {
		Sys.println("-*-* clearAdapter");
		super.clearAdapter();
		jcaAdapter = null;
	}

	/**
	 * 戻りコードを元に例外・例外メッセージのキーを作成する．
	 * @param ex USTモジュールからの例外
	 * @param rc 戻りコード
	 * @exception JFTCOMAOMainMessage 戻りコードに対応する例外
	 */
	protected void getResultCodeDetails(Exception ex, ResultCode rc)
		throws JFTCOMAOMainMessage {
		super.getResultCodeDetails(ex, rc);

		if (rc instanceof PasswordError) {
			throw new JFTJCAPasswordCertificationError(jcaAdapter);
		} else if (rc instanceof OtherError) {
			throw new JFTJCAOtherError(true, jcaAdapter.isServer(), ex, rc);
		} else if (rc instanceof TextCountError) {
			throw new JFTJCATextCountError(jcaAdapter);
		}
	}
}
