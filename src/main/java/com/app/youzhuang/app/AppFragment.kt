package com.app.youzhuang.app

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.design.internal.MenuNavController
import android.support.core.di.DependenceContext
import android.support.core.functional.Navigable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.widgets.AppActionBar

/**
 * Base of the app's screens. The view is the layout named by @LayoutId; once it is made,
 * initView, observeData and loadData run in that order. While the screen is on top, the activity's
 * action bar follows its @ActionBarOptions and the bottom menu its @MainBottomBarOption.
 */
abstract class AppFragment<VM : AppViewModel> : Fragment(), Navigable {

    val appCache: AppCache by lazy { DependenceContext.sInstance.get(AppCache::class.java) }
    val appEvent: AppEvent by lazy { DependenceContext.sInstance.get(AppEvent::class.java) }
    val viewModel: VM by lazy { ViewModelProvider(this, AppActivity.viewModelFactory).get(AppActivity.viewModelClass(javaClass)) }
    val appActivity: AppActivity<*> get() = requireActivity() as AppActivity<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        javaClass.getAnnotation(LayoutId::class.java)?.let { inflater.inflate(it.value, container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view.background == null) view.setBackgroundResource(R.color.white)
        view.isClickable = true
        viewModel.error.observe(viewLifecycleOwner) { appActivity.showError(it) }
        initView()
        observeData()
        loadData()
    }

    open fun initView() {}

    open fun observeData() {}

    open fun loadData() {}

    open fun onFragmentResumed() {}

    open fun onFragmentPaused() {}

    override fun onResume() {
        super.onResume()
        applyBarOptions()
        onFragmentResumed()
    }

    override fun onPause() {
        super.onPause()
        onFragmentPaused()
    }

    private fun applyBarOptions() {
        appActivity.findViewById<AppActionBar>(R.id.appActionBar)?.apply {
            setupWithOptions(this@AppFragment.javaClass.getAnnotation(ActionBarOptions::class.java) ?: ActionBarOptions(visible = false))
            setOnBackClickListener { navigateUp() }
        }
        appActivity.findViewById<View>(R.id.viewBottomMenu)?.visibility =
            if (javaClass.getAnnotation(MainBottomBarOption::class.java)?.visible == true) View.VISIBLE else View.GONE
    }

    /** The main screen's navigation, for the screens it hosts. */
    val navController: MenuNavController? get() = (activity as? Navigator)?.navController

    override fun navigate(id: Int, args: Bundle?) {
        navController?.navigate(id, args)
    }

    /** An activity that hosts navigable screens. */
    interface Navigator {
        val navController: MenuNavController
    }
}
