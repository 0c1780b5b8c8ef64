package vic.jft.ao.main;

/*********************************************************************
 *
 * <PRE>
 * このクラスはファイル管理情報からのサービスID、サービス設定参照ＡＯ名の導出
 * インターフェースクラス。
 * </PRE>
 *
 * <STRONG>Project JFT-AOM</STRONG><BR>
 *
 *********************************************************************/
public interface FamImpMngProperty {
	/**
	 * 運用IDからサービスIDを取得する 
	 *
 	 * @param	unyoId 運用ID
	 *
	 * @return	String サービスID
	 */
	public String getServiceIdByUnyoId(String unyoId);
	
	/**
	 * The ...ByUnyoId methods resolve from an unyo ID and the ...ByGmId methods from a gm ID. Each
	 * pair returns the same kind of value.
	 */
	public String getSendAONameByUnyoId(String unyoId);

	public String getEncodeByUnyoId(String unyoId);
	
	public String getConvertingEncodeByUnyoId(String unyoId);

	/**
	 * 業務IDからサービスIDを取得する 
	 *
 	 * @param	gmId 業務ID
	 *
	 * @return	String サービスID
	 */
	public String getServiceIdByGmId(String gmId);
	
	public String getSendAONameByGmId(String gmId);
	
	public String getEncodeByGmId(String gmId);	
		
	public String getConvertingEncodeByGmId(String gmId);	

	/**
	 * jFT-FLUSH以外の場合に使用（sysid）
	 * @return サービスID
	 */
	public String getServiceId(String id);
	
	/**
	 * jFT-FLUSH以外の場合に使用（sysid）
	 * @return 送信ＡＯ名
	 */
	public String getSendAOName(String id);

	/**
	 * サービス設定情報からジョブチェインID（端末SYSコード）を取得する 
	 *
 	 * @param	unyoId 運用ID
	 *
	 * @return	String ジョブチェインIDに当たる文字列
	 */
	public String getJobChnIDByUnyoId(String unyoId);
	
	public String getJobChnIDByGmId(String gmId);

	/**
	 * Counterpart of getJobChnIDByUnyoId and getJobChnIDByGmId that takes a plain id, like
	 * getServiceId and getSendAOName.
	 */
	public String getJobChnID(String id);
}
