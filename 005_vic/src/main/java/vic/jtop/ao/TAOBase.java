package vic.jtop.ao;

import vic.jplan.apbase.AOBase;

/**
 * Base of the jtop AOs. Offers TMainBase the transaction and log calls by the names it uses,
 * with the log texts made of the hint, the action and the exception.
 */
public abstract class TAOBase extends AOBase {

	public void begin() {
		beginTx();
	}

	public void commit() {
		commitTx();
	}

	public void rollback() {
		rollbackTx();
	}

	public void rollback(int lv) {
		rollbackTx(lv);
	}

	public void destroyAO(Exception e) {
		super.destroyAO(e);
	}

	public void writeDLog(String msgID, String hint, Exception ex) {
		writeDLog(msgID, text(hint, null, ex));
	}

	public void writeULog(String msgID, String hint, Exception ex) {
		writeULog(msgID, text(hint, null, ex));
	}

	public void writeDLog(String msgID, String hint, String action, Exception ex) {
		writeDLog(msgID, text(hint, action, ex));
	}

	public void writeULog(String msgID, String hint, String action, Exception ex) {
		writeULog(msgID, text(hint, action, ex));
	}

	private static String text(String hint, String action, Exception ex) {
		String s = hint;
		if (action != null) {
			s = s + "," + action;
		}
		if (ex != null) {
			s = s + "," + ex;
		}
		return s;
	}
}
