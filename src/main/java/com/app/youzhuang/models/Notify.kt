package com.app.youzhuang.models

class Notify
