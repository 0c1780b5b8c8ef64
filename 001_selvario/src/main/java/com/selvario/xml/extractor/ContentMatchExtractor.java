package com.selvario.xml.extractor;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Node;

//Element の Content の値を条件とする Extractor クラス。
public class ContentMatchExtractor implements Extractor
{
	private String content_;
	/**
	 * true requires the whole content to equal the search value; false accepts it anywhere, e.g.
	 * "ab" matches "xaby" only when false.
	 */
	private boolean strict_;

	//	content		検索値
	public ContentMatchExtractor( Object content )
	{
		this( content, false );
	}

	//	content		検索値
	//	strict		true:完全一致、false:部分一致
	public ContentMatchExtractor( Object content, boolean strict )
	{
		// Any object is accepted; its toString() value is what gets searched for.
		content_ = content.toString();
		strict_ = strict;
	}


	//	input		element node
	//	return		content が合致する場合はtrue	完全一致するフラグはフィールドにしておく。
	//  エレメントでない場合、content がない場合は false
	public boolean canExtract( Node node )
	{
		if( node.getNodeType() != Node.ELEMENT_NODE ) return false;
		String str = DOMUtility.getContentString( node );
		// Nodes without content never match.
		if( str == null ) return false;
		if( content_ != null )
		{
			if( strict_ && content_.equals( str ) == false ) return false;
			if( str.indexOf( content_ ) == -1 ) return false;
		}
		return true;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[Content = " );
		sb.append( content_ );
		sb.append( "]" );
		return sb.toString();
	}

}
