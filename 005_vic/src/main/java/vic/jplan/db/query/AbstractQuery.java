package vic.jplan.db.query;

import java.util.List;

import vic.jplan.db.parser.QueryParserBase;

/**
 * Base of the query kinds: the key lists and statement key come from the parser that built the
 * query.
 */
public abstract class AbstractQuery implements Query {

    /** PreparedStatement text, built once by getQueryString() */
    protected String sqla = null;
    /** keys in the order of the "?" */
    protected List keyList = null;

    private String statementKey;
    private List notNullKeyList;
    private List mapAP2DBKeyList;

    protected AbstractQuery(QueryParserBase qpb) {
        this.statementKey = qpb.getStatementKey();
        this.keyList = qpb.getKeyList();
        this.notNullKeyList = qpb.getNotNullKeyList();
        this.mapAP2DBKeyList = qpb.getMapAP2DBKeyList();
    }

    @Override
    public String getStatementKey() {
        return statementKey;
    }

    @Override
    public List getKeyList() {
        return keyList;
    }

    @Override
    public List getNotNullKeyList() {
        return notNullKeyList;
    }

    @Override
    public List getMapAP2DBKeyList() {
        return mapAP2DBKeyList;
    }
}
