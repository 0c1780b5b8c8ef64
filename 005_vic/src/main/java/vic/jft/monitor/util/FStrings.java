/*
 * Holds the fixed Japanese text that the monitor screens display. Single labels and button
 * captions are String fields. String[] groups list those same fields in display order for table
 * headers, button rows and menus. There is no logic: each array is built once during class
 * initialization from fields declared earlier in the class. Every final field set from a literal,
 * or from a concatenation of such fields and literals, is a compile-time constant that Java copies
 * into each class that reads it, so an edited value only reaches callers that are recompiled. The
 * three procedure labels declared without final are plain static fields, read at run time.
 */
package vic.jft.monitor.util;

/**
 * 画面表示用の文字列定数。
 */
public class FStrings {
    /*-------------------ラベル文字列定数定義エリア-------------------*/
    public static final String      LBL_YMDHM = "日時";
    /**
     * These captions, with LBL_YMDHM above, name warning type, warning level, confirmation
     * category and scheduled date and time. Each is a literal, so it is a compile-time constant
     * and may appear as a case label in a switch on String.
     */
    public static final String      LBL_WRNKBN = "警告種別";
    public static final String      LBL_WRNLVL = "警告レベル";
    public static final String      LBL_CNFKBN = "確認区分";
    public static final String      LBL_PLNYMDHM = "予定日時";
    /**
     * Carries its own full-width parentheses around the text, so concatenating it after another
     * label needs no extra brackets.
     */
    public static final String      LBL_SMOTO = "（集信元）";
    public static final String      LBL_WRN = "警告内容";
    /**
     * These five titles all end in the word for list, and they title the lists of terminal start
     * info, schedules, file management info, results and re-transfers.
     */
    public static final String      LBL_TERMACTLST = "端末起動情報一覧";
    public static final String      LBL_SCHEDULELST = "スケジュール情報一覧";
    public static final String      LBL_FILEMNGLST = "ファイル管理情報一覧";
    public static final String      LBL_RESULTLST = "実績情報一覧";
    public static final String      LBL_RESNDLST = "再転送情報一覧";
    /**
     * Unit word for milliseconds. It sits with LBL_DATEMO, LBL_DATEDA and LBL_DATEMI (month, day,
     * minute), which are single characters written after a number.
     */
    public static final String      LBL_DATEMS = "ミリ秒";
    public static final String      LBL_KEY_INFO = "キー情報";
    /**
     * The zero in this label and the digits in many labels below are full-width characters, not
     * ASCII, so a source search that types an ASCII digit will not find them.
     */
    public static final String      LBL_ZEROHKBN = "０件配信登録区分";
    public static final String      LBL_DLTKBN = "削除区分";
    /**
     * Spelled with full-width letters. LBL_USERID and LBL_RCDKBN use ASCII "ID", and strings that
     * differ only in that width never compare equal.
     */
    public static final String      LBL_ID = "ＩＤ";
    public static final String      LBL_CALID = "カレンダーＩＤ";
    public static final String      LBL_EQUIPKND = "装置種別";
    public static final String      LBL_EQUIPSTS = "装置ステータス";
    public static final String      LBL_GMSCHID = "業務スケジュールＩＤ";
    public static final String      LBL_LSTLOADYMD = "ロードカウンタ最終更新日";
    public static final String      LBL_NAMEKBN = "名称区分";
    /**
     * Same text as LBL_ITMNM. Equal compile-time constant strings are interned, so the two fields
     * refer to one String object and == between them is true; code cannot tell from the value
     * alone which field produced it.
     */
    public static final String      LBL_GROUPNM = "名称";
    public static final String      LBL_FLEXPKBN = "ファイル展開区分";
    /**
     * Shares its text, end of communication time, with LBL_ENDCOMDA and LBL_CENDYMDHMSM. The table
     * headers here refer to LBL_ENDCOMDA.
     */
    public static final String      LBL_ENDYMDHMS = "通信終了時刻";
    public static final String      LBL_WRNYMD = "警告日付";
    public static final String      LBL_REGHM = "登録時刻";
    public static final String      LBL_ZEROSKBN = "０件集信区分";
    /**
     * The first of the button captions. Every button array below draws from the BTN_ fields,
     * except BTP_SSIJI_CLR, which also uses the label LBL_SSIJI as a caption.
     */
    public static final String      BTN_CANCEL = "キャンセル";
    /**
     * The separator is a full-width slash, as in the other slash-joined labels in this class.
     */
    public static final String      LBL_HDSTS = "Ｈ／Ｄステータス";
    public static final String      BTN_ID_REG = "ＩＤ登録";
    public static final String      LBL_IPADR = "ＩＰアドレス";
    public static final String      LBL_JCACD = "ＪＣＡデータ種類";
    public static final String      LBL_NTLADCD = "ＮＴＬＡデータ種類";
    public static final String      LBL_NTLAPROC = "ＮＴＬＡ手順";
    /**
     * Same text as LBL_COMPANYCD. This is the field that THD_TERMLST and every THD_TERMMNT array
     * place in their third column.
     */
    public static final String      LBL_NTLADCD_DIST = "識別コード";
    public static final String      LBL_MODELCD = "機種コード";
    /**
     * Unlike the fields around it, this field and the next two lack final, so they are not
     * constant variables. Readers fetch the current value at run time instead of a compiled-in
     * copy, and an assignment anywhere is seen by every later read. Nothing in this class assigns
     * them after initialization.
     */
    public static String      LBL_JCAPROC = "ＪＣＡ手順";
    public static String      LBL_FTPPROC = "ＦＴＰ手順";
    public static String      LBL_WEBPROC = "ＷＥＢ\u2212ＥＤＩ手順";
    public static final String      LBL_MAXRTRY = "ＭＡＸ通信回数";
    public static final String      LBL_MTBKKBN = "ＭＴバックアップ区分";
    public static final String      LBL_MTBKSVD = "ＭＴバックアップ保存日数";
    /**
     * Full-width letters. This field heads four of the BTP_COM_ rows.
     */
    public static final String      BTN_OK = "ＯＫ";
    public static final String      BTN_DETAIL = "詳細";
    /**
     * These are the Japanese particles that follow a value, giving "X から Y まで" for a range. They
     * are separate from LBL_FROM_EN/LBL_TO_EN ("From"/"To") and LBL_MSGFROM/LBL_MSGTO
     * ("FROM"/"TO"), which differ in case and are never equal to them.
     */
    public static final String      LBL_FROM = "から";
    /**
     * Clear, re-transfer and select-all captions. BTP_COM_OK_RDSP_ALL_CLR puts select-all and
     * clear at the end of one row.
     */
    public static final String      BTN_JFTCLR = "クリア";
    public static final String      BTN_RSND = "再転送";
    public static final String      BTN_JFTALL = "全て選択";
    public static final String      LBL_CLNWRN = "クリーンナップ警告区分";
    public static final String      LBL_SYSENVUNYO = "システム環境運用";
    public static final String      LBL_JFTSYS = "システム情報";
    public static final String      LBL_SYSNM = "システム名称";
    public static final String      LBL_SCHDLINF = "スケジュール情報";
    public static final String      LBL_STS = "ステータス";
    public static final String      LBL_CNTRCD = "センタコード";
    /**
     * These instruction names are reused in the menu section, where a letter in parentheses is
     * appended to each one, for example NIM_CSTRSRSJ, which is this group's second label plus
     * "(C)". Because that concatenation is folded at compile time, editing a label here changes
     * the menu text too, once the callers are recompiled.
     */
    public static final String      LBL_CSTRTCHN = "起動時刻の変更";
    public static final String      LBL_CSTRSRSJ = "センタ起動集信の再指示";
    public static final String      LBL_WAITSTR = "待ち合わせ強制起動";
    public static final String      LBL_HCMPCH = "配信完了強制変更";
    public static final String      LBL_TOOL = "ツール";
    public static final String      LBL_DRECCNT = "データレコード件数";
    public static final String      LBL_TXTLEN = "ブロック長";
    /**
     * The parentheses in these two password labels are ASCII, not the full-width ones used by
     * LBL_SMOTO.
     */
    public static final String      LBL_RCVPSWD = "パスワード(着信用)";
    public static final String      LBL_SNDPSWD = "パスワード(発信用)";
    public static final String      LBL_FLACCKEY = "ファイルアクセスキー";
    public static final String      LBL_FLACCKBN = "ファイルアクセスキー区分";
    public static final String      LBL_FLSTS = "ファイルステータス";
    public static final String      LBL_FLPRTKBN = "ファイルプロテクト区分";
    public static final String      LBL_JFTFLMNG = "ファイル管理情報";
    public static final String      LBL_FLKBN = "ファイル区分";
    public static final String      LBL_FLSHPRT = "ファイル集配信プロトコル";
    public static final String      LBL_JFTFILE = "ファイル情報";
    public static final String      LBL_MT = "ＭＴ";
    public static final String      LBL_CALEN = "カレンダー";
    public static final String      LBL_SH_SYSUNYO = "集配信システム運用";
    public static final String      LBL_SCHD_UNYO = "スケジュール運用";
    public static final String      LBL_WRN_INF = "警告情報";
    /**
     * Same text as LBL_DAYSCH. Only LBL_DAYSCH is concatenated into a menu entry (NIM_DAYSCH).
     */
    public static final String      LBL_DAY_SCHD = "当日スケジュール";
    /**
     * Heads the screen whose columns are THD_SYOJILIST.
     */
    public static final String      LBL_SYOJI = "予実管理情報";
    public static final String      LBL_FILEMNT = "ファイル情報メンテ";
    public static final String      LBL_FLRTR = "ファイル情報検索区分";
    public static final String      LBL_FL_STKBN= "ファイル成立タイミング";
    public static final String      LBL_FLNOKBN = "ファイル無し区分";
    public static final String      LBL_PRTINFO = "プロトコル固有情報";
    public static final String      LBL_PORTPRMT = "ポートの使用許可";
    public static final String      LBL_PORTIFLST = "ポート情報一覧";
    public static final String      LBL_MSTMNT = "マスタメンテ";
    public static final String      LBL_TO = "まで";
    public static final String      LBL_MLTFLKBN = "マルチファイル区分";
    public static final String      LBL_MODCHG = "モード切替時優先処理";
    public static final String      LBL_RESCH = "リスケジュール理由";
    /**
     * Remaining communication count. It appears as a column in THD_SHFLLST, THD_FILEMNG and
     * THD_SCHEDULE.
     */
    public static final String      LBL_RTRYLCNT = "通信残回数";
    /**
     * These three labels and the next two become menu entries with letters R, T, F, Y and A, all
     * listed in MNU_FFILELIST_SIJI.
     */
    public static final String      LBL_WRTRYCNL = "リトライ待ちのキャンセル";
    public static final String      LBL_STPRTRS = "リトライ停止の再起動";
    public static final String      LBL_RETRANS = "集信連携の再転送";
    public static final String      LBL_RERECV = "集信サービス外の取込";
    public static final String      LBL_HRETRANS = "配信完了の再転送";
    public static final String      LBL_RECLEN = "レコード長";
    /**
     * "ＮＯ" here is full-width. LBL_RECNO and LBL_CYCMNGINF write "NO" in ASCII.
     */
    public static final String      LBL_LOADNO = "ロードＮＯ";
    public static final String      LBL_LOADCNT = "ロードカウンタ";
    public static final String      LBL_JFTLOAD = "ロード情報";
    public static final String      LBL_LOGFLDCNT = "ログファイル有効日数";
    public static final String      LBL_TERMCNT = "ライセンス端末数";
    public static final String      LBL_CMPKBN = "圧縮区分";
    /**
     * Pairs with BTN_JFTCLR in BTP_COM_LISTDSP_CLR.
     */
    public static final String      BTN_LISTDSP = "一覧表示";
    public static final String      LBL_USRINFO = "引継情報";
    public static final String      LBL_ERRINFO = "エラー情報";
    /**
     * ID-with-name variant: the ID comes first and the name is in ASCII parentheses. LBL_UNYONMID
     * reverses this to name then ID. THD_SMRGLIST uses this form, and the THD_DAYSCH arrays use
     * the reversed one.
     */
    public static final String      LBL_UNYOID = "運用ファイルＩＤ";
    public static final String      LBL_UNYOIDNM = "運用ファイルＩＤ(名称)";
    public static final String      LBL_UNYOIDREG = "運用ファイルＩＤ登録";
    public static final String      LBL_UNYONM = "運用ファイル名称";
    public static final String      LBL_UNYOSNM = "運用ファイル略称";
    /**
     * Counter words written after a number: this one counts times, LBL_RECCNT counts items. For
     * example, a retry count of 3 reads "3回".
     */
    public static final String      LBL_CNT = "回";
    public static final String      LBL_PRTID = "ポートＩＤ";
    public static final String      LBL_PRTSTS = "ポートステータス";
    public static final String      LBL_PRTUSESTS = "ポート使用ステータス";
    public static final String      LBL_PRTSNM = "ポート略称";
    public static final String      LBL_STRPRRT = "起動プライオリティ";
    public static final String      LBL_STRTDATE = "起動日時";
    public static final String      LBL_STRDRC = "起動方向";
    public static final String      LBL_OFFKBN = "休止区分";
    public static final String      LBL_GMID = "業務ＩＤ";
    public static final String      LBL_GMSCH = "業務スケジュール";
    public static final String      LBL_GMSCHNM = "業務スケジュール名称";
    public static final String      LBL_GMSTS = "業務ステータス";
    /**
     * Becomes NIM_GMSTRTSTP with letter L, the first entry of MNU_FBUSILIST_SIJI.
     */
    public static final String      LBL_GMSTRTSTP = "業務の開始／停止";
    public static final String      LBL_GMUNYO = "業務運用";
    public static final String      LBL_GMKISEI = "業務規制";
    public static final String      LBL_GMDTINF = "業務詳細情報";
    public static final String      LBL_JFTGM = "業務情報";
    public static final String      LBL_BUSIMNT = "業務情報メンテ";
    public static final String      LBL_GMYMD = "業務日";
    public static final String      LBL_GMSNM = "業務略称";
    public static final String      LBL_WRNDAY = "警告日数";
    /**
     * Month unit word. It is the same character as the Monday entry of ARR_WEEK, so the two are
     * equal strings.
     */
    public static final String      LBL_DATEMO = "月";
    /**
     * The four source-side labels are declared in the order load NO, file ID, terminal ID, date.
     * THD_FILEMNG and THD_RESULT list them as terminal ID, file ID, date, load NO, and it is the
     * array order, not the declaration order, that sets column order.
     */
    public static final String      LBL_SLOADNO = "元ロードＮＯ";
    public static final String      LBL_SUNYOID = "元運用ファイルＩＤ";
    public static final String      LBL_STERMID = "元端末ＩＤ";
    public static final String      LBL_SREGYMD = "元登録日付";
    public static final String      LBL_CSMNO = "現締めＮＯ";
    public static final String      LBL_FVLENKBN = "固定長／可変長区分";
    /**
     * Update caption. It is the middle entry of every BTP_MSTMAINTE row.
     */
    public static final String      BTN_UPDATE = "更新";
    public static final String      LBL_UPDCNT = "更新カウンタ";
    public static final String      LBL_UPDDT = "最終更新日時";
    public static final String      LBL_RSINTVAL = "再送インターバル時間";
    public static final String      LBL_RSNDKBN = "再送区分";
    public static final String      LBL_RSNDUNT = "再送単位";
    public static final String      LBL_RSNDFLM = "再送電文区分";
    public static final String      LBL_RSNDDATE = "再送日時";
    /**
     * Redisplay caption, present in five button rows below.
     */
    public static final String      BTN_RDSP = "再表示";
    public static final String      LBL_LASENDD = "最終通信終了日時";
    /**
     * Full-width digit inside ASCII parentheses.
     */
    public static final String      LBL_DATACNT2 = "データカウント(２)";
    public static final String      LBL_DATACNT = "データカウント管理方法";
    public static final String      LBL_MULTISES = "同一端末同時通信";
    public static final String      LBL_MDCHGKBN = "モード切替区分";
    public static final String      LBL_EDREQKBN = "集信障害時動作区分";
    /**
     * Same text as LBL_SVYMDH. The header arrays use this field.
     */
    public static final String      LBL_SVYMD = "保存最終日時";
    public static final String      LBL_MAXDCNT = "最大表示数";
    public static final String      BTN_DELETE = "削除";
    public static final String      LBL_DELRSTR = "削除／復旧";
    public static final String      LBL_FINAL_DELETE = "完全削除";
    public static final String      LBL_DELDATE = "削除日時";
    public static final String      BTN_REFER = "参照";
    /**
     * A single caption that names three actions joined by full-width slashes. It appears in every
     * BTP_MSTMAINTE_LIST row and in BTP_TOOL_LIST.
     */
    public static final String      BTN_REFUDDEL = "参照／更新／削除";
    public static final String      LBL_MENUSJ = "指示";
    public static final String      LBL_SJSCHDL = "指示スケジュール";
    public static final String      LBL_SPCFY_MONTH = "毎月指定";
    public static final String      LBL_SPCFY_DAY = "指定日";
    public static final String      LBL_KBN = "区分";
    public static final String      LBL_SPCFYT = "指定時刻";
    /**
     * Merge destination and merge source file captions.
     */
    public static final String      LBL_MRGSAKI_FILE = "マージ先ファイル";
    public static final String      LBL_MRGMOTO_FILE = "マージ元ファイル";
    public static final String      LBL_JFTJSK = "実績情報";
    public static final String      LBL_SESMNGINFO = "セッション管理情報";
    public static final String      LBL_CNTPCD = "取引先コード";
    public static final String      LBL_NTLACD = "ＮＴＬＡ端末コード";
    /**
     * Full-width "ＩＤ". The literal in THD_TERMMNT_4NTLA spells the same words with ASCII "ID", so
     * it is not equal to this field.
     */
    public static final String      LBL_NTLATERMID = "端末ＩＤコード";
    public static final String      LBL_END = "終了";
    public static final String      LBL_ENDCD = "終了コード";
    public static final String      LBL_SBLKKBN = "集信ブロック区分";
    public static final String      LBL_SMRGSND = "集信マージ０件送信区分";
    public static final String      LBL_AFTSVDD = "集信マージ処理済み保存日数";
    /**
     * The transfer-destination labels come in short and long forms: LBL_SMRGUID and LBL_SMRGTID
     * are the long forms minus their leading file-type words.
     */
    public static final String      LBL_SMRGTANM = "集信ファイル転送ＡＯ名";
    public static final String      LBL_SMRGUID = "転送先運用ファイルＩＤ";
    public static final String      LBL_SFILESMRGUID = "集信ファイル転送先運用ファイルＩＤ";
    public static final String      LBL_SMRGTKBN = "集信ファイル転送先区分";
    public static final String      LBL_SMRGTID = "転送先端末ＩＤ";
    public static final String      LBL_SFILESMRGTID = "集信ファイル転送先端末ＩＤ";
    public static final String      LBL_SMRGMTH = "集信マージ方式";
    public static final String      LBL_SBFRSVDD = "集信マージ未処理保存日数";
    public static final String      LBL_HEADERKBN = "ヘッダー区分";
    public static final String      LBL_HKBN = "集信ファイルヘッダー区分";
    public static final String      LBL_SFXVRKBN = "集信ファイル固定長／可変長区分";
    public static final String      LBL_SRECLEN = "集信ファイルレコード長";
    public static final String      LBL_SSJKBN = "集信指示統合区分";
    public static final String      LBL_STYP = "集信処理タイプ";
    public static final String      LBL_HTYP = "配信処理タイプ";
    public static final String      LBL_ROOTDIR = "集配信物理ファイル格納フォルダ";
    public static final String      LBL_SINF = "集信情報";
    public static final String      LBL_SPHSNM = "集信物理ファイル名";
    public static final String      LBL_SHFL = "集配信ファイル";
    public static final String      LBL_SHFLKBN = "集配信ファイル区分";
    public static final String      LBL_SHFLLST = "集配信ファイル情報一覧";
    /**
     * Differs from LBL_TERMLIST ("端末一覧"), which omits the word for information.
     */
    public static final String      LBL_TERMINFOLST = "端末情報一覧";
    public static final String      LBL_SHUNYO = "集配信運用";
    public static final String      LBL_SHGMKBN = "集配信業務区分";
    public static final String      LBL_PRSSTS = "処理ステータス";
    public static final String      LBL_AFTSVD = "処理済み保存日数";
    /**
     * Becomes NIM_REFERE with letter R. The inquiry menus in this class do not list that entry.
     */
    public static final String      LBL_REFERE = "照会";
    /**
     * Becomes NIM_DTAILINF with letter D, the last entry of both MNU_COM_REFERE and
     * MNU_FFILELIST_REFERE.
     */
    public static final String      LBL_DTAILINF = "詳細情報";
    public static final String      LBL_CNCTKBN = "接続区分";
    public static final String      LBL_TEL = "接続先電話番号";
    /**
     * The last column of THD_FILEMNT_4ZGN.
     */
    public static final String      LBL_ZTPRTFNM = "全銀Ｐ上ファイル名";
    public static final String      LBL_ZTPRTCL = "全銀協手順";
    public static final String      LBL_CNTPCNCD = "相手センタ確認コード";
    public static final String      LBL_PRTTXTSUM = "総プロトコル上テキスト数";
    public static final String      LBL_PRTRECCNT = "総Ｐ上レコード件数";
    public static final String      LBL_EPRTCNT = "装置／ポート制御";
    public static final String      LBL_EQUIPID = "装置ＩＤ";
    public static final String      LBL_EGRP = "装置グループ";
    public static final String      LBL_EGRPID = "装置グループＩＤ";
    public static final String      LBL_EGRPSTS = "装置グループステータス";
    /**
     * Becomes NIM_EGCFYDS, the sole entry of MNU_FDEVICEGRPLIST_SIJI.
     */
    public static final String      LBL_EGCFYDS = "装置グループの使用許可／代行設定";
    /**
     * Caption for the fourth button of BTP_MSTMAINTE_LIST_EQPGRP.
     */
    public static final String      BTN_EQPGRP = "装置グループ情報";
    public static final String      LBL_EGRP_IFLST = "装置グループ情報一覧";
    public static final String      LBL_EGRPSNM = "装置グループ略称";
    public static final String      LBL_EPERMIT = "装置の使用許可";
    public static final String      LBL_JFTEQUIP = "装置情報";
    public static final String      LBL_EQUIPLIST = "装置情報一覧";
    public static final String      LBL_EQUIPSNM = "装置略称";
    public static final String      LBL_SNDTERMID = "送信元端末ＩＤ";
    public static final String      LBL_ALTEGRPID = "代行装置グループＩＤ";
    public static final String      LBL_TEL2 = "第２接続先電話番号";
    public static final String      LBL_TERMID = "端末ＩＤ";
    /**
     * ID first, then name in parentheses. LBL_TERMNMID further down puts the name first.
     */
    public static final String      LBL_TERMIDNM = "端末ＩＤ(名称)";
    public static final String      LBL_TERMGRP = "端末グループ";
    public static final String      LBL_TERMGLST = "端末グループリスト";
    public static final String      LBL_TERMGSPC = "端末グループ指定";
    /**
     * These two become NIM_TERMST (K) and NIM_TERMCHN (Y) in MNU_FTERMLIST_SIJI.
     */
    public static final String      LBL_TERMST = "端末の休止／稼動";
    public static final String      LBL_TERMCHN = "端末の有効期間変更";
    public static final String      LBL_TERMLST = "端末リスト";
    public static final String      LBL_TERMSTRIF = "端末起動情報";
    public static final String      LBL_TERMDTLINF = "端末詳細情報";
    public static final String      LBL_TERMSPCFY = "端末指定";
    public static final String      LBL_JFTTERM = "端末情報";
    public static final String      LBL_TERMMNT = "端末情報メンテ";
    public static final String      LBL_TERMSNM = "端末略称";
    /**
     * Incoming-call caption; LBL_SEND further down is the outgoing one. Both are distinct from
     * LBL_SND/LBL_RECV, which are the send and receive words used as port and terminal columns.
     */
    public static final String      LBL_RECEIVE = "着呼";
    public static final String      LBL_COMAONM = "通信ＡＯ名";
    public static final String      LBL_COMSTS = "通信ステータス";
    /**
     * Start and end of communication. These two fields appear in more header arrays than any other
     * time label here.
     */
    public static final String      LBL_STRCOMDA = "通信開始時刻";
    public static final String      LBL_CMLPRTTXT = "通信済みＰ上テキスト数";
    public static final String      LBL_ENDCOMDA = "通信終了時刻";
    public static final String      LBL_JFTPORT = "ポート制御";
    /**
     * The closing (締め) labels run from here to LBL_SMJDG and LBL_SMMTH. THD_SMLIST and
     * THD_SMDTLLIST take their status and method columns from this group.
     */
    public static final String      LBL_SMNO = "締めＮＯ";
    public static final String      LBL_SMSTS = "締めステータス";
    public static final String      LBL_SMKBN = "締め区分";
    public static final String      LBL_SMGMSTR = "締め後業務開始日時";
    public static final String      LBL_SMINF = "締め情報";
    public static final String      LBL_SMJDG = "締め判定基準";
    public static final String      LBL_SMMTH = "締め方式";
    /**
     * Same text as LBL_APLYMD. THD_TERMLST, THD_GMSCHLIST and the THD_TERMMNT arrays use this
     * field.
     */
    public static final String      LBL_APLSTRD = "適用開始日";
    public static final String      LBL_APLENDD = "適用終了日";
    public static final String      LBL_TRNSTS = "転送ステータス";
    public static final String      LBL_BLOCKLEN = "ＭＡＸ伝送ブロック長";
    /**
     * Same text as LBL_REG, so the two are one interned String. A button handler that matched on
     * caption text could not tell them apart.
     */
    public static final String      BTN_REG = "登録";
    public static final String      BTN_CPYREG = "コピー登録";
    /**
     * Same text as LBL_NEWYMDHM.
     */
    public static final String      LBL_REGDT = "新規登録日時";
    public static final String      LBL_REGYMD = "登録日付";
    public static final String      LBL_THISCNTCD = "当方センタ確認コード";
    public static final String      LBL_TRNSP = "透過区分";
    public static final String      LBL_DATEDA = "日";
    /**
     * Delivery merge labels. LBL_HMRGKBN and LBL_HMRGMTH appear in THD_FILEMNG, next to each
     * other.
     */
    public static final String      LBL_MRGFLCNT = "配信マージファイル数";
    public static final String      LBL_HMRGMD = "配信マージモード";
    public static final String      LBL_HMRGKBN = "配信マージ区分";
    public static final String      LBL_MRGTKBN = "マージ／統合区分";
    public static final String      LBL_HMRGMTH = "配信マージ方式";
    public static final String      LBL_HCNT = "配信回数";
    public static final String      LBL_HCMPRSTR = "配信完了の再起動";
    public static final String      LBL_IPADR2 = "第２接続ＩＰアドレス";
    public static final String      LBL_SMGMYMD = "締め業務日";
    public static final String      LBL_SMMNO = "締め中ＮＯ";
    public static final String      LBL_SMYMDHM = "締め日時";
    /**
     * The three timer labels fill consecutive columns of THD_PORTLST.
     */
    public static final String      LBL_SESCONTMR = "セッション接続待ちタイマー";
    public static final String      LBL_SESRELTMR = "セッション切断待ちタイマー";
    public static final String      LBL_NONCOMTMR = "無通信監視タイマー値";
    public static final String      LBL_EXPFNCKBN = "拡張機能の有無";
    public static final String      LBL_CNTRCVCNT = "自局連続受信回数";
    public static final String      LBL_PLNJSKDCNT = "予実績保存日数";
    public static final String      LBL_HINF = "配信情報";
    public static final String      LBL_SEND = "発呼";
    public static final String      LBL_SNDRCVC = "発着呼の制御";
    public static final String      LBL_SNDRCVKBN = "発着区分";
    public static final String      LBL_SRKBN = "発着信区分";
    /**
     * Physical file labels. LBL_PHSFLNM is the last column of both THD_HMRG arrays.
     */
    public static final String      LBL_PHSFLNO = "物理ファイルＮＯ";
    public static final String      LBL_LSTMODDA = "物理ファイルＮＯ最終更新日";
    public static final String      LBL_PHSFLNM = "物理ファイル名";
    public static final String      LBL_PHSREC = "物理レコード件数";
    public static final String      LBL_DATEMI = "分";
    public static final String      LBL_HSMQNT = "締め用一定量";
    /**
     * Becomes NIM_BFPR_STCN with letter M.
     */
    public static final String      LBL_BFPR_STCN = "未処理の一時停止／解除";
    public static final String      LBL_BFRSVD = "未処理保存日数";
    public static final String      LBL_PRIORITY = "優先順位";
    public static final String      LBL_SNM = "略称";
    public static final String      LBL_APLAONM = "連絡ＡＯ名";
    public static final String      LBL_TELSUB = "連絡先電話番号";
    /**
     * Becomes NIM_RSNDKBNCHN with letter K.
     */
    public static final String      LBL_RSNDKBNCHN = "再送区分の変更";
    public static final String      LBL_SJRSTLIST = "指示結果一覧";
    public static final String      LBL_GMLIST = "業務一覧";
    public static final String      LBL_STRTTIME = "起動時刻";
    public static final String      LBL_RST = "結果";
    public static final String      LBL_RSTDTL = "結果詳細";
    public static final String      LBL_GMNM = "業務名称";
    public static final String      LBL_TERMNM = "端末名称";
    public static final String      LBL_EGRPNM = "装置グループ名称";
    public static final String      LBL_EQUIPNM = "装置名称";
    public static final String      LBL_PRTNM = "ポート名称";
    /**
     * Name and content captions. THD_DATAINF uses them as a two-column pair.
     */
    public static final String      LBL_ITMNM = "名称";
    public static final String      LBL_ITMDATA = "内容";
    public static final String      LBL_GMIDNM = "業務ＩＤ(名称)";
    public static final String      LBL_SVYMDH = "保存最終日時";
    /**
     * Each carries an ASCII-parenthesised prefix marking user information. THD_FILEMNG lists all
     * four in this order.
     */
    public static final String      LBL_USRTERMID = "(ユーザ情報)送信元端末ＩＤ";
    public static final String      LBL_USRSPHSFLNM = "(ユーザ情報)集信物理ファイル名";
    public static final String      LBL_USRHINFO = "(ユーザ情報)引継ぎ情報";
    public static final String      LBL_ERRHINFO = "(ユーザ情報)エラー情報";
    /**
     * Item counter word, written after a number in the same way as LBL_CNT.
     */
    public static final String      LBL_RECCNT = "件";
    public static final String      LBL_DATADUMP = "データダンプ";
    public static final String      LBL_RECNUM = "レコード件数";
    public static final String      LBL_RECNO = "レコードNO";
    public static final String      LBL_RECCNTS = "表示レコード数";
    /**
     * Encoding choices shown to the user, with LBL_HEX as the fourth. They are display text, and
     * this class attaches no other meaning to them.
     */
    public static final String      LBL_SJIS = "SJIS";
    public static final String      LBL_EUC = "EUC";
    public static final String      LBL_EBCDIC = "EBCDIC";
    public static final String      LBL_HEX = "HEX";
    public static final String      LBL_ENCODE = "エンコード";
    /**
     * A full sentence ending in "。". It says that data shown with an unsuitable encoding, or
     * containing control codes, may not display correctly.
     */
    public static final String      LBL_DATADUMP_MESSAGE = "適切でないエンコードを指定した場合や、制御コードを含むデータなどは、正しく表示されない場合があります。";
    public static final String      BTN_DSP = "表示";
    /**
     * Block navigation captions: first, last, previous and next block.
     */
    public static final String      BTN_TOTOP = "先頭ブロック";
    public static final String      BTN_TOLAST = "最終ブロック";
    public static final String      BTN_TOBACK = "前ブロック";
    public static final String      BTN_TONEXT = "次ブロック";
    public static final String      LBL_TERMLIST = "端末一覧";
    public static final String      LBL_FILELIST = "ファイル情報一覧";
    public static final String      LBL_PORTMNT = "ポート制御メンテ";
    public static final String      LBL_DEVICEMNT = "装置情報メンテ";
    public static final String      LBL_DEVICEGRPMNT = "装置グループ情報メンテ";
    public static final String      LBL_SHINFO = "集配信情報";
    public static final String      LBL_SNDRCVINFO = "発着呼情報";
    public static final String      LBL_PRTCLINFO = "プロトコル情報";
    /**
     * Although named as a label, it is the first caption of BTP_SSIJI_CLR.
     */
    public static final String      LBL_SSIJI = "集信指示発行";
    public static final String      LBL_RUNKBN = "稼動／休止";
    public static final String      LBL_SRC_FLSHPRT = "集配信プロトコル";
    public static final String      LBL_FTP_USERID = "発信用ユーザID";
    public static final String      LBL_FTP_PWD = "発信用パスワード";
    public static final String      LBL_FTP_HOMEDIR = "着信用ホームディレクトリ";
    /**
     * Capitalised differently from LBL_MSGFROM/LBL_MSGTO, so "From" and "FROM" are two different
     * strings.
     */
    public static final String      LBL_FROM_EN = "From";
    public static final String      LBL_TO_EN = "To";

    //Web-EDI／ユーザ管理情報
    public static final String      LBL_USERINFOMNT = "WEB-EDI ユーザメンテ";
    /**
     * ASCII letters and hyphen, unlike LBL_WEBPROC.
     */
    public static final String      LBL_JFTXUSER = "WEB-EDIユーザ";
    public static final String      LBL_USERID = "ユーザID";
    public static final String      LBL_USERNM = "ユーザ名称";
    public static final String      LBL_PWD = "パスワード";
    public static final String      LBL_VIEWCNT = "表示件数";
    /**
     * Password-confirmation caption, shown next to LBL_PWD.
     */
    public static final String      LBL_PWDCFM = "パスワード(確認)";
    public static final String      LBL_HOMEDIR = "ホームディレクトリ";

    /**
     * Task definition labels. THD_SKYEXEMNT takes its four columns from LBL_EXEID, LBL_EXENM,
     * LBL_ANTSCRIPTID and LBL_ANTTARGETID.
     */
    public static final String      LBL_EXEID = "タスクＩＤ";
    public static final String      LBL_FILEPATH = "ファイルパス";
    public static final String      LBL_REMOTEPATH = "リモートパス";
    public static final String      LBL_LOCALPATH = "ローカルパス";
    public static final String      LBL_FILENAME = "ファイル名";
    public static final String      LBL_TRNMD = "転送モード";
    public static final String      LBL_TYPE = "タイプ";
    public static final String      LBL_VALUE = "値";
    public static final String      LBL_COMMENT = "コメント";
    public static final String      LBL_FILEETC = "汎用ファイル情報";
    public static final String      LBL_TERMETC = "汎用端末情報";

    public static final String      LBL_EXENM = "タスク名称";
    public static final String      LBL_EXESNM = "タスク略称";
    public static final String      LBL_ANTSCRIPTID = "スクリプト識別子";
    public static final String      LBL_ANTTARGETID = "ターゲット名";

    public static final String      LBL_SKYEXE = "タスク定義";

    /**
     * Status prompts written as complete sentences with a closing "。": one asks the user to
     * register, the other tells them to pick a row from the list before updating or deleting.
     */
    public static final String      STS_SELECT_INSERT = "登録をしてください。";

    public static final String      STS_SELECT_LIST_UPDDEL = "更新／削除する場合は一覧から選択してください。";

    public static final String      LBL_MNG = "管理情報";
    /**
     * The weekday fields cover Tuesday to Saturday only. ARR_WEEK below uses literals for Sunday
     * and Monday, and those literals equal LBL_DATEDA and LBL_DATEMO. ARR_WEEK has seven entries
     * with Sunday at index 0, so a weekday counted from 0 at Sunday indexes it directly; one
     * counted from 1 needs 1 subtracted, so Sunday=1 maps to index 0.
     */
    public static final String      LBL_TUE = "火";
    public static final String      LBL_WED = "水";
    public static final String      LBL_THU = "木";
    public static final String      LBL_FRI = "金";
    public static final String      LBL_SAT = "土";
    // 日曜始まりの曜日表記
    public static final String[]      ARR_WEEK = {"日", "月", LBL_TUE, LBL_WED,
                                                  LBL_THU, LBL_FRI, LBL_SAT};


    /**
     * Data-row buttons. BTP_SCHEDULE_LIST and BTP_FILEETC each take four of them and end with
     * BTN_LISTCLR.
     */
    public static final String    BTN_DATAADD = "データ追加";
    public static final String    BTN_EVRDAYADD = "毎日追加";
    /**
     * Uses an ASCII "1", unlike the full-width digits in most other labels.
     */
    public static final String    BTN_ONEDAYADD = "1日追加";
    public static final String    BTN_DATAUPD = "データ変更";
    public static final String    BTN_DATADEL = "データ削除";
    public static final String    BTN_LISTCLR = "リストクリア";

    public static final String      LBL_NEWYMDHM = "新規登録日時";
    public static final String      LBL_SEQNO = "ＳＥＱ\u2212ＮＯ";
    public static final String      LBL_TMKBN = "時刻区分";
    public static final String      LBL_GMSTRKBN = "業務開始";
    /**
     * Time-category values: business start, closing and business stop. They are bare words, so
     * each is shorter than the labels around it.
     */
    public static final String      LBL_SMTMKBN = "締め";
    public static final String      LBL_SMGMHCNT = "締め後業務停止時間";
    public static final String      LBL_KSMTRNINT = "締め転送間隔";
    public static final String      LBL_KSMTRNCNT = "締め転送回数";
    public static final String      LBL_GMENDKBN = "業務停止";
    public static final String      LBL_APLYMD = "適用開始日";
    public static final String      LBL_EXEYMD = "実施日";
    public static final String      LBL_NXTEXEYMD = "次回実施予定日";
    public static final String      LBL_GMSCHSNM = "業務スケジュール略称";
    public static final String      LBL_INFOKBN = "情報区分";
    public static final String      LBL_DAYKBN = "毎日／週／月／指定日区分";
    public static final String      LBL_WKBN = "曜日区分";
    public static final String      LBL_DKBN = "日付区分";
    public static final String      LBL_TERMKBN = "端末指定区分";
    /**
     * Three different strings: "全て" here, LBL_ALLSELECT "全選択" and BTN_JFTALL "全て選択".
     */
    public static final String      LBL_ALL = "全て";
    public static final String      LBL_GROUPID = "グループＩＤ";
    public static final String      LBL_STRHM = "起動時刻";
    /**
     * The FROM/TO markers are ASCII inside ASCII parentheses.
     */
    public static final String      LBL_SPCFRYMD = "特定日(FROM)";
    public static final String      LBL_SPCTOYMD = "特定日(TO)";
    public static final String      LBL_PLNHM = "予定時刻";

    /**
     * Same text as LBL_STRTDATE, and LBL_STRHM above repeats LBL_STRTTIME.
     */
    public static final String      LBL_STRYMDHM = "起動日時";
    public static final String      LBL_SCHKBN = "スケジュール区分";
    public static final String      LBL_SNDKBN = "送信区分";
    public static final String      LBL_FILEMNGKEY = "ファイル管理情報キー";

    /**
     * Section headings for communication, file, saved, auxiliary, source and user information.
     */
    public static final String      LBL_COMINFO = "通信情報";
    public static final String      LBL_COMRSTINFO = "通信結果情報";

    public static final String      LBL_FILEINFO = "ファイル情報";
    public static final String      LBL_SAVEINFO = "保存情報";
    public static final String      LBL_ADDINFO = "補助情報";
    public static final String      LBL_PREVINFO = "元情報";

    public static final String      LBL_USERINFO = "ユーザ情報";

	public static final String      LBL_START = "開始";


    //汎用文字列
    public static final String      LBL_POSSIBLE = "可";
    /**
     * Two-value captions: possible/impossible, send/receive, and the two directions of file
     * exchange. LBL_SYUSIN and LBL_HAISIN are columns nine and ten of THD_TERMLST.
     */
    public static final String      LBL_IMPOSSIBLE = "不可";
    public static final String      LBL_SND = "発信";
    public static final String      LBL_RECV = "着信";
    public static final String      LBL_SYUSIN = "集信";
    public static final String      LBL_HAISIN = "配信";
	/**
	 * Equal to BTN_REG (see there).
	 */
	public static final String      LBL_REG = "登録";
	/**
	 * Combined name and ID captions. Only the equipment one puts the ID first; the other three put
	 * the name first and the ID in ASCII parentheses.
	 */
	public static final String      LBL_EQUIPIDNM = "装置ＩＤ(名称)";
	public static final String      LBL_TERMNMID = "端末名称(ＩＤ)";
	public static final String      LBL_UNYONMID = "運用ファイル名称(ＩＤ)";
	public static final String      LBL_GMNMID = "業務名称(ＩＤ)";
	public static final String      LBL_USESTS = "使用ステータス";
	public static final String      LBL_SHKBN = "集配信区分";
	public static final String      LBL_BCMFLSTS = "通信前ファイル状態";
	/**
	 * The last of the nineteen THD_SCHEDULE columns.
	 */
	public static final String      LBL_COMENDRSNDKBN = "完了再送区分";
	public static final String      LBL_ENDCDDTL = "終了コード詳細内容";
	public static final String      LBL_RSLT = "電文処理結果";
	public static final String      LBL_SELECTKBN = "選択区分";
	public static final String      LBL_ALLSELECT = "全選択";
	public static final String      LBL_TEXTLEN = "通信テキスト長";
    /**
     * ASCII "ID" here.
     */
    public static final String      LBL_RCDKBN = "レコードID";
    public static final String      LBL_PRTRECSUM = "総プロトコル上レコード件数";
    public static final String      LBL_CMLTXTSUM = "通信済みテキスト件数";
    /**
     * Session and communication times. LBL_CSTRYMDHMSM, LBL_STRYMDHMS and LBL_STRCOMDA all hold
     * "通信開始時刻", so they are one interned String.
     */
    public static final String      LBL_SSTRYMDHMSM = "セッション開始日時";
    public static final String      LBL_SENDYMDHMSM = "セッション終了日時";
    public static final String      LBL_CSTRYMDHMSM = "通信開始時刻";
    public static final String      LBL_CENDYMDHMSM = "通信終了時刻";
    public static final String      LBL_COMCNT = "通信内容";
    public static final String      LBL_STRYMDHMS = "通信開始時刻";
    public static final String      LBL_YYYY = "日付";
    /**
     * Twelve monthly holiday labels as separate fields, not an array. To pick the one for month m
     * (1 to 12), code must name the field with suffix m itself. The month digits inside the text
     * are full-width.
     */
    public static final String      LBL_HLD1KBN = "１月休日区分";
    public static final String      LBL_HLD2KBN = "２月休日区分";
    public static final String      LBL_HLD3KBN = "３月休日区分";
    public static final String      LBL_HLD4KBN = "４月休日区分";
    public static final String      LBL_HLD5KBN = "５月休日区分";
    public static final String      LBL_HLD6KBN = "６月休日区分";
    public static final String      LBL_HLD7KBN = "７月休日区分";
    public static final String      LBL_HLD8KBN = "８月休日区分";
    public static final String      LBL_HLD9KBN = "９月休日区分";
    public static final String      LBL_HLD10KBN = "１０月休日区分";
    public static final String      LBL_HLD11KBN = "１１月休日区分";
    public static final String      LBL_HLD12KBN = "１２月休日区分";
    /**
     * Twelve monthly working-time labels, built the same way as the holiday ones above: suffix m
     * for month m, with full-width digits in the text.
     */
    public static final String      LBL_WRKTM1 = "１月就業時間";
    public static final String      LBL_WRKTM2 = "２月就業時間";
    public static final String      LBL_WRKTM3 = "３月就業時間";
    public static final String      LBL_WRKTM4 = "４月就業時間";
    public static final String      LBL_WRKTM5 = "５月就業時間";
    public static final String      LBL_WRKTM6 = "６月就業時間";
    public static final String      LBL_WRKTM7 = "７月就業時間";
    public static final String      LBL_WRKTM8 = "８月就業時間";
    public static final String      LBL_WRKTM9 = "９月就業時間";
    public static final String      LBL_WRKTM10 = "１０月就業時間";
    public static final String      LBL_WRKTM11 = "１１月就業時間";
    public static final String      LBL_WRKTM12 = "１２月就業時間";
    public static final String      LBL_SJKBN = "処理指示区分";
    /**
     * Closing-result columns. The first three, with LBL_SMRGPHSFLNM, open or fill THD_SMDTLLIST.
     */
    public static final String		LBL_SMJYMDHM = "締め実績日時";
    public static final String		LBL_SFLCNT = "集信ファイル件数";
    public static final String		LBL_SMRGPHSFLNM = "集信マージ物理ファイル名";
    public static final String		LBL_SIZE = "サイズ";
    /**
     * Calendar maintenance labels. THD_CALLIST takes name, ID and year from this group and from
     * LBL_CALID.
     */
    public static final String		LBL_CALMNT = "カレンダー情報メンテ";
    public static final String		LBL_CALIDREG = "カレンダーＩＤ登録";
    public static final String		LBL_CALNM = "カレンダー名称";
    public static final String		LBL_CALSNM = "カレンダー略称";
    public static final String		LBL_YEAR = "年度";
    public static final String		LBL_YEARSPCFY = "年間指定";
    public static final String		LBL_MONTHSPCFY = "月間指定";
    public static final String		LBL_SPCFY = "設定";
    public static final String		LBL_SPCFYMODE = "設定モード";
    public static final String		LBL_DAYATWORK = "稼働日";
    public static final String		LBL_TIMEATWORK = "稼働時刻";
    public static final String		LBL_CNFCHGCALYEAR = "年度変更の確認";
    public static final String		LBL_FIXEDCNT = "一定量";
	public static final String		LBL_SCHEDULE = "スケジュール";
	/**
	 * Same text as LBL_SMINF. This field is the one concatenated into NIM_SMINFO.
	 */
	public static final String      LBL_SMINFO = "締め情報";
	public static final String      LBL_SMSJ   = "締め指示";
	public static final String      LBL_RSNDSJ = "再転送指示";
	/**
	 * Same text as LBL_DAY_SCHD.
	 */
	public static final String		LBL_DAYSCH = "当日スケジュール";
	public static final String		LBL_SMRGINFO = "集信マージ情報";
	public static final String		LBL_SMSPCFYINFO = "締め設定情報";
	public static final String		LBL_SMDTLINFO = "締め詳細情報";

	public static final String		LBL_NOTSPCFYED = "指定なし";
	public static final String		LBL_SPCFYED = "指定あり";
	/**
	 * Same text as LBL_NTLADCD_DIST.
	 */
	public static final String 		LBL_COMPANYCD = "識別コード";
	public static final String 		LBL_MNGTHEDAY = "当日管理";
	/**
	 * Becomes NIM_HMRG with letter H, the first entry of MNU_FFILELIST_REFERE.
	 */
	public static final String		LBL_HMRG ="配信マージ情報";
	/**
	 * Cycle management labels. LBL_CYCNO uses full-width "ＮＯ".
	 */
	public static final String		LBL_CYCMNG = "サイクル管理";
	public static final String      LBL_CYCNO = "サイクルＮＯ";
    public static final String      LBL_CYCMNGYMD = "サイクル管理日付";
    public static final String      LBL_AFTCYCNO = "現在完了サイクルＮＯ";
    public static final String      LBL_TOTALCNT = "当日内完了累計数";
    public static final String      LBL_CYCMNGKBN = "サイクル管理区分";
    /**
     * Lower and upper bound captions for the cycle number.
     */
    public static final String      LBL_CYCNOMIN = "サイクルＮＯ下限値";
    public static final String      LBL_CYCNOMAX = "サイクルＮＯ上限値";
    public static final String      LBL_STRTXTNO = "開始テキスト番号";
    public static final String      LBL_ENDTXTNO = "終了テキスト番号";
    /**
     * Same text as LBL_DLTKBN.
     */
    public static final String      LBL_DLKTBN   = "削除区分";
    public static final String      LBL_FROMTXTNO = "テキスト再送開始位置";
    public static final String      LBL_TOTXTNO   = "テキスト再送終了位置";
    /**
     * The final column of THD_FILEMNG, after the resend start and end positions.
     */
    public static final String		LBL_MINFROM	 = "指定可能下限値";
    public static final String 		LBL_MSGFROM = "FROM";
    public static final String 		LBL_MSGTO = "TO";
    /**
     * Per-connection text and record counts, with an ASCII "1".
     */
    public static final String      LBL_THISTXTSUM = "1接続内テキスト件数";
    public static final String      LBL_THISRECSUM = "1接続内レコード件数";
    public static final String		LBL_DAYCHGSTS = "日替わりステータス";
    /**
     * A shorter form of LBL_DAYCHGSTS, used as the last column of THD_SKBN.
     */
    public static final String		LBL_DAYCHGSTS_S = "日替ステータス";
    public static final String		LBL_DAYCHGSTS_NML = "通常日替わり";
    public static final String		LBL_DAYCHGSTS_FRC = "強制日替わり";
    public static final String      LBL_MNGYMD = "管理日付";
    public static final String      LBL_SEQCHKKBN = "SEQチェック区分";
    public static final String      LBL_CNOCRYMTH = "繰り越し方式";
    public static final String      LBL_FNOCNOKBN = "ファイル無しカウント区分";
    public static final String      LBL_CYCNOMNGRNG = "サイクルＮＯ管理範囲";
    public static final String      LBL_DAYCHGSJ = "日替わり指示";
    public static final String      LBL_CYCDAYCHG = "サイクル日替わり";
    /**
     * "NO" in ASCII here. LBL_CYCNO and LBL_CYCMNGYMD use full-width forms.
     */
    public static final String      LBL_CYCMNGINF = "サイクルNO管理情報";
    /**
     * Short form used in THD_CYCMNGLIST. LBL_AFTCYCNOCH becomes NIM_AFTCYCNOCH with letter N.
     */
    public static final String      LBL_AFTCYCNO_S = "完了サイクルNO";
    public static final String      LBL_AFTCYCNOCH = "完了サイクルNO変更";
    public static final String		LBL_BCMRSNDKBN = "通信前再送区分";
    public static final String		LBL_MNGTHEDAYINF = "当日管理情報";
    public static final String		LBL_TOTALCNTCH = "完了累計テキスト数変更";
    /**
     * Becomes NIM_INPRSCANCEL with letter I.
     */
    public static final String      LBL_INPRSCANCL = "仕掛り解除";
    public static final String		LBL_TOTALCNT_DISP = "完了累計テキスト数";
    public static final String 		LBL_INPRSSTS = "仕掛中ステータス";
    public static final String		LBL_FROMTXTNOPOINT = "開始位置";
    public static final String		LBL_TOTXTNOPOINT = "終了位置";
    public static final String		LBL_TXTNORNG = "テキスト再送範囲";
	/**
	 * Same text as LBL_SNM. BTN_TERMGRPINF and LBL_TERMGRPINF below are also equal to each other.
	 */
	public static final String LBL_GROUPSNM = "略称";
	public static final String BTN_TERMGRPINF = "端末グループ情報";
	public static final String LBL_TERMGRPINF = "端末グループ情報";
	public static final String LBL_TERMGRPMNT = "端末グループ情報メンテ";



    /*-------------------一覧ヘッダ定義エリア-------------------*/
    public static final String[]    THD_GROUPNMID = {LBL_GROUPNM, LBL_GROUPID};
	/**
	 * Timestamp header. THD_GROUPNMID above pairs a name column with a group ID column.
	 */
	public static final String      THD_STAMP = "タイムスタンプ";
    /**
     * Declared among the headers but a button row: BTP_MSTMAINTE_LIST_TERM's five captions, with
     * BTN_TERMGRPINF added at the end.
     */
    public static final String[]    BTP_MSTMAINTE_LIST_TERMGRP = {BTN_REG, BTN_CPYREG, BTN_REFUDDEL, BTN_RDSP, BTN_CANCEL, BTN_TERMGRPINF};
    /**
     * Eighteen port columns, index 0 port ID to index 17 total protocol text count. The array
     * length is the column count, and any code that addresses columns by index depends on this
     * order. Inserting a header shifts every later index by one.
     */
    public static final String[]    THD_PORTLST =
    {
        LBL_PRTID,
        LBL_PRTNM,
        LBL_COMAONM,
        LBL_STS,
        LBL_USESTS,
        LBL_SND,
        LBL_RECV,
        LBL_EQUIPIDNM,
        LBL_SESCONTMR,
        LBL_SESRELTMR,
        LBL_NONCOMTMR,
        LBL_EXPFNCKBN,
        LBL_CNTRCVCNT,
        LBL_GMID,
        LBL_TERMID,
        LBL_UNYOID,
        LBL_SHKBN,
        LBL_PRTTXTSUM
    };
    /**
     * Twelve terminal columns. The send/receive pair sits at indexes 5 and 6, followed by the two
     * exchange directions.
     */
    public static final String[]    THD_TERMLST =
    {
        LBL_TERMNM,
        LBL_TERMID,
        LBL_NTLADCD_DIST,
        LBL_FLSHPRT,
        LBL_STS,
        LBL_SND,
        LBL_RECV,
        LBL_SYUSIN,
        LBL_HAISIN,
        LBL_CNCTKBN,
        LBL_APLSTRD,
        LBL_APLENDD
    };

    /**
     * Two columns: business ID, then name.
     */
    public static final String[]    THD_LOADLST =
    {
        LBL_GMID,
        LBL_GMNM
    };
    /**
     * The third header is a literal, "集配区分", which is shorter than LBL_SHKBN and not equal to it.
     */
    public static final String[] THD_SKBN        = {LBL_GMNM, LBL_GMID, "集配区分", LBL_GMSTS, LBL_TRNSTS, LBL_DAYCHGSTS_S};
    /**
     * Its third header is the literal "集配".
     */
    public static final String[] THD_GMDTREF     = {LBL_GMNM, LBL_GMID, "集配"};
    /**
     * Eighteen columns. The first six are name, ID pairs for terminal, file and business, and the
     * last three are cycle number and start and end text numbers.
     */
    public static final String[] THD_SHFLLST     = {LBL_TERMNM,  LBL_TERMID,
    										   LBL_UNYONM, LBL_UNYOID,
                                                   LBL_GMNM, LBL_GMID,
                                                   LBL_FLSTS, LBL_STRTTIME,
                                                   LBL_STRCOMDA, LBL_ENDCOMDA,
                                                   LBL_CMLPRTTXT, LBL_PRTRECCNT,
                                                   LBL_SIZE,
                                                   LBL_STRDRC, LBL_RTRYLCNT, LBL_CYCNO, LBL_STRTXTNO, LBL_ENDTXTNO};
    public static final String[] THD_TERMDTL     = {LBL_TERMNM, LBL_TERMID};
    /**
     * Four columns; the last is the literal "代行先" rather than a field.
     */
    public static final String[] THD_EGRP_ID     = {LBL_EGRPID, LBL_EGRPNM, LBL_STS,
    "代行先"};
    public static final String[] THD_EQUIPLST    = {LBL_EQUIPID, LBL_EQUIPNM, LBL_STS, LBL_EGRP};

    /*-----------------------------------------------------------------*/
    public static final String[] THD_SJRST_GM    = {LBL_RST, LBL_GMID, LBL_RSTDTL};
    /**
     * The instruction-result headers all have three columns: result, a varying key column, and
     * result detail. THD_SJRST_GM above keys on business ID, and this one keys on LBL_FILEMNGKEY.
     */
    public static final String[] THD_SJRST_UNYO  = {LBL_RST, LBL_FILEMNGKEY, LBL_RSTDTL};
    /**
     * These two spell the file and terminal ID captions as literals joined by a full-width slash,
     * and each is the other's order reversed.
     */
    public static final String[] THD_SJRST_UNYO_TERM    = {LBL_RST, "運用ファイルＩＤ／端末ＩＤ", LBL_RSTDTL};
    public static final String[] THD_SJRST_TERM_UNYO    = {LBL_RST, "端末ＩＤ／運用ファイルＩＤ", LBL_RSTDTL};
    /*-----------------------------------------------------------------*/
    public static final String[] THD_HMRG_SAKI    = {LBL_TERMNM, LBL_TERMID, LBL_UNYONM, LBL_UNYOID, LBL_REGYMD, LBL_LOADNO, LBL_FLSTS, LBL_STRCOMDA, LBL_ENDCOMDA, LBL_CMLPRTTXT, LBL_PRTRECCNT, LBL_CYCNO, LBL_STRTXTNO, LBL_ENDTXTNO, LBL_PHSFLNM};
    /**
     * THD_HMRG_SAKI above has fifteen columns and this source-side array has ten. Both end with
     * LBL_PHSFLNM. This one drops the names and status and adds the data record count.
     */
    public static final String[] THD_HMRG_MOTO    = {LBL_TERMID, LBL_UNYOID, LBL_REGYMD, LBL_LOADNO, LBL_STRCOMDA, LBL_ENDCOMDA,  LBL_DRECCNT, LBL_STRTXTNO, LBL_ENDTXTNO, LBL_PHSFLNM};
    /*-----------------------------------------------------------------*/
    public static final String[] THD_SJRST_TERM  = {LBL_RST, LBL_TERMID, LBL_RSTDTL};
    /**
     * Same three-column shape as THD_SJRST_TERM above. The key column is device group ID here,
     * then equipment ID, then AO name.
     */
    public static final String[] THD_SJRST_EGRP  = {LBL_RST, LBL_EGRPID, LBL_RSTDTL};
    public static final String[] THD_SJRST_EQUIP = {LBL_RST, LBL_EQUIPID, LBL_RSTDTL};
    public static final String[] THD_SJRST_PRT   = {LBL_RST, LBL_COMAONM,  LBL_RSTDTL};
    /*-----------------------------------------------------------------*/
    public static final String[] THD_IDNAME      = {LBL_ID, LBL_ITMNM};
    /**
     * Name/content pair. THD_IDNAME above is the ID/name pair.
     */
    public static final String[] THD_DATAINF     = {LBL_ITMNM, LBL_ITMDATA};

    public static final String[] THD_BUSIMNT     = {LBL_GMNM, LBL_GMID, LBL_SHGMKBN};

   /**
    * The five-column base uses LBL_PRTCLINFO last. The 4ZGN, 4JCA, 4NTLA and 4WEB variants instead
    * put LBL_FLSHPRT fifth and add one protocol-specific sixth column. THD_FILEMNT_4ALL is just
    * the shared five, ending in LBL_FLSHPRT.
    */
   public static final String[] THD_FILEMNT     = {LBL_UNYONM, LBL_UNYOID, LBL_TERMIDNM, LBL_SHFLKBN, LBL_PRTCLINFO};
   public static final String[] THD_FILEMNT_4ZGN = {LBL_UNYONM, LBL_UNYOID, LBL_TERMIDNM, LBL_SHFLKBN, LBL_FLSHPRT, LBL_ZTPRTFNM};
   public static final String[] THD_FILEMNT_4JCA = {LBL_UNYONM, LBL_UNYOID, LBL_TERMIDNM, LBL_SHFLKBN, LBL_FLSHPRT, LBL_JCACD};
   public static final String[] THD_FILEMNT_4NTLA = {LBL_UNYONM, LBL_UNYOID, LBL_TERMIDNM, LBL_SHFLKBN, LBL_FLSHPRT, LBL_NTLADCD};
   public static final String[] THD_FILEMNT_4WEB = {LBL_UNYONM, LBL_UNYOID, LBL_TERMIDNM, LBL_SHFLKBN, LBL_FLSHPRT, LBL_FILEPATH};

   public static final String[] THD_FILEMNT_4ALL = {LBL_UNYONM, LBL_UNYOID, LBL_TERMIDNM, LBL_SHFLKBN, LBL_FLSHPRT};
   /**
    * Three columns: type, value and comment.
    */
   public static final String[] THD_FILEETC = {LBL_TYPE, LBL_VALUE, LBL_COMMENT};

	/**
	 * Short name, ID, name and business ID.
	 */
	public static final String[] THD_UNYOREG     = {LBL_SNM, LBL_ID, LBL_ITMNM, LBL_GMID};
    	/*-----------------------------------------------------------------*/

    public static final String[] THD_TERMMNT             = {LBL_TERMNM, LBL_TERMID, LBL_NTLADCD_DIST, LBL_SRKBN, LBL_FLSHPRT, LBL_APLSTRD, LBL_APLENDD, "相手コード", "当方コード"};
    /**
     * Every THD_TERMMNT array shares the same first seven columns, and THD_TERMMNT_NOCODE is
     * exactly those seven. The base array above and this 4ZGN one add two literal code headers,
     * 4JCA adds LBL_CNTPCD and LBL_CNTRCD, and 4NTLA adds one literal.
     */
    public static final String[] THD_TERMMNT_4ZGN        = {LBL_TERMNM, LBL_TERMID, LBL_NTLADCD_DIST, LBL_SRKBN, LBL_FLSHPRT, LBL_APLSTRD, LBL_APLENDD, "相手センタコード", "当方センタコード"};
    public static final String[] THD_TERMMNT_4JCA        = {LBL_TERMNM, LBL_TERMID, LBL_NTLADCD_DIST, LBL_SRKBN, LBL_FLSHPRT, LBL_APLSTRD, LBL_APLENDD, LBL_CNTPCD, LBL_CNTRCD};
    public static final String[] THD_TERMMNT_4NTLA       = {LBL_TERMNM, LBL_TERMID, LBL_NTLADCD_DIST, LBL_SRKBN, LBL_FLSHPRT, LBL_APLSTRD, LBL_APLENDD, "端末IDコード"};
    public static final String[] THD_TERMMNT_NOCODE      = {LBL_TERMNM, LBL_TERMID, LBL_NTLADCD_DIST, LBL_SRKBN, LBL_FLSHPRT, LBL_APLSTRD, LBL_APLENDD};
    /**
     * Five port maintenance columns, ending with the equipment ID(name) caption.
     */
    public static final String[] THD_PORTMNT     = {LBL_PRTID, LBL_PRTNM, LBL_COMAONM, LBL_SNDRCVKBN, LBL_EQUIPIDNM};
    public static final String[] THD_DEVICEGRPMNT    ={LBL_EGRPID, LBL_EGRPNM};
    /**
     * The third header is a literal, not a field.
     */
    public static final String[] THD_DEVICEMNT        ={LBL_EQUIPID, LBL_EQUIPNM, "装置グループＩＤ(名称)"};

    public static final String[] THD_JFTXUSRMNT        ={LBL_USERNM, LBL_USERID, LBL_TERMIDNM};

    public static final String[] THD_SKYEXEMNT        ={LBL_EXEID, LBL_EXENM, LBL_ANTSCRIPTID, LBL_ANTTARGETID};
	/*-----------------------------------------------------------------*/
      public static final String[] THD_RSND     = {LBL_RST, LBL_KEY_INFO, LBL_RSTDTL};
    /**
     * Eighteen terminal-activation columns, starting with the update counter. THD_RSND above
     * follows the three-column result shape.
     */
    public static final String[] THD_TERMACT     = {LBL_UPDCNT,
                                                    LBL_STRTDATE,
                                                    LBL_TERMID,
                                                    LBL_UNYOID,
                                                    LBL_REGYMD,
                                                    LBL_LOADNO,
                                                    LBL_FLKBN,
                                                    LBL_GMID,
                                                    LBL_SHGMKBN,
                                                    LBL_HDSTS,
                                                    LBL_FLPRTKBN,
                                                    LBL_PHSFLNM,
                                                    LBL_STRCOMDA,
                                                    LBL_ENDCOMDA,
                                                    LBL_FLSTS,
                                                    LBL_RSNDKBN,
                                                    LBL_CYCNO,
                                                    LBL_CYCMNGYMD
                                                   };

    /**
     * The widest header set here, with 52 columns. Counting from 0, LBL_CYCNO is index 45 and
     * LBL_MINFROM index 51. Adding or removing an entry moves every later index.
     */
    public static final String[] THD_FILEMNG     = {LBL_UPDCNT,
                                                    LBL_FLKBN,
                                                    LBL_TERMID,
                                                    LBL_UNYOID,
                                                    LBL_REGYMD,
                                                    LBL_REGHM,
                                                    LBL_LOADNO,
                                                    LBL_GMID,
                                                    LBL_SHGMKBN,
                                                    LBL_FLSTS,
                                                    LBL_HDSTS,
                                                    LBL_DELDATE,
                                                    LBL_SVYMD,
                                                    LBL_WRNYMD,
                                                    LBL_STRTDATE,
                                                    LBL_STRPRRT,
                                                    LBL_STRDRC,
                                                    LBL_SNDKBN,
                                                    LBL_MAXRTRY,
                                                    LBL_FLPRTKBN,
                                                    LBL_FLEXPKBN,
                                                    LBL_HMRGKBN,
                                                    LBL_HMRGMTH,
                                                    LBL_PHSFLNM,
                                                    LBL_MRGFLCNT,
                                                    LBL_PHSREC,
                                                    LBL_DRECCNT,
                                                    LBL_PRTTXTSUM,
                                                    LBL_SIZE,
                                                    LBL_HCNT,
                                                    LBL_RTRYLCNT,
                                                    LBL_CMLPRTTXT,
                                                    LBL_STRCOMDA,
                                                    LBL_ENDCOMDA,
                                                    LBL_GMYMD,
                                                    LBL_SMNO,
                                                    LBL_ENDCD,
                                                    LBL_STERMID,
                                                    LBL_SUNYOID,
                                                    LBL_SREGYMD,
                                                    LBL_SLOADNO,
                                                    LBL_USRTERMID,
                                                    LBL_USRSPHSFLNM,
                                                    LBL_USRHINFO,
                                                    LBL_ERRHINFO,
                                                    LBL_CYCNO,
                                                    LBL_CYCMNGYMD,
                                                    LBL_STRTXTNO,
                                                    LBL_ENDTXTNO,
                                                    LBL_FROMTXTNO,
                                                    LBL_TOTXTNO,
                                                    LBL_MINFROM
                                                   };

    /**
     * Nineteen schedule columns. The re-send date follows the start date at index 2.
     */
    public static final String[] THD_SCHEDULE    = {LBL_UPDCNT,
                                                    LBL_STRTDATE,
                                                    LBL_RSNDDATE,
                                                    LBL_STRPRRT,
                                                    LBL_STRDRC,
                                                    LBL_TERMID,
                                                    LBL_UNYOID,
                                                    LBL_REGYMD,
                                                    LBL_LOADNO,
                                                    LBL_FLKBN,
                                                    LBL_GMID,
                                                    LBL_SHGMKBN,
                                                    LBL_HDSTS,
                                                    LBL_PHSFLNM,
                                                    LBL_RTRYLCNT,
                                                    LBL_RESCH,
                                                    LBL_RSNDKBN,
                                                    LBL_PRSSTS,
                                                    LBL_COMENDRSNDKBN};
    /**
     * Twenty-five columns. Its first eleven, from update counter to H/D status, match
     * THD_FILEMNG's first eleven in the same order; after that they diverge at index 11.
     */
    public static final String[] THD_RESULT      = {LBL_UPDCNT,
                                                    LBL_FLKBN,
                                                    LBL_TERMID,
                                                    LBL_UNYOID,
                                                    LBL_REGYMD,
                                                    LBL_REGHM,
                                                    LBL_LOADNO,
                                                    LBL_GMID,
                                                    LBL_SHGMKBN,
                                                    LBL_FLSTS,
                                                    LBL_HDSTS,
                                                    LBL_SVYMD,
                                                    LBL_STRTDATE,
                                                    LBL_STRPRRT,
                                                    LBL_STRDRC,
                                                    LBL_PHSFLNM,
                                                    LBL_FLPRTKBN,
                                                    LBL_STRCOMDA,
                                                    LBL_ENDCOMDA,
                                                    LBL_GMYMD,
                                                    LBL_SMNO,
                                                    LBL_STERMID,
                                                    LBL_SUNYOID,
                                                    LBL_SREGYMD,
                                                    LBL_SLOADNO
                                                   };

    /**
     * Twelve session columns, ending with business date and closing NO.
     */
    public static final String[] THD_SESMNG      = {LBL_TERMID,
                                                    LBL_UNYOID,
                                                    LBL_REGYMD,
                                                    LBL_LOADNO,
                                                    LBL_COMAONM,
                                                    LBL_PRSSTS,
                                                    LBL_COMSTS,
                                                    LBL_FLSTS,
                                                    LBL_SHGMKBN,
                                                    LBL_PHSFLNM,
                                                    LBL_GMYMD,
                                                    LBL_SMNO};

    public static final String[] THD_CALLIST      = {LBL_CALNM,
                                                     LBL_CALID,
                                                     LBL_YEAR};
    public static final String[] THD_GMSCHLIST   = {LBL_GMSCHNM,
                                                    LBL_GMSCHID,
                                                    LBL_APLSTRD};
    /**
     * THD_GMSCH_NONE is the first two columns of this five-column set.
     */
    public static final String[] THD_GMSCH_SIME  = {LBL_TMKBN,
                                                    LBL_SPCFYT,
                                                    LBL_SMGMHCNT,
                                                    LBL_KSMTRNINT,
                                                    LBL_KSMTRNCNT};

    public static final String[] THD_GMSCH_NONE  = {LBL_TMKBN,
                                                    LBL_SPCFYT};

    /**
     * THD_DAYSCH_SIME below is these five columns plus LBL_SMGMHCNT as a sixth.
     */
    public static final String[] THD_DAYSCH      = {LBL_TERMNMID,
                                                    LBL_UNYONMID,
                                                    LBL_GMNMID,
                                                    LBL_PRSSTS,
                                                    LBL_STRTTIME};

    public static final String[] THD_DAYSCH_SIME  = {LBL_TERMNMID,
                                                    LBL_UNYONMID,
                                                    LBL_GMNMID,
                                                    LBL_PRSSTS,
                                                    LBL_STRTTIME,
                                                    LBL_SMGMHCNT};

    public static final String[] THD_SMLIST      = {LBL_GMNM, LBL_GMID, LBL_SMSTS, LBL_SMMTH};
    /**
     * Eleven closing-detail columns.
     */
    public static final String[] THD_SMDTLLIST   = {LBL_SMJYMDHM, LBL_SJKBN, LBL_SFLCNT, LBL_GMYMD, LBL_SMNO, LBL_SMSTS, LBL_SVYMD, LBL_SMRGPHSFLNM, LBL_PHSREC, LBL_DRECCNT, LBL_PRTRECCNT };

    /**
     * Nine columns, the last being the delete category.
     */
    public static final String[] THD_SMRGLIST    = {LBL_TERMIDNM, LBL_UNYOIDNM, LBL_REGYMD, LBL_LOADNO, LBL_PHSFLNM, LBL_PHSREC, LBL_DRECCNT, LBL_PRTRECCNT, LBL_DLTKBN};

	/**
	 * Ten cycle management columns, ending with the in-progress status.
	 */
	public static final String[] THD_CYCMNGLIST      = {  LBL_TERMNM,
														  LBL_TERMID,
														  LBL_UNYONM,
														  LBL_UNYOID,
														  LBL_GMNM,
														  LBL_GMID,
														  LBL_MNGYMD,
														  LBL_AFTCYCNO_S,
														  LBL_TOTALCNT,
														  LBL_INPRSSTS
														};

	/**
	 * Six columns. The fifth is the literal "開始日付".
	 */
	public static final String[] THD_COMSTSLIST      = {  LBL_TERMNM,
														  LBL_TERMID,
														  LBL_UNYONM,
														  LBL_UNYOID,
														  "開始日付",
														  LBL_COMAONM
														};

	/**
	 * Eight columns, ending with the scheduled date and time.
	 */
	public static final String[] THD_SYOJILIST      = {  LBL_TERMNM,
														  LBL_TERMID,
														  LBL_UNYONM,
														  LBL_UNYOID,
														  LBL_GMNM,
														  LBL_GMID,
														  LBL_FLSTS,
														  LBL_PLNYMDHM
														};

    /*-------------------ボタン定義エリア-------------------*/
    public static final String[] BTP_COM_OK              = {BTN_OK};
    /**
     * Common button rows, each listing captions in the given order: BTP_COM_OK above is OK alone,
     * and BTP_COM_EXE_CNL is OK then Cancel.
     */
    public static final String[] BTP_COM_OK_DETAIL       = {BTN_OK, BTN_DETAIL};
    public static final String[] BTP_COM_EXE_CNL         = {BTN_OK, BTN_CANCEL};
    public static final String[] BTP_COM_OK_RDSP         = {BTN_OK, BTN_RDSP};
    public static final String[] BTP_COM_LISTDSP_CLR     = {BTN_LISTDSP, BTN_JFTCLR};
    public static final String[] BTP_COM_OK_CNL_RDSP     = {BTN_OK, BTN_CANCEL, BTN_RDSP};
    public static final String[] BTP_COM_OK_RDSP_ALL_CLR = {BTN_OK, BTN_RDSP, BTN_JFTALL, BTN_JFTCLR};

    /**
     * Each row here extends the one before it: register/update/delete, then clear, then cancel.
     */
    public static final String[] BTP_MSTMAINTE           = {BTN_REG, BTN_UPDATE, BTN_DELETE};
    public static final String[] BTP_MSTMAINTE_CLR       = {BTN_REG,BTN_UPDATE,BTN_DELETE, BTN_JFTCLR};
    public static final String[] BTP_MSTMAINTE_CLR_CNL   = {BTN_REG,BTN_UPDATE, BTN_DELETE, BTN_JFTCLR, BTN_CANCEL};
    public static final String[] BTP_MSTMAINTE_LIST     = {BTN_REG, BTN_CPYREG, BTN_REFUDDEL};

    /**
     * Four captions, ending with OK.
     */
    public static final String[] BTP_TOOL_LIST           = {BTN_REG,BTN_REFUDDEL,BTN_RDSP, BTN_OK};

    /**
     * Six captions: BTP_MSTMAINTE_LIST_TERM's five with BTN_ID_REG in front.
     */
    public static final String[] BTP_MSTMAINTE_LIST_ID   = {BTN_ID_REG, BTN_REG, BTN_CPYREG, BTN_REFUDDEL, BTN_RDSP, BTN_CANCEL};

    public static final String[] BTP_MSTMAINTE_LIST_TERM = {BTN_REG, BTN_CPYREG, BTN_REFUDDEL, BTN_RDSP, BTN_CANCEL};

    /**
     * Both add a fourth caption to BTP_MSTMAINTE_LIST's three.
     */
    public static final String[] BTP_MSTMAINTE_LIST_EQPGRP   = {BTN_REG, BTN_CPYREG, BTN_REFUDDEL, BTN_EQPGRP};
    public static final String[] BTP_MSTMAINTE_LIST_REGID    = {BTN_REG, BTN_CPYREG, BTN_REFUDDEL, BTN_ID_REG};

    public static final String[] BTP_SCHEDULE_LIST      = {BTN_EVRDAYADD, BTN_ONEDAYADD, BTN_DATAUPD, BTN_DATADEL, BTN_LISTCLR};
	/**
	 * The first caption here comes from a LBL_ field.
	 */
	public static final String[] BTP_SSIJI_CLR         = {LBL_SSIJI, BTN_JFTCLR};
    public static final String[] BTP_FILEETC           = {BTN_DATAADD, BTN_DATAUPD, BTN_DATADEL, BTN_LISTCLR};

    /*-------------------メニュー項目定義エリア-------------------*/
    // 括弧内はニーモニック文字
    public static final String  NIM_RSND                   = BTN_RSND + "(R)";
    /**
     * Each menu caption is a constant plus a literal, which is a constant expression, so it is
     * folded and interned at compile time; NIM_RSND, for example, equals "再転送(R)". NIM_INPUT and
     * NIM_HALF are plain literals.
     */
    public static final String  NIM_MENUSJ                 = LBL_MENUSJ + "(S)";
    public static final String  NIM_REFERE                 = LBL_REFERE + "(R)";
    public static final String  NIM_INPUT                  = "入力モード(M)";
    public static final String  NIM_DTAILINF               = LBL_DTAILINF + "(D)";

    /**
     * Letters repeat across the class (R, D, S, H, M, K, Y, G, P and J each occur more than once),
     * but within each menu array below every letter is different.
     */
    public static final String NIM_GMSTRTSTP               = LBL_GMSTRTSTP + "(L)";
    public static final String NIM_CSTRSRSJ                = LBL_CSTRSRSJ + "(C)";
    public static final String NIM_WAITSTR                 = LBL_WAITSTR + "(W)";
    public static final String NIM_HCMPCH                  = LBL_HCMPCH + "(X)";
    public static final String NIM_RSNDKBNCHN              = LBL_RSNDKBNCHN + "(K)";
    public static final String NIM_HCMPRSTR                = LBL_HCMPRSTR + "(H)";
    public static final String NIM_BFPR_STCN               = LBL_BFPR_STCN + "(M)";
    public static final String NIM_DELRSTR                 = LBL_DELRSTR + "(D)";
    public static final String NIM_CSTRTCHN                = LBL_CSTRTCHN + "(J)";
    public static final String NIM_STPRTRS                 = LBL_STPRTRS + "(T)";
    public static final String NIM_WRTRYCNL                = LBL_WRTRYCNL + "(R)";
    public static final String NIM_RETRANS                 = LBL_RETRANS + "(F)";
    public static final String NIM_RERECV                  = LBL_RERECV + "(Y)";
    public static final String NIM_HRETRANS                = LBL_HRETRANS + "(A)";
    public static final String NIM_HMRG                    = LBL_HMRG + "(H)";
    public static final String NIM_TERMST                  = LBL_TERMST + "(K)";
    public static final String NIM_SNDRCVC                 = LBL_SNDRCVC + "(S)";
    public static final String NIM_GMKISEI                 = LBL_GMKISEI + "(G)";
    public static final String NIM_TERMCHN                 = LBL_TERMCHN + "(Y)";
    public static final String NIM_EGRP_IFLST              = LBL_EGRP_IFLST + "(G)";
    public static final String NIM_EQUIPLIST               = LBL_EQUIPLIST + "(S)";
    public static final String NIM_PORTIFLST               = LBL_PORTIFLST + "(P)";
    public static final String NIM_EGCFYDS                 = LBL_EGCFYDS + "(S)";
    public static final String NIM_EPERMIT                 = LBL_EPERMIT + "(S)";
    public static final String NIM_PORTPRMT                = LBL_PORTPRMT + "(P)";
    public static final String NIM_HALF                    = "半角(C)";
    /**
     * Built from LBL_HEX, so its text is "HEX(X)".
     */
    public static final String NIM_HEX                     = LBL_HEX + "(X)";
    public static final String NIM_SMINFO                  = LBL_SMINFO + "(D)";
    public static final String NIM_SMSJ                    = LBL_SMSJ + "(J)";
    public static final String NIM_RSNDSJ                  = LBL_RSNDSJ + "(R)";
    public static final String NIM_DAYSCH                  = LBL_DAYSCH + "(D)";
    public static final String NIM_SMRGINFO                = LBL_SMRGINFO + "(S)";
    public static final String NIM_DAYCHGSJ                = LBL_DAYCHGSJ + "(D)";
    public static final String NIM_AFTCYCNOCH              = LBL_AFTCYCNOCH + "(N)";
    public static final String NIM_TOTALCNTCH              = LBL_TOTALCNTCH + "(T)";
    public static final String NIM_INPRSCANCEL             = LBL_INPRSCANCL + "(I)";

    public static final String[] MNU_COM_REFERE            = {NIM_DTAILINF};
	/**
	 * Two entries with letters L and D.
	 */
	public static final String[] MNU_FBUSILIST_SIJI    = {NIM_GMSTRTSTP, NIM_DAYCHGSJ};
	/**
	 * Thirteen entries with thirteen different letters: C, W, K, H, M, D, J, T, R, F, Y, A, X. A
	 * new entry keeps them distinct only if it uses a letter outside this set.
	 */
	public static final String[] MNU_FFILELIST_SIJI     = {NIM_CSTRSRSJ, NIM_WAITSTR, NIM_RSNDKBNCHN, NIM_HCMPRSTR,
															NIM_BFPR_STCN, NIM_DELRSTR, NIM_CSTRTCHN, NIM_STPRTRS,
															NIM_WRTRYCNL, NIM_RETRANS, NIM_RERECV,
															NIM_HRETRANS, NIM_HCMPCH};
	public static final String[] MNU_FFILELIST_REFERE     = {NIM_HMRG, NIM_DTAILINF};
	/**
	 * Letters K, S, G and Y. The equipment menus that follow use G, S, P; S; S; and P, S.
	 */
	public static final String[] MNU_FTERMLIST_SIJI     = {NIM_TERMST, NIM_SNDRCVC, NIM_GMKISEI, NIM_TERMCHN};
	public static final String[] MNU_DEVICEPORT_REFERE     = {NIM_EGRP_IFLST, NIM_EQUIPLIST, NIM_PORTIFLST};
	public static final String[] MNU_FDEVICEGRPLIST_SIJI     = {NIM_EGCFYDS};
	public static final String[] MNU_FDEVICELIST_SIJI     = {NIM_EPERMIT};
	public static final String[] MNU_FPORTLISTLIST_SIJI     = {NIM_PORTPRMT, NIM_SNDRCVC};

    /**
     * Letters C and X.
     */
    public static final String[] MNU_INPUT_MODE            = {NIM_HALF, NIM_HEX};

    /**
     * These arrays are named with NIM_ though they are menus. The _GMAT form puts NIM_DAYSCH
     * before NIM_SMRGINFO, and the _NOTGMAT form holds only NIM_SMRGINFO.
     */
    public static final String[] NIM_SMLIST_REFERE             = {NIM_SMINFO};
    public static final String[] NIM_SMLIST_SJ                 = {NIM_SMSJ, NIM_RSNDSJ};
    public static final String[] NIM_SMDTLLIST_REFERE_GMAT     = {NIM_DAYSCH, NIM_SMRGINFO};
    public static final String[] NIM_SMDTLLIST_REFERE_NOTGMAT  = {NIM_SMRGINFO};

    /**
     * Letters N, T and I.
     */
    public static final String[]   MNU_CYCMNGLIST_SIJI = {NIM_AFTCYCNOCH, NIM_TOTALCNTCH, NIM_INPRSCANCEL};

}
