package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

/**
 * Constants of the jftweb web services: trace texts, fault texts and result codes.
 */
public class Constants {

    /** trace texts */
    public static final String TRACE_START = "Start. ";
    public static final String TRACE_END = "End. ";
    public static final String TRACE_ACCESS_ERR = "DB access error. ";
    public static final String TRACE_INPUT_ERR = "Input parameter error. ";
    public static final String TRACE_CONNECT_ERR = "DB connection error. ";
    public static final String TRACE_LOGICAL_ERR = "Logical error. ";
    public static final String TRACE_JFTAPI_ERR = "JFT API error. ";

    /** fault texts (put into the AxisFault sent back to the client) */
    public static final String FAULT_ACCESS_ERR = "Database access failed. ";
    public static final String FAULT_CONNECT_ERR = "Database connection failed. ";
    public static final String FAULT_INPUT_ERR = "Invalid parameter. ";
    public static final String FAULT_JFTAPI_ERR = "JFT API call failed. ";

    /** result codes */
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
}
