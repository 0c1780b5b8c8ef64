/*
 * Base for rule-definition readers: a subclass's loadRuleFile() fills prop and itemList, which
 * getPropValue() and getItemList() then return.
 */
package jp.co.elveto.jftx.sky.util;

import java.util.ArrayList;
import java.util.Properties;

public abstract class AbstractRuleFileAxs {
    protected String ruleFile;
    protected Properties prop;
    protected ArrayList itemList;

    public abstract void loadRuleFile(String s) throws FileAxsException;
    public abstract String getEncode();
    public Object getPropValue(String key) {
        return(this.prop.get(key));
    }
    public ArrayList getItemList() {
        return(this.itemList);
    }
    public abstract int getRecordSize();
}
