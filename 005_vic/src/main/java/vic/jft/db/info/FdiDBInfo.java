package vic.jft.db.info;

import vic.jft.resource.InvalidResourceException;
import vic.jft.util.FuResource;
import vic.jplan.db.DBMapClass;

/**
 * Vienus Controlの中で使用する基本クラスです。
 */
public abstract class FdiDBInfo extends DBMapClass {

	private static final long serialVersionUID = -3209171066550294674L;

	/**
	 * 入力値チェックを行うか指定します。
	 */
	private boolean doCheck = false;

	/**
	 * 項目に表示用の文字列を追加する
	 */
	public abstract void addItems();

	/**
	 * ＤＢ情報を破棄する。
	 */
	public abstract void removeItems();

	/**
	 * 名前空間を返します。
	 */
	public abstract String getNameSpace();

	/**
	 * 入力値チェックを行うか返します。
	 */
	protected boolean isCheck() {
		// Off by default; setters skip validation while false.
		return doCheck;
	}

	/**
	 * Parses decimal text for a byte column. With checking on, a value outside the byte range is
	 * refused under the column's item name instead of being narrowed into another value.
	 */
	protected byte parseByte(String text, String item) {
		int value = Integer.parseInt(text);
		if (isCheck() && value != (byte) value) {
			throw new OutOfRangeException(this, item);
		}
		return (byte) value;
	}

	/**
	 * 入力値チェックをＯＮにします。
	 */
	public void onCheck() {
		// Set the flag and build the item lists together; subclass setters that check codes read
		// those lists while the flag is on.
		doCheck = true;
		addItems();
	}

	/**
	 * 入力値チェックをＯＦＦにします。
	 */
	public void offCheck() {
		doCheck = false;
		removeItems();
	}

	/**
	 * 入力値チェックを指定します。
	 */
	public void setDoCheck(boolean aDoCheck) {
		// Changes the flag only, without building or clearing the item lists.
		doCheck = aDoCheck;
	}

	/**
	 * 文字列に対応する定数を返します。
	 */
	protected static String getConstantValue(String cls, String name)
		throws InvalidResourceException
	{
		FuResource res = null;

		// InvalidResourceException passes through unchanged; other failures are wrapped with the
		// class and key.
		try {
			res = FuResource.getInstance(cls, null, "vic.jft.db.info.FdiInfoItemResource");
		} catch (InvalidResourceException e) {
			throw e;
		} catch (Exception e) {
			throw new InvalidResourceException(cls, name, e);
		}

		return res.getValue(name);
	}

	private final int RELATIVE_PATH = 0;
	private final int UNIX = 1;
	private final int WINDOWS = 2;

	/**
	 * パスに使用禁則文字が入っていないことをチェックします。
	 *
	 * @param	dirptn	チェック対象文字列
	 * @return	false :	禁則文字あり
	 */
	protected boolean chkPathChar(String dirptn) {
		if (dirptn == null)	return(false);

		String	chkChr = ":*?\"<>|";
		int		osFlg = RELATIVE_PATH;
		int		i;

		// OS名を判断する。
		if (dirptn.length() > 0 && dirptn.charAt(0) == '/') {		// Unix Check
			if ( dirptn.length()	< 1 )		return(false);
			osFlg = UNIX;
		}
		else if (dirptn.length() > 2 && dirptn.charAt(1) == ':' && dirptn.charAt(2) == '/') {	// Windows Check
			if ( dirptn.length()	< 2 )		return(false);
			osFlg = WINDOWS;
		}

		// 登録文字チェック
		for (i = 0; i < dirptn.length(); i++) {
			// Position 0 of a Unix path, and positions 1 and 2 of a Windows "X:/" path, must be
			// '/' and ':'. Anywhere else, any of :*?"<>| rejects the path. "C:/a" passes; "a:b"
			// fails.
			if( ( ( i == 0 ) && osFlg == UNIX ) || ( (i == 2) && ( osFlg == WINDOWS ) ) ){
				if ( dirptn.charAt(i) != '/' ) return(false);
			}else if( (i == 1) && osFlg == WINDOWS ){
					if ( dirptn.charAt(i) != ':' ) return(false);
			}else if(chkChr.indexOf(dirptn.charAt(i)) != -1)	return(false);
		}
		return(true);
	}

	/*
	* パスが絶対パス（Windows）であることをチェックします。
	*
	* @param	dirptn	ディレクトリのパターン。
	* @return		true : Windows Path
	*/
	protected boolean chkWinAbsPath(String dirptn) {
		if ((dirptn == null) || (dirptn.length() < 3))
		return(false);
		if (dirptn.charAt(1) != ':')
		return(false);
		if (dirptn.charAt(2) != '/')
		return(false);
		return(true);
	}

	/*
	* パスが絶対パス（Unix）であることをチェックします。
	*
	* @param	dirptn	ディレクトリのパターン。
	* @return		true : Unix Path
	*/
	protected boolean chkUnxAbsPath(String dirptn) {
		if ((dirptn == null) || (dirptn.length() < 1))
		return(false);
		if (!dirptn.startsWith("/"))
		return(false);
		return(true);
	}

	/*
	* ファイルパスの最後のスラッシュを排除します。
	* ただしルートの場合は排除しません。
	*
	* @param	dirptn	ディレクトリのパターン。
	* @return		処理後のパス。
	*/
	protected String ersEndsPath(String dirptn) {
		//　ファイルパスの最後にスラッシュがある場合
		if ((dirptn != null) && (dirptn.endsWith("/"))) {
			//　ルートでない場合
			if((!dirptn.endsWith(":/")) && (dirptn.length() > 1)) {
				//　スラッシュを排除
				dirptn = dirptn.substring(0,dirptn.length() - 1);
			}
		}
		// "/a/" becomes "/a"; "/" and "C:/" stay as they are, and null returns null.
		return (dirptn);
	}

}
