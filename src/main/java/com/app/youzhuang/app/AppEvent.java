package com.app.youzhuang.app;

import android.support.core.di.Inject;
import android.support.core.event.SingleLiveEvent;

import androidx.lifecycle.MutableLiveData;

import com.app.youzhuang.models.Community;
import com.app.youzhuang.models.DProduct;
import com.app.youzhuang.models.Rank;
import com.app.youzhuang.models.TopicCommentHeart;

import kotlin.Pair;

/**
 * Events that keep screens in step with each other; one instance for the whole app. Written in
 * Java so that both the property and the getter forms answer.
 */
@Inject(singleton = true)
public class AppEvent {
    /** Selects the main screen's bottom tab at this position. */
    private final MutableLiveData<Integer> appMainTabSelect = new SingleLiveEvent<>();
    /** The community tab's page to show. */
    private final MutableLiveData<Integer> communityTabSelect = new SingleLiveEvent<>();
    /** Shows the circle tab's curated page. */
    private final SingleLiveEvent<Object> circleTab1Select = new SingleLiveEvent<>();
    /** "Publish a review" or "publish a post" was chosen on the bottom tab at this position. */
    private final MutableLiveData<Integer> releaseReviews = new SingleLiveEvent<>();
    private final MutableLiveData<Integer> releaseArticle = new SingleLiveEvent<>();
    /** A review was published. */
    private final SingleLiveEvent<Object> releaseReviewsSuccess = new SingleLiveEvent<>();
    /** A product's review count changed: its id, and whether one was added. */
    private final MutableLiveData<Pair<Integer, Boolean>> productCommentSuccess = new SingleLiveEvent<>();
    private final SingleLiveEvent<Object> productCommentUpdate = new SingleLiveEvent<>();
    private final SingleLiveEvent<Object> productCommentLike = new SingleLiveEvent<>();
    /** A product's wishlist state changed. */
    private final MutableLiveData<Rank> rankProductLike = new SingleLiveEvent<>();
    private final MutableLiveData<DProduct> collectionProductRemove = new SingleLiveEvent<>();
    /** A report was sent (1). */
    private final MutableLiveData<Integer> reportSuccess = new SingleLiveEvent<>();
    /** A post's like, collection or its author's follow changed on its own screen. */
    private final MutableLiveData<Community> communityDetailLike = new SingleLiveEvent<>();
    private final MutableLiveData<Community> homeCommunityDetailLike = new SingleLiveEvent<>();
    private final MutableLiveData<Community> homeCommunityDetailCollection = new SingleLiveEvent<>();
    private final MutableLiveData<Pair<Integer, Boolean>> homeCommunityFollow = new SingleLiveEvent<>();
    /** A topic comment's like changed in the all-comments list: its position and the answer. */
    private final MutableLiveData<Pair<Integer, TopicCommentHeart>> topicCommentHeart = new SingleLiveEvent<>();
    /** An article's comment count changed: its id, and whether one was added. */
    private final MutableLiveData<Pair<Integer, Boolean>> articleCommentSuccess = new SingleLiveEvent<>();

    public MutableLiveData<Integer> getAppMainTabSelect() { return appMainTabSelect; }
    public MutableLiveData<Integer> getCommunityTabSelect() { return communityTabSelect; }
    public SingleLiveEvent<Object> getCircleTab1Select() { return circleTab1Select; }
    public MutableLiveData<Integer> getReleaseReviews() { return releaseReviews; }
    public MutableLiveData<Integer> getReleaseArticle() { return releaseArticle; }
    public SingleLiveEvent<Object> getReleaseReviewsSuccess() { return releaseReviewsSuccess; }
    public MutableLiveData<Pair<Integer, Boolean>> getProductCommentSuccess() { return productCommentSuccess; }
    public SingleLiveEvent<Object> getProductCommentUpdate() { return productCommentUpdate; }
    public SingleLiveEvent<Object> getProductCommentLike() { return productCommentLike; }
    public MutableLiveData<Rank> getRankProductLike() { return rankProductLike; }
    public MutableLiveData<DProduct> getCollectionProductRemove() { return collectionProductRemove; }
    public MutableLiveData<Integer> getReportSuccess() { return reportSuccess; }
    public MutableLiveData<Community> getCommunityDetailLike() { return communityDetailLike; }
    public MutableLiveData<Community> getHomeCommunityDetailLike() { return homeCommunityDetailLike; }
    public MutableLiveData<Community> getHomeCommunityDetailCollection() { return homeCommunityDetailCollection; }
    public MutableLiveData<Pair<Integer, Boolean>> getHomeCommunityFollow() { return homeCommunityFollow; }
    public MutableLiveData<Pair<Integer, TopicCommentHeart>> getTopicCommentHeart() { return topicCommentHeart; }
    public MutableLiveData<Pair<Integer, Boolean>> getArticleCommentSuccess() { return articleCommentSuccess; }
}
