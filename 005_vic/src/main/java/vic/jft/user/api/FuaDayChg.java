/*
 * Sends a business-date change request for one GmId and turns the reply into an exit code.
 * createMessage builds an FmBusiDayChgMsg from the parsed GmId and -FORCE flag and hands it to
 * setMessage. getResult reads the reply, checking first the message's own result and then the
 * first monitor return entry. main parses the command line and ends every path with System.exit
 * and a code.
 */
package vic.jft.user.api;

import java.util.Vector;

import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

/**
 * このクラスは業務日付変更要求を行う。
 */
public class FuaDayChg extends FUserCommandBase
{
	/**
	 * Constructor.
	 */
	public FuaDayChg()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param arg コマンド引数
	 */
	public FuaDayChg(FuaDayChgArguments arg)
	{
		super(arg);
	}

	/**
	 * Constructor.
	 *
	 * @param queue ユーザコマンドを送信するキュー
	 */
	public FuaDayChg(RequesterQueue queue)
	{
		super(queue); 
	}

	/**
	 * このメソッドは実際に業務日付変更要求を行う。
	 *
	 * @param arg FuaDayChgArgumentsオブジェクト
	 * @return <code>0</code> 正常終了
	 */
	protected int createMessage(FUserArguments arg)
	{
		// The cast assumes the argument object is a FuaDayChgArguments; any other FUserArguments
		// subtype throws ClassCastException here.
		FuaDayChgArguments typedArg = (FuaDayChgArguments)arg;
		FmBusiDayChgMsg msg = new FmBusiDayChgMsg(
				typedArg.getGmId(),typedArg.isForce());

		setMessage(msg);
		return 0;
	}

	/**
	 * 業務日付変更要求メッセージを生成する。
	 *
	 * @param gmId    業務日付を変更するGmId
	 * @param isForce 強制的に業務日付を変更する場合は true
	 */
	public void createMessage(String gmId, boolean isForce)
	{
		FmBusiDayChgMsg msg = new FmBusiDayChgMsg(gmId, isForce);
		setMessage(msg);
	}
	

	/**
	 * @see vic.jft.monitor.info.FMonitorReturnInfo
	 */
	protected int getResult(Object message)
	{
		FmBusiDayChgMsg msg = (FmBusiDayChgMsg)message;

		if(!msg.getResult()) {
			// The error value is used as a key into monitor.LocalStrings. When the lookup yields
			// null or an empty string, the raw error value itself is printed.
			String str=FrRes.getValue("monitor.LocalStrings", msg.getError());

			if(str == null || str.length() == 0) {
				str = msg.getError(); 
			}

			System.out.println(str);
			return -1; 
		}

		Vector vec = msg.getMonitorReturnInfo();
		// Only the first monitor return entry is checked; Vector.elementAt throws
		// ArrayIndexOutOfBoundsException if the vector is empty.
		FMonitorReturnInfo info = (FMonitorReturnInfo)vec.elementAt(0);

		if(!info.getResult()) {
			String str=FrRes.getValue("monitor.LocalStrings", info.getError());

			if(str == null || str.length() == 0) {
				str = info.getError(); 
			}

			System.out.println(str);
			return -1; 
		}

		return 0; 
	}

	/**
	 * コマンドラインから開始するメインメソッド
	 *
	 * @param args String[] コマンドライン引数の配列
	 */
	public static void main(String[] args)
	{

		FuaDayChgArguments argument = new FuaDayChgArguments("JftDayChg", args);

		try {
			argument.analyze();
		}
		catch(IllegalArgumentException ex) {
			System.out.println();
			System.out.println(ex.getMessage());
			if(argument.isDebug()) System.out.println(argument);
			argument.usage();
			System.exit(-1);
		}

		if(argument.isHelp()) {
			argument.usage();
			System.exit(0);
		}

		if(argument.isDebug()) {
			System.out.println();
			System.out.println(argument);

		}

		// Starts at -1, so an exception from construction or execute() still ends the process with
		// a failure code.
		int exitCode = -1;

		try {

			FuaDayChg self = new FuaDayChg(argument);
			exitCode = self.execute();
		}
		catch(Exception ex) {

			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}

		System.exit(exitCode);
	}
}
