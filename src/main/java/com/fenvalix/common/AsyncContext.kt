/*
 * Keeps a weak reference to a value, so this holder never prevents its collection.
 */
package com.fenvalix.common

import java.lang.ref.WeakReference

class AsyncContext<T>(
    val weakRef: WeakReference<T>
)
