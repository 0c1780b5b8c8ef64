/*
 * Tests an element by what lies beneath it. canExtract succeeds when at least one descendant
 * element passes every added extractor. With an element name, the candidates come from
 * getElementsByTagName on that name; without one, DescendantNodeIterator walks the whole subtree.
 * canExtractChild applies the extractors as an AND to each candidate, and the outer loop stops at
 * the first candidate that passes, giving an OR across descendants.
 */
package com.selvario.xml.extractor;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//カレントノードの配下にあるノードを調べる Extractor。
public class ChildNodeExtractor implements Extractor
{
	private String	elementName_;
	/**
	 * Null until addExtractor is first called. While it is null, any candidate descendant is
	 * enough for a match.
	 */
	private ArrayList extractors_;
	
	public ChildNodeExtractor()
	{
		this( null );
	}

	// input:	elementName 子孫として調べる Element 名。
	//			ここで指定しない場合は配下の element 全部を調べる。
	public ChildNodeExtractor( String elementName )
	{
		elementName_	= elementName;
	}
	
	public ChildNodeExtractor addExtractor( Extractor extractor )
	{
		if( extractors_ == null ) extractors_ = new ArrayList();
		extractors_.add( extractor );
		return this;
	}
	
	//	カレントの下の要素について 1 個の要素のみで判定、いずれか 1 個に抽出条件が合致すれば true
	//
	//	input:	調べるノード
	//	return:	調べたいエレメントがある場合 true をかえす。
	public boolean canExtract( Node node )
	{
		if( node.getNodeType() != Node.ELEMENT_NODE ) return false;
		if( elementName_ != null )	//	指定名の配下の要素を調べる
		{
			NodeList nlist = ((Element)node).getElementsByTagName( elementName_ );
			// With no extractors, the presence of one matching tag is enough. If the name has zero
			// matches, the loop below runs no times and false is returned.
			if( extractors_ == null && nlist.getLength() > 0 ) return true;
			for( int i = 0; i < nlist.getLength(); i++ )
			{
				if( nlist.item( i ).getNodeType() == Node.ELEMENT_NODE )
				{
					if( canExtractChild( (Element) nlist.item( i ) ) ) return true;
				}
			}
			return false;
		}
		else	//	すべての階層から探し出す
		{
			// With neither a name nor extractors, this returns true even for an element that has
			// no children.
			if( extractors_ == null ) return true;
			
			Node child;
			Iterator it = new DescendantNodeIterator( node );	//	すべての子 node を取得
			while( it.hasNext() )
			{
				child = (Node) it.next();
				if( child.getNodeType() == Node.ELEMENT_NODE
					&& canExtractChild( (Element) child ) ) return true;
			}
		}
		return false;
	}
	
	//	すべての抽出条件に合致する場合 true
	private boolean canExtractChild( Element child )
	{
		if( extractors_ == null ) return true;
		Iterator it = extractors_.iterator();
		while( it.hasNext() )
		{
			Extractor extractor = (Extractor) it.next();
			if( extractor.canExtract( child ) == false ) return false;
		}
		return true;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[Child:" );
		sb.append( elementName_ );
		sb.append( "=(" );
		if( extractors_ != null )
		{
			sb.append( '\n' );
			Iterator it = extractors_.iterator();
			while( it.hasNext() )
			{
				Object obj = it.next();
				sb.append( "    " );
				sb.append( obj.toString() );
				sb.append( '\n' );
			}
		}
		sb.append( ")]\n" );
		return sb.toString();
	}

}
