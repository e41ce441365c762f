package com.app.youzhuang.models

class Review
