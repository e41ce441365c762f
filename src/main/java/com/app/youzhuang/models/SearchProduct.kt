package com.app.youzhuang.models

class SearchProduct
