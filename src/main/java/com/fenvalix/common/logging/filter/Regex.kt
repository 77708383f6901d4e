/*
 * Whole-string match against a pattern compiled at construction; null never matches.
 */
package com.fenvalix.common.logging.filter

internal data class Regex(val rgx: String) : Matcher {
    private val regex = java.util.regex.Pattern.compile(rgx)
    override fun matches(s: String?) = if(s == null) false else regex.matcher(s).matches()
}
