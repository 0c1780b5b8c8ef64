/*
 * Turns one line of a Windows-style FTP directory listing, such as "07-26-04  09:47  38 MST0460"
 * or "07-26-04  10:45  <DIR>  BackUp", into an FTPFile, or null if the line cannot be parsed.
 * parseFTPEntry moves two cursors (startof, endof) across the line's characters. It hands the date
 * token to setDate and the time token to setTime, which fill one shared Calendar used as the
 * timestamp. A '<' then marks a directory; otherwise a run of digits becomes the size through
 * __charArrayToLong. The rest of the line is the name, and any exception on the way is logged and
 * turned into null.
 */
package jp.co.elveto.jftx.sky.ant.task;

import org.apache.commons.net.ftp.FTPFile;

import java.util.Calendar;

import jp.co.elveto.jftx.sky.main.AppBase;

/**
 * Windows系サーバ用のFTPファイルリスト解析クラス
 */
public class FtpWin32FileListParser extends FtpFileListParser {
	public FtpWin32FileListParser() {
	}
	/**
	 * ファイルリストの一行から、FTPFileを作成する。
	 * @param input ファイルリストの一行
	 * @return ＦＴＰファイル。解析に失敗した場合はnull。
	 */
	public FTPFile parseFTPEntry(String input) {
		// Caps the search for the first non-blank character after the time at 7 positions.
		final int DIRSPC=7;
		final int DIRAREA=5;
		//入力値を文字配列に変換する
		try {
			char[] inp=input.toCharArray();

			int startof=0;
			int endof=0;

			//出力文字列を作成
			FTPFile f=new FTPFile();
			f.setRawListing(input);

			//ＦＴＰファイルに読み書き権限を設定
			for(int i=0;i<3;i++) {
				// The listing carries no permission data, so read, write and execute are granted
				// to all three access groups (indices 0 to 2).
				f.setPermission(i, FTPFile.READ_PERMISSION, true);
				f.setPermission(i, FTPFile.WRITE_PERMISSION, true);
				f.setPermission(i, FTPFile.EXECUTE_PERMISSION, true);
			}

			//最初の日付を解析
			Calendar cal=Calendar.getInstance();
			// Clearing leaves seconds and milliseconds at zero instead of the current time's
			// values.
			cal.clear();

			// The first token runs from position 0 up to the first whitespace, e.g. "07-26-04".
			for(endof=0;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])) break;
			setDate(inp,startof,endof,cal);
			startof=endof;

			//次の文字以降まで移動
			for(endof=startof;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])) break;
			// The previous loop stops at once because endof already sits on whitespace; this loop
			// skips the blank run up to the time token.
			for(;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])==false) break;
			startof=endof;

			// The time token ends at the next whitespace, e.g. "09:47" or "09:47PM".
			for(;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])) break;

			//時間を解析
			setTime(inp,startof,endof,cal);
			f.setTimestamp(cal);
			startof=endof;

			//別の文字以降まで移動
			for(endof=startof;endof<startof+DIRSPC;endof++) if(Character.isWhitespace(inp[endof])==false) break;
			//"<DIR>"フォルダに対する処理
			startof=endof;

			// A '<' here is the start of "<DIR>", which takes the place of a size column.
			if(inp[startof]=='<') {
				//フォルダである:出力ファイルのタイプにフォルダを設定
				f.setType(FTPFile.DIRECTORY_TYPE);

				// Steps past "<DIR>" and then over the blanks, leaving startof on the name.
				for(endof=startof;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])) break;
				startof=endof;

				//次の文字以降まで移動
				for(endof=startof;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])==false) break;
				startof=endof;
			} else {
				//ファイルである:出力ファイルのタイプにファイルを設定
				f.setType(FTPFile.FILE_TYPE);

				//空白以外の文字まで移動
				for(endof=startof;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])==false) break;
				startof=endof;

				//数字以外の文字まで移動
				for(endof=startof;endof<inp.length;endof++) if(Character.isDigit(inp[endof])==false) break;

				//値を読み込んで変換
				f.setSize(__charArrayToLong(inp, startof, endof));
				startof=endof;

				//次の文字以降まで移動
				for(endof=startof;endof<inp.length;endof++) if(Character.isWhitespace(inp[endof])==false) break;
				startof=endof;
			}

			// The name is everything from the cursor to the end of the line, so names that contain
			// spaces stay whole.
			f.setName(new String(inp,startof,inp.length-startof));

			//debug
			AppBase.debug("Parsing:input string ["+input+"]"+"Name["+f.getName()+"]"+"Size["+f.getSize()+"]");

			return f;
		}catch (ArrayIndexOutOfBoundsException e) {
			AppBase.warn("FtpWin32FileListParser error.",e);
		}
		catch (StringIndexOutOfBoundsException e) {
			AppBase.warn("FtpWin32FileListParser error.",e);
		}
		catch (Exception e) {
			AppBase.warn("FtpWin32FileListParser error.",e);
		}
		// Reached only after one of the handlers above, so any parse failure gives null.
		return null;

	}
	/**
	 * 文字配列から時間を解析
	 * @param in 元の文字配列
	 * @param start 開始位置
	 * @param end 終了位置
	 * @param cal 変換したデータを格納するカレンダ
	 */
	private void setTime(char[] in,int start,int end,Calendar cal) {
		//時間用の文字列
		String time;
		//時間
		int hour;
		//分
		int minute;

		time=new String(in,start,end-start);

		//時、分、に分解
		hour=Integer.parseInt(time.substring(0,2));
		// Expects "hh:mm" with the colon at index 2: hours are characters 0-1 and minutes are
		// characters 3-4.
		minute=Integer.parseInt(time.substring(3,5));

		//AM/PMの表記を24時間制に変換
		if("PM".equals(time.substring(5,time.length()))) {
			// An optional AM/PM suffix starts at index 5: "01:30PM" gives 13, 12PM stays 12, and
			// 12AM becomes 0 below. With no suffix, "09:47" gives an empty suffix and the hour is
			// left unchanged.
			if(hour!=12) hour+=12;
		} else if("AM".equals(time.substring(5,time.length())) && hour == 12) {
			hour = 0;
		}
		cal.set(Calendar.HOUR,hour);
		cal.set(Calendar.MINUTE,minute);
	}
	/**
	 * 文字配列から日付を解析
	 * @param in 元の文字配列
	 * @param start 開始位置
	 * @param end 終了位置
	 * @param cal 変換したデータを格納するカレンダ
	 */
	private void setDate(char[] in,int start,int end,Calendar cal) {
		//日付用の文字列
		String date;
		//年
		int year;
		//月
		int month;
		//日
		int day;
		// Expects "MM-DD-YY". A two-digit year maps as follows: "04" becomes 2004 and "98" becomes
		// 1998.
		date=new String(in,start,end-start);
		//年、月、日、に分解
		year=Integer.parseInt(date.substring(6,date.length()));
		//２桁の年を西暦に変換
			//70-99:1970-1999
			//00-69:2000-2069
		if(70<=year && year<=99) year+=1900;
		else year+=2000;
		cal.set(Calendar.YEAR,year);
		// Calendar months are zero-based, so "07" is stored as 6.
		month=Integer.parseInt(date.substring(0,2))-1;
		cal.set(Calendar.MONTH,month);
		day=Integer.parseInt(date.substring(3,5));
		cal.set(Calendar.DATE,day);
	}
	/**
	 * Reads the characters from the rightmost one leftward, multiplying each by a growing power of
	 * ten: "161" gives 1*1 + 6*10 + 1*100 = 161. An empty span (begin >= end) returns 0.
	 */
	private long __charArrayToLong(char[] arrayvalue, int begin, int end) {
		int     digit;
		long    value;
		long    place;

		if (begin >= end) {
			return (0L);
		}

		value = 0L;
		place = 1L;

		// 下位の桁から順に加算する
		for (int i = end - 1; i >= begin; i--) {
			// Subtracting 48 (the code of '0') maps '0'..'9' to 0..9. The caller passes only a
			// span of digits.
			digit = arrayvalue[i] - 48;

			value += place * (long) digit;

			place *= 10L;
		}

		return (value);
	}
	/**
	 * Unit Test
	 * */
	public static void main(String[] args) {
		FtpWin32FileListParser listParser=new FtpWin32FileListParser();
		String[] s= {
			"07-26-04  09:47                   38 MST0460",
			"07-24-04  10:20                  161 MST0230",
			"07-24-04  10:20                  201 MST0400",
			"07-27-04  05:20                   99 MST0470",
			"07-24-04  10:22                  126 MST0530",
			"07-27-04  05:20                  505 MST0170",
			"07-26-04  10:45       <DIR>          BackUp",
			"07-27-04  06:16                   98 MST0450",
			"08-01-04  05:38                 8511 TRN011002.031",
			"08-01-04  05:36                46080 SHUSHIN.BAK",
			"08-01-04  05:36                46080 PCSHUSHIN.BAK",
			"08-01-04  05:21                 7142 TRN011001.031"};

			// Parses each sample line and prints the raw listing, name, type, name length and
			// size.
			for(int i=0;i<s.length;i++) {
				System.out.println("------------------------------------");
					FTPFile f=listParser.parseFTPEntry(s[i]);
					System.out.println(f.getRawListing());
					System.out.print(f.getName());
					System.out.print("/ Type="+f.getType());
					System.out.print("/ length="+f.getName().length());
					System.out.print("/ size= "+f.getSize()+"\n");
			}

	}
}
