/*
 * Combines Extractor conditions with a logical OR. canExtract accepts an element node as soon as
 * one added extractor accepts it, checking them in the order they were added. addExtractor returns
 * this for chaining.
 */
package com.selvario.xml.extractor;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Node;

//抽出条件のいずれかを満足する場合にのみ抽出を許可する条件設定クラス。 Extractorインタフェースクラス。
public class AnyConditionExtractor implements Extractor
{
	/**
	 * Null until the first addExtractor call. With no list at all, every element is accepted
	 * rather than refused.
	 */
	private ArrayList extractors_;

	public AnyConditionExtractor()
	{
	}
	
	public AnyConditionExtractor( Extractor e1, Extractor e2 )
	{
		addExtractor( e1 );
		addExtractor( e2 );
	}
	
	public AnyConditionExtractor addExtractor( Extractor extractor )
	{
		if( extractors_ == null ) extractors_ = new ArrayList();
		extractors_.add( extractor );
		return this;
	}

	//カレントがエレメントの時のみ true
	public boolean canExtract( Node node )
	{
		if( node.getNodeType() != Node.ELEMENT_NODE ) return false;
		if( extractors_ == null ) return true;
		Iterator it = extractors_.iterator();
		while( it.hasNext() )
		{
			Extractor extractor = (Extractor) it.next();
			if( extractor.canExtract( node ) ) return true;
		}
		// Reached only when a list exists and no extractor accepted the node, for example with two
		// extractors that both return false.
		return false;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[AnyCondition(" );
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
