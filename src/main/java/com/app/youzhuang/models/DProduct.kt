package com.app.youzhuang.models

class DProduct
