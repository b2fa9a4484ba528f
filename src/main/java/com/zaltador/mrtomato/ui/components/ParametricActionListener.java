package com.zaltador.mrtomato.ui.components;

/**
 * Reports which action the user took in a dialog, with a value that goes with it.
 */
public interface ParametricActionListener<T> {

    enum Action {
        DELETE,
        CANCEL
    }

    void onAction(Action action, T params);
}
