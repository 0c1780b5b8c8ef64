/*
 * Holds the home directory column of a partner's web output record. It supplies the table
 * namespace and a setter/getter pair that use the inherited isCheck switch and setNull/isNull
 * flags.
 */
package vic.jft.db.info;

/**
 * 取引先_Web出力マスタの項目を定義\n
 */
public class FdiTermWebInfo extends FdiTermPrtBaseInfo {

        private static final long serialVersionUID = 487969088749374841L;

        /** ディレクトリ名 */
        public static final int LEN_HOMEDIR = 128;


        @Override
        public String getNameSpace() {
                return "FdJFTTermWebTable";
        }

        /**
         * ディレクトリ名
         */
        public String homeDir;
        /**
         * homeDirを設定します
         * @param dir ディレクトリ名(1～128バイト) または null
         */
        public void setHomeDir(String dir) throws OutOfRangeException {

                // null always marks the column null, even in check mode.
                if (dir == null){
                        setNull("homeDir", true);
                        return;
                }
                if (isCheck() == true) {
                        try {
                                // In check mode the directory must be 1 to 128 Shift_JIS bytes.
                                // For example, 64 full-width characters (128 bytes) pass, while 65
                                // (130 bytes) and the empty string fail. A charset failure is also
                                // reported as OutOfRangeException.
                                long cnt = dir.getBytes("SJIS").length;
                                if (cnt > LEN_HOMEDIR || cnt < 1) {
                                        throw new Exception("");
                                }
                        }
                        catch(Exception e) {
                                throw new OutOfRangeException(this, "HOMEDIR");
                        }
                }
                setNull("homeDir", false);
                this.homeDir = dir;
        }
        /**
         * homeDirを返します。
         * @return ディレクトリ名 または null
         */
        public String getHomeDir() {
                if (isNull("homeDir") == true) {
                        return null;
                }
                return homeDir;
        }

        public FdiTermWebInfo() {
                initialize();
        }

}
