/*
 * Sends a ReportCommentForm set on report to productRepository.commentReportSave and exposes the
 * result as reportSuccess; the form is passed on as given, with no checks here.
 */
package com.app.youzhuang.viewmodels

import android.support.core.extensions.map
import android.support.core.event.SingleLiveEvent
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.form.ReportCommentForm
import com.app.youzhuang.repositories.ProductRepository

class ReportViewModel(productRepository: ProductRepository) : AppViewModel() {

    //举报评论
    val report = SingleLiveEvent<ReportCommentForm>()
    val reportSuccess = report.map(this) { productRepository.commentReportSave(it) }
}
