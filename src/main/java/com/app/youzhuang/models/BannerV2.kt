package com.app.youzhuang.models

class BannerV2
