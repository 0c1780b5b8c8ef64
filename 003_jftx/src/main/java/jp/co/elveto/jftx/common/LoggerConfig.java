/*
 * Obtains two log4j loggers named after a category, one ending in .logger and one in .tracer, and
 * stores them in static fields that the static getters hand out. Each construction replaces both
 * fields for the whole class. getLogger and getTracer return null until some instance has been
 * built. configure loads an XML log4j configuration. The createLogObject helpers build LogObject
 * instances from an array or from a comma-separated string.
 */
package jp.co.elveto.jftx.common;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/*****************************************************************
 * ロガーおよびトレーサーの設定をするクラス。
 *****************************************************************/
public class  LoggerConfig
{
	/** ロガー */
	protected static Logger logger = null;

	/** トレーサー */
	protected static Logger tracer = null;

	/**
	 * 引数なしコンストラクタ
	 */
	public LoggerConfig()
	{
		this("LoggerConfig");
	}

	/**
	 * コンストラクタ
	 * @param category カテゴリ名
	 */
	public LoggerConfig(String category)
	{
		System.out.println("input category = " + category);

		// Category "app" yields loggers named "app.logger" and "app.tracer".
		logger = LogManager.getLogger(category+".logger");
		tracer = LogManager.getLogger(category+".tracer");
	}

	/**
	 * コンフィグレーションファイルを設定する。
	 * @param filename コンフィグファイルのフルパスファイル名
	 */
	public void configure(String filename)
		throws Exception
	{
		DOMConfigurator.configure(filename);
	}

	/**
	 * ロガーオブジェクトを返す。
	 * @return ロガー
	 */
	public static Logger getLogger(){ return logger; }

	/**
	 * トレーサーオブジェクトを返す。
	 * @return トレーサー
	 */
	public static Logger getTracer(){ return tracer;}

	/**
	 * LogObjectを生成して返す。
	 * @param code メッセージコード
	 * @param objs メッセージパラメータ
	 */
	public static LogObject createLogObject(String code, Object[] objs)
	{
		LogObject log = new LogObject(code, objs);

		return log;
	}

	/**
	 * LogObjectを生成して返す。
	 * @param code メッセージコード
	 * @param str カンマ区切りのメッセージパラメータ
	 */
	public static LogObject createLogObject(String code, String str)
	{
		// StringTokenizer skips empty tokens, so "a,,b" gives the parameters {a, b}.
		StringTokenizer st = new StringTokenizer(str, ",");

		// トークン数分回す
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens()){list.add(st.nextToken());}

		LogObject log = new LogObject(code, list.toArray());

		return log;
	}

}
