/*
 * Builds a text-count error warning whose log code comes from the transfer direction and whether
 * the terminal acted, keeping the counter value for both outputs.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

public class JFTZGKTextCountError extends JFTCOMAOMainMessage
{
	private String textCount = null;

    public JFTZGKTextCountError(FileInfoContainer fic, boolean isTermAct)
    {
        super((isTermAct?
               (fic.isSendFile()? "JFTCM332W" : "JFTCM333W"):(fic.isSendFile()? "JFTCM330W" : "JFTCM331W")));
		// Captured as text once here, so later changes to the counter never show in either output.
		textCount = Integer.toString(fic.getTextCounter().getTextCount());
    }

	public void appendMessage(StringBuffer sb)
	{
		sb.append(",");
		sb.append(textCount);
	}

    public String getMessage()
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
		sb.append("\nTEXT-COUNT ERROR.\n[JFT]:TEXT-COUNT=<");
		sb.append(textCount);
		sb.append(">");
		return new String(sb);
    }

	public void clear()
	{
		super.clear();
		textCount   = null;
	}


}
