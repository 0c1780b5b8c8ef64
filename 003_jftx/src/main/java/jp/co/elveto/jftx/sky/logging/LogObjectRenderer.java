/*
 * Renders LogObject instances by looking up their message code in LoggerManager and having the
 * object format that entry's log text; other objects fall back to toString.
 */
package jp.co.elveto.jftx.sky.logging;

import jp.co.elveto.jftx.common.LogObject;

import org.apache.log4j.or.ObjectRenderer;

/**
 * The type Log object renderer.
 */
public class LogObjectRenderer implements ObjectRenderer {

    @Override
    public String doRender(Object o) {
        if (o instanceof LogObject lo) {
            String msgcd = lo.getMessageCode();
            // Never null here, because unknown codes yield an entry with empty texts.
            LogMessage lm = LoggerManager.getLogMessage(msgcd);
            return lo.toString(lm.getLogMsg());
        }

        return o.toString();
    }

}
