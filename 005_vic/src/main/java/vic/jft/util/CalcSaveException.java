package vic.jft.util;

import vic.jplan.util.DException;

/**
 * プロセス区分： 共通 システムID ： 機能ID ：
 * パッケージ：vic.jft.util
 * クラス名称：CalcSaveException <br>
 * クラス用途：CalcSaveDate例外クラス <br>
 */
public class CalcSaveException extends DException {

	/**
	 * コンストラクタ
	 */
	public CalcSaveException() {
	}

	/**
	 * コンストラクタ
	 *
	 * @param s
	 *            メッセージ
	 */
	public CalcSaveException(String s) {
		super(s);
	}

	/**
	 * コンストラクタ
	 *
	 * @param t
	 *            Exception
	 * @param s
	 *            メッセージ
	 */
	public CalcSaveException(Exception t, String s) {
		super(s);
		// The cause is kept via setDetail, not passed to super.
		this.setDetail(t);
	}

}
