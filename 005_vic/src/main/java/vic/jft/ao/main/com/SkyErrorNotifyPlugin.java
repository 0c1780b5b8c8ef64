/*
 * SKY event plugin that is also given the end code and the detailed end code.
 */
package vic.jft.ao.main.com;

/**
 * SKYの電文を受けるための基底インタフェース。
 * 自分のサブクラスからsetEndCdなどが使えるように、SkyEventNotifyPluginインタフェースから
 * 派生させている。
*/
public interface SkyErrorNotifyPlugin extends SkyEventNotifyPlugin
{
	void setEndCd(String endCd);
	void setEndCdDtl(String endCdDtl);
}
