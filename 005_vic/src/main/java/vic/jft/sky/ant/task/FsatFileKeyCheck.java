/*
 * Checks that the project properties needed as transfer keys are present for a given send/receive
 * type and direction, and ends the build if one is missing. Both attributes are checked against
 * fixed one-letter codes before any property is read. Missing or invalid values are logged with a
 * message code and thrown as BuildException. Any other Throwable is wrapped. Unlike the file
 * tasks, nothing is resolved or changed here.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * 送受信区分・方向区分に応じて，必要なキープロパティの有無をチェックする．
 */
public class FsatFileKeyCheck extends Task {
	/** メッセージ種別:SKY統一送信 */
	public static final String SKY = "sky";
	/** メッセージ種別:ファイル送受信 */
	public static final String FILE = "file";

	/** 区分:センタ */
	public static final String CENTER = "C";
	/** 区分:端末 */
	public static final String TERMINAL = "T";
	/** 区分:配信 */
	public static final String HAISIN = "H";
	/** 区分:集信 */
	public static final String SYUSIN = "S";

	/**
	 * Must be HAISIN ("H") or SYUSIN ("S").
	 */
	private String shFlKbn;		
	/**
	 * Must be TERMINAL ("T") or CENTER ("C").
	 */
	private String strDrcKbn;	

	public void setStrDrcKbn(String strDrcKbn) {
		this.strDrcKbn = strDrcKbn;
	}

	public void setShFlKbn(String shFlKbn) {
		this.shFlKbn = shFlKbn;
	}
	/**
	 * キーチェックメインクラス
	 */
	public final void execute()
		throws BuildException {
		try {
			checkParams();
		}
		catch(BuildException be) {
			// BuildException passes through unchanged; anything else is wrapped below.
			throw be;
		}
		catch(Throwable th) {
			throw new BuildException(th);
		}
	}

	/**
	 * チェックパラメータ
	 * @throws BuildException
	 */
	protected void checkParams()
		throws BuildException {
			//引数のチェック
			if(shFlKbn == null || shFlKbn.length() == 0) {
				this.throwParamNullError("shFlKbn");
			}
			// Matching is case-sensitive, so "h" is rejected as invalid.
			if(!HAISIN.equals(shFlKbn) && !SYUSIN.equals(shFlKbn)) {
				this.throwInvalidParamError("shFlKbn", shFlKbn);
			}

			if(strDrcKbn == null || strDrcKbn.length() == 0) {
				this.throwParamNullError("strDrcKbn");
			}
			if(!TERMINAL.equals(strDrcKbn) && !CENTER.equals(strDrcKbn)) {
				this.throwInvalidParamError("strDrcKbn", strDrcKbn);
			}

			//プロパティのチェック
			if(CENTER.equals(strDrcKbn)) {
				// Both center cases need the same four properties with a numeric loadno. Only
				// terminal with "S" needs just termid and unyoid.
				if(HAISIN.equals(shFlKbn)) {		//センタ⇒端末
					this.checkPropertiesNull("termid");
					this.checkPropertiesNull("unyoid");
					this.checkPropertiesNull("regymd");
					this.checkPropertiesNull("loadno");
					// The null check lets an empty loadno through, but here an empty value fails
					// parsing and is rejected.
					this.checkPropertiesDigit("loadno");
				}
				else if(SYUSIN.equals(shFlKbn)) {	//センタ⇒センタ
					this.checkPropertiesNull("termid");
					this.checkPropertiesNull("unyoid");
					this.checkPropertiesNull("regymd");
					this.checkPropertiesNull("loadno");
					this.checkPropertiesDigit("loadno");
				}
			}
			else {		//端末⇒それ以外
				if(SYUSIN.equals(shFlKbn)) {			//端末⇒センタ
					this.checkPropertiesNull("termid");
					this.checkPropertiesNull("unyoid");
				}
				else if(HAISIN.equals(shFlKbn)) {	//端末⇒端末
					this.checkPropertiesNull("termid");
					this.checkPropertiesNull("unyoid");
					this.checkPropertiesNull("regymd");
					this.checkPropertiesNull("loadno");
					this.checkPropertiesDigit("loadno");
				}
			}
		}

	/** 
	 * パラメータが null の時のメッセージ出力及び例外の送出
	 * @param key パラメータ名
	 * @exception BuildException ログ出力後，例外を送出する．
	 */
	protected void throwParamNullError(String key)
		throws BuildException {
		String [] params = new String[3];
		params[0] = getKeyString();
		params[1] = this.getTaskName();
		params[2] = key;
		AppBase.log("JFTFT001W", params);
		throw new BuildException(key + " parameter didn't set.");
	}
	
	/** 
	 * パラメータが不正な場合のメッセージ出力及び例外の送出
	 * @param key キー名
	 * @exception BuildException
	 */
	protected void throwInvalidParamError(String key, String value)
		throws BuildException {
		String [] params = new String[4];
		params[0] = getKeyString();
		params[1] = this.getTaskName();
		params[2] = key;
		params[3] = value;
		AppBase.log("JFTFT002W", params);
		throw new BuildException(key + " parameter is invalid.");
	}

	/** 
	 * Propertiesの有無をチェックする．
	 * 無い場合，メッセージ出力及び例外の送出
	 * @param key キー名
	 * @exception BuildException ログ出力後，例外を送出する．
	 */
	protected void checkPropertiesNull(String key)
		throws BuildException {
		// Only an unset property fails; an empty string passes.
		if(getProject().getProperty(key) == null) {
			String [] params = new String[3];
			params[0] = getKeyString();
			params[1] = this.getTaskName();
			params[2] = key;
			AppBase.log("JFTFT006W", params);
			throw new BuildException(key + " property didn't set.");
		}
	}
	
	/** 
	 * Propertiesの数字チェックをする．数字でない場合，メッセージ出力及び例外の送出
	 * @param key キー名
	 * @exception BuildException ログ出力後，例外を送出する．
	 */
	protected void checkPropertiesDigit(String key) 
		throws BuildException {

		String str = getProject().getProperty(key);
		if(str == null) {
			String [] params = new String[4];
			params[0] = getKeyString();
			params[1] = this.getTaskName();
			params[2] = key;
			params[3] = str;
			AppBase.log("JFTFT007W", params);
			throw new BuildException(key + " property is invalid");
		}
		try {
			// Accepts any text that Integer.parseInt accepts, such as "007" or "-1". "7a", "" and
			// values above 2147483647 fail.
			Integer.parseInt(str);
		}
		catch (NumberFormatException nfe) {		
			String [] params = new String[4];
			params[0] = getKeyString();
			params[1] = this.getTaskName();
			params[2] = key;
			params[3] = str;
			AppBase.log("JFTFT007W", params);
			throw new BuildException("loadno property is invalid");
		}
	}
	
	public String getKeyString() {
		Project p = getProject();
		StringBuffer sb = new StringBuffer();
		// Unlike the other tasks, this does not substitute "-": unset parts show as "null", e.g.
		// "null/null/null/null".
		sb.append(p.getProperty("termid"));
		sb.append("/");
		sb.append(p.getProperty("unyoid"));
		sb.append("/");
		sb.append(p.getProperty("regymd"));
		sb.append("/");
		sb.append(p.getProperty("loadno"));
		return new String(sb);
	}
}
