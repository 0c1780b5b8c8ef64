/*
 * Returns the detail view for one monitored file, holding its key and management record plus
 * several untyped Vectors of related rows. Those rows are job chain management, job chain details,
 * AS2 session management and its details, MDN records, and AS2 sent and received data. Each Vector
 * is stored and returned as given and starts as null. @JsonSetter binds the JSON names to setters
 * whose own names differ, so JSON mapping depends on these annotations and not on the method
 * names.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;

/**
 * 明細参照レスポンスクラス
 */

public class FmSHFileInfoMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 4563249893694023655L;

	/**
	 * Command name for this file detail reply.
	 */
	public static final String   SHFILE_INFO     = "SHFILE_INFO";    //明細情報

	/******** フィールド定義 ********/
	private FdiFileKeyInfo fileKeyInfo;
	private FMonitorFileMngInfo monitorFileMngInfo;
	/**
	 * Raw Vectors whose element types are not fixed here; whoever fills them decides what they
	 * hold.
	 */
	private Vector         vecJobChnMng = null;
	private Vector         vecJobChnDtl = null;
	private Vector         as2SesMngInfo = null;
	private Vector         as2SesMngDtlInfo = null;
	private Vector         as2MdnInfo = null;
	private Vector         as2SendData = null;
	private Vector         as2RecvData = null;

	//制御データへのアクセスメソッド
	public void setFileKeyInfo( FdiFileKeyInfo fileKeyInfo ) {
		this.fileKeyInfo = fileKeyInfo;
	}
	public FdiFileKeyInfo getFileKeyInfo() {
		return this.fileKeyInfo;
	}

	public void setMonitorFileMngInfo( FMonitorFileMngInfo monitorFileMngInfo ) {
		this.monitorFileMngInfo = monitorFileMngInfo;
	}
	public FMonitorFileMngInfo getMonitorFileMngInfo() {
		return this.monitorFileMngInfo;
	}

	/**
	 * Binds the JSON property vecJobChnMng to setJobChnMngInfo, whose derived property name would
	 * otherwise be jobChnMngInfo.
	 */
	@JsonSetter("vecJobChnMng")
	public void setJobChnMngInfo( Vector vecJobChnMng ) {
		this.vecJobChnMng = vecJobChnMng;
	}
	public Vector getJobChnMngInfo(){
		return this.vecJobChnMng;
	}

	@JsonSetter("vecJobChnDtl")
	public void setJobChnDtlInfo( Vector vecJobChnDtl ) {
		this.vecJobChnDtl = vecJobChnDtl;
	}
	public Vector getJobChnDtlInfo(){
		return this.vecJobChnDtl;
	}

	@JsonSetter("as2SesMngInfo")
	public void setAs2SesMng( Vector info ) {
		this.as2SesMngInfo = info;
	}
	public Vector getAs2SesMng() {
		return this.as2SesMngInfo;
	}

	@JsonSetter("as2SesMngDtlInfo")
	public void setAs2SesMngDtl( Vector info ) {
		this.as2SesMngDtlInfo = info;
	}
	public Vector getAs2SesMngDtl() {
		return this.as2SesMngDtlInfo;
	}

	/**
	 * Binds the JSON property as2MdnInfo to this setter, whose own name spells it differently.
	 */
	@JsonSetter("as2MdnInfo")
	public void setAs2MndInfo( Vector info ) {
		this.as2MdnInfo = info;
	}
	public Vector getAs2MndInfo() {
		return this.as2MdnInfo;
	}

	/**
	 * With no annotation, the JSON property name here comes from the setter name, as2SendData.
	 */
	public void setAs2SendData( Vector info ) {
		this.as2SendData = info;
	}
	public Vector getAs2SendData() {
		return this.as2SendData;
	}

	public void setAs2RecvData( Vector info ) {
		this.as2RecvData = info;
	}
	public Vector getAs2RecvData() {
		return this.as2RecvData;
	}
}
