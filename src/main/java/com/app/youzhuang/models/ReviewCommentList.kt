package com.app.youzhuang.models

class ReviewCommentList
