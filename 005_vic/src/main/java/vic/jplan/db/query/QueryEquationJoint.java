package vic.jplan.db.query;

/**
 * The word that joins two parts of a phrase (" AND ", " OR ", ", ").
 */
public class QueryEquationJoint {

    private String joint;

    public QueryEquationJoint(String joint) {
        this.joint = joint;
    }

    public String get() {
        return joint;
    }
}
