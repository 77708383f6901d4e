/*
 * Wraps a pattern or prefix string in the internal Matcher implementations.
 */
@file:JvmName("Matchers")

package com.fenvalix.common.logging.filter

fun regex(rgx: String): Matcher = Regex(rgx)
fun startsWith(prefix: String): Matcher = StartsWith(prefix)
