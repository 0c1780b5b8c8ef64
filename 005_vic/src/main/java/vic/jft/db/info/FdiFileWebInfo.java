/*
 * Holds one row of the web file table as two string items, EXEID and FILEPATH, on top of the
 * inherited item machinery. Each setter records nullness through setNull before storing, and each
 * getter checks isNull first, so setting null hides whatever value the field still holds. Length
 * checks run only while isCheck() is true. getFilePathAndName reads the stored path directly and
 * splits it for callers that need the directory and the name separately.
 */
package vic.jft.db.info;

/**
 * Web用ファイルテーブルの情報クラス
 */
public class FdiFileWebInfo extends FdiFilePrtBaseInfo {

	private static final long serialVersionUID = -1908619736974574967L;
	/**
	 * exeId[="EXEID"]<br>
	 */
	public String exeId;
	public static final int LEN_EXEID = 12;
	/**
	 * filePath[="FILEPATH"]<br>
	 */
	public String filePath;
	public static final int LEN_FILEPATH = 256;

	public FdiFileWebInfo() {
		super();
		initialize();
	}

	/**
	 * @param exeid EXEIDの値
	 * @throws OutOfRangeException 長さが1～12の範囲外の場合
	 */
	public void setExeId(String exeid) throws OutOfRangeException {
		if (exeid == null) {
			setNull("exeId", true);
			return;
		}
		// Length is counted in characters, not bytes: an empty string or anything over 12
		// characters throws, while "ABC" passes.
		if(isCheck() && (( exeid.length() > LEN_EXEID ) || (exeid.length() == 0) )) {
			throw new OutOfRangeException(this , "EXEID") ;
		}
		setNull("exeId" , false);
		this.exeId = exeid;
	}

	/**
	 * @return EXEIDの値。未設定ならnull
	 */
	public String getExeId(){
		if (isNull("exeId")){
			return null ;
		}
		return this.exeId;
	}

	/**
	 * @param path ファイルパス
	 * @throws OutOfRangeException Shift_JISでのバイト長が1～256の範囲外の場合
	 */
	public void setFilePath(String path) throws OutOfRangeException {
		if ( path == null)
		{
			setNull ( "filePath", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// A full-width character takes two bytes in Shift_JIS, so 128 full-width
				// characters (256 bytes) pass and 129 fail; an empty string is 0 bytes and fails.
				long lenByte = path.getBytes("SJIS").length;
				if(lenByte > 256L || lenByte < 1L ){		//上限/下限チェック
					// The catch block turns both this exception and any encoding failure into
					// OutOfRangeException.
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "FILEPATH") ;
			}
		}
		setNull ( "filePath", false ) ;
		this.filePath = path;
	}

	/**
	 * @return ファイルパス。未設定ならnull
	 */
	public String getFilePath(){
		if (isNull("filePath")){
			return null ;
		}
		return this.filePath;
	}

	/**
	 * ファイルパスを最後の"/"でディレクトリとファイル名に分割する。
	 * @return {ディレクトリ, ファイル名}
	 */
	public String[] getFilePathAndName(){
		String flDir = "" ,flNm ="" ;
		// A whitespace-only path counts as empty here, although the path itself is never trimmed.
		if( isNull("filePath") || this.filePath.trim().length() == 0){
			return new String[] {flDir , flNm} ;
		}
		// For "a/b/c.txt" the split gives {"a/b", "c.txt"}; "/x" gives {"", "x"}; "dir/" gives
		// {"dir", ""}.
		int index = this.filePath.lastIndexOf('/');
		if ( index < 0 ){	//区切りがない場合は全体をファイル名とする
			flNm = this.filePath ;
		} else {
			flDir = this.filePath.substring(0, index) ;
			flNm = this.filePath.substring(index + 1) ;
		}
		return new String[] {flDir , flNm} ;
	}

	@Override
	public String getNameSpace() {
		return "FdJFTFileWebTable";
	}

}
