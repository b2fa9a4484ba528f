package com.zaltador.mrtomato

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zaltador.mrtomato.ui.main.LauncherActivity
import org.robolectric.Robolectric
import com.zaltador.mrtomato.api.ServerHost
import java.io.File
import java.lang.reflect.Method
import java.nio.file.Paths
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import tomato.server.TomatoServer

/**
 * The backend replacement of stubs/server, started on a free local port (one for each Robolectric sandbox), with
 * the app pointed at it by the tomato.server setting; build/start.sh hands in its own server as tomato.external.server.
 */
object TestServer {
    const val MANAGER_EMAIL = "manager@tomato.test"
    const val MANAGER_PASSWORD = "Manager#2024"

    private val external: String? = System.getProperty("tomato.external.server")

    private val started = lazy { if (external != null) null else TomatoServer.start(0, Paths.get("stubs/server/seed.json")) }

    val server: TomatoServer? get() = started.value

    /** Before each test (see [TestTomatoApp]): the server's store back to its seed, earlier tests' apps cut off. */
    fun reset() {
        if (started.isInitialized()) started.value?.reset()
    }

    /** Points the app at the server; call before the app is created (in @BeforeClass). */
    fun use() {
        System.setProperty(ServerHost.PROPERTY, external ?: server!!.baseUrl())
    }

    /**
     * Signs the seeded manager in through the app's Session, then starts LauncherActivity as a user would open the
     * app: it routes a signed-in user to the home screen. Returns the activity once the bottom tabs are shown.
     */
    fun launchSignedIn(email: String = MANAGER_EMAIL, password: String = MANAGER_PASSWORD): LauncherActivity {
        TomatoApp.getInstance().session.signInUserWith(email, password).blockingFirst()
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        waitUntil { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.menu?.size() ?: 0 > 0 }
        return activity
    }

    /**
     * Runs the main looper until [done] holds, while the app's network calls answer on other threads; the looper's
     * clock moves on as the time passes, so that work the app posts with a delay runs as it would on a phone.
     */
    fun waitUntil(timeoutMs: Long = 40000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Lays the activity's window out at 1080x1920, draws it and writes it as a PNG. */
    fun writePng(activity: Activity, file: File) {
        val view = activity.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The app as Robolectric starts it for every test (src/test/resources/robolectric.properties): each test starts on the seed. */
class TestTomatoApp : TomatoApp(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = TestServer.reset()

    override fun prepareTest(test: Any) {}

    /** Destroys the test's activities, so that nothing they left running reaches the next test's app. */
    override fun afterTest(method: Method) {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for (activity in Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }) {
            runCatching {
                if (monitor.getLifecycleStageOf(activity) == Stage.RESUMED) instrumentation.callActivityOnPause(activity)
                instrumentation.callActivityOnDestroy(activity)
            }
        }
    }
}
