package com.app.youzhuang.models

class NewFollowerListBase
