/*
 * Decides from an error whether the operation should be retried.
 */
package com.zaltador.mrtomato.model.cmn.rx;

public interface RetryPredicate<T> {
    boolean predicate(T error);
}
