// Stand-in for MPAndroidChart (no registry serves it): see PieChart. The legend is not drawn.
package com.github.mikephil.charting.components

class Legend {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }

    fun setVerticalAlignment(alignment: LegendVerticalAlignment) {}
    fun setHorizontalAlignment(alignment: LegendHorizontalAlignment) {}
    fun setOrientation(orientation: LegendOrientation) {}
    fun setDrawInside(inside: Boolean) {}
    fun setEnabled(enabled: Boolean) {}
}

class Description {
    var isEnabled = true
}
