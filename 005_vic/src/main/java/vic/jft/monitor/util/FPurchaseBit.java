/*
 * Keeps the purchased options as one int of bit flags, one bit per option, in a static field that
 * setPurchase overwrites and isPurchase tests. Readers such as the FMessages static initializer
 * depend on the mask being set before they run. optString gives a printable name for each bit
 * position.
 */
package vic.jft.monitor.util;

public class FPurchaseBit {
	// 00000000 00000000 00000000 00000001
	public static final int DOHO = 1;
	public static final int HMRG = DOHO << 1;
	public static final int SIME = DOHO << 2;
	public static final int GMAT = DOHO << 3;
	public static final int JCA = DOHO << 4;
	public static final int ZBSC = DOHO << 5;
	public static final int TMA = DOHO << 6;
	public static final int DBH = DOHO << 7;
	public static final int NTLA = DOHO << 8;
	public static final int TWINX = DOHO << 9;
	public static final int WEBEDI = DOHO << 10;
	public static final int FTP = DOHO << 11;
	public static final int LGSVR = DOHO << 12;
	public static final int CRIPT = DOHO << 13;
	public static final int ZTCP = DOHO << 14;
	public static final int HULFT = DOHO << 15;
	public static final int FTPS = DOHO << 16;
	public static final int AS2 = DOHO << 17;
	public static final int ZTLS = DOHO << 18;
	public static final int JX = DOHO << 19;
	/**
	 * Index i names the flag DOHO << i; for example, index 9 is TWINX (512). Keep this order in
	 * step with the shifts above.
	 */
	public static final String[] optString = { "DOHO", "HMRG", "SIME", "GMAT",
			"JCA", "ZBSC", "TMA", "DBH", "NTLA",  "TWINX", "WEBEDI", "FTP",
			"LOGSVR", "CRIPT", "ZTCP", "HULFT", "FTPS" ,"AS2" ,"ZTLS", "JX"};

	/**
	 * The mask is 0 until setPurchase runs, so isPurchase returns false for every option before
	 * then.
	 */
	private static int purchaseBit = 0;

	/**
	 * 購入サービスPurchaseBit情報の取得
	 */
	public static boolean isPurchase(final int bit) {
		// When the argument has several bits set, the result is true if any one of them is set;
		// isPurchase(TWINX | JCA) returns true with a mask of 16.
		return (purchaseBit & bit) != 0;
	}

	/**
	 * 購入サービスPurchaseBit情報の設定
	 */
	public static void setPurchase(final int opt) {
		// This replaces the whole mask rather than adding to it, so pass all wanted flags ORed
		// together, e.g. HMRG | FTP = 2 | 2048 = 2050.
		purchaseBit = opt;
	}

	/**
	 * テスト
	 */
	public static void main(String[] args) {
		// Nothing in main calls setPurchase, so each line prints false.
		System.out.println("DOHO  " + isPurchase(FPurchaseBit.DOHO));
		System.out.println("HMRG  " + isPurchase(FPurchaseBit.HMRG));
		System.out.println("SIME  " + isPurchase(FPurchaseBit.SIME));
		System.out.println("GMAT  " + isPurchase(FPurchaseBit.GMAT));
		System.out.println("JCA   " + isPurchase(FPurchaseBit.JCA));
		System.out.println("ZBSC  " + isPurchase(FPurchaseBit.ZBSC));
		System.out.println("TMA   " + isPurchase(FPurchaseBit.TMA));
		System.out.println("DBH   " + isPurchase(FPurchaseBit.DBH));
		System.out.println("NTLA  " + isPurchase(FPurchaseBit.NTLA));
		System.out.println("TWINX " + isPurchase(FPurchaseBit.TWINX));
		System.out.println("WEBEDI" + isPurchase(FPurchaseBit.WEBEDI));
		System.out.println("FTP   " + isPurchase(FPurchaseBit.FTP));
		System.out.println("LGSVR " + isPurchase(FPurchaseBit.LGSVR));
		System.out.println("CRIPT " + isPurchase(FPurchaseBit.CRIPT));
		System.out.println("ZTCP  " + isPurchase(FPurchaseBit.ZTCP));
		System.out.println("HULFT " + isPurchase(FPurchaseBit.HULFT));
		System.out.println("FTPS  " + isPurchase(FPurchaseBit.FTPS));
		System.out.println("AS2   " + isPurchase(FPurchaseBit.AS2));
		System.out.println("ZTLS   " + isPurchase(FPurchaseBit.ZTLS));
		System.out.println("JX    " + isPurchase(FPurchaseBit.JX));
	}
}
