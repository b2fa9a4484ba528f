/*
 * Moxy view contract for screens that show toasts. Each of the three showToast overloads uses
 * OneExecutionStateStrategy, so a toast command runs once and is not replayed when a view
 * reattaches.
 */
package com.zaltador.mrtomato.ui.common;

import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BaseScreenMvpView extends MvpView, OnShowToastListener {
    @Override
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showToast(Throwable msg);

    @Override
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showToast(int msg);

    @Override
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showToast(String msg);
}
