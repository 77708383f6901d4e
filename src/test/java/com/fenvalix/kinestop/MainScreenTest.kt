/*
 * Builds MainActivity from the real resources, prints each visible toolbar, button, switch and
 * text as a line, and saves a PNG of the decor view under target. describe walks the view tree
 * depth first, so the toolbar at the top comes first in the list.
 */
package com.fenvalix.kinestop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches the launcher screen from the real manifest and resources,
 * prints what it shows and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {

    private fun describe(view: View, out: MutableList<String>) {
        // An invisible or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // CompoundButton is a TextView, so it must be matched before the TextView branch to report
        // its on or off state.
        when (view) {
            is Toolbar -> out += "Toolbar: ${view.title}"
            is CompoundButton -> out += "${view.javaClass.simpleName}: ${view.text} [${if (view.isChecked) "on" else "off"}]"
            is TextView -> out += "${view.javaClass.simpleName}: ${view.text}"
        }
        // The toolbar's children are not walked, so its title is not listed a second time as a
        // TextView.
        if (view is ViewGroup && view !is Toolbar) for (i in 0 until view.childCount) describe(view.getChildAt(i), out)
    }

    @Test
    fun showsTheMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val shown = mutableListOf<String>()
        describe(root, shown)
        println("Main screen shows:\n  " + shown.joinToString("\n  "))

        // The root's width and height come from the layout pass run by setup(). Native graphics
        // mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: " + File("target/main-screen.png").absolutePath)

        assertEquals("Toolbar: KineStop", shown.first())
        assertTrue(shown.contains("AppCompatButton: Start"))
        assertTrue(shown.any { it.startsWith("SwitchCompat: ") })
    }
}
