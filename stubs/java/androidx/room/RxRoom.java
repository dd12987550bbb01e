// Stand-in for androidx.room.RxRoom (androidx.room:room-rxjava2, not served): a Flowable of a query that runs once on
// subscribe and again whenever the InvalidationTracker reports one of its tables changed.
package androidx.room;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {}

    public static <T> Flowable<T> createFlowable(RoomDatabase db, boolean inTransaction, String[] tableNames,
                                                 Callable<T> callable) {
        return Flowable.create(emitter -> {
            Runnable query = () -> {
                try {
                    T value = inTransaction ? db.runInTransaction(callable) : callable.call();
                    // RxJava carries no null: an empty result emits nothing.
                    if (value != null && !emitter.isCancelled()) emitter.onNext(value);
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            };
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    query.run();
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            query.run();
        }, BackpressureStrategy.LATEST);
    }
}
