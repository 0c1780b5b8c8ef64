/*
 * Builds and sends a record-deletion request and reports its reply as an exit code. Each builder
 * fills an FdhRecDelProperties, runs its analyze and attaches it to a new FmRecDelMsg. It then
 * sets an IMPORT_MESSAGE or EXPORT_MESSAGE command and passes the message to setMessage. The prop
 * field is shared state: setPropertiesFromArguments replaces it, and the argument-based builders
 * read it right after, so those steps must stay in that order.
 */
package vic.jft.user.api;

import vic.jft.dbhandler.FdhRecDelProperties;
import vic.jft.message.FmRecDelMsg;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

public class FuaDeleteRecords extends FUserCommandBase {
	
	/**
	 * Holds the properties from the latest setPropertiesFromArguments call. createExpMessage and
	 * createImpMessage use their own parameter and leave this field untouched.
	 */
	FdhRecDelProperties prop=null;
	
	/**
	 * Constructor.
	 */
	public FuaDeleteRecords()
	{
	}
	
	/**
	 * コンストラクタ。
	 * 引数で指定されたコマンド引数を使用してレコード削除要求メッセージを生成する。
	 *
	 * @param arg FuaDeleteRecArguments レコード削除コマンドのコマンド引数
	 */
	public FuaDeleteRecords(FuaDeleteRecArguments arg){
		super(arg);
	}

	/**
	 * コンストラクタ。
	 * 指定されたキュー経由でフロアマネージャへメッセージを送信する。
	 *
	 * @param queue ユーザコマンドを送信するキュー 
	 */
	public FuaDeleteRecords(RequesterQueue queue){
		super(queue);
	}

	/**
	 * レコード削除要求メッセージオブジェクトを生成する。
	 *
	 * @param arg FuaDeleteRecArguments 引数
	 * @return 0 生成に成功した場合。<br>
	 *         -1 プロパティの設定に失敗した場合。
	 */
	protected int createMessage(FUserArguments arg)
	{
		FuaDeleteRecArguments typedArg=(FuaDeleteRecArguments)arg;
		FmRecDelMsg msg=new FmRecDelMsg();
		
		try {
			setPropertiesFromArguments(typedArg);
		}
		catch(Exception e) {
			// A failure while filling or analyzing the properties is printed and reported as -1,
			// and no message is set.
			e.printStackTrace();
			return -1;
		}
		
		msg.setProperties(prop);
		
		// Only -I selects import; when -I is absent, the request is sent as an export deletion.
		if(typedArg.isImp())msg.setCommand("IMPORT_MESSAGE");
		else msg.setCommand("EXPORT_MESSAGE");
		
		setMessage(msg);

		return 0;
	}

	/**
	 * レコード削除要求に対するリプライメッセージを受け取って処理する。
	 *
	 * @param message レコード削除要求に対するリプライメッセージ
	 * @return 0 レコード削除が成功した場合。<br>
	 *         -2 レコード削除が失敗した場合。
	 */
	public int getResult(Object message)
	{
		FmRecDelMsg msg=(FmRecDelMsg)message;

		if(!msg.getResult()) {
			String str=FrRes.getValue("monitor.LocalStrings", msg.getError());

			if(str == null || str.length() == 0) {
				str = msg.getError(); 
			}

			System.out.println(str);
			// -2 separates a rejected deletion from the -1 returned when the message could not be
			// built.
			return -2;
		}
		
		return 0;
	}
	
	/**
	 * Unlike the protected builder, this one parses the raw arguments itself and stores them in
	 * the inherited argument field. Any parse or property exception propagates to the caller.
	 */
	public void createMessage(String[] args) throws Exception
	{
		FmRecDelMsg msg=new FmRecDelMsg();
		
		// analyzing
		
		argument = new FuaDeleteRecArguments("JftDeleteRecords", args);
		argument.analyze();
		
		setPropertiesFromArguments((FuaDeleteRecArguments)argument);
		
		msg.setProperties(prop);
		
		if(((FuaDeleteRecArguments)argument).isImp())msg.setCommand("IMPORT_MESSAGE");
		else msg.setCommand("EXPORT_MESSAGE");
		
		setMessage(msg);
	}
	
	public void createExpMessage(FdhRecDelProperties prop) throws Exception
	{
		FmRecDelMsg msg=new FmRecDelMsg();
		prop.analyze();
		msg.setProperties(prop);
		msg.setCommand("EXPORT_MESSAGE");
		setMessage(msg);
		
	}
	
	public void createImpMessage(FdhRecDelProperties prop) throws Exception
	{
		FmRecDelMsg msg=new FmRecDelMsg();
		prop.analyze();
		msg.setProperties(prop);
		msg.setCommand("IMPORT_MESSAGE");
		setMessage(msg);
	}
	
	private void setPropertiesFromArguments(FuaDeleteRecArguments arg) throws Exception
	{
		
		prop=new FdhRecDelProperties();
		prop.setServiceId(arg.getServiceId());
		
		if(arg.hasDBKey()) {
			prop.setDBKey(arg.getDBKey());
		}
		
		// Without -command, setDelAll is applied instead, so this method never sets both a user
		// command and delete-all.
		if(arg.isCommand()) {
			prop.setUserCommand(arg.getCommand());
		}
		else {
			prop.setDelAll(); 
		}
		
		prop.analyze();
	}

	/**
	 * メインメソッド。
	 *
	 * @param args String[] コマンドライン引数の配列
	 */
	public static void main(String[] args)
	{		
		FuaDeleteRecArguments argument
		= new FuaDeleteRecArguments("JftDeleteRecords", args);
		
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
			
			FuaDeleteRecords self = new FuaDeleteRecords(argument);
			exitCode = self.execute();
		}
		catch(Exception ex) {
			
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace(); 
		}
		
		System.exit(exitCode);
	}

}
