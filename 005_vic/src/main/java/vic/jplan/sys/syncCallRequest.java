/*
 * A call request whose result is handed between threads: a caller blocks in getResult until
 * another thread passes the value to returnResult. Both methods lock the request.
 */
package vic.jplan.sys;

public class syncCallRequest extends CallRequest {

	boolean notifyFlag = false;

	protected Object Result;

	boolean SetFlag = false;




	public syncCallRequest(Object Target, String MethodName, Object[] Args) throws NoSuchMethodException {
	
		super(Target, MethodName, Args);
		Result = null;
	}






	/**
	 * Returns at once if returnResult already ran. Otherwise it waits until notifyFlag is set and
	 * then clears it. Exceptions from wait are swallowed and the wait resumes.
	 */
	public synchronized Object getResult() {

		if (SetFlag) {
			return Result;
		}

		int count = 0;
        while(!notifyFlag && count < 100) {
			try {
				wait();
			} catch (Exception e) {;}
        }
		notifyFlag = false;
 		return Result;
	}


	public synchronized void returnResult(Object result) {
		Result = result;
		SetFlag = true;
		notifyFlag= true;
		notify();
	}

}
