/*
 * Runs a one-shot Symdef registration (Direction S) or a HUB simulation (Direction H) described by
 * a property file. exec reads the FtCtrlFileSHRegProperties that createProperties supplies through
 * the inherited properties field, then checks FileId and Direction. It handles terminal IDs first,
 * then group IDs. For each, getParameters builds an argument array, which FtSyusinRegArguments or
 * FtHaisinRegArguments parses before FtSyusinRegister or FtHaisinRegister runs. Every outcome maps
 * to one of the RTNCD codes.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;

/**
 * 制御ファイル用ＨＵＢ／放送・ＨＵＢ擬似メインクラス<br>
 *
 * <p>
 * 引数で指定されたＰｒｏｐｅｒｔｙファイルに従ってＨＵＢ通信／単発放送・ＨＵＢ擬似を行う。
 * </p>
 *
 * <p>
 * Ｐｒｏｐｅｒｔｙに従って制御ファイル用単発Symdefを作成し、単発Symdef登録
 * 本体を起動して、単発放送・ＨＵＢ擬似を行う。<br>
 * </p>
 * 
 *
 */
public class FtCtrlFileSHRegister extends FtPropCommandBase
{
	//------------ 定数の定義 -------------//

	/** 正常終了 */
	public static final int RTNCD_OK = 0;
	/** 単発Symdef登録エラー : -1 */
	public static final int RTNCD_SREGERR = -1;
	/** ＨＵＢ擬似エラー : -2 */
	public static final int RTNCD_HREGERR = -2;
	/** 引数エラー : -9 */
	public static final int RTNCD_PARAMERR = -9;


	//------------ 変数定義 -------------//

	/** Property */
	private FtCtrlFileSHRegProperties shRegProp = null;


	//------------ コンストラクタ -------------//
	/**
	 * コンストラクタ
	 *
	 * @param	arg		コマンドパラメータ
	 */
	public FtCtrlFileSHRegister(FtCtrlFileSHRegArguments arg)
	{
		super(arg);
	}


	/**
	 * プロパティ作成
	 */
	@Override
	public FtPropertiesBase createProperties(String propFileName)
	{
		// exec casts properties to FtCtrlFileSHRegProperties, so this factory must keep returning
		// that type.
		return new FtCtrlFileSHRegProperties(propFileName);
	}


	//------------ インスタンスメソッド -------------//
	/**
	 * 単発Symdef登録／配信起動処理
	 *
	 * @return	実行結果
	 * 				RTNCD_OK(0) : 正常終了
	 * 				RTNCD_SREGERR(-1) : 単発Symdef登録エラー
	 * 				RTNCD_HREGERR(-2) : ＨＵＢ擬似エラー
	 * 				RTNCD_PARAMERR(-9) : 引数エラー
	 */
	@Override
	public int exec()
	{
		FtCtrlFileSHRegArguments args = (FtCtrlFileSHRegArguments)argument;
		shRegProp = (FtCtrlFileSHRegProperties)properties;

		// FileId is required in both directions; without it nothing runs, and -9 is returned after
		// the properties are printed.
		if (convEmp(shRegProp.getFileId()).length() == 0)
		{
			// FileId未指定
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_NOT_ARG") + ":" + "FileId");
			System.out.println("[" + shRegProp.toString() + "]");
			return RTNCD_PARAMERR;
		}

		int rtn = RTNCD_OK;
		boolean isRegist = false;
		// When both terminal and group IDs are set, the terminal run goes first. If it fails, exec
		// returns at once and skips the group run; otherwise the group run's code is the result.
		// With only group IDs, that run's code is returned directly.
		if (shRegProp.isSyusin())
		{
			if (shRegProp.isDestinationIdExist())
			{
				// 端末指定の時
				rtn = syusinRegister(FtCtrlFileSHRegProperties.DESTINATIONTYPE_K);
				if (rtn != RTNCD_OK)
				{
					return rtn;
				}
				isRegist = true;
			}
			if (shRegProp.isDestinationGIdExist())
			{
				// ﾃﾞｽﾃｨﾈｰｼｮﾝｸﾞﾙｰﾌﾟ指定の時
				return syusinRegister(FtCtrlFileSHRegProperties.DESTINATIONTYPE_G);
			}
		}
		else if (shRegProp.isHaisin())
		{
			// HaisinFileName
			shRegProp.setHFileName(args.getHFileName());
			// getParameters puts the HaisinFileName stored just above first, so it has to be set
			// before either haisinRegister call.
			if (shRegProp.isDestinationIdExist())
			{
				// 端末指定の時
				rtn = haisinRegister(FtCtrlFileSHRegProperties.DESTINATIONTYPE_K);
				if (rtn != RTNCD_OK)
				{
					return rtn;
				}
				isRegist = true;
			}
			if (shRegProp.isDestinationGIdExist())
			{
				// ﾃﾞｽﾃｨﾈｰｼｮﾝｸﾞﾙｰﾌﾟ指定の時
				return haisinRegister(FtCtrlFileSHRegProperties.DESTINATIONTYPE_G);
			}
		}
		else
		{
			// A Direction other than S or H ends with -9, and the message tells a missing
			// Direction apart from an unknown value.
			System.out.println((shRegProp.getDirection() == null)
				// Direction未指定
				? FrRes.getValue("tool.LocalStrings", "ERR_NOT_UNYOID") + ":" + "Direction"
				// Direction範囲外
				: FrRes.getValue("tool.LocalStrings", "ERR_OUT_OF_RANGE") + ":Direction="+ shRegProp.getDirection());
			System.out.println("[" + shRegProp.toString() + "]");
			return RTNCD_PARAMERR;
		}

		// This point is reached only when no group ID was given, so isRegist false means no
		// terminal ID was given either.
		if (!isRegist)
		{
			// 宛先未指定
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_NOT_UNYOID") + ":" + "DestinationId");
			System.out.println("[" + shRegProp.toString() + "]");
			return RTNCD_PARAMERR;
		}
		return RTNCD_OK;
	}


	/**
	 * 単発Symdef登録
	 *
	 * @param	destinationType
	 *
	 * @return	終了コード成功時 = 0
	 */
	private int syusinRegister(String destinationType)
	{
		// Argument errors give -9 after the arguments and usage are printed, and a nonzero
		// FtSyusinRegister result is logged and mapped to -1.
		FtSyusinRegArguments args = new FtSyusinRegArguments("JftSyusinRegister", shRegProp.getParameters(destinationType));
		try
		{
			args.analyze();
		}
		catch(IllegalArgumentException e)
		{
			System.out.println(e.getMessage());

			// 入力コマンド出力
			System.out.println(args);
			args.usage();

			return RTNCD_PARAMERR;
		}

		// 単発Symdef登録
		int rtn = new FtSyusinRegister(args).execute();
		if (rtn != RTNCD_OK)
		{
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_SYUSIN") + "Result=" + String.valueOf(rtn));
			return RTNCD_SREGERR;
		}

		return RTNCD_OK;
	}


	/**
	 * ＨＵＢ登録
	 *
	 * @param	destinationType
	 *
	 * @return	終了コード成功時 = 0
	 */
	private int haisinRegister(String destinationType)
	{
		// Same flow as syusinRegister, except a nonzero FtHaisinRegister result maps to -2.
		FtHaisinRegArguments args = new FtHaisinRegArguments("JftHaisinRegister", shRegProp.getParameters(destinationType));
		try
		{
			args.analyze();
		}
		catch(IllegalArgumentException e)
		{
			System.out.println(e.getMessage());

			// 入力コマンド出力
			System.out.println(args);
			args.usage();

			return RTNCD_PARAMERR;
		}

		// ＨＵＢ登録
		int rtn = new FtHaisinRegister(args).execute();
		if (rtn != RTNCD_OK)
		{
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_HAISIN") + "Result=" + String.valueOf(rtn));
			return RTNCD_HREGERR;
		}

		return RTNCD_OK;
	}


	//------------ クラスメソッド -------------//

	/**
	 * ＨＵＢ／放送・ＨＵＢ擬似メインメソッド<br>
	 *
	 * @param	args		各コマンド引数
	 */
	public static void main(String[] args) 
	{
		FtCtrlFileSHRegArguments argument
			= new FtCtrlFileSHRegArguments("JftCtrlFileSHRegister", args);

		FtCtrlFileSHRegister self = null;
		// コマンドライン引数使用方法
		try
		{
			// A parse error exits with -9 and help with 0; otherwise the parsed arguments are
			// printed and the exit code is whatever execute returns.
			argument.analyze();
		}
		catch(IllegalArgumentException e)
		{
			// エラーメッセージ出力
			System.out.println(e.getMessage() );

			// 入力コマンド出力
			System.out.println(argument);
			argument.usage();

			System.exit(RTNCD_PARAMERR);
		}

		if(argument.isHelp())
		{
			argument.usage();
			System.exit(RTNCD_OK);
		}

		System.out.println("");
		System.out.println(argument);

		try
		{
			// Instance生成
			self = new FtCtrlFileSHRegister(argument);
		}
		catch(Exception e)
		{
			e.printStackTrace();

			System.exit(RTNCD_PARAMERR);
		}

		// 実行
		System.exit(self.execute());
	}
}
