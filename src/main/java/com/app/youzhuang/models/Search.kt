package com.app.youzhuang.models

class Search
