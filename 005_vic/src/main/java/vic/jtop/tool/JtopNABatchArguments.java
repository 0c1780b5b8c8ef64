/*
 * Parses the standalone batch tool's command line. initialize() registers nothing, so the command
 * accepts only what ArgumentsBase itself sets up.
 */
package vic.jtop.tool;

import vic.jplan.util.command.ArgumentsBase;

public class JtopNABatchArguments extends ArgumentsBase
{
	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopNABatchArguments(String cmdname, String[] args) 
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
	}
}
// EOF
