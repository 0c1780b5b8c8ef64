package com.selvario.xml.extractor;

import java.io.Serializable;

import org.w3c.dom.Node;

//条件に合わせて抽出可否を判断するインターフェースクラス。
public interface Extractor extends Serializable
{
	// input		element node/text node
	// return		抽出可能な場合 true
	public boolean canExtract( Node node );
}
