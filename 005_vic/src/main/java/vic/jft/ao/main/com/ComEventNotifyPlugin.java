/*
 * Plugin contract with three stages: initialize with the AO, process with the AO, the file
 * transfer adapter and the file management support, and cleanup.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jplan.net.FileTransferAdapter;

/**
 * 通信の開始・終了時に起動される通知プラグイン
 */
public interface ComEventNotifyPlugin {
    public void initialize(FaAOBase ao) throws Exception;
    public void process(FaAOBase ao, FileTransferAdapter adapter, FamSupportComFileMng supportFM) throws Exception;
    public void cleanup();
}
