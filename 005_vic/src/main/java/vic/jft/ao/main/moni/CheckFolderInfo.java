package vic.jft.ao.main.moni;

import vic.jft.db.info.FdiFileFtpInfo;

/**
 * フォルダ情報比較
 */
public class CheckFolderInfo {

	/**
	 * SKY連携対象か
	 * @param info フォルダ情報
	 * @return true:対象
	 */
	public static boolean isSync(DBFolderInfo info) {

		//	配信不可
		if (!info.isDispatchable()) {
			return false;
		}

		//	ターミナル→センタ受信制御中
		if (info.isTermAct() && info.isRecvAct()) {
			return false;
		}

		//	センタ・ローカル連携の場合のみ
		if (FdiFileFtpInfo.getConstantValue("SYN_LOCAL").equals(info.getSynMode())) {
			return true;
		}

        return false;
	}

	/**
	 * SKY連携対象か（連携モードは問わない）
	 * @param info フォルダ情報
	 * @return true:対象
	 */
	public static boolean isSync_Kbn(DBFolderInfo info) {

		//	配信不可
		if (!info.isDispatchable()) {
			return false;
		}

		//	ターミナル→センタ受信制御中
		if (info.isTermAct() && info.isRecvAct()) {
			return false;
		}

        return true;
	}


	/**
	 * SKY連携待ち対象か
	 * @param info フォルダ情報
	 * @return true:対象
	 */
	public static boolean isHookup(DBFolderInfo info) {

		//	SKY連携待ち対象
		if (!info.isMonSync()) {
			return false;
		}

		//	着信済み
		if (!info.isArrival()) {
            return false;
        }

        //	センタでの制御中
        if (info.isCenterAct()) {
            return false;
        }

		return true;
	}

}
