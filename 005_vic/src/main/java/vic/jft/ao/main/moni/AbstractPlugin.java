package vic.jft.ao.main.moni;

import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.db.DBConnection;

/**
 * モジュールとしての個別処理を行う。
 * 個別処理とは、モニタで取得する各々の情報に対して、それぞれに応じたファイル生成や、
 * SKYへのデータ送信などを行う単位となる。ただし、MONIAOのプロパティファイルのTYPE指定がREALである場合
 * のみ有効。そのため、プラグインを組み込んでいても動作させない場合、TYPE指定をREAL以外にする
 * ことで、モジュールの有効/無効を切り替えることが可能とする。
 */
public abstract class AbstractPlugin implements Plugin
{

	/** モジュールに登録した属性を保持する */
	private Hashtable property = new Hashtable();

	/** プロパティ設定時に使用する、プラグイン名 */
	private String pluginName;

	/** DB更新に使用するために共有しているコネクションオブジェクトの参照 */
	private DBConnection con;

	//DB処理判別用
	protected final int INSERT = 0, UPDATE = 1, DELETE = 2;


	/**
	 * DBConnectionクラスのセットメソッド
	 * 
	 * @param con DBConnection
	 */
	public void setDBConnection(DBConnection con)
	{
		// Only the reference is stored. This class never opens, commits or closes the connection.
		this.con = con;
	}

	/**
	 * DBConnectionクラスのゲットメソッド
	 * 
	 * @return DBConnection
	 */
	public DBConnection getDBConnection()
	{
		return con;
	}

	/**
	 * プラグイン名を返す。
	 * @return プラグイン名
	 */
	public String getPluginName()
	{
		return pluginName;
	}

	/**
	 * プラグイン名を設定する。
	 * @param  name プラグイン名。XMLに設定する名称と同じ。
	 */
	public void setPluginName(String name)
	{
		pluginName = name;
	}

	/**
	 * 同パッケージ内で属性のセット処理を行なう。
	 * 
	 * @param name 属性の名称。
	 * @param value 属性の値。
	 */
	public void set(String name, Object value)
	{
		// Hashtable rejects null names and values with NullPointerException. Setting an existing
		// name replaces its value.
		property.put(name, value);
	}

	/**
	 * 同パッケージ内で属性もしくは設定値の取得を行なう。
	 * 
	 * @param name 属性の名称。
	 * @return 値。
	 */
	public Object get(Object name)
	{
		// An unknown name returns null, and a null name throws NullPointerException.
		return property.get(name);
	}

	/**
	 * 処理に必要な設定
	 * 
	 * @exception Exception 必要な設定が行なわれていない場合に発生。 
	 */
	public abstract void preProcess()
		throws Exception;

	/**
	 * 初期化処理 
	 */
	public void init()
		throws Exception
	{

	}

	/**
	 * プラグイン処理
	 * @param data 個別情報
	 * @exception Exception 処理時に異常が発生した場合に通知。
	 */
	public abstract void insert(Object data)
		throws Exception;

	/**
	 * 削除処理 
	 * 
	 * @param data 個別情報
	 * @exception Exception 処理時に異常が発生した場合に通知。
	 */
	public abstract void delete(Object data)
		throws Exception;

	/**
	 * update処理
	 * 
	 * @param oldData 更新前の情報
	 * @param newData 更新後の情報
	 */
	public abstract void update(Object oldData, Object newData)
		throws Exception;

	/**
	 * commit処理
	 */
	public abstract void commit()
		throws Exception;

	/**
	 * rollback処理
	 */
	public abstract void rollback()
		throws Exception;

	/**
	 * 本プラグインに対して通知されているデータ数を返す。
	 * 
	 * @return データ数
	 */
	public int getSetCount()
	{
		if (property == null)
		{
			return 0;
		}
		else
		{
			// This counts every attribute passed to set, configuration values included, not only
			// data.
			return property.size();
		}
	}

	/**
	 * 本プラグインに対して通知されているデータのキー一覧を返す。
	 * @return キー一覧
	 */
	public Enumeration keys()
	{
		if (property == null)
		{
			return null;
		}
		else
		{
			// Hashtable key order is unspecified, so callers must not depend on it.
			return property.keys();
		}
	}

}
