/*
 * Supplies the session-log specifics for FtLogFileBase: the property key seslog, used to find the
 * log file name, and a parser for the current line. The parser turns the inherited dataTokenizer's
 * tokens into an FmiSesLogInfo that uses a comma separator. The constructor only hands the log
 * date to the base class.
 */
package vic.jft.tool;

import vic.jft.message.info.FmiLogSrvcInfo;
import vic.jft.message.info.FmiSesLogInfo;

/**
 * セッションログファイルを参照しＣＳＶに出力するクラス<br>
 */
public class FtSesLogFile extends FtLogFileBase
{

	/** コンストラクタ<br>
	 *<br>
	 * ログ日付を指定して生成する
	 */
	public FtSesLogFile(String logDate)
	{
		// The log date goes to the FtLogFileBase constructor unchanged.
		super(logDate);
	}

	/**
	 * ログファイル名設定用プロパティキーを返すメソッド<br>
	 *<br>
	 * JftPropertiesFileから値を取得する際に使用するキーを返す。
	 */
	@Override
	protected String getLogFilePropKey()
	{
		return "seslog";
	}

	/**
	 * ログ情報オブジェクトを返すメソッド<br>
	 *<br>
	 * 各種ログによって実装＆呼び出しを行う。
	 */
	@Override
	protected FmiLogSrvcInfo getLogSrvcInfo()
	{
		// ログ情報インスタンスを初期化
		FmiSesLogInfo sesLogInfo = new FmiSesLogInfo();
		// The object is cleared before any column is set, so columns the tokenizer never reaches
		// keep their cleared values.
		sesLogInfo.clear();

		// 分離文字の設定（カンマを分離文字に設定する。）
		sesLogInfo.setSeparator(",");

		// Forty-one tokens are read in this fixed order, one per column, so the order must follow
		// the layout of a session log line.
		try
		{
			// 各カラムの値をログ情報に設定
			sesLogInfo.setTermId(dataTokenizer.nextToken());
			sesLogInfo.setCntpCntrCd(dataTokenizer.nextToken());
			sesLogInfo.setThisCntpCntrCd(dataTokenizer.nextToken());
			sesLogInfo.setCntrCd(dataTokenizer.nextToken());
			sesLogInfo.setCntpCd(dataTokenizer.nextToken());
			sesLogInfo.setUnyoId(dataTokenizer.nextToken());
			sesLogInfo.setLoadNo(dataTokenizer.nextToken());
			sesLogInfo.setRegYmd(dataTokenizer.nextToken());
			sesLogInfo.setZtPrtFlNm(dataTokenizer.nextToken());
			sesLogInfo.setJcaCd(dataTokenizer.nextToken());
			sesLogInfo.setFlSHPrt(dataTokenizer.nextToken());
			sesLogInfo.setGmId(dataTokenizer.nextToken());
			sesLogInfo.setShFlKbn(dataTokenizer.nextToken());
			sesLogInfo.setComCnt(dataTokenizer.nextToken());
			sesLogInfo.setStrDrcKbn(dataTokenizer.nextToken());
			sesLogInfo.setPrtId(dataTokenizer.nextToken());
			sesLogInfo.setEquipId(dataTokenizer.nextToken());
			sesLogInfo.setEGrpId(dataTokenizer.nextToken());
			sesLogInfo.setComAoNm(dataTokenizer.nextToken());
			sesLogInfo.setCmpKbn(dataTokenizer.nextToken());
			sesLogInfo.setTrnspKbn(dataTokenizer.nextToken());
			sesLogInfo.setFxVrKbn(dataTokenizer.nextToken());
			sesLogInfo.setFlEstKbn(dataTokenizer.nextToken());
			sesLogInfo.setTextLen(dataTokenizer.nextToken());
			sesLogInfo.setComTxtSum(dataTokenizer.nextToken());
			sesLogInfo.setPrtRecSum(dataTokenizer.nextToken());
			sesLogInfo.setTxtCnt(dataTokenizer.nextToken());
			sesLogInfo.setRecCnt(dataTokenizer.nextToken());
			sesLogInfo.setSStrYmdhmsm(dataTokenizer.nextToken());
			sesLogInfo.setSEndYmdhmsm(dataTokenizer.nextToken());
			sesLogInfo.setCStrYmdhmsm(dataTokenizer.nextToken());
			sesLogInfo.setCEndYmdhmsm(dataTokenizer.nextToken());
			sesLogInfo.setTel(dataTokenizer.nextToken());
			sesLogInfo.setIpAdr(dataTokenizer.nextToken());
			sesLogInfo.setEndCd(dataTokenizer.nextToken());
			sesLogInfo.setEndCdDtl(dataTokenizer.nextToken());
			sesLogInfo.setResult(dataTokenizer.nextToken());
			sesLogInfo.setFlEstSts(dataTokenizer.nextToken());
			sesLogInfo.setRetryCnt(dataTokenizer.nextToken());
			sesLogInfo.setFrom(dataTokenizer.nextToken());
			sesLogInfo.setTo(dataTokenizer.nextToken());
		}
		catch (Exception e)
		{
			// No Operation
		}

		// If a token is missing or a setter fails, the exception is discarded and the partly
		// filled object is still returned, so a short line yields an entry whose remaining columns
		// stay cleared.
		return sesLogInfo;
	}
}
