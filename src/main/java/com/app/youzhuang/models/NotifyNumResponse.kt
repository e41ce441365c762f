package com.app.youzhuang.models

class NotifyNumResponse
