/*
 * Stateless shared function object that advances a Cursor one row and returns, as a boxed Boolean,
 * whether a row was reached. lambdaFactory$ always returns the single instance.
 */
package unnamed;

import android.database.Cursor;

final /* synthetic */ class MoveToNextFunction implements DatabaseTransactions.ErrorMapper {

    private static final MoveToNextFunction instance = new MoveToNextFunction();

    private MoveToNextFunction() {
    }

    @Override
    public /* synthetic */ Object apply(Object obj) {
        return Boolean.valueOf(((Cursor) obj).moveToNext());
    }

    public static DatabaseTransactions.ErrorMapper lambdaFactory$() {
        return instance;
    }
}
