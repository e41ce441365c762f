package com.app.youzhuang.models

class ProductSearch
