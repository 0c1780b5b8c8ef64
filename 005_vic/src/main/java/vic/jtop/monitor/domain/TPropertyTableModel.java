/*
 * Table model for one group of AOMProperty entries, with name, value and comment columns.
 * addTableRecord skips hidden properties and stores each shown property in viewInformation at the
 * same index as its row. updateViewInformation relies on that alignment to write edited cells
 * back. updateInformation applies each row's value according to the property type and throws
 * TPropertyValueException for text that cannot be parsed or a value the property refuses. Cells
 * are not editable through isCellEditable; isVariableness and getPropertyType give per-row
 * editability and type by row index.
 */
package vic.jtop.monitor.domain;

import java.util.Vector;

import vic.jplan.swing.AbstractInfoTableModel;
import vic.jplan.sys.AOMProperty;
import vic.jtop.resource.FrRes;

/**
 * ドメインのプロパティ情報を扱うテーブルモデルです。<br>
 */
public class TPropertyTableModel extends AbstractInfoTableModel {
	/**
	 * Shown properties only, index-aligned with the table rows; hidden ones never enter it.
	 */
	private Vector viewInformation = new Vector();

	/**
	 * コンストラクタです。<br>
	 */
	TPropertyTableModel() {
		String[] COLS_PROPERTY = {FrRes.getValue("monitor", "COL_PORPNAME"), FrRes.getValue("monitor", "COL_PROPVAL"), FrRes.getValue("monitor", "COL_COMMENT")};
		setHeader(COLS_PROPERTY);
	}

	/**
	 * 行を追加します。<br>
	 * 
	 * @param rec プロパティ(AOMProperty)情報
	 */
	public void addTableRecord(Object rec) {
		AOMProperty property = (AOMProperty)rec;
		// A hidden property gets neither a row nor a viewInformation entry, so both stay the same
		// length.
		if (!property.isHidden()) {
			Vector v = new Vector();
			v.addElement(property.getPropertyName());
			v.addElement(getValue(property));
			v.addElement(property.getComment());
			addRow(v);
			viewInformation.addElement(property);
		}
	}

	/**
	 * プロパティ値を返します。<br>
	 * 
	 * @param property プロパティ(AOMProperty)情報
	 * @return プロパティ値
	 */
	private Object getValue(AOMProperty property) {
		// Converts the stored value to Boolean, Integer or String according to the type; for any
		// other type, or if a getter throws, the cell gets null and the exception is only printed.
		Object value = null;
		try {
			if (property.getType() == AOMProperty.Boolean) value = Boolean.valueOf(property.getBooleanValue());
			else if (property.getType() == AOMProperty.Number) value = Integer.valueOf(property.getIntValue());
			else if (property.getType() == AOMProperty.String) value = property.getStringValue();
		}
		catch (Exception e) {
			System.out.println("Class:TPropertyTableModel Method:getValue Exception:" + e);
		}
		return value;
	}

	/**
	 * セルの編集可否を返します。<br>
	 * 
	 * @param row 行番号
	 * @param column 列番号
	 */
	public boolean isCellEditable(int row, int column) {
		// Always false, so the standard table cell editing stays off; isVariableness reports which
		// rows may be changed.
		return false;
	}

	/**
	 * 編集可能なプロパティであるかどうかを返します。<br>
	 * 
	 * @param row 行番号
	 * @return true:編集可能なプロパティです。
	 */
	public boolean isVariableness(int row) {
		AOMProperty property = (AOMProperty)viewInformation.elementAt(row);
		return property.canUpdate();
	}

	/**
	 * 可視形式のデータ情報を返します。<br>
	 * 
	 * @return Vector(AOMProperty)
	 */
	public Vector getViewInformation() {
		return viewInformation;
	}

	/**
	 * 変更されたプロパティ情報を vector に保持します。<br>
	 * 
	 * @exception TPropertyValueException プロパティ値が不正な場合に発生します。
	 */
	public void updateInformation() throws TPropertyValueException {
		// View properties are updated first, so a bad row throws before the loop below runs.
		updateViewInformation();
		AOMProperty orgProp = null;
		AOMProperty newProp = null;
		for (int i=0; i<getInformation().size(); i++) {
			orgProp = (AOMProperty)getInformation().elementAt(i);
			newProp = getViewInformation(orgProp.getPropertyName());
			if (newProp != null) orgProp = newProp;
		}
	}

	/**
	 * 可視形式のデータ情報内プロパティを更新します。<br>
	 * 
	 * @exception TPropertyValueException プロパティ値が不正な場合に発生します。
	 */
	private void updateViewInformation() throws TPropertyValueException {
		Vector newProp = null;
		AOMProperty orgProp = null;
		// Row i of the data vector is applied to viewInformation element i; addTableRecord keeps
		// the two aligned by adding to both together.
		for (int i=0; i<getDataVector().size(); i++) {
			newProp = getDataVector().elementAt(i);
			orgProp = (AOMProperty)viewInformation.elementAt(i);
			updateProperty(orgProp, newProp);
		}
	}

	/**
	 * 可視形式のデータ情報からプロパティ名で検索します。<br>
	 * 
	 * @return プロパティ(AOMProperty)情報
	 */
	private AOMProperty getViewInformation(String name) {
		AOMProperty prop = null;
		// Matches by exact property name; the first match found is returned.
		for (int i=0; i<viewInformation.size(); i++) {
			prop = (AOMProperty)viewInformation.elementAt(i);
			if (name.equals(prop.getPropertyName())) {
				return prop;
			}
		}
		return prop;
	}

	/**
	 * プロパティを更新します。<br>
	 * 
	 * @param property プロパティ(AOMProperty)情報
	 * @param data 更新後データ列
	 * @exception TPropertyValueException プロパティ値が不正な場合に発生します。
	 */
	protected void updateProperty(AOMProperty property, Vector data) throws TPropertyValueException {
		final String TRUE = "true";
		final String FALSE = "false";
		int type = property.getType();
		// Columns follow the header order: name, value, comment.
		String name = (String)data.elementAt(0);
		Object value = data.elementAt(1);
		String comment = (String)data.elementAt(2);
		// Stays -1 when no branch applies, for example a null value for a non-String property, and
		// that case then throws at the final check.
		int rtn = -1;
		if (value instanceof String) {
			if (type == AOMProperty.Number) {
				try {
					// Text "12" applies the int 12; "12a" fails to parse and throws with the raw
					// text.
					rtn = property.setProperty(Integer.parseInt((String)value));
					if (rtn != 0) throw new TPropertyValueException(property, Integer.valueOf((String)value));
				}
				catch (NumberFormatException e) {
					throw new TPropertyValueException(property, value);
				}
			}
			else if (type == AOMProperty.Boolean) {
				// Compared in lower case, so "TRUE" and "False" are accepted while "yes" throws.
				if (((String)value).toLowerCase().equals(TRUE)) rtn = property.setProperty(true);
				else if (((String)value).toLowerCase().equals(FALSE)) rtn = property.setProperty(false);
				else throw new TPropertyValueException(property, value);
			}
			else if (type == AOMProperty.String) {
				rtn = property.setProperty((String)value);
			}
		}
		else if (value instanceof Boolean) rtn = property.setProperty(((Boolean)value).booleanValue());
		else if (value instanceof Integer) rtn = property.setProperty(((Integer)value).intValue());
		else if (value == null && type == AOMProperty.String) {
			rtn = property.setProperty((String)value);
		}
		if (rtn != 0) throw new TPropertyValueException(property, value);
		// The comment is written only after the value has been accepted.
		property.setComment(comment);
	}

	/**
	 * プロパティタイプを返します。<br>
	 * 
	 * @param row 行番号
	 */
	public int getPropertyType(int row) {
		return ((AOMProperty)viewInformation.elementAt(row)).getType();
	}
}
