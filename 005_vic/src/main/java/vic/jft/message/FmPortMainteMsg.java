package vic.jft.message;

import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * JFSｷｭｰ ﾒﾝﾃﾅﾝｽ電文
 */
public class FmPortMainteMsg extends FmJftMainteMsg {

    private static final long serialVersionUID = -9011227662546661042L;

    private FdiPortInfo portInfo;

    private String  comAoNm = null;

    /**
     * JFSｷｭｰ情報設定
     *
     * @param info JFSｷｭｰ情報
     */

    public void setPortInfo(FdiPortInfo info) {
        this.portInfo = info;
    }

    /**
     * JFSｷｭｰ情報取得
     *
     * @return JFSｷｭｰ情報
     */
    public FdiPortInfo getPortInfo() {
        return portInfo;
    }

    /**
     * 相手ｷｭｰ名称設定
     *
     * @param name 相手ｷｭｰ名称
     * @exception OutOfRangeException DB範囲外
     */
    public void setComAoNm(String name)  throws  OutOfRangeException {

        // Null is rejected with the same OutOfRangeException as a bad length, and its message
        // comes from the COMAONM entry of db.FdJFTPortTable.
        if (name == null) {
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTPortTable", "COMAONM"));
        }
        // Only 1 to 50 characters, counted as Java chars, are accepted. An empty name or a
        // 51-character name throws and leaves the old value in place.
        if (name.length() <= 50 && name.length() > 0) {
            this.comAoNm = name;
        } else {
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTPortTable", "COMAONM"));
        }
    }

    /**
     * 相手ｷｭｰ名称取得
     *
     * @return 相手ｷｭｰ名称
     */
    public String getComAoNm() {
        return comAoNm;
    }

    @Override
    public String getMainteName() {
        return "PORT_MAINTE";
    }

    @Override
    public String toString() {
        // The prefix is the localized name of PORT_MAINTE followed by " KEY=".
        String info = FrRes.getValue("message.LocalStrings", getMainteName()) + " KEY=";
        String command = getCommand();

        // For REFER this returns null rather than a string. A null command returns the prefix
        // alone. Any other command requires portInfo to be set.
        if (command == null) {
            return info;
        }
        if (!command.equals("REFER")) {
            return info + portInfo.getComAoNm();
        } else {
            return null;
        }
    }

}
