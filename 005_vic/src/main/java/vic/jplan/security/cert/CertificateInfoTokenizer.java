package vic.jplan.security.cert;

/**
 * Splits one line into fields at a delimiter string (not a set of characters, unlike
 * StringTokenizer). Empty fields are kept. With an enclosure, one enclosure is removed from the
 * start and one from the end of the line first, e.g. "a","","b" with delimiter "," and enclosure
 * " gives a, "" and b.
 */
public class CertificateInfoTokenizer {

	/** Delimiter of the info lines written by CertificateInfo.getInfoString. */
	private static final String DEFAULT_DELIMITER = "\t";

	private String line;
	private String delim;
	private int pos = 0;

	public static String getDefaultDelimiter() {
		return DEFAULT_DELIMITER;
	}

	public CertificateInfoTokenizer(String line) {
		this(line, DEFAULT_DELIMITER, null);
	}

	public CertificateInfoTokenizer(String line, String delim, String enclosure) {
		if (line == null) line = "";
		if (enclosure != null && enclosure.length() > 0) {
			if (line.startsWith(enclosure)) line = line.substring(enclosure.length());
			if (line.endsWith(enclosure)) line = line.substring(0, line.length() - enclosure.length());
		}
		this.line = line;
		this.delim = delim;
	}

	/**
	 * @return the next field, or null when all fields have been read
	 */
	public String nextToken() {
		if (pos > line.length()) return null;
		int idx = line.indexOf(delim, pos);
		String token;
		if (idx < 0) {
			token = line.substring(pos);
			pos = line.length() + 1;
		} else {
			token = line.substring(pos, idx);
			pos = idx + delim.length();
		}
		return token;
	}
}
