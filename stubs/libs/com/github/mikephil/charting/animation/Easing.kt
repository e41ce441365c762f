// Stand-in for MPAndroidChart (no registry serves it): see PieChart.
package com.github.mikephil.charting.animation

enum class Easing {
    EaseInOutQuad
}
