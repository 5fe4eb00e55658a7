/*
 * Packages a QueryInterceptorDatabase, a SupportSQLiteQuery and a QueryInterceptorProgram into a
 * Runnable that passes all three to one of two static methods, chosen by the case number.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class d_2 implements Runnable {
    // Selects which deferred query call run() performs.
    public final int b;
    public final QueryInterceptorDatabase c;
    public final QueryInterceptorProgram f;
    public final SupportSQLiteQuery d;

    /**
     * The parameter order differs from the order run() uses, which is database, query, then
     * program, in both branches.
     */
    public d_2(QueryInterceptorDatabase queryInterceptorDatabase, SupportSQLiteQuery supportSQLiteQuery, QueryInterceptorProgram queryInterceptorProgram, int i) {
        this.b = i;
        this.c = queryInterceptorDatabase;
        this.d = supportSQLiteQuery;
        this.f = queryInterceptorProgram;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                QueryInterceptorDatabase.j(this.c, this.d, this.f);
                return;
            // Every case number other than 0, not only 1, reaches this branch.
            default:
                QueryInterceptorDatabase.a(this.c, this.d, this.f);
                return;
        }
    }
}
