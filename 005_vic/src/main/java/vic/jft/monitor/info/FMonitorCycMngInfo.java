/*
 * Extends FdiCycNoMngInfo with gmId, gmSNm, termSNm, sNm, mngYmd and a flShPrt code, each
 * validated by its setter only while isCheck() is on. Names have a 16-byte limit, gmId 12
 * characters, mngYmd exactly 8 characters, and flShPrt must appear in the FLSHPRT table. That
 * table lives in flShPrtItems, which addItems builds after the parent's items and removeItems
 * clears, so the flShPrt setter and both name accessors need addItems to have run.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: 運用管理表情報クラス</p>
 * <p>Description: 運用管理表情報クラス</p>
 */
public class FMonitorCycMngInfo extends FdiCycNoMngInfo {

        public static final int LEN_GMID = 12;
        public static final int LEN_GMSNM = 16;
        public static final int LEN_TERMSNM = 16;
        public static final int LEN_SNM = 16;
        public static final int LEN_MNGYMD = 8;

        private String gmId = null;
        private String gmSNm = null;
        private String termSNm = null;
        private String sNm = null;
        private String mngYmd = null;
        private String flShPrt = null;
        /**
         * Lookup table over FLSHPRT; it is null until addItems runs and again after removeItems.
         */
        private FdiInfoItems flShPrtItems;
        // 固定情報
        public static final FdiInfoItem[] FLSHPRT = {
          new FdiInfoItem("ZBH", "ZBH"),
          new FdiInfoItem("ZBP", "ZBP"),
          new FdiInfoItem("ZTH", "ZTH"),
          new FdiInfoItem("ZTP", "ZTP"),
          new FdiInfoItem("JCA", "JCA"),
          new FdiInfoItem("NTH", "NTH"),
          new FdiInfoItem("TWX", "TWX"),
          new FdiInfoItem("FTP", "FTP"),
          new FdiInfoItem("WEB", "WEB"),
          new FdiInfoItem("HUL", "HUL")
        };


        public FMonitorCycMngInfo() {
          super();
        }

        /**
         * Under checking, an empty string is stored as null and the limit counts characters, not
         * bytes. With checking off, any value is stored as given.
         */
        public void setGmId(String gmId) {
          if (isCheck()) {
            if (gmId != null) {
              if (gmId.length() == 0) {
                this.gmId = null;
                return;
              }
              if (gmId.length() > LEN_GMID) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable","GMID"));
              }
            }
          }
          this.gmId = gmId;
        }

        public String getGmId(){
                return this.gmId;
        }

        /**
         * For example, 16 ASCII letters pass and 17 throw; multi-byte characters use up the limit
         * faster.
         */
        public void setGmSNm(String gmSNm)
          throws OutOfRangeException {
          if (isCheck()) {
            if (gmSNm != null) {
              if (gmSNm.getBytes().length > LEN_GMSNM) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable","GMSNM"));
              }
            }
          }
          this.gmSNm = gmSNm;
        }

        public String getGmSNm(){
                return this.gmSNm;
        }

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
         * Keeps the JSON key "sNm"; Jackson's default would lowercase getSNm's leading capitals
         * into "snm".
         */
        @JsonSetter("sNm")
        public void setSNm(String sNm)
          throws OutOfRangeException {
          if (isCheck()) {
            if (sNm != null) {
              if (sNm.getBytes().length > LEN_SNM) {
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

        /**
         * A non-null value must be exactly 8 characters under checking, so a 7- or 9-character
         * value throws.
         */
        public void setMngYmd(String mngYmd)
          throws OutOfRangeException {
          if (isCheck()) {
            if (mngYmd != null) {
              if (mngYmd.length() != LEN_MNGYMD) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable","MNGYMD"));
              }
            }
          }
          this.mngYmd = mngYmd;
        }

        public String getMngYmd(){
                return this.mngYmd;
        }

        /**
         * Under checking, an empty string becomes null and any other non-null value must pass
         * flShPrtItems.isStringCode. Each FLSHPRT entry is built from one string given twice, for
         * example "FTP". A value that fails throws and leaves the old code in place.
         */
        public void setFlShPrt(String flShPrt)
          throws OutOfRangeException
          {
            if (this.isCheck()) {
              if (flShPrt != null) {
                if (flShPrt.equals("")) {
                  this.flShPrt = null;
                  return;
                }
                if (!flShPrtItems.isStringCode(flShPrt)) {
                  throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","FLSHPRT"));
                }
              }
            }
            this.flShPrt = flShPrt;
          }

        public String getFlShPrt(){
          return flShPrt;
        }

        /**
         * Converts the name through getStringCode and then applies setFlShPrt's checks.
         * flShPrtItems is used even when checking is off.
         */
        @JsonIgnore
        public void setFlShPrtByName(String name)
          throws OutOfRangeException {
          this.setFlShPrt(flShPrtItems.getStringCode(name));
        }

        @JsonIgnore
        public String getFlShPrtByName(){
          return flShPrtItems.getStringMessage(flShPrt);
        }

        public void addItems(){
          super.addItems();
          flShPrtItems = new FdiInfoItems(FLSHPRT);
        }

        public void removeItems(){
          super.removeItems();
          flShPrtItems = null;
        }
}
