package unnamed;

import android.database.Cursor;

/**
 * Steps of the event-store transactions that the cursor and error mappers run.
 */
final class DatabaseTransactions {
    private DatabaseTransactions() {
    }

    interface ErrorMapper {
        Object apply(Object input);
    }

    /** The next call time from the first row, or 0 when there is no row. */
    static Long _lambda$getNextCallTime$4(Cursor cursor) {
        return cursor.moveToNext() ? cursor.getLong(0) : 0L;
    }

    /** Reached when the database stayed locked past the retries. */
    static Object _lambda$ensureBeginTransaction$15(Throwable error) {
        throw new IllegalStateException("Timed out while trying to acquire the lock.", error);
    }
}
