/*
 * Builds PendingIntents with PendingIntentBuilder, once through get and once through the
 * constructor, and reads their flags back through Robolectric's shadow. A caller's flags without a
 * mutability flag gain FLAG_IMMUTABLE, and a caller's FLAG_MUTABLE is kept as given.
 */
package com.fenvalix.kinestop.utils

import android.app.PendingIntent
import android.content.Intent
import com.fenvalix.kinestop.KineService
import com.fenvalix.kinestop.activity.CarTransitionReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PendingIntentBuilderTest {

    @Test
    fun mutabilityIsAddedOnlyWhenTheCallerGaveNone() {
        val app = RuntimeEnvironment.getApplication()
        // Only FLAG_UPDATE_CURRENT is passed, so FLAG_IMMUTABLE is added, and the intent is built
        // as a foreground service intent.
        val service = shadowOf(PendingIntentBuilder.get(app, 0, Intent(app, KineService::class.java), PendingIntent.FLAG_UPDATE_CURRENT).foregroundService)
        assertTrue(service.isForegroundService)
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE, service.flags)
        // FLAG_MUTABLE is passed, so the flags come back unchanged with no FLAG_IMMUTABLE, and the
        // intent is built as a broadcast.
        val broadcast = shadowOf(PendingIntentBuilder(app, 0, Intent(app, CarTransitionReceiver::class.java), PendingIntent.FLAG_MUTABLE).explicitBroadcast)
        assertTrue(broadcast.isBroadcast)
        assertEquals(PendingIntent.FLAG_MUTABLE, broadcast.flags)
    }
}
