package com.app.youzhuang.models

class ProductRecent
