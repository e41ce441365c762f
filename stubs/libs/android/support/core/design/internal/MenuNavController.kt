// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.design.internal

import android.os.Bundle
import android.support.core.functional.Navigable
import androidx.annotation.IdRes
import androidx.annotation.XmlRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import org.xmlpull.v1.XmlPullParser

/**
 * The main screen's navigation. The destinations come from a graph in res/xml: one
 * `<fragment android:id android:name>` element each. A destination whose id is one of [hostIds] is
 * a bottom-menu tab: its fragment lives in the container of that id and is shown or hidden. Any
 * other destination opens on top, in [containerId], on the back stack; [navigateUp] goes back.
 * Only the fragment on screen is resumed.
 */
class MenuNavController(
    private val activity: FragmentActivity,
    @XmlRes graph: Int,
    @IdRes private val containerId: Int,
    @IdRes val hostIds: List<Int>
) : Navigable {

    private val mFragments: FragmentManager get() = activity.supportFragmentManager
    private val mDestinations = HashMap<Int, String>()

    @IdRes
    var currentHost = hostIds.first()
        private set

    init {
        val parser = activity.resources.getXml(graph)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "fragment") {
                mDestinations[parser.getAttributeResourceValue(ANDROID, "id", 0)] = parser.getAttributeValue(ANDROID, "name")
            }
        }
    }

    override fun navigate(@IdRes id: Int, args: Bundle?) {
        if (id in hostIds) selectHost(id) else push(id, args)
    }

    private fun create(@IdRes id: Int, args: Bundle?): Fragment {
        val name = mDestinations[id] ?: throw IllegalArgumentException("No destination ${activity.resources.getResourceEntryName(id)} in the graph")
        return mFragments.fragmentFactory.instantiate(activity.classLoader, name).apply { arguments = args }
    }

    private fun selectHost(@IdRes id: Int) {
        if (mFragments.backStackEntryCount > 0) {
            mFragments.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        currentHost = id
        val transaction = mFragments.beginTransaction()
        hostIds.forEach { host ->
            val fragment = mFragments.findFragmentById(host)
            when {
                host != id -> fragment?.let { transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
                fragment != null -> transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                mDestinations.containsKey(id) -> transaction.add(host, create(id, null))
            }
        }
        transaction.commitNow()
    }

    private fun push(@IdRes id: Int, args: Bundle?) {
        val transaction = mFragments.beginTransaction()
        top()?.let { transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
        transaction.add(containerId, create(id, args)).addToBackStack(null).commit()
    }

    /** The fragment on screen: the last one opened on top, else the current tab's. */
    fun top(): Fragment? = mFragments.findFragmentById(containerId) ?: mFragments.findFragmentById(currentHost)

    /** Closes the screen on top; false when only the tabs are left. */
    fun navigateUp(): Boolean {
        if (mFragments.backStackEntryCount == 0) return false
        mFragments.popBackStackImmediate()
        return true
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
