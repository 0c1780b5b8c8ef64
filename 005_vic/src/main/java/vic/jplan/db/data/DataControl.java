package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import vic.jplan.db.MappingException;
import vic.jplan.util.TraceLog;

/**
 * Fieldへデータを設定するクラスです。<br>
 * 本クラスを継承した各型毎のクラスにおいて、個々のデータ設定を記述します。
 */
public abstract class DataControl {
    /**
     * 対象型のクラスのFieldにデータを設定します。<br>
     * <br>
     * @param obj データを設定するクラス
     * @param args 引数の値
     * @param m メソッド情報
     * @param f Field情報
     * @param rs ResultSet
     * @param no カラム順番号
     * @throws Exception
     */
    public abstract void setData(Object obj, Object[] args, Method m,
            Field f, ResultSet rs, int no)
    throws Exception;

    /**
     * 対象型のクラスのPreparedStatementにデータを設定します。<br>
     * <p>
     * 
     * @param pst PreparedStatement
     * @param obj パラメータの値
     * @param no パラメータの順番号
     * @throws SQLException データベースアクセスエラーが発生した場合、または各パラメータ値が不適切な場合に例外を投げる。
     */
    public abstract void setData(PreparedStatement pst, Object obj, int no)
    throws SQLException;

    /**
     * 取得した値がnullかどうかを、対象クラスのmethodに設定します。
     * 
     * @param obj データを設定するクラス
     * @param args 引数の値
     * @param f 取得した値
     * @param m メソッド情報
     * @return 取得した値がnullの場合はtrueを返却
     * @throws MappingException
     */
    protected boolean setFieldIdentify(Object obj, Object[] args,
            Object f, Method m)
    throws MappingException {
        try {
            if (f == null) {

                args[1] = Integer.valueOf(1);
                m.invoke(obj, args);
                return true;
            } else {

                args[1] = Integer.valueOf(0);
                m.invoke(obj, args);
            }
        } catch (IllegalAccessException e) {
            error(e, "Method.invoke");
        } catch (IllegalArgumentException e) {
            error(e, "Method.invoke");
        } catch (InvocationTargetException e) {
            error(e, "Method.invoke");
        }

        return false;
    }

    /**
     * マッピング情報に不整合が発生した場合、エラーをログに出力し、<br>
     * MappingExceptionを強制的に発生させる。
     * 
     * @param e 補足した例外
     * @param msg リフレクションを利用する各処理を行ったのかを示す文字列
     * @exception MappingException 強制的に発生
     */
    private void error(Exception e, String msg)
    throws MappingException {
        TraceLog.println(TraceLog.FATAL, "ERROR in mapping rules", this, e);

        // InvocationTargetExceptionが発生した場合、
        // マッピング情報で取得したメソッドを実行した時に発生した例外を表示する。
        if (e instanceof InvocationTargetException) {
            Throwable t = ((InvocationTargetException) e).getTargetException();
            if (!(t instanceof Exception)) {
                // Errorが発生した場合は、そのままスローする。
                throw (Error) t;
            } else {
                e = (Exception) t;
            }
        }

        // MappingExceptionを強制的に発生させる。
        String dMsg = new String("Inconsistent mapping rules in ");
        MappingException me
                = new MappingException(e, dMsg + msg);
        throw me;
    }
}
