/*
 * Accepts a node whose getNodeName equals the configured name exactly, case included. Unlike most
 * extractors here, it also tests non-element nodes.
 */
package com.selvario.xml.extractor;

import org.w3c.dom.Node;

//カレント要素が指定エレメントか否か判定する Extractor クラス
public class ElementNameExtractor implements Extractor
{
	private String elementName_	= null;
	
	public ElementNameExtractor( String elementName )
	{
		elementName_ = elementName;
	}
	
	public boolean canExtract( Node node )
	{
		if( elementName_.equals( node.getNodeName() ) ) return true;
		else return false;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[Element = " +  elementName_ + "]" );
		return sb.toString();
	}
}
