/*
 * Suspends on the billing client's purchase query for the given params; BillingSetupFinishedBlock
 * calls it on the IO dispatcher and checks its response code.
 */
package com.fenvalix.kinestop

import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

class QueryPurchasesBlock(private val activity: MainActivity, val params: QueryPurchasesParams) {
    suspend operator fun invoke(): PurchasesResult {
        return activity.billingClient.queryPurchasesAsync(params)
    }
}
