/*
 * Declares the business-date change command's arguments: a GmId operand and a -FORCE key option,
 * read back through getGmId and isForce.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;

public class FuaDayChgArguments extends FUserArguments
{

	private Operand gmId = null;

	private KeyOption force = null;

	/**
	 * コンストラクタ。
	 */
	public FuaDayChgArguments(String cmdname, String[] args)
	{
		super(cmdname, args);
	}

	/**
	 * コマンド引数初期化。
	 */
	public void initialize()
	{
		gmId = new Operand("GmId",true);
		gmId.setExp(FrRes.getValue(
				"user.LocalStrings", "EXP_GMID"));

		// A key option carries no value, so isForce only reports whether -FORCE appeared.
		force = new KeyOption("-FORCE");
		force.setExp(FrRes.getValue(
				"user.LocalStrings", "EXP_FORCE"));
		add(gmId);
		add(force);

		// Here super.initialize() runs after this class's entries are added, the reverse of
		// FuaDBhandleArgBase, which calls it first.
		super.initialize();
	}

	/**
	 * 業務日付変更を指定しているGmIdを返す。
	 *
	 * @return GmId
	 */
	public String getGmId()
	{
		return gmId.getValue();
	}

	/**
	 * 現在日付が業務日付と異なる場合、強制的に業務日付を変更する設定が行われているかどうかを返す。
	 *
     * @return 強制的に業務日付を変更する設定が行われている場合は <CODE>true</CODE>。<br>
     *         強制的に業務日付を変更する設定が行われていない場合は <CODE>false</CODE>。
	 */
	public boolean isForce()
	{
		if (force.isSet()) {
			return true;
		}
		else{
			return false; 
		}
	}
}
