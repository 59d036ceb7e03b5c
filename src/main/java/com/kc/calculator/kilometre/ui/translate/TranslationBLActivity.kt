/*
 * Shows a captured photo, uploads it for image translation and displays the translated picture
 * that comes back, letting the user flip between the two. The photo path and languages arrive as
 * intent extras; initViewZs shows the photo and calls startTranslation, which compresses the file,
 * fetches a token and hands a multipart request to getTranslation. A successful reply is decoded
 * from Base64 into decodedByte, and downTime shows a hint label for a few seconds. pasteImg and
 * decodedByte gate the image toggle, type records which image is on screen, and every failure path
 * ends in showTip, whose confirm button closes the screen.
 */
package com.kc.calculator.kilometre.ui.translate

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.http.BLApiResult
import com.kc.calculator.kilometre.http.BLApiService
import com.kc.calculator.kilometre.http.RetrofitClientBL
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil
import com.kc.calculator.kilometre.util.ToastUtils

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class TranslationBLActivity : BLBaseActivity() {
    /**
     * Local path or URI of the photo; both Glide and Luban load from it, and translation starts
     * only when it is non-null.
     */
    var photos: String? = null
    /**
     * Language codes sent as the from and to form fields; the intent extras or the language dialog
     * replace these defaults.
     */
    var from = "auto"
    var to = "en"
    var fromTxt = "自动检测"
    var toTxt = "英语"
    /**
     * 1 while the translated bitmap is on screen, 0 while the original photo is; the image tap and
     * downTime both read it.
     */
    var type = 1
    private var translationDialog: BLTranslationDialogBL? = null
    private var commonTipDialog :CommonTipDialogBL?=null
    private var commonTipDialogJS :CommonTipDialogBL?=null
    /**
     * Bitmap decoded from pasteImg; it is null until a successful reply and is reset to null on
     * any failure.
     */
    var decodedByte :Bitmap?=null
    /**
     * Base64 text of the translated image from the last reply; it is set to empty on failure so
     * image taps do nothing.
     */
    var pasteImg : String?=null
    // Runs the token and translation requests; cancelled at destroy.
    private val scope = MainScope()
    override fun setZsLayoutId(): Int {
        return R.layout.blactivity_translation
    }

    /**
     * Wires the header buttons, reads the intent extras and starts the first translation when a
     * photo path is present.
     */
    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener({
            showBackTip()
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            showBackTip()
        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener({
            showBackTip()
        })
        if (intent != null) {
            photos = intent.getStringExtra("photos")
            from = intent.getStringExtra("from").toString()
            to =intent.getStringExtra("to").toString()
            fromTxt = intent.getStringExtra("fromTxt").toString()
            toTxt =intent.getStringExtra("toTxt").toString()
            findViewById<TextView>(R.id.tv_form).text = fromTxt
            findViewById<TextView>(R.id.tv_to).text = toTxt
        }
        if (photos!=null){
            Glide.with(this)
                .load(photos)
                .into(findViewById<ImageView>(R.id.iv_translation_content))
            startTranslation()
        }
        // The retake prompt reuses the same dialog instance as the back prompt, so its title and
        // message are set again after show on every tap. Confirming only finishes this screen.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_agin_shoot),object :RxUtils.OnEvent{
            override fun onEventClick() {
                if (commonTipDialog==null){
                    commonTipDialog =
                        CommonTipDialogBL(this@TranslationBLActivity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？");
                }
                commonTipDialog!!.setConfirmListen(object :CommonTipDialogBL.OnClickListen{
                    override fun onClickConfrim() {
                        finish()
                    }
                })
                commonTipDialog!!.show()
                commonTipDialog!!.setTitle("重拍替换");
                commonTipDialog!!.setType("重拍替换将删除当前图片，确定重拍吗？");
            }

        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_translation_content),object :RxUtils.OnEvent{
            override fun onEventClick() {
                // Until a translated bitmap exists there is nothing to switch to, so taps before a
                // successful reply are ignored.
                if (pasteImg.isNullOrEmpty() || decodedByte==null){
                    return
                }
                // Example: with type 1 (translated shown), a tap reloads the original photo and
                // sets type to 0; the next tap shows decodedByte again and sets type back to 1.
                if (type==1){
                    if (photos !=null){
                        Glide.with(this@TranslationBLActivity)
                            .load(photos)
                            .into(findViewById<ImageView>(R.id.iv_translation_content))
                    }
                    type =0
                } else{
                    findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(decodedByte)
                    type =1
                }
                // 开始下一轮计时
                progressDisposable?.dispose()
                downTime(type)

            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.ly_translation),object :RxUtils.OnEvent{
            override fun onEventClick() {
                // The language dialog is created once and reused; confirming a pair stores the
                // codes and labels, updates both header labels and reruns the whole compress,
                // token and upload sequence on the same photo.
                if (translationDialog == null) {
                    translationDialog = BLTranslationDialogBL(this@TranslationBLActivity)
                }
                translationDialog!!.showDialog(supportFragmentManager)
                translationDialog!!.setOnSelectButtonListener(object :BLTranslationDialogBL.OnSelectContentListener{
                    override fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String) {
                        this@TranslationBLActivity.from = mfrom
                        this@TranslationBLActivity.to = mto
                        this@TranslationBLActivity.fromTxt  = mfromTxt
                        this@TranslationBLActivity.toTxt =mtoTxt
                        findViewById<TextView>(R.id.tv_form).text = mfromTxt
                        findViewById<TextView>(R.id.tv_to).text = mtoTxt
                        startTranslation()
                    }
                })
            }
        })
    }
    /**
     * Back does not leave directly; it goes through the same confirmation as the close and back
     * buttons.
     */
    override fun onBackPressed() {
        showBackTip()
    }
    //返回提示
    private fun  showBackTip(){
        // Shares commonTipDialog with the retake prompt, so the back text is set again after show
        // in case the retake text was used last.
        if (this.commonTipDialog==null){
            this.commonTipDialog =
                CommonTipDialogBL(this@TranslationBLActivity, "提示", "返回将放弃已拍摄页面，确认返回吗？");
        }
        this.commonTipDialog!!.setConfirmListen(object :CommonTipDialogBL.OnClickListen{
            override fun onClickConfrim() {
                finish()
            }
        })
        this.commonTipDialog!!.show()
        this.commonTipDialog!!.setTitle("提示");
        this.commonTipDialog!!.setType("返回将放弃已拍摄页面，确认返回吗？");
    }
    private var progressDisposable: Disposable? = null
    private var isLoad = false
    /**
     * Shows the hint naming the image that a tap will switch to, then hides it when the timer
     * completes. It also overwrites this.type, so callers pass the state that is now on screen.
     */
    private fun downTime(type: Int) {
        this.type = type
        findViewById<TextView>(R.id.tv_qh).visibility = View.VISIBLE
        if (this.type == 1) {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换原图"
        } else {
            findViewById<TextView>(R.id.tv_qh).text  = "点击图片切换译图"
        }
        // intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2 and 3 at 0, 1, 2 and 3 seconds, so the
        // label disappears about three seconds after this call. The disposable is kept so a new
        // tap or onDestroy can stop it early.
        progressDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {

            }
            .doOnComplete {
                findViewById<TextView>(R.id.tv_qh).visibility = View.GONE
            }
            .subscribe()



    }

      /**
      * 获取翻译
    */
    private fun getTranslation(token: String, data: HashMap<String, RequestBody>,body :MultipartBody.Part){
        // Runs on MainScope, so the view updates below happen on the main thread while the service
        // call suspends.
        scope.launch {
            try {
                val service: BLApiService = RetrofitClientBL(6).getService()
                val result: BLApiResult<TranslationResponse> =
                    service.getTranslation(token,data,body)
                // Success needs both code 0 and a non-null data object; any other reply ends in
                // the same cleared state and tip as a thrown exception.
                if (result.code == 0 && result.data != null) {
                    pasteImg = result.data!!.pasteImg
                    if (pasteImg.isNullOrEmpty()){
                        decodedByte= null
                        pasteImg = ""
                        showTip()
                    }else{
                        // On success the screen leaves its scanning state: the retake button
                        // appears and the close button and scanner view are hidden.
                        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                        findViewById<BLAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                        ToastUtils.showShort("翻译成功")
                        // The Base64 text is decoded to bytes and then to a Bitmap, which is kept
                        // so the image tap can show it again without decoding.
                        val decodedString: ByteArray = Base64.decode(pasteImg, Base64.DEFAULT)
                         decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                        findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(decodedByte)
                        // 启动计时器
                        downTime(1)

                    }
                }else{
                    decodedByte= null
                    pasteImg = ""
                    showTip()
                }
            }catch (e :java.lang.Exception){
                // A request cancelled at destroy ends here. Any other exception from the request
                // ends in the same state and tip as an unsuccessful reply.
                ensureActive()
                decodedByte= null
                pasteImg = ""
                showTip()
            }
        }
    }

    /**
     * The no-text dialog is built once and reused; its confirm listener is set again on every call
     * and closes the screen.
     */
    private fun showTip() {
        if (commonTipDialogJS==null){
            commonTipDialogJS = CommonTipDialogBL(this,
                "",
                "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确",
                false);
        }
        commonTipDialogJS!!.show()
        commonTipDialogJS!!.setConfirmListen(object :CommonTipDialogBL.OnClickListen{
            override fun onClickConfrim() {
                finish()
            }
        })
    }

    /**
     * 开始翻译
     */
     private fun startTranslation() {
        // Returns the views to the scanning state, so a rerun after a language change looks like
        // the first run until a reply arrives.
        findViewById<ImageView>(R.id.iv_close).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<BLAutoScannerView>(R.id.scanner_view).text = ""
        findViewById<BLAutoScannerView>(R.id.scanner_view).visibility = View.VISIBLE
        // Luban compresses the photo off the main thread and reports the resulting file to
        // onSuccess; ignoreBy(100) is its size threshold below which the file is not compressed.
        Luban.with(this)
            .load(photos!!)
            .ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File) {
                    scope.launch {
                        try {
                            // A token is fetched first, and the upload only starts once it is
                            // non-empty; an empty token or a failed fetch shows the tip.
                            val service: BLApiService = RetrofitClientBL(6).getService()
                            val result: BLTokenResponse =
                                service.getToken()
                            if(!result.access_token.isNullOrEmpty()){
                                val token  = result.access_token
                                // Every form field is sent as a text part; v and paste are fixed
                                // at "3" and "1", and from and to use the current language codes.
                                var map :HashMap<String, RequestBody> = HashMap()
                                map.put("from",getMutil(from))
                                map.put("to",getMutil(to))
                                map.put("v",getMutil("3"))
                                map.put("paste",getMutil("1"))
                                // getTranslation launches its own coroutine in the same scope, so
                                // this coroutine ends as soon as the upload has been scheduled.
                                getTranslation(token!!,map,getMultPart(file,"image"))

                            }else{
                                showTip()
                            }
                        }catch (e :java.lang.Exception){
                            ensureActive()
                            showTip()
                        }
                    }

                }

                // A compression failure goes straight to the no-text tip without calling any
                // service.
                override fun onError(e: Throwable) {
                    showTip()
                }
            })
            .launch()
    }

    /**
     * Wraps the file as a multipart form part whose field name is params and whose filename is the
     * file's own name.
     */
    fun getMultPart(file: File,params: String): MultipartBody.Part {
        val requestFile: RequestBody = file.asRequestBody("File".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(params, file.name, requestFile)
    }
    /**
     * Turns a plain string into a request body for one of the text fields in the multipart map.
     */
    fun getMutil(obj :String):RequestBody{
        return obj.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and the requests so they do not touch views after the screen is gone.
        progressDisposable?.dispose()
        scope.cancel()
    }
    override fun initZsData() {

    }

}
