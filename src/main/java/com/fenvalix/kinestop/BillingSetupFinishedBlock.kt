/*
 * Queries the in-app purchases the user owns, off the main thread, and hands each one to the
 * activity's handlePurchase.
 */
package com.fenvalix.kinestop

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillingSetupFinishedBlock(private val activity: MainActivity) {
    suspend operator fun invoke() {
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

        val purchasesResult = withContext(Dispatchers.IO) {
            QueryPurchasesBlock(activity, queryPurchasesParams).invoke()
        }

        // Any code other than OK ends the call quietly, so no purchase is handled and nothing is
        // retried here.
        if (purchasesResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }

        purchasesResult.purchasesList.forEach { purchase ->
            activity.handlePurchase(purchase)
        }
    }
}
