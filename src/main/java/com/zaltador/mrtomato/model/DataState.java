/*
 * States for a data load or save: initial, in progress, ready or failed.
 */
package com.zaltador.mrtomato.model;

public enum DataState {
    INIT,
    LOADING,
    SAVING,
    READY,
    FAILED,
}
