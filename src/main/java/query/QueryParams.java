package query;

public final class QueryParams {
    /** The status query's fields that follow the key in the hash, in this order. */
    public static final String[] hashFields = {"ServiceID", "PaymentID", "Amount", "CurrencyCode"};

    /** The query's extras that are not sent. */
    public static final String[] excludedFields = {"Password", "PaymentGateway", "QueryHashValue"};
}
