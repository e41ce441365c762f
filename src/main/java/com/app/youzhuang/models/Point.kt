package com.app.youzhuang.models

class Point
