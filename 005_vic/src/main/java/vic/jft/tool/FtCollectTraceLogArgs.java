package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;

/**
 * 障害解析用<br>
 * ログファイル取得ツール コマンド引数解析<br>
 * 日付範囲任意、ドメイン任意<br>
 *
 * コマンド書式<br>
 * javaコマンドでFtCollectTraceLogクラスを動かす場合<br>
 * java vic.jft.tool.FtCollectTraceLog（ドメイン名） From （開始日：yyyymmdd）To（終了日：yyyymmdd）<br>
 *
 */

public class FtCollectTraceLogArgs extends FtDomainArguments{

//------------ 変数定義 -------------//

	/** From */
	private Operand dateFrom = null;
	/** To */
	private Operand dateTo = null;

// -------- コンストラクタ --------//

	/**
	 * コンストラクタ
	 * 各コマンド引数からの取得を行う。
	 *
	 * @param cmdname 自ファイル名
	 * @param args 各コマンド引数
	 */
	public FtCollectTraceLogArgs(String cmdname, String[] args){
		super(cmdname, args);
	}

	/**
	 * 各コマンド引数を設定する。
	 *
	 */
	@Override
	public void initialize(){
		// From and To are added before super.initialize(), so they precede the operands the parent
		// adds.
		dateFrom = new Operand("From", false);
		// The name has two trailing spaces, matching the width of "From".
		dateTo = new Operand("To  ", false);

		dateFrom.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DATE_FROM"));
		dateTo.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DATE_TO"));

		add(dateFrom);
		add(dateTo);

		super.initialize();
	}

// -------- インスタンスメソッド --------//

	/**
	 * From取得
	 *
	 * @return From
	 */
	public String getDateFrom(){
		// Returns the raw value as typed; FtCollectTraceLog reformats it to yyyy-MM-dd.
		return dateFrom.getValue();
	}

	/**
	 * To取得
	 *
	 * @return To
	 */
	public String getDateTo(){
		return dateTo.getValue();
	}

	/**
	 * 指定チェック(From)
	 *
	 * @return Dateが指定時は true ,未指定時は false。
	 */
	public boolean hasDateFrom(){
		if(dateFrom.isSet()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 指定チェック(To)
	 *
	 * @return Dateが指定時は true ,未指定時は false。
	 */
	public boolean hasDateTo(){
		if(dateTo.isSet()){
			return true;
		}else{
			return false;
		}
	}
}
