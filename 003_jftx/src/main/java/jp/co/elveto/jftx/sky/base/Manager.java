/*
 * Two-call lifecycle: init starts an implementation; destroy ends it, flagged normal or not.
 */
package jp.co.elveto.jftx.sky.base;

/**
 * sky_conf.xmlのManager/Type(type属性)で設定されるｸﾗｽが実装する
 * インタフェイスを定義します.
 */
public interface Manager {

	public void init() throws Exception;
	public void destroy(boolean normalEnd) throws Exception;
}
