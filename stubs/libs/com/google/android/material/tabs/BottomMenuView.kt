// Stand-in for the helper library's bottom menu (no registry serves it): written from its callers,
// a TabLayout the main screen fills with its tabs.
package com.google.android.material.tabs

import android.content.Context
import android.util.AttributeSet

class BottomMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs)
