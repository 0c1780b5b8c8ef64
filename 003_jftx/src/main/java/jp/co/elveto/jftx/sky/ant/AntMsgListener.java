package jp.co.elveto.jftx.sky.ant;

import org.apache.tools.ant.BuildEvent;

/*********************************************************
 * Antメッセージリスナインタフェース
 *
 * messageLoggedメソッドを導入する。
 ********************************************************/
public interface  AntMsgListener
{
	/********************************************************
	 * messageLoggedメソッド
	 * AntRunner内部で生成されたログメッセージの受け取りに使用する
	 *
	 * @param event BuildEvent型の引数
	 ********************************************************/
	public void messageLogged( BuildEvent event );
}
