/*
 * A pair of date spinners for the start and end of a validity period, each with its from/to suffix
 * label on the right. The two getters return the raw SpinDatePanel values. checkDateValue reads
 * both values, moves focus to whichever is invalid and rethrows. It accepts the range if either
 * value is empty, and otherwise compares the YYYYMMDD strings as numbers. Editing can be enabled
 * or disabled for each end separately.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.SpinDatePanel;

/**
 * 有効期限専用日時パネルクラスです。<br>
 * 日付の入力を明確にするため有効期間の始端、終端に
 * それぞれのラベルをサフィックスします。<br>
 *
 */
public class FValidDatePanel extends JPanel{
  
  private SpinDatePanel spinDatePanelFrom;	 //!< 日付選択＆入力用パネル(始端日付)
  private SpinDatePanel spinDatePanelTo;	   //!< 日付選択＆入力用パネル(終端日付)
  
  public static final String DEFAULT_NULL           = SpinDatePanel.DEFAULT_NULL;           //!< デフォルトのNULL文字
  public static final String DEFAULT_SYSTEM_YYYYMMDD= "SYSTEM_YYYYMMDD";									 //!< 現在のシステム日付YYYYMMDD
  
  
  
  /**
   * 有効期限専用日時パネルを作成します。<br>
   *
   * @param defaultDateValueFrom 始端日付のデフォルト値
   * @param defaultDateValueTo   終端日付のデフォルト値
   */
  public FValidDatePanel(String defaultDateValueFrom, String defaultDateValueTo){
    addPanelComponent(defaultDateValueFrom, defaultDateValueTo);
  }
  
  /**
   * パネルコンポーネントの追加をします。<br>
   *
   * @param defaultDateValueFrom 始端日付のデフォルト値
   * @param defaultDateValueTo   終端日付のデフォルト値
   */
  private void addPanelComponent(String defaultDateValueFrom, String defaultDateValueTo){
    
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    final String SUFFIX_FROM = frMonitor.getValue("LBL_FROM");
    final String SUFFIX_TO = frMonitor.getValue("LBL_TO");
    
    JPanel basePanel = new JPanel(new BorderLayout());
    
    // Both grids have two rows and one column, so the start spinner lines up with the from label
    // on row one and the end spinner with the to label on row two.
    JPanel layoutPanel = new JPanel(new GridLayout(2,1));
    JPanel layoutSuffixPanel = new JPanel(new GridLayout(2,1));
    
    try{
      spinDatePanelFrom = new SpinDatePanel(3, defaultDateValueFrom);
      spinDatePanelTo = new SpinDatePanel(3, defaultDateValueTo);
      
    }catch(DateValueException dVE){
      // The exception is only printed with its error code and is not rethrown from the
      // constructor.
      System.out.println("* FValidDtePanel SpinDatePanel constructor Exception errorCode : " + dVE.getErrorCode() + " *");
    }
    
    layoutPanel.add(spinDatePanelFrom);
    layoutPanel.add(spinDatePanelTo);
    
    layoutSuffixPanel.add(new JLabel(SUFFIX_FROM));
    layoutSuffixPanel.add(new JLabel(SUFFIX_TO));
    
    basePanel.add(layoutPanel, BorderLayout.CENTER);
    // The suffix labels sit to the east of the spinners so each reads as a trailing label.
    basePanel.add(layoutSuffixPanel, BorderLayout.EAST);
    
    add(basePanel, BorderLayout.NORTH);
    
    
    
  }
  
  /**
   * 始端日付の値(YYYYMMDD)を返します。<br>
   *
   * @throws DateValueException
   */
  public String getFromDateValue() throws DateValueException{
    
    try{  // 正常の場合
      
      // The catch only rethrows the same exception, so the result is the same as calling
      // getDateValue directly.
      return spinDatePanelFrom.getDateValue();
      
    }
    catch(DateValueException dVE){  // 正しい日付でない場合
      
      throw dVE;
    }
    
  }
  
  
  /**
   * 終端日付の値(YYYYMMDD)を返します。<br>
   *
   * @throws DateValueException
   */
  public String getToDateValue() throws DateValueException{
    
    try{  // 正常の場合
      
      return spinDatePanelTo.getDateValue();
      
    }
    catch(DateValueException dVE){  // 正しい日付でない場合
      
      throw dVE;
    }
  }
  
  
  
  /**
   * 始端から終端にかけて正しい値が入力されたかチェックします。<br>
   *
   * @throws DateValueException
   */
  public boolean checkDateValue() throws DateValueException{
    
    
    String dateValueFrom;
    // 始端日付の値(YYYYMMDD)チェック
    try{  // 正常の場合
      
      dateValueFrom = spinDatePanelFrom.getDateValue();
      
    }
    catch(DateValueException dVE){  // 正しい日付でない場合
      
      // Focus moves to the invalid start field before rethrowing, so the cursor is already there
      // when the caller reports the error.
      spinDatePanelFrom.requestFocus();
      throw dVE;
      
    }
    
    String dateValueTo;
    // 終端日付の値(YYYYMMDD)チェック
    try{  // 正常の場合
      
      dateValueTo = spinDatePanelTo.getDateValue();
      
    }
    catch(DateValueException dVE){  // 正しい日付でない場合
      
      // The start value has already been read successfully here; only the end field receives
      // focus.
      spinDatePanelTo.requestFocus();
      throw dVE;
      
    }
    
    // An empty side means that end of the range is open, so the range is accepted without
    // comparing.
    if(dateValueFrom.equals("") || dateValueTo.equals("")){  // いずれかの値がなければ true
      
      return true;
    }
    
    // Because YYYYMMDD puts the year first and pads every part to fixed width, numeric order
    // equals calendar order.
    long dateNumFrom = Long.parseLong(dateValueFrom);
    long dateNumTo   = Long.parseLong(dateValueTo);
    
    // Equal dates pass. A start after the end moves focus to the start field and returns false
    // without throwing.
    if(dateNumFrom > dateNumTo){  // 始端から終端にかけて正しくない場合
      
      spinDatePanelFrom.requestFocus();
      return false;
    }
    
    
    return true;
    
  }
  
  
  /**
   * 始端日付に対する編集可／不可を設定します。<br>
   *
   * @param isEnable 編集可能ならtrue
   */
  public void setFromDateEnabled(boolean isEnable){
    
    // Delegates to the start spinner only; the end field keeps its current state.
    spinDatePanelFrom.setDatePanelEnabled(isEnable);
  }
  
  /**
   * 終端日付に対する編集可／不可を設定します。<br>
   *
   * @param isEnable 編集可能ならtrue
   */
  public void setToDateEnabled(boolean isEnable){
    
    // Delegates to the end spinner only, independently of the start field.
    spinDatePanelTo.setDatePanelEnabled(isEnable);
  }
  
}
