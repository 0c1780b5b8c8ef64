/*
 * Ant container task that repeats its nested elements in a loop, driven by the type attribute. The
 * loop is either a counted while/until loop over an integer property, a loopif loop that only
 * re-tests a condition, or an iteration over files under a directory, lines of a file, or tokens
 * of a string. executeImpl checks the attributes for the chosen type, fills the files or lines
 * vector for the list types up front, and dispatches to one run method. Each pass stores its count
 * in sky.loop.count and the current item or counter in the user property named by var. runSet then
 * re-configures every nested element against the current properties and performs the tasks. After
 * the run, execute discards the children and any collected lists.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.IntrospectionHelper;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.PropertyHelper;
import org.apache.tools.ant.RuntimeConfigurable;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Sky Task Set Loop処理Ant任務です。
 *
 */
public class SkyLoopSetTask extends Task implements TaskContainer {

	// attributes
		private String name = "while";		// name属性
		/**
		 * executeImpl rejects any value other than these six.
		 */
		private String type = "while";		// type属性（while／until／filelist／fileline／token／loopif）
		private String var = null;			// var属性（while／until／filelist／fileline／token／loopif）
		/**
		 * Initial value written into the var property for while and until; the other types ignore
		 * it.
		 */
		private int from = 0;				// from属性（while／until）
		private String loopCond = null;		// loopCond属性（while／until／loopif）
		/**
		 * The operation prefix, colon included, is four characters long; evalStep parses it.
		 */
		private String step = null;			// step属性（while／until） 例："add:1"／"sub:1"／"mul:2"／"div:2"／"mod:2"
		private File dir = null;			// dir属性（filelist） 走査対象
		private String regex = null;			// regex属性（filelist／fileline／token） 正規表式
		private String token = null;		// token属性（token）
		private File file = null;		// file属性（fileline）
		/**
		 * When true, a failing child is logged at error level, and the loop moves on to the next
		 * child and the next pass instead of aborting.
		 */
		private boolean ignoreTaskException = false;		// Task例外を無視するかどうか

	// data
		private ArrayList tasks = new ArrayList();	// subtask

	// constructor
	public SkyLoopSetTask() {
	}

	// setter
	public void setIgnoreTaskException(final boolean b)
	{
		ignoreTaskException = b;
	}

	// Task配置する（Ant仕組み）
	public void addTask(final Task task) throws BuildException
	{
		// Children are kept in declaration order and run in that order on every pass.
		tasks.add(task);
	}

	// 対象taskを追加する（Ant仕組み）
	public void addDataType(final RuntimeConfigurable r)
	{
		// Non-task children are only re-configured in runSet and are never performed.
		tasks.add(r);
	}

	// name属性
	public void setName(String value)
	{
		this.name = value;
	}

	// type属性
	public void setType(String value)
	{
		this.type = value;
	}

	// from属性
	public void setFrom(int value)
	{
		this.from = value;
	}

	// loopCond属性
	public void setLoopCond(String value)
	{
		this.loopCond = value;
	}

	// step属性
	public void setStep(String value)
	{
		this.step = value;
	}

	// dir属性
	public void setDir(File value)
	{
		dir = value;
	}

	// regex属性
	public void setRegex(String value)
	{
		this.regex = value;
	}

	// file属性
	public void setFile(File value)
	{
		file = value;
	}

	// var属性
	public void setVar(String value)
	{
		this.var = value;
	}

	// token属性
	public void setToken(String value)
	{
		this.token = value;
	}

	/**
	 * Counts every pass, including the last one that ends the loop. For example, a while loop that
	 * runs its body 3 times leaves sky.loop.count at 4.
	 */
	private  int loopCount = 0;	// ループ・カンウト


 	/**
 	 * 初期化処理
 	 */
 	public void execute() throws BuildException
	{
 		try{
 			// The finally block below runs whether executeImpl completes or throws.
 			executeImpl();
 		} finally{
	 		// 廃棄する
	 			if (tasks != null) {
	 				tasks.clear();
	 				tasks = null;
	 			}
				if (files != null) {
					files.removeAllElements();
					files = null;
				}
				if (lines != null) {
					lines.removeAllElements();
					lines = null;
				}
 		}
	}

 	// 本当初期化処理
 	public void executeImpl() throws BuildException
	{
		// パラメータ・チェック
			if (this.var == null || this.var.equals("")) {
				// Required for every type, since var carries either the counter or the current
				// item.
				throw new BuildException("the var attribute must be set.");
			}
			// while and until need only loopCond and step; the other types are checked in the
			// branches below.
			if ((this.type.equals("while") == false) && (this.type.equals("until") == false)) {
				if (this.type.equals("filelist")) {
					// dir属性
						if (this.dir == null) {
							throw new BuildException("the dir attribute must be set.");
						}
						if (this.dir.isDirectory() == false) {
							throw new BuildException("the dir attribute must be directory.");
						}
						// The directory is walked recursively here, before any child runs, so
						// files created during the loop are not visited.
						this.files = new Vector();
						scanDir(this.dir);
				} else {
					if (this.type.equals("fileline")) {
						// file属性
							if (this.file == null) {
								throw new BuildException("the file attribute must be set.");
							}
							if (!this.file.canRead()) {
								throw new BuildException("the file attribute must be readable file.");
							}
							this.lines = new Vector();
							// scanFile swallows read errors, so a file that cannot be opened
							// yields no lines and the body never runs.
							scanFile(this.file);
					} else {
						if (this.type.equals("token")) {
							// token属性
								if (this.token == null) {
									throw new BuildException("the token attribute must be set.");
								}
								this.lines = new Vector();
								// The token string is split once here into lines, which runToken
								// then consumes through nextLine.
								splitToken(this.token);
						} else {
							// loopif needs only loopCond and has no step, so its children must
							// change the var property themselves for the condition to turn false.
							if (!this.type.equals("loopif")) {
								throw new BuildException("the type attribute is invalid.");
							}
							// loopCond属性
								if (this.loopCond == null ||this.loopCond.equals("")) {
									throw new BuildException("the loopCond attribute must be set.");
								}
						}
					}
				}
			} else {
				// loopCond属性
					if (this.loopCond == null ||this.loopCond.equals("")) {
						throw new BuildException("the loopCond attribute must be set.");
					}
				// step属性
					if (this.step == null ||this.step.equals("")) {
						throw new BuildException("the step attribute must be set.");
					}
			}

		// task 対象 設定（タイプ／変数）
			if (this.type.equals("while")) {
				// 変数の初期化
					getProject().setUserProperty(this.var, ""+from);
				// 処理開始
					runWhile();
			} else if (this.type.equals("until")) {
				// 変数の初期化
					getProject().setUserProperty(this.var, ""+from);
				// 処理開始
					runUntil();
			} else if (this.type.equals("filelist")) {
				runFileList();
			} else if (this.type.equals("fileline")) {
				runFileLine();
			} else if (this.type.equals("token")) {
				runToken();
			} else if (this.type.equals("loopif")) {
				runLoopIf();
			} else {
				// Validation above admits only the six named types, so this branch is not reached.
				runToken();
			}
	}

	// 処理　while
	private void runWhile() throws BuildException
	{
		// The test comes before the body. With from 0, loopCond "lt:3" and step "add:1", the body
		// runs with var at 0, 1 and 2, and the loop stops when var reaches 3.
		while(true) {
			// Loop count 通知
				loopCount++;
				getProject().setUserProperty("sky.loop.count", String.valueOf(loopCount));

			// loopCond 評価
				if(evalLoopCond()) {
					// task 処理
						this.runSet();
					// step 処理（counter増分）
						evalStep();

				} else {
					// 終了
						break;
				}
		}
	}

	// 処理　do while
	private void runUntil() throws BuildException
	{
		// The body comes before the test, so the children run at least once. With from 5, loopCond
		// "lt:3" and step "add:1", the body runs once and var ends at 6.
		while(true) {
			// Loop count 通知
				loopCount++;
				getProject().setUserProperty("sky.loop.count", String.valueOf(loopCount));

			// task 処理
				this.runSet();
			// step 処理（counter増分）
				evalStep();

			// loopCond 評価
				if(!evalLoopCond()) {
					// 終了
						break;
				}
		}
	}

	// 処理　filelist
	private void runFileList() throws BuildException
	{
		while(true) {
			// Loop count 通知
				loopCount++;
				getProject().setUserProperty("sky.loop.count", String.valueOf(loopCount));

			// 次のファイル処理
				File f = nextFile();
				// nextFile has already stored the file's absolute path in var, and f is used only
				// as the end marker.
				if (f == null) {
					break;
				}

			// task 処理
				this.runSet();
		}
	}

	// 処理　fileline
	private void runFileLine() throws BuildException
	{
		while(true) {
			// Loop count 通知
				loopCount++;
				getProject().setUserProperty("sky.loop.count", String.valueOf(loopCount));

			// 次の行処理
				String line = nextLine();
				// nextLine has already stored the line in var before returning it.
				if (line == null) {
					break;
				}

			// task 処理
				this.runSet();
		}
	}

	// 処理　token
	private void runToken() throws BuildException
	{
		while(true) {
			// Loop count 通知
				loopCount++;
				getProject().setUserProperty("sky.loop.count", String.valueOf(loopCount));

			// 次のToken処理
				String token = nextLine();
				if (token == null) {
					break;
				}

			// task 処理
				this.runSet();
		}
	}

	// 処理　loopif
	private void runLoopIf() throws BuildException
	{
		// Unlike while, no step is applied between passes.
		while(true) {
			// Loop count 通知
				loopCount++;
				getProject().setUserProperty("sky.loop.count", String.valueOf(loopCount));

			// loopCond 評価
				if(!evalLoopCond()) {
					// 終了
						break;
				} else {
						// task 処理
							this.runSet();
				}
		}
	}



	// helper
	private void ConfigureHelper(final Object obj) throws BuildException
	{

		// Each child's raw attributes are applied again before every run, so ${...} references
		// expand against the properties as they stand now, including var and sky.loop.count set by
		// this loop.
		IntrospectionHelper ih = IntrospectionHelper.getHelper(getProject(), obj.getClass());
		RuntimeConfigurable rc = null;


		// attributes
			// runtime
				if (obj instanceof Task) {
					rc=((Task)obj).getRuntimeConfigurableWrapper();
				}
				if (obj instanceof RuntimeConfigurable) {
					rc=(RuntimeConfigurable)obj;
				}

			if (rc != null) {
				Hashtable map=rc.getAttributeMap();
				if (map != null) {
					PropertyHelper ph = PropertyHelper.getPropertyHelper(getProject());
					Hashtable props=getProject().getProperties();

	            	Enumeration keys = Collections.enumeration(map.keySet());
	            	while (keys.hasMoreElements()) {
	                	String key = (String) keys.nextElement();
	                    try {
	                    	String value = (String) map.get(key);
	                    	// Expands property references in the attribute value using the current
	                    	// project properties.
	                    	value = ph.replaceProperties((String)null, value, props);
	                        // Keys are lower-cased before lookup. A failure to set an attribute is
	                        // swallowed, and that attribute keeps its earlier value.
	                        ih.setAttribute(getProject(), obj, key.toLowerCase(), value);
						} catch (Exception ignore) {
						}
	            	}
	            }
	         }
	}


	/**
	 * Set Task処理
	 *
	 */
	public void runSet() throws BuildException
	{
			// task-element go
				if (!ignoreTaskException) {
					// just go
					Iterator i = tasks.iterator();
					// Without ignoreTaskException, the first exception from any child propagates
					// and ends the whole loop.
					while (i.hasNext()) {
						Object o = i.next();
						if (o instanceof Task) {
							Task task=(Task)o;
							// 設定
								ConfigureHelper(task);

							// 処理
								task.perform();
						} else {
							// 設定
								ConfigureHelper(o);

						}
					}

				} else {
					// 例外をつかまえる
					Iterator i = tasks.iterator();
					while (i.hasNext()) {
						Object o = i.next();
						try {
							if (o instanceof Task) {
								Task task=(Task)o;
								// 設定
									ConfigureHelper(task);

								// 処理
									task.perform();
							} else {
								// 設定
									ConfigureHelper(o);

							}
						} catch(Throwable ex) {
							// Throwable is caught, so errors as well as BuildExceptions from a
							// child are only logged, and the next child still runs.
							this.log("Exception:"+ ex +".", Project.MSG_ERR);
						}
					}
				}
	}

	// 走査
	private Vector files = null;
	/**
	 * Read position into files, advanced by nextFile.
	 */
	private int fileIndex = 0;
	private void scanDir(File dir)
	{
		// listFiles returns null for a directory it cannot list, and that directory is skipped.
		File[] fs = dir.listFiles();
		if (fs == null) {
			return;
		}
		for(int i=0; i<fs.length; i++) {
			if (fs[i].isDirectory()) {
				// re-scan
					scanDir(fs[i]);
			} else {
				// check name
					if (this.regex == null ||this.regex.equals("")) {
						files.addElement(fs[i]);
						continue;
					}
					String fn = fs[i].getName();
					try {
						// The regex must match the whole file name, not the path. For example,
						// ".*[.]xml" matches "a.xml" but "xml" does not. An invalid pattern
						// throws, which silently excludes the file.
						if (Pattern.matches(this.regex, fn)) {
							files.addElement(fs[i]);
						}
					} catch (Exception ignore) {
					}
			}
		}
	}

	// 読み込み
	private Vector lines = null;
	private int lineIndex = 0;
	private void scanFile(File f)
	{
		BufferedReader in = null;
		try {
			String xline = null;
			in  = new BufferedReader(new FileReader(f));
			// FileReader reads with the platform default charset.
			while((xline = in.readLine()) != null){
				// check regex
					if (this.regex == null ||this.regex.equals("")) {
						lines.addElement(xline);
						continue;
					}

					try {
						// The whole line must match, as with file names. With no regex, every line
						// is kept, empty ones included.
						if (Pattern.matches(this.regex, xline)) {
							lines.addElement(xline);
						}
					} catch (Exception ignore) {
					}
			}
		} catch (Exception ignore) {
			// A read error ends the scan but keeps the lines gathered so far.
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
				in = null;
			}
		}
	}


	// split
	private File innerFile = null;
	private void splitToken(String token)
	{
		String[] tks = null;
		if (this.regex == null ||this.regex.equals("")) {
			// The default split is on commas with surrounding whitespace removed, so "a , b,c"
			// gives a, b and c. String.split drops trailing empty tokens.
			tks = token.split("\\s*,\\s*");
		} else {
			// Here the regex is a delimiter pattern for split, not a match filter as in the other
			// types.
			tks = token.split(this.regex);
		}
		for(int i=0; i<tks.length; i++) {
			lines.addElement(tks[i]);
		}
	}

	/**
	 * loopCond評価
	 *
	 */
	public boolean evalLoopCond() throws BuildException
	{
		final int oprLen = 3;	// operationコードの長さ
		boolean nowValue = false;
		int v0 = 0;
		int v1 = 0;
			// var must hold a decimal integer; a missing property also makes parseInt fail and
			// gives the same error.
			String varV = this.getProject().getProperty(this.var);
			try{
				v0 = Integer.parseInt(varV);
			} catch(Exception ex) {
				throw new BuildException("value of property ["+this.var+"] is not a  digit.");
			}

		// loopCond has a three-character prefix including the colon; for example, "le:10" tests
		// var <= 10.
		String pvalue = this.loopCond.toString().trim();

		// The length must exceed three so that a number follows the prefix.
		if (pvalue.length() <= oprLen) {
			throw new BuildException("the loopCond attribute is invalid.");
		}
		// The number is parsed before the prefix is checked, so "xx:5" is rejected only at the
		// final else.
		String value = pvalue.substring(oprLen);

		try {
			 v1 = Integer.parseInt(value);

		} catch(Exception ex) {
			throw new BuildException("the loopCond attribute is invalid.");
		}

		if (pvalue.indexOf("gt:") == 0) {
			// >
				nowValue =	(v0 > v1);
		} else if (pvalue.indexOf("ge:") == 0) {
			// >=
				nowValue =	(v0 >= v1);
		} else if (pvalue.indexOf("lt:") == 0) {
			// <
				nowValue =	(v0 < v1);
		} else if (pvalue.indexOf("le:") == 0) {
			// <=
				nowValue =	(v0 <= v1);
		} else if (pvalue.indexOf("eq:") == 0) {
			// ==
				nowValue =	(v0 == v1);
		} else {
			throw new BuildException("the loopCond attribute is invalid.");
		}
		return nowValue;
	}

	/**
	 * step評価
	 *
	 */
	public void evalStep() throws BuildException
	{
		// step has a four-character prefix including the colon; for example, "mul:2" turns var 3
		// into 6.
		final int oprLen = 4;	// operationコードの長さ
		int v0 = 0;
		int v1 = 0;
			String varV = this.getProject().getProperty(this.var);
			try{
				v0 = Integer.parseInt(varV);
			} catch(Exception ex) {
				throw new BuildException("value of property ["+this.var+"] is not a  digit.");
			}

		String pvalue = this.step.toString().trim();

		if (pvalue.length() <= oprLen) {
			throw new BuildException("the step attribute is invalid.");
		}
		String value = pvalue.substring(oprLen);

		try {
			 // Negative values are accepted, so "add:-1" counts down.
			 v1 = Integer.parseInt(value);

		} catch(Exception ex) {
			throw new BuildException("the step attribute is invalid.");
		}

		if (pvalue.indexOf("add:") == 0) {
			// +
				v0 = v0 + v1;
		} else if (pvalue.indexOf("sub:") == 0) {
			// -
				v0 = v0 - v1;
		} else if (pvalue.indexOf("mul:") == 0) {
			// *
				v0 = v0 * v1;
		} else if (pvalue.indexOf("div:") == 0) {
			// /
				v0 = v0 / v1;
		} else if (pvalue.indexOf("mod:") == 0) {
			// %
				v0 = v0 % v1;
		} else {
			throw new BuildException("the step attribute is invalid.");
		}
		// The new value is written back as a user property, so the next evalLoopCond and the
		// children both see it.
		getProject().setUserProperty(this.var, ""+v0);
	}

	/**
	 * 次のファイルを取得する
	 */
	public File nextFile()
	{
		// Also returns null once the list has been used up and discarded below.
		if(files == null){
			return null;
		}
		// check index
			if (fileIndex >= files.size()) {
				// 廃棄する
					files.removeAllElements();
					files = null;
				return null;
			}
		// Post-increment returns the current element and then advances, so index 0 is visited
		// first.
		File f = (File)files.elementAt(fileIndex++);
		// 変数に設定する
			getProject().setUserProperty(var, f.getAbsolutePath() );
		return f;
	}

	/**
	 * 次の行を取得する
	 */
	public String nextLine()
	{
		if(lines == null){
			return null;
		}
		// check index
			if (lineIndex >= lines.size()) {
				// 廃棄する
					lines.removeAllElements();
					lines = null;
				return null;
			}
		// Lines of a file and split tokens share this vector and index.
		String l = (String)lines.elementAt(lineIndex++);
		// 変数に設定する
			getProject().setUserProperty(var, l);
		return l;
	}

}
