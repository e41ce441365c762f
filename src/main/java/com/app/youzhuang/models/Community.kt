package com.app.youzhuang.models

class Community
