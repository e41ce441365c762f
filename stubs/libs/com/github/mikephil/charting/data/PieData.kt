// Stand-in for MPAndroidChart (no registry serves it): see PieChart.
package com.github.mikephil.charting.data

class PieEntry(val value: Float)

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    var colors: List<Int> = emptyList()
        private set

    fun setColors(colors: List<Int>) {
        this.colors = colors
    }

    fun setDrawIcons(enabled: Boolean) {}
    fun setDrawValues(enabled: Boolean) {}
}

class PieData(val dataSet: PieDataSet)
