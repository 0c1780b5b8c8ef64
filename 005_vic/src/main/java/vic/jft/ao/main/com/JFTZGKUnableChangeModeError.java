/*
 * Builds a warning for a transfer mode that could not be changed. The log code and the text that
 * getMessage returns both depend on whether the mode is contact mode and whether the terminal
 * acted.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.zgk.TransferMode;

public class JFTZGKUnableChangeModeError extends JFTCOMAOMainMessage
{
	private boolean isTermAct = false;
	private TransferMode mode = null;

    public JFTZGKUnableChangeModeError(TransferMode mode, boolean isTermAct)
    {
        // For example, a contact mode with isTermAct true gives JFTCM272W, and a non-contact mode
        // with isTermAct false gives JFTCM271W.
        super((isTermAct? 
               (mode.isContact()? "JFTCM272W" : "JFTCM273W"):(mode.isContact()? "JFTCM270W" : "JFTCM271W")));
		this.mode = mode;
		this.isTermAct = isTermAct;
    }

    public String getMessage()
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());

		if(isTermAct)
		{
			sb.append("\nUNABLE-CHANGE-MODE ERROR.\n");
			if(mode.isContact())
			{
				sb.append("[JFT]:MODE=<SEND-ONLY>\n");
				sb.append("[RECEIVED]:MODE=<CONTACT MODE>(JFT:RECEIVE)");
			}
			else
			{
				sb.append("[JFT]:MODE=<RECEIVE-ONLY>\n");
				sb.append("[RECEIVED]:MODE=<REFERENCE MODE>(JFT:SEND)");
			}
		}
		else
		{
			sb.append("\nUNABLE-CHANGE-MODE ERROR.\n");
			if(mode.isContact())
				sb.append("[JFT]:MODE=<SEND>(CONTACT MODE)");
			else
				sb.append("[JFT]:MODE=<RECEIVE>(REFERENCE MODE)");
		}

		return new String(sb);
    }

	/**
	 * getMessage reads mode, so it has to run before clear; isTermAct is kept.
	 */
	public void clear()
	{
		super.clear();
		mode   = null;
	}

}
