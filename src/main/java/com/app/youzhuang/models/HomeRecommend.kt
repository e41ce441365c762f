package com.app.youzhuang.models

class HomeRecommend
