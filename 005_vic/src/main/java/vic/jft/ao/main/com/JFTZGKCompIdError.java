/*
 * Builds compress-ID warnings from eight codes, chosen by TERM-ACT, file direction and whether the
 * container's compress mode is enabled. TERM-ACT gives JFTCM394W to JFTCM397W, otherwise JFTCM390W
 * to JFTCM393W, with send before receive and enabled before disabled in each range. The enabled
 * flag is stored so that getMessage can print 1 (COMPRESSABLE) or 0 (UNCOMPRESSABLE).
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

/**
 * JFTCM390W～JFTCM397W
 * 
 */
public class JFTZGKCompIdError extends JFTCOMAOMainMessage {

    private boolean compressable = false;		// 圧縮可否
    
    /**
     * FileInfoContainer の圧縮モードでメッセージを生成する
     * @param fic FileInfoContainerのインスタンス
     * @param isTermAct TERM-ACTか否か
     */
    public JFTZGKCompIdError(FileInfoContainer fic, boolean isTermAct){
        // Example: a receive file with compression enabled and isTermAct false takes the outer
        // false branch, then the receive branch, giving JFTCM392W.
        super( isTermAct ? (fic.isSendFile() ? (fic.getCompressMode().isEnabled() ? "JFTCM394W" : "JFTCM395W")
                                             : (fic.getCompressMode().isEnabled() ? "JFTCM396W" : "JFTCM397W"))
                       : (fic.isSendFile() ? (fic.getCompressMode().isEnabled() ? "JFTCM390W" : "JFTCM391W")
                                           : (fic.getCompressMode().isEnabled() ? "JFTCM392W" : "JFTCM393W")));
        this.compressable = fic.getCompressMode().isEnabled();
    }
    

    /**
     * JFTCM390W～JFTCM397Wのいずれかのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nCOMPRESS-ID ERROR.\n[JFT]:COMPRESS-ID=<");
        if (compressable) sb.append("1>(COMPRESSABLE)");
        else sb.append("0>(UNCOMPRESSABLE)");
        return new String(sb);
    }
}
