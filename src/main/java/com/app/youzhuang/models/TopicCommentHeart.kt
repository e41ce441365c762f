package com.app.youzhuang.models

class TopicCommentHeart
