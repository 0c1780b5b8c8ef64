/*
 * Turns one TMessageInfo into a four-cell table row: code, output kind, alarm kind and text, with
 * carriage returns, line feeds and tabs in the text replaced by spaces.
 */
package vic.jtop.monitor.msg;

import java.util.Vector;

import vic.jplan.swing.AbstractInfoTableModel;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

public class TMsgListTableModel extends AbstractInfoTableModel {

    public void addTableRecord(Object data) {
        TMessageInfo tMessageInfo = (TMessageInfo)data;

        Vector rowData = new Vector();
        rowData.addElement(TSystemUtil.convEmp(tMessageInfo.getMsgCd()));

        String kbn = TSystemUtil.convEmp(tMessageInfo.getOutKbn());
        // An empty kind gives an empty cell. Otherwise the kind is parsed as an index into
        // ARR_STR_OUTKBN, and that entry is used as a resource key; Integer.parseInt throws on a
        // non-numeric kind.
        String value = (kbn.equals("")) ? "" : FrRes.getValue("monitor", TMessageInfo.ARR_STR_OUTKBN[Integer.parseInt(kbn)]);
        rowData.addElement(value);

        kbn = TSystemUtil.convEmp(tMessageInfo.getAlmKbn());
        // The alarm entry is shown as it is, without a resource lookup.
        value = (kbn.equals("")) ? "" : TMessageInfo.ARR_STR_ONOFFKBN[Integer.parseInt(kbn)];
        rowData.addElement(value);

        String text = tMessageInfo.getText();
        if (text != null) {
            text = text.replace('\r',' ');
            text = text.replace('\n',' ');
            text = text.replace('\t',' ');
        }
        rowData.addElement(TSystemUtil.convEmp(text));

        addRow(rowData);
    }
}
