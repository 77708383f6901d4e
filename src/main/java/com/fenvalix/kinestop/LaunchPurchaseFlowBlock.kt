/*
 * Starts the billing flow with the given params and returns only the response code of its result.
 */
package com.fenvalix.kinestop

import com.android.billingclient.api.BillingFlowParams

class LaunchPurchaseFlowBlock(private val activity: MainActivity, val flowParams: BillingFlowParams) {
    suspend operator fun invoke() : Int {
        return activity.billingClient.launchBillingFlow(activity, flowParams).responseCode
    }
}
