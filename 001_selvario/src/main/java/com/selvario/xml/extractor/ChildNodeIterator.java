package com.selvario.xml.extractor;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;

//	直下の子の Node 列挙用 iteretor
public class ChildNodeIterator implements Iterator
{
	/**
	 * Read one node ahead, so a returned node may be detached from the tree without ending the
	 * iteration.
	 */
	private Node current;		//	次の要素

	//	親 node を指定してインスタンス化。
	public ChildNodeIterator( Node node )
	{
		// A null parent gives an empty iteration instead of throwing.
		if( node == null ) current = null;
		else current = node.getFirstChild();
	}

	//	次の node が存在する場合は true
	public boolean hasNext()
	{
		return current != null;
	}
	
	//	次の node を取得
	public Object next()
	{
		if( current == null ) throw new NoSuchElementException();
		Node node = current;
		current = current.getNextSibling();
		return node;
	}
	
	//	不正
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
