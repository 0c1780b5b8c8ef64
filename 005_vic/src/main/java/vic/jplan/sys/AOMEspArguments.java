package vic.jplan.sys;

import java.util.StringTokenizer;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.Argument;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
 * AOMEspToolのコマンドライン引数。
 * <pre>
 * << Interface >>
 * commandline := [options...] operands...
 * options	:= update | print | create
 * operands	:= filename
 *
 * << Archtecture >>
 * Arguments
 *  +- esptool update filename
 * </pre>
 * @see Option
 */
public class AOMEspArguments extends ArgumentsBase {
	/**
	 * 操作方法。
	 * <ul>
	 * <li>update	: Propertyの変更
	 * <li>print	：Property情報の表示
	 * <li>create	：新規作成
	 * </ul>
	 */
	private Argument command = null;
	/** ESPファイル名。 */
	private String filename = null;
	/** 追加，削除するProperty項目のキー名。 */
	private String pkey = null;
	/** 追加，削除するPropertyのキーに対する値情報。 */
	private String pval = null;
	
	public AOMEspArguments(String cmdname, String[] args) {
		super(cmdname, args);
	}

	/**
	 * Declares the options and the rules between them. -p is required and allowed only with -c
	 * update, and -d, -master and -D only with -c create. -s is allowed only when -d is set, and
	 * the filename is required for update and print.
	 */
	public void initialize() {
		Option			command		= new Option("-c");
		Option			prop		= new Option("-p");
		Option			domain		= new Option("-d");
		Option			aoms		= new Option("-s");
		Option			dir			= new Option("-D");
		KeyOption		master		= new KeyOption("-master");
		Operand			filename	= new Operand("filename");

		command.setExp(FrRes.getValue("sys", "EXP_SIJI"));
		prop.setExp(FrRes.getValue("sys", "EXP_PROP"));
		domain.setExp(FrRes.getValue("sys", "EXP_DOMAIN"));
		aoms.setExp(FrRes.getValue("sys", "EXP_AOMS"));
		dir.setExp(FrRes.getValue("sys", "EXP_DIR"));
		master.setExp(FrRes.getValue("sys", "EXP_MASTER"));
		filename.setExp(FrRes.getValue("sys", "EXP_FILENAME"));

		command.allowValues("update, print, create");
		prop.requireIfValueSet(command, "update");
		prop.allowIfValueSet(command, "update");
		domain.allowIfValueSet(command, "create");
		aoms.allowIfSet(domain);
		master.allowIfValueSet(command, "create");
		master.requireNAnd(domain);
		filename.requireIfValueSet(command, "update");
		filename.requireIfValueSet(command, "print");
		filename.requireOr(command);
		dir.allowIfValueSet(command, "create");

		add(command);
		add(prop);
		add(domain);
		add(aoms);
		add(master);
		add(filename);
		add(dir);
	}
	
	public void analyze() {
		Argument	prop	= null;

		super.analyze();
		if(isHelp()) {
			return;
		}
		// command is assigned only here, after parsing and outside help mode. The is* methods
		// dereference it, so they throw NullPointerException before analyze or after a help
		// request.
		command = get("-c");
		prop	= get("-p");
		if(prop.isSet()) {
			// The -p value has the form key#value. "CLASSPATH#/opt/lib" gives pkey CLASSPATH and
			// pval /opt/lib, and any third token is ignored. StringTokenizer skips empty tokens,
			// so "x" or "#v" yields one token, and the second nextToken fails as an
			// IllegalArgumentException.
			StringTokenizer st = new StringTokenizer(prop.getValue(), "#");
			try {
				pkey = st.nextToken();
				pval = st.nextToken();
			}catch(Exception e) {
				throw new IllegalArgumentException("The unjust value was specified.:" + prop.getKey());
			}
		}
		// The option rules above only allow -master and -d with create. This check makes at least
		// one of them mandatory, so execCommand always has a creation kind.
		if(isCreate() && (isSet("-master") == false) && (isSet("-d") == false)) {
			throw new IllegalArgumentException("There is no specification of an indispensable argument: -master | -d, <if -c create>");
		}
	}
	
	/**
	 * esptools filename の filename にあたる。
	 * @return ファイル名。
	 */
	public String getFileName(){
		Argument filename = get("filename");			
		// Null when the filename operand was not given.
		if(filename.isSet()) return filename.getValue();
		return null;
	}
	
	/** オプション -c print が設定されたかどうか。 */
	public boolean isPrint() {
		if(command.isSet() == false) return false;
		if( command.getValue().equals("print") ) {
			return true;
		}
		return false;
	}

	/** オプション -c update が設定されたかどうか。 */
	public boolean isUpdate() {
		if(command.isSet() == false) return false;
		if( command.getValue().equals("update") ) {
			return true;
		}
		return false;
	}

	/** オプション -c create が設定されたかどうか。 */
	public boolean isCreate() {
		if(command.isSet() == false) return false;
		if( command.getValue().equals("create") ) {
			return true;
		}
		return false;
	}

	/** 更新するVICプロパティ名。 */
	public String getPropKey() {
		return pkey;
	}

	/** 追加または削除するVICプロパティ名に対する値情報。 */
	public String getPropValue() {
		return pval;
	}
	
	/**
	 * マスタドメインエージェントの作成指定かどうか。
	 * <pre>
	 * < esptool create			false
	 *   ESPFile Update			false >
	 * < esptool create -master	true
	 *   ESPFile Update			true
	 *   ESPFile DomainName		nil >
	 * </pre>
	 */
	public boolean isMasterAOM() {
		if(isSet("-master")) return true;
		return false;
	}
	
	/**
	 * サブドメインエージェントの作成指定かどうか。
	 * <pre>
	 * < esptool create -d YAJICHO	true
	 *   ESPFile Update			true
	 *   ESPFile DomainName	YAJICHO >
	 * </pre>
	 */
	public boolean isDomainAOM() {
		// -d without -s. With -master also set, execCommand checks isMasterAOM first, so this
		// result is not used.
		if(isSet("-d") && (isSet("-s")==false)) return true;
		return false;
	}
	
	/**
	 * 通常ドメインエージェントの作成指定かどうか。
	 * <pre>
	 * < esptool create -d YAJICHO -s UENO	true
	 *   ESPFile Update			true
	 *   ESPFile DomainName	YAJICHO
	 *   ESPFile ServerName	UENO >
	 * </pre>
	 */
	public boolean isNormalAOM() {
		if( isSet("-d") && isSet("-s") ) return true;
		return false;
	}
	
	/** ESPFile DomainName */
	public String getDomainName() {
		return get("-d").getValue();
	}
	
	/** ESPFile ServerName */
	public String getAOMServerName() {
		return get("-s").getValue();
	}
	
	public String getDir() {
		if(isSet("-D")) return get("-D").getValue();
		// Defaults to the current directory.
		return ".";
	}
}
