/*
 * Wraps another Iterator of DOM nodes and yields only those whose name matches an optional element
 * name and that pass every added Extractor. A one-item lookahead in current_ links hasNext and
 * next: hasNext fetches and caches the next accepted node, and next hands it out and clears the
 * cache. getResult and getList drain every remaining item, so the iterator is exhausted
 * afterwards.
 */
package com.selvario.xml.extractor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.w3c.dom.Node;

//指定した条件を満足する Node をイテレートする Iterator クラス。
public class FilterIterator implements Iterator
{
	private final Iterator target_;
	private ArrayList extractors_;
	private final String extractElementName_;
	/**
	 * Holds a node found by hasNext but not yet returned by next. Null means nothing is cached.
	 */
	private Object current_;				//	抽出可能な next の cache

	// input		target 抽出対象の Iterator
	public FilterIterator( Iterator target )
	{
		this( target, null );
	}

	// input		target 抽出対象の Iterator
	// input		extractElementName イテレートする Element
	public FilterIterator( Iterator target, String extractElementName )
	{
		target_ = target;
		extractElementName_ = extractElementName;
	}

	public FilterIterator addExtractor( Extractor extractor )
	{
		if( extractors_ == null ) extractors_ = new ArrayList();
		extractors_.add( extractor );
		return this;
	}

	public Set getResult()
	{
		// A HashSet drops repeated entries and loses iteration order; getList keeps both.
		Set result = new HashSet();
		while( hasNext() )
		{
			result.add( next() );
		}
		return result;
	}

	public List getList()
	{
		List result = new ArrayList();
		while( hasNext() )
		{
			result.add( next() );
		}
		return result;
	}

	public boolean hasNext()
	{
		// Repeated hasNext calls without next return the cached node instead of advancing target_
		// again, so no accepted node is skipped.
		if( current_ != null ) return true;
		current_ = getNext();
		return current_ != null;
	}

	public Object next()
	{
		if( current_ == null )
		{
			current_ = getNext();
			if( current_ == null ) throw new NoSuchElementException();
		}
		Object ret = current_;
		current_ = null;
		return ret;
	}

	private Object getNext()
	{
		while( target_.hasNext() )
		{
			Node node = (Node) target_.next();
			// The name filter runs before the extractors, so a node with another name is never
			// passed to them.
			if( extractElementName_ != null
				&& extractElementName_.equals( node.getNodeName() ) == false ) continue;
			if( canExtract( node ) ) return node;
		}
		return null;
	}
	
	private boolean canExtract( Node node )
	{
		// With no extractors, every node that passed the name check is accepted.
		if( extractors_ == null ) return true;
		Iterator it = extractors_.iterator();
		while( it.hasNext() )
		{
			Extractor extractor = (Extractor) it.next();
			if( extractor.canExtract( node ) == false ) return false;
		}
		return true;
	}

	//	不要
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "FilterIterator:hasNext = " );
		// Reports the wrapped iterator's state, which can be true even when no further node would
		// pass the filters.
		sb.append( target_.hasNext() );
		return sb.toString();
	}
}
