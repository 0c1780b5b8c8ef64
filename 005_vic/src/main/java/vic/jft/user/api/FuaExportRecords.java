/*
 * Builds an export request, either from parsed arguments or from ready properties, sends it
 * through the base class and turns the reply into an exit code. setPropertiesFromArguments fills
 * the shared prop field, starting from a template file. It applies each given option in a fixed
 * order and finally runs prop.analyze, and createMessage then attaches prop to a new FmExportMsg.
 * When no -template is given, getDefaultPath chooses between a template in the working directory
 * and one resolved for the domain.
 */
package vic.jft.user.api;

import java.io.File;

import vic.jft.dbhandler.FdhExportProperties;
import vic.jft.message.FmExportMsg;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.queue.RequesterQueue;

public class FuaExportRecords extends FUserCommandBase
{
	private FdhExportProperties prop=null;

	/**
	 * Constructor.
	 */
	public FuaExportRecords()
	{
	}

	/**
	 * コンストラクタ。
	 * 引数で指定されたコマンド引数を使用してエクスポート要求メッセージを生成する。
	 *
	 * @param arg FuaExportRecArguments エクスポートコマンドのコマンド引数
	 */
	public FuaExportRecords(FuaExportRecArguments arg)
	{
		super(arg);
	}


	/**
	 * コンストラクタ。
	 * 指定されたキュー経由でフロアマネージャへメッセージを送信する。
	 *
	 * @param queue ユーザコマンドを送信するキュー
	 */
	public FuaExportRecords(RequesterQueue queue)
	{
		super(queue);
	}

	/**
	 * エクスポート要求メッセージオブジェクトを生成する。
	 *
	 * @param arg FuaExportRecArguments 引数
	 * @return 0 生成に成功した場合。<br>
	 *         -1 プロパティの設定に失敗した場合。
	 */
	protected int createMessage(FUserArguments arg)
	{
		FuaExportRecArguments typedArg=(FuaExportRecArguments)arg;
		FmExportMsg msg=new FmExportMsg();

		try{
			setPropertiesFromArguments(typedArg);
		}
		catch(Exception e) {
			// Any exception from building or analyzing the properties is printed and turned into
			// -1, and no message is set.
			e.printStackTrace();
			return -1;
		}

		msg.setProperties(prop);

		setMessage(msg);

		return 0;
	}

	/**
	 * エクスポート要求に対するリプライメッセージを受け取って処理する。
	 *
	 * @param message エクスポート要求に対するリプライメッセージ
	 * @return 0 エクスポートが成功した場合。<br>
	 *         -2 エクスポートが失敗した場合。
	 */
	public int getResult(Object message)
	{
		FmExportMsg msg=(FmExportMsg)message;

		if(!msg.getResult()) {
			String str=FrRes.getValue("monitor.LocalStrings", msg.getError());

			if(str == null || str.length() == 0) {
				str = msg.getError();
			}

			System.out.println(str);
			// -2 marks a rejected export, separate from the -1 of a build failure.
			return -2;
		}

		return 0;
	}

	public void createMessage(String[] args) throws Exception
	{
		FmExportMsg msg=new FmExportMsg();

		// analyzing

		argument = new FuaExportRecArguments("JftExportRecords", args);
		argument.analyze();

		setPropertiesFromArguments((FuaExportRecArguments)argument);

		msg.setProperties(prop);

		setMessage(msg);
	}

	/**
	 * The parameter shadows the prop field, which stays unchanged; only the given properties are
	 * analyzed and sent.
	 */
	public void createMessage(FdhExportProperties prop) throws Exception
	{
		FmExportMsg msg=new FmExportMsg();

		prop.analyze();

		msg.setProperties(prop);

		setMessage(msg);
	}

	private void setPropertiesFromArguments(FuaExportRecArguments arg) throws Exception
	{
		if(arg.hasTemplate()) {
			prop=new FdhExportProperties(arg.getTemplateName());
		}
		else {
			// Without -template, the path comes from getDefaultPath, using the domain from the
			// base arguments.
			prop=new FdhExportProperties(getDefaultPath(arg.getDomain()));
		}
		if(arg.hasServiceId()) {
			prop.setServiceId(arg.getServiceId());
		}

		// Applied before the destination, so the isGroup() check below runs on properties that
		// already carry any -desttype value. It then picks setDestinationGId or setDestinationId.
		if(arg.hasDestinationType()) {
			prop.setDestinationType(arg.getDestinationType());
		}

		if(arg.hasDestination()) {
			if(prop.isGroup()) {
				prop.setDestinationGId(arg.getDestination());
			}
			else {
				prop.setDestinationId(arg.getDestination());
			}
		}

		// Only one action is applied: -S takes precedence over -W, and -W over -R. If none of the
		// three is given, no action setter is called.
		if(arg.isTime()) {
			prop.setSAction();
			prop.setActionTime(arg.getActionTime());


		}

		else if(arg.isWait()) {
			prop.setWAction();
		}

		else if(arg.isReal()) {
			prop.setRAction();
		}

		if(arg.hasFileId()) {
			prop.setFileId(arg.getFileId());
		}

		if(arg.hasUserInfo()) {
			prop.setUserInfo(arg.getUserInfo());
		}

		// Export timing uses the same precedence: -ES wins over -ER, and only -ES passes a value
		// through setExportTime.
		if(arg.isTimeExport()) {
			prop.setSExportAction();
			prop.setExportTime(arg.getExportTime());
		}

		else if(arg.isRealExport()) {
			prop.setRExportAction();
		}

		if(arg.hasDBKey()) {
			prop.setDBKey(arg.getDBKey());
		}

		// Runs last, after every setter above has been applied.
		prop.analyze();

	}

	private String getDefaultPath(String domain)
	{
		String path = null;
		String SP = null;
		// vic.jplan.properties が無い場合はカレントディレクトリ配下のテンプレートを使用する
		if(!(new File(System.getProperties().getProperty("java.home") +
				System.getProperties().getProperty("file.separator") +
				"lib" +
				System.getProperties().getProperty("file.separator") +
				"vic.jplan.properties")).exists()) {
			// For example, with user.dir /work and "/" as the separator, the path is
			// /work/dbconf/export_template.jcf.
			SP = System.getProperties().getProperty("file.separator");
			path = System.getProperties().getProperty("user.dir") +
				SP + "dbconf" + SP + "export_template.jcf";
			return path;
		}
		// When java.home/lib/vic.jplan.properties exists, the template is located through
		// FuPathName under PN_DBCONF for the given domain.
		FuPathName tempname = new FuPathName(FuPathName.PN_DBCONF, "export_template.jcf", domain);

		return tempname.getAbsolute();
	}


	/**
	 * メインメソッド。
	 *
	 * @param args String[] コマンドライン引数の配列
	 */
	public static void main(String[] args)
	{
		FuaExportRecArguments argument
		= new FuaExportRecArguments("JftExportRecords", args);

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

		int exitCode = -1;

		try {
			FuaExportRecords self = new FuaExportRecords(argument);
			exitCode = self.execute();
		}
		catch(Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}

		System.exit(exitCode);
	}
}
