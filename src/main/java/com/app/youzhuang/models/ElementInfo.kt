package com.app.youzhuang.models

class ElementInfo
