package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmSmReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * Routes a message here only when its body is an FmSmReq. The sender name and target AO are not
 * looked at.
 */
public class FaSijiScheduleToSimeDispenser implements Dispenser,Serializable{

    /**
     * 振り分け対象か判定する.
     * FaSijiScheduleから送信されたMessageの中身が、FmSmReqのinstanceだった場合のみ
     * 振り分け対象と判定する.
     * @param fromAOName 送信元のAOName.
     * @param toAO 振り分けｸﾗｽObject.
     * @param message AOMessage.
     * @return Messageの中身の判定結果.
     */
    @Override
    public boolean isSelected(String fromAOName, AOBase toAO,AOMessage message){
        //指定Schedule → 送信制御
		if (message.getBody() instanceof FmSmReq) {
		    return true;
		}
        return false;
    }

}
