/*
 * Stateless singleton ErrorMapper that casts each value to Throwable and forwards it to a static
 * handler in DatabaseTransactions.
 */
package unnamed;

final class TransactionErrorMapper implements DatabaseTransactions.ErrorMapper {
    private static final TransactionErrorMapper instance = new TransactionErrorMapper();

    private TransactionErrorMapper() {
    }

    public static DatabaseTransactions.ErrorMapper lambdaFactory$() {
        TransactionErrorMapper mapper = instance;
        return mapper;
    }

    @Override
    public final Object apply(Object throwable) {
        // An argument that is not a Throwable fails with ClassCastException before the handler
        // runs.
        return DatabaseTransactions._lambda$ensureBeginTransaction$15((Throwable) throwable);
    }
}
