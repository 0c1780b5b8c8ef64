/*
 * A Swing panel that edits a date, a date with time, or a time alone through spin text fields
 * placed in one GridBagLayout, with unit labels between them. The constructor picks the fields
 * from the format. It fills them from the system clock (for the SYSTEM_* constants), leaves them
 * empty (for null), or fills them from a digit string that checkDateValue has parsed. It also
 * fixes the base year that centres the year field's range. getDateValue reads the fields back,
 * validates them and rebuilds a digit string of the same shape, while setDateValue,
 * setDefaultDateValue and clearDateValue rewrite the fields later. Every public method branches on
 * the stored format, because only that format's fields and labels are created and the others stay
 * null.
 */
package vic.jplan.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * 日付入力パネルクラス.
 *
 */
public class SpinDatePanel extends JPanel {

    /**
     * 日付のフォーマット(YYYYMMDD形式).
     */
    static public final int FORMAT_YYYYMMDD = 3;

    /**
     * 日付のフォーマット(YYYYMMDDHHMI形式).
     */
    static public final int FORMAT_YYYYMMDDHHMI = 5;

    /**
     * 日付のフォーマット(HHMI形式).
     */
    static public final int FORMAT_HHMI = 2;

    /**
     * 日付のデフォルト値(null).
     */
    static public final String DEFAULT_NULL = null;

    /**
     * 日付のデフォルト値(SYSTEM_YYYYMMDD).
     */
    static public final String DEFAULT_SYSTEM_YYYYMMDD = "SYSTEM_YYYYMMDD";

    /**
     * 日付のデフォルト値(SYSTEM_YYYYMMDDHHMI).
     */
    static public final String DEFAULT_SYSTEM_YYYYMMDDHHMI = "SYSTEM_YYYYMMDDHHMI";

    /**
     * 日付のデフォルト値(SYSTEM_YYYYMMDD_BEGINNING).
     */
    static public final String DEFAULT_SYSTEM_YYYYMMDD_BEGINNING = "SYSTEM_YYYYMMDD_BEGINNING";

    /**
     * 日付のデフォルト値(SYSTEM_YYYYMMDD_END).
     */
    static public final String DEFAULT_SYSTEM_YYYYMMDD_END = "SYSTEM_YYYYMMDD_END";

    /**
     * 日付のデフォルト値(SYSTEM_HHMI).
     */
    static public final String DEFAULT_SYSTEM_HHMI ="SYSTEM_HHMI";

    /**
     * 最大年度に加算した値.
     */
    private int incrementYY = 100;

    /**
     * 基本年度より減算する値.
     */
    private int decrementYY = 100;

    /**
     * 基本年度.
     */
    private int defaultYear;

    /**
     * 入力フォーマット.
     */
    private int format;

    /**
     * 初期日付.
     */
    private String defaultDate;

    /**
     * 日付コンポーネント（年）.
     */
    private SpinTextField spinTextYY;

    /**
     * 日付コンポーネント（月）.
     */
    private SpinTextField spinTextMM;

    /**
     * 日付コンポーネント（日）.
     */
    private SpinTextField spinTextDD;

    /**
     * 日付コンポーネント（時）.
     */
    private SpinTextField spinTextHH = null;

    /**
     * 日付コンポーネント（分）.
     */
    private SpinTextField spinTextMI = null;

    /**
     * 初期日付（年）.
     */
    private String defaultYY = null;

    /**
     * 初期日付（月）.
     */
    private String defaultMM = null;

    /**
     * 初期日付（日）.
     */
    private String defaultDD = null;

    /**
     * 初期日付（時）.
     */
    private String defaultHH = null;

    /**
     * 初期日付（分）.
     */
    private String defaultMI = null;

    /**
     * レイアウトマネージャ.
     */
    private GridBagLayout gbLayout;

    /**
     * 制約コンテキスト.
     */
    private GridBagConstraints gbCon;

    /**
     * 年のラベル.
     */
    private JLabel labelUnitYear;

    /**
     * 月のラベル.
     */
    private JLabel labelUnitMonth;

    /**
     * 日のラベル.
     */
    private JLabel labelUnitDay;

    /**
     * 時のラベル.
     */
    private JLabel labelUnitHour;

    /**
     * 分のラベル.
     */
    private JLabel labelUnitMinute;

    /**
     * ダミーラベル.
     */
    private JLabel labelDummy;

    /**
     * 日付文字列のフォーマット(yyyyMMdd)
     */
    private final String FORMATSTRING_DATE = "yyyyMMdd";

    /**
     * 日付文字列のフォーマット(yyyyMMddHHmm)
     */
    private final String FORMATSTRING_DATETIME = "yyyyMMddHHmm";

    /**
     * デフォルトの日付文字列.
     */
    private final String DEFAULT_DATE_STRING = "0";

    /**
     * デフォルトの年度増加フィールド.
     */
    private final int DEFAULT_INCREMENT_YY = 100;

    /**
     * デフォルトの年度減少フィールド.
     */
    private final int DEFAULT_DECREMENT_YY = 100;

    /**
     * 日付文字列長（FORMAT_YYYYMMDDHHMI分）.
     */
    private final int LENGTH_YYYYMMDDHHMI = 12;

    /**
     * 日付文字列長（FORMAT_YYYYMMDD分）.
     */
    private final int LENGTH_YYYYMMDD = 8;

    /**
     * 日付文字列長（FORMAT_HHMI分）.
     */
    private final int LENGTH_HHMI = 4;

    /**
     * 日付最小値.
     */
    private final int DATE_MIN = 1;

    /**
     * 月最大値.
     */
    private final int MONTH_MAX = 12;

    /**
     * 日最大値.
     */
    private final int DAY_MAX = 31;

    /**
     * 時間最小値.
     */
    private final int TIME_MIN = 0;

    /**
     * 時最大値.
     */
    private final int HOUR_MAX = 23;

    /**
     * 分最大値.
     */
    private final int MINUTE_MAX = 59;

    /**
     * 年ラベルName値.
     */
    private final String LBL_YEAR = "LBL_YEAR";

    /**
     * 月ラベルName値.
     */
    private final String LBL_MONTH = "LBL_MONTH";

    /**
     * 日ラベルName値.
     */
    private final String LBL_DAY = "LBL_DAY";

    /**
     * 時ラベルName値.
     */
    private final String LBL_HOUR = "LBL_HOUR";

    /**
     * 分ラベルName値.
     */
    private final String LBL_MINUTE = "LBL_MINUTE";

    /**
     * 日付オブジェクトを作成します.
     * <p>
     *  先頭の年度の前の他フィールドは、システム日付が初期値として設定されます。
     * </p>
     *
     * 引数defaultDateには、入力フォーマットにより
     * 構成される日付フィールドの初期値を
     * 文字列(yyyyMMdd|yyyyMMddHHmm|HHmm)を指定します。
     * <ul>
     *  <li>FORMAT_YYYYMMDD - yyyyMMdd</li>
     *  <li>FORMAT_YYYYMMDDHHMI - yyyyMMddHHmm</li>
     *  <li>FORMAT_HHMI - HHmm</li>
     * </ul>
     * また、nullが渡された場合、フィールドの値がクリア状態で表示されます。
     * defaultDate文字列は、yyyyMMdd|yyyyMMddHHmm|HHmmのフォーマットでないとエラーとなります。
     *
     * @param format 入力フォーマット(FORMAT_YYYYMMDD|FORMAT_YYYYMMDDHHMI|FORMAT_HHMI)
     * @param defaultDate 初期日付
     * @exception DateValueException 想定外のフォーマットの文字列が設定された時に発生します。
     */
    public SpinDatePanel(int format, String defaultDate) throws DateValueException {

        // 初期値は水平表示
        this(format,defaultDate,false);

    }

    /**
     * 日付オブジェクトを作成します.
     * <p>
     *  先頭の年度の前の他フィールドは、システム日付が初期値として設定されます。
     * </p>
     * <p>
     * 引数defaultDateには、入力フォーマットにより
     * 構成される日付フィールドの初期値を
     * 文字列(yyyyMMdd|yyyyMMddHHmm|HHmm)を指定します。
     * <ul>
     *  <li>FORMAT_YYYYMMDD - yyyyMMdd</li>
     *  <li>FORMAT_YYYYMMDDHHMI - yyyyMMddHHmm</li>
     *  <li>FORMAT_HHMI - HHmm</li>
     * </ul>
     * また、nullが渡された場合、フィールドの値がクリア状態で表示されます。
     * defaultDate文字列は、yyyyMMdd|yyyyMMddHHmm|HHmmのフォーマットでないとエラーとなります。
     * isVerticalにより日付用のコンポーネントの配置を指定します。
     * </p>
     *
     * @param format 入力フォーマット(FORMAT_YYYYMMDD|FORMAT_YYYYMMDDHHMI|FORMAT_HHMI)
     * @param defaultDate 初期日付
     * @param isVertical 配置を垂直方向にする場合はtrue
     * @exception DateValueException
     */
    public SpinDatePanel(int format, String defaultDate, boolean isVertical) throws DateValueException {

        // format and defaultDate are stored before validation because getSystemDate reads the
        // stored defaultDate field, not the local copy that may be remapped below, to choose its
        // time items; this must happen before any getSystemDate call.
        this.format = format;
        this.defaultDate = defaultDate;

        // 引数チェック
        if(!(format == FORMAT_YYYYMMDD || format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI)){

            // 不正なフォーマットの場合はエラーコード99で例外を発生
            throw createException(99);

        }

        // フォーマットがyyyyMMddでデフォルト日付がシステム日付系だった場合は、
        // デフォルト日付をSYSTEM_YYYYMMDDに変換
        if(format == FORMAT_YYYYMMDD && (defaultDate == DEFAULT_SYSTEM_YYYYMMDDHHMI ||
                        defaultDate == DEFAULT_SYSTEM_YYYYMMDD_BEGINNING || defaultDate == DEFAULT_SYSTEM_YYYYMMDD_END)) {

            // デフォルト日付をyyyyMMddに変更
            defaultDate = DEFAULT_SYSTEM_YYYYMMDD;

        }

        // dateValue ends up holding year, month, day, hour and minute at indexes 0 to 4 (only 0 to
        // 2 for FORMAT_YYYYMMDD), and the field setup below reads it by those indexes.
        String[] dateValue;
        // The SYSTEM_* values are matched by reference with ==, so only these constant strings (or
        // equal string literals, which Java interns) and null take the system path; a string with
        // the same text built at run time goes to checkDateValue as digits and gets code 2 from
        // its length check.
        if(defaultDate == DEFAULT_SYSTEM_YYYYMMDD || defaultDate == DEFAULT_SYSTEM_YYYYMMDDHHMI ||
        defaultDate == DEFAULT_SYSTEM_YYYYMMDD_BEGINNING || defaultDate == DEFAULT_SYSTEM_YYYYMMDD_END ||
        defaultDate == DEFAULT_SYSTEM_HHMI || defaultDate == DEFAULT_NULL) {

            //初期値がシステム日付（SYSTEM_YYYYMMDD、SYSTEM_YYYYMMDDHHMI、SYSTEM_HHMI）またにはnullの場合
            dateValue = getSystemDate();
            // The base year is read before the null case clears the array, since
            // Integer.valueOf(null) would throw NumberFormatException; with a null default the
            // year range is still centred on the current year.
            defaultYear = Integer.valueOf(dateValue[0]).intValue();

            // nullの場合、初期フィールドの値をクリアにします。
            if(defaultDate == null){

                // With a null default every item becomes null, so the fields below start empty
                // while defaultYear keeps the current year; the array has five items for
                // FORMAT_HHMI and FORMAT_YYYYMMDDHHMI, three for FORMAT_YYYYMMDD.
                int itemCnt = dateValue.length;
                for(int i=0; i<itemCnt; i++){

                    dateValue[i] = null;

                }
            }

        } else {

            // String値で初期値が指定された場合
            try {

                // デフォルト日付文字列のフォーマットチェック、また日付を配列にセット
                dateValue = checkDateValue(defaultDate);

            } catch(DateValueException dvex) {

                // 例外処理
                throw dvex;

            }

            // HHmmのフォーマット
            if(format == FORMAT_HHMI){

                // 初期設定時の時分と、システム日付の年以下を設定
                defaultHH = dateValue[0];
                defaultMI = dateValue[1];

                // checkDateValue returned only [hour, minute] for FORMAT_HHMI, so the array is
                // replaced with getSystemDate's five items to supply today's year, month and day;
                // because the stored defaultDate is no SYSTEM_* constant, its time items are "0"
                // until they are overwritten just after.
                dateValue = getSystemDate();

                // These system date parts are saved but setDefaultDateValue never reads them for
                // FORMAT_HHMI, where it asks the clock again.
                defaultYY = dateValue[0];
                defaultMM = dateValue[1];
                defaultDD = dateValue[2];

                // 配列に時分を再セット
                dateValue[3] = defaultHH;
                // Indexes 3 and 4 must carry the parsed time, because the hour and minute fields
                // are filled from those indexes.
                dateValue[4] = defaultMI;

            } else {
            // yyyyMMdd|yyyyMMddHHmmのフォーマット

                defaultYY = dateValue[0];
                // For date formats the year stays a four-character substring, while month and day
                // are parsed numbers without leading zeros, e.g. month digits 03 become "3".
                defaultMM = dateValue[1];
                defaultDD = dateValue[2];

                // With FORMAT_YYYYMMDDHHMI an eight-digit default is also accepted; checkDateValue
                // then puts "0" into items 3 and 4, so defaultHH and defaultMI are "0".
                if(format == FORMAT_YYYYMMDDHHMI){

                    defaultHH = dateValue[3];
                    defaultMI = dateValue[4];

                }
            }

            // 年度の初期値より、前後値X年を有効範囲にセット
            defaultYear = Integer.valueOf(dateValue[0]).intValue();

        }

        // The year bounds are defaultYear plus incrementYY and minus decrementYY, which are still
        // 100 here because the setters can only run after construction; a base year of 2000 gives
        // 1900 to 2100.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            // 年度コンポーネントの設定
            spinTextYY = new SpinTextField(0, defaultYear + incrementYY, defaultYear - decrementYY, 1);

            // 月コンポーネントの設定
            spinTextMM = new SpinTextField(0, MONTH_MAX, DATE_MIN, 1);

            // 日コンポーネントの設定
            spinTextDD = new SpinTextField(0, DAY_MAX, DATE_MIN, 1);

            // Values are null here when the default was null; this is how a null default reaches
            // the fields.
            spinTextYY.setTextStringValue(dateValue[0]);
            spinTextMM.setTextStringValue(dateValue[1]);
            spinTextDD.setTextStringValue(dateValue[2]);

            // Gives the three date fields today's date as their own default values, whatever
            // defaultDate was; it must follow the field creation above because it dereferences
            // them.
            setDefaultValue();

        }

        // Indexes 3 and 4 exist on every path that reaches here: checkDateValue returns five items
        // for FORMAT_YYYYMMDDHHMI, and FORMAT_HHMI always ends with the five-item system array.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            // 時コンポーネントの設定
            spinTextHH = new SpinTextField(0, HOUR_MAX, TIME_MIN, 1);

            // 分コンポーネントの設定
            spinTextMI = new SpinTextField(0, MINUTE_MAX, TIME_MIN, 1);

            spinTextHH.setTextStringValue(dateValue[3]);
            spinTextMI.setTextStringValue(dateValue[4]);

        }

        // Label texts come from FrRes under "swing" keyed by the LBL_* names; for FORMAT_HHMI the
        // year, month and day labels are never created.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            // 年ラベルの設定
            labelUnitYear = new JLabel(FrRes.getValue("swing", LBL_YEAR));

            // 月ラベルの設定
            labelUnitMonth = new JLabel(FrRes.getValue("swing", LBL_MONTH));

            // 日ラベルの設定
            labelUnitDay = new JLabel(FrRes.getValue("swing", LBL_DAY));

        }

        // The hour, minute and spacer labels exist only for the two formats with a time part.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            // 時ラベルの設定
            labelUnitHour = new JLabel(FrRes.getValue("swing", LBL_HOUR));

            // 分ラベルの設定
            labelUnitMinute = new JLabel(FrRes.getValue("swing", LBL_MINUTE));

            // ダミーラベルの設定
            labelDummy = new JLabel(" ");

        }

        // レイアウトマネージャ
        gbLayout = new GridBagLayout();

        // レイアウトマネージャ設定
        setLayout(gbLayout);

        // 制約コンテキスト
        gbCon = new GridBagConstraints();

        // フルフィル設定
        gbCon.fill = GridBagConstraints.BOTH;

        // デフォルトの高さを設定
        gbCon.gridheight = 1;

        // One GridBagConstraints object is reused for every component; this works because
        // GridBagLayout.setConstraints stores a clone, so each later change to gridwidth or
        // weightx affects only components added afterwards. weighty 1.0 lets the row take extra
        // height.
        gbCon.weighty = 1.0;

        // Components are placed by relative position in the order added, with weightx equal to
        // gridwidth so spare width is shared in proportion: year 3, label 1, month 2, label 1, day
        // 2, nine columns before the day label.
        if (format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            //----------------------------------------------------------------
            // コンポーネントの配置
            //----------------------------------------------------------------

            //----------------------------------------------------------------
            // 年度コンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 3;

            // 列方向レイアウト重み
            gbCon.weightx = 3.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(spinTextYY, gbCon);

            // レイアウトにコンポーネント追加
            add(spinTextYY);

            //----------------------------------------------------------------
            // 年度ラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 1;

            // 列方向レイアウト重み
            gbCon.weightx = 1.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelUnitYear, gbCon);

            // レイアウトにコンポーネント追加
            add(labelUnitYear);


            //----------------------------------------------------------------
            // 月コンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 2;

            // 列方向レイアウト重み
            gbCon.weightx = 2.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(spinTextMM, gbCon);

            // レイアウトにコンポーネント追加
            add(spinTextMM);


            //----------------------------------------------------------------
            // 月ラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 1;

            // 列方向レイアウト重み
            gbCon.weightx = 1.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelUnitMonth, gbCon);

            // レイアウトにコンポーネント追加
            add(labelUnitMonth);


            //----------------------------------------------------------------
            // 日コンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 2;

            // 列方向レイアウト重み
            gbCon.weightx = 2.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(spinTextDD, gbCon);

            // レイアウトにコンポーネント追加
            add(spinTextDD);

        }

        // For the date-only format the day label is the last component and closes the single
        // ten-column row.
        if (format == FORMAT_YYYYMMDD) {

            //----------------------------------------------------------------
            // 日ラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 1;

            // 列方向レイアウト重み
            gbCon.weightx = 1.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelUnitDay, gbCon);

            // レイアウトにコンポーネント追加
            add(labelUnitDay);

        }

        // Only FORMAT_YYYYMMDDHHMI uses isVertical. With REMAINDER the day label ends row one, so
        // the four-column dummy starts row two and the time fields take columns 4 to 9, putting
        // the hour under the month and the minute under the day. Otherwise all twenty columns
        // (date 10, dummy 4, time 6) share one row, with the dummy as a gap.
        if (format == FORMAT_YYYYMMDDHHMI) {

            //----------------------------------------------------------------
            // 日ラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            if(isVertical){
                // 垂直の場合は右端にくるように設定
                gbCon.gridwidth = GridBagConstraints.REMAINDER;
            } else {
                gbCon.gridwidth = 1;
            }

            // 列方向レイアウト重み
            gbCon.weightx = 1.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelUnitDay, gbCon);

            // レイアウトにコンポーネント追加
            add(labelUnitDay);


            //----------------------------------------------------------------
            // ダミーラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 4;

            // 列方向レイアウト重み
            gbCon.weightx = 4.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelDummy, gbCon);

            // レイアウトにコンポーネント追加
            add(labelDummy);

        }

        // For FORMAT_HHMI these four components are the whole panel, six columns wide: hour 2,
        // label 1, minute 2, label 1.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            //----------------------------------------------------------------
            // 時コンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 2;

            // 列方向レイアウト重み
            gbCon.weightx = 2.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(spinTextHH, gbCon);

            // レイアウトにコンポーネント追加
            add(spinTextHH);


            //----------------------------------------------------------------
            // 時ラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 1;

            // 列方向レイアウト重み
            gbCon.weightx = 1.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelUnitHour, gbCon);

            // レイアウトにコンポーネント追加
            add(labelUnitHour);


            //----------------------------------------------------------------
            // 分コンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 2;

            // 列方向レイアウト重み
            gbCon.weightx = 2.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(spinTextMI, gbCon);

            // レイアウトにコンポーネント追加
            add(spinTextMI);


            //----------------------------------------------------------------
            // 分ラベルコンポーネントの配置
            //----------------------------------------------------------------

            // レイアウト幅設定
            gbCon.gridwidth = 1;

            // 列方向レイアウト重み
            gbCon.weightx = 1.0;

            // コンポーネントのレイアウト制約設定
            gbLayout.setConstraints(labelUnitMinute, gbCon);

            // レイアウトにコンポーネント追加
            add(labelUnitMinute);

        }
    }

    /**
     * 日付フィールドの日付オブジェクトを取得します.
     *
     * @return 日付
     * @exception DateValueException 入力値が日付表現として不適当な値だった場合に発生します
     */
    public String getDateValue() throws DateValueException {

        // 年度文字列
        String txtYY = null;

        // 月文字列
        String txtMM = null;

        // 日文字列
        String txtDD = null;

        // 時文字列
        String txtHH = null;

        // 分文字列
        String txtMI = null;

        // Receives the result: twelve characters for FORMAT_YYYYMMDDHHMI, eight for
        // FORMAT_YYYYMMDD, four for FORMAT_HHMI.
        String dateValue;

        // Only the current format's fields are read; the other txt variables stay null and every
        // later use of them is guarded by the same format test.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            txtYY = spinTextYY.getTextStringValue();
            txtMM = spinTextMM.getTextStringValue();
            txtDD = spinTextDD.getTextStringValue();

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            txtHH = spinTextHH.getTextStringValue();
            txtMI = spinTextMI.getTextStringValue();

        }

        // When every field of the format is empty, the panel counts as unset and returns an empty
        // string instead of throwing.
        if(format == FORMAT_YYYYMMDDHHMI) {

            if(txtYY.equals("") && txtMM.equals("") && txtDD.equals("")
            && txtHH.equals("") && txtMI.equals("")){

                return "";

            }

        } else if(format == FORMAT_YYYYMMDD) {

            if(txtYY.equals("") && txtMM.equals("") && txtDD.equals("")){

                return "";

            }

        } else if(format == FORMAT_HHMI) {

            if(txtHH.equals("") && txtMI.equals("")){

                return "";

            }

        }

        // With only some fields empty, the first empty one in the order year, month, day, hour,
        // minute decides the code (3 to 7), so a missing month reports 4 even if the minute is
        // also empty.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            if(txtYY.equals("")){

                // 年度の値が不正です。
                throw createException(3);
            }
            if(txtMM.equals("")){

                // 月の値が不正です。
                  throw createException(4);
            }
            if(txtDD.equals("")){

                // 日の値が不正です。
                throw createException(5);
            }

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            if(txtHH.equals("")){

                // 時の値が不正です。
                throw createException(6);
            }
            if(txtMI.equals("")){

                // 分の値が不正です。
                throw createException(7);
            }

        }

        //----------------------------------------------------------------
        // 日付有効チェック
        //----------------------------------------------------------------
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            // Range checks run only after the emptiness checks and use the bounds each field was
            // built with; the year bounds follow incrementYY and decrementYY.
            if(!spinTextYY.isValidRange()){
                // 年度の値が不正です。
                throw createException(3);
            }
            if(!spinTextMM.isValidRange()){
                // 月の値が不正です。
                throw createException(4);
            }
            if(!spinTextDD.isValidRange()){
                // 日の値が不正です。
                throw createException(5);
            }

        }

        //----------------------------------------------------------------
        // 時間有効チェック
        //----------------------------------------------------------------
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            if(!spinTextHH.isValidRange()){
                // 時の値が不正です。
                throw createException(6);
            }
            if(!spinTextMI.isValidRange()){
                // 分の値が不正です。
                throw createException(7);
            }

        }

        //----------------------------------------------------------------
        // 日付の整合性チェック
        //----------------------------------------------------------------
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            // The per-field ranges allow day 31 in every month, so whole-date validity is left to
            // DateTimeObject.checkDate, whose failure gives code 1.
            if(!DateTimeObject.checkDate(txtYY, txtMM, txtDD)){

                // 日付が不正です。
                throw createException(1);

            }
        }

        //----------------------------------------------------------------
        // 日付文字列の作成
        //----------------------------------------------------------------
        if(format == FORMAT_YYYYMMDDHHMI){

            // Built from the fields with the datetime pattern, passing DEFAULT_DATE_STRING parsed
            // as 0 as the last value, and then cut to the first twelve characters.
            DateTimeObject dateFormator = new DateTimeObject(
                            FORMATSTRING_DATETIME,
                            Integer.valueOf(txtYY).intValue(),
                            Integer.valueOf(txtMM).intValue(),
                            Integer.valueOf(txtDD).intValue(),
                            Integer.valueOf(txtHH).intValue(),
                            Integer.valueOf(txtMI).intValue(),
                            Integer.valueOf(DEFAULT_DATE_STRING).intValue()
            );

            dateValue = dateFormator.getDateString().substring(0,LENGTH_YYYYMMDDHHMI);


        } else {

            if(format == FORMAT_YYYYMMDD){

                // The date-only value reuses the datetime pattern with hour and minute 0 and keeps
                // only the first eight characters, so the time never reaches the result.
                DateTimeObject dateFormator = new DateTimeObject(
                                FORMATSTRING_DATETIME,
                                Integer.valueOf(txtYY).intValue(),
                                Integer.valueOf(txtMM).intValue(),
                                Integer.valueOf(txtDD).intValue(),
                                Integer.valueOf("0").intValue(),
                                Integer.valueOf("0").intValue(),
                                Integer.valueOf(DEFAULT_DATE_STRING).intValue()
                );

                dateValue = dateFormator.getDateString().substring(0,LENGTH_YYYYMMDD);

            } else {

                // A time alone still needs a full date for DateTimeObject, so today's year, month
                // and day are used, and characters 8 to 11 after the yyyyMMdd part are returned; a
                // formatted text ending in 0907 yields "0907".
                String[] systemTime = getSystemDate();

                DateTimeObject dateFormator = new DateTimeObject(
                                FORMATSTRING_DATETIME,
                                Integer.valueOf(systemTime[0]).intValue(),
                                Integer.valueOf(systemTime[1]).intValue(),
                                Integer.valueOf(systemTime[2]).intValue(),
                                Integer.valueOf(txtHH).intValue(),
                                Integer.valueOf(txtMI).intValue(),
                                Integer.valueOf(DEFAULT_DATE_STRING).intValue()
                );

                dateValue = dateFormator.getDateString().substring(LENGTH_YYYYMMDD,LENGTH_YYYYMMDDHHMI);

            }
        }

        return dateValue;
    }

    /**
     * 日付フィールドに日付文字列を設定します.
     * <p>
     * 引数とする日付文字列は、yyyyMMdd|yyyyMMddHHmm|HHmmのフォーマットでないとエラーとなります。
     * </p>
     *
     * @param dateValue 日付文字列
     * @exception DateValueException 入力値が日付表現として不適当な値だった場合に発生します
     */
    public void setDateValue(String dateValue) throws DateValueException {

        String[] date;

        // The catch only rethrows, so checkDateValue's codes (1, 2, 6 or 7) reach the caller
        // unchanged, and no field is written when it fails.
        try {

            // デフォルト日付文字列のフォーマットチェック、また日付を配列にセット
            date = checkDateValue(dateValue);

        } catch(DateValueException dvex) {

            // 例外処理
            throw dvex;

        }

        // An eight-digit value is accepted for FORMAT_YYYYMMDDHHMI and sets hour and minute to
        // "0"; a twelve-digit value is refused for FORMAT_YYYYMMDD with code 2.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            spinTextYY.setTextStringValue(date[0]);
            spinTextMM.setTextStringValue(date[1]);
            spinTextDD.setTextStringValue(date[2]);

        }

        if(format == FORMAT_YYYYMMDDHHMI) {

            spinTextHH.setTextStringValue(date[3]);
            spinTextMI.setTextStringValue(date[4]);


        } else if(format == FORMAT_HHMI) {

            // For FORMAT_HHMI checkDateValue returns only [hour, minute], hence indexes 0 and 1
            // instead of 3 and 4.
            spinTextHH.setTextStringValue(date[0]);
            spinTextMI.setTextStringValue(date[1]);

        }

    }

    /**
     * 日付フィールドのデフォルト日付オブジェクトを設定します.
     *
     */
    public void setDefaultDateValue() {

        String[] date;

        // The stored default is compared by reference as in the constructor, and the clock is read
        // again, so the restored system date or time is the current one, not the one from
        // construction. For FORMAT_YYYYMMDD a remapped default such as DEFAULT_SYSTEM_YYYYMMDD_END
        // still matches, because the field kept the original constant.
        if(defaultDate == DEFAULT_SYSTEM_YYYYMMDD || defaultDate == DEFAULT_SYSTEM_YYYYMMDDHHMI ||
        defaultDate == DEFAULT_SYSTEM_YYYYMMDD_BEGINNING || defaultDate == DEFAULT_SYSTEM_YYYYMMDD_END ||
        defaultDate == DEFAULT_SYSTEM_HHMI ) {

            date = getSystemDate();

        } else {

            // Five slots are needed because indexes 3 and 4 are written below for every format,
            // including FORMAT_YYYYMMDD.
            date = new String[5];

            if(format == FORMAT_HHMI){

                // getSystemDate returns five items for FORMAT_HHMI, so the writes to indexes 3 and
                // 4 below stay in bounds.
                date = getSystemDate();

            } else {

                // With a null default these saved parts are null, so the fields are cleared again
                // just as at construction.
                date[0] = defaultYY;
                date[1] = defaultMM;
                date[2] = defaultDD;

            }

            // defaultHH and defaultMI are null for a null default, which clears the time fields
            // too; for FORMAT_HHMI they overwrite the "0" time items from getSystemDate.
            date[3] = defaultHH;
            date[4] = defaultMI;

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            spinTextYY.setTextStringValue(date[0]);
            spinTextMM.setTextStringValue(date[1]);
            spinTextDD.setTextStringValue(date[2]);

            // The date fields' own default values are refreshed to today each time, as in the
            // constructor.
            setDefaultValue();

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            spinTextHH.setTextStringValue(date[3]);
            spinTextMI.setTextStringValue(date[4]);


        }
    }

    /**
     * 日付フィールドをクリア状態にします.
     *
     */
    public void clearDateValue(){

        // Clearing leaves defaultYear and the year range unchanged.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            spinTextYY.clearTextValue();
            spinTextMM.clearTextValue();
            spinTextDD.clearTextValue();

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            spinTextHH.clearTextValue();
            spinTextMI.clearTextValue();

        }

    }

    /**
     * 日付フィールドの使用可能状態を設定します.
     *
     * @param isEnable trueの場合、使用可(enabled)能な状態にします。
     */
    public void setDatePanelEnabled(boolean isEnable) {

        // Enabled state is set on the spin fields only; the unit labels keep theirs.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            spinTextYY.setEnabled(isEnable);
            spinTextMM.setEnabled(isEnable);
            spinTextDD.setEnabled(isEnable);

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            spinTextHH.setEnabled(isEnable);
            spinTextMI.setEnabled(isEnable);

        }

    }

    /**
     * 日付フィールドの使用可能状態を設定します.
     *
     * @param isEnable trueの場合、使用可(enabled)能な状態にします。
     */
    public void setDatePanelDateEnabled(boolean isEnable) {

        // Changes only the date fields and does nothing for FORMAT_HHMI; disabling the year field
        // here makes requestFocus go to the hour field in FORMAT_YYYYMMDDHHMI.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            spinTextYY.setEnabled(isEnable);
            spinTextMM.setEnabled(isEnable);
            spinTextDD.setEnabled(isEnable);
        }
    }


    /**
     * 時刻フィールドの使用可能状態を設定します.
     *
     * @param isEnable trueの場合、使用可(enabled)能な状態にします。
     */
    public void setDatePanelTimeEnabled(boolean isEnable) {

        // The time-only counterpart, with no effect for FORMAT_YYYYMMDD.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            spinTextHH.setEnabled(isEnable);
            spinTextMI.setEnabled(isEnable);

        }
    }


    /**
     * 日付フィールドの編集可能状態を設定します.
     *
     * @param isEditable trueの場合、編集可能な状態とします。
     */
    public void setDatePanelEditable(boolean isEditable) {

        // Like the enable methods, this covers every spin field of the format and no label.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD){

            spinTextYY.setEditable(isEditable);
            spinTextMM.setEditable(isEditable);
            spinTextDD.setEditable(isEditable);

        }

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            spinTextHH.setEditable(isEditable);
            spinTextMI.setEditable(isEditable);

        }

    }


    /**
     * 年度フィールドまたは時フィールドにフォーカスを設定します.
     *
     */
    @Override
    public void requestFocus() {

        // Focus goes to the first field that exists: year for the date formats, hour for
        // FORMAT_HHMI. For FORMAT_YYYYMMDDHHMI a disabled year field sends it to the hour field.
        // The panel itself never requests focus.
        if(format == FORMAT_YYYYMMDD) {

            // 年度フィールドにカーソルを設定します。
            spinTextYY.requestFocus();

        } else if(format == FORMAT_YYYYMMDDHHMI) {

            if(spinTextYY.isEnabled()) {

                // 年度フィールドにカーソルを設定します。
                spinTextYY.requestFocus();

            } else {

                // 時フィールドにカーソルを設定します。
                spinTextHH.requestFocus();

            }

        } else {

            // 時フィールドにカーソルを設定します。
            spinTextHH.requestFocus();

        }

    }


    /**
     * 年度を設定します.
     *
     * @param incrementYY 最大年度に加算した値．
     */
    public void setIncrementYY(int incrementYY) {

        // defaultYear is fixed at construction and setDateValue does not move it, so the range
        // stays centred on the initial year; with base year 2000 and decrementYY still 100,
        // setIncrementYY(5) gives 1900 to 2005.
        this.incrementYY = incrementYY;

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            // setRangeValue takes the lower bound first, the reverse of the order used in the
            // SpinTextField constructor. For FORMAT_HHMI the value is only stored, since no year
            // field exists.
            spinTextYY.setRangeValue(defaultYear - decrementYY, defaultYear + incrementYY);

        }

    }


    /**
     * 年度を設定します.
     *
     * @param decrementYY 基本年度より減算する値．
     */
    public void setDecrementYY(int decrementYY) {

        // Mirrors setIncrementYY: with base year 2000 and the default increment,
        // setDecrementYY(10) gives 1990 to 2100.
        this.decrementYY = decrementYY;

        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_YYYYMMDD) {

            spinTextYY.setRangeValue(defaultYear - decrementYY, defaultYear + incrementYY);

        }

    }


    /**
     * 指定したエラーコードのDateValueExceptionを作成して返します.
     *
     * @param errorCode エラーコード
     * @return 作成したDateValueException
     */
    private DateValueException createException(int errorCode) {

        // Codes used in this class: 1 invalid date or non-numeric text, 2 wrong length, 3 year, 4
        // month, 5 day, 6 hour, 7 minute, and 99 for an unknown format passed to the constructor.
        return new DateValueException(errorCode);

    }

    /**
     * 指定したDate文字列のチェックをします．
     *
     * @param dateValue yyyyMMdd|yyyyMMddHHMI|HHMI
     * @return 配列返却[yyyy,Month,daily] and [yyyy,Month,daily,hour,minute] and [hour,minute]
     *
     * @exception DateValueException 日付文字列が不正な場合
     */
    private String[] checkDateValue(String dateValue) throws DateValueException {

        // 桁数をチェック
        if(!((format != FORMAT_HHMI && dateValue.length() == LENGTH_YYYYMMDD)
                        || (format == FORMAT_YYYYMMDDHHMI && dateValue.length() == LENGTH_YYYYMMDDHHMI)
                        || (format == FORMAT_HHMI && dateValue.length() == LENGTH_HHMI))){

            // 桁数が不正です。
            throw createException(2);

        }

        // 数値文字列かどうか
        if(!StringObject.isNumber(dateValue)){

            // 日付が不正です。
            throw createException(1);

        }

        // 時分情報を返す場合
        if(format == FORMAT_HHMI) {

            // The length has already matched the format (8 digits for either date format, 12 only
            // for FORMAT_YYYYMMDDHHMI, 4 only for FORMAT_HHMI). Hours come from digits 0-1 and
            // minutes from 2-3; values are range-checked and returned without leading zeros, so
            // "0905" becomes ["9","5"], an hour of 24 gives code 6 and a minute of 60 gives code
            // 7.
            String[] date = new String[2];

            // 時の判定
            int hourNum = Integer.valueOf(dateValue.substring(0,2)).intValue();
            int minuteNum = Integer.valueOf(dateValue.substring(2,4)).intValue();

            if(hourNum < TIME_MIN || hourNum > HOUR_MAX) {

                // 時の値が不正です。
                throw createException(6);
            }
            if(minuteNum < TIME_MIN || minuteNum > MINUTE_MAX) {

                // 分の値が不正です。
                throw createException(7);
            }

            date[0] = String.valueOf(hourNum);
            date[1] = String.valueOf(minuteNum);

            return date;

        }

        // Offset of the next two-digit item after the four-digit year; it advances by 2 each pass,
        // so items 1 to 4 read characters 4-5, 6-7, 8-9 and 10-11.
        int stringCnt = 4;

        // The format constants double as item counts: FORMAT_YYYYMMDD is 3 (year, month, day) and
        // FORMAT_YYYYMMDDHHMI is 5, so their values size this array.
        int itemCnt = format;

        String[] date = new String[itemCnt];

        // 年度を設定
        date[0] = dateValue.substring(0,4);


        for(int i=1; i<itemCnt; i++){

            int dateNum;

            if(i < 3) {

                dateNum = Integer.valueOf(dateValue.substring(stringCnt,stringCnt+2)).intValue();
                date[i] = String.valueOf(dateNum);

            } else {

                    // Hour and minute are parsed only from a twelve-digit string; digits ending in
                    // 0930 give "9" and "30", while an eight-digit string in FORMAT_YYYYMMDDHHMI
                    // gets "0" for both.
                    if(dateValue.length() == LENGTH_YYYYMMDDHHMI) {

                        dateNum = Integer.valueOf(dateValue.substring(stringCnt,stringCnt+2)).intValue();
                        date[i] = String.valueOf(dateNum);

                    } else {

                        date[i] = DEFAULT_DATE_STRING;

                    }

            }

            stringCnt+=2;

        }

        // 日付整合性チェック
        if(!DateTimeObject.checkDate(date[0],date[1],date[2])) {

            // 日付が不正です。
            throw createException(1);
        }

        // Only parsed times are range-checked; the "0" fill-ins need no check. The calendar check
        // runs first, so a bad date reports code 1 even when the time is also out of range.
        if(dateValue.length() == LENGTH_YYYYMMDDHHMI) {

            int hourNum = Integer.valueOf(date[3]).intValue();
            int minuteNum = Integer.valueOf(date[4]).intValue();

            if(hourNum < TIME_MIN || hourNum > HOUR_MAX) {

                // 時の値が不正です。
                throw createException(6);
            }
            if(minuteNum < TIME_MIN || minuteNum > MINUTE_MAX) {

                // 分の値が不正です。
                throw createException(7);
            }
        }

        return date;

    }

    /**
     * システム日付を取得します．
     *
     * @return 配列返却[yyyy][Month][daily] and [yyyy][Month][daily][hour][minute]
     *
     */
    private String[] getSystemDate(){

        DateTimeObject dateFormator;

        // The datetime pattern is used whenever a time is needed, including FORMAT_HHMI, so the
        // text is long enough for characters 8 to 11; FORMAT_YYYYMMDD uses the date pattern and
        // its loop stops at the day.
        if(format == FORMAT_YYYYMMDDHHMI || format == FORMAT_HHMI) {

            dateFormator = new DateTimeObject(FORMATSTRING_DATETIME);

        } else {

            dateFormator = new DateTimeObject(FORMATSTRING_DATE);

        }

        String dateValue = dateFormator.getDateString();

        int stringCnt = 4;

        // HHmmの場合も年月日時分の5項目を返す
        int itemCnt = (format == FORMAT_HHMI) ? 5 : format;

        // itemCnt is 5 for FORMAT_HHMI, so callers always get the date ahead of the time; for the
        // date formats it is the format value, 3 or 5.
        String[] date = new String[itemCnt];

        // 年度を設定
        date[0] = dateValue.substring(0,4);

        for(int i=1; i<itemCnt; i++){

            int dateNum;

            if(i < 3) {

                // Values are returned without leading zeros, e.g. "07" becomes "7", matching what
                // checkDateValue produces.
                dateNum = Integer.valueOf(dateValue.substring(stringCnt,stringCnt+2)).intValue();
                date[i] = String.valueOf(dateNum);

            } else {

                // Time items follow the stored default: the two SYSTEM constants that include a
                // time take the current hour and minute, BEGINNING gives "0" and "0", END gives
                // "23" and "59", and anything else (SYSTEM_YYYYMMDD, null or a digit string) gives
                // "0". So SYSTEM_YYYYMMDD_END in FORMAT_YYYYMMDDHHMI fills today with 23 and 59.
                if(defaultDate == DEFAULT_SYSTEM_YYYYMMDDHHMI || defaultDate == DEFAULT_SYSTEM_HHMI) {

                    dateNum = Integer.valueOf(dateValue.substring(stringCnt,stringCnt+2)).intValue();
                    date[i] = String.valueOf(dateNum);

                } else if(defaultDate == DEFAULT_SYSTEM_YYYYMMDD_BEGINNING){

                    date[i] = String.valueOf(TIME_MIN);

                } else if(defaultDate == DEFAULT_SYSTEM_YYYYMMDD_END){

                    if(i == 3) {

                        date[i] = String.valueOf(HOUR_MAX);

                    } else {

                        date[i] = String.valueOf(MINUTE_MAX);

                    }

                } else {

                    date[i] = DEFAULT_DATE_STRING;

                }


            }

            stringCnt+=2;

        }

        return date;

    }

    /**
     * システム日付を年月日フィールドのデフォルト値に設定します．
     *
     */
    private void setDefaultValue() {

        // Called only from date-format branches, because the three date fields are null for
        // FORMAT_HHMI. It reads year, month and day from characters 0-3, 4-5 and 6-7 of the
        // yyyyMMdd text and parses each to int before passing it to the field.
        DateTimeObject dateFormator;
        dateFormator = new DateTimeObject(FORMATSTRING_DATE);
        String dateValue = dateFormator.getDateString();

        int dateNum;
        dateNum = Integer.parseInt(dateValue.substring(0,4));
        spinTextYY.setDefaultValue(dateNum);
        dateNum = Integer.parseInt(dateValue.substring(4,6));
        spinTextMM.setDefaultValue(dateNum);
        dateNum = Integer.parseInt(dateValue.substring(6,8));
        spinTextDD.setDefaultValue(dateNum);
    }

}
