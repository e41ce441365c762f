// Stand-in for jieba-android (no registry serves it): hands on to the served
// com.huaban:jieba-analysis, which does the segmenting.
package jackmego.com.jieba_android

import com.huaban.analysis.jieba.JiebaSegmenter as Segmenter

class JiebaSegmenter private constructor() {

    private val mSegmenter = Segmenter()

    /** The words of [text], joined by commas. */
    fun getDividedString(text: String?): String =
        mSegmenter.sentenceProcess(text.orEmpty()).filter { it.isNotBlank() }.joinToString(",")

    companion object {
        private val sInstance by lazy { JiebaSegmenter() }

        @JvmStatic
        fun getJiebaSegmenterSingleton() = sInstance
    }
}
