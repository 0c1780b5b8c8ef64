/*
 * Holds a user record: a creation timestamp, a password and a view count on top of the status
 * fields inherited from the superclass, and checks passwords against a configurable policy. With
 * check mode on, each setter validates its value; with it off, a null argument only sets the
 * field's null flag, and getters return null or 0 for flagged fields. getCheckFinishedInfo copies
 * every field into a fresh instance with check mode on, so all setter rules run in one pass.
 * encode swaps the password for an uppercase hex MD5 digest. Policy settings are read from a
 * properties file into a shared static PasswdChkParam the first time isPasswordOkay runs.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import vic.jft.util.FuPropertiesResource;
import vic.jplan.util.SystemManager;

public class FdiJftxUserInfo extends FdiJftxUserStatusInfo
{
	private static final long serialVersionUID = -5535433976135088976L;
	public FdiJftxUserInfo() {
		initialize();
	}
	/**
	 * Exactly 12 characters are required only while check mode is on; with it off any length is
	 * stored as given.
	 */
	public static final int LEN_NEWYMDHM = 12;
	public String newYmdhm;
	public void setNewYmdhm(String str) throws OutOfRangeException {
		if (isCheck()) {
			if (str == null) throw new OutOfRangeException(this, "NEWYMDHM");
			if (str.length() != LEN_NEWYMDHM) throw new OutOfRangeException(this, "NEWYMDHM");
		}
		else if (str == null) {
			setNull("newYmdhm", true); return;
		}
		setNull("newYmdhm", false); newYmdhm = str;
	}
	public String getNewYmdhm() {
		if (isNull("newYmdhm")) return null;
		return newYmdhm;
	}
	public static final int LEN_PASSWORD = 16;
	public String passwd;
	/**
	 * Bound to the JSON property passwd. In check mode the password must be non-null, at most 16
	 * characters and pass isPasswordOkay against the userId already set on this object, so userId
	 * has to be assigned first for the user-id rule to see it.
	 */
	@JsonSetter("passwd")
	public void setPassword(String passwd) throws OutOfRangeException {
		if (isCheck()) {
			if (passwd == null) throw new OutOfRangeException(this, "PASSWD");
			if (passwd.length() > LEN_PASSWORD) throw new OutOfRangeException(this, "PASSWD");
			if(!isPasswordOkay(passwd,this.userId)) throw new OutOfRangeException("PASSWD(strength not enough.)");
		}
		else if (passwd == null) {
			setNull("passwd", true); return;
		}
		setNull("passwd", false); this.passwd = passwd;
	}
	@JsonGetter("passwd")
	public String getPassword() {
		if (isNull("passwd")) return null;
		return passwd;
	}
	/**
	 * Three digits, so check mode accepts 0 to 999; a successful set always clears the null flag,
	 * even with check mode off.
	 */
	public static final int LEN_VIEWCNT = 3;
	public int viewCnt;
	public void setViewCnt(int num) throws OutOfRangeException {
		if (isCheck()) {
			if (num < 0 || num >= 1000) throw new OutOfRangeException(this, "VIEWCNT");
		}
		setNull("viewCnt", false); viewCnt = num;
	}
        @JsonIgnore
	public int getViewCnt() {
		// A null-flagged count reads as 0 here but as null through getViewCntByString.
		if (isNull("viewCnt")) return 0;
		return viewCnt;
	}
	/**
	 * Null or empty text marks the count null; other text goes through Integer.parseInt, so
	 * non-numeric input raises NumberFormatException before any range check.
	 */
	public void setViewCnt(String cnt) {
		if (cnt == null) {
			setNull("viewCnt", true);return;
		}
		if (cnt.length() == 0) {
			setNull("viewCnt", true);return;
		}
		setViewCnt(Integer.parseInt(cnt));
	}
        @JsonIgnore
	public String getViewCntByString() {
		if (isNull("viewCnt")) return null;
		return Integer.toString(viewCnt);
	}
	public void addItems() {
		super.addItems();
	}
	public void removeItems() {
		super.removeItems();
	}
        /**
         * Returns a validated copy: a fresh instance is put in check mode, every field is copied
         * through its setter, and check mode is switched off again whether copying succeeds or
         * throws, so the returned object no longer validates.
         */
        @JsonIgnore
	public FdiJftxUserInfo getCheckFinishedInfo() {
		FdiJftxUserInfo info = new FdiJftxUserInfo();
		info.onCheck();
		try {
			relatedCheck(info, this);
		} catch (OutOfRangeException e) {
			info.offCheck(); throw e;
		}
		info.offCheck();
		return info;
	}
	/**
	 * Order matters: userId is set before the password so isPasswordOkay compares against the
	 * copied user id. A null or empty password is skipped, leaving the copy's password
	 * null-flagged instead of failing the non-null check.
	 */
	private void relatedCheck(FdiJftxUserInfo afterInfo, FdiJftxUserInfo beforeInfo) throws OutOfRangeException {
		afterInfo.setNewYmdhm(beforeInfo.getNewYmdhm());
		afterInfo.setLstYmdhm(beforeInfo.getLstYmdhm());
		afterInfo.setUpdCnt(beforeInfo.getUpdCnt());
		afterInfo.setUserId(beforeInfo.getUserId());
		afterInfo.setUserNm(beforeInfo.getUserNm());
		afterInfo.setTermId(beforeInfo.getTermId());
		afterInfo.setPerm(beforeInfo.getPerm());
		if(beforeInfo.getPassword()!=null && beforeInfo.getPassword().length()!=0) {
			afterInfo.setPassword(beforeInfo.getPassword());
		}
	}
	/**
	 * Replaces a non-empty password with its digest in place; a null or empty password is left
	 * untouched.
	 */
	public void encode() throws NoSuchAlgorithmException {
		if(getPassword()!=null && getPassword().length()!=0) {
			setPassword(encode(getPassword()));
		}
	}
	/**
	 * Hashes the string's bytes in the platform default charset with MD5 and writes the 16-byte
	 * digest as 32 uppercase hex digits.
	 */
	private String encode(String str) throws NoSuchAlgorithmException {

		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] b = md.digest(str.getBytes());

		int size = b.length;
		StringBuffer sb = new StringBuffer(size);
		for (int i = 0; i < size; i++) {
			// Bytes 0 to 15 format as a single hex digit, so a leading zero is added: byte 10
			// becomes 0A.
			if ( b[i]<0x10 && (b[i] & 0xf0)==0 ) {
				sb.append("0");
			}
			// Negative bytes are shifted into 0 to 255 before formatting: byte -1 becomes 255,
			// written FF.
			sb.append( 
					Integer.toHexString(
							( (b[i]<0) ? 0x100+b[i] : b[i ]) ).toUpperCase() );
		}
		String result = sb.toString();

		return result;
	}
	public String getNameSpace() {
		return "FdJFTXUserTable";
	}
	// パスワードチェック処理用パラメータ
	public static class PasswdChkParam {
		/**
		 * Defaults used when the properties file or a key is absent: policy on, at least 3
		 * characters, at least three of four character classes, no character more than 3 times or
		 * in a run longer than 3, and the password must differ from the user id.
		 */
		public boolean isObeyPasswordPolicy = true;	
		public int passwdMinLetters = 3;			
		public boolean passwdNeedCapital = false;   	
		public boolean passwdNeedDigit=false;    	
		public boolean passwdNeedSign=false;     	
		public boolean passwdNeedAlphabet=false; 	
		public boolean passwdNeedMorethan3Types=true; 
		public int sameLetters=3;                   	
		public int continueLetters=3;               	
		public boolean denyPatternRepeat=false;     	
		public boolean denySameAsUserId=true;          

		/**
		 * Reads jftxuser.properties under the resource folder of the vic.aom.dir.lib system
		 * setting. A flag changes only when its key is present, and only the exact text true turns
		 * it on. Any failure, including a missing file, is swallowed and leaves the remaining
		 * defaults in place.
		 */
		public void SetValuesFromPropertyFile() {
			try {
				String dirLib = SystemManager.getProperty("vic.aom.dir.lib");
				FuPropertiesResource properties = new FuPropertiesResource(dirLib + "/resource/jftxuser.properties");
				Object value=null;
				if((value=properties.getValue("jftxuser.pass.policy"))!=null) {
					isObeyPasswordPolicy = "true".equals(value);
				}
				// A missing or non-numeric length leaves the minimum at 3.
				try {
					passwdMinLetters = Integer.parseInt(properties.getValue("jftxuser.pass.length"));
				} catch (Exception e) { }

				if((value=properties.getValue("pass.policy.capital"))!=null) {
					passwdNeedCapital = "true".equals(value);
				}

				if((value=properties.getValue("pass.policy.digit"))!=null) {
					passwdNeedDigit = "true".equals(value);
				}
				if((value=properties.getValue("pass.policy.sign"))!=null) {
					passwdNeedSign = "true".equals(value);
				}
				if((value=properties.getValue("pass.policy.lower"))!=null) {
					passwdNeedAlphabet = "true".equals(value);
				}
				if((value=properties.getValue("pass.policy.morethan.3types"))!=null) {
					passwdNeedMorethan3Types = "true".equals(value);
				}

				if((value=properties.getValue("pass.policy.same.letters"))!=null) {
					try {
						sameLetters = Integer.parseInt((String)value);
					} catch (Exception e) { }
				}
				if((value=properties.getValue("pass.policy.continu.lettes"))!=null) { 
					try {
						continueLetters = Integer.parseInt((String)value);
					} catch (Exception e) { }
				}
				if((value=properties.getValue("pass.policy.pattern.repeat"))!=null) { 
					denyPatternRepeat = "true".equals(value);
				}
				if((value=properties.getValue("pass.policy.sameas.userid"))!=null) { 
					denySameAsUserId = "true".equals(value);
				}
			} catch (Exception e) {}

		}
		public PasswdChkParam() {
			SetValuesFromPropertyFile();
		}
	}
	/**
	 * Shared by all instances and created on the first isPasswordOkay call, so the properties file
	 * is read once and later edits to it are not picked up.
	 */
	static private PasswdChkParam passwdChkParam = null;
	/**
	 * パスワードがポリシーに適合しているか確認します。
	 * @param password パスワード
	 * @param userId 利用者ID。ポリシーの設定によっては必要
	 * @return パスワードがポリシーに適合していればtrue
	 */
	static public boolean isPasswordOkay(String password,String userId) {
		if(passwdChkParam == null ) passwdChkParam = new PasswdChkParam();

		// A null password fails even when the policy is switched off.
		if(password == null) return false;
		//パスワードポリシーに従わないでＯＫ
		if(!passwdChkParam.isObeyPasswordPolicy)  return true;

		//最低文字数（日本語考慮はまだ）
		if(password.length() < passwdChkParam.passwdMinLetters) return false;
		//スペースのみだったらＮＧ
		if(password.matches("\\s*")) return false;

		//英大文字、数字、記号、英小文字のうち3つ以上が必須 
		if(passwdChkParam.passwdNeedMorethan3Types) {
			// Counts how many of the four classes appear: abc123 has lower case and digits only,
			// so nHit is 2 and the password fails.
			int nHit=0;
			if(password.matches("^.*[A-Z].*"))           nHit++; //英大文字
			if(password.matches("^.*[0-9].*"))           nHit++;  //数字
			// The symbol class covers the ASCII punctuation ranges ! to /, : to @, [ to ` and { to
			// ~.
			if(password.matches("^.*[!-/:-@\\[-`{-~].*")) nHit++; //記号
			if(password.matches("^.*[a-z].*"))           nHit++;  //英小文字

			if(nHit < 3) return false;  //集計が３未満はNG
		} else  {

			// 英大文字
			if(passwdChkParam.passwdNeedCapital && !password.matches("^.*[A-Z].*"))           return false; 

			// 数字
			if(passwdChkParam.passwdNeedDigit && !password.matches("^.*[0-9].*"))           return false;  

			// 記号
			if(passwdChkParam.passwdNeedSign && !password.matches("^.*[!-/:-@\\[-`{-~].*")) return false; 

			// 英小文字
			if(passwdChkParam.passwdNeedAlphabet && !password.matches("^.*[a-z].*"))           return false;  
		}

		// 同じ文字の数
		if(passwdChkParam.sameLetters > 0) {
			// Counts each character over the whole password, not only in runs: with the default of
			// 3, a1a2a3a fails because a occurs 4 times.
			HashMap<Integer,Integer> mapChk = new HashMap<Integer,Integer>(); 
			for(int i = 0 ; i < password.length() ; i++) {
				Integer key = (int)password.charAt(i);
				Integer value = mapChk.get(key);
				if(value == null) {
					mapChk.put(key,1);
				} else {
					mapChk.put(key,++value);
				}
			}

			for (Integer key : mapChk.keySet()) {
				if(mapChk.get(key) > passwdChkParam.sameLetters) {
					return false;
				}
			}
		} 
		
		// 同じ文字の連続
		if(passwdChkParam.continueLetters > 0) {
			// Tracks the length of the current run of one character; the first character starts a
			// run of 1 because it differs from the initial NUL. With the default of 3, xbbbb fails
			// at the fourth b.
			char oldc = '\0';
			int cnt = 0;
			for(int i = 0 ; i < password.length() ; i++) {
				char c = password.charAt(i);
				if(oldc == c) {
					cnt++;
					if(cnt > passwdChkParam.continueLetters) {
						return false;
					}
				} else {
					cnt = 1;
				}
				oldc = c;
			}
		}
		// 繰り返しパターン
		if(passwdChkParam.denyPatternRepeat) {
			// Looks for any substring from length 2 up to half the password that occurs again
			// later, overlaps included: in abcab, ab at index 0 reappears at index 3, so the
			// password fails.
			for(int i = 2 ; i <= password.length()/2 ; i++ ) {
				for(int j = 0 ; j < password.length()-i ; j++) {
					String pattern = password.substring(j,j+i);
					if(password.indexOf(pattern,j+1) >= 0 ) {
						return false;
					}
				}
			}
		}
		//パスワードと利用者IDが同じならダメ
		if(passwdChkParam.denySameAsUserId && password.equals(userId)) return false;  

		return true;
	}
}
