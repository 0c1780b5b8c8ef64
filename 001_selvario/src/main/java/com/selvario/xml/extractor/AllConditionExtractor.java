/*
 * Combines several Extractor conditions with a logical AND. canExtract accepts an element node
 * only if every added extractor accepts it, checking them in the order they were added and
 * stopping at the first refusal. addExtractor returns this, so calls can be chained.
 */
package com.selvario.xml.extractor;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Node;

//すべての抽出条件を満足する場合のみ抽出を許可する条件設定クラス。 Extractorインタフェースクラス。
public class AllConditionExtractor implements Extractor
{
	/**
	 * Created lazily by addExtractor and null until the first add. A null list means there are no
	 * conditions, so canExtract then accepts any element.
	 */
	private ArrayList extractors_;

	public AllConditionExtractor()
	{
	}
	
	public AllConditionExtractor( Extractor e1, Extractor e2 )
	{
		addExtractor( e1 );
		addExtractor( e2 );
	}
	
	public AllConditionExtractor addExtractor( Extractor extractor )
	{
		if( extractors_ == null ) extractors_ = new ArrayList();
		extractors_.add( extractor );
		return this;
	}

	//カレントがエレメントの時のみ true
	public boolean canExtract( Node node )
	{
		// Non-element nodes are refused before any condition is consulted, so a text node never
		// reaches the added extractors.
		if( node.getNodeType() != Node.ELEMENT_NODE ) return false;
		if( extractors_ == null ) return true;
		Iterator it = extractors_.iterator();
		while( it.hasNext() )
		{
			Extractor extractor = (Extractor) it.next();
			if( extractor.canExtract( node ) == false ) return false;
		}
		return true;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[AllCondition(" );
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
