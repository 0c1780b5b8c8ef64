/*
 * Carries a name maintenance message with one name record, a kind, and an ID that is checked when
 * set. It logs the message by kind and ID.
 */
package vic.jft.message;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/*************************************************************
			FmNameMainteMsg
			 NameMainteMain servlet <--> 共通メンテPG間でやり取りするメッセージ定義
*************************************************************/
public class FmNameMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = -8025542276329009696L;

	private FdiNameInfo nameInfo;						// 業務コード情報

	private String nameKbn = null;				// ４２ステップ区分
	private String id = null;					// ステップ

	public void setNameInfo(FdiNameInfo ni) {
		this.nameInfo = ni;
	}
	public FdiNameInfo getNameInfo() {
		return this.nameInfo;
	}

	public void setNameKbn(String status) {
		this.nameKbn = status;
	}
	public String getNameKbn() {
		return this.nameKbn;
	}

	public void setId(String id) throws OutOfRangeException {
		if (id == null) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTNameTable", "ID"));
		}
		// IDs of 1 to 12 characters are stored. Null, empty or longer IDs throw
		// OutOfRangeException with text from FdJFTNameTable.
		if ((id.length () > 12) || (id.length () <= 0)) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTNameTable", "ID"));
		} else {
			this.id = id;
		}
	}

	public String getId() {
		return this.id;
	}

	@Override
	public String getMainteName() {
		return "NAME_MAINTE";
	}

	@Override
	public String toString() {
		String s = (FrRes.getValue ("message.LocalStrings", getMainteName ()) + " KEY="); //$NON-NLS-1$ //$NON-NLS-2$
		String command = getCommand();						/* コマンドを取得			*/
		// A null command returns the bare label and REFER returns null. Other commands read the
		// kind and ID from nameInfo, not from the nameKbn and id fields, so nameInfo must be set;
		// the result looks like "label KEY=A/001".
		if (command != null)
		{
			if (command.equals("REFER")) {							// REFER
				return null;
			} else {
				return s + this.nameInfo.getNameKbn ()+ "/" + this.nameInfo.getId (); //$NON-NLS-1$
			}
		} else {
			return s;
		}
	}

}
