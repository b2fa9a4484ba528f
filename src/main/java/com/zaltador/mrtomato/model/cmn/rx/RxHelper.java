/*
 * Subscription shortcuts that choose threads, log errors under the TomatoERROR tag and hand items
 * to small callback interfaces, plus retry and logging wrappers for Observables. The IO variants
 * subscribe on the io scheduler and deliver results on the Android main thread. The plain
 * safeSubscribe variants for Observable keep both ends on the main thread. Each returns the
 * Disposable so the caller can cancel it.
 */
package com.zaltador.mrtomato.model.cmn.rx;

import android.util.Log;

import com.zaltador.mrtomato.api.errors.ErrorHelper;
import com.zaltador.mrtomato.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    /**
     * The error handler only logs, so failures never reach the subscriber, and completion is
     * ignored.
     */
    public static <T> Disposable safeSubscribeIO(Flowable<T> flowable, RxSubscriber<T> subscriber) {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::func,
                        error -> {
                            if (error != null)
                                Log.d("TomatoERROR:", "onError: " + error.toString());
                        });
    }

    public static <T> Disposable safeSubscribeIO(Observable<T> obs, RxSubscriber<T> subscriber) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::func,
                        error -> {
                            if (error != null)
                                Log.d("TomatoERROR:", "onError: " + error.toString());
                        });
    }

    /**
     * Both subscribeOn and observeOn use the main thread, so the source's work runs on the main
     * thread too.
     */
    public static <T> Disposable safeSubscribe(Observable<T> obs, RxSubscriber<T> subscriber) {
        return obs.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::func,
                        error -> {
                            if (error != null)
                                Log.d("TomatoERROR:", "onError: " + error.toString());
                        });
    }

    /**
     * The error is logged first and then forwarded to the error callback on the main thread.
     */
    public static <T> Disposable safeSubscribeIO(Observable<T> obs, RxSubscriber<T> subscriber, RxSubscriber<Throwable> error) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::func,
                        err -> {
                            if (err != null)
                                Log.d("TomatoERROR:", "onError: " + err.toString());
                            error.func(err);
                        });
    }

    public static <T> Disposable safeSubscribe(Observable<T> obs, RxSubscriber<T> subscriber, RxSubscriber<Throwable> error) {
        return obs.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::func,
                        err -> {
                            if (err != null)
                                Log.d("TomatoERROR:", "onError: " + err.toString());
                            error.func(err);
                        });
    }

    /**
     * Unlike the other variants, completion and error callbacks run on an io thread, so they must
     * not touch views directly.
     */
    public static Disposable safeSubscribe(Completable completable, RxCompletable rxCompletable, RxSubscriber<Throwable> error) {
        return completable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(rxCompletable::onComplete,
                        err -> {
                            if (err != null)
                                Log.d("TomatoERROR:", "onError: " + err.toString());
                            error.func(err);
                        });
    }

    public static Disposable safeSubscribeIO(Completable completable, RxCompletable rxCompletable, RxSubscriber<Throwable> error) {
        return completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxCompletable::onComplete,
                        err -> {
                            if (err != null)
                                Log.d("TomatoERROR:", "onError: " + err.toString());
                            error.func(err);
                        });
    }

    /**
     * Unlike RxJava's Consumer, func declares no checked exception.
     */
    public interface RxSubscriber<T> {
        void func(T item);
    }

    public interface RxCompletable {
        void onComplete();
    }

    /**
     * Resubscribes up to 3 times, 2000 ms apart, while ErrorHelper.INSTANCE::caRepeatError accepts
     * the error. A new RetryWithDelay is created on each call, so each chain keeps its own retry
     * count.
     */
    public static <T> Observable<T> fixWithDefReconnect(Observable<T> observable) {
        return observable.retryWhen(new RetryWithDelay(2000, ErrorHelper.INSTANCE::caRepeatError, 3));
    }

    /**
     * doOnError sits after the retry operator, so only the error that ends retrying is logged, not
     * each retried one. With a null throwable the message is an empty string.
     */
    public static <T> Observable<T> fixAndLogError(Observable<T> observable) {
        return fixWithDefReconnect(observable)
                .doOnError(e -> {
                    String message = e != null ? e.getMessage() : "";
                    Logger.Companion.logErrorMessage(message, e);
                });

    }
}
