/*
 * Turns the Room user stream into callbacks on the main thread. The query runs on the io
 * scheduler, and an error is replaced by an empty User, so the callback receives that instead of a
 * failure. Both observe methods store their subscription in the same disposable field: a second
 * call overwrites the stored handle, and dispose cancels only the one stored last.
 */
package es.zenvivex.laligatvott.common.room.observer

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.room.dao.UserDao

/**
 * Wrapper for [UserDao] to let observe an user under a callback function.
 */
class UserObserver(private val userDao: UserDao) {

    private var disposable: Disposable? = null
    /**
     * Holds the last user passed to the token callback, and stays uninitialized until the first
     * emission reaches it.
     */
    lateinit var oldUser: User

    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    @SuppressLint("CheckResult")
    fun observe(userChanged: (User) -> Unit) {
        // defaultIfEmpty applies only if the stream completes without emitting. onErrorReturn
        // emits one fallback User and then ends the stream, so no later changes arrive after an
        // error.
        disposable = userDao.observeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .defaultIfEmpty(User())
            .onErrorReturn(UserErrorFallback)
            .subscribe(UserChangedConsumer(userChanged))
    }

    @SuppressLint("CheckResult")
    fun observeTokenChanges(tokenChanged: (User) -> Unit) {
        disposable = userDao.observeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .defaultIfEmpty(User())
            .onErrorReturn(TokenErrorFallback)
            .subscribe(object : Consumer<User> {
                // The parameter is nullable, and a null user is ignored.
                override fun accept(user: User?) {
                    // The callback fires for the first user, then only when encryptedAuthInfo
                    // differs from oldUser's. For example, with emissions A, then A with only a
                    // new name, then B with a new token, the callback runs for A and B.
                    user?.let { u2 ->
                        if(!this@UserObserver::oldUser.isInitialized || oldUser.encryptedAuthInfo != u2.encryptedAuthInfo){
                            oldUser = u2
                            tokenChanged(u2)
                        }

                    }
                }
            })
    }

    /**
     * Passes every non-null user to the callback, including the empty User produced after an
     * error.
     */
    private class UserChangedConsumer( private val userChanged: (User) -> Unit) : Consumer<User> {
        override fun accept(user: User?) {
            user?.let { userChanged(it) }
        }
    }

    private object UserErrorFallback : Function<Throwable, User> {
        override fun apply(t: Throwable): User {
            return User()
        }
    }

    /**
     * The empty User returned here is compared like any other user, so it triggers the token
     * callback when its auth info differs from the last one seen.
     */
    private object TokenErrorFallback : Function<Throwable, User> {
        override fun apply(t: Throwable): User {
            return User()
        }
    }

}
