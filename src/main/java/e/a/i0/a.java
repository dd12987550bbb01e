package e.a.i0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Hands each call on to RxJava's Schedulers.
 */
public final class a {
    public static Scheduler c() {
        return Schedulers.io();
    }

    public static Scheduler d() {
        return Schedulers.io();
    }
}
