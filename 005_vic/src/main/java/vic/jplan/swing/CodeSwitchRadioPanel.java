/*
 * Shows the text of a CodeSwitchable either as hex or as decoded characters, converting between
 * them with Code under the encoding chosen by setEncode, which starts as EBCDIC. state records the
 * current view. setState selects that view's button and disables it, so only the other button can
 * fire. Each firing flips state and converts the text through transrateText.
 */
package vic.jplan.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.CharConversionException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jplan.resource.FrRes;
import vic.jplan.util.Code;

/**
 * コード切替ボタンとしてラジオボタンを提供する。
 * 
 */
public class CodeSwitchRadioPanel extends JPanel
    implements ActionListener {

    public static int HEX = 0;
    public static int HALF = 1;
    public static String SJIS = "SJIS";
    public static String EUCJIS = "EUCJIS";
    public static String EBCDIC = "Cp037";

    private String code = EBCDIC;

    private JRadioButton hexradio;
    private JRadioButton halfradio;
    /**
     * HEX or HALF; setState treats any value other than HALF as HEX.
     */
    private int state;

    private CodeSwitchable codeSwitchObject = null;

    public CodeSwitchRadioPanel(CodeSwitchable codeSwitchObject, int state){
        this.codeSwitchObject = codeSwitchObject;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        hexradio = new JRadioButton("HEX");
        hexradio.addActionListener(this);
        halfradio = new JRadioButton(FrRes.getValue("swing","BTN_HALF"));
        halfradio.addActionListener(this);
        ButtonGroup bg = new ButtonGroup();
        bg.add(hexradio);
        bg.add(halfradio);
        add(hexradio);
        add(halfradio);

        this.state = state;
        setState();
    }

    private void setState(){
        if(state == HALF){
            halfradio.setSelected(true);
            halfradio.setEnabled(false);
            hexradio.setEnabled(true);
        }
        else{
            hexradio.setSelected(true);
            hexradio.setEnabled(false);
            halfradio.setEnabled(true);
        }
    }

    public void changeCode(){
        changeCode(state == HEX ? HALF:HEX);
    }

    public void changeCode(int nwCode){
        // Asking for the view already shown does nothing, so the text is never converted twice.
        if(nwCode == state) return;
        state = nwCode;
        setState();
        transrateText();
    }

    /**
     * Any name other than SJIS or EUCJIS falls back to EBCDIC.
     */
    public void setEncode(String encode){
        if(encode.equals(SJIS)) code = SJIS;
        else if(encode.equals(EUCJIS)) code = EUCJIS;
        else code = EBCDIC;
    }

    public String getEncode(){ return code; }

    /**
     * In the HEX view the text is already hex, so only the HALF view needs converting.
     */
    public String getHexString(){
        String str = codeSwitchObject.getText();
        if(state == HALF){
            Code entry = new Code();
            entry.setEncode(code);
            entry.set(str);
            str = entry.getHexString();
        }
        return str;
    }

    /**
     * Runs after state has changed, so state names the target view: HEX encodes the current
     * characters to hex, and HALF decodes the current hex.
     */
    public void transrateText(){
        String str = codeSwitchObject.getText();
        if(str == null) return;
        Code entry = new Code();
        entry.setEncode(code);
        if(state == HEX) {
            entry.set(str);
            str = entry.getHexString();
        }
        else{
            // If the hex does not convert, one retry drops the last character. If that fails too,
            // the text is kept and the panel stays in HEX.
            try{ entry.set(str, true); }
            catch(CharConversionException ex){
                try{
                    entry.set(str.substring(0, str.length() - 1), true);
                }
                catch(CharConversionException ex0){
                    state = HEX;
                    setState();
                    return;
                }
            }
            finally{ str = entry.getString(); }
        }

        // The CodeSwitchable is told of the translation before its text is replaced.
        codeSwitchObject.transratedText();
        codeSwitchObject.setText(str);
    }

    /**
     * Each press toggles the view, and the pressed button is always the enabled one, which is the
     * view not shown.
     */
    public void actionPerformed(ActionEvent e){ changeCode(); }

}
