// Stand-in for LightCompressor's VideoQuality (com.abedelazizshe.lightcompressorlibrary), which no registry here serves; written from the app's callers.
package com.abedelazizshe.lightcompressorlibrary;

/** Target quality of a video compression, from the best to the smallest. */
public enum VideoQuality {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
