/*
 * Supplier that captures a FontRequester and a Context when lambdaFactory$ creates it, and on each
 * get() passes both to FontRequester._lambda$new$0 and returns that result.
 */
package unnamed;

import android.content.Context;

final class ContextSupplier implements Supplier {
    private final FontRequester arg$1;
    private final Context arg$2;

    /**
     * Private, so lambdaFactory$ is the only way to build one.
     */
    private ContextSupplier(FontRequester fontRequester, Context context) {
        this.arg$1 = fontRequester;
        this.arg$2 = context;
    }

    public static Supplier lambdaFactory$(FontRequester fontRequester, Context context) {
        return new ContextSupplier(fontRequester, context);
    }

    @Override
    public Object get() {
        return FontRequester._lambda$new$0(this.arg$1, this.arg$2);
    }
}
