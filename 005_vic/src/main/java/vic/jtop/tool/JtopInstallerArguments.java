/*
 * Parses the installer's command line, adding two hidden key options, -interactive/-i and
 * -reinstall/-ri, to those of ArgumentsBase. initialize() creates and registers both options.
 * isInteractive() and isReinstall() report whether each one was given, so both need initialize()
 * to have run first.
 */
package vic.jtop.tool;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;

public class JtopInstallerArguments extends ArgumentsBase
{
	/**
	 * Both stay null until initialize() creates them.
	 */
	private	KeyOption				interactive	= null;
	private	KeyOption				reinstall	= null;

	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopInstallerArguments(String cmdname, String[] args) 
	{
		super(cmdname, args);
	}
	//*********************************************************************
	//* initialize														  *
	//*															 		  *
	//* 内容：コマンド引数に情報を追加します。							  *
	//* 備考：()														  *
	//*********************************************************************
	@Override
	public void initialize()
	{
		// Each option takes a long and a short spelling, so -interactive and -i set the same flag.
		interactive	= new KeyOption("-interactive", "-i");
		reinstall	= new KeyOption("-reinstall", "-ri");

		interactive	.setExp("メニュー型設定変更オプション");
		reinstall	.setExp("再インストールオプション");

		interactive .setHidden();
		reinstall	.setHidden();

   		add(interactive);
  		add(reinstall);
	}
	//*********************************************************************
	//* isInteractive													  *
	//*															 		  *
	//* 内容：メニュー型設定変更を行うかを返します。					  *
	//* 備考：デフォルトではfalseです。									  *
	//*********************************************************************
	public boolean isInteractive()
	{
  		// True only when the option appeared on the command line. With no flags both accessors
  		// give false, which selects a normal install.
  		if (interactive.isSet()) return true;
		return false;
	}
	//*********************************************************************
	//* isReinstall														  *
	//*															 		  *
	//* 内容：再インストールを行うかを返します。						  *
	//* 備考：デフォルトではfalseです。									  *
	//*********************************************************************
	public boolean isReinstall()
	{
 		if (reinstall.isSet()) return true;
		return false;
	}
}
// EOF
