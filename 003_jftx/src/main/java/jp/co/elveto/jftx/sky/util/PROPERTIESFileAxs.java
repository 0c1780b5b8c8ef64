/*
 * Writes and reads name=value lines for a list of FileAxsParameter entries in the file at
 * fileName. create runs the superclass create, then writes one line per parameter in list order.
 * load reads the file into a map and returns a new parameter for each requested name found,
 * carrying the requested return value. append, update and insert do nothing. Both create and load
 * log their start and end, and wrap an IOException in FileAxsException after a fatal log.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import jp.co.elveto.jftx.sky.main.AppBase;

/**
 * Java Propertiesファイル アクセス
 */
public class PROPERTIESFileAxs extends AbstractFileAxs {
	/**
	 * Constructor.
	 * {@link AbstractFileAxs#AbstractFileAxs()}
	 */
	public PROPERTIESFileAxs() {
		super();
	}

	@Override
	protected void create() throws FileAxsException {
		super.create();
		String logMsg =
			"@@@@@@@@@@ START STORE FILE, FORMAT IS PROPERTY. @@@@@@@@@@"
			+ " fileName=" + this.fileName;
		AppBase.info(logMsg);
		
          //出力準備
    BufferedWriter out = null;
    try {
      File file = new File(this.fileName);
      // A fileName without a directory part has no parent, and makeDir skips a null directory.
      makeDir(file.getParentFile());
          //書き込み
      out = new BufferedWriter(
          new FileWriter(this.fileName));
      // Names and values are written as they are, with no escaping, joined by a single '='; load
      // reads them back by splitting at the first '='.
      for (int i = 0; i < this.params.size(); i++) {
      	String aline = "";
      	aline += ((FileAxsParameter)this.params.get(i)).getName();
      	aline += "=";
      	aline += ((FileAxsParameter)this.params.get(i)).getValue();
      	aline += "\n";
      	
        char[] caline = aline.toCharArray();
        out.write(caline, 0, caline.length);
      }
      // Closing here lets a failed final flush surface as IOException; the close in finally then
      // has no effect on the already closed writer.
      out.close();
    }
    catch (IOException e) {
    	logMsg = "create file failed.fileName=" + this.fileName;
	    AppBase.fatal(logMsg, e);
	    throw new FileAxsException(logMsg, e);
    }
    finally {
    	try {
		    if (out != null) { out.close(); }
		  } catch (Exception e) {}
  	}
		
		logMsg =
			"@@@@@@@@@@ END STORE FILE, FORMAT IS PROPERTY. @@@@@@@@@@"
			+ " fileName=" + this.fileName;
		AppBase.info(logMsg);
	}
	
	/*
	 * @see jp.co.elveto.jftx.sky.util.AbstractFileAxs#append()
	 */
	@Override
	protected void append() throws FileAxsException {
	}
	
	/*
	 * @see jp.co.elveto.jftx.sky.util.AbstractFileAxs#update()
	 */
	@Override
	protected void update() throws FileAxsException {
	}
	
	/*
	 * @see jp.co.elveto.jftx.sky.util.AbstractFileAxs#insert()
	 */
	@Override
	protected void insert() throws FileAxsException {
	}

	@Override
	public Vector load() throws FileAxsException {
		String logMsg =
			"@@@@@@@@@@ START LOAD FILE, FORMAT IS PROPERTY. @@@@@@@@@@" 
			+ "fileName=" + this.fileName;
		AppBase.info(logMsg);
		
		// Fails before the file is opened when fileName is empty or there are no parameters.
		this.checkInnerProperty();

	  // 読み込み・ファイル存在チェック
		String line = null;
		HashMap map = null;
		Vector list = null;
		BufferedReader in = null;
		try {
	    in = new BufferedReader(new FileReader(this.fileName));
	    while ((line = in.readLine()) != null) {
	    	// Empty lines, lines starting with '#' and lines with no '=' (whitespace-only or other
	    	// separators) are skipped. '!' lines with an '=' are treated as data.
	    	if (line.equals("") || (line.charAt(0) == '#') || line.indexOf("=") < 0) {
	    		// 空行またはコメントの場合
	    		continue;
	    	}
	    	
	    	// map stays null when the file has no data lines, and every requested name is then
	    	// treated as not found.
	    	if (map == null) {
	    		map = new HashMap();
	    	}
	    	// 内容のあるデータ
	    	String name = line.substring(0, line.indexOf("="));
	    	// Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; spaces are kept,
	    	// so "a = 1" is stored under "a " and will not match "a".
	    	String value = line.substring(line.indexOf("=") + 1, line.length());
	    	map.put(name, value);
	    }
	    // パラメータのキーと突合せする
	    for (int i = 0; i < this.params.size(); i++) {
	    	FileAxsParameter axsParam = (FileAxsParameter)this.params.get(i);
	    	String value = (map == null) ? null : (String) map.get(axsParam.getName());
	    	// Names missing from the file are logged and left out, so the result can hold fewer
	    	// entries than params.
	    	if (value == null) {
	    		logMsg =
						"not found item in file."
	  				+ "no parameter. parameterName:"
	  				+ ((FileAxsParameter)this.params.get(i)).getName();
					AppBase.info(logMsg);
					continue;
	    	}
	    	
        FileAxsParameter param = 
        	new FileAxsParameter(axsParam.getName(), value, axsParam.getRetVal());
        // list is created only on the first match, so load returns null, not an empty Vector, when
        // no requested name is found.
        if (list == null) {
        	list = new Vector();
        }
        list.add(param);
	    }
    }
		catch (IOException e) {
	    logMsg = "read file error."
	    	+ "fileName=" + this.fileName;
	    AppBase.fatal(logMsg, e);
	    throw new FileAxsException(logMsg, e);
    }
		finally {
		  try {
	      if (in != null)  in.close();
	    } catch (Exception e) {}
		}

		logMsg =
			"@@@@@@@@@@ END LOAD FILE, FORMAT IS PROPERTY. @@@@@@@@@@"
			+ "fileName=" + this.fileName;
		AppBase.info(logMsg);
		return list;
	}
	
	/**
	 * Requires a non-empty fileName and at least one parameter.
	 */
	@Override
	protected void checkInnerProperty() throws FileAxsException {
		// ファイルパス名が無ければエラー
		if (this.fileName == null || this.fileName.length() == 0) {
			String logMsg = "not definition file.";
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}
		// パラメータ情報が無ければエラー
		if (this.params == null || this.params.size() == 0) {
			String logMsg = "not FileAxsParameter.";
			AppBase.error(logMsg);
			throw new FileAxsException(logMsg);
		}
	}
}
