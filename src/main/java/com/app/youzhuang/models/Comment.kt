package com.app.youzhuang.models

class Comment
