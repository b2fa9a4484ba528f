/*
 * Helpers for searching lists and for lists that may be null. When a search finds nothing, they
 * return a default value, null, or false instead of a negative index.
 */
package com.zaltador.mrtomato.utils

fun <T> List<T>.indexOfOrDefault(item: T, defaultValue: Int = 0): Int{
    // indexOf returns -1 when the item is absent, and that becomes defaultValue. For example,
    // listOf("a","b").indexOfOrDefault("c", 5) returns 5.
    return indexOf(item).takeIf { it >= 0 } ?: defaultValue
}

inline fun <T> List<T>?.indexOfFirstOrDefault(defaultValue: Int = 0, predicate: (T) -> Boolean): Int {
    return (this?.indexOfFirst { item -> predicate(item) } ?: Int.NO_ITEM).takeIf { it >= 0 } ?: defaultValue
}

inline fun <T> List<T>.indexOfFirstAndExecute(predicate: (T) -> Boolean, execution: (position: Int, T) -> Unit) {
    val position = this.indexOfFirst(predicate)
    if (position >= 0) {
        // The block runs only on a match and receives both the position and the element.
        val obj = this[position]
        execution(position, obj)
    }
}

inline fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int?{
    return indexOfFirst(predicate).takeIf { it != Int.NO_ITEM }
}

inline fun <T, R> List<T>?.mapOrDefault(default: List<R> = listOf(), predicate: (T) -> R): List<R>{
    return this?.map(predicate) ?: default
}

inline fun<T> List<T>?.ifAny(predicate: (T) -> Boolean, action: () -> Unit){
    if((this?.any(predicate)).orFalse()){
        action()
    }
}

inline fun<T> List<T>?.ifNotAny(predicate: (T) -> Boolean, action: () -> Unit){
    if(!(this?.any(predicate)).orFalse()){
        action()
    }
}

inline fun <T> MutableList<T>.replaceFirstWith(newItem: T, predicate: (T) -> Boolean): Boolean{
    val index = indexOfFirst(predicate)
    // A failed search gives -1, which fails this range check, so the list is left unchanged and
    // the function returns false.
    if(index in 0 until size){
        set(index, newItem)
        return true
    }
    return false
}

inline fun <T> List<T>.indexOfLastOrDefault(defaultValue: Int = 0, predicate: (T) -> Boolean): Int{
    return indexOfLast(predicate).takeIf { it >= 0 } ?: defaultValue
}
