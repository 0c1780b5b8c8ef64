package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmRecDelStartReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * UserSystem<->DBImporter間の送受信アダプタ
 * @see Dispenser
 */
public class FaUserSystemToDBImporterDispenser
	implements Dispenser, Serializable {

	/**
	 * 指定された送り先AOベースが、当該メッセージを
	 * 受け取る対象か否かを判断する.<br>
	 * @param destinationName String メッセージの送り先の名称
	 * @param destinationAOBase AOBase メッセージの送り先のAOBase
	 * @param message AOMessage メッセージ
	 * @return boolean ディスパッチ対象と指定した場合はtrue
	 */
	@Override
	public boolean isSelected(String destinationName,
							  AOBase destinationAOBase,
							  AOMessage message){

		Object obj = message.getBody();

		// Only an FmRecDelStartReq marked for import goes to this destination. Any other body is
		// never dispatched here.
		if(obj instanceof FmRecDelStartReq){
		 return ((FmRecDelStartReq)obj).isImport();
		}

		return false;
	}
}
