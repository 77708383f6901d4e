/*
 * Runs HandlePurchaseBlock on the IO dispatcher and suspends the caller until the activity has
 * handled the purchase.
 */
package com.fenvalix.kinestop

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HandlePurchaseOnIo(private val activity: MainActivity, private val purchase: Purchase?) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            HandlePurchaseBlock(activity, purchase).invoke()
        }
    }
}
