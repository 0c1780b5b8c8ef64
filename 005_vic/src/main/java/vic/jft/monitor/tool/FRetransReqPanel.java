/*
 * Builds the search-condition panel for the file retransmission request list and turns its entries
 * into an FMonitorRetransRequestInfo. The constructor calls make to create and lay out the
 * components, then clearInformation to fill in starting values. getInformation reads the ID
 * fields, the From/To start dates, the file type combo and the row limit. It rejects bad or
 * reversed dates with an OutOfRangeException whose message is a resource string. requestFocusArea
 * matches that same kind of string back to a field.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.info.FMonitorRetransRequestInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.GridBagPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;

/**
 * ファイル再転送要求一覧条件指定パネル。
 *
 */
public class FRetransReqPanel
    extends FAbstractInfoPanel
{

    /**
     * グリッドバッグにパネルをセットするための比率。
     */
    private static final int ITEM_PERCENTAGE [] = { 1, 4 };

    /**
     * 業務ＩＤテキストフィールド。
     */
    private LimitedTextField gmIdTf;

    /**
     * 運用ＩＤのテキストフィールド。
     */
    private LimitedTextField unyoIdTf;

    /**
     * 端末IDのテキストフィールド。
     */
    private LimitedTextField termIdTf;

    /**
     * 開始日( From )指定欄。
     */
    private SpinDatePanel strYmdhmsFromPanel;

    /**
     * 開始日( To )指定欄。
     */
    private SpinDatePanel strYmdhmsToPanel;

    /**
     * ファイル区分コンボ。
     */
    private JComboBox flKbnCombo;

    /**
     * 抽出件数指定スピン。
     */
    private SpinTextField spnDspCnt;

    /**
     * DMY空白文字列。
     */
    private static final String DMYSTR_SPACE = " ";

    /**
     * 抽出件数のデフォルト値。
     */
    private static final int DEFAULT_DSPCNT = 100;

    /**
     * 日付区分 秒最小値。
     */
    private static final String SECOND_MIN = "00";

    /**
     * 日付区分 秒最大値。
     */
    private static final String SECOND_MAX = "59";

    /**
     * Items built from the "db.info.FdiFileMngInfo" resources and used as the combo model;
     * clearInformation selects index 0, so this list must not be empty.
     */
    private FdiInfoItem flKbnItemList[];

    /**
     * コンストラクタ。
     */
    public FRetransReqPanel()
    {
        // Order matters: clearInformation dereferences the fields that make creates.
        make ();
        clearInformation ();
    }

    /**
     * 情報を設定します。<br>
     * <BR>
     * 条件指定パネルにて対応しませんので、 動作は未定義です。<br>
     * <BR>
     * @param o セットする情報<br>
     */
    @Override
    public void setInformation( final Object o )
    {
    }

    /**
     * 情報を取得します。<br>
     * <BR>
     * <BR>
     * @return 取得した情報<br>
     * @exception OutOfRangeException 値が無正常の場合。<br>
     */
    @Override
    public Object getInformation ()
        throws OutOfRangeException
    {
        // -1 means the date was left empty; the order check at 191 is skipped unless both dates
        // were given.
        long dateNumFrom = -1;
        long dateNumTo = -1;

        FMonitorRetransRequestInfo monitorFileReqestInfo = new FMonitorRetransRequestInfo ();
        FrRes fr = FrRes.get( "monitor.LocalStrings" );

        try
        {
            // The three ID setters run between onCheck and offCheck, and the same pairing wraps
            // the combo and limit setters below; the catch at 208 calls offCheck so a throwing
            // setter does not leave it on.
            monitorFileReqestInfo.onCheck ();

            monitorFileReqestInfo.setGmId (
                FSystemUtil.convNull( gmIdTf.getText() ) );
            monitorFileReqestInfo.setUnyoId (
                FSystemUtil.convNull( unyoIdTf.getText() ) );
            monitorFileReqestInfo.setTermId (
                FSystemUtil.convNull( termIdTf.getText() ) );

            monitorFileReqestInfo.offCheck ();


            // 開始日時(from)
            String dateValue;
            try
            {
                dateValue = strYmdhmsFromPanel.getDateValue ();
            }
            catch ( DateValueException e )
            {
                // The message is the "START_FROM_MSG" resource text, the same string
                // requestFocusArea matches to focus the From panel.
                throw new OutOfRangeException( fr.getValue( "START_FROM_MSG" ) );
            }

            // 比較のため秒を設定
            if ( dateValue.length() != 0 )
            {
                // A minute-precision value V becomes V00 here and V59 for To, so a From and To in
                // the same minute still compare as From less than or equal to To.
                dateValue = dateValue + SECOND_MIN;
                dateNumFrom = Long.parseLong( dateValue );
            }

            // When no date was entered the empty string is passed through convNull unchanged in
            // length, and dateNumFrom stays -1.
            monitorFileReqestInfo.setFromStartDate (
                FSystemUtil.convNull( dateValue ) );


            // 開始日時(to)
            try
            {
                dateValue = strYmdhmsToPanel.getDateValue();
            }
            catch ( DateValueException e )
            {
                throw new OutOfRangeException( fr.getValue( "START_TO_MSG" ) );
            }

            if ( dateValue.length() != 0 )
            {
                // Appending "59" makes the To bound cover the whole final minute.
                dateValue = dateValue + SECOND_MAX;
                dateNumTo = Long.parseLong( dateValue );
            }

            monitorFileReqestInfo.setToStartDate (
                FSystemUtil.convNull( dateValue ) );


            // 大小チェック
            if ( dateNumFrom != -1 && dateNumTo != -1 && dateNumFrom > dateNumTo )
            {
                // "LBL_STRCOMDA" is matched in requestFocusArea to focus the From panel.
                throw new OutOfRangeException( fr.getValue( "LBL_STRCOMDA" ) );
            }


            // ＦＤＫＥＹ部のチェック
            monitorFileReqestInfo.onCheck ();
            // Stores the value of the selected combo item, not its display text or index.
            monitorFileReqestInfo.setFlKbn (
                FSystemUtil.convNull(
                    FCB.getSelectedCBValue( flKbnCombo ) ) );
            monitorFileReqestInfo.setLimit (
                FSystemUtil.convNull( spnDspCnt.getTextStringValue() ) );
            monitorFileReqestInfo.offCheck ();
        }
        catch ( OutOfRangeException e )
        {
            // Turns checking off before rethrowing so the info object is not left in checking
            // state; the caller gets the exception with its resource message.
            monitorFileReqestInfo.offCheck ();
            throw e;
        }

        return monitorFileReqestInfo;
    }

    /**
     * 指定したエリアに、フォーカスを設定します。<br>
     */
    void requestFocusArea( final String area )
    {
        // Compares area with the same resource strings used for the labels in make and for the
        // exception messages in getInformation; a string that matches none, including the file
        // type label, focuses nothing.
        FrRes frFILE = FrRes.get( "db.FdJFTFileMngTable" );
        FrRes fr = FrRes.get( "monitor.LocalStrings" );

        if ( area.equals( frFILE.getValue( "GMID" ) ) )
        {
            gmIdTf.requestFocus();
        }
        else if ( area.equals( frFILE.getValue( "UNYOID" ) ) )
        {
            unyoIdTf.requestFocus();
        }
        else if ( area.equals( frFILE.getValue( "TERMID" ) ) )
        {
            termIdTf.requestFocus();
        }
        else if ( area.equals( fr.getValue( "START_FROM_MSG" ) ) ||
                  area.equals( fr.getValue( "LBL_STRCOMDA" ) ) )
        {
            strYmdhmsFromPanel.requestFocus();
        }
        else if ( area.equals( fr.getValue( "START_TO_MSG" ) ) )
        {
            strYmdhmsToPanel.requestFocus();
        }
        else if ( area.equals( fr.getValue( "LBL_MAXDCNT" ) ) )
        {
            spnDspCnt.requestFocus();
        }
    }

    /**
     * 情報を初期化します。
     */
    @Override
    public void clearInformation()
    {
        // Passing null empties each text field.
        gmIdTf.setText( null );
        unyoIdTf.setText( null );
        termIdTf.setText( null );

        // Throws if the combo has no items, so flKbnItemList must hold at least one entry.
        flKbnCombo.setSelectedIndex( 0 );

        strYmdhmsFromPanel.setDefaultDateValue();
        strYmdhmsToPanel.setDefaultDateValue();
        // Resets the limit to DEFAULT_DSPCNT (100).
        spnDspCnt.setTextValue( DEFAULT_DSPCNT );
    }

    // ------------------------------------
    // Private
    // ------------------------------------

    /**
     * パネルを作成します。<br>
     * <BR>
     */
    private void make()
    {
        // パネルを設定
        setLayout( new BorderLayout() );

        GridBagPanel layoutPanel = new GridBagPanel();

        // FDKEY部
        gmIdTf = new LimitedTextField( 12, 12, LimitedTextField.ENGLISH_NUMBER );
        termIdTf = new LimitedTextField( 12, 12, LimitedTextField.ENGLISH_NUMBER );
        // Only the terminal ID field gets the extra "*_-" check element; the other two ID fields
        // keep the plain ENGLISH_NUMBER setting.
        termIdTf.addCheckElement( "*_-" );
        unyoIdTf = new LimitedTextField( 12, 12, LimitedTextField.ENGLISH_NUMBER );

        // 開始日指定欄の生成（例外時はエラーコードを出力する）
        try
        {
            strYmdhmsFromPanel =
                new SpinDatePanel( 5, 
                                   "SYSTEM_YYYYMMDD_BEGINNING" );
            strYmdhmsToPanel =
                new SpinDatePanel( 5, 
                                   "SYSTEM_YYYYMMDD_END" );
        }
        catch ( DateValueException e )
        {
            // A failure is only written to standard output with its error code, and building
            // continues.
            System.out.println( "* FFileReqPanel SpinDatePanel constructor Exception errorCode : " + e.getErrorCode() + " *" );
        }

        FrRes frFILE = FrRes.get( "db.FdJFTFileMngTable" );
        FrRes frIF = FrRes.get( "db.info.FdiFileMngInfo" );

        // The combo items come from the FLKBN entry of the file management info resources.
        flKbnItemList = FCB.makeItemList( frIF, FMonitorRetransRequestInfo.FLKBN );
        flKbnCombo = new JComboBox( flKbnItemList );

        // The 10000 here matches the "(MAX 10000)" text added to the label at 349.
        spnDspCnt = new SpinTextField( 100, 10000, 1 );

        // Both grids have seven rows and are filled in step: the nth label in leftPanel describes
        // the nth component in rightPanel, so adding or moving a row needs the same change in
        // both.
        JPanel leftPanel = new JPanel( new GridLayout ( 7, 1, 10, 10 ) );
        JPanel rightPanel = new JPanel( new GridLayout ( 7, 1, 10, 10 ) );

        FrRes fr = FrRes.get( "monitor.LocalStrings" );

        leftPanel.add( new JLabel( frFILE.getValue( "GMID" ) ) );
        leftPanel.add( new JLabel( frFILE.getValue( "TERMID" ) ) );
        leftPanel.add( new JLabel( frFILE.getValue( "UNYOID" ) ) );
        leftPanel.add( new JLabel( fr.getValue( "LBL_STRCOMDA" ) ) );
        // Blank label that fills the left cell beside the To date row, keeping the later labels
        // aligned with their inputs.
        leftPanel.add( new JLabel( DMYSTR_SPACE ) );
        leftPanel.add( new JLabel( frFILE.getValue( "FLKBN" ) ) );
        leftPanel.add( new JLabel( fr.getValue( "LBL_MAXDCNT" ) ) );

        rightPanel.add( new ObjectLabelPanel( "",gmIdTf ) );
        rightPanel.add( new ObjectLabelPanel( "",termIdTf ) );
        rightPanel.add( new ObjectLabelPanel( "", unyoIdTf ) );


        // The inner BorderLayout puts the prefix label, date panel and suffix label side by side;
        // placing that group WEST in the outer panel keeps its preferred width instead of
        // stretching it across the row.
        JPanel fromOutPanel = new JPanel( new BorderLayout());
        JPanel fromInPanel = new JPanel( new BorderLayout() );
        fromInPanel.add( new JLabel( fr.getValue( "LBL_FROM_L" ) ), BorderLayout.WEST );
        fromInPanel.add( strYmdhmsFromPanel );
        fromInPanel.add( new JLabel( fr.getValue( "LBL_FROM_R" ) ), BorderLayout.EAST );
        fromOutPanel.add( fromInPanel, BorderLayout.WEST );

        rightPanel.add( fromOutPanel );


        JPanel toOutPanel = new JPanel( new BorderLayout() );
        JPanel toInPanel = new JPanel( new BorderLayout() );
        toInPanel.add( new JLabel( fr.getValue( "LBL_TO_L" ) ), BorderLayout.WEST );
        toInPanel.add( strYmdhmsToPanel );
        toInPanel.add( new JLabel( fr.getValue( "LBL_TO_R" ) ), BorderLayout.EAST );
        toOutPanel.add( toInPanel, BorderLayout.WEST );

        rightPanel.add( toOutPanel );

        rightPanel.add( new ObjectLabelPanel( "",flKbnCombo ) );
        rightPanel.add( new ObjectLabelPanel(
            "", spnDspCnt, fr.getValue( "LBL_RECCNT" ) + " (MAX 10000)" ) );

        layoutPanel.setComponents( ITEM_PERCENTAGE, true,
                                   new Object [] { leftPanel, rightPanel } );

        ObjectBorderPanel borderPanel  =
            new ObjectBorderPanel( "", layoutPanel );

        add( borderPanel, BorderLayout.CENTER );

    }
}
