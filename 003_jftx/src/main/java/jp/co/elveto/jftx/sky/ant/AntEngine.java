package jp.co.elveto.jftx.sky.ant;

import jp.co.elveto.jftx.sky.antctrl.RuntimeContext;
import jp.co.elveto.jftx.sky.base.Manager;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;

import org.apache.axis2.AxisFault;

/**
 * Service for running and managing Ant workflow scripts. The init and destroy lifecycle that
 * AntEngineImpl overrides comes from the supertypes.
 */
public interface AntEngine
extends Manager
{
	/**
	 * スクリプト実行シェルの実行サービスをします。
	 * 直接の呼出しはしないでください。
	 * 本メソッドはスクリプト実行シェル実行の本体で
	 * AntRunner#runメソッドを実行します。
	 *
	 * @param　context 実行コンテキスト
	 */

	public void run( RuntimeContext context );

	/**
	 * ワークフローの作成、実行、削除等を行います。
	 *@param req ワークフロー操作コマンド
	 *[scriptId]：対象となるワークフローID
	 *[action]  ：操作種別
	 */
	public AntOprResultType operate( AntOprReqType req )
	throws AxisFault;

	/**
	 * 指定されたScriptIDのワークフロースクリプトが存在するかチェックします。
	 *@param scriptId ScriptID
	 */
	public boolean exists( String scriptId );

	/**
	 * メッセージリスナをセットします。
	 * setMsgListener()で設定しなかった場合、独自に出力することはありません。
	 */
	public void setMsgListener(AntMsgListener listener);
}
