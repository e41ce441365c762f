package com.app.youzhuang.models

class SkinTest
