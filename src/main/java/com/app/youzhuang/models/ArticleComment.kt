package com.app.youzhuang.models

class ArticleComment
