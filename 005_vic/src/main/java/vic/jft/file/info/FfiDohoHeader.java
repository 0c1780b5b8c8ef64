package vic.jft.file.info;

import vic.jft.file.WrongFormatException;

/**
 * 同報レコードクラス
 *
 *
 *
 * 同報レコードを定義します(`M')。<BR>
 * 同報情報 64 バイト<BR> ・・・先方毎に同報がある場合
 * 
 */
public class FfiDohoHeader extends FfiDohoRecord {

	/**
	 * インスタンスを作成します。 <BR>
	 * ・一時的にバイト列を生成 <BR>
	 * ・同報ヘッダをセット <BR>
	 */
	public FfiDohoHeader() throws WrongFormatException {
		super();
		setRecKubun("M");
	}

	/**
	 * バイト列よりインスタンスを作成します。 <BR>
	 * ・同報ヘッダにセット <BR>
	 */
	public FfiDohoHeader(byte[] record) throws WrongFormatException {
		super(record);

        // Length, count and IDs are already checked by the base constructor; only the M kind byte
        // is checked here.
        if (!getRecKubun().equals("M"))
        {
            throw new WrongFormatException("Record kubun is not M.");
        }
	}
}
