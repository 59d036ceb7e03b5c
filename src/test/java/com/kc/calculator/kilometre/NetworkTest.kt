/*
 * Exercises the code that talks over HTTP: the translate tab's camera flow into
 * TranslationBLActivity, that activity's upload, language change and dialogs, and
 * BLRemoteDataSource. Tests that need a server start the Python script stubs/server.py as a child
 * process on a free port and point both RetrofitClientBL base addresses at it; those addresses are
 * shared static state, so each test sets them before the code under test reads them. Replies
 * arrive on other threads, so await keeps running the main looper until the expected screen state
 * shows.
 */
package com.kc.calculator.kilometre

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.*
import com.kc.calculator.kilometre.bean.*
import com.kc.calculator.kilometre.bean.base.BLResultData.Error
import com.kc.calculator.kilometre.bean.base.BLResultData.Success
import com.kc.calculator.kilometre.http.RetrofitClientBL
import com.kc.calculator.kilometre.ui.MainActivity
import com.kc.calculator.kilometre.ui.translate.*
import kilometre.repository.remote.BLRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.awt.image.BufferedImage
import java.io.File
import java.net.*
import java.time.Duration
import java.util.Base64
import javax.imageio.ImageIO

/** The translate tab, photo translation and the remote data source against stubs/server.py, on a free port per test. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val servers = mutableListOf<Process>()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Kills every server process this test started, also after a failed assertion.
     */
    @After
    fun stop() = servers.forEach { it.destroy() }

    /**
     * Binding port 0 lets the system pick a free port, released again at once; tests also use such
     * a port as an address where nothing listens.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    /** Starts the stand-in, points both base addresses at it, returns its address. */
    private fun serve(vararg opts: String): String {
        val port = freePort()
        // Output goes to DISCARD because nothing reads it, and an unread pipe could fill and stall
        // the child.
        servers += ProcessBuilder("python3", "stubs/server.py", "$port", "--latest", "2.0.0", *opts)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val url = "http://localhost:$port/"
        RetrofitClientBL.appBaseUrl = url
        RetrofitClientBL.translateBaseUrl = url
        // Polls up to 99 times, 50 ms apart; a refused connect throws inside runCatching, and the
        // first success returns url from serve directly, since repeat and runCatching are inline.
        repeat(99) { runCatching { Socket("127.0.0.1", port).close(); return url }; Thread.sleep(50) }
        error("stand-in did not start")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(cond: () -> Boolean) {
        // Gives up after 10 s; idling on each round delivers callbacks that network threads posted
        // to the main thread.
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle(); Thread.sleep(20)
        }
    }

    /** TranslationBLActivity on a small real JPEG in the cache. */
    private fun translation(): ActivityController<TranslationBLActivity> {
        val jpg = File(app.cacheDir, "page.jpg")
        ImageIO.write(BufferedImage(64, 48, 1), "jpg", jpg)
        // The same extras the translate tab sends, as translateTabPhotoOpensTranslation checks.
        val i = Intent(app, TranslationBLActivity::class.java).putExtra("photos", jpg.path)
            .putExtra("from", "auto").putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")
        return Robolectric.buildActivity(TranslationBLActivity::class.java, i).setup()
    }

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun translateTabPhotoOpensTranslation() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.ll_four)
        idle()
        main.click(R.id.tv_take_photo)
        val sh = shadowOf(main)
        val asked = sh.nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.action)
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // The camera result carries the photo as a Bitmap under data; the tab must write it to a
        // file and pass that path on.
        sh.receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("data", photo))
        val next = sh.nextStartedActivity
        assertEquals(TranslationBLActivity::class.java.name, next.component!!.className)
        assertTrue(File(next.getStringExtra("photos")!!).length() > 0)
        assertEquals(listOf("auto", "en", "自动检测", "英语"),
            listOf("from", "to", "fromTxt", "toTxt").map { next.getStringExtra(it) })
    }

    @Test
    fun translationShowsSwapsAndReruns() {
        val url = serve()
        val a = translation().get()
        // The retake button appearing marks a finished translation.
        await { a.shown(R.id.tv_agin_shoot) }
        // pasteImg must be the Base64 of the photo file's exact bytes.
        assertArrayEquals(File(a.photos!!).readBytes(), Base64.getDecoder().decode(a.pasteImg))
        val iv = a.findViewById<ImageView>(R.id.iv_translation_content)
        iv.performClick()
        assertEquals("点击图片切换译图", a.text(R.id.tv_qh))
        // Moves the fake clock so the second tap comes two seconds after the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        iv.performClick()
        assertSame(a.decodedByte, (iv.drawable as BitmapDrawable).bitmap)
        assertEquals("点击图片切换原图", a.text(R.id.tv_qh))

        a.click(R.id.ly_translation)
        idle()
        val d = a.supportFragmentManager.findFragmentByTag("bl_languages")!!.requireView()
        d.findViewById<Spinner>(R.id.sp_from).setSelection(1)
        d.findViewById<Spinner>(R.id.sp_to).setSelection(2)
        d.findViewById<View>(R.id.tv_lang_sure).performClick()
        // Spinner positions 1 and 2 must show these labels and, by the server's record of the last
        // request, send zh and ja.
        assertEquals("中文 日语", a.text(R.id.tv_form) + " " + a.text(R.id.tv_to))
        // Confirming starts a new run at once, hiding the retake button until it ends.
        assertFalse(a.shown(R.id.tv_agin_shoot))
        await { a.shown(R.id.tv_agin_shoot) }
        val last = JSONObject(URL(url + "state").readText()).getJSONObject("last")
        assertEquals("zh ja 3 1", listOf("from", "to", "v", "paste").joinToString(" ") { last.getString(it) })

        a.click(R.id.tv_agin_shoot)
        val tip = ShadowDialog.getLatestDialog() as CommonTipDialogBL
        assertEquals("重拍替换", tip.findViewById<TextView>(R.id.tv_tip_title).text.toString())
        tip.click(R.id.tv_tip_cancel)
        assertFalse(tip.isShowing || a.isFinishing)
    }

    @Test
    fun refusedTranslationShowsTipThatCloses() {
        // With this option the test expects the translation to be refused.
        serve("--token-ttl", "0")
        val a = translation().get()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog() as CommonTipDialogBL
        assertTrue(tip.findViewById<TextView>(R.id.tv_tip_message).text.startsWith("没有检测到您要翻译的文字"))
        assertFalse(tip.findViewById<View>(R.id.tv_tip_cancel).isShown)
        tip.click(R.id.tv_tip_sure)
        assertTrue(a.isFinishing)
        // With no server the token fetch fails, and the same tip shows.
        RetrofitClientBL.translateBaseUrl = "http://localhost:${freePort()}/"
        translation()
        // A dialog other than the first must open for the second activity.
        await { ShadowDialog.getLatestDialog().let { it !== tip && it.isShowing } }
    }

    @Test
    fun leavingCancelsTheRunningTranslation() {
        val fake = ServerSocket(0)
        RetrofitClientBL.translateBaseUrl = "http://localhost:${fake.localPort}/"
        var held: Socket? = null
        Thread {
            fake.accept().use {
                // Reads request headers up to the blank line, then answers the token call with
                // Connection: close and no length, so the body ends when the socket closes.
                it.getInputStream().bufferedReader().lineSequence().first(String::isEmpty)
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n{\"access_token\":\"t\"}".toByteArray())
            }
            // The second connection, the upload, is held open without any reply.
            held = fake.accept()
        }.start()
        val c = translation()
        await { held != null }
        c.pause().stop().destroy()
        // The upload is dropped at once: the connection closes instead of waiting for a reply.
        held!!.soTimeout = 5000
        // readBytes returns only at end of stream; if the client kept waiting, the 5 s timeout
        // throws and fails the test.
        held!!.getInputStream().readBytes()
    }

    @Test
    fun dataSourceGivesServersDataOrError() = runBlocking {
        val url = serve()
        val ds = BLRemoteDataSource()
        assertEquals(Success("feedback 1 received"), ds.feedback(BLFeedbackBean("很好用", "me")))
        assertEquals(Success(BLUpdateBean("2.0.0", url + "app-2.0.0.apk", true)),
            ds.getUpdateStatus(BLUpdateRequest("1.0.0")))
        // A version of 2.0 must not be offered the update to 2.0.0.
        assertFalse((ds.getUpdateStatus(BLUpdateRequest("2.0")) as Success).data.update)
        // Blank feedback and a non-numeric version must come back as Error rather than throw.
        assertTrue(ds.feedback(BLFeedbackBean(" ", "")) is Error)
        assertTrue(ds.getUpdateStatus(BLUpdateRequest("new")) is Error)
        // Nothing listens on a fresh free port, so the failed connection must also map to Error.
        RetrofitClientBL.appBaseUrl = "http://localhost:${freePort()}/"
        assertTrue(ds.feedback(BLFeedbackBean("x", "")) is Error)
    }
}
