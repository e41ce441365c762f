package com.app.youzhuang.models

class SkinTestObject
