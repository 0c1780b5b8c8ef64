/*
 * Accepts a node whose content string holds a date, or a date span, that overlaps the range min_
 * to max_. When the first '-' sits past index 1, the content is split there into a start and an
 * end. Each part is parsed with a medium date-time DateFormat for the Japanese locale. A parse
 * failure is logged and gives false.
 */
package com.selvario.xml.extractor;

import com.selvario.Log;
import com.selvario.xml.DOMUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Node;

//	Element の Content の日付の範囲を条件とする Extractor クラス。
public class DateRangeExtractor implements Extractor
{
	/**
	 * Either bound may be null, which leaves that side of the range open.
	 */
	private Date min_, max_;

	// input		min		日付の下限。 null 可
	// input		max		日付の上限。 null 可
	public DateRangeExtractor( Date min, Date max )
	{
		min_ = min;
		max_ = max;
	}

	// input		element node/text node
	// return		日付が範囲に重なる場合 true
	public boolean canExtract( Node node )
	{
		Date doc_min = null;
		Date doc_max = null;
		String str = DOMUtility.getContentString( node );
		if( str == null ) return false;
		int pos = str.indexOf( '-' );
		DateFormat df = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.JAPANESE );
		// A hyphen at index 0 or 1 is not taken as a separator, so in that case the whole string
		// is parsed as a single date.
		if( pos > 1 )
		{
			try
			{
				doc_min = df.parse( str.substring( 0, pos ) );
				doc_max = df.parse( str.substring( pos + 1 ) );
			}
			catch( ParseException e )
			{
				Log.log( e );
				return false;
			}
		}
		else
		{
			try
			{
				doc_min = df.parse( str );
			}
			catch( ParseException e )
			{
				Log.log( e );
				return false;
			}
		}
		
		//	日付がおさまっているか
		if( max_ != null )
		{
			// Overlap test: the content must not start after max_ and must not end before min_. A
			// single date serves as both its own start and end.
			if( max_.before( doc_min ) ) return false;
		}
		if( min_ != null )
		{
			if( doc_max != null )
			{
				if( min_.after( doc_max ) ) return false;
			}
			else
			{
				if( min_.after( doc_min ) ) return false;
			}
		}
		return true;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "[DateRange = " );
		sb.append( min_ );
		sb.append( "-" );
		sb.append( max_ );
		sb.append( "]" );
		return sb.toString();
	}
}
