/*
 * Builds keytool argument arrays for generating a self-signed key pair and for producing a
 * certificate signing request; the arrays are returned, not run here. Key algorithm, key size,
 * validity days and an optional store provider class come from CertificateConfig.
 */
package vic.jplan.security.cert;

import java.util.Vector;

public class CertificateCommand {

	/**
	 * These static values are read once, when the class is first initialized, so CertificateConfig
	 * must be loaded before then; later loads do not change them.
	 */
	private static final String keyAlg = CertificateConfig.getPrivateKeyAlgorithm(); // KeyPairNameのアルゴリズム名
	private static final String keySize = CertificateConfig.getPrivateKeySize(); // KeyPairNameのサイズ
	private static final String valDays = CertificateConfig.getCertValidityDays(); // 自己署名の時の有効期限
	private static String provider = CertificateConfig.getStoreProviderClassName();

    /**
     * 自己署名証明書を作成するコマンドの配列を返す。
     *
     * @param	パス
     * @param	パスワード
     * @param	ストア種類
     * @param	証明書の主体者
     * @return	Stringの配列
     **/
    public static String[] getGenKeyCommand(String path, String pass, String type, String dname) {

    	// エイリアス処理
    	int idxTab = dname.lastIndexOf("ALIAS=");
    	// An ALIAS= entry in dname is cut out and becomes the keytool alias. For
    	// "CN=host1,O=Org,ALIAS=srv", idxTab is 15, dname becomes "CN=host1,O=Org" (the separator
    	// before ALIAS is dropped) and the alias is "srv". When ALIAS comes first, dname falls
    	// back to "CN=UnKnown".
    	String sAlias = null;
    	if (idxTab >= 0) {
    		String swork = dname.substring(idxTab);
    		if (idxTab == 0) {
        		dname = "CN=UnKnown";
    		} else {
    			dname = dname.substring(0, idxTab - 1);
    		}

            // 記述フォーマットチェック
        	int idxEQ = swork.indexOf('=');
        	if (idxEQ >= 0) {
        		sAlias = swork.substring(idxEQ + 1);
        	}
    	}

    	// 戻り値を返す
    	Vector v = new Vector();
    	v.add("keytool");
    	v.add("-genkey");
    	v.add("-keystore");
    	v.add(path);
        // The key password is set to the store password, so one secret opens both.
        v.add("-storepass");
        v.add(pass);
        v.add("-keypass");
        v.add(pass);
    	v.add("-storetype");
    	v.add(type);
    	v.add("-dname");
    	v.add(dname);
        v.add("-keyalg");
        v.add(keyAlg);
        v.add("-keysize");
        v.add(keySize);
        v.add("-validity");
        v.add(valDays);
        if (sAlias != null) {
        	v.add("-alias");
        	v.add(sAlias);
        }
        // The first CN value is added as a DNS subject alternative name, so "CN=host1" gives
        // "san=dns:host1"; the break means any later CN entries are ignored.
        String[] dnames = dname.split(",");
        for (String elems : dnames) {
        	String[] keyval = elems.split("=");
        	if (keyval[0].trim().equals("CN")) {
        		v.add("-ext");
        		v.add("san=dns:" + keyval[1].trim());
        		break;
        	}
        }
        // -provider is added only when a store provider class was configured.
        if (provider != null) {
            v.add("-provider");
            v.add(provider);
        }
		String[] cmds = new String[v.size()];
		v.copyInto(cmds);
		return cmds;
    }


    /**
     * 証明書署名要求（CSR）を作成するコマンドの配列を返す。
     *
     * @param	パス
     * @param	パスワード
     * @param	ストア種類
     * @param	エイリアス
     * @param	証明書署名要求ファイルのフルパス
     * @return	Stringの配列
     **/
    public static String[] getCertReqCommand(String path, String pass, String type, String alias, String file) {
    	// The CSR for alias is written to file, and the store and key passwords are again the same
    	// value.
    	Vector v = new Vector();
    	v.add("keytool");
    	v.add("-certreq");
    	v.add("-keystore");
    	v.add(path);
    	v.add("-storepass");
    	v.add(pass);
    	v.add("-keypass");
    	v.add(pass);
    	v.add("-storetype");
    	v.add(type);
    	v.add("-alias");
    	v.add(alias);
    	v.add("-file");
    	v.add(file);
        if (provider != null) {
            v.add("-provider");
            v.add(provider);
        }
		String[] cmds = new String[v.size()];
		v.copyInto(cmds);
		return cmds;
    }

}
