/*
 * Joins a FileKey's term ID, unyoId, registration date and load number with slashes; for example,
 * T1, U1, a date R and load number 3 give T1/U1/R/3.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;

public class Utils
{

	public Utils()
	{
	}

		///////////////////////////////////////////////////////////////////////////
		/**
		 * FileKeyから
		 *  端末ID／業務ID／登録年月日／ロードＮｏを文字列にして
		 * 返す。
		 *
		 *
		 * @param
		 *        key
		 * @return
		 *        スラッシュ区切りのキー文字列(keyがnullならnull)
		 */
		///////////////////////////////////////////////////////////////////////////
		public static String getFileKeyString(FileKey key){
			if(key == null) return null;
			
			StringBuffer sb = new StringBuffer();
			
			//キーをスラッシュ単位でくぎる
			sb.append(key.getTermId()).append("/");
			sb.append(key.getUnyoId()).append("/");
			sb.append(key.getRegYmd()).append("/");
			sb.append(key.getLoadNo());
			return sb.toString();
		}
}
