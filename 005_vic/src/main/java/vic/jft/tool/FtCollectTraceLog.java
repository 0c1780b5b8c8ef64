/*
 * Collects *.log files for fault analysis from several configured folders into a work folder, zips
 * that folder as <inst>/tmp/logs.zip and deletes the copies. execute first runs argumentInfo, then
 * reads paths from the AOM and Jft property files and clears any leftover work folder. It then
 * calls copyTraceLogs for each source root and copyTraceLogsForProduct for the business system
 * root. Both copy methods refill the shared fileList through the recursive getLists, which filters
 * by file-name pattern and by the datefrom/dateto fields, so argumentInfo must run before any
 * copy.
 */
package vic.jft.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.sys.AOMPropertiesFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.FileCompressor;
import vic.jplan.util.FolderOperation;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.CommandBase;

/**
 * 障害解析用<br>
 * ログファイル取得ツール<br>
 * <br>
 * 障害解析に必要なログファイルを収集します。<br>
 * 収集したファイルは圧縮します。<br>
 *
 * <pre>
 * [仕様]
 *   <環境ルート>/tmp/logs.zip
 *   上記のファイルに圧縮ファイルを作成します。
 *   ログファイルは以下のディレクトリ配下から(*.log)のものを収集します。
 *
 *   ＜MA＞
 *   ＜NA＞
 *   ＜ネットワーク(マスタAOM)＞
 *   ＜位置情報サービス端末(tomcat)＞
 *   ＜sky＞(ドメイン指定なしの場合)
 *   ＜業務システム/HUBシステム環境＞
 *
 *   上記ログファイル群に対し、日付指定による絞り込みを行います。
 *   メールトレースログ(MAIL)は収集しません。
 *
 *   そのとき格納ファイル名は、ファイルのフルパスから先頭のインストールルートを
 *   除いたものとなる。
 * </pre>
 *
 */
public class FtCollectTraceLog extends CommandBase{

	/** 収集したログ収録先フォルダ直下の作業フォルダ */
	private static final String TEMP_FOLDER_NAME = "tmp";
	/** ログ収録先フォルダ配下の作業フォルダ */
	private static final String WORK_FOLDER_NAME = TEMP_FOLDER_NAME+File.separatorChar+"tracelog";
	/** 出力ファイル名 */
	private static final String ZIP_FILE_NAME = "logs.zip";
	/** 出力ルートフォルダ名 */
	private static final String ROOT_NAME = "tracelog";
	/** バッファサイズ */
	private static final int BUFFER_SIZE = 16384;

	/** 日付サイズ */
	private static final int DATE_SIZE = 8;

	/** 日付From */
	private String datefrom;
	/** 日付To */
	private String dateto;

	/** skyフォルダ名 */
	private static final String SKY_NAME = "sky";
	/** AOMログフォルダ名 */
	private static final String AOMLOG_NAME = "AOMLOG";

	/**
	 * コンストラクタ
	 *
	 */
	public FtCollectTraceLog(ArgumentsBase args) {
		super(args);
	}

	/**
	 * ログ収集処理<br>
	 * ログ収録先フォルダ直下に対し、作業フォルダtmpを作成し、そのフォルダ配下にtracelogフォルダを作成する。<br>
	 * このフォルダに上記収集対象のログファイルに対しコピーをし、圧縮を行う。<br>
	 * 圧縮ファイルを格納する。<br>
	 * コピーしたログファイルは圧縮ファイル格納後削除する。<br>
	 *
	 * @return 正常処理の場合0 、エラーの場合-1
	 */
	@Override
	public int execute(){

		// Each copy method clears this list before getLists refills it, so entries from one source
		// root never carry over to the next.
		Vector fileList = new Vector();
		int rtn = 0;

		try {
			// argumentInfo also stores and reformats datefrom/dateto for getLists, and a
			// wrong-length date ends the run with -1 before any folder is touched.
			if (argumentInfo() != 0){
				return -1;
			}

			AOMPropertiesFile apf = new AOMPropertiesFile();
			JftPropertiesFile jpf = new JftPropertiesFile();

			// 対象ドメイン指定あり
			if(((FtCollectTraceLogArgs)argument).hasDomain())
			{
				jpf.setDomainName(((FtCollectTraceLogArgs)argument).getDomain());
			}

			// ドメイン指定が正しくなかった場合
			if(jpf.get("dir", "inst") == null
					|| jpf.get("dir", "root") == null
					|| jpf.get("dir", "master_aom") == null
					|| jpf.get("dir", "domain_aom") == null)
			{
				// A missing inst, root, master_aom or domain_aom entry is reported as a bad
				// domain, since every later path is built from these values.
				System.out.println("Specification of a domain is not right.");
				return -1;
			}


			apf.get("dir", "root");
			apf.get("dir", "docroot");

			String rootpath = jpf.get("dir", "inst");	// 環境ルート(ログ収録先)
			String product_root = jpf.get("dir", "root");	// 業務システムインストールルート
			String domainName = jpf.getDomainName();
			String workFolder = rootpath + File.separatorChar + WORK_FOLDER_NAME + File.separatorChar;	// 作業フォルダ
			String delFolderName = rootpath + File.separatorChar + WORK_FOLDER_NAME;

			// 既に作業フォルダが存在しないか見る
			File file = new File(delFolderName);
			// A leftover work folder is removed first so copies from an earlier run are not zipped
			// again; if it cannot be removed the run stops with -1.
			if(file.exists()){
				// 既に存在していたら削除
				if(FolderOperation.delFolders(delFolderName) == false){
					System.out.println("Deletion of a work folder failed.");
					return -1;
				}
			}

			// Each source below passes the length of its root's parent path, so the copies keep
			// the root folder's own name under the work folder; the Tomcat folder is only read
			// when it exists.
			String basePath = null;
			// MAログ
			copyTraceLogs(apf.get("dir", "ma"), workFolder, (new File(apf.get("dir", "ma"))).getParent().length(),jpf.get("dir", "domain_aom"), fileList);
			// NAログ
			copyTraceLogs(apf.get("dir", "na"), workFolder, (new File(apf.get("dir", "na"))).getParent().length(),jpf.get("dir", "domain_aom"), fileList);
			// ネットワークログ(マスタAOM)
			copyTraceLogs(jpf.get("dir", "master_aom"), workFolder, (new File(jpf.get("dir", "master_aom"))).getParent().length(),jpf.get("dir", "domain_aom"), fileList);
			//位置情報サービス端末
			if(new File(apf.get("tomcat", "dir")).exists())
				copyTraceLogs(apf.get("tomcat", "dir"), workFolder, (new File(apf.get("tomcat", "dir"))).getParent().length(),jpf.get("dir", "domain_aom"), fileList);
			//skyログ
			String sky_root = jpf.get("dir", "inst") + File.separator + SKY_NAME;
			// The sky folder under <inst> is collected only when no domain was given and the
			// folder exists.
			if(((FtCollectTraceLogArgs)argument).hasDomain() == false && new File(sky_root).exists())
			{
				copyTraceLogs(sky_root, workFolder, (new File(sky_root)).getParent().length(),jpf.get("dir", "domain_aom"), fileList);
			}
			// 業務・HUBシステムログ
			copyTraceLogsForProduct(product_root, workFolder, jpf.get("dir", "domain_aom"), rootpath, domainName, fileList);

			// Nothing creates the work folder except the copy methods, so it exists only if at
			// least one file matched; with no match the run returns 0 and writes no zip.
			if(!(new File(workFolder)).exists()){
				System.out.println("File not found.");
				return rtn;
			}

			//作業フォルダ収集対象を圧縮ファイルにする
			String work_dir = rootpath + File.separatorChar + TEMP_FOLDER_NAME + File.separatorChar;
			String compressFolder = rootpath + File.separatorChar + WORK_FOLDER_NAME;
			FileCompressor compressor = new FileCompressor(work_dir + ZIP_FILE_NAME);
			// The archive holds the whole work folder under the entry name tracelog, and the zip
			// is written to <inst>/tmp, outside the folder deleted next.
			compressor.addEntry(compressFolder, ROOT_NAME);
			compressor.compress();

			// 作業フォルダ削除
			rtn = FolderOperation.delFolders(delFolderName)?0:-1;

		} catch (Exception e) {
			// Any exception returns -1 and can leave the work folder behind, which the next run
			// deletes at its start.
			System.out.println("Exception Occurred. Processing is ended.");
			e.printStackTrace();
			rtn= -1;
		}
		return rtn;
	}

	/**
	 * 引数チェック
	 *
	 */
	private int argumentInfo(){

		// Only each date's length is checked. An eight-character value in the form yyyymmdd is
		// rewritten as yyyy-mm-dd by inserting hyphens after the fourth and sixth characters, the
		// same form getLists builds for file dates. Both dates are checked before returning, so
		// both errors can print in one run. A date that was not given stays null.
		int rtn = 0;
		datefrom = ((FtCollectTraceLogArgs)argument).getDateFrom();
		dateto = ((FtCollectTraceLogArgs)argument).getDateTo();

		// 日付エラーチェック
		if(datefrom != null)
		{
			if(datefrom.length() != DATE_SIZE){
				System.out.println("From date error.");
				rtn = -1;
			}
			else
			{
				// 日付書式設定
				if(datefrom != null && datefrom.length() == DATE_SIZE)
					datefrom = datefrom.substring(0, 4) + "-" + datefrom.substring(4, 6) + "-" + datefrom.substring(6, datefrom.length());
			}
		}

		if(dateto != null)
		{
			if(dateto.length() != DATE_SIZE){
				System.out.println("To date error.");
				rtn = -1;
			}
			else
			{
				// 日付書式設定
				if(dateto != null && dateto.length() == DATE_SIZE)
					dateto = dateto.substring(0, 4) + "-" + dateto.substring(4, 6) + "-" + dateto.substring(6, dateto.length());
			}
		}

		return rtn;
	}

	/**
	 * <br>
	 * ログファイルコピー
	 *
	 * <p>
	 * ファイル一覧をもとにログファイルをコピーする。
	 * </p>
	 * @param propertyName コピー対象フォルダ名（フルパス）
	 * @param workFolder コピー先フォルダ名（フルパス）
	 * @param replaceLength コピー先名に置き換える名称のサイズ
	 * @param domainDir ＜ドメイン＞のパス
	 * @param fileList ファイルリスト
	 *
	 * @throws Exception
	 */
	private void copyTraceLogs(String propertyName, String workFolder, int replaceLength, String domainDir, Vector fileList) throws Exception{

		// getLists refills fileList with matching absolute paths, and the first replaceLength
		// characters of each path are swapped for workFolder. For example, root /a/ma has parent
		// /a of length 2, so /a/ma/x/t.log is copied to workFolder followed by /ma/x/t.log. This
		// needs propertyName to be an absolute path in the form getAbsolutePath returns.
		StringBuffer bufFileName;
		// ファイルリストをもとにファイルフィルタリングをかけてコピーする。
		fileList.clear();
		getLists(propertyName, datefrom, dateto, domainDir, fileList);
		for(int i=0;i<fileList.size();i++){
			bufFileName = new StringBuffer((String)fileList.elementAt(i));
			bufFileName.replace(0, replaceLength, workFolder);
			String copyFilename = bufFileName.toString();
			// 出力先作成
			FolderOperation.dirMake((new File(copyFilename)).getParent());
			// ファイルコピー
			copyFile((String)fileList.elementAt(i), copyFilename);
		}
	}

	/**
	 * <br>
	 * ログファイルコピー
	 *
	 * <p>
	 * ファイル一覧をもとにログファイルをコピーする。
	 * 業務・HUBシステム環境のコピー用。
	 * </p>
	 * @param propertyName コピー対象フォルダ名（フルパス）
	 * @param workFolder コピー先フォルダ名（フルパス）
	 * @param replaceWord ＜ドメイン＞のパス
	 * @param rootpath 環境ルート
	 * @param domainName ドメイン名
	 * @param fileList ファイルリスト
	 *
	 * @throws Exception
	 */
	private void copyTraceLogsForProduct(String propertyName, String workFolder, String replaceWord, String rootpath, String domainName, Vector fileList) throws Exception{
		// A path containing the domain folder path has that many leading characters replaced by
		// workFolder, then the product root minus rootpath, then a separator and domainName. Any
		// other path has only its rootpath prefix replaced. Example: rootpath /e, product root
		// /e/p, domain folder /e/p/d and domain name x turn /e/p/d/A/t.log into workFolder plus
		// /p/x/A/t.log. The product root must start with rootpath.
		StringBuffer bufFileName;
		// ファイルリストをもとにファイルフィルタリングをかけてコピーする。
		fileList.clear();
		getLists(propertyName, datefrom, dateto, replaceWord, fileList);
		for(int i=0;i<fileList.size();i++){
			bufFileName = new StringBuffer((String)fileList.elementAt(i));
			// ドメイン配下のものか
			if(((String)fileList.elementAt(i)).indexOf(replaceWord) != -1){
				// 業務・HUBシステム＞（ドメインフォルダあり）
				String copyFolderDomain = workFolder
										+ propertyName.substring(rootpath.length(), propertyName.length())
										+ File.separatorChar
										+ domainName;
				bufFileName.replace(0, replaceWord.length(),  copyFolderDomain);
			}
			else{
				// 業務・HUBシステム＞（ドメイン以外の配下のファイル）
				bufFileName.replace(0, rootpath.length(), workFolder);
			}
			String copyFilename = bufFileName.toString();
			// 出力先作成
			FolderOperation.dirMake((new File(copyFilename)).getParent());
			// ファイルコピー
			copyFile((String)fileList.elementAt(i), copyFilename);
		}
	}

	/**
	 * <br>
	 * ファイルリスト取得
	 *
	 * <p>
	 * トレースログ用ファイルリストを取得する。
	 * </p>
	 * <pre>
	 * ファイル名が「名前.日付(yyyy-MM-dd).log」「名前.log.日付」または「名前.log」の形式である。
	 * 「日付.log」は＜ドメイン＞/AOMLOG直下のもののみ。
	 * メールトレースログ以外
	 * </pre>
	 *
	 *
	 * @param filepath 検索フォルダパス
	 * @param datefrom 日付From
	 * @param dateto 日付To
	 * @param domainDir ＜ドメイン＞のパス
	 * @param fileList ログファイル一覧の格納先
	 */
	private void getLists(String filepath, String datefrom, String dateto, String domainDir, Vector fileList){

		// Walks filepath recursively and adds the absolute path of each file whose name contains
		// .log, splits on dots into two or three parts and fits one of the patterns below. The
		// first part must not be MAIL in any letter case, and the file must fall within the
		// requested dates.
		Vector file_parts = new Vector();

		//検索フォルダ
		File file = new File(filepath);

		//ファイルリストの取得
		File[] filelist = file.listFiles();

		//ファイルリストからフィルタリング
		for(int i = 0; i < filelist.length; i++){
			if(filelist[i].isDirectory())
			{
				// 再帰呼び出し
				getLists(filelist[i].getAbsolutePath(), datefrom, dateto, domainDir, fileList);
			}
			else if(filelist[i].isFile() && filelist[i].getName().indexOf(".log") != -1){
				file_parts.clear();
				StringBuffer delimiter = new StringBuffer();
				delimiter.append('.');
				StringTokenizer st = new StringTokenizer(filelist[i].getName(),delimiter.toString());
				while(st.hasMoreTokens())
				{
					file_parts.add(st.nextToken());
				}

				String part1 = (String)file_parts.get(file_parts.size()-1);
				String part2 = (String)file_parts.get(file_parts.size()-2);

				String fileDate;
				String fileSuffix;

				DateTimeObject checkDto = new DateTimeObject("yyyy-MM-dd");

				// With three parts (name.date.log or name.log.date), whichever of the last two is
				// not log is taken as the date. The file is dropped if that part fails the
				// yyyy-MM-dd parse or the other part is not log.
				if(file_parts.size() == 3)
				{
					if(part1.compareTo("log") != 0)
					{
						fileDate = part1;
						fileSuffix = part2;
					}
					else
					{
						fileDate = part2;
						fileSuffix = part1;
					}


					// 日付の書式チェック
					try{
						checkDto.compareTo(fileDate);
					}catch (ParseException pe ){
						continue;
					}

					if(fileSuffix.compareTo("log") != 0)
						continue;

				}
				else if(file_parts.size() == 2)
				{
					// AOM,その他
					if(part1.compareTo("log") != 0)
						continue;


					// For name.log, a name part that raises ParseException keeps the file. A name
					// part that parses as a date (date.log) keeps the file only when it sits
					// directly in <domainDir>/AOMLOG. Either way the file's last-modified day
					// becomes its date.
					try{
						checkDto.compareTo(part2);

						// ログファイルがドメイン直下か
						File domain = new File(domainDir
												+ File.separatorChar
												+ AOMLOG_NAME);
						if(!filelist[i].getParent().equals(domain.getAbsolutePath()))
							continue;

					}catch (ParseException pe ){
					}

					// 最終ファイル更新年月日取得
					DateTimeObject dto = new DateTimeObject();
					dto.setMillis(filelist[i].lastModified());
					dto.setFormat("yyyy-MM-dd");

					fileDate = dto.getDateString();

				}
				else
					continue;


				//	ヘッダ
				String fileHeader = (String)file_parts.elementAt(0);

				// メールトレースログ以外

				if("MAIL".equals(fileHeader.toUpperCase())){
					continue;

				}

				//ファイルリスト作成
				if (((FtCollectTraceLogArgs)argument).hasDateFrom() && ((FtCollectTraceLogArgs)argument).hasDateTo()){
					// File dates are yyyy-MM-dd strings, so string comparison orders them by day.
					// With both From and To set the range includes both ends; with only From set,
					// the file must be of exactly that day; with neither set, every file that
					// passed the checks is kept.
					if(fileDate.compareTo(datefrom) >= 0 && fileDate.compareTo(dateto) <= 0)
					{
						fileList.add(filelist[i].getAbsolutePath());
					}
				}
				else if(((FtCollectTraceLogArgs)argument).hasDateFrom() && !((FtCollectTraceLogArgs)argument).hasDateTo()){
					if(fileDate.equals(datefrom))
					{
						fileList.add(filelist[i].getAbsolutePath());
					}
				}
				else if(!((FtCollectTraceLogArgs)argument).hasDateFrom() && !((FtCollectTraceLogArgs)argument).hasDateTo()){
					fileList.add(filelist[i].getAbsolutePath());
				}
            }
		}
	}

	/**
	 * <br>
	 * ファイルコピー<br>
	 *
	 * <p>
	 * 指定されたファイルを読み、指定先に書き込みを行う。<br>
	 * </p>
	 *
	 * @param from_file コピー元ファイル
	 * @param to_file コピー先ファイル
	 *
	 * @return 0
	 *
	 * @throws IOException 入出力エラー
	 */
	private static int copyFile(String from_file, String to_file) throws IOException {
		// Copies in 16384-byte chunks until read returns -1. On IOException both opened streams
		// are closed and the exception is rethrown, which execute's catch turns into -1. The
		// result is always 0.
		byte[] buffer = new byte[BUFFER_SIZE];
		int rcount;

		InputStream fromStream = null;
		OutputStream toStream = null;

		try {
			fromStream = new FileInputStream(from_file);
			toStream = new FileOutputStream(to_file);
			while ((rcount = fromStream.read(buffer)) >= 0) {
				toStream.write(buffer, 0, rcount);
			}
		} catch (IOException e) {
			if (fromStream != null)
				fromStream.close();
			if (toStream != null)
				toStream.close();
			throw e;
		}
		fromStream.close();
		toStream.close();

		return 0;
	}

	/**
	 * FtCollectTraceLog-メインメソッド
	 * 自分自身の引数から各項目の取得を行う。
	 * 作業フォルダの構築を行い、収集した対象ログファイルに対し圧縮を行う。
	 * ＜環境ルート＞/tmp/logs.zip
	 *
	 * @param args 各コマンドライン引数
	 */
	public static void main(String[] args) throws Exception {

		// A parse error prints the message and usage and exits with -1, and help exits with 0;
		// otherwise the exit code is execute's 0 or -1.
		FtCollectTraceLogArgs argument
		=  new FtCollectTraceLogArgs("JftCollectTraceLog" ,args);


		FtCollectTraceLog self = null;

		// コマンドライン引数使用方法
		try{
			argument.analyze();
		}
		catch(IllegalArgumentException e){
			System.out.println(e.getMessage() );

			argument.usage();
			System.exit(-1);
		}

		if(argument.isHelp()){
			argument.usage();
			System.exit(0);
		}

		try{
			self = new FtCollectTraceLog(argument);
		}
		catch(Exception e){
			e.printStackTrace();
			System.exit(-1);
		}

		System.exit(self.execute());
	}
}
