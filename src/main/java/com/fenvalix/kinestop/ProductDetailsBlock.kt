/*
 * Suspends on the billing client's product-details query for the given params and returns the
 * whole result, with its response code and any details found.
 */
package com.fenvalix.kinestop

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

class ProductDetailsBlock(private val activity: MainActivity, val queryParams: QueryProductDetailsParams) {

    suspend operator fun invoke() : ProductDetailsResult {
        return activity.billingClient.queryProductDetails(queryParams)
    }
}
