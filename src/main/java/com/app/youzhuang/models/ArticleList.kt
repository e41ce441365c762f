package com.app.youzhuang.models

class ArticleList
