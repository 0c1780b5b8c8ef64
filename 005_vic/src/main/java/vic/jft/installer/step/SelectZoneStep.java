/*
 * Lets the installer user pick one zone from those listed in the env.properties object that an
 * earlier step stored in the install properties under "EnvFile". initialize loads the zone map
 * into two parallel arrays, zone numbers and zone IDs, in the map's key order. The Swing combo box
 * and the console list both show the IDs, and getInformation returns the zone number at the chosen
 * index. The combo box is filled only by setInformation after getPanel has created it, so the
 * panel must be built first for the GUI list to show entries.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.util.LogFileOut;

/**
 * <p>
 * タイトル : 製品インストーラー<br>
 * 説明     : ゾーン選択に関するクラス<br>
 * @see vic.jft.installer.step.InstallStep Class
 */

public class SelectZoneStep extends InstallStep {

    /**
     * Serves both as the console column width in bytes for zone IDs and as horizontal pixel
     * padding in the GUI grid.
     */
    private static final int CONSOLE_SPACE = 20;

    private JComboBox comboDomain;

    /**
     * Parallel arrays: zoneIDs[i] is the value the map holds for key zoneNO[i], so one index
     * selects both the shown ID and the returned number.
     */
    private String[] zoneIDs = null;
    private Object[] zoneNO = null;

    /**
     * Holds an array index into zoneNO and zoneIDs, not a zone number itself; 0 means the first
     * listed zone.
     */
    private  int selZoneNo  = 0;         // 選択されたゾーンNO。

    private TreeMap map = null;

    private EnvPropertiesFile env = null;

    /*******************************************************************/
    /**
     * SelectZoneStep は、インストールプロパティ を読み込み、
     * 親のコンストラクタを呼びプロパティの設定を行う.<br>
     *
     * @param ipro インストールプロパティ
     * @throws SecurityException, IOException
     */
    public SelectZoneStep(InstallProperties ipro, JftPropertiesFile jpf)
      throws SecurityException, IOException {
        super(ipro, jpf);
    }

    /*******************************************************************/
    /**
     * このステップ固有のデータの初期化と、可能ならデータのロードを行う。<br>
     * ステップごとに何度も初期化の可能性がある。
     * @exception StepException
     */
    public void initialize() throws StepException {
        LogFileOut.println("initialize", this);

        LogFileOut.println("Zone list get!", this);
        // Depends on an earlier step having put the env.properties object into the install
        // properties; the cast throws ClassCastException if another type is stored there.
        env = (EnvPropertiesFile)ipro.get("EnvFile");

        // env.propertiesファイルからゾーンIDを取得
        map = env.getZoneIdMap();

        if (map != null) {
            // Keys come out in the TreeMap's sort order, which fixes the numbering shown in both
            // the console and the combo box.
            zoneNO = map.keySet().toArray();
            zoneIDs = new String[zoneNO.length];

            for (int i = 0; i < zoneNO.length; i++) {
                zoneIDs[i] = (String)map.get(zoneNO[i]);
            }

            for (int i = 0; i < map.size(); i++) {
                LogFileOut.println("id[" + i + "]= " + (String)zoneNO[i] + " / name= " + zoneIDs[i], this);
            }
        }

        // 初期化
        selZoneNo = 0;
    }

    /*******************************************************************/
    /**
     * Console用説明文を返す。<br>
     * @return この画面の設定内容に関する、ユーザーの選択に対する案内
     */
    public String getExplanation() {
        return FrRes.getValue("installer.LocalStrings", "RTN_SELECTZONE" );
    }

    /*******************************************************************/
    /**
     * 画面を返す<br>
     * @return 画面オブジェクト
     */
    public JPanel getPanel() {

        JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SELECTZONE_SELECT" ));
        JLabel label = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SELECTZONE_ZONEID" ));
        // Each call replaces any earlier combo box with a new, empty one, which setInformation
        // fills.
        comboDomain = new JComboBox();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.ipadx = CONSOLE_SPACE;
        c.insets = new Insets(0, 0, 10, 10);

        JPanel comp = new JPanel(false);
        comp.setLayout(gridbag);

        c.weightx = 1.0;
        c.weighty = 0.0;

        // Label anchored right in column 0 and combo box anchored left in column 1, so both sit
        // against the shared column boundary.
        c.anchor = GridBagConstraints.EAST;
        arrangeComp(label, 0, 0, 1, 1, comp, gridbag, c);

        c.anchor = GridBagConstraints.WEST;
        arrangeComp(comboDomain, 1, 0, 1, 1, comp, gridbag, c);

        JPanel panel = new JPanel(new BorderLayout(0, CONSOLE_SPACE));
        panel.add(title, BorderLayout.NORTH);
        panel.add(comp, BorderLayout.CENTER);

        return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
    }

    /*******************************************************************/
    /**
     * Console用設定画面の文字列を返す<br>
     * Consoleでの表示のみ対応<br>
     * @return 表示する文字列
     */
    public String getString() {
        return createOutStr();
    }

    /*******************************************************************/
    /**
     * Consoleモードの設定画面テキスト表示用<br>
     * @return 表示する文字列
     */
    private String createOutStr() {
        StringBuffer str = new StringBuffer("************************************************************\n");

        for (int i = 0; i < zoneIDs.length; i++) {

            // インデックスナンバーの表示
            if (i < 9) {
                // Numbers 1 to 9 get two leading spaces and 10 upward get one, so the colons line
                // up for lists of fewer than 100 entries.
                str.append("  " + (i + 1) + " : " + zoneIDs[i]);
            }
            else {
                str.append(" " + (i + 1) + " : " + zoneIDs[i]);
            }

            // 揃えるためのスペース
            byte[] sub = zoneIDs[i].getBytes();

            // Padding counts bytes in the platform default charset, so a multibyte character takes
            // more than one unit. The loop starts at 1, so it adds CONSOLE_SPACE - length - 1
            // spaces: a 6-byte ID gets 13, and an ID of 20 bytes or more gets none.
            if (CONSOLE_SPACE > sub.length) {
                for (int j = 1; j < (CONSOLE_SPACE - sub.length); j++) {
                    str.append(" ");
                }
            }

            // 選択を示す＊の表示
            if (i == selZoneNo) {
                // The marker follows selZoneNo, which action moves and initialize resets to the
                // first entry.
                str.append(" (*)\n");
            }
            else {
                str.append(" ( )\n");
            }
        }
        str.append("************************************************************");

        return str.toString();
    }

    /*******************************************************************/
    /**
     * コンソールモード用<br>
     * コンソールでユーザーが選んだ数字が入力された場合に
     * 対応した数字の＊を移動する<br>
     * @param command ユーザーが入力したコマンド
     */
    public void action(String command) {
        try {
            // Console entries are 1-based, so input "3" selects index 2, accepted only while it is
            // below the zone count. Anything else, including non-numeric text, leaves the
            // selection unchanged and prints the caution.
            int val = Integer.parseInt(command) - 1;

            if (val >= 0 && val < map.size() ) {
                selZoneNo = val;
            }
            else {
                printCaution();
            }
        }
        catch (NumberFormatException e) {
            printCaution();
        }
    }

    /*******************************************************************/
    /**
     * このステップにおいて以前のステップの情報が必要なのであれば、得ておく<br>
     * 多くの場合、インストールプロパティからの取得となる<br>
     * @param obj ステップの前後を考慮した情報
     * @throws StepException InstallStep中のエラー
     */
    public void setInformation(Object obj) throws StepException {
        // Reloads the zone list on every visit, which also resets the selection to the first zone.
        initialize();

        if (comboDomain != null) {
            comboDomain.removeAllItems();

            for (int i = 0; i < map.size(); i++) {
                comboDomain.addItem(zoneIDs[i]);
            }

            if (comboDomain.getItemCount() > 0) {
                // Selecting index 0 matches the reset selZoneNo, so GUI and console start on the
                // same zone.
                comboDomain.setSelectedIndex(0);
            }
        }
    }

    /*******************************************************************/
    /**
     * ユーザーの入力を取得し、固有の型でリターンする<br>
     * インストールプロパティへ設定する<br>
     * @return ステップの情報
     */
    public Object getInformation() {

        if (comboDomain != null) {
            // In GUI mode the combo box index replaces any console selection.
            selZoneNo = comboDomain.getSelectedIndex();
        }

        LogFileOut.println("return no =" + zoneNO[selZoneNo], this);
        // Returns the map key, the zone number, not the displayed ID.
        return (String)zoneNO[selZoneNo];
    }

    /*******************************************************************/
    /**
     * このステップで機能を実行する<br>
     * @return 終了コード（予約）
     * @throws StepException InstallStep中のステップごとのエラー。
     */
    public int exec() throws StepException {
        // Does no work of its own; the chosen zone is passed on only through getInformation.
        return 0;
    }
}
