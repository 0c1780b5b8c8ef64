/*
 * Lets the user pick one registered domain, either from a combo box or by typing its number at the
 * console. initialize collects every property value whose key contains prop.domain. getPanel and
 * getString show that list, while action and the combo change the selection. getInformation stores
 * the chosen name in jpf as the domain name, recording the previous name in ipro when it changes.
 * exec does no work.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.util.LogFileOut;

public class SelectDomainStep extends InstallStep
{
  /**
   * Column width, in bytes, toward which each domain name is padded in the console list.
   */
  private final static int CONSOLE_SPACE = 20;

  private JComboBox comboDomain;
  private String[] domainStrings = null; // 登録可能domain一覧
  private int selDomainNo = 0;           // 選択domain番号

  public SelectDomainStep(InstallProperties ipro, JftPropertiesFile jpf)
  {
    super(ipro, jpf);
  }

  public void initialize() throws StepException
  {
    LogFileOut.println("domain list get!", this);
    ArrayList domainList    = new ArrayList();

    // The list follows the key set's iteration order, and a key matches wherever prop.domain
    // appears in it.
    Iterator itr = jpf.keySet().iterator();
    while(itr.hasNext()){ // 全key loop
      String key = (String)itr.next();
      if(key.indexOf("prop.domain") != -1)
        domainList.add( jpf.get(key) );
    }
    domainStrings = new String[domainList.size()];

    for(int i=0; i<domainList.size(); i++){
      domainStrings[i] = (String)domainList.get(i);
      LogFileOut.println("domain list["+i+"]= "+domainStrings[i], this);
    }

    selDomainNo = 0; // default
  }

  public String getExplanation()
  {
    return FrRes.getValue("installer.LocalStrings","RTN_SELECTDOMAIN");
  }

  public JPanel getPanel()
  {
    JLabel title = new JLabel( FrRes.getValue("installer.LocalStrings","LBL_SELECTDOMAIN_TITLE") );
    JLabel label = new JLabel( FrRes.getValue("installer.LocalStrings","LBL_SELECTDOMAIN_DOMAIN") );

    comboDomain = new JComboBox( domainStrings );
    // An empty list leaves nothing selected, which getInformation treats as no choice.
    if(domainStrings.length != 0)comboDomain.setSelectedIndex(0); // default

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.ipadx = 20; // このGridBagLayoutの変数(space)
    c.insets = new Insets(0,0,10,10); // (top, left, bottom, right)

    JPanel comp = new JPanel(false);
    comp.setLayout(gridbag);

    c.weightx = 1.0;
    c.weighty = 0.0;

    c.anchor = GridBagConstraints.EAST;
    arrangeComp(label,     0,0,1,1, comp, gridbag, c);
    c.anchor = GridBagConstraints.WEST;
    arrangeComp(comboDomain, 1,0,1,1, comp, gridbag, c);

    JPanel panel = new JPanel( new BorderLayout(0,20) );
    panel.add(title,BorderLayout.NORTH);
    panel.add(comp ,BorderLayout.CENTER);
    return new ObjectMarginBorderPanel(null, panel,10,10,10,10); //null->default
  }

  public String getString() // option コンソール表示用
  {
    return createOutStr();
  }
  private String createOutStr()
  {
    StringBuffer out = new StringBuffer( "************************************************************\n" );
    for(int i=0; i<domainStrings.length; i++){
      // Numbers 1 to 9 get an extra leading space so they line up with two-digit numbers.
      if(i < 9) // 0start +1
        out.append( "  "+(i+1)+" : "+domainStrings[i]);
      else
        out.append(" "+(i+1)+" : "+domainStrings[i]);
      // Padding counts bytes in the default charset, so multibyte names get fewer spaces. A 4-byte
      // name gets 15 spaces (j runs 1 to 15), bringing names under 20 bytes to the same 19-byte
      // column.
      byte[] sub = domainStrings[i].getBytes();
      if( CONSOLE_SPACE > sub.length )
        for(int j=1; j<(CONSOLE_SPACE-sub.length);j++) out.append(" ");
      if(i == selDomainNo)
        out.append(" (*)\n");
      else
        out.append(" ( )\n");
    }
    out.append( "************************************************************" );
    return out.toString();
  }

  public void action(String command)
  {
    try{
      // Console input is 1-based, so typing 3 selects index 2. Zero, out-of-range or non-numeric
      // input prints a caution and keeps the current choice.
      int val = Integer.parseInt(command) -1; // 1 start 0 start
      if(val >= 0 && domainStrings.length > val )
        selDomainNo = val;
      else
        printCaution();
    }catch(NumberFormatException cause){ printCaution(); }
  }

  public void setInformation(Object obj) throws StepException
  {
    // Rebuilding the list also resets the selection to the first domain.
    initialize(); // GUI front; defaults reset (immplicit)

    // The combo exists only after getPanel has run. Its items are replaced so it shows the rebuilt
    // list.
    if(comboDomain != null){ // non-install 時のUPDATE対策
      comboDomain.removeAllItems();
      for(int i=0; i<domainStrings.length; i++){
        comboDomain.addItem( domainStrings[i] );
      }
    }
  }

  public Object getInformation()
  {
    if(comboDomain != null) // non-install 時にallItem Remove bug対策
      selDomainNo = comboDomain.getSelectedIndex();
    LogFileOut.println("select domain NO= "+ selDomainNo, this);
    if(selDomainNo < 0 || selDomainNo >= domainStrings.length)
      return null; // 選択可能domainなし

    // The old name is stored under "before domain" only when the choice differs from jpf's current
    // domain.
    if( ! jpf.getDomainName().equals( domainStrings[selDomainNo] ) ){
      LogFileOut.println("STR_BEFORE changed.", this);
      ipro.put("before domain", jpf.getDomainName());
    }

    jpf.setDomainName(domainStrings[selDomainNo]);
    LogFileOut.println("old domail      =" + ipro.get("before domain"), this);
    LogFileOut.println("choice domain   =" + jpf.getDomainName(), this);

    return null;
  }

  /**
   * The selection takes effect in getInformation, so exec just returns 0.
   */
  public int exec() throws StepException
  {
// 何もしない
    return 0;
  }
}
