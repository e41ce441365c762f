package com.app.youzhuang.models

class NotifyResponse
