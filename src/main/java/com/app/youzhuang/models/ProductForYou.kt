package com.app.youzhuang.models

class ProductForYou
