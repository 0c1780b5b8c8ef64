/*
 * Reads the project property named by str, fills in ${datetime}, ${termid} and ${unyoid}
 * placeholders, and stores the result in the property named by retValue. If str is empty, the
 * property it names is empty, or retValue is empty, the task returns without setting anything.
 */
package vic.jft.sky.ant.task;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;

public class FsatStringReplaceTask extends Task{

    private String str = null;
    private String retValue = null;
    private String datetime = null;

    public void setStr(String str){
        this.str = str;
    }

    public void setRetValue(String retValue){
        this.retValue = retValue;
    }

    public void setDatetime(String datetime){
        this.datetime = datetime;
    }

    public void execute() throws BuildException{

        // Silent returns rather than errors, so an unset input simply produces no result property.
        if(str == null || str.length() == 0)
            return;

        Project p = getProject();
        String keyValue = p.getProperty(str);

        if(keyValue == null || keyValue.length() == 0)
            return;

        if(retValue == null || retValue.length() == 0)
            return;

        p.setProperty(retValue, replaceString(keyValue));
    }

    /**
     * Each placeholder value is registered only if that placeholder occurs. The datetime attribute
     * overrides the current time, which is formatted down to milliseconds. A missing termid or
     * unyoid becomes "-", and a blank input is returned unchanged.
     */
    private String replaceString(String str){
        if(str == null || str.trim().length() <= 0)
            return str;

        SimpleTemplete st = new SimpleTemplete(str);

        if(str.indexOf("${datetime}") != -1){

            String dt = null;

            if(datetime == null){
                dt = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
            } else{
                dt = datetime;
            }

            st.putReplaceString("datetime", dt);
        }

        if(str.indexOf("${termid}") != -1){

            String termid = getProject().getProperty("termid");

            if(termid == null || termid.length() == 0){
                termid = "-";
            }

            st.putReplaceString("termid", termid);
        }

        if(str.indexOf("${unyoid}") != -1){

            String unyoid = getProject().getProperty("unyoid");

            if(unyoid == null || unyoid.length() == 0){
                unyoid = "-";
            }

            st.putReplaceString("unyoid", unyoid);
        }

        str = st.getString();
        return str;
    }
}
