/*
 * Ant task that validates one project property and reacts to the outcome. if and unless first
 * decide whether the check runs at all. Then, in order, the property must exist, must not be blank
 * when notSpace is set, and must not contain a ${...} reference when notVar is set. Finally it
 * must satisfy the declared type and the optional regex. The first failure goes to
 * executeCheckError. normalCase selects what retValue reports: with normalCase false it is set to
 * "true" on success, and with normalCase true it is set to "true" on failure, with the value and
 * fail handling skipped.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * ant 設定属性の判断タスククラスコ.
 *
 */
public class SkyCheckPropertyTask extends Task {

    private String listValue;

    private String property;

    /**
     * One of digit, boolean, string or list. string performs no type check.
     */
    private String type = "string";

    private String value;

    private String regex;

    private boolean fail = false;

    private String message;

    private String ifCond = null;
    private String unlessCond = null;

    private boolean notSpace = false;

    /**
     * Default true, so by default a value still containing a ${...} reference counts as invalid.
     */
    private boolean notVar = true;

    private String retValue = null;
    
    private boolean normalCase = false;

    /**
     * lixt型の有効値の設定.
     *
     * @param listValue String
     */
    public void setListValue(String listValue) {
        this.listValue = listValue;
    }

    /**
     * 空白チェック判断.
     *
     * @param notSpace boolean
     */
    public void setNotSpace(boolean notSpace) {
        this.notSpace = notSpace;
    }

    /**
     * 使用済みの属性チェック判断.
     *
     * @param notVar boolean
     */
    public void setNotVar(boolean notVar) {
        this.notVar = notVar;
    }

    /**
     * 設定属性の設定.
     *
     * @param property String
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * 設定属性型をチェックに関する設定.
     *
     * @param type String
     */
    public void setType(String type) {
        // Unrecognised type names are ignored, and the previous type, "string" by default, is
        // kept.
        if (type.equals("digit")) {
            this.type = "digit";
        }
        if (type.equals("boolean")) {
            this.type = "boolean";
        }
        if (type.equals("string")) {
            this.type = "string";
        }
        if (type.equals("list")) {
            this.type = "list";
        }
    }

    /**
     * 指定された失敗場合の設定．
     *
     * @param value String
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 設定属性の正規表現の設定.
     *
     * @param regex String
     * @throws BuildException
     *             例外発生時
     */
    public void setRegex(String regex) throws BuildException {
        // 正規表現の妥当チェック
        try {
            // The pattern is compiled here only to validate it, so a bad expression fails when the
            // attribute is set rather than during execute.
            Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            throw new BuildException(e.getMessage());
        }

        this.regex = regex;
    }

    /**
     * 失敗処理の設定.
     *
     * @param fail boolean
     */
    public void setFail(boolean fail) {
        this.fail = fail;
    }

    /**
     * メッセージ出力に関する設定.
     *
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * ifコンディションの設定.
     *
     * @param ifCond String
     */
    public void setIf(String ifCond) {
        this.ifCond = ifCond;
    }

    /**
     * unlessコンディションの設定.
     *
     * @param unlessCond String
     */
    public void setUnless(String unlessCond) {
        this.unlessCond = unlessCond;
    }

    /**
     * @param retValue set retValue.
     */
    public void setRetValue(String retValue) {
        this.retValue = retValue;
    }

    /**
     * @param normalCase set normalCase.
     */
    public void setNormalCase(boolean normalCase) {
        this.normalCase = normalCase;
    }

    /**
     * execute.
     *
     * @throws BuildException
     *             例外発生時
     */
    public void execute() throws BuildException {

        // IF 属性の判断
        if (ifCond != null) {
            // The check runs only when the if property exists and the unless property does not.
            // Otherwise the task returns without touching retValue.
            if (getProject().getProperty(ifCond) == null) {
                return;
            }
        }
        // UNLESS 属性の判断
        if (unlessCond != null) {
            if (getProject().getProperty(unlessCond) != null) {
                return;
            }
        }

        // A missing property attribute is a configuration error and always fails, whatever fail is
        // set to.
        if (property == null || property.equals("")) {
            throw new BuildException("the property attribute must be set.");
        }

        // チェック処理
        String pvalue = getProject().getProperty(property);

        // An undefined property counts as a check failure, not as a build error.
        if (pvalue == null) {
            // 属性名が設定されていない場合
            executeCheckError(); // Error処理
            return;
        }

        // 半角スペースがチェックの場合
        if (pvalue.trim().equals("") && notSpace) {
            executeCheckError(); // Error処理
            return;
        }

        // 変数の使用チェックの場合
        if (Pattern.matches(".*\\$\\{.+\\}.*", pvalue) && notVar) {
            executeCheckError(); // Error処理
            return;
        }

        boolean typeOk = true;
        // タイプ属性の判断.
        if (type.equals("digit")) {
            try {
                // digit accepts anything Long.parseLong accepts: "-12" passes, while "1.5", an
                // empty string and values outside the long range fail.
                Long.parseLong(pvalue);
            } catch (Exception e) {
                typeOk = false;
            }
        }
        if (type.equals("boolean")) {
            // The comparison is case-sensitive, so "TRUE" fails the boolean check.
            if (!pvalue.equals("true") && !pvalue.equals("false")) {
                typeOk = false;
            }
        }
        if (type.equals("list")) {
            if (listValue == null || listValue.equals("")) {
                typeOk = false;
            } else {
                // The list is split on commas with surrounding whitespace, so with "a, b ,c" the
                // value b passes. An empty listValue makes every value fail.
                String[] values = listValue.split("\\s*,\\s*");
                typeOk = false;
                for (int i = 0; i < values.length; i++) {
                    if (pvalue.equals(values[i])) {
                        typeOk = true;
                        break;
                    }
                }
            }
        }

        // 正規表現属性の判断
        boolean matchingOk = true;
        if (regex != null) {
            // Pattern.matches requires the whole value to match, not just a part of it.
            if (!Pattern.matches(regex, pvalue)) {
                matchingOk = false;
            }
        }

        if (typeOk == false || matchingOk == false) {
            executeCheckError(); // Error処理
        } else {
            if (!normalCase && retValue != null && retValue.length() > 0) {
                getProject().setUserProperty(retValue, "true");
            }
        }
    }

    /**
     * With normalCase false, a failure applies the value and fail handling. With normalCase true,
     * it only sets retValue to "true" and never throws.
     */
    private void executeCheckError() throws BuildException {
        if (!normalCase) {
            executeCheckError_inner();
        } else {
            if (retValue != null && retValue.length() > 0) {
                getProject().setUserProperty(retValue, "true");
            }
        }
    }

    private void executeCheckError_inner() throws BuildException {
        // 失敗処理
        if (value != null) {
            // The replacement is set as a user property, so it overrides the property's existing
            // value.
            getProject().setUserProperty(property, value);
        }

        if (fail) {
            if (message != null) {
                // When fail is false, nothing is thrown and the build continues after the optional
                // replacement.
                throw new BuildException(message + " [" + property + "]");
            } else {
                throw new BuildException("property[" + property
                        + "] is invalid.");
            }
        }
    }
}
