/*
 * Feeds lines from standard input to the app running under Robolectric and prints a text picture
 * of the screen after each line. run() launches the launcher activity, then calls step(), settle()
 * and show() for every line. settle() calls follow() and frame() after each slice of looper time.
 * The stack of Screen objects stands in for the task: start() pushes onto it, and follow() pops
 * finished activities and hands their results down. find(), roots() and show() check the latest
 * showing dialog before the top activity.
 */
package com.dranonix.brainfitbaby.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.RuntimeEnvironment
import com.dranonix.brainfitbaby.api.RetrofitClient
import com.dranonix.brainfitbaby.api.ServerConfig
import com.github.mikephil.charting.charts.PieChart
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start: runs the app under Robolectric (its host here) from its manifest, MyApp then the
 * launcher activity, and plays the host's part: it starts each activity the app starts, finishes
 * them, hands results back, and after each typed step prints what the screen shows.
 * Steps: tap <id> [n] | swipe <id> [n] | type <id> <text> | back | home | launch | wait <ms> | shot <file.png>
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppStart {
    /**
     * Keeps the intent that started the activity, so follow() can return it with the result when
     * the activity finishes.
     */
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent) {
        val activity: Activity get() = controller.get()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Screens, oldest first; the last is the one shown, and start() paused and stopped each screen
     * before pushing a new one over it.
     */
    private val stack = ArrayList<Screen>()
    /**
     * Compared by reference in show(), so one toast is reported once and not after every later
     * step.
     */
    private var lastToast: CharSequence? = null

    @Test
    fun run() {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        show()
        for (line in generateSequence { readLine() }) {
            // limit = 3 keeps the rest of a type line whole: "type query red ball" splits to type,
            // query and "red ball".
            val words = line.trim().split(Regex("\\s+"), limit = 3)
            if (words[0].isEmpty() || words[0].startsWith("#")) continue
            println("> ${line.trim()}")
            try {
                step(words)
            } catch (e: Exception) {
                println("! ${e.javaClass.simpleName}: ${e.message}")
            }
            settle()
            show()
        }
    }

    private fun step(words: List<String>) {
        // Without n, swipe moves one page on; back goes to a showing dialog before the top
        // activity; home stops the top screen without destroying it; launch restarts that screen,
        // or starts the launcher activity anew once the stack is empty.
        when (words[0]) {
            "tap" -> tap(find(words[1]), words.getOrNull(2)?.toInt())
            "swipe" -> (find(words[1]) as ViewPager2).let { it.setCurrentItem(words.getOrNull(2)?.toInt() ?: (it.currentItem + 1), false) }
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "back" -> dialog()?.onBackPressed() ?: stack.last().activity.onBackPressed()
            "home" -> stack.lastOrNull()?.controller?.pause()?.stop()
            "launch" -> if (stack.isEmpty()) start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
                else stack.last().controller.restart().resume()
            "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(words[1].toLong()))
            "shot" -> shot(words[1])
            else -> println("! unknown step: ${words[0]}")
        }
    }

    private fun start(intent: Intent) {
        stack.lastOrNull()?.controller?.pause()?.stop()
        // FLAG_ACTIVITY_CLEAR_TASK destroys and drops every screen, so the new activity is left
        // alone on the stack.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { it.controller.destroy() }
            stack.clear()
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Screen(Robolectric.buildActivity(type, intent).setup(), intent))
    }

    // Starts what the app asked for, and closes what it finished, handing the result back.
    private fun follow() {
        // Drains each intent the app started since the last call, and each becomes the new top;
        // the loop breaks when none is left.
        while (true) start(shadowOf(app).nextStartedActivity ?: break)
        // Walks from the top down, so removeAt never shifts an index still to be visited.
        for (i in stack.indices.reversed()) {
            val screen = stack.getOrNull(i) ?: continue
            if (!screen.activity.isFinishing) continue
            val shadow = shadowOf(screen.activity)
            screen.controller.pause().stop().destroy()
            stack.removeAt(i)
            // Only a finished top screen returns its result and resumes the one beneath. With
            // three screens, index 2 finishing leaves size 2, so i equals size and index 1
            // receives. A finished screen lower down is dropped with no result.
            if (i == stack.size && i > 0) {
                val previous = stack[i - 1]
                runCatching { shadowOf(previous.activity).receiveResult(screen.intent, shadow.resultCode, shadow.resultIntent) }
                previous.controller.restart().resume()
            }
        }
    }

    // Lets the main looper and the app's network calls run until both are quiet.
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val http = RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.callFactory() as OkHttpClient
        var quiet = 0
        var elapsed = 0 // app time; a playing video never lets the looper be quiet, so it stops at 5 s
        val deadline = System.currentTimeMillis() + 30_000
        // Ends after 30 quiet slices in a row (3 s of app time) or 30 s of wall time. If the
        // network and looper are quiet from the start, this happens at 3000 ms, before the 5 s
        // break.
        while (quiet < 30 && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            elapsed += 100
            follow()
            frame()
            // Gives OkHttp's own threads real time to finish, since idleFor only moves the main
            // looper's clock.
            Thread.sleep(20)
            val netQuiet = http.dispatcher().runningCallsCount() == 0
            if (netQuiet && elapsed >= 5_000) break
            quiet = if (netQuiet && looper.isIdle) quiet + 1 else 0
        }
    }

    // Draws a frame of what is shown, as the display would; animated views (the drawer) move on it.
    private fun frame() {
        // Draws the activity first and the dialog over it. Zero-size roots are skipped because
        // createBitmap rejects a zero width or height; the bitmap is thrown away.
        for (root in roots().reversed()) if (root.width > 0 && root.height > 0)
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Only the latest dialog counts: once it is dismissed, an older dialog still on screen is not
     * seen.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun roots(): List<View> =
        listOfNotNull(dialog()?.window?.decorView, stack.lastOrNull()?.activity?.window?.decorView)

    private fun find(name: String): View {
        // getIdentifier gives 0 for an unknown name, so the app's ids are tried first and then the
        // android ones.
        val id = listOf(app.packageName, "android")
            .map { app.resources.getIdentifier(name, "id", it) }.firstOrNull { it != 0 }
            ?: throw IllegalArgumentException("no id $name")
        return roots().firstNotNullOfOrNull { findShown(it, id) } ?: throw IllegalArgumentException("$name is not shown")
    }

    private fun findShown(view: View, id: Int): View? {
        if (!view.isShown) return null
        if (view.id == id) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findShown(view.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun tap(view: View, index: Int?) {
        if (index == null) {
            view.performClick()
            return
        }
        // With an index, the view must be a RecyclerView or a group whose first child is one,
        // which is how a ViewPager2 is treated; any other view throws ClassCastException.
        val list = if (view is RecyclerView) view else (view as ViewGroup).getChildAt(0) as RecyclerView
        if (view is ViewPager2) view.setCurrentItem(index, false) else list.scrollToPosition(index)
        // Idling runs the scroll, and measuring and laying out at the current size binds the row
        // so it can be found. A row that is still not laid out gives "no row".
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        (list.findViewHolderForAdapterPosition(index) ?: throw IllegalArgumentException("no row $index"))
            .itemView.performClick()
    }

    private fun show() {
        val top = stack.lastOrNull()
        println("== " + (top?.activity?.javaClass?.simpleName ?: "(no activity: the app is closed)"))
        top?.let { print(it.activity.window.decorView, "") }
        dialog()?.let {
            println("-- dialog")
            print(it.window!!.decorView, "")
        }
        val toast = ShadowToast.getTextOfLatestToast()
        if (toast != null && toast !== lastToast) println("-- toast: $toast")
        lastToast = toast
        println()
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        // Resource ids carry a nonzero package byte in their top 8 bits. Ids made at run time do
        // not, so they stay unnamed, as does an id whose lookup fails.
        val name = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val label = name ?: "-"
        // CompoundButton and EditText are TextViews, so their branches must come before the
        // TextView one.
        when (view) {
            is CompoundButton -> println("$indent$label: [${if (view.isChecked) "x" else " "}] ${view.text}")
            is EditText -> println("$indent$label: \"${view.text}\"" + (view.error?.let { "  (error: $it)" } ?: ""))
            is TextView -> if (view.text.isNotBlank()) println("$indent$label: ${view.text}" + if (view.typeface?.isBold == true) "  (bold)" else "")
            is WebView -> shadowOf(view).lastLoadDataWithBaseURL?.let { page ->
                println("$indent$label: " + page.data.replace(Regex("(?s)<style.*?</style>"), "")
                    .replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim())
            }
            is PieChart -> println("$indent$label: " + view.data?.dataSet?.entries?.joinToString { "${it.value.toInt()}%" })
            is ImageView -> if (name != null) println("$indent$label: (image" + (view.drawable?.let { d ->
                runCatching { " " + app.resources.getResourceEntryName(shadowOf(d).createdFromResId) }.getOrNull() } ?: "") + ")")
        }
        if (view is RecyclerView) {
            println("$indent$label: ${view.adapter?.itemCount ?: 0} rows")
            for (i in 0 until view.childCount) {
                if (!onScreen(view, view.getChildAt(i))) continue
                println("$indent  row ${view.getChildAdapterPosition(view.getChildAt(i))}")
                print(view.getChildAt(i), "$indent    ")
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount)
                // For an old ViewPager 360 wide and scrolled to 360, the page at 0..360 has right
                // - scrollX = 0 and is skipped, while the page at 360..720 is printed.
                if (view !is ViewPager || onScreen(view, view.getChildAt(i))) print(view.getChildAt(i), indent)
        }
    }

    // A pager keeps its other pages beside the one shown; only the one on screen is printed.
    private fun onScreen(parent: View, child: View) =
        child.right - parent.scrollX > 0 && child.left - parent.scrollX < parent.width

    private fun shot(path: String) {
        // stack.last() throws once the app is closed. A showing dialog is centred on the activity:
        // a 300 by 200 dialog on a 360 by 640 root is drawn from 30, 220.
        val root = stack.last().activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog()?.window?.decorView?.let {
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved $path")
    }
}
