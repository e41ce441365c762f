package com.app.youzhuang.models

class TopicCommentList
