/*
 * Serializable license record holding a key, an int info value and a boolean kind flag; Jackson
 * reads and writes the flag under the single JSON property licenseKbn.
 */
package vic.jtop.message.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class TLicenseInfo implements Serializable {

private static final long serialVersionUID = -5014141143796555208L;

private String key = null;
public void setLicenseKey(String s) { this.key = s; }
public String getLicenseKey() { return this.key; }

private int		info = 0;
public void setLicenseInfo(int i) { this.info = i; }
public int getLicenseInfo() { return this.info; }

// getter名がsetterと揃わないため、licenseKbnとしてマッピングする
@JsonSetter("licenseKbn")
public void setLicenseKbn(boolean b) { this.kbn = b; }

@JsonGetter("licenseKbn")
public boolean isRegularLicense() { return this.kbn; }

/**
 * Starts as true, so JSON that lacks licenseKbn yields a regular license.
 */
private boolean	kbn	= true;
}
