/*
 * Exposes the user-account actions as trigger-and-result pairs. A screen puts a value into a
 * SingleLiveEvent trigger, and the matching Success value, built by map from that trigger, carries
 * what the AuthRepository call returns for it. Void triggers carry no argument, Int triggers carry
 * an id, and Pair or Triple triggers are unpacked by position into the call's arguments. The pairs
 * share no state apart from the loading flag some of them pass.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.repositories.AuthRepository

/** The user's own and others' pages, follows, check-in, point mall and trial sign-ups. */
class AuthorViewModel(authRepository: AuthRepository) : AppViewModel() {

    //我的资料
    val getProfile = SingleLiveEvent<Void>()
    /**
     * Passes refreshLoading as its loading flag, as do followMemberListSuccess and
     * getGoodListSuccess; the other results here pass none, so only these three report through it.
     */
    val getProfileSuccess = getProfile.map(this, loading = refreshLoading) { authRepository.profile }

    //他人主页
    val getProfileById = SingleLiveEvent<Int>()
    val getProfileByIdSuccess = getProfileById.map(this) { authRepository.getProfileById(it) }

    //更换头像与背景：图片路径
    val updateImageProfile = SingleLiveEvent<String>()
    val updateImageProfileSuccess = updateImageProfile.map(this) { authRepository.updateImageProfile(it) }
    val updateImageBgImage = SingleLiveEvent<String>()
    val updateImageBgImageSuccess = updateImageBgImage.map(this) { authRepository.updateImageBgImage(it) }
    val deleteImageProfile = SingleLiveEvent<Void>()
    val deleteImageProfileSuccess = deleteImageProfile.map(this) { authRepository.deleteImageProfile() }

    //退出登录
    val logout = SingleLiveEvent<Void>()
    val logoutSuccess = logout.map(this) { authRepository.logout() }

    //关注与取消关注
    val followSave = SingleLiveEvent<Int>()
    val followSaveSuccess = followSave.map(this) { authRepository.followSave(it) }
    val followRemove = SingleLiveEvent<Int>()
    val followRemoveSuccess = followRemove.map(this) { authRepository.followRemove(it) }

    //关注或粉丝列表：用户id、类型、页码
    val followMemberList = SingleLiveEvent<Triple<Int, Int, Int>>()
    /**
     * Unpacks first as the user id, second as the list type and third as the page, in that order;
     * all three are Int, so swapping the Triple's parts would send wrong values without any type
     * error.
     */
    val followMemberListSuccess = followMemberList.map(this, loading = refreshLoading) { authRepository.followMemberList(it.first, it.second, it.third) }

    //签到
    val checkInGetStatus = SingleLiveEvent<Void>()
    val checkInGetStatusSuccess = checkInGetStatus.map(this) { authRepository.checkInGetStatus() }
    val dailyCheckIn = SingleLiveEvent<Void>()
    val dailyCheckInSuccess = dailyCheckIn.map(this) { authRepository.dailyCheckIn() }
    val checkInList = SingleLiveEvent<Void>()
    val checkInListSuccess = checkInList.map(this) { authRepository.checkInList() }

    //积分商城：类型与活动
    val getGoodList = SingleLiveEvent<Pair<Int, String>>()
    val getGoodListSuccess = getGoodList.map(this, loading = refreshLoading) { authRepository.getGoodList(it.first, it.second) }
    val changeGoods = SingleLiveEvent<Pair<Int, Int>>()
    val changeGoodsSuccess = changeGoods.map(this) { authRepository.changeGoods(it.first, it.second) }

    //试用报名
    val commentLog = SingleLiveEvent<Void>()
    val commentLogSuccess = commentLog.map(this) { authRepository.commentLog() }
    val joinComment = SingleLiveEvent<String>()
    val joinCommentSuccess = joinComment.map(this) { authRepository.joinComment(it) }
}
