package com.app.youzhuang.views.activity

import android.content.Intent
import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.design.internal.MenuNavController
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.app.youzhuang.R
import com.app.youzhuang.app.AppActivity
import com.app.youzhuang.app.Navigator
import com.app.youzhuang.app.AppViewModel
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_main.*

/** The main screen: the bottom menu's tabs, each with its host screen, and the screens opened on top. */
@LayoutId(R.layout.activity_main)
class MainActivity : AppActivity<AppViewModel>(), Navigator {

    companion object {
        /** The bottom menu's tabs, in order, as the host each shows. */
        private val TABS = listOf(R.id.hostHomeFragment, R.id.hostCircleFragment, R.id.hostReleaseFragment, R.id.hostCommunityFragment, R.id.hostMineFragment)
        private const val RELEASE = 2
        private val TAB_TITLES = listOf(R.string.tab_home, R.string.tab_circle, R.string.tab_release, R.string.tab_community, R.string.tab_mine)

        /** Back to the main screen, closing everything above it, without the start-up pop-ups. */
        fun showClearTopWithCancelOpenDialog(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.requireContext(), MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("isCancelDialog", true))
        }
    }

    override val navController by lazy { MenuNavController(this, R.xml.nav_main, R.id.navContainer, TABS) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAB_TITLES.forEach { viewBottomMenu.addTab(viewBottomMenu.newTab().setText(it), false) }
        viewBottomMenu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = if (tab.position == RELEASE) release() else navController.navigate(TABS[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = onTabSelected(tab)
        })
        viewBottomMenu.getTabAt(0)!!.select()
        appEvent.appMainTabSelect.observe(this) { viewBottomMenu.getTabAt(it)?.select() }
    }

    /**
     * The middle tab publishes: the screen of the tab the user is on hears which of a review or a
     * post was chosen, and that tab stays selected.
     */
    private fun release() {
        val from = TABS.indexOf(navController.currentHost)
        viewBottomMenu.getTabAt(from)?.select()
        AlertDialog.Builder(this).setItems(R.array.release_choices) { _, which ->
            (if (which == 0) appEvent.releaseReviews else appEvent.releaseArticle).value = from
        }.show()
    }

    override fun onBackPressed() {
        if (!navController.navigateUp()) super.onBackPressed()
    }
}
