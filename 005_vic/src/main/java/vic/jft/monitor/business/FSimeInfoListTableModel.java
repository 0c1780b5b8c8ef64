/*
 * Turns each FdiSmMngInfo record into an eleven-cell row for the table. Date values go through
 * FSystemUtil.changeFormatDate, and coded values are shown through the db.info.FdiSmMngInfo
 * resource, using their names as keys. Counts and numbers use their string getters.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * シメ情報一覧テーブルモデル<br>
 *
 */

public  class FSimeInfoListTableModel extends AbstractInfoTableModel
{

  public FSimeInfoListTableModel()
  {
  }

  /**
   * データ追加<br>
   * <br>引数から情報を取り出しシメ情報一覧テーブルにデータセットします<br>
   * @param data
   */
  public void addTableRecord( Object data )
  {
    // set checked true, only set table
    ((FdiSmMngInfo)data).onCheck();
    Vector record_data = new Vector();
    FrRes  frInfoSmmng = FrRes.get( "db.info.FdiSmMngInfo" );

    record_data.addElement( FSystemUtil.changeFormatDate( FSystemUtil.convEmp( (((FdiSmMngInfo)data).getSmJYmdhm()) )));
    // The type name is used as a resource key, so its localized text fills this cell.
    record_data.addElement( frInfoSmmng.getValue( FSystemUtil.convEmp( (((FdiSmMngInfo)data).getSjKbnByName()) )));
    record_data.addElement( FSystemUtil.convEmp( ( ((FdiSmMngInfo)data).getSFlCntByString()) ) );
    record_data.addElement( FSystemUtil.changeFormatDate(

    FSystemUtil.convEmp( (FSystemUtil.convEmp( (((FdiSmMngInfo)data).getGmYmd()))))));
    record_data.addElement( FSystemUtil.convEmp( ( ((FdiSmMngInfo)data).getSmNoByString()) ) );
    // The status name is looked up the same way as the type in the second cell.
    record_data.addElement( frInfoSmmng.getValue( FSystemUtil.convEmp( (((FdiSmMngInfo)data).getSmStsByName()) )));
    // Two zeros are appended to the getSvYmdh text before formatting, which the other date cells
    // do not do.
    record_data.addElement( FSystemUtil.changeFormatDate( FSystemUtil.convEmp( ( (((FdiSmMngInfo)data).getSvYmdh())))+"00"));
    record_data.addElement( FSystemUtil.convEmp( ( (((FdiSmMngInfo)data).getSMrgPhsFlNm()) )));
    record_data.addElement( FSystemUtil.convEmp( ( (((FdiSmMngInfo)data).getPhsRecCntByString()) )));
    record_data.addElement( FSystemUtil.convEmp( ( (((FdiSmMngInfo)data).getDRecCntByString()) )));
    
    record_data.addElement( FSystemUtil.convEmp( ( (((FdiSmMngInfo)data).getPrtRecSumByString()) )));

    // The row is appended only after all eleven cells have been built.
    addRow( record_data );

    // ceckedをfalseにし、tableにのみセット
    ( (FdiSmMngInfo)data ).offCheck();
  }
}
