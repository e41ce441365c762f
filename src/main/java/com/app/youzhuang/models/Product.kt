package com.app.youzhuang.models

class Product
