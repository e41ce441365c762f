package com.app.youzhuang.models

class Article
