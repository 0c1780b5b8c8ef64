/*
 * Extends FdiDaySchInfo with three short names, unyoSNm, termSNm and gmSNm, each held to the same
 * 16-byte limit by its setter while the inherited isCheck() is on. Over-long input throws
 * OutOfRangeException with a label for that field and leaves the stored value unchanged, and null
 * is stored without a check. addItems and removeItems only delegate to the parent.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: 当日スケジュール情報クラス</p>
 * <p>Description: 当日スケジュール情報クラス</p>
 */
public class FMonitorDaySchInfo extends FdiDaySchInfo {

        /**
         * Shared byte limit for all three names, measured with String.getBytes() in the platform
         * default charset.
         */
        public static final int LEN_SNM = 16;

        private String unyoSNm = null;
        private String termSNm = null;
        private String gmSNm = null;


        public FMonitorDaySchInfo() {
                super();
        }

        /**
         * This label comes from the monitor.LocalStrings bundle, while the other two setters use
         * table bundles.
         */
        public void setUnyoSNm(String unyoSNm)
          throws OutOfRangeException {
          if (isCheck()) {
            if (unyoSNm != null) {
              if (unyoSNm.getBytes().length > LEN_SNM) {
                throw new OutOfRangeException
                        (FrRes.getValue("monitor.LocalStrings", "LBL_UNYOSNM"));
              }
            }
          }
          this.unyoSNm = unyoSNm;
        }

        public String getUnyoSNm(){
                return this.unyoSNm;
        }

        public void setTermSNm(String termSNm)
          throws OutOfRangeException {
          if (isCheck()) {
            if (termSNm != null) {
              if (termSNm.getBytes().length > LEN_SNM) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","TERMSNM"));
              }
            }
          }
          this.termSNm = termSNm;
        }

        public String getTermSNm(){
                return this.termSNm;
        }

        public void setGmSNm(String gmSNm)
          throws OutOfRangeException {
          if (isCheck()) {
            if (gmSNm != null) {
              if (gmSNm.getBytes().length > LEN_SNM) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable","GMSNM"));
              }
            }
          }
          this.gmSNm = gmSNm;
        }

        public String getGmSNm(){
                return this.gmSNm;
        }

        public void addItems(){
                super.addItems();
        }

        public void removeItems(){
          super.removeItems();
        }
}
