/*
 * Retry handler for Observable.retryWhen that waits a fixed delay before each resubscription while
 * a predicate accepts the error, optionally capping the number of retries.
 */
package com.zaltador.mrtomato.model.cmn.rx;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Holds the retries left, or -1 for no limit. Zero or any other negative value means no
     * retries.
     */
    private int maxCount;

    private int retryDelayMillis;
    private RetryPredicate<Throwable> whenPredicate;

    public RetryWithDelay(int retryDelayMillis, RetryPredicate<Throwable> whenPredicate, int maxCount) {
        this.retryDelayMillis = retryDelayMillis;
        this.whenPredicate = whenPredicate;
        this.maxCount = maxCount;
    }

    /**
     * Возможный бесконечный повторный запрос
     *
     * @param retryDelayMillis delay between retries
     * @param whenPredicate when retry
     */
    public RetryWithDelay(int retryDelayMillis, RetryPredicate<Throwable> whenPredicate) {
        this(retryDelayMillis, whenPredicate, -1);
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap((Throwable throwable) -> {
                    // With maxCount 3, the first three accepted errors each decrement it and emit
                    // a timer, and the timer's item makes retryWhen resubscribe. The fourth error
                    // sees 0 and is passed on as the terminal error.
                    if (whenPredicate.predicate(throwable) && (maxCount > 0 || maxCount == -1)) {
                        if (maxCount != -1)
                            maxCount--;
                        return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                    }
                    // if the throwable is not retry type re-throw it
                    return Observable.error(throwable);
                });
    }
}
