/*
 * Exercises the product screens inside MainActivity's navigation: details, wishlist, review likes,
 * replies, reports, written reviews, added pictures, review paging and links to related screens.
 * Each test starts through openMain, pushes a fragment with its show function and polls with
 * driver.waitFor until the top fragment shows the expected text or list size. The helpers always
 * read the current top fragment's view, so they must run only after the wanted fragment is on top.
 * Results are cross-checked in driver.server's tables.
 */
package com.app.youzhuang

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.dialogs.DeleteDialog
import com.app.youzhuang.views.dialogs.ProductReplyDialog
import com.app.youzhuang.views.fragment.community.ReportCommentFragment
import com.app.youzhuang.views.fragment.product.IngredientDetailsFragment
import com.app.youzhuang.views.fragment.product.NewCommentProductFragment
import com.app.youzhuang.views.fragment.product.PictureAddedFragment
import com.app.youzhuang.views.fragment.product.Product1Fragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProductTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    /**
     * requireView throws if the top fragment has no view yet, and the !! fails when nothing is on
     * top, so callers wait for the fragment first.
     */
    private fun <T : View> view(id: Int): T = top()!!.requireView().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun reviews() = view<RecyclerView>(R.id.rvCommentProduct)
    /**
     * RecyclerView only creates holders for laid-out positions, so this polls until the holder
     * exists; if the wait runs out, the !! below throws rather than returning a wrong row.
     */
    private fun row(position: Int): View {
        driver.waitFor { reviews().findViewHolderForAdapterPosition(position) != null }
        return reviews().findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens a product as a logged-in user (or a guest), past the home screen's pop-ups. */
    private fun openProduct(id: Int, login: Boolean = true) {
        // A null phone makes openMain skip login, so the product is viewed as a guest.
        driver.openMain(if (login) "13800000002" else null)
        ProductFragment.show(main.navController, id)
        // Readiness is judged by the brand name, whose expected value fits product 1, the only id
        // this helper is given.
        assertTrue(driver.waitFor { top() is ProductFragment && text(R.id.tvBrandName) == "花颜" })
    }

    @Test
    fun showsTheProductsDetailsChartAndForYou() {
        openProduct(1)
        assertEquals("水润保湿面霜", text(R.id.tvProductName))
        assertEquals("99元", text(R.id.tvPrice))
        assertEquals("6", text(R.id.tvTotal))
        assertTrue(driver.waitFor { reviews().adapter!!.itemCount == 2 })
        assertTrue(driver.waitFor { view<RecyclerView>(R.id.rvProductForYou).adapter!!.itemCount == 4 })
        // Opening the product once adds exactly one row to the browses table.
        assertEquals(1, driver.server.table("browses").size)
    }

    @Test
    fun theWishlistToggleFollowsTheServer() {
        openProduct(1)
        val before = text(R.id.tvAddNumber).toInt()
        driver.click("btAdd")
        assertTrue(driver.waitFor { text(R.id.tvAddNumber) == "${before + 1}" })
        // The wishlist row pairs the logged-in user's id 2 with product 1.
        assertTrue(driver.server.has("wishlist", 2, 1))
        driver.click("btAdd")
        // A second press removes the entry, bringing the count back to the value read before.
        assertTrue(driver.waitFor { text(R.id.tvAddNumber) == "$before" })
    }

    @Test
    fun aReviewIsLikedRepliedToAndTheReplyDeleted() {
        openProduct(1)
        row(0).findViewById<View>(R.id.tvHeart).performClick()
        assertTrue(driver.waitFor { row(0).findViewById<TextView>(R.id.tvHeart).text == "1" })
        row(0).findViewById<View>(R.id.tvReplyCount).performClick()
        assertTrue(driver.waitFor { driver.dialog is ProductReplyDialog })
        val dialog = driver.dialog!!
        // Sending while the field is still empty is expected to produce the prompt toast checked
        // next.
        dialog.findViewById<EditText>(R.id.etReply).onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(driver.waitFor { ShadowToast.getTextOfLatestToast() == "请输入回复内容" })
        dialog.findViewById<EditText>(R.id.etReply).setText("我也觉得")
        dialog.findViewById<EditText>(R.id.etReply).onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The reply is stored in the same reviews table as the review it answers.
        assertTrue(driver.waitFor { driver.server.table("reviews").any { it.get("content").asString == "我也觉得" } })
        val replies = dialog.findViewById<RecyclerView>(R.id.rvReply)
        assertTrue(driver.waitFor { replies.adapter!!.itemCount == 1 && replies.findViewHolderForAdapterPosition(0) != null })
        // The delete view is clicked through the reply row's holder; the DeleteDialog that follows
        // has a view with the same id, which the next click by id confirms.
        replies.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvDelete).performClick()
        assertTrue(driver.waitFor { driver.dialog is DeleteDialog })
        driver.click("tvDelete")
        assertTrue(driver.waitFor { driver.server.table("reviews").none { it.get("content").asString == "我也觉得" } })
    }

    @Test
    fun aReviewIsReported() {
        openProduct(1)
        row(0).findViewById<View>(R.id.tvReport).performClick()
        // Reporting also passes through a confirm dialog first, confirmed by the same id.
        driver.click("tvDelete")
        assertTrue(driver.waitFor { top() is ReportCommentFragment })
        // click is given the displayed text of a report reason here rather than a view id.
        driver.click("广告或垃圾信息")
        driver.click("abSave")
        assertTrue(driver.waitFor { driver.server.table("reports").size == 1 })
        assertTrue(driver.waitFor { top() is ProductFragment })
    }

    @Test
    fun aWrittenReviewWithAPhotoShowsInTheList() {
        openProduct(1)
        driver.click("tvComment")
        assertTrue(driver.waitFor { top() is NewCommentProductFragment })
        assertEquals("花颜", text(R.id.tvBrandName))
        driver.click("abSave")
        // Read right after the click without waiting: saving before a rating is refused at once.
        assertEquals("请先打分", ShadowToast.getTextOfLatestToast())
        driver.type("ratingBar", "4")
        driver.type("etContent", "质地轻盈")
        driver.click("btAddPhoto")
        // A three-byte temp file is enough for the picker; the saved review then lists one image
        // with grade 4.
        val photo = File.createTempFile("review", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(driver.pick(photo))
        driver.click("abSave")
        assertTrue(driver.waitFor { top() is ProductFragment })
        val saved = driver.server.table("reviews").last()
        assertEquals("质地轻盈", saved.get("content").asString)
        assertEquals(1, saved.getAsJsonArray("images").size())
        assertEquals(4f, saved.get("grade").asFloat)
        // The list grows from the two reviews seen on opening to three.
        assertTrue(driver.waitFor { reviews().adapter!!.itemCount == 3 })
    }

    @Test
    fun aProductWithoutAPictureTakesOneOnceChosenAndAllowed() {
        driver.openMain()
        ProductFragment.show(main.navController, 13)
        // Product 13 is waited on by its name, since openProduct's brand check fits product 1
        // only.
        assertTrue(driver.waitFor { top() is ProductFragment && text(R.id.tvProductName) == "无图新品精华" })
        driver.click("ivRightImg")
        assertTrue(driver.waitFor { top() is PictureAddedFragment })
        driver.click("abSave")
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast())
        driver.click("btButton")
        // The button must request exactly the camera and storage permissions, in that order.
        assertEquals(listOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE), driver.newGrants())
        assertTrue(driver.pick(File.createTempFile("product", ".jpg")))
        driver.click("abSave")
        assertTrue(driver.waitFor { driver.server.table("product_images").size == 1 })
    }

    @Test
    fun reviewsPageOnScrollAndTheSecondScreenShowsAWrittenAndADeletedReview() {
        driver.openMain()
        ProductFragment.show(main.navController, 4)
        // Product 4's first page holds 10 reviews; scrolling the outer scroll view loads the rest,
        // taking the count to 12.
        assertTrue(driver.waitFor { top() is ProductFragment && reviews().adapter!!.itemCount == 10 })
        driver.scroll("scrollView")
        assertTrue(driver.waitFor { reviews().adapter!!.itemCount == 12 })
        Product1Fragment.show(main.navController, 2)
        assertTrue(driver.waitFor { top() is Product1Fragment && text(R.id.tvReviewNumber) == "1" })
        driver.click("tvComment")
        assertTrue(driver.waitFor { top() is NewCommentProductFragment })
        assertEquals("素然", text(R.id.tvBrandName))
        driver.type("ratingBar", "5")
        driver.type("etContent", "第二个产品页写的")
        driver.click("abSave")
        // The count goes from 1 to 2, and the new text must be on screen before the row is
        // searched for.
        assertTrue(driver.waitFor { top() is Product1Fragment && text(R.id.tvReviewNumber) == "2" && driver.find("第二个产品页写的") != null })
        // Every position goes through row, which waits for its holder; first throws if no row
        // carries the written text.
        val own = (0 until reviews().adapter!!.itemCount).map { row(it) }.first { it.findViewById<TextView>(R.id.tvContent).text == "第二个产品页写的" }
        own.findViewById<View>(R.id.tvDelete).performClick()
        driver.click("tvDelete")
        // Deleting brings the count back to 1 and removes the text from the screen.
        assertTrue(driver.waitFor { text(R.id.tvReviewNumber) == "1" && driver.find("第二个产品页写的") == null })
    }

    @Test
    fun forYouAndIngredientsOpenTheirScreens() {
        openProduct(1)
        val forYou = view<RecyclerView>(R.id.rvProductForYou)
        assertTrue(driver.waitFor { forYou.findViewHolderForAdapterPosition(0) != null })
        forYou.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(driver.waitFor { top() is Product1Fragment && text(R.id.tvProductName).isNotEmpty() })
        driver.click("tvViewIngredient")
        // The ingredient screen is ready once its list holds three ingredients.
        assertTrue(driver.waitFor { top() is IngredientDetailsFragment && view<RecyclerView>(R.id.rvIngredient).adapter!!.itemCount == 3 })
    }
}
