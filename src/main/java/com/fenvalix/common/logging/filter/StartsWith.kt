/*
 * Matches non-null strings that begin with prefix; null never matches.
 */
package com.fenvalix.common.logging.filter

internal data class StartsWith(val prefix: String) : Matcher {
    override fun matches(s: String?): Boolean = if(s == null) false else s.startsWith(prefix)

}
