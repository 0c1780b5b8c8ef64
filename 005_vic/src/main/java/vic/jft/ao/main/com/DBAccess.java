/*
 * InputContainer that also receives a database connection. preProcess receives the terminal, file
 * and file management rows. postProcess takes no arguments.
 */
package vic.jft.ao.main.com;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.net.InputContainer;

/**
 * DBアクセス用のインターフェイス
 */
public interface DBAccess extends InputContainer {
    public void setDBConnection(DBConnection dbconn);
    public void preProcess(FdiTermInfo infoTERM, FdiFileInfo infoFILE, FdiFileMngInfo infoFILEMNG);
    public void postProcess();
}
