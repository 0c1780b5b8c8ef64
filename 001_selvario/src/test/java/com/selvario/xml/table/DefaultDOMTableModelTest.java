package com.selvario.xml.table;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

public class DefaultDOMTableModelTest {

	/** A table that already shows the model gets the added column and loses the removed one. */
	@Test
	public void tableShowsTheColumnsAddedAndRemoved() {
		DefaultDOMTableModel model = new DefaultDOMTableModel();
		model.addColumn(new AttributeColumn(null, "id", "ID"));
		JTable table = new JTable(model);
		model.addColumn(new NodeColumn("memo", "Memo"));
		assertEquals(2, table.getColumnCount());
		assertEquals("Memo", table.getColumnName(1));
		model.removeColumn(0);
		assertEquals(1, table.getColumnCount());
		assertEquals("Memo", table.getColumnName(0));
	}
}
