package com.app.youzhuang.models

class ReviewList
