package jp.co.elveto.jftx.webedi.action.info;

/**
 * One entry of the file status list (status code and its place in the list). Used as a TreeMap
 * key, so the entries keep the order of the bundle (recv_sts_<n> / send_sts_<n>).
 */
public class FileStsListInfo implements Comparable {
    // status code
    private String key = null;
    // place in the list
    private int no = 0;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getNo() {
        return this.no;
    }

    /**
     * Orders by the place in the list.
     */
    public int compareTo(Object o) {
        return Integer.compare(no, ((FileStsListInfo) o).no);
    }

    public boolean equals(Object o) {
        return (o instanceof FileStsListInfo) && ((FileStsListInfo) o).no == no;
    }

    public int hashCode() {
        return no;
    }

    /**
     * The status code (a JSON map key is written as this text).
     */
    public String toString() {
        return key;
    }
}
