/*
 * Creates a rule file accessor by reflection: the type, which defaults to TXT when null or empty,
 * is upper-cased and put before "RuleFileAxs" in this package, so "csv" names CSVRuleFileAxs. The
 * class is instantiated through its no-argument constructor, loaded with the rule file and
 * returned; a missing class or failed load propagates as an exception.
 */
package jp.co.elveto.jftx.sky.util;

import jp.co.elveto.jftx.sky.main.AppBase;

/**
 * ルールファイルのタイプに応じた実装クラスを生成する。
 */
public class RuleFileAxsFactory {
	/**
	 * @param type ファイルタイプ
	 * @param ruleFileName ルールファイル名
	 * @return 実装オブジェクト
	 * @throws Exception
	 */
	public static AbstractRuleFileAxs getRuleFileAxs(String type, String ruleFileName)
			throws Exception {
		if(type == null || type.length() == 0) {
			type = "TXT";
		}
		AppBase.debug("file type=" + type);
		type = type.toUpperCase();
		String className = "jp.co.elveto.jftx.sky.util." + type + "RuleFileAxs";
		AbstractRuleFileAxs fileAxs = null;
		AppBase.debug("className =" + className);
		fileAxs = (AbstractRuleFileAxs)Class.forName(className).newInstance();
		fileAxs.loadRuleFile(ruleFileName);
		return fileAxs;
	}
}
