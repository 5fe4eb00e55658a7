/*
 * Wraps one QueryInterceptorDatabase and a case number in a Runnable, so one class can stand for
 * six different static calls on that database when the task is handed to an executor.
 */
package androidx.room;

public final class c_2 implements Runnable {
    // Selects which deferred database call run() performs.
    public final int b;
    public final QueryInterceptorDatabase c;

    /**
     * The case number is not checked here, and any value outside 0 to 4 is accepted and later
     * routed to the default branch.
     */
    public c_2(QueryInterceptorDatabase queryInterceptorDatabase, int i) {
        this.b = i;
        this.c = queryInterceptorDatabase;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                QueryInterceptorDatabase.l(this.c);
                return;
            case 1:
                QueryInterceptorDatabase.h(this.c);
                return;
            case 2:
                QueryInterceptorDatabase.f(this.c);
                return;
            case 3:
                QueryInterceptorDatabase.c(this.c);
                return;
            case 4:
                QueryInterceptorDatabase.g(this.c);
                return;
            // Default covers 5 and also every other number, including negatives and out-of-range
            // values.
            default:
                QueryInterceptorDatabase.b(this.c);
                return;
        }
    }
}
