package com.app.youzhuang.models

class ReviewKeyword
