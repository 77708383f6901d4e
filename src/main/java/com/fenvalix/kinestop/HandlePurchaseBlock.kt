/*
 * Forwards one purchase to the activity's handlePurchase.
 */
package com.fenvalix.kinestop

import com.android.billingclient.api.Purchase

class HandlePurchaseBlock(private val activity: MainActivity, private val purchase: Purchase?) {
    suspend operator fun invoke() {
        // A null purchase throws here, before the activity sees it.
        activity.handlePurchase(purchase!!)
    }
}
