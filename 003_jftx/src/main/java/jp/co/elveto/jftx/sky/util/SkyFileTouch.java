/*
 * Sets the last-modified time to now for each writable entry in the current directory whose name
 * matches any of the regular expressions given as arguments. With no arguments it returns at once;
 * the first matching pattern decides and the rest are skipped.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.File;
import java.util.regex.Pattern;

/**
 * カレントディレクトリのファイルの更新日付を更新する。
 * 引数がない場合は何もしない。
 * 正規表現の引数のいずれかに合致する書き込み可能なファイルの更新日付を現在日時にする。
 *
 * 使用法 :
 * 		java jp.co.elveto.jftx.sky.util.SkyFileTouch 	'.*\.(java|js)'
 */
public class SkyFileTouch {

	SkyFileTouch() {}

	public static void main(String[] args) throws Exception {
		if(args.length == 0){
			return;
		}
		File dir = new File(".");
		// listFiles also returns directories, so a matching writable directory is touched too.
		File[] list = dir.listFiles();
		for(int i=0;i<list.length;i++) {
			if(list[i].canWrite()==true) {
				boolean isMatch=false;
				for(int j=0;j<args.length;j++) {
					isMatch = isMatch(args[j], list[i].getName());
					if(isMatch) {
						break;
					}
				}
				if(isMatch) {
					list[i].setLastModified(System.currentTimeMillis());
				}
			}
		}
	}

	/**
	 *
	 * @param regex 正規表現
	 * @param fn ファイル名
	 * @return
	 */
	private static boolean isMatch(String regex, String fn) {
		try {
			// Pattern.matches needs the whole name to match, so ".*\.java" works but "\.java"
			// alone does not; an invalid pattern counts as no match instead of stopping the run.
			return Pattern.matches(regex, fn);
		} catch(Exception e){
			return false;
		}
	}
}
