/*
 * Static helpers for JComboBox instances whose items are FdiInfoItem objects, matched by string
 * code, byte code or message. Every search stops at the first match, and the String-based lookups
 * after makeItemList return early when given null. makeItemList builds localized items, which the
 * other helpers can then add, insert, select or remove.
 */
package vic.jft.monitor.util;

import java.util.Vector;

import javax.swing.JComboBox;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.resource.FrRes;

public class FCB
{
	private FCB() {}

	/**
	 * The output has the same length and order as valkey; each item keeps its code, and its
	 * message key is replaced by fr's lookup of that key.
	 */
	public static FdiInfoItem[] makeItemList(FrRes fr, FdiInfoItem[] valkey) {
		Vector v = new Vector();
		for(int i=0; i<valkey.length ;i++)
			v.add(new FdiInfoItem(valkey[i].getStringCode(), fr.getValue(valkey[i].getMessage())));
		return (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
	}
	/**
	 * 指定のアイテムをコンボボックスに追加します。
	 * @param cb コンボボックス
	 * @param valstr アイテム
	 * @param value 追加するアイテムのコード
	 */
	public static void addCBItem(JComboBox cb, FdiInfoItem[] valstr, String value) {
		// Only the first array entry whose code equals value is added, and no match adds nothing.
		// value must not be null, because equals is called on it.
		for(int i=0; i<valstr.length; i++) {
			if(value.equals(valstr[i].getStringCode())) {
				cb.addItem(valstr[i]);
				break;
			}
		}
	}

	/**
	 * Works like addCBItem, but puts the match at index through insertItemAt.
	 */
	public static void insertCBItem(JComboBox cb, FdiInfoItem[] valstr, String value, int index) {
		for(int i=0;i<valstr.length;i++) {
			if(value.equals(valstr[i].getStringCode())) {
				cb.insertItemAt(valstr[i], index);
				break;  
			}
		}
	}

	/**
	 * A selection must exist, because a null selected item would be cast and then dereferenced.
	 */
	public static String getSelectedCBValue(JComboBox cb) {
		return(((FdiInfoItem)cb.getSelectedItem()).getStringCode());
	}

	public static byte getSelectedCBByte(JComboBox cb) {
		return(((FdiInfoItem)cb.getSelectedItem()).getByteCode());
	}

	/**
	 * Returns true only when no item has the given code; a null value counts as present and
	 * returns false.
	 */
	public static boolean withoutCBValue(JComboBox cb, String value) {
		if(value == null)
			return(false);
		int count = cb.getItemCount();
		for(int i=0; i < count;i++) {
			FdiInfoItem fii = (FdiInfoItem)cb.getItemAt(i);
			if(value.equals(fii.getStringCode()))
				return(false);
		}
		return(true);
	}

	public static void setSelectedCBItem(JComboBox cb, String value) {
		if(value == null)
			return;
		int count = cb.getItemCount();
		for(int i=0; i < count;i++) {
			FdiInfoItem fii = (FdiInfoItem)cb.getItemAt(i);
			if(value.equals(fii.getStringCode())) {
				cb.setSelectedItem(fii);
				break;
			}
		}
	}

	/**
	 * A byte cannot be null, so this overload has no null guard.
	 */
	public static void setSelectedCBItem(JComboBox cb, byte value) {
		int count = cb.getItemCount();
		for(int i=0; i < count;i++) {
			FdiInfoItem fii = (FdiInfoItem)cb.getItemAt(i);
			if(value == fii.getByteCode()) {
				cb.setSelectedItem(fii);
				break;
			}
		}
	}

	public static void removeCBItem(JComboBox cb, String value) {
		if(value == null)
			return;
		int count = cb.getItemCount();
		for(int i=0; i < count;i++) {
			FdiInfoItem fii = (FdiInfoItem)cb.getItemAt(i);
			if(value.equals(fii.getStringCode())) {
				// The loop stops right after removing, since the list shifts and count no longer
				// holds.
				cb.removeItem(fii);
				break;
			}
		}
	}

	/**
	 * Matches the item's message text, which after makeItemList is the localized string rather
	 * than the resource key.
	 */
	public static void setSelectedCBItemByMsg(JComboBox cb, String msg) {
		if(msg == null)
			return;
		int count = cb.getItemCount();
		for(int i=0; i < count;i++) {
			FdiInfoItem fii = (FdiInfoItem)cb.getItemAt(i);
			if(msg.equals(fii.getMessage())) {
				cb.setSelectedItem(fii);
				break;
			}
		}
	}

}
