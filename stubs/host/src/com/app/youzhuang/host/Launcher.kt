// Host stand-in: Robolectric can't start without a test runner, so this runs one JUnit "session"
// that starts the stub backend and MainActivity, then reads typed commands from standard input.
package com.app.youzhuang.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.inputmethod.EditorInfo
import com.app.youzhuang.views.activity.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import kotlin.system.exitProcess

/**
 * Runs the app under Robolectric from a command line: main picks native or legacy graphics by
 * platform and runs AppSession through JUnit, whose one test starts MainActivity through AppDriver
 * and reads commands until quit, end of input or the app closing. After each command the driver
 * settles, then new grants and any toast are printed.
 */
private const val HELP = "commands: tree | click <id or text> | type <id> <text> | action <id> send|search|done | scroll <id> | refresh <id> | link <href> | push <route> <id> | pick <file> | back | restart | shot [file.png] | quit"

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // the pinned nativeruntime-dist-compat 1.0.19 has native graphics for linux/x86_64 and mac only
    val arch = System.getProperty("os.arch")
    val nativeGraphics = System.getProperty("os.name").startsWith("Mac") || arch == "amd64" || arch == "x86_64"
    System.setProperty("robolectric.graphicsMode", if (nativeGraphics) "NATIVE" else "LEGACY")
    val result = JUnitCore.runClasses(AppSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppSession {
    @Test
    fun run() {
        val driver = AppDriver()
        driver.start(MainActivity::class.java)
        println("started against the stub server at ${driver.server.baseUrl}; $HELP")
        while (true) {
            print("> "); System.out.flush()
            val line = readLine()?.trim() ?: break
            // At most three parts, so the text given to type keeps its spaces.
            val parts = line.split(Regex("\\s+"), limit = 3)
            val arg = parts.getOrElse(1) { "" }
            when (parts[0]) {
                "", "#" -> {}
                "tree" -> print(driver.tree())
                "click" -> println(if (driver.click(line.substringAfter(' '))) "clicked" else "nothing clickable at $arg")
                "type" -> println(if (driver.type(arg, parts.getOrElse(2) { "" })) "typed" else "no text field $arg")
                "action" -> {
                    val action = when (parts.getOrElse(2) { "" }) {
                        "send" -> EditorInfo.IME_ACTION_SEND
                        "search" -> EditorInfo.IME_ACTION_SEARCH
                        else -> EditorInfo.IME_ACTION_DONE
                    }
                    println(if (driver.editorAction(arg, action)) "done" else "no text field $arg")
                }
                "scroll" -> println(if (driver.scroll(arg)) "scrolled" else "nothing to scroll at $arg")
                "refresh" -> println(if (driver.refresh(arg)) "refreshed" else "no refresh layout at $arg")
                "link" -> println(if (driver.link(line.substringAfter(' '))) "followed" else "no web page shown")
                "push" -> { driver.push(arg, parts.getOrElse(2) { "" }); println("pushed") }
                "restart" -> { driver.restart(); println("restarted") }
                "pick" -> println(if (driver.pick(File(arg))) "picked $arg" else "the app is not asking for a picture")
                "back" -> { driver.back(); println("back") }
                "shot" -> println(
                    if (System.getProperty("robolectric.graphicsMode") != "NATIVE") "no screenshots without Robolectric's native graphics on this platform"
                    else "wrote " + shot(driver, File(arg.ifEmpty { "target/screen.png" })))
                "quit" -> break
                else -> println("unknown: $line; $HELP")
            }
            driver.settle()
            driver.newGrants().forEach { println("allowed: $it") }
            driver.newToast()?.let { println("toast: $it") }
            if (driver.isClosed) {
                println("the app has closed")
                break
            }
        }
        driver.close()
    }

    private fun shot(driver: AppDriver, file: File): File {
        val view = driver.root()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
