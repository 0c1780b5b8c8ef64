/*
 * Declares the command-line arguments for deleting one entry from a master. There are two required
 * operands, the master kind and the target key, and two optional extension-key operands. A -force
 * flag is present or absent, and six value options carry master-specific keys: name type, terminal
 * id, extension type, job number, parameter key and return-from. initialize() builds each element
 * with help text from the tool.LocalStrings bundle, adds it, and then calls the superclass;
 * getters and setters read or overwrite the parsed values. The MST_NAME_* constants hold
 * master-kind strings, and both BUSINESS and GM are commented as the business group master.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
 * jMASTERコマンドの引数を管理するクラス<br>
 */
public class FuaMasterDeleteArgs extends FUserArguments
{
	/* 名称マスタ(ID) */
	public final static String MST_NAME_NAME = "NAME" ;
	/* 業務グループマスタ(ID) */
	public final static String MST_NAME_BUSI = "BUSINESS" ;
	/* 業務グループマスタ(ID)２ */
	public final static String MST_NAME_BUSI2 = "GM" ;
	/* 端末マスタ(ID) */
	public final static String MST_NAME_TERM = "TERM" ;
	/* 端末グループマスタ(ID) */
	public final static String MST_NAME_TERMGRP = "TERMGRP" ;
	/* ファイルマスタ(ID) */
	public final static String MST_NAME_FILE = "FILE" ;
	/* jFTxユーザマスタ(ID) */
	public final static String MST_NAME_JFTXUSER = "JFTXUSER" ;
	/* 端末拡張マスタ(ID) */
	public final static String MST_NAME_TERMETC = "TERMETC" ;
	/* ファイル拡張マスタ(ID) */
	public final static String MST_NAME_FILEETC = "FILEETC" ;
	/* ファイルチェーンマスタ(ID) */
	public final static String MST_NAME_JOBCHAIN = "JOBCHAIN" ;
	/* ジョブパラメータマスタ(ID) */
	public final static String MST_NAME_JOBPARAM = "JOBPARAM" ;
	/* バッチジョブマスタ(ID) */
	public final static String MST_NAME_BATCHJOB = "BATCHJOB" ;
	/* バッチコード変換マスタ(ID) */
	public final static String MST_NAME_BATCHCD = "BATCHCD" ;
	/* ファイル送出ジョブマスタ(ID) */
	public final static String MST_NAME_FILEJOB = "FILEJOB" ;
	/* ファイル登録ジョブマスタ(ID) */
	public final static String MST_NAME_REGJOB = "REGJOB" ;
	/* メッセージ送出ジョブマスタ(ID) */
	public final static String MST_NAME_MSGJOB = "MSGJOB" ;
	/* CLASSジョブマスタ(ID) */
	public final static String MST_NAME_CLASSJOB = "CLASSJOB" ;

	/**
	 * Positional operands; initialize() creates tgtMaster and tgtId as required and the two
	 * extension keys as optional. Every element field starts as null, so initialize() must run
	 * before any getter or setter, or the call throws NullPointerException.
	 */
	private Operand tgtId = null ;
	private Operand tgtMaster = null ;
	private Operand tgtKeyEx1 = null ;
	private Operand tgtKeyEx2 = null ;

	/**
	 * Value-less flag; only its presence matters, read through isSet() in isForceDelete().
	 */
	private KeyOption frcDelete = null ;

	/**
	 * Value options for keys that only some masters need; each getter returns the option's
	 * getValue() as is, with no default applied in this class.
	 */
	private Option nameType = null ;
	private Option termId = null ;
	private Option etcType = null ;
	private Option jobNo = null ;
	private Option jobPrmKey = null ;
	private Option batCdRtnFrom = null ;

	/**
	 * コンストラクタ
	 * @param	cmdname	コマンド名
	 * @param	argv	引数の配列
	 */
	public FuaMasterDeleteArgs(String cmdname, String[] argv)
	{
		// Only hands the name and raw arguments to the superclass; no option objects exist until
		// initialize() runs.
		super(cmdname, argv) ;
	}

	/**
	 * 初期化を行う
	 */
	public void initialize()
	{
		// Each element gets its help text from a key in tool.LocalStrings; the job number,
		// parameter key and return-from options use LBL_ label keys rather than EXP_ keys.
		tgtMaster = new Operand("TargetMaster", true) ;
		tgtMaster.setExp(FrRes.getValue("tool.LocalStrings", "EXP_MASTER")) ;
		tgtId = new Operand("TargetId", true) ;
		tgtId.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DELETEID")) ;
		tgtKeyEx1 = new Operand("ExKey1", false) ;
		tgtKeyEx1.setExp(FrRes.getValue("tool.LocalStrings", "EXP_EXKEY1")) ;
		tgtKeyEx2 = new Operand("ExKey2", false) ;
		tgtKeyEx2.setExp(FrRes.getValue("tool.LocalStrings", "EXP_EXKEY2")) ;

		frcDelete = new KeyOption("-force") ;
		frcDelete.setExp(FrRes.getValue("tool.LocalStrings", "EXP_FORCE_DELETE")) ;

		nameType = new Option("-nametype") ;
		nameType.setExp(FrRes.getValue("tool.LocalStrings", "EXP_NAMETYPE")) ;
		termId = new Option("-termid") ;
		termId.setExp(FrRes.getValue("tool.LocalStrings", "EXP_TERMID_OF_FILE")) ;
		etcType = new Option("-etctype") ;
		etcType.setExp(FrRes.getValue("tool.LocalStrings", "EXP_ETCTYPE")) ;
		jobNo = new Option("-jobno") ;
		jobNo.setExp(FrRes.getValue("tool.LocalStrings", "LBL_JOBNO")) ;
		jobPrmKey = new Option("-prmkey") ;
		jobPrmKey.setExp(FrRes.getValue("tool.LocalStrings", "LBL_PARAMKEY")) ;
		batCdRtnFrom = new Option("-rtnfrom") ;
		batCdRtnFrom.setExp(FrRes.getValue("tool.LocalStrings", "LBL_RTNFROM")) ;

		// Registers the four operands in the order master, id, key 1, key 2, followed by the flag
		// and the six value options.
		add(tgtMaster) ;
		add(tgtId) ;
		add(tgtKeyEx1) ;
		add(tgtKeyEx2) ;
		add(frcDelete) ;
		add(nameType) ;
		add(termId) ;
		add(etcType) ;
		add(jobNo) ;
		add(jobPrmKey) ;
		add(batCdRtnFrom) ;
		// Runs last, after every element of this command has been added.
		super.initialize();
	}

	/**
	 * 削除対象キーの値を取得する。
	 * @return	削除対象キーの値
	 */
	public String getTgtId()
	{
		return tgtId.getValue() ;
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
	 * 拡張キー１の値を取得する。
	 * @return	拡張キー値
	 */
	public String getTgtKeyEx1()
	{
		return tgtKeyEx1.getValue() ;
	}

	/**
	 * 拡張キー２の値を取得する。
	 * @return	拡張キー値
	 */
	public String getTgtKeyEx2()
	{
		return tgtKeyEx2.getValue() ;
	}

	/**
	 * 名称マスタの場合の表名を取得する。
	 * @return	表名
	 */
	public String getNameType()
	{
		return nameType.getValue() ;
	}

	/**
	 * 関連データを無視して強制的に削除するかどうか。<br />
	 * @return	関連データを無視して強制的に削除するかどうか。<br />
	 * 関連データを無視して強制的に削除する場合はtrue。<br />
	 * Defaultはfalse
	 */
	public boolean isForceDelete()
	{
		// True only when -force appeared on the command line; absent means false.
		return frcDelete.isSet() ;
	}

	/**
	 * 削除対象キーをセットする。Keyに対応する内容はusageを参照。
	 * @param	value	削除対象キー
	 */
	public void setTgtId(String value)
	{
		// Overwrites the value taken from the command line, so a caller can set the key in code
		// after parsing.
		tgtId.setValue(value) ;
	}

	/**
	 * 削除対象マスタの種類を設定する。
	 * @param	value	削除対象マスタの種類
	 */
	public void setTgtMaster(String value)
	{
		// Overwrites the parsed master kind in the same way as setTgtId.
		tgtMaster.setValue(value) ;
	}

	/**
	 * 端末IDを取得する。
	 * @return	端末ID
	 */
	public String getTermId()
	{
		return termId.getValue() ;
	}

	/**
	 * 端末IDを設定する。
	 * @param	value	端末ID
	 */
	public void setTermId(String value)
	{
		termId.setValue(value) ;
	}

	/**
	 * 拡張区分を取得する。
	 * @return	拡張区分
	 */
	public String getEtcType()
	{
		return etcType.getValue() ;
	}

	/**
	 * 拡張区分を設定する。
	 * @param	value	拡張区分
	 */
	public void setEtcType(String value)
	{
		etcType.setValue(value) ;
	}

	/**
	 * バッチコード変換マスタのリターン元区分を取得する。
	 * @return	リターン元区分
	 */
	public String getBatCdRtnFrom() {
		return batCdRtnFrom.getValue() ;
	}

	/**
	 * ジョブ番号を取得する。
	 * @return	ジョブ番号
	 */
	public String getJobNo() {
		return jobNo.getValue() ;
	}

	/**
	 * ジョブパラメータマスタのキーを取得する。
	 * @return	パラメータKey
	 */
	public String getJobPrmKey() {
		return jobPrmKey.getValue() ;
	}

}
