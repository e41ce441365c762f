package com.app.youzhuang.models

class WelfareContras
