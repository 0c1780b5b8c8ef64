/*
 * Table model that turns each TUserInfo into a two-column row: the user ID, passed through
 * TSystemUtil.convEmp, and the full or limited access label chosen by isFullAccess.
 */
package vic.jtop.monitor.user;

import java.util.Vector;

import vic.jplan.swing.AbstractInfoTableModel;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * 「ユーザ・テーブルリスト」のテーブルモデル
 */
public class TUserListTableModel extends AbstractInfoTableModel
{

	/**
	 * テーブルに行を追加します。
	 * @param data addするオブジェクトです。
	 */
	@Override
	public void addTableRecord(Object data)
	{
		// ユーザ情報にキャスト
		final TUserInfo user = (TUserInfo)data;

		// 行情報をリスト作成
		final Vector rowData = new Vector();

		// ユーザＩＤ
		rowData.addElement(TSystemUtil.convEmp(user.getUserId()));

		// アクセス情報を取得
		// フルアクセス権（設定項目全てにアクセス権あり）
		if (user.isFullAccess())
		{
			// The list shows only the kind of access, not which limited rights are granted.
			rowData.addElement(FrRes.getValue("monitor", "LBL_ACCESS_FULL"));
		}
		else  // アクセス制限ありの場合
		{
			rowData.addElement(FrRes.getValue("monitor", "LBL_ACCESS_LMTED"));
		}
		addRow(rowData);
	}
}
