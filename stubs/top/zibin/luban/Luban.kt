// Stands in for top.zibin.luban (the Luban image compressor), which no registry serves:
// the same calls, done synchronously with BitmapFactory sampling and JPEG output.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor(private val context: Context) {
    private var path = ""
    private var ignoreKb = 100
    private var listener: OnCompressListener? = null

    companion object {
        /** Sampling stops before the longer side would drop below this many pixels. */
        private const val MIN_SIDE = 1024

        @JvmStatic
        fun with(context: Context) = Luban(context)
    }

    /**
     * Here a second load replaces the path, so only the last file is compressed; the library
     * queues every loaded path and reports each one.
     */
    fun load(path: String) = apply { this.path = path }

    /** Files of at most kb KB pass unchanged. */
    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    /** onStart, then onSuccess with the file to use, or onError. */
    fun launch() {
        listener?.onStart()
        val out = try {
            compress()
        } catch (e: Exception) {
            listener?.onError(e)
            return
        }
        listener?.onSuccess(out)
    }

    private fun compress(): File {
        val src = File(path)
        if (!src.isFile) throw FileNotFoundException(path)
        val limit = ignoreKb * 1024L
        if (src.length() <= limit) return src
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        while (src.length() / (sample.toLong() * sample) > limit && longest / (sample * 2) >= MIN_SIDE) sample *= 2
        val bmp = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not a picture: $path")
        val out = File(context.cacheDir, "luban_${System.nanoTime()}.jpg")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bmp.recycle()
        return out
    }
}
