/*
 * Empty serializable base type for extension message information.
 */
package vic.jft.message.info;

import java.io.Serializable;

/**
 * 無手順ヘッダー追加機能とファイル送受機能間のメッセージ情報を
 */
public class FmiExtMsgInfo implements Serializable
{
	private static final long serialVersionUID = -4690363035787555629L;

    public FmiExtMsgInfo()
	{
	}
}
