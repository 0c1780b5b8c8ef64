/*
 * Monitor message that bundles the business status info, the business info and a vector of
 * management rows. Jackson annotations fix each JSON property name to its matching getter and
 * setter pair.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiBusinessInfo;

/**
 * JFT関連情報を格納しておくためのメッセージクラス<BR>
 */
public class FmSimeInfoMsg extends FmJftMonitorMsg {
	
	private static final long serialVersionUID = -7406718034460675768L;

    public static final String SIME_INFO = "SIME_INFO";
	
	private FdiBusiStatusInfo busiStatusInfo;
	
	private FdiBusinessInfo businessInfo;
	
	private Vector smMngInfo;

	public FmSimeInfoMsg() {
	}

	@JsonSetter("busiStatusInfo")
    public void setBusiStatusInfo(FdiBusiStatusInfo busiStatusInfo) {
		this.busiStatusInfo = busiStatusInfo;
	}
    
	@JsonGetter("busiStatusInfo")
    public FdiBusiStatusInfo getBusiStatusInfo() {
		return busiStatusInfo;
	}
	
	@JsonSetter("businessInfo")
	public void setBusinessInfo(FdiBusinessInfo businessInfo) {
		this.businessInfo = businessInfo;
	}
	
	@JsonGetter("businessInfo")
	public FdiBusinessInfo getBusinessInfo() {
		return businessInfo;
	}

	/**
	 * Because this is a raw Vector, Jackson fills it with its default types when reading, such as
	 * maps for JSON objects, and not with a specific row class.
	 */
	@JsonSetter("smMngInfo")
	public void setSmMngInfo(Vector smMngInfo) {
		this.smMngInfo = smMngInfo;
	}
	
	@JsonGetter("smMngInfo")
	public Vector getSmMngInfo() {
		return smMngInfo;
	}
}
