/*
 * Reads a dated, comma-separated log file line by line and hands each line to a subclass, which
 * turns it into an FmiLogSrvcInfo. Callers set the date through the constructor or setDate, call
 * open, call readLine until it returns null, then call close. readLine and close need a successful
 * open first. Each readLine replaces the shared dataTokenizer field with one over the new line,
 * and the subclass's getLogSrvcInfo pulls its fields from it with nextToken.
 */
package vic.jft.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

import vic.jft.message.info.FmiLogSrvcInfo;
import vic.jft.util.FuPathName;
import vic.jplan.util.SystemManager;

public abstract class FtLogFileBase
{

	private String						logDate;			// ログファイルの日付

	private BufferedReader		logReader;

	protected _DataRecTokenizer	dataTokenizer;

	protected final static String	SEPARATOR = ",";

	public FtLogFileBase(String logDate)
	{
		setDate(logDate);
	}

	/**
	 * 処理対象ログファイルの日付の設定
	 * 
	 * @param logDate - 日付
	 */
	public void setDate(String logDate)
	{
		this.logDate = logDate;
	}

	/**
	 * ログ記録ファイルオープン
	 * 
	 * @exception IOException プロパティファイルの参照エラー
	 * @exception FileNotFoundException ファイルオープンエラー
	 */
	public void open() throws IOException
	{

		if (logDate == null)
			throw new IOException("LogFile Date : not found.");

		// The domain is looked up in order: DomainName, then vic.aom.default.domain, then "jft".
		String domainNm = SystemManager.getProperty("DomainName");
		if( domainNm == null )
		{
			domainNm = SystemManager.getProperty("vic.aom.default.domain");
			if( domainNm == null )
				domainNm = "jft";
		}

		JftPropertiesFile jftPropFile;
		try
		{
			jftPropFile = new JftPropertiesFile(domainNm);
		} catch (IOException e)
		{
			throw e;
		}
		// The base name comes from the "file" section of the domain's JFT properties, under the
		// subclass's key; a missing or empty value stops open with an IOException.
		String propLogFile = jftPropFile.get("file", getLogFilePropKey());
    
    	if( propLogFile == null || propLogFile.length() == 0 )
    	{
      		throw new IOException("LogFile Property : not found.");
      	}

		// The base name and the date form the file name, e.g. base sesn gives sesn.<date>.log,
		// which FuPathName.expand then resolves for the domain.
		String logFileName = propLogFile + "." + logDate + ".log";

		String fullPath = FuPathName.expand(2, logFileName, domainNm);

		try
		{
			logReader = new BufferedReader(new FileReader(fullPath));
		} catch (FileNotFoundException e)
		{
			throw e;
		}
	}
  
	/**
	 * ログレコード読み込み
	 * 
	 * @exception IOException readエラー
	 */
	public FmiLogSrvcInfo readLine() throws IOException
	{

		String buf = "";
		try
		{
			buf = logReader.readLine();
		} catch (IOException e)
		{
			throw e;
		}

		// An empty line also returns null, so callers treat it like end of file and stop reading
		// there.
		if(buf == null || buf.length() == 0)
			return null;

		// セパレータ(",")を持ってくる
		dataTokenizer = new _DataRecTokenizer(buf, SEPARATOR);

		// ログファイルの情報をLogSrvcInfoに設定
		return getLogSrvcInfo();
	}

	/**
	 * ログファイルクローズ
	 */
	public void close() throws IOException
	{
		try
		{
			logReader.close();
		} catch (IOException e)
		{
			throw e;
		}
		logReader = null;
	}

	/**
	 * プロパティファイルキー取得
	 * 
	 * @return プロパティファイルキー
	 */
	protected abstract String getLogFilePropKey();

	/**
	 * ログ内容読み込み
	 * 
	 * @return LogSrvcInfo
	 */
	protected abstract FmiLogSrvcInfo getLogSrvcInfo();

	/**
	 * ログ各ファイル読み出し用内部クラス
	 */
	protected class _DataRecTokenizer
	{
		private int		curPos	= 0;

		private int		maxPos;

		private String	str;

		private String	delim;

		_DataRecTokenizer(String str, String delim)
		{
			maxPos = str.length();
			this.str = str;
			this.delim = delim;
		}

		/**
		 * Returns null for an empty or all-blank field and throws NoSuchElementException when
		 * called past the last field. Trace for "a,,b": "a", null, "b", then the exception. A
		 * trailing comma, as in "a,", yields "a" and then null.
		 */
		public String nextToken()
		{
			if (curPos > maxPos)
				throw new NoSuchElementException();
			int start = curPos;
			while (curPos < maxPos && delim.indexOf(str.charAt(curPos)) < 0)
			{
				curPos++;
			}
			if (start == curPos)
			{
				curPos++;
				return null;
			}
			String rtnStr = str.substring(start, curPos).trim();
			curPos++;
			if (rtnStr.length() == 0)
			{
				return null;
			} else
			{
				return rtnStr;
			}
		}
	}

}
