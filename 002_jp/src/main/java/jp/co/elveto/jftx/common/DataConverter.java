/*
 * Reads the whole content of a DataHandler into one byte array in reads of up to 8192 bytes, then
 * closes the stream and ignores any failure on close.
 */
package jp.co.elveto.jftx.common;

import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataHandler;

/**
 * Typeの異なるデータに変換するクラス.
 *
 */
public class DataConverter {

	/**
	 * DataHandlerのbyte配列データを返す.
	 *
	 * @param dh DataHandler.
	 * @return byte配列のデータ.
	 * @throws IOException IO例外.
	 */
	public static byte[] getByteData(DataHandler dh) throws IOException {

		byte[] newBuffer = new byte[0];
		InputStream is = null;
		int readSize = 0;
		try {
				is = dh.getInputStream();
				byte[] work = new byte[8192];
				byte[] curBuffer = new byte[0];
				while ((readSize = is.read(work)) != -1) {
					// Each read rebuilds the result from the bytes so far plus the new chunk, so
					// reads of 8192 and then 1808 bytes grow it to 8192 and then 10000. An empty
					// stream returns the zero-length array.
					newBuffer = new byte[curBuffer.length + readSize];
					System.arraycopy(curBuffer, 0, newBuffer, 0, curBuffer.length);
					System.arraycopy(work, 0, newBuffer, curBuffer.length, readSize);
					curBuffer = new byte[newBuffer.length];
					System.arraycopy(newBuffer, 0, curBuffer, 0, newBuffer.length);
				}
		} catch (IOException ex) {
			throw ex;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ce) {
					// クローズ時の例外は無視する.
				}
			}
		}
		return newBuffer;
	}
}
