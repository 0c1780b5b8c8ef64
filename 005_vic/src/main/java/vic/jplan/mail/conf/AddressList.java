/*
 * Reads e-mail addresses from the child elements of one DOM node, choosing the children by tag
 * name such as to, cc, bcc, envelope-from or reply-to. Each named getter forwards to
 * getAddressList or getAddressArray. getAddressList wraps every matching child in a MailAddress.
 * getAddressArray does the same but keeps only entries with a non-null address. The one
 * NodeChooser is pointed at the node again at the start of every lookup.
 */
package vic.jplan.mail.conf;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.mail.Address;

import org.w3c.dom.Node;

import vic.jplan.mail.MailAddress;
import vic.jplan.xml.NodeChooser;

public class AddressList {

	private Node node = null;
	private NodeChooser chooser = new NodeChooser(null);

	public AddressList(Node node) {
		this.node = node;
	}
	
	public List getToList() {
		return getAddressList("to");
	}

	public List getCCList() {
		return getAddressList("cc");
	}

	public List getBccList() {
		return getAddressList("bcc");
	}

	public List getEnvelopeFromList() {
		return getAddressList("envelope-from");
	}

	public List getEnvelopeToList() {
		return getAddressList("envelope-to");
	}

	public List getReplyToList() {
		return getAddressList("reply-to");
	}

	public List getSenderList() {
		return getAddressList("sender");
	}

	public List getAddressList(String tagname) {
		Vector list = new Vector();
		// A null node, or a lookup that finds no children, yields an empty list rather than null.
		if (node == null) return list;
		chooser.setNode(node);
		Vector v = chooser.getChildNodes(tagname);
		if (v == null) return list;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			Node nd = (Node)e.nextElement();
			list.add(new MailAddress(nd));
		}
		return list;
	}

	public Address[] getToArray() {
		return getAddressArray("to");
	}

	public Address[] getCCArray() {
		return getAddressArray("cc");
	}

	public Address[] getBccArray() {
		return getAddressArray("bcc");
	}

	public Address[] getEnvelopeFromArray() {
		return getAddressArray("envelope-from");
	}

	public Address[] getEnvelopeToArray() {
		return getAddressArray("envelope-to");
	}
	
	public Address[] getReplyToArray() {
		return getAddressArray("reply-to");
	}
	
	public Address[] getSenderArray() {
		return getAddressArray("sender");
	}

	public Address[] getAddressArray(String tagname) {
		if (node == null) return new Address[0];
		chooser.setNode(node);
		Vector v = chooser.getChildNodes(tagname);
		if (v == null) return new Address[0];
		// The array is sized for every match and then trimmed; e.g. three to elements where one
		// has no address give a working array of three and a returned array of two.
		Address[] wlist = new Address[v.size()];
		int count = 0;
		for (int i = 0; i < v.size(); i++) {
			Node nd = (Node)v.elementAt(i);
			MailAddress ma = new MailAddress(nd);
			if (ma.getAddress() != null) {
				wlist[count] = ma;
				count++;
			}
		}
		Address[] list = new Address[count];
		System.arraycopy(wlist, 0, list, 0, count);
		return list;
	}
}
