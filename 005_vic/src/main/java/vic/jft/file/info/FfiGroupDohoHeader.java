package vic.jft.file.info;

import vic.jft.file.WrongFormatException;

/**
 * グループ同報レコードクラス
 *
 *
 *
 * グループ同報レコードを定義します(`G')。<BR>
 * 同報情報 64 バイト<BR> ・・・先方毎に同報がある場合
 * 
 */
public class FfiGroupDohoHeader extends FfiDohoRecord {

	/**
	 * インスタンスを作成します。 <BR>
	 * ・一時的にバイト列を生成 <BR>
	 * ・グループ同報ヘッダをセット <BR>
	 */
	public FfiGroupDohoHeader() throws WrongFormatException {
		super();
		setRecKubun("G");
	}

	/**
	 * バイト列よりインスタンスを作成します。 <BR>
	 * ・グループ同報ヘッダにセット <BR>
	 */
	public FfiGroupDohoHeader(byte[] record) throws WrongFormatException {
		super(record);

        // Length, count and IDs are already checked by the base constructor; only the G kind byte
        // is checked here.
        if (!getRecKubun().equals("G"))
        {
            throw new WrongFormatException("Record kubun is not G.");
        }
	}
}
