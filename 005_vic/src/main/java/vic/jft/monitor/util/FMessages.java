/*
 * Holds the message keys the monitor uses for status, error, log-view, selection-mode and guidance
 * text, grouped by prefix: RST_, ERR_, STS_ and CON_. Most constants hold a value equal to their
 * own name, so a key can be written either as the field or as the literal. Almost all fields are
 * compile-time constants, so Java copies their values into calling classes when those classes
 * compile, and changing a value means recompiling the callers. The one exception is ERR_JFTUM202W,
 * which the static initializer sets from the option bits in FPurchaseBit. That makes the order
 * between setPurchase and the first use of this class matter.
 */
package vic.jft.monitor.util;

/**
 * Has only static members and keeps no per-instance state.
 */
public class FMessages{
	// 通信状況表示時のメッセージ
	public static final String RST_SIJI_ACCEPTED = "RST_SIJI_ACCEPTED";/*通信条件・繰り返し条件が適切な可能性あり","指示通信中...を受け付けました。<br>次の通信処理開始(通信予定)時刻あるいは客先の請求を待って通信指示が出力されるようフラグ処理されます。*/
	public static final String RST_INSERT = "RST_INSERT";/*指示を新規登録します。"*/
	public static final String RST_UPDATE = "RST_UPDATE";/*指示を更新します...選択した通信指示の内容を"*/
	public static final String RST_DELETE = "RST_DELETE";/*指示を削除します...選択した通信指示を削除します。"*/
	public static final String RST_JFTUX003I = "RST_JFTUX003I";/*指示を更新します...選択した通信指示集の内容を"*/
	public static final String RST_DATA_OVER = "RST_DATA_OVER";/*項目数...の上限を越えています"*/
	/**
	 * These three keys and the two below them have no note, so only their names identify them.
	 */
	public static final String RST_JFTUM201I = "RST_JFTUM201I";
	public static final String RST_JFTUM202I = "RST_JFTUM202I";
	public static final String RST_JFTUM203I = "RST_JFTUM203I";
	/**
	 * Unlike the error keys around them, these two have no ERR_ prefix in either the name or the
	 * value.
	 */
	public static final String JFTUM821W = "JFTUM821W";
	public static final String JFTUM822W = "JFTUM822W";
        public static final String ERR_SET_SERVLETURL = "ERR_SET_SERVLETURL";
	// 通信状況表示・エラーメッセージ
	public static final String ERR_NOTFOUND_SERVLET = "ERR_NOTFOUND_SERVLET";/*接続したサーバに対して servlet が存在しない*/
	public static final String ERR_CONNECT_SERVLET = "ERR_CONNECT_SERVLET";/*サーバから servlet に接続できない*/
	public static final String ERR_EOF_SERVLET = "ERR_EOF_SERVLET";/*接続したサーバとの通信が途中で切れた*/
	public static final String ERR_CONNECT_ELSE = "ERR_CONNECT_ELSE";/*その他の通信にかかわるエラー*/
	/**
	 * The data-access errors cover a record not found, bad input, an unreadable size, moving
	 * before the first or past the last entry, and an invalid range.
	 */
	public static final String ERR_DATA_NOTFOUND = "ERR_DATA_NOTFOUND";/*要求した情報がサーバ内に見つけられない*/
	public static final String ERR_INPUT_DATA = "ERR_INPUT_DATA";/*入力される情報の異常*/
	public static final String ERR_EXCEPTION_DATA = "ERR_EXCEPTION_DATA";/*データのサイズが取得できない*/
	public static final String ERR_BOF_DATA = "ERR_BOF_DATA";/*データの先頭にユーザはいけない*/
	public static final String ERR_EOF_DATA = "ERR_EOF_DATA";/*データの末尾にユーザはいけない"*/
	public static final String ERR_INVALIDRANGE_DATA = "ERR_INVALIDRANGE_DATA";/*入力から設定される範囲は無効"*/
	/**
	 * From here on, the checks concern merge modes, logical merge, Web-EDI send-only use,
	 * cancellation control and values that must match across common conditions.
	 */
	public static final String ERR_HMRG_FILE = "ERR_HMRG_FILE";/*HMRG ファイルが存在しないのに、マージが指定されている"*/
	public static final String ERR_HMRGMD_TERM_SEND = "ERR_HMRGMD_TERM_SEND";/*固定火打スレーブで送信しようとしている"*/
	public static final String ERR_FXVRKBN_FILE = "ERR_FXVRKBN_FILE";/*固定火打スレーブ版で更新されたファイル"*/
	public static final String ERR_STRDRC_ONLY_TERM = "ERR_STRDRC_ONLY_TERM";/*指示日時は01-31(月末)のいずれかを指定してください"*/
	public static final String ERR_ONLY_LOGICAL_MRG = "ERR_ONLY_LOGICAL_MRG";/*論理ファイル/マルチ拠点ファイルは論理マージでしか送受信できない"*/
	public static final String ERR_CANT_LOGICAL_MRG = "ERR_CANT_LOGICAL_MRG";/*論理マージを使用できない"*/
	public static final String ERR_CANT_HMRG = "ERR_CANT_HMRG";/*火打ファイルを扱える設定ではない"*/
	public static final String ERR_ONLY_SNDRCVKBN_WEB = "ERR_ONLY_SNDRCVKBN_WEB";/*Web-EDI 機能（送信のみ）は送信指示のみ可能"*/
	public static final String ERR_TERMLCS = "ERR_TERMLCS";/*解約通信にともなう制御を終わりにできない。"*/
	public static final String ERR_NOT_SAME_VALUE = "ERR_NOT_SAME_VALUE";/*共通項目の値が各共通選択条件の値が一致していない。"*/
	public static final String ERR_HUL_TERMID_NOT_ALLAST = "ERR_HUL_TERMID_NOT_ALLAST";
	public static final String ERR_ONLY_VALUE_BY_CASE = "ERR_ONLY_VALUE_BY_CASE";/*設定値がcaseとする選択肢時のみ自動セット(表示)を実施します。"*/
	public static final String ERR_SPC_BY_CASE = "ERR_SPC_BY_CASE";/*{caseとする選択肢時の設定値}が{選択に表示されない} が無いため、入力できません。"*/
	public static final String ERR_NOT_FREE =  "ERR_NOT_FREE";/*次回通信処理が開始される前後には同時に使用できない。*/
	public static final String ERR_END_PRS = "ERR_END_PRS";/*繰り返し回数が繰り返し終了回数を超過しているため制御終了は選択できない*/
	public static final String ERR_SIJI_SPCYMD = "ERR_SIJI_SPCYMD";/*設定不可条件が提供されている条件としてハード設定されている*/
	/**
	 * These three keys have no note, so only their names identify them.
	 */
	public static final String ERR_OUT_OF_SERVICE = "ERR_OUT_OF_SERVICE";
	public static final String ERR_SESSION_TRACKING = "ERR_SESSION_TRACKING";
	public static final String ERR_MONITOR_SERVER = "ERR_MONITOR_SERVER";
	/**
	 * The JFTUX scheduling checks fall into two kinds. 006W, 007W, 008W, 011W and 014W reject a
	 * duplicate combination of execution time and send/receive day. 009W, 010W, 012W, 013W and
	 * 015W reject two dates in the wrong order.
	 */
	public static final String ERR_JFTUX004E = "ERR_JFTUX004E";/*業務日付が取得できません。登録済みのカレンダを確認してください。*/
	public static final String ERR_JFTUX003W = "ERR_JFTUX003W";/*初回送信日付より後の日付のみ指定可能*/
	public static final String ERR_JFTUX006W = "ERR_JFTUX006W";/*実行時間+送受信日+実行日付 重複*/
	public static final String ERR_JFTUX007W = "ERR_JFTUX007W";/*実行時間+送受信日+繰返し 重複*/
	public static final String ERR_JFTUX008W = "ERR_JFTUX008W";/*実行時間+送受信日+負荷検出日付 重複*/
	public static final String ERR_JFTUX009W = "ERR_JFTUX009W";/*初回送信日付>=負荷検出日付"*/
	public static final String ERR_JFTUX010W = "ERR_JFTUX010W";/*負荷検出日付>=終了日付"*/
	public static final String ERR_JFTUX011W = "ERR_JFTUX011W";/*実行時間+送受信日+外部要求実行日付 重複*/
	public static final String ERR_JFTUX012W = "ERR_JFTUX012W";/*初回送信日付>=外部要求実行日付"*/
	public static final String ERR_JFTUX013W = "ERR_JFTUX013W";/*外部要求実行日付>=終了日付"*/
	public static final String ERR_JFTUX014W = "ERR_JFTUX014W";/*実行時間+送受信日+受信開始日付~繰返し~前回受事開始日付 重複*/
	public static final String ERR_JFTUX015W = "ERR_JFTUX015W";/*受信開始日付+受信チェック間隔*繰返し回数<=終了日付*/
	public static final String ERR_JFTUX016W = "ERR_JFTUX016W";/*受信チェック開始日付後に送信指示が出力されるため、受信指示ができません*/
	/**
	 * Check 017W has two keys, _1 and _2, and only _1 is annotated.
	 */
	public static final String ERR_JFTUX017W_1 = "ERR_JFTUX017W_1";/*初回送信日付+負荷検出繰返しチェック回数*負荷検出チェック間隔<開始日付*/
	public static final String ERR_JFTUX017W_2 = "ERR_JFTUX017W_2";
	public static final String ERR_JFTUX018W = "ERR_JFTUX018W";
	public static final String ERR_JFTUX004W = "ERR_JFTUX004W";/*終了日付を使用する場合は開始日付は必須です*/
	public static final String ERR_JFTUX032W = "ERR_JFTUX032W";/*同時使用不可時間以降には送信予定は入力できません*/

	/**
	 * ERR_JFTUX019E has no note; 019W, a separate key, appears further down.
	 */
	public static final String ERR_JFTUX019E = "ERR_JFTUX019E";
	//ﾛｸﾞ参照
	public static final String ERR_JFTUG101W = "ERR_JFTUG101W";/*通信ログ内に当該情報が存在しない状態のときに通信ログの詳細*/
	public static final String ERR_JFTUG102W = "ERR_JFTUG102W";/*通信ログの詳細参照画面...選択した通信ログの情報を削除します...選択した通信ログ情報*/
	public static final String ERR_JFTUG201W = "ERR_JFTUG201W";/*変換ログ...の詳細*/
	public static final String ERR_JFTUG202W = "ERR_JFTUG202W";/*変換ログ参照画面...選択した変換ログの情報を*/
	public static final String ERR_JFTUG203W = "ERR_JFTUG203W";/*変換ログの詳細参照画面...選択した変換ログ情報を*/
	public static final String ERR_JFTUG204W = "ERR_JFTUG204W";/*エラーログファイル名*/
	public static final String ERR_JFTUG301W = "ERR_JFTUG301W";/*エラーログ異常時処理の詳細*/
	public static final String ERR_JFTUG302W = "ERR_JFTUG302W";/*エラーログ非デバイス異常時（ファイルオープンエラー＿権限）→修復不要*/
	public static final String ERR_JFTUG303W = "ERR_JFTUG303W";/*エラーログ非デバイス異常時（ファイルオープンエラー＿と一致するファイル検索ができなかった場合→ログファイルの存在を確認）*/
	public static final String ERR_JFTUG304W = "ERR_JFTUG304W";/*エラーログ非デバイス異常時（書き込みエラー→しばらくたってから再実行またはインターフェース管理者に連絡）*/
	public static final String ERR_JFTUG305W = "ERR_JFTUG305W";/*エラーログ非デバイス異常時（起動のＨＤＤ容量（インデックスのためにＷＯＲＫも含む）不足→運用限界による再セットアップ）*/
	public static final String ERR_JFTUG306W = "ERR_JFTUG306W";/*エラーログ非デバイス異常時（ＯＳのＨＤＤ容量（インデックスのためにＷＯＲＫも含む）不足→運用限界による再セットアップ）*/
	public static final String ERR_JFTUG307W = "ERR_JFTUG307W";/*エラーログ非デバイス異常時（ＯＳのＨＤＤｆｕｌ→再セットアップ）*/
	public static final String ERR_JFTUG308W = "ERR_JFTUG308W";/*エラーログ非デバイス異常時（全ファイル削除による復旧作業によるエラー→再セットアップ）*/
	public static final String ERR_JFTUG309W = "ERR_JFTUG309W";/*エラーログ非デバイス異常時（ストリームがすでに使用中→アプリケーション停止待ってから再実行）*/
	public static final String ERR_JFTUG310W = "ERR_JFTUG310W";/*エラーログ非デバイス異常時（udp送信時のdatagramsocket異常→static get error）*/
	public static final String ERR_JFTUG311W = "ERR_JFTUG311W";/*エラーログ非デバイス異常時（udp送信時のdatagramsocket.send異常）*/
	public static final String ERR_JFTUG312W = "ERR_JFTUG312W";/*エラーログ非デバイス異常時（ハントファイルクローズ時のioexception）*/
	public static final String ERR_JFTUG313W = "ERR_JFTUG313W";/*エラーログ非デバイス異常時（通信ログ退避・復帰状態ファイルオープンエラー）*/
	public static final String ERR_JFTUG314W = "ERR_JFTUG314W";/*エラーログ非デバイス異常時（通信ログ退避・復帰状態ファイルnull）*/
	public static final String ERR_JFTUG316W = "ERR_JFTUG316W";/*エラーログ非デバイス異常時（ログ参照機能が開いているログディレクトリーに対して退避が起動された→ログ参照機能を閉じてから再実行）*/
	public static final String ERR_JFTUG317W = "ERR_JFTUG317W";/*エラーログ非デバイス異常時（ログディレクトリ名ＳＣＳＩ）*/
	public static final String ERR_JFTUG318W = "ERR_JFTUG318W";/*エラーログ非デバイス異常時（ログディレクトリ名ＳＣＳＩ）*/
	public static final String ERR_JFTUG319W = "ERR_JFTUG319W";/*エラーログ非デバイス異常時*/
	public static final String ERR_JFTUG320W = "ERR_JFTUG320W";/*エラーログ非デバイス異常時（ログ退避・復帰データが存在する状態でログの復帰が実行されログのオブジェクト化に失敗→形式が変わっているため再セットアップ）*/
	public static final String ERR_JFTUG321W = "ERR_JFTUG321W";/*エラーログ非デバイス異常時（ログの復帰中にログディレクトリ名が異なる→（直接ＳＣＳＩに退避した場合のエラーのため運用障害発生→再セットアップ）*/
	public static final String ERR_JFTUG322W = "ERR_JFTUG322W";/*エラーログ非デバイス異常時（httpgateway...の区切り文字：=がnull）*/
	public static final String ERR_JFTUG323W = "ERR_JFTUG323W";/*エラーログ非デバイス異常時（httpgateway...の区切り文字：=がありません。*/
	public static final String ERR_JFTUG324W = "ERR_JFTUG324W";/*エラーログ非デバイス異常時（httpgateway...｛key:=の記述が抜け｝*/
	public static final String ERR_JFTUG325W = "ERR_JFTUG325W";/*エラーログ非デバイス異常時（http・遠隔監視機能のポート番号未設定）*/
	public static final String ERR_JFTUG326W = "ERR_JFTUG326W";/*エラーログ非デバイス異常時（ログ退避・復帰数が多い場合に退避に失敗）*/
	public static final String ERR_JFTUG327W = "ERR_JFTUG327W";/*エラーログ非デバイス異常時（ログ退避・復帰数が多い場合の復帰に失敗→退避により後回しになったログ自身は削除される）*/
	public static final String ERR_JFTUG328W = "ERR_JFTUG328W";/*不正ログのＥＣＨＯ領域・ＯＳ領域への書き込み異常*/
	public static final String ERR_JFTUG329W = "ERR_JFTUG329W";/*不正ログの対処例・ログファイルが正常か確認*/
	/**
	 * The 4xx codes cover machine checks and service resource usage, and the 5xx codes cover
	 * database undo-log and segment usage. The monitored-file checks 511 to 513 appear further
	 * down.
	 */
	public static final String ERR_JFTUG401W = "ERR_JFTUG401W";/*マシンチェック*/
	public static final String ERR_JFTUG402W = "ERR_JFTUG402W";/*サービス（[]）の資源が取れない、ステータスの取得に失敗、*/
	public static final String ERR_JFTUG403W = "ERR_JFTUG403W";/*サービス（[]）中の資源が消費*/
	public static final String ERR_JFTUG404W = "ERR_JFTUG404W";/*サービス（[]）中のカレンダ資源使用率上昇*/
	public static final String ERR_JFTUG405W = "ERR_JFTUG405W";/*サービス（[]）中のデータベース資源使用率上昇*/
	public static final String ERR_JFTUG406W = "ERR_JFTUG406W";/*サービスの資源が取れない*/
	public static final String ERR_JFTUG501W = "ERR_JFTUG501W";/*データベースのログファイル（undo）ブロック 落込み*/
	public static final String ERR_JFTUG502W = "ERR_JFTUG502W";/*データベースのログファイル（undo）ブロック 使用率上昇*/
	public static final String ERR_JFTUG503W = "ERR_JFTUG503W";/*データベースのセグメント落込み*/
	public static final String ERR_JFTUG504W = "ERR_JFTUG504W";/*データベースのセグメント使用率上昇*/
	public static final String ERR_JFTUG601W = "ERR_JFTUG601W";
	public static final String ERR_JFTUG701W = "ERR_JFTUG701W";/*JCA管理ファイルＳＣＳＩ中のＳＣＳＩユーザのパス不正登録*/
	public static final String ERR_JFTUG702W = "ERR_JFTUG321W";/*ＳＣＳＩユーザのパスワード変更*/
	public static final String ERR_JFTUG703W = "ERR_JFTUG326W";/*ＳＣＳＩユーザの変更時の登録漏れ*/
	public static final String ERR_JFTUG801W = "ERR_JFTUG801W";/*時刻異常の状況と現在時刻が黄色で色付き表示*/

	/**
	 * The JFTUM 2xx keys cover the condition-maintenance checks: a missing repeat end count, an
	 * invalid time, a forbidden start or receive time, and an invalid repeat number or interval.
	 */
	public static final String ERR_JFTUM201W = "ERR_JFTUM201W";/*通信条件/繰返し条件保守の詳細画面表示を行います。*/
	/**
	 * This field is not final and stays null until the static block below assigns one of three
	 * suffixed keys. Because it is not a compile-time constant, readers get its run-time value.
	 * That value is fixed once, when the class is initialized, so a later FPurchaseBit.setPurchase
	 * call leaves it unchanged.
	 */
	public static String ERR_JFTUM202W = null; /*ＳＣＳＩユーザの変更時の登録漏れ*/
	public static final String ERR_JFTUM203W = "ERR_JFTUM203W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM204W = "ERR_JFTUM204W";/*繰り返し終了回数の指定が必須*/
	public static final String ERR_JFTUM205W = "ERR_JFTUM205W";/*無効な時刻を指定*/
	public static final String ERR_JFTUM206W = "ERR_JFTUM206W";/*開始可能時刻が禁則時刻*/
	public static final String ERR_JFTUM208W = "ERR_JFTUM208W";/*受信可能時刻が禁則時刻*/
	public static final String ERR_JFTUM207W = "ERR_JFTUM207W";/*繰り返し番号が無効*/
	public static final String ERR_JFTUM209W = "ERR_JFTUM209W";/*受信繰り返し間隔が無効*/
	public static final String ERR_JFTUM301W = "ERR_JFTUM301W";
	public static final String ERR_JFTUM302W = "ERR_JFTUM302W";
	public static final String ERR_JFTUM303W = "ERR_JFTUM303W";
	/**
	 * The 4xx keys concern how the site request ID is numbered and how many digits it may have.
	 */
	public static final String ERR_JFTUM401W = "ERR_JFTUM401W";/*拠点要求ＩＤは任意採番で採番*/
	public static final String ERR_JFTUM402W = "ERR_JFTUM402W";/*拠点要求ＩＤは最大桁数は*/
	public static final String ERR_JFTUM601W = "ERR_JFTUM601W";
	public static final String ERR_JFTUM701W = "ERR_JFTUM701W";
	public static final String ERR_JFTUM801W = "ERR_JFTUM801W";
	public static final String ERR_JFTUM802W = "ERR_JFTUM802W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM811W = "ERR_JFTUM811W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM812W = "ERR_JFTUM812W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM813W = "ERR_JFTUM813W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM814W = "ERR_JFTUM814W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM815W = "ERR_JFTUM815W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM816W = "ERR_JFTUM816W";/*拠点マップの親・部分拠点には、部分拠点名の設定が必須*/
	public static final String ERR_JFTUM901W = "ERR_JFTUM901W";
	public static final String ERR_JFTUM911W = "ERR_JFTUM911W";
	public static final String ERR_JFTUM902W = "ERR_JFTUM902W";
	public static final String ERR_JFTUM921W = "ERR_JFTUM921W";

	public static final String ERR_JFTUS101W = "ERR_JFTUS101W";/*変更後のパスワードで再度ログインが必要*/
	public static final String ERR_JFTUS302W = "ERR_JFTUS302W";/*変更後のパスワードで再度ログインが必要*/
	public static final String ERR_JFTUS303W = "ERR_JFTUS303W";/*変更後のパスワードで再度ログインが必要*/
	public static final String ERR_JFTUS305W = "ERR_JFTUS305W";/*変更後のパスワードで再度ログインが必要*/
	public static final String ERR_JFTUS307W = "ERR_JFTUS307W";/*変更後のパスワードで再度ログインが必要*/
	public static final String ERR_JFTUS308W = "ERR_JFTUS308W";/*変更後のパスワードで再度ログインが必要*/

	public static final String ERR_JFTUT701W = "ERR_JFTUT701W";

	/**
	 * Keys 019W to 024W each ask the user to pick again from one named list of settings.
	 */
	public static final String ERR_JFTUX019W = "ERR_JFTUX019W";/*設定簡略のリストから選択してください。*/
	public static final String ERR_JFTUX020W = "ERR_JFTUX020W";/*1回のみ送信のリストから選択してください。*/
	public static final String ERR_JFTUX021W = "ERR_JFTUX021W";/*一般設定のリストから選択してください。*/
	public static final String ERR_JFTUX022W = "ERR_JFTUX022W";/*ファイル圧縮のリストから選択してください。*/
	public static final String ERR_JFTUX023W = "ERR_JFTUX023W";/*ファイル再起動のリストから選択してください。*/
	public static final String ERR_JFTUX024W = "ERR_JFTUX024W";/*繰り返し送信のリストから選択してください。*/

	/**
	 * This key is raised when no communication request ID can be obtained.
	 */
	public static final String ERR_JFTUX030W = "ERR_JFTUX030W";/*通信要求ＩＤが取得できません。*/

	/**
	 * The monitored-file checks cover three cases: a file not modified since the last check, a
	 * file deleted, and a monitor timer that is not running.
	 */
	public static final String ERR_JFTUG511W = "ERR_JFTUG511W";/*監視対象ファイルのＬＡＳＴＭＯＤが前回チェックから更新されていない（常にタイマーが動き続け、ファイルの上書きがされていない。）→接続を試み復旧確認、復旧処理*/
	public static final String ERR_JFTUG512W = "ERR_JFTUG512W";/*監視対象ファイルが存在しない（削除された）→再セットアップ*/
	public static final String ERR_JFTUG513W = "ERR_JFTUG513W";/*http・遠隔監視機能のタイマーが動いていない→未セットアップの場合は再セットアップ*/


	public static final String ERR_SEQNO_OVER = "ERR_SEQNO_OVER"; /*連番を超過しているためこれ以上条件を追加できない*/

	//STS
    public static final String STS_CONNECT_STATUS = "STS_CONNECT_STATUS";/*接続状態*/
    public static final String STS_INIT_CONTROL = "STS_INIT_CONTROL";/*初期制御*/
    public static final String STS_INPUT_COND = "STS_INPUT_COND";/*入力条件*/
    public static final String STS_LCS_PASS = "STS_LCS_PASS";/*のLCS*/
    public static final String STS_MULTISELECT = "STS_MULTISELECT";/*複数選択*/
    public static final String STS_SINGLESELECT = "STS_SINGLESELECT";/*単一選択*/
    public static final String STS_CASEBYSELECT = "STS_CASEBYSELECT";/*ケース別選択*/
    public static final String STS_SELECT_FROM_LIST = "STS_SELECT_FROM_LIST";/*リストから選択*/
    public static final String STS_SELECT_INSERT = "STS_SELECT_INSERT";/*選択肢に無いため入力*/
    public static final String STS_SELECT_LIST_UPDDEL = "STS_SELECT_LIST_UPDDEL";/*リスト操作(更新・削除)*/

    //CON
    public static final String CON_ALL = "CON_ALL";/*全拠点*/
    public static final String CON_ALL_GM = "CON_ALL_GM";/*ゲートウェイ*/
    public static final String CON_ALL_TERM = "CON_ALL_TERM";/*端末装置*/
    public static final String CON_SIJI_ALL = "CON_SIJI_ALL";/*拠点*/
    public static final String CON_SIJI_ALL_GM = "CON_SIJI_ALL_GM";/*</b>一括指示(ゲート…*/
    public static final String CON_SIJI_ALL_FL = "CON_SIJI_ALL_FL";/*</b>一括指示(受信(…*/
    public static final String CON_SIJI_ALL_TERM = "CON_SIJI_ALL_TERM";/*</b>一括指示(端末…*/
    public static final String CON_SIJI_ALL_EGRP = "CON_SIJI_ALL_EGRP";/*</b>一括指示(外部…*/
    public static final String CON_SIJI_ALL_EQP = "CON_SIJI_ALL_EQP";/*り操作を行い*/
    public static final String CON_SIJI_ALL_PRT = "CON_SIJI_ALL_PRT";/*</b>一括指示(プリ…*/
    public static final String CON_SIJI = "CON_SIJI";
    public static final String CON_SIJI_SM = "CON_SIJI_SM";
    public static final String CON_SIJI_SMRSND = "CON_SIJI_SMRSND";/*<br>伝送装<*/
    public static final String CON_SIJI_SYUSIN = "CON_SIJI_SYUSIN";/*受信開始日付*/
    public static final String CON_SIJI_WAITSTR = "CON_SIJI_WAITSTR";/*受信チェック開始日付*/
    public static final String CON_SIJI_RSNDCHN = "CON_SIJI_RSNDCHN";/*再送日付*/
    public static final String CON_SIJI_HCMPRSTR = "CON_SIJI_HCMPRSTR";/*火打末日繰り返し開始日付*/
    public static final String CON_SIJI_SELECT = "CON_SIJI_SELECT";/*の選択*/
    public static final String CON_SIJI_CSTRTCHN = "CON_SIJI_CSTRTCHN";/*制御開始日付*/
    public static final String CON_SIJI_STPRTRS = "CON_SIJI_STPRTRS";/*リスタート/制御終了日付*/
    public static final String CON_SIJI_WRTRYCNL = "CON_SIJI_WRTRYCNL";/*リトライ中キャンセル日付*/
    public static final String CON_SIJI_RETRANS = "CON_SIJI_RETRANS";/*再送信日付*/
    public static final String CON_SIJI_RERECV = "CON_SIJI_RERECV";/*再受信日付*/
    public static final String CON_SIJI_HRETRANS = "CON_SIJI_HRETRANS";/*火打再送日付*/
    public static final String CON_SIJI_HCMPCH = "CON_SIJI_HCMPCH";/*火打ファイルの作成完了日付*/
    public static final String CON_SIJI_PUBLISH = "CON_SIJI_PUBLISH";/*Listｺﾝｾﾌﾟﾄ*/
    public static final String CON_SIJI_SRKBNCHN = "CON_SIJI_SRKBNCHN";/*指示に対する*/
    public static final String CON_SIJI_SHGMSTSCHN = "CON_SIJI_SHGMSTSCHN";/*状態遷移と指示入力と導出日付例*/
    public static final String CON_SIJI_APLYMDCHN = "CON_SIJI_APLYMDCHN";/*変更指示に対する適用日付例*/
    public static final String CON_SIJI_EGRPSTSCHN = "CON_SIJI_EGRPSTSCHN";/* 状態遷移と指示入力と導出日付について*/
    public static final String CON_SIJI_EQUIPSTSCHN = "CON_SIJI_EQUIPSTSCHN";/*状態遷移と指示入力と導出日付例*/
    public static final String CON_SIJI_PRTUSESTSCHN = "CON_SIJI_PRTUSESTSCHN";/*状態遷移と操作入力と連動例*/
    public static final String CON_SIJI_PRTSNDRCVKBNCHN = "CON_SIJI_PRTSNDRCVKBNCHN";/*データ送信可否状態への遷移例*/
    public static final String CON_INSERT = "CON_INSERT";/*通信指示入力条件を操作すると導出または自動設定される日付例*/
    public static final String CON_UPDATE = "CON_UPDATE";/*通信指示の登録例*/
    public static final String CON_DELETE = "CON_DELETE";/*通信指示の変更例*/
    public static final String CON_RESND = "CON_RESND";/*通信指示の削除例*/
    public static final String CON_CHGWORKTIME = "CON_CHGWORKTIME";/*伝送装置の通信可否設定の再送指示例*/
    public static final String CON_CHGCALYEAR = "CON_CHGCALYEAR";/*カレンダ変更時の動作例*/
    public static final String CON_ISOK = "CON_ISOK";//外部指示含む一覧表示例
    /**
     * The last four CON_SIJI_ keys cover the schedule view and the behaviour when the repeat count
     * or end count changes or an in-progress transfer is cancelled.
     */
    public static final String CON_SIJI_SCHEDULE = "CON_SIJI_SCHEDULE"; //スケジュール
    public static final String CON_SIJI_CYCNOCHN = "CON_SIJI_CYCNOCHN"; // 繰り返し回数変更時の動作
    public static final String CON_SIJI_TOTALCNTCHN = "CON_SIJI_TOTALCNTCHN"; // 終了回数変更時の動作
    public static final String CON_SIJI_INPRSCANCEL = "CON_SIJI_INPRSCANCEL"; // 通信中キャンセル時の動作
    //ERR
    public static final String ERR_INV_ZTPRTFNMLEN = "ERR_INV_ZTPRTFNMLEN";/*拠点要求IDが登録されているｿﾌﾄｽｲｯﾁはEDIﾌｧｲﾙ長が不正です。確認してください。*/
	public static final String ERR_INV_HULFILEIDLEN = "ERR_INV_HULFILEIDLEN";/*HULFTファイルIDが不正です。確認してください。*/

	/**
	 * These keys report a repeat-day change past the allowed point, a wrong current password, and
	 * the prompt for opening a .zip file.
	 */
	public static final String ERR_CYCDAYCHG_CNTOVER = "ERR_CYCDAYCHG_CNTOVER";/*日付（時刻）以降以降の繰り返し制御日の変更はできません。*/
	public static final String ERR_INPUT_PASS = "ERR_INPUT_PASS";/*現在のパスワードが不正です*/
	public static final String ERR_COPY = "ERR_COPY";/*.zipファイルを開きますか？*/

	/**
	 * The two JTREE keys have no notes, so only their names hint at their use.
	 */
	public static final String ERR_JTREE_EMPTY = "ERR_JTREE_EMPTY";
	public static final String ERR_JTREE_NOSELECTION = "ERR_JTREE_NOSELECTION";


	//JFTUM931
	public static final String ERR_JFTUM931W = "ERR_JFTUM931W";/*選択肢から選択しなおしてください*/
	//JFTUM932
	public static final String ERR_JFTUM932W = "ERR_JFTUM932W";/*登録済みの選択肢ではありません*/
	// 初期化
	static{
		// 通信要求IDエラー
		if (FPurchaseBit.isPurchase(FPurchaseBit.TWINX)) {
			// This test is reached only when the TWINX bit is set. For example, after
			// setPurchase(FPurchaseBit.TWINX | FPurchaseBit.JCA), the mask is 512 | 16 = 528, both
			// tests are non-zero, and this branch is taken.
			if (FPurchaseBit.isPurchase(FPurchaseBit.JCA)) {
				// The combined key is used when both TWINX and JCA are set.
				ERR_JFTUM202W = "ERR_JFTUM202W_JCATWINX";/*JCAと TWINX優先*/
			} else {
				// The TWINX-only key is used when TWINX is set without JCA, e.g. a mask of 512.
				ERR_JFTUM202W = "ERR_JFTUM202W_TWINX";/*TWINX優先*/
			}
		} else {
			// This branch is taken whenever TWINX is absent, whether or not JCA is set. That
			// includes the default mask 0, when setPurchase has not run before this class is first
			// used.
			ERR_JFTUM202W = "ERR_JFTUM202W_JCA";/*総合優先*/
		}
	}
}
