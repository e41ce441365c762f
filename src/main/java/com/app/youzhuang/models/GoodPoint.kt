package com.app.youzhuang.models

class GoodPoint
