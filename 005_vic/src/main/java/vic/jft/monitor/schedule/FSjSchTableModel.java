/*
 * Turns each FMonitorSjSchInfo record into one table row of display strings. addTableRecord()
 * reads the record between onCheck() and offCheck() and formats the columns with the private parse
 * helpers: day-kbn name, schedule text, start time, a planned time only when infoKbn is 3,
 * destination, and a source column only when infoKbn is 1, 2 or 3. The number of cells in a row
 * therefore depends on infoKbn, and each cell passes through FSystemUtil.convEmp before it is
 * added.
 */
package vic.jft.monitor.schedule;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorSjSchInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FSjSchTableModel extends AbstractInfoTableModel {

	private final String ON = "1";
	private final String OFF = "0";

	public void addTableRecord( Object rec ){

		FMonitorSjSchInfo info = (FMonitorSjSchInfo)rec;
		info.onCheck();
		Vector v = new Vector();

		//日付区分
		String infoKbn = info.getInfoKbn();
		v.addElement( FSystemUtil.convEmp( FrRes.getValue( "db.info.FdiSjSchInfo" , info.getDayKbnByName() ) ) );

		//スケジュール
		String dayKbn = info.getDayKbn();
		String date = "";
		// dayKbn 1 leaves the schedule cell empty; 2 lists weekdays, 3 lists the 1-based positions
		// set in getDKbn(), and 4 shows a from-to date range. Any other value also leaves the cell
		// empty.
		if( dayKbn.equals("1") ){
		}else if(dayKbn.equals("2")){
			date = parseWeek(info.getWKbn());
		}else if(dayKbn.equals("3")){
			date = parseDay(info.getDKbn());
		}else if(dayKbn.equals("4")){
			date = parseFromTo(info.getSpcFrYmd(),info.getSpcToYmd());
		}
		v.addElement( FSystemUtil.convEmp(date) );

		//開始時刻
		v.addElement( FSystemUtil.convEmp( parseTime(info.getStrHm()) ));

		if(infoKbn.equals("3") ){
			v.addElement(FSystemUtil.convEmp( parseTime( info.getPlnHm() ) ) );
		}
		
		//送信先
		String term = "";
		String termKbn = info.getTermKbn();	
		// termKbn 1 shows the ALL_TERM label, 2 the term, and any other value the group, each of
		// the latter as name(id).
		if( termKbn.equals( "1" ) ){
			term = FrRes.getValue( "db.info.FdiSjSchInfo", "ALL_TERM" );
		}else if( termKbn.equals( "2" ) ){
			term = parseIDName( info.getTermId() , info.getTermSNm() );
		}else{
			term = parseIDName( info.getGroupId() , info.getGroupNm() );
		}
		v.addElement( FSystemUtil.convEmp( term ) );

		//送信元
		if( infoKbn.equals( "1" ) || infoKbn.equals( "2" ) || infoKbn.equals( "3" ) ){
			v.addElement( FSystemUtil.convEmp( parseIDName( info.getUnyoId() , info.getUnyoSNm() ) ) );
		}

		info.offCheck();
		addRow(v);
	}

	/**
	 * Example: name "Main" with id "T01" gives "Main(T01)"; a null name with id "T01" gives
	 * "(T01)"; both null gives "()".
	 */
	private String parseIDName(String id , String name){
		String s = "";
		if( name != null ){
			s = name;
		}
		if( id != null ){
			s += "(" + id + ")";
		}else{
			s += "()";
		}
		return s;
	}

	/**
	 * Each '1' at index i adds i+1, so "1010" gives "1,3" once the trailing comma is cut; a string
	 * with no '1' gives "".
	 */
	private String parseDay( String s ){
		String day = "";
		for( int i = 0 ; i < s.length() ; i++ ){
			if( s.substring( i , i + 1 ).equals(ON)  ){
				day = day + String.valueOf( i + 1 ) + ",";
			}
		}
		if( day.length() != 0 ){
			day = day.substring( 0 , day.length() - 1 );
		}
		return day;
	}

	private String parseFromTo( String from , String to ){
		return FSystemUtil.changeFormatDate(from) + " - " + FSystemUtil.changeFormatDate(to);
	}

	private String parseTwoTime(String s){
		if( s == null ){
			return null;
		}
		return parseFromTo(parseTime(s.substring(0,4)), parseTime(s.substring(4,8)));
	}

	/**
	 * Treats the first four characters as HHmm, so "0930" gives "09:30"; null passes through as
	 * null.
	 */
	private String parseTime( String s ){
		if(s == null ){
			return null;
		}
		return s.substring(0,2) + ":" + s.substring(2,4);
	}
	/**
	 * Reads positions 0 to 6 as Sunday to Saturday and joins the labels of the set positions with
	 * commas; "0100010" gives the MON_3 and FRI_3 texts. The string needs at least seven
	 * characters.
	 */
	private String parseWeek(String s){
		String day = "";
		String on = "1";
		String off = "0";

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		if( s.substring(0,1).equals( ON ) ){
			day = day + frMonitor.getValue( "SUN_3" ) + ",";
		}
		if( s.substring(1,2).equals( ON ) ){
			day = day + frMonitor.getValue( "MON_3" ) + ",";
		}
		if( s.substring(2,3).equals( ON ) ){
			day = day + frMonitor.getValue( "TUE_3" ) + ",";
		}
		if( s.substring(3,4).equals( ON ) ){
			day = day + frMonitor.getValue( "WED_3" ) + ",";
		}
		if( s.substring(4,5).equals( ON ) ){
			day = day + frMonitor.getValue( "THU_3" ) + ",";
		}
		if( s.substring(5,6).equals( ON ) ){
			day = day + frMonitor.getValue( "FRI_3" ) + ",";
		}
		if( s.substring(6,7).equals( ON ) ){
			day = day + frMonitor.getValue( "SAT_3" ) + ",";
		}
		if( day.length() != 0 ){
			day = day.substring( 0 , day.length() - 1 );
		}
		return day;
	}
}
