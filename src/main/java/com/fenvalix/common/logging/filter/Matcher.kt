package com.fenvalix.common.logging.filter

interface Matcher {
    fun matches(s: String?): Boolean
}
