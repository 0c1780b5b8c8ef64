/*
 * Supplies, per business ID, the service ID, AO properties, next AO name and the source and
 * converted file encodings used when processing a file.
 */
package vic.jft.ao.main;

import java.util.Properties;

public interface FamExpMngProperty {

	/**
	 * 指定した業務に対するカテゴリ部品から処理するプロパティのサービスID
	 * を戻す。
	 */
	public String getServiceId(String gmId);

	/**
	 * AO用プロパティを戻す。
	 */
	public Properties getHaisinProperties(String gmId);

	/**
	 * 次工程のAO名称を戻す。
	 */
	public String getSendAOName(String gmId);

	/**
	 * 処理対象のファイルのエンコード形式を戻す。
	 */
	public String getEncode(String gmId);

	/**
	 * 変換後のファイルのエンコード形式を戻す。
	 */
	public String getConvertingEncode(String gmId);
}
