package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;

/**
 * 制御ファイル用単発Symdef登録／HUB擬似、コマンド引数解析<br>
 *
 * <p>
 * 制御ファイル用単発Symdefを作成し、単発Symdef登録本体を起動して、単発放送起動／HUB通信を行います。<br>
 * Direction: S＝単発放送、H＝HUB通信<br>
 * DestinationType: K＝端末指定、G＝グループ指定<br>
 * RecordType: SNF=サーバ内部固定長、SVH=サーバ内部可変長、<br>
 * 　　　　　　 SVF=サーバ外部可変長、[BIN]=バイナリ、[TXT]=テキスト<br>
 * Action: W=書き込み／S=スケジュール／R=読み込み<br>
 * Time: Actionに[S]指定時に放送実行時間を指定<br>
 * UserInfo:   ユーザ情報名
 * </p>
 *
 *
 */
public class FtCtrlFileSHRegArguments extends FtPropCmdArgumentsBase
{
//------------ 変数定義 -------------//

	/** HaisinFileName */
	private Operand hFileName = null;


//------------ コンストラクタ -------------//

	/**
	 * コンストラクタ
	 *
	 * @param	cmdname		自ファイル名
	 * @param	args		各コマンド引数
	 */
	public FtCtrlFileSHRegArguments(String cmdname, String[] args)
	{
		super(cmdname, args);
	}


	/**
	 * コマンド引数を設定する
	 */
	@Override
	public void initialize()
	{
		// The parent's operands are added first, so HaisinFileName comes after them.
		super.initialize();

		hFileName = new Operand("HaisinFileName");

		hFileName.setExp(FrRes.getValue("tool.LocalStrings", "EXP_FILENAME"));

		add(hFileName);
	}


	//------------ インスタンスメソッド -------------//

	/**
	 * HaisinFileName取得
	 *
	 * @return	HaisinFileName
	 */
	public String getHFileName()
	{
		// FtCtrlFileSHRegister passes this value into the properties only for the H direction.
		return hFileName.getValue();
	}


}
