package vic.jft.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 作業定義ファイル取得用のファイルフィルター・クラス
 */
public class FfControlFileFilter implements FilenameFilter {
	
	
	/**
	 * ターゲットの作業定義ファイル（<制御ファイル>.jcf）。
	 */
	public static int TARGET_FILE						= 1;
	
	/**
	 * ターゲットの作業定義ファイル（<制御ファイル>.jcf.tmp）。
	 */
	public static int TMP_FILE						= 2;
	
	/**
	 * ターゲットの作業定義ファイル（<制御ファイル>.jcf.wait）。
	 */
	public static int WAIT_FILE						= 3;
	
	/**
	 * ターゲットのデータ処理開始版ファイル（<制御ファイル>.jcf～.jcfS）。
	 */
	public static int START_FILE						= 4;
	
	/**
	 * ターゲットのデータ処理終了版ファイル（<制御ファイル>.jcf～.jcfE）。
	 */
	public static int END_FILE						= 5;
	
	/**
	 * ターゲットの地図データ処理用ファイル（<制御ファイル>～.jdt）。
	 */
	public static int DATA_FILE						= 6;
	
	/**
	 * ターゲットの地図データ発信用ファイル（<ファイル名>.jcf～）。
	 */
	public static int CONTROL_FILE					= 7;
	
	
	/**
	 * ターゲットのファイルID（ファイル名）。
	 */
	private String fileName									= null;
	
	/**
	 * ターゲットのファイル属性。
	 * @see	#TARGET_FILE
	 * @see	#TMP_FILE
	 * @see	#WAIT_FILE
	 * @see	#START_FILE
	 * @see	#END_FILE
	 * @see	#CONTROL_FILE
	 */
	private int type										= TARGET_FILE;
	
	
	/*====================================================================*/
	/*	コンストラクタ													*/
	/*====================================================================*/
	
	/***********************************************************************
	 * コンストラクタ。
	 */
	public FfControlFileFilter() {
	}
	
	/***********************************************************************
	 * コンストラクタ。
	 * @param	type	ターゲットのファイル属性
	 * @see	#TARGET_FILE		作業定義ファイル
	 * @see	#TMP_FILE			作業定義ファイルのテンポラリ
	 * @see	#WAIT_FILE			ファイル受信処理が失敗した作業定義ファイル
	 * @see	#START_FILE			データ処理開始版ファイル
	 * @see	#END_FILE			データ処理終了版ファイル
	 * @see	#CONTROL_FILE		地図フォーマット発信用ファイル
	 */
	public FfControlFileFilter(int type) {
		// The type is not checked. A value outside the constants makes accept always return false.
		this.type = type;
	}
	
	/***********************************************************************
	 * コンストラクタ。
	 * @param	type	ターゲットのファイル属性
	 * @param	fileName	ターゲットのファイル名
	 * @see	#CONTROL_FILE		作業定義ファイル
	 */
	public FfControlFileFilter(int type, String fileName) {
		this.type = type;
		this.fileName = fileName;
	}
	
	
	/*====================================================================*/
	/*																	*/
	/*	ＦｉｌｅＦｉｌｔｅｒ										*/
	/*																	*/
	/*====================================================================*/

	/***********************************************************************
	 * Ｆｉｌｅ検索。
	 * @param dir	検索ディレクトリ
	 * @param name	ファイル名
	 * @return		true == 指定されたファイルがフィルタ（拡張子）に一致する
	 */
	@Override
	public boolean accept(File dir,String name){
		
		//+++ 指定されたファイル属性が作業定義ファイルのとき
		if (type == TARGET_FILE) {
			// Only names ending exactly in ".jcf" match, so "a.jcf.tmp" and "a.jcf.wait" are
			// excluded here.
			if (name.endsWith(".jcf"))
				//+++ 存在するときは真を返す。
				return true;
		}
		
		//+++ 指定されたファイル属性が作業定義ファイルのテンポラリ・ファイルのとき
		else if (type == TMP_FILE) {
			if (name.endsWith(".jcf.tmp"))
				//+++ 存在するときは真を返す。
				return true;
		}
		
		//+++ 指定されたファイル属性がファイル受信処理が失敗した作業定義ファイルのとき
		else if (type == WAIT_FILE) {
			if (name.endsWith(".jcf.wait"))
				//+++ 存在するときは真を返す。
				return true;
		}
		
		//+++ 指定されたファイル属性がデータ処理開始版ファイルのとき
		else if (type == START_FILE) {
			// lastIndexOf matches ".jcfS" anywhere in the name, so both "a.jcf~.jcfS" and
			// "a.jcfS.bak" are accepted.
			if (name.lastIndexOf(".jcfS") != -1)
				//+++ 存在するときは真を返す。
				return true;
		}
		
		//+++ 指定されたファイル属性がデータ処理終了版ファイルのとき
		else if (type == END_FILE) {
			// As with START_FILE, ".jcfE" may appear anywhere in the name.
			if (name.lastIndexOf(".jcfE") != -1)
				//+++ 存在するときは真を返す。
				return true;
		}
		
		//+++ 指定されたファイル属性が地図フォーマット処理用ファイルのとき
		else if (type == DATA_FILE) {
			if (name.endsWith(".jdt"))
				//+++ 存在するときは真を返す。
				return true;
		}
		
		//+++ 指定されたファイル属性が地図フォーマット発信用ファイルのとき
		else if (type == CONTROL_FILE) {
			//+++ ファイル名が指定されていないときは一致しないものとする。
			if (fileName == null) return false;
			// The suffix is appended to the field itself, so it happens once and later calls see
			// ".jcf" already present.
			if (!fileName.endsWith(".jcf")) {
				//+++ 指定されたファイル名がコントロールファイル名でないときは付加する。
				fileName += ".jcf";
			}
			// This is a prefix match. For example, "a" becomes "a.jcf" and accepts "a.jcf",
			// "a.jcf.tmp" and "a.jcfS".
			if (name.startsWith(fileName))
				//+++ 存在するときは真を返す。
				return true;
		}
		
		// The directory argument is never used. The decision rests on the name only.
		return false;

	}

}
