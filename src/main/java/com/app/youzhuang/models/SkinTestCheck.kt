package com.app.youzhuang.models

class SkinTestCheck
