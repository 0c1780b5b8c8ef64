/*
 * Decodes Base64 text whose first six bytes are digit characters used as a repeating key. Each
 * later byte is rotated left by its key digit modulo 8, so at least seven bytes are required.
 */
package jp.co.elveto.jftx.common;

import java.util.Base64;

/**
 * エンコードユーティリティ.
 *
 */
public final class DataCrypter {

	/**
	 * ビットシフトした結果を返す.
	 *
	 * @param value    Byte値.
	 * @param amount   シフト数.
	 * @param isLeft   trueは左へシフト;falseは右へシフト.
	 * @return Byte値.
	 */
	public static byte rotateBit(byte value, int amount, boolean isLeft) {
		int ret = value & 0xff;
		// A shift of 0, 8, 16 and so on leaves the byte unchanged.
		if (0 == amount % 8) {
			return value;
		}
		if (isLeft) {
			int mask1 = 1;
			// 1を参照して、シフトさせて左側のビットを残すマスク値を取得
			for (int i = 0; i < amount; i++) {
				mask1 = mask1 << 1;
			}
			mask1 = mask1 - 1;

			// 1を参照して、右側のビットを残すマスク値を取得
			int mask2 = 0xff - mask1;

			// For 0x81 rotated left by 1: 0x102 yields 0x01 from the overflow bits and 0x02 from
			// the low bits, giving 0x03.
			return (byte) (((ret << amount) & (mask1 << 8)) >> 8
					| ((ret << amount) & mask2));
		}

		// 1を参照して、シフトさせて右側のビットを残すマスク値を取得
		int mask1 = ((0xff00 >> amount) & 0xff00);
		int mask2 = 1;
		for (int i = 0; i < amount; i++) {
			mask2 = mask2 << 1;
		}
		mask2 = 0xff - (mask2 - 1);

		// Right rotation is a left shift by 8 minus amount. For 0x81 rotated right by 1, 0x40 |
		// 0x80 gives 0xC0.
		return (byte) ((((ret << (8 - amount)) & mask1) >> 8)
				| ((ret << (8 - amount)) & mask2));
	}

	/**
	 * 6桁コードにより暗号化された文字をデコードし、暗号化前の文字をリターンする.
	 *
	 * @param value      デコードしたい文字.
	 * @return デコード後の文字.
	 * @throws Exception 全般例外.
	 */
	public static String decode(String value) throws Exception {
		String ret = null;
		byte[] cryptstr = Base64.getDecoder().decode(value);
		if (cryptstr == null || cryptstr.length < 7) {
			throw new Exception("invalid data of decode.");
		}
		byte[] decdata = new byte[cryptstr.length - 6];

		// 先頭6桁のコードをASCII値から数値に変換する.
		for (int i = 0; i < 6; i++) {
			cryptstr[i] = (byte) (cryptstr[i] - 0x30);
		}

		int i = 6;
		int j = 0;
		while (i < cryptstr.length) {
			// The six key bytes are reused in turn, so data bytes 0 and 6 share key 0. A key digit
			// 9 rotates by 1.
			int rolamount = cryptstr[(j % 6)] % 8;
			decdata[i - 6] = DataCrypter.rotateBit(cryptstr[i], rolamount,
					true);
			i++;
			j++;
		}
		ret = new String(decdata);
		return ret;
	}
}
