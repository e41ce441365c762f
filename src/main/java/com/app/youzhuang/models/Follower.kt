package com.app.youzhuang.models

class Follower
