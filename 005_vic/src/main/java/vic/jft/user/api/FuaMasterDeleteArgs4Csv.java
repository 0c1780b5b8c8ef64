/*
 * Declares the arguments for the CSV-directory variant of master deletion: an optional master-kind
 * operand, a -dir option giving the working directory, and a -force flag. initialize() builds and
 * adds the three elements with help text from tool.LocalStrings before calling the superclass. The
 * getters only read parsed values, so they depend on initialize() having run first.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
 * jMASTERコマンドの引数を管理するクラス<br>
 */
public class FuaMasterDeleteArgs4Csv extends FUserArguments
{
	private Operand tgtMaster = null ;
	private Option toolDir = null ;
	private KeyOption frcDelete = null ;

	/**
	 * コンストラクタ
	 * @param	cmdname	コマンド名
	 * @param	argv	引数の配列
	 */
	public FuaMasterDeleteArgs4Csv(String cmdname, String[] argv)
	{
		super(cmdname, argv) ;
	}

	/**
	 * 初期化を行う
	 */
	public void initialize()
	{
		// Optional here, unlike the single-entry delete arguments where the master operand is
		// required.
		tgtMaster = new Operand("TargetMaster", false) ;
		tgtMaster.setExp(FrRes.getValue("tool.LocalStrings", "EXP_MASTER")) ;
		toolDir = new Option("-dir") ;
		toolDir.setExp(FrRes.getValue("tool.LocalStrings", "EXP_CSVDIR")) ;
		frcDelete = new KeyOption("-force") ;
		frcDelete.setExp(FrRes.getValue("tool.LocalStrings", "EXP_FORCE_DELETE")) ;

		add(tgtMaster) ;
		add(toolDir) ;
		add(frcDelete) ;
		super.initialize();
	}

	/**
	 * 削除対象マスタの値を取得する。
	 * @return	削除対象マスタの値
	 */
	public String getTgtMaster()
	{
		return tgtMaster.getValue() ;
	}

	/**
	 * コマンド引数で指定された作業ディレクトリの指定値。
	 * @return	作業ディレクトリの指定値
	 */
	public String getToolDir()
	{
		return toolDir.getValue() ;
	}

	/**
	 * 関連データを無視して強制的に削除するかどうか。<br />
	 * @return	関連データを無視して強制的に削除するかどうか。<br />
	 * 関連データを無視して強制的に削除する場合はtrue。<br />
	 * Defaultはfalse
	 */
	public boolean isForceDelete()
	{
		// True only when -force was given.
		return frcDelete.isSet() ;
	}
}
