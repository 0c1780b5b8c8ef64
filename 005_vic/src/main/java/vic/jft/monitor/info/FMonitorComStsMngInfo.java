/*
 * Adds a terminal short name and a short name to the inherited FdiComStsMngInfo record, each held
 * to a 16-byte limit by its setter while isCheck() is on. The constructor calls the inherited
 * initialize() itself, and the Jackson annotations fix the JSON key of the short name.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiComStsMngInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorComStsMngInfo extends FdiComStsMngInfo {

        /**
         * Byte limits for the two names, measured with String.getBytes() in the platform default
         * charset.
         */
        private static int LEN_TERMSNM = 16;
        private int LEN_FLNM = 16;

        public String termSNm = null;
        public String sNm = null;

        public FMonitorComStsMngInfo() {
                this.initialize();
        }

        /**
         * A null value skips the check and is stored. An over-long value throws before the field
         * is assigned, so the previous value stays.
         */
        public void setTermSNm(String termSNm)
          throws OutOfRangeException {
          if (isCheck()) {
                if (termSNm != null) {
                        if (termSNm.getBytes().length > LEN_TERMSNM) {
                                throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","TERMSNM"));
                        }
                }
          }
          this.termSNm = termSNm;
        }

        public String getTermSNm(){
                return this.termSNm;
        }

        /**
         * Without these annotations Jackson would derive the key "snm" from getSNm, because it
         * lowercases leading capitals; they keep "sNm".
         */
        @JsonSetter("sNm")
        public void setSNm(String sNm)
          throws OutOfRangeException {
          if (isCheck()) {
                if (sNm != null) {
                        if (sNm.getBytes().length > LEN_FLNM) {
                                throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","SNM"));
                        }
                }
          }
          this.sNm = sNm;
        }

        @JsonGetter("sNm")
        public String getSNm(){
                return this.sNm;
        }
}
