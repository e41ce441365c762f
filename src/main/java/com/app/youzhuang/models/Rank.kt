package com.app.youzhuang.models

class Rank
