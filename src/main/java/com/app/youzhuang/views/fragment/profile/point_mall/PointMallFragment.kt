/*
 * Lists goods redeemable with one currency and lets the user redeem them. The pair argument is
 * read once. Its first value picks the adapter's coin mode and which balance is shown, and the
 * whole pair is sent to load the list. After a redeem succeeds, a toast appears and the list and
 * balance are fetched again.
 */
package com.app.youzhuang.views.fragment.profile.point_mall

import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.viewmodels.AuthorViewModel
import com.app.youzhuang.views.adapters.PointMallAdapter
import com.app.youzhuang.views.dialogs.ConfigDialog
import kotlinx.android.synthetic.main.fragment_point_mall.*

/** The point mall: goods in gold (type 1, the web page's gold shop) or points; redeeming lowers the balance. */
@LayoutId(R.layout.fragment_point_mall)
@ActionBarOptions(visible = true, back = true, title = R.string.text_point_mall, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class PointMallFragment : AppFragment<AuthorViewModel>() {

    companion object {
        /** [arg]: the type (1 gold, else points) and the activity. */
        fun show(nav: Navigable, arg: Pair<Int, String>) {
            nav.animNavigate(R.id.pointMallFragment, arg.toBundle())
        }
    }

    // Read from the arguments that show puts there.
    private val arg by argument<Pair<Int, String>>()
    private val configDialog by lazy { ConfigDialog(requireContext()) }
    private lateinit var mAdapter: PointMallAdapter

    override fun initView() {
        super.initView()
        // Only type 1 turns on coin mode. Example: the mine tab passes 0, which shows points.
        mAdapter = PointMallAdapter(rvGoods, isCoin = arg.first == 1)
    }

    override fun loadData() {
        super.loadData()
        viewModel.getGoodList.value = arg
    }

    override fun observeData() {
        super.observeData()
        viewModel.getGoodListSuccess.observe(this) {
            // A null answer shows a balance of 0.
            tvBalance.text = getString(R.string.text_point_count, if (arg.first == 1) it?.gold ?: 0 else it?.point ?: 0)
            // Clearing first makes each reload replace the list instead of adding to it.
            mAdapter.clear()
            mAdapter.submit(it?.list)
        }
        viewModel.changeGoodsSuccess.observe(this) {
            toast(R.string.text_redeem_success)
            // Reloads so the lower balance and the new stock appear.
            viewModel.getGoodList.value = arg
        }
    }

    override fun setListener() {
        super.setListener()
        // Nothing is redeemed until the dialog is confirmed. It then sends the type and the good's
        // id.
        mAdapter.onBuylickListener = { good ->
            configDialog.show(getString(R.string.text_redeem_confirm, good.name)) { viewModel.changeGoods.value = arg.first to good.id }
        }
    }
}
