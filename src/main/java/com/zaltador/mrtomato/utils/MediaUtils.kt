/*
 * Declares an empty class with no members or behaviour.
 */
package com.zaltador.mrtomato.utils

class MediaUtils
