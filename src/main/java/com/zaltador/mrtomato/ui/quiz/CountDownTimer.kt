/*
 * Counts down from startValue by one step each timeUnit. The tick action runs on the Android main
 * thread, and the finish action runs when the count completes; cancel stops it early.
 */
package com.zaltador.mrtomato.ui.quiz

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountDownTimer(
    private val startValue: Long,
    private val timeUnit: TimeUnit,
    private val onTickActiob: ((Long) -> Unit)?,
    private val onFinishAction: (() -> Unit)?
) {
    /**
     * Set in onSubscribe so cancel can stop the running count; it is null before start and after
     * cancel.
     */
    private var disposable: Disposable? = null

    /**
     * zip ends once the range's startValue + 1 indexes are used up, and that triggers onComplete;
     * for example, startValue 3 gives four ticks over about four time units.
     */
    fun start() {
        // Emits startValue - 1 down to -1, one value per time unit
        Observable.zip(
            Observable.range(0, startValue.toInt() + 1),
            Observable.interval(1, timeUnit),
            BiFunction { time: Int, _: Long -> startValue - time - 1 }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(aLong: Long) {
                    onTickActiob?.invoke(aLong)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    onFinishAction?.invoke()
                }
            })
    }

    /**
     * Disposing before the last tick also stops onComplete, so the finish action is skipped.
     */
    fun cancel() {
        disposable?.takeIf { it.isDisposed.not() }?.dispose()
        disposable = null
    }
}
