package com.app.youzhuang.models

class NewProduct
