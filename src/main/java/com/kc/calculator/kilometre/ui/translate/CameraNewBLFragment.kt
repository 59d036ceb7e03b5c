/*
 * Launches the camera app for a preview bitmap. When a photo comes back, it writes a JPEG into the
 * cache directory and starts TranslationBLActivity with the file path and a default pair of
 * auto-detect to English.
 */
package com.kc.calculator.kilometre.ui.translate

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseFragment
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil
import java.io.File

/** Translate tab: a photo from the camera app, saved as JPEG in the cache, opens TranslationBLActivity. */
class CameraNewBLFragment : BLBaseFragment() {
    /**
     * Registered in a field initializer because Activity Result launchers must be registered
     * before the fragment is created. A null bitmap, from a cancelled capture, is ignored.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) openTranslation(bmp)
    }

    override fun setLayoutResId(): Int = R.layout.blfragment_camera

    override fun initView() {
        // requireView is valid here because initView runs from onViewCreated.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_camera_top))
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.tv_take_photo), object : RxUtils.OnEvent {
            override fun onEventClick() {
                takePhoto.launch(null)
            }
        })
    }

    override fun initData() {
    }

    private fun openTranslation(bmp: Bitmap) {
        val file = File(requireContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        // use closes the stream even if compress throws. The JPEG quality is 90 on a 0–100 scale.
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        startActivity(
            Intent(requireContext(), TranslationBLActivity::class.java)
                .putExtra("photos", file.absolutePath)
                .putExtra("from", "auto").putExtra("to", "en")
                .putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")
        )
    }
}
