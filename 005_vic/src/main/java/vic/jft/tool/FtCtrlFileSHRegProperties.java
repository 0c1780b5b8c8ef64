package vic.jft.tool;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 制御ファイル用単発Symdef登録／HUB擬似のプロパティファイルの管理<br>
 *
 */
public class FtCtrlFileSHRegProperties extends FtPropProperties
{
	//------------ 定数の定義 -------------//

	/** Direction：集信 */
	public static final String DIRECTION_S = "S";
	/** Direction：配信 */
	public static final String DIRECTION_H = "H";
	/** DestinationType：端末指定 */
	public static final String DESTINATIONTYPE_K = "K";
	/** DestinationType：グループ指定 */
	public static final String DESTINATIONTYPE_G = "G";
	/** RecordType：サーバ内部固定長 */
	public static final String RECTYPE_SNF = "SNF";
	/** RecordType：サーバ内部可変長 */
	public static final String RECTYPE_SVH = "SVH";
	/** RecordType：サーバ外部可変長 */
	public static final String RECTYPE_SVF = "SVF";
	/** RecordType：バイナリ */
	public static final String RECTYPE_BIN = "BIN";
	/** RecordType：テキスト */
	public static final String RECTYPE_TXT = "TXT";
	/** Action：書き込み */
	public static final String ACTION_W = "W";
	/** Action：読み込み */
	public static final String ACTION_R = "R";
	/** Action：スケジュール */
	public static final String ACTION_S = "S";

	/** オプション-desttype */
	private static final String OPT_DESTTYPE = "-desttype";
	/** オプション-rectype */
	private static final String OPT_RECORDTYPE = "-rectype";
	/** オプション-user */
	private static final String OPT_USERINFO = "-user";
	/** オプション-template */
	private static final String OPT_TEMPLATE = "-template";


	//------------ 変数定義 -------------//

	/** Direction */
	private String direction = null;

	/** HaisinFileName */
	private String hFileName = null;


	//------------ コンストラクタ -------------//

	/**
	 * コンストラクタ
	 *
	 * @param	propFileName	プロパティファイル名
	 */
	public FtCtrlFileSHRegProperties(String propFileName)
	{
		super(propFileName);
	}


	//------------ インスタンスメソッド -------------//

	/**
	 * Direction取得
	 *
	 * @return	Direction
	 */
	public String getDirection()
	{
		// Kept in a field rather than the properties, because analyze removes the Direction key
		// after reading it.
		return direction;
	}


	/**
	 * Direction判定
	 *
	 * @return	Directionが集信時はtrue
	 */
	public boolean isSyusin()
	{
		return DIRECTION_S.equals(direction);
	}


	/**
	 * Direction判定
	 *
	 * @return	Directionが配信時はtrue
	 */
	public boolean isHaisin()
	{
		return DIRECTION_H.equals(direction);
	}


	/**
	 * HaisinFileName設定
	 *
	 * @param	hFileName	HaisinFileName
	 */
	public void setHFileName(String hFileName)
	{
		this.hFileName = hFileName;
	}


	/**
	 * HFileName取得
	 *
	 * @return	HaisinFileName
	 */
	public String getHFileName()
	{
		return hFileName;
	}


	/**
	 * DestinationType設定
	 *
	 * @param	value	DestinationType
	 */
	public void setDestinationType(String value)
	{
		setProperty("DestinationType", value);
	}


	/**
	 * DestinationType取得
	 *
	 * @return	DestinationType
	 */
	public String getDestinationType()
	{
		return getProperty("DestinationType");
	}


	/**
	 * DestinationId(端末ID)設定
	 *
	 * @param	index DestinationId index
	 * @param	value DestinationId
	 */
	public void setDestinationId(int index, String value)
	{
		// analyze runs after every set. It moves an unindexed "DestinationId" key to index 0
		// itself, without calling back here.
		setProperty("DestinationId" + String.valueOf(index), value);
		// DestinationType指定判定以外を解析
		analyze();
	}


	/**
	 * DestinationId(端末ID)取得
	 *
	 * @param	index DestinationId index
	 * @return	DestinationId
	 */
	public String getDestinationId(int index)
	{
		return getProperty("DestinationId" + String.valueOf(index));
	}


	/**
	 * DestinationId(端末ID)取得
	 *
	 * @return	DestinationId -(カンマ区切り)-
	 */
	public String getDestinationId()
	{
		// Joins DestinationId0, DestinationId1, ... up to the first missing or empty index.
		// Returns null when index 0 is absent. For example, Id0="A", Id1="B", Id2 missing gives
		// "A,B".
		int index = 0;
		String value = getDestinationId(index);
		if (value != null && value.length() != 0)
		{
			StringBuffer dest = new StringBuffer(value);
			while ((value = getDestinationId(++index)) != null && value.length() != 0)
			{
				dest.append(",");
				dest.append(value);
			}
			return dest.toString();
		}
		else
		{
			return null;
		}
	}


	/**
	 * 端末ＩＤ指定あり？
	 *
	 * @return 端末ＩＤ指定あり：true／なし：false
	 */
	public boolean isDestinationIdExist()
	{
		 // Only index 0 is checked; higher indexes without index 0 count as no terminal IDs.
		 return (convEmp(getDestinationId(0)).length() > 0);
	}


	/**
	 * DestinationGId(グループID)設定
	 *
	 * @param	index DestinationGId index
	 * @param	value DestinationGId
	 */
	public void setDestinationGId(int index, String value)
	{
		setProperty("DestinationGId" + String.valueOf(index), value);
		// DestinationType指定判定以外を解析
		analyze();
	}


	/**
	 * DestinationGId(グループID)取得
	 *
	 * @param	index DestinationGId index
	 * @return	DestinationGId
	 */
	public String getDestinationGId(int index)
	{
		return getProperty("DestinationGId" + String.valueOf(index));
	}


	/**
	 * DestinationGId(グループID)取得
	 *
	 * @return	DestinationGId -(カンマ区切り)-
	 */
	public String getDestinationGId()
	{
		int index = 0;
		String value = getDestinationGId(index);
		if (value != null && value.length() != 0)
		{
			StringBuffer dest = new StringBuffer(value);
			while ((value = getDestinationGId(++index)) != null && value.length() != 0)
			{
				dest.append(",");
				dest.append(value);
			}
			return dest.toString();
		}
		else
		{
			return null;
		}
	}


	/**
	 * ﾃﾞｽﾃｨﾈｰｼｮﾝグループＩＤ指定あり？
	 *
	 * @return ﾃﾞｽﾃｨﾈｰｼｮﾝグループＩＤ指定あり：true／なし：false
	 */
	public boolean isDestinationGIdExist()
	{
		 return (convEmp(getDestinationGId(0)).length() > 0);
	}


	/**
	 * FileId設定
	 *
	 * @param	value	FileId
	 */
	public void setFileId(String value)
	{
		setProperty("FileId", value);
	}


	/**
	 * FileId取得
	 *
	 * @return	FileId
	 */
	public String getFileId()
	{
		return getProperty("FileId");
	}


	/**
	 *  RecordType設定
	 *
	 * @param value RecordType
	 */
	public void setRecordType(String value)
	{
		setProperty("RecordType", value);
	}


	/**
	 *  RecordType取得
	 *
	 * @return RecordType
	 */
	public String getRecordType()
	{
		return getProperty("RecordType");
	}


	/**
	 * Action設定
	 *
	 * @param value Action
	 */
	public void setAction(String value)
	{
		setProperty("Action", value);
	}


	/**
	 * Action取得
	 *
	 * @return Action
	 */
	public String getAction()
	{
		return getProperty("Action");
	}


	/**
	 * Time設定
	 *
	 * @param value Time
	 */
	public void setTime(String value)
	{
		setProperty("Time", value);
	}


	/**
	 * Time取得
	 *
	 * @return Time
	 */
	public String getTime()
	{
		return getProperty("Time");
	}


	/**
	 * UserInfo設定
	 *
	 * @param value UserInfo
	 */
	public void setUserInfo(String value)
	{
		setProperty("UserInfo", value);
	}


	/**
	 * UserInfo取得
	 *
	 * @return UserInfo
	 */
	public String getUserInfo()
	{
		return getProperty("UserInfo");
	}


	/**
	 * コマンド引数情報の取得
	 *
	 * @param destinationType DestinationType
	 * @return コマンド引数
	 */
	public String[] getParameters(String destinationType)
	{
		// Positional values come first (file name if set, destinations, FileId), followed by
		// options. For example: no file name, type K, ids "A,B", FileId "F1", Action "W" gives
		// {"A,B","F1","-desttype","K","-W"}.
		Vector param = new Vector();
		// 配信ファイル名
		if (hFileName != null)
		{
			param.addElement(hFileName);
		}

		// 端末ID/グループID
		String destType = null;
		// For G with no group IDs, neither IDs nor -desttype are added. Any other type, null
		// included, is treated as K and always adds the terminal list, even an empty one.
		if (FtCtrlFileSHRegProperties.DESTINATIONTYPE_G.equals(destinationType))
		{
			String value = convEmp(getDestinationGId());
			if (value.length() > 0)
			{
				param.addElement(value);
				destType = DESTINATIONTYPE_G;
			}
		}
		else
		{
			param.addElement(convEmp(getDestinationId()));
			destType = DESTINATIONTYPE_K;
		}

		// ファイルID
		param.addElement(convEmp(getFileId()));

		// 宛先タイプ
		if (destType != null)
		{
			param.addElement(OPT_DESTTYPE);
			param.addElement(destType);
		}

		// レコードタイプ
		String value = convEmp(getRecordType());
		if (value.length() > 0)
		{
			param.addElement(OPT_RECORDTYPE);
			param.addElement(value);
		}

		// W/S/R
		value = convEmp(getAction());
		if (value.length() > 0)
		{
			// The Action value becomes an option such as "-W". Only for "S" is Time appended after
			// it, even when Time is empty.
			param.addElement("-" + value);
			if (value.equals(FtCtrlFileSHRegProperties.ACTION_S))
			{
				// 放送実行時間
				param.addElement(convEmp(getTime()));
			}
		}

		// ユーザ情報
		value = convEmp(getUserInfo());
		if (value.length() > 0)
		{
			param.addElement(OPT_USERINFO);
			param.addElement(value);
		}

		int paramCnt = param.size();
		String[] args = new String[paramCnt];
		for (int paramIdx = 0; paramIdx < paramCnt; paramIdx++)
		{
			args[paramIdx] = (String)param.elementAt(paramIdx);
		}
		return args;

	}


	/**
	 * Property解析
	 */
	private void analyze()
	{
		// Moves Direction into its field and moves the unindexed DestinationId/DestinationGId keys
		// to index 0, removing the originals. Because the keys are removed, repeated calls leave
		// the direction and type as set.
		String key;
		String value;

		// Direction
		key = "Direction";
		value = getProperty(key);
		if (value != null && value.length() > 0)
		{
			direction = value;
			removeProperty(key);
		}

		// DestinationType
		String termId = null;
		String grpId = null;
		key = "DestinationId";
		value = getProperty(key);
		if (value != null && value.length() > 0)
		{
			removeProperty(key);
			setProperty("DestinationId0", value);
			termId = value;
		}
		key = "DestinationGId";
		value = getProperty(key);
		if (value != null && value.length() > 0)
		{
			removeProperty(key);
			setDestinationGId(0, value);
			grpId = value;
		}
		// Group IDs take precedence over terminal IDs. If neither unindexed key was present in
		// this pass, DestinationType is left unchanged.
		if (grpId != null)
		{
			setDestinationType(DESTINATIONTYPE_G);
		}
		else if (termId != null)
		{
			setDestinationType(DESTINATIONTYPE_K);
		}
	}


	/**
	 * 自身の文字列表現を返す
	 *
	 * @return	文字列
	 */
	@Override
	public String toString()
	{
		// Direction is printed on its own because analyze has already removed it from the
		// properties.
		StringBuffer toStr = new StringBuffer();
		toStr.append("PropFileName=");
		toStr.append(getPropFileName());
		toStr.append(", Properties=[");
		toStr.append("Direction=");
		toStr.append(direction);
		for (Enumeration keys = keys(); keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			toStr.append(",");
			toStr.append(" ");
			toStr.append(key);
			toStr.append("=");
			toStr.append(getProperty(key));
		}
		toStr.append("]");
		return toStr.toString();
	}


	/**
	 * プロパティを読み込む
	 *
	 * @exception	Exception	読み込み異常発生時
	 */
	@Override
	public void load() throws Exception
	{
		// プロパティ読み込み
		super.load();
		// 検索用
		analyze();
	}
}
