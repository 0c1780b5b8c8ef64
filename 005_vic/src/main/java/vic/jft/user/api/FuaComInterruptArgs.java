package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Option;

/**
 * 機能間連携中断コマンドで使用するコマンド引数。
 *
 */
public class FuaComInterruptArgs extends FUserArguments {

	/**
	 * 中断する機能間連携の連携アプリ名。
	 */
	protected Option comAoNm;

	/**
	 * 中断する機能間連携のゲートウェイID。
	 * <P>nand条件
	 */
	protected Option gmId;

	/**
	 * 中断する機能間連携の端末ID。
	 * <P>nand条件
	 */
	protected Option termId;

	/**
	 * 中断する機能間連携の整理番号。
	 * <P>nand条件
	 */
	protected Option unyoId;

	/**
	 * コンストラクタ。
	 *
	 * @param cmdname コマンド名
	 * @param args コマンド引数
	 */
	public FuaComInterruptArgs(String cmdname, String[] args) {
	// Only the option definitions differ from the base arguments; parsing is left to the base
	// class.
	super(cmdname, args);
    }

	/**
	 * コマンド引数初期化。
	 */
	public void initialize() {
		comAoNm = new Option("-comaonm");
		comAoNm.setExp(FrRes.getValue("user.LocalStrings", "EXP_COMAONM"));

		gmId = new Option("-gmid");
		gmId.setExp(FrRes.getValue("user.LocalStrings", "EXP_GMID"));

		termId = new Option("-termid");
		termId.setExp(FrRes.getValue("user.LocalStrings", "EXP_TERMID"));

		unyoId = new Option("-unyoid");
		// The help text for -unyoid uses the EXP_FILEID key, which the export command also uses
		// for -fileid.
		unyoId.setExp(FrRes.getValue("user.LocalStrings", "EXP_FILEID"));

		// Nand rules: -gmid cannot be given with -comaonm, -termid or -unyoid, so a gateway ID
		// selects the target on its own.
		gmId.requireNAnd(comAoNm);
		gmId.requireNAnd(termId);
		gmId.requireNAnd(unyoId);

		// -termid and -unyoid each cannot be given with -comaonm, but the two of them may be
		// combined.
		termId.requireNAnd(comAoNm);
		unyoId.requireNAnd(comAoNm);

		add(comAoNm);
		add(gmId);
		add(termId);
		add(unyoId);

		// The base initialization runs only after all four options and their rules are added.
		super.initialize();
	}

	/**
	 * 連携アプリ名が設定されているか否かを返す。
	 *
     * @return 連携アプリ名が設定されている場合には true。<br>
     *         設定されていない場合には false。
	 */
	public boolean hasComAoNm() {
		return comAoNm.isSet();
	}

	/**
	 * 連携アプリ名の値を返す。
	 *
	 * @return 連携アプリ名
	 */
	public String getComAoNm() {
		return comAoNm.getValue();
	}

	/**
	 * ゲートウェイIDが設定されているか否かを返す。
	 *
     * @return ゲートウェイIDが設定されている場合には true。<br>
     *         設定されていない場合には false。
	 */
	public boolean hasGmId() {
		return gmId.isSet();
	}

	/**
	 * ゲートウェイIDの値を返す。
	 *
	 * @return ゲートウェイID
	 */
	public String getGmId() {
		return gmId.getValue();
	}

	/**
	 * 端末IDが設定されているか否かを返す。
	 *
     * @return 端末IDが設定されている場合には true。<br>
     *         設定されていない場合には false。
	 */
	public boolean hasTermId() {
		return termId.isSet();
	}

	/**
	 * 端末IDの値を返す。
	 *
	 * @return 端末ID
	 */
	public String getTermId() {
		return termId.getValue();
	}

	/**
	 * 整理番号が設定されているか否かを返す。
	 *
     * @return 整理番号が設定されている場合には true。<br>
     *         設定されていない場合には false。
	 */
	public boolean hasUnyoId() {
		return unyoId.isSet();
	}

	/**
	 * 整理番号の値を返す。
	 *
	 * @return 整理番号
	 */
	public String getUnyoId() {
		return unyoId.getValue();
	}
}
