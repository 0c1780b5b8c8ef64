/*
 * Maps a transfer-procedure code to the panel that edits that procedure's terminal settings. Each
 * panel is created on first request and cached in a field, so later calls with codes from the same
 * group get the same panel instance back.
 */
package vic.jft.monitor.mainte;

/*
 * 端末マスタメンテナンス 部品いろいろ Factory
 */
public class FMstTermMainteFactory {

	/**
	 * One cached panel per procedure group; each stays null until getInstance first needs it.
	 */
	private FMstTermPrtZGNPanel zgn;
	private FMstTermPrtJCAPanel jca;
	private FMstTermPrtNTLAPanel ntla;
	private FMstTermPrtFTPPanel ftp;
	private FMstTermPrtWEBPanel web;
	private FMstTermPrtHULPanel hul;
	private FMstTermPrtAS2Panel as2;
	
	/**
	 * default Constructor
	 */
	public FMstTermMainteFactory() {
		super();
		initialize();
	}
	
	/*
	 * 初期処理
	 */
	private void initialize() {
		zgn = null;
		jca = null;
		ntla = null;
		ftp = null;
		web = null;
		hul = null;
		as2 = null;
	}
	
	/*
	 * 通信手順毎の指定すべきクラスのインスタンスを返す
	 */
	public FAbstractTermPrtPanel getInstance(String flShPrt) {

		// The four codes share one panel, so switching among them reuses the same component, and
		// with it any state held by that panel.
		if ("ZTH".equals(flShPrt) || "ZTP".equals(flShPrt) || 
		    "ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)   ) {
			if (zgn == null)
				zgn = new FMstTermPrtZGNPanel();
			return zgn;
		}
		else if ("JCA".equals(flShPrt) || "TWX".equals(flShPrt)) {
			if (jca == null)
				jca = new FMstTermPrtJCAPanel();
			return jca;
		}
		else if ("NTH".equals(flShPrt)) {
			if (ntla == null)
				ntla = new FMstTermPrtNTLAPanel();
			return ntla;
		}
		else if ("FTP".equals(flShPrt)) {
			if (ftp == null)
				ftp = new FMstTermPrtFTPPanel();
			return ftp;
		}
		else if ("WEB".equals(flShPrt)) {
			if (web == null)
				web = new FMstTermPrtWEBPanel();
			return web;
		}
		else if ("HUL".equals(flShPrt)) {
			if (hul == null)
				hul = new FMstTermPrtHULPanel();
			return hul;
		}
		else if ("AS2".equals(flShPrt)) {
			if (as2 == null)
				as2 = new FMstTermPrtAS2Panel();
			return as2;
		}
		else {
			// A null or unknown code, including a lower-case one since matching is exact, only
			// logs to stdout and falls through to return null.
			System.out.println(getClass().getName() + "/getInstance: no such flShPrt(" + flShPrt + ").");
		}
		
		return null;
	}

}
