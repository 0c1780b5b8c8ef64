/*
 * Defines a confirmation step that first lets the parent handle the information, then replaces the
 * message with the localized "msg" text and shows it in the title when a title exists. Its exec
 * does no work beyond logging its start and end, and it returns 0 every time.
 */
package vic.jft.installer.step;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.util.LogFileOut;

public class WebServerConfirmStep extends ConfirmStep {
    //Constructor  (IProperties...JftProperties)
    public WebServerConfirmStep(InstallProperties ipro, JftPropertiesFile jpf) {
        super(ipro, jpf);
    }

    //Set message
    @Override
    public void setInformation(final Object obj) {
        super.setInformation(obj);
        msg = FrRes.getValue("installer.LocalStrings", "msg");
        if (title != null) {
            title.setText(msg);
        }
    }

    //Main
    @Override
    public int exec() throws StepException {

        LogFileOut.println("exec() start", this);
        LogFileOut.println("exec() end", this);
        return 0;

    }

}
