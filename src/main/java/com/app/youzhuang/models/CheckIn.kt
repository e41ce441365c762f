package com.app.youzhuang.models

class CheckIn
