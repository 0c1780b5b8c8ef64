/*
 * Ant task that evaluates one "function" and stores its result as a user property (retValue)
 * and/or a project reference (retObj). The function is chosen in this order from the attributes.
 * If name is "new", an instance of class is constructed. Otherwise, if class is set, the public
 * static method called name is invoked; if objId is set, a public method is called on the
 * referenced object. If none of these apply, a built-in string function picked by name is run.
 * Arguments come from nested SkyParameter elements resolved against the project, and execute
 * resets every attribute once the run ends.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import jp.co.elveto.jftx.sky.ant.types.SkyParameter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * 関数定義プロパティ作成関数
 *
 */

public class FuncTask extends Task {

	/**
	 * Method or built-in function name. "new" means construction.
	 */
	private String name;
	/**
	 * Id of a project reference whose method is called.
	 */
	private String objId;
	/**
	 * Reference id under which a non-null result is stored.
	 */
	private String retObj;
	private String className;
	/**
	 * Name of the user property that receives the result's string form.
	 */
	private String retValue;
	private Vector params=new Vector(); // of SkyParameter
	private String ifCond=null; // プロパティIF条件
	private String unlessCond=null; // プロパティ未設定条件

	public FuncTask() {
		super();
	}

	public void setIf(String ifCond) {
		this.ifCond = ifCond;
	}

	public void setUnless(String unlessCond) {
		this.unlessCond = unlessCond;
	}

	public void setName(String n) {
		this.name=n;
	}

	public void addParam(SkyParameter param) {
		params.addElement(param);
	}

	public void setRetValue(String ret) {
		this.retValue=ret;
	}

	public void setRetObj(String ret) {
		this.retObj=ret;
	}

	public void setClass(String cls) {
		this.className=cls;
	}

	public void setObjId(String objId) {
		this.objId=objId;
	}

	public void execute() throws BuildException {
		try {
			executeImpl();
		} finally {
			// Runs in finally, so the attributes are reset even when executeImpl throws.
			this.name=null;
			this.objId=null;
			this.retObj=null;
			this.className=null;
			this.retValue=null;
			if(params!=null) {
				params.removeAllElements();
				params=null;
			}
			this.ifCond=null;
			this.unlessCond=null;
		}
	}

	public void executeImpl() throws BuildException {
		if(ifCond!=null) {
			// If the ifCond property is unset, or (below) the unlessCond property is set, the task
			// does nothing at all.
			if(getProject().getProperty(ifCond)==null) return;
		}

		if(unlessCond!=null) {
			if(getProject().getProperty(unlessCond)!=null) return;
		}

		if(name==null) {
			throw new BuildException("the name attribute must be set.");
		}
		Class klass=null;

		if(name.equals("new")) {
			if(this.className==null) {
				throw new BuildException("the class attribute must be set.");
			}
			try {
				klass=Class.forName(this.className);
			} catch(ClassNotFoundException cnfe) {
				throw new BuildException("the class ["+this.className+"] not found.");
			}

			// "new" needs retObj because the constructed object is handed back only as a
			// reference.
			if(retObj==null) {
				throw new BuildException("the retObj attribute must be set.");
			}
		}
		// For any name other than "new", a class attribute means a static call, so the class is
		// loaded here.
		if(klass==null && this.className!=null) {
			try {
				klass=Class.forName(this.className);
			} catch(ClassNotFoundException cnfe) {
				throw new BuildException("the class ["+this.className+"] not found.");
			}
		}

		Project project=getProject();

		// All arguments are evaluated before dispatch, whichever branch runs.
		Object[] args=getArguments(project);

		Object result=null;

		if(this.name.equals("new")) {
			result=execNew(klass,args);
		} else if(this.className!=null) {
			result=execStaticMethod(klass,args);
		} else if(this.objId!=null) {
			result=execMethod(args);
		} else {
			result=execBuildInFunc(args);
		}
		if(retValue!=null) {
			// A null result leaves the property untouched. For example, funcIf returns null for
			// false without -set_value, so the property stays unset.
			if(result!=null) project.setUserProperty(retValue,""+result);
		}
		if(retObj!=null) {
			if(result!=null) project.addReference(retObj,result);
		}
	}

	/**
	 * Builds the lookup signature from each argument's exact runtime class. getConstructor and
	 * getMethod then match only members whose declared parameter types equal those classes: a
	 * String argument will not find a method declared with Object. A null argument has no class
	 * and is rejected.
	 */
	private Class[] getClassList(Object[] args) throws BuildException {
		Class[] types=new Class[args.length];

		for(int i=0;i<args.length;i++) {
			if(args[i]==null) {
				throw new BuildException("the param must not be set null.");
			}
			types[i]=args[i].getClass();
		}
		return types;
	}

	private Object execNew(Class klass,Object[] args) throws BuildException {
		Class[] types=getClassList(args);

		Constructor cons=null;

		try {
			cons=klass.getConstructor(types);
		} catch(NoSuchMethodException nsme) {
			throw new BuildException("the constructor not found.");
		}

		Object obj=null;

		try {
			// Any exception from instantiation, including one thrown by the constructor itself,
			// becomes a BuildException.
			obj=cons.newInstance(args);
		} catch(Exception e) {
			throw new BuildException("the newInstance is failed.");
		}

		return obj;
	}

	private Object execStaticMethod(Class klass,Object[] args) throws BuildException {
		Class[] types=getClassList(args);

		Method method=null;

		try {
			method=klass.getMethod(name,types);
		} catch(NoSuchMethodException nsme) {
			throw new BuildException("the method not found.["+className+"#"+name+"]");
		}


		int modifiers=method.getModifiers();

		// The method must be both public and static, because it is invoked with a null receiver.
		if(!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
			throw new BuildException("the method is not public and static.["+className+"#"+name+"]");
		}

		Object obj=null;

		try {
			obj=method.invoke(null,args);
		} catch(Exception e) {
			throw new BuildException("the method invoke error.["+className+"#"+name+"]");
		}

		return obj;
	}

	private Object execMethod(Object[] args) {
		// The target object comes from the project's references under objId.
		Object obj=this.getProject().getReference(objId);

		if(obj==null) {
			throw new BuildException("the object is not found. [objId ="+this.objId+"]");
		}

		Class klass=obj.getClass();
		Class[] types=getClassList(args);

		Method method=null;

		try {
			method=klass.getMethod(name,types);
		} catch(NoSuchMethodException nsme) {
			throw new BuildException("the method not found.["+className+"#"+name+"]");
		}


		int modifiers=method.getModifiers();

		if(!Modifier.isPublic(modifiers)) {
			throw new BuildException("the method is not public.["+className+"#"+name+"]");
		}

		Object robj=null;

		try {
			robj=method.invoke(obj,args);
		} catch(Exception e) {
			throw new BuildException("the method invoke error.["+className+"#"+name+"]");
		}

		return robj;
	}

	/**
	 * ビルドイン関数を呼び出します。
	 */
	private Object execBuildInFunc(Object[] args) {
		String sret="";

		if(this.name.equals("set")) {
			sret=funcConcat(args);
		}

		if(this.name.equals("concat")) {
			sret=funcConcat(args);
		}
		if(this.name.equals("replace")) {
			sret=funcReplace(args);
		}
		if(this.name.equals("file.last_modified")) {
			sret=funcFileLastModified(args);
		}
		if(this.name.equals("file.size")) {
			sret=funcFileSize(args);
		}

		if(this.name.equals("datetime")) {
			sret=funcDateTime(args);
		}

		if(this.name.equals("vminfo")) {
			sret=funcVmInfo(args);
		}

		if(this.name.equals("basename")) {
			sret=funcBasename(args);
		}

		if(this.name.equals("calc")) {
			sret=funcCalc(args);
		}

		if(this.name.equals("if")) {
			sret=funcIf(args);
		}

		return sret;
	}

	private Object[] getArguments(Project project) {
		// Keeps the nested parameters' declaration order. Each value is resolved against the given
		// project.
		SkyParameter[] plist=new SkyParameter[params.size()];

		params.copyInto(plist);

		Object[] args=new Object[params.size()];

		for(int i=0;i<plist.length;i++) {
			args[i]=plist[i].getValue(project);
		}

		return args;
	}

	/**
	 * ファイル名を分割して抽出します。<br>
	 *
	 * @param args
	 * 引数として以下の項目が利用可能です。<br>
	 * <ul>
	 * <li>パス＋ファイル名(オブジェクト)</li>
	 * <li>拡張子のみ(文字列:"-only_suffix")</li>
	 * <li>ファイル名(拡張子なし)(文字列:"-no_suffix")</li>
	 * <li>親ディレクトリの絶対パス(文字列:"-only_dir")</li>
	 * </ul>
	 */
	private String funcBasename(Object[] args) {

		File file=null;

		String pvalue;

		final String oprNoSuffix="-no_suffix";
		final String oprOnlySuffix="-only_suffix";
		final String oprOnlyDir="-only_dir";

		String fileName=null;
		boolean no_suffix=false;
		boolean only_suffix=false;
		boolean only_dir=false;

		// The last File argument wins. The string options are matched by prefix, and each one
		// clears the others, so the last option given decides the mode.
		for(int i=0;i<args.length;i++) {
			if(args[i] instanceof File) {
				file=(File)args[i];
			} else {
				pvalue=args[i].toString().trim();

				if(pvalue.indexOf(oprNoSuffix)==0) {
					no_suffix=true;
					only_suffix=false;
					only_dir=false;
				} else if(pvalue.indexOf(oprOnlySuffix)==0) {
					only_suffix=true;
					no_suffix=false;
					only_dir=false;
				} else if(pvalue.indexOf(oprOnlyDir)==0) {
					only_dir=true;
					only_suffix=false;
					no_suffix=false;
				}
			}
		}

		if(file!=null) {
			// For "/a/report.tar.gz": -no_suffix gives "report.tar", -only_suffix gives "gz" (and
			// "" for "name." or for a name with no dot), and no option gives "report.tar.gz". With
			// no File argument the result is "".
			if(no_suffix) {
				fileName=file.getName();
				int pos=fileName.lastIndexOf(".");
				if(pos>=0) fileName=fileName.substring(0,pos);
			} else if(only_suffix) {
				fileName=file.getName();
				int pos=fileName.lastIndexOf(".");
				if(pos>=0 && pos<fileName.length()-1) fileName=fileName.substring(pos+1);
				else {
					fileName="";
				}
			} else if(only_dir) {
				// A bare name such as "x.txt" has no parent, so the current directory's absolute
				// path is returned.
				File dir=file.getParentFile();
				if(dir!=null) {
					fileName=dir.getAbsolutePath();
				} else {
					// 現在のディレクトリを返す
					fileName=new File(".").getAbsolutePath();
				}
			} else {
				fileName=file.getName();
			}
		} else {
			fileName="";
		}

		return fileName;
	}

	/**
	 * 数値計算を実施します。
	 * @param args "-add:n","-set:n","-sub:n","-mul:n","-div:n","-mod:n" 形式の演算指定
	 */
	private String funcCalc(Object[] args) {
		// An accumulator starts at 0 and the operations apply left to right.
		// "-set:10","-mul:3","-sub:4","-div:5" gives 10, 30, 26, 5.
		int result=0;

		String pvalue;

		final String oprAdd="-add:";
		final String oprSet="-set:";
		final String oprSub="-sub:";
		final String oprMul="-mul:";
		final String oprDiv="-div:";
		final String oprMod="-mod:";
		final int oprLen=5;

		for(int i=0;i<args.length;i++) {
			pvalue=args[i].toString().trim();

			if(pvalue.indexOf(oprAdd)==0) {
				try  {
					// The number follows the 5-character prefix. A value that is not an integer,
					// or division or modulo by 0, throws inside the try and is skipped. int
					// arithmetic wraps on overflow.
					String value=pvalue.substring(oprLen);
					int v=Integer.parseInt(value);
					result+=v;
				} catch(Exception e){
				}
			} else if(pvalue.indexOf(oprSet)==0) {
				try  {
					String value=pvalue.substring(oprLen);
					int v=Integer.parseInt(value);
					result=v;
				} catch(Exception e){
				}
			} else if(pvalue.indexOf(oprSub)==0) {
				try  {
					String value=pvalue.substring(oprLen);
					int v=Integer.parseInt(value);
					result-=v;
				} catch(Exception e){
				}
			} else if(pvalue.indexOf(oprMul)==0) {
				try  {
					String value=pvalue.substring(oprLen);
					int v=Integer.parseInt(value);
					result*=v;
				} catch(Exception e){
				}
			} else if(pvalue.indexOf(oprDiv)==0) {
				try  {
					String value=pvalue.substring(oprLen);
					int v=Integer.parseInt(value);
					result/=v;
				} catch(Exception e){
				}
			} else if(pvalue.indexOf(oprMod)==0) {
				try  {
					String value=pvalue.substring(oprLen);
					int v=Integer.parseInt(value);
					result%=v;
				} catch(Exception e){
				}
			}
		}
		return ""+result;
	}

	/**
	 * 条件判定を行います。<br>
	 * @param args 比較("-eq:a,b"など)、プロパティ判定("-pn:名前[,値]")、
	 * 論理演算("-and","-or","-xor","-not")、"-set_value" の指定
	 */
	private String funcIf(Object[] args) {

		// Tokens are read left to right. A test either replaces the result (no mode yet) or is
		// combined with it through the current -and, -or or -xor mode, which lasts until another
		// mode is given. -not flips the result so far at once. "-eq:3,3","-and","-gt:1,5" gives
		// true, then true & false = false.
		boolean result=false;

		String pvalue;

		final String oprAnd="-and";
		final String oprOr="-or";
		final String oprXor="-xor";

		final String oprNot="-not";

		final String oprEq="-eq:";
		final String oprNe="-ne:";
		final String oprGt="-gt:";
		final String oprGe="-ge:";
		final String oprLt="-lt:";
		final String oprLe="-le:";
		final int oprLen=4;
		final String oprPN="-pn:";

		final String oprSetValue="-set_value";

		boolean inOr=false;
		boolean inAnd=false;
		boolean inXor=false;

		boolean set_value=false;

		for(int i=0;i<args.length;i++) {
			pvalue=args[i].toString().trim();

			if(pvalue.equals(oprSetValue)) {
				set_value=true;
			} else if(pvalue.equals(oprNot)) {
				result=!result;
			} else if(pvalue.equals(oprOr)) {
				inOr=true;
				inAnd=false;
				inXor=false;
			} else if(pvalue.equals(oprAnd)) {
				inOr=false;
				inAnd=true;
				inXor=false;
			} else if(pvalue.equals(oprXor)) {
				inOr=false;
				inAnd=false;
				inXor=true;
			} else if(pvalue.length()>oprLen) {
				boolean nowValue=false;
				boolean isSet=true;
				// Operands are split on commas, and any whitespace around a comma is dropped.
				String[] values=pvalue.substring(oprLen).split("\\s*,\\s*");

				if(pvalue.indexOf(oprPN)==0) {
					String propertyName=null;
					String propertyValue=null;

					if(values.length>1) {
						propertyValue=values[1];
					}
					propertyName=values[0];

					if(!propertyName.equals("")) {
						//プロパティ名からプロパティの値を取得
						String pv=getProject().getProperty(propertyName);

						if(pv==null) {
							nowValue=false;
						} else if(propertyValue==null){
							// With a name only, the property counts as true when its value is
							// "true" or "yes". With a value, the property must equal it exactly.
							// An unset property is false.
							if(pv.equals("true") || pv.equals("yes")) {
								nowValue=true;
							} else {
								nowValue=false;
							}
						} else {
							if(pv.equals(propertyValue)) nowValue=true;
							else nowValue=false;
						}
					} else {
						isSet=false;
					}

				} else {
					// A comparison with fewer than two operands is skipped and does not touch the
					// result.
					if(values.length<2) continue;

					int v0=0;
					int v1=0;

					try {
						// An operand that is not an integer compares as 0.
						v0=Integer.parseInt(values[0]);
					} catch(Exception e) {
					}

					try {
						v1=Integer.parseInt(values[1]);
					} catch(Exception e) {
					}

					if(pvalue.indexOf(oprEq)==0) {
						nowValue=v0==v1;
					} else if(pvalue.indexOf(oprNe)==0) {
						nowValue=v0!=v1;
					} else if(pvalue.indexOf(oprGt)==0) {
						nowValue=v0>v1;
					} else if(pvalue.indexOf(oprGe)==0) {
						nowValue=v0>=v1;
					} else if(pvalue.indexOf(oprLt)==0) {
						nowValue=v0<v1;
					} else if(pvalue.indexOf(oprLe)==0) {
						nowValue=v0<=v1;
					} else {
						// An unknown 4-character prefix sets isSet to false, so the token leaves
						// the result unchanged.
						isSet=false;
					}
				}

				if(isSet) {
					if(inOr) {
						result|=nowValue;
					} else if(inAnd) {
						result&=nowValue;
					} else if(inXor) {
						result^=nowValue;
					} else {
						result=nowValue;
					}
				}
			}
		}

		// With -set_value the result is "true" or "false"; without it a false result is null, so
		// retValue is not set.
		if(set_value) return ""+result;

		if(result) return ""+result;

		return null;
	}
	/**
	 * 文字列の連結
	 * @param args
	 * 入力引数はすべて文字列に変換されて連結されます。null値は文字列"null"として連結されます。
	 * @return 連結した結果の文字列。
	 */
	private String funcConcat(Object[] args) {
		StringBuffer x=new StringBuffer();

		for(int i=0;i<args.length;i++) {
			x.append(""+args[i]);
		}

		return x.toString();
	}
	/**
	 * 文字列の置換
	 * @param args
	 * 入力引数はすべて文字列に変換される。
	 * 渡された文字列がnull値の場合は、nullが返される。
	 * @return 置換した結果の文字列。
	 */
	private String funcReplace(Object[] args) {
		String src=null;
		String pattern=null;
		String dist=null;

		for(int i=0;i<args.length;i++) {
			if(i==0 && args[i]!=null) {
				src=""+args[i];
			}
			if(i==1 && args[i]!=null) {
				pattern=""+args[i];
			}
			if(i==2 && args[i]!=null) {
				dist=""+args[i];
			}
		}

		if(src==null) return null;

		if(pattern==null) return null;

		if(dist==null) return null;

		try {
			// pattern is a regular expression and dist a replacement string that may use $n group
			// references: "a-b-c", "-", "_" gives "a_b_c". An invalid pattern returns null.
			return src.replaceAll(pattern,dist);
		} catch(Exception e) {
			return null;
		}
	}
	/**
	 *ファイル更新日取得
	 * @param args : [0]ファイル名
	 * [1] 時間フォーマット
	 * フォーマットの詳細はjava.text.SimpleDateFormat を参照。
	 * @return 更新日時の文字列。ファイルが存在しない場合はnull。
	 */
	private String funcFileLastModified(Object[] args) {

		String file_name=null;
		String time_format=null;

		for(int i=0;i<args.length;i++) {
			if(i==0 && args[i]!=null) {
				file_name=""+args[i];
			}
			if(i==1 && args[i]!=null) {
				time_format=""+args[i];
			}
		}

		if(file_name==null) {
			return null;
		}

		long t=new File(file_name).lastModified();

		// File.lastModified returns 0 for a missing or unreadable file, which maps to null here.
		if(t==0) {
			return null;
		}

		if(time_format==null) {
			// Without a format, the default SimpleDateFormat pattern for the default locale is
			// used.
			return new SimpleDateFormat().format(new Date(t));
		} else {
			return new SimpleDateFormat(time_format).format(new Date(t));
		}
	}
	/**
	 *ファイルサイズ取得
	 * @param args : [0]ファイル名
	 * @return ファイルサイズの文字列。
	 */
	private String funcFileSize(Object[] args) {

		String file_name=null;

		for(int i=0;i<args.length;i++) {
			if(i==0 && args[i]!=null) {
				file_name=""+args[i];
			}
		}

		if(file_name==null) {
			return null;
		}

		// File.length returns 0 for a missing file, so this yields "0" rather than null.
		long sz=new File(file_name).length();

		return ""+sz;
	}

	/**
	 * 日時を取得します。<br>
	 *
	 * @param args
	 * <ul>
	 * <li>&quot;-lang&quot; 言語</li>
	 * <li>&quot;-adjDay&quot; 日数の補正</li>
	 * <li>&quot;-adjMonth&quot; 月数の補正</li>
	 * <li>&quot;-adjYear&quot; 年数の補正</li>
	 * <li>フォーマット文字列(java.text.SimpleDateFormat の書式)</li>
	 * </ul>
	 */
	private String funcDateTime(Object[] args) {

		String time_format=null;
		String lang=null;

		String adjDay=null;
		String adjMonth=null;
		String adjYear=null;

		String pvalue=null;

		for(int i=0;i<args.length;i++) {
			// Options are matched by prefix and the rest of the token, trimmed, is the value, so
			// "-adjDay -1" and "-adjDay-1" both give -1. Any other token becomes the format, and
			// the last one wins.
			pvalue=args[i].toString().trim();

			if(pvalue.indexOf("-lang")==0) {
				lang=pvalue.substring(5).trim();
			} else if(pvalue.indexOf("-adjDay")==0) {
				adjDay=pvalue.substring(7).trim();
			} else if(pvalue.indexOf("-adjMonth")==0) {
				adjMonth=pvalue.substring(9).trim();
			} else if(pvalue.indexOf("-adjYear")==0) {
				adjYear=pvalue.substring(8).trim();
			} else {
				time_format=pvalue;
			}
		}

		Calendar cal=Calendar.getInstance();
		int adjNum=0;

		// Offsets from now are applied as days, then months, then years. A value that is not an
		// integer counts as 0 and is skipped.
		if(adjDay!=null) {
			try {
				adjNum=Integer.parseInt(adjDay);
			} catch(Exception e) {
			}
			if(adjNum!=0) cal.add(Calendar.DAY_OF_MONTH,adjNum);
		}
		if(adjMonth!=null) {
			adjNum=0;
			try {
				adjNum=Integer.parseInt(adjMonth);
			} catch(Exception e) {
			}
			if(adjNum!=0) cal.add(Calendar.MONTH,adjNum);
		}
		if(adjYear!=null) {
			adjNum=0;
			try {
				adjNum=Integer.parseInt(adjYear);
			} catch(Exception e) {
			}
			if(adjNum!=0) cal.add(Calendar.YEAR,adjNum);
		}

		Locale loc=null;

		if(lang!=null) {
			// lang is a language code such as "ja" or "en" and mainly affects month and weekday
			// names.
			loc=new Locale(lang);
		}

		if(time_format==null) {
			return new SimpleDateFormat().format(cal.getTime());
		}

		if(loc==null) {
			return new SimpleDateFormat(time_format).format(cal.getTime());
		} else {
			return new SimpleDateFormat(time_format,loc).format(cal.getTime());
		}
	}

	/**
	 * 実行中の仮想マシンの情報を表示します。<br>
	 *
	 * @param args
	 * &quot;-thread&quot; : スレッドの情報を参照します。
	 */
	private String funcVmInfo(Object[] args) {
		Runtime rt=Runtime.getRuntime();

		long freeMem=rt.freeMemory();
		long maxMem=rt.maxMemory();
		long totalMem=rt.totalMemory();

		// Memory and CPU figures are always logged at warning level. The method returns null, so
		// no property is ever set.
		log("Memory: total="+totalMem+",free="+freeMem+",max="+maxMem,Project.MSG_WARN);

		log("availableProcessors: "+rt.availableProcessors()+" cpu.",Project.MSG_WARN);

		boolean threadList=false;

		for(int i=0;i<args.length;i++) {
			// Only an argument exactly equal to "-thread", untrimmed, turns on the thread listing.
			if(args[i].equals("-thread")) threadList=true;
		}
		if(!threadList) return null;

		String cr=System.getProperty("line.separator");

		StringBuffer sb=new StringBuffer("Thread-List:"+cr);

		ThreadGroup rootTG=getRootThreadGroup();

		listThreads(rootTG,sb,cr);

		log(sb.toString(),Project.MSG_WARN);

		return null;
	}

	private void listThreads(ThreadGroup tg,StringBuffer sb,String cr) {
		// activeCount is an estimate. enumerate with true descends into subgroups, copies at most
		// the array's length, and returns the count copied.
		Thread[] tlist=new Thread[tg.activeCount()];

		int tcnt=tg.enumerate(tlist,true);

		for(int i=0;i<tcnt;i++) sb.append(tlist[i].toString()+cr);
	}

	private ThreadGroup getRootThreadGroup() {
		ThreadGroup x=Thread.currentThread().getThreadGroup();
		// Walks up to the topmost group so the listing covers threads of every group.
		while(x.getParent()!=null) {
			x=x.getParent();
		}
		return x;
	}
}
