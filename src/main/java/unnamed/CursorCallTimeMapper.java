/*
 * Stateless singleton ErrorMapper that casts its input to a Cursor and returns whatever
 * DatabaseTransactions._lambda$getNextCallTime$4 gives for it.
 */
package unnamed;

import android.database.Cursor;

final class CursorCallTimeMapper implements DatabaseTransactions.ErrorMapper {
        private static final CursorCallTimeMapper instance = new CursorCallTimeMapper();

        private CursorCallTimeMapper() {
        }

        public static DatabaseTransactions.ErrorMapper lambdaFactory$() {
            return instance;
        }

        @Override
        public Object apply(Object t) {
            // A non-Cursor argument throws ClassCastException here.
            Cursor cursor = (Cursor) t;
            return DatabaseTransactions._lambda$getNextCallTime$4(cursor);
        }
    }
