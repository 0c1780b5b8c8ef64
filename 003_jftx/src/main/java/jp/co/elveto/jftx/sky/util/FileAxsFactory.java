/*
 * Builds a file accessor by loading the class in this package named after the upper-cased format
 * ("properties" gives PROPERTIESFileAxs), then initializing it.
 */
package jp.co.elveto.jftx.sky.util;

import jp.co.elveto.jftx.sky.main.AppBase;

public class FileAxsFactory {
	
	public static AbstractFileAxs getFileAxs(String format) throws Exception {
		format = format.toUpperCase();
		
		// 形式名から実装クラス名を組み立てる
		String className =
			"jp.co.elveto.jftx.sky.util."
			+ format + "FileAxs";
		AbstractFileAxs fileAxs = null;
		AppBase.debug("className =" + className);
	
		fileAxs = (AbstractFileAxs) Class.forName(className).newInstance();
		fileAxs.initialize();
		return fileAxs;
	}
}
