/*
 * Turns each FdiBusiStatusInfo record into a six-cell row in the business list header order: short
 * name, ID, localized type, business state, transfer state and day-change state. Each coded value
 * is read by name and mapped to a localized label. Type, state and transfer names not listed here
 * become an empty cell.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 業務一覧画面テーブルモデル<br>
 *
 */

public class FBusiListTableModel extends AbstractInfoTableModel
{

  public FBusiListTableModel() {
  }

  /**
   * 業務テーブルデータ追加<br>
   * <br>引数から情報を取り出し業務テーブルにデータセットします<br>
   * @param data
   */
    public void addTableRecord( Object data ) {

      // set checked true, only set table
      ( ( FdiBusiStatusInfo )data ).onCheck();
      Vector  record_data = new Vector();
      FrRes   frMonitor    = FrRes.get( "monitor.LocalStrings" );
      FrRes   frInfoBusi   = FrRes.get( "db.info.FdiBusinessInfo" );

      // The short name comes first and the ID second, matching the header order of the list
      // screen.
      record_data.addElement( FSystemUtil.convEmp( ( (FdiBusiStatusInfo)data ).getGmSNm() ) );
      record_data.addElement( FSystemUtil.convEmp( ( (FdiBusiStatusInfo)data ).getGmId() ) );

      // RECEIVE, SEND and REGISTER each map to a label; any other name, including empty, gives an
      // empty cell.
      String shGmKbn = FSystemUtil.convEmp( ( (FdiBusiStatusInfo)data ).getShGmKbnByName() );
      if( shGmKbn.equals( "RECEIVE" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_SYUSIN" ) );
      }
      else if( shGmKbn.equals( "SEND" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_HAISIN" ) );
      }
      else if( shGmKbn.equals( "REGISTER" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_REG" ) );
      }
      else
      {
          record_data.addElement( "" );
      }

      // START shows the LBL_START text and STOP shows the LBL_END text.
      String gmSts = FSystemUtil.convEmp( ( (FdiBusiStatusInfo)data ).getGmStsByName() );
      if( gmSts.equals( "START" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_START" ) );
      }
      else if( gmSts.equals( "STOP" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_END" ) );
      }
      else
      {
          record_data.addElement(  "" );
      }

      // CAN_NOT_TRANSFER and CAN_TRANSFER map to the impossible and possible labels; anything else
      // gives an empty cell.
      String trnSts = FSystemUtil.convEmp( ( (FdiBusiStatusInfo)data ).getTrnStsByName() );
      if( trnSts.equals( "CAN_NOT_TRANSFER" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_IMPOSSIBLE" ) );
      }
      else if( trnSts.equals( "CAN_TRANSFER" ) )
      {
          record_data.addElement( frMonitor.getValue( "LBL_POSSIBLE" ) );
      }
      else
      {
          record_data.addElement( "" );
      }

      //日替処理状態
      record_data.addElement(  FSystemUtil.convEmp( frInfoBusi.getValue( ( (FdiBusiStatusInfo)data ).getDayChgStsByName() ) ) );


      // The row is appended only after all six cells have been built.
      addRow( record_data );

      // ceckedをfalseにし、tableにのみセット
      ( ( FdiBusiStatusInfo )data ).offCheck();
  }
}
