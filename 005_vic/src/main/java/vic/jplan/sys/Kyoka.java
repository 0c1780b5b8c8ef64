package vic.jplan.sys;

import java.util.HashMap;

import vic.jplan.protect.cipher.LicenseProvider;

/**
 * This class verifies the license key given by the license provider
 * and holds the license information decoded from it.
 */
public class Kyoka {

	/**
	 * Letters allowed in the first four key characters; each one gives a single checksum digit.
	 */
	private static final HashMap chkSumMap = new HashMap();
	static {
		chkSumMap.put("A", 1);
		chkSumMap.put("K", 2);
		chkSumMap.put("S", 3);
		chkSumMap.put("T", 4);
		chkSumMap.put("N", 5);
		chkSumMap.put("H", 6);
		chkSumMap.put("M", 7);
		chkSumMap.put("Y", 8);
		chkSumMap.put("R", 9);
		chkSumMap.put("W", 0);
	};
	private static final int[] decodeMap = { 13, 3, 5, 0, 6, 11, 7, 12, 8, 9, 10, 4, 1, 15, 2, 14 };
	private static final HashMap maskOsMap = new HashMap();
	static {
		maskOsMap.put(0, 106); /* 6A */
		maskOsMap.put(1, 104); /* 68 */
		maskOsMap.put(2, 107); /* 6B */
		maskOsMap.put(3, 108); /* 6C */
		maskOsMap.put(4, 101); /* 65 */
		maskOsMap.put(7, 102); /* 66 */
	};
	private static final String OS_UNIX = "UNIX";
	private static final HashMap osNameMap = new HashMap();
	static {
		osNameMap.put(0, OS_UNIX);
		osNameMap.put(1, "HP-UX");
		osNameMap.put(2, "Linux");
		osNameMap.put(3, "SunOS");
		osNameMap.put(4, "AIX");
		osNameMap.put(7, "Windows");
	};
	private static final int MULTI_ENV = 0x20000000;
	private static final int LKBN = 0x10000000;
	private static final int LGSVR = 0x00001000;

	private static String licenseKey = null;
	private static int optionVal = 0;
	private int majorVersion = -1;
	private int minorVersion = -1;
	private int bugFixVersion = -1;
	private int serialNo = -1;
	private int osVal = -1;
	private boolean multiEnv = false;
	private boolean licenseKbn = false;
	private boolean logSvr = false;
	private static Kyoka instance = null;
	private static LicenseProvider licenseProvider = null;

	/**
	 * It gets the Kyoka instance.
	 * On first use the license class named by the license provider is created
	 * and the license key is verified.
	 *
	 * @return the Kyoka instance
	 */
	public synchronized static Kyoka get() {
		// The instance is cached only after validation succeeds. A failed check resets it, so the
		// next call tries again.
		if (Kyoka.instance != null)
			return Kyoka.instance;

		LicenseProvider lp = LicenseProvider.getInstance();
		if (lp == null) throw new SecurityException("200");

		String name = lp.getLicenseInfo("license.class");
		if (name == null || name.length() == 0)
			throw new SecurityException("050");
		try {
			// The class named by license.class must be Kyoka or a subclass with a no-argument
			// constructor; any failure becomes a SecurityException.
			Kyoka.instance = (Kyoka) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new SecurityException("198");
		}
		Kyoka.licenseProvider = lp;
		try {
			licenseKey = lp.getLicenseInfo("license.key");
			if (licenseKey == null || licenseKey.length() != 24) throw new SecurityException("183");
			Kyoka.instance.validate(licenseKey);
		} catch (SecurityException e) {
			Kyoka.instance = null;
			throw e;
		}
		return Kyoka.instance;
	}

	/**
	 * The license key is decoded and verified, and the version, serial number,
	 * operating system and option information are set.
	 * A SecurityException is thrown when the key is invalid.
	 *
	 * @param s
	 */
	private void validate(String s) {
		// The key is five groups of four characters joined by '-', so 5 * 4 + 4 = 24 characters.
		// The dashes are dropped, leaving 20 characters in tmp.
		String tmp = "";
		for (int i = 0; i < 5; i++) {
			tmp += s.substring(i * 5, i * 5 + 4);
			if (i * 5 + 4 < s.length()) {
				String sTmp = s.substring(i * 5 + 4, i * 5 + 5);
				if (!"-".equals(sTmp)) throw new SecurityException("201");
			}
		}
		int[] chkSum = new int[4];
		for (int i = 0; i < chkSum.length; i++) {
			Integer value = (Integer) chkSumMap.get(tmp.substring(i, i + 1));
			if (value == null) throw new SecurityException("241");
			chkSum[i] = value;
		}
		int[] encode = new int[16];
		try {
			for (int i = 0; i < encode.length; i++) {
				// The 16 characters after the four checksum letters must be hex digits, each
				// giving a value from 0 to 15.
				encode[i] = Integer.parseInt(tmp.substring(i + 4, i + 5), 16);
			}
		} catch (NumberFormatException e) {
			throw new SecurityException("252");
		}
		int[] decode = new int[16];
		for (int i = 0; i < encode.length; i++) {
			decode[decodeMap[i]] = encode[i];
		}
		for (int i = 0; i < 8; i++) {
			// Slots 8 to 15 must be decimal digits. They hold the version digits, the OS code, the
			// serial number and a check digit.
			if (decode[i + 8] > 9) throw new SecurityException("238");
		}
		int sum = 0;
		for (int i = 0; i < 7; i++) {
			sum += decode[i + 8] * decode[i + 8];
		}
		// The check digit in slot 15 is the sum of the squares of slots 8 to 14, modulo 10.
		if (sum % 10 != decode[15]) throw new SecurityException("228");
		sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += decode[i];
		}
		// The first two checksum digits must equal the sum of slots 0 to 7 modulo 100, read as one
		// two-digit number. The last two check encode[8..15], which is taken before reordering.
		if (sum % 100 != chkSum[0] * 10 + chkSum[1]) throw new SecurityException("180");
		sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += encode[i + 8];
		}
		if (sum % 100 != chkSum[2] * 10 + chkSum[3]) throw new SecurityException("229");
		int w = (decode[13] * 100 + decode[14] * 10 + decode[15]) % 890;
		Integer value = (Integer) maskOsMap.get(decode[11]);
		if (value == null) throw new SecurityException("134");
		int x = value;
		int y = (decode[8] * 1000 + decode[9] * 100 + decode[10] * 10 + decode[11])
			* (decode[12] * 1000 + decode[13] * 100 + decode[14] * 10 + decode[15]);
		int z = decode[8] * 10000000 + decode[9] * 1000000 + decode[10] * 100000 + decode[11] * 10000 + decode[12] * 1000 + decode[13] * 100 + decode[14] * 10 + decode[15];
		int mask = ((w + x) * (w + x) * (w + x) + y + z) % 100000000;

		int[] maskVal = new int[8];
		// Splits the eight-digit mask into its decimal digits, highest first; e.g. 12345678 gives
		// 1, 2, ..., 8.
		for (int i = maskVal.length - 1; i >= 0; i--) {
			maskVal[i] = mask % 10;
			mask = mask / 10;
		}
		for (int i = 0; i < maskVal.length; i++) {
			// Each of slots 0 to 7, XORed with its mask digit, fills one hex digit of optionVal:
			// slot 0 goes to bits 28 to 31, slot 7 to bits 0 to 3.
			optionVal |= (decode[i] ^ maskVal[i]) << (4 * (maskVal.length - 1 - i));
		}
		majorVersion = decode[8];
		minorVersion = decode[9];
		bugFixVersion = decode[10];
		serialNo = decode[12] * 100 + decode[13] * 10 + decode[14];
		String osName = System.getProperty("os.name");
		if (osName == null) throw new SecurityException("226");
		String name = (String) osNameMap.get(decode[11]);
		if (name == null) throw new SecurityException("197");
		// Code 0 accepts an os.name containing any of the other Unix names; every other code
		// requires its own name in os.name.
		if (OS_UNIX.equals(name)) {
			if (osName.indexOf((String) osNameMap.get(1)) < 0 && osName.indexOf((String) osNameMap.get(2)) < 0 && osName.indexOf((String) osNameMap.get(3)) < 0
				&& osName.indexOf((String) osNameMap.get(4)) < 0) throw new SecurityException("146");
		}
		else if (osName.indexOf(name) < 0) throw new SecurityException("146");
		osVal = decode[11];
		setLicenseInfo(optionVal);
	}

	protected Kyoka() {}

	/**
	 * Stores the flags contained in the option code.
	 * @param optionVal
	 */
	protected void setLicenseInfo(int optionVal) {
		// MULTI_ENV and LKBN come from the top hex digit (slot 0), and LGSVR from slot 4.
		multiEnv = (optionVal & MULTI_ENV) == MULTI_ENV;
		licenseKbn = (optionVal & LKBN) == LKBN;
		logSvr = (optionVal & LGSVR) == LGSVR;
	}

	/**
	 * It gets product edition information.
	 * @return Major version.
	 */
	public int getMajorVersion() {
		return majorVersion;
	}

	/**
	 * It gets product edition information.
	 * @return Minor version.
	 */
	public int getMinorVersion() {
		return minorVersion;
	}

	/**
	 * It gets product edition information.
	 * @return Bugfix Version
	 */
	public int getBugFixVersion() {
		return bugFixVersion;
	}

	/**
	 * It gets product edition information.
	 * @return Version Name
	 */
	public String getVersion() {
		return majorVersion + "." + minorVersion + "." + bugFixVersion;
	}

	/**
	 * It gets the license serial number.
	 * @return Serial number.
	 */
	public int getSerialNo() {
		return serialNo;
	}

	/**
	 * It gets the constant value of the operating system.
	 * @return Operating system.
	 */
	public int getOs() {
		return osVal;
	}

	/**
	 * From the constant value of OS, it gets the name of the operating system.
	 * @return the Operating system name.
	 */
	public String getOsName() {
		if (osVal < 0) return null;
		return (String) osNameMap.get(osVal);
	}

	/**
	 * It checks the multi-server mode.
	 * @return true:Multi_Server mode false:Single_Server mode
	 */
	public boolean isMultiEnv() {
		return multiEnv;
	}

	/**
	 * It checks the kind of the license.
	 * @return true:Regular license
	 */
	public boolean isRegularLicense() {
		return licenseKbn;
	}

	/**
	 * It checks if a log server is used.
	 * @return true if the log server option is set.
	 */
	public boolean isLogSvr() {
		return logSvr;
	}

	/**
	 * It gets the option code.
	 * @return Option code.
	 */
	public int getOptionInfo() {
		return optionVal;
	}

	/**
	 * @return Get License Key
	 */
	public String getLicenseKey() {
		return licenseKey;
	}

	/**
	 * Licence Provider's property
	 * @param key
	 * @return This value
	 */
	public String getProperty(String key) {
		return licenseProvider.getLicenseInfo(key);
	}
}
