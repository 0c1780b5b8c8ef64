/*
 * Unchecked exception for failures while creating a table container, optionally carrying a
 * message.
 */
package vic.jft.ao;

/**
 * テーブルコンテナ作成時例外
 */
public class JFTCreateTableException extends RuntimeException {

        public JFTCreateTableException(){
        }

        public JFTCreateTableException(String mes){
                super(mes);
        }

}
