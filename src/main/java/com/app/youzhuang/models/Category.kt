package com.app.youzhuang.models

class Category
