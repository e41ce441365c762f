package com.app.youzhuang.models

class UserProfile
