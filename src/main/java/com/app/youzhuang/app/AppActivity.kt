package com.app.youzhuang.app

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.di.DependenceContext
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.youzhuang.datasource.AppCache
import java.lang.reflect.ParameterizedType

/**
 * Base of the app's activities: the layout named by @LayoutId, the view model of the type argument
 * built by the DI container, and a failed request's message shown as a toast.
 */
abstract class AppActivity<VM : AppViewModel> : AppCompatActivity() {

    val appCache: AppCache by lazy { DependenceContext.sInstance.get(AppCache::class.java) }
    val appEvent: AppEvent by lazy { DependenceContext.sInstance.get(AppEvent::class.java) }
    val viewModel: VM by lazy { ViewModelProvider(this, viewModelFactory).get(viewModelClass(javaClass)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        javaClass.getAnnotation(LayoutId::class.java)?.let { setContentView(it.value) }
        viewModel.error.observe(this) { showError(it) }
    }

    fun showError(error: Throwable?) {
        error?.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        val viewModelFactory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DependenceContext.sInstance.get(modelClass)
        }

        /** The class given as the type argument of AppActivity or AppFragment. */
        @Suppress("UNCHECKED_CAST")
        fun <VM> viewModelClass(type: Class<*>): Class<VM> {
            var current: Class<*> = type
            while (current.genericSuperclass !is ParameterizedType) current = current.superclass
            return (current.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        }
    }
}
