/*
 * Exposes skin-test screen data as pairs of a SingleLiveEvent trigger and a LiveData result built
 * from it with map, whose emitter calls a home, auth or product repository. Callers fire a trigger
 * and observe its paired result.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import androidx.lifecycle.LiveData
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.Banner
import com.app.youzhuang.models.SkinTest
import com.app.youzhuang.models.SkinTestCheck
import com.app.youzhuang.models.SkinTestObject
import com.app.youzhuang.models.TestingTopic
import com.app.youzhuang.models.UserProfile
import com.app.youzhuang.models.WelfareDetails
import com.app.youzhuang.repositories.AuthRepository
import com.app.youzhuang.repositories.HomeRepository
import com.app.youzhuang.repositories.ProductRepository

/**
 * The repositories are not stored as properties; only the emitter lambdas below use them.
 */
class SkinTestViewModel (
    homeRepository: HomeRepository,
    authRepository: AuthRepository,
    productRepository: ProductRepository
) : AppViewModel() {

    // 测评所有得分
    val getAllScore = SingleLiveEvent<Void>()
    /**
     * The Void trigger carries no data, so the emitter ignores its value.
     */
    val getAllScoreSuccess: LiveData<SkinTest> = getAllScore.map(this, emitter = { homeRepository.skinTest() })

    // 对比肤况 得分
    val getSkinScore = SingleLiveEvent<Triple<Int, Array<String>?, Int?>>()
    /**
     * The Triple itself must be non-null because it!! throws otherwise, but its second and third
     * parts may be null and go straight to skinTestCheck.
     */
    val getSkinScoreSuccess: LiveData<SkinTestCheck> = getSkinScore.map(this, emitter = { val (p1, p2, p3) = it!!; homeRepository.skinTestCheck(p1, p2, p3) })

    // 获取肤况 属性
    val getProfile = SingleLiveEvent<Void>()
    val getProfileSuccess: LiveData<UserProfile> = getProfile.map(this, emitter = { authRepository.profile })

    // 获取肤况 配置
    val skinTips = SingleLiveEvent<Void>()
    val skinTipsSuccess: LiveData<SkinTestObject> = skinTips.map(this, emitter = { authRepository.skinTestObject })

    // 肌肤测评 页面 - banner
    val bannerActivity = SingleLiveEvent<Void>()
    /**
     * Only this pair and circle details pass an extra argument to map: refreshLoading here,
     * loading below.
     */
    val bannerActivitySuccess: LiveData<List<Banner>> = bannerActivity.map(this, refreshLoading, emitter = { productRepository.getBannerActivity() })

    // 测试 问卷题目
    val skinTopic = SingleLiveEvent<Void>()
    val skinTopicSuccess: LiveData<List<List<TestingTopic>>> = skinTopic.map(this, emitter = { homeRepository.skinTopic() })


    // 品牌福利 详情页
    val circleDetails = SingleLiveEvent<String>()
    /**
     * The String sent on the trigger must be non-null, as it!! requires.
     */
    val circleDetailsSuccess: LiveData<WelfareDetails> = circleDetails.map(this, loading, emitter = { productRepository.circleDetails(it!!)})



}
