/*
 * A java.util.Timer that also holds one integer, poolCnt, which starts at -1 and is read or
 * written through its accessors.
 */
package jp.co.elveto.jftx.sky.base;

import java.util.Timer;

/**
 * 標準TimerのSkyフレームワーク拡張クラス。
 * <BR>1つのタイマで複数処理キューを管理するための
 * <BR>protoTypeを格納する
 * <BR>poolCntは初期状態はもとの標準Timerと同じく、-1
 */
public class SkyExtTimer extends Timer {

	// prototype
	private int poolCnt = -1;

	public int getPoolCnt() {
		return poolCnt;
	}
	public void setPoolCnt(int cnt) {
		poolCnt = cnt;
	}
}
