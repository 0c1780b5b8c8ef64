/*
 * Provides the shared base for installer steps: console prompts and Swing dialogs, input
 * validators, panel layout helpers and domain property cleanup. Subclasses share the ipro and jpf
 * given to the constructor, and the file separator FS is read from jpf once and then used by
 * checkFormatDir. checkDir chains checkNull and checkFormatDir, and on failure it selects the tab,
 * focuses the field and throws StepException. showWarning picks the dialog path when a component
 * is given and the console path when it is null. deleteProperty works on jpf's current domain
 * name, so the one-argument overload sets that name before delegating.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.swing.OptPane;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/** インストーラステップの共通部分を提供する。.<br>
 */

public abstract class InstallStep extends vic.jplan.installer.step.ConsoleStepBase implements vic.jplan.installer.step.PanelStep{
	/**
	 インストールプロパティクラス.<br>
	*/
	protected InstallProperties ipro = null;
	/**
	 プロパティファイルクラス.<br>
	*/
	protected JftPropertiesFile jpf = null;
	/**
	 ファイルセパレータ.<br>
	*/
	private String FS = null;
	
	/**
	 * コンストラクタ.<br>
	 * ・ファイルセパレータを設定.<br>
	 * ・インストールプロパティクラスを保持<br>
	 */
	public InstallStep(InstallProperties ipro, JftPropertiesFile jpf){
		this.ipro = ipro;
		this.jpf = jpf;
		// The separator is cached once here, so jpf must be non-null when the step is constructed.
		this.FS = jpf.getFS();
	}
	
	/**
	 * すべてのインストールステップの表示に使用する定数値.<br>
	*/
	public static final String MENU_BAR = "************************************************************";
	public static final String SUB_MENU_BAR = "------------------------------------------------------------";
	/**
	 * These bars are built from resource lookups during class initialization, so each text is
	 * resolved once per class load.
	 */
	public static final String WARN_BAR = "-------------------------<< "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","STR_INSTALL_WARN_BAR")+" >>-------------------------";
	public static final String ERR_BAR = "------------------------<< "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","OUT_ERR")+" >>------------------------";
	public static final String END_BAR = "------------------------------------------------------------";
	public static final String CMD_BACK = "                        "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","OUT_ERR_PREV");
	public static final String ERR_MENU = vic.jft.resource.FrRes.getValue("installer.LocalStrings","STR_INSTALL_ERR_MENU");
	
/* == コンソール用共通ルーチン ====================================*/
	
	/** コンソールにねん促メッセージを表示する
	 *
	 */	
	public void printCaution(){
		System.out.println("[ CAUTION!! ] "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","STR_INSTALL_CAUTION"));
	}

	/** ワーニングダイアログを表示する.<br>
	 * ・戻り値が0の場合は例外を投げる<br>
	 */
	public void processWarningDialog(String[] str, String title, Component parent, vic.jplan.installer.step.Step step)
						 throws vic.jplan.installer.step.StepException {
		// A dialog result of 0 aborts the step with the ERR_INSTALL_OK message; any other result
		// returns normally.
		if(showWarningDialog(str,title,parent)==0)
		throw new vic.jplan.installer.step.StepException(step, vic.jft.resource.FrRes.getValue("installer.LocalStrings","ERR_INSTALL_OK"), null);
	}
	
	/** ワーニングダイアログ/エラーを表示する.<br>
	 * ・コンソールとパネルのどちらにも対応<br>
	 */
	public void showWarning(Component comp, String[] str, String title, Component parent, vic.jplan.installer.step.Step step)
						 throws vic.jplan.installer.step.StepException {
		// A non-null comp selects the dialog path and null selects the console path. printError
		// only ever returns 1, so the console path always ends in a StepException carrying the
		// title once the user types P.
		if(comp != null) {
			if(showWarningDialog(str,title,parent)==0)
			throw new vic.jplan.installer.step.StepException(step, title, null);
		}
		else {
			if(printError(str) != 0)
			throw new vic.jplan.installer.step.StepException(step, title, null);
		}
	}
	public void showWarning(Component parent, String[] str, String title, vic.jplan.installer.step.Step step)
						 throws vic.jplan.installer.step.StepException {
		// parent is used both as the mode switch and as the dialog owner, so a null parent means
		// console mode.
		showWarning(parent, str, title, parent, step);
	}
	
	/** エラーデータかコンソールに表示し「戻る」コマンドの入力を促す.<br>
	@param str 文章
	*/
	public int printError(String str){
		String cmd = null;
		do{
			System.out.println(ERR_BAR);
			System.out.println(str);
			System.out.println(CMD_BACK);
			System.out.println(SUB_MENU_BAR);
			// Loops until the user enters P in either case; any other input prints the caution
			// line and redisplays the whole error block, so the only possible return value is 1.
			cmd = getCmd(">");
			cmd = cmd.toUpperCase();
			if("P".equals(cmd)){
				return 1;
			}
			printCaution();
		}while(true);
	}
	
	/** エラーデータかコンソールに表示し「戻る」コマンドの入力を促す.<br>
	*/
	public int printError(String[] str){
		String cmd = null;
		do{
			System.out.println(ERR_BAR);
			for(int i=0;i<str.length;i++)
			System.out.println(str[i]);
			System.out.println(CMD_BACK);
			System.out.println(SUB_MENU_BAR);
			// Same loop as the single-string version, except each array element is printed on its
			// own line.
			cmd = getCmd(">");
			cmd = cmd.toUpperCase();
			if("P".equals(cmd)){
				return 1;
			}
			printCaution();
		}while(true);
	}

	/** ワーニングデータをダイアログ表示する.<br>
	 */
	public int showWarningDialog(String[] str, String title, Component parent){
		JPanel panel = new JPanel(new GridLayout(str.length,1));
		for(int i=0; i<str.length; i++) {
			panel.add(new JLabel(str[i],JLabel.LEFT));
		}
		// The OptPane result is returned unchanged; processWarningDialog and showWarning treat 0
		// as the abort case.
		return(OptPane.showObject(parent, panel, title, -1, 2));
	}

	/** 確認データをダイアログ表示する.<br>
	 */
	public int showQuestionDialog(String[] str, String title, Component parent){
		JPanel panel = new JPanel(new GridLayout(str.length,1));
		for(int i=0; i<str.length; i++) {
			panel.add(new JLabel(str[i],JLabel.LEFT));
		}
		return OptPane.showObject(parent, panel, title,
								0,
								3);
	}
	
	/** フォルダ名の書式をチェックする.<br>
	 *
	 * @param dir 設定したフォルダの文字列
	 * @return 　書式チェックの結果を返す。<br>
	 */
	public boolean checkFormatDir(String dir){
		// Rejects a doubled separator anywhere in the path. With FS "/", "a//b" fails and "a/b"
		// passes.
		if(dir.indexOf(FS+FS) != -1){
			vic.jplan.util.LogFileOut.println("format error", this);
			return false;
		}
		return true;
	}

	/** 未入力(空白のみ)チェックをする.
	 *
	 * @param val チェックする文字列
	 * @return チェック結果
	 */
	public boolean checkNull(String val){
		if(val == null || val.length() == 0)
		return false;

		char[] c = val.toCharArray();
		int cnt = 0;
		for(int i=0;i<c.length;i++){
			if(c[i] == ' ' || c[i] == '　'){
				cnt++;
			}
		}
		if(cnt == c.length){
			vic.jplan.util.LogFileOut.println("Null Check Error ="+cnt, this);
			return false;
		}
		return true;
	}
	
	/** スペース/全角スペースチェックをする.
	 *
	 * @param val チェックする文字列
	 * @return チェック結果
	 */
	public boolean checkSpace(String val){
		// Passes only when neither a half-width nor a full-width space appears anywhere, so
		// "C:\Program Files" fails.
		if(val.indexOf(" ") == -1 && val.indexOf("　") == -1){
			return true;
		}
		return false;
	}

	/** 数値として解釈できるかをチェックする.<br>
	 *
	 */
	public boolean checkNumberFormat(String val){
		try{
			// Integer.parseInt accepts a leading sign, so "-5" passes. " 5" and out-of-range
			// values such as "2147483648" fail and are logged.
			int no = Integer.parseInt(val);
			return true;
		}catch(Exception ne){
			vic.jplan.util.LogFileOut.println("NumberFormatException : "+val, this, ne);
			return false;
		}
	}

	/** 入力値のValidateチェックをする
	 * @param val チェックフィールドの値
	 * @param min 最小値
	 * @param max 最大値
	 * @return 結果　true：正常
	 */	public boolean checkNumberFormat(String val, int min, int max){
		int i = 0;
		try{
			// A parse failure is logged and returns false before the range check runs.
			i = Integer.parseInt(val);
		}catch(Exception ne){
			vic.jplan.util.LogFileOut.println("NumberFormatException : "+val, this, ne);
			return false;
		}
		return checkLimited(i, min, max);
	}

	/** 入力値のValidateチェックをする
	 * @param val チェックフィールドの値
	 * @param min 最小値
	 * @param max 最大値
	 * @return 結果　true：正常
	 */	public boolean checkLimited(String val, int min, int max){
		// Unlike checkNumberFormat, this overload lets a NumberFormatException from non-numeric
		// input propagate to the caller.
		int i = Integer.parseInt(val);
		return checkLimited(i, min, max);
	}
	
	/** 入力値のValidateチェックをする
	 * @param val チェックフィールドの値
	 * @param min 最小値
	 * @param max 最大値
	 * @return 結果　true：正常
	 */	public boolean checkLimited(int val, int min, int max){
		// Both bounds are inclusive: with min 1 and max 65535, the values 1 and 65535 pass and 0
		// fails. If min is greater than max, every value fails.
		if(val >= min && max >= val){
			return true;
		}
		vic.jplan.util.LogFileOut.println("Numeric Error : "+val+"/ min ="+min+"/ max="+max, this);
		return false;
	}

	/** 英数チェック[0-9A-Za-z]
	 *
	 */
	public boolean checkEnglishNumber(String str){
		return checkEnglishNumber(str, null);
	}

	/** 英数チェック[0-9A-Za-z]＋checkPatternに含まれる文字
	 *
	 */
	public boolean checkEnglishNumber(String str, String checkPattern){
		char c;
		
		if(str == null || str.length() == 0) return false;
		
		for(int i=0; i<str.length(); i++){
			c = str.charAt(i);
			// A character passes if it is an ASCII digit or letter, or if it occurs in
			// checkPattern. With "_-", "ab_1" passes and "ab.1" fails. Full-width letters always
			// fail unless they are listed in the pattern.
			if((c<'0' || c>'9') && (c<'A' || c>'Z') && (c<'a' || c>'z')
				&& (checkPattern==null ? true : checkPattern.indexOf(c)==-1)){
				return false;
			}
		}
		return true;
	}

	/** 時刻チェック
	*/	
	public boolean checkTime(String val){
		//--時間チェック
		SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());
		formatter.setTimeZone(DateTimeObject.getDefaultTimeZone());
		// The parse only rejects text that does not begin with number, colon, number. It can stop
		// before the end of the string, so the exact five-character shape and the ranges are
		// enforced separately below.
		formatter.applyPattern("hh:mm");
		try {
			Date date = formatter.parse(val);
			vic.jplan.util.LogFileOut.println("->Date \t"+date,this);
			// "7:30" parses successfully but is rejected here because its length is 4.
			if(val.length() != 5){
				vic.jplan.util.LogFileOut.println("time check ERROR invalid format !! :"+val, this);
				return false;
			}

			if(!val.substring(2,3).equals(":")){
				vic.jplan.util.LogFileOut.println("time check ERROR invalid format !! :"+val, this);
				return false;
			}

			int hourNum = Integer.valueOf(val.substring(0,2)).intValue();
			// The minute is taken from the last two characters. In "07:5x" the parse reads minute
			// 5 and ignores the x, but "5x" then throws here and the catch returns false.
			int minuteNum = Integer.valueOf(val.substring(val.length()-2,val.length())).intValue();
			// Hours must be 00 to 23 and minutes 00 to 59, so "23:59" passes while "24:00" and
			// "12:60" fail.
			if(hourNum < 0 || hourNum >23){
				vic.jplan.util.LogFileOut.println("time check ERROR invalid hour !!:"+val, this);
				return false;
			}

			if(minuteNum < 0 || minuteNum>59){
				vic.jplan.util.LogFileOut.println("time check ERROR invalid minute !!:"+val, this);
				return false;
			}

		} catch(Exception e) {
			vic.jplan.util.LogFileOut.println("time check error:"+val, this, e);
			return false;
		}
		return true;
	}

	/** 値と改行をバッファに追加する。値が空の場合は改行のみ追加する
	 * @param val　値
	 * @param str buffer
	 */	public void createNullWord(String val, StringBuffer str){
		// An empty or null value still appends a newline, so every call adds exactly one line to
		// the buffer.
		if(val != null && val.length() != 0){
			str.append(val+"\n");
		}else {
			str.append("\n");
		}
	}

	/** 指定したAOMデフを取得する
	*/
	public JftDefFile getDefFile(String name){
		if(name == null){
			return null;
		}
		vic.jft.installer.InstallProperties ipro = this.ipro;
		// Lookup order is the literal "MasterAOM" first, then jpf's current domain name, then the
		// normal definitions. A name that matches more than one of these resolves to the earliest
		// match.
		if(name.equals("MasterAOM")){
			return this.ipro.getMasterAOMDef();
		}
		if(name.equals(jpf.getDomainName())){
			return this.ipro.getDomainAOMDef();
		}
		if(this.ipro.getNormalAOMDef(name)!=null){
			return this.ipro.getNormalAOMDef(name);
		}
		// An unknown name is logged and null is returned, so callers must check for null.
		vic.jplan.util.LogFileOut.println(vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_NOFILE")+name,this);
		return null;
	}

	/** コンポーネントを配置する
	*/
	public void arrangeComp(Component component, int x, int y, int w, int h, Container addContainer, GridBagLayout gridbag, GridBagConstraints c){
		// The shared constraints object is mutated, so other settings such as fill, insets and
		// weights carry over from earlier calls. GridBagLayout.setConstraints stores a copy, so
		// reusing c for the next component does not alter components already placed.
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		gridbag.setConstraints(component,c);

		addContainer.add(component);
	}

	/** JPanelにTitleを付け表示部分を生成する
	*/
	public JPanel arrangePanel(Component title, Component comp, int tMargin,int lMargin,int bMargin,int rMargin){
		// The title sits above the content with a 20-pixel gap. The inner panel is placed NORTH in
		// the outer panel, so it keeps its preferred height instead of stretching, and the margins
		// are applied as an empty border.
		JPanel subPanel = new JPanel(new BorderLayout(0,20));
		subPanel.add(title,BorderLayout.NORTH);
		subPanel.add(comp,BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		Border insideborder = BorderFactory.createEmptyBorder(tMargin,lMargin,bMargin,rMargin);
		panel.setBorder(insideborder);
		panel.add(subPanel,BorderLayout.NORTH);
		return panel;
	}

	/** フォルダの入力値をチェックする
	*/
	public void checkDir(String val, String title, String name, JComponent component, boolean bool) throws vic.jplan.installer.step.StepException{
		// Passing null for both tab arguments means no tab is switched on failure.
		checkDir(val, title, name, component, null, null, bool);
	}

	/** フォルダの入力値をチェックする
	*/
	public void checkDir(String val,
	String title,
	String name,
	JComponent component,
	JComponent tabtarget,
	JTabbedPane tabpane,
	boolean bool) throws vic.jplan.installer.step.StepException {
		//--name is not null
		if(bool &&(!(checkNull(val)))){
			// Blank input is an error only when bool is true. The log entry, tab switch (tabtarget
			// is used only when tabpane is non-null) and focus all happen before the exception, so
			// the user lands on the faulty field.
			vic.jplan.util.LogFileOut.println(name+" "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_NOINPUT"), this);
			if(tabpane != null){
				tabpane.setSelectedComponent(tabtarget);
			}
			if(component != null){
				component.requestFocus();
			}
			MessageFormat msgFormat = new MessageFormat(vic.jft.resource.FrRes.getValue("installer.LocalStrings","STR_INSTALL_NOINPUT"));
			// title fills placeholder {0} and name fills placeholder {1} of the resource pattern.
			Object[] obj = {title, name};
			String str = msgFormat.format(obj);
			throw new vic.jplan.installer.step.StepException(this,str,null);
		}
		
		//--name format check
		if(!(checkFormatDir(val))){
			// Reached for doubled separators; this check runs whether or not the value was
			// required.
			vic.jplan.util.LogFileOut.println(name+" "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_WORD"), this);
			if(tabpane != null){
				tabpane.setSelectedComponent(tabtarget);
			}
			if(component != null){
				component.requestFocus();
			}
			MessageFormat msgFormat = new MessageFormat(vic.jft.resource.FrRes.getValue("installer.LocalStrings","STR_INSTALL_WORD"));
			Object[] obj = {title, name};
			String str = msgFormat.format(obj);
			throw new vic.jplan.installer.step.StepException(this,str,null);
		}
	}
	
	/** 指定したドメインのプロパティを削除する
	*/
	public void deleteProperty(String name){
		// The domain name stays set on jpf after this returns, which affects later calls that read
		// getDomainName.
		jpf.setDomainName(name);
		deleteProperty();
	}
	
	/**--
	 * 現在のドメインのプロパティを削除する.
	 * 「default」domainが無くなる場合は、残りのドメインから再設定する
	 */	public void deleteProperty(){
		MessageFormat msgFormat = new MessageFormat(vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_DELETE_PROPERTY"));
		Object[] obj = {jpf.getDomainName()};
		String str = msgFormat.format(obj);
		vic.jplan.util.LogFileOut.println(str, this);
		// A null result from jpf.get("prop","domain") is taken to mean the domain was already
		// removed, so nothing else is changed.
		if(jpf.get("prop","domain")==null){
			vic.jplan.util.LogFileOut.println(vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_DELETED"), this);	//--既に消されています
			return;
		}
		//---next domain を再セット
		int propno = Integer.parseInt(jpf.get("prop","no"));
		// If the deleted domain's number is below the stored next number, that number is handed
		// out again. For example, prop no 2 with next 5 sets next to 2.
		int nextno = Integer.parseInt(jpf.getProperty("vic.aom.next.domain"));
		if(propno < nextno){
			jpf.setProperty("vic.aom.next.domain",jpf.get("prop","no"));
			vic.jplan.util.LogFileOut.println(vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_CHANGED")+jpf.getProperty("vic.aom.next.domain"),this);
		}
		// Matching keys are gathered first and removed afterwards, so the key set is not modified
		// while it is being iterated.
		ArrayList list = new ArrayList();
		Iterator itr = jpf.keySet().iterator();
		while(itr.hasNext()){
			String key = (String)itr.next();
			String domain = null;
			// The domain is the second dot-separated token of each key, so "vic.dom1.prop.no"
			// yields "dom1".
			StringTokenizer st = new StringTokenizer(key,".");
			int counter = 0;
			while(st.hasMoreTokens()){
				counter++;
				String subVal = st.nextToken();
				if(counter==2){
					domain = subVal;
					break;
				}
			}
			if(domain.equals(jpf.getDomainName())){
				vic.jplan.util.LogFileOut.println("key="+key,this);
				list.add(key);
			}
		}
		for(int i=0; i<list.size(); i++){
			jpf.remove((String)list.get(i));
		}
		//
		//--「Default」domainが無くなる場合は、余ったドメインの中の一番若い番号を指定する
		//
		if(jpf.getDomainName().equals(jpf.getProperty("vic.aom.default.domain"))){
			// When the deleted domain was the default, the remaining domain with the smallest
			// prop.no becomes the default. With "vic.d1.prop.no"=3 and "vic.d2.prop.no"=1, d2 is
			// chosen. propNO 0 marks that no candidate has been found yet.
			vic.jplan.util.LogFileOut.println(vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_CHANGE"),this);
			Iterator it = jpf.keySet().iterator();
			String key = null;
			int propNO = 0;
			while(it.hasNext()){
				key = (String)it.next();
				// Any key containing "prop.no" is treated as a domain number entry.
				if(key.indexOf("prop.no")!=-1){
					if(propNO == 0 || propNO > Integer.valueOf(jpf.getProperty(key)).intValue()){
						propNO = Integer.valueOf(jpf.getProperty(key)).intValue();
						//--
						StringTokenizer st = new StringTokenizer(key,".");
						int counter = 0;
						String domain = null;
						while(st.hasMoreTokens()){
							counter++;
							String subVal = st.nextToken();
							if(counter==2){
								domain = subVal;
								break;
							}
						}
						jpf.setProperty("vic.aom.default.domain",domain);
						vic.jplan.util.LogFileOut.println("vic.aom.default.domain= "+domain,this);
					}
				}
			}
			// If no prop.no keys remain, the default domain entry is removed entirely.
			if(propNO == 0){
				vic.jplan.util.LogFileOut.println(vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_DELETE_DOMAIN"),this);
				jpf.remove("vic.aom.default.domain");
			}
		}
		vic.jplan.util.LogFileOut.println(jpf.getDomainName()+" "+vic.jft.resource.FrRes.getValue("installer.LocalStrings","LOG_INSTALL_DELETEE_PROPERTY_END"), this);
	}
	
	/**--
	 * 数値または空文字が入力されるまでコマンド入力を繰り返す.
	*/
	public String getCmd_CR_NO(String p){
		String cmd = null;
		int no = 0;
		while(true){
			// Repeats the prompt until the input is empty or parses as an integer. The raw string
			// is returned rather than the number, so "12" returns "12" and a bare Enter returns
			// "".
			cmd = getCmd_CR(p);
			if(cmd.equals("")){
				break;
			}
			
			try{
				no = Integer.parseInt(cmd);
				break;
			}catch(Exception e){
				println(vic.jft.resource.FrRes.getValue("installer.LocalStrings","OUT_INSTALL_INPUT_ERR"));
				continue;
			}
		}
		return cmd;
	}

}
