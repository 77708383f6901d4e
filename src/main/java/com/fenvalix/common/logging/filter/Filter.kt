package com.fenvalix.common.logging.filter

interface Filter {
    /**
     * False when the message at this android.util.Log level is to be dropped.
     */
    fun allows(logLevel: Int, message: String?): Boolean
}
