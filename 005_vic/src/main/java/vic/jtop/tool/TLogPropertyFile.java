/*
 * Gives typed access to log-message records. Each call converts between TMessageInfo and the base
 * AOMLogDBMap field by field and delegates to the base file. Every add, set and delete flushes at
 * once, so each change is persisted per call. getTRecordList() fetches one record more than asked
 * for, and hasNext() reports whether that extra record existed.
 */
package vic.jtop.tool;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import vic.jplan.sys.AOMLogDBMap;
import vic.jplan.sys.AOMLogPropertyFile;
import vic.jplan.sys.AOMLogPropertySearchCondition;
import vic.jtop.message.info.TMessageInfo;

public class TLogPropertyFile extends AOMLogPropertyFile
{
	/**
	 * Set only by getTRecordList() and false until the first call, so hasNext() is meaningful only
	 * right after a list call.
	 */
	private	boolean	next		= false;
	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public TLogPropertyFile(String path)
	{
		super(path);
	}
	//*********************************************************************
	//* getTRecord														  *
	//*															 		  *
	//* 内容：ログ情報を検索します。									  *
	//* 備考：()														  *
	//*********************************************************************
	public TMessageInfo getTRecord(String logCode)
	{
		AOMLogDBMap map	= null;

		// Returns null when the base lookup finds no record for the code.
		if ((map = super.getRecord(logCode)) == null) return null;

		return editInfo(map);
	}
	//*********************************************************************
	//* addTRecord														  *
	//*															 		  *
	//* 内容：ログ情報を追加します。									  *
	//* 備考：()														  *
	//*********************************************************************
	public int addTRecord(TMessageInfo info) throws Exception
	{
		int code = 0;

		// A null info returns 0 without touching the file. Otherwise the code comes from the base
		// addRecord.
		if (info == null) return 0;

        code = super.addRecord(editMap(info));

		// Flushing after each write means a later failure cannot lose this record.
		flush();

		return code;
	}
	//*********************************************************************
	//* setTRecord														  *
	//*															 		  *
	//* 内容：ログ情報を書き込みます。									  *
	//* 備考：()														  *
	//*********************************************************************
	public void setTRecord(TMessageInfo info) throws Exception
	{
		if (info == null) return;

		super.setRecord(editMap(info));

		flush();
	}
  	//*********************************************************************
	//* deleteTRecord													  *
	//*															 		  *
	//* 内容：条件に一致する情報を削除します。							  *
	//* 備考：()														  *
	//*********************************************************************
	public void deleteTRecord(String logCode) throws Exception
	{
		super.deleteRecord(logCode);

		flush();
	}
	//*********************************************************************
	//* getTRecordList													  *
	//*															 		  *
	//* 内容：条件に一致する情報のリストを配列で返します。				  *
	//* 備考：()														  *
	//*********************************************************************
	public Vector getTRecordList(int num, AOMLogPropertySearchCondition cond)
	{
		List l	= null;
		Vector v	= null;
		Iterator it	= null;
		
 		next	= false;

 		// Asks for one extra record. With num=10, getting 11 back copies the first 10 and sets
 		// next, while getting 10 or fewer leaves next false. A null result returns null with next
 		// false.
 		if ((l = super.getRecordList(num+1, cond)) == null) return null;

		it = l.iterator();
		v = new Vector();

		int cnt = 0;
		while(it.hasNext())
		{
			// With num=0, one record is requested, so any hit returns an empty vector with next
			// set to true.
			if (cnt >= num) {
				next = true;
				break;
 			}
			v.add(editInfo((AOMLogDBMap)it.next()));

			cnt++;
		}
		v.trimToSize();
		return v;
	}
	//*********************************************************************
	//* hasNext															  *
	//*															 		  *
	//* 内容：getTRecordList()発行後も情報が存在するかを返します。		  *
	//* 備考：()														  *
	//*********************************************************************
	public boolean hasNext()
	{
 		return next;
	}
	//*********************************************************************
	//* editMap															  *
	//*															 		  *
	//* 内容：AOMLogDBMapを編集します。									  *
	//* 備考：()														  *
	//*********************************************************************
	private AOMLogDBMap editMap(TMessageInfo mi)
	{
		// The mapping is one-to-one with editInfo(), so a new field must be added to both methods
		// to survive a round trip.
		AOMLogDBMap map = new AOMLogDBMap();

		map.NEWYMDHM	= mi.newYmdhm;
		map.LSTYMDHM	= mi.lstYmdhm;
		map.UPDCNT		= mi.updCnt;
		map.MSGCD		= mi.msgCd;
		map.OUTKBN		= mi.outKbn;
		map.BGCLR		= mi.bgClr;
		map.FRCLR		= mi.frClr;
		map.ALMKBN		= mi.almKbn;
		map.SNDSPKKBN	= mi.sndSpkKbn;
		map.ALMEQPKBN	= mi.almEqpKbn;
		map.PCKBLKBN	= mi.pckBlKbn;
		map.TRAPKBN		= mi.trapKbn;
		map.TEXT		= mi.text;

		return map;
	}
	//*********************************************************************
	//* editInfo														  *
	//*															 		  *
	//* 内容：AOMLogDBMapからTMessageInfoに変換します。		 			  *
	//* 備考：()														  *
	//*********************************************************************
	private TMessageInfo editInfo(AOMLogDBMap map)
	{
		TMessageInfo mi = new TMessageInfo();

		mi.newYmdhm		= map.NEWYMDHM;
		mi.lstYmdhm		= map.LSTYMDHM;
		// The cast narrows UPDCNT to the int field of TMessageInfo.
		mi.updCnt		= (int)map.UPDCNT;
		mi.msgCd		= map.MSGCD;
		mi.outKbn		= map.OUTKBN;
		mi.bgClr		= map.BGCLR;
		mi.frClr		= map.FRCLR;
		mi.almKbn		= map.ALMKBN;
		mi.sndSpkKbn	= map.SNDSPKKBN;
		mi.almEqpKbn	= map.ALMEQPKBN;
		mi.pckBlKbn		= map.PCKBLKBN;
		mi.trapKbn		= map.TRAPKBN;
		mi.text			= map.TEXT;

		return mi;
	}
}
// EOF
