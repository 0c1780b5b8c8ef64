/*
 * Entry point for the property-file registration command. main parses the command line, prints it,
 * builds the command and exits with the status of execute. execSHRegister turns the base class's
 * parameter array into arguments for the "JftSyusinRegister" command. It analyses and runs them
 * through FtSyusinRegister, then maps the outcome onto the base class return codes.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;

/**
 * 指定されたプロパティファイルから送出予定を登録する<br>
 * 
 */
public class FtPropFileSRegister extends FtPropFileSHRegisterBase {

    /**
     * インスタンスの作成
     */
    public FtPropFileSRegister(FtPropFileSRegArguments arg) {
        super(arg);
    }

    /**
     * 送出予定登録を実行する
     * 
     * @return 送出予定登録結果
     */
    protected int execSHRegister(String[] params) {

        // 送出予定登録処理の実行
        FtSyusinRegArguments args = new FtSyusinRegArguments("JftSyusinRegister", params);
        try {
            // The generated parameters are analysed a second time here. A rejection prints the
            // message, the arguments and the usage, then returns -9.
            args.analyze();
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
            System.out.println(args);
            args.usage();
            return FtPropFileSHRegisterBase.RTNCD_PARAMERR;
        }

        int rtn = new FtSyusinRegister(args).execute();
        // Any non-zero inner result, whatever its value, is printed and collapsed into -1.
        if (rtn != FtPropFileSHRegisterBase.RTNCD_OK) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_SYUSIN") + "Result=" + String.valueOf(rtn));
            return FtPropFileSHRegisterBase.RTNCD_SHREGERR;
        }
        return FtPropFileSHRegisterBase.RTNCD_OK;
    }

    public static void main(String[] args) {
        // コマンドライン引数解析
        FtPropFileSRegArguments argument = new FtPropFileSRegArguments("JftPropFileSRegister", args);

        FtPropFileSRegister self = null;
        try {
            argument.analyze();
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
            System.out.println(argument);
            argument.usage();
            // System.exit ends the JVM here, so nothing below runs with an unanalysed argument
            // object.
            System.exit(FtPropFileSHRegisterBase.RTNCD_PARAMERR);
        }

        // ヘルプ処理
        if (argument.isHelp()) {
            argument.usage();
            System.exit(FtPropFileSHRegisterBase.RTNCD_OK);
        }

        // 登録項目の出力
        System.out.println("");
        System.out.println(argument);

        try {
            self = new FtPropFileSRegister(argument);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(FtPropFileSHRegisterBase.RTNCD_SHREGERR);
        }
        // execute is inherited; its int becomes the process exit status.
        System.exit(self.execute());
    }
}
