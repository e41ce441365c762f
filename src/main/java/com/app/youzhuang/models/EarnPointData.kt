package com.app.youzhuang.models

class EarnPointData
