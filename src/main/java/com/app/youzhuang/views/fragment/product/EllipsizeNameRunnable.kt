/*
 * Runs after the product name TextView has been laid out. When the name spans more than one line
 * and the last line is ellipsized, it replaces the text with the name cut short by the ellipsized
 * count and ending in three dots.
 */
package com.app.youzhuang.views.fragment.product

import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.models.DProduct

internal class EllipsizeNameRunnable(private val owner: ProductDetailObserver, private val product: DProduct)
    : Runnable {
    override fun run() {
        val layout = owner.fragment.requireView().findViewById<TextView>(R.id.tvProductName).layout

        if (owner.fragment.requireView().findViewById<TextView>(R.id.tvProductName).lineCount > 1) {
            val n = layout.getEllipsisCount(
                    owner.fragment.requireView().findViewById<TextView>(R.id.tvProductName).lineCount - 1
            )
            if (n > 0) {
                // Example: a 30-character name with 6 ellipsized characters keeps 24 characters,
                // then "..." is added.
                val i = product.name.length - n
                val sb = StringBuilder()
                sb.append(
                        product.name
                                .substring(0, i)
                )
                sb.append("...")

                owner.fragment.requireView().findViewById<TextView>(R.id.tvProductName).setText(sb.toString())

            }
        }
    }
}
