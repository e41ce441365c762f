package com.app.youzhuang.models

class MessageHavior
