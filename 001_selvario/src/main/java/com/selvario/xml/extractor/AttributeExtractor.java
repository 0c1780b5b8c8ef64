package com.selvario.xml.extractor;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Node;

//任意の attribute の名前や値を条件にする Extractor
public class AttributeExtractor implements Extractor
{
	private String attrName_	= null;
	private String attrValue_	= null;
	
	//attrName や attrValue に null を指定すると条件なしとなる。
	//条件なしの時は true を返す。
	// input:	attrName 条件とするAttribute名。	null可
	// input:	attrValue 条件とするAttribute値。	null可
	public AttributeExtractor( String attrName, String attrValue )
	{
		attrName_	= attrName;
		attrValue_	= attrValue;
	}

	//attrName や attrValue に null を指定すると条件なしとなる。
	//条件なしの時は true を返す。
	// input		:カレントのノード
	// return		:抽出条件に適合する場合は true を返す。
	public boolean canExtract( Node node )
	{
		// With a null name no test is made, so any node, element or not, passes.
		if( attrName_ != null )
		{
			if( node.getNodeType() == Node.ELEMENT_NODE )
			{
				String attrValue = DOMUtility.getAttribute( node, attrName_ );
				// A missing attribute fails; with a null value only presence is checked.
				if( attrValue == null ) return false;
				if( attrValue_ != null )
				{
					// Exact, case-sensitive comparison, e.g. value "ja" rejects "JA".
					if( attrValue_.equals( attrValue ) == false ) return false;
				}
			}
			else
			{
				// A non-element carries no attributes, so it fails once a name is set.
				return false;
			}
		}
		//	ここに来た時点で条件に合致
		return true;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[Attribute:" +  attrName_ );
		sb.append( " = " );
		sb.append( attrValue_ );
		sb.append( "]" );
		return sb.toString();
	}
}
