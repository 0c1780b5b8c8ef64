package com.selvario.xml.extractor;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;

//	すべての配下の子 node 列挙用 iteretor
public class DescendantNodeIterator implements Iterator
{
	/**
	 * Compared by identity when climbing back up, so iteration never leaves this subtree; the root
	 * itself is never returned.
	 */
	private final Node root;	//	この node より上は巡回しない。
	private	Node current;	//	次の要素

	//	root node を指定してインスタンス化。
	public DescendantNodeIterator( Node node )
	{
		root = node;
		if( root == null ) current = null;
		else current = root.getFirstChild();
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
		// Pre-order: children come before the next sibling. For a root with children A (holding
		// a1) and B, the order is A, a1, B.
		if( current.hasChildNodes() )
		{
			current = current.getFirstChild();
			return node;
		}
		Node last = current;
		// With no next sibling, climb to the parent and try its sibling, repeating until one
		// exists or the root is reached.
		while( ( current = current.getNextSibling() ) == null )
		{
			current = last.getParentNode();
			//	もとが root の直下だった場合 → 上に戻らない
			//	※root より上にはいかない
			if( root == current )
			{
				// Back at the root means the subtree is exhausted.
				current = null;
				return node;
			}
			last = current;
		}
		return node;
	}
	
	//	不正
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
