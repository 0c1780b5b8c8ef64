/*
 * Chooses the AbstractMsApl implementation for an execution type: the CLASS_EXEC constant gives
 * ClassMsApl, COMMAND_EXEC gives CommandMsApl, and any other type yields null.
 */
package vic.jft.servlet.as2;

import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyMsgId;

public class MsAplFactory {
	
	public AbstractMsApl getMsApl(
		FdiFileKeyMsgId info,
		String p_execType,
		String p_rootPath,
		String p_msgBoxId) {
			
		if (FdiFileAs2Info.getConstantValue("CLASS_EXEC").
				equals(p_execType)) {
			return new ClassMsApl(info, p_rootPath, p_msgBoxId);
		}
		if (FdiFileAs2Info.getConstantValue("COMMAND_EXEC").
			equals(p_execType)) {
			return new CommandMsApl(info, p_rootPath, p_msgBoxId);
		}
		return null;
	}
}
