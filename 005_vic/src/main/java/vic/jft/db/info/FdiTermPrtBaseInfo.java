/*
 * Keeps the terminal ID for protocol-specific records, stored with a null flag, and reports the
 * fixed namespace FdJFTTermTable; it adds no code-list items of its own.
 */
package vic.jft.db.info;

/**
 * プロトコル共通子クラスの親
 */
public class FdiTermPrtBaseInfo extends FdiDBInfo {
	private static final long serialVersionUID = -8994950408153446606L;

	public String termId;

	
	/**
	 * コンストラクタ
	 */
	public FdiTermPrtBaseInfo() {
		initialize();
	}
	
	/**
	 * 利用者IDを設定します
	 * @param id 利用者ID
	 */
	public void setTermId(final String id) throws OutOfRangeException {
		if (isCheck()) {
			if(id == null){
				throw new OutOfRangeException(this, "TERMID");
			}
			// Under checking the ID must be 1 to 12 characters, so an empty string throws too;
			// unchecked, any non-null value is stored.
			if(id.length() > 12 || id.length() == 0){
				throw new OutOfRangeException(this, "TERMID");
			}
		}else{
			if(id == null){
				setNull("termId", true);
				return;
			}
		}
		setNull("termId", false);
		this.termId = id;
	}

	/**
	 * 利用者IDを戻します
	 * @return 利用者ID
	 */
	public String getTermId(){
		if(isNull("termId")){
			return null;
		}
		return termId;
	}

	/**
	 * このクラスの名前空間。
	 */
	@Override
	public String getNameSpace(){
		return "FdJFTTermTable";
	}

	/**
	 * アイテムを追加します
	 */
	@Override
	public void addItems() {}
	
	/**
	 * アイテムを削除します
	 */
	@Override
	public void removeItems() {}
}
