package com.app.youzhuang.models

class ArticleDetail
