package vic.jft.tool;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.resource.FrRes;

public class FtMasterRegister {
	/**
	 * 一括登録データファイルの１レコード部分のデータを取り出すワークオブジェクトです。
	 */
	private class _DataRecTokenizer {

		private int	curPos	= 0;	// 注目文字位置
		private int	maxPos;			// 最大位置
		private String	str;		// このレコードの文字列
		private String	delim;		// デリミタ文字列


		/**
		 * インスタンス生成時に操作対象文字列とデリミタ文字列を渡します。
		 * @param str	ファイルからの１レコードのデータ内容文字列を指定します。
		 * @param delim	デリミタの集合を指定します。
		 */
		_DataRecTokenizer(String str, String delim) {
			maxPos = str.length();
			this.str = str;
			this.delim = delim;
		}

		/**
		 * 次のトークン文字列を返します。
		 * 連続するデリミタの間の空のトークンはnullとして返します。つまり、以下のような文字列は以下のように分解します。<PRE>
		 *		"aa,bbb,,,,cccc,dddd" -> {"aa","bbb",null,null,null,"cccc","dddd"}
		 * </PRE>
		 * @return	次のトークン文字列を返します。
		 * @exception	NoSuchElementException	これ以上のトークンがない場合に発生します。
		 */
		public String nextToken() {

			// Uses > rather than >= so that a record ending in a delimiter still yields one last
			// null token. For example, "aa," gives "aa", then null, then throws. An empty record
			// gives one null before throwing.
			if (curPos > maxPos) {
				throw new NoSuchElementException();
			}

			int	start = curPos;

			// delim is a set of single characters, and any one of them ends the token.
			for ( ; curPos < maxPos && delim.indexOf((int)str.charAt(curPos)) < 0; curPos++) {
				;	// 空文
			}
			// The scan stopped at once on a delimiter, so the field is empty: skip that delimiter
			// and return null.
			if (start == curPos) {
				curPos++;
				return null;
			}

			String	rtnStr = str.substring(start,curPos).trim();

			// Steps past the delimiter. After the last token this leaves curPos at maxPos + 1,
			// which makes the next call throw.
			curPos++;
			// A field holding only blanks trims to empty and is returned as null, the same as an
			// empty field between adjacent delimiters.
			if (rtnStr.length() == 0) {
				return null;
			}
			return rtnStr;
		}
	}

	private FdiTermGrpInfo changeTermGrpInfo(
		int					cnt,
		_DataRecTokenizer	st
	) throws Exception {
		FdiTermGrpInfo info = new FdiTermGrpInfo();

		try {
			info.setGroupId(st.nextToken());
			info.setTermId(st.nextToken());
		} catch (NoSuchElementException e) {
			// cnt is the record number shown in the message. A record that runs out before the
			// term ID, such as one with no delimiter, lands here.
			Object[]	embed	= { Integer.toString(cnt) };
			MessageFormat	fmt	= new MessageFormat(FrRes.getValue("tool.LocalStrings","ERR_RECORD_2"));

			System.out.println("[ERROR] "+fmt.format(embed));
			// The error is already printed, so the caller gets the same exception unchanged.
			throw e;
		}
		return info;
	}


	/**********************************************************************
	 * FdtTerm.FTPテーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のFTP用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermFtpInfo(FdiTermInfo info) {
		FdiViewTermFtpInfo viewFtpInfo = new FdiViewTermFtpInfo();
		// Only the columns shared by all terminal tables are copied into the FTP subtype.
		makeViewTermInfo(info,viewFtpInfo);
		return viewFtpInfo;
	}


	/**********************************************************************
	 * FdtTerm.WEBテーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のWEB用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermWebInfo(FdiTermInfo info) {
		FdiViewTermWebInfo viewWebInfo = new FdiViewTermWebInfo();
		makeViewTermInfo(info,viewWebInfo);
		return viewWebInfo;
	}


	/**********************************************************************
	 * FdtTerm.HULテーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のHUL用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermHulInfo(FdiTermInfo info) {
		FdiViewTermHulInfo viewHulInfo = new FdiViewTermHulInfo();
		makeViewTermInfo(info,viewHulInfo);
		return viewHulInfo;
	}


	/**********************************************************************
	 * FdtTerm.AS2テーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のAS2用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermAs2Info(FdiTermInfo info) {
		FdiViewTermAs2Info viewAs2Info = new FdiViewTermAs2Info();
		makeViewTermInfo(info,viewAs2Info);
		return viewAs2Info;
	}


	/**********************************************************************
	 * 各テーブルの共通カラムのみコピーします。
	 * @param beforeInfo	この情報を持っているオブジェクト
	 * @param afterInfo		この情報を設定するオブジェクト
	 */
	private void makeViewTermInfo(
		FdiTermInfo beforeInfo,
		FdiTermInfo afterInfo
	) {
		// Fields that exist only in a view subtype are not set here.
		afterInfo.setNewYmdhm(			beforeInfo.getNewYmdhm()		);
		afterInfo.setLstYmdhm(			beforeInfo.getLstYmdhm()		);
		afterInfo.setUpdCnt(			beforeInfo.getUpdCnt()			);
		afterInfo.setOffKbn(			beforeInfo.getOffKbn()			);
		afterInfo.setCnctKbn(			beforeInfo.getCnctKbn()			);
		afterInfo.setTermId(			beforeInfo.getTermId()			);
		afterInfo.setTermNm(			beforeInfo.getTermNm()			);
		afterInfo.setTermSNm(			beforeInfo.getTermSNm()			);
		afterInfo.setCompanyCd(			beforeInfo.getCompanyCd()		);
		afterInfo.setModelCd(			beforeInfo.getModelCd()			);
		afterInfo.setPriority(			beforeInfo.getPriority()		);
		afterInfo.setSndRcvKbn(			beforeInfo.getSndRcvKbn()		);
		afterInfo.setShGmSts(			beforeInfo.getShGmSts()			);
		afterInfo.setEGrpId(			beforeInfo.getEGrpId()			);
		afterInfo.setBlockLen(			beforeInfo.getBlockLen()		);
		afterInfo.setTel(				beforeInfo.getTel()				);
		afterInfo.setTel2(				beforeInfo.getTel2()			);
		afterInfo.setIpAdr(				beforeInfo.getIpAdr()			);
		afterInfo.setIpAdr2(			beforeInfo.getIpAdr2()			);
		afterInfo.setTelSub(			beforeInfo.getTelSub()			);
		afterInfo.setMaxRetryCnt(		beforeInfo.getMaxRetryCnt()		);
		// The interval goes through its string getter and setter rather than a typed value.
		afterInfo.setRsIntval(			beforeInfo.getRsIntvalByString());
		afterInfo.setRsndUntKbn(		beforeInfo.getRsndUntKbn()		);
		afterInfo.setCntpCntrCd(		beforeInfo.getCntpCntrCd()		);
		afterInfo.setThisCntrCd(		beforeInfo.getThisCntrCd()		);
		afterInfo.setCntrCd(			beforeInfo.getCntrCd()			);
		afterInfo.setCntpCd(			beforeInfo.getCntpCd()			);
		afterInfo.setSndPswd(			beforeInfo.getSndPswd()			);
		afterInfo.setRcvPswd(			beforeInfo.getRcvPswd()			);
		afterInfo.setFlShPrt(			beforeInfo.getFlShPrt()			);
		afterInfo.setTrnspKbn(			beforeInfo.getTrnspKbn()		);
		afterInfo.setMltFlKbn(			beforeInfo.getMltFlKbn()		);
		afterInfo.setModChg(			beforeInfo.getModChg()			);
		afterInfo.setRsndFlmKbn(		beforeInfo.getRsndFlmKbn()		);
		afterInfo.setFlEstKbn(			beforeInfo.getFlEstKbn()		);
		afterInfo.setFlRtrKbn(			beforeInfo.getFlRtrKbn()		);
		afterInfo.setCalId(				beforeInfo.getCalId()			);
		afterInfo.setAplStrYmd(			beforeInfo.getAplStrYmd()		);
		afterInfo.setAplEndYmd(			beforeInfo.getAplEndYmd()		);
		afterInfo.setDataCnt2(			beforeInfo.getDataCnt2()		);
		afterInfo.setNtlaCd(			beforeInfo.getNtlaCd()			);
	}
}
