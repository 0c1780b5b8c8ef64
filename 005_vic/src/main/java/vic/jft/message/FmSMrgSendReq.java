/*
 * Send request for a merged collected file. The constructor stamps SYUSIN_MERGE_SEND_REQ, marks
 * the message complete, and stores the key info plus the string values, file name and count it is
 * given. The queue of following entries is not a constructor argument and must be attached with
 * setFollowingAOs before isLastSendAO is called. toString reports only the key info, so the key
 * must be set before the message is printed or logged.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.util.Queueing;

/**
 * 集信ファイルマージ送信リクエスト<BR>
 */
public class FmSMrgSendReq extends FmSmMngKeyBase {

	private static final long serialVersionUID = 7175614162810352129L;
	public static final String SYUSIN_MERGE_SEND_REQ = "SYUSIN_MERGE_SEND_REQ";
	
        private String smJYmdhm;
        private String unyoId;
        private String termId;
        private String fileName;
        private String sMrgTrnKbn;
        private String trnAoNm;
        private int phsRecCnt;
        private Queueing aos;
        private String  importkey;
	public FmSMrgSendReq() {
                // Passes nulls and zero, so a default instance needs setSmMngKeyInfo before
                // toString, because toString calls toString on the key info.
                this(null, null, null, null, null, null, null, 0);
        }
	public FmSMrgSendReq(FdiSmMngKeyInfo smMngKeyInfo, 
                                                   String smJYmdhm,
                                                   String unyoId,
                                                   String termId,
                                                   String fileName,
                                                   String sMrgTrnKbn,
                                                   String trnAoNm,
                                                   int phsRecCnt ) {
		setCommand(SYUSIN_MERGE_SEND_REQ);
		setComplete(true);
		setSmMngKeyInfo(smMngKeyInfo);
		setSmJYmdhm(smJYmdhm);
		setUnyoId(unyoId);
		setTermId(termId);
		setFileName(fileName);
		setSMrgTrnKbn(sMrgTrnKbn);
		setTrnAONm(trnAoNm);
		setPhsRecCnt(phsRecCnt);
	}
       /**
        * 集信時刻をセットする
        * @param smJYmdhm
        */
        public void setSmJYmdhm(String smJYmdhm) {
           this.smJYmdhm = smJYmdhm;
        }
       /**
         * 集信時刻を取得する
         * @return smJymdhm
         */
        public String getSmJYmdhm() {
             return this.smJYmdhm;    
        }
        public void setUnyoId(String unyoId) {
            this.unyoId = unyoId;
        }
        public String getUnyoId() {
            return this.unyoId;
        }
        public void setTermId(String termId) {
            this.termId = termId;
        }
        public String getTermId() {
            return this.termId;
        }
        public void setFileName(String fileName) {
           this.fileName = fileName;
        }
        public String getFileName() {
           return this.fileName;
        }
        public void setSMrgTrnKbn(String sMrgTrnKbn) {
            this.sMrgTrnKbn = sMrgTrnKbn;
        }
      public String getSMrgTrnKbn() {
           return this.sMrgTrnKbn;
      }
      public void setTrnAONm(String trnAoNm) {
          this.trnAoNm = trnAoNm;
      }
      public String getTrnAONm() {
          return this.trnAoNm;
      }
      public void setPhsRecCnt(int phsRecCnt) {
        this.phsRecCnt = phsRecCnt;
      }
    public int getPhsRecCnt() {
           return this.phsRecCnt;
    }

    /**
     * Stores the caller's queue by reference. Later changes the caller makes to that queue are
     * therefore seen by isLastSendAO.
     */
    public void setFollowingAOs(Queueing aos) {
           this.aos = aos;
    }
    public Queueing getFollowingAOs() {
         return this.aos;
    }

    /**
     * Returns true exactly when the attached queue holds one element: size 1 gives true, while 0
     * or 3 give false. The queue must be non-null at this point.
     */
    public boolean isLastSendAO() {
          return (aos.size() == 1) ? true :false;
    }
    public String toString() {
         return getSmMngKeyInfo().toString();
    }
}
