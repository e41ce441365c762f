/*
 * Screen where the user uploads a photo for a product and submits it for points. The product id,
 * name and points arrive as one Triple argument and fill the text views. The upload button asks
 * for camera and then storage permission before opening a single-image gallery. The picked Uri is
 * kept in uri and previewed. The action bar's submit button sends the product id and that Uri to
 * the view model. When updateImageSuccess fires, the screen shows a toast and navigates back.
 */
package com.app.youzhuang.views.fragment.product

import android.net.Uri
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.support.core.utils.FileUtils
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.dialogs.PictureExampleDialog
import com.app.youzhuang.views.dialogs.TouchImageDialog
import com.app.youzhuang.widgets.AppActionBar

@MainBottomBarOption(visible = false)
@ActionBarOptions(back = true, save = true, title = R.string.picture_added, visible = true, rightText = R.string.text_submit, backgroundColor = "#FFFFFF")
@LayoutId(R.layout.fragment_picture_added)
class PictureAddedFragment : AppFragment<ProductViewModel>() {

    /**
     * The argument key is the Triple class name, so the bundle built in show must use the same
     * key. The unchecked cast throws if the arguments are missing or hold another type.
     */
    private val args by lazy { arguments?.get(Triple::class.java.name) as Triple<Int, String, Int>  }

    private val mProductId by lazy { args.first } //产品id

    private val mProductName by lazy { args.second } //产品name

    private val mAddedIntegral by lazy { args.third } //需添加的积分

    /**
     * Shared state between the picker callback, the preview click and submit. It stays null until
     * a picture is picked, and each new pick replaces it.
     */
    var uri: Uri? = null

    /**
     * The context is read lazily, so it is only touched the first time the dialog is used, once
     * the fragment is attached.
     */
    val mPictureExampleDialog by lazy { PictureExampleDialog(context!!) }  // 照片提交示例 dialog

    override fun initView() {

        super.initView()

        // This Html.fromHtml overload with a flags argument needs API level 24 or higher.
        requireView().findViewById<TextView>(R.id.tvTipis).text = Html.fromHtml(getString(R.string.picture_tipis), Html.FROM_HTML_MODE_COMPACT)

        // The points value is turned into a string before it is put into the format resource.
        requireView().findViewById<TextView>(R.id.tvIntegral).text = getString(R.string.picture_integral_text, "$mAddedIntegral")

        requireView().findViewById<TextView>(R.id.tvProductName).text = getString(R.string.picture_product_name, "$mProductName")
    }

    override fun loadData() {

        super.loadData()

    }

    override fun setListener() {

        super.setListener()

        requireView().findViewById<ImageView>(R.id.ivSampleImg).setOnClickListener {

            // Tapping the preview does nothing until a picture has been picked. If
            // FileUtils.getPath returns null, no dialog opens either.
            if (uri != null) {

                FileUtils.getPath(appActivity, uri!!)?.let {

                    TouchImageDialog(context!!, it).show()
                }

            }

        }

        //示例
        requireView().findViewById<TextView>(R.id.tvTipsError).setOnClickListener { mPictureExampleDialog.showDialog() }

        requireView().findViewById<Button>(R.id.btButton).setOnClickListener {  //上传图片

            // The permission calls are nested, so the gallery opens only after camera access and
            // then storage access are both granted.
            appPermission.accessCamera { //相机权限

                appPermission.accessStorage {//文件存取权限

                    appSettings.openGalleryForSingle(1, isEnable = true) { info ->

                        uri = info

                        // The preview shows the picked image, and the sample drawable is passed as
                        // the second argument.
                        requireView().findViewById<ImageView>(R.id.ivSampleImg).setImageUri(info!!, R.drawable.icon_picture_sample_img)//已选图片
                    }
                }

            }

        }

        // The submit button belongs to the activity's action bar, so it is looked up on
        // appActivity rather than on this fragment's view.
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnSaveClickListener { //提交按钮

            if (uri == null) {

                toast("请先上传图片")

            } else {

                uri?.let {

                    // For example, product 12 with a picked image sends the pair (12, uri) to
                    // updateImage.
                    viewModel.updateImage.value = mProductId to it
                }

            }
        }

    }

    override fun observeData() {

        super.observeData()

        // The lifecycle owner is this fragment, so the success toast and navigateUp only run while
        // it is observing.
        viewModel.updateImageSuccess.observe(this) { //成功上传图片

            toast("您已成功提交图片,请耐心等待审核~")
            navigateUp()
        }

    }

    companion object {

        /**
         * 展示此界面
         * @param triple 产品id、产品name、需添加的积分
         */
        fun show(nav: Navigable, triple: Triple<Int, String, Int>) {

            // The triple goes into the bundle that args reads back.
            nav.navigate(R.id.pictureAddedFragment, triple.toBundle())
        }

    }

}
