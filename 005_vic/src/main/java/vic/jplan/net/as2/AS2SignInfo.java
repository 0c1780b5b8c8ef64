package vic.jplan.net.as2;

import vic.jplan.security.cert.StoreInfo;

/**
 * Holds one session's signing settings: digest algorithm name, key store information and a hash.
 * The client engine stores the request's signed hash here after sending, and compares the MDN's
 * computed hash with the response's value.
 */
public class AS2SignInfo {

    private String signAlg = null;
    private String hash = null;
    private StoreInfo storeInfo = null;
    private boolean isOldSignAlg;

    /**
     * Sets the digest algorithm.
     *
     * @param signAlg The digest algorithm.
     */
    public void setSignAlg(String signAlg) {
        this.signAlg = signAlg;
    }

    /**
     * Gets the digest algorithm.
     *
     * @return The digest algorithm.
     */
    public String getSignAlg() {
        return signAlg;
    }

    /**
     * Sets the hash.
     *
     * @param hash The hash.
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Gets the hash.
     *
     * @return The hash.
     */
    public String getHash() {
        return hash;
    }

    /**
     * Sets the keystore information.
     *
     * @param storeInfo The keystore information.
     */
    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * Gets the keystore information.
     *
     * @return The keystore information.
     */
    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public boolean isOldSignAlg() {
        return isOldSignAlg;
    }

    public void setOldSignAlg(boolean isOldSignAlg) {
        this.isOldSignAlg = isOldSignAlg;
    }
}
