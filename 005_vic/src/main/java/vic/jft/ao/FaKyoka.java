/*
 * Decodes a license option word into flags and line counts after the base class has processed it.
 * The top bit marks a customised build and the next bit a development environment. Bits 24 to 27
 * select a line count through lineMap, bits 20 to 23 must be zero, and single low bits each enable
 * one protocol. Any inconsistency throws SecurityException, and accessors then expose the decoded
 * values. getFaKyoka casts the shared instance from TKyoka.get() to this class.
 */
package vic.jft.ao;

import java.util.HashMap;

import vic.jtop.ao.TKyoka;

public final class FaKyoka extends TKyoka {
	
	/**
	 * Maps the 4-bit line code to a line count. Code 15 maps to -1, meaning unlimited, and any
	 * code not listed is rejected in setLogSrvcInfo's sibling setLicenseInfo.
	 */
	private static final HashMap lineMap = new HashMap();
	static {
		lineMap.put(1, 2);
		lineMap.put(2, 4);
		lineMap.put(3, 6);
		lineMap.put(4, 8);
		lineMap.put(5, 16);
		lineMap.put(6, 24);
		lineMap.put(7, 48);
		lineMap.put(8, 96);
		lineMap.put(15, -1); //無制限
	}
	
	//option
	private static final int CSTM = 0x8000_0000; //customize
	private static final int DEV_ENV = 0x4000_0000;
	private static final int LINE = 0x0F00_0000;
	private static final int RSV = 0x00F0_0000;
	
	/* 共通プロトコル */
	private static final int HMRG = 1 << 1;
	private static final int SIME = 1 << 2;
	private static final int GMAT = 1 << 3;
	private static final int JCA = 1 << 4;
	
	/* 個別プロトコル */
	private static final int DOHO = 1 << 0;
	private static final int ZBSC = 1 << 5;
	private static final int TMA = 1 << 6;
	private static final int DBH = 1 << 7;
	private static final int NTLA = 1 << 8;
	private static final int TWINX = 1 << 9;
	private static final int WEB = 1 << 10;
	private static final int FTP = 1 << 11;
	private static final int CRIPT = 1 << 13;
	private static final int ZTCP = 1 << 14;
	private static final int HULFT = 1 << 15;
	private static final int FTPS = 1 << 16;
	private static final int AS2 = 1 << 17;
	private static final int ZTLS = 1 << 18;
	private static final int JX = 1 << 19;	
	
	private boolean customize = false;
	private boolean devEnv = false;
	private int lines = 0;
	private int oldLines = 0;
	private int newLines = 0;
	
	private boolean doho = false;
	private boolean hMrg = false;
	private boolean sime = false;
	private boolean gmAt = false;
	private boolean jca = false;
	private boolean zBsc = false;
	private boolean tma = false;
	private boolean dbH = false;
	private boolean ntla = false;
	private boolean twinx = false;
	private boolean web = false;
	private boolean ftp = false;
	private boolean cript = false;
	private boolean zTcp = false;
	private boolean hulft = false;
	private boolean ftps = false;
	private boolean as2 = false;
	private boolean zTls = false;
	private boolean jx = false;
	
	public static FaKyoka getFaKyoka() {
		return (FaKyoka )TKyoka.get();
	}

	@Override
	protected void setLicenseInfo(int optionVal) {		
		//プロトコルライセンス情報
		super.setLicenseInfo(optionVal);
		
		customize = (optionVal & CSTM) == CSTM;
		devEnv = (optionVal & DEV_ENV) == DEV_ENV;
		
		// The line bits are masked and shifted down to a key from 0 to 15. For example,
		// 0x0300_0000 gives key 3, which maps to 6 lines.
		Integer key = (optionVal & LINE) >> 24;
		Integer tmp = (Integer )lineMap.get(key);
		// Keys 0 and 9 to 14 have no entry in lineMap and are rejected here.
		if (tmp == null) {
			//ライセンス認証エラーです。
			throw new SecurityException("141");
		}
		lines = tmp;
		
		// For unlimited lines, both old and new counts are -1 and the protocol count properties
		// are not read.
		if (lines == -1) {
			oldLines = -1;
			newLines = -1;
		}
		else {
			//旧プロトコル回線数
			try {
				// A missing or non-numeric value makes Integer.parseInt throw
				// NumberFormatException, which is turned into a SecurityException.
				oldLines = Integer.parseInt(getProperty("old.protocols"));
			}
			catch (NumberFormatException e) {
				//旧プロトコル回線数の取得に失敗しました。
				throw new SecurityException("250");
			}
	
			//新プロトコル回線数
			try {
				newLines = Integer.parseInt(getProperty("new.protocols"));
			}
			catch (NumberFormatException e) {
				//新プロトコル回線数の取得に失敗しました。
				throw new SecurityException("220");
			}
	
			if (lines != (oldLines + newLines)) {
				//回線数の合計が不正です。
				throw new SecurityException("219");
			}
			// After the check, the new count is multiplied by 25, so the example above stores 100
			// in newLines.
			newLines *= 25;
		}
		
		// When the reserved bits are non-zero the method throws. customize, devEnv and the line
		// counts have already been assigned by then, while the protocol flags below keep their
		// earlier values.
		int tmpRsv = optionVal & RSV;
		if (tmpRsv != 0) {
			//ライセンスキーの情報が不正です。
			throw new SecurityException("224");
		}
			
		zTls = (optionVal & ZTLS) == ZTLS;
		as2 = (optionVal & AS2) == AS2;
		ftps = (optionVal & FTPS) == FTPS;
		hulft = (optionVal & HULFT) == HULFT;
		zTcp =  (optionVal & ZTCP) == ZTCP;
		cript = (optionVal & CRIPT) == CRIPT;
		ftp = (optionVal & FTP) == FTP;
		web = (optionVal & WEB) == WEB;
		twinx = (optionVal & TWINX) == TWINX;
		ntla = (optionVal & NTLA) == NTLA;
		dbH = (optionVal & DBH) == DBH;
		tma = (optionVal & TMA) == TMA;
		zBsc = (optionVal & ZBSC) == ZBSC;
		jca = (optionVal & JCA) == JCA;
		gmAt = (optionVal & GMAT) == GMAT;
		sime = (optionVal & SIME)  == SIME;
		hMrg = (optionVal & HMRG) == HMRG;
		doho = (optionVal & DOHO) == DOHO;
		// Because JX is a single bit, testing for non-zero gives the same result as the equality
		// tests above.
		jx = (optionVal & JX) != 0;
	}
	
	/**
	 * カスタマイズ版の場合trueを戻す
	 * @return boolean
	 */
	public boolean isCustomize() {
		return customize;
	}
	
	/**
	 * ダミーライセンスの場合trueを戻す
	 * @return boolean
	 */
	public boolean isDevEnv() {
		return devEnv;
	}

	/**
	 * 回線数
	 * @return int
	 */
	public int getLine() {
		return lines;
	}

	/**
	 * 旧回線数
	 * @return int
	 */
	public int getOldLines() {
		return oldLines;
	}

	/**
	 * 新回線数
	 * @return int
	 */
	public int getNewLines() {
		// Returns the scaled count, 25 times the new.protocols property, or -1 for unlimited.
		return newLines;
	}

	public boolean isDoho() {
		return doho;
	}

	public boolean isHMrg() {
		return hMrg;
	}

	public boolean isSime() {
		return sime;
	}

	public boolean isGmAt() {
		return gmAt;
	}

	public boolean isJca() {
		return jca;
	}

	public boolean isZBsc() {
		return zBsc;
	}

	public boolean isTma() {
		return tma;
	}

	public boolean isDbH() {
		return dbH;
	}

	public boolean isNtla() {
		return ntla;
	}

	public boolean isTwinx() {
		return twinx;
	}

	public boolean isWeb() {
		return web;
	}

	public boolean isFtp() {
		return ftp;
	}

	public boolean isCript() {
		return cript;
	}

	public boolean isZTcp() {
		return zTcp;
	}

	public boolean isHulft() {
		return hulft;
	}

	public boolean isFtps() {
		return ftps;
	}

	public boolean isAs2() {
		return as2;
	}
	
	public boolean isZTls() {
		return zTls;
	}
	public boolean hasJx() {
		return jx;
	}
}
