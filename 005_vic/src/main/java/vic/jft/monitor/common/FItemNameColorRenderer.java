/*
 * Table cell renderer that paints cells with a fixed background colour, or with the table header's
 * background when none is set, and leaves text rendering to DefaultTableCellRenderer. The colour
 * can be given to the constructor or changed later with the setter, and it applies from the next
 * time a cell is rendered. With no colour set, the table must have a header, since the background
 * is read from table.getTableHeader().
 */
package vic.jft.monitor.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/***************************************************************************/
/** 項目色指定レンダラー.<br>
* JTableの特定列に対して所定の色を指定して文字列を表示する
*/
/***************************************************************************/


public class FItemNameColorRenderer extends DefaultTableCellRenderer
{

/* メンバ変数 *******************************************************************/

	/** 背景色 */
	private Color backGroundColor = null;


/* コンストラクタ **************************************************************/

public FItemNameColorRenderer()
{
	// Passes null, so cells take the header's background.
	this(null);
}

public FItemNameColorRenderer(Color backColor)
{
	super();

	setBackGroundColor(backColor);
}

/* メソッド（public）**********************************************************/

	/*******************************************************************/
	/* 背景色をセットする。                                            */
	/*******************************************************************/
	/**
	* 背景色をセットする。
	* @param backColor 背景色
	*/
	public void setBackGroundColor(Color backColor)
	{
		// Null is allowed and means the header background is used.
		backGroundColor = backColor;
	}

	/*******************************************************************/
	/* 背景色を取得する。                                              */
	/*******************************************************************/
	/**
	* 背景色を取得する。
	* @return 背景色
	*/
	public Color getBackGroundColor()
	{
		return backGroundColor;
	}

	/*******************************************************************/
	/* コンポーネントを取得する。                                      */
	/*******************************************************************/
	/**
	* コンポーネントを取得する。
	* @param table 対象表
	* @param value 表示する値
	* @param isSelected 選択状態か否か
	* @param hasFocus フォーカスを持っているか否か
	* @param row 何行か
	* @param column 何列か
	* @return このレンダラー（JLabel）
	*/
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// 背景色指定（未指定時はヘッダの背景色）
		super.setBackground(backGroundColor == null ? table.getTableHeader().getBackground() : backGroundColor);

		// 文字列を設定する。
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Returns the renderer itself. The background is set through
		// DefaultTableCellRenderer.setBackground before the superclass call, so it becomes the
		// unselected colour. When isSelected is true, the superclass uses the table's selection
		// background instead.
		return this;
	}
}
