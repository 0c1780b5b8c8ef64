/*
 * Checks device, port and device group state for the center (dispatch) and terminal (arrival)
 * paths. Each failure records a reason code and throws a specific error, so the first failing
 * check decides the reason. Each method returns true only when every check passes.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportTerm;

/**
 * 端末・ポート状態確認の補助クラスです。
 */

public class FamSupportComTerm extends FamSupportTerm {

	public FamSupportComTerm(FaAOBase ao){
		super(ao);
	}

	/**
	 * Center path: device and port alive, dispatch supported, then if the device group is altered
	 * its alternate must be alive (11).
	 */
	public boolean isEnablePortCenter() throws JFTCOMAOMainMessage {
		//- ポートID
		isEnablePort(false);
		//- 発信可
		if(!infoPORT.isDispatchSupported()) {
			setReason("14");
			throw new JFTFTBPortDispatchSupportError(this);
		}
		//- 発信可のみ代替デバイス
		if(infoDEVICEGRP.isAltered()&&!alterDEVICEGRP.isAlived()) {
			setReason("11");
			throw new JFTFTBAlterDeviceGrpNotAliveError(this);
		}

		return true;
	}

	/**
	 * Terminal path: the device group must be alive (11) before the device and port checks, and
	 * arrival must be supported.
	 */
	public boolean isEnablePortTerm() throws JFTCOMAOMainMessage {
		//- デバイスグループ接続確認
		if(!infoDEVICEGRP.isAlived()) {
			setReason("11");
			throw new JFTFTBDeviceGrpNotAliveError(this,true);
		}
		//- ポートID
		isEnablePort(true);
		//- 着信可
		if(!infoPORT.isArrivalSupported()) {
			setReason("14");
			throw new JFTFTBPortArrivalSupportError(this);
		}
		return true;
	}

	/**
	 * Device not alive gives reason 13; port not alive gives reason 14.
	 */
	private void isEnablePort(boolean isTermAct) throws JFTCOMAOMainMessage {
		if(!infoDEVICE.isAlived()) {
			setReason("13");
			throw new JFTFTBDeviceClosedError(this,isTermAct);
		}
		if(!infoPORT.isAlived()) {
			setReason("14");
			throw new JFTFTBPortStatusError(this,isTermAct);
		}
	}

}
