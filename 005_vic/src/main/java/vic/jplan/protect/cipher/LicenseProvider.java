package vic.jplan.protect.cipher;

import java.util.Hashtable;

/**
 * Holds the licence information the launcher (ProtectManager) hands over: the licence
 * directory, the trial period and the licence entries. The one made by the launcher is the
 * instance; without a launcher there is none and getInstance returns null.
 */
public class LicenseProvider {

  private static LicenseProvider instance = null;

  private String licenseDir = null;
  private Integer trialPeriod = null;
  private Hashtable info = new Hashtable();

  public LicenseProvider(){
    synchronized(LicenseProvider.class){
      instance = this;
    }
  }

  public static synchronized LicenseProvider getInstance(){
    return instance;
  }

  public void setLicenseDir(String dir){
    licenseDir = dir;
  }

  public String getLicenseDir(){
    return licenseDir;
  }

  public void setTrialPeriod(Integer days){
    trialPeriod = days;
  }

  public Integer getTrialPeriod(){
    return trialPeriod;
  }

  public void setLicenseInfo(String key, String value){
    if(key != null && value != null) info.put(key, value);
  }

  /** a licence entry, or null if the licence has none */
  public String getLicenseInfo(String key){
    return (String)info.get(key);
  }
}
