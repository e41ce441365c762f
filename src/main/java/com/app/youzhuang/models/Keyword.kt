package com.app.youzhuang.models

class Keyword
