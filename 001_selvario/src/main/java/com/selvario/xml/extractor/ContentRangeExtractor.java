/*
 * Accepts an element whose content string parses as a double within the range from min_ to max_,
 * with both ends included.
 */
package com.selvario.xml.extractor;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Node;

//Element の Content の"値"の範囲を条件とする Extractor クラス。
public class ContentRangeExtractor implements Extractor
{
	private double min_, max_;

	public ContentRangeExtractor( double min, double max )
	{
		min_ = min;
		max_ = max;
	}

	//	input		element node
	//	return		content が範囲内に存在する場合 true
	//			  エレメントでない場合、content がない場合は false
	public boolean canExtract( Node node )
	{
		if( node.getNodeType() != Node.ELEMENT_NODE ) return false;
		String str = DOMUtility.getContentString( node );
		if( str == null ) return false;
		if( str != null )
		{
			double value;
			try
			{
				// Content that Double.parseDouble rejects, such as non-numeric text, makes the
				// node fail instead of throwing.
				value = Double.parseDouble( str );
			}
			catch( NumberFormatException e )
			{
				return false;
			}
			// Both bounds are inclusive: with min 1 and max 10, contents 1 and 10 pass while 10.5
			// fails.
			if( value < min_ || max_ < value ) return false;
		}
		return true;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[ContentValueRange = " );
		sb.append( min_ );
		sb.append( "-" );
		sb.append( max_ );
		sb.append( "]" );
		return sb.toString();
	}

}
