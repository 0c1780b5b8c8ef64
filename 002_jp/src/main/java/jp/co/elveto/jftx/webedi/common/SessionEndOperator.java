/*
 * Contract for work run at session end with the user and message resources.
 */
package jp.co.elveto.jftx.webedi.common;

import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;

/**
 * セッション終了時に登録して処理したい　オペレーターのインターフェース
 *
 */
interface SessionEndOperator{

  public void execute(LoginUserInfo info, MessageResources messProp);
}
