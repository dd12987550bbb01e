package e.a.b0.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Hands each call on to RxAndroid's AndroidSchedulers.
 */
public final class a {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
