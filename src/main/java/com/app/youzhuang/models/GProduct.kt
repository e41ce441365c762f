package com.app.youzhuang.models

class GProduct
