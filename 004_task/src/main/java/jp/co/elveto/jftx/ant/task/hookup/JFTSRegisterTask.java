package jp.co.elveto.jftx.ant.task.hookup;

/**
* JFT HookUp Main Class.
*
*/
public class JFTSRegisterTask extends JFTSHRegisterBaseTask {

    public JFTSRegisterTask() {
        super();
        // "S" makes isSyusin true; no data file is handled and the .jcf is named from the IDs.
        setDirection("S");
	}
}
