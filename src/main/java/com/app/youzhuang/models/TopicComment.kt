package com.app.youzhuang.models

class TopicComment
