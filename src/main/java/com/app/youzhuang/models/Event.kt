package com.app.youzhuang.models

class Event
