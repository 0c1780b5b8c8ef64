/*
 * Installer step that lets the user choose how zone information is edited: insert (0), update (1),
 * delete (2), or insert while keeping existing data (3). setInformation reads the environment file
 * from the install properties to decide whether zones exist, and update, delete and common are
 * enabled on the panel or accepted by action only when they do. The mode is chosen through the
 * Swing radio panel built by getPanel, or on the console through action with the typed command,
 * and getString prints the choices with the current one starred. getInformation stores the final
 * mode as an integer edit mode in the install properties.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.util.LogFileOut;

/**
 * Zone情報編集モードステップ。
 */
public class ZoneEditModeStep extends InstallStep {

    /** モード文字列（登録)  出力用。 */
    private static final String STR_INSERT
            = FrRes.getValue("installer.LocalStrings", "STR_INSERT");

    /** モード文字列（更新)  出力用。 */
    private static final String STR_UPDATE
            = FrRes.getValue("installer.LocalStrings", "STR_UPDATE");

    /** モード文字列（削除)  出力用。 */
    private static final String STR_DELETE
            = FrRes.getValue("installer.LocalStrings", "STR_DELETE");

    /** モード文字列（登録時に既存データは残す) 出力用。 */
    private static final String STR_COMMON
            = FrRes.getValue("installer.LocalStrings", "STR_COMMON");

    /** 編集モード定数(登録) */
    private static final String MODE_INSERT = "0";

    /** 編集モード定数(更新) */
    private static final String MODE_UPDATE = "1";

    /** 編集モード定数(削除) */
    private static final String MODE_DELETE = "2";

    /** 編集モード定数(登録時の新規データ以外は残す) */
    private static final String MODE_COMMON = "3";

    /** 当ステップのbody部分となるpanel */
    private JPanel panel;

    /** ラジオパネル */
    private RadioPanel radioPanel;

    /** 編集モード文字列 */
    private String mode = MODE_UPDATE;

    /** コンソール実行しているかどうか */
    private boolean isConsole = false;

    /** Zone情報が存在するかどうか */
    private boolean isZoneExists = false;

    /**
     * インストールプロパティ、jftプロパティを指定し、当ステップを作成する。
     * @param ipro インストールプロパティ
     * @param jpf jftプロパティ
     * @throws SecurityException
     * @throws IOException
     */
    public ZoneEditModeStep(InstallProperties ipro, JftPropertiesFile jpf)
            throws SecurityException, IOException {

        super(ipro, jpf);
    }

    // doc : superclass
    @Override
    public void initialize() throws StepException {
        // Overrides the field's initial update value so the step starts from insert, the one mode
        // that is valid whether or not zones exist.
        mode = MODE_INSERT;

        if (radioPanel != null) {
            // If the panel is already built, its first button, insert, is selected to match the
            // reset mode.
            radioPanel.setRButtonValueOn(0);
        }

        // Zone existence is cleared here and set again only by setInformation, so that call must
        // follow initialize before update, delete or common can be chosen.
        this.isZoneExists = false;
    }

    // doc : superclass
    @Override
    public String getExplanation() {
        return FrRes.getValue("installer.LocalStrings", "RTN_ZONEEDITMODE");
    }

    // doc : superclass
    @Override
    public JPanel getPanel() {

        JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings",
                "LBL_ZONEEDITMODE_TITLE"));

        // The label order fixes the button indexes: 0 insert, 1 update, 2 delete, 3 common,
        // matching the mode constants that getInformation derives from the selected index.
        String[] mode = {STR_INSERT, STR_UPDATE, STR_DELETE, STR_COMMON};
        // Each call builds a new radio panel and replaces the field, so later initialize,
        // setInformation and getInformation calls act on the newest panel.
        radioPanel = new RadioPanel(mode);
        // Four rows in one column stack the four choices vertically with 10-pixel gaps.
        radioPanel.setLayout(new java.awt.GridLayout(4, 1, 10, 10));
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipadx = 20; // internal padding
        constraints.insets = new Insets(0, 0, 10, 10); // external padding pixel
        JPanel comp = new JPanel(false);
        comp.setLayout(gridbag);
        constraints.weightx = 0;
        arrangeComp(radioPanel, 1, 0, 1, 1, comp, gridbag, constraints);

        JPanel panel = new JPanel(new BorderLayout(0, 20));
        panel.add(title, BorderLayout.NORTH);
        panel.add(comp, BorderLayout.CENTER);
        // Buttons other than insert are enabled only when setInformation found zone data, the same
        // rule action applies to console input.
        if (this.isZoneExists) {
            radioPanel.setRButtonEnabled(STR_UPDATE, true);
            radioPanel.setRButtonEnabled(STR_DELETE, true);
            radioPanel.setRButtonEnabled(STR_COMMON, true);
        } else {
            radioPanel.setRButtonEnabled(STR_UPDATE, false);
            radioPanel.setRButtonEnabled(STR_DELETE, false);
            radioPanel.setRButtonEnabled(STR_COMMON, false);
        }
        /** default margin for swing object 10px */
        return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
    }

    // doc : superclass
    @Override
    public String getString() {
        this.isConsole = true;
        return createOutStr();
    }

    /**
     * 出力文字列を生成する。
     * @return 出力文字列
     */
    private String createOutStr() {
        // The console menu is framed by asterisk lines, with one line per mode and (*) on the
        // current one.
        StringBuffer out = new StringBuffer(
                "************************************************************"
                + "\n");
        // With zones, all four modes are listed and the matching one is starred; for example, mode
        // "2" stars the delete line.
        if (this.isZoneExists) {
            if (MODE_INSERT.equals(this.mode)) {
                out.append("  0 : " + STR_INSERT + "         (*)" + "\n");
                out.append("  1 : " + STR_UPDATE + "         ( )" + "\n");
                out.append("  2 : " + STR_DELETE + "         ( )" + "\n");
                out.append("  3 : " + STR_COMMON + "     ( )" + "\n");
            } else if (MODE_UPDATE.equals(this.mode)) {
                out.append("  0 : " + STR_INSERT + "         ( )" + "\n");
                out.append("  1 : " + STR_UPDATE + "         (*)" + "\n");
                out.append("  2 : " + STR_DELETE + "         ( )" + "\n");
                out.append("  3 : " + STR_COMMON + "     ( )" + "\n");
            } else if (MODE_DELETE.equals(this.mode)) {
                out.append("  0 : " + STR_INSERT + "         ( )" + "\n");
                out.append("  1 : " + STR_UPDATE + "         ( )" + "\n");
                out.append("  2 : " + STR_DELETE + "         (*)" + "\n");
                out.append("  3 : " + STR_COMMON + "     ( )" + "\n");
            } else if (MODE_COMMON.equals(this.mode)) {
                out.append("  0 : " + STR_INSERT + "         ( )" + "\n");
                out.append("  1 : " + STR_UPDATE + "         ( )" + "\n");
                out.append("  2 : " + STR_DELETE + "         ( )" + "\n");
                out.append("  3 : " + STR_COMMON + "     (*)" + "\n");
            } else {
                out.append("  0 : " + STR_INSERT + "         (*)" + "\n");
                out.append("  1 : " + STR_UPDATE + "         ( )" + "\n");
                out.append("  2 : " + STR_DELETE + "         ( )" + "\n");
                out.append("  3 : " + STR_COMMON + "     ( )" + "\n");
            }
        } else {
            // Without zones only insert is offered, and it is starred whatever mode holds.
            out.append("  0 : " + STR_INSERT + "     (*)" + "\n");
        }
        out.append(
                "************************************************************");
        return out.toString();
    }

    // doc : superclass
    @Override
    public void action(String command) {
        // The console command is taken directly as the mode string, so "0" to "3" are expected.
        this.mode = command;
        LogFileOut.println("mode=" + this.mode, this);

        // Insert is always accepted; the other three are accepted only when zones exist. For
        // example, with no zones, command "1" falls back to "0" and a caution is printed, and an
        // unknown command such as "9" does the same even when zones exist.
        if (!MODE_INSERT.equals(this.mode)
                && !(this.isZoneExists && MODE_UPDATE.equals(this.mode))
                && !(this.isZoneExists && MODE_DELETE.equals(this.mode))
                && !(this.isZoneExists && MODE_COMMON.equals(this.mode))) {

            this.mode = MODE_INSERT;
            // 選択できないモードの場合、注意をプリントする
            printCaution();
        }
    }

    // doc : superclass
    @Override
    public void setInformation(Object obj) {
        // The environment file must already be stored under "EnvFile"; a null zone id map is taken
        // to mean no zones.
        EnvPropertiesFile env = (EnvPropertiesFile) ipro.get("EnvFile");
        if (env.getZoneIdMap() == null) {
            this.isZoneExists = false;
        } else {
            this.isZoneExists = true;
        }

        LogFileOut.println("Zone exists?" + this.isZoneExists, this);

        // The panel exists only once getPanel has run; on the console path only the flag is
        // updated.
        if (radioPanel != null) {
            if (this.isZoneExists) {
                radioPanel.setRButtonEnabled(STR_UPDATE, true);
                radioPanel.setRButtonEnabled(STR_DELETE, true);
                radioPanel.setRButtonEnabled(STR_COMMON, true);
            } else {
                radioPanel.setRButtonEnabled(STR_UPDATE, false);
                radioPanel.setRButtonEnabled(STR_DELETE, false);
                radioPanel.setRButtonEnabled(STR_COMMON, false);
            }
        }
    }

    // doc : superclass
    @Override
    public Object getInformation() {
        if (radioPanel != null) {
            // In GUI mode the selected button index replaces any mode set by action; for example,
            // selecting delete gives index 2 and mode "2".
            this.mode = Integer.toString(radioPanel.getSelectedRButtonIndex());
        }
        // The edit mode is stored as its number in the install properties, and its string form is
        // returned.
        ipro.setEditMode(Integer.parseInt(this.mode));
        return this.mode;
    }

    // doc : superclass
    @Override
    public int exec() throws StepException {
        // This step does no work of its own at exec time; its outcome is the mode recorded by
        // getInformation.
        return 0;
    }

}
