package jp.co.elveto.jftx.ant.task.hookup;

/**
* Hanti Phase JFT HookUp Class.
*
*/
public class JFTHRegisterTask extends JFTSHRegisterBaseTask {

    public JFTHRegisterTask() {
        super();
        // "H" makes isHaisin true, so a filename is required and the file is copied or moved.
        setDirection("H");
	}
}
